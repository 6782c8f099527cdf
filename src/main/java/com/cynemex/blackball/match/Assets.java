/*
 * Static holder that the screens read and write directly: platform service hooks, the shared
 * batch, shape renderer and camera, fonts, texture atlases, music, sounds, settings flags and
 * saved progress. Nothing here loads itself, so each field a screen uses must be set before that
 * screen is built.
 */
package com.cynemex.blackball.match;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cynemex.blackball.services.AdController;
import com.cynemex.blackball.services.Navigator;
import com.cynemex.blackball.services.PlatformServices;
import com.cynemex.blackball.services.Resettable;

/**
 * Class containing the game resources.
 */
public class Assets {

    public static Navigator navigator;
    public static PlatformServices platform;
    public static AdController ads;
    public static Resettable resettable;

    public static SpriteBatch batch;
    public static ShapeRenderer shapes;
    public static OrthographicCamera camera;

    /**
     * Fonts are shared, so a screen that changes a font's colour or scale sets it back before it
     * finishes drawing.
     */
    public static BitmapFont titleFont;
    public static BitmapFont font;
    public static BitmapFont boldFont;
    /**
     * Null until loaded; the screens call createSprite on the atlases in their constructors.
     */
    public static TextureAtlas uiAtlas = null;
    public static TextureAtlas terrainAtlas = null;
    public static TextureAtlas gameAtlas = null;
    public static TextureAtlas fieldAtlas = null;

    public static Music menuMusic;
    public static Music gameMusic;

    public static Sound bongSound;
    public static Sound whistleSound;
    public static Sound goalSound;

    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;

    public static int leaderboardReplies = 7;

    public static int map6Best;

    public static int rank;
    public static int terrainId;
    public static int coins;
    public static int karma;
    public static int map1Best;
    public static int map2Best;
    public static int map3Best;
    public static int map4Best;
    public static int map5Best;

}
