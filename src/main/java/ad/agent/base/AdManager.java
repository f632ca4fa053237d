package ad.agent.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.asset.secure.LogUtils;
import app.startup.bootstrap.SdkManager;

/**
 * The ad requests' outcomes as the game sees them: the requests whose ad was closed and that are
 * ready for the next, and the names of the ads that are done.
 */
public class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    public final List<AdSlot> readySlots = new ArrayList<>();
    public final List<String> doneNames = new ArrayList<>();

    public static AdManager obtain() {
        return INSTANCE;
    }

    /** The activity on top: the last one created that is not finishing. */
    public Activity findTopActivity() {
        List<Activity> activities = SdkManager.instance().activities;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void notifyListenersReady(AdSlot slot) {
        readySlots.add(slot);
        slot.notifyListeners();
    }

    public void reportEvent(String name) {
        doneNames.add(name);
        LogUtils.logInfo(AdSlot.TAG, name + ": done");
    }
}
