/*
 * Full-screen visor overlay that is shown while isVisor is set in progress and never takes
 * touches. changeVisorState flips and saves the flag, updates the overlay to match, and asks the
 * current scene to fade its objects, because visor objects depend on the same flag.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Слой визора: цветная пелена, пока визор включён (isVisor)
 */
public class VisorLayer extends Layer {

	private final Image overlay;

	public VisorLayer() {
		overlay = new Image(ResourcesManager.getInstance().getUISkin().getDrawable("visorOverlay"));
		overlay.setSize(1024, 614);
		// Disabled for touch, so the overlay never catches taps itself.
		overlay.setTouchable(Touchable.disabled);
		overlay.setVisible(GameManager.getInstance().getPreferences().getBoolean("isVisor", false));
		addActor(overlay);
	}

	public void changeVisorState() {
		Preferences progress = GameManager.getInstance().getPreferences();
		boolean isVisor = !progress.getBoolean("isVisor", false);
		progress.putBoolean("isVisor", isVisor);
		// The flag is saved before the refresh below, because isObjectVisible reads it from
		// progress.
		progress.flush();
		overlay.setVisible(isVisor);
		EventsManager.getInstance().notify(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, true);
	}
}
