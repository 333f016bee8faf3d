/*
 * Builds the request for protocol 393 and turns its response into a ResourceObject393. The request
 * is a JSON object carrying a tree code, a fixed tver of "1", a page number and a page size, sent
 * with a blocking call through the base class's parser manager. onResult parses a successful
 * response into mResourceObject. getResouceObject returns null until onResult has handled a
 * response that contains a treecode.
 */
package net.zenvotro.component.resmgr.protocol;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.resmgr.object.ResourceObject393;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol393 extends WinProtocolBase
{
    /**
     * The treecode key is used in the request and is also read back from the response in onResult.
     */
    private String TREECODE = "treecode";
    
    private String TVER = "tver";
    
    private String RESPAGE = "respage";
    
    private String RESPAGESIZE = "pageSize";
    
    /**
     * Stays null when the constructor gets a null tree code; org.json's put then drops the key, so
     * the request has no treecode.
     */
    private String mTreeCode;
    
    /*
     * 目前固定设置为1
     */
    private String mTver;
    
    /*
     * 当前取第几页的响应数据项，默认值为1
     */
    private String mResPage;
    
    /*
     * 响应数据每页条目数量，默认值为 20
     */
    private String mResPageSize;
    
    private ResourceObject393 mResourceObject = null;

    /**
     * Uses the default paging: page "1" with 20 items per page.
     */
    public WinProtocol393(Context context, String treecode)
    {
        super(context);
        
        PROTOCOL_ID = 393;
        mResourceObject = null;
        mTver = "1";
        mResPage = "1";
        mResPageSize = "20";
        
        if (treecode != null)
        {
            mTreeCode = treecode;
        }
    }
    
    /**
     * Page and size are stored as given, with no defaults; a null value leaves its key out of the
     * request.
     */
    public WinProtocol393(Context context, String treecode, String page, String pageSize)
    {
        super(context);
        
        PROTOCOL_ID = 393;
        mResourceObject = null;
        mTver = "1";
        mResPage = page;
        mResPageSize = pageSize;
        
        if (treecode != null)
        {
            mTreeCode = treecode;
        }
    }
    
    /**
     * Blocks the calling thread until the response arrives, so it must not run on the UI thread.
     */
    public Response sendSyncRequest()
    {
        Response rsp = mParserManager.blockGetInfo(mReqCode,
                393,
                mNaviHelper.getQueryUrl(),
                getRequestInfo());
        
        return rsp;
    }

    @Override
    public String getRequestInfo()
    {
        // All values go out as strings, e.g.
        // {"treecode":"A","tver":"1","respage":"1","pageSize":"20"}; if put throws, the error is
        // logged and the fields added so far are still sent.
        JSONObject obj = new JSONObject();
        
        try
        {
            obj.put(TREECODE, mTreeCode);
            obj.put(TVER, mTver);
            obj.put(RESPAGE, mResPage);
            obj.put(RESPAGESIZE, mResPageSize);
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        
        WinLog.t(obj.toString());
        
        return obj.toString();
    }

    public ResourceObject393 getResouceObject()
    {
        return mResourceObject;
    }
    

    @Override
    public void onResult(int type, Response response, String message)
    {
        // Error responses are ignored, and mResourceObject keeps whatever it held before.
        if (response.mError == 0)
        {
            try
            {
                JSONObject jsonResp = new JSONObject(response.mContent);
                
                if (jsonResp.has(TREECODE))
                {
                    String treecode = jsonResp.getString(TREECODE);
                    mResourceObject = new ResourceObject393(mContext, jsonResp);
                    
                    // If the server answers with another tree code, the object is rewritten to the
                    // requested code so callers find the data under the key they asked for.
                    if(!TextUtils.equals(mTreeCode, treecode))
                    {
                        WinLog.t(TAG, "request tree code not consistant with returned treecode:  request tree code: " + mTreeCode + " returned tree code: " + treecode);
                        mResourceObject.modifyTreeCode(mTreeCode);
                    }
                }
            }
            catch (JSONException e)
            {
                WinLog.e(e);
            }
        }
    }
        
    @Override
    public int getProtocalType()
    {
        return 1;
    }
}
