package com.zennofen.quest.desktop;

import com.badlogic.gdx.Gdx;
import com.zennofen.quest.engine.IActivity;

/**
 * Stand-in for what the Android launcher hands in (ads, billing, store): none of them is here.
 * Ads are only logged, a purchase leaves the game unpaid, there is no store to rate in.
 */
public class DesktopActivity implements IActivity {

	private boolean adsShown;

	@Override
	public void showAds(boolean show) {
		if (show != adsShown)
			Gdx.app.log("ads", show ? "shown" : "hidden");
		adsShown = show;
	}

	@Override
	public void purchase() {
		Gdx.app.log("billing", "no billing here: the game stays unpaid");
	}

	@Override
	public void rate() {
		Gdx.app.log("store", "no store here");
	}

	@Override
	public boolean isOnline() {
		return true;
	}
}
