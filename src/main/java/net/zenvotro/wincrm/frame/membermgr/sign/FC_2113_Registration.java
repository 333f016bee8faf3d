/*
 * Registers a user with a phone number and password, then logs in with the same credentials. The
 * text watcher rechecks all three fields on every change and enables the button only when they
 * pass. A click shows a non-cancelable progress dialog and calls register on the user manager.
 * Both listeners hand their results to RegisterHandler as messages, so onEndRegister and the login
 * step run in order on the handler's thread. A register code of 0 triggers login102; a successful
 * login, or a failed login after a successful register, ends in a success dialog whose OK returns
 * RESULT_OK only if the login worked.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * description: register page with phone number and password
 * 
 */
public class FC_2113_Registration extends WinStatBaseActivity
{
	public static final String TAG = FC_2113_Registration.class.getSimpleName();
	
	private Activity mContext;
	
	/**
	 * Message codes that tell RegisterHandler whether a result came from registering or from
	 * logging in.
	 */
	private static final int ACTION_REG = 1;

	private static final int ACTION_LOGIN = 2;

	public static final int GET_TYPE_VERIFYCODE = 102;
	public static final int GET_TYPE_REGISTER = 103;
	public static final int GET_TYPE_ACTIVATE = 104;

	private String mFcCode;
	private String mPFcCode;
	
	private RegisterHandler mRegHandler;
		
	private IWinUserManager mUserMgr;
	
    private IRequestListener mRegListener;

	private IRequestListener mLoginListener;
    
    private EditText mEtPhoneNum;
	private EditText mEtPassword;
	private TextView mTvPhoneNum;
	private TextView mTvPassword;
	private EditText mEtPasswordagain;
	private TextView mTvPasswordagain;
	private Button mBtnRegister;
	
	/**
	 * mRegisterSuccess lets a failed login still end in the success dialog; mLoginSuccess decides
	 * whether that dialog's OK sets RESULT_OK.
	 */
	private boolean mRegisterSuccess;
	private boolean mLoginSuccess;
	
	private RegisterTextWatcher textWatcher = new RegisterTextWatcher();
	
	/**
	 * Shown from the click until registration fails or the login answer arrives.
	 */
	private ProgressDialog mRegProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    setContentView(R.layout.wincrm_acvt_mmbr_fc_2113_register_layout);
	    
	    //reg login obj init
        mUserMgr = WinUserManagerHelper.getUserManager(this);
       
        mRegListener = new RegisterListener();
        mLoginListener = new LoginListener();
        // Created here on the main thread, so its messages are handled there. It must exist before
        // any listener callback can post to it.
        mRegHandler = new RegisterHandler();
        
        mRegisterSuccess = false;
        
        mLoginSuccess = false;
        
	    mContext = this;
	    
	    mFcCode = "FC_2113";
	    Intent intent = getIntent();
        if (intent != null)
        {
            mPFcCode = intent.getStringExtra("pfc");
        }
        
        setPageInfo(mFcCode, null,mPFcCode);

        setPageDesp(getString(R.string.login_btv_register));
	    
		initTitleBar();
		
		mBtnRegister = (Button)findViewById(R.id.activate_btv_active);
		
		mBtnRegister.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                WinStatUtils.AddClickEvent(mContext, "FC-2113-Registe",
                        WinCRMConstant.getFCDescription("FC-2113-Registe"));
                UtilsInputMethod.hideInputMethod(mContext);
                onBeginRegister();
            }
		    
		});
		
		// Starts disabled; only the watcher enables it, once all fields pass.
		mBtnRegister.setEnabled(false);
		
		//get phone num
		mEtPhoneNum = (EditText)findViewById(R.id.activate_edv_phonenum);
		mTvPhoneNum = (TextView)findViewById(R.id.activate_edv_phonenum_valid);
		
		//set watcher
		mEtPhoneNum.addTextChangedListener(textWatcher);
		
		mEtPassword = (EditText)findViewById(R.id.activate_edv_pwd);
	    mTvPassword = (TextView)findViewById(R.id.activate_edv_pwd_valid);
	    
	    // The same watcher is attached to all three fields, so an edit in any one rechecks every
	    // field.
	    mEtPassword.addTextChangedListener(textWatcher);
		
	    mEtPasswordagain = (EditText)findViewById(R.id.activate_edv_pwd_again);
		mTvPasswordagain = (TextView)findViewById(R.id.active_tv_pwd_again_valid);
		
		mEtPasswordagain.addTextChangedListener(textWatcher);
		
	}
	
	@Override
	public void onResume()
	{
	    super.onResume();
	}
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
    }
	
	/**
	 * set titlebar
	 */
	private void initTitleBar()
	{
		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_bar);
		titleBarView.setBackListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NaviEngine.doJumpBack(mContext);
			}
		});
		
		titleBarView.setBackBtnVisiable(View.VISIBLE);

		titleBarView.setTitle(getString(R.string.login_btv_register));
	}
	
	/**
	 * start regist
	 */
    private void onBeginRegister()
	{
  	    // The dialog cannot be cancelled by the user; it closes only in onEndRegister on error or
  	    // in the handler's login branch. The trimmed number and the trimmed, hashed password go to
  	    // register, with the other arguments null or empty.
  	    mRegProgressDialog = ProgressDialog.show(this,
  	            getResources().getText(R.string.login_pd_title), 
  	            getResources().getText(R.string.reg_pd_message),
  	            true, 
  	            false);
        
        String pwd = mEtPassword.getText().toString().trim();

		if(pwd != null)
		{
			pwd = WinProtocolBase.hashString(pwd);
		}
		
  		mUserMgr.register(mEtPhoneNum.getText().toString().trim(), null, pwd, "", "", "","", mRegListener);
	}
	
	/**
	 * regist end
	 * 
	 */
	private void onEndRegister(int errCode, String desc)
	{
		// Code 0 marks registration done and starts a login with the same number. Any other code
		// closes the dialog and shows desc as a toast when it is non-empty. Exceptions are logged
		// and leave the page as it is.
		try
		{
            String msg = null;
	        switch (errCode)
	        {
	            case 0:

	                //regist success now direct login
	                mRegisterSuccess = true;
	                
	                String pwd;

	    	        if(mEtPassword.getText() != null)
	    	        {
	    	            pwd = mEtPassword.getText().toString();
	    	        }
	    	        else
	    	        {
	    	            pwd = null;
	    	        }


	    			if(pwd != null)
	    			{
	    				pwd = pwd.trim();
	    				// A trimmed entry of exactly 32 characters is sent unchanged; any other
	    				// length, such as a 10-character password, is passed through hashString
	    				// first.
	    				if (pwd.length() != 32)
	    				{
	    					pwd = WinProtocolBase.hashString(pwd);
	    				}
	    			}
	    			else
	    			{
	    				pwd = "";
	    			}

	                // The answer comes back through mLoginListener as an ACTION_LOGIN message.
	                mUserMgr.login102(mEtPhoneNum.getText().toString().trim(),
	                        pwd,
	                        mLoginListener);

	                break;
	            default:
	            	
	        		if (mRegProgressDialog != null && mRegProgressDialog.isShowing())
	        		{
	        			mRegProgressDialog.cancel();
	        		}

	                msg = desc;
	        }
	        
	        if (!TextUtils.isEmpty(msg))
	        {
	            WinToast.show(this, msg);
	        }
		}
		catch (Exception e)
		{
			WinLog.e(e);
		}
	}

    /**
     * The dialog shows the register_success text. Its OK sets RESULT_OK only after a successful
     * login and then jumps back in both cases.
     */
    private void showMsgDialog(String str)
	{
    	WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
		wdp.msgTxt = mContext.getString(R.string.register_success);

		wdp.onOK = new Runnable()
		{
			public void run()
			{
				if (mLoginSuccess)
				{
					FC_2113_Registration.this.setResult(Activity.RESULT_OK);
				}
				NaviEngine.doJumpBack(mContext);
			}
		};
		
		WinDialogHelper.showMessageDialog(mContext, wdp);
	}
    
    /**
     * Only forwards the result to the handler, so onEndRegister runs on the handler's thread
     * rather than in this callback.
     */
    public class RegisterListener implements IRequestListener
    {
        @Override
        public void onUserRequestResult(Response response, String message, Object result)
        {
            // response.mError travels in arg1, where 0 means success, and message travels in obj.
            Message msg = mRegHandler.obtainMessage(ACTION_REG, response.mError, 0, message);

            mRegHandler.sendMessage(msg);
        }
    }
    
    public class LoginListener implements IRequestListener
    {
        @Override
        public void onUserRequestResult(Response response, String message, Object result)
        {
            // Same packing as the register listener: the error code in arg1 and the message in
            // obj, under ACTION_LOGIN.
            Message msg = mRegHandler.obtainMessage(ACTION_LOGIN, response.mError, 0, message);

            mRegHandler.sendMessage(msg);
        }
    }
    
    private class RegisterHandler extends Handler
	{
    	private RegisterHandler()
    	{}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case ACTION_REG:
				    onEndRegister(msg.arg1, (String)msg.obj);
					break;
					
				case ACTION_LOGIN:
					// Any login answer ends the wait, so the dialog is closed before the result is
					// checked.
					if (mRegProgressDialog != null && mRegProgressDialog.isShowing())
					{
						mRegProgressDialog.cancel();
					}
					
					// An error code of 0 means the login succeeded.
					if(msg.arg1 == 0)
		            {
	                	mLoginSuccess = true;
	                	showMsgDialog(getString(R.string.register_success));
		            }
					else
					{
						if (mRegisterSuccess)
		            	{
		            		// For the user has registered success, we process it as a success point.
		            		// So that we can avoid to register again.
		            		showMsgDialog(getString(R.string.register_success));
		            	}
					}
					
					break;
					
				default:
					break;
			}
			
		}
	}
    
    /**
     * Starts by enabling the button, then each failed check disables it. The button stays enabled
     * only if the number passes isPhoneNum, both passwords are non-empty and pass isPassword, and
     * no mismatch is flagged. Password fields are checked only once the number is valid, so their
     * hints are left as they were while the number is empty or rejected.
     */
    private class RegisterTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			String phoneNum = mEtPhoneNum.getText().toString();
			String password = mEtPassword.getText().toString();
	        String password2 = mEtPasswordagain.getText().toString();
			mBtnRegister.setEnabled(true);
			if("".equals(phoneNum)) //mobile number can not be empty
			{
				mTvPhoneNum.setText("");
				mBtnRegister.setEnabled(false);
			}
			else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum))
			{
				mTvPhoneNum.setText(
					getString(R.string.register_mobile_num_err));
				
				mBtnRegister.setEnabled(false);
			}
			else 
			{
				mTvPhoneNum.setText("");
				
				// Set to false when either password fails the format check, so the mismatch text
				// cannot overwrite that format hint.
				boolean isConsistencyTip = true;
				if("".equals(password)) // password can not be empty
				{
					mTvPassword.setText("");
					mBtnRegister.setEnabled(false);
				}
				else if (!UtilsUserAccountMatcher.isPassword(password))
				{
					isConsistencyTip = false;
					mTvPassword.setText(
							getString(R.string.register_pwd_least_len));
					
					mBtnRegister.setEnabled(false);
				}
				else 
				{
					mTvPassword.setText("");
				}
				
				if("".equals(password2))// password chk can not be empty
				{
					mTvPasswordagain.setText("");
					mBtnRegister.setEnabled(false);
				}
				else if (!UtilsUserAccountMatcher.isPassword(password2))
				{
					isConsistencyTip = false;
					mTvPasswordagain.setText(
							getString(R.string.register_pwd_least_len));
					mBtnRegister.setEnabled(false);
				}
				else 
				{
					mTvPasswordagain.setText("");
				}
				
				/*
				 * two text consistency is not prompt when users input,
				 * only prompt when users are focus on the non-consistency frame  
				 */
				if (isConsistencyTip
					&& !"".equals(password)
					&& !"".equals(password2)
					&& !password.equals(password2))
				{
					// Only the focused password field shows the mismatch text and disables the
					// button. For example, two differing passwords that both pass the format check
					// mark the second field while the user types there.
					if (mEtPassword.isFocused()) 
					{
						mTvPassword.setText(
							getString(R.string.register_pwd_not_cosistent));
						mBtnRegister.setEnabled(false);
					}
					
					if (mEtPasswordagain.isFocused()) 
					{
						mTvPasswordagain.setText(
							getString(R.string.register_pwd_not_cosistent));
						mBtnRegister.setEnabled(false);
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	}
}
