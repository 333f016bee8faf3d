/*
 * Builds the registration request body for protocol 103 as a JSON string. Each constructor fills a
 * different subset of the fields, and setBabyInfo and setOtherProp can add more before
 * getRequestInfo runs. On success, onResult records a first-login flag. Fields initialised to an
 * empty string are always sent, while fields left null are dropped, because org.json's put removes
 * a key whose value is null. Location, position and role code are sent only when non-empty.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol103 extends WinProtocolBase {
	/** 电话 */
	public static final String MOBILE = "userMobile";
	/** 邮箱 */
	public static final String EMAIL = "userEmail";
	/** 邀请码 */
	public static final String INVITECODE = "invitecode";
	/** 密码 */
	public static final String PWD = "pwd";
	/** 验证码 */
	public static final String SMCODE = "smsCode";
	/** 城市 */
	public static final String CITY = "cityId";
	/**昵称*/
	public static final String NICKNAME = "nickname";
	/**公司*/
	public static final String COMPANY = "company";
	/**职位*/
	public static final String KEY_POSITION = "position";
	/**角色编号*/
	public static final String KEY_ROLECODE = "roleCode";
	/**宝宝名字*/
	public static final String BABY_NAME = "babyName";
	/**宝宝生日*/
	public static final String BABY_BRITHDAY = "babyBrithday";
	/**宝宝性别*/
	public static final String BABY_GENDER = "babyGender";
	/**地理位置信息*/
	public static final String POI = "poi";
	/**经度*/
	public static final String LNG = "longitude";
	/**纬度*/
	public static final String LAT = "latitude";
	/**精度*/
	public static final String LAC = "accuracy";
	/**坐标*/
	public static final String LCO = "coordinate";
	
	/**
	 * These five fields start as null, so any constructor that skips them leaves them out of the
	 * request.
	 */
	private String mMobile;
	private String mPassword;
	private String smCode;
	private String mEmail;
	private String inviteCode;
	private String mNickName = "";
	private String mCompany = "";
	private String mCity = "";
	private String position;
	private String roleCode;
	
	/**
	 * These start empty, so the baby and poi keys are sent as empty strings unless they are set.
	 */
	private String mBabyName = "";
	private String mBabyBirth = "";
	private String mBabyGender = "";
	private String mPoi = "";
	
	private String mLongitude = "";
	private String mLatitude = "";
	private String mLoc_accuracy = "";
	private String mCoordinate_type = "";

	public WinProtocol103(Context context, String mobile, String email,String passward, String smCode, String inviteCode, String nickName, String company) {
		super(context);
		// Every constructor calls initID right after super, so PROTOCOL_ID is 103 whichever
		// overload is used.
		initID();

		mPassword = passward;
		mMobile = mobile;
		mEmail = email;
		this.smCode = smCode;
		this.inviteCode = inviteCode;
		mNickName = nickName;
		mCompany = company;
	}
	
	/**
	 * 注册基本验证信息
	 * @param context 上下文
	 * @param mobile 手机号
	 * @param passward 密码
	 * @param smCode 验证码
	 * @param cityId 城市编号
	 */
	public WinProtocol103(Context context, String mobile, String passward, String smCode, String cityId) {
		super(context);
		initID();

		mPassword = passward;
		mMobile = mobile;
		this.smCode = smCode;
		mCity = cityId;

		// These are set to empty strings explicitly, so email, invite code, nickname and company
		// are sent empty instead of being dropped.
		mEmail = "";
		inviteCode = "";
		mNickName = "";
		mCompany = "";
	}
	
	/**
	 * Sets only the nickname and mobile. Password, email, sms code and invite code stay null and
	 * are left out of the request.
	 */
	public WinProtocol103(Context context, String nickName, String mobile) {
		super(context);
		initID();
		mNickName = nickName;
		mMobile = mobile;
	}
	
	public WinProtocol103(Context context, String mobile, String email,String passward, String smCode, String inviteCode, String nickName, String company, String poi) {
		super(context);
		initID();

		mPassword = passward;
		mMobile = mobile;
		mEmail = email;
		this.smCode = smCode;
		this.inviteCode = inviteCode;
		mNickName = nickName;
		mCompany = company;
		mPoi = poi;
	}
	
	/**
	 * In this location variant poi stays empty, and each coordinate value is sent only if it is
	 * non-empty.
	 */
	public WinProtocol103(Context context, String mobile, String email,String passward, String smCode, String inviteCode, 
			String nickName, String company, String longitude, String latitude, String accuracy, String coordinate) {
		super(context);
		initID();

		mPassword = passward;
		mMobile = mobile;
		mEmail = email;
		this.smCode = smCode;
		this.inviteCode = inviteCode;
		mNickName = nickName;
		mCompany = company;
		
		mLongitude = longitude;
		mLatitude = latitude;
		mLoc_accuracy = accuracy;
		mCoordinate_type = coordinate;
	}

    /**
     * 注册宝宝信息设定
     * @param babyName 宝宝名称
     * @param babyBirth 宝宝生日
     * @param babyGender 宝宝性别
     */
	public void setBabyInfo(String babyName, String babyBirth, String babyGender) {
		// A null argument keeps the current value, so any field not given stays as earlier calls
		// or the defaults left it.
		if (babyName != null) {
			mBabyName = babyName;
		}
		if (babyBirth != null) {
			mBabyBirth = babyBirth;
		}
		if (babyGender != null) {
			mBabyGender = babyGender;
		}
	}

	private void initID() {
		PROTOCOL_ID = 103;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(PWD, mPassword);
			obj.put(MOBILE, mMobile);
			obj.put(EMAIL, mEmail);
			obj.put(SMCODE, smCode);
			obj.put(INVITECODE, inviteCode);
			obj.put(NICKNAME, mNickName);
			obj.put(COMPANY, mCompany);
			obj.put(CITY, mCity);
			obj.put(BABY_NAME, mBabyName);
			obj.put(BABY_BRITHDAY, mBabyBirth);
			obj.put(BABY_GENDER, mBabyGender);
			obj.put(POI, mPoi);
			
			// Each optional key below is added only when its value is neither null nor empty.
			if (!TextUtils.isEmpty(mLongitude)) {
				obj.put(LNG, mLongitude);
			}
			
			if (!TextUtils.isEmpty(mLatitude)) {
				obj.put(LAT, mLatitude);
			}
			
			if (!TextUtils.isEmpty(mLoc_accuracy)) {
				obj.put(LAC, mLoc_accuracy);
			}
			
			if (!TextUtils.isEmpty(mCoordinate_type)) {
				obj.put(LCO, mCoordinate_type);
			}
			
			if(!TextUtils.isEmpty(position)) {
			    obj.put(KEY_POSITION, position);
			}
			
			if(!TextUtils.isEmpty(roleCode)) {
			    obj.put(KEY_ROLECODE, roleCode);
			}
		} catch (Exception e) {
			WinLog.e(e);
		}

		return obj.toString();
	}

	public String getMobile() {
		return mMobile;
	}

	/**
	 * Returns the stored password exactly as given to the constructor. No hashing happens in this
	 * class.
	 */
	public String getHashedPassward() {
		return mPassword;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		// Reads response without a null check; a zero error code records the
		// first-login-after-register flag.
		if (response.mError == 0 ) {
			// Stored under the key first_register_login in the preferences reached through
			// mContext.
			UtilsSharedPreference.setBooleanValue(mContext, "first_register_login", true);
		}
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

    /**
     * Reads only position, company and roleCode and ignores any other keys. A key that is present
     * with a null value sets its field to null, which drops company from the request and skips
     * position or roleCode. A company given here overrides the value from the constructor.
     */
    public void setOtherProp(HashMap<String, String> otherProp) {
        if (otherProp == null || otherProp.isEmpty()) {
            return;
        }

        if (otherProp.containsKey(KEY_POSITION)) {
            position = otherProp.get(KEY_POSITION);
        }

        if (otherProp.containsKey(COMPANY)) {
            mCompany = otherProp.get(COMPANY);
        }

        if (otherProp.containsKey(KEY_ROLECODE)) {
            roleCode = otherProp.get(KEY_ROLECODE);
        }

    }
}
