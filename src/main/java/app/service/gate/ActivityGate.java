package app.service.gate;

import android.app.Application;
import android.content.Context;

import app.service.task.FinishListener;

/**
 * A start-up gate of the generated registries: attached to the Application, then started; it tells
 * its listener when it is done.
 */
public interface ActivityGate {
    void attach(Application application);

    void setOnFinishListener(FinishListener finishListener);

    void init(Context context);
}
