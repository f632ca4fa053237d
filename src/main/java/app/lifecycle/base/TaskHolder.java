package app.lifecycle.base;

import app.lifecycle.bridge.ConfigStore;
import ad.sdk.core.agent.BaseAgent;

/**
 * A network plug-in's start agent: it starts the network with an ad source's config; cancelled is
 * set once the network is up, and loads wait for it.
 */
public abstract class TaskHolder extends BaseAgent {
    public volatile boolean cancelled;

    public abstract void execute(ConfigStore store, Callback callback);

    /** Told when the network is up. */
    public interface Callback {
        default void onDone() {
        }
    }
}
