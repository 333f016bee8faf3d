/*
 * Handles action type 105 with priority 50. It reads a stored phone number and login type from the
 * "user_information" preferences and calls login105 with the phone as both account and password.
 * When the response carries content, it broadcasts that content with the phone to receivers in
 * this app under the "downloadUserInfoFinish" action.
 */
package net.zenvotro.wincrm.frame.action;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.wincrm.WinCRMApp;

public class GAction105Process extends ActionProcess {

	public final static String ACTION="downloadUserInfoFinish";
	public final static String PHONE="phone";
	public final static String USERINFO="userinfo_json";
	private Context context;
	private IWinUserManager mUserMgr;
	private VerifyUserLisener verifyUserLisener;
	private SharedPreferences preferences;

	
	/**
	 * All resources come from the application context, so the handler holds no Activity.
	 */
	public GAction105Process(){
		this.context=WinCRMApp.getApplication();
		mUserMgr = WinUserManagerHelper.getUserManager(WinCRMApp.getApplication());
		verifyUserLisener = new VerifyUserLisener();
		preferences=context.getSharedPreferences("user_information", Context.MODE_PRIVATE);
	}
	
	@Override
	public int getPriority() {
        return 50;
	}

	@Override
	public int getType() {
        return 105;
	}

	@Override
	public boolean processAction(int type, ActionItemModel action, Object parameter) {
        long mCurTimestamp = System.currentTimeMillis();
        // An empty stored phone skips the request entirely, but the action is still reported as
        // handled.
        String phone = preferences.getString("audia_user", "");
        int user_type=preferences.getInt("audia_login_type",0);

        if (!TextUtils.isEmpty(phone)) {
            //使用手机号作为密码去验证登录
            //这里调用105登录目的：获取用户信息并广播出去
            mUserMgr.login105(phone, phone, mCurTimestamp,user_type,verifyUserLisener);
        }
		// true is returned whether or not a request was sent, and before any response arrives.
		return true;
	}
	
	private class VerifyUserLisener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // A broadcast is sent only for a non-empty response body. The phone extra is read from
            // preferences again at callback time, so it reflects any change made after the
            // request.
            if (!TextUtils.isEmpty(response.mContent)) {
                Intent intent=new Intent();
                intent.setAction(ACTION);
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(WinCRMApp.getApplication().getPackageName());
                intent.putExtra(PHONE,preferences.getString("audia_user",""));
                intent.putExtra(USERINFO,response.mContent);
                WinCRMApp.getApplication().sendBroadcast(intent);
            }
        }
	}
	
}
