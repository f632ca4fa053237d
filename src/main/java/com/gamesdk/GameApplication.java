package com.gamesdk;

import android.app.Application;
import android.content.Context;

import com.app.init.AppInitializer;
import com.valroza.SdkInitializer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.startup.bootstrap.SdkManager;

/**
 * The program's Application: fills SdkManager and runs the AppInitializers in priority order.
 */
public class GameApplication extends Application {
    public final List<AppInitializer> initializers = Arrays.<AppInitializer>asList(new SdkInitializer());

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.instance().init(this);
        initializers.sort(Comparator.comparingInt(AppInitializer::getPriority));
        for (AppInitializer initializer : initializers) {
            initializer.initWithContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (AppInitializer initializer : initializers) {
            initializer.initOnCreate(this);
        }
    }
}
