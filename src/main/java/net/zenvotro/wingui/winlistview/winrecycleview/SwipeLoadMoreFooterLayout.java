/*
 * Footer for the load-more gesture: it inflates a progress bar and a hint text and changes them as
 * SwipeTrigger callbacks report the pull. The hint shows a normal text until the pull reaches the
 * footer's height, then a ready text. onLoadMore swaps the hint for the progress bar, and onReset
 * swaps them back. Both texts start from string resources and can be replaced by resource id.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.zenvotro.wingui.R;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements SwipeLoadMoreTrigger, SwipeTrigger {
    private Context mContext;
    private View mProgressBar;
    private TextView mHintView;
    private String mFootNormalText;
    private String mFootReadyText;

    public SwipeLoadMoreFooterLayout(Context context) {
        // Chains to the three-argument one, which calls init.
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Defaults are loaded before inflation, so onPrepare and onReset have text even if the
        // setters are never called.
        mFootNormalText = mContext.getString(R.string.xlistview_footer_hint_normal);
        mFootReadyText = mContext.getString(R.string.xlistview_footer_hint_ready);

        LayoutInflater.from(mContext).inflate(R.layout.wingui_pullrefresh_listview_footer_layout, this);
        mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
        mHintView = findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setFootViewNormalText(int resTextId) {
        // Only stores the text; it appears on the next onPrepare, onMove or onReset.
        mFootNormalText = mContext.getResources().getString(resTextId);
    }

    public void setFootViewReadyText(int resTextId) {
        mFootReadyText = mContext.getResources().getString(resTextId);
    }

    @Override
    public void onLoadMore() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepare() {
        mHintView.setText(mFootNormalText);
    }

    /**
     * Shows the ready hint once the pull distance reaches the footer height.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Movement reported after completion is ignored, so the hint is not changed while the
        // footer returns.
        if (!isComplete) {
            // Because of abs, the sign of y does not matter. Example: with a 60 px footer, y of
            // -60 or 60 shows the ready text, and -59 shows the normal text.
            if (Math.abs(y) >= getHeight()) {
                mHintView.setText(mFootReadyText);
                mHintView.postInvalidate();
            } else {
                mHintView.setText(mFootNormalText);
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    /**
     * reset
     */
    @Override
    public void onReset() {
        // Restores the idle look after onLoadMore hid the hint.
        mProgressBar.setVisibility(GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(mFootNormalText);
    }
}
