/*
 * Asks the server, under protocol 160, for a user's unread notification count on a page, and
 * caches each successful reply. onRequestArgs sends "usr" and "curpage". onJsonResult parses the
 * reply into the shared result and stores the raw JSON, and getLocalCache reads it back into a new
 * M160Result.
 */
package net.zenvotro.component.protocol.p1xx;

import android.text.TextUtils;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M160Result;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 获取通知栏新信息通知条数 返回值是未读的
 */
public class WinProtocol160 extends Protocol {

    public M160Result result = new M160Result();

    private String coustomerId;
    private String page ;
    private String mCacheDbName;
    private String userId;

    /**
     * The user id is the customer id, so setLocalCache writes to the table "win160_" + uid.
     */
    public WinProtocol160(int page, String uid, String cachedbname) {
        super(160, false);
        // Stored as text, so page 1 becomes "1", and getLocalCache must be given that same text to
        // find the entry.
        this.page = page+"";
        mCacheDbName = cachedbname;
        this.userId = uid;
        this.coustomerId = uid;
    }
    public M160Result getResult() {
        return result;
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {
        json.put("usr", userId);
        if (!TextUtils.isEmpty(page)) {
            json.put("curpage", page);
        }
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Reset so that a reused instance does not keep success from a previous reply.
        this.result.success = false;

        if (errCode == 0) {
            try {
                Json.from(json, result);
                result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
            // Written whenever errCode is 0, even if parsing failed above.
            setLocalCache(json);// 加入缓存数据
        }
    }

    private void setLocalCache(String jsonText) {
        SerialMap map = new SerialMap(WinBase.getApplication(), mCacheDbName, "win160_"+coustomerId);
        // Unlike WinProtocol157, the key is just the page, since the table name already carries
        // the user.
        map.put(page, jsonText);
        map.close();
    }

    public M160Result getLocalCache(String page, String coustomerId) {
        SerialMap map = new SerialMap(WinBase.getApplication(), mCacheDbName, "win160_"+coustomerId);
        String jsonResult = map.get(page, null);
        M160Result result;
        try {
            result = new M160Result();
            result.fromJson(jsonResult);
            result.success = true;
        } catch (Exception e) {
            WinLog.e(e);
            // null means nothing usable was cached, and finally still closes the map.
            return null;
        }
        finally{
            map.close();
        }
        return result;
    }
}
