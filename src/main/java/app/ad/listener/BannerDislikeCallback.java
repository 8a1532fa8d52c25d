/*
 * Handles a choice made in a banner ad's dislike dialog on the history screen: picking any reason
 * logs the close and destroys the activity's banner ad, while cancel and show do nothing.
 */
package app.ad.listener;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.calvaria.daka.activity.mine.HistoryActivity;

public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final HistoryActivity activity;

    public BannerDislikeCallback(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e("HistoryActivity", "banner closed");
        activity.bannerAd.destroy();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }
}
