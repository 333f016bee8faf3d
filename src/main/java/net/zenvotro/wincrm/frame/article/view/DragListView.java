package net.zenvotro.wincrm.frame.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.wincrm.R;

/**
 * List that reports two drags to its listener: pulling down at the top (refresh) and pulling up
 * at the bottom (load more). It carries one header row, the pull-down hint, so item positions
 * start at 1.
 */
public class DragListView extends ListView {

    /** Pixels a drag must cover before it counts. */
    private static final int DRAG_DISTANCE = 80;

    private final TextView mHeader;
    private DragListViewListener mListener;
    /**
     * Set on ACTION_DOWN, where y inside the view is at least 0, so -1 means no gesture was
     * started here.
     */
    private float mDownY = -1;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(R.string.xlistview_header_hint_normal);
        // The header is not selectable, but it counts in getCount and in positions, so data rows
        // start at position 1.
        addHeaderView(mHeader, null, false);
    }

    public void setDListViewListener(DragListViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The hint changes only while the header row is at the top.
                if (mDownY >= 0 && getFirstVisiblePosition() == 0) {
                    mHeader.setText(ev.getY() - mDownY > DRAG_DISTANCE
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An UP or CANCEL without a DOWN seen here counts as no drag.
                float dy = mDownY < 0 ? 0 : ev.getY() - mDownY;
                mDownY = -1;
                mHeader.setText(R.string.xlistview_header_hint_normal);
                if (mListener != null) {
                    // Positive dy means the finger moved down: 100 px is more than 80, so it
                    // triggers a refresh.
                    if (dy > DRAG_DISTANCE && getFirstVisiblePosition() == 0) {
                        mListener.pull_down();
                    } else if (dy < -DRAG_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
                        mListener.upglide();
                    }
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and clicks still work; the listener
        // is told in addition.
        return super.onTouchEvent(ev);
    }

    /**
     * Told of the two drags.
     */
    public interface DragListViewListener {

        /** Pulled up at the bottom: load the next page. */
        void upglide();

        /** Pulled down at the top: load again from the first page. */
        void pull_down();
    }
}
