package com.calvaria.daka;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The start command (see README): the backend stand-in, then the launcher, printing its first screen. */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = launch();
        // Waiting first lets server replies land before the screen is read.
        await(AppTestBase::requestsDone);
        RecyclerView list = activity.findViewById(R.id.rec_dk);
        System.out.println("== " + activity.getString(R.string.app_name) + " (backend " + server.url() + ")");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Each line reads title, date, days left and the action label in brackets, taken from
            // the laid-out row.
            System.out.println(text(row, R.id.tv_title) + "  " + text(row, R.id.tv_date) + "  还有 " + text(row, R.id.tv_status) + " 天  ["
                    + ((TextView) row.findViewById(R.id.tv_action)).getText() + "]");
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("tabs: " + text(screen, R.id.tab_home) + " | " + text(screen, R.id.tab_ad) + " | " + text(screen, R.id.tab_mine));
    }
}
