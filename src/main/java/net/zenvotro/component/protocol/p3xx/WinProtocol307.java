/*
 * Sends the device IMEI, building information and a POI value as one JSON request; the reply is
 * not read, since onResult does nothing.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol307 extends WinProtocolBase {
    
    private static final String IMEI = "imei";
    private String mImei;
    
    private static final String BUILDINGINFO = "buildinginfo";
    private String mBuildinginfo;
    
    private static final String POI = "poi";
    private String mPoi;
    
    public WinProtocol307(Context context, String imei, String buildinginfo, String poi) {
        super(context);
        PROTOCOL_ID = 307;
        mImei = imei;
        mBuildinginfo = buildinginfo;
        mPoi = poi;
    }
    

    @Override
    public int getProtocalType() {
        return 1;
    }
    
    /**
     * The three values go under fixed keys. A null value leaves its key out, because org.json put
     * removes the mapping for null. Any exception is logged, so a partial object is still
     * returned.
     */
    public String getRequestInfo(){
        JSONObject js = new JSONObject();
        try {
            js.put(IMEI, mImei);
            js.put(BUILDINGINFO, mBuildinginfo);
            js.put(POI, mPoi);
        } catch (Exception e){
            WinLog.e(e);
        }
        return js.toString();
    }
    

    public void onResult(int type,Response response,String message){
        
    }

}
