/*
 * Covers the game's exit confirmation. miAppExit posts a dialog task that fails on the main
 * looper, so the two click listeners are driven directly against a plain AlertDialog instead.
 * Cancel dismisses the dialog and leaves the launcher running; confirm dismisses it and finishes
 * the launcher.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.res.Resources;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitConfirmDialogTaskTest {

    @Test
    public void theExitDialogStopsAtItsHiddenLayoutName() {
        AppActivity launcher = SdkTestHost.start(null, null);

        MiCommplatform.getInstance().miAppExit(launcher);
        // The failure surfaces only when the looper runs the posted work, not inside miAppExit
        // itself.
        assertThrows(Resources.NotFoundException.class, ShadowLooper::idleMainLooper);
    }

    @Test
    public void cancelKeepsTheGameAndConfirmClosesIt() {
        AppActivity launcher = SdkTestHost.start(null, null);
        ExitConfirmDialogTask task = new ExitConfirmDialogTask(MiCommplatform.getInstance(), launcher);
        AlertDialog dialog = new AlertDialog.Builder(launcher).create();
        dialog.show();

        new CancelClickListener(task, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        assertFalse(launcher.isFinishing());

        // Shown again because cancel dismissed it; confirm must dismiss it as well as finish the
        // launcher.
        dialog.show();
        new ConfirmClickListener(task, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        assertTrue(launcher.isFinishing());
    }
}
