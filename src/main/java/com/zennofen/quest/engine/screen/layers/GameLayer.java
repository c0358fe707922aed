package com.zennofen.quest.engine.screen.layers;

import com.zennofen.quest.engine.screen.entities.Scene;

/**
 * Слой с текущей сценой
 */
public class GameLayer extends Layer {

	private Scene scene;

	/**
	 * Меняет сцену; слушатели корня остаются
	 */
	public void setScene(Scene scene) {
		if (this.scene != null) {
			this.scene.remove();
		}
		this.scene = scene;
		addActor(scene);
	}

	public Scene getScene() {
		return scene;
	}
}
