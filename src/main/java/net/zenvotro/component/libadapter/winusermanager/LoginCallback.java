/*
 * Bridges a protocol result to a user-request listener. For a non-null response it first hands the
 * login outcome to WinLibInitHelper along with the account and navigation helpers for the
 * application. It then turns the response's error code into a message and passes the response and
 * message to the listener.
 */
package net.zenvotro.component.libadapter.winusermanager;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;

public class LoginCallback implements WinProtocolBase.onResultCallback
{
    IRequestListener listener;
    WinProtocolBase protocol;
    
    public LoginCallback(IRequestListener listener, WinProtocolBase protocol)
    {
        this.listener = listener;
        // Kept only to be passed on to handleLogin with each result.
        this.protocol = protocol;
    }
    
    @Override
    public void onProtocolResult(int type, Response response, String message)
    {       
        // A null response skips login handling, and the listener is still told, with a null message.
        if (null != response)
        {
            AccountHelper mAccountHelper = AccountHelper.getInstance(WinBase.getApplication());
            NaviHelper mNaviHelper = NaviHelper.getInstance(WinBase.getApplication());
            WinLibInitHelper.handleLogin(WinBase.getApplication(), type, response, mAccountHelper, mNaviHelper, protocol);
        }
        
        String msg = null;
        
        // Never assigned, so the listener's third argument is always null.
        Object res = null;
        
        if (null != response)
            msg = ErrorInfoConstants.getErrMsg(response.mError);
        
        if (null != listener)
        {
            listener.onUserRequestResult(response, msg, res);
        }
    }

}
