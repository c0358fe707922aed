/*
 * Starts the game once per JVM in a 1024x614 desktop LWJGL application and gives subclasses
 * helpers that act on it from the test thread. Each step is posted to the render thread and
 * awaited. Taps and the back key go straight to whatever input processor the game has set, and
 * private fields are read by reflection. The shared Activity records what the game asks of the
 * platform, and the first start clears saved preference files.
 */
package com.zennofen.quest;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.IActivity;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;

/**
 * Starts the real game once in this JVM and runs test steps on its render thread
 */
public abstract class QuestHarness {

	/** The test's activity: records its calls and the last ads state */
	public static class Activity implements IActivity {
		/**
		 * A concurrent list because the render thread adds while the test thread reads.
		 */
		public final List<String> calls = new CopyOnWriteArrayList<String>();
		/**
		 * volatile because showAds runs on the render thread and assertAds reads it from the test
		 * thread.
		 */
		public volatile boolean ads;

		public void showAds(boolean show) {
			ads = show;
		}

		public void purchase() {
			calls.add("purchase");
		}

		public void rate() {
			calls.add("rate");
		}

		public boolean isOnline() {
			return true;
		}
	}

	public interface Step {
		void run() throws Exception;
	}

	/**
	 * One activity for every test class, since the game is built with it only once.
	 */
	protected static final Activity activity = new Activity();

	@BeforeClass
	public static void startGame() throws Exception {
		// Gdx.app stays set after the first start, so later classes reuse the running game.
		if (Gdx.app == null) {
			// Deletes every file in the desktop preferences folder so language, sound, rating and
			// progress begin at defaults.
			File[] prefs = new File(System.getProperty("user.home"), ".prefs").listFiles();
			for (int i = 0; prefs != null && i < prefs.length; i++)
				prefs[i].delete();
			Configuration.currentPlatform = Configuration.PlatformType.DESKTOP;
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.width = 1024;
			config.height = 614;
			new LwjglApplication(new Quest(activity), config);
			// The application creates itself on its own thread; polling for a screen waits until
			// create has set one.
			while (Quest.getInstance().getScreen() == null)
				Thread.sleep(50);
		}
	}

	/** Runs a step on the render thread and waits for it; its failure fails the test */
	protected static void run(final Step step) throws Exception {
		// The latch and the array carry completion and any throwable back from the render thread.
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] error = new Throwable[1];
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					step.run();
				} catch (Throwable t) {
					error[0] = t;
				}
				done.countDown();
			}
		});
		// A step that doesn't finish within 20 s fails the test.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Errors, assertion failures among them, are rethrown as they are; any other throwable is
		// wrapped in an AssertionError.
		if (error[0] instanceof Error)
			throw (Error) error[0];
		if (error[0] != null)
			throw new AssertionError(error[0]);
	}

	/** Lets the game render for a while (fades, actions) */
	protected static void frames(float seconds) throws Exception {
		Thread.sleep((long) (seconds * 1000));
		// The empty step returns only once the render loop has run its queued runnables after the
		// sleep.
		run(() -> {
		});
	}

	/** A tap at a point of the 1024x614 stage, through the input processor the game has set */
	protected static void tapAt(float x, float y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Screen input counts y from the top and the stage from the bottom, so (972,572) is sent
		// as (972,42); touchDown and touchUp are called directly, so a tap acts at once inside a
		// step.
		input.touchDown((int) x, (int) (614 - y), 0, 0);
		input.touchUp((int) x, (int) (614 - y), 0, 0);
	}

	protected static void tap(Actor actor) {
		// Takes the actor's centre to screen coordinates, then flips y back because tapAt flips it
		// again.
		Vector2 point = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tapAt(point.x, 614 - point.y);
	}

	protected static void back() {
		Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) throws Exception {
		// Walks up the class chain until the field is found; reaching Object without it rethrows,
		// and a wrong T fails at the caller's use.
		for (Class<?> type = object.getClass();; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				if (type == Object.class)
					throw e;
			}
		}
	}

	protected static GameScreen screen() {
		return (GameScreen) Quest.getInstance().getScreen();
	}

	/** Whether the level's texture name shows at a point of the game layer */
	protected static boolean shows(String name, float x, float y) {
		// Hit-tests touchable actors only; assumes an Image with a TextureRegionDrawable lies at
		// the point and compares its texture by identity with the loaded level file.
		Image image = (Image) screen().getGameLayer().hit(x, y, true);
		return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == ResourcesManager.getInstance().getTexture("gfx/level1/" + name + ".png");
	}

	/** From a new main menu: NEW_GAME, then the asking dialog's button (0 YES, 1 NO) */
	protected static void newGame(int button) throws Exception {
		run(() -> Quest.getInstance().setScreen(new MainMenuScreen()));
		run(() -> tapAt(190, 190));
		// Half a second for the asking dialog to appear as the stage's last actor.
		frames(0.5f);
		run(() -> {
			Dialog dialog = (Dialog) ((Stage) Quest.getInstance().getScreen()).getActors().peek();
			tap(dialog.getButtonTable().getChildren().get(button));
		});
	}

	protected static void newGame() throws Exception {
		newGame(0);
	}

	protected static boolean progress(String name) {
		// A progress key that was never saved reads as false.
		return GameManager.getInstance().getPreferences().getBoolean(name, false);
	}
}
