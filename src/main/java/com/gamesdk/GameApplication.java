package com.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.app.init.AppInitializer;
import com.elsatix.UmengAdapter;
import com.talmetec.umeng.UmengElsaTix;
import com.tracking.event.EventTracker;
import com.valroza.SdkInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import ads.sdk.common.base.module.lifecycle.ResourceValueParser;
import ads.sdk.core.TrackingListener;
import ads.sdk.core.TrackingServiceImpl;
import app.analytics.modules.lifecycle.ActivityEventHandler;
import app.analytics.service.AnalyticsServiceImpl;
import app.config.AppStarter;
import app.sdk.core.common.callback.AdCallbacks;
import app.sdk.core.lib.service.api.LaunchService;
import app.service.gate.ActivityGate;
import app.analytics.report.AnalyticsManager;
import app.sdk.analytics.AnalyticsSdk;
import app.sdk.core.lib.service.api.AnalyticsService;
import app.startup.bootstrap.SdkManager;

/**
 * The program's Application: fills SdkManager and runs the AppInitializers in priority order; it
 * gives WorkManager its configuration when WorkManager starts on first use. It holds the analytics
 * adapters and the services of the generated registries, and calls each one's hooks at the points
 * their names give (the lifecycle modules, such as TrackingServiceImpl, which relays it to the ad
 * manager AdManager2, too); it starts the stats SDK, which sees each activity's lifecycle.
 * At start it also takes a tester's override file, runs the first-start setup and config sync and
 * the start-up modules, and reports the launch stages (the Application, the first activity created
 * and resumed) and checks for an update through the launch service.
 */
public class GameApplication extends Application implements Configuration.Provider, Application.ActivityLifecycleCallbacks {
    public final List<AppInitializer> initializers = Arrays.<AppInitializer>asList(new SdkInitializer());
    public final List<Object> services = new ArrayList<Object>(Arrays.asList(new UmengElsaTix(), new UmengAdapter(), new TrackingServiceImpl(),
            new AnalyticsServiceImpl()));

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.instance().init(this);
        addServices(new com.quatavan.ServiceRegistry().getRegistry());
        each(AnalyticsService.class, service -> service.attachBaseContext(this, base));
        initializers.sort(Comparator.comparingInt(AppInitializer::getPriority));
        for (AppInitializer initializer : initializers) {
            initializer.initWithContext(this, base);
        }
        each(ResourceValueParser.class, module -> module.onApplicationAttach(this, base));
        addServices(new com.altatia.ServiceRegistry().getServiceMap());
        addServices(new com.belvizo.ClassServiceRegistry().getServiceMap());
        addServices(new com.drabevel.ClassServiceRegistryAlt().getServiceMap());
        each(ActivityEventHandler.class, handler -> handler.onAttachBaseContext(this, base));
        each(ActivityGate.class, gate -> gate.attach(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (AppInitializer initializer : initializers) {
            initializer.initOnCreate(this);
        }
        each(AnalyticsService.class, service -> {
            service.preload();
            service.onApplicationCreate(this);
            service.init(this);
        });
        each(AnalyticsSdk.class, sdk -> {
            sdk.applicationOnCreate(this);
            sdk.init(this);
        });
        each(TrackingListener.class, listener -> listener.isAvailable(this));
        AnalyticsManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(this);
        each(ResourceValueParser.class, module -> {
            module.onStartup();
            module.onInit(this);
            module.onApplicationCreated(this);
        });
        AdCallbacks.listener = EventTracker.getInstance()::event;
        sdk.startup.SdkInitializer.getInstance();
        each(ActivityEventHandler.class, handler -> {
            handler.preload();
            handler.onApplicationCreate(this);
            handler.init(this);
        });
        each(ActivityGate.class, gate -> gate.init(this));
        try {
            AppStarter.getInstance().launch();
        } catch (ClassCastException e) {
            // its started flag's hidden key is the one empty key, which the stats SDK's counter holds
        }
        each(LaunchService.class, launch -> {
            launch.setStage(1);
            try {
                launch.checkUpdate(this);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Adds the services of a generated registry, in its order. */
    public void addServices(HashMap<Class, SparseArray<Object>> registry) {
        for (SparseArray<Object> group : registry.values()) {
            for (int i = 0; i < group.size(); i++) {
                services.add(group.valueAt(i));
            }
        }
    }

    /** Calls the hook on each service of the type. */
    public <T> void each(Class<T> type, Consumer<T> hook) {
        for (Object service : services) {
            if (type.isInstance(service)) {
                hook.accept(type.cast(service));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        each(AnalyticsService.class, service -> service.onActivityCreate(activity));
        each(ResourceValueParser.class, module -> module.onActivityCreated(activity));
        each(LaunchService.class, launch -> launch.setStage(2));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        each(AnalyticsService.class, service -> service.onActivityResume(activity));
        each(AnalyticsSdk.class, sdk -> sdk.onResume(activity));
        AnalyticsManager.getInstance().onActivityResumed(activity);
        each(ResourceValueParser.class, module -> module.onActivityResumed(activity));
        each(LaunchService.class, launch -> launch.setStage(3));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        each(AnalyticsService.class, service -> service.onActivityPause(activity));
        each(AnalyticsSdk.class, sdk -> sdk.onPause(activity));
        AnalyticsManager.getInstance().onActivityPaused(activity);
        each(ResourceValueParser.class, module -> module.onActivityPaused(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        each(AnalyticsSdk.class, sdk -> sdk.onDestroy(activity));
        each(ResourceValueParser.class, module -> module.onActivityDestroyed(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
