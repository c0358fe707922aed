/*
 * Base for the screens: a stage with a fixed 1024x614 virtual size that is cleared to black,
 * updated and drawn every frame. The Back and Escape keys both go to the subclass's onBackPressed.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Основа экранов: сцена 1024x614, клавиша назад
 */
public abstract class BaseScreen extends Stage implements Screen {

	public BaseScreen() {
		super(1024, 614, false);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		// The real window size is ignored and the same virtual size is kept, so the fixed layout
		// coordinates stay valid.
		setViewport(1024, 614, false);
	}

	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			onBackPressed();
			// The key is consumed here. Together with setCatchBackKey in Quest, this stops the
			// Back key from reaching the platform's default handling.
			return true;
		}
		return super.keyDown(keyCode);
	}

	public abstract void onBackPressed();

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
