/*
 * Sends an ad event without touch data or monitor URLs: on a worker thread it builds the action
 * with createAction and passes it straight to sendAction.
 */
package app.analytics.tracker;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.util.ThreadPools;

public class SimpleAdTracker extends BaseAdTracker {

    public SimpleAdTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    public void trackSimpleEvent(final AdEvent event, final String adPassBack) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // An empty or null adPassBack is skipped by createAction.
                AdAction adAction = createAction(category, event, null, adPassBack);
                sendAction(adAction);
            }
        });
    }
}
