/*
 * Cordova plugin that passes each call on to the inherited executeAction, but rejects a repeat of
 * the same action name that arrives within one second.
 */
package net.zenvotro.wincrm.wincordova;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.zenvotro.winbase.winlog.WinLog;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class ActionPlugin extends WinBasePlugin {
	
	private static final String TAG = ActionPlugin.class.getSimpleName();
	
	/* 
	 * 防止重复点击 
	 */
	private static Map<String, Long> mActions = new HashMap<String, Long>();
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		WinLog.t("execute action=" + action + ",args=" + args.toString());

		/* 
		 * 防止重复点击 
		 */
		long now = System.currentTimeMillis();
		if (mActions.containsKey(action)) {
			long pre = mActions.get(action);
			// Example: a call at 5000 ms after one at 4400 ms differs by 600, so it returns false
			// and keeps the stored 4400; a call at 5400 or later passes and stores its own time.
			if (Math.abs(now - pre) < 1000) {
				return false;
			}
		}
		mActions.put(action, now);
	
		// the action counts as handled whatever executeAction returns
		super.executeAction(this, action, args, callbackContext);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (!super.executeOnActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
