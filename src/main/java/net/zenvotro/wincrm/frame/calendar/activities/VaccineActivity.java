/*
 * Shows the names of the free vaccines and the controls for adding them and a dated block of "a"
 * entries to the app and system calendars, and applies the user's choices only when the page is
 * left. onCreate builds the views, takes the CalendarLogic singleton and an AddExpenseVaccLogic
 * that reports back to this activity, then initDatas fills the screen. The isInited flag links
 * setup to leaving: before setup finishes, doFinish only navigates back. After setup, doFinish
 * runs a background task that writes the choices and then navigates back. The block's dates come
 * either from an existing calendar item or from AddExpenseVaccLogic through onPreComplited.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.AddExpenseVaccLogic;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;
import net.zenvotro.wincrm.frame.calendar.utils.CalendarSharedPre;
import net.zenvotro.wincrm.frame.calendar.views.AddCostVaccView;

public class VaccineActivity extends GrowthBaseActivity implements AddExpenseVaccLogic.AddExpenseVaccListener {

    /**
     * Set true only at the end of a successful initDatas and cleared in onPostExecute; doFinish
     * uses it to decide whether leaving must save the choices first.
     */
    private boolean                      isInited                         = false;
    private TitleBarView                 mTitleBar;
    private TextView                     mFreeVaccsView;
    private CheckBox                     mFreeVacc2UtilsSysCalendarCb;
    private AddCostVaccView              mAddCostView;
    private AddExpenseVaccLogic          mAddLogic;
    /**
     * Created by showProgressDialog and dismissed in closeProgressDialog and onDestroy; null until
     * the first save starts.
     */
    private ProgressDialog               mPDialog;
    private CalendarLogic                mCldrLogic;

    @Override
    protected String getFcCode() {
        return "FC_VACCINE";
    }
    @Override
    protected String getPageDesp() {
        return getString(R.string.calendar_vacc_activity_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cldr_vaccine_layout);
        // initViews must run before initDatas, which writes into the views it looks up.
        initViews();
        mCldrLogic = CalendarLogic.getInstance();
        // Both logic objects must exist before initDatas, which calls into them; this activity is
        // passed as the listener, so onPreComplited later receives the computed dates.
        mAddLogic  = new AddExpenseVaccLogic(this, this);
        initDatas();
    }


    @Override
    protected void childInfoChanged() {
    }

    private void initViews() {
        initTitleBar();
        mFreeVaccsView = (TextView)findViewById(R.id.free_vacc_names);
        mFreeVacc2UtilsSysCalendarCb = (CheckBox)findViewById(R.id.vacc_to_sys_cal_cb);
        mAddCostView  = (AddCostVaccView)findViewById(R.id.add_cost_vacc_view);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBar.setBackColor(Color.WHITE);
        mTitleBar.setTitle(getString(R.string.calendar_vacc_activity_title));
        mTitleBar.setTitleColor(Color.WHITE);
        mTitleBar.setRightBtnVisiable(View.GONE);
        mTitleBar.setBackTitle("");
        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }


    /**
     * If there are no free vaccine names, the activity finishes at once and isInited stays false.
     * Otherwise it fills the name list, the checkbox and the add view.
     */
    private void initDatas() {
        Collection<String> freeNames = mCldrLogic.getAllFreeVaccNames();
        if (freeNames == null || freeNames.isEmpty()) {
            finish();
        } else {
            StringBuffer names = new StringBuffer();
            Iterator<String> i = freeNames.iterator();
            String name;
            while (i.hasNext()) {
                name = i.next();
                // Each name is followed by the separator; for names A and B the buffer becomes
                // "A、B、", and the step below trims the trailing separator to give "A、B".
                names.append(name).append("、");
            }

            if (names.lastIndexOf("、") == names.length() - 1) {
                names.deleteCharAt(names.length() - 1);
            }

            mFreeVaccsView.setText(names);

            boolean freeAdded2sys = CalendarSharedPre.isAddedFreeVacc2Sys();
            mFreeVacc2UtilsSysCalendarCb.setChecked(freeAdded2sys);
            // Once the free vaccines have been written to the system calendar, the box stays
            // checked and is locked, so this page cannot request the write again.
            if (freeAdded2sys) {
                mFreeVacc2UtilsSysCalendarCb.setEnabled(false);
            }

            // mChild comes from GrowthBaseActivity; a non-null result means the "a" block already
            // exists for this child.
            CalendarItem vacc7First = mCldrLogic.getFirstCalendarItem("a", mChild.getId());
            boolean is7added = (vacc7First != null);
            mAddCostView.setAdded(is7added);
            mAddCostView.setAdded2Sys(CalendarSharedPre.isAdded7vacc2Sys());

            // An existing block cannot be edited here, so the view is disabled and shows the
            // stored dates; otherwise AddExpenseVaccLogic computes default dates asynchronously.
            mAddCostView.setEnabled(!is7added);
            if (is7added) {
                // Stored start and end strings are parsed with the yyyy-MM-dd pattern before they
                // are handed to the view as Calendars.
                Date sDate = UtilsDate.stringtoDate(vacc7First.getSdate(), "yyyy-MM-dd");
                Calendar sCalendar = Calendar.getInstance();
                sCalendar.setTime(sDate);
                Date eDate = UtilsDate.stringtoDate(vacc7First.getEdate(), "yyyy-MM-dd");
                Calendar eCalendar = Calendar.getInstance();
                eCalendar.setTime(eDate);
                mAddCostView.setDates(sCalendar, eCalendar);
            } else {
                // 获取七价疫苗开始与结束时间
                mAddLogic.doAddVaccine("a");
            }

            isInited = true;
        }
    }

    private void showProgressDialog() {
        // A new cancelable, indeterminate dialog is created only when none is showing, so repeated
        // calls do not stack dialogs.
        if (mPDialog == null || !mPDialog.isShowing()) {
            mPDialog = ProgressDialog.show(this, null, getString(R.string.calendar_onprocing), true, true);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        closeProgressDialog();
        super.onDestroy();
    }

    private void closeProgressDialog() {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key always goes through doFinish so choices are saved, and false is returned
        // for it; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void doFinish() {
        if (!isInited) {
            NaviEngine.doJumpBack(this);
        } else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // The free vaccine alerts are added to the system calendar only when the box
                    // is checked and the shared preference says they were not added yet.
                    if (mFreeVacc2UtilsSysCalendarCb.isChecked() && !CalendarSharedPre.isAddedFreeVacc2Sys()) {
                        mCldrLogic.addCalendarAlert2Sys(mChild, "4accine", 0);
                        WinStatUtils.AddClickEvent(VaccineActivity.this, "FC_VACCINE_SYS_CLDR_1", getString(R.string.FC_VACCINE_SYS_CLDR_1));
                    } else if (!mFreeVacc2UtilsSysCalendarCb.isChecked() && CalendarSharedPre.isAddedFreeVacc2Sys()) {
                    }

                    // Existence is checked again at save time: if the block is absent, it is
                    // created from the view's dates only when the user chose to add it.
                    CalendarItem vacc7First = mCldrLogic.getFirstCalendarItem("a", mChild.getId());
                    boolean is7added = (vacc7First != null);
                    if(!is7added) {
                        if (mAddCostView.isAdd2Calendar()) {
                            mAddLogic.addVaccineBlock(mAddCostView.getSCalendar(), mAddCostView.getECalendar());
                            WinStatUtils.AddClickEvent(VaccineActivity.this, "FC_VACCINE_CLDR_2", getString(R.string.FC_VACCINE_CLDR_2));
                            if (mAddCostView.isAdd2UtilsSysCalendar() && !CalendarSharedPre.isAdded7vacc2Sys()) {
                                mCldrLogic.addCalendarAlert2Sys(mChild, "4accine", 1);
                                WinStatUtils.AddClickEvent(VaccineActivity.this, "FC_VACCINE_SYS_CLDR_2", getString(R.string.FC_VACCINE_SYS_CLDR_2));
                            }

                        }
                    } else {
                        // When the block already exists, only the system-calendar alert for it can
                        // still be added, under the same not-yet-added check.
                        if (mAddCostView.isAdd2UtilsSysCalendar() && !CalendarSharedPre.isAdded7vacc2Sys()) {
                            mCldrLogic.addCalendarAlert2Sys(mChild, "4accine", 1);
                            WinStatUtils.AddClickEvent(VaccineActivity.this, "FC_VACCINE_SYS_CLDR_2", getString(R.string.FC_VACCINE_SYS_CLDR_2));
                        } else if (!mAddCostView.isAdd2UtilsSysCalendar() && CalendarSharedPre.isAdded7vacc2Sys()) {
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    closeProgressDialog();
                    // Clearing the flag makes any later doFinish on this instance skip the save
                    // and only navigate back.
                    isInited = false;
                    NaviEngine.doJumpBack(VaccineActivity.this);
                }
            }.execute(new Void[]{});
        }
    }

    @Override
    public void onPre() {} // 这里无须处理


    @Override
    public void onPreComplited(Calendar sCalendar, Calendar eCalendar) {
        // Fills the add view with the default start and end dates that doAddVaccine("a") produced
        // during initDatas.
        mAddCostView.setDates(sCalendar, eCalendar);
    }


    @Override
    public void onAdding() {} // 无需处理

    @Override
    public void onAdded(boolean result) {}// 无需处理

}
