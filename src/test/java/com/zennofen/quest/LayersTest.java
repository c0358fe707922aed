/*
 * Drives a started game through taps and the back key at stage points, and checks each layer: the
 * bag and visor on the HUD, map travel, dialogs, the game menu pop-up, ads and the loading layer.
 * Each test calls newGame and then runs its checks as steps on the render thread. Between steps,
 * frames waits let fades and timed actions play out. The tests share static state with the game,
 * such as Inventory.isBagVisible, HUDLayer.buttonAdsHideVisible and the Quest ads flags, so a test
 * that changes one sets it back before it ends.
 */
package com.zennofen.quest;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.layers.HUDLayer;

public class LayersTest extends QuestHarness {

	/**
	 * Reads a HUD button through the harness's reflective field lookup; a name that no class in
	 * the HUD layer's chain declares throws NoSuchFieldException and fails the step.
	 */
	private static Button hud(String name) throws Exception {
		return field(screen().getHudLayer(), name);
	}

	@Test
	public void bagOpensWithThePickedItemsAndCloses() throws Exception {
		newGame();
		// Taps the item in the scene so the bag opened next holds exactly one child.
		run(() -> tapAt(132, 112));
		run(() -> {
			tapAt(972, 572);
			Group bag = field(screen().getHudLayer(), "inventory");
			assertTrue(Inventory.isBagVisible && bag.isVisible() && bag.getChildren().size == 1 && hud("bagButton").isChecked());
			tapAt(972, 572);
			assertFalse(Inventory.isBagVisible || bag.isVisible());
			// Reopening the bag and then tapping the scene outside it must close the bag and
			// uncheck its button too.
			tapAt(972, 572);
			tapAt(500, 400);
			assertFalse(Inventory.isBagVisible || bag.isVisible() || hud("bagButton").isChecked());
		});
	}

	@Test
	public void visorButtonTurnsTheVisorOnAndOff() throws Exception {
		newGame();
		run(() -> {
			// The visor button stays hidden until the scene point (432,112) is tapped, and then it
			// shows already checked with the overlay up.
			assertFalse(hud("visorButton").isVisible());
			tapAt(432, 112);
			Actor overlay = field(field(screen(), "visorLayer"), "overlay");
			assertTrue(hud("visorButton").isVisible() && hud("visorButton").isChecked() && overlay.isVisible());
			// Tapping the button turns the visor off: the isVisor progress flag, the check and the
			// overlay all drop together.
			tapAt(972, 404);
			assertFalse(progress("isVisor") || hud("visorButton").isChecked() || overlay.isVisible());
		});
		// Waits 0.8 s of rendering before hit-testing; with the visor off, point (764,264) shows
		// the street texture, and with it on, the ghost.
		frames(0.8f);
		run(() -> {
			assertTrue(shows("street", 764, 264));
			tapAt(972, 404);
			assertTrue(progress("isVisor") && hud("visorButton").isChecked());
		});
		frames(0.8f);
		run(() -> assertTrue(shows("ghost", 764, 264)));
	}

	@Test
	public void mapTravelsAndGivesTheHudBack() throws Exception {
		newGame();
		run(() -> {
			// Opening the map hides the HUD root and disables its touch, so taps can't reach HUD
			// buttons under the map.
			tapAt(972, 488);
			assertTrue(screen().getMapLayer().getRoot().isVisible());
			assertFalse(screen().getHudLayer().getRoot().isVisible());
			assertEquals(Touchable.disabled, screen().getHudLayer().getRoot().getTouchable());
		});
		run(() -> {
			// Picking the map spot travels: the scene preference becomes house, the map hides, the
			// HUD returns and the coin texture shows at (532,152).
			tapAt(512, 390);
			assertEquals("house", GameManager.getInstance().getPreferences().getString("scene"));
			assertFalse(screen().getMapLayer().getRoot().isVisible());
			assertTrue(screen().getHudLayer().getRoot().isVisible());
			assertTrue(shows("coin", 532, 152));
		});
	}

	@Test
	public void dialogTakesTheTapsWithTheHud() throws Exception {
		newGame();
		// The dialog is raised by event in its own step so it is showing before the next step's
		// taps.
		run(() -> EventsManager.getInstance().notify(EventType.DIALOG_SHOW, new PopUpObject("ghost_says")));
		run(() -> {
			assertFalse(hud("mapButton").isVisible());
			// While the dialog is up, a scene tap picks nothing, but the bag button still answers,
			// so the HUD shares input with the dialog.
			tapAt(132, 112);
			assertFalse(progress("key"));
			tapAt(972, 572);
			assertTrue(Inventory.isBagVisible);
			// Tapping the dialog closes it, brings the map button back and returns input to the
			// screen's multiplexer.
			tapAt(512, 307);
			assertFalse(screen().getDialogLayer().getRoot().isVisible());
			assertTrue(hud("mapButton").isVisible());
			assertSame(field(screen(), "multiplexer"), Gdx.input.getInputProcessor());
		});
	}

	/**
	 * Counts from the end of the window's children: 0 is the last button and leaves for the main
	 * menu, 1 is the one before and resumes. Assumes the pop-up layer's first actor is a group
	 * whose first child is the window.
	 */
	private static Button gameMenuButton(int fromEnd) {
		Group window = (Group) ((Group) screen().getPopUpLayer().getActors().get(0)).getChildren().get(0);
		return (Button) window.getChildren().get(window.getChildren().size - 1 - fromEnd);
	}

	@Test
	public void backFadesTheGameMenuInAndResumeOut() throws Exception {
		newGame();
		// The first pass starts from plain play and the second from a shown dialog; in the second,
		// the game menu is posted as a POPUP_SHOW event after back.
		for (final boolean dialog : new boolean[] { false, true }) {
			run(() -> {
				if (dialog)
					EventsManager.getInstance().notify(EventType.DIALOG_SHOW, new PopUpObject("ghost_says"));
				back();
				if (dialog)
					EventsManager.getInstance().notify(EventType.POPUP_SHOW, new com.zennofen.quest.engine.screen.entities.popup.GameMenu(null));
				assertSame(screen().getPopUpLayer(), Gdx.input.getInputProcessor());
			});
			frames(0.3f);
			run(() -> {
				// After 0.3 s the pop-up root is fully opaque.
				assertEquals(1, screen().getPopUpLayer().getRoot().getColor().a, 0);
				tap(gameMenuButton(1));
				// Resume gives input back to the multiplexer only in the pass without a dialog,
				// which this boolean compare checks for both passes.
				assertEquals(dialog, Gdx.input.getInputProcessor() != field(screen(), "multiplexer"));
			});
			frames(0.3f);
			run(() -> assertEquals(0, screen().getPopUpLayer().getRoot().getColor().a, 0));
		}
		// Closes the dialog left over from the second pass, then reopens the menu and leaves
		// through its last button.
		run(() -> tapAt(512, 307));
		run(() -> back());
		frames(0.3f);
		run(() -> tap(gameMenuButton(0)));
		run(() -> assertTrue(Quest.getInstance().getScreen() instanceof MainMenuScreen));
	}

	/**
	 * Waits 0.1 s of rendering, then requires both the activity's last ads state and the ad-hide
	 * button's visibility to equal shown.
	 */
	private static void assertAds(boolean shown) throws Exception {
		frames(0.1f);
		assertTrue(activity.ads == shown && HUDLayer.buttonAdsHide.isVisible() == shown);
	}

	@Test
	public void adsShowOnlyWhileEveryConditionHolds() throws Exception {
		newGame();
		assertAds(true);
		// Opening the bag hides ads; the next tap closes the bag again.
		run(() -> tapAt(972, 572));
		assertAds(false);
		run(() -> tapAt(972, 572));
		// These flags are changed from the test thread and read by the game in the next frames,
		// and each is put back before the next condition is tried.
		Quest.getInstance().adsFree = true;
		assertAds(false);
		Quest.getInstance().adsFree = false;
		Quest.getInstance().isOnline = false;
		assertAds(false);
		Quest.getInstance().isOnline = true;
		run(() -> EventsManager.getInstance().notify(EventType.DIALOG_SHOW, new PopUpObject("ghost_says")));
		assertAds(false);
		run(() -> tapAt(512, 307));
		assertAds(true);
		// Travelling to the house hides ads; travelling through the other map spot shows them
		// again.
		run(() -> tapAt(972, 488));
		run(() -> tapAt(512, 390));
		assertAds(false);
		run(() -> tapAt(972, 488));
		run(() -> tapAt(512, 490));
		assertAds(true);
		run(() -> tapAt(52, 572));
		assertAds(false);
		// Restores the static flag that the tap at (52,572) cleared, so later tests in this JVM
		// start with it set.
		HUDLayer.buttonAdsHideVisible = true;
	}

	@Test
	public void loadingLayerWaitsHidden() throws Exception {
		newGame();
		run(() -> {
			assertFalse(screen().getLoadingLayer().getRoot().isVisible());
			// The loading layer's first actor is a label with the LOADING translation, and the
			// layer stays hidden during play.
			assertEquals(LanguageManager.getInstance().getTranslationById("LOADING"), ((Label) screen().getLoadingLayer().getActors().get(0)).getText().toString());
		});
	}
}
