package app.lifecycle.base;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import ad.sdk.core.agent.BaseAgent;

/**
 * A network plug-in's banner agent: load (onCancel), show (onFinish), close (onStart).
 */
public abstract class TaskEventHandler extends BaseAgent {
    public abstract void onCancel(AdSlot slot);

    public abstract void onFinish(AdSlot slot, AdHost host);

    public abstract void onStart(AdSlot slot);
}
