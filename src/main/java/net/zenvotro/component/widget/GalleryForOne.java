package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves exactly one item per fling, in the fling's direction.
 */
@SuppressWarnings("deprecation")
public class GalleryForOne extends Gallery {

    public GalleryForOne(Context context) {
        super(context);
    }

    public GalleryForOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryForOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A rightward fling (positive velocity) moves to the previous item, as the left key does,
        // and any other fling to the next. Returning true keeps Gallery's own fling from running,
        // so one gesture moves one item.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
