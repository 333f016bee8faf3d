/*
 * Opens a chat screen for a contact card sent from a web page through jsbridge. The first entry of
 * getInterfaceInfo is a JSON object holding the chat ID, nickname and store name. These are passed
 * to the chat helper, or a toast is shown when the chat ID is absent. A progress dialog stays up
 * while this runs. The Cordova path is not handled.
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
import org.json.JSONObject;

/**
 * 触发聊天界面
 * 
 */
public class chatAction extends BaseWebAction {
    private static final String TAG = chatAction.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        showProgressDialog();
        JSONObject joMain = new JSONObject(data);
        JSONArray args = joMain.getJSONArray("getInterfaceInfo");
        if (args != null && args.length() >= 1) {
            // 获取名片信息
            JSONObject jto = args.getJSONObject(0);
            // 环信 id
            String hxID = jto.optString("imuser");
            // optString returns "" for a missing key, so an absent "imuser" and an empty one both
            // show the toast instead of opening chat.
            if (TextUtils.isEmpty(hxID)) {
                WinToast.show(mActivity, mActivity.getString(R.string.not_open_chat_function));
                // The progress dialog is hidden before this early return, just as it is after the
                // chat jump below.
                hideProgressDialog();
                return true;
            }
            // 店铺昵称
            String userNick = jto.optString("nickName");
            // The custom ID is always passed as null.
            String userCustomId = null;
            // 店铺名称
            String userName = jto.optString("storename");
            // 环信外部跳转 方法调用
            ZenvotroHXReflectHelper.jumpChatActivity(hxID, userNick, userCustomId, userName, mActivity);
            hideProgressDialog();
        }
        return true;
    }
}
