/*
 * Serves two requests under protocol 137, chosen by mIsCheck. The constructor with a boolean can
 * send srMobile and preUserMobile. The list constructor leaves the flag false and sends
 * customer_id, remark and a tags array. The array is built from mTags at each getRequestInfo call,
 * so the list as it stands at that moment is what goes out. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import java.util.List;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol137 extends WinProtocolBase{

	public static final String SRMOBILE = "srMobile";
	public static final String PREUSERMOBILE = "preUserMobile";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String REMARK = "remark";
	public static final String TAGS = "tags";

	private String mSrMobile;
	private String mPreUserMobile;
	private String mCustomerId;
	private String mRemark;
	private List<String> mTags;
	private boolean mIsCheck;
	/**
	 * 查询SR是否和指定用户绑定
	 * @param context
	 * @param srMobile
	 * @param preUserMobile
	 * @param isCheck
	 */
	public WinProtocol137(Context context, String srMobile, String preUserMobile, boolean isCheck) {
		super(context);
		PROTOCOL_ID = 137;
		mSrMobile = srMobile;
		mPreUserMobile = preUserMobile;
		mIsCheck = isCheck;
	}
	
	/**
	 * 修改备注和标签
	 * @param context
	 * @param customerid
	 * @param remark
	 * @param tags
	 */
	public WinProtocol137(Context context, String customerid, String remark, List<String> tags) {
		super(context);
		mCustomerId = customerid;
		mRemark = remark;
		mTags = tags;
		PROTOCOL_ID = 137;
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		// Created before the branch but used only in the remark-and-tags path.
		JSONArray jary=new JSONArray();
		try {
			if (mIsCheck) {
				object.put(SRMOBILE, mSrMobile);
				object.put(PREUSERMOBILE, mPreUserMobile);
			} else {
				object.put(CUSTOMER_ID, mCustomerId);
				object.put(REMARK, mRemark);
				// A null or empty list still produces the tags key, as an empty array. For
				// example, a list of "vip" and "new" becomes "tags":["vip","new"].
				if(mTags!=null && mTags.size()>0){
					for(String item: mTags){
						jary.put(item);
					}
				}
				object.put(TAGS, jary);
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
