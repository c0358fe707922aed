/*
 * A process-wide singleton built on libGDX's AssetManager. It loads and unloads the main-menu
 * textures, hands out the UI skin and atlas, and turns a JSON resource list into entries of a
 * Resources object. Its overridden get logs a GdxRuntimeException and returns null instead of
 * throwing, and every getter here goes through it.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Resources;

/**
 * Класс управляет загрузкой ресурсов
 */
@SuppressWarnings("rawtypes")
public class ResourcesManager extends AssetManager {

	/**
	 * Created lazily by getInstance. The constructor is private, so that method is the only way to
	 * obtain a manager.
	 */
	private static ResourcesManager instance;

	/**
	 * Set once the skin's atlas textures have linear filtering, so getUISkin does that work only
	 * on its first call.
	 */
	private boolean isUISkinUsed;

	private ResourcesManager() {
	}

	public static ResourcesManager getInstance() {
		if (instance == null) {
			instance = new ResourcesManager();
			instance.isUISkinUsed = false;
		}
		return instance;
	}

	public TextureAtlas getAtlas() {
		return get("skin/ui.atlas", TextureAtlas.class);
	}

	/**
	 * Выгружает ресурсы главного меню
	 */
	public void unLoadMainMenuResources() {
		// AssetManager.unload decrements the reference count and disposes only at zero or below.
		// Forcing each count to 0 first makes the following unload dispose the texture however
		// many times it was loaded.
		setReferenceCount("gfx/menu/mainMenuBackground.png", 0);
		setReferenceCount("gfx/menu/mainMenuMoon.png", 0);
		setReferenceCount("gfx/menu/mainMenuCloud_top.png", 0);
		setReferenceCount("gfx/menu/mainMenuHouses.png", 0);
		setReferenceCount("gfx/menu/mainMenuTuman.png", 0);
		setReferenceCount("gfx/menu/mainMenuBut.png", 0);
		setReferenceCount("gfx/menu/mainMenuLogo.png", 0);
		setReferenceCount("gfx/menu/mainMenuimgWerwolf.png", 0);
		unload("gfx/menu/mainMenuBackground.png");
		unload("gfx/menu/mainMenuMoon.png");
		unload("gfx/menu/mainMenuCloud_top.png");
		unload("gfx/menu/mainMenuHouses.png");
		unload("gfx/menu/mainMenuTuman.png");
		unload("gfx/menu/mainMenuBut.png");
		unload("gfx/menu/mainMenuLogo.png");
		unload("gfx/menu/mainMenuimgWerwolf.png");
	}

	/**
	 * Загружает ресурсы главного меню
	 */
	public void loadMainMenuResources() {
		load("gfx/menu/mainMenuBackground.png", Texture.class);
		load("gfx/menu/mainMenuMoon.png", Texture.class);
		load("gfx/menu/mainMenuCloud_top.png", Texture.class);
		load("gfx/menu/mainMenuHouses.png", Texture.class);
		load("gfx/menu/mainMenuTuman.png", Texture.class);
		load("gfx/menu/mainMenuBut.png", Texture.class);
		load("gfx/menu/mainMenuLogo.png", Texture.class);
		load("gfx/menu/mainMenuimgWerwolf.png", Texture.class);
		// Blocks until every queued asset, not only these eight, has finished loading, so the
		// textures can be fetched right after this returns.
		finishLoading();
	}

	/**
	 * Получает скин
	 */
	public Skin getUISkin() {
		// This is null when the skin is not loaded, because the overridden get swallows the error.
		Skin skin = get("skin/ui.json", Skin.class);

		if (!isUISkinUsed) {
			for (final Texture texture : skin.getAtlas().getTextures()) {
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			isUISkinUsed = true;
		}
		return skin;
	}

	/**
	 * Registers the string value of each child under type cls; an empty array registers nothing.
	 */
	private void putResources(Resources resources, JsonValue data, Class cls) {
		for (JsonValue v = data.child(); v != null; v = v.next()) {
			resources.putResource(v.asString(), cls);
		}
	}

	/**
	 * Reuses the given Resources, or creates one when it is null. For each top-level key among
	 * textures, atlases, skins, musics and sounds, it registers the listed names under the
	 * matching asset class; other keys are ignored. For example,
	 * {"textures":["a.png"],"sounds":["b.ogg"]} yields a.png as Texture and b.ogg as Sound.
	 */
	public synchronized Resources loadResources(Resources resources,
			JsonValue data) {
		Resources resultResources;
		if (resources == null) {
			resultResources = new Resources();
		} else {
			resultResources = resources;
		}

		for (JsonValue v = data.child(); v != null; v = v.next()) {

			if (v.name().equals("textures")) {
				Gdx.app.log("GDXlog", "textures");
				putResources(resultResources, v, Texture.class);
			}

			if (v.name().equals("atlases")) {
				Gdx.app.log("GDXlog", "atlases");
				putResources(resultResources, v, TextureAtlas.class);
			}

			if (v.name().equals("skins")) {
				Gdx.app.log("GDXlog", "scins");
				putResources(resultResources, v, Skin.class);
			}

			if (v.name().equals("musics")) {
				Gdx.app.log("GDXlog", "music");
				putResources(resultResources, v, Music.class);
			}

			if (v.name().equals("sounds")) {
				Gdx.app.log("GDXlog", "sound");
				putResources(resultResources, v, Sound.class);
			}
		}
		return resultResources;
	}

	@Override
	public synchronized <T> T get(String fileName, Class<T> type) {
		T result = null;
		try {
			// AssetManager throws for a missing or unfinished asset; here that is logged with the
			// file name and null is returned.
			result = super.get(fileName, type);
		} catch (GdxRuntimeException e) {
			Gdx.app.log("[ResM.get] " + fileName, e.toString());
		}
		return result;
	}

	/**
	 * Get a texture from assetmanager. Call .setFilter(TextureFilter.Linear,
	 * TextureFilter.Linear) on it.
	 */
	public Texture getTexture(String name) {
		Texture tx = this.get(name, Texture.class);
		// Filtering is set again on every call, on the texture instance the manager holds.
		tx.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return tx;
	}
}
