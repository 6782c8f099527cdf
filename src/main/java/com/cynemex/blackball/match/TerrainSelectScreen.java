/*
 * A libGDX screen where the player picks one of six fields from a sideways-scrolling carousel. The
 * constructor starts the menu music, loads the terrain atlas if none is loaded, builds the
 * backdrop and the six carousel items, and scrolls to the current terrain. Each render call reads
 * touch input, then draws. While a finger is down it drags the carousel and hit-tests the bottom
 * buttons. On release it either opens a map leaderboard or builds a MatchConfig. The owner polls
 * getState and getGameConfig to leave the screen.
 */
package com.cynemex.blackball.match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.carousel.BackdropRenderer;
import com.cynemex.blackball.carousel.CarouselItem;
import com.cynemex.blackball.carousel.ItemCarousel;
import com.cynemex.blackball.engine.MatchConfig;

public class TerrainSelectScreen implements Screen {
	/**
	 * Read once when the class loads. The end of render resets the font to this scale after
	 * zooming it for each item.
	 */
	private static final float uiScale = Assets.font.getScaleX();

    private BackdropRenderer terrainSprites;
    
    /**
     * Starts as TerrainSelect so the owner keeps this screen. Input sets it to another state when
     * the screen should change.
     */
    private ScreenState nextState;
    /**
     * Stays null until a field is chosen in render, so getGameConfig returns null before then.
     */
    private MatchConfig fieldSelection;
    /**
     * Starts false, so a touch still held from the previous screen is ignored until the finger
     * lifts once.
     */
    private boolean touchReleased;
    
    private float screenWidth, screenHeight;
    
    private TextureRegion icon1,icon2,icon3,icon4,icon5,icon6;
    
    /**
     * Holds items at array positions 0 to 5 whose own indices are 1 to 6. Render reaches them by
     * position through getItem.
     */
    ItemCarousel itemRow;
    
    //menu item sprites
    private TextureRegion darkenedSprite, gameServicesSprite, newContentSprite, coinSprite, leaderboardSprite;
    
    public TerrainSelectScreen() {
    	nextState = ScreenState.TerrainSelect;
    	fieldSelection = null;
    	
    	touchReleased = false;
    	
    	//menu Music
    	if (Assets.musicEnabled && !Assets.menuMusic.isPlaying()) {
    		// Only runs when music is on and nothing is playing. The current Music object is
    		// disposed before the field is replaced by a fresh looping track.
    		Assets.menuMusic.dispose();
    		Assets.menuMusic = Gdx.audio.newMusic(Gdx.files.internal("music/sportsmusic.mp3"));
    		Assets.menuMusic.play();
    		Assets.menuMusic.setLooping(true);
    	}
    	
    	// The atlas is shared through Assets, so it is loaded only when no earlier screen has
    	// loaded one. Terrain IDs 1 to 6 each select their own pack.
    	if (Assets.terrainAtlas == null) {
	    	switch (Assets.terrainId) {
	    	case 1:
	    		Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu1/terrainmenu1.pack"));
	    		break;
	    	case 2:
	    		Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu2/terrainmenu2.pack"));
	    		break;
	    	case 3:
	    		Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu3/terrainmenu3.pack"));
	    		break;
	    	case 4:
	    		Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu4/terrainmenu4.pack"));
	    		break;
	    	case 5:
	    		Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu5/terrainmenu5.pack"));
	    		break;
	    	case 6:
	    		Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu6/terrainmenu6.pack"));
	    		break;
	    	default:
	    		break;
	    	}
			
			//Set texture filter to linear
			for (Texture t: Assets.terrainAtlas.getTextures()) {
				// Linear filtering smooths the backdrop pieces when they are scaled to the screen
				// size.
				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
    	}
		
    	//terrain setup
    	screenWidth = Gdx.graphics.getWidth();
    	// The screen size is captured once here. All layout in the constructor and render is
    	// computed from these two values.
    	screenHeight = Gdx.graphics.getHeight();
		loadTerrain(Assets.terrainId);
    	
		//load item row sprites
		icon1 = Assets.uiAtlas.createSprite("terrainmenuicone1");
		icon2 = Assets.uiAtlas.createSprite("terrainmenuicone2");
		icon3 = Assets.uiAtlas.createSprite("terrainmenuicone3");
		icon4 = Assets.uiAtlas.createSprite("terrainmenuicone4");
		icon5 = Assets.uiAtlas.createSprite("terrainmenuicone5");
		icon6 = Assets.uiAtlas.createSprite("terrainmenuicone6");
    	
		//Carousel items
		CarouselItem[] itemList = {
			new CarouselItem(1, screenWidth/3f + (screenWidth/3f - screenWidth/4f)/2f, screenHeight/2f - screenWidth/8f, screenWidth/4f, screenWidth/4f, screenWidth/3f - screenWidth/4f, false, 0),
			new CarouselItem(2, screenWidth*2/3f + (screenWidth/3f - screenWidth/4f)/2f, screenHeight/2f - screenWidth/8f, screenWidth/4f, screenWidth/4f, screenWidth/3f - screenWidth/4f, false, 100),
			new CarouselItem(3, screenWidth*3/3f + (screenWidth/3f - screenWidth/4f)/2f, screenHeight/2f - screenWidth/8f, screenWidth/4f, screenWidth/4f, screenWidth/3f - screenWidth/4f, false, 200),
			new CarouselItem(4, screenWidth*4/3f + (screenWidth/3f - screenWidth/4f)/2f, screenHeight/2f - screenWidth/8f, screenWidth/4f, screenWidth/4f, screenWidth/3f - screenWidth/4f, false, 400),
			new CarouselItem(5, screenWidth*5/3f + (screenWidth/3f - screenWidth/4f)/2f, screenHeight/2f - screenWidth/8f, screenWidth/4f, screenWidth/4f, screenWidth/3f - screenWidth/4f, false, 600),
			new CarouselItem(6, screenWidth*6/3f + (screenWidth/3f - screenWidth/4f)/2f, screenHeight/2f - screenWidth/8f, screenWidth/4f, screenWidth/4f, screenWidth/3f - screenWidth/4f, false, 800)};
		// Each item is W/4 square and items are spaced W/3 apart, leaving a W/12 gap that is
		// passed here too. For W=1200, items are 300 wide, the gap is 100, and item 1 starts at
		// x=400+50=450. Each item starts at y = H/2 - W/8, which centres it vertically. The last
		// constructor arguments match the numbers render draws over locked items.
		itemRow = new ItemCarousel(itemList, screenWidth/3f - screenWidth/4f, screenWidth);
		// Moves the row so the terrain already chosen in Assets is shown first.
		itemRow.scrollToIndex(Assets.terrainId);

		//menu item sprites
		darkenedSprite = Assets.uiAtlas.createSprite("terrainmenudarkened");
		gameServicesSprite = Assets.uiAtlas.createSprite("googleGameServices");
		newContentSprite = Assets.uiAtlas.createSprite("newcontent");
		coinSprite = Assets.uiAtlas.createSprite("coinsSingle");
		leaderboardSprite = Assets.uiAtlas.createSprite("leaderboardwhite");
    }
    
	@Override
	public ScreenState getState() {
		// The owner polls this each frame. Any value other than TerrainSelect means leave this
		// screen.
		return nextState;
	}

	@Override
	public MatchConfig getGameConfig() {
		// Only meaningful once getState returns JoueurSelect.
		return fieldSelection;
	}
	
	@Override
	public void back() {
		// Moves to the main menu on the next poll and leaves fieldSelection unchanged.
		nextState = ScreenState.MenuPrincipal;
	}

	@Override
	public void resize(int width, int height) {
		// Resets the camera to a y-up projection for the new size. screenWidth and screenHeight
		// are not changed here.
		Assets.camera.setToOrtho(false, width, height);
	}

	@Override
	public void render() {
		//getInput
		if (Gdx.input.isTouched(0)) {
			// Input only counts after at least one frame with no touch.
			if (touchReleased) {
				itemRow.drag(Gdx.input.getX(0), Gdx.input.getY(0));
				//dynamic game services button
				int x = Gdx.input.getX(0);
				int y = Gdx.input.getY(0);
				// The game services bar is drawn at x=0.05W, W/3.2737 wide, and split into three
				// zones by fraction of its width: 0 to 0.24 signs in, 0.24 to 0.5 opens the coin
				// leaderboard, and 0.5 to 1 opens achievements.
				if (x > screenWidth*0.05f && x < screenWidth*0.05f + (screenWidth/3.2737f)*0.24) {
					// Touch y runs downward from the top, while the bar is drawn from y=0.075H
					// upward. So the bar's bottom edge in touch space is H - 0.075H. Its top edge
					// sits a bar height of (W/3.2737)*130/782 above that.
					if (y < screenHeight - screenHeight*0.075f  &&  y > screenHeight - ((screenHeight*0.075f) + (screenWidth/3.2737f)*130f/782f)) {
						//Connect button
						Assets.platform.signIn();
						// Clearing the flag stops the platform call repeating on every frame while
						// the finger stays down. A new press is needed.
						touchReleased = false;

					}
				}
				else if (x > screenWidth*0.05f + (screenWidth/3.2737f)*0.24 && x < screenWidth*0.05f + (screenWidth/3.2737f)*0.5) {
					// Uses the same vertical band as the sign-in zone.
					if (y < screenHeight - screenHeight*0.075f  &&  y > screenHeight - ((screenHeight*0.075f) + (screenWidth/3.2737f)*130f/782f)) {
						//Leaderboard button left
						Assets.platform.showLeaderboard("Coins");
						touchReleased = false;
					}
				}
				else if (x > screenWidth*0.05f + (screenWidth/3.2737f)*0.5 && x < screenWidth*0.05f + (screenWidth/3.2737f)) {
					if (y < screenHeight - screenHeight*0.075f  &&  y > screenHeight - ((screenHeight*0.075f) + (screenWidth/3.2737f)*130f/782f)) {
						//Achievements button right
						Assets.platform.showAchievements();
						touchReleased = false;
					}
				}
				
				else if (x > screenWidth*0.775f && x < screenWidth*0.775f +(screenWidth/7.8769f)) {
					// The hit box starts at x=0.775W and is W/7.8769 wide, with height
					// (W/7.8769)*130/325, measured up from 0.075H in flipped touch y. This branch
					// does not clear touchReleased.
					if (y < screenHeight - screenHeight*0.075f  &&  y > screenHeight - ((screenHeight*0.075f) + (screenWidth/7.8769f)*130f/325f)) {
						//EVENT BUTTON
						nextState = ScreenState.Tapjoy;
					}
				}
			}
		} else {
			// This branch runs on every frame with no touch. The release call below returns null
			// unless the carousel reports a selection.
			touchReleased = true;
			CarouselItem selectedItem = itemRow.release();
			if (selectedItem != null) {
				boolean leaderboardClicked = false;
				// The touch position is read from the carousel before clearTouch resets it.
				int lastX = itemRow.getTouchX();
				int lastY = itemRow.getTouchY();
				itemRow.clearTouch();
				for (CarouselItem item: itemRow.getItems()) {
					// The leaderboard badge zone is the first 0.36 of an item's width and the
					// first 1/4.5 of its height, measured from its scaled origin. Every item is
					// tested. A hit opens that map's leaderboard, named "Map" plus the item index,
					// and blocks field selection.
					if (lastX > item.getScaledX() && lastX < item.getScaledX() + item.getScaledWidth()*0.36f && lastY > item.getScaledY() && lastY < item.getScaledY() + item.getScaledHeight()/4.5f) {
						leaderboardClicked = true;
						Assets.platform.showLeaderboard("Map" + item.getIndex());
					}
				}
				// The bot values and extraMinutes are fixed here. Only the terrain comes from the
				// selection.
				if (!leaderboardClicked) {
					fieldSelection = new MatchConfig();
					fieldSelection.leftBot = 0;
					fieldSelection.rightBot = 3;
					fieldSelection.extraMinutes = 0;
					// The selected carousel index, 1 to 6, is what is stored in terrain.
					fieldSelection.terrain = selectedItem.getIndex();
					nextState = ScreenState.JoueurSelect;
				}
			}
		}
		
		// Now drawing
		Assets.batch.setProjectionMatrix(Assets.camera.combined);
		// The camera's combined matrix is applied so the batch draws in screen pixels with a
		// bottom-left origin.
		Assets.batch.begin();
		
		terrainSprites.draw(Assets.batch);
		
		// Drawn at the same place and size the touch tests above use, with width W/3.2737 and
		// height at the 130:782 ratio. The label switches on the current sign-in state.
		Assets.batch.draw(gameServicesSprite, screenWidth*0.05f, screenHeight*0.075f, screenWidth/3.2737f, (screenWidth/3.2737f)*130f/782f);
		if (!Assets.platform.isSignedIn()) Assets.titleFont.draw(Assets.batch, "LOG IN", screenWidth*0.23f, screenHeight*0.18f);
		else Assets.titleFont.draw(Assets.batch, "CONNECTED", screenWidth*0.23f, screenHeight*0.18f);
		
		// Drawn at 1.2 times W/9.4815 wide, at a 108:270 ratio.
		Assets.batch.draw(newContentSprite, screenWidth*0.775f, screenHeight*0.075f, screenWidth/9.4815f*1.2f, (screenWidth/9.4815f)*108f/270f*1.2f);
		
		//coins
		Assets.batch.draw(coinSprite, screenWidth*0.01f, screenHeight*0.99f - screenHeight/12.3076f, screenWidth/22f, (screenWidth/22f)*88f/90f);
		// The coin icon sits near the top-left, W/22 wide. The count is drawn just to its right.
		Assets.font.draw(Assets.batch, String.valueOf(Assets.coins), screenWidth*0.063f, screenHeight*0.965f);
		
		Assets.font.draw(Assets.batch, "SELECT A FIELD", screenWidth*0.38f, screenHeight*0.925f);
		
		//draw items on row
		Assets.batch.draw(icon1, itemRow.getItem(0).getScaledX(), itemRow.getItem(0).getScaledY(), itemRow.getItem(0).getScaledWidth(), itemRow.getItem(0).getScaledHeight());
		// The first item is always drawn with its badge and best score, with no unlock check. The
		// badge grows with zoom: at W=1280 it is (50)*1.1 = 55 wide at zoom 0 and about 73 at zoom
		// 1.
		Assets.batch.draw(leaderboardSprite, itemRow.getItem(0).getScaledX() + itemRow.getItem(0).getScaledWidth()*0.068f, itemRow.getItem(0).getScaledY() + itemRow.getItem(0).getScaledHeight()*0.78f, (screenWidth/25.6f)*1.1f + (screenWidth/25.6f)*1.1f/3f*itemRow.getItem(0).getZoom(), (screenHeight/16f)*1.1f + (screenHeight/16f)*1.1f/3f*itemRow.getItem(0).getZoom());
		// Font scale is set per item as uiScale*(1 + zoom/3), so a zoom of 3 doubles the text.
		Assets.font.setScale(uiScale * (1 + itemRow.getItem(0).getZoom()/3));
		Assets.font.draw(Assets.batch, String.valueOf(Assets.map1Best), itemRow.getItem(0).getScaledX() + itemRow.getItem(0).getScaledWidth()*0.25f, itemRow.getItem(0).getScaledY() + itemRow.getItem(0).getScaledHeight()*0.92f);
		
		Assets.batch.draw(icon2, itemRow.getItem(1).getScaledX(), itemRow.getItem(1).getScaledY(), itemRow.getItem(1).getScaledWidth(), itemRow.getItem(1).getScaledHeight());
		Assets.font.setScale(uiScale * (1 + itemRow.getItem(1).getZoom()/3));
		if (itemRow.getItem(1).isUnlocked()) {
			Assets.batch.draw(leaderboardSprite, itemRow.getItem(1).getScaledX() + itemRow.getItem(1).getScaledWidth()*0.068f, itemRow.getItem(1).getScaledY() + itemRow.getItem(1).getScaledHeight()*0.78f, (screenWidth/25.6f)*1.1f + (screenWidth/25.6f)*1.1f/3f*itemRow.getItem(1).getZoom(), (screenHeight/16f)*1.1f + (screenHeight/16f)*1.1f/3f*itemRow.getItem(1).getZoom());
			Assets.font.draw(Assets.batch, String.valueOf(Assets.map2Best), itemRow.getItem(1).getScaledX() + itemRow.getItem(1).getScaledWidth()*0.25f, itemRow.getItem(1).getScaledY() + itemRow.getItem(1).getScaledHeight()*0.92f);
		}
		else {
			// A locked item shows its number first. The darkened overlay is then drawn over both
			// the icon and that text.
			Assets.font.draw(Assets.batch, "100", itemRow.getItem(1).getScaledX() + itemRow.getItem(1).getScaledWidth()*1/13f, itemRow.getItem(1).getScaledY() + itemRow.getItem(1).getScaledHeight()*13f/14f);
			Assets.batch.draw(darkenedSprite, itemRow.getItem(1).getScaledX(), itemRow.getItem(1).getScaledY(), itemRow.getItem(1).getScaledWidth(), itemRow.getItem(1).getScaledHeight());
		}
		Assets.batch.draw(icon3, itemRow.getItem(2).getScaledX(), itemRow.getItem(2).getScaledY(), itemRow.getItem(2).getScaledWidth(), itemRow.getItem(2).getScaledHeight());
		Assets.font.setScale(uiScale * (1 + itemRow.getItem(2).getZoom()/3));
		if (itemRow.getItem(2).isUnlocked()) {
			Assets.batch.draw(leaderboardSprite, itemRow.getItem(2).getScaledX() + itemRow.getItem(2).getScaledWidth()*0.068f, itemRow.getItem(2).getScaledY() + itemRow.getItem(2).getScaledHeight()*0.78f, (screenWidth/25.6f)*1.1f + (screenWidth/25.6f)*1.1f/3f*itemRow.getItem(2).getZoom(), (screenHeight/16f)*1.1f + (screenHeight/16f)*1.1f/3f*itemRow.getItem(2).getZoom());
			Assets.font.draw(Assets.batch, String.valueOf(Assets.map3Best), itemRow.getItem(2).getScaledX() + itemRow.getItem(2).getScaledWidth()*0.25f, itemRow.getItem(2).getScaledY() + itemRow.getItem(2).getScaledHeight()*0.92f);
		}
		else {
			Assets.font.draw(Assets.batch, "200", itemRow.getItem(2).getScaledX() + itemRow.getItem(2).getScaledWidth()*1/13f, itemRow.getItem(2).getScaledY() + itemRow.getItem(2).getScaledHeight()*13f/14f);
			Assets.batch.draw(darkenedSprite, itemRow.getItem(2).getScaledX(), itemRow.getItem(2).getScaledY(), itemRow.getItem(2).getScaledWidth(), itemRow.getItem(2).getScaledHeight());
		}
		Assets.batch.draw(icon4, itemRow.getItem(3).getScaledX(), itemRow.getItem(3).getScaledY(), itemRow.getItem(3).getScaledWidth(), itemRow.getItem(3).getScaledHeight());
		Assets.font.setScale(uiScale * (1 + itemRow.getItem(3).getZoom()/3));
		if (itemRow.getItem(3).isUnlocked()) {
			Assets.batch.draw(leaderboardSprite, itemRow.getItem(3).getScaledX() + itemRow.getItem(3).getScaledWidth()*0.068f, itemRow.getItem(3).getScaledY() + itemRow.getItem(3).getScaledHeight()*0.78f, (screenWidth/25.6f)*1.1f + (screenWidth/25.6f)*1.1f/3f*itemRow.getItem(3).getZoom(), (screenHeight/16f)*1.1f + (screenHeight/16f)*1.1f/3f*itemRow.getItem(3).getZoom());
			Assets.font.draw(Assets.batch, String.valueOf(Assets.map4Best), itemRow.getItem(3).getScaledX() + itemRow.getItem(3).getScaledWidth()*0.25f, itemRow.getItem(3).getScaledY() + itemRow.getItem(3).getScaledHeight()*0.92f);
		}
		else {
			Assets.font.draw(Assets.batch, "400", itemRow.getItem(3).getScaledX() + itemRow.getItem(3).getScaledWidth()*1/13f, itemRow.getItem(3).getScaledY() + itemRow.getItem(3).getScaledHeight()*13f/14f);
			Assets.batch.draw(darkenedSprite, itemRow.getItem(3).getScaledX(), itemRow.getItem(3).getScaledY(), itemRow.getItem(3).getScaledWidth(), itemRow.getItem(3).getScaledHeight());
		}
		Assets.batch.draw(icon5, itemRow.getItem(4).getScaledX(), itemRow.getItem(4).getScaledY(), itemRow.getItem(4).getScaledWidth(), itemRow.getItem(4).getScaledHeight());
		Assets.font.setScale(uiScale * (1 + itemRow.getItem(4).getZoom()/3));
		if (itemRow.getItem(4).isUnlocked()) {
			Assets.batch.draw(leaderboardSprite, itemRow.getItem(4).getScaledX() + itemRow.getItem(4).getScaledWidth()*0.068f, itemRow.getItem(4).getScaledY() + itemRow.getItem(4).getScaledHeight()*0.78f, (screenWidth/25.6f)*1.1f + (screenWidth/25.6f)*1.1f/3f*itemRow.getItem(4).getZoom(), (screenHeight/16f)*1.1f + (screenHeight/16f)*1.1f/3f*itemRow.getItem(4).getZoom());
			Assets.font.draw(Assets.batch, String.valueOf(Assets.map5Best), itemRow.getItem(4).getScaledX() + itemRow.getItem(4).getScaledWidth()*0.25f, itemRow.getItem(4).getScaledY() + itemRow.getItem(4).getScaledHeight()*0.92f);
		}
		else {
			Assets.font.draw(Assets.batch, "600", itemRow.getItem(4).getScaledX() + itemRow.getItem(4).getScaledWidth()*1/13f, itemRow.getItem(4).getScaledY() + itemRow.getItem(4).getScaledHeight()*13f/14f);
			Assets.batch.draw(darkenedSprite, itemRow.getItem(4).getScaledX(), itemRow.getItem(4).getScaledY(), itemRow.getItem(4).getScaledWidth(), itemRow.getItem(4).getScaledHeight());
		}
		Assets.batch.draw(icon6, itemRow.getItem(5).getScaledX(), itemRow.getItem(5).getScaledY(), itemRow.getItem(5).getScaledWidth(), itemRow.getItem(5).getScaledHeight());
		Assets.font.setScale(uiScale * (1 + itemRow.getItem(5).getZoom()/3));
		if (itemRow.getItem(5).isUnlocked()) {
			Assets.batch.draw(leaderboardSprite, itemRow.getItem(5).getScaledX() + itemRow.getItem(5).getScaledWidth()*0.068f, itemRow.getItem(5).getScaledY() + itemRow.getItem(5).getScaledHeight()*0.78f, (screenWidth/25.6f)*1.1f + (screenWidth/25.6f)*1.1f/3f*itemRow.getItem(5).getZoom(), (screenHeight/16f)*1.1f + (screenHeight/16f)*1.1f/3f*itemRow.getItem(5).getZoom());
			Assets.font.draw(Assets.batch, String.valueOf(Assets.map6Best), itemRow.getItem(5).getScaledX() + itemRow.getItem(5).getScaledWidth()*0.25f, itemRow.getItem(5).getScaledY() + itemRow.getItem(5).getScaledHeight()*0.92f);
		}
		else {
			Assets.font.draw(Assets.batch, "800", itemRow.getItem(5).getScaledX() + itemRow.getItem(5).getScaledWidth()*1/13f, itemRow.getItem(5).getScaledY() + itemRow.getItem(5).getScaledHeight()*13f/14f);
			Assets.batch.draw(darkenedSprite, itemRow.getItem(5).getScaledX(), itemRow.getItem(5).getScaledY(), itemRow.getItem(5).getScaledWidth(), itemRow.getItem(5).getScaledHeight());
		}
		// Restores the base font scale so later drawing with the shared font is not left at the
		// last item's zoom.
		Assets.font.setScale(uiScale);	
		Assets.batch.end();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}
	
	private void loadTerrain(int number) {
		// The backdrop comes in six atlas pieces named by column 0 to 2 and row 0 to 1. They are
		// listed row 0 first, then row 1.
		Sprite[] terrainSplitSprites = { 
   				Assets.terrainAtlas.createSprite("terrainmenu" + number + "-0-0"), 
   				Assets.terrainAtlas.createSprite("terrainmenu" + number + "-1-0"), 
   				Assets.terrainAtlas.createSprite("terrainmenu" + number + "-2-0"),
				Assets.terrainAtlas.createSprite("terrainmenu" + number + "-0-1"), 
				Assets.terrainAtlas.createSprite("terrainmenu" + number + "-1-1"), 
				Assets.terrainAtlas.createSprite("terrainmenu" + number + "-2-1") };
		// The renderer receives the pieces and is sized to cover the whole screen.
		terrainSprites = new BackdropRenderer(terrainSplitSprites);
		terrainSprites.setSize(screenWidth, screenHeight);
	}

}
