/*
 * Requests tag data for protocol 476 using a customer id, a station id and a sign type id. Unlike
 * the other requests here it reports protocol type 1, and its key names are public constants.
 * onResult only logs. For errors 0, 47601 and 47602 it looks up the message text in
 * ErrorInfoConstants and writes it with WinLog.t; any other code is dropped without a trace.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 获取标签数据信息
 */
public class WinProtocol476 extends WinProtocolBase {

    /**
     * 用户id 
     */
    public static final String CUSTID = "custid";
    
    /**
     * 标签id
     */
    public static final String STATIONID = "stationId";
    
    /**
     * 标签类型
     */
    public static final String SIGNTYPEID = "signTypeId";
    
    /**
     * 用户id
     */
    private String mCustid;
    /**
     * 标签id
     */
    private String mStationId;
    
    /**
     * 标签类型
     */
    private String mSignTypeId;
    
    public WinProtocol476(Context context,String custid, String stationId, String signTypeId) {
        super(context);

        // Setting PROTOCOL_ID before the fields is harmless, since neither step reads the other.
        PROTOCOL_ID = 476;
        
        this.mCustid = custid;
        this.mStationId = stationId;
        this.mSignTypeId = signTypeId;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
        // 记录返回结果对应的提示信息
        switch (response.mError) {
         
            // All three logged cases share the same body, so logging another code means adding
            // another case with the same call.
            case 0:
                WinLog.t(TAG, ErrorInfoConstants.getErrMsg(response.mError));
                break;
                
            case 47601:
                WinLog.t(TAG, ErrorInfoConstants.getErrMsg(response.mError));
                break;
                
            case 47602:
                WinLog.t(TAG, ErrorInfoConstants.getErrMsg(response.mError));
                break;
                
            default:
                break;
        }
    }

    @Override
    public String getRequestInfo() {

        JSONObject obj = new JSONObject();
        
        try {
            obj.put(CUSTID, this.mCustid);
            obj.put(STATIONID, this.mStationId);
            obj.put(SIGNTYPEID, this.mSignTypeId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        
        return obj.toString();
    }
    
    @Override
    public int getProtocalType() {
        // The only request in this set that returns 1 instead of 0.
        return 1;
    }
}
