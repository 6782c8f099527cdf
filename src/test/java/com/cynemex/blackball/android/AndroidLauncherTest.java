/*
 * Boots AndroidLauncher under Robolectric, with native loading switched off and graphics shadowed.
 * It then checks that the single activity instance is installed as all four services in Assets and
 * that Tapjoy is connected. Idling the main looper runs the callbacks posted during setup, and the
 * assertions depend on them.
 */
package com.cynemex.blackball.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.cynemex.blackball.match.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: Android creates AndroidLauncher, which hands itself to the game and connects the
 * services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Test
    public void startsAsTheGamesFourServices() {
        // Set before setup, because the libGDX backend would otherwise try to load native
        // libraries the JVM doesn't have.
        GdxNativesLoader.disableNativesLoading = true;
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AndroidLauncher launcher = controller.get();

        assertSame(launcher, Assets.platform);
        assertSame(launcher, Assets.navigator);
        assertSame(launcher, Assets.ads);
        assertSame(launcher, Assets.resettable);
        assertTrue(launcher.tapjoyConnected);

        // The module was cached at the start, so reset shows it instead of AdReplacement.
        launcher.reset();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // A pause and resume after all this must complete without an exception.
        controller.pause().resume();
    }
}
