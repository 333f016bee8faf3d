/*
 * Defines request 11302 as a GET whose payload carries the device model, a running count and a bg
 * value, and reads the time and orgcode from the reply. The constructor loads the count from
 * shared storage. Each successful reply increments the count and persists it, so the next instance
 * sends the next number. When the app group is one of the listed projects and the reply's orgcode
 * is non-empty and differs, ignoring case, from the stored one, the new code is saved and an
 * anonymous login is started.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Box11302Protocol extends BoxProtocolBase {
	public static final String MOBILEMODEL = "mobileModel";
	public static final String COUNT = "count";
	public static final String BG = "bg";
	public static final String STIME = "time";
	public static final String ORGCODE = "orgcode";

	private static final String TAG = Box11302Protocol.class.getSimpleName();
	private int mCount = 1;
	private int mBg = 1;
	private long mTime = -1;
	private String mPoi;
	/**
	 * Read once when the class loads, so later changes to the group string are not seen by
	 * isReGetOrgCodeAndLogin.
	 */
	private static String sGrp = WinBase.getGroupString();
	public Box11302Protocol(Context context, int bg) {
		super(context);
		mCount = WinBaseShared.getIntShared(mContext, "box_count");
		// A stored value of -1 is treated as unset and replaced by 1.
		if (-1 == mCount) {
			mCount = 1;
		}
		mBg = bg;
	}

	public Box11302Protocol(Context context) {
		this(context, 1);
	}

	public void setBg(int bg) {
		this.mBg = bg;
	}

	@Override
	public void clearData() {
		mTime = -1;
	}

	public long getTime() {
		return mTime;
	}

	public String getPoi() {
		return mPoi;
	}

	@Override
	public int getType() {
		return 11302;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(MOBILEMODEL, Build.MODEL);
			jsonObject.put(COUNT, mCount);
			jsonObject.put(BG, mBg);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return jsonObject.toString();
	}

	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public byte[] getFile() {
		return null;
	}

	@Override
	public void onResult(int type, int error, String result) {
		if (null != result && RESULT_OK == error) {
			// The count advances only on a successful reply; for example, stored 3 is sent as 3,
			// then 4 is stored.
			mCount ++;
			WinBaseShared.setShared(mContext, "box_count", mCount);
            try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has(STIME)) {
					mTime = jsonObject.optLong(STIME, -1);
				}

				// isNull is true both for a missing key and for a JSON null, so either case skips
				// the orgcode handling.
				if (!jsonObject.isNull(ORGCODE)) {
					if (isReGetOrgCodeAndLogin()) {

						String old_orgcode = "";
						mPoi = jsonObject.optString(ORGCODE, "");
						old_orgcode = WinBaseShared.getShared(mContext, "key_org_code");
						// A null stored code compares unequal, so the first non-empty code
						// received is always saved and triggers a login.
						if (!TextUtils.isEmpty(mPoi) && !mPoi.equalsIgnoreCase(old_orgcode)) {
							WinBaseShared.setShared(mContext, "key_org_code", mPoi);
							Anonymous anonymous = new Anonymous(mContext, null);
							anonymous.anonymousLogin();
						}
					}
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}

	private static String[] sNeedReLoginProjects = {"rfdszytiga","rfdspatient","rfdsshxl"};

	/**
	 * Returns true only for an exact, case-sensitive match of sGrp against a listed project; a
	 * null sGrp throws, which is logged, and the method returns false.
	 */
	private boolean isReGetOrgCodeAndLogin() {
		try {
			for (String port: sNeedReLoginProjects) {
				if (sGrp.equals(port)) {
					return true;
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		}

		return false;

	}
}
