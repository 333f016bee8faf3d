/*
 * Listens for broadcasts from the map SDK and compares the action with the strings in
 * BaiduMapHelper. A permission-check error is logged, a network error shows a toast, and any other
 * action, including permission check ok, is only logged.
 */
package net.zenvotro.component.libadapter.baidulocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
 */
public class SDKReceiver extends BroadcastReceiver {
	
    private static final String TAG = SDKReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
	
		WinLog.t("action: " + action);
		
		// The comparison is an exact string match, so the action has to equal the BaiduMapHelper
		// constant character for character.
		if (action.equals(BaiduMapHelper.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
			
			WinLog.t(TAG, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			
		} else if (action.equals(BaiduMapHelper.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)) {
			
			WinToast.show(context, "网络出错");
		}
	}

}
