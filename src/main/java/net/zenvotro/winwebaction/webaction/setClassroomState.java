/*
 * Handles a JS-bridge request that reports classroom results. It broadcasts score data for an
 * animation, stores per-page ClassState objects in TempData, and then shows a dialog with a
 * message and a lit or unlit star. The dialog is delayed 3000 ms for each score entry broadcast.
 * Its confirm button dismisses the dialog and finishes the activity.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.protocol.datamodle.ClassState;
import net.zenvotro.component.protocol.datamodle.ScoreData;
import net.zenvotro.component.widget.WinDialog.WinDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class setClassroomState extends BaseWebAction {

    private static final String TAG = setClassroomState.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        return true;
    }

    @Override
    public boolean jsbridge(String data,final CallBackFunction jsbridgecallback) throws Exception {
        parseData(data);
        return true;
    }

    /**
     * getInterfaceInfo must be an array: index 0 is an array whose first object holds the state,
     * and index 1 is an array of scores whose own index 0 is skipped.
     */
    private void parseData(String data) throws JSONException{
        int delay =0;
        JSONObject jsonObject = new JSONObject(data);
        JSONArray jsonArray = jsonObject.getJSONArray("getInterfaceInfo");

        // 广播星币动画所需的积分数据
        JSONArray jsonArray1 =  jsonArray.getJSONArray(1);
        // Scores start at element 1, so a length of 1 or less sends no broadcast and leaves delay
        // at 0. A length of 3 gives two ScoreData entries and a 6000 ms delay.
        if(jsonArray1.length()>1){
            BaUserInfo baUserInfo = new BaUserInfo();
            List<ScoreData> scoreDataList = new ArrayList<>();
            for (int i = 1; i < jsonArray1.length(); i++) {
                scoreDataList.add(ScoreData.parseScoreData(jsonArray1.getJSONObject(i)));
                delay+=3000;
            }
            baUserInfo.setScoreDataList(scoreDataList);
            Intent intent = new Intent();
            intent.setAction("brilarex.net.zenvotro.action.BA_ANIMATION");
            intent.putExtra("ba_animation", baUserInfo);
            mActivity.sendBroadcast(intent);
        }
        JSONArray jsonArray2 =  jsonArray.getJSONArray(0);
        final JSONObject object = jsonArray2.getJSONObject(0);
        // Each page key is stored only when present; a missing key leaves any earlier TempData
        // value under that key untouched.
        if(object.has("page791")){
            ClassState classState791=ClassState.parseClassState(object.getJSONObject("page791"));
            TempData.put("page791", classState791);

        }
        if(object.has("page792")){
            ClassState classState792=ClassState.parseClassState(object.getJSONObject("page792"));
            TempData.put("page792", classState792);
        }
        if(object.has("page793")){
            ClassState classState793=ClassState.parseClassState(object.getJSONObject("page793"));
            TempData.put("page793", classState793);
        }

        // 显示星币的弹出框
        final View course_dlg_view = LayoutInflater.from(mActivity).inflate(R.layout.dlg_course1_layout, null);

        final WinDialogHelper.WinEmptyDialogParam wdp = new WinDialogHelper.WinEmptyDialogParam();
        TextView des = (TextView) course_dlg_view.findViewById(R.id.alert_message); // 描述
        // message and isStar are required. If either is missing, a JSONException is thrown after
        // the broadcast and the TempData writes have already happened.
        des.setText(object.getString("message"));
        // Only the string "1" chooses the lit star.
        if("1".equals(object.getString("isStar"))){
            ((ImageView)course_dlg_view.findViewById(R.id.alert_pic)).setImageResource(R.drawable.img_star_light1);
        }else{
            ((ImageView)course_dlg_view.findViewById(R.id.alert_pic)).setImageResource(R.drawable.img_star_not_light1);
        }
        wdp.mMainView = course_dlg_view;
        wdp.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The confirm listener is attached here because dismiss needs the WinDialog instance,
        // which arrives only after the dialog is shown.
        wdp.getDialog = new WinDialogHelper.GetWinDialogAfterShowInMainThread() {
            @Override
            public void getWinDialogAfterShowInMainThread(final WinDialog dialog) {
                course_dlg_view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mActivity.finish();
                    }
                });
            }
        };
        // With scores, the dialog waits delay ms on the UI handler; otherwise it shows at once.
        if (delay>0){
            UtilsThread.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WinDialogHelper.showEmptyDialog(wdp);
                }
            },delay);
        }else {
            WinDialogHelper.showEmptyDialog(wdp);
        }
    }
}
