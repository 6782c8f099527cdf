/*
 * Drives a MatchScreen built from a fixed MatchConfig while its engine thread runs for real, with
 * fonts, music, sounds and services mocked so the tests can verify what was drawn or played. setUp
 * reaches the private engine thread by reflection, waits until the match runs and the left player
 * is controlled, and then renders once. Input goes in through the stage's touch and release, or
 * through a stubbed second pointer, with a wait before each render. Assertions read the engine's
 * Match fields from the test thread while the engine keeps writing them. tearDown ends the match
 * and joins the thread, so a test that starts another engine must stop that one itself.
 */
package com.cynemex.blackball.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cynemex.blackball.GdxStage;
import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.engine.AggressiveBot;
import com.cynemex.blackball.engine.GameThread;
import com.cynemex.blackball.engine.Match;
import com.cynemex.blackball.engine.MatchConfig;
import com.cynemex.blackball.engine.MovingBody;
import com.cynemex.blackball.services.AdController;
import com.cynemex.blackball.services.PlatformServices;
import com.cynemex.blackball.services.Resettable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * MatchScreen at 1280x720 with the config the field and team screens build, its engine thread
 * running for real. Engine field 579x314: ball starts at x 289.5, the player at 72.375.
 */
public class MatchScreenTest {

    /**
     * Its input is a mock: besides touch and release, the tests stub pointer 1 on it directly.
     */
    private GdxStage gdx;
    private MatchScreen screen;
    /**
     * Taken from the screen by reflection; the test never starts it.
     */
    private GameThread thread;
    /**
     * The engine's shared state: the tests read it, and at times write scores or ball fields into
     * it, while the engine thread runs.
     */
    private Match match;

    @Before
    public void setUp() throws Exception {
        gdx = new GdxStage(1280, 720);
        Assets.batch = new SpriteBatch();
        Assets.shapes = new ShapeRenderer();
        Assets.camera = new OrthographicCamera();
        // The fonts are mocks, so every label check is a verify on a draw call with its exact
        // text, and sometimes its exact position.
        Assets.font = mock(BitmapFont.class);
        Assets.boldFont = mock(BitmapFont.class);
        Assets.menuMusic = mock(Music.class);
        Assets.gameMusic = mock(Music.class);
        // Mocked so that the goal test can check the exact volume passed to play.
        Assets.bongSound = mock(Sound.class);
        Assets.whistleSound = mock(Sound.class);
        Assets.goalSound = mock(Sound.class);
        Assets.ads = mock(AdController.class);
        Assets.platform = mock(PlatformServices.class);
        Assets.resettable = mock(Resettable.class);
        // Both start on, so that the pause-menu taps in the third test must turn them off; coins
        // start at 10, the base that the results tests add to.
        Assets.musicEnabled = true;
        Assets.soundEnabled = true;
        Assets.coins = 10;
        MatchConfig config = new MatchConfig();
        // The wide-screen test repeats these values; terrain 2 comes back as Assets.terrainId once
        // the results are saved.
        config.rightBot = 3;
        config.terrain = 2;
        config.team = 4;
        // The engine is already running after this: setUp only fetches the thread and waits on its
        // state.
        screen = new MatchScreen(config);
        thread = engine(screen);
        match = thread.state;
        // Acting before the player is controlled would let early frames go unsampled or
        // unanswered; until fails the test if this takes 8 s.
        until(() -> match.running && match.leftPlayer.controlled);
        screen.render();
    }

    @After
    public void tearDown() throws Exception {
        // join waits at most 5 s and returns without an error if the thread is still alive, so a
        // stuck engine does not fail tearDown.
        match.endMatch();
        match.checkRestart();
        thread.join(5000);
        gdx.close();
    }

    private static GameThread engine(MatchScreen screen) throws Exception {
        // The field is private. Renaming it makes every test fail in setUp with
        // NoSuchFieldException.
        Field f = MatchScreen.class.getDeclaredField("gameThread");
        f.setAccessible(true);
        return (GameThread) f.get(screen);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms. Once 8 s have passed the assertTrue fails, so a condition that never
        // holds fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Renders after more than 33 ms, so the screen samples the input. */
    private void frame() throws InterruptedException {
        Thread.sleep(40);
        screen.render();
    }

    /**
     * Press and release each get their own sampled frame, so the screen sees a full tap and not
     * only a held finger.
     */
    private void tap(int x, int y) throws InterruptedException {
        gdx.touch(x, y);
        frame();
        gdx.release();
        frame();
    }

    private void drawn(BitmapFont font, String text) {
        // Any position matches, and calls add up over the whole test unless clearInvocations
        // empties them, so a label drawn in an earlier frame still passes.
        verify(font, atLeastOnce()).draw(eq(Assets.batch), eq(text), anyFloat(), anyFloat());
    }

    private static void put(MovingBody b, String field, double value) throws Exception {
        // getDeclaredField sees only fields declared on MovingBody itself, not those of a
        // superclass.
        Field f = MovingBody.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setDouble(b, value);
    }

    @Test
    public void thePlayerSteersWithTheJoystickAndRunsWhileShootIsHeld() throws Exception {
        double y = match.leftPlayer.displayY;
        gdx.touch(153, 490); // 100 px above the joystick centre (153, 590)
        // Fifteen frames of at least 40 ms each give the engine over 600 ms to turn the player.
        for (int i = 0; i < 15; i++) frame();
        assertEquals(180, match.leftPlayer.displayAngle, 10);
        // An exact match: holding the stick alone only turns the player and must not move it at
        // all.
        assertEquals(y, match.leftPlayer.displayY, 0);
        // A second finger is faked on the mocked input, while pointer 0 stays on the stick.
        when(gdx.input.isTouched(1)).thenReturn(true);
        when(gdx.input.getX(1)).thenReturn(1164); // the shoot button's centre
        when(gdx.input.getY(1)).thenReturn(644);
        for (int i = 0; i < 8; i++) frame();
        assertTrue(match.leftPlayer.displayY > y + 5);
        // 506.625 is 579 − 72.375, the left player's start mirrored; a different value shows the
        // bot has moved.
        assertTrue(match.rightPlayer.displayX != 506.625);
        // Exact positions at 1280x720: the clock label at (584, 72) and the score label at (592,
        // 36).
        verify(Assets.font, atLeastOnce()).draw(Assets.batch, "00:00", 584f, 72f);
        verify(Assets.font, atLeastOnce()).draw(Assets.batch, "0 - 0", 592f, 36f);
    }

    @Test
    public void aGoalSoundsAnimatesReplaysResetsAndSwapsTheBot() throws Exception {
        // The 100 ms wait lets the engine stop stepping before the ball's private fields are
        // overwritten from this thread.
        screen.pause();
        Thread.sleep(100);
        // One below the swap offset, so this goal reaches the offset, which the test expects to
        // swap the right player for an AggressiveBot.
        match.leftPlayer.score = match.swapScoreOffset - 1;
        put(match.ball, "x", 592); // just past the right goal line, in the goal mouth
        // The previous position is set equal to the new one, so the ball carries no movement over
        // from where it was.
        put(match.ball, "prevX", 592);
        put(match.ball, "y", 157);
        put(match.ball, "prevY", 157);
        screen.resume();
        until(() -> match.replaying);
        assertEquals(match.swapScoreOffset, match.leftPlayer.score);
        assertTrue(match.rightPlayer instanceof AggressiveBot);
        // 151 back-to-back renders run before the goal sound, the banner and the cleared
        // goalRequested flag are checked.
        for (int i = 0; i < 151; i++) screen.render();
        long replayStart = System.currentTimeMillis();
        verify(Assets.goalSound).play(1.8f);
        assertFalse(match.goalRequested);
        drawn(Assets.boldFont, "gooaaaaal !!!");
        until(() -> !match.replaying);
        // The replay must last over 2.9 s counted from after those renders, not from the goal.
        assertTrue(System.currentTimeMillis() - replayStart > 2900);
        // After the replay the ball and the left player are back on their starting x values, exact
        // to 1e-9, and the player is controlled again.
        assertEquals(289.5, match.ball.displayX, 1e-9);
        assertEquals(72.375, match.leftPlayer.displayX, 1e-9);
        assertTrue(match.leftPlayer.controlled);
    }

    @Test
    public void pauseFreezesResumeRestartsTogglesFlipHelpShowsAndQuitStops() throws Exception {
        tap(500, 660); // help
        drawn(Assets.font, "HIDE HELP");
        // Cleared so that the check after the second tap sees only what was drawn after it.
        clearInvocations(Assets.font);
        tap(500, 660);
        drawn(Assets.font, "SHOW HELP");
        verify(Assets.font, never()).draw(any(), eq("HIDE HELP"), anyFloat(), anyFloat());

        tap(776, 674); // pause
        // The clock is read 100 ms after the pause and must not have moved after another 100 ms.
        Thread.sleep(100);
        long clock = match.elapsedMillis;
        Thread.sleep(100);
        assertEquals(clock, match.elapsedMillis);
        tap(550, 400); // music
        tap(730, 400); // sounds
        assertFalse(Assets.musicEnabled);
        assertFalse(Assets.soundEnabled);
        tap(640, 240); // resume
        Thread.sleep(100);
        assertFalse(match.paused);
        assertTrue(match.elapsedMillis > clock);

        // back() pauses the match at once, with no frame needed, which puts the quit button on
        // screen.
        screen.back();
        assertTrue(match.paused);
        tap(640, 310); // quit
        assertTrue(match.gameOver);
        drawn(Assets.boldFont, "STOPPED");
    }

    @Test
    public void atThreeTheResultsShowAndATouchSavesTheirCoins() throws Exception {
        match.leftPlayer.score = 7;
        match.rightPlayer.score = 3;
        until(() -> match.gameOver);
        // The engine thread ends on its own once the game is over; the next frame then shows the
        // results.
        thread.join(1000);
        frame();
        // swapScoreOffset is 2 or 3, and the expected breakdown changes with it: the total added
        // to coins is 24 when it is 2 and 22 when it is 3.
        boolean two = match.swapScoreOffset == 2;
        drawn(Assets.boldFont, "YOU WIN !!!");
        drawn(Assets.font, "7 - 3");
        drawn(Assets.font, match.timeLabel);
        drawn(Assets.font, two ? "2" : "3");
        drawn(Assets.font, two ? "5" : "4");
        drawn(Assets.font, two ? "20" : "16");
        drawn(Assets.font, two ? "24" : "22");
        // One touch leaves the results: it returns to terrain selection, adds the total to the 10
        // starting coins and writes save.bin.
        gdx.touch(640, 360);
        frame();
        assertEquals(ScreenState.TerrainSelect, screen.getState());
        assertEquals(10 + (two ? 24 : 22), Assets.coins);
        assertEquals(2, Assets.terrainId);
        assertTrue(new File(gdx.saveDir, "save.bin").exists());
    }

    @Test
    public void aFingerLeftDownCannotLeaveTheResultsButBackLeavesOnceArmed() throws Exception {
        match.leftPlayer.score = 1;
        match.rightPlayer.score = 3;
        until(() -> match.gameOver);
        // The finger stays down from the end of the match onward, so the results screen never sees
        // a fresh touch.
        gdx.touch(640, 360);
        frame();
        drawn(Assets.boldFont, "YOU LOSE !");
        drawn(Assets.font, "0");
        // Pressing back while that finger is down does not leave; the 3-3 frame that follows shows
        // that the results are rebuilt each frame from the live scores.
        screen.back();
        match.leftPlayer.score = 3;
        frame();
        drawn(Assets.boldFont, "IT'S A TIE !");
        assertEquals(ScreenState.Partie, screen.getState());
        match.leftPlayer.score = 1;
        // After the release back() does leave, and coins go from 10 to 12.
        gdx.release();
        frame();
        screen.back();
        assertEquals(ScreenState.TerrainSelect, screen.getState());
        assertEquals(12, Assets.coins);
    }

    @Test
    public void aDisplayWiderThan2981PixelsGetsTheSameEngineField() throws Exception {
        // Gdx.graphics is a mock, so the new size applies only to screens built after this.
        when(Gdx.graphics.getWidth()).thenReturn(3200);
        when(Gdx.graphics.getHeight()).thenReturn(1800);
        MatchConfig config = new MatchConfig();
        config.rightBot = 3;
        config.terrain = 2;
        config.team = 4;
        GameThread wide = engine(new MatchScreen(config));
        until(() -> wide.state.running);
        // 720316 * 3200 / 2560 / 1552 gives a field 580 wide, so the ball starts at 290.
        assertEquals(290, wide.state.ball.displayX, 0);
        // tearDown stops only the setUp match, so this second engine is ended and joined here.
        wide.state.endMatch();
        wide.state.checkRestart();
        wide.join(5000);
    }
}
