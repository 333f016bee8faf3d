/*
 * Builds the protocol 186 request, which may carry a main category. The category is set in the
 * constructor or through setMainCategory before the body is built, and the reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol186 extends WinProtocolBase {
    private static final String MAINCATEGORY = "mainCategory";
    private String mMainCategory;

    public WinProtocol186(Context context) {
        super(context);
        PROTOCOL_ID = 186;
    }
    
    public WinProtocol186(Context context, String minCategory) {
        this(context);
        mMainCategory = minCategory;
    }

    public void setMainCategory(String minCategory) {
        mMainCategory = minCategory;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // Null and empty categories are both left out, so the body is then "{}". A single
            // space counts as a value and is sent.
            if(!TextUtils.isEmpty(mMainCategory)){
                obj.put(MAINCATEGORY, mMainCategory);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
