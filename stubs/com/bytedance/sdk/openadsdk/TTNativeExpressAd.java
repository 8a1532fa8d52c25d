// Stand-in for the express ad SDK's banner: a plain view that renders at once; no ad is fetched.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The SDK's type is an interface with no constructor.
 */
public class TTNativeExpressAd {
    public final String codeId;
    public TextView adView;
    public ExpressAdInteractionListener listener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public TTNativeExpressAd(Context context, String codeId) {
        this.codeId = codeId;
        adView = new TextView(context);
        adView.setText("广告");
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return adView;
    }

    /**
     * Reports success within this call, giving the view's current size; the SDK renders
     * asynchronously.
     */
    public void render() {
        if (adView == null) {
            listener.onRenderFail(null, "destroyed", 1);
            return;
        }
        listener.onRenderSuccess(adView, adView.getWidth(), adView.getHeight());
        listener.onAdShow(adView, 1);
    }

    /** Removes the view from its parent; the ad can't render again. */
    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
