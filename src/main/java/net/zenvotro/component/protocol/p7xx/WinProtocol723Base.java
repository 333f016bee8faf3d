/*
 * Holds the request fields shared by the two protocol-723 variants and turns them into JSON. The
 * protected constructor fixes the protocol ID. Each subclass constructor fills mType and the
 * fields its mode uses before getRequestInfo runs. Numeric fields are sent as decimal strings, and
 * the two text fields appear only when non-empty.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WinProtocol723Base extends WinProtocolBase {
	private static final String TAG = WinProtocol723Base.class.getSimpleName();
	
	//===============================================================================
    //                    定数宣言
    //===============================================================================
	public static final int TYPE_ALL = 1;
	public static final int TYPE_MY = 2;
	
	//===============================================================================
    //                    変数定義
    //===============================================================================
	protected int mType;
	protected String mSysCode;
	protected String mCustId;
	/**
	 * Fields a subclass does not set keep Java defaults: 0 for the ints and null for the strings.
	 */
	protected int mStar;
	protected int mPageNo;
	protected int mPageSize;
	
	//===============================================================================
    //                    サブクラスで実装
    //===============================================================================
	protected WinProtocol723Base(Context context) {
		super(context);
		PROTOCOL_ID = 723;
	}

	//===============================================================================
    //                    実装されたメソッド定義
    //===============================================================================
	@Override
	public String getRequestInfo() {
		JSONObject job = new JSONObject();
		try {
			job.put("opType", Integer.toString(mType));
			// sysCode and custId are each skipped when null or empty, so an all-list body has no
			// custId and a my-list body has no sysCode.
			if (!TextUtils.isEmpty(mSysCode)) {
				job.put("sysCode", mSysCode);
			}
			if (!TextUtils.isEmpty(mCustId)) {
				job.put("custId", mCustId);
			}
			// star is always sent. WinProtocol723My never sets mStar, so its body carries
			// "star":"0".
			job.put("star", Integer.toString(mStar));
			job.put("pageNo", Integer.toString(mPageNo));
			job.put("pageSize", Integer.toString(mPageSize));
		} catch (JSONException e) {
			WinLog.e(e);
		}	

		return job.toString();
	}
	
	@Override
	public int getProtocalType() {
		return 1;
	}
}
