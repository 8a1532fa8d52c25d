/*
 * Shows the history layout with one express banner ad in express_container. The banner is built
 * for the fixed code id and given an interaction listener and a dislike callback, both of which
 * receive this activity. It is then added to the container and only after that rendered.
 */
package com.calvaria.daka.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvaria.daka.R;

import app.ad.listener.BannerDislikeCallback;
import app.ad.listener.HistoryBannerAdListener;

/** History, with the express banner. */
public class HistoryActivity extends Activity {
    public static final String BANNER_CODE_ID = "e_history";
    public TTNativeExpressAd bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        bannerAd = new TTNativeExpressAd(this, BANNER_CODE_ID);
        bannerAd.setExpressInteractionListener(new HistoryBannerAdListener(this));
        bannerAd.setDislikeCallback(this, new BannerDislikeCallback(this));
        ((FrameLayout) findViewById(R.id.express_container)).addView(bannerAd.getExpressAdView());
        bannerAd.render();
    }
}
