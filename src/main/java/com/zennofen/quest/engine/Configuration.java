/*
 * Holds the platform the game runs on; the desktop launcher sets it before the game starts.
 */
package com.zennofen.quest.engine;

/**
 * Настройки платформы
 */
public class Configuration {

	public enum PlatformType {
		ANDROID, DESKTOP
	}

	public static PlatformType currentPlatform;
}
