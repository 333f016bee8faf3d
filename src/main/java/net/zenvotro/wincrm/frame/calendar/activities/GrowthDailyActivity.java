/*
 * Growth calendar screen where one button switches between a calendar panel and an event panel,
 * both built for the current child. Each panel is created only the first time it is shown and
 * added full size into its own container. After that it is only shown or hidden, and mShowIndex
 * records which panel is visible. onResume reports the statistics page code of the visible panel,
 * and each click logs an event before switching. onDestroy releases whichever panels were built.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;

/**
 * 成长日历
 */
public class GrowthDailyActivity extends GrowthBaseActivity implements View.OnClickListener {

    /**
     * Page codes reported in onResume: FC_CALENDAR while panel 0 is shown, FC_DAILY otherwise.
     */
    public final static String FC_CALENDAR = "FC_B000";
    public final static String FC_DAILY = "FC_B100";

    private GrowthDailyCalendar mGrowthCalendar;
    private GrowthDailyEvent mGrowthEvent;

    /**日历/事件切换按钮*/
    private ImageButton mSwitchBtn;
    /**
     * 0 means the calendar panel is visible and 1 the event panel; onClick and onResume branch on
     * this value.
     */
    private int mShowIndex = 0;
    private LinearLayout mSwitchChild1;
    private LinearLayout mSwitchChild2;
    private TextView mBirthView;
    private ViewGroup.LayoutParams mLp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cldr_growth_daily);

        mSwitchBtn = (ImageButton) findViewById(R.id.growth_daily_switch_btn);
        mSwitchBtn.setOnClickListener(this);
        mSwitchChild1 = (LinearLayout) findViewById(R.id.growth_daily_switch_child1);
        mSwitchChild2 = (LinearLayout) findViewById(R.id.growth_daily_switch_child2);
        mBirthView = (TextView) findViewById(R.id.growth_birth_date);
        initData();
    }

    private void initData() {
        // mChild was already filled by the base onCreate before this runs.
        mBirthView.setText(GrowthLogLogic.getInstance().getCurrdayAndDayof(this, mChild));
        // Must be created before showSwitch, which passes it when adding a panel.
        mLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showSwitch(0);
    }

    @Override
    protected void childInfoChanged() {
        mBirthView.setText(GrowthLogLogic.getInstance().getCurrdayAndDayof(this, mChild));
    }

    @Override
    protected String getFcCode() {
        // Returning null makes the base class skip setPageInfo. This activity reports page info in
        // onResume instead, based on the visible panel.
        return null;
    }

    @Override
    protected String getPageDesp() {
        return null;
    }


    private void showSwitch(int index) {

        if (index == 0) {
            // An empty container means the calendar was never built. Later calls reuse the
            // existing view instead of creating another one.
            if (mSwitchChild1.getChildCount() == 0) {
                mGrowthCalendar = new GrowthDailyCalendar(getParent(), mUser, mChild);
                mSwitchChild1.addView(mGrowthCalendar.getLayout(), mLp);
            }
            mShowIndex = 0;
            mSwitchChild1.setVisibility(View.VISIBLE);
            mSwitchChild2.setVisibility(View.GONE);
            mSwitchBtn.setImageResource(R.drawable.wincrm_btn_cldr_2_event);
        } else if (index == 1) {
            if (mSwitchChild2.getChildCount() == 0) {
                mGrowthEvent = new GrowthDailyEvent(getParent(), mChild);
                mSwitchChild2.addView(mGrowthEvent.getLayout(), mLp);
            }
            mShowIndex = 1;
            mSwitchChild1.setVisibility(View.GONE);
            mSwitchChild2.setVisibility(View.VISIBLE);
            mSwitchBtn.setImageResource(R.drawable.wincrm_btn_cldr_2_cldr);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch mShowIndex is 0, so FC_CALENDAR is reported. After switching to events
        // and returning to the screen, FC_DAILY is reported.
        if (mShowIndex == 0) {
            setPageInfo(FC_CALENDAR, null, mPFcCode, WinCRMConstant.getFCDescription(FC_CALENDAR));
        } else {
            setPageInfo(FC_DAILY, null, mPFcCode, WinCRMConstant.getFCDescription(FC_DAILY));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.growth_daily_switch_btn) {
            // Logs FC_B101 when leaving the calendar and FC_B103 when leaving the events, then
            // shows the other panel.
            if (mShowIndex == 0) {
                WinStatUtils.AddClickEvent(this, "FC_B101"
                        , WinCRMConstant.getFCDescription("FC_B101"));
                showSwitch(1);
            } else if (mShowIndex == 1) {
                WinStatUtils.AddClickEvent(this, "FC_B103"
                        , WinCRMConstant.getFCDescription("FC_B103"));
                showSwitch(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Either panel may be null if it was never shown, for example the event panel when the
        // switch button was never pressed.
        if (mGrowthCalendar != null) {
            mGrowthCalendar.destroy();
        }
        if (mGrowthEvent != null) {
            mGrowthEvent.destroy();
        }
        super.onDestroy();
    }
}
