/*
 * Full-screen map with one button for each scene of the level, built from the level data, so a
 * level must be loaded before the layer is made. Choosing a scene builds and saves it, puts it in
 * the game layer and closes the map; tapping the background also closes it. Opening and closing
 * switch visibility and touchability together and tell the HUD to hide or show.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.lib.TextButton;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Карта местности: кнопка на каждую сцену уровня; любое касание закрывает карту.
 * Слушатели стоят на детях: слушатель корня забирал бы все касания
 */
public class MapLayer extends Layer {

	public MapLayer() {
		Skin skin = ResourcesManager.getInstance().getUISkin();
		Image background = new Image(skin.getDrawable("panel"));
		background.setSize(1024, 614);
		background.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setShown(false);
			}
		});
		addActor(background);
		// Buttons go downward from y 450 in steps of 100; for example, the third scene's button
		// sits at y 250.
		float y = 450;
		for (JsonValue scene : GameManager.getInstance().getScenes()) {
			final String name = scene.name();
			TextButton sceneButton = new TextButton(name, skin);
			sceneButton.setBounds(352, y, 320, 80);
			sceneButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					parent.getGameLayer().setScene(GameManager.getInstance().loadScene(name));
					setShown(false);
				}
			});
			addActor(sceneButton);
			// Each iteration moves y down one step for the next scene's button.
			y -= 100;
		}
		getRoot().setVisible(false);
		// While closed, the map neither draws nor takes touches.
		getRoot().setTouchable(Touchable.disabled);
	}

	/**
	 * Открывает или закрывает карту; HUD скрыт, пока карта открыта
	 */
	public void setShown(boolean shown) {
		getRoot().setVisible(shown);
		getRoot().setTouchable(shown ? Touchable.enabled : Touchable.disabled);
		EventsManager.getInstance().notify(shown ? EventType.HUD_HIDE : EventType.HUD_SHOW);
	}
}
