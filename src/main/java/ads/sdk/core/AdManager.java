package ads.sdk.core;

/**
 * The tracking core's active flag, which the campaign rules read: while it is not 0, no campaign
 * completes.
 */
public class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    public volatile int activeFlag;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public int getActiveFlag() {
        return activeFlag;
    }
}
