/*
 * Plugs the network into BaseAdAdapter by giving each of its agent fields a handler. Each callback
 * is forwarded to one of three calls on the shared TaskManager: handleTask, routeTask with a host,
 * or onTaskCreated. Full-screen shows go through show, which builds the host from AdManager2. The
 * init agent starts the network with a source read from the config store and then signals
 * completion. The splash agent keeps the request it last dispatched, so that its argument-free
 * start can pass it on.
 */
package ad.mediation.interstitial;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import ad.agent.base.AdHost;
import ad.agent.base.AdManager2;
import ad.agent.base.AdSlot;
import ad.agent.base.BaseAdAdapter;
import app.lifecycle.base.LifecycleHandler;
import app.lifecycle.base.ModuleEventHandler;
import app.lifecycle.base.StateCallback;
import app.lifecycle.base.TaskController;
import app.lifecycle.base.TaskEventHandler;
import app.lifecycle.base.TaskHolder;
import app.lifecycle.bridge.ConfigStore;

/**
 * The ad network's plug-in: its agents hand each load, show and close that BaseAdAdapter routes to
 * TaskManager, which starts the network and picks the gateway by ad type. Its name is the adapter
 * name that TaskManager gives its own requests.
 */
public class MediationAdapter extends BaseAdAdapter {
    /**
     * Built once at class load and returned by getName.
     */
    public static final String NAME = HexDecryptUtils.decrypt(new byte[]{}, 175);

    /**
     * One TaskManager instance, captured when the adapter is made and shared by every agent below.
     */
    public final TaskManager tasks = TaskManager.getInstance();

    public MediationAdapter() {
        baseInitAgent = new TaskHolder() {
            @Override
            public void execute(ConfigStore store, Callback callback) {
                // Starts the network with the value under AdSlot.KEY_SOURCE, taken from what
                // store.setParams returns when given an empty map.
                tasks.startLoad(store.setParams(new HashMap<>()).get(AdSlot.KEY_SOURCE));
                // The flag is set before callback.onDone, so it is already set when the callback
                // runs.
                cancelled = true;
                callback.onDone();
            }
        };
        baseBannerAgent = new TaskEventHandler() {
            @Override
            public void onCancel(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onFinish(AdSlot slot, AdHost host) {
                tasks.routeTask(slot, host);
            }

            @Override
            public void onStart(AdSlot slot) {
                tasks.onTaskCreated(slot);
            }
        };
        baseIntersitialAgent = new StateCallback() {
            @Override
            public void onPause(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onLoadFragment(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onInit(AdSlot slot) {
                // Both onInit and onResume show the ad through show, with a host from AdManager2.
                show(slot);
            }

            @Override
            public void onResume(AdSlot slot) {
                show(slot);
            }

            @Override
            public void onStop(AdSlot slot) {
                tasks.onTaskCreated(slot);
            }

            @Override
            public void onCloseFragment(AdSlot slot) {
                tasks.onTaskCreated(slot);
            }
        };
        baseSplashAgent = new TaskController() {
            // The request last passed to dispatch; start hands it to onTaskCreated and then clears
            // it, so a second start does nothing, and a new dispatch overwrites it.
            AdSlot shown;

            @Override
            public void attach(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void dispatch(AdSlot slot, AdHost host) {
                shown = slot;
                tasks.routeTask(slot, host);
            }

            @Override
            public void start() {
                if (shown != null) {
                    tasks.onTaskCreated(shown);
                    shown = null;
                }
            }

            @Override
            public void showSplash(String area, String codeId, String title, String content) {
                // The record's four texts are passed through unchanged.
                tasks.submitRecord(area, codeId, title, content);
            }
        };
        baseRewardVideoAgent = new ModuleEventHandler() {
            @Override
            public void onRefresh(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onDetach(AdSlot slot) {
                show(slot);
            }

            @Override
            public void onAttach(AdSlot slot) {
                tasks.onTaskCreated(slot);
            }
        };
        // Every callback of the message agent forwards to handleTask.
        baseMsgAgent = new LifecycleHandler() {
            @Override
            public void onCreate(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onStop(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onPause(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onDestroy(AdSlot slot) {
                tasks.handleTask(slot);
            }

            @Override
            public void onAttached(AdSlot slot) {
                tasks.handleTask(slot);
            }
        };
    }

    /** A full-screen show, which BaseAdAdapter routes without a host: the ad manager's containers. */
    public void show(AdSlot slot) {
        // The banner and splash agents get their host from BaseAdAdapter, while this path builds
        // one with createAdCallback.
        tasks.routeTask(slot, AdManager2.getInstance4().createAdCallback(slot));
    }

    /** Reports whether the request's ad is ready. */
    @Override
    public void checkAD(AdSlot slot) {
        // A loaded or shown request only logs "ready". Any other request goes through setError,
        // which sets FAILED and tells its LoadListener, so checking an unloaded request marks it
        // failed.
        if (slot.isLoaded()) {
            slot.notifyListeners();
        } else {
            slot.notifyError("", "not loaded");
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
