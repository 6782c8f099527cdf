/*
 * Shows the player's Karma total and the matching rank title over the terrain backdrop, with one
 * button that asks the ad controller for Karma content and another that returns to terrain
 * selection. The constructor connects the ad controller, requests a fresh balance and builds the
 * backdrop from Assets.terrainId. Each frame, render polls touch, draws the screen and may change
 * state, which the caller reads through getState. Text colour follows the terrain: ids 2, 3 and 4
 * get black text and the others get light text.
 */
package com.cynemex.blackball.match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.engine.MatchConfig;
import com.cynemex.blackball.carousel.BackdropRenderer;

/**
 * This screen offers the user a button to earn Karma and shows the current Karma
 * together with the matching title.
 */
public class KarmaScreen implements Screen {

    private BackdropRenderer terrainView;
    /**
     * Starts false, so a touch still held from the previous screen does nothing until the finger
     * has been lifted for at least one frame.
     */
    private boolean touchReleased = false;
    /**
     * Read through getState; the lower button in render and back both set it to TerrainSelect.
     */
    private ScreenState state = ScreenState.Tapjoy;
    private float screenWidth;
    private float screenHeight;
    private TextureRegion background;

    public KarmaScreen() {

        // Connects Tapjoy and refreshes the Karma balance on entry. The upper button shows the
        // Karma content later.
        Assets.ads.connectTapjoy();
        Assets.ads.refreshKarma();

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        // Sprite for the upper button, drawn every frame at 0.33 of the width and 0.18 of the
        // height, measured from the bottom-left corner.
        background = Assets.uiAtlas.createSprite("buttonbg");

        loadTerrain(Assets.terrainId);
    }

    public ScreenState getState() {
        return state;
    }

    /**
     * Returns null because this screen adds nothing to the match setup.
     */
    public MatchConfig getGameConfig() {
        return null;
    }

    @Override
    public void resize(int width, int height) {
        // Only the camera follows the new size; the layout keeps using the width and height read
        // in the constructor.
        Assets.camera.setToOrtho(false, width, height);
    }

    public void render() {

        if(!Gdx.input.isTouched(0))
            touchReleased = true;
        else {
            if(touchReleased) {
                int inputX = Gdx.input.getX(0);
                int inputY = Gdx.input.getY(0);
                // Touch y counts from the top while drawing y counts from the bottom, so the
                // bounds subtract the drawn offsets from screenHeight. On a 1280x720 screen this
                // accepts x from 422.4 to 847.4 and touch y from 365.4 to 590.4.
                if(inputX > screenWidth*0.33f && inputX < screenWidth*0.33f + screenWidth  / 3.0118f &&
                        inputY < screenHeight - screenHeight*0.18f && inputY > screenHeight - (screenHeight*0.18f + (screenWidth  / 3.0118f * 150.0f / 850.0f * 3.0f))) {
                    Assets.ads.showKarmaContent();
                    // Cleared so that a held touch shows the content once rather than on every
                    // frame.
                    touchReleased = false;
                }
                else if(inputX > screenWidth*0.33f && inputX < screenWidth*0.33f + screenWidth  / 5.5f &&
                        inputY < screenHeight - screenHeight*0.05f && inputY > screenHeight - (screenHeight*0.05f + (screenWidth  / 3.0118f * 150.0f / 850.0f))) {
                    // Lower button: on a 1280x720 screen it spans x from 422.4 to 655.1 and touch
                    // y from 609 to 684, which covers the "No, thanks" label drawn 86.4 pixels up.
                    state = ScreenState.TerrainSelect;
                }
            }
        }
        Assets.batch.setProjectionMatrix(Assets.camera.combined);
        Assets.batch.begin();
        terrainView.draw(Assets.batch);
        Assets.batch.draw(background, screenWidth*0.33f, screenHeight*0.18f, screenWidth  / 3.0118f, (screenHeight / 10.6667f));
        // The headline is drawn in black on terrains 2, 3 and 4 and in light grey on the others.
        if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
            Assets.boldFont.setColor(Color.BLACK);
        else
            Assets.boldFont.setColor(Color.LIGHT_GRAY);

        Assets.boldFont.draw(Assets.batch, "Want more content?", screenWidth*0.2f, screenHeight*0.9f);
        // The bold font is shared through Assets, so its colour goes back to white before other
        // text or screens use it.
        Assets.boldFont.setColor(Color.WHITE);
        if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
            Assets.font.setColor(Color.BLACK);
        Assets.font.draw(Assets.batch, "Support future development of this app by earning Karma.", screenWidth*0.08f, screenHeight*0.75f);
        Assets.font.draw(Assets.batch, "The more you earn, the more it helps us !", screenWidth*0.08f, screenHeight*0.68f);
        Assets.font.draw(Assets.batch, "Earning Karma might unlock new content.", screenWidth*0.08f, screenHeight*0.61f);
        Assets.font.draw(Assets.batch, "You have", screenWidth*0.35f, screenHeight*0.43f);
        Assets.font.draw(Assets.batch, "This means you are a", screenWidth*0.17f, screenHeight*0.36f);
        Assets.font.setColor(Color.RED);
        // The balance is drawn in red and the rank title below it inherits red; each branch then
        // switches the colour back for the button labels.
        Assets.font.draw(Assets.batch, Assets.karma + " Karma", screenWidth*0.5f, screenHeight*0.43f);
        // Thresholds are tested in rising order, so the first bound above the balance picks the
        // title. For example, 120 Karma lands in the under-225 branch, any balance of 800 or more
        // takes the last branch, and a negative balance gets the first title.
        if(Assets.karma < 10) {
            Assets.font.draw(Assets.batch, "\"Beginner\"", screenWidth * 0.5f, screenHeight * 0.36f);
        if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);

        }
        else if(Assets.karma < 50) {
            Assets.font.draw(Assets.batch, "\"Semi-professionnal player\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else if(Assets.karma < 100) {
            Assets.font.draw(Assets.batch, "\"Professionnal player\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else if(Assets.karma < 225) {
            Assets.font.draw(Assets.batch, "\"Internationnal player\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else if(Assets.karma < 325) {
            Assets.font.draw(Assets.batch, "\"Soccer league player\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else if(Assets.karma < 450) {
            Assets.font.draw(Assets.batch, "\"Soccer league champion\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else if(Assets.karma < 600) {
            Assets.font.draw(Assets.batch, "\"World cup player\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else if(Assets.karma < 800) {
            Assets.font.draw(Assets.batch, "\"World cup champion\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }
        else {
            Assets.font.draw(Assets.batch, "\"Soccer bounce champion\"", screenWidth * 0.5f, screenHeight * 0.36f);
            if(Assets.terrainId == 2 || Assets.terrainId == 3 || Assets.terrainId == 4)
                Assets.font.setColor(Color.BLACK);
            else
                Assets.font.setColor(Color.WHITE);
        }

        Assets.font.draw(Assets.batch, "Get me some Karma", screenWidth*0.35f, screenHeight*0.25f);
        Assets.font.draw(Assets.batch, "No, thanks", screenWidth*0.35f, screenHeight*0.12f);
        // Leaves the shared font white for whichever screen draws next.
        Assets.font.setColor(Color.WHITE);
        Assets.batch.end();
    }

    public void pause() {}

    public void resume() {}

    public void dispose() {}

    @Override
    public void back() {
        state = ScreenState.TerrainSelect;
    }

    /**
     * Builds six backdrop sprites named terrainmenu<number>-<column>-<row>, with columns 0 to 2 on
     * row 0 and then on row 1; for number 3 the first is terrainmenu3-0-0.
     * TextureAtlas.createSprite returns null for a region the atlas does not hold, so the id must
     * match the atlas.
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
}
