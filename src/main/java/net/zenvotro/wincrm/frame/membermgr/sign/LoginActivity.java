/*
 * Runs the member login screen: it restores saved phone, password and checkbox state from a
 * SerialMap settings table on every resume, then either opens the main tab screen at once or
 * starts a login. A button click first writes the form back to the map in save() and then calls
 * login(), which sends phone, password and mLoginType to the user manager. The result returns
 * through a listener into onLoginResult, which opens the main screen or shows the error message.
 * The two checkboxes are kept consistent: auto login is only kept while password saving is on.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class LoginActivity extends WinStatBaseActivity {


    /**
     * Intent extra key read in onCreate to pick the login type passed to loginEnterprise.
     */
    public static final String LOGINTYPE = "logintype";

    /**
     * Database and table names handed to SerialMap; the four keys below are the entries stored in
     * that table.
     */
    public static final String LOGIN_DB = "login";
    public static final String LOGIN_TABLE_SETTING = "settings";

    public static final String PHONE = "phone";
    public static final String PWD = "pwd";
    public static final String REG_PWD = "reg_pwd";
    public static final String AUTO_LOGIN = "auto_login";

    private CheckBox regPwd;
    private CheckBox autoLogin;

    private Button loginBtn;

    private ProgressDialog mProgressDialog;

    /**
     * Defaults to 4 when the activity has no intent or the intent lacks the LOGINTYPE extra.
     */
    private int mLoginType = 4;

    private SerialMap map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_login_layout);

        Intent i = getIntent();
        if (i != null) {
            mLoginType = i.getIntExtra(LOGINTYPE, 4);
        }

        map = new SerialMap(this, LOGIN_DB, LOGIN_TABLE_SETTING);

        regPwd = (CheckBox)findViewById(R.id.login_reg_pwd);
        autoLogin = (CheckBox)findViewById(R.id.login_auto);

        loginBtn = (Button)findViewById(R.id.login_btn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saving runs before login so that loadUserInfo can later read the phone number
                // back from the map.
                save();
                login();
            }
        });

        regPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unchecking "save password" deletes the stored password at once and clears auto
                // login, because auto login needs a stored password.
                if (!regPwd.isChecked()) {
                    map.remove(PWD);
                    autoLogin.setChecked(false);
                }
            }
        });

        autoLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checking auto login forces password saving on; unchecking deletes the stored
                // flag, so getBool falls back to false.
                if (autoLogin.isChecked()) {
                    regPwd.setChecked(true);
                } else {
                    map.remove(AUTO_LOGIN);
                }
            }
        });

        setOnClickListener(R.id.login_forget_pwd, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onForgetPwd();
            }
        });

        initTitleBar();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume, not only on first creation, so returning to this screen can
    	// trigger an auto login again.
    	fillAndAutoLogin();
    }

    private void onForgetPwd() {
        Intent i = new Intent(this, FC_2142_ForgetPassword.class);
        NaviEngine.doJumpForward(this, i);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        map.close();
        super.onDestroy();
    }

    private void initTitleBar() {
        TitleBarView titlebar = (TitleBarView)findViewById(R.id.title_bar);
        titlebar.setTitle(getString(R.string.login));
        titlebar.setBackBtnVisiable(View.GONE);
    }

    /**
     * Restores the form from the map, then picks a path: with no network, a user manager already
     * logged in, "save password" on and non-empty phone and password, it jumps straight to the
     * main screen without contacting the server. Otherwise, when the auto-login flag and both
     * credentials are present, it starts login(). Example: online with auto_login true, phone
     * "138..." and pwd "x" skip the first branch and call login().
     */
    private void fillAndAutoLogin() {

        String phone = map.get(PHONE, "");
        setText(R.id.login_id, phone);

    	String pwd = map.get(PWD, "");
    	setText(R.id.login_pwd, pwd);

    	// REG_PWD defaults to true, so a fresh install shows "save password" checked.
    	boolean regpwd = map.getBool(REG_PWD, true);
    	regPwd.setChecked(regpwd);

    	boolean auto_login = map.getBool(AUTO_LOGIN, false);
    	autoLogin.setChecked(auto_login);

        // can login directly
        if (!UtilsNetwork.isNetworkConnected(this) 
        		&& WinUserManagerHelper.getUserManager(this).isLogin()
        		&& regpwd
    		&& !TextUtils.isEmpty(phone)
    		&& !TextUtils.isEmpty(pwd)){
            launchMain();
    	} else if (auto_login && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
    		login();
    	}
    }

    /**
     * The id must refer to a TextView (or subclass such as EditText), or the cast throws.
     */
    protected String getViewText(int textViewId) {
        TextView tv = (TextView) findViewById(textViewId);
        return tv.getText().toString();
    }

    private void save() {
        String phone = getViewText(R.id.login_id).toString();
        String pwd = getViewText(R.id.login_pwd).toString();
        map.put(PHONE, phone);
        boolean reg = regPwd.isChecked();
        if (reg) {
            map.put(PWD, pwd);
        } else {
             map.remove(PWD);
        }
        map.putBool(REG_PWD, reg);
        // Auto login is stored only with password saving: reg false and auto checked stores false.
        map.putBool(AUTO_LOGIN, reg && autoLogin.isChecked());
    }

    private void login() {
        // The button stays disabled and the dialog stays up until onLoginResult re-enables and
        // hides them.
        loginBtn.setEnabled(false);
        showProgressDialog();
        String phone = getViewText(R.id.login_id).toString();
        String pwd = getViewText(R.id.login_pwd).toString();

        WinLog.t("user, type: ", phone, "" + mLoginType);
        WinUserManagerHelper.getUserManager(this).loginEnterprise(phone, pwd,
        		    new IRequestListener() {
						@Override
						public void onUserRequestResult(Response response, final String msg,
								Object result) {
							// The error code is copied into a final local so the Runnable can read
							// it; 0 means success, any other value means failure.
							final int code = response.mError;
							UtilsTask.fore(new Runnable() {
								@Override
								public void run() {
									onLoginResult(code==0, msg);
								}
							});
						}	
				}, mLoginType);

    }

    public void loadUserInfo(IRequestListener listener) {
    	// Phone comes from the map saved by save(), the password from the live field.
    	String customid = map.get(PHONE);
    	String password = getViewText(R.id.login_pwd);
    	WinUserManagerHelper.getUserManager(this).loadUserInfo(
    			listener, customid, password);
    }

    private void onLoginResult(boolean success, String msg) {
    	hideProgressDialog();
    	loginBtn.setEnabled(true);
        if(success){
        	// User info is requested with an empty listener and launchMain runs right away without
        	// waiting for it.
        	loadUserInfo(new IRequestListener() {
				@Override
				public void onUserRequestResult(Response response, String msg,
						Object result) {
				}
			});
            launchMain();
        } else {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            // No title; the dialog shows only the message returned with the login response.
            wdp.titleTxt = null;
            wdp.msgTxt = msg;
            WinDialogHelper.showMessageDialog(this, wdp);
        }
    }

    public void launchMain() {
        WinLog.t();
        Intent intent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        NaviEngine.doJumpForwardFinish(this, intent);
        
        // After the navigation call, a broadcast is sent with this action and an extra of 0 under
        // the same key.
        Intent intent1 = new Intent("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE");
        intent1.putExtra("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE", 0);
        sendBroadcast(intent1);
    }

    protected void showProgressDialog() {
        // Indeterminate and cancelable; the dialog is kept in a field so hideProgressDialog can
        // dismiss it.
        mProgressDialog = ProgressDialog.show(
                this, null, getResources().getString(R.string.login_pd_message), true, true);
    }

    protected void hideProgressDialog(){
        // Guards the onDestroy call, where no dialog may ever have been shown.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
