/*
 * Lets a logged-in member replace the account's mobile number: one button requests an SMS
 * verification code for the current number, and the other submits a new number together with that
 * code. Each button first checks a phone number with UtilsUserAccountMatcher. It then shows a
 * non-cancelable progress dialog held in mProgressDialog and passes a listener to the user
 * manager. Each listener dismisses that shared dialog before it reports the outcome. After a
 * successful change the stored user info is rewritten with the new "mobile" value, and dismissing
 * the success dialog returns RESULT_OK and navigates back; onDestroy dismisses any dialog still
 * showing.
 */
package net.zenvotro.wincrm.frame.secrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_2207_Activity extends WinStatBaseActivity
{
    private static final String TAG = FC_2207_Activity.class.getSimpleName();
    
    private TextView metCurrentMobileNum;
    private EditText metCheckCode;
    private EditText metNewMobileNum;
    /**
     * Source of the current user's info, read at creation to fill the current-number field and
     * read again when the change is committed.
     */
    private IWinUserManager mUserMgr;
    /**
     * Alias of this, so the anonymous listeners below can reach the activity without qualifying
     * this.
     */
    private Activity mActivity;
    /**
     * One shared slot for both requests: whichever button was pressed last overwrites it, and both
     * callbacks and onDestroy dismiss whatever it holds.
     */
    private ProgressDialog mProgressDialog;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_modify_phone_layout);
        mActivity = this;
        mUserMgr = WinUserManagerHelper.getUserManager(FC_2207_Activity.this);
        metCurrentMobileNum = (TextView)findViewById(R.id.current_mobilenum);
        metCheckCode = (EditText)findViewById(R.id.checkcode);
        metNewMobileNum = (EditText)findViewById(R.id.newmobilenum);
        final TitleBarView titleBar = (TitleBarView)findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.user_change_phonenum));
        // Read once here; the get-code handler always sends this captured value, while the commit
        // handler re-reads "mobile" from user info at the moment it sends.
        final String currentPhone = mUserMgr.getUserInfo().getString("mobile");
        metCurrentMobileNum.setText(currentPhone);
        titleBar.setBackListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The back button leaves without setting any activity result.
                NaviEngine.doJumpBack(mActivity);
            }      
        });
        titleBar.setBackBtnVisiable(View.VISIBLE);
        titleBar.setRightBtnVisiable(View.INVISIBLE);
        
        Button btnGetDynPwd = (Button)findViewById(R.id.getcheckcode);
        btnGetDynPwd.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) 
            {
                // The SMS code goes to the current number, so that number, not the one typed in,
                // is validated here; if it fails, only a message dialog appears and no request is
                // sent.
                boolean isPhoneVaild = UtilsUserAccountMatcher.isPhoneNum(currentPhone);
                if (!isPhoneVaild)
                {
                    // 手机号码校验失败
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.invalid_phone);
                    WinDialogHelper.showMessageDialog(FC_2207_Activity.this, wdp);
            
                }
                else 
                {
                  WinStatUtils.AddClickEvent(mActivity, "FC-2207-GetVerifyCode", WinCRMConstant
                                .getFCDescription("FC-2207-GetVerifyCode"));
                  // The dialog is indeterminate and not cancelable (true, false), so only the
                  // callback below or onDestroy can close it.
                  mProgressDialog = ProgressDialog.show(mActivity, null,
                            getString(R.string.active_pls_wait_get_smscode), true, false);
                  // The request protocol object carries the current number and is passed to the
                  // user manager, which reports back through the listener.
                  WinProtocolBase protocol = new WinProtocol110(FC_2207_Activity.this, currentPhone);
                  mUserMgr.acquireCounterActivateSMSCode(protocol, 
                            new IRequestListener()
                            {
                            @Override
                            public void onUserRequestResult(Response response, String msg, Object result)
                            {
                                try
                                {
                                    // The isShowing check skips a dialog that was already closed,
                                    // for example by onDestroy.
                                    if (null != mProgressDialog && mProgressDialog.isShowing())
                                    {
                                        mProgressDialog.dismiss();
                                    }
                                    // A non-zero mError means the request failed; zero is treated
                                    // as success.
                                    if (0 != response.mError)
                                    {
                                        int errCode = response.mError;
                                        String msg1 = ErrorInfoConstants.getDescByErrorId(mActivity, errCode);
                                        if (TextUtils.isEmpty(msg))
                                        {
                                            msg1 = getString(R.string.active_get_smscode_failed);
                                        }
                                    // A toast is shown only when some error text was found, so an
                                    // unknown error id can end silently.
                                    if (!TextUtils.isEmpty(msg1))
                                    {
                                        WinToast.show(mActivity, msg1);
                                    }
                                }
                                // 获取反向绑定的动态码返回成功
                                else
                                {
                                    // Success only means the code was sent; the user still has to
                                    // type it and press confirm.
                                    WinToast.show(mActivity, getString(R.string.active_get_smscode_success));
                                }
                                }
                                catch (Exception e)
                                {
                                    // Any exception while handling the result is logged and
                                    // swallowed, so the user may see no message.
                                    WinLog.e(e);
                                }
                            }
                        });  
                    }        

            }
            
        });
        
        Button btnCommitDynPwd = (Button)findViewById(R.id.confirmbtn);
        btnCommitDynPwd.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                       // The text is used exactly as typed, with no trimming, so surrounding
                       // spaces reach the phone check.
                       final String strPhone = metNewMobileNum.getEditableText().toString();
                       boolean isPhoneVaild = UtilsUserAccountMatcher.isPhoneNum(strPhone);
                        if (!isPhoneVaild)
                        {
                            // 手机号码校验失败
                            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                            wdp.msgTxt = getString(R.string.invalid_phone);
                            WinDialogHelper.showMessageDialog(FC_2207_Activity.this, wdp);                    
                        }
                        else 
                        {
                            // The verification code gets no local check; an empty code is still
                            // sent to the server.
                            final String strDynPwd = metCheckCode.getEditableText().toString(); 
                            WinStatUtils.AddClickEvent(mActivity, "FC-2207-Change_Phone", WinCRMConstant
                                    .getFCDescription("FC-2207-Change_Phone"));
                            // Reuses the shared dialog field; the callback below dismisses
                            // whatever dialog it holds.
                            mProgressDialog = ProgressDialog.show(mActivity, null,
                                    getString(R.string.active_pls_wait_active), true, false);
                            String userid = mUserMgr.getUserInfo().getId();
                            // Arguments are user id, the old number re-read from user info, the
                            // new number and the typed code.
                            mUserMgr.changemobilenum(userid, mUserMgr.getUserInfo().getString("mobile"), strPhone, strDynPwd, new IRequestListener()
                            {
                                @Override
                               public void onUserRequestResult(Response response, String msg, Object result)
                               {
                                   try
                                   {
                                        if (null != mProgressDialog && mProgressDialog.isShowing())
                                        {
                                            mProgressDialog.dismiss();
                                        }
                                        if (0 != response.mError)
                                        {
                                            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                            String msg1 = ErrorInfoConstants.getDescByErrorId(mActivity, response.mError);
                                            // The error-table description is preferred; the
                                            // server's message is used only when the table has no
                                            // text.
                                            wdp.msgTxt = TextUtils.isEmpty(msg1) ? msg : msg1;
                                            WinDialogHelper.showMessageDialog(mActivity, wdp);     
                                        }
                                        else
                                        {
                                            IWinUserInfo userInfo = mUserMgr.getUserInfo();
                                            // The in-memory user info is updated first and then
                                            // persisted as JSON, so the saved copy also carries
                                            // the new number.
                                            userInfo.put("mobile", strPhone);
                                            mUserMgr.storeUserInfoDirect(FC_2207_Activity.this, userInfo.toJSON().toString());
                                            // 弹出手机号修改成功对话框
                                            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                            wdp.msgTxt = getString(R.string.change_phone_success);
                                            // When the activity is already finishing, no dismiss
                                            // action is attached, so no result is set and no
                                            // navigation happens on a closing screen.
                                            wdp.onDismiss = mActivity.isFinishing() ? null : new Runnable() {
                                                @Override
                                                public void run() {
                                                    // RESULT_OK tells the calling screen that the number
                                                    // was changed.
                                                    mActivity.setResult(Activity.RESULT_OK);
                                                    NaviEngine.doJumpBack(mActivity);
                                                }
                                            };
                                            WinDialogHelper.showMessageDialog(mActivity, wdp);                                    
                           }
                                    }
                                   catch (Exception e)
                                   {
                                       WinLog.e(e);
                                   }

                               }
                    });                 
                 }
             
            }
       });

    }
    
    @Override
    protected void onDestroy()
    {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (null != mProgressDialog && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

}
