/*
 * Stand-in for the ad network plug-in's container overlay (outside code): shown at first, hidden and
 * shown again on request, with or without animation.
 */
package com.qq.e.comm.plugin.container;

public class Overlay {
    private boolean showing = true;
    private boolean animationEnabled = true;

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
