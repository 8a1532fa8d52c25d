package com.calvaria.daka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The small spinner beside a coin price that is still being collected. */
public class ConfigLoadingView extends ProgressBar {

    public ConfigLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
