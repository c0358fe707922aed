/*
 * Help screen that shows the translated help text above a back button. Both the button and the
 * Back or Escape key replace this screen with a new main menu.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.TextButton;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Экран помощи
 */
public class HelpScreen extends BaseScreen {

	public HelpScreen() {
		Skin skin = ResourcesManager.getInstance().getUISkin();
		Label text = new Label(LanguageManager.getInstance().getTranslationById("help_text"), skin);
		text.setWrap(true);
		// The width is 924, with 50 units of margin on each side. The height is 414, so the text
		// ends 50 units below the top and leaves the lower 150 units for the button, which sits at
		// 30,30 and is 100 units high.
		text.setBounds(50, 150, 924, 414);
		addActor(text);

		TextButton backButton = new TextButton("BACK", skin);
		backButton.setBounds(30, 30, 320, 100);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBackPressed();
			}
		});
		addActor(backButton);
		// This screen takes over input; without this line, taps and keys would still go to the
		// processor that was set before.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void onBackPressed() {
		Quest.getInstance().setScreen(new MainMenuScreen());
	}
}
