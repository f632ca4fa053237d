package app.lifecycle.base;

import ad.agent.base.AdSlot;
import ad.sdk.core.agent.BaseAgent;

/**
 * A network plug-in's agent for native ads: the loads that BaseAdAdapter routes to it, one per
 * native format.
 */
public abstract class LifecycleHandler extends BaseAgent {
    public abstract void onCreate(AdSlot slot);

    public abstract void onStop(AdSlot slot);

    public abstract void onPause(AdSlot slot);

    public abstract void onDestroy(AdSlot slot);

    public abstract void onAttached(AdSlot slot);
}
