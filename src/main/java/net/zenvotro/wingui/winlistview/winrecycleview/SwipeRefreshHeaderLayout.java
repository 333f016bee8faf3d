/*
 * Header for pull-to-refresh that inflates an arrow, a progress bar and a hint text and updates
 * them as trigger callbacks arrive. While the user pulls, the arrow flips and a ready hint appears
 * once the pull reaches the header's height. onRefresh replaces the arrow with the progress bar,
 * and onComplete sets a fixed completion text. onReset returns to the arrow and the normal hint.
 * Each callback also writes an info log line.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zenvotro.wingui.R;

public class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mTipTv;

    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wingui_pullrefresh_listview_header_layout, this);
        mTipTv = findViewById(R.id.xlistview_header_hint_textview);
        mArrowImageView = findViewById(R.id.xlistview_header_arrow);
        mProgressBar = findViewById(R.id.xlistview_header_progressbar);
    }

    /**
     * Shows the loading state once the refresh starts.
     */
    @Override
    public void onRefresh() {
        mTipTv.setText(R.string.xlistview_header_hint_loading);
        mArrowImageView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        Log.i("info", "onRefresh");
    }

    @Override
    public void onPrepare() {
        mTipTv.setText(R.string.xlistview_header_hint_normal);
        Log.i("info", "onPrepare");
    }

    /**
     * Flips the arrow and shows the ready hint once the pull distance reaches the header height.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // Unlike the footer, y is compared without abs, so only positive offsets reach the
            // ready state. Example: with an 80 px header, y of 80 shows the ready hint and flipped
            // arrow, and 79 shows the normal one.
            if (y >= getHeight()) {
                // Rotating 180 degrees about the X axis turns the arrow upside down; the else
                // branch sets it back to 0 as the pull shrinks.
                mArrowImageView.setRotationX(180);
                mTipTv.setText(R.string.xlistview_header_hint_ready);
                mTipTv.postInvalidate();

            } else {
                mTipTv.setText(R.string.xlistview_header_hint_normal);
                mArrowImageView.setRotationX(0);
            }
        }
    }

    @Override
    public void onRelease() {
        Log.i("info", "onRelease");
    }

    @Override
    public void onComplete() {
        // The progress bar stays visible here; onReset hides it.
        mTipTv.setText("刷新完成");
        Log.i("info", "onComplete");
    }

    /**
     * reset
     */
    @Override
    public void onReset() {
        // Undoes onRefresh. The arrow's rotation is not reset here; onMove resets it on the next
        // pull below the threshold.
        mTipTv.setText(R.string.xlistview_header_hint_normal);
        mArrowImageView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        Log.i("info", "onReset");
    }
}
