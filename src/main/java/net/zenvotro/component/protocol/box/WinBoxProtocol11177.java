/*
 * Builds box request 11177, a two-field JSON body of code and user, with no attached file and no
 * result handling.
 */
package net.zenvotro.component.protocol.box;

import android.content.Context;

import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinBoxProtocol11177 extends BoxProtocolBase
{
    private static final String CODE = "code"; 
    private static final String USER = "user"; 
    
    private String mCode;        
    private String mUser;
    
    public WinBoxProtocol11177(Context context, String code, String user)
    {
        super(context);
        mCode = code;
        mUser = user;
    }
    
    @Override
    public int getType()
    {
        return 11177; 
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject(); 

        try
        {
            // A null code or user is dropped by org.json rather than sent. For example, with only
            // user set the body is {"user":...}.
            obj.put(CODE, mCode);
            obj.put(USER, mUser);
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public int getRequestType()
    {
        return 0;
    }

    @Override
    public byte[] getFile()
    {
        return null;
    }

    @Override
    public void onResult(int type, int error, String result)
    {
    }

    @Override
    public void clearData()
    {
    }
}
