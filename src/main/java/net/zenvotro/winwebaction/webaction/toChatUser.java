/*
 * Opens a chat screen with another user from a Cordova call. The first argument is the chat id and
 * the next three are nickname, custom id and user name, read in that fixed order and passed to the
 * helper that starts the chat activity. Only the Cordova path is handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.text.TextUtils;

import net.zenvotro.component.libadapter.hxhelper.ZenvotroHXReflectHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;

public class toChatUser extends BaseWebAction {

    private static final String TAG = toChatUser.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        toChatUser(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void toChatUser(JSONArray args) {
        // With no arguments the call ends silently and no callback is answered.
        if (args == null || args.length() < 1) {
            return;
        }
        String hxID = args.optString(0);
        // optString gives an empty string for a missing or null entry, so this check also covers
        // an absent id; the user then sees a toast instead of a chat.
        if (TextUtils.isEmpty(hxID)){
        	WinToast.show(mActivity, mActivity.getString(R.string.not_open_chat_function));
        	return;
        }
        // Missing later entries become empty strings, so a call with only the id still opens the
        // chat.
        String userNick = args.optString(1);
        String userCustomId = args.optString(2);
        String userName = args.optString(3);
        ZenvotroHXReflectHelper.jumpChatActivity(hxID, userNick, userCustomId, userName, mActivity);
    }
}
