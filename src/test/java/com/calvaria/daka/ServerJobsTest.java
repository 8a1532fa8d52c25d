package com.calvaria.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.calvaria.daka.fragment.AdFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.common.PrefsUtil;
import backend.DakaServer;

public class ServerJobsTest extends AppTestBase {

    @Test
    public void homeShowsNoticeAndUpgradeDialogs() {
        // Setting both fields before launch makes home show two dialogs, the notice first and the
        // upgrade second.
        server.notice = "今晚系统维护";
        server.updateUrl = server.url() + "/daka.apk";
        launch();
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        View notice = ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView();
        assertEquals("今晚系统维护", text(notice, R.id.dialog_text));
        Dialog upgrade = ShadowDialog.getShownDialogs().get(1);
        assertEquals("更新", text(upgrade.getWindow().getDecorView(), R.id.upgrade_update));
        // Cancel only closes the upgrade dialog; no download is started.
        upgrade.findViewById(R.id.upgrade_cancel).performClick();
        assertFalse(upgrade.isShowing());
    }

    @Test
    public void homeShowsNoDialogWithoutNoticeOrUpdate() {
        launch();
        await(AppTestBase::requestsDone);
        // With no notice and no update URL, the finished startup requests show no dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void mineShowsServerUser() {
        // 250 gold shows as 2.5 money, so the money text is gold divided by 100.
        server.user("").gold = 250;
        MainActivity activity = launch();
        activity.findViewById(R.id.tab_mine).performClick();
        await(() -> text(activity.getWindow().getDecorView(), R.id.gold_text).equals("250"));
        View root = activity.getWindow().getDecorView();
        assertTrue(text(root, R.id.nickname_text).startsWith("用户"));
        // The invite code is exactly six digits after the prefix.
        assertTrue(text(root, R.id.invitation_text).matches("邀请码:\\d{6}"));
        assertEquals("2.5", text(root, R.id.money_text));
        await(() -> ((ImageView) root.findViewById(R.id.account_circle)).getDrawable() != null);
    }

    @Test
    public void signInAddsServerGoldOncePerDay() {
        MainActivity activity = launch();
        // 2000 is not below the 2000-step line, so sign-in goes straight to the server here.
        PrefsUtil.put(activity, "step", 2000);
        // A non-zero starting gold shows that the server's amount is added to local gold, not
        // stored in its place.
        PrefsUtil.put(activity, "goldNum", 5);
        activity.findViewById(R.id.tab_ad).performClick();
        View sign = activity.findViewById(R.id.tvSign);
        sign.performClick();
        await(() -> "今日已签到".equals(text(activity.getWindow().getDecorView(), R.id.tvSign)));
        assertEquals(5 + DakaServer.signGold(1), PrefsUtil.get(activity, "goldNum", 0));
        assertEquals(DakaServer.signGold(1), server.user("").gold);
        assertEquals("签到成功", shadowOf(latestDialog()).getMessage().toString());

        // Pausing and resuming reloads the tab, yet sign-in must stay disabled for the rest of the
        // day.
        controller.pause().resume();
        assertFalse(sign.isClickable());
        ((AdFragment) activity.fragments[1]).signIn();
        await(AppTestBase::requestsDone);
        assertEquals(5 + DakaServer.signGold(1), PrefsUtil.get(activity, "goldNum", 0));
        assertEquals(DakaServer.signGold(1), server.user("").gold);
    }

    @Test
    public void taskRewardUploadsGoldOrToastsRefusal() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.tab_ad).performClick();
        // A task upload grants 100 gold and shows the congratulation dialog.
        AdFragment.uploadGold((AdFragment) activity.fragments[1]);
        await(() -> latestDialog() != null && latestDialog().isShowing());
        assertEquals(100, PrefsUtil.get(activity, "goldNum", 0));
        assertEquals("恭喜您!", text(latestDialog().getWindow().getDecorView(), R.id.tv_title));

        server.stop();
        // This replacement answers every path with a bad-parameter refusal carrying a message.
        server = new DakaServer(0) {
            @Override
            public Object answer(String path, User user, String auth, Map<String, String> form) {
                return refusal(BAD_PARAM, "金币数量无效");
            }
        };
        // Started by hand here instead of through DakaServer.start, and the app is then pointed at
        // its new port.
        server.server.start();
        System.setProperty(app.net.http.request.HttpRequest.SERVER_PROPERTY, server.url());
        AdFragment.uploadGold((AdFragment) activity.fragments[1]);
        await(() -> "金币数量无效".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal shows its message as a toast and leaves local gold unchanged.
        assertEquals(100, PrefsUtil.get(activity, "goldNum", 0));
    }
}
