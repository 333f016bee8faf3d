/*
 * Builds box request 11107, carrying a customer id, the current password, the new password and the
 * account token. The setters let a caller replace any of the three values after construction.
 * getRequestInfo reads the fields only when it runs, so the last values set are the ones sent.
 */
package net.zenvotro.component.protocol.box;

import android.content.Context;

import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinBoxProtocol11107 extends BoxProtocolBase
{
    public static final String CUSTOMERID = "customerId";
    
    public static final String PWD = "pwd";    
    public static final String NEWPWD = "newPwd";    
    public static final String TOKEN = "token";    
    
    private String mCustomId;
    private String mPassword;
    private String mNewPassword;
    
    /**
     * The parameters come in the order customerId, newPwd, pwd, which is not the field order.
     * Swapping the last two arguments would send the passwords the wrong way round.
     */
    public WinBoxProtocol11107(Context context, String customerId, 
            String newPwd, String pwd) {
        super(context);
        mCustomId = customerId;
        mNewPassword = newPwd;
        mPassword = pwd;
    }
    
    @Override
    public int getType()
    {
        return 11107;
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();

        try
        {
            obj.put(PWD, mPassword);
            obj.put(NEWPWD, mNewPassword);
            // The token is fetched from AccountHelper at build time, so a token changed after
            // construction is still picked up.
            obj.put(TOKEN, AccountHelper.getInstance(mContext).getAccountToken());
            obj.put(CUSTOMERID, mCustomId);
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

    public void setCustomId(String customId)
    {
        this.mCustomId = customId;
    }

    public void setNewPassword(String newPassword)
    {
        this.mNewPassword = newPassword;
    }

    public void setPassword(String password)
    {
        this.mPassword = password;
    }
    
}
