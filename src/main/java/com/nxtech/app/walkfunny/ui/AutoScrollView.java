/*
 * Draws the image shifted left by offset and again one view width further right, so the two copies
 * join edge to edge. While scrolling, each draw moves offset on by 2 pixels and asks for another
 * draw.
 */
package com.nxtech.app.walkfunny.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its city picture twice side by side and, while scrolling, moves it along a little on
 * every draw.
 */
public class AutoScrollView extends ImageView {

    public boolean scrolling;
    public int offset;

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(-offset, 0);
        super.onDraw(canvas);
        canvas.translate(getWidth(), 0);
        super.onDraw(canvas);
        if (scrolling) {
            // Wraps at the view width: with width 300, 298 becomes 0. max(…, 1) avoids dividing by
            // zero before layout, when the width is 0.
            offset = (offset + 2) % Math.max(getWidth(), 1);
            invalidate();
        }
    }
}
