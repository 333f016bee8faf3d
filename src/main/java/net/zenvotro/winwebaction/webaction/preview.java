/*
 * Previews a file for a web page by the type sent with it. Only the JS-bridge path acts; the
 * Cordova entry returns false to report the call as not handled. The first two elements of the
 * request's getInterfaceInfo array carry the path or URL and the type.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.zenvotro.component.activity.ShowPictrueActivity;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
import net.zenvotro.component.libadapter.winpdf.WinpdfHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.stat.WinStatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class preview extends BaseWebAction {

    private final static String TAG = preview.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        previewFile(data);
        return true;
    }

    private void previewFile(String data) throws JSONException {

        final String getInterfaceInfo = "getInterfaceInfo";
        JSONObject js = new JSONObject(data);
        JSONArray jInfoArray = js.getJSONArray(getInterfaceInfo);
        String filePath = jInfoArray.getString(0);
        String filetype = jInfoArray.getString(1);
        // Matching is exact and case-sensitive: only pdf, video and pictrue are recognised. Any
        // other type does nothing and sends no reply.
        if(filetype.equals("pdf")){
            // Remote PDFs go to the web PDF activity supplied by the bridge helper, with the URL
            // in the filePath extra. When the helper returns no class, nothing opens.
            if(filePath.startsWith("http://") || filePath.startsWith("https://")){

                Class<?> clazz = WinJSBridgeHelper.getWebPdfActivity();
                if (clazz != null) {

                    Intent it = new Intent(mActivity, clazz);
                    Bundle extras = new Bundle();
                    extras.putString("filePath", filePath);
                    it.putExtras(extras);
                    NaviEngine.doJumpForward(mActivity, it);
                }
            }else{
                //filePath为本地文件的全路径。
                WinpdfHelper.openPdfPath(mActivity,filePath);
            }
        }else if (filetype.equals("video")){
            //播放视频需要事件统计
            WinStatUtils.AddClickEvent(mActivity, "FC_PLAY_VIDEO", filePath);

            // filePath is parsed as a URI unchanged, so it may be a remote URL or a local URI that
            // a player accepts.
            Intent it = new Intent(Intent.ACTION_VIEW);
            String strType = "video/mp4";
            Uri uri = Uri.parse(filePath);
            it.setDataAndType(uri, strType);
            mActivity.startActivity(it);

        }else if(filetype.equals("pictrue")){
            // The image path is passed unchanged in the filePath extra.
            Intent intent = new Intent(mActivity,ShowPictrueActivity.class);
            intent.putExtra("filePath",filePath);
            NaviEngine.doJumpForward(mActivity,intent);
        }

    }

}
