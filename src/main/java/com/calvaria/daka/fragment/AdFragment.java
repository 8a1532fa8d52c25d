/*
 * Shows a rewards screen with the stored gold total, the sign-in streak, two banner ads and
 * several task tiles, and turns taps into either a direct sign-in request or a rewarded video.
 * Each tap handler sets rewardAction and signType before it calls showLotteryDialog or
 * loadRewardVideo. loadRewardVideo copies signType into the ad's extra data, and onReward later
 * uses rewardAction to pick the result: a tip, uploadGold or signIn. Server replies write
 * "goldNum" and "sign" through PrefsUtil, and onResume reads these back to refresh the gold label
 * and the sign button.
 */
package com.calvaria.daka.fragment;

import app.common.PrefsUtil;
import app.support.util.json.JsonUtils;
import app.net.http.adapter.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.HttpHeaders;
import app.net.http.request.HttpRequest;
import app.net.http.request.PostRequest;
import app.daka.core.AppConfig;
import app.ui.callback.GoldsNumCallback;
import app.util.ClickGuard;
import app.util.DeviceUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.gson.Gson;
import com.calvaria.daka.R;
import com.calvaria.daka.activity.MainWebActivity;
import com.calvaria.daka.activity.ad.DaKaActivity;
import com.calvaria.daka.base.BaseFragment;
import com.calvaria.daka.bean.GROMOREBean;
import com.calvaria.daka.bean.QianDaoBean;
import com.calvaria.daka.utils.TextViewUtils;
import com.calvaria.daka.view.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AdFragment extends BaseFragment {
    public TextView         tv_gold;
    public LoadingLayout    loadingLayout;
    public TextView         tv_continuousDays;
    public Context          context;
    public TextViewUtils    btnSign;
    public LinearLayout     ll_SignIn;
    public LinearLayout     ll_DailyPunch;
    public LinearLayout     ll_Task_One;
    public LinearLayout     ll_Task_Two;
    public LinearLayout     ll_Task_Three;
    public LinearLayout     ll_Daka;
    public ImageView        ivGiftLeft, ivGiftRight;
    public Animation        rotateAnimation = null;
    public FrameLayout      bannerContainerOne;
    public FrameLayout      bannerContainerTwo;
    public ATRewardVideoAd  rewardVideoAd;
    /**
     * Placement id that rewardVideoAd was built with; loadRewardVideo compares the next id against
     * it to decide whether to build a new ad object.
     */
    public String           rewardVideoPlacementId;
    /**
     * Read from "continuousLoginDays" in onViewCreated. A successful signIn increments only this
     * in-memory count, and onResume shows it again.
     */
    public int              continuousDays; // 连续签到天数
    /**
     * Re-read from "allowGTimes" on every tap of ll_SignIn; a value above zero opens the draw
     * dialog, and zero or less shows the limit tip.
     */
    public int              drawTimes; // 可抽奖次数

    //广告用
    public String signType = "SIGN";
    // 0：获取问卷调查机会，1、2：领取金币，12：签到
    public int rewardAction;

    /**
     * Posts a fixed num of 100 to the gold upload endpoint with the same header set that signIn
     * builds. One GoldsNumCallback made for the fragment acts as callback, converter and execute
     * argument, so it parses and handles the reply. onReward calls this when rewardAction is 1 or
     * 2.
     */
    public static void uploadGold(AdFragment fragment) {
        // The stored "token" string is sent as the Authorization header.
        String          userId = PrefsUtil.get(fragment.requireContext(), "token", "").toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", userId);
        headers.put("ac", "DAKA");
        headers.put("uuid", DeviceUtils.getUuid());
        headers.put("phoneName", DeviceUtils.getPhoneName());
        // String concatenation turns the stored version code into the header text.
        headers.put("avi", "" + PrefsUtil.getVersionCode(fragment.requireContext()));
        PostRequest request = new PostRequest("https://api.service.example/gold/upload");
        // The fragment is the request tag, which ties the request to this screen.
        request.tag = fragment;
        request.headers.putAll(headers);
        request.spliceUrl = true;
        boolean[] flags = new boolean[0];
        request.params.put("num", 100, flags);
        GoldsNumCallback goldsNumCallback = new GoldsNumCallback(fragment);
        // The same object fills both slots, so the reply is converted and handled in one place.
        request.callback = goldsNumCallback;
        request.converter = goldsNumCallback;
        new RequestExecutor<>(request).execute(goldsNumCallback);
    }

    /**
     * Posts AppConfig.xy to the sign endpoint. On success it adds the returned gold to the stored
     * total, marks the day as signed, disables the button and shows a tip. It is called straight
     * from the sign button when the stored step count is 2000 or more, and from onReward for
     * rewardAction 12.
     */
    public final void signIn() {
        String          userId = PrefsUtil.get(context, "token", "").toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", userId);
        headers.put("ac", "DAKA");
        headers.put("uuid", DeviceUtils.getUuid());
        headers.put("phoneName", DeviceUtils.getPhoneName());
        headers.put("avi", "" + PrefsUtil.getVersionCode(requireContext()));
        HttpRequest request = new PostRequest("https://api.service.example/user/sign");
        request.tag = this;
        request.headers.putAll(headers);
        boolean[] flags = new boolean[0];
        request.params.put("xy", AppConfig.xy, flags);
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                String s = (String) o;
                // The raw reply string is parsed into QianDaoBean; "HomeFragment" is passed
                // through as the first argument.
                QianDaoBean qianDaoBean = (QianDaoBean) JsonUtils.fromJson("HomeFragment", s, s, QianDaoBean.class);
                // Only code 100 counts as success; any other code leaves the stored values, the
                // streak and the UI unchanged.
                if (qianDaoBean.getCode() == 100) {
                    // Example: a stored 250 plus 50 returned gold stores 300.
                    int goldNum = (int) PrefsUtil.get(context, "goldNum", 0);
                    PrefsUtil.put(context, "goldNum", qianDaoBean.getData().getGold() + goldNum);
                    continuousDays++;
                    btnSign.setText("今日已签到");
                    btnSign.setClickable(false);
                    // Shows the total with its yuan value at 100 gold per yuan, so 300 reads
                    // "300=3.0元". onResume later rewrites this label in its own "金币 ：" format.
                    tv_gold.setText((qianDaoBean.getData().getGold() + goldNum) + "=" + ((qianDaoBean.getData().getGold() + goldNum) / 100f) + "元");
                    // onResume checks this flag, so the button stays disabled when the screen is
                    // shown again.
                    PrefsUtil.put(context, "sign", true);
                    PrefsUtil.showTip(context, "签到成功", "再接再厉");
                }
            }
        };
        request.callback = jsonCallback;
        request.converter = jsonCallback;
        new RequestExecutor<>(request).execute(jsonCallback);
    }

    /**
     * Builds a dialog that shows the amount and cannot be cancelled. The close icon is hidden, so
     * the confirm button is the only way to dismiss it.
     */
    public static void showCongratsDialog(AdFragment fragment, int amount) {
        View dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.ql_dialog_congrats, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext(), R.style.ThemeDialogCustom).setView(dialogView).create();
        ImageView       ivClose    = dialogView.findViewById(R.id.iv_close);
        TextView tvConfirm   = dialogView.findViewById(R.id.tv_aller);
        TextView tvAmount  = dialogView.findViewById(R.id.tv_int);
        TextView tvTitle  = dialogView.findViewById(R.id.tv_title);
        tvAmount.setText("" + amount);
        tvTitle.setText("恭喜您!");
        tvConfirm.setText("开心收下");
        // With the icon gone and setCancelable(false), back presses and outside taps do nothing;
        // the close listener stays attached but cannot be reached.
        ivClose.setVisibility(View.GONE);
        dialog.setCancelable(false);
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public static AdFragment newInstance() {
        return new AdFragment();
    }

    /**
     * Shows the draw dialog. A tap on its button shows a spinner, loads a rewarded video from the
     * placement at adConfigs index 3 and closes the dialog half a second later. What the reward
     * does depends on the rewardAction that the caller set first. Any exception while the dialog
     * is built is swallowed, so no dialog appears.
     */
    public void showLotteryDialog(Context context) {
        try {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.ql_dialog_draw, null, false);
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ThemeDialogCustom).setView(dialogView).create();
            dialog.setCancelable(false);
            TextView    btnDraw     = dialogView.findViewById(R.id.iv_res);
            LoadingLayout speedProgressBar = dialogView.findViewById(R.id.speed_progress_bar);
            ImageView   iv_close   = dialogView.findViewById(R.id.iv_draw_close);
            iv_close.setOnClickListener(v -> {
                dialog.dismiss();
            });
            btnDraw.setOnClickListener(v -> {
                // When ClickGuard.isFastClick reports a quick repeat, the tap is dropped, so a
                // double tap cannot start two loads.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                speedProgressBar.showLoading();
                loadRewardVideo(AppConfig.adConfigs.get(3).getJili());
                // Click listeners run on the UI thread, so this Handler posts the dismiss there;
                // the ad keeps loading after the dialog closes.
                new Handler().postDelayed(() -> {
                    dialog.dismiss();
                }, 500L);
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState, ViewGroup container) {
        // Binds the views, shows the stored streak, starts the gift animation, wires the tiles and
        // loads two banners. AppConfig.adConfigs is indexed at 1 and 2 here and at 3 by the draw
        // dialog, so it needs at least four entries.
        context = requireContext();
        tv_continuousDays = view.findViewById(R.id.tv_continuousDays);
        btnSign = view.findViewById(R.id.tvSign);
        ivGiftLeft = view.findViewById(R.id.iv_gift_left);
        tv_gold = view.findViewById(R.id.tv_gold);
        ivGiftRight = view.findViewById(R.id.iv_gift_right);
        ll_SignIn = view.findViewById(R.id.ll_sign_in);
        ll_DailyPunch = view.findViewById(R.id.ll_daily_punch);
        ll_Task_One = view.findViewById(R.id.ll_task_one);
        ll_Task_Two = view.findViewById(R.id.ll_task_two);
        ll_Task_Three = view.findViewById(R.id.ll_task_three);
        ll_Daka = view.findViewById(R.id.ll_daka);
        loadingLayout = view.findViewById(R.id.speed_progress_bar);
        bannerContainerOne = view.findViewById(R.id.bannerContainer1);
        bannerContainerTwo = view.findViewById(R.id.bannerContainer);
        continuousDays = (int) PrefsUtil.get(context, "continuousLoginDays", 0);
        tv_continuousDays.setText("连续签到 " + continuousDays + " 天");
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.mp2_turn_around_infinite);
        // Both gift images share one Animation object, so they turn in step; onDestroy cancels it.
        ivGiftLeft.setAnimation(rotateAnimation);
        ivGiftRight.setAnimation(rotateAnimation);
        rotateAnimation.start();
        ll_SignIn.setOnClickListener(view1 -> {
            drawTimes = (int) PrefsUtil.get(requireContext(), "allowGTimes", 0);
            // The dialog and the tip are shown only while the fragment is attached.
            if (isAdded()) {
                if (drawTimes > 0) {
                    // rewardAction 0 makes onReward show the survey-chance tip; signType "0" is
                    // sent in the ad extra.
                    rewardAction = 0;
                    signType = "0";
                    showLotteryDialog(requireContext());
                } else {
                    PrefsUtil.showTip(requireContext(), "今日抽奖次数上限", "去提现");
                }
            }
        });
        ll_DailyPunch.setOnClickListener(view1 -> {
            if (isAdded()) {
                Intent intent = new Intent(requireContext(), MainWebActivity.class);
                intent.putExtra("title", "每日打卡");
                // Opens the page bundled in the app assets inside MainWebActivity.
                intent.putExtra("location", "file:///android_asset/index.html");
                startActivity(intent);
            }
        });
        // The three task tiles behave the same: rewardAction 2 makes onReward call uploadGold.
        ll_Task_One.setOnClickListener(view1 -> {
            rewardAction = 2;
            signType = "0";
            showLotteryDialog(requireContext());
        });
        ll_Task_Two.setOnClickListener(view1 -> {
            rewardAction = 2;
            signType = "0";
            showLotteryDialog(requireContext());
        });
        ll_Task_Three.setOnClickListener(view1 -> {
            rewardAction = 2;
            signType = "0";
            showLotteryDialog(requireContext());
        });
        ll_Daka.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, DaKaActivity.class);
            startActivity(intent);
        });
        // Banner placements come from adConfigs entries 1 and 2, one for each container.
        loadBannerAd(AppConfig.adConfigs.get(1).getBanner(), bannerContainerOne);
        loadBannerAd(AppConfig.adConfigs.get(2).getBanner(), bannerContainerTwo);
    }

    /**
     * The video ad object is built again whenever the placementId differs from the one it was
     * built with. Later calls with the same id reuse it and only replace the listener and local
     * extra. A loaded ad is shown at once, so each call plays a video.
     */
    public final void loadRewardVideo(String placementId) {
        // On the first call rewardVideoAd is null, so an ad is always built; it is bound to the
        // current activity.
        if (rewardVideoAd == null || !TextUtils.equals(placementId, rewardVideoPlacementId)) {
            rewardVideoAd = new ATRewardVideoAd(requireActivity(), placementId);
            rewardVideoPlacementId = placementId;
        }
        //广告事件监听
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Hides the fragment spinner that the sign button path shows before loading.
                loadingLayout.hideLoading();
                // The scenario is entered with the same id that show uses right after.
                ATRewardVideoAd.entryAdScenario(placementId, "reward_video_ad_show_1");
                // show is called only once the SDK reports the ad ready; otherwise the loaded
                // callback ends without playing.
                if (rewardVideoAd.isAdReady()) {
                    rewardVideoAd.show(requireActivity(), "reward_video_ad_show_1");
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                loadingLayout.hideLoading();
                JsonUtils.logError(adError, new StringBuilder().append("onRewardedVideoAdFailed:"), "AdFragment");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                JsonUtils.logError(adError, JsonUtils.newBuilder("onRewardedVideoAdPlayFailed:"), "AdFragment");
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // 0 shows the survey tip, 1 and 2 upload gold, and 12 signs in; any other value
                // does nothing.
                switch (rewardAction) {
                    case 0:
                        PrefsUtil.showTip(requireContext(), "恭喜您获取一次问卷调查的机会", "确定");
                        break;
                    case 1:
                    case 2:
                        uploadGold(AdFragment.this);
                        break;
                    case 12:
                        signIn();
                        break;
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            }
        });
        // Example: after a sign-button tap, type is "SIGN", app code is "DAKA" and the user id
        // comes from the stored "userId". The bean is serialized with Gson into user_custom_data.
        GROMOREBean gromoreBean = new GROMOREBean();
        gromoreBean.setType(signType);
        gromoreBean.setAppCode("DAKA");
        gromoreBean.setUserId(PrefsUtil.get(requireContext(), "userId", "").toString());
        String json = new Gson().toJson(gromoreBean);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("user_id", PrefsUtil.get(requireContext(), "userId", "").toString());
        localExtra.put("user_custom_data", json);
        // The extra is set before load, so it goes with this load request.
        rewardVideoAd.setLocalExtra(localExtra);
        rewardVideoAd.load();
    }

    /**
     * Creates a banner the full screen width, adds it to the given container and to the inherited
     * bannerViews list, wires logging and close handling, then loads it under a fixed scenario.
     */
    public final void loadBannerAd(String placementId, FrameLayout frameLayout) {
        ATBannerView bannerView = new ATBannerView(requireActivity());
        bannerView.setPlacementId(placementId);
        // Width comes from the display metrics in pixels, so the banner spans the screen whatever
        // the container's width.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(bannerView);
        bannerViews.add(bannerView);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                JsonUtils.logError(adError, JsonUtils.newBuilder("onBannerFailed:"), "AdFragment");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // On close the banner removes itself from its parent; the parent check skips
                // removal when it is already detached.
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                JsonUtils.logError(adError, JsonUtils.newBuilder("onBannerAutoRefreshFail:"), "AdFragment");
            }
        });
        // The scenario is set before loadAd so it applies to this load.
        bannerView.setScenario("banner_ad_show_1");
        bannerView.loadAd();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_ad;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation shared by both gift images.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the gold total each time the screen resumes, so totals changed by signIn or
        // uploadGold appear on return.
        int goldNum = (int) PrefsUtil.get(context, "goldNum", 0);
        tv_gold.setText("金币 ：" + goldNum);
        boolean isSign = (boolean) PrefsUtil.get(context, "sign", false);
        tv_continuousDays.setText("连续签到 " + continuousDays + " 天");
        // A stored "sign" of true disables the button. Otherwise a fresh listener is attached on
        // each resume.
        if (isSign) {
            btnSign.setClickable(false);
            btnSign.setText("今日已签到");
        } else {
            btnSign.setClickable(true);
            btnSign.setOnClickListener(view -> {
                int stepSum = (int) PrefsUtil.get(context, "step", 0);
                // At 2000 steps or more the sign-in is sent at once. Example: 1500 steps plays a
                // video from adConfigs entry 1 instead, and its reward, with rewardAction 12, then
                // calls signIn.
                if (stepSum >= 2000) {
                    signIn();
                } else {
                    rewardAction = 12;
                    signType = "SIGN";
                    loadingLayout.showLoading();
                    loadRewardVideo(AppConfig.adConfigs.get(1).getJili());
                }
            });
        }
    }
}
