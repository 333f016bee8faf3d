/*
 * Cordova plugin with the same one-second guard per action name as ActionPlugin, but with its own
 * static map shared by all instances of this class; it logs only when args is non-null.
 */
package net.zenvotro.wincrm.wincordova;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.zenvotro.winbase.winlog.WinLog;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * Content内容 
 */
public class ContentPlugin extends WinBasePlugin {
	
	private static final String TAG = ContentPlugin.class.getSimpleName();
	
	/* 
	 * 防止重复点击 
	 */
	private static Map<String, Long> mActions = new HashMap<String, Long>();
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (args != null) {
			WinLog.t("execute action=" + action + ",args=" + args.toString());
		}

		/* 
		 * 防止重复点击 
		 */
		long now = System.currentTimeMillis();
		if (mActions.containsKey(action)) {
			long pre = mActions.get(action);
			if (Math.abs(now - pre) < 1000) {
				return false;
			}
		}
		// The time is stored only for calls that pass, so rapid repeats cannot push the window
		// forward; Math.abs also rejects a call when the clock has moved back by less than a
		// second.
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
