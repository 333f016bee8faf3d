/*
 * Builds the JSON request body for protocol 120 from a password, a customer ID, a mobile number,
 * an email, a user name and a member number, and ignores the reply in onResult. Each value goes
 * under its own key, the member number under "memberNo". Any null value is dropped from the body.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol120 extends WinProtocolBase {

    public static final String PWD = "pwd";

    public static final String CUSTOMERID = "customerId";


    public static final String MOBILE = "mobile";

    public static final String EMAIL = "email";

    public static final String USERNAME = "username";

    /**
     * The constant is named MEMBERNUMBER but the key sent is "memberNo".
     */
    public static final String MEMBERNUMBER = "memberNo";


    private String mPassword;

    private String mCustomId;

    private String mMobile;

    private String mEmail;

    private String mUserName;

    private String mMemberNo;


    /**
     * Argument order is password, customer ID, mobile, email, user name, member number. All are
     * Strings, so a misordered call compiles and sends values under the wrong keys.
     */
    public WinProtocol120(Context context, String password, String customid, String mobile, String email, String username, String memberno) {
        super(context);

        PROTOCOL_ID = 120;

        mPassword = password;

        mCustomId = customid;

        mMobile = mobile;

        mEmail = email;

        mUserName = username;

        mMemberNo = memberno;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // If a put throws, the exception is logged and the object built so far is still returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(CUSTOMERID, mCustomId);

            obj.put(MOBILE, mMobile);

            obj.put(EMAIL, mEmail);

            obj.put(USERNAME, mUserName);

            obj.put(MEMBERNUMBER, mMemberNo);

        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
