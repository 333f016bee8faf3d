/*
 * Builds a novice-task screen with five progress bars, each set to a fixed 0, 50 or 100 from login
 * state, user info and two flags stored in the "ArticleRecodes" preference file. A claim button
 * turns red and claimable only when every bar reads 100 and the current user's per-user claimed
 * flag is still unset. Clicking it sends protocol 182. The callback repackages the response as a
 * Message on mUpdateHandler, and onUnhandledMessage handles what 182 by storing the claimed flag
 * and greying the button. The bars are the only record of task state, so initView must fill them
 * before isObtainCharmValue is ever called.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol182;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.newsmsg.NewsManager;

/**
 * 新手任务页面
 */

public class FC_NoviceTaskActivity extends ResourceDownloaderBaseActivity {

    private IWinUserManager mUserManager;
    private ProgressBar mCompleteRegisterLoginProgressbar;// 完成注册／登录进度条
    private TextView mCompleteRegisterLoginPercentage;// 完成注册／登录百分比

    private ProgressBar mCompleteInfoProgressbar;// 完善个人资料进度条
    private TextView mCompleteInfoPercentage;// 完善个人资料百分比

    private ProgressBar mHeadImageProgressbar;// 设置头像进度条
    private TextView mHeadImagePercentage;// 设置头像百分比

    private ProgressBar mArticleProgressbar;// 文章浏览进度条
    private TextView mArticlePercentage;// 文章浏览百分比

    private ProgressBar mCollectProgressbar;// 收藏进度条
    private TextView mCollectPercentage;// 收藏百分比

    private TextView mGetCharmValue;// 领取魅力值
    private NewsManager mNewsManager;// 新闻管理类
    private UtilsSharedPreference mSharePreferenceUtil;// 新闻阅读记录
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_cmmn_novice_task_layout);
        mUserManager = WinUserManagerHelper.getUserManager(this);
        mNewsManager = NewsManager.getNewsManager(this);
        mSharePreferenceUtil = new UtilsSharedPreference(this, "ArticleRecodes");
        // initView reads both mUserManager and mSharePreferenceUtil, so they must be assigned
        // above it.
        initView();
        initTitleBar();
        setIsShowing(true);
        mNeedLoadResource = false;
    }

    private void initView() {

        mCompleteRegisterLoginProgressbar = (ProgressBar) this.findViewById(R.id.complete_register_login_progressbar);
        // A maximum of 100 makes each bar's progress equal to the percentage shown beside it,
        // which is the value isObtainCharmValue compares with 100.
        mCompleteRegisterLoginProgressbar.setMax(100);
        mCompleteRegisterLoginPercentage = (TextView) this.findViewById(R.id.complete_register_login_percentage);

        mCompleteInfoProgressbar = (ProgressBar) this.findViewById(R.id.complete_info_progressbar);
        mCompleteInfoProgressbar.setMax(100);
        mCompleteInfoPercentage = (TextView) this.findViewById(R.id.complete_info_percentage);

        mHeadImageProgressbar = (ProgressBar) this.findViewById(R.id.head_image_progressbar);
        mHeadImageProgressbar.setMax(100);
        mHeadImagePercentage = (TextView) this.findViewById(R.id.head_image_percentage);

        mArticleProgressbar = (ProgressBar) this.findViewById(R.id.article_progressbar);
        mArticleProgressbar.setMax(100);
        mArticlePercentage = (TextView) this.findViewById(R.id.article_percentage);

        mCollectProgressbar = (ProgressBar) this.findViewById(R.id.collect_progressbar);
        mCollectProgressbar.setMax(100);
        mCollectPercentage = (TextView) this.findViewById(R.id.collect_percentage);

        // Login is all-or-nothing, giving either 100 or 0.
        if(mUserManager.isLogin()) {
            mCompleteRegisterLoginProgressbar.setProgress(100);
            mCompleteRegisterLoginPercentage.setText("100%");
        }
        else {
            mCompleteRegisterLoginProgressbar.setProgress(0);
            mCompleteRegisterLoginPercentage.setText("0%");
        }

        // With no user info, both the profile bar and the head-image bar drop to 0.
        if (mUserManager.getUserInfo() != null) {
            // An existing profile that is not marked complete shows the half state of 50, so only
            // isProfileComplete can bring this bar to 100.
            if(mUserManager.getUserInfo().getBoolean("isProfileComplete")) {
                mCompleteInfoProgressbar.setProgress(100);
                mCompleteInfoPercentage.setText("100%");
            }
            else {
                mCompleteInfoProgressbar.setProgress(50);
                mCompleteInfoPercentage.setText("50%");
            }

            // Any non-null head picture counts as set.
            if(mUserManager.getUserInfo().getHeadPic() != null) {
                mHeadImageProgressbar.setProgress(100);
                mHeadImagePercentage.setText("100%");
            }
            else {
                mHeadImageProgressbar.setProgress(0);
                mHeadImagePercentage.setText("0%");
            }
        }

        else {
            mCompleteInfoProgressbar.setProgress(0);
            mCompleteInfoPercentage.setText("0%");

            mHeadImageProgressbar.setProgress(0);
            mHeadImagePercentage.setText("0%");
        }

        // Both flags default to false, so a user with nothing stored sees 0% for browsing and for
        // collecting.
        if(mSharePreferenceUtil.getBooleanValue("browseflag", false)) {
            mArticleProgressbar.setProgress(100);
            mArticlePercentage.setText("100%");
        }
        else {
            mArticleProgressbar.setProgress(0);
            mArticlePercentage.setText("0%");
        }

        if(mSharePreferenceUtil.getBooleanValue("collectflag", false)) {
            mCollectProgressbar.setProgress(100);
            mCollectPercentage.setText("100%");
        }
        else {
            mCollectProgressbar.setProgress(0);
            mCollectPercentage.setText("0%");
        }
        mGetCharmValue = (TextView) this.findViewById(R.id.get_charm_value);
        // The button's colour and text reflect the claim state at the time the screen is built;
        // the listener below is attached in both cases and checks the state again on each click.
        if(isObtainCharmValue()) {
            mGetCharmValue.setBackgroundColor(getResources().getColor(R.color.red));
            mGetCharmValue.setText(getResources().getString(R.string.mmbr_novice_task_get_charm_value));
        }
        else {
            mGetCharmValue.setBackgroundColor(Color.parseColor("#eeeeee"));
            mGetCharmValue.setText(getResources().getString(R.string.mmbr_novice_task_already_get_charm_value));
        }

        mGetCharmValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isObtainCharmValue()) {
                    // The request carries the id of the user currently held by the user manager.
                    WinProtocol182 winProtocol182 = new WinProtocol182(FC_NoviceTaskActivity.this, WinUserManagerHelper.getUserManager(FC_NoviceTaskActivity.this).getUserInfo().getId());
                    winProtocol182.setCallback(new WinProtocolBase.onResultCallback() {
                        @Override
                        public void onProtocolResult(int type, Response response, String message) {
        
                            // The protocol type becomes what, and the error code goes in arg1 with
                            // the content in obj. This lets onUnhandledMessage branch on 182 and
                            // on the result code.
                            Message result = mUpdateHandler.obtainMessage(type);
                            result.arg1 = response.mError;
                            result.obj = response.mContent;
                            mUpdateHandler.sendMessage(result);
                        }
                    });
                    winProtocol182.sendRequest(true);
                    // The dialog shown here is hidden in onUnhandledMessage whatever message
                    // arrives.
                    showProgressDialog();
                }
            }
        });
    }
    
    /**
     * 是否领取魅力值
     */
    private boolean isObtainCharmValue() {
        // This reads the bars rather than the user data, so it reflects what initView computed.
        // The stored key is the user id followed by "1". For example, with all five bars at 100
        // and that key unset it returns true; once the key is true, or if any bar is at 0 or 50,
        // it returns false.
        if(mCompleteRegisterLoginProgressbar.getProgress() == 100 && mCompleteInfoProgressbar.getProgress() == 100 && mHeadImageProgressbar.getProgress() == 100
                && mArticleProgressbar.getProgress() == 100 && mCollectProgressbar.getProgress() == 100 && !UtilsSharedPreference.getBooleanValue(this, WinUserManagerHelper.getUserManager(this).getUserInfo().getId() + "1")) {
            return true;
        }

        return false;
    }

    private void initTitleBar() {
        TitleBarView titlebarview = (TitleBarView)findViewById(R.id.title_bar);
        titlebarview.setTitle(getString(R.string.mmbr_novicetask));
        View.OnClickListener l3 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back is delegated to NaviEngine rather than finishing directly.
                NaviEngine.doJumpBack(FC_NoviceTaskActivity.this);
            }
        };
        titlebarview.setBackListener(l3);
    }
    
    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        
    }
    
    @Override
    protected void onUnhandledMessage(Message msg) {
        // The dialog is hidden first, for any message, so a failed claim also clears it.
        hideProgressDialog();
        switch (msg.what) {
            case 182:
                // Both result codes are treated as a successful claim; any other code leaves the
                // button unchanged and the claim can be retried.
                if ((msg.arg1 == 0)
                        || (msg.arg1 == 182002)) {

                    // This writes the same key that isObtainCharmValue checks, so later clicks and
                    // later visits to this screen show the claimed state.
                    UtilsSharedPreference.setBooleanValue(this, WinUserManagerHelper.getUserManager(this).getUserInfo().getId() + "1", true);
                    mGetCharmValue.setBackgroundColor(Color.parseColor("#eeeeee"));
                    mGetCharmValue.setText(getResources().getString(R.string.mmbr_novice_task_already_get_charm_value));
                }
                break;
        }
    }
}
