/*
 * Logs each stage of an express banner ad on the history screen under the HistoryActivity tag:
 * click, show, render success, and render failure with its error code and message. The constructor
 * keeps no reference to the activity, and no state is kept.
 */
package app.ad.listener;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvaria.daka.activity.mine.HistoryActivity;

// 监听banner广告交互回调
public class HistoryBannerAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public HistoryBannerAdListener(HistoryActivity historyActivity) {
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e("HistoryActivity", "banner clicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e("HistoryActivity", "banner showed");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("HistoryActivity", "banner renderFail, errCode" + code + ", errMsg: " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("HistoryActivity", "banner render success");
    }
}
