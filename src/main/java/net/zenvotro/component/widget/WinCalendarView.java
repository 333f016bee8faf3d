/*
 * Draws a month calendar entirely in code: a header with previous and next image buttons around a
 * year-month title, a row of week names, and a grid of six rows of seven day cells. mCalendar
 * holds the shown month, and changeMonth moves it, rewrites the title and calls updCalendarDatys.
 * That method walks day by day from the Monday on or before the 1st to the Sunday on or after the
 * month's last day, tags each cell with flags and hides rows it did not reach. Row heights are
 * fixed once, on first window focus, from the measured width. Swipes, button taps and cell taps
 * all end in changeMonth or a cell refresh, then in the registered listeners.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsScreen;

public class WinCalendarView extends LinearLayout implements View.OnClickListener {

    private static final int TITLE_COLOR = Color.parseColor("#333333");
    private static final int WEEK_COLOR = Color.parseColor("#333333");

    private static final int PRE_BTN_RES = R.drawable.component_ic_cldr_pre_small;
    private static final int NEXT_BTN_RES = R.drawable.component_ic_cldr_next_small;

    //view
    private Context mContext;
    /**
     * Vertical container holding the DAY_ROWS week rows; updCalendarDatys and onWindowFocusChanged
     * read its children by index, so each child must be a LinearLayout of seven WinCalendarDayView
     * cells.
     */
    private LinearLayout mMainView;
    private TextView mTitleView;
    /**
     * Zero-width, weight-1 params shared by the title and every week-name label, so each of them
     * takes an equal share of the row's free width.
     */
    private LinearLayout.LayoutParams tvWeekParams;

    //height
    private int header_height = 40;

    /**
     * Stays 0 until onWindowFocusChanged, so the rows built in initAllView start with zero height
     * and get their real height later.
     */
    private int row_height = 0;

    //font size
    private int title_size = 16;
    private int week_size = 14;

    private int week_height = 30;

    /**
     * Set on the first focused window; guards the one-time row sizing and makes setVaccineDates
     * skip the refresh before layout is known.
     */
    private boolean inited = false;

    //number of weeks to display
    private static final int DAY_ROWS = 6; //! now only support 42 to display

    /**
     * Its year and month are the shown month; getEndCalendar clones it to find the month's last
     * day, and changeMonth shifts it.
     */
    private Calendar mCalendar;

    /**
     * Text form of the last grid day, written by getEndCalendar and passed to
     * OnMonthChangeListener.
     */
    private String mEndDate;

    /**
     * Text form of the first grid day, written by getStartCalendar.
     */
    private String mStartDate;

    /**
     * Keys are the "yyyy-MM-dd" strings built by getDateStr; a match gives the cell the LOG flag.
     */
    private Set<String> mLogDates;

    private Set<String> mVaccineDates;

    private OnMonthChangeListener mCalendarChangeListener;

    private OnDayClickedListener mDayClickedListener;

    // First day of week, default is Monday
    private int firstDayOfWeek = Calendar.MONDAY;

    //current year, month, day
    private int curr_year, curr_month, curr_day;

    //selected year, month, day
    private int sel_year, sel_month, sel_day;

    private int showed_year, showed_month;

    /**
     * X position of the last ACTION_DOWN, compared on release to detect a swipe.
     */
    private float x;

    /**
     * When false, taps on day cells are ignored, but the previous and next buttons still work.
     */
    private boolean mNeedClick = true;

    //------ getter setter --
    public void setDefaultDay(int year, int month, int day) {
        // Month is 1-based here, as everywhere in this class, and is turned into Calendar's
        // 0-based month below. Only the title is refreshed; the cells show the new month and
        // selection on the next updCalendarDatys call.
        this.showed_year = year;
        this.sel_year = year;
        this.showed_month = month;
        this.sel_month = month;
        this.sel_day = day;

        this.mCalendar.set(Calendar.YEAR, year);
        this.mCalendar.set(Calendar.MONTH, month - 1);
        this.mCalendar.set(Calendar.DAY_OF_MONTH, day);

        updTitle();
    }

    public void setOnCalendarChangeListener(final OnMonthChangeListener listener) {
        this.mCalendarChangeListener = listener;
    }

    public void setOnDayClickedListener(final OnDayClickedListener listener) {
        this.mDayClickedListener = listener;
    }

    public void setNeedClick(final boolean needClick) {
        this.mNeedClick = needClick;
    }

    public void setLogDates(Set<String> dates) {
        // The existing set is refilled rather than replaced, and the grid is redrawn at once, even
        // before the first layout.
        mLogDates.clear();
        mLogDates.addAll(dates);

        updCalendarDatys();
    }

    //! detect a horizontal swipe and change month accordingly
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Only the first pointer's x is used; the event is passed to super, so child views still
        // receive taps.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = ev.getX(0);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            final float x2 = ev.getX(0);
            // A horizontal move of at least 40 px counts as a swipe. Finger moving right (x2 > x)
            // goes to the previous month and moving left goes to the next. For example, down at
            // 300 and up at 250 gives -50, so the next month is shown.
            if (Math.abs(x2 - x) >= 40) {
                if (x2 > x) {
                    changeMonth(-1);
                } else {
                    changeMonth(1);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * 设置疫苗数据
     * @param dates
     */
    public void setVaccineDates(Set<String> dates) {
        mVaccineDates.clear();
        mVaccineDates.addAll(dates);
        // Unlike setLogDates, the redraw waits for the first focus, when onWindowFocusChanged
        // redraws anyway.
        if (inited) {
            updCalendarDatys();
        }
    }

    //! set row height for day * DAY_ROWS
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && !inited) {
            inited = true;
            //! each of the DAY_ROWS rows gets the height of one of the 7 columns
            row_height = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 7;
            for(int i= 0; i < DAY_ROWS; i++) {
                final LinearLayout row = (LinearLayout) mMainView.getChildAt(i);
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getLayoutParams();
                lp.height = row_height;
                row.setLayoutParams(lp);
            }
            updCalendarDatys();
        }
    }

    // -- construction

    public WinCalendarView(final Context context) {
        super(context, null);

        // Both constructors share init, so code-built and XML-inflated views get the same child
        // structure.
        init(context);
    }

    public WinCalendarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * set size of elements
     * @param context
     */
    private void init(final Context context) {
        mContext = context;

        // Must exist before initHeaderView and initWeekView, which attach it to the title and the
        // labels.
        tvWeekParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

        setOrientation(VERTICAL);

        mCalendar = Calendar.getInstance(Locale.getDefault());
        mCalendar.setFirstDayOfWeek(firstDayOfWeek);

        // curr_* is today's date and stays fixed for the TODAY flag. showed_* starts on today's
        // month and follows changeMonth.
        showed_year = curr_year = mCalendar.get(Calendar.YEAR);
        showed_month = curr_month = mCalendar.get(Calendar.MONTH) + 1;
        curr_day = mCalendar.get(Calendar.DAY_OF_MONTH);

        mLogDates = new HashSet<String>(30);
        mVaccineDates = new HashSet<String>(5);

        // The dp defaults are turned into pixels before any view is built, because the header,
        // buttons and week row take these sizes.
        header_height = UtilsScreen.dip2px(mContext, header_height);
        week_height = UtilsScreen.dip2px(mContext, week_height);

        // Views are built before updTitle, which needs mTitleView, and before updCalendarDatys,
        // which needs the day rows.
        initAllView();
        updTitle();
        updCalendarDatys();
    }

    /**
     * 初始化 header, weekday 和日期行
     */
    private void initAllView() {
        initHeaderView();
        initWeekView();

        // Added after the header and week rows, so the grid is the third child of this layout.
        mMainView = createLayout(LinearLayout.VERTICAL,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mMainView, getChildCount());

        LinearLayout row;
        final LinearLayout.LayoutParams dayLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

        // One params object with 4 px margins and weight 1 is used for every cell, so the seven
        // cells split each row evenly.
        dayLp.setMargins(4, 4, 4, 4);
        for(int i = 1; i <= DAY_ROWS; i++) {
            row = createLayout(LinearLayout.HORIZONTAL,
                    LinearLayout.LayoutParams.MATCH_PARENT, row_height);
            mMainView.addView(row, mMainView.getChildCount());
            for(int j = 1; j <= 7; j++) {
                row.addView(getDayItem(), dayLp);
            }
        }
    }

    /**
     * header view initaition
     */
    private void initHeaderView() {
        final LinearLayout header = createLayout(LinearLayout.HORIZONTAL,
                ViewGroup.LayoutParams.MATCH_PARENT,
                header_height);

        // The title sits at index 1 between the two buttons and, having weight 1, fills the width
        // they leave.
        header.addView(createLandRBtn(PRE_BTN_RES, R.id.calendar_pre_btn), 0);

        mTitleView = new TextView(mContext);
        mTitleView.setLayoutParams(tvWeekParams);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(TITLE_COLOR);
        mTitleView.setTextSize(title_size);
        header.addView(mTitleView, 1);

        header.addView(createLandRBtn(NEXT_BTN_RES, R.id.calendar_next_btn), 2);
        addView(header, getChildCount());
    }

    /**
     * 左右两按钮
     * @param resId
     * @param id
     * @return
     */
    private ImageView createLandRBtn(final int resId, final int id) {
        // Square button two thirds of the header height, computed with integer division. For
        // example, a 121 px header gives 121 / 3 * 2 = 80 px.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(header_height / 3 * 2,
                header_height / 3 * 2);
        final ImageView imgBtn = new ImageView(mContext);
        imgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgBtn.setImageResource(resId);
        imgBtn.setLayoutParams(params);
        // onClick tells the buttons apart by these ids.
        imgBtn.setId(id);
        imgBtn.setOnClickListener(this);
        return imgBtn;
    }

    /**
     * update title text
     */
    private void updTitle() {
        mTitleView.setText(mContext.getString(R.string.calendar_title, showed_year, showed_month));
    }

    private void initWeekView() {
        // One label is added per string in the array, so the array's order must match
        // firstDayOfWeek (Monday first) to line up with the grid columns.
        final String[] weeks = mContext.getResources().getStringArray(R.array.week_name);
        final LinearLayout weekLl = createLayout(LinearLayout.HORIZONTAL,
                ViewGroup.LayoutParams.MATCH_PARENT, week_height);

        for (final String week : weeks) {
            weekLl.addView(getWeekItem(week), tvWeekParams);
        }
        addView(weekLl, getChildCount());
    }

    private TextView getWeekItem(final String week) {
        final TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setText(week);
        tv.setTextColor(WEEK_COLOR);
        tv.setTextSize(week_size);
        return tv;
    }

    private WinCalendarDayView getDayItem() {
        final WinCalendarDayView tv = new WinCalendarDayView(mContext);
        tv.setOnClickListener(this);
        return tv;
    }
    /**
     * update day elements of calendar, the range is between getStartCalendar and getEndCalendar
     */
    public void updCalendarDatys() {
        // sc is advanced one day per cell below, and ec marks where filling stops. Both calls also
        // refresh mStartDate and mEndDate.
        final Calendar sc = getStartCalendar();
        final Calendar ec = getEndCalendar();

        final int eYear = ec.get(Calendar.YEAR);
        final int eMonth = ec.get(Calendar.MONTH) + 1;
        final int eDay = ec.get(Calendar.DAY_OF_MONTH);

        boolean isBreak = false;
        boolean selectedIn = false;
        for(int i = 0; i < DAY_ROWS; i++) {
            final LinearLayout row = (LinearLayout) mMainView.getChildAt(i);
            row.setVisibility(View.VISIBLE);
            for(int j = 0; j < 7; j++) {
                final WinCalendarDayView tv = (WinCalendarDayView) row.getChildAt(j);

                final int year = sc.get(Calendar.YEAR);
                final int month = sc.get(Calendar.MONTH) + 1;
                final int day = sc.get(Calendar.DAY_OF_MONTH);

                tv.setDate(year, month, day);
                // Flags are computed before sc moves on, so each cell gets the flags of its own
                // date.
                tv.setFlag(getDayFlags(tv, year, month, day, sc.get(Calendar.DAY_OF_WEEK)));
                if (year == sel_year && month == sel_month && day == sel_day) {
                    selectedIn = true;
                }

                // Reaching the last grid day stops filling. Cells after it in this row keep
                // whatever they showed before.
                if(year == eYear && month == eMonth && day == eDay) {
                    isBreak = true;
                    break;
                } else {
                    sc.add(Calendar.DATE, 1);
                }
            }

            if (!isBreak) {
                continue;
            }

            // Rows after the one holding the last day are hidden. A month filling only five weeks
            // therefore shows five rows; the row loop sets rows to visible again on the next call.
            for(int m=i+1; m<DAY_ROWS; m++) {
                mMainView.getChildAt(m).setVisibility(View.GONE);
            }
            break;
        }

        // If the selected date is not in the current grid, the selection is cleared, so
        // getSelectedDay returns null until another cell is tapped.
        if (!selectedIn) {
            this.sel_day = 0;
            this.sel_month = 0;
            this.sel_year = 0;
        }
    }

    public WinCalendarDayView.DayFlag[] getDayFlags(final WinCalendarDayView tv, final int year, final int month, final int day, final int week) {
        final String date = getDateStr(year, month, day);
        final List<WinCalendarDayView.DayFlag> flags = new ArrayList<WinCalendarDayView.DayFlag>();
        if (mLogDates.contains(date)) {
            flags.add(WinCalendarDayView.DayFlag.LOG);
        }
        if (mVaccineDates.contains(date)) {
            flags.add(WinCalendarDayView.DayFlag.VACCINE);
        }
        if ((year == curr_year) && (month == curr_month) && (day == curr_day)) {
            flags.add(WinCalendarDayView.DayFlag.TODAY);
        }
        if ((year == sel_year) && (month == sel_month) && (day == sel_day)) {
            flags.add(WinCalendarDayView.DayFlag.SELECTED);
        }
        // week is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
        if ((week == 1) || (week == 7)) {
            flags.add(WinCalendarDayView.DayFlag.WEEKEND);
        }
        // compare year and month together so December/January neighbours are classified correctly
        final int monthIndex = year * 12 + month;
        // Year*12+month orders months across years. For example, with December of year Y shown, a
        // January cell of Y+1 gives Y*12+13 > Y*12+12 and is flagged NEXTMONTH.
        final int showedIndex = showed_year * 12 + showed_month;
        if (monthIndex > showedIndex) {
            flags.add(WinCalendarDayView.DayFlag.NEXTMONTH);
        } else if (monthIndex < showedIndex) {
            flags.add(WinCalendarDayView.DayFlag.PREMONTH);
        }
        // Returns an empty array when no flag applies.
        final WinCalendarDayView.DayFlag[] f = new WinCalendarDayView.DayFlag[flags.size()];
        return flags.toArray(f);
    }

    /**
     * get the first day shown in the calendar grid
     * @return
     */
    private Calendar getStartCalendar() {
        final Calendar sCalendar = (Calendar) mCalendar.clone();
        // clear() drops the time fields, so the start is midnight on the 1st of the shown month.
        sCalendar.clear();
        sCalendar.set(Calendar.YEAR, showed_year);
        sCalendar.set(Calendar.MONTH, showed_month - 1);
        sCalendar.set(Calendar.DATE, 1);
        sCalendar.setFirstDayOfWeek(firstDayOfWeek);
        // 1=Sunday, 2=Monday
        int iDay = sCalendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        if (iDay < 0) {
            // Sunday is the last day of a week starting on Monday
            iDay = 6;
        }
        sCalendar.add(Calendar.DATE, - iDay);
        mStartDate = UtilsDate.getyyyyMMdd(sCalendar.getTimeInMillis());
        return sCalendar;
    }

    /**
     * get the last day shown in the calendar grid
     * @return
     */
    private Calendar getEndCalendar() {
        final Calendar eCalendar = (Calendar) mCalendar.clone();

        // Uses mCalendar's own month, which changeMonth and setDefaultDay keep in step with
        // showed_year and showed_month.
        final int days = eCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        eCalendar.set(Calendar.DATE, days);
        eCalendar.setFirstDayOfWeek(firstDayOfWeek);
        final int iDay = eCalendar.get(Calendar.DAY_OF_WEEK);
        // days to add until the Sunday that ends the week
        int needAdd = 0;
        // Sunday matches no case and adds 0. For example, a month ending on Thursday gets 3 days
        // added and ends the grid on Sunday.
        switch (iDay) {
            case Calendar.MONDAY :
                needAdd = 6;
                break;
            case Calendar.TUESDAY:
                needAdd = 5;
                break;
            case Calendar.WEDNESDAY:
                needAdd = 4;
                break;
            case Calendar.THURSDAY:
                needAdd = 3;
                break;
            case Calendar.FRIDAY:
                needAdd = 2;
                break;
            case Calendar.SATURDAY:
                needAdd = 1;
                break;
            default: break;
        }
        eCalendar.add(Calendar.DATE, needAdd);
        mEndDate =  UtilsDate.getyyyyMMdd(eCalendar.getTimeInMillis());
        return eCalendar;
    }

    /**
     * create layout with gravity, orientation
     * @param iOrientation
     * @param width
     * @param height
     * @return
     */
    private LinearLayout createLayout(final int iOrientation, final int width, final int height) {
        final LinearLayout lay = new LinearLayout(mContext);

        lay.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        lay.setOrientation(iOrientation);
        lay.setGravity(Gravity.CENTER_VERTICAL);

        return lay;
    }

    /**
     * get start time of showed date range
     */
    public String getStartDate() {
        return mStartDate;
    }

    /**
     * get end time of showed date range
     */
    public String getEndDate() {
        return mEndDate;
    }

    /**
     * change month and update current calendar
     * @param plus, the number of month would change
     */
    private void changeMonth(final int plus) {
        // Calendar.add on MONTH keeps the day of month where possible and pins it to the new
        // month's last day otherwise.
        mCalendar.add(Calendar.MONTH, plus);

        this.showed_month = mCalendar.get(Calendar.MONTH) + 1;
        this.showed_year = mCalendar.get(Calendar.YEAR);

        // updCalendarDatys must run before the listener calls, because it refreshes mStartDate and
        // mEndDate, which are passed on.
        updTitle();
        updCalendarDatys();

        if (mCalendarChangeListener != null) {
            mCalendarChangeListener.onMonthChanged(mStartDate, mEndDate);
            // The month here is not zero-padded. For example, March of year Y is sent as "Y-3".
            mCalendarChangeListener.onMonthChanged(showed_year + "-" + showed_month);
        }
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        if (viewId == R.id.calendar_pre_btn) {
            changeMonth(-1); //move to pre month
        } else if (viewId == R.id.calendar_next_btn) {
            changeMonth(1); //move to next month
        } else if (mNeedClick && v instanceof WinCalendarDayView) {
            final WinCalendarDayView dayView = (WinCalendarDayView) v;
            // The cell's own date string is read before any month change and is what the listener
            // receives.
            final String day = dayView.getDateStr();

            this.sel_year = dayView.getYear();
            this.sel_month = dayView.getMonth();
            this.sel_day = dayView.getDay();
            //change to the clicked month
            if (this.sel_year == this.showed_year) {
                if (this.sel_month < this.showed_month) {
                    changeMonth(-1);
                } else if (this.sel_month > this.showed_month) {
                    changeMonth(1);
                } else {
                    //update calendar
                    updCalendarDatys();
                }
            } else if (this.sel_year < this.showed_year) {
                changeMonth(-1);
            } else {
                changeMonth(1);
            }

            if (mDayClickedListener != null) {
                mDayClickedListener.onDayClicked(day);
            }
        }
    }

    /**
     * get date as a string, separate by -
     * @param year
     * @param month
     * @param day
     * @return string value of date, YYYY-MM-dd
     */
    private String getDateStr(final int year, final int month, final int day) {
        // Zero-pads month and day to match the keys in mLogDates and mVaccineDates. For example,
        // month 3 and day 7 of year Y give "Y-03-07".
        return year + "-" + (month >= 10 ? month : ("0" + month)) + "-"
                + (day >= 10 ? day : ("0" + day));
    }

    public String getSelectedDay() {

        // Zero in any part means no selection: the fields start at 0, and updCalendarDatys resets
        // them when the selection leaves the grid.
        if ((sel_year <= 0) || (sel_month <= 0) || (sel_day <= 0)) {
            return null;
        }

        return getDateStr(sel_year, sel_month, sel_day);
    }

    /**
     * changed month listener, return start date and end date of showed calendar
     */
    public interface OnMonthChangeListener {
        void onMonthChanged(String startDt, String endDt);

        void onMonthChanged(String currentMonth);
    }

    /**
     * callback when clicked day
     */
    public interface OnDayClickedListener {
        void onDayClicked(String currentDate);
    }
}
