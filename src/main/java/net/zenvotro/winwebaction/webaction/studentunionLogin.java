/*
 * Web action that only Cordova can reach. The cordova entry passes its arguments and callback to
 * studentunionLogin and reports the call as handled. The jsbridge entry returns false, so JS
 * bridge calls are not handled here.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.BroadcastReceiver;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;

public class studentunionLogin extends BaseWebAction {
	private static final int REQUEST_RELOAD_CODE = 2;

	private static final String TAG = studentunionLogin.class.getSimpleName();

	BroadcastReceiver mReceiver;

	public studentunionLogin() {
		super();
    }

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        studentunionLogin(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void studentunionLogin(JSONArray args, CordovaCallback callbackContext) {
	}
}
