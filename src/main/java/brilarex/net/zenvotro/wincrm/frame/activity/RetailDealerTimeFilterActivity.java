/*
 * Lets the user choose a time filter, either one of three preset buttons (codes 1, 2, 3) or a
 * custom day range picked on a scrolling calendar, and hands the choice back to the caller through
 * setResult. onCreate builds the views, then initTime restores the previous choice from the extras
 * "filter_month", "filter_start_date" and "filter_end_date", falling back to the seven days ending
 * yesterday. mIsselectMonth is the shared switch: while it is nonzero the calendar and date rows
 * are greyed out, made unclickable and made unscrollable, and the confirm button returns only the
 * preset code. With no preset, the confirm button returns mStartDate and mEndDate, which the
 * calendar callbacks onDayOfMonthSelected and onDateRangeSelected keep up to date.
 */
package brilarex.net.zenvotro.wincrm.frame.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.utils.DatePickerController;
import brilarex.net.zenvotro.wincrm.frame.view.calendarview.DayPickerView;
import brilarex.net.zenvotro.wincrm.frame.view.calendarview.SimpleMonthAdapter;
import brilarex.net.zenvotro.wincrm.frame.view.calendarview.SimpleMonthView;

/**
 * 时间过滤插件
 */
public class RetailDealerTimeFilterActivity extends WinStatBaseActivity implements View.OnClickListener, DatePickerController {

    private TitleBarView mTitleBarView;
    /**
     * Static, so one value is shared by every instance and outlives the activity; it is set false
     * while a preset is active and set back to true by resetSelectBackground and onDestroy.
     */
    public static boolean mIsSelectClickable = true;
    private DayPickerView mDataPickView;

    private TextView mThreeMonth, mSixMonth, mTwelMonth;
    private LinearLayout mStrartEndTimeLine;

    /**
     * Pattern used both to parse the incoming date extras and to format the default window, so
     * incoming dates must be in year-month-day form with dashes.
     */
    SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
    private RelativeLayout mLlStartTime, mLlEndTime;
    private TextView mTvStartTime, mTvEndTime,mTvStartTimeText,mTvEndTimeText;
    private ImageView mIvStartTime,mIvEndTime;
/**
 * 0 means no preset; 1, 2 and 3 belong to the views three_month, six_month and twelve_month, and
 * the value is returned as "filter_month".
 */
private int mIsselectMonth = 0;
    /**
     * mDate holds the single day last tapped; mStartDate and mEndDate hold the range that confirm
     * returns when no preset is active.
     */
    private String mDate = "", mStartDate = "", mEndDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvt_dealer_time_filter);
        initView();
        // Must run after initView, because it writes into mDataPickView's adapter and the date
        // text views.
        initTime();
    }

    private void initTime() {
        // A missing extra reads as 0, which means no preset.
        int initTimeType = getIntent().getIntExtra("filter_month",0);
        String initStartTime = getIntent().getStringExtra("filter_start_date");
        String initEndTime = getIntent().getStringExtra("filter_end_date");

       // A preset code wins over any dates; the calendar still gets the default window from
       // getLastTimeInterval, but it stays locked behind the preset.
       if (initTimeType>0){
           mIsselectMonth = initTimeType;
           setSelectBackground(initTimeType);
           getLastTimeInterval();
       }else {
           // Both dates must be non-null and non-empty; if either is missing, the default window
           // is used instead.
           if (initStartTime!=null&&!"".equals(initStartTime)
                   &&initEndTime!=null&&!"".equals(initEndTime)){
               try {
                   Date parseStart = mSdf.parse(initStartTime);
                   Date parseEnd = mSdf.parse(initEndTime);
                   SimpleMonthAdapter.CalendarDay mcalinitStartTime = new SimpleMonthAdapter.CalendarDay(parseStart.getTime());
                   SimpleMonthAdapter.CalendarDay mcalInitEndTime = new SimpleMonthAdapter.CalendarDay(parseEnd.getTime());
                   mDataPickView.getmAdapter().initSelectedDay(mcalinitStartTime,mcalInitEndTime);
                   mStartDate = initStartTime;
                   mEndDate = initEndTime;
                   mTvStartTime.setText(mStartDate);
                   mTvEndTime.setText(mEndDate);
               } catch (ParseException ex) {
                   ex.printStackTrace();
               }
           }else{
               getLastTimeInterval();
           }
       }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mDataPickView = (DayPickerView) findViewById(R.id.lv_calendar);

        mDataPickView.setController(this);
        mDataPickView.scrollToPosition(3);

        mThreeMonth = (TextView) findViewById(R.id.three_month);
        mSixMonth = (TextView) findViewById(R.id.six_month);
        mTwelMonth = (TextView) findViewById(R.id.twelve_month);
        mStrartEndTimeLine = (LinearLayout) findViewById(R.id.mllstart_end_time);

        mLlStartTime = (RelativeLayout) findViewById(R.id.ll_start_time);
        mLlEndTime = (RelativeLayout) findViewById(R.id.ll_end_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mIvStartTime = (ImageView) findViewById(R.id.miv_start_time);
        mIvEndTime = (ImageView) findViewById(R.id.miv_end_time);
        mTvStartTimeText = (TextView) findViewById(R.id.mtv_start_time);
        mTvEndTimeText = (TextView) findViewById(R.id.mtv_end_time);



        // The right title button acts as confirm; its listener below decides what is returned.
        mTitleBarView.setTitle(getResources().getString(R.string.filter_tittle));
        mTitleBarView.setRightBtnTitle(getResources().getString(R.string.confirm));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setBackListener(this);
        mThreeMonth.setOnClickListener(this);
        mSixMonth.setOnClickListener(this);
        mTwelMonth.setOnClickListener(this);
        mLlStartTime.setOnClickListener(this);
        mLlEndTime.setOnClickListener(this);

        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preset takes priority: the caller gets empty date extras and the preset code.
                if (mIsselectMonth>0) {
                    Intent mintent = new Intent();
                    mintent.putExtra("filter_start_date", "");
                    mintent.putExtra("filter_end_date", "");
                    mintent.putExtra("filter_month", mIsselectMonth);
                    setResult(RESULT_OK,mintent);
                    NaviEngine.doJumpBack(RetailDealerTimeFilterActivity.this);
                } else if (!TextUtils.isEmpty(mTvEndTime.getText())) {
                    Intent mintent = new Intent();
                    mintent.putExtra("filter_start_date", mStartDate);
                    mintent.putExtra("filter_end_date", mEndDate);
                    mintent.putExtra("filter_month",0);
                    setResult(RESULT_OK,mintent);
                    NaviEngine.doJumpBack(RetailDealerTimeFilterActivity.this);
                } else {
                    WinToast.show(getApplicationContext(),getString(R.string.select_days));
                }
            }
        });

        // Applies the normal start and end row styling at first display.
        canStartTime();
        canEndTime();
    }

    @Override
    public void onClick(View view) {
        // Each preset button toggles. Tapping the active one clears it, and tapping another
        // switches to it. For example, with mIsselectMonth at 2, tapping three_month sets it to 1,
        // and setSelectBackground(1) marks button 1 selected and buttons 2 and 3 unselected.
        switch (view.getId()) {
            case R.id.three_month:
                if (mIsselectMonth == 1) {
                    resetSelectBackground(mIsselectMonth);
                } else {
                    mIsselectMonth = 1;
                    setSelectBackground(mIsselectMonth);
                }
                break;
            case R.id.six_month:
                if (mIsselectMonth == 2) {
                    resetSelectBackground(mIsselectMonth);
                } else {
                    mIsselectMonth = 2;
                    setSelectBackground(mIsselectMonth);
                }
                break;
            case R.id.twelve_month:
                if (mIsselectMonth == 3) {
                    resetSelectBackground(mIsselectMonth);
                } else {
                    mIsselectMonth = 3;
                    setSelectBackground(mIsselectMonth);
                }
                break;
            // Leaves without calling setResult, so the caller does not receive a new filter.
            case R.id.back:
                NaviEngine.doJumpBack(this);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resetSelectBackground(int canSelect) {
        mIsselectMonth = 0;
        switch (canSelect) {
            case 1:
                canThreeMonth(false);
                break;
            case 2:
                canSixMonth(false);
                break;
            case 3:
                canTweMonth(false);
                break;
        }
      // The start and end date colours set here are then overwritten by canStartTime and
      // canEndTime below, so those two methods decide the final colours.
      mTvStartTime.setTextColor(getResources().getColor(R.color.C10));
        mTvEndTime.setTextColor(getResources().getColor(R.color.C10));
        mTvStartTimeText.setTextColor(getResources().getColor(R.color.C12));
        mTvEndTimeText.setTextColor(getResources().getColor(R.color.C12));

        mStrartEndTimeLine.setBackground(getResources().getDrawable(R.color.transparent));
        mDataPickView.setBackground(getResources().getDrawable(R.color.transparent));
        mIsSelectClickable = true;
        mDataPickView.setClickable(true);
        mTvStartTime.setClickable(true);
        mTvEndTime.setClickable(true);
        mDataPickView.setClickable(true);
        mLlStartTime.setClickable(true);
        mLlEndTime.setClickable(true);
        canStartTime();
        canEndTime();
        // Scrolling is controlled by a flag on the layout manager, so a new manager with the flag
        // on is installed to undo the lock set by setSelectBackground.
        CustomLinearLayoutManager linearLayoutManager = new
                CustomLinearLayoutManager(getApplication());
        linearLayoutManager.setmIsScrollEnabled(true);
        mDataPickView.setLayoutManager(linearLayoutManager);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setSelectBackground(int canSelect) {
        switch (canSelect) {
            case 1:
                canThreeMonth(true);
                canSixMonth(false);
                canTweMonth(false);
                break;
            case 2:
                canThreeMonth(false);
                canSixMonth(true);
                canTweMonth(false);
                break;
            case 3:
                canThreeMonth(false);
                canSixMonth(false);
                canTweMonth(true);
                break;
        }
        canStartTime();
        canEndTime();
        // The grey colours are applied after canStartTime and canEndTime, so they win and the date
        // rows look disabled.
        mTvStartTime.setTextColor(getResources().getColor(R.color.gray_D7D7D7));
        mTvEndTime.setTextColor(getResources().getColor(R.color.gray_D7D7D7));
        mTvStartTimeText.setTextColor(getResources().getColor(R.color.gray_D7D7D7));
        mTvEndTimeText.setTextColor(getResources().getColor(R.color.gray_D7D7D7));

        mDataPickView.setBackground(getResources().getDrawable(R.color.white));
        mStrartEndTimeLine.setBackground(getResources().getDrawable(R.color.white));
        mTvStartTime.setClickable(false);
        mTvEndTime.setClickable(false);
        mDataPickView.setClickable(false);
        mIsSelectClickable = false;
        mLlStartTime.setClickable(false);
        mLlEndTime.setClickable(false);

        // Installing a manager with scrolling off stops the calendar list from scrolling
        // vertically while the preset is active.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getApplication());
        linearLayoutManager.setmIsScrollEnabled(false);
        mDataPickView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR);

    }

    @Override
    public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay calendarDay) {
        // Accepts only days strictly before today: an earlier year, or the same year with an
        // earlier or equal month, and when year and month both match, a day no later than mNowDay
        // minus 1. For example, with the same year and month and mNowDay 10, day 9 passes and day
        // 10 is ignored.
        if (calendarDay.mYear <= SimpleMonthView.mNowYear && (calendarDay.mYear != SimpleMonthView.mNowYear ||
                calendarDay.mMonth <= SimpleMonthView.mNowMonth) && (calendarDay.mYear != SimpleMonthView.mNowYear
                || calendarDay.mMonth != SimpleMonthView.mNowMonth || calendarDay.mDay <= SimpleMonthView.mNowDay-1)) {
            // Builds a zero-padded year-month-day string. Clearing the end text marks the range as
            // incomplete until onDateRangeSelected fills it in.
            mDate = calendarDay.mYear + "-" + formatMonth(calendarDay) + "-" + formatDay(calendarDay);
            mTvStartTime.setText(mDate);
            mTvEndTime.setText("");
        }
    }

    /**
     * Inner layout manager whose vertical scrolling can be switched off; setSelectBackground and
     * resetSelectBackground install a new one each time.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        private boolean mIsScrollEnabled = true;

        public void setmIsScrollEnabled(boolean flag) {
            mIsScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolls only when the flag is on and the base manager would also scroll.
            return mIsScrollEnabled && super.canScrollVertically();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // A range whose first and last days are the same day is ignored, leaving the previous
        // dates in place.
        if (selectedDays.getFirst() != null && selectedDays.getLast() != null) {
            if (selectedDays.getFirst().mDay == selectedDays.getLast().mDay
                    && selectedDays.getFirst().mMonth == selectedDays.getLast().mMonth
                    && selectedDays.getFirst().mYear == selectedDays.getLast().mYear) {
                return;
            }
        }
        // Stored exactly as CalendarDay.toString returns them, and these strings become the
        // returned date extras.
        mStartDate = selectedDays.getFirst().toString();
        mEndDate = selectedDays.getLast().toString();
        mTvStartTime.setText(mStartDate);
        mTvEndTime.setText(mEndDate);
    }

    @NonNull
    private String formatDay(SimpleMonthAdapter.CalendarDay calendarDay) {
        String dayStr;
        if (calendarDay.mDay < 10) {
            dayStr = "0" + calendarDay.mDay;
        } else {
            dayStr = calendarDay.mDay + "";
        }
        return dayStr;
    }

    @NonNull
    private String formatMonth(SimpleMonthAdapter.CalendarDay calendarDay) {
        String monthStr;
        if (calendarDay.mMonth + 1 < 10) {
            monthStr = "0" + (calendarDay.mMonth + 1);
        } else {
            monthStr = (calendarDay.mMonth + 1) + "";
        }
        return monthStr;
    }

    /**
     * 获取上一周时间
     */
    public void getLastTimeInterval() {
        Calendar calMonday = Calendar.getInstance();
        Calendar calSunDay = Calendar.getInstance();
        calMonday.add(Calendar.DAY_OF_MONTH, -7);
        calSunDay.add(Calendar.DAY_OF_MONTH, -1);
        mStartDate = mSdf.format(calMonday.getTime());
        mEndDate = mSdf.format(calSunDay.getTime());
        SimpleMonthAdapter.CalendarDay calMon = new SimpleMonthAdapter.CalendarDay(calMonday.getTimeInMillis());
        mDataPickView.getmAdapter().setSelectedDay(calMon);
        SimpleMonthAdapter.CalendarDay calSun = new SimpleMonthAdapter.CalendarDay(calSunDay.getTimeInMillis());
        mDataPickView.getmAdapter().setSelectedDay(calSun);
        mTvStartTime.setText(mStartDate);
        mTvEndTime.setText(mEndDate);
    }

    @Override
    protected void onDestroy() {
        // Resets the per-instance fields and the static flag, which would otherwise keep a locked
        // state for the next instance.
        mIsselectMonth = 0;
        mStartDate="";
        mEndDate="";
        mIsSelectClickable = true;
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void canStartTime() {
        mIvStartTime.setBackground(getResources().getDrawable(R.drawable.winbrand_start_gray));
        mTvStartTime.setTextColor(getResources().getColor(R.color.region_info_colo));
        mTvStartTimeText.setTextColor(getResources().getColor(R.color.C12));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void canEndTime() {
        mIvEndTime.setBackground(getResources().getDrawable(R.drawable.winbrand_start_gray));
        mTvEndTime.setTextColor(getResources().getColor(R.color.region_info_colo));
        mTvEndTimeText.setTextColor(getResources().getColor(R.color.C12));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void canThreeMonth(boolean canThreeMonth) {
        if (canThreeMonth) {
            mThreeMonth.setBackground(getResources().getDrawable(R.drawable.select_date_left));
            mThreeMonth.setTextColor(getResources().getColor(R.color.region_info_colo));

        } else {
            mThreeMonth.setBackground(getResources().getDrawable(R.drawable.noselect_data_left));
            mThreeMonth.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void canSixMonth(boolean canSixMonth) {
        if (canSixMonth) {
            mSixMonth.setBackground(getResources().getDrawable(R.drawable.select_data_center));
            mSixMonth.setTextColor(getResources().getColor(R.color.region_info_colo));
        } else {
            mSixMonth.setBackground(getResources().getDrawable(R.drawable.noselect_data_center));
            mSixMonth.setTextColor(getResources().getColor(R.color.white));

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void canTweMonth(boolean canTweMonth) {
        if (canTweMonth) {
            mTwelMonth.setBackground(getResources().getDrawable(R.drawable.select_date_right));
            mTwelMonth.setTextColor(getResources().getColor(R.color.region_info_colo));
        } else {
            mTwelMonth.setBackground(getResources().getDrawable(R.drawable.noselect_date_right));
            mTwelMonth.setTextColor(getResources().getColor(R.color.white));

        }
    }

}
