package app.stats.sync;

import java.util.concurrent.CopyOnWriteArrayList;

import tracking.model.CampaignItem;

/**
 * The campaign configuration that the host hands in: whether campaigns run, and the campaigns.
 */
public class AdRequest {
    public static final AdRequest INSTANCE = new AdRequest();

    public boolean enabled;
    public final CopyOnWriteArrayList<CampaignItem> campaigns = new CopyOnWriteArrayList<>();

    public static AdRequest getInstance() {
        return INSTANCE;
    }
}
