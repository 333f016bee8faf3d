/*
 * Cordova plugin that adds a vaccine appointment to the calendar. For addVacc2Calendar it hands
 * the id to AddExpenseVaccLogic, whose listener calls come back here. onPre and onAdding show a
 * progress dialog, onPreComplited opens the date dialog, okClicked starts the add, and onAdded
 * sends the result to the callback saved in execute.
 */
package net.zenvotro.wincrm.wincordova;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import java.util.Calendar;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.calendar.logic.AddExpenseVaccLogic;
import net.zenvotro.wincrm.frame.calendar.views.AddCostVaccDialog;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinePlugin extends WinBasePlugin implements AddExpenseVaccLogic.AddExpenseVaccListener,
        AddCostVaccDialog.AddVaccDialogListener {

    private static final String TAG = VaccinePlugin.class.getSimpleName();
    
    private static final String ADD_TO_CALENDAR = "addVacc2Calendar";
    
    private ProgressDialog mPDialog;
    
    private CallbackContext mCallback;
    
    private AddExpenseVaccLogic mAddVaccLogic;
    
    private Activity mActivity;

    private void toast(int resid) {
        WinToast.show(mActivity, resid);
    }
    
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Both fields are overwritten on every call, so a second call made before onAdded sends
        // the result to the newer callback.
        mActivity = cordova.getActivity();
        mCallback = callbackContext;
        if (!super.executeAction(this, action, args, callbackContext)) {
            if (ADD_TO_CALENDAR.equals(action)) {
                // An empty args array makes get(0) throw JSONException out of execute, and an
                // empty id returns false.
                String vaccId = args.get(0).toString();
                if (TextUtils.isEmpty(vaccId)) {
                    return false;
                } else {
                    // A new logic object is made for each request, and okClicked uses the latest
                    // one.
                    mAddVaccLogic = new AddExpenseVaccLogic(mActivity, this);
                    mAddVaccLogic.doAddVaccine(vaccId);
                }
            } else {
                return false;
            }
        }
        return true;
    }
    
    private void showProgressDialog() {
        // A new dialog is made only when none is showing, so onPre followed by onAdding does not
        // stack two.
        if (mPDialog == null || !mPDialog.isShowing()) {
            mPDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.calendar_onprocing), true, true);
        }
    }

    private void closeProgressDialog() {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }
    
    private void addCallback(boolean result) {
        JSONObject json = new JSONObject();

        try {
            // The flag is sent as the string "true" or "false", not as a JSON boolean, and the
            // toast appears before the callback.
            json.put("appointmentFlag", Boolean.toString(result));
            if (result) {
                toast(R.string.calendar_add_succ);
            } else {
                toast(R.string.calendar_add_fail);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        
        // success is still sent if put failed, in that case with an empty object.
        mCallback.success(json);
    }

    private void showAddVaccineDialog(Calendar sCalendar, Calendar eCalendar) {
        AddCostVaccDialog dialog = new AddCostVaccDialog(mActivity, this);
        dialog.setDates(sCalendar, eCalendar);
        dialog.show();
    }
    
    @Override
    public void onPre() {
        showProgressDialog();
    }

    @Override
    public void onPreComplited(Calendar sCalendar, Calendar eCalendar) {
        closeProgressDialog();
        showAddVaccineDialog(sCalendar, eCalendar);
    }

    @Override
    public void onAdding() {
        showProgressDialog();
    }

    @Override
    public void onAdded(boolean result) {
        closeProgressDialog();
        addCallback(result);

        if (result == true) {
            // The statistics event is recorded only for a successful add.
            WinStatUtils.AddClickEvent(mActivity, "FC_YM_ADD_QJ", "");
        }
    }
    
    @Override
    public void okClicked(Calendar sCalendar, Calendar eCalendar,
            boolean add2Calendar, boolean add2UtilsSysCalendar) {
        // When add2Calendar is false, nothing is added and no result is sent.
        if (add2Calendar) {
            mAddVaccLogic.addVaccine(sCalendar, eCalendar, add2UtilsSysCalendar);
        }
        
    }
}
