/*
 * Lays out a month as six rows of seven WinCalendarDayView cells, with weeks starting on Monday,
 * and fills them from the month held in mCalendar. updDayItems walks day by day from
 * getStartCalendar (the Monday on or before the 1st) to getEndCalendar (the Sunday on or after the
 * last day). For each cell it sets the date and the flags built by getDayFlags, then hides the
 * rows after the end date. Both boundary helpers also store mStartDate and mEndDate, which
 * addLogDate reads for its range check. Every setter for log dates, vaccine dates or the selection
 * triggers a full refill, and each cell's touches are forwarded to one
 * WinCalendarDayTouchListener.
 */
package net.zenvotro.component.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.utils.UtilsDate;

public class WinCalendarMainView extends LinearLayout {

    /**
     * getStartCalendar subtracts this value from DAY_OF_WEEK, so the offsets there assume weeks
     * begin on Monday.
     */
    private static final int FIRST_DAY_OF_WEEK = Calendar.MONDAY;

    /**
     * Six rows cover the worst case: a 31-day month whose 1st is a Sunday fills 1 cell in the
     * first row and 30 more across five rows.
     */
    private static final int DAY_ROWS = 6;

    /** 主日历的指向 */
    private Calendar mCalendar;

    /** 有记录的日期 */
    private List<String> mLogDates;

    /** 有接种的日期 */
    private List<String> mVaccineDates;

    /**
     * 今天（所在的日） {@link WinCalendarView.Ymd}
     */
    private WinCalendarView.Ymd mToday;

    /** 被选择的日子 {@link WinCalendarView.Ymd} */
    private WinCalendarView.Ymd mSelDay;

    /** 第一天的日期 */
    private String mStartDate;

    /** 最后一天的日期 */
    private String mEndDate;

    /**
     * Inflater used by getDayItem to create each cell.
     */
    private LayoutInflater mInflater;
    private WinCalendarDayTouchListener mTouch;
    private Context mContext;

    /**
     * Constructor
     *
     * @param context
     * @param c       Calendar
     */
    public WinCalendarMainView(Context context, Calendar c, WinCalendarView.Ymd today, WinCalendarDayTouchListener dayTouchListener) {
        super(context);

        // All fields are assigned before init runs, because init ends with updDayItems, which
        // reads mCalendar, mToday and both date lists through getDayFlags.
        this.mContext = context;
        this.mCalendar = c;
        this.mToday = today;
        this.mTouch = dayTouchListener;

        this.mLogDates = new ArrayList<String>();
        this.mVaccineDates = new ArrayList<String>();

        init();
    }

    private WinCalendarMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    private void init() {

        mInflater = LayoutInflater.from(mContext);

        //设置属性
        this.setOrientation(VERTICAL);
        // The grid wraps its content until resetWidth sets a fixed width.
        LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        // Width 0 with weight 1 makes the seven cells share each row's width equally. The same
        // dayLp instance is passed for every cell.
        LayoutParams dayLp = new LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1);
        dayLp.setMargins(7, 7, 7, 7);

        // Rows start 35 pixels high; resetWidth later sets their height from the width.
        for (int i = 1; i <= DAY_ROWS; i += 1) {
            LinearLayout layout = this.createLayout(LinearLayout.HORIZONTAL,
                    LayoutParams.MATCH_PARENT, 35);
            this.addView(layout, this.getChildCount());

            for (int j = 1; j <= 7; j += 1) {
                layout.addView(getDayItem(), dayLp);
            }
        }

        updDayItems();
    }

    /**
     * 设置日志日期
     *
     * @param logDates
     */
    public void setLogDates(Collection<String> logDates) {
        // Copies the given dates, so later changes to the caller's collection are not seen. Null
        // clears all log markers.
        mLogDates.clear();
        if (logDates != null) {
            mLogDates.addAll(logDates);
        }

        updDayItems();
    }

    /**
     * 添加日志日期
     *
     * @param logDate
     */
    public void addLogDate(String logDate) {
        // Ignores duplicates and dates outside the range recorded by the last refill. Strings must
        // use the same yyyy-MM-dd form as getDateStr, or contains never matches them.
        if (!mLogDates.contains(logDate)
                && UtilsDate.isDateIn(logDate, mStartDate, mEndDate)) {
            mLogDates.add(logDate);
            updDayItems();
        }
    }

    /**
     * 设置接种日期
     *
     * @param vaccDates
     */
    public void setVaccineDates(Collection<String> vaccDates) {
        // Unlike addLogDate there is no range check; out-of-grid dates are stored but never match
        // a cell.
        mVaccineDates.clear();
        if (vaccDates != null) {
            mVaccineDates.addAll(vaccDates);
        }

        updDayItems();
    }

    /**
     * 设置选中的日期
     *
     * @param selectedDay
     */
    public void setSelectedDay(WinCalendarView.Ymd selectedDay) {
        // A selection is kept only if it falls on a visible cell: in the shown month, in the
        // leading days of the previous month from the start day on, or in the trailing days of the
        // next month up to the end day. Otherwise it is cleared. Example: if the 1st is a
        // Wednesday and the previous month has 30 days, the start is its 29th, so a selected 29th
        // or 30th is kept and a selected 28th is cleared.
        mSelDay = selectedDay;
        if (mSelDay != null) {
            if (mCalendar.get(Calendar.YEAR) == mSelDay.year
                    && mCalendar.get(Calendar.MONTH) + 1 == mSelDay.month) {

                updDayItems();
            } else {
                Calendar sc = getStartCalendar();
                if (sc.get(Calendar.YEAR) == mSelDay.year
                        && sc.get(Calendar.MONTH) + 1 == mSelDay.month
                        && mSelDay.day >= sc.get(Calendar.DAY_OF_MONTH)) {

                    updDayItems();
                } else {
                    Calendar ec = getEndCalendar();
                    if (ec.get(Calendar.YEAR) == mSelDay.year
                            && ec.get(Calendar.MONTH) + 1 == mSelDay.month
                            && mSelDay.day <= ec.get(Calendar.DAY_OF_MONTH)) {
                        updDayItems();
                    } else {
                        mSelDay = null;
                        updDayItems();
                    }
                }
            }
        }
    }

    public void resetWidth(int width) {
        // Integer division: a width of 700 gives 100-pixel rows, and 704 also gives 100, so each
        // row is about as tall as one cell is wide.
        int row_height = width / 7;

        LinearLayout.LayoutParams mLp =  (LinearLayout.LayoutParams)getLayoutParams();
        mLp.width = width;
        setLayoutParams(mLp);

        // Sets the height on all six rows, including any row that updDayItems has hidden.
        for (int k=0; k<6; k++) {
            LinearLayout row = (LinearLayout) getChildAt(k);
            LayoutParams lp = (LayoutParams)row.getLayoutParams();
            lp.height = row_height;
            row.setLayoutParams(lp);
        }
    }

    private LinearLayout createLayout(int iOrientation, int width, int height){
        LinearLayout lay = new LinearLayout(mContext);
        lay.setLayoutParams(new LayoutParams(width,height));
        lay.setOrientation(iOrientation);
        return lay;
    }

    private WinCalendarDayView getDayItem(){
        // Inflated with no parent, so the layout's root must be a WinCalendarDayView, and
        // onFinishInflate has already bound its children when the cast succeeds.
        WinCalendarDayView tv = (WinCalendarDayView)mInflater.inflate(R.layout.component_wgt_cldr_day_layout, null);

        // 事件响应
        tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener's return value becomes the cell's own touch result, so it decides
                // whether the touch is consumed.
                return mTouch.onTouch(v, event);
            }
        });
        return tv;
    }

    /**
     * 更新当前的日期
     */
    private void updDayItems() {
        /** 初始化日期的 Calendar */
        Calendar sc = getStartCalendar();
        // Each boundary call works on a fresh clone, so advancing sc below never moves mCalendar.
        Calendar ec = getEndCalendar();
        int eYear = ec.get(Calendar.YEAR);
        int eMonth = ec.get(Calendar.MONTH) + 1;
        int eDay = ec.get(Calendar.DAY_OF_MONTH);
        boolean isBreak = false;

        /**
         * 从起始点，到结束点，一个个遍历
         */
        for (int i=0; i<DAY_ROWS; i++) {
            //显示
            LinearLayout row = (LinearLayout) getChildAt(i);
            // Rows hidden by an earlier refill become visible again here before the walk decides
            // how many rows are needed.
            row.setVisibility(View.VISIBLE);

            for (int j=0; j<7; j++) {
                WinCalendarDayView tv = (WinCalendarDayView) row.getChildAt(j);

                int year = sc.get(Calendar.YEAR);
                int month = sc.get(Calendar.MONTH) + 1;
                int day = sc.get(Calendar.DAY_OF_MONTH);
                int week = sc.get(Calendar.DAY_OF_WEEK);

                tv.setDate(year, month, day);
                tv.setFlag(getDayFlags(tv, year, month, day, week));

                // Checked before sc advances. Because the walk starts on a Monday and ends on a
                // Sunday, the end always falls on the last column.
                if (year == eYear && month == eMonth && day == eDay) {
                    isBreak = true;
                    break;
                }

                sc.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Example: a 28-day month that starts on a Monday ends at row 3, column 6, so rows 4
            // and 5 are hidden. A month that needs all six rows never breaks and simply leaves the
            // loop.
            if (isBreak) {
                // 底下的行隐藏
                while (i <DAY_ROWS - 1) {
                    getChildAt(++i).setVisibility(View.GONE);
                }

                return;
            }
        }
    }

    /**
     * 获得被选中的日期
     *
     * @return 日期 yyyy-MM-dd
     */
    public String getSelectedDay() {
        // Returns null when no day is selected, including after setSelectedDay cleared a selection
        // outside the grid.
        return (mSelDay != null ? getDateStr(mSelDay.year, mSelDay.month, mSelDay.day) : null);
    }

    /**
     * Flags are built only from the stored lists, today, the selection and the weekday.
     * Out-of-month is decided by comparing the year first and then the 1-based month: for a
     * December view, the trailing January days have a larger year and get NEXTMONTH.
     */
    public WinCalendarDayView.DayFlag[] getDayFlags(WinCalendarDayView tv, int year, int month, int day, int week) {

        String date = getDateStr(year, month, day);

        List<WinCalendarDayView.DayFlag> flags = new ArrayList<WinCalendarDayView.DayFlag>();

        // 有记录
        if (mLogDates.contains(date)) {
            flags.add(WinCalendarDayView.DayFlag.LOG);
        }

        if (mVaccineDates.contains(date)) {
            flags.add(WinCalendarDayView.DayFlag.VACCINE);
        }

        // 是今天
        if (mToday != null && year == mToday.year
                && month == mToday.month && day == mToday.day) {
            flags.add(WinCalendarDayView.DayFlag.TODAY);
        }

        if (mSelDay != null && year == mSelDay.year
                && month == mSelDay.month && day == mSelDay.day) {
            flags.add(WinCalendarDayView.DayFlag.SELECTED);
        }

        // 周末
        if (week == Calendar.SUNDAY || week == Calendar.SATURDAY) {
            flags.add(WinCalendarDayView.DayFlag.WEEKEND);
        }

        // 非本月
        if (mCalendar.get(Calendar.YEAR) == year) {

            if (month > mCalendar.get(Calendar.MONTH) + 1) {
                flags.add(WinCalendarDayView.DayFlag.NEXTMONTH);
            } else if (month < mCalendar.get(Calendar.MONTH) + 1) {
                flags.add(WinCalendarDayView.DayFlag.PREMONTH);
            }

        } else if (mCalendar.get(Calendar.YEAR) > year) {
            flags.add(WinCalendarDayView.DayFlag.PREMONTH);
        } else {
            flags.add(WinCalendarDayView.DayFlag.NEXTMONTH);
        }

        WinCalendarDayView.DayFlag[] newFlags = new WinCalendarDayView.DayFlag[flags.size()];

        newFlags = flags.toArray(newFlags);

        return newFlags;
    }

    /**
     * Same zero-padded yyyy-MM-dd form used for lookups in mLogDates and mVaccineDates.
     */
    private String getDateStr(int year, int month, int day) {
        return (year + "-" + (month >= 10 ? month : ("0" + month))
                + "-" + (day >= 10 ? day : ("0" + day)));
    }

    /**
     * Calendar's DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting Monday (2) gives 0
     * to 5 for Monday to Saturday and -1 for Sunday, which is mapped to 6. Example: a 1st on a
     * Thursday (5) gives 3, so the start moves back three days to Monday. This also updates
     * mStartDate as a side effect.
     */
    private Calendar getStartCalendar() {

        Calendar sCalendar = UtilsDate.cloneCalendar(mCalendar);
        sCalendar.set(Calendar.DAY_OF_MONTH, 1);
        sCalendar.setFirstDayOfWeek(FIRST_DAY_OF_WEEK);
        // 回退到本月第一天所在周的周一
        int iDay = sCalendar.get(Calendar.DAY_OF_WEEK) - FIRST_DAY_OF_WEEK;
        if (iDay < 0) {
            iDay = 6;
        }

        sCalendar.add(Calendar.DAY_OF_MONTH, -iDay);
        mStartDate = UtilsDate.getyyyyMMdd(sCalendar.getTimeInMillis());
        return sCalendar;
    }

    private Calendar getEndCalendar() {

        // needAdd is the number of days from the month's last day forward to Sunday; for example,
        // a last day on Wednesday adds 4. This also updates mEndDate as a side effect.
        Calendar eCalendar = UtilsDate.cloneCalendar(mCalendar);
        int days = eCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        eCalendar.set(Calendar.DAY_OF_MONTH, days);
        eCalendar.setFirstDayOfWeek(FIRST_DAY_OF_WEEK);
        int iDay = eCalendar.get(Calendar.DAY_OF_WEEK);
        int needAdd = 0;
        switch (iDay) {
            case Calendar.MONDAY:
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
            case Calendar.SUNDAY:
                needAdd = 0;
                break;
            default:
                break;
        }

        eCalendar.add(Calendar.DAY_OF_MONTH, needAdd);
        mEndDate = UtilsDate.getyyyyMMdd(eCalendar.getTimeInMillis());
        return eCalendar;
    }

    /**
     * Already set once construction finishes, because the constructor's refill calls
     * getStartCalendar; it is refreshed on every later refill.
     */
    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    /**
     * Receives every touch on any day cell, with the touched WinCalendarDayView as v, so the
     * implementation can read its date and flags.
     */
    public interface WinCalendarDayTouchListener {

        /**
         * 当日期被单击时，实现该方法
         *
         * @param v
         * @param motionEvent
         */
        boolean onTouch(View v, MotionEvent motionEvent);
    }
}
