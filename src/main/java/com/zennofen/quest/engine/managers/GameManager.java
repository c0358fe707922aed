/*
 * Loads the single level file, loads its resources, frees the main-menu resources and opens a game
 * screen on the saved scene or the start scene. Progress lives in its own preferences store, apart
 * from the settings. startLevel must run before getScenes or loadScene, because both read the
 * parsed level.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.Scene;

/**
 * Класс ведёт уровень и прогресс игры
 */
public class GameManager {

	private static GameManager instance;

	private JsonValue level;

	public static GameManager getInstance() {
		if (instance == null) {
			instance = new GameManager();
		}
		return instance;
	}

	/**
	 * Прогресс: isVisor, isVisorAvailable, текущая сцена, флаги объектов
	 */
	public Preferences getPreferences() {
		return Gdx.app.getPreferences("quest.progress");
	}

	/**
	 * Загружает уровень и открывает сохранённую сцену, иначе стартовую
	 */
	public void startLevel(boolean isNewGame) {
		if (isNewGame) {
			// A new game wipes all progress, including the saved scene, so the start scene is
			// chosen below.
			getPreferences().clear();
			getPreferences().flush();
		}
		level = new JsonReader().parse(Gdx.files.internal("levels/level1.json"));
		// With null, loadResources builds a new Resources from the level's resources section;
		// finishLoading then blocks until every queued file is ready.
		ResourcesManager.getInstance().loadResources(null, level.get("resources")).load();
		ResourcesManager.getInstance().finishLoading();
		ResourcesManager.getInstance().unLoadMainMenuResources();
		// Example: a saved scene of house opens house; with no saved scene, the level's start
		// value (street) is used.
		Quest.getInstance().setScreen(new GameScreen(loadScene(getPreferences().getString("scene", level.getString("start")))));
	}

	/**
	 * Создаёт сцену уровня и сохраняет её как текущую
	 */
	public Scene loadScene(String name) {
		// The name is saved before the scene is built, so Continue reopens whichever scene was
		// loaded last.
		getPreferences().putString("scene", name);
		getPreferences().flush();
		return new Scene(getScenes().get(name));
	}

	public JsonValue getScenes() {
		return level.get("scenes");
	}
}
