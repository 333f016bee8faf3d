/*
 * Sends protocol 899 a JSON body and posts the given byte array as a file. The body holds the
 * upload file name, the user id, the op type, a record taken from M899RecordInfo and a notify
 * value. The constructor's path argument is what goes out under the notify key, replacing the
 * field's initial "0".
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.M899RecordInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol899 extends WinProtocolBase {

    // Upload Key Name
    public static final String USERID = "usrid";
    public static final String OPTYPE = "optype";
    public static final String RECORD = "record";
    public static final String NOTIFY = "notify";
    /**
     * Private, unlike the other key constants, so callers cannot read the uploadFile key name from
     * this class.
     */
    private static final String UPLOADFILE = "uploadFile";

    private M899RecordInfo mRecordInfo;
    private String usrId;

    //optype类型
    private String optype;
    //notify类型
    private String notify = "0";
    private byte[] mFileByte;
    private String mUploadFileName;
    
    public WinProtocol899(Context context, M899RecordInfo recordInfo,
            String usr, String type,byte[] fileByte, String path,String uploadFileName) {
        super(context);
        this.PROTOCOL_ID = 899;
        mRecordInfo = recordInfo;
        this.usrId = usr;
        this.optype = type;
        this.notify = path;
        this.mFileByte=fileByte;
        mUploadFileName=uploadFileName;
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        
        try {
            json.put(UPLOADFILE, mUploadFileName);
            json.put(USERID, usrId);
            json.put(OPTYPE, optype);
            // getRecordInfo is called when the body is built, so changes made to the record object
            // after construction are still sent. The catch below also takes a NullPointerException
            // from a null mRecordInfo, which leaves notify out of the body.
            json.put(RECORD, mRecordInfo.getRecordInfo());
            json.put(NOTIFY, notify);
        } catch (Exception e) {
            WinLog.e(e);
        }
        
        return json.toString();
    }
    /** 需要添加上传文件的PROTOCOL需要实现此接口，方便底层获取文件类型，文件大小等参数 */
    @Override
    public byte[] getPostFile() {
        // Returns the array passed to the constructor, without copying it.
        return mFileByte;
    }
    
    @Override
    public int getProtocalType() {
        // Returns 0, like the other protocols here that supply a file through getPostFile.
        return 0;
    }

}
