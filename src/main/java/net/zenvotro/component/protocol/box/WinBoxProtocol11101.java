/*
 * Builds the body of box request 11101, a login by user and password. The body carries user, pwd,
 * the stored account token and the login type. No file is attached, and onResult and clearData do
 * nothing.
 */
package net.zenvotro.component.protocol.box;

import android.content.Context;

import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 用户密码登录
 */
public class WinBoxProtocol11101 extends BoxProtocolBase
{
    private static final String USER = "user"; 
    private static final String PWD = "pwd"; 
    public static final String TOKEN = "token"; 
    public static final String LIGINTYPE = "logintype"; 
    
    private String mUser;        
    private String mPwd;
    private int mLoginType;
    
    public WinBoxProtocol11101(Context context, String user, String pwd, int type)
    {
        super(context);
        mUser = user;
        mPwd = pwd;
        mLoginType = type;
    }
    
    @Override
    public int getType()
    {
        return 11101; 
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject(); 

        try
        {
            obj.put(USER, mUser);
            obj.put(PWD, mPwd);
            // The token is read from AccountHelper each time the body is built, not at
            // construction, so it reflects the account state when the request is prepared.
            obj.put(TOKEN, AccountHelper.getInstance(mContext).getAccountToken());
            // The int type is sent as its decimal string, so 2 becomes "2".
            obj.put(LIGINTYPE, String.valueOf(mLoginType));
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
