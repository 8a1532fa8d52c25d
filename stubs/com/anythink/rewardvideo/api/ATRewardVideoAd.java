// Stand-in for the ad SDK's rewarded video: load reports loaded, show plays through at once
// (play start, end, reward, close). No video is fetched or shown.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    public final String placementId;
    public ATRewardVideoListener listener;
    public Map<String, Object> localExtra;
    public boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenario) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onRewardedVideoAdFailed(new AdError("no placement id"));
            return;
        }
        ready = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * All four callbacks run within this call, whereas the SDK plays a video and calls back as it
     * plays.
     */
    public void show(Activity activity, String scenario) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
