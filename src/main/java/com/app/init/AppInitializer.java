package com.app.init;

import android.app.Application;
import android.content.Context;

/**
 * A part that the Application starts: initWithContext in attachBaseContext, initOnCreate in
 * onCreate, in the order of getPriority().
 */
public abstract class AppInitializer {
    public abstract void initWithContext(Application application, Context context);

    public abstract void initOnCreate(Application application);

    public abstract int getPriority();
}
