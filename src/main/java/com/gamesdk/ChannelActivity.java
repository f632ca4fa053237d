package com.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.torletor.agent.AgentManager;

import app.analytics.AnalyticsService;
import app.analytics.modules.lifecycle.ActivityEventHandler;
import app.consent.ConsentHelper;

/**
 * The game's base activity: per-build switches read from the manifest's meta-data, and a plain
 * view in place of the game engine's surface. It is a host activity (IBase), whose page time the
 * stats SDK measures, and it takes the ad manager's in-app containers (IInApp). It passes its lifecycle on to the social agents (AgentManager).
 * Until the player has agreed, the consent screen comes first (a decline closes the game), and the
 * analytics module hears the choice; its
 * lifecycle, results and new intents go to the lifecycle modules (the pay part) too.
 */
public class ChannelActivity extends Activity implements IBase, IInApp {
    public static final String CHANNEL_KEY = "CHANNEL";
    public static final String PRJID_KEY = "PRJID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout engineSurface = new FrameLayout(this);
        engineSurface.setBackgroundColor(Color.DKGRAY);
        setContentView(engineSurface);
        AgentManager.getInstance().activityOnCreate(this);
        ConsentHelper.getInstance(this).request(this, new ConsentHelper.Listener() {
            @Override
            public void onAgree() {
                analytics(true);
            }

            @Override
            public void onClose() {
                analytics(false);
                finish();
            }
        });
        handlers(handler -> handler.onActivityCreate(this));
    }

    public String getChannel() {
        return getMetaData(CHANNEL_KEY);
    }

    public String getPrjid() {
        return getMetaData(PRJID_KEY);
    }

    public boolean LOGENABLE() {
        return false;
    }

    public boolean IsOppo() {
        return false;
    }

    public String getMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AgentManager.getInstance().activityonStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AgentManager.getInstance().activityOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AgentManager.getInstance().activityOnResume(this);
        handlers(handler -> handler.onActivityResume(this));
    }

    @Override
    protected void onPause() {
        AgentManager.getInstance().activityOnPause(this);
        handlers(handler -> handler.onActivityPause(this));
        super.onPause();
    }

    @Override
    protected void onStop() {
        AgentManager.getInstance().activityOnStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AgentManager.getInstance().activityOnDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AgentManager.getInstance().activityOnSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AgentManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        handlers(handler -> handler.onActivityResult(this, requestCode, resultCode, data));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AgentManager.getInstance().activityOnNewIntent(this, intent);
        handlers(handler -> handler.onNewIntent(intent));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AgentManager.getInstance().activityOnConfigurationChanged(this, newConfig);
    }

    /** Passes the game activity's lifecycle to the lifecycle modules that the Application holds. */
    void handlers(java.util.function.Consumer<ActivityEventHandler> hook) {
        if (getApplication() instanceof GameApplication) {
            ((GameApplication) getApplication()).each(ActivityEventHandler.class, hook);
        }
    }

    /** Tells the analytics module the player's consent; with it, the module starts. */
    void analytics(boolean agreed) {
        if (getApplication() instanceof GameApplication) {
            ((GameApplication) getApplication()).each(AnalyticsService.class, service -> {
                service.setTrackingEnabled(agreed);
                if (agreed) {
                    service.initAnalytics();
                }
            });
        }
    }
}
