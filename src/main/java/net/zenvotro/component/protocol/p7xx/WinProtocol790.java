/*
 * Builds the paged search request 790 from an M790Request plus a page number and page size. The
 * page values become decimal strings, and keyword, dealer id and user id fall back to "" when null
 * or empty, so those keys are always present. "sort" is fixed at "0". The setters let a caller
 * reuse one instance, for example to ask for the next page, and the next getRequestInfo call picks
 * up the new values.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.protocol.p7xx.model.M790Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol790 extends WinProtocolBase {

	private static final String TAG = WinProtocol790.class.getSimpleName();
	private M790Request mRequest;
	private int mPageNo;
	private int mPageSize;

	/**
	 * Leaves mRequest null and both page values at 0. setmRequest must be called before
	 * getRequestInfo, or mRequest.getType() throws NullPointerException, which the JSONException
	 * catch does not handle.
	 */
	public WinProtocol790(Context context) {
		super(context);
		PROTOCOL_ID = 790;
	}

	public WinProtocol790(Context context, M790Request request, int pageNo, int pageSize) {
		this(context);
		mRequest = request;
		mPageNo = pageNo;
		mPageSize = pageSize;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// For example, pageNo 2 and pageSize 20 give "pageNo":"2" and "pageSize":"20", as
			// strings rather than numbers.
			object.put("pageNo", Integer.toString(mPageNo));
			object.put("pageSize", Integer.toString(mPageSize));
			object.put("type", mRequest.getType());
			// TextUtils.isEmpty is true for both null and "". Either one becomes an explicit ""
			// instead of a missing key.
			if (!TextUtils.isEmpty(mRequest.getKeyword())) {
				object.put("keyword", mRequest.getKeyword());
			} else {
				object.put("keyword", "");
			}
			if (!TextUtils.isEmpty(mRequest.getDelaerId())) {
				object.put("dealerId", mRequest.getDelaerId());
			} else {
				object.put("dealerId", "");
			}
			if (!TextUtils.isEmpty(mRequest.getUserid())) {
				object.put("userid", mRequest.getUserid());
			} else {
				object.put("userid", "");
			}
			object.put("sort", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public M790Request getmRequest() {
		return mRequest;
	}

	public void setmRequest(M790Request mRequest) {
		this.mRequest = mRequest;
	}

	public int getmPageNo() {
		return mPageNo;
	}

	public void setmPageNo(int mPageNo) {
		this.mPageNo = mPageNo;
	}

	public int getmPageSize() {
		return mPageSize;
	}

	public void setmPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

}
