/*
 * Root game object that keeps the platform services and gives global access to the last instance
 * built. At startup it reads the ads-free flag from the settings store, loads the UI skin
 * synchronously and opens the main menu.
 */
package com.zennofen.quest.engine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;

/**
 * Quest - игра: настройки, платформа и первый экран
 */
public class Quest extends Game {

	private static Quest instance;

	public IActivity activity;

	public boolean adsFree;

	public boolean isOnline;

	public Quest(IActivity activity) {
		this.activity = activity;
		// Each construction replaces the global instance, so managers that reach the settings
		// through getInstance use the most recent Quest.
		instance = this;
	}

	public static Quest getInstance() {
		return instance;
	}

	public IActivity getActivity() {
		return activity;
	}

	/**
	 * Настройки: language, isRated, adsFree, громкость
	 */
	public Preferences getGamePreferences() {
		return Gdx.app.getPreferences("quest.settings");
	}

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		adsFree = getGamePreferences().getBoolean("adsFree", false);
		ResourcesManager.getInstance().load("skin/ui.json", Skin.class);
		// Blocks until the queued skin is ready, because the first screen is built on the next
		// line.
		ResourcesManager.getInstance().finishLoading();
		setScreen(new MainMenuScreen());
	}
}
