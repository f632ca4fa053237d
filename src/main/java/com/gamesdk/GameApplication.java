package com.gamesdk;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.app.init.AppInitializer;
import com.valroza.SdkInitializer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.startup.bootstrap.SdkManager;

/**
 * The program's Application: fills SdkManager and runs the AppInitializers in priority order; it
 * gives WorkManager its configuration when WorkManager starts on first use.
 */
public class GameApplication extends Application implements Configuration.Provider {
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

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
