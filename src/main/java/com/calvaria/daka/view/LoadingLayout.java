/*
 * A FrameLayout that puts one centred spinner over its own area and is switched on and off only by
 * changing its visibility.
 */
package com.calvaria.daka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinner over its area, hidden until showLoading. */
public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner is wrap-sized and centred; starting GONE keeps the whole layout out of view
        // and out of layout until showLoading.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
