/*
 * Checks SaveManager against the real save.bin in the stage's save folder, with PlatformServices
 * mocked to observe achievements, leaderboard scores and sign-in. setUp zeroes the Assets fields
 * that a save fills in, so each test starts from defaults no matter what an earlier test loaded.
 * saveProgress returns whether it accepted the result, and a refused result leaves no file and
 * makes no platform calls. The tests check the encoded file directly, or reload it, either through
 * loadSave or through the game's own start-up.
 */
package com.cynemex.blackball.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.cynemex.blackball.BlackballGame;
import com.cynemex.blackball.GdxStage;
import com.cynemex.blackball.match.Assets;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * save.bin: nine numbers joined by dots (rank, last map, coins, best of maps 1 to 6), each
 * character swapped through a fixed table.
 */
public class SaveManagerTest {

    private GdxStage gdx;
    private File save;
    /**
     * The same mock is put into Assets.platform, so every call SaveManager makes to the platform
     * can be verified on it.
     */
    private final PlatformServices platform = mock(PlatformServices.class);

    @Before
    public void setUp() throws IOException {
        gdx = new GdxStage(1280, 720);
        save = new File(gdx.saveDir, "save.bin");
        Assets.platform = platform;
        // Assets fields are static and shared by all tests, so they are reset here rather than
        // trusted.
        Assets.rank = Assets.coins = 0;
        Assets.terrainId = 1;
        Assets.map1Best = Assets.map2Best = Assets.map3Best = Assets.map4Best = Assets.map5Best = Assets.map6Best = 0;
    }

    @After
    public void tearDown() {
        gdx.close();
    }

    private String saved() throws IOException {
        return new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aResultIsWrittenEncodedAndTheGamesLoadingReadsItBack() throws IOException {
        assertTrue(SaveManager.saveProgress(3, 12, 150, 30, 60));
        assertEquals("FW0W13FWFWFW1VWFWFWF", saved()); // "0.3.150.0.0.12.0.0.0"

        // Cleared so that only the game's own loading can bring back the saved 3, 150 and 12.
        Assets.coins = Assets.map3Best = 0;
        Assets.terrainId = 1;
        // Every OrthographicCamera the game builds while the block is open is a Mockito mock.
        try (MockedConstruction<OrthographicCamera> cameras = mockConstruction(OrthographicCamera.class)) {
            BlackballGame game = new BlackballGame(platform, mock(Navigator.class), mock(AdController.class), mock(Resettable.class));
            game.create();
            game.render();
            // The loaded values are checked only after the stage has run the work posted during
            // create and render.
            gdx.runPosted();
        }
        assertEquals(3, Assets.terrainId);
        assertEquals(150, Assets.coins);
        assertEquals(12, Assets.map3Best);
    }

    @Test
    public void aResultOverTheLimitsWritesNothing_onTheLimitsIsSaved() {
        // 100 and 400 sit on the limits: a score of 101 is refused, and so is a fourth argument of
        // 41 with a score of 10.
        assertFalse(SaveManager.saveProgress(1, 101, 10, 0, 5));
        assertFalse(SaveManager.saveProgress(1, 10, 50, 41, 5));
        assertFalse(save.exists());
        assertEquals(0, Assets.coins);
        // Refused results leave no file, leave coins untouched and never reach the platform.
        verifyNoInteractions(platform);

        assertTrue(SaveManager.saveProgress(1, 100, 400, 400, 5));
        assertTrue(save.exists());
    }

    @Test
    public void aMapsBestOnlyRises_coinsAndLastMapAreReplaced() {
        // Map 2 gets 20 and then 5, so its best stays at 20; coins take the last call's 70 rather
        // than a sum, and the last map played, 2, becomes terrainId.
        SaveManager.saveProgress(2, 20, 80, 40, 5);
        SaveManager.saveProgress(5, 7, 60, 20, 5);
        SaveManager.saveProgress(2, 5, 70, 20, 5);
        Assets.map2Best = Assets.map5Best = Assets.coins = 0;
        SaveManager.loadSave();
        assertEquals(20, Assets.map2Best);
        assertEquals(7, Assets.map5Best);
        assertEquals(70, Assets.coins);
        assertEquals(2, Assets.terrainId);
    }

    @Test
    public void progressAndAchievementsAreReportedThroughThePlatform() {
        // Two results on map 4, with 800 and then 650 coins, so that each tier chain is reached
        // twice.
        SaveManager.saveProgress(4, 15, 800, 60, 90);
        SaveManager.saveProgress(4, 2, 650, 8, 30);
        verify(platform).unlockAchievement("CgkIxdSCwKEUEAIQAQ"); // a score over 3, once
        verify(platform).unlockAchievement("CgkIxdSCwKEUEAIQBw"); // 800 coins: the top tier only
        verify(platform).unlockAchievement("CgkIxdSCwKEUEAIQBg"); // then 650: 600 to 799
        verify(platform).unlockAchievement("CgkIxdSCwKEUEAIQDg"); // the other chain: 700 and over
        verify(platform).unlockAchievement("CgkIxdSCwKEUEAIQDQ"); // then 500 to 699
        verify(platform, never()).unlockAchievement("CgkIxdSCwKEUEAIQBQ");
        verify(platform).unlockAchievement("CgkIxdSCwKEUEAIQEQ"); // a score of 15
        verify(platform).incrementAchievement("CgkIxdSCwKEUEAIQEg", 60);
        verify(platform).submitScore("CgkIxdSCwKEUEAIQFQ", 650); // coins
        // Both calls submit 15, since the second result's 2 does not beat map 4's best.
        verify(platform, times(2)).submitScore("CgkIxdSCwKEUEAIQGQ", 15); // map 4's best
        verify(platform).submitScore("CgkIxdSCwKEUEAIQHg", 90); // seconds played
    }

    @Test
    public void loadSaveFallsBackToDefaults_andSignsInASaveThatHadConnected() throws IOException {
        Assets.coins = 40;
        Assets.terrainId = 5;
        // With no file, the values set just above go back to the defaults: 0 coins and map 1.
        SaveManager.loadSave(); // no file
        assertEquals(0, Assets.coins);
        assertEquals(1, Assets.terrainId);

        // An unreadable file also gives the defaults and starts no sign-in.
        Files.write(save.toPath(), "not a save".getBytes(StandardCharsets.UTF_8));
        Assets.coins = 40;
        SaveManager.loadSave();
        assertEquals(0, Assets.coins);
        verify(platform, never()).signIn();

        SaveManager.resetSave(); // rank 1
        when(platform.isSignedIn()).thenReturn(true);
        // A save with rank 1 signs in only when the platform reports that it is not signed in
        // already; the final verify needs exactly one signIn over the whole test.
        SaveManager.loadSave();
        verify(platform, never()).signIn();
        when(platform.isSignedIn()).thenReturn(false);
        SaveManager.loadSave();
        assertEquals(1, Assets.rank);
        verify(platform).signIn();
    }
}
