/*
 * Home screen fragment that shows a fixed list of six entries, a banner ad, and any notice or
 * update prompt the server sends back. onViewCreated stores the context, builds the list and its
 * adapter, and starts the banner load. initData records a first-run preference and then calls
 * checkNotice. checkNotice posts the stored token and the app version code. Its callback opens a
 * notice dialog, an update dialog or both, depending on which reply fields are non-empty, and the
 * update dialog's button leads to downloadApk.
 */
package com.calvaria.daka.fragment;

import app.common.PrefsUtil;
import app.support.util.json.JsonUtils;
import app.net.http.adapter.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.HttpParams;
import app.net.http.request.PostRequest;
import app.daka.core.AppConfig;
import app.ui.callback.BannerViewListener;
import app.ui.callback.DialogCloseClickListener;
import app.util.ApkDownloader;
import app.util.ClickGuard;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.banner.api.ATBannerView;
import com.calvaria.daka.R;
import com.calvaria.daka.adapter.DaKaAdapter;
import com.calvaria.daka.base.BaseFragment;
import com.calvaria.daka.bean.DaKaBean;
import com.calvaria.daka.bean.GongGaoBean;
import com.calvaria.daka.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页
 **/
public class HomeFragment extends BaseFragment {
    public FrameLayout bannerContainer;
    public RecyclerView recyclerView;

    /**
     * Backing list handed to DaKaAdapter; it is cleared and refilled in onViewCreated, so the
     * adapter sees exactly the six entries built there.
     */
    public List<DaKaBean> items = new ArrayList<>();

    /**
     * Assigned in onViewCreated and read by initData, checkNotice and downloadApk, so those
     * methods rely on onViewCreated having run first.
     */
    public Context context;


    public HomeFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // The empty-string default makes a missing key read as "", so the key is written only on
        // the first call; later calls find "1" and leave it alone.
        Object first = PrefsUtil.get(context, "first", "");

        if (first.equals("")) {
            PrefsUtil.put(context, "first", "1");
        }


        // An exception thrown while building or sending the request is swallowed so the screen
        // still opens; failures reported through the request arrive in the callback's onError
        // instead.
        try {
            checkNotice();
        } catch (Exception ignored) {

        }

    }

    public final void checkNotice() {
        // A missing token falls back to "" and is still sent, so the request goes out even before
        // any token has been stored.
        String token = PrefsUtil.get(context, "token", "").toString();

        HttpParams params = new HttpParams();

        params.put("Authorization", token);
        params.put("ac", "DAKA");
        // The version code is sent as a decimal string; for example, code 12 becomes "12".
        params.put("avi", PrefsUtil.getVersionCode(requireContext()) + "");

        PostRequest request = new PostRequest("https://api.backend.example/app");
        request.tag = HomeFragment.this;
        request.params.putAll(params);

        // This object is set as both the callback and the converter before the request runs, so
        // onSuccess receives whatever this converter produced and casts it to a JSON string.
        JsonCallback postCallback = new JsonCallback() {

            @Override
            public void onSuccess(Object result, Call call, Response response) {

                String jsonString = (String) result;
                GongGaoBean bean = (GongGaoBean) JsonUtils.fromJson("notice", jsonString, jsonString, GongGaoBean.class);

                // Only code 100 is handled, and any other code shows nothing. The two checks below
                // are independent, so a reply carrying both a notice and an update URL opens two
                // dialogs.
                if (bean.getCode() == 100) {
                    if (bean.getData().getNotice() != null && !bean.getData().getNotice().equals("")) {

                        View gongGaoDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_gonggao, null, false);

                        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(gongGaoDialogView).create();
                        // Not cancelable, so back presses and outside taps leave it open; only the
                        // close icon or the confirm button dismisses it.
                        alertDialog.setCancelable(false);

                        TextView tip = gongGaoDialogView.findViewById(R.id.dialog_title);
                        TextView tv = gongGaoDialogView.findViewById(R.id.tv_log_ok2);

                        ImageView close = gongGaoDialogView.findViewById(R.id.dialog_clote);
                        close.setOnClickListener(new DialogCloseClickListener(alertDialog));
                        TextView gonggao = gongGaoDialogView.findViewById(R.id.dialog_text);

                        tip.setText("公告");
                        gonggao.setText(bean.getData().getNotice());

                        tv.setText("确认");
                        tv.setOnClickListener(v -> {
                            // Taps that ClickGuard.isFastClick flags as rapid repeats are ignored,
                            // and the dialog stays open.
                            if (ClickGuard.isFastClick()) {
                                return;
                            }
                            alertDialog.dismiss();
                        });
                        alertDialog.show();
                    }

                    if (bean.getData().getUpdateUrl() != null && !bean.getData().getUpdateUrl().equals("")) {
                        String url = bean.getData().getUpdateUrl();

                        View upgradeDialogView = LayoutInflater.from(HomeFragment.this.context).inflate(R.layout.dialog_upgrade, null, false);
                        AlertDialog alertDialog = new AlertDialog.Builder(HomeFragment.this.context, R.style.CustomDialog).setView(upgradeDialogView).create();

                        TextView cancel = upgradeDialogView.findViewById(R.id.upgrade_cancel);
                        TextView updateBtn = upgradeDialogView.findViewById(R.id.upgrade_update);
                        TextView updateMessage = upgradeDialogView.findViewById(R.id.upgrade_text);

                        alertDialog.setCancelable(false);

                        updateMessage.setText(Html.fromHtml("检测到新版本，是否更新？"));

                        cancel.setText("取消");
                        updateBtn.setText("更新");

                        // Cancel is the only way out of this non-cancelable dialog; tapping update
                        // starts downloadApk but leaves the dialog showing.
                        cancel.setOnClickListener(v -> alertDialog.dismiss());

                        updateBtn.setOnClickListener(v -> {
                            downloadApk(url, v);
                        });

                        alertDialog.show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Concatenating with "" turns a null message into the text "null". The user sees
                // nothing when the request fails.
                Log.e("notice", "" + e.getMessage());
            }

        };

        request.callback = postCallback;
        request.converter = postCallback;
        new RequestExecutor<>(request).execute(postCallback);
    }

    public void downloadApk(String url, View v) {
        // Constructing ApkDownloader is the whole action; the file is always named "zlzq.apk",
        // whatever the URL.
        new ApkDownloader(context, url, "zlzq.apk");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState, @Nullable ViewGroup container) {
        LoadingLayout loadingLayout = view.findViewById(R.id.home_loading_layout);

        // Stored here so the server callback can still inflate dialogs from this field after this
        // method has returned.
        context = requireContext();

        recyclerView = view.findViewById(R.id.rec_dk);
        bannerContainer = view.findViewById(R.id.ad_top_container);

        // Debug log of the stored "step" value, which defaults to 0 when absent.
        Log.e("dsdsd", "" + PrefsUtil.get(context, "step", 0));

        // Clearing first keeps a recreated view from appending a second set of six entries to the
        // same list.
        items.clear();
        // Each pass sets a title, a time string and a number on a fresh bean. The switch covers
        // indices 0 to 5, which matches the loop bound, so no bean is added empty.
        for (int i = 0; i < 6; i++) {
            DaKaBean bean = new DaKaBean();
            switch (i) {
                case 0:
                    bean.setTitle("春节");
                    bean.setTime("1");
                    bean.setNum(0);
                    break;
                case 1:
                    bean.setTitle("情人节");
                    bean.setTime("14");
                    bean.setNum(1);
                    break;
                case 2:
                    bean.setTitle("愚人节");
                    bean.setTime("1");
                    bean.setNum(3);
                    break;
                case 3:
                    bean.setTitle("劳动节");
                    bean.setTime("1");
                    bean.setNum(4);
                    break;
                case 4:
                    bean.setTitle("国庆节");
                    bean.setTime("1");
                    bean.setNum(9);
                    break;
                case 5:
                    bean.setTitle("圣诞节");
                    bean.setTime("25");
                    bean.setNum(11);
                    break;
            }

            items.add(bean);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DaKaAdapter daKaAdapter = new DaKaAdapter(requireContext(), items);
        recyclerView.setAdapter(daKaAdapter);


        // Takes the banner placement from the first ad config entry, so adConfigs must be
        // non-empty before this view is created.
        String bn = AppConfig.adConfigs.get(0).getBanner();

        ATBannerView atBannerView = new ATBannerView(requireActivity());
        atBannerView.setPlacementId(bn);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The banner spans the full screen width in pixels and its height wraps the ad; for
        // example, a 1080-pixel-wide screen gets a 1080-pixel banner.
        int width = displayMetrics.widthPixels;

        atBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerContainer.addView(atBannerView);
        atBannerView.setBannerAdListener(new BannerViewListener(HomeFragment.this, atBannerView));

        atBannerView.setScenario("banner_ad_show_1");
        atBannerView.loadAd();
        // Added to the bannerViews list inherited from BaseFragment.
        bannerViews.add(atBannerView);

    }

}
