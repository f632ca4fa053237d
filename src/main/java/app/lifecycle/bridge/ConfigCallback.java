package app.lifecycle.bridge;

/**
 * Told what a plug-in's call came to; null where no plug-in answered.
 */
public interface ConfigCallback {
    void onConfigReady(ConfigStore result);
}
