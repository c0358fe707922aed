package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Quest;

/**
 * Класс хранит переводы текущего языка
 */
public class LanguageManager {

	private static LanguageManager instance;

	private JsonValue translations;

	public static LanguageManager getInstance() {
		if (instance == null) {
			instance = new LanguageManager();
		}
		return instance;
	}

	/**
	 * Читает файл языка и сохраняет его код в настройках (language)
	 */
	public void changeLanguage(String file) {
		translations = new JsonReader().parse(Gdx.files.internal(file).reader("UTF-8"));
		Quest.getInstance().getGamePreferences().putString("language", translations.getString("language"));
		Quest.getInstance().getGamePreferences().flush();
	}

	/**
	 * Перевод id, или сам id, если перевода нет
	 */
	public String getTranslationById(String id) {
		return translations == null ? id : translations.getString(id, id);
	}
}
