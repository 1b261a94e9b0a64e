/*
 * Always a horizontal bar: the default style attribute is fixed to progressBarStyleHorizontal, so
 * layouts need not set a style.
 */
package com.nxtech.app.walkfunny.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal step progress bar of the home page.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
