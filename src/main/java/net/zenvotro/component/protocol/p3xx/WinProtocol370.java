/*
 * Request 370 fetches a page of push messages for a user and stores the reply as a
 * Result370PushMsg. The request can be narrowed by a keyword, a filter, count and ownership flags,
 * and a JSON array of message function types. Setters change these optional fields before
 * getRequestInfo builds the body. When the instance is marked as a message-box call, onResult
 * checks whether any returned message is newer than the cached message-box access time; if one is,
 * it sets the messagepush preference and broadcasts MSG_BOX_NOTIFY locally.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.Item370PushMsg;
import net.zenvotro.component.protocol.datamodle.Result370PushMsg;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol370 extends WinProtocolBase {

	private static final  String TAG = WinProtocol370.class.getSimpleName();
	private static final  String USER_NAME = "usr";	
	private static final  String TOTAL_COUNT = "totalcount";
	private static final  String KEYWORD = "keyword";
	private static final  String PAGE = "curpage";
	private static final  String FILTER = "filter";
	private static final  String ISCOUNT = "iscount";
	private static final  String ISMY = "ismy";
	private static final  String MSGFUNTYPES = "msgFunTypes";
	private String mUserName;
	private String mKeyword;
	private int mCurPage = 1;
	private int mTotalCount = 1;
	private Result370PushMsg mResult;
	private Context mCt;
	private String mMobileNum;
	private String mFilter;
	private String mIsCount;
	private String mIsMy;
	/**
	 * Must be set to true through setIsMsgBox before the reply arrives, or msgBoxNotify returns
	 * without doing anything.
	 */
	private boolean mIsMsgBoxCall = false;
	
	private JSONArray mMsgFunTypes;
	
	public WinProtocol370(Context context, String userName, String keyword,
			int curPage, int totalCount, String mobileNum) {
		super(context);
		PROTOCOL_ID = 370;
		this.mUserName = userName;
		this.mKeyword = keyword;
		this.mCurPage = curPage;
		this.mTotalCount = totalCount;
		this.mCt = context;
		this.mMobileNum = mobileNum;
	}
	public WinProtocol370(Context context, String userName, String keyword,
			int curPage, int totalCount, String mobileNum,
			JSONArray msgFunTypes) {
		this(context, userName, keyword, curPage, totalCount, mobileNum);
		this.mMsgFunTypes = msgFunTypes;
	}
	public void setmMsgFunTypes(JSONArray mMsgFunTypes) {
		this.mMsgFunTypes = mMsgFunTypes;
	}
	public void setIsCount(String arg) {
		mIsCount = arg;
	}
	public void setIsMy(String arg) {
		mIsMy = arg;
	}
	@Override
	public void onResult(int type, Response response, String message) {
		// A failed reply leaves the previous result in place and sends no notification.
		if (0 == response.mError) {
			this.mResult = new Result370PushMsg(response.mContent);
			msgBoxNotify();
		}
	}
	public Result370PushMsg getResult() {
		return mResult;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// The usr key takes the user name and falls back to the mobile number. It is left out
			// when both are null or empty.
			if ( !TextUtils.isEmpty(mUserName)) {
				json.put(USER_NAME, mUserName);
			} else if ( !TextUtils.isEmpty(mMobileNum)) {
				json.put(USER_NAME, mMobileNum);
			}
			// Page and total count are sent as decimal strings; for example, page 2 is sent as
			// "2".
			json.put(TOTAL_COUNT, Integer.toString(mTotalCount));
			if ( !TextUtils.isEmpty(mKeyword)) {
				json.put(KEYWORD, mKeyword);
			}
			json.put(PAGE, Integer.toString(mCurPage));
			if ( !TextUtils.isEmpty(mFilter)) {
				json.put(FILTER, mFilter);
			}
			if ( !TextUtils.isEmpty(mIsCount)) {
				json.put(ISCOUNT, mIsCount);
			}
			if ( !TextUtils.isEmpty(mIsMy)) {
				json.put(ISMY, mIsMy);
			}
			// When no function types are set, put receives null and org.json leaves the key out.
			json.put(MSGFUNTYPES, mMsgFunTypes);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
	
	public void setIsMsgBox(boolean arg) {
		mIsMsgBoxCall = arg;
	}
	public void setFilter(String arg) {
		mFilter = arg;
	}
	
	/**
	 * Counts the notifications this instance has raised across replies; its only use is in the log
	 * line below.
	 */
	int i = 0; 
	/**
	 * 检测是否有未读消息
	 * 
	 */
	private void msgBoxNotify() {
		// Skips the check unless this is a message-box call and the result has at least one item.
		if ( !mIsMsgBoxCall || null == mResult || null == mResult.getItems()) return;
		if (null == mResult.getItems() || 0 == mResult.getItems().size()) return;

		for (Item370PushMsg item:mResult.getItems()) {
			// The alert time is parsed from yyyyMMddHHmmss text and compared as a long with the
			// cached access time.
			long time = UtilsDate.getLongFromyyyyMMddHHmmss(item.getAlertTime());
			if (time > DataCache.getInstance().getAccessMsgBoxTime()) {
                i++;
                WinLog.t("test set true", "test set true: " + i);
	            UtilsSharedPreference.setBooleanValue(mContext, "messagepush", true);
	            Intent intent = new Intent("MSG_BOX_NOTIFY"); 
	            intent.putExtra("MSG_BOX_NOTIFY", true);
	            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	            // Stops after the first newer message, so each reply causes at most one preference
	            // write and one broadcast.
	            break;
			}
		}
	}
}
