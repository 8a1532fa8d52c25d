/*
 * Hosts the three tab fragments in fl_container and switches between them with hide and show, so
 * each fragment and its views are kept after first use. current holds the shown index and starts
 * at -1, so the first showTab hides nothing.
 */
package com.calvaria.daka;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.calvaria.daka.fragment.AdFragment;
import com.calvaria.daka.fragment.HomeFragment;
import com.calvaria.daka.fragment.MineFragment;

/**
 * The launcher: home, rewards and mine, switched by the row of tabs; each is added on first show.
 * A hidden tab is held at STARTED, so showing it again runs its onResume.
 */
public class MainActivity extends FragmentActivity {
    public final Fragment[] fragments = {new HomeFragment(), AdFragment.newInstance(), new MineFragment()};
    public int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] tabs = {R.id.tab_home, R.id.tab_ad, R.id.tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    public void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]).setMaxLifecycle(fragments[current], Lifecycle.State.STARTED);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]).setMaxLifecycle(fragments[index], Lifecycle.State.RESUMED);
        } else {
            // A fragment shown for the first time is added with no lifecycle cap, so it rises to
            // the activity's own state.
            transaction.add(R.id.fl_container, fragments[index]);
        }
        // commitNow applies the change at once, so isAdded and current agree before the next tap.
        // For example, going from home to mine hides home and adds mine; going back to home shows
        // home again.
        transaction.commitNow();
        current = index;
    }
}
