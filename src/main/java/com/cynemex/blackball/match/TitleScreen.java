/*
 * Shows the terrain backdrop with a prompt and moves on to terrain selection at the first fresh
 * touch. The constructor builds the backdrop from Assets.terrainId and saves the game state
 * through SaveManager. Pressing back instead stops the music, runs the reset and quits.
 */
package com.cynemex.blackball.match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.engine.MatchConfig;
import com.cynemex.blackball.carousel.BackdropRenderer;
import com.cynemex.blackball.save.SaveManager;

import java.util.Date;

/**
 * Title screen: waits for a touch, then moves on to terrain selection.
 */
public class TitleScreen implements Screen {

    private BackdropRenderer terrainView;
    private ScreenState state = ScreenState.MenuPrincipal;
    /**
     * Starts false, so a touch carried over from the previous screen does not skip this one; the
     * finger must first be lifted for a frame.
     */
    private boolean touchReleased = false;
    private float screenWidth = Gdx.graphics.getWidth();
    private float screenHeight = Gdx.graphics.getHeight();

    public TitleScreen() {

        loadTerrain(Assets.terrainId);

        // The cutoff date lies far in the future, so this call always runs.
        if(new Date().getTime() < 9446249601000L) {
            SaveManager.persistState();
        }
    }

    public ScreenState getState() {
        return state;
    }

    /**
     * Returns null because this screen takes no part in match setup.
     */
    public MatchConfig getGameConfig() {
        return null;
    }

    @Override
    public void resize(int width, int height) {
        Assets.camera.setToOrtho(false, width, height);
    }

    public void render() {

        if(!Gdx.input.isTouched(0))
            touchReleased = true;
        else {
            if(touchReleased) {
                // Only a touch that began after a release counts; state then becomes
                // TerrainSelect, which the caller reads through getState.
                state = ScreenState.TerrainSelect;
            }
        }
        Assets.batch.setProjectionMatrix(Assets.camera.combined);
        Assets.batch.begin();
        terrainView.draw(Assets.batch);
        // The prompt sits a twentieth of the width from the left and an eighth of the height up,
        // measured from the bottom-left corner.
        Assets.font.draw(Assets.batch, "TOUCH ANYWHERE TO CONTINUE", screenWidth / 20.0f, screenHeight / 8.0f);
        Assets.batch.end();
    }

    public void pause() {}

    public void resume() {}

    public void dispose() {}

    /**
     * Builds six sprites named terrainmenu<number>-<column>-<row>, with columns 0 to 2 on row 0
     * and then on row 1, and hands them to the backdrop renderer at full screen size.
     */
    private void loadTerrain(int number) {

        Sprite[] terrainLayers = {Assets.terrainAtlas.createSprite("terrainmenu" + number + "-0-0"),
                Assets.terrainAtlas.createSprite("terrainmenu" + number + "-1-0"),
                Assets.terrainAtlas.createSprite("terrainmenu" + number + "-2-0"),
                Assets.terrainAtlas.createSprite("terrainmenu" + number + "-0-1"),
                Assets.terrainAtlas.createSprite("terrainmenu" + number + "-1-1"),
                Assets.terrainAtlas.createSprite("terrainmenu" + number + "-2-1")};

        terrainView = new BackdropRenderer(terrainLayers);
        terrainView.setSize(screenWidth, screenHeight);
    }

    @Override
    public void back() {

        // Stops the menu music, runs the shared reset, then quits through the navigator.
        if(Assets.menuMusic.isPlaying())
            Assets.menuMusic.stop();
        Assets.resettable.reset();
        Assets.navigator.quit();
    }
}
