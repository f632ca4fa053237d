/*
 * Abstract base for an ad adapter that holds one agent object per ad kind, plus an init agent, and
 * routes load, open, close and timeout-clear requests to those agents by the slot's ad type
 * string. Each router first switches on the string's hashCode, then confirms the match with equals
 * against a decoded constant to get a case index. It then calls one method on the matching agent
 * if that agent is non-null, or reports an error to the slot when no case matches. loadAD can
 * defer routing through MainThread.postDelayed, driven by the init agent's cancelled flag and
 * delayLoadAdTime. Subclasses supply checkAD and getName, and lifecycle hooks default to no-ops.
 */
package ad.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import ad.sdk.core.agent.BaseAgent;
import app.lifecycle.base.LifecycleHandler;
import app.lifecycle.base.ModuleEventHandler;
import app.lifecycle.base.StateCallback;
import app.lifecycle.base.TaskController;
import app.lifecycle.base.TaskEventHandler;
import app.lifecycle.base.TaskHolder;
import ad.item.view.VideoAdItem;
import app.lifecycle.bridge.ConfigStore;

public abstract class BaseAdAdapter {
    /**
     * The agent fields are public and stay null until something assigns them; every router
     * null-checks before calling, so an unset agent turns that request into a silent no-op rather
     * than an error.
     */
    public LifecycleHandler baseMsgAgent;
    public TaskHolder baseInitAgent;
    public TaskEventHandler baseBannerAgent;
    public StateCallback baseIntersitialAgent;
    public ModuleEventHandler baseRewardVideoAgent;
    public TaskController baseSplashAgent;

    /**
     * Initialized while the base constructor runs, so an overriding getLogTag executes before
     * subclass fields are set and would see only their default values.
     */
    public String TAG = getLogTag();

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * Application->AttachBaseContext
     */
    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * Application->OnCreate
     */
    public void applicationOnCreate(Application application) {

    }

    /**
     * Default reports success without doing any work; subclasses that need setup override it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Each concrete adapter decides what checking a slot means; the base class has no default.
     */
    public abstract void checkAD(AdSlot type);

    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Precondition: type must be non-null, since hashCode is called on it directly. The hashCode
     * switch only narrows to a candidate, and the equals check confirms it, so a different string
     * that shares a hash still ends at index -1 and falls to the error branch.
     */
    private void dispatchLoad(String type, AdSlot slot) {
        // resolve the ad type to a case index
        int index;
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 89)) ? 0 : -1;
                break;
            case -1396342996:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 250)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 52)) ? 2 : -1;
                break;
            case -895866265:
                index = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133)) ? 3 : -1;
                break;
            case 108417:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 150)) ? 4 : -1;
                break;
            case 3091780:
                index = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196)) ? 5 : -1;
                break;
            case 3226745:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 191)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 225)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 246)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225)) ? 9 : -1;
                break;
            case 797318756:
                index = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 93)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // The message agent handles most load types. Indices 6 and 10 come from two different type
        // strings but share the same onDestroy call, so both types load through one path.
        switch (index) {
            case 0: {
                if (baseMsgAgent != null) baseMsgAgent.onCreate(slot);
                break;
            }
            case 1: {
                if (baseBannerAgent != null) baseBannerAgent.onCancel(slot);
                break;
            }
            case 2: {
                if (baseIntersitialAgent != null) baseIntersitialAgent.onPause(slot);
                break;
            }
            case 3: {
                if (baseSplashAgent != null) baseSplashAgent.attach(slot);
                break;
            }
            case 4: {
                if (baseMsgAgent != null) baseMsgAgent.onStop(slot);
                break;
            }
            case 5: {
                if (baseMsgAgent != null) baseMsgAgent.onPause(slot);
                break;
            }
            case 6:
            case 10: {
                if (baseMsgAgent != null) baseMsgAgent.onDestroy(slot);
                break;
            }
            case 7: {
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onRefresh(slot);
                break;
            }
            case 8: {
                if (baseMsgAgent != null) baseMsgAgent.onAttached(slot);
                break;
            }
            case 9: {
                if (baseIntersitialAgent != null) baseIntersitialAgent.onLoadFragment(slot);
                break;
            }
            default: {
                // Unknown types never throw here; the slot is notified and the method returns
                // normally.
                slot.notifyError("",  Base64DecryptUtils.decrypt(new byte[]{}, 4));
                break;
            }
        }
    }

    /**
     * Uses the same hash-then-equals routing as dispatchLoad, but recognizes only six types. The
     * interstitial agent serves two of them, index 2 through onInit and index 5 through onResume.
     */
    public void openAD(AdSlot type, AdHost holder) {
        // Logged before routing, so an unrecognized type still leaves a log line ahead of its
        // error notification.
        LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 55) + type.getAdType());
        String adType = type.getAdType();
        int index;
        switch (adType.hashCode()) {
            case -1643404568:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137)) ? 0 : -1;
                break;
            case -1396342996:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54)) ? 1 : -1;
                break;
            case -985760068:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 251)) ? 2 : -1;
                break;
            case -895866265:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 218)) ? 3 : -1;
                break;
            case 112202875:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 71)) ? 4 : -1;
                break;
            case 433879839:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // This type is recognized, so it avoids the error branch, but it triggers no agent
            // call.
            case 0: {
                break;
            }
            case 1: {
                if (baseBannerAgent != null) baseBannerAgent.onFinish(type, holder);
                break;
            }
            case 2: {
                if (baseIntersitialAgent != null) baseIntersitialAgent.onInit(type);
                break;
            }
            case 3: {
                if (baseSplashAgent != null) baseSplashAgent.dispatch(type, holder);
                break;
            }
            case 4: {
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onDetach(type);
                break;
            }
            case 5: {
                if (baseIntersitialAgent != null) baseIntersitialAgent.onResume(type);
                break;
            }
            default: {
                type.notifyError("", Base64DecryptUtils.decrypt(new byte[]{}, 250));
                break;
            }
        }
    }

    /**
     * Before showing, the splash agent's holder is pointed at the current init agent, which may be
     * null. Without a splash agent, only a warning is logged and nothing is shown.
     */
    public void openSplash(String area, String splashCodeId, String title, String content) {
        if (baseSplashAgent != null) {
            baseSplashAgent.holder = baseInitAgent;
            baseSplashAgent.showSplash(area, splashCodeId, title, content);
        } else LogUtils.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 102));
    }

    /**
     * By Java precedence, the guard below reads (init agent present and not cancelled) or (delay
     * nonzero); only when both are false does dispatch run at once. Example: with delay 3 and the
     * init agent cancelled, dispatch runs after 3000 ms.
     */
    public void loadAD(final AdSlot type) {
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 215) + type.getAdType());
        // Captured by the anonymous Runnable below, so it must stay effectively final.
        String adType = type.getAdType();

        // retry later while the init agent is not ready or a load delay is set
        if (baseInitAgent != null && !baseInitAgent.cancelled || delayLoadAdTime != 0) {
            String log = type.getLabel()
                    + HexDecryptUtils.decrypt(new byte[]{}, 212)
                    + type.getAdType();
            LogUtils.logInfo(TAG, log);
            // A missing or cancelled init agent means the delay alone caused the deferral, so
            // routing runs once after delayLoadAdTime seconds. Otherwise the whole of loadAD is
            // re-entered every 2000 ms, and the configured delay is not applied until the init
            // agent is cancelled.
            if (baseInitAgent == null || baseInitAgent.cancelled) {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchLoad(adType, type);
                    }
                }, delayLoadAdTime * 1000);
            } else {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAD(type);
                    }
                }, 2000);
            }
            return;
        }
        dispatchLoad(adType, type);

    }

    /**
     * The default does nothing; subclasses that support combined load-and-show override it.
     */
    public void loadAndShowAD(AdSlot type) {
    }

    /**
     * Covers five types. The splash case calls start() without passing the slot, while the other
     * cases pass the slot to their agent.
     */
    public void closeAD(AdSlot type) {
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 230) + type.getAdType());
        String adType = type.getAdType();
        int index;
        switch (adType.hashCode()) {
            case -1396342996:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 192)) ? 0 : -1;
                break;
            case -985760068:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 16)) ? 1 : -1;
                break;
            case -895866265:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 96)) ? 2 : -1;
                break;
            case 112202875:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 17)) ? 3 : -1;
                break;
            case 433879839:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 28)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0: {
                if (baseBannerAgent != null) baseBannerAgent.onStart(type);
                break;
            }
            case 1: {
                if (baseIntersitialAgent != null) baseIntersitialAgent.onStop(type);
                break;
            }
            case 2: {
                if (baseSplashAgent != null) baseSplashAgent.start();
                break;
            }
            case 3: {
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onAttach(type);
                break;
            }
            case 4: {
                if (baseIntersitialAgent != null) baseIntersitialAgent.onCloseFragment(type);
                break;
            }
            default: {
                // As in the other routers, an unknown type is reported to the slot rather than
                // thrown.
                type.notifyError("",  Base64DecryptUtils.decrypt(new byte[]{}, 251));
                break;
            }
        }

    }

    /* delay in seconds before an ad is loaded */
    private int delayLoadAdTime = 0;
    /**
     * Takes seconds; loadAD multiplies by 1000 in int arithmetic, so values above 2147483 overflow
     * the millisecond delay. Any nonzero value forces loadAD onto the deferred path.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Recognizes thirteen type strings, more than any other router here, and maps them onto five
     * agents. Eight of them go to the message agent, two to the interstitial agent, and one each
     * to the banner, splash and reward video agents.
     */
    public void clearTimeOutAd(AdSlot type) {
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 159) + type.getAdType());
        String adType = type.getAdType();
        int index;
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 136)) ? 0 : -1;
                break;
            case -1733298371:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 246)) ? 1 : -1;
                break;
            case -1396342996:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 26)) ? 2 : -1;
                break;
            case -985760068:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42)) ? 3 : -1;
                break;
            case -895866265:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 12)) ? 4 : -1;
                break;
            case 108417:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 104)) ? 5 : -1;
                break;
            case 3091780:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 131)) ? 6 : -1;
                break;
            case 3226745:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 144)) ? 7 : -1;
                break;
            case 112202875:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 214)) ? 8 : -1;
                break;
            case 115328330:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 224)) ? 9 : -1;
                break;
            case 433879839:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 253)) ? 10 : -1;
                break;
            case 797318756:
                index = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137)) ? 11 : -1;
                break;
            case 2027751386:
                index = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 8)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Each of the five agent fields assigned below is usable as a BaseAgent, which lets the
        // mode be set through one shared call after the switch.
        BaseAgent agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12: {
                agent = baseMsgAgent;
                break;
            }
            case 2: {
                agent = baseBannerAgent;
                break;
            }
            case 3:
            case 10: {
                agent = baseIntersitialAgent;
                break;
            }
            case 4: {
                agent = baseSplashAgent;
                break;
            }
            case 8: {
                agent = baseRewardVideoAgent;
                break;
            }
            default: {
                // Returns right after notifying, so no agent is touched for an unknown type.
                type.notifyError("",  Base64DecryptUtils.decrypt(new byte[]{}, 32));
                return;
            }
        }
        // A recognized type whose agent was never assigned ends silently, without notifying the
        // slot.
        if (agent == null) return;
        // Copies the slot's mode onto the chosen agent.
        agent.setMode(type.getMode());
        throw null;
    }

    /**
     * Default has no native ad, so callers must handle a null result unless a subclass overrides
     * this.
     */
    public VideoAdItem getNativeAd(AdSlot type){
        return null;
    }

    /**
     * Runs only when an init agent exists and is not cancelled, the same flag loadAD checks. The
     * callback passed is an empty anonymous TaskHolder.Callback, so nothing in this method reacts
     * to the result.
     */
    public void loadAdSource(final ConfigStore provider) {
        if (null == baseInitAgent || baseInitAgent.cancelled) return;
        baseInitAgent.execute(provider, new TaskHolder.Callback() {});
    }

    /**
     * Each concrete adapter supplies its own identifying name.
     */
    public abstract String getName();
}
