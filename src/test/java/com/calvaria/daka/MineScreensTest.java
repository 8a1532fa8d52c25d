package com.calvaria.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.daka.activity.MainWebActivity;
import com.calvaria.daka.activity.mine.AboutActivity;
import com.calvaria.daka.activity.mine.AgreementActivity;
import com.calvaria.daka.activity.mine.HistoryActivity;
import com.calvaria.daka.activity.mine.TiXianActivity;
import com.calvaria.daka.activity.mine.TuiJianActivity;
import com.calvaria.daka.activity.mine.YinSiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineScreensTest extends AppTestBase {
    /**
     * Stays null until the first open or mineTab call, then is reused so one test can tap several
     * rows.
     */
    private MainActivity activity;

    private void mineTab() {
        activity = launch();
        activity.findViewById(R.id.tab_mine).performClick();
    }

    /** Taps the mine tab's row and returns the intent it starts. */
    private Intent open(int rowId) {
        // Reuses an already launched activity, so tests that set up the package manager first can
        // call mineTab themselves.
        if (activity == null) {
            mineTab();
        }
        activity.findViewById(rowId).performClick();
        // Null when the tap starts no activity, which is how the WeChat row is told apart from the
        // others.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early when a row opens the wrong screen, before the activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int background(View view) {
        // The resource id the background drawable was inflated from, which tells the selected and
        // unselected backgrounds apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void withdrawSelectsTappedItemAndRefusesWithdrawnOne() {
        server.user("").withdrawn.add(100);
        TiXianActivity tiXian = start(TiXianActivity.class, open(R.id.withdraw_linear_layout));
        assertEquals("635", text(tiXian.getWindow().getDecorView(), R.id.tv_money));
        // The daily adapter is set only after the server reply arrives, so rows cannot be read
        // before this.
        await(() -> tiXian.rvDayMoney.getAdapter() != null);
        View daily = row(tiXian.rvDayMoney, 0);
        assertEquals("0.3元", text(daily, R.id.tv_amount));
        // Row 0 starts selected without any tap.
        assertEquals(R.drawable.bg_tixian_selected, background(daily));
        // Selection is single: tapping row 2 selects it and clears row 0.
        row(tiXian.rvDayMoney, 2).performClick();
        assertEquals(R.drawable.bg_tixian_selected, background(row(tiXian.rvDayMoney, 2)));
        assertEquals(R.drawable.bg_tixian_unselected, background(row(tiXian.rvDayMoney, 0)));
        row(tiXian.rvDayMoney, 1).performClick();
        assertEquals("此金额本周起已经提现过，请等下个周期", shadowOf(latestDialog()).getMessage().toString());
        // A refused row shows the dialog and stays unselected.
        assertEquals(R.drawable.bg_tixian_unselected, background(row(tiXian.rvDayMoney, 1)));

        assertEquals("30000金币", text(row(tiXian.rvMoney, 0), R.id.tv_coin));
        assertEquals("智能手机", text(row(tiXian.rvMoney, 2), R.id.tv_amount));
        row(tiXian.rvMoney, 1).performClick();
        // The model's click flags must agree with the backgrounds, with only the tapped item
        // marked.
        assertTrue(tiXian.moneys.get(1).isClick() && !tiXian.moneys.get(0).isClick());
        assertEquals(R.drawable.bg_tixian_selected, background(row(tiXian.rvMoney, 1)));
    }

    @Test
    public void recommendedAppOpensInstalledAppElseMarket() {
        TuiJianActivity tuiJian = start(TuiJianActivity.class, open(R.id.refer_relative_layout));
        await(() -> tuiJian.recyclerView.getAdapter() != null);
        assertEquals("计步器", text(row(tuiJian.recyclerView, 0), R.id.tv_name));
        row(tuiJian.recyclerView, 0).performClick();
        // With no launchable activity for the app's package, the tap opens a market details URI
        // built from packageName.
        assertEquals("market://details?id=com.example.steps", shadowOf(tuiJian).getNextStartedActivity().getDataString());

        ComponentName launcher = new ComponentName("com.example.weather", "com.example.weather.Main");
        // Registering a MAIN/LAUNCHER activity for the weather package makes the package manager
        // resolve a launch intent for it, so the next tap opens that app instead of the market.
        shadowOf(tuiJian.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(tuiJian.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        row(tuiJian.recyclerView, 1).performClick();
        assertEquals(launcher, shadowOf(tuiJian).getNextStartedActivity().getComponent());
    }

    @Test
    public void historyShowsExpressBannerUntilDisliked() {
        HistoryActivity history = start(HistoryActivity.class, open(R.id.history_relative_layout));
        ViewGroup container = history.findViewById(R.id.express_container);
        // The banner's express view must be the container's only child.
        assertEquals(history.bannerAd.getExpressAdView(), container.getChildAt(0));
        // Calling the dislike callback directly removes the banner at once.
        history.bannerAd.dislikeCallback.onSelected(0, "不感兴趣", false);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void webAndTextRowsOpenTheirScreens() {
        // Web rows hand their URL to MainWebActivity in the location extra.
        assertEquals("https://beian.miit.gov.cn/#/Integrated/index",
                start(MainWebActivity.class, open(R.id.icp_relative_layout)).getIntent().getStringExtra("location"));
        assertEquals("https://apps.backend.example/file/dakaqiandao/doc/yinsi.html",
                start(MainWebActivity.class, open(R.id.privacy_document_relative_layout)).getIntent().getStringExtra("location"));
        // Text rows open their own activities, which fill a shared title and content layout.
        View yinSi = start(YinSiActivity.class, open(R.id.privacy_statement_relative_layout)).getWindow().getDecorView();
        assertEquals("隐私声明", text(yinSi, R.id.tv_text_title));
        View agreement = start(AgreementActivity.class, open(R.id.agreement_relative_layout)).getWindow().getDecorView();
        assertEquals("用户注册协议", text(agreement, R.id.tv_text_title));
        assertTrue(text(agreement, R.id.tv_text_content).startsWith("欢迎使用打卡赚钱"));
        View about = start(AboutActivity.class, open(R.id.about_relative_layout)).getWindow().getDecorView();
        assertEquals("打卡赚钱", text(about, R.id.tv_text_title));
        assertEquals("版本 1.0", text(about, R.id.tv_text_content));
    }

    @Test
    public void wechatQrIsSavedToPictures() {
        // The WeChat row shows a dialog instead of starting an activity.
        assertNull(open(R.id.wechat_relative_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView qr = dialog.findViewById(R.id.dialog_code_img);
        // The QR image loads over plain http through the proxy set in the base class, so wait for
        // it.
        await(() -> qr.getDrawable() != null);
        dialog.findViewById(R.id.dialog_code_save).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving goes through a MediaStore insert into external images, and the dialog closes
        // afterwards.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOpensChooserAndInviteCodeIsCopied() {
        // A text/plain SEND target is registered after mineTab has launched the activity, because
        // it needs that activity's package manager, and before the share tap.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "Share";
        mineTab();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app);
        Intent chooser = open(R.id.share_relative_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("打卡赚钱 每日无门槛提现"));

        await(() -> text(activity.getWindow().getDecorView(), R.id.invitation_text).startsWith("邀请码:"));
        // substring(4) strips the four-character 邀请码: prefix, leaving only the code the copy must
        // match.
        String code = text(activity.getWindow().getDecorView(), R.id.invitation_text).substring(4);
        activity.findViewById(R.id.detail_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
