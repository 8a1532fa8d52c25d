/*
 * Drives one rewarded video ad for the DaKaAdapter. Once the ad loads, it enters the ad scenario
 * and shows the ad over the given context, and a load failure toasts the error. When the reward
 * fires, it either uploads gold or shows a countdown dialog, depending on the days left.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.calvaria.daka.adapter.DaKaAdapter;

import app.common.PrefsUtil;

public class RewardVideoAdListener implements ATRewardVideoListener {
    public final DaKaAdapter adapter;
    public final String placementId;
    public final Context context;
    /**
     * This value is only read when the reward fires; gold is uploaded only when it is exactly 0.
     */
    public final long daysLeft;

    public RewardVideoAdListener(DaKaAdapter daKaAdapter, String placeId, Context activity,long daysLeft) {
        this.adapter = daKaAdapter;
        this.placementId = placeId;
        context = activity;
        this.daysLeft=daysLeft;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ATRewardVideoAd.entryAdScenario(placementId, "reward_video_ad_show_1");

        if (adapter.mRewardVideoAd.isAdReady()) {
            // The context is cast to Activity for showing, so the constructor must receive an
            // Activity.
            adapter.mRewardVideoAd.show((Activity) context, "reward_video_ad_show_1");
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        PrefsUtil.showToast(context, adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
       // Any nonzero value, negative ones included, takes the countdown dialog branch.
       if (daysLeft==0){
           adapter.uploadGold(context);
       }else {
           adapter.showDialog("日期还没到哦~",context,"倒计时中","确定");
       }
    }
}
