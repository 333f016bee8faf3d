/*
 * Asks the user for a verification code before a coupon exchange and returns the entered code to
 * the caller. The bound mobile number is shown in the dialog and reused as the phone for the SMS
 * request. Tapping the get-code text starts a one-second Timer whose ticks post countdown messages
 * to mHandler, which updates the label on the UI thread; SMS results are posted to the same
 * handler as toasts. The time of the last request is stored in shared preferences so reopening the
 * dialog within a minute resumes the remaining wait instead of restarting it. Confirming with a
 * non-empty code finishes with result 1 and a "couponCode" extra.
 */
package net.zenvotro.wincrm.frame.mall.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.wincrm.R;

public class MallGetCouponDialog extends WinStatBaseActivity implements View.OnClickListener {
	private Activity mActivity;
	private TextView mDlgTitle,mDlgMsg,mDlgGetCode;
	private Button mLeftBtn, mRightBtn;
	
	private EditText mDlgCode;

	/**
	 * Cancelled in onDestroy so ticks stop once the activity ends.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown; set in getCode, decremented on the timer thread after each
	 * posted tick.
	 */
	private int count = 60;
	private static final int WAIT_TIME = 60; 
	
	protected static final int GET_VALID_CODE = 100;                    	// 带获取验证码
    protected static final int GET_VALID_CODE_SUCCESS = 101;               // 获取验证码成功
    protected static final int GET_VALID_CODE_FAILE = 103;                 // 获取验证码失败
    protected static final int GET_VALID_CODE_ONCE_ONEMINIT = 104;         // 1分钟提交一次验证码
    private UtilsSharedPreference mSharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_dlg_mall_get_coupon);		
		mActivity = this;		
		// Preference file name shared with the request timestamp key used in getCode.
		mSharePreferenceUtil = new UtilsSharedPreference(this, "getverifycode");
		initView();
	}
	
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void initView() {
		mDlgTitle = (TextView)findViewById(R.id.dlg_title);
		mDlgMsg = (TextView)findViewById(R.id.dlg_msg);
		mDlgGetCode = (TextView)findViewById(R.id.dlg_getcode); 
		mDlgCode = (EditText)findViewById(R.id.dlg_code);
		mLeftBtn = (Button)findViewById(R.id.win_dialog_left_btn); 
		mRightBtn = (Button)findViewById(R.id.win_dialog_right_btn);
		
		mDlgGetCode.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		
		mDlgTitle.setText(R.string.mall_excerti_change_check);
		mDlgGetCode.setText(R.string.user_get_checkcode);
		IWinUserManager userManager =
        		WinUserManagerHelper.getUserManager(mActivity);
		IWinUserInfo userInfo =  userManager.getUserInfo();
		// If no user info is available, the layout's default text remains and getCode's phone
		// check rejects it.
		if (userInfo != null) {
			String mobileNum = userInfo.getString("mobile");
			if (!TextUtils.isEmpty(mobileNum)) {
				mDlgMsg.setText(mobileNum);
			} else {
				// This placeholder is not a phone number, so getCode later shows the
				// invalid-number toast.
				mDlgMsg.setText(mActivity.getString(R.string.mall_excerti_unbind_phone));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dlg_getcode) {
			getCode();
		} else if (id == R.id.win_dialog_left_btn) {
			finish();
		} else if (id == R.id.win_dialog_right_btn) {
			String dlgCode = mDlgCode.getText().toString().trim();
			if (TextUtils.isEmpty(dlgCode)) {
				// Blank or whitespace-only input keeps the dialog open.
				WinToast.show(mActivity, R.string.mall_excerti_input_coupon_code);
			} else {			
				Intent data = new Intent();
				data.putExtra("couponCode", dlgCode);
				// Result code 1 together with the "couponCode" extra is what callers read from
				// onActivityResult.
				setResult(1, data);
				finish();
			}
		}
	}
	
	private void getCode(){
		count = WAIT_TIME;
		// The phone comes from the displayed text, so it is only valid when initView found a bound
		// number.
		String phone = mDlgMsg.getText().toString().trim();
        if (UtilsUserAccountMatcher.isPhoneNum(phone)) {
            long saved_time = mSharePreferenceUtil.getLongValue(
            		"getVerifyCodeTime", 0L);
            // Timestamps are stored in whole seconds, matching the 60-second window below.
            long time = System.currentTimeMillis() / 1000;

            long minus = Math.abs(time - saved_time);
            if(minus < 60){
                // Resumes the earlier wait without rewriting the stored time: saved 1000 and now
                // 1045 gives minus 45, so the countdown starts at 15.
                count = (int) (WAIT_TIME - minus);
            } else {
                count = WAIT_TIME;
                mSharePreferenceUtil.writeLongValue(
                        "getVerifyCodeTime",
                        System.currentTimeMillis() / 1000);
            }
            // A new Timer is created on each tap and any earlier one is cancelled first. The
            // button is only disabled on the first tick, so quick repeated taps replace the
            // running timer.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.obj = Integer.valueOf(count);
                    msg.what = GET_VALID_CODE;

                    mHandler.sendMessage(msg);
                    count--;
                }
            };

            // First tick fires immediately, so the label shows the starting count at once, then
            // one second less per tick.
            timer.schedule(timerTask, 0, 1000);

            WinUserManagerHelper.getUserManager(mActivity)
            .getSmsCode(mDlgMsg.getText().toString().trim(), 1, new IRequestListener() {

                @Override
                public void onUserRequestResult(Response response,
                        String msg, Object result) {
                    // Error 113003 is routed to GET_VALID_CODE_ONCE_ONEMINIT; every other non-zero
                    // error becomes the generic failure toast.
                    if (response.mError == 0) {
                        mHandler.sendEmptyMessage(GET_VALID_CODE_SUCCESS);
                    } else if (response.mError == 113003) {
                        mHandler.sendEmptyMessage(GET_VALID_CODE_ONCE_ONEMINIT);
                    } else {
                        mHandler.sendEmptyMessage(GET_VALID_CODE_FAILE);
                    }
                }
            });
        } else {
        	WinToast.show(mActivity, R.string.register_mobile_num_err);
        }
	}
	
	
	/**
	 * Built on the thread that constructs the activity, so these UI updates run there rather than
	 * on the Timer thread.
	 */
	private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_VALID_CODE:
                	int mCount = (Integer)msg.obj;
                    // Counts down 60, 59, … 1 with the text disabled; the tick carrying 0 stops
                    // the timer and restores the original label and clickability.
                    if (mCount > 0) {
                    	mDlgGetCode.setText(mActivity.getString(R.string.register_mobile_vcode_regain) + "(" + mCount
                                + ")");
                        mDlgGetCode.setClickable(false);
                    } else {
                        timer.cancel();
                        mDlgGetCode.setText(mActivity.getString(R.string.user_get_checkcode));
                        mDlgGetCode.setClickable(true);                        
                    }
                    break;

                case GET_VALID_CODE_SUCCESS:
                	WinToast.show(mActivity, mActivity.getString(R.string.register_mobile_getvcode_sucess));
                    break;
                case GET_VALID_CODE_FAILE:
                	WinToast.show(mActivity, mActivity.getString(R.string.register_mobile_getvcode_fail));
                    break;
                case GET_VALID_CODE_ONCE_ONEMINIT:
                	WinToast.show(mActivity,
                			mActivity.getString(R.string.mall_excerti_get_code_once));
                    break;
            }
        }
    };

}
