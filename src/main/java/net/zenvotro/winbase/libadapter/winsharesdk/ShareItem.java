/*
 * Adds a share message and a code URL to ShareParam, both read from JSON alongside the base
 * fields.
 */
package net.zenvotro.winbase.libadapter.winsharesdk;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareItem extends ShareParam {

    private String mShareMsg;
    private String mCodeUrl;

    public String getShareMsg() {
        return mShareMsg;
    }

    public void setShareMsg(String msg) {
        mShareMsg = msg;
    }

    public String getCodeUrl() {
        return mCodeUrl;
    }

    public void setCodeUrl(String url) {
        mCodeUrl = url;
    }

    @Override
    public void instance(String json) {
        // The base keys are read first, then the same string is parsed again for codeUrl and
        // shareMsg, so malformed JSON is logged twice; toJson is inherited and does not write
        // these two keys.
        super.instance(json);
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("codeUrl")) {
                mCodeUrl = jo.getString("codeUrl");
            }
            if (jo.has("shareMsg")) {
                mShareMsg = jo.getString("shareMsg");
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

}
