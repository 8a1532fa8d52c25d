/*
 * A base for fragments that build their view from a layout id and own ATBannerView instances.
 */
package com.calvaria.daka.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.anythink.banner.api.ATBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates getLayoutId(), binds it in onViewCreated(view, state, container), then calls initData.
 * Banners added to bannerViews are destroyed with the fragment.
 */
public abstract class BaseFragment extends Fragment {
    public List<ATBannerView> bannerViews = new ArrayList<>();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void onViewCreated(View view, Bundle savedInstanceState, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // This three-argument onViewCreated is an abstract overload, not Fragment's own callback,
        // and runs before the view is returned or attached. initData follows it, so data loading
        // can use the bound views.
        onViewCreated(view, savedInstanceState, container);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each banner in bannerViews is destroyed when the fragment itself is destroyed, not when
        // its view is.
        for (ATBannerView bannerView : bannerViews) {
            bannerView.destroy();
        }
    }
}
