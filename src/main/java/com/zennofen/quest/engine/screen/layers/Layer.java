/*
 * Base stage for game-screen layers, with the screens' 1024x614 size and a link to the owning
 * GameScreen.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zennofen.quest.engine.screen.GameScreen;

/**
 * Слой игрового экрана
 */
public class Layer extends Stage {

	protected GameScreen parent;

	public Layer() {
		super(1024, 614, false);
	}

	public void setParent(GameScreen parent) {
		this.parent = parent;
	}
}
