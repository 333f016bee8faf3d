/*
 * Builds the JSON body for protocol 720 from a category, a city, an optional POI code and paging
 * values captured in the constructor. getRequestInfo writes the page number and page size as
 * decimal strings rather than JSON numbers.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol720 extends WinProtocolBase {

	private static final String TAG = WinProtocol720.class.getSimpleName();
	
	//===============================================================================
    //                    変数定義
    //===============================================================================
	private String mCateSysNo;
	private String mCityId;
	private String mPoiCode;
	private int mPageNo;
	private int mPageSize;
	
	//===============================================================================
    //                    公開メソッド定義
    //===============================================================================
	public WinProtocol720(Context context, String cateSysNo, String cityId,
			String poiCode, int pageSize, int currentPageNo) {
		super(context);
		PROTOCOL_ID = 720;
		
		mCateSysNo = cateSysNo;
		mCityId = cityId;
		mPoiCode = poiCode;
		// The constructor takes pageSize before currentPageNo. Swapping the two arguments at a
		// call site would silently swap the two values in the body.
		mPageNo = currentPageNo;
		mPageSize = pageSize;
	}

	
	//===============================================================================
    //                    オーバライド抽象メソッド定義
    //===============================================================================
	@Override
	public void onResult(int type, Response response, String message) {
	}
	
	@Override
	public String getRequestInfo() {
		JSONObject job = new JSONObject();
		try {
			job.put("categorySysno", mCateSysNo);
			// A null city is sent as an empty string, so the cityId key is always present. A null
			// category, by contrast, is dropped by put.
			job.put("cityId", (null == mCityId) ? "" : mCityId);
			// For pageSize 20 and currentPageNo 3, this yields "currentPageNo":"3" and
			// "pageSize":"20".
			job.put("currentPageNo", Integer.toString(mPageNo));
			job.put("pageSize", Integer.toString(mPageSize));
			// poiCode is omitted for both null and empty strings, since TextUtils.isEmpty covers
			// both.
			if (!TextUtils.isEmpty(mPoiCode)) {
				job.put("poiCode", mPoiCode);
			}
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
