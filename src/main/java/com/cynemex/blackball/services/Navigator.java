package com.cynemex.blackball.services;

/**
 * Held in Assets.navigator; TitleScreen.back calls quit to leave the game.
 */
public interface Navigator {
    void quit();
}
