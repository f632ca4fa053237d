package app.lifecycle.base;

import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import ad.sdk.core.agent.BaseAgent;

/**
 * A network plug-in's splash agent: load (attach), show (dispatch), close the shown one (start),
 * and a splash opened by code id (showSplash) once the network is started (holder).
 */
public abstract class TaskController extends BaseAgent {
    public TaskHolder holder;

    public abstract void attach(AdSlot slot);

    public abstract void dispatch(AdSlot slot, AdHost host);

    public abstract void start();

    public abstract void showSplash(String area, String codeId, String title, String content);
}
