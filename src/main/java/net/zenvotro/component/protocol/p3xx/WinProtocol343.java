/*
 * Sends request 343 with a user and a task id and turns the JSON reply into an M343Result.
 * onRequestArgs writes the two constructor values into the outgoing object. onJsonResult fills the
 * same result instance that getResult hands out, so callers should read it only after the reply
 * has been handled.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M343Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol343 extends Protocol {

    private M343Result result = new M343Result();
    
    private String user;
    private String taskid;

    public WinProtocol343(String user, String  taskid) {
        super(343, false);
        this.user = user;
        this.taskid = taskid;
    }
    
    public M343Result getResult() {
        return this.result;
    }

    @Override
    protected void onRequestArgs(JSONObject jo) throws Exception {
        jo.put("user", this.user);
        jo.put("taskid", this.taskid);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Cleared first, so a non-zero error code and a parse that throws both leave success
        // false.
        this.result.success = false;
        if (errCode == 0) {
            try {
                Json.from(json, this.result);
                this.result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

}
