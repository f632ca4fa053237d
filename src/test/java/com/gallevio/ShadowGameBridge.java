/*
 * A Robolectric shadow that swaps three static natives of GameBridge for recorders. Pay JSON
 * strings and result maps are appended to public static lists, and the third native only bumps a
 * counter. reset empties all three so a test can start from zero.
 */
package com.gallevio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The engine's side of GameBridge's natives in the tests: each call is kept. */
@Implements(GameBridge.class)
public class ShadowGameBridge {
    public static final List<String> payJson = new ArrayList<>();
    public static final List<HashMap<String, String>> results = new ArrayList<>();
    public static int realNameOpened;

    @Implementation
    protected static void zborspxJVTplSyjc(String json) {
        payJson.add(json);
    }

    @Implementation
    protected static void blUnDs(HashMap<String, String> result) {
        results.add(result);
    }

    @Implementation
    protected static void RMVIhEJZjClgbxKX() {
        realNameOpened++;
    }

    public static void reset() {
        payJson.clear();
        results.clear();
        realNameOpened = 0;
    }
}
