/*
 * Asks the user for a phone number and hands it to AmsModule.send once it passes
 * UtilsUserAccountMatcher.isPhoneNum, then closes; invalid input only shows a toast.
 * AmsModule.processNotifies runs when the screen is created. Leaving by the back key or by
 * destruction raises AmsModule.phoneFlag to 1 when it is below 1, so every exit path marks the
 * flag.
 */
package net.zenvotro.wincrm.frame.ams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.wincrm.R;

public class InputPhoneActivity extends WinStatBaseActivity{

    private EditText phone;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wincrm_acvt_ams_input_phone_layout);

        this.phone = (EditText) this.findViewById(R.id.editPhone);
        this.submit = (Button) this.findViewById(R.id.submitBtn);
        this.submit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                InputPhoneActivity.this.onSubmit();

            }});

        AmsModule.processNotifies(this);

    }

    private void onSubmit() {
        String phoneNO = this.phone.getText().toString();

        // The emptiness check comes before the pattern test, and trimming is applied only after
        // validation, so the trimmed form of the checked text is what gets sent.
        if(!TextUtils.isEmpty(phoneNO) && UtilsUserAccountMatcher.isPhoneNum(phoneNO)) {
            phoneNO = phoneNO.trim();
            AmsModule.send(this,phoneNO);
            this.finish();
        }
        else{
            WinToast.show(this, R.string.input_valid_phone);
        }
    }
    @Override
    public void onBackPressed() {
        // The flag is only ever raised here; a value already at 1 or more is left unchanged.
        if(AmsModule.phoneFlag.get() < 1) {
           AmsModule.phoneFlag.set(1);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Repeats the back-key update, so an exit that skips onBackPressed still raises the flag.
        if(AmsModule.phoneFlag.get() < 1) {
            AmsModule.phoneFlag.set(1);
         }
        super.onDestroy();
    }
}
