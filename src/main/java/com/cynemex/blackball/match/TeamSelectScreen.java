/*
 * Lets the player pick a team from a horizontal carousel of six icons over the terrain backdrop,
 * then starts the match with that team. The constructor stores the match configuration and builds
 * the backdrop and the six carousel items. Each frame, render feeds touch to the carousel: it
 * drags while a touch is down and releases when none is. A released item writes its index into
 * config.team, stops the menu music and switches state to Partie, which the caller reads through
 * getState together with getGameConfig. Items two to six carry a price, shown under a darkened
 * overlay while they are locked.
 */
package com.cynemex.blackball.match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.carousel.BackdropRenderer;
import com.cynemex.blackball.carousel.CarouselItem;
import com.cynemex.blackball.carousel.ItemCarousel;
import com.cynemex.blackball.engine.MatchConfig;

/**
 * This screen is used to select the team which will be played by the user.
 */
public class TeamSelectScreen implements Screen {

    /**
     * Read once when the class loads, so Assets.font must exist before this screen is first used.
     * Each price label scales from this value and then restores it.
     */
    private static final float fontScale = Assets.font.getScaleX();

    private BackdropRenderer terrainView;
    /**
     * Stays JoueurSelect until a team is chosen (Partie) or back is pressed (TerrainSelect).
     */
    private ScreenState state = ScreenState.JoueurSelect;
    /**
     * Written in render with the chosen team, so it must be non-null by then or the assignment
     * throws.
     */
    private MatchConfig config = null;
    /**
     * Starts false, so a touch held over from the previous screen is not fed to the carousel until
     * it has been lifted once.
     */
    private boolean touchReleased = false;

    private float screenWidth = Gdx.graphics.getWidth();
    private float screenHeight = Gdx.graphics.getHeight();

    private TextureRegion teamIcon1;
    private TextureRegion teamIcon2;
    private TextureRegion teamIcon3;
    private TextureRegion teamIcon4;
    private TextureRegion teamIcon5;
    private TextureRegion teamIcon6;
    private TextureRegion darkenedOverlay;
    private TextureRegion coinIcon;

    ItemCarousel itemSelector;

    public TeamSelectScreen(MatchConfig gameArgs) {

        this.config = gameArgs;
        loadTerrain(Assets.terrainId);
        teamIcon1 = Assets.uiAtlas.createSprite("joueurmenuicone1");
        teamIcon2 = Assets.uiAtlas.createSprite("joueurmenuicone2");
        teamIcon3 = Assets.uiAtlas.createSprite("joueurmenuicone3");
        teamIcon4 = Assets.uiAtlas.createSprite("joueurmenuicone4");
        teamIcon5 = Assets.uiAtlas.createSprite("joueurmenuicone5");
        teamIcon6 = Assets.uiAtlas.createSprite("joueurmenuicone6");
        // Drawn over locked items, after their price label.
        darkenedOverlay = Assets.uiAtlas.createSprite("terrainmenudarkened");

        // Item n sits at x = n*w/3 plus half of the w/12 gap. On a 1200-pixel-wide screen, item 1
        // spans 450 to 750, centred at 600, and each later item is 400 further right. Every item
        // is w/4 square and vertically centred by y = h/2 - w/8. The last arguments 0, 50, 150,
        // 300, 500 and 700 match the price labels drawn in render.
        CarouselItem[] itemList = { new CarouselItem(1,
                (screenWidth / 3.0f + (screenWidth / 3.0f - screenWidth / 4.0f) / 2.0f), screenHeight / 2.0f - screenWidth / 8, screenWidth / 4, screenWidth / 4, screenWidth / 3.0f - screenWidth / 4.0f, false, 0),
                new CarouselItem(2,(((2.0f * screenWidth) / 3.0f) + (screenWidth / 3.0f - screenWidth / 4.0f) / 2.0f), screenHeight / 2.0f - screenWidth / 8
                , screenWidth / 4, screenWidth / 4, screenWidth / 3.0f - screenWidth / 4.0f, false, 50),
                new CarouselItem(3, (((3.0f * screenWidth) / 3.0f) + (screenWidth / 3.0f - screenWidth / 4.0f) / 2.0f), screenHeight / 2.0f - screenWidth / 8
                        , screenWidth / 4, screenWidth / 4, screenWidth / 3.0f - screenWidth / 4.0f, false, 150),
                new CarouselItem(4, (((4.0f * screenWidth) / 3.0f) + (screenWidth / 3.0f - screenWidth / 4.0f) / 2.0f), screenHeight / 2.0f - screenWidth / 8
                        , screenWidth / 4, screenWidth / 4, screenWidth / 3.0f - screenWidth / 4.0f, false, 300),
                new CarouselItem(5, (((5.0f * screenWidth) / 3.0f) + (screenWidth / 3.0f - screenWidth / 4.0f) / 2.0f), screenHeight / 2.0f - screenWidth / 8
                        , screenWidth / 4, screenWidth / 4, screenWidth / 3.0f - screenWidth / 4.0f, false, 500),
                new CarouselItem(6, (((6.0f * screenWidth) / 3.0f) + (screenWidth / 3.0f - screenWidth / 4.0f) / 2.0f), screenHeight / 2.0f - screenWidth / 8
                        , screenWidth / 4, screenWidth / 4, screenWidth / 3.0f - screenWidth / 4.0f, false, 700)
        };

        // The carousel receives the items, the w/12 gap between them and the screen width.
        itemSelector = new ItemCarousel(itemList, screenWidth / 3.0f - screenWidth / 4.0f, screenWidth);
        coinIcon = Assets.uiAtlas.createSprite("coinsSingle");
    }

    public ScreenState getState() {
        return state;
    }

    public MatchConfig getGameConfig() {
        return config;
    }

    @Override
    public void resize(int width, int height) {
        // Only the camera follows the new size; positions keep using the size read when the screen
        // was built.
        Assets.camera.setToOrtho(false, width, height);
    }

    public void render() {

        if(!Gdx.input.isTouched(0)) {
            touchReleased = true;
            // Called on every untouched frame; a non-null result is the item the carousel settled
            // on.
            CarouselItem item = itemSelector.release();
            if(item != null) {
                // The item's index, 1 to 6 as given in the constructor, becomes the chosen team.
                config.team = item.getIndex();
                if(Assets.menuMusic.isPlaying())
                    Assets.menuMusic.stop();
                state = ScreenState.Partie;
            }
        }
        else {
            // touchReleased is never cleared here, so once the first lift has happened, every
            // touched frame drags the carousel.
            if(touchReleased) {
                itemSelector.drag(Gdx.input.getX(0), Gdx.input.getY(0));
            }
        }
        Assets.batch.setProjectionMatrix(Assets.camera.combined);
        Assets.batch.begin();
        terrainView.draw(Assets.batch);
        // Coin icon near the top-left corner, w/22 wide and 88/90 of that tall, so about 54.5 by
        // 53.3 pixels on a 1200-pixel-wide screen.
        Assets.batch.draw(coinIcon, screenWidth * 0.01f, screenHeight * 0.99f - (screenHeight/12.3076f), screenWidth / 22, (screenWidth / 22) * 88 / 90);
        // The coin balance is drawn just right of the icon.
        Assets.font.draw(Assets.batch, String.valueOf(Assets.coins), screenWidth * 0.063f, screenHeight * 0.965f);
        Assets.font.draw(Assets.batch, "SELECT A TEAM", screenWidth * 0.38f, screenHeight * 0.925f);

        // Item 0 has no lock check, so the first team is always drawn plain.
        Assets.batch.draw(teamIcon1, itemSelector.getItem(0).getScaledX(), itemSelector.getItem(0).getScaledY(),
                itemSelector.getItem(0).getScaledWidth(), itemSelector.getItem(0).getScaledHeight());

        Assets.batch.draw(teamIcon2, itemSelector.getItem(1).getScaledX(), itemSelector.getItem(1).getScaledY(),
                itemSelector.getItem(1).getScaledWidth(), itemSelector.getItem(1).getScaledHeight());
        // A locked item gets its price and the darkened overlay, while an unlocked item shows only
        // the bare icon.
        if(!itemSelector.getItem(1).isUnlocked()) {

            // The label grows with the item's zoom: a zoom of 0.3 gives 1.1 times the base scale.
            // The scale is restored right afterwards so the next text is unaffected.
            Assets.font.setScale(fontScale * (1+(itemSelector.getItem(1).getZoom() / 3.0f)));
            // Placed a thirteenth of the item width from its left edge and thirteen fourteenths of
            // its height up, near the icon's top-left corner.
            Assets.font.draw(Assets.batch, "50", itemSelector.getItem(1).getScaledX() + itemSelector.getItem(1).getScaledWidth() * 1.0f / 13,
                    itemSelector.getItem(1).getScaledY() + itemSelector.getItem(1).getScaledHeight() * 13.0f / 14);
            Assets.font.setScale(fontScale);
            // Drawn after the label, so the overlay darkens the price text as well as the icon.
            Assets.batch.draw(darkenedOverlay, itemSelector.getItem(1).getScaledX(), itemSelector.getItem(1).getScaledY(),
                    itemSelector.getItem(1).getScaledWidth(), itemSelector.getItem(1).getScaledHeight());
        }

        Assets.batch.draw(teamIcon3, itemSelector.getItem(2).getScaledX(), itemSelector.getItem(2).getScaledY(),
                itemSelector.getItem(2).getScaledWidth(), itemSelector.getItem(2).getScaledHeight());

        if(!itemSelector.getItem(2).isUnlocked()) {

            Assets.font.setScale(fontScale * (1+(itemSelector.getItem(2).getZoom() / 3.0f)));
            Assets.font.draw(Assets.batch, "150", itemSelector.getItem(2).getScaledX() + itemSelector.getItem(2).getScaledWidth() * 1.0f / 13,
                    itemSelector.getItem(2).getScaledY() + itemSelector.getItem(2).getScaledHeight() * 13.0f / 14);
            Assets.font.setScale(fontScale);
            Assets.batch.draw(darkenedOverlay, itemSelector.getItem(2).getScaledX(), itemSelector.getItem(2).getScaledY(),
                    itemSelector.getItem(2).getScaledWidth(), itemSelector.getItem(2).getScaledHeight());
        }

        Assets.batch.draw(teamIcon4, itemSelector.getItem(3).getScaledX(), itemSelector.getItem(3).getScaledY(),
                itemSelector.getItem(3).getScaledWidth(), itemSelector.getItem(3).getScaledHeight());

        if(!itemSelector.getItem(3).isUnlocked()) {

            Assets.font.setScale(fontScale * (1+(itemSelector.getItem(3).getZoom() / 3.0f)));
            Assets.font.draw(Assets.batch, "300", itemSelector.getItem(3).getScaledX() + itemSelector.getItem(3).getScaledWidth() * 1.0f / 13,
                    itemSelector.getItem(3).getScaledY() + itemSelector.getItem(3).getScaledHeight() * 13.0f / 14);
            Assets.font.setScale(fontScale);
            Assets.batch.draw(darkenedOverlay, itemSelector.getItem(3).getScaledX(), itemSelector.getItem(3).getScaledY(),
                    itemSelector.getItem(3).getScaledWidth(), itemSelector.getItem(3).getScaledHeight());
        }

        Assets.batch.draw(teamIcon5, itemSelector.getItem(4).getScaledX(), itemSelector.getItem(4).getScaledY(),
                itemSelector.getItem(4).getScaledWidth(), itemSelector.getItem(4).getScaledHeight());

        if(!itemSelector.getItem(4).isUnlocked()) {

            Assets.font.setScale(fontScale * (1+(itemSelector.getItem(4).getZoom() / 3.0f)));
            Assets.font.draw(Assets.batch, "500", itemSelector.getItem(4).getScaledX() + itemSelector.getItem(4).getScaledWidth() * 1.0f / 13,
                    itemSelector.getItem(4).getScaledY() + itemSelector.getItem(4).getScaledHeight() * 13.0f / 14);
            Assets.font.setScale(fontScale);
            Assets.batch.draw(darkenedOverlay, itemSelector.getItem(4).getScaledX(), itemSelector.getItem(4).getScaledY(),
                    itemSelector.getItem(4).getScaledWidth(), itemSelector.getItem(4).getScaledHeight());
        }

        Assets.batch.draw(teamIcon6, itemSelector.getItem(5).getScaledX(), itemSelector.getItem(5).getScaledY(),
                itemSelector.getItem(5).getScaledWidth(), itemSelector.getItem(5).getScaledHeight());

        if(!itemSelector.getItem(5).isUnlocked()) {

            Assets.font.setScale(fontScale * (1+(itemSelector.getItem(5).getZoom() / 3.0f)));
            Assets.font.draw(Assets.batch, "700", itemSelector.getItem(5).getScaledX() + itemSelector.getItem(5).getScaledWidth() * 1.0f / 13,
                    itemSelector.getItem(5).getScaledY() + itemSelector.getItem(5).getScaledHeight() * 13.0f / 14);
            Assets.font.setScale(fontScale);
            Assets.batch.draw(darkenedOverlay, itemSelector.getItem(5).getScaledX(), itemSelector.getItem(5).getScaledY(),
                    itemSelector.getItem(5).getScaledWidth(), itemSelector.getItem(5).getScaledHeight());
        }
        Assets.batch.end();
    }

    public void pause() {}

    public void resume() {}

    public void dispose() {}

    /**
     * Builds the same six-sprite backdrop as the other menus, named
     * terrainmenu<number>-<column>-<row>, and sizes it to the full screen.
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
        state = ScreenState.TerrainSelect;
    }
}
