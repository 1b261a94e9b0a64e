/*
 * Builds a page whose whole content is one TextView holding a banner title picked from the
 * launching intent.
 */
package com.nxtech.app.walkfunny.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bbqj.walk.fun.tool.health.R;

/**
 * The page behind a home page banner, chosen by EXTRA_BANNER (1 or 2).
 */
public class FragActivity extends Activity {

    public static final String EXTRA_BANNER = "extra.banner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // A missing extra counts as 1, and any value other than 2 (0, 3 and so on) also falls back
        // to banner_1.
        title.setText(getIntent().getIntExtra(EXTRA_BANNER, 1) == 2 ? R.string.banner_2 : R.string.banner_1);
        setContentView(title);
    }
}
