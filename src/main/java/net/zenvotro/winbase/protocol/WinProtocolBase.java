/*
 * Base for protocol requests. The constructor registers a per-instance listener with ParserManager
 * under a fresh request code. sendRequest then dispatches on getProtocalType: POST goes to
 * postInfo with the upload URL and the post bytes, and GET goes to getInfo with the query URL,
 * both carrying the string from getRequestInfo. When ParserManager calls the listener, a null
 * response is replaced by one with mError 1, the subclass onResult runs, and then the optional
 * callback runs. Subclasses set PROTOCOL_ID in their constructors and may receive events through
 * initEvent before sending.
 */
package net.zenvotro.winbase.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.event.WinStatBaseEvent;
import net.zenvotro.winbase.winlog.WinLog;

public abstract class WinProtocolBase {
    protected static final String TAG = WinProtocolBase.class.getSimpleName();

    private static final String USER_ANONYMOUS = "anonymous";

    /**
     * sendRequest compares getProtocalType against these two values, and any other value sends
     * nothing.
     */
    protected final static int POST = 0;
    protected final static int GET = 1;

    protected Context mContext;
    protected ParserManager mParserManager;
    /**
     * Obtained once at construction; it keys both the listener registration and every send.
     */
    protected int mReqCode;
    /**
     * Stays 0 unless a subclass constructor assigns it.
     */
    protected int PROTOCOL_ID;

    /**
     * Null until getBaseContent has been called.
     */
    protected String manufacturer;
    protected String phonetype;
    protected String osver;

    protected String MANUFACTURER = "manufacturer";
    protected String PHONETYPE = "phonetype";
    protected String OSVER = "osver";
    protected NaviHelper mNaviHelper;

    private RequestLisener mRequestLisener;

    /**
     * Null until initEvent stores the caller's list; the list is kept as passed, not copied.
     */
    protected ArrayList<WinStatBaseEvent> mEvents;

    /**
     * Holds the application context rather than the one passed in. The listener is registered
     * right away and stays registered until removeCallback.
     */
    public WinProtocolBase(Context context) {
        mContext = context.getApplicationContext();
        mParserManager = ParserManager.getInstance(mContext);
        mReqCode = ParserManager.getReqCode();
        mNaviHelper = NaviHelper.getInstance(mContext);
        mRequestLisener = new RequestLisener();
        mParserManager.addListener(mReqCode, mRequestLisener);
    }

    public int getProtocolID() {
        return PROTOCOL_ID;
    }

    public abstract int getProtocalType();

    /**
     * Reads the Build values into fields; callers must invoke it before reading manufacturer,
     * phonetype or osver.
     */
    protected void getBaseContent() {

        manufacturer = Build.MANUFACTURER;//厂商
        phonetype = Build.MODEL;//型号

            osver = Build.VERSION.RELEASE;//系统版本
    }

    /**
     * Returns the versionName of this app's own package, or null if the lookup throws.
     */
    protected String getAppVersion() {
        String versionName = null;
        //获取包插件描述程序
        PackageManager packageManager = mContext.getPackageManager();

        try {
            //获取xml中的信息
            // flag指定返回指定信息标记
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            //获取版本号
            versionName = packInfo.versionName;

        } catch (Exception e) {
            WinLog.e(e);
        }
        return versionName;

    }

    protected String getSystemTime() {
        long time = System.currentTimeMillis();
        return String.valueOf(time);
    }

    protected String getIMEI() {
        //获取手机imei
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public abstract String getRequestInfo();

    /**
     * Returns the MD5 of the message's default-charset bytes as 32 lowercase hex digits, or "" if
     * MD5 is unavailable. Each signed byte is shifted into 0..255 and zero-padded, so byte -1
     * becomes "ff" and byte 10 becomes "0a".
     */
    public static String hashString(String message) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(message.getBytes());
            byte[] array = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0;i < array.length;i++) {
                int b = array[i];
                if (b < 0)
                    b += 256;
                if (b < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(b));
            }
            result = sb.toString();
        }
        catch (NoSuchAlgorithmException exception) {
            WinLog.e(exception);
        }
        return result;
    }

    /**
     * Same hex encoding as hashString but with SHA-1, giving 40 hex digits, or "" if the algorithm
     * is unavailable.
     */
    public static String sha1String(String message) {
    	String result = "";
    	try {
    		MessageDigest digest = MessageDigest.getInstance("SHA-1");
    		digest.update(message.getBytes());
    		byte[] array = digest.digest();
    		StringBuffer sb = new StringBuffer("");
    		
    		for (int i = 0;i < array.length;i++) {
    			int b = array[i];
    			if (b < 0)
    				b += 256;
    			if (b < 16)
    				sb.append("0");
    			sb.append(Integer.toHexString(b));
    		}
    		result = sb.toString();
    	}
    	catch(NoSuchAlgorithmException exception){
    		WinLog.e(exception);
    	}
    	return result;
    }


    /**
     * Called by RequestLisener before the optional callback.
     */
    public abstract void onResult(int type, Response response, String message);

    public void setCallback(onResultCallback pCallback) {
        mCallback = pCallback;
    }

    /**
     * Also removes the listener registered in the constructor under mReqCode.
     */
    public void removeCallback() {
        mCallback = null;
        mParserManager.removeListener(mReqCode);
    }

    private onResultCallback mCallback;

    /**
     * Default POST body is null; subclasses override it to supply the upload bytes.
     */
    public byte[] getPostFile() {
        return null;
    }



    public class RequestLisener implements IParserListener {

        @Override
        public void onResult(int type, int reqCode, Response response, String message) {
            Response rsp = response;
            // Replacing null ensures that onResult and the callback always receive a Response,
            // with mError 1 marking the failure.
            if (rsp == null) {
                rsp = new Response(null);
                rsp.mError = 1;
            }
            WinLog.t("type is: " + type);
            WinLog.t("response is: " + rsp.toString());
            WinLog.t("message is: " + message);

            // The subclass handles the result first, then the external callback sees the same
            // response.
            WinProtocolBase.this.onResult(type, rsp, message);
            if (mCallback != null) {
                mCallback.onProtocolResult(type, rsp, message);
            }
        }

    }

    private void sendGetRequest(boolean canSendImmediately) {
        mParserManager.getInfo(mReqCode, PROTOCOL_ID, getQueryUrl(), getRequestInfo(), canSendImmediately);
    }

    protected String getQueryUrl() {
        return mNaviHelper.getQueryUrl();
    }


    public void sendPostRequest(boolean canSendImmediately) {
        // Java evaluates arguments left to right, so getRequestInfo runs before getPostFile.
        mParserManager.postInfo(mReqCode, PROTOCOL_ID, mNaviHelper.getUploadUrl(), getRequestInfo(), getPostFile(), canSendImmediately);
    }

    public void sendRequest(boolean canSendImmediately) {
        int type = getProtocalType();
        if(type == POST) {
            sendPostRequest(canSendImmediately);
        }
        else if(type == GET) {
            sendGetRequest(canSendImmediately);
        }
    }

    /**
     * Defaults canSendImmediately to true.
     */
    public void sendRequest() {
        boolean canSendImmediately = true;
        sendRequest(canSendImmediately);
    }

    public interface onResultCallback {
        void onProtocolResult(int type, Response response, String message);
    }

    /**
     * Subclasses that read mEvents need this call before sendRequest.
     */
    public void initEvent(ArrayList<WinStatBaseEvent> events) {
        mEvents = events;
    }
}
