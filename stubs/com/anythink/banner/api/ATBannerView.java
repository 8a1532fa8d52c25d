// Stand-in for the ad SDK's banner view: a load reports loaded and shown; no ad is fetched.
// destroy drops the listener, so a destroyed banner reports nothing more.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    public String placementId;
    public String scenario;
    public ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        if (placementId == null || placementId.isEmpty()) {
            listener.onBannerFailed(new AdError("no placement id"));
            return;
        }
        listener.onBannerLoaded();
        listener.onBannerShow(new ATAdInfo(placementId));
    }

    public void destroy() {
        listener = null;
    }
}
