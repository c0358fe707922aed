/*
 * Builds one level scene from its JSON: a full-screen background and one clickable image for each
 * object. Each image is mapped to its JSON so that visibility can be recomputed from progress.
 * Tapping an object can record its pref, open a dialog and fire a named event, and then asks for a
 * faded visibility refresh. Construction registers this scene as the visibility handler, replacing
 * whichever scene registered before.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.EventsManager.IEvent;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Сцена уровня: фон и объекты
 */
public class Scene extends Group {

	private final boolean adsVisible;

	/**
	 * Maps each object image to its JSON; the tap and visibility logic read the JSON, not the
	 * image.
	 */
	private final ObjectMap<Actor, JsonValue> objects = new ObjectMap<Actor, JsonValue>();

	public Scene(JsonValue data) {
		adsVisible = data.getBoolean("adsVisible", false);
		Image background = new Image(ResourcesManager.getInstance().getTexture(data.getString("background")));
		background.setSize(1024, 614);
		addActor(background);

		// final lets each click listener capture its own object.
		for (final JsonValue object : data.get("objects")) {
			Image image = new Image(ResourcesManager.getInstance().getTexture(object.getString("texture")));
			image.setPosition(object.getFloat("x"), object.getFloat("y"));
			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					tap(object);
				}
			});
			objects.put(image, object);
			addActor(image);
		}
		// The first pass is instant, with no fade, so the scene opens already in its saved state.
		updateObjectsVisibility(false);

		EventsManager.getInstance().registerEvent(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, new IEvent() {
			@Override
			public void fire(Object... args) {
				// The first argument must be a Boolean; it is the animate flag.
				updateObjectsVisibility((Boolean) args[0]);
			}
		});
	}

	public boolean getAdsVisible() {
		return adsVisible;
	}

	/**
	 * Объект виден, пока его pref не задан; объект визора - только при isVisor
	 */
	public static boolean isObjectVisible(JsonValue object) {
		Preferences progress = GameManager.getInstance().getPreferences();
		// Example: {pref: key} disappears once key is true, while {visor: true, pref: coin} is
		// visible when isVisor is set and coin is unset.
		return !progress.getBoolean(object.getString("pref", ""), false)
				&& (!object.getBoolean("visor", false) || progress.getBoolean("isVisor", false));
	}

	/**
	 * Задаёт pref, показывает диалог, шлёт событие объекта и обновляет сцену
	 */
	private void tap(JsonValue object) {
		// Only objects that have a pref change progress; the others can still open a dialog or
		// fire an event.
		if (object.get("pref") != null) {
			GameManager.getInstance().getPreferences().putBoolean(object.getString("pref"), true);
			GameManager.getInstance().getPreferences().flush();
		}
		if (object.get("dialog") != null) {
			EventsManager.getInstance().notify(EventType.DIALOG_SHOW, new PopUpObject(object.getString("dialog")));
		}
		if (object.get("event") != null) {
			// The event string must match an EventType name exactly, or valueOf throws.
			EventsManager.getInstance().notify(EventType.valueOf(object.getString("event")));
		}
		// This is sent as an event rather than a direct call, so it reaches whichever scene
		// registered last.
		EventsManager.getInstance().notify(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, true);
	}

	/**
	 * animate: изменения плавно проявляются или гаснут, иначе сразу
	 */
	public void updateObjectsVisibility(boolean animate) {
		for (ObjectMap.Entry<Actor, JsonValue> entry : objects.entries()) {
			boolean visible = isObjectVisible(entry.value);
			// Stops any fade still running. If the target state is already the shown state, the
			// else branch finishes a cut-off fade by resetting alpha.
			entry.key.clearActions();
			// The code fades only when visibility actually changes. Example: the key was just
			// collected, so visible is false while the image still shows; it fades out over 0.5 s
			// and is then hidden.
			if (animate && visible != entry.key.isVisible()) {
				entry.key.addAction(visible ? Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.fadeIn(0.5f))
						: Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
			} else {
				entry.key.setVisible(visible);
				// Resets alpha so that an object left half-faded by a cleared action is drawn
				// fully.
				entry.key.getColor().a = 1;
			}
		}
	}
}
