/*
 * Hosts the login and register fragments in a single container and swaps between them from a
 * two-button radio group, changing the group's background to match the selection. Both the
 * title-bar back button and the system back key send a local "login canceled" broadcast when the
 * launching intent carries a true "login finished" extra. Page statistics are recorded with the
 * optional "pfc" extra as the parent code.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatBaseFragmentActivity;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.sign.fragment.FC_2132_Login_Fragment;
import net.zenvotro.wincrm.frame.membermgr.sign.fragment.FC_2132_Register_Fragment;

public class FC_2132_Login_FragmentActivity extends WinStatBaseFragmentActivity {

    public final static String TAG = FC_2132_Login_FragmentActivity.class.getSimpleName();
    /**
     * The login fragment is created on each onCreate and reused for every switch back; the
     * register fragment is created lazily the first time it is selected and then reused.
     */
    private Fragment login;
    private Fragment register;
    private Context mContext;
    private String mPFcCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2132_fragmentactivity);
        mContext = this;

        // 塞入第一个fragment login
        login = new FC_2132_Login_Fragment();
        // The login fragment is added only on first creation; after a state restore the
        // fragment manager restores the shown fragment.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw if state has already been saved, but the
            // transaction may then be lost on a later restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, login).commitAllowingStateLoss();
        }
        // 处理radiogroup点击事件
        RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup);
        // Each selection replaces whatever fragment is currently in the container, so only one of
        // login or register is attached at a time.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.login_btn) {
                    group.setBackgroundResource(R.drawable.wincrm_bg_login_radio_left);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, login)
                            .commitAllowingStateLoss();

                } else if (checkedId == R.id.register_btn) {
                    group.setBackgroundResource(R.drawable.wincrm_bg_login_radio_right);

                    if (register == null) {
                        register = new FC_2132_Register_Fragment();
                    }

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, register)
                            .commitAllowingStateLoss();
                }
            }
        });

        initTitleBar();
        Intent intent = this.getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, and it is passed as the third argument to
            // setPageInfo either way.
            mPFcCode = intent.getStringExtra("pfc");
        }
        setPageInfo("FC_2113", null, mPFcCode);
        setPageDesp(getString(R.string.login_label));
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The extra defaults to false, so the broadcast goes only to callers that asked for it;
        // the back navigation itself always proceeds.
        if (intent.getBooleanExtra("login finished", false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("login canceled"));
        }
        super.onBackPressed();
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mContext was set to this activity in onCreate, so the cast holds.
                Activity activity = (Activity) mContext;
                Intent intent = activity.getIntent();
                if (intent.getBooleanExtra("login finished", false)) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                            new Intent("login canceled"));
                }
                // Unlike the system back key, this path navigates through NaviEngine rather than
                // calling super.onBackPressed.
                NaviEngine.doJumpBack(activity);
            }
        });
        titleBarView.setBackBtnVisiable(View.VISIBLE);

        titleBarView.setTitle(getString(R.string.login_label));

    }

}
