/*
 * Loads module classes named in a static list, keeps those whose shouldLoad accepts the
 * application, then fires one finish callback on the main thread. init works only once. It loads
 * every pending class, then either delays finish(2) by five seconds when the list has names or
 * calls finish(1) at once. finish posts the callback and clears it after it fires, so onFinish
 * runs at most once for each callback set.
 */
package app.modules;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;
import app.base.singleton.Singleton;
import app.startup.bootstrap.SdkManager;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager extends Singleton {

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 81);
    }

    public static ModuleManager getInstance() {
        return (ModuleManager) Singleton.getInstance(ModuleManager.class);
    }

    /**
     * Holds only modules that were built and accepted by shouldLoad, in the order of
     * pendingModules.
     */
    public final List<Module> loadedModules = new ArrayList<>();

    public boolean initialized = false;
    public FinishCallback finishCallback = null;

    public final void loadAll() {
        for (String className : pendingModules) {
            loadModule(className);
        }
    }

    /**
     * Returns true for any Module subtype that was instantiated, even if shouldLoad rejects it.
     * Returns false for null, an unknown class, a non-Module class or any thrown exception, which
     * is printed.
     */
    public final boolean loadModule(String className) {
        if (className == null) return false;
        try {
            Class<?> clazz = Class.forName(className);
            if (Module.class.isAssignableFrom(clazz)) {
                Class<Module> moduleClazz = (Class<Module>) clazz;
                Module module = moduleClazz.newInstance();
                if (module.shouldLoad(SdkManager.instance().getApplication())) {
                    loadedModules.add(module);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }

    public void scheduleFinish() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(2);
            }
        }, 5000L);
    }

    public void finish(int code) {
        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 14) + code;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 130), logMsg);
        if (finishCallback != null) {
            if (code == 2) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 14));
            }

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                        // Cleared inside the posted task, so a second queued task finds null and
                        // does not call onFinish again.
                        finishCallback = null;
                    }
                }
            });
        }
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadAll();
        // Checks the list of names, not loadedModules, so classes that failed or were rejected
        // still cause the five-second delay.
        if (pendingModules.size() > 0) {
            scheduleFinish();
        } else {
            finish(1);
        }
    }


    public static final List<String> pendingModules = new ArrayList<>();

    public interface FinishCallback {
        void onFinish();
    }

    public interface ModuleListener {

    }
}
