package com.zennofen.quest.engine.screen.layers;

/**
 * Слой всплывающих окон; его заполняет GameScreen
 */
public class PopUpLayer extends Layer {
}
