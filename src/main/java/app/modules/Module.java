/*
 * Base type that ModuleManager creates by reflection; shouldLoad decides whether a module is kept.
 */
package app.modules;

import android.content.Context;

public abstract class Module {

    public abstract boolean shouldLoad(Context activity);


}
