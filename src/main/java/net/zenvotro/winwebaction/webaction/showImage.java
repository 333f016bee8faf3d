/*
 * Opens the native image viewer for a JS bridge call, while the Cordova entry returns false. The
 * payload's "getInterfaceInfo" array holds a list of image URLs at index 0, the title at 1 and a
 * display type at 2. These go into a Bundle for whatever activity
 * WinJSBridgeHelper.getShowImageViewActivity supplies. No reply is sent to the page.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.os.Bundle;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class showImage extends BaseWebAction {
	private static final String TAG = share.class.getSimpleName();

	/**
	 * title and isMatrix are rewritten on every call and read only while building the Intent in
	 * that same call.
	 */
	private String title;
	private boolean isMatrix;

	public showImage(){
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        showImagePage(data);
        return true;
    }

    private void showImagePage(String action) throws JSONException {
        JSONObject jsonObject = new JSONObject(action);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        if(args != null){
            // Copies the nested URL array into a String[] because Bundle.putStringArray needs one,
            // keeping the order.
            JSONArray jsonArray = args.optJSONArray(0);
            String[] imgUrl = new String[jsonArray.length()];
            for(int i=0; i<jsonArray.length(); i++){
                imgUrl[i] = jsonArray.getString(i);
            }

            title = args.getString(1);
            // Only the value 1 turns isMatrix on. 0, 2 or any other integer leave it false.
            int MatrixType = args.getInt(2);
            if(1==MatrixType) isMatrix = true;
            else  isMatrix = false;
            Class<?> cls = WinJSBridgeHelper.getShowImageViewActivity();
            // When no viewer activity is supplied, the call does nothing and still returns true.
            if(cls != null) {
                Intent astivity = new Intent(mActivity, cls);
                Bundle bdl = new Bundle();
                //展示的标题
                bdl.putString("contenttitle", title);
                //展示的字符串数组
                bdl.putStringArray("content_image_url", imgUrl);
				 /*   展示类型 0: 无2／3 关闭按钮  1:有2／3 关闭按钮 */
                bdl.putBoolean("force_close_closedBt",isMatrix);
                astivity.putExtras(bdl);
                NaviEngine.doJumpForward(mActivity,astivity);
            }
        }
    }
}
