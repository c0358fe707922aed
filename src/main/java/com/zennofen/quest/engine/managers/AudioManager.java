/*
 * Lazily created singleton that plays one looping background track at a time and stores the sound
 * and music volumes in the game settings. It reads the settings through Quest's instance, so a
 * Quest must exist before any call.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.zennofen.quest.engine.Quest;

/**
 * Класс управляет музыкой и громкостью
 */
public class AudioManager {

	private static AudioManager instance;

	private Music music;

	private String musicFile;

	public static AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	/**
	 * Зацикливает фоновую музыку; та же музыка не перезапускается
	 */
	public void playBackground(String file) {
		// A request for the track that is already playing returns early, so the music keeps going
		// without restarting.
		if (file.equals(musicFile)) {
			return;
		}
		if (music != null) {
			// The old track is disposed before it is replaced, which frees its native audio
			// resources.
			music.dispose();
		}
		musicFile = file;
		music = Gdx.audio.newMusic(Gdx.files.internal(file));
		music.setLooping(true);
		// The new track starts at the stored music volume, or 1 if no volume was saved.
		music.setVolume(settings().getFloat("musicVolume", 1f));
		music.play();
	}

	public Float getSoundVolume() {
		return settings().getFloat("soundVolume", 1f);
	}

	public void setSoundVolume(float volume) {
		settings().putFloat("soundVolume", volume);
		settings().flush();
	}

	public void setMusicVolume(float volume) {
		settings().putFloat("musicVolume", volume);
		settings().flush();
		// Only a loaded track is updated here; otherwise the saved value is applied by the next
		// playBackground.
		if (music != null) {
			music.setVolume(volume);
		}
	}

	private Preferences settings() {
		return Quest.getInstance().getGamePreferences();
	}
}
