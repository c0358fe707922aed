/*
 * HUD toggle button whose skin style is the lower-cased type name, such as visor; state 1 checks
 * it and any other value unchecks it.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Кнопка HUD; состояние 1 - нажата
 */
public class SimpleButton extends Button {

	public enum Type {
		VISOR, MAP, BAG
	}

	public SimpleButton(Type type, Skin skin) {
		super(skin, type.name().toLowerCase());
	}

	public void setState(int state) {
		setChecked(state == 1);
	}
}
