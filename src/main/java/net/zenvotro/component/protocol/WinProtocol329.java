/*
 * Holds the fields of an image-upload request. getRequestInfo turns nine constructor values into a
 * JSON body, while the image bytes travel separately through getPostFile. The bytes are not a
 * constructor argument, so setFileByte has to be called before the request goes out; until then
 * getPostFile returns null. onResult ignores its arguments.
 */
package net.zenvotro.component.protocol;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 上传图片
 */
public class WinProtocol329 extends WinProtocolBase {

    private static final String USER = "user";
    private static final String USERTYPE = "usertype";
    private static final String MESSAGETYPE = "messagetype";
    private static final String IMGWIDTH = "imgwidth";
    private static final String IMGHEIGHT = "imgheight";
    private static final String UPLOADFILE = "uploadFile";
    private static final String CONTACT = "contact";
    private static final String DISCUSSION = "discussion";
    private static final String CONTACT_ID = "contact_id";

    /**
     * Raw file content, kept apart from the JSON body, and written only by setFileByte. The array
     * is stored as given, so later changes by the caller show through.
     */
    private byte[] mFileBytes;

    private String mUser;
    private String mUsertype;
    private String mMessagetype;
    private String mImgwidth;
    private String mImgheight;
    private String mUploadFile;
    private JSONObject mContact;
    private JSONObject mDiscussion;
    private String mContactId;


    /**
     * 构造函数
     * @param context
     */
    public WinProtocol329(Context context, 
                          String user, 
                          String usertype, 
                          String messagetype, 
                          String imgwidth, 
                          String imgheight, 
                          String uploadFile, 
                          JSONObject contact, 
                          JSONObject discussion, 
                          String contact_id)
    {
        super(context);
        // Sets the base-class PROTOCOL_ID so this instance reports 329.
        PROTOCOL_ID = 329;

        mUser = user;
        mUsertype = usertype;
        mMessagetype = messagetype;
        mImgwidth = imgwidth; 
        mImgheight = imgheight;
        mUploadFile = uploadFile;
        mContact = contact;
        mDiscussion = discussion;
        mContactId = contact_id;
    }

    /*
     * (non Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#getProtocalType()
     */
    @Override
    public int getProtocalType()
    {
        return 0;
    }
    /*
     * (non Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#onResult(int, net.zenvotro.winbase.parser.Response, java.lang.String)
     */
    @Override
    public void onResult(int type, Response response, String message)
    {
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject(); 

        try
        {
            // Each value is put without a check. org.json drops a key whose value is null, so a
            // null argument is absent from the body, while "" is sent as an empty string.
            obj.put(USER, mUser);
            obj.put(USERTYPE, mUsertype);
            obj.put(MESSAGETYPE, mMessagetype);
            obj.put(IMGWIDTH, mImgwidth);
            obj.put(IMGHEIGHT, mImgheight);
            obj.put(UPLOADFILE, mUploadFile);
            // contact and discussion are nested as JSON objects, not as strings, so their inner
            // structure reaches the body unchanged.
            obj.put(CONTACT, mContact);
            obj.put(DISCUSSION, mDiscussion);
            obj.put(CONTACT_ID, mContactId);
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }

        // If a put throws, the error is logged and the keys added before it are still returned.
        return obj.toString();
    }

    @Override
    public byte[] getPostFile()
    {
        return mFileBytes;
    }

    public void setFileByte(byte[] fileBytes)
    {
        mFileBytes = fileBytes;
    }
}
