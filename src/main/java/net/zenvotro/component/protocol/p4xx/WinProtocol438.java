/*
 * Sends a ready-made string under protocol 438. On a reply with this protocol's id and error 0,
 * the string is replaced by the reply content, which getUserInfoWithChilds then returns. customid
 * and pwd are only stored and handed back by getters; they are not part of the request.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

public class WinProtocol438 extends WinProtocolBase
{
    private String userchildstr;
    private String customid;
    private String pwd;
    
    public WinProtocol438(Context cxt, String userChild, String customId, String pwd)
    {
        super(cxt);
        this.PROTOCOL_ID = 438;
        
        this.userchildstr = userChild;
        this.customid = customId;
        this.pwd = pwd;
    }
    
    @Override
    public int getProtocalType() 
    {
        return 0;
    }

    /**
     * Returns the field as is, with no JSON wrapping; before a good reply it is the constructor's
     * string.
     */
    @Override
    public String getRequestInfo() 
    {  
        return userchildstr;
    }
    
    @Override
    public void onResult(int type, Response response, String message)
    {
        // Keeps the old value unless type is this protocol's id and mError is 0, so
        // getUserInfoWithChilds returns the request string until a good reply comes back.
        if(type == this.PROTOCOL_ID)
        {
            if(response.mError == 0)
            {
                this.userchildstr = response.mContent;
            }
        }
    }
    
    public String getUserInfoWithChilds()
    {
        return userchildstr;
    }
    
    public String getCustomid()
    {
        return customid;
    }
    
    public String getPwd()
    {
        return pwd;
    }
}
