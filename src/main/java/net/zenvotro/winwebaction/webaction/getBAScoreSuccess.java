/*
 * Broadcasts a BA score update after a score is earned. Both entry points do the same work.
 * Cordova passes the array directly; the JS bridge wraps it in "getInterfaceInfo". Index 0 is a
 * summary object; indexes from 1 on are score items. Three broadcasts are sent in a fixed order:
 * an animation event with the parsed score list, an update-complete event with the current page's
 * treecode, then a score event with the summary fields. The hosting activity must be a
 * ResourceDownloaderBaseActivity.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.datamodle.ScoreData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BA获取积分成功，执行此方法
 */
public class getBAScoreSuccess extends BaseWebAction {
    private final static String TAG = getBAScoreSuccess.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        BaUserInfo userInfo = new BaUserInfo();
        List<ScoreData> scoreDataList = new ArrayList<ScoreData>();
        // Starts at 1 because index 0 holds the summary, not a score item. With only one entry,
        // the list is empty.
        for (int i = 1; i < args.length(); i++) {
            scoreDataList.add(ScoreData.parseScoreData(args.getJSONObject(i)));
        }
        userInfo.setScoreDataList(scoreDataList);
        Intent intent = new Intent();
        intent.setAction("brilarex.net.zenvotro.action.BA_ANIMATION");
        intent.putExtra("ba_animation", userInfo);
        mActivity.sendBroadcast(intent);
        Intent intent_brand = new Intent();
        intent_brand.setAction("brilarex.net.zenvotro.action.BA_UPDATE_COMPLETE");
        // The cast throws ClassCastException if the action runs in any other activity. In that
        // case the animation broadcast has already been sent.
        intent_brand.putExtra("treecode", ((ResourceDownloaderBaseActivity)mActivity).getTreeCode());
        mActivity.sendBroadcast(intent_brand);
        // An empty array sends the first two broadcasts but not the score update.
        if (args.length() > 0) {
            JSONObject jsonObject = args.getJSONObject(0);
            Intent intent2 = new Intent();
            intent2.setAction("brilarex.net.zenvotro.action.BA_UPDATE_SCORE");
            Bundle data = new Bundle();
            // Each getString throws if its key is missing, and then the score broadcast is not
            // sent. The two earlier broadcasts have already gone out.
            data.putString("useScore",jsonObject.getString("useScore"));
            data.putString("allScore",jsonObject.getString("allScore"));
            data.putString("ration",jsonObject.getString("ration"));
            data.putString("rank",jsonObject.getString("rank"));
            data.putString("level",jsonObject.getString("level"));
            data.putString("star",jsonObject.getString("star"));
            intent2.putExtras(data);
            mActivity.sendBroadcast(intent2);
        }
        return true;
    }

    @Override
    public boolean jsbridge(String param, CallBackFunction jsbridgecallback) throws Exception {
        // Same steps as the Cordova path. Only the array is taken from the "getInterfaceInfo" key
        // of the JSON string.
        JSONObject json = new JSONObject(param);
        JSONArray args = json.getJSONArray("getInterfaceInfo");
        BaUserInfo userInfo = new BaUserInfo();
        List<ScoreData> scoreDataList = new ArrayList<ScoreData>();
        for (int i = 1; i < args.length(); i++) {
            scoreDataList.add(ScoreData.parseScoreData(args.getJSONObject(i)));
        }
        userInfo.setScoreDataList(scoreDataList);
        Intent intent = new Intent();
        intent.setAction("brilarex.net.zenvotro.action.BA_ANIMATION");
        intent.putExtra("ba_animation", userInfo);
        mActivity.sendBroadcast(intent);
        Intent intent_brand = new Intent();
        intent_brand.setAction("brilarex.net.zenvotro.action.BA_UPDATE_COMPLETE");
        intent_brand.putExtra("treecode", ((ResourceDownloaderBaseActivity)mActivity).getTreeCode());
        mActivity.sendBroadcast(intent_brand);
        if (args.length() > 0) {
            JSONObject jsonObject = args.getJSONObject(0);
            Intent intent2 = new Intent();
            intent2.setAction("brilarex.net.zenvotro.action.BA_UPDATE_SCORE");
            Bundle data = new Bundle();
            data.putString("useScore",jsonObject.getString("useScore"));
            data.putString("allScore",jsonObject.getString("allScore"));
            data.putString("ration",jsonObject.getString("ration"));
            data.putString("rank",jsonObject.getString("rank"));
            data.putString("level",jsonObject.getString("level"));
            data.putString("star",jsonObject.getString("star"));
            intent2.putExtras(data);
            mActivity.sendBroadcast(intent2);
        }
        return true;
    }
}
