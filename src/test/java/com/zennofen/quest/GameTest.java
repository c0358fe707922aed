/*
 * Plays the level through QuestHarness helpers and checks screens, progress flags, scene contents
 * and resource loading. The tests cover new game versus continue, picking up an item into the bag,
 * turning the visor on and off, dialogs, fading, the visibility rules, resource sorting, and a
 * second game screen taking over the shared events.
 */
package com.zennofen.quest;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.Scene;

public class GameTest extends QuestHarness {

	/**
	 * Writes a progress flag without flushing it.
	 */
	private static void save(String name, boolean value) {
		GameManager.getInstance().getPreferences().putBoolean(name, value);
	}

	@Test
	public void newGameClearsTheProgressAndOpensTheStartScene() throws Exception {
		run(() -> {
			save("key", true);
			save("isVisorAvailable", true);
			GameManager.getInstance().getPreferences().putString("scene", "house");
		});
		newGame(1);
		// After newGame(1), the menu is still the screen and the saved key flag is kept.
		run(() -> assertTrue(Quest.getInstance().getScreen() instanceof MainMenuScreen && progress("key")));
		newGame();
		run(() -> {
			// After a new game, the key and visor objects are back in place, their flags are gone,
			// street is saved as the scene and the menu background is unloaded.
			assertTrue(shows("key", 132, 112) && shows("visor", 432, 112));
			assertFalse(progress("key") || progress("isVisorAvailable"));
			assertEquals("street", GameManager.getInstance().getPreferences().getString("scene"));
			assertFalse(ResourcesManager.getInstance().isLoaded("gfx/menu/mainMenuBackground.png"));
		});
	}

	@Test
	public void continueOpensTheSavedSceneAsItWasLeft() throws Exception {
		// Runs once with a saved house scene and once with none; the null case must fall back to
		// the start scene.
		for (final String scene : new String[] { "house", null }) {
			run(() -> {
				GameManager.getInstance().getPreferences().clear();
				if (scene != null)
					GameManager.getInstance().getPreferences().putString("scene", scene);
				save("key", true);
				Quest.getInstance().setScreen(new MainMenuScreen());
			});
			run(() -> tapAt(190, 300));
			run(() -> {
				// A coin at 532,152 marks the house scene; the street background at 132,112 marks
				// the start scene with the key already taken.
				assertEquals(scene != null, shows("coin", 532, 152));
				assertEquals(scene == null, shows("street", 132, 112));
			});
		}
	}

	@Test
	public void itemLeavesTheSceneAndLiesInTheBag() throws Exception {
		newGame();
		run(() -> tapAt(132, 112));
		// Waits longer than the 0.5 s fade.
		frames(0.8f);
		run(() -> {
			// The key is collected, so the street background now shows at its spot.
			assertTrue(progress("key") && shows("street", 132, 112));
			// Taps the bag button, which stands at 940,540.
			tapAt(972, 572);
			Group bag = (Group) field(screen().getHudLayer(), "inventory");
			// One collected item gives exactly one image in the bag.
			assertEquals(1, bag.getChildren().size);
			assertTrue(bag.hit(20, 20, true) != null);
		});
	}

	@Test
	public void visorObjectTurnsTheVisorOnAndShowsVisorObjects() throws Exception {
		newGame();
		run(() -> {
			// Before the visor is on, the street background shows where the ghost will appear.
			assertTrue(shows("street", 764, 264));
			tapAt(432, 112);
			// Tapping the visor object at 432,112 sets both visor flags.
			assertTrue(progress("isVisorAvailable") && progress("isVisor"));
		});
		frames(0.8f);
		run(() -> {
			assertTrue(shows("ghost", 764, 264) && shows("street", 432, 112));
			// Turning the visor off through the event must fade the ghost out again.
			EventsManager.getInstance().notify(EventType.VISOR_CHANGE_STATE);
		});
		frames(0.8f);
		run(() -> assertTrue(!progress("isVisor") && shows("street", 764, 264)));
	}

	@Test
	public void dialogObjectShowsItsLine() throws Exception {
		newGame();
		run(() -> {
			save("isVisor", true);
			// isVisor is set directly and the scene is refreshed without a fade, so the ghost can
			// be tapped at once.
			EventsManager.getInstance().notify(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
			tapAt(764, 264);
			assertTrue(screen().getDialogLayer().getRoot().isVisible());
			// The dialog layer's first actor is the PopUpObject, whose first child is the window;
			// the label is the window's last child.
			Group window = (Group) ((Group) screen().getDialogLayer().getActors().get(0)).getChildren().get(0);
			Label line = (Label) window.getChildren().peek();
			assertEquals(LanguageManager.getInstance().getTranslationById("ghost_says"), line.getText().toString());
		});
	}

	@Test
	public void objectsUpdateWithOrWithoutFading() throws Exception {
		newGame();
		// Takes the key image before any change is made.
		final Actor key = screen().getGameLayer().hit(132, 112, true);
		run(() -> {
			save("key", true);
			EventsManager.getInstance().notify(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, true);
			// Right after a fading update, the key is still visible with one sequence action
			// queued.
			assertTrue(key.isVisible() && key.getActions().size == 1);
		});
		frames(0.8f);
		run(() -> {
			assertFalse(key.isVisible());
			save("key", false);
			EventsManager.getInstance().notify(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
			// An instant update shows the key at once with full alpha.
			assertTrue(key.isVisible() && key.getColor().a == 1);
		});
	}

	@Test
	public void objectVisibilityRules() throws Exception {
		run(() -> {
			GameManager.getInstance().getPreferences().clear();
			JsonReader json = new JsonReader();
			// An empty object is visible, an object whose pref is unset is visible, and a visor
			// object is hidden while isVisor is unset.
			assertTrue(Scene.isObjectVisible(json.parse("{}")));
			assertTrue(Scene.isObjectVisible(json.parse("{pref: key}")));
			assertFalse(Scene.isObjectVisible(json.parse("{visor: true}")));
			save("key", true);
			save("isVisor", true);
			assertFalse(Scene.isObjectVisible(json.parse("{pref: key}")));
			assertTrue(Scene.isObjectVisible(json.parse("{visor: true, pref: coin}")));
		});
	}

	@Test
	public void loadResourcesSortsTheFiveKinds() throws Exception {
		Resources resources = ResourcesManager.getInstance().loadResources(null,
				new JsonReader().parse("{textures: [t], atlases: [a], skins: [s], musics: [m], sounds: [n], fonts: [f]}"));
		ObjectMap<String, Class<?>> map = field(resources, "resources");
		// Six sections are given but only five entries result; textures, atlases, skins, musics
		// and sounds map to their classes.
		assertEquals(5, map.size);
		assertTrue(map.get("t") == Texture.class && map.get("a") == TextureAtlas.class && map.get("s") == Skin.class && map.get("m") == Music.class && map.get("n") == Sound.class);
		// Passing an existing Resources adds to it and returns the same object.
		assertSame(resources, ResourcesManager.getInstance().loadResources(resources, new JsonReader().parse("{textures: [u]}")));
		assertEquals(6, map.size);
	}

	@Test
	public void aSecondGameScreenTakesOverTheEvents() throws Exception {
		newGame();
		GameScreen first = screen();
		newGame();
		run(() -> {
			assertNotSame(first, screen());
			// The visor tap must reach the new screen's HUD and scene, because registering
			// replaced the first screen's handlers.
			tapAt(432, 112);
			assertTrue(((Actor) field(screen().getHudLayer(), "visorButton")).isVisible());
		});
		frames(0.8f);
		run(() -> assertTrue(shows("ghost", 764, 264)));
	}
}
