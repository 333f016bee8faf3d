/*
 * Sends a customer ID and a password for protocol 112 and keeps the last successful reply both in
 * memory and in a local key-value table. onRequestArgs fills the request object and onJsonResult
 * handles the reply. When the error code is 0, the JSON is parsed into result and the raw string
 * is stored in table "win112" under the customer ID. getLocalCache reads that string back without
 * making a request. It uses the database name held in a static field, so a WinProtocol112 must
 * have been constructed first.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M112Result;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议 #112 订单配送详情
 * 
 */
public class WinProtocol112 extends Protocol {
    public static final String TABNAME = "win112";

    ///「密码」字段名称
    public static final String PWD = "pwd";

    ///「用户ID」字段名称
    public static final String CUSTOMERID = "customerId";
    
    private String mPassword;

    private String mCustomId;

    /**
     * Static, so every instance and getLocalCache share the name given by the most recently
     * constructed instance.
     */
    private static String mCacheDbName;
    
    /**
     * Filled in place by onJsonResult; it stays an empty new M112Result until a reply with error
     * code 0 arrives.
     */
    public M112Result result = new M112Result();
    
    public WinProtocol112(
            Context context, 
            String customid, 
            String password, 
            String cacheDbName) {
        
        super(112, false);

        PROTOCOL_ID = 112;

        mPassword = password;

        mCustomId = customid;
        
        mCacheDbName = cacheDbName;
    }

    /**
     * Opens the table on each call and closes it in finally. If parsing throws, the exception is
     * logged and null is returned.
     */
    public static M112Result getLocalCache(String customId) {
        SerialMap tabFile = new SerialMap(
                WinBase.getApplication(), 
                mCacheDbName, 
                TABNAME);
        
        M112Result result = null;
        // Null is the default returned when the customer ID has no entry.
        String pojoJson = tabFile.get(customId, null);
        try {
            result = Json.from(pojoJson, M112Result.class);
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            tabFile.close();
        }
        return result;
    }
    
    @Override
    protected void onRequestArgs(JSONObject obj) throws Exception {
        obj.put(PWD, mPassword);
        obj.put(CUSTOMERID, mCustomId);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Only error code 0 updates result and the cache; any other code leaves both unchanged.
        if (errCode == 0) {
            try {
                Json.from(json, result); 
            } catch (Exception ex) {
                WinLog.e(ex);
            }
            
            // Runs even if parsing above threw, so the cache can hold a string that result could
            // not be filled from.
            setLocalCache(json);
        }
    }

    public M112Result getResult() {
        return result;
    }
    
    /**
     * Opens and closes its own table handle and overwrites any earlier entry for the same key.
     */
    private void setLocalCache(String jsonArgs) {
        SerialMap tabFile = new SerialMap(
                WinBase.getApplication(),
                mCacheDbName,
                TABNAME);

        // Keyed by this instance's mCustomId; getLocalCache must be given the same ID to read the
        // entry back.
        tabFile.put(mCustomId, jsonArgs);

        tabFile.close();
    }
}
