package com.zennofen.quest.engine.lib;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zennofen.quest.engine.managers.LanguageManager;

/**
 * Кнопка с переводом текста по его id
 */
public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {

	private final String id;

	public TextButton(String id, Skin skin) {
		super(LanguageManager.getInstance().getTranslationById(id), skin);
		this.id = id;
	}

	/**
	 * Перечитывает перевод после смены языка
	 */
	public void update() {
		setText(LanguageManager.getInstance().getTranslationById(id));
	}
}
