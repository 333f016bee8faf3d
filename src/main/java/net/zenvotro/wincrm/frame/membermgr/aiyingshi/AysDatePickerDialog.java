/*
 * Wraps a DatePickerDialog and forwards the chosen date to a DatePickerCallback. Calls that arrive
 * within 200 ms of the previous one are dropped. The cancel button has an empty handler, and the
 * inner subclass replaces onStop with an empty body so the base dialog's stop handling never runs.
 * setDatePickListener must be called before the user can confirm a date, because onDateSet calls
 * the callback without a null check.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import net.zenvotro.wincrm.R;

public class AysDatePickerDialog implements DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {
    private Context mContext;
    private MyDatePickerDialog mDialog;
    private DatePickerCallback mCallback;
    /**
     * Starting at -1 ensures the first call always passes the interval check.
     */
    private long mDatePickTime = -1;// 滚动后执行，会多次返回接口，因此控制一下间隔

    public AysDatePickerDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
        mContext = context;
        mDialog = new MyDatePickerDialog(mContext, this, year, monthOfYear, dayOfMonth);
        // The cancel button's listener does nothing, so pressing it only closes the dialog.
        mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, mContext.getString(R.string.cancel), this);
    }

    /**
     * The range setters go through the dialog's DatePicker. The annotation silences the lint
     * warning for APIs newer than the minimum SDK.
     */
    @SuppressLint("NewApi")
    public void setMaxDate(long maxDate) {
        mDialog.getDatePicker().setMaxDate(maxDate);
    }
    
    @SuppressLint("NewApi")
    public void setMinDate(long minDate) {
        mDialog.getDatePicker().setMinDate(minDate);
    }
    
    public void setTitle(int resid) {
        mDialog.setTitle(resid);
    }
    
    public void setTitle(CharSequence title) {
        mDialog.setTitle(title);
    }

    public void setDatePickListener(DatePickerCallback datePickerListener) {
        mCallback = datePickerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        long now = System.currentTimeMillis();
        // For example, calls at t and t+150 ms forward only the first; a third call at t+250 ms is
        // forwarded again.
        if (now - mDatePickTime >= 200) {
            mDatePickTime = now;
            mCallback.onDateSet(year, monthOfYear, dayOfMonth);
        }
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 继承DatePickerDialog，屏蔽onStop
     */
    static class MyDatePickerDialog extends DatePickerDialog {
        public MyDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {// 不调用父类实现
        }
    }

    /**
     * The month passed here is the picker's 0-based value, which matches the int overloads in
     * AysBirthUtil.
     */
    public interface DatePickerCallback {
        public void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}
