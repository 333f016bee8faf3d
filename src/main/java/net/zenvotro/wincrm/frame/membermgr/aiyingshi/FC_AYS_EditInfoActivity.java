/*
 * Lets a signed-in user change their nickname. onCreate builds the views and loads the current
 * user info from the user manager, sending the user to login when there is none. On confirm,
 * doPost checks the trimmed input, leaves without a request when the name is unchanged, and
 * otherwise sends an updated copy of the whole record through updateUserInfo. mUpdListener turns
 * the outcome into a message for AysUpdHandler, which hides the progress dialog and shows a toast.
 * On success it also broadcasts "USER_INFO_CHANGED" and leaves the page.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.wincrm.R;

public class FC_AYS_EditInfoActivity extends BaseWinstatActivity implements View.OnClickListener {

    /**
     * Message codes posted by mUpdListener and dispatched in AysUpdHandler.handleMessage.
     */
    private static final int UPD_SUCC = 0;
    private static final int UPD_FAIL = 1;

    private EditText mNickNameView;
    /**
     * Created only when user info exists. The no-argument Handler constructor binds it to the
     * looper of the thread running onCreate, so handleMessage runs there.
     */
    private AysUpdHandler mHandler;

    private IWinUserManager mUserMng;
    private IWinUserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ays_editinfo_layout);

        mNickNameView = (EditText)findViewById(R.id.ays_editinfo_nickname_v);
        findViewById(R.id.ays_editinfo_ok_v).setOnClickListener(this);

        initTitleBar();
        // Must follow the findViewById for mNickNameView, because initDatas writes the current
        // nickname into that field.
        initDatas();

        setPageInfo("FC_CHANGE_NICK_NAME", null, null, getString(R.string.modify_nickname));
    }

    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.modify_nickname));
        titleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_AYS_EditInfoActivity.this);
            }
        });
    }
    
    private void initDatas(){
        mUserMng = WinUserManagerHelper.getUserManager(this);
        mUserInfo = mUserMng.getUserInfo();
        // With no signed-in user this jumps to login and leaves mHandler unset.
        if(mUserInfo == null){
            NaviEngine.doJumpToLogin(this, -1);
        }else{
            mHandler = new AysUpdHandler(this);
            // A missing "nickName" value shows as an empty field.
            mNickNameView.setText(mUserInfo.getString("nickName") == null ? "" : mUserInfo.getString("nickName"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ays_editinfo_ok_v:
                doPost();
                break;

            default:
                break;
        }
    }

    private void doPost() {
        // Trimming turns "  Ann " into "Ann", and whitespace-only input counts as empty.
        String nickName = mNickNameView.getEditableText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            WinToast.show(this, R.string.member_hint_nickname);
        }else if(nickName.equals(mUserInfo.getString("nickName"))){
            NaviEngine.doJumpBack(this);
            
        }else{
            // The new name goes into a copy, so a failed update leaves mUserInfo as it was.
            IWinUserInfo userInfo = WinUserManagerHelper.newUserInfoByJson(this, mUserInfo.toJSON().toString());
            userInfo.put("nickName", nickName);

            // Shown before the request and hidden in handleMessage on both outcomes.
            showProgressDialog(R.string.member_info_update_wait);
            // The full record's JSON is sent, not only the nickname field.
            mUserMng.updateUserInfo(userInfo.toJSON(), null, null, mUpdListener);
        }
    }

    private IRequestListener mUpdListener = new IRequestListener() {
        
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // Only mError 0 counts as success. Any other value shows the failure toast and keeps
            // the page open, so the user can try again.
            if(0 == response.mError){
                // Posting through mHandler moves the UI work onto the handler's thread, whichever
                // thread delivers this callback.
                mHandler.sendEmptyMessage(UPD_SUCC);
            }else{
                mHandler.sendEmptyMessage(UPD_FAIL);
            }
        }
    };
    
    static class AysUpdHandler extends Handler{
        
        /**
         * The weak reference keeps a queued message from holding the activity. Once the activity
         * is collected, the message is dropped with no toast.
         */
        WeakReference<FC_AYS_EditInfoActivity> mAct;

        public AysUpdHandler(FC_AYS_EditInfoActivity activity) {
            mAct = new WeakReference<FC_AYS_EditInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_AYS_EditInfoActivity act = mAct.get();
            if(act != null){
                act.hideProgressDialog();
                
                switch (msg.what) {
                    case UPD_SUCC:
                        WinToast.show(act, R.string.modify_userinfo_success);
                        // Uses the same action that the login screen sends, so receivers of
                        // "USER_INFO_CHANGED" refresh after either change.
                        LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("USER_INFO_CHANGED"));
                        NaviEngine.doJumpBack(act);
                        break;

                    case UPD_FAIL:
                        WinToast.show(act, R.string.modify_userinfo_fail);
                        break;

                    default:
                        break;
                }
            }
        }
        
    }

}
