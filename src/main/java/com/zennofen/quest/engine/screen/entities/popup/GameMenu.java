/*
 * Pop-up menu built on PopUpObject's window. It has a resume button that sends POPUP_HIDE and a
 * main-menu button that replaces the game screen with a new main menu. Both button texts are
 * translation ids.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.TextButton;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

/**
 * Игровое меню: продолжить или выйти в главное меню
 */
public class GameMenu extends PopUpObject {

	public GameMenu(String textId) {
		super(textId);
		TextButton resumeButton = new TextButton("RESUME", ResourcesManager.getInstance().getUISkin());
		resumeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Closing is left to whichever handler is registered for POPUP_HIDE; if none is
				// registered, nothing happens.
				EventsManager.getInstance().notify(EventType.POPUP_HIDE);
			}
		});
		TextButton mainMenuButton = new TextButton("MAIN_MENU", ResourcesManager.getInstance().getUISkin());
		mainMenuButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Quest.getInstance().setScreen(new MainMenuScreen());
			}
		});
		// row() starts a new line in the window table, so each button sits below the optional text
		// and below the button before it. Each button is 320x80 with 10 units of padding.
		window.row();
		window.add(resumeButton).size(320, 80).pad(10);
		window.row();
		window.add(mainMenuButton).size(320, 80).pad(10);
	}
}
