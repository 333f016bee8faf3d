/*
 * Requests one page of messages for a user under protocol 157 and caches the raw reply.
 * onRequestArgs builds the request. onJsonResult parses a successful reply into the shared result
 * object and stores the JSON text in a SerialMap table named win157. getLocalCache reads that text
 * back into a fresh M157Result.
 */
package net.zenvotro.component.protocol.p1xx;

import android.text.TextUtils;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M157Result;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 获取消息类型的方法
 *
 *
 */
public class WinProtocol157 extends Protocol {

    public static final String TABNAME = "win157";
    public M157Result result = new M157Result();

    private String userId;
    private String page;
    private String type;//0：获取所有消息，1：获取系统公告类，2：获取营业,氛围等通知类，3：超级会员制度，21：讨论组话题消息。
    private String mCacheDbName;

    public WinProtocol157(int page, int type, String uid, String cachedbname) {
        super(157, false);
        this.page = page+"";
        this.type = type+"";
        this.userId = uid;
        mCacheDbName = cachedbname;
    }
    /**
     * Leaves type null, so onRequestArgs omits "type".
     */
    public WinProtocol157(int page, String uid, String cachedbname) {
        super(157, false);
        this.page = page+"";
        this.userId = uid;
        mCacheDbName = cachedbname;
    }

    public M157Result getResult() {
        return result;
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {
        json.put("usr", userId);
        if (!TextUtils.isEmpty(page)) {
            json.put("curpage", page);
        }
        // TextUtils.isEmpty covers both null and "", so an unset type sends no key.
        if(!TextUtils.isEmpty(type)){
            json.put("type", type);
        }
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Cleared first so that a reused instance never reports success from an earlier reply.
        this.result.success = false;

        if (errCode == 0) {
            try {
                Json.from(json, this.result);
                this.result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
            // Runs for every zero error code, even when parsing above failed, so the cache can
            // hold text the result object could not read.
            setLocalCache(json);// 加入缓存数据
        }
    }

    private void setLocalCache(String jsonText) {
        SerialMap map = new SerialMap(WinBase.getApplication(), mCacheDbName, TABNAME);
        // The key joins page and user: page 2 and user "u9" give "2_u9".
        map.put(page+"_"+userId, jsonText);
        map.close();
    }

    public M157Result getLocalCache(int page, String userId) {
        SerialMap map = new SerialMap(WinBase.getApplication(), mCacheDbName, TABNAME);
        String jsonResult = map.get(page+"_"+userId, null);
        M157Result result;
        try {
            result = new M157Result();
            result.fromJson(jsonResult);
            result.success = true;
        } catch (Exception e) {
            WinLog.e(e);
            // Returning null tells the caller that no usable cached copy exists, and finally still
            // closes the map.
            return null;
        }
        finally{
            map.close();
        }
        return result;
    }

}
