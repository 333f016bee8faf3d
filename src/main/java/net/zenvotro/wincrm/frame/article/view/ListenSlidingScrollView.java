/*
 * A ScrollView that tells one listener when a drag ends with the content scrolled to its bottom.
 * The touch event is still passed on to the ScrollView in every case.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ListenSlidingScrollView extends ScrollView {

    public interface OnScrollStateChanged{

        public void scrollBottom();
    }
    
    protected OnScrollStateChanged sc = null;
    
    /**
     * Counts ACTION_MOVE events since the last lifted drag, so a plain tap with no moves never
     * reports.
     */
    private int index = 0;
    public ListenSlidingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListenSlidingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenSlidingScrollView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                index++;
                break;

            default:
                break;
        }

        if (ev.getAction() == MotionEvent.ACTION_UP && index > 0) {
            index = 0;
            View view = this.getChildAt(0);
            // Bottom test on the single child: child height 2000, view height 800 and scrollY 1200
            // give 2000 <= 2000, so the listener fires.
            if (view.getMeasuredHeight() <= this.getScrollY() + this.getHeight()) {
                if (this.sc != null) {
                    this.sc.scrollBottom();
                }
            }
        }

        return super.onTouchEvent(ev);
    }
    
    public void setOnScrollStateChanged(OnScrollStateChanged _sc){
        this.sc = _sc;
    }
}
