package app.update.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

/**
 * Application-level configuration management.
 */
public class AppConfig {

    public boolean ready;
    public String appKey;
    public String appId;
    public String channel;
    public String userId;
    public String secret;
    public int sendInterval;
    public int maxRetry;
    public int timeout;
    public boolean debugEnabled;

    /**
     * Constructs a new AppConfig instance from a map of options. Options missing
     * from the map take their default values.
     *
     * @param values a map of configuration options and values
     */
    public AppConfig(HashMap<String, String> values) {
        if (values != null) {
            appKey = lookup(values, HexDecryptUtils.decrypt(new byte[] {}, 7), "");
            appId = lookup(values, HexDecryptUtils.decrypt(new byte[] {}, 207), "");
            channel = lookup(values, HexDecryptUtils.decrypt(new byte[] {}, 173), "");
            userId = lookup(values, Base64DecryptUtils.decrypt(new byte[] {}, 15), "");
            secret = lookup(values, Base64DecryptUtils.decrypt(new byte[] {}, 153), "");
            sendInterval = Integer.parseInt(lookup(values, Base64DecryptUtils.decrypt(new byte[] {}, 20), Base64DecryptUtils.decrypt(new byte[] {}, 80)));
            maxRetry = Integer.parseInt(lookup(values, Base64DecryptUtils.decrypt(new byte[] {}, 41), HexDecryptUtils.decrypt(new byte[] {}, 114)));
            timeout = Integer.parseInt(lookup(values, HexDecryptUtils.decrypt(new byte[] {}, 240), HexDecryptUtils.decrypt(new byte[] {}, 217)));
            readUpdateInfo(values);
        }
    }

    /**
     * Returns if this AppConfig instance has been marked as ready.
     *
     * @return <code>true</code> if this AppConfig instance is ready; <code>false</code> otherwise
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the app key.
     *
     * @return the app key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the maximum number of retries.
     *
     * @return the maximum number of retries
     */
    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Returns the send interval.
     *
     * @return the send interval
     */
    public int getSendInterval() {
        return sendInterval;
    }

    /**
     * Returns the name of the app channel.
     *
     * @return the app channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Does nothing.
     */
    public void setTimestamp(long timestamp) {
    }

    /**
     * Returns the id of the app.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Enables or disables debug mode.
     *
     * @param val <code>true</code> if debug mode is on; <code>false</code> if not
     */
    public void setDebugEnabled(boolean val) {
        debugEnabled = val;
    }

    /**
     * Returns if debug mode is enabled.
     *
     * @return <code>true</code> if debug mode is on; <code>false</code> if not
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Returns the user id.
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets whether this AppConfig instance is ready.
     * @param ready <code>true</code> if ready; <code>false</code> otherwise
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns the timeout.
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns the secret.
     *
     * @return the secret
     */
    public String getSecret() {
        return secret;
    }

    public final String lookup(HashMap<String, String> config, String propertyName, String defaultValue) {
        if (config.containsKey(propertyName)) {
            return config.get(propertyName);
        } else {
            return defaultValue;
        }
    }

    /*
     * The update info that UpdateDialog reads: the update server's fields of these names, and the
     * state of its download.
     */
    public String versionName = "";
    public String versionCode = "";
    public String downloadUrl = "";
    public int updateType;
    public String content = "";
    public int priority;
    public String fileKey = "";
    public boolean forced;
    public boolean downloaded;
    public boolean downloading;
    public long taskId = -1;

    public final void readUpdateInfo(HashMap<String, String> values) {
        versionName = lookup(values, "versionName", "");
        versionCode = lookup(values, "versionCode", "");
        downloadUrl = lookup(values, "downloadUrl", "");
        updateType = Integer.parseInt(lookup(values, "updateType", "0"));
        content = lookup(values, "content", "");
        priority = Integer.parseInt(lookup(values, "priority", "0"));
        fileKey = lookup(values, "fileKey", "");
        forced = Boolean.parseBoolean(lookup(values, "forced", "false"));
    }

    public boolean isForced() {
        return forced;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** 0 downloads the APK, 1 opens the market, 2 opens the address in a browser. */
    public int getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public int getPriority() {
        return priority;
    }

    public int getMaxRetries() {
        return getMaxRetry();
    }

    public String getFileKey() {
        return fileKey;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
