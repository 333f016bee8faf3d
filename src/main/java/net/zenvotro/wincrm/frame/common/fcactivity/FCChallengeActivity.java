/*
 * Shows a challenge screen whose background image reflects the user's current round, with a start
 * button sized from the screen width. On each resume, while the round index is still 0 and the
 * user is logged in, it requests the round from the server ("getRound") and maps the answer into
 * the six-image layers array. Otherwise it reapplies the background already stored. Clicks from a
 * logged-out user, except on the introduce button, go to the login screen; for a logged-in user,
 * start, introduce and ranking open children 0, 1 and 2 of the resource object through NaviEngine.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol481;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;

import org.json.JSONException;
import org.json.JSONObject;

public class FCChallengeActivity extends ResourceDownloaderBaseFVViewv implements View.OnClickListener{
    private static final String TAG = FCChallengeActivity.class.getSimpleName();
    private Activity mActivity;
    
    private View view;
    private ImageView start_img;
    private RelativeLayout dao_rlayout;
    /**
     * Background index into layers, kept in the listener's range 0 to 5. It is static, so all
     * instances share it for the life of the process. A server round of 1 also maps to 0, so such
     * a user is asked again on every resume.
     */
    public static int curren_layer = 0;
    
    /**
     * Six backgrounds indexed 0 to 5, chosen by round minus one.
     */
    private static int layers[] = {
        R.drawable.wincrm_bg_cmmn_student_layer_0,R.drawable.wincrm_bg_cmmn_student_layer_1,
        R.drawable.wincrm_bg_cmmn_student_layer_2,R.drawable.wincrm_bg_cmmn_student_layer_3,
        R.drawable.wincrm_bg_cmmn_student_layer_4,R.drawable.wincrm_bg_cmmn_student_layer_5,
    };
    
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        this.mActivity = activity;
        view = mInflater.inflate(R.layout.wincrm_acvt_comm_stu_zhan, null);
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        view.findViewById(R.id.action_introduce_btn).setOnClickListener(this);
        view.findViewById(R.id.ranking_btn).setOnClickListener(this);
        start_img = (ImageView) view.findViewById(R.id.start_img);
        dao_rlayout = (RelativeLayout) view.findViewById(R.id.dao_rlayout);

        // 开始按钮宽高均为屏幕宽度的2/5
        ViewGroup.LayoutParams params = start_img.getLayoutParams();
        // Square button: on a 1080 px wide screen both sides are 1080*2/5 = 432 px.
        params.width = getScreenWidth()*2/5;
        params.height = getScreenWidth()*2/5;
        start_img.setLayoutParams(params);
        
        // Bottom padding of a quarter of the screen width, e.g. 270 px on a 1080 px screen.
        view.findViewById(R.id.dao_layout).setPadding(0, 0, 0, getScreenWidth()/4);
        start_img.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        sendDaobgRequest();
    }

    private void sendDaobgRequest() {
        // Index 0 means no round has been applied yet, so it is fetched; a logged-out user gets
        // neither a request nor a background change.
        if(curren_layer == 0){
            if (WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                showProgressDialog();
                String custId = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
                WinProtocol481 protocol481 = new WinProtocol481(mActivity, "getRound", custId,null);
                protocol481.sendRequest(true);
                protocol481.setCallback(new getQuesListener());
            }
        }else{
            // Restores the stored background without a network call.
            dao_rlayout.setBackgroundResource(layers[curren_layer]);
        }
    }
    
    @Override
    public void updateCurrentView() {       
    }

    @Override
    public View getLayoutView() {
        return view;
    }
    
    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
    }

    class getQuesListener implements WinProtocolBase.onResultCallback {
        @Override
        public void onProtocolResult(int type, final Response response, String message) {
            // On error the layer stays 0, so the next onResume asks again.
            hideProgressDialog();
            // Only a zero error code is parsed; on any other code nothing changes.
            if (response.mError == 0) {
                // Parsing and the background change run on the main thread because the view is
                // touched.
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jobj = new JSONObject(response.mContent);
                            if (jobj.has("round")) {
                                // Round 3 gives index 2. A round of 9 is capped at 6 and gives
                                // index 5. A round of 0 or -2 gives index 0.
                                curren_layer = jobj.getInt("round");
                                curren_layer = curren_layer < layers.length ? curren_layer : layers.length;
                                curren_layer = curren_layer - 1 < 0 ? 0 : curren_layer - 1;
                                dao_rlayout.setBackgroundResource(layers[curren_layer]);
                            }
                        } catch (Exception e) {
                            // A malformed body is only logged; a body without "round" leaves the
                            // index and background unchanged.
                            WinLog.e(e);
                        }
                    }
                });
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Login gate: only the introduce button works without a login.
        if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()&&v.getId() != R.id.action_introduce_btn) {
            Intent acvt_login = new Intent(mActivity,FC_2132_Login.class);
            NaviEngine.doJumpForward(mActivity, acvt_login);
            return ;
        }
        int id = v.getId();
        if (id == R.id.start_img) {
            try {
                // Child order in the resource object decides the target: 0 start, 1 introduce, 2
                // ranking. A missing child or bad JSON is only logged, with no message to the
                // user.
                ResourceObject ro = ResourceObject.get(mResObj.getChild(0));
                NaviEngine start_engine = new NaviEngine(mResObj, ro, mActivity);
                start_engine.doAction();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        } else if (id == R.id.action_introduce_btn) {
            try {
                ResourceObject ro = ResourceObject.get(mResObj.getChild(1));
                NaviEngine introduce_engine = new NaviEngine(mResObj, ro, mActivity);
                introduce_engine.doAction();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        } else if (id == R.id.ranking_btn) {
            try {
                ResourceObject ro = ResourceObject.get(mResObj.getChild(2));
                NaviEngine ranking_engine = new NaviEngine(mResObj, ro, mActivity);
                ranking_engine.doAction();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }
}
