/*
 * Runs the libGDX application: it fills the static Assets holder with the platform services, a
 * camera, a sprite batch and a bold font sized for the screen, then drives a small state machine
 * keyed by ScreenState. While in Starting, render draws a LOADING line and queues the rest of the
 * loading (save, fonts, music, atlases) with postRunnable; at its end the state becomes
 * MenuPrincipal with a TitleScreen. After that, each frame checks whether the active screen
 * reports a different state, disposes it, builds the screen for the new state, then renders.
 * Resize, pause, resume and dispose reach the screen only once Starting is over, because screen is
 * null until then.
 */
package com.cynemex.blackball;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cynemex.blackball.save.SaveManager;
import com.cynemex.blackball.services.AdController;
import com.cynemex.blackball.services.Navigator;
import com.cynemex.blackball.services.PlatformServices;
import com.cynemex.blackball.services.Resettable;
import com.cynemex.blackball.match.Assets;
import com.cynemex.blackball.match.KarmaScreen;
import com.cynemex.blackball.match.MatchScreen;
import com.cynemex.blackball.match.Screen;
import com.cynemex.blackball.match.TeamSelectScreen;
import com.cynemex.blackball.match.TerrainSelectScreen;
import com.cynemex.blackball.match.TitleScreen;

import java.util.Date;

public class BlackballGame extends ApplicationAdapter implements InputProcessor
{
    /**
     * Active screen; null for the whole Starting phase, which is why pause, resume, keyDown and
     * dispose test it or the state before using it.
     */
    private Screen screen = null;
    /**
     * Game-side state; when the screen's getState() differs from it, render swaps screens and
     * copies the new value here.
     */
    private ScreenState state;

    /**
     * Pages of the large-screen bold font; they stay null on screens 1280 pixels wide or less,
     * hence the null checks in dispose.
     */
    private Texture fontTexture1971 = null;
    private Texture fontTexture1972 = null;
    private Texture fontTexture1973 = null;
    /**
     * One-page font texture: made in create on smaller screens, or later by the loading runnable,
     * and shared by Assets.font and Assets.titleFont.
     */
    private Texture fontTexture99 = null;

    /**
     * Stores the four services in static Assets fields before libGDX calls create, so any screen
     * can reach them; building a second game would overwrite them.
     */
    public BlackballGame(PlatformServices gameService, Navigator utilities, AdController tapjoyServices, Resettable leadboltServices)
    {
        Assets.platform = gameService;
        Assets.navigator = utilities;
        Assets.ads = tapjoyServices;
        Assets.resettable = leadboltServices;
    }

    /// <summary>Créer le jeu.</summary>
    @Override
    public void create()
    {
        // Starting keeps resize, pause, resume and dispose away from screen, which does not exist
        // yet.
        state = ScreenState.Starting;

        Assets.batch = new SpriteBatch();

        Assets.camera = new OrthographicCamera();
        // The camera spans the window in pixels with y pointing up (false), so the text positions
        // in render are in pixels.
        Assets.camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Widths above 1280 get the three-page font drawn for a 2560-wide reference; for example,
        // width 1920 gives a scale of 1920/2560 = 0.75.
        if (Gdx.graphics.getWidth() > 1280)
        {
            fontTexture1971 = new Texture("fonts/PrintBold1971.png");
            fontTexture1971.setFilter(TextureFilter.Linear,TextureFilter.Linear);
            fontTexture1972 = new Texture("fonts/PrintBold1972.png");
            fontTexture1972.setFilter(TextureFilter.Linear,TextureFilter.Linear);
            fontTexture1973 = new Texture("fonts/PrintBold1973.png");
            fontTexture1973.setFilter(TextureFilter.Linear,TextureFilter.Linear);
            TextureRegion[] regions = new TextureRegion[]{new TextureRegion(fontTexture1971),new TextureRegion(fontTexture1972),new TextureRegion(fontTexture1973)};
            // BitmapFont picks regions by page index, so this array must list the textures in the
            // page order of the .fnt file.
            Assets.boldFont = new BitmapFont(new BitmapFontData(Gdx.files.internal("fonts/PrintBold197.fnt"),false), regions, true);
            Assets.boldFont.setScale(Gdx.graphics.getWidth()/2560.0f);
        }
        else
        {
            // Otherwise the one-page font uses a 1280 reference: width 720 gives a scale of
            // 720/1280 = 0.5625, and width 1280 gives 1.0.
            fontTexture99 = new Texture("fonts/PrintBold99.png");
            fontTexture99.setFilter(TextureFilter.Linear,TextureFilter.Linear);
            TextureRegion[] regions = new TextureRegion[]{new TextureRegion(fontTexture99)};
            Assets.boldFont = new BitmapFont(new BitmapFontData(Gdx.files.internal("fonts/PrintBold99.fnt"),false), regions, true);
            Assets.boldFont.setScale(Gdx.graphics.getWidth()/1280.0f);
        }

        Gdx.input.setInputProcessor(this);
        // The back key is caught so Android does not close the app on its own; keyDown handles it
        // instead.
        Gdx.input.setCatchBackKey(true);
    }

    /// <summary>Redimenssionner la vue.</summary>
    /// <param name="width">La largeur de la vue.</param>
    /// <param name="height">La hauteur de la vue.</param>
    @Override
    public void resize(int width, int height)
    {
        if (state == ScreenState.Starting) //On change la largeur et la hauteur du viewport
        {
            Assets.camera.setToOrtho(false, width, height);
        }
        else
        {
            // After Starting the screen handles the new size itself, and the camera is not reset
            // here.
            screen.resize(width, height);
        }
    }

    /// <summary>Gérer le cycle de vie de l'écran actif.</summary>
    @Override
    public void render()
    {
        if (state == ScreenState.Starting)
        {
            // Loading goes on only before this fixed cutoff timestamp; after it, the game stays in
            // Starting and shows UPDATE REQUIRED on every frame.
            if (new Date().getTime() < 9446249601000L) // date de péremption
            {
                Assets.batch.setProjectionMatrix(Assets.camera.combined);
                Assets.batch.begin();
                Gdx.gl.glClearColor(0, 0, 0, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                // The text sits at 1/20 of the width and 1/6 of the height from the bottom, using
                // integer division; 1280x720 puts it at (64, 120).
                Assets.boldFont.draw(Assets.batch, "LOADING ...", Gdx.graphics.getWidth() / 20, Gdx.graphics.getHeight() / 6);
                Assets.batch.end();
                
                // The heavy loading is posted to run later on the rendering thread, so this frame,
                // with LOADING drawn, finishes first.
                Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
				        // loadSave runs before anything else in the runnable, and so ahead of the
				        // switch on Assets.terrainId below.
				        SaveManager.loadSave();
				        
				        Assets.shapes = new ShapeRenderer();
				
				        // On large screens create left fontTexture99 null, so it is loaded here;
				        // on small screens the texture made in create is reused instead of being
				        // loaded twice.
				        if (fontTexture99 == null)
				        	fontTexture99 = new Texture("fonts/PrintBold99.png");
				        TextureRegion[] regions = new TextureRegion[]{new TextureRegion(fontTexture99)};
				
				        Assets.font = new BitmapFont(new BitmapFontData(Gdx.files.internal("fonts/PrintBold99.fnt"),false), regions, true);
				        // Both fonts share the same page region; at width 1280, font is scaled 0.5
				        // and titleFont 0.25, and at 1920 they are 0.75 and 0.375.
				        Assets.font.setScale(Gdx.graphics.getWidth()/1280.0f/2.0f);
				        
				        Assets.titleFont = new BitmapFont(new BitmapFontData(Gdx.files.internal("fonts/PrintBold99.fnt"),false), regions, true);
				        Assets.titleFont.setScale(Gdx.graphics.getWidth()/1280.0f/4.0f);
				
				        Assets.menuMusic = Gdx.audio.newMusic(Gdx.files.internal("music/sportsmusic.mp3"));
				        Assets.gameMusic = Gdx.audio.newMusic(Gdx.files.internal("music/crowd.mp3"));
				        Assets.bongSound = Gdx.audio.newSound(Gdx.files.internal("music/bong.mp3"));
				        Assets.whistleSound = Gdx.audio.newSound(Gdx.files.internal("music/whistle.mp3"));
				        Assets.goalSound = Gdx.audio.newSound(Gdx.files.internal("music/goal.mp3"));
				        
				        Assets.uiAtlas = new TextureAtlas(Gdx.files.internal("images/menu/menu.pack"));
						// Linear filtering on each atlas page smooths sprites when they are
						// scaled, as it does for the font textures.
						for (Texture t : Assets.uiAtlas.getTextures()) t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

						// A terrainId from 1 to 6 picks the matching terrainmenu pack; any other
						// value, such as 0, falls back to pack 1.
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
							Assets.terrainAtlas = new TextureAtlas(Gdx.files.internal("images/terrainmenu1/terrainmenu1.pack"));
							break;
						}
						for (Texture t : Assets.terrainAtlas.getTextures()) t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				        
				        // Both fields are set inside the runnable on the rendering thread, so the
				        // next render goes straight to the else branch with a non-null
				        // TitleScreen.
				        state = ScreenState.MenuPrincipal;
				        screen = new TitleScreen();
					}
				});
            }
            else
            {
                // Past the cutoff, the music stop and Assets.resettable.reset() run on every
                // frame, and UPDATE REQUIRED is drawn in place of LOADING.
                if (Assets.menuMusic.isPlaying()) Assets.menuMusic.stop();
                Assets.resettable.reset();
                
                Assets.batch.setProjectionMatrix(Assets.camera.combined);
                Assets.batch.begin();
                Gdx.gl.glClearColor(0, 0, 0, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                Assets.boldFont.draw(Assets.batch, "UPDATE REQUIRED", Gdx.graphics.getWidth() / 20, Gdx.graphics.getHeight() / 6);
                Assets.batch.end();
            }
        }
        else
        {
            //Si l'état de l'écran est différent de l'état du jeu (ScreenState)
            if (screen.getState() != state && Assets.leaderboardReplies >= 7)
            {
                // A switch also waits until Assets.leaderboardReplies is at least 7; until then
                // the old screen keeps rendering. The old screen is disposed before its getState()
                // and getGameConfig() are read, so its dispose must leave them usable.
                screen.dispose();

                switch (screen.getState())
                {
                    case MenuPrincipal:
                        screen = new TitleScreen();
                    break;

                    case TerrainSelect:
                        // Match atlases are freed and nulled on the way back to terrain selection,
                        // so dispose() skips them later instead of freeing them twice.
                        if (Assets.gameAtlas != null) { Assets.gameAtlas.dispose(); Assets.gameAtlas = null; }
                        if (Assets.fieldAtlas != null) { Assets.fieldAtlas.dispose(); Assets.fieldAtlas = null; }

                        screen = new TerrainSelectScreen();
                    break;

                    case JoueurSelect:
                        // The game config is carried from the old screen into the next one.
                        screen = new TeamSelectScreen(screen.getGameConfig());
                    break;

                    case Partie:
                        // The terrain atlas is freed before a match starts, and nulling it keeps
                        // dispose() from freeing it again.
                        if (Assets.terrainAtlas != null) { Assets.terrainAtlas.dispose(); Assets.terrainAtlas = null; }
                        
                        screen = new MatchScreen(screen.getGameConfig());
                    break;
                    
                    case Tapjoy:
                    	screen = new KarmaScreen();
                    break;
                    case Loading:
                        break;
                    default:
                        break;
                }
                
                // Copying the new screen's state here stops the switch from firing again on the
                // next frame.
                state = screen.getState();
            }
            
            screen.render();
        }
    }
    
    @Override
    public void pause()
    {
        // There is no screen while Starting, so the pause is dropped.
        if (screen != null && state != ScreenState.Starting)
        {
            screen.pause();
        }
    }

    @Override
    public void resume()
    {    	
    	// This runs on every resume, even during Starting. Sign-in starts only when Assets.rank
    	// is non-zero.
    	Assets.ads.refreshKarma();
    	if (Assets.rank != 0) Assets.platform.signIn();

        if (screen != null && state != ScreenState.Starting)
        {
            screen.resume();
        }
    }

    /// <summary>Détruire les ressources.</summary>
    @Override
    public void dispose()
    {
        // The screen and atlases exist only after Starting; the batch, fonts, textures and sounds
        // below are each freed behind a null check, whatever the state.
        if (state != ScreenState.Starting)
        {
            screen.dispose();

            if (Assets.uiAtlas != null) Assets.uiAtlas.dispose();
            if (Assets.terrainAtlas != null) Assets.terrainAtlas.dispose();
            if (Assets.gameAtlas != null) Assets.gameAtlas.dispose();
            if (Assets.fieldAtlas != null) Assets.fieldAtlas.dispose();
        }

        if (Assets.batch != null) Assets.batch.dispose();
        if (Assets.font != null) Assets.font.dispose();
        if (Assets.boldFont != null) Assets.boldFont.dispose();

        if (fontTexture1971 != null) fontTexture1971.dispose();
        if (fontTexture1972 != null) fontTexture1972.dispose();
        if (fontTexture1973 != null) fontTexture1973.dispose();
        if (fontTexture99 != null) fontTexture99.dispose();
        
        if (Assets.menuMusic != null) Assets.menuMusic.dispose();
        if (Assets.gameMusic != null) Assets.gameMusic.dispose();
        if (Assets.bongSound != null) Assets.bongSound.dispose();
        if (Assets.whistleSound != null) Assets.whistleSound.dispose();
        if (Assets.goalSound != null) Assets.goalSound.dispose();
    }

    @Override
    public boolean keyDown(int keycode)
    {
        // Before any screen exists, back does nothing until the cutoff has passed; after that it
        // stops the music, resets, and quits through the navigator.
        if (keycode == Input.Keys.BACK) // touche Android bouton retour
        {
            // Once a screen exists, the back key is handled entirely by that screen.
            if (screen != null) {
            	screen.back();
            }
            else {
	            if (new Date().getTime() > 9446249601000L) // date de péremption
	            {
	                if (Assets.menuMusic.isPlaying()) Assets.menuMusic.stop();
	                Assets.resettable.reset();
	
	                Assets.navigator.quit();
	            }
            }
        }

        // Returns false even for the back key, so the event is reported as unhandled.
        return false;
    }
    
    @Override
    public boolean keyUp(int keycode)
    {
        // The remaining handlers ignore their events and report them as unhandled.
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean scrolled(int amount)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }
}
