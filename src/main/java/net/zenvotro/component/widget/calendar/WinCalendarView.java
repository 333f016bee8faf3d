/*
 * Shows a month calendar that the user can drag or step from one month to the next. Three month
 * views sit side by side in the inner layout: the previous, current and next month, each as wide
 * as this view. A left margin of minus one width keeps the middle one in view. Drags and taps on
 * the day views and on the layout go to one GestureDetector, and drags shift the margin through
 * move. When the finger lifts, touch either finishes the month change or snaps back, using a
 * MoveTask that replays fixed pixel steps on the UI thread. When the margin reaches either end,
 * the far view is dropped, a new neighbour month is built from mCalendar and the margin returns to
 * the middle.
 */
package net.zenvotro.component.widget.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 通用的日历显示插件
 */
public class WinCalendarView extends LinearLayout implements View.OnClickListener, GestureDetector.OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = WinCalendarView.class.getSimpleName();

    private OnMonthChangeListener mCalendarChangeListener;

    private OnDayClickedListener mDayClickedListener;

    /**
     * Pixels moved per animation frame by MoveTask; the sign of the step passed to move picks the
     * direction.
     */
    private static final int SCROLL_STEP = 7;

    private GestureDetector mGestureDetector;

    private LinearLayout mMainLayout;

    private View mPreMonthV;
    private View mNextMonthV;

    private TextView mTitleView;

    /** 当前的日历，永远位于中间 */
    private Calendar mCalendar;

    /**
     * Shared with every month view built by the add methods, so a view created later still sees
     * the dates set earlier.
     */
    private Set<String> mLogDates;

    private Set<String> mVaccineDates;

    /** 当前的日历自已的大小 */
    private int mWidth;

    /** 今天 */
    private Ymd mToday;

    /** 选择天 */
    private Ymd mSelectedYmd;

    private Context mContext;

    /**
     * Day view under the current touch, set by dayToucheListener and cleared when the touch lands
     * on the layout outside a day; onSingleTapUp acts only when it is set.
     */
    private WinCalendarDayView mDayView;

    private ScrollView mScrollView;

    /**
     * Lock taken by both move and touch, so a margin change and the snap decision made on finger
     * lift do not interleave.
     */
    private final Object obj = new Object();

    /**
     * True once onScroll has fired in the current gesture; without it, a plain tap would start a
     * snap animation on finger lift.
     */
    private boolean mIsScrolling = false;

    /**
     * Horizontal distance summed over the current gesture, reset in onDown; its whole-pixel part
     * is what has already been passed to move.
     */
    float x = 0;

    /**
     * Date with a month numbered from 1, as filled in for mToday from Calendar.MONTH + 1.
     */
    public static class Ymd {
        public int year;
        public int month;
        public int day;
    }

    /**
     * Records which day was touched before the event goes to the same drag and snap handling as
     * the layout.
     */
    private WinCalendarMainView.WinCalendarDayTouchListener dayToucheListener = new WinCalendarMainView.WinCalendarDayTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDayView = (WinCalendarDayView) v;

            touch(event);

            return mGestureDetector.onTouchEvent(event);
        }
    };

    public WinCalendarView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public WinCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setScrollView(ScrollView sciv) {
        this.mScrollView = sciv;
    }

    @Override
    public void onGlobalLayout() {
        // The width is known only after layout, so the views built in init were sized with 0 and
        // are resized here; the listener removes itself so this runs once.
        mWidth = getWidth();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // 重置所有的日期View控件的宽度
        int count = mMainLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            WinCalendarMainView v = (WinCalendarMainView) mMainLayout.getChildAt(i);
            v.resetWidth(mWidth);
        }

        // 滚屏处理
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
        // Minus one width hides the previous month to the left and shows the middle child.
        lp.leftMargin = -mWidth;
        mMainLayout.setLayoutParams(lp);
    }

    /**
     * 向左侧增加一月
     */
    private void addLeftView() {
        // Works on a copy so that mCalendar, which stays the centre month, is not shifted.
        Calendar c = UtilsDate.cloneCalendar(mCalendar);
        c.add(Calendar.MONTH, -1);
        WinCalendarMainView view = new WinCalendarMainView(mContext, c, mToday, dayToucheListener);
        view.setLogDates(mLogDates);
        view.setVaccineDates(mVaccineDates);
        view.resetWidth(mWidth);
        if (mSelectedYmd != null) view.setSelectedDay(mSelectedYmd);
        // Index 0 keeps the previous month leftmost; the month that follows is at index 1.
        mMainLayout.addView(view, 0);
    }

    /**
     * 增加中心月
     */
    private void addCenterView() {
        Calendar c = UtilsDate.cloneCalendar(mCalendar);
        WinCalendarMainView view = new WinCalendarMainView(mContext, c, mToday, dayToucheListener);
        view.setLogDates(mLogDates);
        view.setVaccineDates(mVaccineDates);
        view.resetWidth(mWidth);
        // Index 1 requires exactly one child to be present already, so this must run after
        // addLeftView and before addRightView.
        mMainLayout.addView(view, 1);
    }

    /**
     * 向右侧增加一月
     */
    private void addRightView() {
        Calendar c = UtilsDate.cloneCalendar(mCalendar);
        c.add(Calendar.MONTH, 1);
        WinCalendarMainView view = new WinCalendarMainView(mContext, c, mToday, dayToucheListener);
        view.setLogDates(mLogDates);
        view.setVaccineDates(mVaccineDates);
        view.resetWidth(mWidth);
        if (mSelectedYmd != null) view.setSelectedDay(mSelectedYmd);
        // Index 2 puts the next month last; it assumes two children are already present, as in
        // init or after move removes one view.
        mMainLayout.addView(view, 2);
    }

    private void init() {
        // Inflates the layout that holds the title, the two arrow buttons and the inner layout
        // with id win_calendar_main.
        LayoutInflater.from(getContext()).inflate(R.layout.component_wgt_cldr_layout, this);

        // 初始化手势反应
        mGestureDetector = new GestureDetector(getContext(), this);
        // 禁用长按操作
        mGestureDetector.setIsLongpressEnabled(false);

        mLogDates = new HashSet<String>(30);
        mVaccineDates = new HashSet<String>(5);

        // 设置包含日期内容的主LAYOUT
        mMainLayout = (LinearLayout) findViewById(R.id.win_calendar_main);
        mMainLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸的不是日期控件，清空 mDayView
                mDayView = null;
                touch(event);
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // 设置当前年标题
        mTitleView = (TextView) findViewById(R.id.win_calendar_title);

        // 设置上月
        mPreMonthV = findViewById(R.id.win_calendar_pre_month);
        mPreMonthV.setOnClickListener(this);

        // 设置下月
        mNextMonthV = findViewById(R.id.win_calendar_next_month);
        mNextMonthV.setOnClickListener(this);

        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // 初始时间为当前时间
        mCalendar = Calendar.getInstance(Locale.getDefault());

        // Today is captured once when the view is built, from the same calendar that starts as the
        // displayed month.
        mToday = new Ymd();
        mToday.year = mCalendar.get(Calendar.YEAR);
        mToday.month = mCalendar.get(Calendar.MONTH) + 1;
        mToday.day = mCalendar.get(Calendar.DAY_OF_MONTH);

        updTitle();

        // Order matters: each add method inserts at a fixed index, so left, centre and right must
        // be added in this sequence.
        addLeftView();
        addCenterView();
        addRightView();
    }

    /**
     * 设置默认的时间。
     *
     * @param year 年
     * @param month 月
     * @param day 日
     */
    public void setDefaultDay(int year,int month,int day) {
        // mCalendar is changed here and the title and month views are rebuilt from it.
        // Months are 1-based in this API and 0-based in Calendar.
        mCalendar.set(Calendar.YEAR,year);
        mCalendar.set(Calendar.MONTH,month - 1);
        mCalendar.set(Calendar.DAY_OF_MONTH,day);
        updTitle();
        // All three views are removed first because the add methods insert at fixed indices 0, 1
        // and 2.
        mMainLayout.removeAllViews();
        addLeftView();
        addCenterView();
        addRightView();
    }

    /**
     * 设置日志日期
     *
     * @param logDates 日志日期
     */
    public void setLogDates(Collection<String> logDates) {
        mLogDates.clear();
        // Only the centre view is told here; the neighbours already hold this same set object from
        // when they were built.
        mLogDates.addAll(logDates);
        ((WinCalendarMainView) mMainLayout.getChildAt(1)).setLogDates(mLogDates);
    }

    /**
     * 添加日志日期
     *
     * @param logDate 日志日期
     */
    public void addLogDate(String logDate) {
        // Checks the shared set and forwards a new date to the centre view only.
        if (!mLogDates.contains(logDate)) {
            ((WinCalendarMainView) mMainLayout.getChildAt(1)).addLogDate(logDate);
        }
    }

    /**
     * 设置疫苗时间
     *
     * @param vaccineDates 疫苗日期
     */
    public void setVaccineDates(Collection<String> vaccineDates) {
        mVaccineDates.clear();
        mVaccineDates.addAll(vaccineDates);
        ((WinCalendarMainView) mMainLayout.getChildAt(1)).setVaccineDates(mVaccineDates);
    }

    /**
     * 更新日历上面信息
     */
    private void updTitle() {
        String txt;
        if (WinBase.isLocale_en()) {
            // Month is stored from 0 in Calendar, so index 4 shows as 5.
            txt = mCalendar.get(Calendar.YEAR) + "/" + (mCalendar.get(Calendar.MONTH) + 1);
        } else {
            txt = mCalendar.get(Calendar.YEAR) + "年" + (mCalendar.get(Calendar.MONTH) + 1) + "月";
        }
        mTitleView.setText(txt);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.win_calendar_pre_month) {
            // Passing the full width as the length makes MoveTask slide exactly one month; for a
            // width of 700 that is 100 steps of 7, landing the margin on 0 or minus twice the
            // width.
            new MoveTask().execute(mWidth, -SCROLL_STEP);
        } else if (id == R.id.win_calendar_next_month) {
            new MoveTask().execute(mWidth, SCROLL_STEP);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event so that later scroll and tap events of the gesture
        // keep arriving.
        mIsScrolling = false;
        x = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDayView != null) {
            // The same Ymd object is handed to all three views, so the selection stays marked when
            // a neighbour becomes the centre month.
            int count = 3;
            for (int i = 0; i < count; i++) {
                WinCalendarMainView view = (WinCalendarMainView) mMainLayout.getChildAt(i);
                if (mSelectedYmd == null) mSelectedYmd = new Ymd();
                mSelectedYmd.year = mDayView.getYear();
                mSelectedYmd.month = mDayView.getMonth();
                mSelectedYmd.day = mDayView.getDay();

                view.setSelectedDay(mSelectedYmd);
            }

            // A tapped day that belongs to a neighbouring month also scrolls the calendar to that
            // month.
            if (mDayView.isPreMonthDay()) { // 上月
                new MoveTask().execute(mWidth, -SCROLL_STEP);
            } else if (mDayView.isNextMonthDay()) { // 次月
                new MoveTask().execute(mWidth, SCROLL_STEP);
            }

            // The listener is optional and is only called when one has been set.
            if (mDayClickedListener != null) {
                mDayClickedListener.onDayClicked(mDayView.getDateStr());
            }

            // 清空
            mDayView = null;
        }
        // Returning false leaves the tap unconsumed by this detector.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mIsScrolling = true;
        // distanceX is the change since the last scroll event, so the offset is summed over the
        // gesture. move shifts the current margin, so only the change in the whole pixels of the
        // total is passed to it.
        int moved = (int)x;
        x += distanceX;
        move((int)x - moved);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * A positive value shifts the strip left toward the next month; a negative one shifts it right
     * toward the previous month. The margin is clamped to the range from minus twice the width to
     * 0, and reaching either end changes the month.
     */
    private void move(int move) {
        synchronized(obj) {
            if (move > 0) { // 向左
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
                int margin = lp.leftMargin - move;
                // Clamps the overshoot of the last animation step so the month change below is
                // still triggered.
                if (Math.abs(margin) >= mWidth * 2) {
                    margin = -mWidth * 2;
                }
                lp.leftMargin = margin;
                mMainLayout.setLayoutParams(lp);

                // 次月
                if (margin == -mWidth * 2) {
                    WinCalendarMainView view = (WinCalendarMainView) mMainLayout.getChildAt(2);
                    Calendar c = view.getCalendar();
                    // Day 1 is set before year and month so that a day such as 31 cannot roll over
                    // into the month after a shorter one.
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    mCalendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
                    mCalendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
                    updTitle();
                    // The old previous month is dropped; the old centre and right views shift to
                    // indices 0 and 1, and addRightView builds the month after the new mCalendar.
                    mMainLayout.removeViewAt(0);
                    addRightView();
                    lp.leftMargin = -mWidth;
                    mMainLayout.setLayoutParams(lp);

                    // The listener is optional and is only called when one has been set.
                    if (mCalendarChangeListener != null) {
                        // The listener receives the range of the view that has just become the
                        // centre.
                        mCalendarChangeListener.onMonthChanged(view.getStartDate(), view.getEndDate());
                    }
                }
            } else if(move < 0) { // 向右
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();
                int margin = lp.leftMargin - move;
                // Margin 0 means the previous month fills the view.
                if (margin > 0) {
                    margin = 0;
                }
                lp.leftMargin = margin;
                mMainLayout.setLayoutParams(lp);

                // 上月
                if (margin == 0) {
                    WinCalendarMainView view = (WinCalendarMainView) mMainLayout.getChildAt(0);
                    Calendar c = view.getCalendar();
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    mCalendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
                    mCalendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
                    updTitle();
                    // The old next month is dropped and a new previous month is inserted at index
                    // 0 before the margin is reset to the middle.
                    mMainLayout.removeViewAt(2);
                    addLeftView();
                    lp.leftMargin = -mWidth;
                    mMainLayout.setLayoutParams(lp);

                    if (mCalendarChangeListener != null) {
                        mCalendarChangeListener.onMonthChanged(view.getStartDate(), view.getEndDate());
                    }
                }
            }
        }
    }

    /**
     * Runs for every touch before the GestureDetector sees it and decides the snap when the finger
     * lifts.
     */
    private void touch(MotionEvent event) {
        if (mScrollView != null) {
            // Keeps an enclosing ScrollView from taking over a horizontal drag.
            mScrollView.requestDisallowInterceptTouchEvent(true);
        }

        int act = event.getAction();
        if (act == MotionEvent.ACTION_UP) {
            if (!mIsScrolling) {
                return;
            }

            synchronized(obj) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMainLayout.getLayoutParams();

                // Distance of the strip from its resting middle position, whichever way it was
                // dragged.
                int scrollLen = Math.abs(Math.abs(lp.leftMargin) - mWidth);
                int step = SCROLL_STEP;

                // Example with width 700: a margin of -950 gives 250, which is at least 233, so
                // the remaining 450 pixels are run with step +7 toward the next month. A margin of
                // -500 gives 200, below 233, so it snaps back toward the middle with step +7.
                if (scrollLen >= mWidth / 3) { // 当前月完全显示不了
                    // From here on, scrollLen means the distance still to go to the neighbour
                    // month rather than the distance already dragged.
                    scrollLen = mWidth - scrollLen;

                    if (lp.leftMargin > -mWidth) {// 上月
                        step = -SCROLL_STEP;
                    }
                } else { // 当前月还可以显示
                    if (lp.leftMargin < -mWidth) {// 次月
                        step = -SCROLL_STEP;
                    }
                }
                new MoveTask().execute(scrollLen, step);
            }
        }
    }

    public String getStartDate() {
        return ((WinCalendarMainView) mMainLayout.getChildAt(1)).getStartDate();
    }

    public String getEndDate() {
        return ((WinCalendarMainView) mMainLayout.getChildAt(1)).getEndDate();
    }

    /**
     * The centre calendar is cloned so changing its day does not change the calendar the view
     * holds.
     */
    public String getMonthStartDate() {
        Calendar c = ((WinCalendarMainView) mMainLayout.getChildAt(1)).getCalendar();
        c = UtilsDate.cloneCalendar(c);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return UtilsDate.getyyyyMMdd(c.getTimeInMillis());
    }

    public String getMonthEndDate() {
        Calendar c = ((WinCalendarMainView) mMainLayout.getChildAt(1)).getCalendar();
        c = UtilsDate.cloneCalendar(c);
        // Uses the real length of that month, so February gives 28 or 29 depending on the year.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, days);
        return UtilsDate.getyyyyMMdd(c.getTimeInMillis());
    }

    public String getSelectedDay() {
        return ((WinCalendarMainView) mMainLayout.getChildAt(1)).getSelectedDay();
    }

    public void setOnCalendarChangeListener(OnMonthChangeListener onMonthChangeListener) {
        mCalendarChangeListener = onMonthChangeListener;
    }

    /**
     * Splits a slide into frames: the background thread only counts and sleeps, and every move
     * runs in onProgressUpdate on the UI thread.
     */
    private class MoveTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                int scrollLen = params[0];
                int step = Math.abs(params[1]);
                int times = 0;
                // Rounds the frame count up, so 450 pixels with step 7 gives 65 frames; move
                // clamps any overshoot at either end.
                if (scrollLen % step == 0) {
                    times = scrollLen / step;
                } else {
                    times = scrollLen / step + 1;
                }
                for (int i = 0; i < times; i++) {
                    // The signed step is passed on unchanged so move knows the direction.
                    publishProgress(params[1]);
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
                WinLog.e(e);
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
     * 月份变化，回调监听的接口
     */
    public interface OnMonthChangeListener {
        /**
         * Called after a drag, tap or arrow press changes the centre month, with that month view's
         * start and end dates.
         */
        public void onMonthChanged(String startDate, String endDate);
    }

    /**
     * 日期选择者
     */
    public void setOnDayClickedListener(OnDayClickedListener listener) {
        mDayClickedListener = listener;
    }

    /**
     * 用户选择区域的日期
     */
    public interface OnDayClickedListener {
        /**
         * 用户选择区域的日期
         * 
         * @param day 日期
         */
        void onDayClicked(String day);
    }
}
