/*
 * A Robolectric shadow, listed in the launcher tests' Config, that answers
 * AndroidGraphics.checkGL20 with true every time.
 */
package com.cynemex.blackball.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL, so the renderer stand-in reports OpenGL ES 2.0 as present; no GL
 * surface is made, so the game is never drawn here.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
