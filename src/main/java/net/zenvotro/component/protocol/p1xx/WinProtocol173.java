/*
 * Sends a password change under protocol 173 with the user name and the old and new passwords.
 * Once onJsonResult runs, the outcome is recorded in the public success and msg fields.
 */
package net.zenvotro.component.protocol.p1xx;

import net.zenvotro.component.protocol.Protocol;

import org.json.JSONObject;

/**
 * 功能： 修改用户密码信息 <br>
 * <br>
 */
public class WinProtocol173 extends Protocol {

    /**
     * {"err_code":0, "err_msg":""}
     */
    public boolean success = false;
    public String msg = "";

    private String username;
    private String oldPwd;
    private String newPwd;

    public WinProtocol173(String username, String oldPwd, String newPwd) {
        super(173, false);
        this.username = username;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {
        json.put("user", this.username);
        json.put("pwd", this.oldPwd);
        json.put("npwd", this.newPwd);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Only a zero error code counts as success, and msg takes the server's message either way.
        this.success = errCode == 0;
        this.msg = errMsg;
    }
}
