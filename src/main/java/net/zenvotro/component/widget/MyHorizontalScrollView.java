/*
 * Horizontal scroll view that remembers its latest horizontal offset and tells a listener when the
 * content reaches or leaves either end. onScrollChanged stores the new offset before any
 * notification. scrollToLeft and scrollToRight then step from that stored offset by the distance
 * given to setDistance.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import net.zenvotro.winbase.winlog.WinLog;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = MyHorizontalScrollView.class.getSimpleName();
    private static final boolean DEBUG = false;

    private int mDistance;
    private int mCurPos;
    private IScrollStateListener scrollStateListener;

    public interface IScrollStateListener {
        public void onScrollToLeftEnd();
        public void onScrollToRightEnd();
        public void onScrollFromLeftEnd();
        public void onScrollFromRightEnd();
    }

    public MyHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(final Context context)
    {
        super(context);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        mCurPos = l;
        if (scrollStateListener != null) {
            // Offsets up to 5 px count as the left end, so small leftovers still report it. Larger
            // offsets report leaving the left end on every scroll event.
            if (l <= 5) {
                scrollStateListener.onScrollToLeftEnd();
            } else if (l > 0) {
                scrollStateListener.onScrollFromLeftEnd();
            }

            // The rightmost offset is the first child's width minus this view's width. For
            // example, 900 − 300 = 600, so any l of 600 or more reports the right end.
            int mostRightL = getChildAt(0).getWidth() - getWidth();

            if (l >= mostRightL) {
                scrollStateListener.onScrollToRightEnd();
            }

            // Fires only on the step that crosses from at-or-past the right end back inside it.
            if (oldl >= mostRightL && l < mostRightL) {
                scrollStateListener.onScrollFromRightEnd();
            }
        }
    }

    public void setScrollStateListener(IScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    public void scrollToLeft() {
        // With no distance set, mDistance is 0, so both step methods scroll to the current offset.
        // The left step clamps at 0; the right step passes the sum on unchanged.
        int nextPos = mCurPos - mDistance;
        if (nextPos < 0) {
            nextPos = 0;
        }

        this.scrollTo(nextPos, 0);
    }

    public void scrollToRight() {
        int nextPos = mCurPos + mDistance;

        this.scrollTo(nextPos, 0);
    }

    public void setScrollOffset(int pos) {
        WinLog.t("setScrollOffset !! pos = " + pos);
        this.scrollTo(pos, 0);
    }

    public void setDistance(int distance) {
        this.mDistance = distance;
    }

    public int getCurPos() {
        return this.mCurPos;
    }
}
