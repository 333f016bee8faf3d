package net.zenvotro.wincrm.frame.common;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.entity.Data399Entity;
import net.zenvotro.winbase.datasrc.entity.DataSrcEntity;
import net.zenvotro.winbase.datasrc.protocol.WinProtocol399;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that sends a 399 request after the resource download and caches each response
 * under user id + datasrc for offline fallback.
 */
public abstract class ResourceDownloader399BaseActivity extends ResourceDownloaderBaseActivity{
	protected Data399Entity mData399Entity;
	private String m399Json;
	public IWinUserInfo mUserInfo;
	private M399Callback m399Callback;
    private JSONObject m399RequestJson;
    protected String mDataSrc;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData399Entity = new Data399Entity();
		m399RequestJson = new JSONObject();
		mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
    }

    @Override
    protected void onResourceDownloadSuccess() {
		try {
			initBeforeResourceDownloadSuccess();
			send399Request();
		} catch (JSONException e) {
			WinLog.e(e);
		}
    }
    
    private void send399Request() throws JSONException {
		if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getId())) {
			m399RequestJson.put("customer_id", mUserInfo.getId());
		}

		if (TextUtils.isEmpty(mDataSrc)) {
			// A datasrc set by the subclass in initBeforeResourceDownloadSuccess wins; otherwise
			// the resource's SAP code is used.
			mDataSrc = mResObj.getResData().getSapCode();
        }
        m399RequestJson.put("datasrc", mDataSrc);
        m399RequestJson.put("op", "1");
		showProgressDialog();
        // The request JSON is shared and stays mutable, so subclasses can add fields through
        // getM399RequestJson before it is sent.
        WinProtocol399 winProtocol399 = new WinProtocol399(this, DataSrcEntity.creatByJsonObject(m399RequestJson));
		// The callback holds the activity only weakly, so a late response after the activity is
		// destroyed is dropped.
		m399Callback = new M399Callback(this);
        winProtocol399.setCallback(m399Callback);
		winProtocol399.sendRequest(true);
	}
    
    public JSONObject getM399RequestJson(){
    	return m399RequestJson;
    }
    
    private void request399Success(Response response){
    	m399Json = response.mContent;
    	// The cache key joins the user id and datasrc. Without user info nothing is cached.
    	if (mUserInfo != null) {
    		UtilsSharedPreference.setStringValue(WinBase.getApplication(), mUserInfo.getId() + mDataSrc, m399Json);
    	}
		parseData399Json(m399Json);
		on399ResourceDownloadSuccess();
	}
    
    private void request399Fail(int errorCode){
		m399Json = mUserInfo == null ? null : UtilsSharedPreference.getStringValue(WinBase.getApplication(), mUserInfo.getId() + mDataSrc);
		if (!TextUtils.isEmpty(m399Json)) {
			parseData399Json(m399Json);
		}
		// The success hook runs even on failure, with cached data if there is any, so subclasses
		// must handle an unfilled entity.
		on399ResourceDownloadSuccess();
		String errorMsg = ErrorInfoConstants.getErrMsg(errorCode);
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = getString(R.string.mall_request_error);
		}
		WinToast.show(mActivity.getApplicationContext(),errorMsg);
	}
    
    @Override
    protected void onDestroy(){
    	if (m399Callback != null)
		{
			m399Callback = null;
		}
		super.onDestroy();
    }
    
    private void parseData399Json(String dataJson){
    	try
		{
			Json.from(dataJson, mData399Entity);
		}
		catch (Exception e)
		{
			WinLog.e(e);
		}
    }
    
    protected abstract void initBeforeResourceDownloadSuccess();
    
    protected abstract void on399ResourceDownloadSuccess();

	private static class M399Callback implements WinProtocolBase.onResultCallback {

		private final WeakReference<ResourceDownloader399BaseActivity> mActivityRef;

		public M399Callback(ResourceDownloader399BaseActivity activity) {
			mActivityRef = new WeakReference<ResourceDownloader399BaseActivity>(
					activity);
		}

		@Override
		public void onProtocolResult(int type, final Response response, String message) {
			new ForeTask() {
				@Override
				public void onFore() {
                    // The activity may already be gone by the time the result is delivered on the
                    // foreground thread.
                    ResourceDownloader399BaseActivity rActivity = mActivityRef.get();
					if (rActivity == null) {
                        return;
                    }
					rActivity.hideProgressDialog();
					
					if (response.mError == 0) {
						rActivity.request399Success(response);
					} else {
						rActivity.request399Fail(response.mError);
					}
				}
			}.start();
		}
		
	}
}
