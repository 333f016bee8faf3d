/*
 * Hosts the member login screen, which switches one container between a login fragment and a phone
 * registration fragment in response to a radio group. onCreate reuses whichever fragment the
 * fragment manager still holds after recreation, or adds a fresh login fragment on first launch.
 * The radio listener then swaps fragments with replace and retitles the bar. Both back paths
 * broadcast a cancel notice when the launching intent carries the "login finished" flag.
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
import net.zenvotro.wincrm.frame.membermgr.sign.fragment.RegisterPhonePswValidCode;

/** 
 * 会员登录页面. 
  * 模块编号：FC_2139
  */
public class FC_2139_Login_FragmentActivity extends WinStatBaseFragmentActivity {

    /** 日志Tag. */
    public static final String TAG = FC_2139_Login_FragmentActivity.class.getSimpleName();
    private String mPFcCode;
    private Fragment login;
    private Fragment register;
    private Context mContext;
    private TitleBarView titleBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去除title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mmbr_fc_2132_fragmentactivity);
        this.mContext = this;
        // 加入fragment
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof RegisterPhonePswValidCode) {
            this.register = restored;
        }
        // If the restored fragment is the registration one, a new login fragment is created but
        // not added; the radio listener adds it later.
        this.login = restored instanceof FC_2132_Login_Fragment ? restored : new FC_2132_Login_Fragment();
        // Adding only when the container is empty keeps a recreated activity from stacking a
        // second fragment over the restored one.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction()
            .add(R.id.fragment_container, login).commitAllowingStateLoss();
        }

        // 设置RadioGroup监听
        RadioGroup rdg = ((RadioGroup) findViewById(R.id.radiogroup));
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // replace removes the current fragment; the same login and register instances are
                // reused on every switch.
                if (checkedId == R.id.login_btn) {
                    group.setBackgroundResource(R.drawable.wincrm_bg_login_radio_left);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, login).commitAllowingStateLoss();
                    titleBarView.setTitle(getString(R.string.login_label));
                } else if (checkedId == R.id.register_btn) {
                    group.setBackgroundResource(R.drawable.wincrm_bg_login_radio_right);
                    // The registration fragment is created lazily on the first switch and kept
                    // afterwards.
                    if (null == register) {
                        register = new RegisterPhonePswValidCode();
                    }
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, register).commitAllowingStateLoss();
                    titleBarView.setTitle(getString(R.string.login_regist));
                }
            }
        });

        // The radio listener writes to titleBarView, which is only assigned by this call.
        initTitleBar();

        Intent i = getIntent();
        if (i != null) {
            // The extra may be absent, in which case mPFcCode stays null and is passed to
            // setPageInfo as is.
            mPFcCode = i.getStringExtra("pfc");
        }

        setPageInfo("FC_2139", null, mPFcCode);
        setPageDesp(getString(R.string.login_label));
    }
    
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("login finished", false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("login canceled"));
        }
        super.onBackPressed();
    }

    /**
     * 
     * @Title: initTitleBar
     * @Description: 初始化顶部
     */
    private void initTitleBar() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((Activity) mContext).getIntent().getBooleanExtra("login finished", false)) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login canceled"));
                }
                ((Activity) mContext).setResult(RESULT_OK);
                NaviEngine.doJumpBack(((Activity) mContext));
            }
        });

        // With the bar's back button hidden, the hardware back key goes through onBackPressed
        // instead.
        titleBarView.setBackBtnVisiable(View.GONE);
        titleBarView.setTitle(getString(R.string.login_label));
    }
}
