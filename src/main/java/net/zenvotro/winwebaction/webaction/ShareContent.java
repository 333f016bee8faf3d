/*
 * Starts a share from a web page and reports a successful share back through Cordova. shareContent
 * stores the second argument in TempData and registers mReceiver with the local broadcast manager
 * for the success, failure and cancel actions. It then starts the share, using the first argument
 * as the content. When a matching broadcast arrives, the receiver sends {"isshared":"true"} for
 * success only and then unregisters itself. The jsbridge path returns false and is not handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 触发选择内容并分享
 * 
 */
public class ShareContent extends BaseWebAction {
    private static final String TAG = ShareContent.class.getSimpleName();

    // 广播接收者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored entirely, and the receiver stays registered for the next
            // broadcast.
            if (intent != null) {
                // 分享成功的回调
                if (TextUtils.equals("SHARE_SUCCESS", intent.getAction())) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("isshared", "true");
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    // Failure and cancel send nothing to the page; only the success action
                    // produces a callback.
                    mCordovaCallback.success(json);
                }
                // The receiver unregisters itself after the share's first outcome (success,
                // failure or cancel), so each share reports success to the page at most once.
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
            }
        }
    };

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        // Returns true even when args has fewer than two entries and no share is started.
        shareContent(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    /**
     * 分享
     * 
     * @param args
     * @throws JSONException
     */
    private void shareContent(JSONArray args) throws JSONException {
        if (args != null && args.length() > 1) {
            String shareContent = args.get(0).toString();
            // 给本地临时文件存储对应一个成功回调标识
            String couponId = args.get(1).toString();
            TempData.put("mmbr.file.md5", couponId);
            // 注册广播接收者
            IntentFilter ifr = new IntentFilter("SHARE_SUCCESS");
            // The filter covers all three outcomes, so the receiver unregisters itself however the
            // share ends, not only on success.
            ifr.addAction("SHARE_FAILED");
            ifr.addAction("FINISH_SHARE_ACTIVITY_BY_CANCEL");
            // The receiver is registered before the share starts so an outcome broadcast sent while
            // sharing is never missed.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, ifr);
            WinShareSDKHelper.startShare(mActivity, shareContent);
        }
    }
}
