/*
 * Stage that shows at most one dialog. Showing clears the previous dialog, attaches a listener
 * that sends DIALOG_HIDE on a tap, and makes the layer visible. Hiding only makes the root
 * invisible; the dialog stays in place until the next show clears it.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

/**
 * Слой диалогов: касание диалога закрывает его
 */
public class DialogLayer extends Layer {

	/**
	 * Стоит на диалоге, не на корне: касания мимо диалога идут в HUD
	 */
	private final ClickListener hideListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			EventsManager.getInstance().notify(EventType.DIALOG_HIDE);
		}
	};

	public DialogLayer() {
		// The layer starts hidden until a dialog arrives.
		getRoot().setVisible(false);
	}

	public void showDialog(PopUpObject popUpObject) {
		getRoot().clearChildren();
		// The same listener object is reused for every dialog.
		popUpObject.addListener(hideListener);
		addActor(popUpObject);
		getRoot().setVisible(true);
	}

	public void hideDialog() {
		getRoot().setVisible(false);
	}
}
