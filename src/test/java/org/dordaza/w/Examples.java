package org.dordaza.w;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * One short example per library part that nothing in the program calls: with the Application and
 * the launcher up, each does its host's part, calls the part's public entry and prints what comes
 * back. Examples assert nothing and are not tests.
 * Run one: mvn -q test -Dtest=Examples#part
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Examples {

    /** The Application (created by Robolectric from the manifest) and the launcher, resumed. */
    static AppActivity launcher() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
