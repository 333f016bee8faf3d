/*
 * Shows a dialog with three value fields, looked up by the ids name, phone and address, plus OK
 * and cancel buttons. Until the caller sets its own listeners, both buttons just dismiss the
 * dialog, and touches outside do not close it. The caller fills the fields through setText and can
 * retitle both buttons.
 */
package net.zenvotro.wingui.windialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.zenvotro.wingui.R;

public class WinScoreDialog extends Dialog {

    public Context mContext;
    public LayoutInflater mInflater;
    private TextView mNameValue;
    private TextView mPhoneValue;
    private TextView mAddressValue;
    private Button mBtnOk;
    private Button mBtnCancel;

    /**
     * Shared default for both buttons. It only dismisses, so a replacement listener must call
     * dismiss() itself if the dialog should close.
     */
    View.OnClickListener defaultlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public WinScoreDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.wingui_dlg_cmmn_score_dialog_layout);
        mContext = context;
        mInflater = getLayoutInflater();
        mNameValue = (TextView) findViewById(R.id.name_value);
        mPhoneValue = (TextView) findViewById(R.id.phone_value);
        mAddressValue = (TextView) findViewById(R.id.address_value);
        mBtnOk = (Button) findViewById(R.id.gdialog_btn_ok);
        mBtnCancel = (Button) findViewById(R.id.gdialog_btn_cancel);
        // Installs the defaults so the dialog can be closed even when the caller supplies no
        // listener.
        setButtonOnClickListener(defaultlistener, defaultlistener);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置左右按钮的监听
     *
     * @param leftlistener
     * @param rightlistener
     */
    public void setButtonOnClickListener(
            View.OnClickListener leftlistener, View.OnClickListener rightlistener) {
        // The left listener goes to the OK button and the right one to the cancel button.
        mBtnOk.setOnClickListener(leftlistener);
        mBtnCancel.setOnClickListener(rightlistener);
    }

    /**
     * 设置姓名，电话和地址
     * @param name
     * @param phone
     * @param address
     */
    public void setText(String name,String phone,String address){
        // Null or empty values are skipped, so the field keeps the text it already has, such as
        // the layout's default or an earlier value. For example, setText("x", null, "") changes
        // only the name.
        if (name != null && !name.equals("")) {
            mNameValue.setText(name);
        }
        if (phone != null && !phone.equals("")) {
            mPhoneValue.setText(phone);
        }
        if (address != null && !address.equals("")) {
            mAddressValue.setText(address);
        }
    }


    /**
     * Sets the text directly with no null or empty check, unlike setText.
     */
    public void setOkBtnTitle(String text) {
        mBtnOk.setText(text);
    }

    public void setCancelBtnTitle(String text) {
        mBtnCancel.setText(text);
    }

    @SuppressWarnings("deprecation")
    private void setDefaultWidth() {
        WindowManager manager = ((Activity) mContext).getWindowManager();
        Display defaultDisplay = manager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = defaultDisplay.getWidth() - 60;
        getWindow().setAttributes(layoutParams);
    }

}
