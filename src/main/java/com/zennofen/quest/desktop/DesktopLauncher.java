/*
 * Starts the game on the desktop: it marks the platform as DESKTOP, then opens a 1024x614 window
 * titled Quest that runs a Quest built around a DesktopActivity.
 */
package com.zennofen.quest.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;

/**
 * Запуск на компьютере
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		// Set before the application is created, so any code that checks the platform during
		// startup sees DESKTOP.
		Configuration.currentPlatform = Configuration.PlatformType.DESKTOP;
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Quest";
		config.width = 1024;
		config.height = 614;
		new LwjglApplication(new Quest(new DesktopActivity()), config);
	}
}
