/*
 * Callback through which a ConfigPayload reaches a loader such as AdLoader.
 */
package app.ad.loader;

import app.model.config.ConfigPayload;

public interface ConfigListener {


    void onConfigReady(ConfigPayload payload);
}
