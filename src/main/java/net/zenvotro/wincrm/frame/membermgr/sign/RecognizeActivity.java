/*
 * Lets a logged-in user verify counter membership by entering member number, phone, email and real
 * name and sending them to the user manager. The phone field is filled from the loaded user info
 * on each resume, and the submit button is disabled when no user info is loaded. A submit shows a
 * progress dialog and calls recognizeCounterMember with a listener. The listener turns the result
 * into a Handler message, and the Handler calls onEndRecognize, which dismisses the dialog and
 * shows a success or failure toast.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.wincrm.R;

/**
 * @category 会员识别活动，会员身份鉴证
 */

public class RecognizeActivity extends WinStatBaseActivity {

    /**
     * Message "what" code for the recognition result posted to mRecognizeHandler.
     */
    private static final int ACTION_RECOGNIZE = 1;

    private static class RecognizeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    private Activity mContext;

    //提交鉴证按钮
    private Button mRecognizeButton;

    //手机号码
    private EditText mRecognizePhoneNumber;

    //会员卡号
    private EditText mRecognizeMemberNumber;

    //电子邮箱
    private EditText mRecognizeEmail;

    //用户真实名字
    private EditText mRecognizeUserName;

    /**
     * A single shared instance is attached to all four input fields.
     */
    private RecognizeTextWatcher mRecognizeTextWather = new RecognizeTextWatcher();

    private Handler mRecognizeHandler;

    private IWinUserManager mUserMgr;

    private RecognizeListener mRecognizeListener;

    private ProgressDialog mRecognizeProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_prod_recognize_member_layout);
        initTitleBar();
        
        // Kept so the anonymous listeners and handler callbacks can use the activity as a Context.
        mContext = this;
        mRecognizeButton = (Button) this.findViewById(R.id.activate_btv_recognize);
        mRecognizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBeginRecognize();
            }
        });

        mRecognizePhoneNumber = (EditText) this.findViewById(R.id.activate_edv_phonenum);
        mRecognizePhoneNumber.addTextChangedListener(mRecognizeTextWather);

        mRecognizeEmail = (EditText) this.findViewById(R.id.activate_edv_email);
        mRecognizeEmail.addTextChangedListener(mRecognizeTextWather);

        mRecognizeMemberNumber = (EditText) this.findViewById(R.id.activate_edv_input_pwd);
        mRecognizeMemberNumber.addTextChangedListener(mRecognizeTextWather);

        mRecognizeUserName = (EditText) this.findViewById(R.id.activate_edv_user_name);
        mRecognizeUserName.addTextChangedListener(mRecognizeTextWather);

        // Created in onCreate with no Looper argument, so it binds to the main thread's Looper and
        // onEndRecognize always runs on the UI thread, whichever thread calls the listener.
        mRecognizeHandler = new RecongnizeHandler();
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        mRecognizeListener = new RecognizeListener();
    }
    
    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mContext);
            }
        });
        titleBarView.setTitle(this.getString(R.string.activate_btv_recognize));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on each resume: with no user info a toast is shown and submitting is blocked;
        // otherwise the phone field is overwritten with the "mobile" value, replacing any edit
        // made before the activity was paused.
        IWinUserInfo userInfo = mUserMgr.getUserInfo();
        if (userInfo == null) {
            WinToast.show(mContext, R.string.login_not_loaded);
            mRecognizeButton.setEnabled(false);
        } else {
            mRecognizePhoneNumber.setText(userInfo.getString("mobile"));
            mRecognizeButton.setEnabled(true);
        }
    }

    protected void onBeginRecognize() {
        // The three-argument show creates a dialog the user cannot cancel, so it stays up until
        // onEndRecognize or onDestroy dismisses it.
        mRecognizeProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.discriminating));
        // Argument order is member number, phone, email, name, each trimmed of surrounding
        // whitespace.
        mUserMgr.recognizeCounterMember(mRecognizeMemberNumber.getText().toString().trim(),
                                        mRecognizePhoneNumber.getText().toString().trim(),
                                        mRecognizeEmail.getText().toString().trim(),
                                        mRecognizeUserName.getText().toString().trim(), 
                                        mRecognizeListener);

    }

    protected void onEndRecognize(int errCode, String desc) {
        if (mRecognizeProgressDialog != null && mRecognizeProgressDialog.isShowing()) {
            mRecognizeProgressDialog.dismiss();
        }

        // Only code 0 counts as success; any other code, including negatives, shows the failure
        // toast.
        switch (errCode) {
        case 0:
            WinToast.show(mContext, R.string.discriminate_succ);
            break;
        default:
            WinToast.show(mContext, R.string.discriminate_fail);
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the dialog is not left attached to a destroyed activity's window when
        // recognition is still pending.
        if (mRecognizeProgressDialog != null && mRecognizeProgressDialog.isShowing()) {
            mRecognizeProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class RecognizeListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String message, Object result) {
            // Packs the response error code into arg1 and the message text into obj; handleMessage
            // unpacks them in the same positions.
            Message msg = mRecognizeHandler.obtainMessage(ACTION_RECOGNIZE, response.mError, 0, message);
            mRecognizeHandler.sendMessage(msg);
        }

    }

    private class RecongnizeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // No check on msg.what: every message this handler receives is treated as a
            // recognition result.
            onEndRecognize(msg.arg1, (String)msg.obj);
        }

    }
}
