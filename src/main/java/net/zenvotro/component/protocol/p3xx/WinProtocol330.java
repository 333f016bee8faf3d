/*
 * Builds the protocol 330 request when it is sent, not when it is constructed. It reads the
 * default display's pixel size through the context's window service and sends it as
 * "widthxheight". The user id and the two coordinate strings from the constructor go alongside it.
 * Responses are ignored.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Sends the screen size, user id and location.
 * 
 */
public class WinProtocol330 extends WinProtocolBase {

    private String mUserId;

    private static final String USERID = "userid";

    /**
     * The key is spelled "longtitude" in the request; changing the spelling changes what the
     * server receives.
     */
    private static final String LONGTITUDE = "longtitude";

    private static final String LATITUDE = "latitude";

    private static final String SCREEN = "screen";

    private String longtitude;

    private String latitude;

    public WinProtocol330(Context context, String userid, String longtitude, String latitude) {
        super(context);
        mUserId = userid;
        this.longtitude = longtitude;
        this.latitude = latitude;
        PROTOCOL_ID = 330;
    }

    /* (non-Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#getRequestInfo()
     */
    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            Context context = mContext;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();

            // Fills dm with the display size. For a 1080 by 1920 portrait display, the screen
            // value becomes "1080x1920".
            wm.getDefaultDisplay().getMetrics(dm);
            obj.put(SCREEN, dm.widthPixels + "x" + dm.heightPixels);
            // A null user id is sent as an empty string, so that key is always present. Null
            // coordinates instead drop their keys, because put removes a null value.
            obj.put(USERID, mUserId == null? "" : mUserId);
            obj.put(LONGTITUDE, longtitude);
            obj.put(LATITUDE, latitude);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    /* (non-Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#onResult(int, net.zenvotro.winbase.parser.Response,
     * java.lang.String)
     */
    @Override
    public void onResult(int type, Response response, String message) {
    }

    /* (non-Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#getProtocalType()
     */
    @Override
    public int getProtocalType() {
        return 1;
    }

}
