/*
 * Callbacks a banner host uses for loading, clicking and closing an ad.
 */
package ad.banner.widget;

import ad.agent.base.AdHost;

public interface AdBannerCallback {
    void onAdLoaded(AdHost ad);

    void close();

    void onClick();

    void setOnCloseListener(CloseListener listener);
}
