/*
 * Base activity for growth calendar screens that looks up the signed-in user and their first child
 * before subclasses build their views, and keeps that child current. onCreate gets the user
 * manager, fills mUser and mChild, and reads the parent function code from the launching intent.
 * It then records page statistics using the code and description the subclass returns. A receiver
 * registered in onCreate and removed in onDestroy reloads the child and calls childInfoChanged
 * when the child-info broadcast arrives.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.wincrm.R;

/**
 * 成长日历 基类
 */
public abstract class GrowthBaseActivity extends WinStatBaseActivity {

    /**
     * 父功能号，由前一个界面传递过来
     */
    protected String mPFcCode;
    /**
     * 本页功能号，由子类实现需要的值
     */
    protected String mFcCode;
    /**
     * 本页描述，由子类实现需要的值
     */
    protected String mPageDesp;

    protected IWinUserManager mUserMgr;
    protected IWinUserInfo mUser;
    /**
     * First entry of the user's child list. It is set by initChildInfo and replaced on each
     * child-info broadcast, so subclasses should read it again in childInfoChanged.
     */
    protected UserInfoWithChilds.Child mChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested right after super.onCreate and before any subclass calls setContentView,
        // because window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUserMgr = WinUserManagerHelper.getUserManager(this);
        initChildInfo();
        Intent intent = getIntent();
        if (intent != null) {
            mPFcCode = intent.getStringExtra("pfc");
        }

        mFcCode = getFcCode();
        mPageDesp = getPageDesp();
        // A null or empty code skips setPageInfo, so the subclass must report page info itself.
        if (!TextUtils.isEmpty(mFcCode)) {
            setPageInfo(mFcCode, null, mPFcCode);
        }
        if (!TextUtils.isEmpty(mPageDesp)) {
            setPageDesp(mPageDesp);
        }
        // Paired with unregisterReceiver in onDestroy, so the receiver is active only while the
        // activity exists.
        registerReceiver(receiver, new IntentFilter("net.zenvotro.wincrm.action_child_info_changed"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * If the user, the child container or the child list is missing or empty, this shows a toast,
     * navigates back and leaves mChild as it was. Otherwise mChild becomes the first child; with
     * two children, only index 0 is used.
     */
    private void initChildInfo() {
        mUser = mUserMgr.getUserInfo();
        if (mUser == null) {
            //找不到用户信息，不再继续记录流水信息，强退
            WinToast.show(this, R.string.calendar_no_user_info);
            NaviEngine.doJumpBack(this);
            return;
        }
        UserInfoWithChilds uwc = mUserMgr.getUserChild();
        if (uwc == null) {
            WinToast.show(this, R.string.calendar_no_children_info);
            NaviEngine.doJumpBack(this);
            return;
        }
        List<UserInfoWithChilds.Child> childs = uwc.getChilds();
        if (childs == null || childs.isEmpty()) {
            //找不到孩子相关信息，不再记录流水，强退
            WinToast.show(this, R.string.calendar_no_children_info);
            NaviEngine.doJumpBack(this);
            return;
        }
        mChild = childs.get(0);
    }

    /**
     * 子类实现，当孩子信息改变
     */
    protected abstract void childInfoChanged();

    /**
     * 子类实现，返回本页的descption
     */
    protected abstract String getPageDesp();

    /**
     * 子类实现，返回本页的fccode
     */
    protected abstract String getFcCode();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("net.zenvotro.wincrm.action_child_info_changed".equals(action)) {
                initChildInfo();
                // Runs after initChildInfo so the subclass sees the refreshed mChild.
                childInfoChanged();
            }
        }
    };
}
