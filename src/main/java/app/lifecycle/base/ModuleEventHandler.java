package app.lifecycle.base;

import ad.agent.base.AdSlot;
import ad.sdk.core.agent.BaseAgent;

/**
 * A network plug-in's rewarded-video agent: load (onRefresh), show (onDetach), close (onAttach).
 */
public abstract class ModuleEventHandler extends BaseAgent {
    public abstract void onRefresh(AdSlot slot);

    public abstract void onDetach(AdSlot slot);

    public abstract void onAttach(AdSlot slot);
}
