/*
 * The main game screen. It stacks seven scene2d layers, routes input among them and reacts to
 * global events for popups, dialogs, the visor and the HUD. Event handlers call showPopUp,
 * hidePopUp, showDialog and hideDialog, which swap Gdx's input processor so a popup or dialog
 * takes input until it closes. Each frame, render first decides whether the ad banner shows, then
 * draw acts and draws the layers back to front.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.EventsManager.IEvent;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.entities.hud.SimpleButton;
import com.zennofen.quest.engine.screen.entities.popup.GameMenu;
import com.zennofen.quest.engine.screen.layers.DialogLayer;
import com.zennofen.quest.engine.screen.layers.GameLayer;
import com.zennofen.quest.engine.screen.layers.HUDLayer;
import com.zennofen.quest.engine.screen.layers.LoadingLayer;
import com.zennofen.quest.engine.screen.layers.MapLayer;
import com.zennofen.quest.engine.screen.layers.PopUpLayer;
import com.zennofen.quest.engine.screen.layers.VisorLayer;

/**
 * GameScreen - основной игровой экран
 */

public class GameScreen extends BaseScreen {

	/**
	 * Загрузочный слой
	 */
	private LoadingLayer loadingLayer;

	/**
	 * Слой с участками игровой карты
	 */
	private GameLayer gameLayer;

	/**
	 * Слой с игровыми надстройками
	 */
	private HUDLayer hudLayer;

	/**
	 * Слой для диалогов
	 */
	private DialogLayer dialogLayer;

	/**
	 * Слой всплывающих окон
	 */
	private PopUpLayer popUpLayer;

	/**
	 * Слой визоров
	 */
	private VisorLayer visorLayer;

	/**
	 * Слой карты местности
	 */
	private MapLayer mapLayer;

	/**
	 * The input multiplexer.
	 */
	private InputMultiplexer multiplexer;

	/**
	 * Конструктор класса
	 */
	public GameScreen(Scene scene) {
		super();

		loadingLayer = new LoadingLayer();

		// The loading layer starts hidden, gets no parent and is never given input.
		loadingLayer.getRoot().setVisible(false);

		hudLayer = new HUDLayer();
		hudLayer.setParent(this);

		gameLayer = new GameLayer();
		gameLayer.setParent(this);
		// A click that reaches this listener on the game layer asks the HUD to close the
		// inventory.
		gameLayer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				EventsManager.getInstance().notify(
						EventType.HUD_HIDE_INVENTORY);
			}
		});

		visorLayer = new VisorLayer();
		visorLayer.setParent(this);

		popUpLayer = new PopUpLayer();
		popUpLayer.setParent(this);

		dialogLayer = new DialogLayer();
		dialogLayer.setParent(this);

		mapLayer = new MapLayer();
		mapLayer.setParent(this);

		multiplexer = new InputMultiplexer();

		// InputMultiplexer tries processors in the order added until one handles the event, so the
		// screen, map, HUD and game layer get input in that order. The dialog, popup and visor
		// layers get input only when the processor is swapped.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(mapLayer);
		multiplexer.addProcessor(hudLayer);
		multiplexer.addProcessor(gameLayer);

		Gdx.input.setInputProcessor(multiplexer);

		EventsManager.getInstance().registerEvent(EventType.POPUP_SHOW,
				new IEvent() {
					@Override
					public void fire(Object... args) {

						showPopUp((PopUpObject) args[0]);
					}
				});

		EventsManager.getInstance().registerEvent(EventType.POPUP_HIDE,
				new IEvent() {
					@Override
					public void fire(Object... args) {

						hidePopUp();
					}
				});

		EventsManager.getInstance().registerEvent(EventType.DIALOG_SHOW,
				new IEvent() {
					@Override
					public void fire(Object... args) {

						showDialog((PopUpObject) args[0]);
					}
				});

		EventsManager.getInstance().registerEvent(EventType.DIALOG_HIDE,
				new IEvent() {
					@Override
					public void fire(Object... args) {

						hideDialog();
						// After the dialog closes, scene objects are told to recompute visibility,
						// with the argument false.
						EventsManager.getInstance().notify(
								EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
					}
				});

		EventsManager.getInstance().registerEvent(
				EventType.VISOR_CHANGE_STATE, new IEvent() {
					@Override
					public void fire(Object... args) {

						// Does nothing unless the "isVisorAvailable" preference is true. Otherwise
						// it toggles the visor and updates the HUD button, passing 1 or 0 from the
						// "isVisor" preference plus the availability flag.
						if (GameManager
								.getInstance()
								.getPreferences()
								.getBoolean(
										"isVisorAvailable",
										false)) {
							visorLayer.changeVisorState();
							getHudLayer().updateSimpleButton(
									SimpleButton.Type.VISOR,
									GameManager
											.getInstance()
											.getPreferences()
											.getBoolean(
													"isVisor",
													false) ? 1 : 0,
									GameManager
											.getInstance()
											.getPreferences()
											.getBoolean(
													"isVisorAvailable",
													false));
						}
					}
				});

		EventsManager.getInstance().registerEvent(EventType.HUD_SHOW,
				new IEvent() {
					@Override
					public void fire(Object... args) {

						hudLayer.getRoot().setVisible(true);
						hudLayer.getRoot().setTouchable(Touchable.enabled);
					}
				});

		EventsManager.getInstance().registerEvent(EventType.HUD_HIDE,
				new IEvent() {
					@Override
					public void fire(Object... args) {

						hudLayer.getRoot().setVisible(false);
						hudLayer.getRoot().setTouchable(Touchable.disabled);
					}
				});

		gameLayer.setScene(scene);

	}

	public HUDLayer getHudLayer() {
		return hudLayer;
	}

	public GameLayer getGameLayer() {
		return gameLayer;
	}

	public PopUpLayer getPopUpLayer() {
		return popUpLayer;
	}

	public DialogLayer getDialogLayer() {
		return dialogLayer;
	}

	public void showPopUp(PopUpObject popUpObject) {

		// A show request is ignored while the popup root still runs an action, as during a 0.2 s
		// fade. While shown, only the popup layer gets input, and earlier content is cleared
		// before the new object is added.
		if (popUpLayer.getRoot().getActions().size == 0) {

			Gdx.input.setInputProcessor(popUpLayer);
			popUpLayer.clear();
			popUpLayer.getRoot().setColor(new Color(1, 1, 1, 0));
			popUpLayer.addActor(popUpObject);
			popUpLayer.getRoot().addAction(Actions.alpha(1, 0.2f));
		}
	}

	public void hidePopUp() {
		if (popUpLayer.getRoot().getActions().size == 0) {

			// The popup actor is not removed; it fades to transparent and is cleared on the next
			// showPopUp.
			popUpLayer.getRoot().addAction(Actions.alpha(0, 0.2f));

			// Input returns to the dialog and HUD when a dialog is still open under the popup, and
			// to the main multiplexer otherwise.
			if (dialogLayer.getRoot().isVisible())
				Gdx.input.setInputProcessor(new InputMultiplexer(dialogLayer,
						hudLayer));

			else
				Gdx.input.setInputProcessor(multiplexer);
		}
	}

	public void showDialog(PopUpObject popUpObject) {
		// While a dialog is open, only the dialog and HUD layers get input.
		Gdx.input.setInputProcessor(new InputMultiplexer(dialogLayer, hudLayer));

		hudLayer.setDialogShowed(true);

		dialogLayer.showDialog(popUpObject);
	}

	public void hideDialog() {

		dialogLayer.hideDialog();

		hudLayer.setDialogShowed(false);

		Gdx.input.setInputProcessor(multiplexer);
	}

	public MapLayer getMapLayer() {
		return mapLayer;
	}

	@Override
	public void draw() {

		// Later layers appear above earlier ones: the popup over the HUD, the map over the popup,
		// and the loading layer over everything.
		gameLayer.act(Gdx.graphics.getDeltaTime());
		gameLayer.draw();

		visorLayer.act(Gdx.graphics.getDeltaTime());
		visorLayer.draw();

		dialogLayer.act(Gdx.graphics.getDeltaTime());
		dialogLayer.draw();

		hudLayer.act(Gdx.graphics.getDeltaTime());
		hudLayer.draw();

		popUpLayer.act(Gdx.graphics.getDeltaTime());
		popUpLayer.draw();

		mapLayer.act(Gdx.graphics.getDeltaTime());
		mapLayer.draw();

		loadingLayer.act(Gdx.graphics.getDeltaTime());
		loadingLayer.draw();
	}

	@Override
	public void resize(int width, int height) {

		// Every layer uses the same fixed 1024x614 virtual size without keeping aspect ratio, so
		// the width and height passed in are not used.
		gameLayer.setViewport(1024, 614, false);

		visorLayer.setViewport(1024, 614, false);

		hudLayer.setViewport(1024, 614, false);

		popUpLayer.setViewport(1024, 614, false);

		dialogLayer.setViewport(1024, 614, false);

		mapLayer.setViewport(1024, 614, false);

		loadingLayer.setViewport(1024, 614, false);

	}

	@Override
	public void onBackPressed() {

		// Back opens the game menu through the POPUP_SHOW path, so it is ignored during a popup
		// fade.
		EventsManager.getInstance().notify(EventType.POPUP_SHOW,
				new GameMenu(null));

	}

	@Override
	public void render(float delta) {

		try {
			if (gameLayer != null) {
				// The banner and its hide button are shown only when all six conditions hold: the
				// hide button is enabled, the bag is closed, the scene allows ads, ads are not
				// disabled, the game is online and no dialog is visible. Otherwise both are
				// hidden. Any exception skips this step, and the frame still renders.
				if (HUDLayer.buttonAdsHideVisible
						&& !Inventory.isBagVisible
						&& gameLayer.getScene().getAdsVisible()
						&& !Quest.getInstance().adsFree
						&& Quest.getInstance().isOnline
						&& !dialogLayer.getRoot().isVisible()) {

					Quest.getInstance().getActivity().showAds(true);
					HUDLayer.buttonAdsHide.setVisible(true);
				}

				else {

					Quest.getInstance().getActivity().showAds(false);
					HUDLayer.buttonAdsHide.setVisible(false);
				}
			}

		} catch (Exception e) {

		}

		super.render(delta);

	}

	public LoadingLayer getLoadingLayer() {
		return loadingLayer;
	}

}
