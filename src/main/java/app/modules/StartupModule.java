/*
 * Connects the ActivityGate interface to ModuleManager. init starts the one-time module loading,
 * and setOnFinishListener passes the manager's finish signal on to the given listener; attach does
 * nothing.
 */
package app.modules;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.service.task.FinishListener;
import app.service.gate.ActivityGate;

@ServiceImpl
public class StartupModule implements ActivityGate {

    @Override
    public void attach(Application application) {

    }

    @Override
    public void setOnFinishListener(FinishListener finishListener) {
        // Replaces any earlier callback, so only the most recently set listener is told when
        // loading finishes.
        ModuleManager.getInstance().setFinishCallback(new ModuleManager.FinishCallback() {
            @Override
            public void onFinish() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void init(Context activity) {
        ModuleManager.getInstance().init();
    }
}
