package net.zenvotro.component.pushmessagemanager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p3xx.WinProtocol370;
import net.zenvotro.component.pushmessagemanager.db.PushMsgDBOperation;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

/** Class for trace click status of push message <br>
 */
public class PushMsgClickTraceManager {

    /**
     * Per-category red-dot flags keyed by tree code; true means the category has a message not yet
     * seen through its button.
     */
    private static Map<String, Boolean> map = new HashMap<String, Boolean>();
    private static boolean mHasUnviewedMsg = false;
    private static PushMsgDBOperation mMsgDB = PushMsgDBOperation.getInstance();
    static {
        // Seeded once at class load from the database, so it reflects the user logged in at that
        // moment.
        mHasUnviewedMsg = mMsgDB.hasUnviewedMsg();
    }

    public static synchronized boolean hasUnviewedMsg() {
        return mHasUnviewedMsg;
    }

    /**  A new Push message comes, set the status for each category <br>
     */
    public static synchronized void newMsgComming() {
        WinLog.t();
        // The global flag is set before the per-category flags so categories added later through
        // addtreeCode also start marked.
        mHasUnviewedMsg = true;
        for (String key : map.keySet()) {
            WinLog.t();
            // Overwriting values of existing keys while iterating keySet is allowed; no keys are
            // added or removed.
            map.put(key, true);
        }
        
        Intent intent = new Intent("NEW_MSG_COMMING");
        LocalBroadcastManager.getInstance(WinBase.getApplication()).sendBroadcast(intent);
    }

    /**  Message list activity opened, clear the status for each category<br>
     */
    public static synchronized void msgListActivityOpened() {
        mHasUnviewedMsg = false;
        for (String key : map.keySet()) {
            map.put(key, false);
        }
        // Persists the cleared state only for rows of the current customer still at viewed 0.
        mMsgDB.updateAllMsgViewed();
        
        Intent intent = new Intent("MSG_ACTIVITY_OPENED");
        LocalBroadcastManager.getInstance(WinBase.getApplication()).sendBroadcast(intent);
    }

    /**  Click the button for the category, set the category for the reading state <br>
     * @param treecode category code
     */
    public static synchronized void treeCodeClicked(String treecode) {
        map.put(treecode, false);
    }

    /**  Whether to show the red dot<br>
     * @param treecode treecode
     * @return true show，false none
     */
    public static synchronized boolean isShowRedDot(String treecode) {
        // Auto-unboxing throws NullPointerException for a tree code never passed to addtreeCode or
        // treeCodeClicked.
        return map.get(treecode);
    }

    /**  Add a category button<br>
     * @param treecode  category code
     */
    public static synchronized void addtreeCode(String treecode) {
        if (!map.containsKey(treecode)) {
            // A new category inherits the current global flag; an existing entry is left as is, so
            // duplicate adds do not reset it.
            map.put(treecode, mHasUnviewedMsg);
        }
    }

    /**  Action 370: fetches the signed-in member's latest push messages (protocol 370) and keeps
     * them; new ones set the status for each category<br>
     * @return true once the request is sent, false with nobody signed in
     */
    public static Boolean get370() {
        IWinUserInfo usr = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo();
        if (usr == null) {
            return false;
        }
        final WinProtocol370 protocol = new WinProtocol370(WinBase.getApplication(), "", null, 1, 1,
                usr.getString("mobile"));
        protocol.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    int kept = mMsgDB.getPushMsgs().size();
                    if (mMsgDB.savePushMsgs(protocol.getResult().getItems()).size() > kept) {
                        newMsgComming();
                    }
                }
            }
        });
        protocol.sendRequest(true);
        return true;
    }

}
