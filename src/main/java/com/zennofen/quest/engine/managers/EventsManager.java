/*
 * Lazily created singleton that maps each event type to a single handler. Registering again
 * replaces the old handler, so the latest screen or scene wins. notify passes its arguments to the
 * handler for that type and does nothing if none is registered.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Класс передаёт события между слоями: один обработчик на тип, последний заменяет прежний
 */
public class EventsManager {

	public enum EventType {
		POPUP_SHOW, POPUP_HIDE, DIALOG_SHOW, DIALOG_HIDE, VISOR_CHANGE_STATE, HUD_SHOW, HUD_HIDE, HUD_HIDE_INVENTORY, SCENE_UPDATE_OBJECTS_VISIBILITY
	}

	public interface IEvent {
		void fire(Object... args);
	}

	private static EventsManager instance;

	private final ObjectMap<EventType, IEvent> events = new ObjectMap<EventType, IEvent>();

	public static EventsManager getInstance() {
		if (instance == null) {
			instance = new EventsManager();
		}
		return instance;
	}

	public void registerEvent(EventType type, IEvent event) {
		events.put(type, event);
	}

	public void notify(EventType type, Object... args) {
		IEvent event = events.get(type);
		if (event != null) {
			event.fire(args);
		}
	}
}
