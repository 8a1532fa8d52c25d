/*
 * Reacts to banner ad events on the home screen. Load, click, show and successful auto-refresh are
 * ignored, and load and auto-refresh failures are logged with the full error info. A close
 * detaches the stored banner view from whatever parent holds it.
 */
package app.ui.callback;

import android.util.Log;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calvaria.daka.fragment.HomeFragment;

public class BannerViewListener implements ATBannerListener {
    public final ATBannerView bannerView;

    /**
     * The fragment argument is not stored; only the banner view is kept for removal on close.
     */
    public BannerViewListener(HomeFragment homeFragment, ATBannerView bannerView) {
        this.bannerView = bannerView;
    }
    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailed(AdError adError) {
        Log.e("HomeFragment", "onBannerFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        // Both checks skip the removal when the view is null or already detached, so a repeated
        // close does nothing.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }

        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        Log.e("HomeFragment", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
    }
}
