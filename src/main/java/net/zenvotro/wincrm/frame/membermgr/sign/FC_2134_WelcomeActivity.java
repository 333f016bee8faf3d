/*
 * Shows a full-screen welcome page with one enter button; a tap builds the main-tab intent from
 * ResourceObjBase and passes it to NaviEngine.doJumpForwardFinish, so the main screen opens and
 * this page is finished.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_2134_WelcomeActivity extends WinStatBaseActivity implements
        View.OnClickListener {
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * Set content layout
         */
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2134_welcome);
        setPageInfo("FC_MeetingLogin_welcome", null,null,getString(R.string.FC_2134_enter_action));
        /**
         * Initialize
         */
        mActivity = this;

        /**
         * Button to enter
         */
        findViewById(R.id.btn_enter).setOnClickListener(this);
    }

    private void toMainActivity() {
        WinLog.t();

        Intent intent = ResourceObjBase.getMainTabIntent(mActivity);

        /**
         * To Jump
         */
        NaviEngine.doJumpForwardFinish(mActivity, intent);
    }

    @Override
    public void onClick(View v) {
        // Only the enter button has this listener attached, so any other view id does nothing.
        if (v.getId() == R.id.btn_enter) {
            toMainActivity();
        }
    }

}
