/*
 * Builds the request for protocol 424. getRequestInfo packs the text fields into one JSON object,
 * and getPostFile hands over the upload bytes as a separate payload. The constructors chain from
 * the nine-argument form through the six-argument form to the one-argument form, so PROTOCOL_ID is
 * set before any field is filled. Setters can change any field after construction, and
 * getRequestInfo reads the fields at call time, so set them before the request is built. The reply
 * is ignored.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol424 extends WinProtocolBase
{
    private static final String USERID = "userid";
    private static final String USERNAME = "username";
    private static final String CONTENT = "content";
    private static final String UPLOADFILENAME = "uploadFileName";
    private static final String TITLE = "title";
    private static final String TAG = "tag";
    private static final String HEADPIC = "headpic";
    
    private String  mUserid;
    private String  mUsername;
    private String  mContent;
    private String  mUploadFileName;
    /**
     * The upload bytes are never put into the JSON; only getPostFile returns them.
     */
    private byte[]  mUpLoadFileByte;
    private String  mTitle;
    private String  mTag;
    private String  mHeadpic;
    
    public WinProtocol424(Context cxt) 
    {
        super(cxt);
        this.PROTOCOL_ID = 424;
    }
        
    public WinProtocol424(Context cxt, String userid, String username, String content,
            String uploadFileName, byte[] upLoadFileByte, 
            String title, String tag, String headpic) 
    {
        this(cxt, userid, username, content, uploadFileName, upLoadFileByte);
        this.mTitle = title;
        this.mTag = tag;
        this.mHeadpic = headpic;
    }
    
    /**
     * Leaves title, tag and headpic null. org.json drops a key whose value is null, so those keys
     * are then absent from the request.
     */
    public WinProtocol424(Context cxt, String userid, String username, String content,
                         String uploadFileName, byte[] upLoadFileByte) 
    {
        this(cxt);
        this.mUserid = userid;
        this.mUsername = username;
        this.mContent = content;
        this.mUploadFileName = uploadFileName;
        this.mUpLoadFileByte = upLoadFileByte;
    }
    
    @Override
    public int getProtocalType() 
    {
        return 0;
    }

    /**
     * Returns the stored array itself, not a copy, so later changes to the caller's array show up
     * in what is posted.
     */
    @Override
    public byte[] getPostFile() 
    {
        return mUpLoadFileByte;
    }

    @Override
    public String getRequestInfo() 
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put(USERID, mUserid);
            json.put(USERNAME, mUsername);
            json.put(CONTENT, mContent);
            json.put(UPLOADFILENAME, mUploadFileName);
            json.put(TITLE, mTitle);
            json.put(TAG, mTag);
            json.put(HEADPIC, mHeadpic);
        }
        catch(Exception e)
        {
            // A failure is only logged. Keys put before it stay in the object, and the partial
            // JSON is still returned.
            WinLog.e(e);
        }
        return json.toString();
    }

    /**
     * Empty, so nothing of the reply reaches callers through this class.
     */
    @Override
    public void onResult(int type, Response response, String message) 
    {
    }
    
    public void setUserid(String userid) 
    {
        this.mUserid = userid;
    }
    
    public void setUsername(String username) 
    {
        this.mUsername = username;
    }
    
    public void setContent(String content) 
    {
        this.mContent = content;
    }
    
    public void setUploadFileName(String uploadFileName) 
    {
        this.mUploadFileName = uploadFileName;
    }

    public void setmUpLoadFileByte(byte[] mUpLoadFileByte) 
    {
        this.mUpLoadFileByte = mUpLoadFileByte;
    }
    
    public void setTitle(String title) 
    {
        this.mTitle = title;
    }
    
    public void setTag(String tag) 
    {
        this.mTag = tag;
    }
    
    public void setHeadpic(String headPic) 
    {
        this.mHeadpic = headPic;
    }
}
