/*
 * Exercises the real main menu: its art and music, the help screen, language cycling, the sound
 * box, the rate, page and purchase buttons, the back-key dialogs and the saved ads-free flag.
 * Before each test a new MainMenuScreen is set and kept in menu. restart imitates a new start in
 * the same JVM by dropping the language singleton and calling create again, so choices saved to
 * preferences can be checked as read back. catchExit and the proxied Gdx.net replace a platform
 * object only for one step and restore it in finally.
 */
package com.zennofen.quest;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.HelpScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;

public class MainMenuTest extends QuestHarness {

	/**
	 * The screen under test, replaced by showMenu and by restart.
	 */
	private MainMenuScreen menu;

	/**
	 * Set by the catchExit proxy when exit is called; cleared by hand before the next check.
	 */
	private boolean exited;

	@Before
	public void showMenu() throws Exception {
		// The assignment inside the lambda stores the screen in the field as the render thread
		// sets it.
		run(() -> Quest.getInstance().setScreen(menu = new MainMenuScreen()));
	}

	/** Starts the game anew in this JVM: the singletons that hold what a start reads are dropped */
	private void restart() throws Exception {
		run(() -> {
			// Nulling the private static instance makes the next getInstance build a new language
			// manager, which reads the saved language during create.
			Field instance = LanguageManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			Quest.getInstance().create();
			menu = (MainMenuScreen) Quest.getInstance().getScreen();
		});
	}

	/** Replaces Gdx.app so that exit() is only recorded */
	private void catchExit(Step step) throws Exception {
		final Application app = Gdx.app;
		// Forwards every Application call to the real app except exit, which only sets exited; the
		// returned value is ignored because exit is void.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class }, (proxy, method, args) -> {
			if (method.getName().equals("exit"))
				return exited = true;
			return method.invoke(app, args);
		});
		// answer calls run and frames, whose postRunnable reaches the real app through the proxy,
		// and finally puts the real app back even when the step fails.
		try {
			step.run();
		} finally {
			Gdx.app = app;
		}
	}

	/**
	 * Returns the first stage actor of the given type, or null when there is none.
	 */
	private <T extends Actor> T find(Class<T> type) {
		for (Actor actor : menu.getActors())
			if (type.isInstance(actor))
				return type.cast(actor);
		return null;
	}

	/**
	 * Half a second on each side of the tap lets the dialog fade in and out; button is an index
	 * into its button table.
	 */
	private void answer(Dialog dialog, int button) throws Exception {
		frames(0.5f);
		run(() -> tap(dialog.getButtonTable().getChildren().get(button)));
		frames(0.5f);
	}

	@Test
	public void menuShowsItsArtAnimatesAndPlaysMusic() throws Exception {
		// The moon and the werwolf are taken by position in the stage's actor list, so adding
		// actors earlier in the menu shifts them.
		Image moon = (Image) menu.getActors().get(1), werwolf = (Image) menu.getActors().get(8);
		Image fog = field(menu, "imgTuman"), fog2 = field(menu, "imgTuman2");
		float fogX = fog.getX();
		frames(0.3f);
		run(() -> {
			assertEquals(1024, menu.getActors().get(0).getWidth(), 0);
			assertTrue(moon.getActions().size == 1 && werwolf.getActions().size == 1);
			assertTrue(fog.getX() < fogX);
			// The two fog strips stay one screen width, 1024, apart while they drift left.
			assertEquals(1024, fog2.getX() - fog.getX(), 0.01f);
			// a strip that has left the screen goes behind the other
			fog.setX(-1024);
			fog2.setX(0);
			menu.render(0);
			// Even at delta 0 each strip moves 0.5 per render, and the wrapped strip lands at
			// fog2's -0.5 plus 1024, which is 1023.5.
			assertEquals(1023.5f, fog.getX(), 0.01f);
			assertEquals(-0.5f, fog2.getX(), 0.01f);
			Music music = field(AudioManager.getInstance(), "music");
			assertTrue(music.isPlaying() && music.isLooping());
		});
	}

	@Test
	public void helpOpensAndBackReturns() throws Exception {
		// (190,80) is the help button on the menu and the back button on the help screen, so the
		// same tap goes there and back.
		run(() -> tapAt(190, 80));
		run(() -> {
			HelpScreen help = (HelpScreen) Quest.getInstance().getScreen();
			assertEquals(LanguageManager.getInstance().getTranslationById("help_text"), ((Label) help.getActors().get(0)).getText().toString());
			tapAt(190, 80);
			assertTrue(Quest.getInstance().getScreen() instanceof MainMenuScreen);
			tapAt(190, 80);
			back();
			assertTrue(Quest.getInstance().getScreen() instanceof MainMenuScreen);
		});
	}

	private String text(String button) throws Exception {
		return ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) field(menu, button)).getText().toString();
	}

	@Test
	public void flagCyclesLanguagesAndTheNextStartKeepsIt() throws Exception {
		// Starting from EN, each flag tap moves to the next code here, and the flag then shows the
		// language after that, hence codes[(n + 1) % 5].
		String[] codes = { "RU", "FR", "ES", "DE", "EN" };
		String[] continues = { "Продолжить", "Continuer", "Continuar", "Weiter", "Continue" };
		for (int i = 0; i < codes.length; i++) {
			final int n = i;
			run(() -> {
				tapAt(982, 588);
				assertEquals(codes[n], Quest.getInstance().getGamePreferences().getString("language"));
				assertEquals(continues[n], text("continueButton"));
				assertEquals(LanguageManager.getInstance().getTranslationById("NEW_GAME"), text("startButton"));
				assertEquals(LanguageManager.getInstance().getTranslationById("HELP"), text("helpButton"));
				assertSame(ResourcesManager.getInstance().getAtlas().findRegion("language/" + codes[(n + 1) % 5].toLowerCase()), field(field(menu, "language"), "textureRegion"));
			});
		}
		// A sixth tap leaves RU saved, and the restart must read it back.
		run(() -> tapAt(982, 588));
		restart();
		run(() -> {
			assertEquals("Продолжить", text("continueButton"));
			// Four more taps go from RU back to EN, the language the other tests expect.
			for (int i = 0; i < 4; i++)
				tapAt(982, 588);
			assertEquals("EN", Quest.getInstance().getGamePreferences().getString("language"));
		});
	}

	@Test
	public void soundBoxSwitchesVolumesAndKeepsThem() throws Exception {
		run(() -> {
			// Sound starts on, and the first tap mutes both sound and the playing music.
			assertTrue(find(CheckBox.class).isChecked());
			tap(find(CheckBox.class));
			assertEquals(0f, AudioManager.getInstance().getSoundVolume(), 0);
			assertEquals(0f, ((Music) field(AudioManager.getInstance(), "music")).getVolume(), 0);
		});
		// After the restart the box shows the saved mute; checking it again restores volume 1 and
		// saves musicVolume.
		restart();
		run(() -> {
			assertFalse(find(CheckBox.class).isChecked());
			tap(find(CheckBox.class));
			assertEquals(1f, AudioManager.getInstance().getSoundVolume(), 0);
			assertEquals(1f, Quest.getInstance().getGamePreferences().getFloat("musicVolume"), 0);
			assertEquals(1f, ((Music) field(AudioManager.getInstance(), "music")).getVolume(), 0);
		});
	}

	@Test
	public void rateAndFacebook() throws Exception {
		final String[] opened = new String[1];
		final Net net = Gdx.net;
		// Records the first argument of any Net call as the opened address.
		Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Net.class }, (proxy, method, args) -> opened[0] = (String) args[0]);
		try {
			run(() -> {
				// The rate button saves isRated and asks the activity to rate, and the next button
				// opens the expected page.
				tapAt(834, 42);
				assertTrue(Quest.getInstance().getGamePreferences().getBoolean("isRated"));
				assertTrue(activity.calls.contains("rate"));
				tapAt(908, 42);
				assertEquals("http://www.facebook.com/ExampleStudio", opened[0]);
			});
		} finally {
			Gdx.net = net;
		}
	}

	@Test
	public void purchaseShowsOnAndroidWhileNotAdsFree() throws Exception {
		run(() -> assertNull(field(menu, "buttonPurchase")));
		// Android only while showMenu builds a new menu, so the purchase button gets created; the
		// rest of the suite assumes DESKTOP.
		Configuration.currentPlatform = Configuration.PlatformType.ANDROID;
		try {
			showMenu();
		} finally {
			Configuration.currentPlatform = Configuration.PlatformType.DESKTOP;
		}
		// The test activity only records the purchase, so adsFree stays false and the button stays
		// visible.
		run(() -> tapAt(760, 42));
		run(() -> {
			assertTrue(activity.calls.contains("purchase"));
			assertFalse(Quest.getInstance().adsFree);
			assertTrue(((Button) field(menu, "buttonPurchase")).isVisible());
		});
	}

	@Test
	public void backAsksToRateUntilRatedThenToExit() throws Exception {
		run(() -> {
			// With isRated false, back shows the rate dialog, and its button 1 exits.
			Quest.getInstance().getGamePreferences().putBoolean("isRated", false);
			back();
			assertSame(field(menu, "rateGameDialog"), find(Dialog.class));
		});
		catchExit(() -> answer(find(Dialog.class), 1));
		assertTrue(exited);
		// Button 0 of the rate dialog saves isRated, so the next back shows the exit dialog
		// instead.
		run(() -> back());
		answer(find(Dialog.class), 0);
		run(() -> {
			assertTrue(Quest.getInstance().getGamePreferences().getBoolean("isRated"));
			back();
			assertSame(field(menu, "exitGameDialog"), find(Dialog.class));
		});
		exited = false;
		// On the exit dialog, button 1 stays on the menu and button 0 exits.
		catchExit(() -> answer(find(Dialog.class), 1));
		assertFalse(exited);
		assertSame(menu, Quest.getInstance().getScreen());
		run(() -> back());
		catchExit(() -> answer(find(Dialog.class), 0));
		assertTrue(exited);
	}

	@Test
	public void showingTheMenuSavesAdsFreeForTheNextStart() throws Exception {
		// Showing the menu while adsFree is true saves it, and after it is cleared in memory,
		// restart reads it back as true.
		Quest.getInstance().adsFree = true;
		showMenu();
		Quest.getInstance().adsFree = false;
		restart();
		assertTrue(Quest.getInstance().adsFree);
		Quest.getInstance().adsFree = false;
		// Shows the menu again with adsFree false so the saved value is false for later tests.
		showMenu();
	}
}
