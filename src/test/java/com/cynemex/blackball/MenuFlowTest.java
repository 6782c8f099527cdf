/*
 * Drives BlackballGame through its menus with mocked platform, navigator, ad and reset services,
 * and checks the text each frame draws and the calls that reach the services. Each test builds a
 * fresh GdxStage, intercepts OrthographicCamera construction and resets the shared Assets statics.
 * It then calls load, which must come before frame or tap because it creates the font they spy on.
 * frame clears the font's recorded calls before rendering, so shows sees only the latest frame.
 * Tests that reach the team choice intercept MatchScreen and capture the MatchConfig it is built
 * with.
 */
package com.cynemex.blackball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.cynemex.blackball.engine.MatchConfig;
import com.cynemex.blackball.match.Assets;
import com.cynemex.blackball.match.MatchScreen;
import com.cynemex.blackball.services.AdController;
import com.cynemex.blackball.services.Navigator;
import com.cynemex.blackball.services.PlatformServices;
import com.cynemex.blackball.services.Resettable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;

import java.io.File;
import java.io.IOException;

/**
 * The menu screens, driven as libGDX drives BlackballGame: create, frames, the loading runnable
 * and the back key. Touches are at 1280x720, y from the top. What a screen shows is read from the
 * text it draws with Assets.font (a spy of the real font).
 */
public class MenuFlowTest {

    private GdxStage gdx;
    private MockedConstruction<OrthographicCamera> cameras; // its update() calls a native
    private final PlatformServices platform = mock(PlatformServices.class);
    private final Navigator navigator = mock(Navigator.class);
    private final AdController ads = mock(AdController.class);
    private final Resettable resettable = mock(Resettable.class);
    private BlackballGame game;
    private MatchConfig built;

    @Before
    public void setUp() throws IOException {
        gdx = new GdxStage(1280, 720);
        cameras = mockConstruction(OrthographicCamera.class);
        // Assets is static and outlives each test, so every value the menus read is set here
        // rather than left over from an earlier test.
        Assets.leaderboardReplies = 7;
        Assets.musicEnabled = true;
        Assets.terrainAtlas = Assets.gameAtlas = Assets.fieldAtlas = null;
        game = new BlackballGame(platform, navigator, ads, resettable);
    }

    @After
    public void tearDown() {
        cameras.close();
        gdx.close();
    }

    /** Create, the loading frame and the loading runnable: the title screen is next. */
    private void load() {
        game.create();
        game.resize(1280, 720);
        game.render();
        // Runs the loading runnable the first render posted; without this step the title screen
        // never appears.
        gdx.runPosted();
        // The spy wraps the font object present after the runnable ran, so it has to be taken
        // here, before any frame the test checks.
        Assets.font = spy(Assets.font);
    }

    private void frame() {
        // Forgetting earlier calls makes shows answer for this frame alone.
        clearInvocations(Assets.font);
        game.render();
    }

    /** A finger down for one frame, up for the next, and one frame more for a switch to show. */
    private void tap(int x, int y) {
        gdx.touch(x, y);
        frame();
        gdx.release();
        frame();
        frame();
    }

    private static boolean shows(String text) {
        // Scans the spy's recorded calls for a draw whose second argument, the text, equals the
        // string; other font methods are ignored.
        return mockingDetails(Assets.font).getInvocations().stream().anyMatch(
                i -> i.getMethod().getName().equals("draw") && text.equals(i.getArgument(1).toString()));
    }

    /** The match screen and its engine thread stand aside; what it is built with is kept. */
    private MockedConstruction<MatchScreen> matchScreens() {
        // Intercepts MatchScreen so no real match starts. Each mock reports the Partie state, and
        // its first constructor argument is kept in built so the test can check it after the try
        // block closes.
        return mockConstruction(MatchScreen.class, (m, c) -> {
            when(m.getState()).thenReturn(ScreenState.Partie);
            built = (MatchConfig) c.arguments().get(0);
        });
    }

    /** Title, a tap anywhere, then field select. */
    private void toFieldSelect() {
        load();
        // A frame with the finger up lets the title see a release before the tap, which it needs
        // before it accepts a touch.
        frame();
        tap(640, 360);
    }

    @Test
    public void loadsThenShowsTheTitle() {
        game.create();
        game.resize(1280, 720);
        // Spied before the first render, which draws the loading text with boldFont.
        Assets.boldFont = spy(Assets.boldFont);
        game.render();
        verify(Assets.boldFont).draw(Assets.batch, "LOADING ...", 64, 120);
        // The first render posts exactly one runnable, the loading work, and nothing has run it
        // yet.
        assertEquals(1, gdx.posted.size());
        // Before the cutoff, back does nothing while no screen exists.
        game.keyDown(Input.Keys.BACK);
        verifyNoInteractions(resettable, navigator);

        gdx.runPosted();
        Assets.font = spy(Assets.font);
        frame();
        assertTrue(shows("TOUCH ANYWHERE TO CONTINUE"));
        // The loading work writes save.bin through Gdx.files.local, which here is GdxStage's
        // temporary saveDir.
        assertTrue(new File(gdx.saveDir, "save.bin").exists());
    }

    /** The fonts at the code's scales: the longest lines fit, and the text can be read. */
    @Test
    public void fontsAreReadableAndTheLongestLinesFit() throws IOException {
        load();
        assertTrue(102 + Assets.font.getBounds("Support future development of this app by earning Karma.").width < 1280);
        assertTrue(250 + Assets.font.getBounds("Goals against bot 1 :").width < 704);
        assertTrue(Assets.titleFont.getLineHeight() >= 20);
        // tearDown closes the first stage's interceptions before a 1920x1080 stage is built, so
        // load runs again against the larger screen.
        tearDown();
        gdx = new GdxStage(1920, 1080);
        cameras = mockConstruction(OrthographicCamera.class);
        game = new BlackballGame(platform, navigator, ads, resettable);
        load();
        assertEquals(2, Assets.boldFont.getLineHeight() / Assets.font.getLineHeight(), 0.05);
    }

    @Test
    public void titleGoesOnAfterATouchThatFollowsARelease_andBackLeaves() {
        load();
        gdx.touch(640, 360); // held from before the title: ignored
        frame();
        frame();
        assertTrue(shows("TOUCH ANYWHERE TO CONTINUE"));
        // A frame with the finger up arms the title; only the tap after it moves on.
        gdx.release();
        frame();
        tap(640, 360);
        assertTrue(shows("SELECT A FIELD"));

        // Back from field select returns to the title without touching the services. A second back
        // at the title resets and quits.
        game.keyDown(Input.Keys.BACK);
        frame();
        assertTrue(shows("TOUCH ANYWHERE TO CONTINUE"));
        verifyNoInteractions(resettable, navigator);
        game.keyDown(Input.Keys.BACK);
        verify(resettable).reset();
        verify(navigator).quit();
    }

    @Test
    public void fieldSelectButtonsReachTheServices_lockedFieldDoesNothing_backGoesToTitle() {
        toFieldSelect();
        tap(450, 180); // badge of field 1, centred
        verify(platform).showLeaderboard("Map1");
        tap(1000, 360); // field 2, price 100, with 0 coins
        // The buttons along the bottom row at y 630 reach sign-in, the Coins leaderboard and
        // achievements in turn.
        tap(100, 630);
        verify(platform).signIn();
        tap(200, 630);
        verify(platform).showLeaderboard("Coins");
        tap(350, 630);
        verify(platform).showAchievements();
        // Exactly two leaderboard calls, Map1 and Coins, show that the locked field's tap reached
        // no service.
        verify(platform, times(2)).showLeaderboard(anyString());
        assertTrue(shows("SELECT A FIELD"));

        game.keyDown(Input.Keys.BACK);
        frame();
        assertTrue(shows("TOUCH ANYWHERE TO CONTINUE"));
    }

    @Test
    public void fieldSelectDragsSnapsAndATapBuildsTheMatchConfig() {
        try (MockedConstruction<MatchScreen> matches = matchScreens()) {
            toFieldSelect();
            Assets.coins = 100; // the title's load read the save
            gdx.touch(1000, 60); // above the fields, so the release is no tap
            frame();
            gdx.touch(700, 60); // 300 px left: field 2 is nearest the centre
            frame();
            gdx.release();
            for (int i = 0; i < 10; i++) frame(); // snaps 20 px a frame
            tap(420, 400); // on field 2 once snapped, on field 1 if not
            assertTrue(shows("SELECT A TEAM"));
            tap(640, 360); // team 1
            // One construction means the team tap started exactly one match.
            assertEquals(1, matches.constructed().size());
        }
        assertEquals(0, built.leftBot);
        assertEquals(3, built.rightBot);
        assertEquals(0, built.extraMinutes);
        assertEquals(2, built.terrain);
    }

    @Test
    public void teamSelectStartsTheMatchWithTheTappedTeam_backGoesToFieldSelect() {
        try (MockedConstruction<MatchScreen> matches = matchScreens()) {
            toFieldSelect();
            Assets.coins = 50; // team 2's price
            tap(640, 400); // field 1
            assertTrue(shows("SELECT A TEAM"));
            // Back from team select returns to field select, so the field has to be tapped again.
            game.keyDown(Input.Keys.BACK);
            frame();
            assertTrue(shows("SELECT A FIELD"));

            tap(640, 400);
            tap(1000, 360); // team 2
            assertEquals(1, matches.constructed().size());
        }
        // Team 2 is chosen with exactly its price in coins, so a count equal to the price unlocks
        // it.
        assertEquals(2, built.team);
        assertEquals(1, built.terrain);
    }

    @Test
    public void karmaShowsCountAndTier_contentOncePerTouch_noThanksAndBackReturn() {
        toFieldSelect();
        // The Karma screen reads this value for both its count and its tier text; 10 gives the
        // tier checked below.
        Assets.karma = 10;
        tap(1050, 630); // new content
        // Opening the Karma screen connects Tapjoy through the ad controller.
        verify(ads).connectTapjoy();
        assertTrue(shows("10 Karma"));
        assertTrue(shows("\"Semi-professionnal player\""));

        gdx.touch(600, 480); // "Get me some Karma", held two frames
        frame();
        frame();
        // Held over two frames, the button fires once: content is requested once per touch, not
        // once per frame.
        verify(ads).showKarmaContent();
        gdx.release();
        frame();
        gdx.touch(600, 480);
        frame();
        // A new touch after a release fires again, bringing the count to two.
        verify(ads, times(2)).showKarmaContent();
        gdx.release();
        frame();

        tap(500, 650); // "No, thanks"
        assertTrue(shows("SELECT A FIELD"));
        tap(1050, 630);
        // Reopened, the Karma screen no longer draws the field title, and back then returns to it.
        assertFalse(shows("SELECT A FIELD"));
        game.keyDown(Input.Keys.BACK);
        frame();
        assertTrue(shows("SELECT A FIELD"));
        // None of these taps reached a leaderboard, so the Karma screen's buttons never trigger
        // field select's.
        verify(platform, never()).showLeaderboard(anyString());
    }
}
