/*
 * Routes app-level requests such as login, sharing, user info and activity lifecycle events to
 * pluggable AdCallbackBase agents, looked up by their ad type. init() runs once: it reads agent
 * class names from XML resources, loads and initializes each class reflectively, then picks a
 * default agent type from an XML asset. An agent becomes reachable through getAgent() only after
 * its initSdk completion callback has run, so lookups made before that return null. A separate
 * app-id channel lets listeners wait until setWxAppid supplies a value.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vf.ad.AdCallbackBase;

import app.secure.SecureConfig;
import app.startup.bootstrap.SdkManager;
import app.lifecycle.bridge.ConfigCallback;
import app.lifecycle.bridge.ConfigStore;
import app.lifecycle.bridge.ResultListener;
import app.asset.secure.AssetLoader;
import app.asset.secure.LogUtils;
import app.asset.secure.MainThread;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
    /**
     * Filled only from the initSdk completion callbacks in loadAgent. Every lookup and forwarding
     * method scans this list in insertion order.
     */
    private List<AdCallbackBase> agents = new ArrayList<>();
    /**
     * Set inside init() before any loading happens, so a failed or partial load is never retried.
     */
    private boolean inited = false;
    private static AgentManager instance = null;

    /**
     * Stays 0 until init() runs, and init() then sets it to a value from 1 to 4.
     */
    private int defaultAgentType = 0;

    /**
     * Static and shared by all instances. loadConfig clears it and refills it with class names,
     * which init() then passes to loadAgent one at a time.
     */
    private static final List<String> extraAgentClasses = new ArrayList<String>
    (){};

    /**
     * Listeners waiting for an app id. Created lazily by registerWxConfigCallback, so it can still
     * be null when notification runs.
     */
    private CopyOnWriteArrayList<ResultListener> wxConfigCallbacks;
    /**
     * Volatile so a value written by setWxAppid is seen by registerWxConfigCallback on another
     * thread.
     */
    private volatile String wxAppid;

    /**
     * Delivers the current wxAppid to each queued listener and removes it, so each listener fires
     * at most once.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{  }, 4), HexDecryptUtils.decrypt(new byte[]{  }, 119));
                return;
            }
            // Removing items inside the loop is allowed because a CopyOnWriteArrayList iterator
            // walks a snapshot of the list and does not throw on concurrent modification.
            for (ResultListener item : wxConfigCallbacks ) {
                item.onResult(wxAppid);
                wxConfigCallbacks.remove(item);
            }
        }
    }

    // Collects agent class names from the listed XML resources
    private void loadConfig(Context activity) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{  }, 228), Base64DecryptUtils.decrypt(new byte[]{  }, 101));
        // With no context there is nothing to read, so the class list is left as it was and is not
        // cleared.
        if (activity == null) {
            return;
        }
        extraAgentClasses.clear();
        try {
            // The resource path comes from SecureConfig rather than a literal in the code.
            String filePath = SecureConfig.getShared().decrypt((Base64DecryptUtils.decrypt(new byte[]{  }, 42)));
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{  }, 84), HexDecryptUtils.decrypt(new byte[]{  }, 137) + filePath);
            // Each entry is treated below as the full XML text of one resource, not as a file
            // name.
            List<String> fileList = AssetLoader.listResources(activity, filePath);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{  }, 119), HexDecryptUtils.decrypt(new byte[]{  }, 228) + fileList);
            if (fileList == null || fileList.size() == 0) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{  }, 246), HexDecryptUtils.decrypt(new byte[]{  }, 129));
                return;
            }
            // Each document adds at most one class name, taken from the first element with the
            // looked-up tag. A document with no such element adds nothing.
            for (String item : fileList){
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The string is converted with the platform default charset before parsing.
                Document document = builder.parse(new ByteArrayInputStream(item.getBytes()));
                Element root = document.getDocumentElement();
                if (root == null) {
                    continue;
                }
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{  }, 187), HexDecryptUtils.decrypt(new byte[]{  }, 222));
                Element currentNode = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{  }, 111)).item(0);
                if (currentNode != null) {
                    extraAgentClasses.add(currentNode.getTextContent());
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{  }, 42), Base64DecryptUtils.decrypt(new byte[]{  }, 132) + currentNode.getTextContent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{  }, 232), HexDecryptUtils.decrypt(new byte[]{  }, 0));
            throw e;
        }
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{  }, 147), HexDecryptUtils.decrypt(new byte[]{  }, 177));

    }

    /**
     * Turns one class name into a live agent. The class must be loadable by this class's loader,
     * must be a subtype of AdCallbackBase, and must have an accessible no-arg constructor. If any
     * of these fails, the exception is swallowed and no agent is added.
     */
    private void loadAgent(String adCallbacksName) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{  }, 106), Base64DecryptUtils.decrypt(new byte[]{  }, 27) + adCallbacksName);
        if (adCallbacksName == null) {
            return;
        }
        ClassLoader loader = this.getClass().getClassLoader();
        Class kls_adCallbacksBase = AdCallbackBase.class;
        try {
            Class kls_adCallbacks = loader.loadClass(adCallbacksName);
            if (kls_adCallbacksBase.isAssignableFrom(kls_adCallbacks)) {
                final AdCallbackBase  adCallbacks = (AdCallbackBase) kls_adCallbacks.newInstance();
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{  }, 52), HexDecryptUtils.decrypt(new byte[]{  }, 194));
                // Registration happens in the completion Runnable, not here. If initSdk never runs
                // it, the agent never appears in the agents list.
                adCallbacks.initSdk(SdkManager.instance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{  }, 54), HexDecryptUtils.decrypt(new byte[]{  }, 143)+adCallbacksName);
                        AgentManager.this.agents.add(adCallbacks);
                    }
                }
                );
            }
        } catch (Exception empty) {
        }
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Each activity callback below forwards its arguments to every agent registered at the time of
     * the call, in registration order.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (AdCallbackBase value : agents) {
            value.onActivityResult(activity, i, i2, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (AdCallbackBase value : agents) {
            value.onConfigurationChanged(activity, configuration);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Ensures agents are loaded before the first lifecycle dispatch. Agents whose initSdk
        // finishes later miss this call.
        init();
        for (AdCallbackBase value : agents) {
            value.onActivityPaused(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AdCallbackBase value : agents) {
            value.onActivityResumed(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (AdCallbackBase value : agents) {
            value.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdCallbackBase value : agents) {
            value.onActivityRestarted(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (AdCallbackBase value : agents) {
            value.onActivityStopped(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AdCallbackBase value : agents) {
            value.onActivityStarted(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (AdCallbackBase value : agents) {
            value.onActivityCreated(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        for (AdCallbackBase value : agents) {
            value.onActivityDestroyed(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (AdCallbackBase value : agents) {
            value.onActivityPreCreate((activity));
        }
    }

    /**
     * The ConfigCallback ignores the result values and only hands the ConfigStore a fresh empty
     * map. Does nothing when no agent has the given type.
     */
    public void askPeopleForSomething(int i, String[] strArr, String str, String str2,int adType) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            agent.requestPermissions(i, strArr, str, str2,new ConfigCallback() {
                @Override
                public void onConfigReady(ConfigStore adConfig) {
                    adConfig.setParams(new HashMap<>());
                }
            });
        }
    }

    /**
     * Linear scan that returns the first agent whose getAdType() matches. If two agents report the
     * same type, the one registered earlier wins. Returns null when none match.
     */
    public AdCallbackBase getAgent(int adType) {
        for (AdCallbackBase item : agents) {
            if (item.getAdType() == adType) {
                return item;
            }
        }
        return null;
    }

    public AdCallbackBase getDefaultAgent() {
        // Before init() has run, this looks up type 0.
        AdCallbackBase agentBase = getAgent(defaultAgentType);
        return agentBase;
    }

    /**
     * Returns null when either the agent or its config is missing. Otherwise it returns whatever
     * setParams yields when given a new empty map.
     */
    public HashMap<String, String> getLoginResult(int adType) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            ConfigStore myinfo = agent.getAdConfig();
            if (myinfo != null) {
                return myinfo.setParams(new HashMap<>());
            }
            else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as getLoginResult, but reads getAdInfo() instead of getAdConfig().
     */
    public HashMap<String, String> getUserInfo(int adType) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            ConfigStore adInfo = agent.getAdInfo();
            if (adInfo != null) {
                return adInfo.setParams(new HashMap<>());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Locks on this, so concurrent callers block until the first one finishes loading. Later calls
     * return at once.
     */
    public void init() {
        synchronized (this) {
            if (inited) {
                return;
            }
            inited = true;
            loadConfig(SdkManager.instance().getContext());
            for (String item: extraAgentClasses) {
                loadAgent(item);
            }
            // Default used when the asset is missing, unparsable, has no matching element, or
            // holds an unrecognized value.
            defaultAgentType = 1;
            try{
                // A missing asset throws here and is swallowed by the catch below, leaving
                // defaultAgentType at 1.
                InputStream stream =  SdkManager.instance().getContext().getAssets().open(HexDecryptUtils.decrypt(new byte[]{  }, 23));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                Element root = document.getDocumentElement();
                if (root != null) {
                    Element currentNode = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{  }, 174)).item(0);
                    if (currentNode != null) {
                        String value = currentNode.getTextContent();
                        // The text is compared case-insensitively against four fixed names, mapped
                        // to types 1 to 4 in that order.
                        if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{  }, 207))) {
                            defaultAgentType = 1;
                        } else if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{  }, 39))) {
                            defaultAgentType = 2;
                        } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{  }, 139))) {
                            defaultAgentType = 3;
                        } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{  }, 254))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception empty) { }
        }
    }

    /**
     * Work runs later through MainThread.post, so this returns before the agent is called. A null
     * map or a missing type entry ends the task silently.
     */
    public void invite(final HashMap<String, String> map) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                String adType = map.get(HexDecryptUtils.decrypt(new byte[]{  }, 178));
                if (adType == null) {
                    return;
                }
                // A non-numeric type value makes Integer.parseInt throw inside the posted task.
                AdCallbackBase agent = AgentManager.getInstance().getAgent(Integer.parseInt(map.get(HexDecryptUtils.decrypt(new byte[]{  }, 174))));
                if (agent != null) {
                    agent.setAdParams(map,new ConfigCallback() {
                        @Override
                        public void onConfigReady(ConfigStore adConfig) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Returns false when the map is null, the checked key is absent, or no agent has the type.
     * Otherwise it returns the agent's isDebugMode().
     */
    public Boolean inviteEnable(HashMap<String, String> map) {
        if (map != null && map.get(HexDecryptUtils.decrypt(new byte[]{  }, 117)) != null) {
            AdCallbackBase agent = AgentManager.getInstance().getAgent(Integer.parseInt(map.get(Base64DecryptUtils.decrypt(new byte[]{  }, 19))));
            if (agent != null) {
                return agent.isDebugMode();
            }
            return false;
        }
        return false;
    }

    /**
     * The following query methods return false when no agent has the requested type, and otherwise
     * return the matching agent's flag.
     */
    public boolean isInited(int adType) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            return agent.isAdReady();
        }
        return false;
    }

    public boolean isLogined(int adType) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            return agent.isAdAvailable();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int adType) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            return agent.isAdLoaded();
        }
        return false;
    }

    public void launchMiniProgram(int adType, String originalId, String path) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            agent.onPairReport(originalId, path);
        }
    }

    /**
     * Only customLauch == 3 does anything. getPackageInfo throws if the named package is not
     * installed, and any exception in the try, including one from startActivity, sends control to
     * the fallback that builds its URI from deeplink instead of path.
     */
    public void launchPage(int customLauch, String path, String deeplink) {
        if (customLauch == 3) {
            try {
                SdkManager.instance().getContext().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{  }, 124), 0);
                Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{  }, 12) +
                        path);
                SdkManager.instance().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{  }, 21),uri));
            } catch (Exception empty) {
                Uri uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{  }, 234) + deeplink);
                SdkManager.instance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{  }, 226), uri));
            }
        }
    }

    /**
     * The three login overloads post to the main thread and resolve the agent there, so a type
     * registered after the call but before the task runs is still found.
     */
    public void login(final int adType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
                if (agent != null) {
                    agent.closeAd(new ConfigCallback() {
                        @Override
                        public void onConfigReady(ConfigStore result) {
                            result.setParams(new HashMap<>());
                        }
                    });
                }
            }
        });
    }

    public void login(final int adType, final int loginType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
                if (agent != null) {
                    agent.requestAdType(loginType, new ConfigCallback() {
                        @Override
                        public void onConfigReady(ConfigStore result) {
                            result.setParams(new HashMap<>());
                        }
                    });
                }
            }
        });
    }

    /**
     * The supplied callback is always answered: by the agent, or directly with null when no agent
     * matches. It must therefore accept a null ConfigStore.
     */
    public void login(final int i, final ConfigCallback confg) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.closeAd(confg);
                } else {
                    confg.onConfigReady(null);
                }
            }
        });
    }


    public void logout(final int adType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
                if (agent != null) {
                    agent.preloadAd();
                }

            }
        });
    }

    public void openApplication(final int adType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
                if (agent != null) {
                    agent.onDestroy();
                }
            }
        });
    }

    /**
     * Always targets agent type 1, whatever the default type is. Like login(int, ConfigCallback),
     * it passes null to confg when that agent is absent.
     */
    public void openWxCustomer(final String kfurl, final String p, final ConfigCallback  confg) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.trackEvent(kfurl, p, confg);
                }
                else {
                    confg.onConfigReady(null);
                }
            }
        });
    }

    /**
     * If an id is already set, the listener is called at once on the caller's thread and not
     * queued. Otherwise it waits for setWxAppid. A null listener is ignored, but the list is still
     * created first.
     */
    public void registerWxConfigCallback(ResultListener confg) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<ResultListener>();
        }
        if (confg == null) return;
        if (!TextUtils.isEmpty(wxAppid)) {
            confg.onResult(wxAppid);
        }
        else {
            wxConfigCallbacks.add(confg);
        }
    }



    /**
     * Unlike most operations here, this runs synchronously on the caller's thread.
     */
    public void setUserInfo(final int adType, HashMap<String, String> map) {
        AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
        if (agent != null) {
            agent.onParamsReport(map);
        }
    }

    /**
     * Notifies even when id is null or empty. Queued listeners then receive that value and are
     * removed.
     */
    public void setWxAppid(String id) {
        wxAppid = id;
        notifyWxConfigCallbacks();
    }

    /**
     * Follows the same validation and parsing path as invite(), but calls requestAd on the agent.
     */
    public void share(final HashMap<String, String> map) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                String adType = map.get(HexDecryptUtils.decrypt(new byte[]{  }, 153));
                if (adType == null) {
                    return;
                }
                AdCallbackBase agent = AgentManager.getInstance().getAgent(Integer.parseInt(map.get(HexDecryptUtils.decrypt(new byte[]{  }, 21))));
                if (agent != null) {
                    agent.requestAd(map, new ConfigCallback() {
                        @Override
                        public void onConfigReady(ConfigStore adConfig) {
                            if (adConfig != null) {
                                adConfig.getToken();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * adDuration selects the call: 0 runs loadAd, and any other value, including a negative one,
     * is passed on to showAd.
     */
    public void updateUserInfo(final int adType, final int adDuration) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
                if (agent != null) {
                    if (adDuration == 0) {
                        agent.loadAd(new ConfigCallback() {
                            @Override
                            public void onConfigReady(ConfigStore adConfig) {
                                adConfig.setParams(new HashMap<>());
                            }
                        });
                    } else {
                        agent.showAd(new ConfigCallback() {
                            @Override
                            public void onConfigReady(ConfigStore adConfig) {
                                adConfig.setParams(new HashMap<>());
                            }
                        }, adDuration);
                    }
                }
            }
        });
    }

    /**
     * Like login(int, ConfigCallback), the callback receives null when no agent matches, so
     * callers must handle a null ConfigStore.
     */
    public void updateUserInfo(final int adType, final ConfigCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdCallbackBase agent = AgentManager.getInstance().getAgent(adType);
                if (agent != null) {
                    agent.loadAd(callback);
                } else {
                    callback.onConfigReady(null);
                }
            }
        });
    }

}
