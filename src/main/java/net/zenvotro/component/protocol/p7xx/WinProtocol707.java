/*
 * Sends a query type, an id and an area number as the JSON body of protocol 707, with empty ids
 * defaulting to "0".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类功能说明 获取站点对应配置项
 *
 */
public class WinProtocol707 extends WinProtocolBase {
    /**
     * Named values for ptype. The constructor does not check ptype against them, so any int is
     * sent as its string; for example, 1 becomes "1".
     */
    public static final int TYPE_INDEX = 0; // 按序号查询
    public static final int TYPE_GUID = 1; // 按guid查询
    
    private String mPid;
    private String mAreaSysNo;
    private int mPtype;
    public WinProtocol707(Context context, int ptype, String pid, String areaSysNo) {
        super(context);
        PROTOCOL_ID = 707;
        mPtype = ptype;
        mPid = pid;
        // A null or empty pid or areaSysNo is replaced with "0" here, so getRequestInfo never
        // sends an empty or missing value for them.
        if(TextUtils.isEmpty(mPid)) {
            mPid = "0";
        }
        
        mAreaSysNo = areaSysNo;
        if (TextUtils.isEmpty(mAreaSysNo)) {
        	mAreaSysNo = "0";
        }
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
    }
    
    @Override
    public String getRequestInfo() {
            JSONObject json = new JSONObject();
            try {
                json.put("pType", Integer.toString(mPtype));
                json.put("pID", mPid);
                json.put("areaSysNo", mAreaSysNo);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            
            return json.toString();
    }
    
    @Override
    public int getProtocalType() {
        return 1;
    }
}
