/*
 * Builds the JSON request body for protocol 122 from an SMS code, a mobile number, an email, a
 * password, a nickname and an inviter, and ignores the reply in onResult. The mobile number and
 * email go under "userMobile" and "userEmail", not the "mobile" and "email" keys used by other
 * protocols here.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol122 extends WinProtocolBase {

    public static final String PWD = "pwd";

    /**
     * The constant is named MOBILE but the key sent is "userMobile"; EMAIL below likewise sends
     * "userEmail".
     */
    public static final String MOBILE = "userMobile";

    public static final String EMAIL = "userEmail";

    public static final String SMSCODE = "smsCode";

    public static final String NICKNAME = "nickname";

    public static final String INVITER = "inviter";


    private String mPassword;

    private String mMobile;

    private String mEmail;

    private String mSmsCode;

    private String mNickname;

    private String mInviter;

    /**
     * The SMS code is the first argument and the password the fourth. All are Strings, so the
     * compiler does not catch a wrong order.
     */
    public WinProtocol122(
            Context context,
            String smscode,
            String mobile,
            String email,
            String password,
            String nickname,
            String inviter) {
        super(context);

        PROTOCOL_ID = 122;

        mPassword = password;

        mMobile = mobile;

        mEmail = email;

        mSmsCode = smscode;

        mNickname = nickname;

        mInviter = inviter;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // Any null value drops its key; for example, a null inviter leaves five keys. Exceptions
        // are logged and the partial object is returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(MOBILE, mMobile);

            obj.put(EMAIL, mEmail);

            obj.put(SMSCODE, mSmsCode);

            obj.put(NICKNAME, mNickname);

            obj.put(INVITER, mInviter);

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
