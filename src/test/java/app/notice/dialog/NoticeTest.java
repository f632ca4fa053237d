package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brilarex.NoticeActivity;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * The notice strip shows the message of its extra (the extra's key is the hidden empty one) and
     * closes on its close control or a touch outside it.
     */
    @Test
    public void theNoticeStripShowsItsMessageAndClosesOnItsControlOrOutside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("", "Servers restart at noon.");
        NoticeActivity strip = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertEquals("Servers restart at noon.", ((TextView) strip.findViewById(2131297063)).getText().toString());
        strip.findViewById(2131297062).performClick();
        assertTrue(strip.isFinishing());

        NoticeActivity other = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        other.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(other.isFinishing());
        other.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(other.isFinishing());
    }

    /**
     * The server's notices stop at the parse: the answer must contain a hidden marker, so none is
     * kept and none is shown. A notice shown on the game offers its next-button, which closes it and
     * goes on to the next notice.
     */
    @Test
    public void serverNoticesStopAtTheHiddenMarkerAndAShownNoticeGoesOnToTheNext() {
        Robolectric.buildActivity(AppActivity.class).setup();
        NoticeDialog notices = new NoticeDialog();
        notices.handleResponse("{\"notices\":[{\"id\":\"1\",\"type\":\"1001\"}]}");
        ShadowLooper.idleMainLooper();
        assertTrue(notices.itemsByKey.isEmpty());
        assertTrue(notices.parsed);
        assertNull(notices.dialog);

        LaunchConfig item = new LaunchConfig();
        item.setPackageName("Maintenance tonight.");
        item.setMethodName("Notice");
        item.setRequestCode(2);
        notices.showDialog(item, "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance tonight.", ((TextView) dialog.findViewById(2131296731)).getText().toString());
        TextView button = dialog.findViewById(2131296730);
        assertEquals(RuntimeEnvironment.getApplication().getString(2131624028), button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
    }
}
