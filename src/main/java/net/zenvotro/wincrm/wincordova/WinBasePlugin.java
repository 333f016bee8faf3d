/*
 * Forwards JavaScript actions to BaseWebAction objects found by action name, creating one per name
 * through WinWebActionHelper and caching it for later calls. Results go back through a
 * CordovaCallback that hands each success and error form to Cordova's CallbackContext.
 * executeAction and executeOnActivityResult are protected and are not wired to Cordova's execute
 * or onActivityResult here, so a subclass has to call them. When an activity result arrives, the
 * cached actions are asked in turn until one claims it, and on destroy each one hides its progress
 * dialog.
 */
package net.zenvotro.wincrm.wincordova;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.libadapter.winwebaction.WinWebActionHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

public class WinBasePlugin extends CordovaPlugin{

	/**
	 * Host activity, taken from cordova.getActivity() in initialize; executeAction passes it to
	 * every action, so it has to run after initialize.
	 */
	protected Activity mContext;
	/**
	 * One action instance per action name, kept for the plugin's lifetime. A name for which the
	 * helper returns null is not cached, so creation is tried again on every call.
	 */
	private HashMap<String, BaseWebAction> mWebActionMap = new HashMap<String, BaseWebAction>();

	@Override
	public void initialize(final CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		mContext = cordova.getActivity();
		// register this plugin to receive activity results
		cordova.setActivityResultCallback(this);
	}

	/**
	 * The first action whose onActivityResult returns true ends the search. HashMap order is
	 * unspecified, so if two actions accept the same request code, which one receives the result
	 * is not fixed.
	 */
	protected boolean executeOnActivityResult(int requestCode, int resultCode, Intent intent) {
		for (BaseWebAction ba : mWebActionMap.values()) {
			if (ba.onActivityResult(requestCode, resultCode, intent)) {
				return true;
			}
		}
		return false;
	}

	protected boolean executeAction(final CordovaPlugin cordovaPlugin, String action, JSONArray args,
  	      final CallbackContext callbackContext) {

      BaseWebAction ba = mWebActionMap.get(action);

      if (ba == null) {
          ba = WinWebActionHelper.newInstanceWebAction(mContext, action);
          if (ba != null) {
              mWebActionMap.put(action, ba);
          }
      }

      // Returns false when no action exists for the name; otherwise it returns whatever the
      // action's execute returns.
      return ba != null ? ba.execute(mContext, action, args, new CordovaCallback() {

          @Override
          public void success(JSONObject message) {
              callbackContext.success(message);
          }

          @Override
          public void success(String message) {
              callbackContext.success(message);
          }

          @Override
          public void success(JSONArray message) {
              callbackContext.success(message);
          }

          @Override
          public void success(byte[] message) {
              callbackContext.success(message);
          }

          @Override
          public void success(int message) {
              callbackContext.success(message);
          }

          @Override
          public void success() {
              callbackContext.success();
          }

          @Override
          public void error(JSONObject message) {
              callbackContext.error(message);
          }

          @Override
          public void error(String message) {
              callbackContext.error(message);
          }

          @Override
          public void error(int message) {
              callbackContext.error(message);
          }

          // Casts the host activity to CordovaInterface and registers cordovaPlugin, the plugin
          // passed to executeAction, which need not be this object, as the receiver of activity
          // results.
          @Override
          public void registCallback() {
              ((CordovaInterface)mContext).setActivityResultCallback(cordovaPlugin);
          }
}
) : false;
	}

	/**
	 * Hides the progress dialog of every cached action, so none stays on screen after the plugin
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		for (BaseWebAction ba : mWebActionMap.values()) {
			ba.hideProgressDialog();
		}
	}

}
