/*
 * Starts an external player for an MP4 video, recording an FC_PLAY_VIDEO click event first. The
 * JS-bridge path takes the URL from the first element of the getInterfaceInfo array. The Cordova
 * path treats its first argument as a file name under the local content directory kept in
 * TempData. It does nothing unless isLocal is set and contentdir is present.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.net.Uri;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.stat.WinStatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class playVideo extends BaseWebAction {

    private final static String TAG = playVideo.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {

        String video = args.getString(0);
        playVideocordova(video);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        playUrlVideo(data);
        return true;
    }

    private void playUrlVideo(String data) throws JSONException {

        final String getInterfaceInfo = "getInterfaceInfo";
        JSONObject js = new JSONObject(data);
        JSONArray jInfoArray = js.getJSONArray(getInterfaceInfo);
        String urlVideo = jInfoArray.getString(0);

        //播放视频需要事件统计
        WinStatUtils.AddClickEvent(mActivity, "FC_PLAY_VIDEO", urlVideo);

        // The ACTION_VIEW intent typed video/mp4 lets any installed player take the URI.
        // startActivity throws if no activity can handle it.
        Intent it = new Intent(Intent.ACTION_VIEW);
        String strType = "video/mp4";
        Uri uri = Uri.parse(urlVideo);
        it.setDataAndType(uri, strType);
        mActivity.startActivity(it);
    }

    private void playVideocordova(String video) {

        boolean mIsLocal = TempData.getBool("isLocal");

        if (mIsLocal) {
            String mWebPageDir = TempData.getString("contentdir");
            if (mWebPageDir != null) {

                // 目录名 + video
                String strOrder = video;
                // The event label is the last directory name plus the file name, after the final
                // character of contentdir is dropped. Example: /data/web/page1/ and a.mp4 give
                // page1a.mp4. With an empty contentdir the label is just the video name.
                if(mWebPageDir.length() > 0) {
                    strOrder = mWebPageDir.substring(0, mWebPageDir.length() - 1);
                    int nIndex = strOrder.lastIndexOf("/");
                    if(nIndex != -1) {
                        strOrder = strOrder.substring(nIndex + 1);
                    }
                    strOrder += video;
                }

                //播放视频需要事件统计
                WinStatUtils.AddClickEvent(mActivity, "FC_PLAY_VIDEO", strOrder);

                Intent it = new Intent(Intent.ACTION_VIEW);
                String strType = "video/mp4";
                Uri uri = Uri.parse("file://" + mWebPageDir + video);
                it.setDataAndType(uri, strType);
                mActivity.startActivity(it);
            }
        }
    }
}
