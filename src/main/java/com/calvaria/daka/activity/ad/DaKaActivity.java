/*
 * Runs a fixed questionnaire whose questions are parsed once from the bundled json into tools,
 * while each answer page reports back through EventBus. The activity listens for IntParamHolder
 * events that carry the finished page's position. It then either replaces the page with the next
 * question or closes itself.
 */
package com.calvaria.daka.activity.ad;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calvaria.daka.R;
import com.calvaria.daka.bean.ToolBean;
import com.calvaria.daka.fragment.DaTiFragment;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.model.IntParamHolder;

/** The questionnaire: one DaTiFragment page a question of assets/questions.json, in order. */
public class DaKaActivity extends FragmentActivity {
    public static final int LAST_POSITION = 4;
    public ToolBean[] tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daka);
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("questions.json"), StandardCharsets.UTF_8)) {
            tools = new Gson().fromJson(reader, ToolBean[].class);
        } catch (Exception e) {
            // A missing or malformed file stops the activity at creation with an
            // IllegalStateException.
            throw new IllegalStateException("questions.json", e);
        }
        // Registration comes before the first page, so a page can post as soon as it is shown;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        showPage(0);
    }

    public void showPage(int position) {
        Bundle args = new Bundle();
        args.putParcelable("tool", tools[position]);
        args.putInt("position", position);
        DaTiFragment page = new DaTiFragment();
        page.setArguments(args);
        // replace with commitNow removes the previous page before the next one shows, so one page
        // is live at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_datis, page).commitNow();
    }

    /** A page posts its position: the next page follows, and the last one ends the questionnaire. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageDone(IntParamHolder holder) {
        // ThreadMode.MAIN runs this on the main thread, where fragment transactions are allowed.
        // For example, position 4 finishes the activity and position 2 shows page 3.
        if (holder.intValue >= LAST_POSITION) {
            finish();
        } else {
            showPage(holder.intValue + 1);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
