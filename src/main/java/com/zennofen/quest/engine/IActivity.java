package com.zennofen.quest.engine;

/**
 * Что платформа (Android activity) даёт игре: реклама, покупка, оценка, сеть
 */
public interface IActivity {

	void showAds(boolean show);

	void purchase();

	void rate();

	boolean isOnline();
}
