package net.zenvotro.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: the pages are stacked vertically and vertical drags turn
 * them (the drags are handed to ViewPager with x and y swapped).
 */
public class WinVerticalViewPager extends ViewPager {

    public WinVerticalViewPager(Context context) {
        this(context, null);
    }

    public WinVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // undo the horizontal slide and slide the page vertically instead
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        // There is no edge glow, which ViewPager would draw at the left and right edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Turns a vertical drag into the horizontal one ViewPager understands.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Y is scaled to the width so a full-height drag is a full-page swipe: at 400x800, y 400
        // becomes x 200. With a zero size the raw value is used.
        float newX = height > 0 ? ev.getY() / height * width : ev.getY();
        float newY = width > 0 ? ev.getX() / width * height : ev.getX();
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event is swapped back for the rest of dispatch, since setLocation changed it. When
        // both sizes are above 0, the second swap exactly undoes the first.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }
}
