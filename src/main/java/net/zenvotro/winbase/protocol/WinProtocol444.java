/*
 * Builds the upload request for protocol 444 from one of two sources. If the event list given
 * through initEvent is empty, the JSON names the file and user from the M444Request, and its
 * contact JSON string becomes the posted body. Otherwise the first event, cast to
 * WinStatCrashEvent, supplies the device, version, user and project fields, and its crash log file
 * is read into bytes as the body. Because getProtocalType returns POST, the base class's
 * sendRequest calls getRequestInfo and then getPostFile. onResult is empty, so results reach
 * callers only through the base-class callback.
 */
package net.zenvotro.winbase.protocol;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.M444Request;
import net.zenvotro.winbase.stat.event.WinStatCrashEvent;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol444 extends WinProtocolBase {

    /**
     * Set only by the two-argument constructor, and read only on the branch where the event list
     * is empty.
     */
    private M444Request m444Request;

    /**
     * JSON key names added to the request object for this protocol.
     */
    private String APPVER = "appver";
    private String UPLOADERFILE = "uploadFile";
    private String USERID = "userid";

    private String USERNAME = "username";
    private String PROJECT = "project";

    public WinProtocol444(Context context) {
        super(context);
        PROTOCOL_ID = 444;
    }

    public WinProtocol444(Context context,M444Request data) {
        super(context);
        PROTOCOL_ID = 444;
        m444Request = data;
    }


    @Override
    public void onResult(int type, Response response, String message) {
    }

    /**
     * Returns the text after the last '/', for example "/sdcard/log/crash.txt" gives "crash.txt".
     * With no slash, lastIndexOf gives -1, so the substring starts at 0 and the whole string is
     * returned.
     */
    public String getLogFileName(String path) {

        if(path == null) {
            return "";
        }
        int start = path.lastIndexOf("/");
        return path.substring(start + 1, path.length());
    }


    @Override
    public String getRequestInfo() {
        WinLog.t("444getRequestInfo", "444getRequestInfo");
        // Fills the manufacturer and phonetype fields that the event branch below reads.
        getBaseContent();

        JSONObject request = new JSONObject();

        try {
            if(UtilsCollections.isEmpty(mEvents)) {
                request.put(UPLOADERFILE, m444Request.getFileName());
                request.put(USERID, m444Request.getUserId());
            }
            else {
                // Only the first event is used, and the cast requires it to be a crash event.
                WinStatCrashEvent event = ((WinStatCrashEvent)mEvents.get(0));
                request.put(MANUFACTURER, manufacturer);
                request.put(PHONETYPE, phonetype);
                request.put(OSVER, event.getOSVersion());
                request.put(APPVER, event.getAppVersion());
                request.put(USERID, event.getUserId());
                request.put(USERNAME, event.getUserName());
                request.put(PROJECT, event.getProject());
                // Only the bare file name goes into the JSON; the file's contents travel
                // separately as the post body.
                request.put(UPLOADERFILE, getLogFileName(event.getCrashLogPath()));
            }


        } catch (JSONException e) {
            // A failed put is only logged, and the keys added before it are still returned.
            WinLog.e(e);
        }
        WinLog.t("this request size is: " + request.toString().getBytes().length + " byte ");

        WinLog.t(request.toString());

        return request.toString();
    }


    @Override
    public byte[] getPostFile() {
        byte[] data = null;
        if(UtilsCollections.isEmpty(mEvents)) {
            // The contact JSON text is sent as bytes in the platform default charset.
            data = m444Request.getContactJson().getBytes();
        }else {
            WinStatCrashEvent event = ((WinStatCrashEvent)mEvents.get(0));
            String path = event.getCrashLogPath();
            data = getContent(path);
        }
        return data;
    }

    /**
     * Reads the whole file into an array sized by File.length(). It returns null for a file over
     * Integer.MAX_VALUE bytes or on any exception. For example, a missing file has length 0, and
     * opening it throws FileNotFoundException, so the result is null.
     */
    public byte[] getContent(String fileName) {
        File file = new File(fileName);
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            WinLog.t(TAG, "file too big...");
            return null;
        }
        FileInputStream fi = null;
        byte[] buffer = null;
        try {
            fi = new FileInputStream(file);
            int fSize = (int) fileSize;
            buffer = new byte[fSize];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or read returns -1. For example, a 10000-byte file might arrive as 8192 and
            // then 1808 bytes.
            while (offset < buffer.length
                    && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
            // 确保所有数据均被读取
            if (offset != buffer.length) {
                // The buffer is still returned on a short read, with zero bytes after offset.
                WinLog.t(TAG, "Could not completely read file " + file.getName());
            }
        } catch (Exception e) {
            WinLog.e(e);
            buffer = null;
        } finally {
            // Runs on every path, including the exception path.
            UtilsClose.close(fi);
        }
        return buffer;
    }


    /**
     * POST makes the base sendRequest use sendPostRequest, so the bytes from getPostFile are
     * uploaded.
     */
    @Override
    public int getProtocalType() {
        return POST;
    }
}
