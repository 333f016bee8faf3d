package brilarex.net.zenvotro.wincrm.frame.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import brilarex.net.zenvotro.wincrm.R;

/**
 * One month of the day picker: the month's title, the week-day names and the days in seven
 * columns, with the selected range marked. Days from today on are greyed and take no tap, since
 * the filters only cover days that are over.
 */
public class SimpleMonthView extends View {

    /**
     * Today, refreshed whenever a month view is made; the month is zero-based like
     * Calendar.MONTH.
     */
    public static int mNowYear;
    public static int mNowMonth;
    public static int mNowDay;

    private static final int HEADER_DP = 40;
    private static final int WEEK_ROW_DP = 24;
    private static final int ROW_DP = 40;

    /**
     * Called with the day the user tapped.
     */
    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView view, SimpleMonthAdapter.CalendarDay day);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDayColor;
    private final int mDisabledColor;
    private final float mDensity;

    private int mYear;
    private int mMonth;
    private int mFirstWeekDay;
    private int mDaysInMonth;
    private SimpleMonthAdapter.CalendarDay mFirst;
    private SimpleMonthAdapter.CalendarDay mLast;
    private OnDayClickListener mListener;

    public SimpleMonthView(Context context, TypedArray typedArray) {
        super(context);
        Calendar now = Calendar.getInstance();
        // Every new view overwrites the shared statics that isPast reads. "Today" therefore
        // advances only when the adapter makes another view.
        mNowYear = now.get(Calendar.YEAR);
        mNowMonth = now.get(Calendar.MONTH);
        mNowDay = now.get(Calendar.DAY_OF_MONTH);
        mDensity = context.getResources().getDisplayMetrics().density;
        mDayColor = typedArray.getColor(R.styleable.DayPickerView_dpvDayTextColor, Color.DKGRAY);
        mDisabledColor = typedArray.getColor(R.styleable.DayPickerView_dpvDisabledDayColor, Color.LTGRAY);
        mSelectedPaint.setColor(typedArray.getColor(R.styleable.DayPickerView_dpvSelectedDayColor, Color.BLUE));
        mTextPaint.setTextSize(14 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the month (zero-based) of the year with the range first..last marked; either end may
     * be null.
     */
    public void setMonthParams(int year, int month, SimpleMonthAdapter.CalendarDay first,
            SimpleMonthAdapter.CalendarDay last) {
        mYear = year;
        mMonth = month;
        mFirst = first;
        mLast = last;
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time of day and other fields, so only the year, month and day
        // set next count.
        cal.clear();
        cal.set(year, month, 1);
        // The column of day 1, with Sunday as column 0. A month that starts on Wednesday
        // (DAY_OF_WEEK 4) gives 3.
        mFirstWeekDay = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        mDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        requestLayout();
        invalidate();
    }

    private int rows() {
        // Whole weeks rounded up. Offset 6 with 31 days gives (6+31+6)/7 = 6 rows.
        return (mFirstWeekDay + mDaysInMonth + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the month's rows; width is taken from the spec. Five rows at density 2
        // give (40+24+5*40)*2 = 528 px.
        int height = (int) ((HEADER_DP + WEEK_ROW_DP + rows() * ROW_DP) * mDensity);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        mTextPaint.setColor(mDayColor);
        canvas.drawText(String.format(Locale.US, "%d-%02d", mYear, mMonth + 1), getWidth() / 2f,
                HEADER_DP * mDensity * 0.7f, mTextPaint);
        // The array is indexed from Calendar.SUNDAY (1); index 0 is empty. Columns run Sunday
        // first, like mFirstWeekDay.
        String[] weekDays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekDays[Calendar.SUNDAY + i], cell * (i + 0.5f),
                    (HEADER_DP + WEEK_ROW_DP * 0.7f) * mDensity, mTextPaint);
        }
        float top = (HEADER_DP + WEEK_ROW_DP) * mDensity;
        for (int day = 1; day <= mDaysInMonth; day++) {
            int index = mFirstWeekDay + day - 1;
            float cx = cell * (index % 7 + 0.5f);
            float cy = top + ROW_DP * mDensity * (index / 7 + 0.5f);
            SimpleMonthAdapter.CalendarDay cd = new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day);
            // equals returns false for null, so a missing end marks nothing.
            boolean end = cd.equals(mFirst) || cd.equals(mLast);
            // Strict bounds leave the two ends to the end branch. Days are filled in only when
            // both ends are set.
            boolean inside = mFirst != null && mLast != null && cd.compareTo(mFirst) > 0 && cd.compareTo(mLast) < 0;
            if (end || inside) {
                // Ends get a solid circle; days between get 80 of 255 alpha.
                mSelectedPaint.setAlpha(end ? 255 : 80);
                canvas.drawCircle(cx, cy, ROW_DP * mDensity * 0.4f, mSelectedPaint);
            }
            // An end's white text wins over the past/disabled colours.
            mTextPaint.setColor(end ? Color.WHITE : isPast(cd) ? mDayColor : mDisabledColor);
            // Shifts the baseline by half of ascent+descent so the digits centre on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }

    private static boolean isPast(SimpleMonthAdapter.CalendarDay day) {
        // Strictly before today, so today itself is greyed and not tappable.
        return day.compareTo(new SimpleMonthAdapter.CalendarDay(mNowYear, mNowMonth, mNowDay)) < 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SimpleMonthAdapter.CalendarDay day = getDayFromLocation(event.getX(), event.getY());
            if (day != null && isPast(day) && mListener != null) {
                mListener.onDayClick(this, day);
            }
        }
        // Taking every event, ACTION_DOWN included, is what lets ACTION_UP arrive here.
        return true;
    }

    /**
     * @return the day drawn at x, y, or null outside the days
     */
    private SimpleMonthAdapter.CalendarDay getDayFromLocation(float x, float y) {
        float top = (HEADER_DP + WEEK_ROW_DP) * mDensity;
        if (y < top || x < 0 || x >= getWidth()) {
            return null;
        }
        // The row comes from y and the column from x. For example, width 700 and x 250 give column
        // 2. Cells before day 1 or after the last day give null.
        int index = (int) ((y - top) / (ROW_DP * mDensity)) * 7 + (int) (x * 7 / getWidth());
        int day = index - mFirstWeekDay + 1;
        return day >= 1 && day <= mDaysInMonth ? new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day) : null;
    }
}
