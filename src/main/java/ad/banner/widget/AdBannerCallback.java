package ad.banner.widget;

import ad.agent.base.AdHost;

public interface AdBannerCallback {
    void onAdLoaded(AdHost ad);

    void onImpression();

    void onClick();

    void setOnCloseListener(CloseListener listener);
}
