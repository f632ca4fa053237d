package app.lifecycle.base;

import ad.agent.base.AdSlot;
import ad.sdk.core.agent.BaseAgent;

/**
 * A network plug-in's interstitial agent, for the plain and the video interstitial: load (onPause,
 * onLoadFragment), show (onInit, onResume), close (onStop, onCloseFragment).
 */
public abstract class StateCallback extends BaseAgent {
    public abstract void onPause(AdSlot slot);

    public abstract void onLoadFragment(AdSlot slot);

    public abstract void onInit(AdSlot slot);

    public abstract void onResume(AdSlot slot);

    public abstract void onStop(AdSlot slot);

    public abstract void onCloseFragment(AdSlot slot);
}
