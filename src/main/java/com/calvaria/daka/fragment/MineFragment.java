/*
 * Profile screen fragment that shows the user's nickname, invitation code, avatar, gold count and
 * cash value, links to several secondary screens, and hosts two banner ads. onViewCreated binds
 * every view field, wires the share and refer rows, and loads both banners. initData wires the
 * remaining rows and posts a user-info request whose callback fills the profile views. onResume
 * refreshes gold and money from the stored "goldNum" preference, so these values come from
 * preferences on each resume and from the server when a code-100 reply arrives. Money is always
 * shown as gold divided by 100.
 */
package com.calvaria.daka.fragment;

import app.common.PrefsUtil;
import app.support.util.json.JsonUtils;
import app.net.http.adapter.RequestExecutor;
import app.net.http.callback.JsonCallback;
import app.net.http.model.HttpParams;
import app.net.http.request.PostRequest;
import app.daka.core.AppConfig;
import app.ui.callback.InviteCodeCopyListener;
import app.util.DeviceUtils;
import app.daka.core.util.ImageSaver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calvaria.daka.R;
import com.calvaria.daka.activity.MainWebActivity;
import com.calvaria.daka.activity.mine.AboutActivity;
import com.calvaria.daka.activity.mine.AgreementActivity;
import com.calvaria.daka.activity.mine.HistoryActivity;
import com.calvaria.daka.activity.mine.TiXianActivity;
import com.calvaria.daka.activity.mine.TuiJianActivity;
import com.calvaria.daka.activity.mine.YinSiActivity;
import com.calvaria.daka.base.BaseFragment;
import com.calvaria.daka.bean.UserMineBean;

import okhttp3.Call;
import okhttp3.Response;

public class MineFragment extends BaseFragment {

    public RelativeLayout shareLayout;

    public RelativeLayout historyLayout;
    public RelativeLayout icpLayout;
    public TextView goldText;

    /**
     * Shows gold divided by 100 as a float; for example, 635 gold is shown as "6.35".
     */
    public TextView moneyText;
    public LinearLayout withdrawLayout;

    public RelativeLayout aboutLayout;
    public RelativeLayout wechatLayout;
    public RelativeLayout agreementLayout;
    public RelativeLayout privacyLayout;
    public RelativeLayout privacyDocLayout;

    public TextView nicknameText;
    public TextView detailText;
    public TextView invitationText;
    public ImageView avatarView;

    /**
     * adContainer1 holds the banner from ad config index 3 and adContainer2 the one from index 4;
     * both are filled in onViewCreated.
     */
    public FrameLayout adContainer1;
    public FrameLayout adContainer2;

    /**
     * Set in onViewCreated and read by the click handlers, the user-info callback and onResume, so
     * all of these need the view to have been created first.
     */
    public Context context;
    public RelativeLayout referLayout;

    public MineFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }


    /**
     * Reads the view fields and context bound in onViewCreated, so it relies on that method having
     * already run.
     */
    @Override
    public void initData() {

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HistoryActivity.class);

                startActivity(intent);
            }
        });

        // Opens the in-app web screen, passing its target address through the "location" extra.
        icpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainWebActivity.class);
                intent.putExtra("location", "https://beian.miit.gov.cn/#/Integrated/index");

                startActivity(intent);
            }
        });

        // Builds a fresh dialog on every tap, so each tap inflates new views and reloads the
        // image.
        wechatLayout.setOnClickListener(v -> {
            View codeDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_code_save, null, false);
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(codeDialogView).create();

            TextView savePic = codeDialogView.findViewById(R.id.dialog_code_save);

            ImageView qrImage = codeDialogView.findViewById(R.id.dialog_code_img);
            ImageView closeBtn = codeDialogView.findViewById(R.id.dialog_clote);

            closeBtn.setOnClickListener(v4 -> alertDialog.dismiss());

            // Glide loads the image asynchronously, so a save tapped before it arrives hands
            // ImageSaver the ImageView as it is at that moment.
            Glide.with(context).load("http://cdn.apps.backend.example/apk/weixin.jpg").into(qrImage);

            // Not cancelable, so only the close icon or the save button dismisses the dialog.
            alertDialog.setCancelable(false);

            // Save errors are caught and printed, and the dialog is dismissed whether or not the
            // save succeeded.
            savePic.setOnClickListener(v1 -> {
                try {
                    ImageSaver saveQrCode = new ImageSaver(context);
                    saveQrCode.saveImage(qrImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            });
            alertDialog.show();

        });


        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
            }
        });

        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TiXianActivity.class);
                intent.putExtra("money", "635");
                startActivity(intent);

            }
        });

        // A missing token is sent as the empty string.
        String token = PrefsUtil.get(context, "token", "").toString();

        HttpParams params = new HttpParams();

        params.put("Authorization", token);
        params.put("ac", "DAKA");
        // Unlike the home notice request, this request also sends the device uuid and phone name.
        params.put("uuid", DeviceUtils.getUuid());
        params.put("phoneName", DeviceUtils.getPhoneName());
        params.put("avi", PrefsUtil.getVersionCode(requireContext()) + "");

        PostRequest request = new PostRequest("https://api.backend.example/user/info");
        request.tag = this;

        request.params.putAll(params);
        // InviteHolder is a JsonCallback that carries this fragment. Inside the anonymous subclass
        // below, "this" refers to the callback, and that callback is what InviteCodeCopyListener
        // receives along with the user data.
        JsonCallback postCallback = new InviteHolder(this) {

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                String jsonString = (String) result;

                UserMineBean bean = (UserMineBean) JsonUtils.fromJson("MineFragment", jsonString, jsonString, UserMineBean.class);

                UserMineBean.DataBean data = bean.getData();

                // Only code 100 updates the views; any other code leaves earlier values, such as
                // those set by onResume, in place.
                if (bean.getCode() == 100) {
                    nicknameText.setText(data.getNickname());
                    // The label is the "邀请码:" prefix with the invitation code appended.
                    invitationText.setText(JsonUtils.newBuilder("邀请码:").append(data.getInvitationCode()).toString());

                    // Glide's CircleCrop transform crops the avatar to a circle.
                    Glide.with(context).load(bean.getData().getHeadUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);

                    // The copy handler is attached only once a code-100 reply arrives, so the
                    // detail text does nothing on tap until then.
                    detailText.setOnClickListener(new InviteCodeCopyListener(this, data));

                    goldText.setText("" + bean.getData().getGoldNum());

                    // Gold is divided by 100.0F in float arithmetic; for example, 635 becomes
                    // "6.35" and 7 becomes "0.07".
                    moneyText.setText("" + bean.getData().getGoldNum() / 100.0F);

                }
            }


        };
        // The callback is also the converter, so onSuccess receives the converter's output, which
        // it casts to String.
        request.callback = postCallback;
        request.converter = postCallback;

        new RequestExecutor<>(request).execute(postCallback);

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, YinSiActivity.class));
            }
        });

        privacyDocLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainWebActivity.class);
                intent.putExtra("location", "https://apps.backend.example/file/dakaqiandao/doc/yinsi.html");

                startActivity(intent);
            }
        });

        // The agreement screen receives its heading through the "title" extra.
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.putExtra("title", "用户注册协议");

                startActivity(intent);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState, @Nullable ViewGroup container) {

        // Stored first because the handlers wired here and in initData, including the user-info
        // callback, read this field.
        context = requireContext();

        shareLayout = view.findViewById(R.id.share_relative_layout);

        historyLayout = view.findViewById(R.id.history_relative_layout);
        goldText = view.findViewById(R.id.gold_text);

        LinearLayout yqLayout = view.findViewById(R.id.invitation_box_layout);

        moneyText = view.findViewById(R.id.money_text);
        withdrawLayout = view.findViewById(R.id.withdraw_linear_layout);
        icpLayout = view.findViewById(R.id.icp_relative_layout);
        wechatLayout = view.findViewById(R.id.wechat_relative_layout);

        agreementLayout = view.findViewById(R.id.agreement_relative_layout);
        privacyLayout = view.findViewById(R.id.privacy_statement_relative_layout);
        privacyDocLayout = view.findViewById(R.id.privacy_document_relative_layout);

        nicknameText = view.findViewById(R.id.nickname_text);
        detailText = view.findViewById(R.id.detail_text);
        aboutLayout = view.findViewById(R.id.about_relative_layout);
        referLayout = view.findViewById(R.id.refer_relative_layout);

        invitationText = view.findViewById(R.id.invitation_text);
        avatarView = view.findViewById(R.id.account_circle);

        adContainer1 = view.findViewById(R.id.ad_1_container);
        adContainer2 = view.findViewById(R.id.ad_top_container);

        // The share and refer rows are wired here; the other rows are wired in initData.
        appInviteClickListener();

        referLayout.setOnClickListener(v -> openTuiJianActivity());

        // Banner placements come from ad config entries 3 and 4, so adConfigs must hold at least
        // five entries when this view is created.
        loadBanner(AppConfig.adConfigs.get(3).getBanner(), adContainer1);

        loadBanner(AppConfig.adConfigs.get(4).getBanner(), adContainer2);

    }

    private void openTuiJianActivity() {
        startActivity(new Intent(requireContext(), TuiJianActivity.class));
    }

    private void appInviteClickListener() {
        shareLayout.setOnClickListener(v -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "打卡赚钱 每日无门槛提现 https://download.backend.example/app");
            shareIntent.setType("text/plain");
            Intent shareChooserIntent = Intent.createChooser(shareIntent, "title");
            // Checks the plain send intent rather than the chooser, so if no app can receive plain
            // text the tap does nothing.
            if (shareIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(shareChooserIntent);
            }
        });
    }

    /**
     * Creates a full-width banner for the given placement, attaches it to the container, and then
     * loads it. The listener logs failures and removes the view when the ad is closed.
     */
    public final void loadBanner(String bn, FrameLayout adContainer) {
        ATBannerView atBannerView = new ATBannerView(requireActivity());
        atBannerView.setPlacementId(bn);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The banner spans the full screen width; for example, a 720-pixel-wide screen gets a
        // 720-pixel banner with its height wrapping the ad.
        int width = displayMetrics.widthPixels;

        atBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.addView(atBannerView);
        atBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                //Called when the Banner ad was loaded successfully.
            }


            // Failure details go to JsonUtils.logError with a message prefix and the MineFragment
            // tag.
            @Override
            public void onBannerFailed(AdError adError) {
                //Called when the Banner ad failed to load.
                JsonUtils.logError(adError, JsonUtils.newBuilder("onBannerFailed:"), "MineFragment");
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                //Called when the Banner ad was clicked.
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                //Called when the Banner ad is shown.
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                // Removing the banner from its parent lets the container shrink, and the parent
                // check makes a second close event do nothing.
                if (atBannerView != null && atBannerView.getParent() != null) {
                    ((ViewGroup) atBannerView.getParent()).removeView(atBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                //Called when the Banner ad was refreshed.
            }

            // Refresh failures are logged the same way as load failures, under a different prefix.
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                //Called when the Banner ad failed to refresh.
                JsonUtils.logError(adError, JsonUtils.newBuilder("onBannerAutoRefreshFail:"), "MineFragment");
            }
        });


        atBannerView.setScenario("banner_ad_show_1");
        atBannerView.loadAd();
        // One entry is added to the inherited bannerViews list per call, so each view creation
        // adds two.
        bannerViews.add(atBannerView);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads goldNum twice: once through toString for the gold text, and once cast to Integer
        // for the money value. The cast requires the stored value to be an Integer, and the
        // default 0 autoboxes to one.
        goldText.setText(PrefsUtil.get(context, "goldNum", 0).toString());
        int goldNum = (Integer) PrefsUtil.get(context, "goldNum", 0);

        // Uses the same float division as the server path; for example, a stored 1250 shows as
        // "12.5".
        moneyText.setText("" + goldNum / 100.0F);
    }

    /** The user-info callback: a JsonCallback that carries its fragment for InviteCodeCopyListener. */
    public abstract static class InviteHolder extends JsonCallback {
        /**
         * Set once in the constructor; the user-info callback created in initData passes its
         * fragment here.
         */
        public final MineFragment mineFragment;

        public InviteHolder(MineFragment mineFragment) {
            this.mineFragment = mineFragment;
        }
    }
}
