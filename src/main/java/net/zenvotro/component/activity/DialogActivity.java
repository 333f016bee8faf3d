/*
 * Shows an error message in a dialog window that cannot be dismissed casually, and chooses what
 * its single button does from the error it was opened with. The message comes from one intent
 * extra and a network error code from another. Both are read once in onCreate and captured by the
 * click listener. Depending on those values, the button either returns result 1002 through
 * NaviEngine.doJumpBack, simply closes the dialog, or logs the user out and runs the app-wide
 * cleanup.
 */
package net.zenvotro.component.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.zenvotro.component.Const;
import net.zenvotro.component.R;
import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.common.MallLocalizeUtil;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.stat.WinStatBaseActivityManager;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;

public class DialogActivity extends Activity {
	private TextView mTvShowContent;
	private TextView mBtShowContent;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Outside taps must not dismiss the dialog; together with onKeyDown, this leaves the
		// button as the only exit.
		setFinishOnTouchOutside(false);
		// Either value may be null, and then the layout's default text stays and a click falls
		// through to the logout branch unless the network code is "register".
		final String sError=getIntent().getExtras().getString(WinCRMConstant.WINCRM_CHECK_ERROR_CODE);
		final String sNetWorkError=getIntent().getExtras().getString(Const.WINCRM_NETWORK_ERROR_CODE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window width is three quarters of the screen width, truncated; for example, 1080
		// pixels gives 810.
		int		widthpix = (int)(UtilsScreen.getScreenWidth(getApplicationContext()) * 0.75);
		lp.width = widthpix;
		getWindow().setAttributes(lp);
		mTvShowContent=(TextView)findViewById(R.id.check_dlg_cmmn_alert_msg);
		mBtShowContent=(TextView)findViewById(R.id.win_dialog_right_btn);
		if(!TextUtils.isEmpty(sError)){
			mTvShowContent.setText(sError);
		}
		mBtShowContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch is chosen by comparing the shown message with localized string
				// resources, so the texts must match those resources exactly; the
				// smrepeat_register and illegal_register_phone messages hand result 1002 back.
				if(getResources().getString(R.string.smrepeat_register).equals(sError) || (getResources().getString(R.string.illegal_register_phone).equals(sError))){
					setResult(1002);
					NaviEngine.doJumpBack(DialogActivity.this);
				}else if("register".equals(sNetWorkError)){
					setResult(1002);
					NaviEngine.doJumpBack(DialogActivity.this);
				}else if(getResources().getString(R.string.sm_network_error).equals(sError)){
					finish();
				}
				//退出登录
				else{
					// Reached for any other message, including a missing one, so an unrecognized
					// error ends in logout; the dialog finishes before the session and cached
					// state are cleared.
					finish();
					WinUserManagerHelper.getUserManager(DialogActivity.this).logout(DialogActivity.this);
					// 清空启动页广告缓存
					UtilsSharedPreference.setStringValue(DialogActivity.this, "startpage_ad", "");
					// 清理购物车图标
					MallLocalizeUtil.setShopCartCount(0);
					WinStatBaseActivityManager.exitAPP();
					// 通知首页注销账号
					LocalBroadcastManager.getInstance(DialogActivity.this).sendBroadcast(new Intent("MSG_LOGOUT"));
				}

			}
		});
}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)   
    {
		// Returning true consumes the back key, so the dialog cannot close without the button's
		// action; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
