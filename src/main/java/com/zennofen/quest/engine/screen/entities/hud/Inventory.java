/*
 * Bottom panel listing the items already picked up across all scenes of the level. show rebuilds
 * the list from progress each time, and hide only hides the panel. A static flag records whether
 * the bag is open.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Сумка с подобранными предметами
 */
public class Inventory extends Table {

	public static boolean isBagVisible;

	public Inventory(Skin skin) {
		setBackground(skin.getDrawable("panel"));
		setBounds(112, 20, 800, 120);
		// Starts hidden, so the static flag is false after each construction.
		hide();
	}

	/**
	 * Показывает предметы уровня, чей pref задан в прогрессе
	 */
	public void show() {
		// Old images are cleared first so that opening the bag again does not repeat items.
		clearChildren();
		for (JsonValue scene : GameManager.getInstance().getScenes()) {
			for (JsonValue object : scene.get("objects")) {
				// An item needs item set to true and its pref set to true in progress. The pref is
				// read without a default, so an item object must have one.
				if (object.getBoolean("item", false) && GameManager.getInstance().getPreferences().getBoolean(object.getString("pref"), false)) {
					add(new Image(ResourcesManager.getInstance().getTexture(object.getString("texture")))).pad(10);
				}
			}
		}
		setVisible(true);
		isBagVisible = true;
	}

	public void hide() {
		setVisible(false);
		isBagVisible = false;
	}
}
