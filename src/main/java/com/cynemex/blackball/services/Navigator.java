package com.cynemex.blackball.services;

/**
 * Held in Assets.navigator; TitleScreen.back calls openMenu to leave the game flow.
 */
public interface Navigator {
    void openMenu();
}
