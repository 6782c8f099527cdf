/*
 * The contract the game loop drives each screen through: libGDX lifecycle callbacks, the back key,
 * and the state and match configuration the game reads to decide whether to switch screens.
 */
package com.cynemex.blackball.match;

import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.engine.MatchConfig;

/**
 * A screen of the game. BlackballGame replaces it when getState() differs from the game's state.
 */
public interface Screen {
    ScreenState getState();
    MatchConfig getGameConfig();
    void back();
    void resize(int width, int height);
    void render();
    void pause();
    void resume();
    void dispose();
}
