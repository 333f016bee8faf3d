/*
 * Casts a vote from a Cordova call and answers the page with the vote details and the server's
 * error code. A user who is not logged in is sent to the login screen and gets no reply. Otherwise
 * the arguments are kept in margs and wrapped under "vote", then turned into a VoteItem with a
 * count of one and sent with WinProtocol436 on a new thread. onResult() then builds the reply from
 * margs and the error code. Only the Cordova path is handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.p4xx.WinProtocol436;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login_FragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class voteAction extends BaseWebAction {


    private static final String TAG = voteAction.class.getSimpleName();

    private String mContentId;

    private WinProtocol436 mWinProtocal436;
    private String mVote = "vote";

    /**
     * Keys of the reply object built in onResult().
     */
    private String mType = "type";
    private String mName = "name";
    private String mNum = "num";
    private String mErrorCode = "errorCode";

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        voteAction(args);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }

    private void voteAction(JSONArray args) throws JSONException {

        if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
            Intent intent = new Intent(mActivity, FC_2132_Login_FragmentActivity.class);
            mActivity.startActivity(intent);
        } else {
            showProgressDialog();
            JSONObject json = new JSONObject();
            json.put("vote", args);
            // Saved for onResult(), which echoes the first three arguments back; the next call
            // reads type and name from the wrapped object.
            margs = args;
            voteAction(json);
        }
    }

    /**
     * Holds the arguments of the most recent vote call.
     */
    JSONArray margs;

    public void onResult(int code) {
        hideProgressDialog();
        JSONObject jsonback = new JSONObject();
        try {
            // Needs three arguments. For example, ["like","item",5] gives type "like", name
            // "item", num "5" plus the error code. A missing entry throws and is logged, and the
            // reply then goes out with only the fields set before it.
            jsonback.put(mType, margs.get(0).toString());
            jsonback.put(mName, margs.get(1).toString());
            jsonback.put(mNum, margs.get(2).toString());
            jsonback.put(mErrorCode, code);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        mCordovaCallback.success(jsonback);
    }

    public void voteAction(JSONObject action) throws JSONException {
        VoteItem vote = new VoteItem();
        JSONArray a = action.getJSONArray("vote");
        vote.setType(a.getString(0));
        vote.setName(a.getString(1));
        // The count sent is always 1, whatever the third argument holds; that argument only
        // appears in the reply.
        vote.setNum(1);
        sendVoteAction(vote.getJson());
    }

    public void sendVoteAction(final JSONArray vote) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The content id is read from TempData under "contentid" on the worker thread, at
                // send time.
                mContentId = TempData.getString("contentid");
                String customId = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
                mWinProtocal436 = new WinProtocol436(mActivity, mContentId, null, customId, vote);
                // This is a blocking request, hence the separate thread, and onResult() therefore
                // runs on this worker thread.
                Response rsp = mWinProtocal436.sendSyncRequest();
                onResult(rsp.mError);
            }
        }).start();
    }
}
