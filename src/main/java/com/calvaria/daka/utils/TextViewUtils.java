/*
 * A plain TextView subclass that adds only the two-argument constructor, which layout inflation
 * calls when a layout names this class.
 */
package com.calvaria.daka.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The sign-in button's TextView. */
public class TextViewUtils extends TextView {

    public TextViewUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
