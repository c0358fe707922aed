/*
 * Layer that only shows the translated LOADING label near the centre; the UI skin must already be
 * loaded.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Загрузочный слой
 */
public class LoadingLayer extends Layer {

	public LoadingLayer() {
		Label label = new Label(LanguageManager.getInstance().getTranslationById("LOADING"), ResourcesManager.getInstance().getUISkin());
		label.setPosition(470, 300);
		addActor(label);
	}
}
