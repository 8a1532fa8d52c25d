package com.calvaria.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.daka.activity.MainWebActivity;
import com.calvaria.daka.activity.ad.DaKaActivity;
import com.calvaria.daka.adapter.DaKaAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.common.PrefsUtil;
import app.ui.dialog.RewardVideoAdListener;
import app.util.ClickGuard;
import backend.DakaServer;

public class RewardsTest extends AppTestBase {

    private MainActivity rewardsTab() {
        MainActivity activity = launch();
        activity.findViewById(R.id.tab_ad).performClick();
        return activity;
    }

    private String tip() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    @Test
    public void signInBelow2000StepsPlaysVideoThenSignsIn() {
        MainActivity activity = rewardsTab();
        // 1999 sits just below the 2000-step line, which sends sign-in through the video step
        // first.
        PrefsUtil.put(activity, "step", 1999);
        activity.findViewById(R.id.tvSign).performClick();
        await(() -> "今日已签到".equals(text(activity.getWindow().getDecorView(), R.id.tvSign)));
        assertEquals(DakaServer.signGold(1), PrefsUtil.get(activity, "goldNum", 0));
    }

    @Test
    public void lotteryNeedsDrawTimesAndRewardsQuestionnaireChance() {
        MainActivity activity = rewardsTab();
        activity.findViewById(R.id.ll_sign_in).performClick();
        // With no stored draw count the lottery refuses with the daily limit tip.
        assertEquals("今日抽奖次数上限", tip());

        // One allowed draw lets the tap open the lottery dialog instead of the tip.
        PrefsUtil.put(activity, "allowGTimes", 1);
        activity.findViewById(R.id.ll_sign_in).performClick();
        latestDialog().findViewById(R.id.iv_res).performClick();
        assertEquals("恭喜您获取一次问卷调查的机会", tip());
    }

    @Test
    public void everyTaskRewardUploads100Gold() {
        MainActivity activity = rewardsTab();
        int[] tasks = {R.id.ll_task_one, R.id.ll_task_two, R.id.ll_task_three};
        for (int i = 0; i < tasks.length; i++) {
            // Each iteration taps again within moments, so the guard is reset or the tap would be
            // dropped as a fast click.
            ClickGuard.lastClickTime = 0;
            activity.findViewById(tasks[i]).performClick();
            latestDialog().findViewById(R.id.iv_res).performClick();
            // Gold accumulates: 100, then 200, then 300 after the third task.
            int expected = 100 * (i + 1);
            await(() -> expected == (int) PrefsUtil.get(activity, "goldNum", 0));
            // The reward dialog appears only after the upload, so wait for its tv_int view before
            // reading it.
            await(() -> latestDialog().findViewById(R.id.tv_int) != null);
            assertEquals("100", text(latestDialog().getWindow().getDecorView(), R.id.tv_int));
        }
        assertEquals(300, server.user("").gold);
    }

    @Test
    public void dailyPunchOpensShippedPage() {
        MainActivity activity = rewardsTab();
        activity.findViewById(R.id.ll_daily_punch).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(MainWebActivity.class, intent).setup().get();
        assertEquals("每日打卡", text(web.getWindow().getDecorView(), R.id.tv_web_title));
        WebView webView = web.findViewById(R.id.web_view);
        // The page comes from the app's bundled assets, not from the server.
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void rowRewardBeforeTheDayShowsCountdownDialog() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.rec_dk);
        // Row 0 is the first holiday; tapping its action before the day shows a countdown dialog
        // and adds no gold.
        row(list, 0).findViewById(R.id.tv_action).performClick();
        assertEquals("日期还没到哦~", text(latestDialog().getWindow().getDecorView(), R.id.tv_dialog_gold));
        assertEquals("倒计时中", text(latestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals(0, PrefsUtil.get(activity, "goldNum", 0));
    }

    @Test
    public void rowRewardOnTheDayUploadsGold() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.rec_dk);
        DaKaAdapter adapter = (DaKaAdapter) list.getAdapter();
        // Calls the reward callback for row 0 directly, which skips the video and the date check
        // on tap, and leads straight to the upload.
        new RewardVideoAdListener(adapter, "r_sign", activity, 0).onReward(null);
        await(() -> 100 == (int) PrefsUtil.get(activity, "goldNum", 0));
        assertEquals("恭喜您!", text(latestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
    }

    @Test
    public void questionnairePagesThroughAndFinishesAfterLast() {
        MainActivity activity = rewardsTab();
        activity.findViewById(R.id.ll_daka).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<DaKaActivity> daka = Robolectric.buildActivity(DaKaActivity.class, intent).setup();
        DaKaActivity questionnaire = daka.get();
        View root = questionnaire.getWindow().getDecorView();
        assertEquals("您每天几点起床？", text(root, R.id.tv_topic));

        root.findViewById(R.id.tv_optionB).performClick();
        // Choosing option B gives it the true background and A the false one, so only one option
        // shows as chosen.
        assertEquals(R.drawable.ql_judge_btn_true, shadowOf(root.findViewById(R.id.tv_optionB).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ql_judge_btn_false, shadowOf(root.findViewById(R.id.tv_optionA).getBackground()).getCreatedFromResId());

        // Five pages; only the last next button reads differently, and the activity must not be
        // finishing until the fifth tap.
        for (int page = 0; page < 5; page++) {
            assertEquals(questionnaire.tools[page].getTitle(), text(root, R.id.tv_topic));
            assertEquals(page == 4 ? "调研完成，领取金币" : "下一个", text(root, R.id.tv_next));
            assertTrue(!questionnaire.isFinishing());
            root.findViewById(R.id.tv_next).performClick();
        }
        assertTrue(questionnaire.isFinishing());
        // Destroying the activity ends its lifecycle before the base class stops the server.
        daka.destroy();
    }
}
