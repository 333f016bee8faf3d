/*
 * Extends Protocol rather than WinProtocolBase, passing 335 and false to its constructor.
 * onRequestArgs fills the outgoing JSON with the user, task id and both coordinates. onJsonResult
 * parses the reply into an M335Result, which callers read back through getResult.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M335Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * us_14_0_search_friend_invite 查找是否存在好友关系，并且返回积分情况及寻宝列表
 *
 */
public class WinProtocol335 extends Protocol {

    private String user;
    private String taskid;
    private String longtitude;
    private String latitude;
    private M335Result result = new M335Result();

    public WinProtocol335(String user,String taskid, String longtitude, String latitude) {
        super(335, false);
        this.user = user;
        this.taskid = taskid;
        this.longtitude = longtitude;
        this.latitude = latitude;
    }

    /**
     * 获取Protocol返回
     */
    public M335Result getResult() {
        return result;
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {
        json.put("user", user);
        json.put("taskid", taskid);
        json.put("longtitude", longtitude);
        json.put("latitude", latitude);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // success is reset to false on every reply. A nonzero errCode or a parse exception leaves
        // it false; it becomes true only after Json.from returns without throwing.
        result.success = false;
        if (errCode == 0) {
            try {
                Json.from(json, result);
                result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }

        }
    }

}
