/*
 * A dialog that shows name, phone and address values with two buttons. Both buttons dismiss the
 * dialog until a caller replaces their listeners. setText overwrites only the values that are
 * passed non-empty, and the window does not close on outside touches.
 */
package net.zenvotro.component.widget.WinDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.zenvotro.component.widget.R;

public class WinScoreDialog extends Dialog {

    public Context mContext;
    private Button mBtnOk;
    private Button mBtnCancel;

    public  LayoutInflater mInflater;

    private TextView mNameValue;
    private TextView mPhoneValue;
    private TextView mAddressValue;

    /**
     * Shared by both buttons as their default; it only dismisses.
     */
    View.OnClickListener defaultlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WinScoreDialog.this.dismiss();
        }
    };

    public WinScoreDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.component_dlg_cmmn_score_dialog_layout);
        mContext = context;
        mInflater = getLayoutInflater();
        mNameValue = (TextView) findViewById(R.id.name_value);
        mPhoneValue = (TextView) findViewById(R.id.phone_value);
        mAddressValue = (TextView) findViewById(R.id.address_value);

        mBtnOk = (Button) findViewById(R.id.gdialog_btn_ok);
        mBtnCancel = (Button) findViewById(R.id.gdialog_btn_cancel);
        // Until the caller replaces these listeners, either button closes the dialog; a
        // replacement listener must call dismiss itself if the dialog should close.
        setButtonOnClickListener(defaultlistener, defaultlistener);

        setCanceledOnTouchOutside(false);
    }

    public void setButtonOnClickListener(View.OnClickListener leftlisetner,
            View.OnClickListener rightlisetener) {
            // The left listener goes to the ok button and the right one to the cancel button.
            mBtnOk.setOnClickListener(leftlisetner);
            mBtnCancel.setOnClickListener(rightlisetener);
    }

    public void setText(String name, String phone, String address) {
    	// A null or empty value is skipped and the existing text remains, so this method cannot
    	// clear a field.
    	if(name!=null&&!name.equals("")) {
    		mNameValue.setText(name);
    	}
    	if(phone!=null&&!phone.equals("")) {
    		mPhoneValue.setText(phone);
    	}
    	if(address!=null&&!address.equals("")) {
    		mAddressValue.setText(address);
    	}
    }

    public void setOkBtnTitle(String title) {
        mBtnOk.setText(title);
    }

    public void setCancelBtnTitle(String title) {
        mBtnCancel.setText(title);
    }

    @SuppressWarnings("deprecation")
    private void setDefaultWidth() {
        // The cast requires mContext to be an Activity.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Display width minus 60 px; for example, 1080 gives 1020.
        p.width = d.getWidth() - 60;
        getWindow().setAttributes(p);
    }
}
