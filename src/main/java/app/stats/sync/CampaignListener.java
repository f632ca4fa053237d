package app.stats.sync;

/**
 * Told the name of each campaign whose rules are all met.
 */
public interface CampaignListener {
    void onCampaignTriggered(String name);
}
