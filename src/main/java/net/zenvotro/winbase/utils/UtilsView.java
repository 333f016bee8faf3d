package net.zenvotro.winbase.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

/**
 * View measuring, sizing and snapshot helpers.
 */
public class UtilsView {

    /**
     * Measures the view unconstrained and returns its measured width and height; usable before
     * layout.
     */
    public static Pair<Integer, Integer> measureView(View view) {
        // UNSPECIFIED ignores the size, so the view reports the size it wants without any parent
        // limit.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new Pair<Integer, Integer>(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Layout params the view already has are changed in place, which keeps their own type. Plain
     * ViewGroup.LayoutParams are created only when none are set.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // Called even after an in-place change, because setLayoutParams is what requests a new
        // layout.
        view.setLayoutParams(lp);
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = width;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Draws the view into a new bitmap of its current size (measured first when it has none
     * yet); null when the view has no size or is the decor view of a window not yet shown.
     */
    public static Bitmap getBitmapFromView(Activity activity, View view) {
        // A window that is not shown yet has no size, and its decor view cannot be laid out alone.
        if (view == activity.getWindow().getDecorView() && !view.isAttachedToWindow()) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // The width is capped at the screen width and the height left free, so tall content is
            // captured whole.
            int w = View.MeasureSpec.makeMeasureSpec(UtilsScreen.getScreenWidth(activity), View.MeasureSpec.AT_MOST);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            // layout gives getWidth and getHeight the measured size; measure alone only sets the
            // measured values.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // An empty view is still zero here, and createBitmap throws for a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
