/*
 * Uploads one file, such as a crash log, to a server under protocol 444 as a single request. The
 * file path is fixed at construction, and the extra fields (app version, user id, user name,
 * project) can be given then or through the setters before upload. uploadFile reads the whole file
 * into memory with getContent, builds the JSON request text with getRequestInfo, and hands both to
 * mParserManager.postInfo. When the server answers, onResult passes the Response to the registered
 * listener, if any.
 */
package net.zenvotro.winbase.stat.uploader;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request plumbing (mParserManager, mReqCode, mNaviHelper, the device fields) is inherited
 * from WinProtocolBase; this class supplies the request body and the file bytes.
 */
public class WinFileUploader extends WinProtocolBase{

    // file维度的uploader

    private uploadResultListener    mUploadResultListener;

    /** 附加参数的键名 */
    private String                  APPVER       = "appver";
    /**
     * These keys go into the request JSON beside the inherited keys MANUFACTURER, PHONETYPE and
     * OSVER.
     */
    private String                  UPLOADERFILE = "uploadFile";
    private String                  USERID       = "userid";
    private String                  USERNAME     = "username";
    private String                  PROJECT      = "project";

    /**
     * The last path segment of mFullPath, sent under "uploadFile"; mFullPath itself is only used
     * to read the bytes.
     */
    private String                  mFileName;
    private String                  mFullPath;

    /**
     * These stay null unless passed in or set. A null mAppVersion is filled from getAppVersion on
     * the first getRequestInfo call, while null user fields are left out of the JSON, because
     * org.json's put removes a key whose value is null.
     */
    private String                  mAppVersion;
    private String                  mUserId;
    private String                  mUsername;
    private String                  mProject;

    /** 暴露给外部的回调接口 */
    public interface uploadResultListener{
        void onUploaderResult(Response response);
    }

    public WinFileUploader(Context context, String fullpath) {
        super(context);
        // Both constructors set the same id, which uploadFile passes to postInfo.
        PROTOCOL_ID = 444;
        mFullPath = fullpath;
        mFileName = getLogFileName(fullpath);
    }

    public WinFileUploader(Context context, String fullpath, String appversion, String userid, String username, String project) {
        super(context);
        PROTOCOL_ID = 444;
        mFullPath = fullpath;
        mFileName = getLogFileName(fullpath);
        mUsername = username;
        mUserId = userid;
        mAppVersion = appversion;
        mProject = project;
    }

    /** 设置回调接口 */
    public void setListener(uploadResultListener listener){
        mUploadResultListener = listener;
    }

    /** 去掉接口回调 */
    public void removeListener(){
        mUploadResultListener = null;
    }

    /** 设置附加参数 UserID */
    public void setUserId(String userid){
        mUserId = userid;
    }

    /** 设置附加参数 UserName */
    public void setUserName(String username){
        mUsername = username;
    }

    /** 设置附加参数 AppVersion */
    public void setAppVersion(String appversion){
        mAppVersion = appversion;
    }

    /** 设置附加参数 Project */
    public void setProject(String project){
        mProject = project;
    }

    /** 根据文件绝对路径获取文件名 */
    private String getLogFileName(String fullpath){
        if(fullpath == null)
            return "";
        // Takes everything after the last '/'. "/sdcard/log/crash.txt" gives "crash.txt". A path
        // with no '/' comes back whole, since lastIndexOf gives -1 and the start becomes 0. A path
        // ending in '/' gives the empty string.
        return fullpath.substring(fullpath.lastIndexOf("/") + 1, fullpath.length());
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Only the response is forwarded; type and message are dropped, so listeners must read
        // the result from response.
        if(mUploadResultListener != null){
            mUploadResultListener.onUploaderResult(response);
        }

    }

    private String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getRequestInfo() {
        // Runs before the inherited manufacturer and phonetype fields are read below.
        getBaseContent();
        if(mAppVersion == null){
            mAppVersion = getAppVersion();
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(MANUFACTURER, manufacturer);
            obj.put(PHONETYPE, phonetype);
            obj.put(OSVER, getOSVersion());
            obj.put(APPVER, mAppVersion);
            obj.put(UPLOADERFILE, mFileName);
            obj.put(USERID, mUserId);
            obj.put(USERNAME, mUsername);
            obj.put(PROJECT, mProject);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        WinLog.t(obj.toString());
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    /**
     * Returns the whole file as one array. It returns null when the file is longer than
     * Integer.MAX_VALUE bytes or when opening or reading throws. A missing file has length 0, but
     * the FileInputStream constructor throws, so it also gives null.
     */
    public byte[] getContent(String filePath) {
        File file = new File(filePath);
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            WinLog.t(TAG, "file too big...");
            return null;
        }
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
            byte[] buffer = new byte[(int) fileSize];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so offset keeps advancing until the buffer
            // is full or read returns -1 at end of stream.
            while (offset < buffer.length
                    && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
            // Ensure all the bytes have been read in
            if (offset != buffer.length) {
                // A short read is only logged; the buffer is still returned, with its unread tail
                // left as zeros.
                WinLog.t(TAG,
                        "Could not completely read file " + file.getName());
            }
            return buffer;
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(fi);
        }
        return null;
    }

    public void uploadFile(String url){
        // 直接上传整个文件
        byte[] crashcontent = getContent(mFullPath);
        mParserManager.postInfo(mReqCode, PROTOCOL_ID, url,getRequestInfo(),crashcontent,true);
    }


    public void uploadFile(){
        // The URL comes from the inherited mNaviHelper.
        String url = mNaviHelper.getUploadUrl();
        uploadFile(url);
    }

}
