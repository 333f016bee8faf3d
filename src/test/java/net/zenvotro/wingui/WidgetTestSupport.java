package net.zenvotro.wingui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Puts a widget on a screen the way a layout does and drags a finger over it.
 */
public final class WidgetTestSupport {

    private WidgetTestSupport() {
    }

    public static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static <V extends View> V show(Activity activity, V view, int width, int height) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * A finger put down at (x, y0), moved slowly to y1 and lifted.
     */
    public static void drag(View view, float x, float y0, float y1) {
        drag(view, x, y0, x, y1);
    }

    /**
     * A finger put down at (x0, y0), moved slowly to (x1, y1) and lifted.
     */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * steps + 10, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
