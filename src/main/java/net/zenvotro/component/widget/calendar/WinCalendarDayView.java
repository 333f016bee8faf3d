/*
 * Shows one day cell of a calendar grid, holding a year, month and day and a set of DayFlag
 * markers, and repainting its background, text colour and icons from those markers. Callers use
 * setDate and then setFlag: setFlag replaces the marker set and calls draw, and draw reads the
 * stored date to decide whether a vaccine day lies in the future. The child views are looked up in
 * onFinishInflate, so the cell must come from layout inflation before either setter is called.
 */
package net.zenvotro.component.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.utils.UtilsDate;

@SuppressLint("ViewConstructor")
public class WinCalendarDayView extends RelativeLayout {

    /**
     * Markers are combined freely on one cell. In draw, SELECTED takes precedence over all others,
     * and PREMONTH/NEXTMONTH take precedence over WEEKEND for the text colour.
     */
    public enum DayFlag {
        LOG,
        VACCINE,
        TODAY,
        SELECTED,
        PREMONTH,
        NEXTMONTH,
        WEEKEND
    }

    private static final int DAY_SELECTED_COLOR = Color.WHITE;
    private static final int CURR_DAY_BG = R.drawable.component_bg_cldr_today;
    private static final int LOG_SELECTED_BG = R.drawable.component_bg_cldr_log_sct;
    private static final int VIA_SELECTED_BG = R.drawable.component_bg_cldr_vacc_sct;
    private static final int HAS_LOG_ONLY_ICO = R.drawable.component_ic_cldr_only_has_log;
    private static final int HAS_VACCINE_ONLY_ICO = R.drawable.component_ic_cldr_only_has_vacc;
    private static final int HAS_VACCINE_FUTURE_ICO = R.drawable.component_ic_cldr_has_vacc_future;
    private static final int WEEK_DAY_COLOR = Color.parseColor("#666666");
    private static final int DAY_COLOR = Color.parseColor("#666666");
    private static final int OUT_MONTH_DAY_COLOR = Color.parseColor("#BBBBBB");
    private static final int FUTURE_VACCINE_DAY_COLOR = Color.parseColor("#ff0000");
    /**
     * These child views are assigned only in onFinishInflate and stay null until then.
     */
    private TextView mTextView;
    private ImageView mImgView0;
    private ImageView mImgView1;
    private LinearLayout imgContainer;

    /**
     * Zero until setDate is called; the values are stored exactly as the caller passes them.
     */
    private int theYear = 0;
    private int theMonth = 0;
    private int theDay = 0;

    /**
     * A set, so passing the same flag twice to setFlag has no extra effect.
     */
    private Set<DayFlag> mFlags = new HashSet<>();

    public WinCalendarDayView(Context context) {
        super(context);
    }

    public WinCalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTextView = findViewById(R.id.win_calendar_day_tv);
        imgContainer = findViewById(R.id.win_calendar_day_img_ll);
        mImgView0 = findViewById(R.id.win_calendar_day_img_1);
        mImgView1 = findViewById(R.id.win_calendar_day_img_2);
    }

    /**
     * Only the number text changes here; colours and icons are not redrawn. The date fields must
     * be set before setFlag, because draw passes them to the future-date check.
     */
    public void setDate(int year, int month, int day) {
        theYear = year;
        theMonth = month;
        theDay = day;
        mTextView.setText(Integer.toString(theDay));
    }

    /**
     * Replaces all flags rather than adding to them. A null array or an empty call clears every
     * flag and redraws the cell as a plain day.
     */
    public void setFlag(DayFlag... flags) {
        mFlags.clear();
        if (flags != null) {
            for (DayFlag flag : flags) {
                mFlags.add(flag);
            }
        }

        draw();

    }

    public int getYear() {
        return theYear;
    }

    public int getMonth() {
        return theMonth;
    }

    public int getDay() {
        return theDay;
    }

    public boolean containsFlag(DayFlag flag) {
        return mFlags.contains(flag);
    }

    /**
     * The selected branch fully decides the look and hides the icons. Otherwise it sets the text
     * colour, then the icons, then lets TODAY replace the transparent background, so later steps
     * can override earlier ones.
     */
    private void draw() {
        if (mFlags.contains(DayFlag.SELECTED)) {
            if (mFlags.contains(DayFlag.LOG)) {
                this.setBackgroundResource(LOG_SELECTED_BG);
            } else if (mFlags.contains(DayFlag.VACCINE)) {
                this.setBackgroundResource(VIA_SELECTED_BG);
            } else {
                this.setBackgroundResource(LOG_SELECTED_BG);
            }
            mTextView.setTextColor(DAY_SELECTED_COLOR);
            imgContainer.setVisibility(View.GONE);
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
            // 日期
            if (mFlags.contains(DayFlag.PREMONTH)
                    || mFlags.contains(DayFlag.NEXTMONTH)) {
                mTextView.setTextColor(OUT_MONTH_DAY_COLOR);
            } else if (mFlags.contains(DayFlag.WEEKEND)) {
                // WEEK_DAY_COLOR and DAY_COLOR hold the same value, so weekend days look the same
                // as weekdays here.
                mTextView.setTextColor(WEEK_DAY_COLOR);
            } else {
                mTextView.setTextColor(DAY_COLOR);
            }
            // 图片
            if (mFlags.contains(DayFlag.LOG) && mFlags.contains(DayFlag.VACCINE)) {
                setIco(HAS_LOG_ONLY_ICO, HAS_VACCINE_ONLY_ICO);
            } else if (mFlags.contains(DayFlag.LOG)) {
                setIco(HAS_LOG_ONLY_ICO, -1);
            } else if (mFlags.contains(DayFlag.VACCINE)) {
                // A vaccine-only day after today gets its own icon and red text, which replaces
                // the colour chosen above, even for days outside the month.
                if (UtilsDate.isAfterToday(theYear, theMonth, theDay)) {
                    setIco(HAS_VACCINE_FUTURE_ICO , -1);
                    mTextView.setTextColor(FUTURE_VACCINE_DAY_COLOR);
                } else {
                    setIco(HAS_VACCINE_ONLY_ICO , -1);
                }
            } else {
                imgContainer.setVisibility(View.GONE);
            }
            // 今天
            if (mFlags.contains(DayFlag.TODAY)) {
                // Runs after the transparent background was set, so it overrides that; when
                // SELECTED is present this branch is never reached.
                this.setBackgroundResource(CURR_DAY_BG);
            }
        }

    }

    public boolean isPreMonthDay() {
        return mFlags.contains(DayFlag.PREMONTH);
    }

    public boolean isNextMonthDay() {
        return mFlags.contains(DayFlag.NEXTMONTH);
    }

    /**
     * A second resource id of -1 hides the second icon. The first icon and the container are
     * always made visible, undoing any earlier GONE on the container.
     */
    private void setIco(int resid0, int resid1) {
        if (resid1 == -1) {
            mImgView1.setVisibility(View.GONE);
        } else {
            mImgView1.setImageResource(resid1);
            mImgView1.setVisibility(View.VISIBLE);
        }
        mImgView0.setImageResource(resid0);
        imgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Month and day are padded to two digits and the year is not: month 3 becomes "03", day 5
     * becomes "05", and month 12 stays "12".
     */
    public String getDateStr() {
        return (theYear + "-" + (theMonth >= 10 ? theMonth : ("0" + theMonth)) + "-" + (theDay >= 10 ? theDay : ("0" + theDay)));
    }
}
