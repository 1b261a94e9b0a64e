// Stand-in for the support library's DrawerLayout: a FrameLayout whose drawer children, placed by
// layout_gravity, show over the content when opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View findDrawerWithGravity(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == side) {
                return child;
            }
        }
        return null;
    }

    /**
     * Ignores animate and only makes the view visible and topmost; the support library's
     * DrawerLayout slides the drawer in, animated when animate is true.
     */
    public void openDrawer(View drawerView, boolean animate) {
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
    }

    public static String gravityToString(int gravity) {
        return gravity == Gravity.LEFT ? "LEFT" : gravity == Gravity.RIGHT ? "RIGHT" : Integer.toHexString(gravity);
    }
}
