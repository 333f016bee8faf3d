/*
 * Builds the protocol 134 request in two shapes chosen by mIsInvoke. The srMobile constructor can
 * set the flag, and then only srMobile is sent. The baid constructors leave it false and send baid
 * plus whichever of resCode, roleCode and user have values. The shorter baid constructors chain to
 * the four-argument one with nulls, and setPhone may be called before getRequestInfo to add the
 * user field.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 大客服务商对接的用户登录系统获取用户信息
 */
public class WinProtocol134 extends WinProtocolBase{

	private String mResCode = null;
    private String mRoleCode = null;
    private String mPhone = null;

    /**
     * The phone value is sent under the key user.
     */
    private static final String PHONE = "user";
    private static final String RESCODE = "resCode";
    private static final String SRMOBILE = "srMobile";
	private String mSrMobile;

    private static final String BAID = "baid";
    private String mBaid;

	private static final String ROLECODE = "roleCode";
	private boolean mIsInvoke;

	/**
	 * 创建对象
	 * @param context
	 * @param baid 
	 */
	public WinProtocol134(Context context, String baid) {
		this(context, baid, null, null);
	}
	
	/**
	 * 创建对象
	 * @param context
	 * @param baid
	 * @param resCode 
	 */
	public WinProtocol134(Context context, String baid, String resCode) {
		this(context, baid, resCode, null);
	}

    /**
     * 创建对象
     * @param context
     * @param baid
     * @param resCode
     * @param roleCode
     */
    public WinProtocol134(Context context, String baid, String resCode, String roleCode) {
        super(context);
        mBaid = baid;
        mResCode = resCode;
        mRoleCode = roleCode;
        PROTOCOL_ID = 134;
    }

	/**
	 * 创建对象
	 * @param context
	 * @param srMobile
	 * @param isInvoke
	 */
	public WinProtocol134(Context context, String srMobile, boolean isInvoke) {
		super(context);
		PROTOCOL_ID = 134;
		mSrMobile = srMobile;
		mIsInvoke = isInvoke;
	}
	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			if (mIsInvoke) {
				object.put(SRMOBILE, mSrMobile);
			} else {
				object.put(BAID, mBaid);
				// Null checks make these keys optional. For example, the two-argument constructor
				// with baid "b1" yields {"baid":"b1"} alone when no phone is set.
				if (mResCode != null) {
					object.put(RESCODE, mResCode);
				}
				if (mRoleCode != null) {
					object.put(ROLECODE, mRoleCode);
				}
				// TextUtils.isEmpty rejects both null and "", so an empty phone passed to setPhone
				// is omitted as well.
				if (!TextUtils.isEmpty(mPhone)) {
					object.put(PHONE, mPhone);
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}


    public void setPhone(String phone) {
        mPhone = phone;
    }
}
