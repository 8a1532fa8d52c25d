/*
 * Checks MainActivity's first screen and its tab switching. One test checks that the holiday list
 * shows six rows in a fixed order, each with a date and a positive day count, and that each tab
 * shows its own views. The other earns gold on the rewards tab and checks that showing the mine
 * and rewards tabs again refreshes them from the stored gold.
 */
package com.calvaria.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.common.PrefsUtil;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsHolidaysAndTabsSwitch() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.rec_dk);
        // Rows must come in exactly this order; the count check below fails if a holiday is added
        // or dropped.
        String[] titles = {"春节", "情人节", "愚人节", "劳动节", "国庆节", "圣诞节"};
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = row(list, i);
            assertEquals(titles[i], text(row, R.id.tv_title));
            assertTrue(text(row, R.id.tv_date).matches("\\d{4}年\\d{1,2}月\\d{1,2}日"));
            // The status text must parse as a whole number above zero; a non-numeric text throws
            // here.
            assertTrue(Integer.parseInt(text(row, R.id.tv_status)) > 0);
        }

        activity.findViewById(R.id.tab_ad).performClick();
        // fragments[1] backs the rewards tab; the mine tab is not in the first two slots, since
        // both are hidden once it shows.
        assertTrue(activity.fragments[1].isVisible());
        assertTrue(activity.findViewById(R.id.tvSign).isShown());
        activity.findViewById(R.id.tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.about_relative_layout).isShown());
        assertTrue(activity.fragments[0].isHidden() && activity.fragments[1].isHidden());
    }

    @Test
    public void showingATabAgainResumesIt() {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.tab_mine).performClick();
        // Wait for the user reply first, so its later refresh cannot overwrite the gold shown
        // below.
        await(() -> text(root, R.id.nickname_text).startsWith("用户"));
        activity.findViewById(R.id.tab_ad).performClick();
        activity.findViewById(R.id.ll_task_one).performClick();
        latestDialog().findViewById(R.id.iv_res).performClick();
        // Tapping the reward view in the task dialog credits 100 gold, which the app keeps in
        // prefs under goldNum.
        await(() -> 100 == (int) PrefsUtil.get(activity, "goldNum", 0));

        activity.findViewById(R.id.tab_mine).performClick();
        // 100 gold shows as 1.0 money, so the money text is gold divided by 100.
        assertEquals("100", text(root, R.id.gold_text));
        assertEquals("1.0", text(root, R.id.money_text));
        activity.findViewById(R.id.tab_ad).performClick();
        assertEquals("金币 ：100", text(root, R.id.tv_gold));
    }
}
