/*
 * Calendar page with two tabs, growth daily and growth tree, each hosting an embedded activity
 * through a LocalActivityManager. This view's onResume, onPause and onDestroy pass their lifecycle
 * on to it. A slider view's left margin marks the current tab: 0 means daily and
 * getMaxLeftMargin() means tree. Touches on either tab go through onTouch to a GestureDetector.
 * Drags call move with damped steps, while a tap or a finger lift starts a MoveTask that steps the
 * slider to one end, where move calls showSwitch to swap the visible activity.
 */
package net.zenvotro.wincrm.frame.calendar;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.activities.GrowthDailyActivity;
import net.zenvotro.wincrm.frame.calendar.activities.GrowthTreeActivity;
import net.zenvotro.wincrm.frame.calendar.activities.NewGrowthDailyActivity;

public class FC_B000_FV_1000_ListView extends ResourceDownloaderBaseFVViewv implements View.OnClickListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final String TAG = FC_B000_FV_1000_ListView.class.getSimpleName();

    private View totalView;
    private ViewGroup.LayoutParams mLp;
    private ViewGroup mViewGroup1;
    private ViewGroup mViewGroup2;
    private LocalActivityManager mLocalAmg;

    private GestureDetector mGestureDetector;
    /**
     * move only acts while this is true. onScroll and MoveTask set it; onDown clears it, and so
     * does move when the slider reaches either end.
     */
    private boolean isScrolling = false;
    /**
     * Drag distance built up since onDown; it is positive when the finger moves left, as
     * GestureDetector reports distanceX.
     */
    private int scrollX;
    /**
     * 0 after a leftward step and 1 after a rightward one; onTouch reads it to choose which end to
     * snap to.
     */
    private int mScrollFlag = 0;
    private static final int SCROLL_STEP = 5;
    private View mTabTree;
    private View mTabDaily;
    private View mTabMainView;
    private View mTabView;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        totalView = mInflater.inflate(R.layout.wincrm_acvt_cldr_main_layout, null);
        mTitleBarView = (TitleBarView)totalView.findViewById(R.id.title_bar);
        mTitleBarView.setVisibility(View.GONE);

        mTabDaily = totalView.findViewById(R.id.tab_growth_daily);
        mTabDaily.setOnClickListener(this);
        mTabTree = totalView.findViewById(R.id.tab_growth_tree);
        mTabTree.setOnClickListener(this);

        mTabView = totalView.findViewById(R.id.fv_calendar_tab);
        mTabMainView = totalView.findViewById(R.id.fv_calendar_tab_main);

        mViewGroup1 = (ViewGroup)totalView.findViewById(R.id.calendar_vs_1);
        mViewGroup2 = (ViewGroup)totalView.findViewById(R.id.calendar_vs_2);

        // Single mode is on; dispatchCreate restores the child activities' state from
        // savedInstanceState.
        mLocalAmg = new LocalActivityManager(activity, true);
        mLocalAmg.dispatchCreate(savedInstanceState);

        mLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Must run after mLocalAmg and mLp are created, because it uses both; the page opens on
        // the daily tab.
        showSwitch(0);

        totalView.findViewById(R.id.fake_lef_btn).setOnClickListener(this);
        totalView.findViewById(R.id.fake_right_btn).setOnClickListener(this);

        mGestureDetector = new GestureDetector(activity, this);
        // With long press off, a finger held still and then dragged is still reported as a scroll.
        mGestureDetector.setIsLongpressEnabled(false);

        // Only the two tab views feed the gesture detector, so only drags that start on a tab move
        // the slider.
        mTabTree.setOnTouchListener(this);
        mTabDaily.setOnTouchListener(this);
    }

    /**
     * Each child activity is started and its decor view added once, on first use; later calls only
     * toggle visibility and the tabs' selected state.
     */
    private void showSwitch(int i) {
        switch (i) {
            case 0:
                // 成长日记
                if (mViewGroup1.getChildCount() == 0) {
                    mViewGroup1.addView(mLocalAmg.startActivity("growth_daily",
                            new Intent(mActivity, GrowthDailyActivity.class)).getDecorView(), mLp);
                }
                mViewGroup1.setVisibility(View.VISIBLE);
                mViewGroup2.setVisibility(View.GONE);

                mTabDaily.setSelected(true);
                mTabTree.setSelected(false);
                break;
            case 1:
                // 成长树
                if (mViewGroup2.getChildCount() == 0) {
                    mViewGroup2.addView(mLocalAmg.startActivity("growth_tree",
                            new Intent(mActivity, GrowthTreeActivity.class)).getDecorView(), mLp);
                }
                mViewGroup1.setVisibility(View.GONE);
                mViewGroup2.setVisibility(View.VISIBLE);

                mTabTree.setSelected(true);
                mTabDaily.setSelected(false);
                break;

            default:
                break;
        }
    }

    @Override
    public View getLayoutView() {
        return totalView;
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {

        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Opens a new daily entry, passing share_log true and this page's FC code as pfc.
        if (clickId == R.id.fake_right_btn) {
            WinStatUtils.AddClickEvent(mActivity, "FC_B105", WinCRMConstant.getFCDescription("FC_B105"));
            Intent intent = new Intent(mActivity, NewGrowthDailyActivity.class);
            intent.putExtra("share_log", true);
            intent.putExtra("pfc", mFcCode);
            NaviEngine.doJumpForward(mActivity, intent);
        } else if (clickId == R.id.fake_lef_btn) {
            // The left button only sends a broadcast with this action and no extras.
            Intent intentnss = new Intent();
            intentnss.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_LEFTTAB");
            mActivity.sendBroadcast(intentnss);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector return true for ACTION_DOWN, so onTouch consumes it
        // and the tab keeps receiving the move and up events.
        isScrolling = false;
        scrollX = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap toggles tabs. At margin 0 the step is -5, which moves right toward the tree end;
        // otherwise it is 5, back to 0. A full-width length is enough because move clamps and
        // stops at the end.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabView.getLayoutParams();
        int flag = 5;
        if (lp.leftMargin == 0) {
            flag = -5;
        }
        MoveTask task = new MoveTask();
        task.execute(flag, getMaxLeftMargin());
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isScrolling = true;
        int moved = scrollX / 10;
        scrollX += distanceX;
        // Damps the drag by 10. For example, 95px of accumulated scroll has moved the margin by 9
        // in all. Integer division means less than 10px does nothing.
        move(scrollX / 10 - moved);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_UP is handled before the detector sees the event. A drag that already hit an end
        // has cleared isScrolling, so no snap task starts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isScrolling) {
                //结束滑动
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabView.getLayoutParams();
                int flag = 5;
                int len = 0;
                // A drag under 40px snaps back, the other way from the last step; a longer one
                // carries on in the direction of the last step. For example, a 25px drag with
                // mScrollFlag 1 uses step 5 over leftMargin pixels, back to 0.
                if (Math.abs(scrollX) < 40) {
                    if (mScrollFlag == 0) {
                        flag = -5;
                        len = getMaxLeftMargin() - lp.leftMargin;
                    }
                    else {
                        len = lp.leftMargin;
                    }
                }
                else {
                    if (mScrollFlag == 0) {
                        flag = 5;
                        len = lp.leftMargin;
                    }
                    else {
                        flag = -5;
                        len = getMaxLeftMargin() - lp.leftMargin;
                    }
                }

                MoveTask task = new MoveTask();
                task.execute(flag, len);
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Free travel of the slider inside its container. For example, a width of 300, a slider of 100
     * and padding of 10 + 10 give 180.
     */
    private int getMaxLeftMargin() {
        int maxleftMargin = mTabMainView.getMeasuredWidth()
                - mTabView.getWidth()
                - (mTabMainView.getPaddingLeft() + mTabMainView.getPaddingRight());
        return maxleftMargin;
    }

    /**
     * A positive distance lowers the margin (leftward) and anything else raises it. A zero step
     * takes the rightward branch and sets mScrollFlag to 1. Reaching either end clamps the margin,
     * stops scrolling and shows that end's tab.
     */
    private synchronized void move(int distanceX) {
        if (isScrolling) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTabView.getLayoutParams();
            if (distanceX > 0) {
                //向左
                mScrollFlag = 0;
                if ((lp.leftMargin - distanceX) <= 0) {
                    lp.leftMargin = 0;
                    mTabView.setLayoutParams(lp);
                    isScrolling = false;
                    showSwitch(0);
                }
                else {
                    lp.leftMargin -= distanceX;
                    mTabView.setLayoutParams(lp);
                }
            }
            else {
                //向右
                mScrollFlag = 1;
                if ((lp.leftMargin - distanceX) >= getMaxLeftMargin()) {
                    lp.leftMargin = getMaxLeftMargin();
                    mTabView.setLayoutParams(lp);
                    isScrolling = false;
                    showSwitch(1);
                }
                else {
                    lp.leftMargin -= distanceX;
                    mTabView.setLayoutParams(lp);
                }
            }
        }
    }

    private class MoveTask extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            isScrolling = true;
            // Step count is the length divided by the step size, rounded up. For example, a length
            // of 23 with step 5 gives 4 + 1 = 5 steps; move clamps the overshoot, and a length of
            // 0 gives no steps.
            int divi = Math.abs(params[0]);
            int len = params[1];
            int times = len % divi == 0 ? len / Math.abs(params[0]) : len / divi + 1;
            for (int i = 0; i < times; i++) {
                try {
                    publishProgress(params[0]);
                    // The 1 ms pause spaces the steps out; an interrupt is logged and ends the
                    // loop early.
                    Thread.sleep(1);
                }
                catch (InterruptedException e) {
                    WinLog.e(e);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // onProgressUpdate runs on the UI thread, so the layout changes in move happen there.
            move(values[0]);
            super.onProgressUpdate(values);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocalAmg.dispatchResume();
    }

    @Override
    public void onDestroy() {
        // The child activities are destroyed before this view's own teardown.
        mLocalAmg.dispatchDestroy(true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing isFinishing lets the child activities finish along with the host activity.
        mLocalAmg.dispatchPause(mActivity.isFinishing());
    }
}
