/*
 * HUD stage with three toggle buttons stacked at the right edge, the inventory panel and an
 * ads-hide button. A visor click is sent as an event, a map click opens the parent screen's map
 * layer, and the bag button toggles the inventory directly. Construction reads the visor state
 * from progress and registers the handler that closes the bag, replacing any earlier HUD's
 * handler.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.EventsManager.IEvent;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.entities.hud.SimpleButton;

/**
 * Слой HUD: кнопки визора, карты и сумки, сумка и кнопка скрытия рекламы
 */
public class HUDLayer extends Layer {

	/**
	 * Static, so the latest HUD's button can be reached without a layer reference; each new HUD
	 * replaces it.
	 */
	public static Button buttonAdsHide;

	/**
	 * Кнопка скрытия рекламы нужна, пока её не нажали
	 */
	public static boolean buttonAdsHideVisible = true;

	private final SimpleButton visorButton, mapButton, bagButton;

	private final Inventory inventory;

	public HUDLayer() {
		Skin skin = ResourcesManager.getInstance().getUISkin();
		inventory = new Inventory(skin);
		addActor(inventory);

		// The three buttons sit at x 940 and y 372, 456 and 540, 84 units apart, with the bag
		// button on top.
		visorButton = addButton(new SimpleButton(SimpleButton.Type.VISOR, skin), 940, 372, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				EventsManager.getInstance().notify(EventType.VISOR_CHANGE_STATE);
			}
		});
		// The visor button shows as checked when isVisor is set, and is visible only once
		// isVisorAvailable is set.
		updateSimpleButton(SimpleButton.Type.VISOR, GameManager.getInstance().getPreferences().getBoolean("isVisor", false) ? 1 : 0,
				GameManager.getInstance().getPreferences().getBoolean("isVisorAvailable", false));

		mapButton = addButton(new SimpleButton(SimpleButton.Type.MAP, skin), 940, 456, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// setParent must have been called before this click, because parent is used here.
				parent.getMapLayer().setShown(true);
			}
		});

		bagButton = addButton(new SimpleButton(SimpleButton.Type.BAG, skin), 940, 540, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Inventory.isBagVisible) {
					inventory.hide();
				} else {
					inventory.show();
				}
				// The button state follows the flag after the toggle, so an opened bag shows as
				// checked.
				updateSimpleButton(SimpleButton.Type.BAG, Inventory.isBagVisible ? 1 : 0, true);
			}
		});

		buttonAdsHide = addButton(new Button(skin, "adsHide"), 20, 540, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only clears the static flag; the button itself is left unchanged here.
				buttonAdsHideVisible = false;
			}
		});

		EventsManager.getInstance().registerEvent(EventType.HUD_HIDE_INVENTORY, new IEvent() {
			@Override
			public void fire(Object... args) {
				// Closes the bag and unchecks its button; the button stays visible.
				inventory.hide();
				updateSimpleButton(SimpleButton.Type.BAG, 0, true);
			}
		});
	}

	private <T extends Button> T addButton(T button, float x, float y, ClickListener listener) {
		button.setPosition(x, y);
		button.addListener(listener);
		addActor(button);
		return button;
	}

	public void updateSimpleButton(SimpleButton.Type type, int state, boolean visible) {
		// Any type other than VISOR or MAP selects the bag button.
		SimpleButton button = type == SimpleButton.Type.VISOR ? visorButton : type == SimpleButton.Type.MAP ? mapButton : bagButton;
		button.setState(state);
		button.setVisible(visible);
	}

	/**
	 * Пока открыт диалог, карта недоступна
	 */
	public void setDialogShowed(boolean dialogShowed) {
		// Only the map button changes; the visor and bag buttons stay as they are.
		mapButton.setVisible(!dialogShowed);
	}
}
