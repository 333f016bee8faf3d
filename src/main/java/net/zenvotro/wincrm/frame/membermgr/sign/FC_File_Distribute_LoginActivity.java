/*
 * Runs a login screen that first picks a service point from server records near the device and
 * then signs the user in. On creation it wires the form and, after a 600 ms delay, requests those
 * records unless a box connection exists. The addresses fill a picker whose choice is stored under
 * "key_org_code". An empty list or a server error opens a dialog to quit or resend the same
 * request. Login checks the fields and the network, then calls the user manager. Its listener
 * turns result codes into UpdateHandler messages, which show dialogs or toasts or open the main
 * tab.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M385PoiItem;
import net.zenvotro.component.protocol.datamodle.M385PoiRequest;
import net.zenvotro.component.protocol.p3xx.WinProtocol385;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_File_Distribute_LoginActivity extends BaseWinstatActivity implements View.OnClickListener {

    private static final String TAG = FC_File_Distribute_LoginActivity.class.getName();
    // This screen's own main-thread handler, so closing the screen clears only its callbacks.
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private Button mLoginBt;
    private EditText mAcctEt;
    private EditText mPwdEt;
    /**
     * Built in init and fed only by NomalLisener, so every login outcome reaches the screen as a
     * Message.
     */
    private UpdateHandler mUpdateHandler;

    /**
     * The what values of UpdateHandler messages. LOGIN_FAIL below shares the same range with the
     * value 0.
     */
    private static final int NO_SELECT_ROLE = 1;
    private static final int NO_NETWORK = 2;
    private static final int WELCOME_USER = 3;
    private static final int CHECK_USER_ERROR = 4;
    private static final int USER_EXPIRED = 6;
    private static final int APP_EXPIRED = 7;

    private IWinUserManager mUserMgr;
    private NomalLisener mUserMgrLisener;
    private RelativeLayout mRootV;
    private CheckBox mRemmberCb;
    private TitleBarView mTitleBar;

    /**
     * Keys into WinBaseShared: REMMBER_PWD_TAG holds a boolean, while ACCOUNT and PWD hold the
     * strings written by saveInfos and read back in init.
     */
    public static final String REMMBER_PWD_TAG = "remmber_pwd_tag";
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";

    private static final int LOGIN_FAIL = 0;
    
    /**
     * Kept as a field so the retry button in exitApp can resend the very same request with the
     * callback already attached.
     */
    private WinProtocol385 mWpl385;
    /**
     * Parallel to mPoiList, so picker row i shows mPoiList.get(i).address and stores that same
     * item's poiId.
     */
    private String[] mPois;
    private List<M385PoiItem> mPoiList;
    /**
     * Each dialog is built once and reused, which keeps repeat calls from stacking copies on
     * screen.
     */
    private AlertDialog mSelectDlg;
    private AlertDialog mExitDlg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fledistribute_login);
        init();
        initSelectPoi();
    }
    
    @Override
    protected void onDestroy() {
        // Dismissing here keeps a non-cancelable picker from outliving the window it is attached
        // to.
        if (mSelectDlg != null && mSelectDlg.isShowing()) {
            mSelectDlg.dismiss();
        }
        // Drops pending runnables (the 600 ms lookup, the 100 ms picker, a posted exit dialog) so
        // none runs after the screen is gone.
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

	private void initSelectPoi() {
		// Covers the 600 ms wait. The runnable hides it first, and it is shown again only if a
		// request is actually sent.
		showProgressDialog();
		mUIHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				hideProgressDialog();
				
				// With a box connection no lookup happens, and the screen stays a plain login form
				// with no point selected.
				if (BoxManager.getInstance(FC_File_Distribute_LoginActivity.this).isConnectToBox())
					return;
				
				Location location = BaiduMapHelper
						.getLocation(WinBase.getApplication());
				
				// The request carries the group name and the latitude and longitude from the
				// location helper.
				mWpl385 = new WinProtocol385(
						M385PoiRequest.createByLocation(
								FC_File_Distribute_LoginActivity.this.getString(R.string.group_name),
								location.getLatitude(),
								location.getLongitude()));
				
				mWpl385.setCallback(new WinProtocolBase.onResultCallback() {
					@Override
					public void onProtocolResult(int type, Response response,
							String message) {
						
						// Closes the progress dialog opened just before sendRequest, whether the
						// lookup worked or failed.
						hideProgressDialog();
						
						// An mError of 0 means success. An mError of -1 only shows a no-network
						// toast and leaves the screen without the picker or the exit dialog.
						if (response.mError == 0) {
						    mPoiList = mWpl385.getResult().records;
							if (mPoiList != null && mPoiList.size() > 0) {
								int amount = mPoiList.size();
								// Example: three records give a three-entry mPois, and tapping row
								// 1 stores the poiId of records.get(1).
								mPois = new String[amount];
								for (int i = 0; i < amount; i++) {
									mPois[i] = mPoiList.get(i).address;
								}
								
								// The picker opens 100 ms later through mUIHandler, so onDestroy
								// can still cancel it.
								mUIHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        showSelectDlg();
                                    }
								    
								}, 100);
							} else {
							    exitApp();
							}

						} else {
                            if (-1 == response.mError) {
                                WinToast.show(FC_File_Distribute_LoginActivity.this,
                                        R.string.load_acvt_no_nw);
                            } else {
                                String msg = ErrorInfoConstants.getErrMsg(response.mError);

                                if (!TextUtils.isEmpty(msg)) {
                                    WinToast.show(FC_File_Distribute_LoginActivity.this, msg);
                                }
                                // The exit dialog opens even when no message text maps to the code
                                // and no toast is shown.
                                exitApp();
                            }

                        }
					}
				});
				
				// Shown again right before sending, and hidden in the callback above.
				showProgressDialog();
				mWpl385.sendRequest(true);
			}
		}, 600);
	}
    private void init() {

        mAcctEt = (EditText) findViewById(R.id.input_name);
        mPwdEt = (EditText) findViewById(R.id.input_password);
        mLoginBt = (Button) findViewById(R.id.login);
        mRootV = (RelativeLayout)findViewById(R.id.root);
        mRemmberCb = (CheckBox) findViewById(R.id.remb_state);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);

        // mActivity comes from the base activity. The user manager and the listener are created
        // once here and reused for every login attempt.
        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        mUserMgrLisener = new NomalLisener();
        mUpdateHandler = new UpdateHandler(mActivity);
        
        mLoginBt.setOnClickListener(this);
        mRemmberCb.setOnClickListener(this);

        mTitleBar.setBackBtnVisiable(View.GONE);
        mTitleBar.setTitle(getString(R.string.login));

        // A remembered state fills both fields from storage. Otherwise the fields stay as the
        // layout left them.
        if (WinBaseShared.getBooleanShared(this, REMMBER_PWD_TAG, false)) {
            mRemmberCb.setChecked(true);
            mAcctEt.setText(WinBaseShared.getShared(this, ACCOUNT));
            mPwdEt.setText(WinBaseShared.getShared(this, PWD));
        } else {
            mRemmberCb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.login) {
            startLogin();
        } else if (i == R.id.remb_state) {
            // The checkbox state is saved the moment it is tapped, independent of whether a later
            // login succeeds.
            WinBaseShared.setShared(this, REMMBER_PWD_TAG, mRemmberCb.isChecked());
        }
    }

    private void startLogin() {
        String account = mAcctEt.getText().toString();
        String pwd = mPwdEt.getText().toString();

        if (TextUtils.isEmpty(account)) {
            WinToast.show(mActivity, R.string.acct_not_null);
        } else if (TextUtils.isEmpty(pwd)) {
            WinToast.show(mActivity, R.string.pwd_not_null);
        } else if (!UtilsNetwork.isNetworkConnected(mActivity)) {
            WinToast.show(mActivity, R.string.chat_net_error);
        } else {
            showProgressDialog();
            // The trimmed values go to the server, while saveInfos and saveUser101 read the
            // untrimmed field text.
            mUserMgr.loginEnterprise(account.trim(), pwd.trim(), mUserMgrLisener, 0);
        }
    }

    /**
     * Writes a key only when the stored value is empty or differs from the new one. With the box
     * unchecked the new password is "", so a stored "abc" is overwritten with "" and nothing is
     * restored next time.
     */
    private void saveInfos() {
        String sp_account = WinBaseShared.getShared(this, ACCOUNT);
        String sp_pwd = WinBaseShared.getShared(this, PWD);
        String et_account = mAcctEt.getText().toString();
        String et_pwd = mRemmberCb.isChecked() ? mPwdEt.getText().toString() : "";
        if (TextUtils.isEmpty(sp_account) || !et_account.equals(sp_account)) {
            WinBaseShared.setShared(this, ACCOUNT, et_account);
        }
        if (TextUtils.isEmpty(sp_pwd) || !et_pwd.equals(sp_pwd)) {
            WinBaseShared.setShared(this, PWD, et_pwd);
        }
    }

    private void launchMain() {

        WinLog.t(); 
        
        Intent intent = ResourceObjBase.getMainTabIntent(mActivity);
        // Opens the main tab and finishes this screen, so Back does not return to the login.
        NaviEngine.doJumpForwardFinish(mActivity, intent);
    }
    
    /**
     * Created with the no-argument Handler constructor inside init, which runs on the main thread,
     * so handleMessage runs there too and may touch views and show dialogs.
     */
    private class UpdateHandler extends Handler {

        private Activity mActivity;

        public UpdateHandler(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {

            JSONObject json_obj = null;
            WinDialogHelper.WinMessageDialogParam wdp = null;

            switch (msg.what) {
                case NO_SELECT_ROLE:
                case USER_EXPIRED:
                case APP_EXPIRED:

                    wdp = new WinDialogHelper.WinMessageDialogParam();

                    try {
                        // msg.obj is the raw response content and is parsed as JSON. Only its
                        // "msg" field is shown. A parse failure is logged and no dialog appears.
                        json_obj = new JSONObject((String) msg.obj);
                        wdp.titleTxt = getString(R.string.alert_title);
                        wdp.msgTxt = json_obj .optString("msg");
                        
                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    break;

                case LOGIN_FAIL:

                    WinToast.show(mActivity, R.string.login_verify_fail);

                    break;

                case WELCOME_USER:

                    launchMain();
                    break;

                case CHECK_USER_ERROR:

                    WinToast.show(mActivity, mActivity.getString(R.string.check_user_error));
                    break;

                case NO_NETWORK:

                    WinToast.show(mActivity, mActivity.getString(R.string.chat_net_error));
                    break;

                default:
                    break;
            }
        }
    }

    private class NomalLisener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {

            // Hidden before the switch, so the progress dialog closes for every result code.
            hideProgressDialog();

            switch (response.mError) {
                case 0:
                    String str = response.mContent;

                    try {
                        // A JSON error while saving the user is only logged. The login still
                        // counts as successful and goes on to the main tab.
                        mUserMgr.saveUser101(mActivity, str, mAcctEt.getText().toString());
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    // Credentials are saved before WELCOME_USER is queued, so they are stored
                    // before launchMain finishes this screen.
                    saveInfos();
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(WELCOME_USER, str));
                    break;

                case 101205:
                    // no role selected
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(NO_SELECT_ROLE,
                            response.mContent));
                    break;

                case 10104:
                    // app is expired
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(APP_EXPIRED,
                            response.mContent));
                    break;

                case 10113:

                    // user is expired
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(USER_EXPIRED,
                            response.mContent));
                    break;

                // Every unlisted code, including transport errors, ends in the same generic
                // failure toast.
                default:

                    // fail
                    mUpdateHandler.sendEmptyMessage(LOGIN_FAIL);

                    break;
            }
        }
    }
    
    private void showSelectDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mPois, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                // The picker is non-cancelable, so choosing a row is the only way it closes.
                if (mSelectDlg != null && mSelectDlg.isShowing())
                    mSelectDlg.dismiss();
                
                // Stored through the application context so the choice persists beyond this
                // activity.
                WinBaseShared.setShared(WinCRMApp.getApplication(), "key_org_code", mPoiList.get(which).poiId);
            }
        });
        builder.setCancelable(false);
        // Built only on the first call. Later calls reshow that same instance rather than the new
        // builder's.
        if (mSelectDlg == null)
            mSelectDlg = builder.create();
        if (!mSelectDlg.isShowing() && !isFinishing()) {
            mSelectDlg.show();
        }
    }
    
    private void exitApp() {
        
        // Posted through mUIHandler so the dialog is built on the main thread, and a pending post
        // is dropped by onDestroy.
        mUIHandler.post(new Runnable() {
        
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(FC_File_Distribute_LoginActivity.this);
                builder.setTitle(R.string.alert_title);
                builder.setMessage(R.string.gain_poi_fail);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.exsit_app, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FC_File_Distribute_LoginActivity.this.finish();
                    }
                });
                
                // Resends mWpl385, whose callback is the one set in initSelectPoi, so success
                // opens the picker and failure brings this dialog back.
                builder.setNegativeButton(R.string.reget, new DialogInterface.OnClickListener()    {
    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        mWpl385.sendRequest(true);
                    }
                    
                });
                // Reusing the instance means a repeated failure reshows the existing dialog
                // instead of opening a second one.
                if (mExitDlg == null)
                    mExitDlg = builder.create();
                if (!mExitDlg.isShowing() && !isFinishing()) {
                    mExitDlg.show();
                }
            }
        });
    }
}
