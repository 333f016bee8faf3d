/*
 * Implements a bottom drawer that slides by changing its own top margin inside a FrameLayout
 * parent, with a handle image that switches between open and close icons. After the first layout,
 * reset sizes the drawer to 85% of its measured height and parks it closed, with only a 50 dp
 * strip showing. Taps and drags on the handle go through a GestureDetector. Drags shift the margin
 * directly, while taps and drag releases start a MoveTask that steps in 20 dp increments from a
 * background thread and applies each step on the UI thread. Drags and animations both go through
 * move, which clamps the margin between the open and closed limits, updates the state and icon,
 * and notifies the listener.
 */
package net.zenvotro.wincrm.frame.calendar.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class WinSlidingDrawer extends FrameLayout implements
        GestureDetector.OnGestureListener {

    private static final String TAG = WinSlidingDrawer.class.getSimpleName();
    private static final int NONE = -1;
    private static final int CLOSED = 0;
    private static final int OPENED = 1;

    /**
     * NONE while dragging or before any open or close; once the state is OPENED, move refuses
     * further upward steps.
     */
    private int mStatus = NONE;
    private ImageView mHandlerView;
    private LinearLayout mMainView;
    /**
     * Visible heights in pixels: the strip shown when closed, the current open limit, and the 85%
     * limit from reset that caps setMaxMainHeight.
     */
    private int mMinShowHeight = 0, mMaxShowHeight = 0, mFixedMaxShowHeight = 0;
    /**
     * Top-margin bounds: mMinTopMargin is the fully open position and mMaxTopMargin the fully
     * closed one.
     */
    private int mMaxTopMargin = 0, mMinTopMargin = 0;
    /**
     * Fraction of a pixel carried over between onScroll calls.
     */
    private float mScrollY;
    private int mRootHeight;
    private GestureDetector mGestureDetector;
    private boolean isScrolling = false;
    /**
     * Step in pixels for each MoveTask frame; its sign picks the direction, with positive meaning
     * open.
     */
    private int scrolly_height = 0;
    /**
     * Top margin of the main content inside its RelativeLayout; it is added to requested content
     * heights so the area above the content stays visible.
     */
    private int mTopHeight = 0;
    private Context mContext;

    public WinSlidingDrawer(Context context) {
        super(context);
        init();
    }

    public WinSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        mContext = getContext();
        LayoutInflater.from(mContext).inflate(
                R.layout.wincrm_wgt_cldr_sliding_drawer_layout, this);
        mGestureDetector = new GestureDetector(getContext(), this);
        mGestureDetector.setIsLongpressEnabled(false);

        mHandlerView = (ImageView) findViewById(R.id.sliding_drawer_handler);
        setOpenIcon();
        // On release after a drag, snaps to the nearer end: a top margin past the midpoint closes
        // the drawer, otherwise it opens. Example: limits of 90 and 450 give half 180, so a margin
        // of 300, being over 270, closes.
        mHandlerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && isScrolling == true) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    int half = (mMaxTopMargin - mMinTopMargin) / 2;
                    if (lp.topMargin > mMinTopMargin + half) {
                        new MoveTask().execute(-scrolly_height);
                    } else {
                        new MoveTask().execute(scrolly_height);
                    }
                }
                // Every event, including the release, is also fed to the detector so that taps and
                // drags are recognised.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mMainView = (LinearLayout) findViewById(R.id.sliding_drawer_main);
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) mMainView
                .getLayoutParams();
        if (mlp != null) {
            mTopHeight = mlp.topMargin;
        }
        // Both sizes are converted from dp, so the step and the closed strip have the same
        // physical size on any screen density.
        scrolly_height = UtilsScreen.dip2px(mContext, 20);
        mMinShowHeight = UtilsScreen.dip2px(mContext, 50);

        // The listener is removed after its first call, so reset runs once, when the drawer's
        // height is first known; later size changes do not recompute the limits.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRootHeight = getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        reset();
                    }
                });
    }

    private void setOpenIcon() {
        mHandlerView.setImageResource(R.drawable.wincrm_ic_sliding_open);
    }

    private void setCloseIcon() {
        mHandlerView.setImageResource(R.drawable.wincrm_ic_sliding_close);
    }

    private void reset() { // 固定最大高度为根视图高度的85%
        mFixedMaxShowHeight = mMaxShowHeight = (int) (mRootHeight * 0.85);

        // Example: a measured height of 600 and a 150 px strip give a maximum shown height of 510,
        // an open margin of 90 and a closed margin of 450.
        mMinTopMargin = mRootHeight - mMaxShowHeight;
        mMaxTopMargin = mRootHeight - mMinShowHeight;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // New params are created only when none exist; either way the drawer starts closed, at
        // mMaxTopMargin.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    mMaxShowHeight);
        } else {
            lp.height = mMaxShowHeight;
        }

        lp.topMargin = mMaxTopMargin;
        setLayoutParams(lp);
    }

    public void setView(View view) {
        // Replaces any previous content; the new view goes at index 0, with full width and its own
        // height.
        mMainView.removeAllViews();
        mMainView.addView(view, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    // 设置主内容的初始高度，如果小于滑动自定责的最大显示高度，则不能占满
    public void setInitMainHeight(int height) {

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Shows height plus mTopHeight at the bottom; for example, 600 tall with height 300 and
        // mTopHeight 40 gives margin 260. Nothing is clamped and the state is unchanged here.
        lp.topMargin = mRootHeight - height - mTopHeight;
        setLayoutParams(lp);
    }

    /**
     * Caps the open limit at height + mTopHeight when that is below the 85% limit; for example, a
     * fixed 510, mTopHeight 40 and height 300 give 340 and an open margin of 260. It then sets the
     * state and icon from where the drawer sits now, without moving it.
     */
    public void setMaxMainHeight(int height) { // 根据外围剩余的可见控件来设置最大绘制的高度
        // 如果定义的高度比固定值要小，则设置为当前值
        if (height < mFixedMaxShowHeight - (mTopHeight)) {
            mMaxShowHeight = height + mTopHeight;
        } else {
            mMaxShowHeight = mFixedMaxShowHeight;
        }
        mMinTopMargin = mRootHeight - mMaxShowHeight;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (mMinTopMargin >= lp.topMargin) { // 当自定义的topmargin小于当前滑动
            // 最大view定义的最小topmargin的时候，要设置为开状态
            mStatus = OPENED;
            setCloseIcon();
        } else { // 设置为关闭状态
            mStatus = CLOSED;
            setOpenIcon();
        }
    }

    public void close() {
        // Animates toward the closed position; if the drawer is already closed, each step
        // re-clamps there and reports closed again.
        new MoveTask().execute(-scrolly_height);
    }

    public void setSlidingListener(WindSlidingDrawerListener listener) {
        mListener = listener;
    }

    private WindSlidingDrawerListener mListener;

    @Override
    public boolean onDown(MotionEvent e) {
        // Resets the drag accumulator and flag for each new gesture; returning true lets the
        // detector go on to report scrolls and taps.
        mScrollY = 0;
        isScrolling = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap toggles: an open drawer animates closed, and any other state animates open.
        if (mStatus == OPENED) { // 当前已经打开
            new MoveTask().execute(-scrolly_height);

        } else {
            new MoveTask().execute(scrolly_height);
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        isScrolling = true;
        // Clearing OPENED lets move accept upward steps again once the drawer has been dragged.
        mStatus = NONE;

        // distanceY is positive when the finger moves up, which opens the drawer. Only whole
        // pixels move it: 2.7 moves 2 and keeps 0.7, and a following 0.5 makes 1.2, which moves 1.
        mScrollY += distanceY;
        int delta = (int) mScrollY;
        mScrollY -= delta;

        move(delta);

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Flings are not handled; a quick swipe is settled by the release snap in the handle
        // listener.
        return false;
    }

    /**
     * Runs enough steps to cover mMaxShowHeight, which is its ceiling divided by the step; for
     * example, 510 / 20 gives 26. The step must be non-zero because it is used as a divisor. Steps
     * pause about 1 ms and are applied on the UI thread through onProgressUpdate, and any steps
     * past a limit are clamped by move.
     */
    private class MoveTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... scroll) {
            int divi = Math.abs(scroll[0]);
            int times = 0;
            if (mMaxShowHeight % divi == 0) {
                times = mMaxShowHeight / Math.abs(scroll[0]);
            } else {
                times = mMaxShowHeight / divi + 1;
            }

            for (int i = 0; i < times; i++) {
                try {
                    publishProgress(scroll[0]);
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    WinLog.e(e);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            move(values[0]);
            super.onProgressUpdate(values);
        }
    }

    /**
     * Shifts the top margin by the negative of move, clamped to the open and closed bounds.
     * Reaching the open margin sets OPENED, takes focus so onKeyDown receives the back key,
     * switches the icon and calls opened(). Every call that ends at the closed margin sets CLOSED
     * and calls closed(), even when the drawer is already there.
     */
    private synchronized void move(int move) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (move > 0) { // 下拉

            if (mStatus == OPENED) { // 当前已经打开
                return;
            }

            int top = lp.topMargin - move;
            if (top < mMinTopMargin) {
                top = mMinTopMargin;
            }

            lp.topMargin = top;
            setLayoutParams(lp);
            if (top == mMinTopMargin) {
                requestFocus();
                requestFocusFromTouch();
                mStatus = OPENED;
                setCloseIcon();
                if (mListener != null) {
                    mListener.opened();
                }
            }
        }

        if (move < 0) { // 关闭
            if (lp.topMargin == 0) {
                return;
            }
            int top = lp.topMargin - move;
            if (top > mMaxTopMargin) {
                top = mMaxTopMargin;
            }
            lp.topMargin = top;
            setLayoutParams(lp);

            if (top == mMaxTopMargin) {
                mStatus = CLOSED;
                setOpenIcon();
                if (mListener != null) {
                    mListener.closed();
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isHandler = true;

        // Back while open snaps straight to the closed margin without animation and consumes the
        // key; other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mStatus == OPENED) { // 当点击返回键且下拉窗口开启时，重置位置，往下放下
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.topMargin = mMaxTopMargin;
            setLayoutParams(lp);
            mStatus = CLOSED;
            if (mListener != null) {
                mListener.closed();
            }
        } else {
            isHandler = super.onKeyDown(keyCode, event);
        }

        return isHandler;
    }

    /**
     * Receives callbacks from move and the back key when the drawer reaches a limit; all of these
     * run on the UI thread.
     */
    public interface WindSlidingDrawerListener {
        void closed();

        void opened();
    }
}
