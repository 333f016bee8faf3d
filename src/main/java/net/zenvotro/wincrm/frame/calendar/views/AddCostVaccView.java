package net.zenvotro.wincrm.frame.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;

/**
 * The paid vaccine block of the vaccine screen and of the add-vaccine dialog: its name, the
 * suggested date range of the first dose, a box to add the block to the growth calendar and, once
 * that is ticked, a box to add its alerts to the system calendar as well.
 */
public class AddCostVaccView extends LinearLayout {

    private TextView mNamesView;
    private TextView mDatesView;
    private CheckBox mToCalendarCb;
    private View mToSysRow;
    private CheckBox mToSysCalendarCb;
    private Calendar mSCalendar;
    private Calendar mECalendar;

    public AddCostVaccView(Context context) {
        this(context, null);
    }

    public AddCostVaccView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wincrm_wgt_cldr_add_cost_vacc_layout, this, true);
        mNamesView = (TextView) findViewById(R.id.cost_vacc_names);
        mDatesView = (TextView) findViewById(R.id.cost_vacc_dates);
        mToCalendarCb = (CheckBox) findViewById(R.id.cost_vacc_def_to_cal_cb);
        mToSysRow = findViewById(R.id.cost_vacc_to_sys);
        mToSysCalendarCb = (CheckBox) findViewById(R.id.cost_vacc_to_sys_cal_cb);
        mNamesView.setText(R.string.calendar_vacc_7);
        // Unticking only hides the system calendar row and keeps its tick. isAdd2UtilsSysCalendar
        // then ignores that tick.
        mToCalendarCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mToSysRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The row starts hidden because the calendar box starts unticked. The listener runs only
        // on later changes, so without this the row would show before any tick.
        mToSysRow.setVisibility(View.GONE);
    }

    /** Shows the date range of the first dose. */
    public void setDates(Calendar sCalendar, Calendar eCalendar) {
        // getSCalendar and getECalendar return these references until the next call, and null
        // before the first.
        mSCalendar = sCalendar;
        mECalendar = eCalendar;
        // Both calendars must be non-null.
        mDatesView.setText(getContext().getString(R.string.calendar_refer_vacc_date)
                + UtilsDate.getyyyyMMdd(sCalendar.getTime()) + " ~ " + UtilsDate.getyyyyMMdd(eCalendar.getTime()));
    }

    /** Ticks the calendar box when the block is already in the growth calendar. */
    public void setAdded(boolean added) {
        // setChecked runs the listener above when the state changes, so this also shows or hides
        // the system calendar row.
        mToCalendarCb.setChecked(added);
    }

    /** Ticks and locks the system calendar box once the alerts were added there. */
    public void setAdded2Sys(boolean added) {
        mToSysCalendarCb.setChecked(added);
        // Passing false unticks the box and makes it usable again.
        mToSysCalendarCb.setEnabled(!added);
    }

    /** Only the calendar box follows: the system calendar box stays usable for a block already added. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mToCalendarCb.setEnabled(enabled);
    }

    public boolean isAdd2Calendar() {
        return mToCalendarCb.isChecked();
    }

    public boolean isAdd2UtilsSysCalendar() {
        // A ticked system calendar box counts only while the calendar box is ticked, because its
        // row is hidden otherwise.
        return mToCalendarCb.isChecked() && mToSysCalendarCb.isChecked();
    }

    public Calendar getSCalendar() {
        return mSCalendar;
    }

    public Calendar getECalendar() {
        return mECalendar;
    }
}
