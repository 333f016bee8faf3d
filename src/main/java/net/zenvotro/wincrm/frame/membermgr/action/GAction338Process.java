/*
 * Handles action type 338 by sending a protocol 338 request built from the current user's id and
 * stored "mobile" value. The action has priority 50, and its result callback does nothing, so the
 * reply is discarded.
 */
package net.zenvotro.wincrm.frame.membermgr.action;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p3xx.WinProtocol338;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.protocol.WinProtocolBase;

public class GAction338Process extends ActionProcess {

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    public int getType() {
        return 338;
    }

    @Override
    public boolean processAction(int type, ActionItemModel action,
            Object parameter) {
        acceptContact();
        // Returns false straight after the request is sent, without waiting for or looking at the
        // reply.
        return false;
    }

    private void acceptContact() {
        // The id and "mobile" value come from the application-wide user manager's current user
        // info.
        IWinUserInfo ui = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo();
        WinProtocol338 win = new WinProtocol338(ui.getId(), ui.getString("mobile"));
        win.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {

            }
        });
        win.sendRequest(true);
    }
}
