/*
 * Exercises AndroidLauncher's service side under Robolectric, with Play Games, Tapjoy and
 * connectivity driven through test hooks. resetServices clears the Assets statics, the Tapjoy
 * balance and the placement flag before each test. It also records the real active network so that
 * setOnline can remove and restore it. Each test calls start, which sets up the activity and idles
 * the main looper, then calls a launcher method and idles again so posted callbacks finish before
 * assertions. Results appear as started activities, alert dialog text and changed Assets fields.
 */
package com.cynemex.blackball.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.cynemex.blackball.match.Assets;
import com.cynemex.blackball.save.SaveManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d;
import com.google.android.gms.games.internal.c_2;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The services AndroidLauncher serves the game: Play Games sign-in, reporting, leaderboards and
 * achievements, Tapjoy's Karma, Leadbolt's module, and the lifecycle that drives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidServicesTest {

    private ActivityController<AndroidLauncher> controller;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void resetServices() {
        // These statics outlive a test, so every value the sync and report paths read is zeroed
        // here.
        Assets.rank = Assets.coins = Assets.map1Best = Assets.map2Best = Assets.map3Best = 0;
        Assets.map4Best = Assets.map5Best = Assets.map6Best = Assets.karma = 0;
        Assets.terrainId = 1;
        Assets.leaderboardReplies = 7;
        // A mock, so the music calls made around Karma content can be verified in order.
        Assets.menuMusic = mock(Music.class);
        Tapjoy.setCurrencyBalance(0);
        TJPlacement.setContentAvailable(false);
        d.failNextConnect(null);
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that setOnline(true) restores the same network that setOnline(false) removed.
        network = connectivity.getActiveNetworkInfo();
    }

    private AndroidLauncher start() {
        GdxNativesLoader.disableNativesLoading = true;
        // setup runs create, start and resume; idle then runs what those posted to the main
        // looper.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private static String dialogMessage() {
        // Reads the message of the latest alert dialog the launcher showed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signInMarksTheSaveAndRaisesOnlyLowerBestScores() throws Exception {
        new c_2().a(null, "CgkIxdSCwKEUEAIQFQ", 900L, null); // Coins, above the local value
        new c_2().a(null, "CgkIxdSCwKEUEAIQFg", 3L, null);   // Map1, below it
        AndroidLauncher launcher = start();
        // Local values are set after start so the sign-in sync compares against them: Coins 100
        // against 900, and Map1 10 against 3.
        Assets.coins = 100;
        Assets.map1Best = 10;

        launcher.signIn();
        idle();

        assertTrue(launcher.isSignedIn());
        // A completed sign-in sets rank to 1. The higher remote Coins replaces the local 100,
        // while the lower remote Map1 leaves 10 in place.
        assertEquals(1, Assets.rank);
        assertEquals(900, Assets.coins);
        assertEquals(10, Assets.map1Best);
        assertEquals(7, Assets.leaderboardReplies);
        // save.bin, read back: rank 1, with the values from before the sync.
        Assets.rank = 0;
        SaveManager.loadSave();
        assertEquals(1, Assets.rank);
        assertEquals(100, Assets.coins);
    }

    @Test
    public void signInAsksNothingMoreWhileASignInIsPending() {
        AndroidLauncher launcher = start();
        launcher.signIn();
        controller.stop(); // drops the pending connect; the launcher still waits for it
        launcher.signIn();
        idle();

        // The second signIn asked for nothing new, so no connection completes after idling.
        assertFalse(launcher.isSignedIn());
    }

    @Test
    public void failedConnectionIsResolvedAndARefusedResultShowsSigninFailure() {
        AndroidLauncher launcher = start();
        // This failure carries a resolution intent, so the launcher starts it for a result instead
        // of showing a message.
        d.failNextConnect(new ConnectionResult(4, new Intent("resolve.sign.in")));
        launcher.signIn();
        idle();

        IntentForResult resolution = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("resolve.sign.in", resolution.intent.getAction());
        assertEquals(9001, resolution.requestCode);

        // A cancelled result ends the attempt and shows the signin_failure string in a dialog.
        shadowOf(launcher).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(launcher.getString(R.string.signin_failure), dialogMessage());
        assertFalse(launcher.isSignedIn());

        // The refusal cleared the flags: the next failure is resolved again, and an accepted
        // result connects.
        d.failNextConnect(new ConnectionResult(4, new Intent("resolve.sign.in")));
        launcher.signIn();
        idle();
        resolution = shadowOf(launcher).getNextStartedActivityForResult();
        // An OK result from the resolution makes the launcher connect again, which now succeeds.
        shadowOf(launcher).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(launcher.isSignedIn());
    }

    @Test
    public void failureWithoutResolutionShowsTheMessageAndALaterFailureIsResolved() {
        AndroidLauncher launcher = start();
        // A failure without an intent has nothing to start, so the launcher shows a fixed message
        // and starts no activity.
        d.failNextConnect(new ConnectionResult(7, null));
        launcher.signIn();
        idle();

        assertEquals("There was an issue with sign-in, please try again later.", dialogMessage());
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        // The earlier failure left no pending state, so the next resolvable failure is started
        // again.
        d.failNextConnect(new ConnectionResult(4, new Intent("resolve.sign.in")));
        launcher.signIn();
        idle();
        assertEquals(9001, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void matchResultsReachTheServiceOnlyWhenConnectedAndSyncReadsThemBack() {
        AndroidLauncher launcher = start();
        Assets.rank = 1;

        // Not connected: nothing is sent (the achievement calls would throw if they were).
        assertTrue(SaveManager.saveProgress(4, 20, 60, 30, 5000L));
        Assets.map4Best = 0;
        launcher.signIn();
        idle();
        // The sync run by sign-in found nothing reported for Map4, so the local zero stays.
        assertEquals(0, Assets.map4Best);

        // No coins won: no steps are sent.
        assertTrue(SaveManager.saveProgress(4, 1, 60, 0, 100L));
        launcher.showAchievements();
        // The steps extra holds no entry for that achievement, because the match won no coins.
        assertFalse(shadowOf(launcher).getNextStartedActivityForResult().intent.getBundleExtra(c_2.EXTRA_STEPS).containsKey("CgkIxdSCwKEUEAIQEg"));
        assertTrue(SaveManager.saveProgress(4, 20, 60, 30, 5000L));
        Assets.map4Best = 0;
        // syncBestScores reads the reported Map4 best back into Assets, putting 20 back over the
        // zeroed local value.
        launcher.syncBestScores();
        idle();
        assertEquals(20, Assets.map4Best);

        launcher.showAchievements();
        Intent achievements = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The connected report unlocked this achievement and sent 30 steps, the coins won in that
        // call.
        assertTrue(achievements.getStringArrayListExtra(c_2.EXTRA_UNLOCKED).contains("CgkIxdSCwKEUEAIQAQ"));
        assertEquals(30, achievements.getBundleExtra(c_2.EXTRA_STEPS).getInt("CgkIxdSCwKEUEAIQEg"));
    }

    @Test
    public void leaderboardsAndAchievementsOpenWhenConnectedElseStartSignIn() {
        AndroidLauncher launcher = start();
        // Not connected, so the request starts sign-in instead of opening anything; after idling
        // the launcher is connected.
        launcher.showLeaderboard("Coins");
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        idle();
        assertTrue(launcher.isSignedIn());

        // Each name the game passes maps to one leaderboard ID, opened for a result with request
        // code 9002.
        String[][] boards = {{"Coins", "CgkIxdSCwKEUEAIQFQ"}, {"Map1", "CgkIxdSCwKEUEAIQFg"},
                {"Map2", "CgkIxdSCwKEUEAIQFw"}, {"Map3", "CgkIxdSCwKEUEAIQGA"}, {"Map4", "CgkIxdSCwKEUEAIQGQ"},
                {"Map5", "CgkIxdSCwKEUEAIQGg"}, {"Map6", "CgkIxdSCwKEUEAIQGw"}};
        for (String[] board : boards) {
            launcher.showLeaderboard(board[0]);
            IntentForResult shown = shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(c_2.ACTION_LEADERBOARD, shown.intent.getAction());
            assertEquals(board[1], shown.intent.getStringExtra(c_2.EXTRA_LEADERBOARD_ID));
            assertEquals(9002, shown.requestCode);
        }
        // A name with no mapping opens nothing.
        launcher.showLeaderboard("Map7");
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        launcher.showAchievements();
        assertEquals(c_2.ACTION_ACHIEVEMENTS, shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());

        // Stopping disconnects, so achievements trigger sign-in again rather than opening.
        controller.stop();
        launcher.showAchievements();
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        idle();
        assertTrue(launcher.isSignedIn());
    }

    @Test
    public void karmaArrivesOnConnectionAndAReadyPlacementPausesTheMenuMusic() {
        // Set before start, so the Tapjoy connection made during setup reads 42 Karma into Assets.
        Tapjoy.setCurrencyBalance(42);
        TJPlacement.setContentAvailable(true);
        AndroidLauncher launcher = start();
        assertEquals(42, Assets.karma);

        launcher.showKarmaContent();
        idle();
        // Showing content stops the menu music, and dismissing it plays the music again, looped,
        // in that order.
        InOrder music = inOrder(Assets.menuMusic);
        music.verify(Assets.menuMusic).stop();
        music.verify(Assets.menuMusic).play();
        music.verify(Assets.menuMusic).setLooping(true);

        // Content was requested again on dismiss, so the placement shows once more.
        launcher.showKarmaContent();
        idle();
        verify(Assets.menuMusic, times(2)).stop();
        // A placement with content shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void karmaWithoutContentTellsWhetherKarmaOrTheConnectionIsMissing() {
        // Offline before start, so Tapjoy does not connect during setup.
        setOnline(false);
        AndroidLauncher launcher = start();
        assertFalse(launcher.tapjoyConnected);

        launcher.showKarmaContent();
        idle();
        assertEquals("Internet connection is required !", dialogMessage());

        // Back online but with no content, the message points to missing Karma instead of the
        // connection.
        setOnline(true);
        launcher.showKarmaContent();
        idle();
        assertEquals("No Karma available ! Try again later", dialogMessage());
    }

    @Test
    public void resetOpensAdReplacementWhenOfflineOrNothingIsCached() {
        AndroidLauncher launcher = start(); // online: the module is cached
        setOnline(false);
        launcher.reset();
        // Offline, reset opens AdReplacement even though a module was cached at start.
        assertEquals(AdReplacement.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        idle(); // the cached module shows and closes; offline, nothing is cached again

        setOnline(true);
        launcher.reset();
        // The cached module was used up, so this reset also falls back, even online; it caches
        // another module.
        assertEquals(AdReplacement.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        idle(); // online, the reset cached a module

        launcher.reset();
        // With a module cached and the device online, reset shows the module and starts no
        // activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void adReplacementShowsItsMessageAndClosesOnATap() {
        Activity replacement = Robolectric.buildActivity(AdReplacement.class).setup().get();
        // The activity's content view holds the TextView as its only child.
        TextView text = (TextView) ((ViewGroup) replacement.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(replacement.getString(R.string.ad_replacement), text.getText().toString());
        assertFalse(replacement.isFinishing());
        text.performClick();
        assertTrue(replacement.isFinishing());
    }

    @Test
    public void stopAndStartReachTapjoyAndResumeRefreshesKarmaAndSignsIn() {
        AndroidLauncher launcher = start();
        launcher.signIn();
        idle();

        // CALLS_REAL_METHODS keeps Tapjoy's behaviour while recording the static calls made by
        // stop and restart.
        try (MockedStatic<Tapjoy> tapjoy = mockStatic(Tapjoy.class, CALLS_REAL_METHODS)) {
            controller.stop();
            tapjoy.verify(() -> Tapjoy.onActivityStop(launcher));
            // Stopping drops the Play Games connection.
            assertFalse(launcher.isSignedIn());
            controller.restart();
            tapjoy.verify(() -> Tapjoy.onActivityStart(launcher));
        }
        idle();
        // Restarting does not sign in again by itself.
        assertFalse(launcher.isSignedIn());

        Tapjoy.setCurrencyBalance(17);
        Assets.rank = 0;
        // Resume with rank 0 refreshes the Karma balance but attempts no sign-in.
        launcher.getApplicationListener().resume();
        idle();
        assertEquals(17, Assets.karma);
        assertFalse(launcher.isSignedIn());

        Assets.rank = 1;
        // Rank 1, as an earlier sign-in leaves it, makes resume sign in again.
        launcher.getApplicationListener().resume();
        idle();
        assertTrue(launcher.isSignedIn());
    }
}
