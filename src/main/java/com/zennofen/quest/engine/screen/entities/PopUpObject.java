/*
 * Group holding one fixed window with optional wrapped, translated text; subclasses add rows to
 * the protected window.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Всплывающее окно с переводом текста по id (null - без текста)
 */
public class PopUpObject extends Group {

	protected final Window window;

	public PopUpObject(String textId) {
		window = new Window("", ResourcesManager.getInstance().getUISkin());
		window.setMovable(false);
		// The window is centred: (1024-600)/2 = 212 and (614-300)/2 = 157.
		window.setBounds(212, 157, 600, 300);
		if (textId != null) {
			Label text = new Label(LanguageManager.getInstance().getTranslationById(textId), ResourcesManager.getInstance().getUISkin());
			text.setWrap(true);
			// The label width is fixed at 540 so that the text wraps inside the 600-wide window.
			window.add(text).width(540);
		}
		addActor(window);
	}
}
