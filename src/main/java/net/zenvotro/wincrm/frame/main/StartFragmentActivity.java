package net.zenvotro.wincrm.frame.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import net.zenvotro.component.libadapter.qCloud.WinQCloudHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.updater.ResourceUpdater;
import net.zenvotro.component.resmgr.updater.UpdateTask;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.stat.WinStatBaseFragmentActivity;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.notification.AlertActivity;

/**
 * The launcher. Loads the navi and the root of the menu tree when they are missing, then opens the
 * login screen when no user is logged in, else the main tab screen, and routes the extras that
 * notifications put on it (key_treecode, key_page_type, key_msg) to their screens.
 */
public class StartFragmentActivity extends WinStatBaseFragmentActivity {
    private static final String TAG = StartFragmentActivity.class.getSimpleName();

    private static final String KEY_TREECODE = "key_treecode";
    private static final String KEY_PAGE_TYPE = "key_page_type";
    private static final String KEY_MSG = "key_msg";
    /** The chat screens that page type 100 may open (DispatchLanchIntentReceiver names one of them). */
    private static final List<String> CHAT_CLASSES = Arrays.asList(
            "net.zenvotro.hxsdk.customer.activity.ChatCustomerActivity",
            "net.zenvotro.hxsdk.customer.activity.HxChatActivity");

    private final int mReqCode = ParserManager.getReqCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cmmn_start_fragmentactivity_layout);

        if (NaviHelper.getInstance(this).getQueryUrl() == null) {
            ParserManager parser = ParserManager.getInstance(this);
            parser.addListener(mReqCode, new IParserListener() {
                @Override
                public void onResult(int type, int reqCode, final Response response, String message) {
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            onNaviResult(response);
                        }
                    });
                }
            });
            parser.getInfo(mReqCode, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
        } else {
            loadRoot();
        }
    }

    @Override
    protected void onDestroy() {
        ParserManager.getInstance(this).removeListener(mReqCode);
        super.onDestroy();
    }

    private void onNaviResult(Response response) {
        if (response.mError == 0) {
            NaviHelper.getInstance(this).saveNaviModel(response.mContent);
            loadRoot();
        } else {
            WinToast.show(this, getString(R.string.start_activity_nonet_connect));
        }
    }

    /**
     * Seeds the menu tree from the assets (bizres) when its root is not stored yet.
     */
    private void loadRoot() {
        if (ResourceObjBase.isRootTreeCodeExistedInDB()) {
            enter();
            return;
        }
        ResourceUpdater.getInstance(this).addInitJob(new UpdateTask.updaterListener() {
            @Override
            public void onUpdateComplete(boolean success) {
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        enter();
                    }
                });
            }

            @Override
            public void onUpdateProgress(int progress) {
            }
        });
    }

    private void enter() {
        if (isFinishing()) {
            return;
        }
        sendBroadcast(new Intent(WinBaseConstant.getInitDoneAction()));
        Bundle extras = getIntent().getExtras();
        if (!WinUserManagerHelper.getUserManager(this).isLogin()) {
            Intent login = WinLibInitHelper.getLoginIntent(this, extras);
            if (login != null) {
                NaviEngine.doJumpForwardFinish(this, login);
            }
            return;
        }
        NaviEngine.doJumpForward(this, ResourceObjBase.getMainTabIntent(this));
        if (extras != null) {
            route(extras);
        }
        finish();
    }

    /**
     * Opens the screen that a notification's extras point at, over the main tab screen.
     */
    private void route(Bundle extras) {
        String treecode = extras.getString(KEY_TREECODE);
        int pageType = extras.getInt(KEY_PAGE_TYPE, -1);
        WinLog.t(TAG, treecode, "" + pageType);
        if (!TextUtils.isEmpty(treecode)) {
            NaviTreecodeJump.doJump(this, extras, treecode);
        } else if (pageType == 0) {
            Intent web = new Intent();
            web.setClassName(this, "net.zenvotro.wincrm.winjsbridge.BridgewebViewActivity");
            web.putExtras(extras);
            NaviEngine.doJumpForward(this, web);
        } else if (pageType == 6) {
            WinQCloudHelper.toPlayerActivity(extras.getString("key_Video_id"), this, true);
        } else if (pageType == 100 && CHAT_CLASSES.contains(extras.getString("key_chat_classname"))) {
            Intent chat = new Intent();
            chat.setClassName(this, extras.getString("key_chat_classname"));
            chat.putExtras(extras);
            NaviEngine.doJumpForward(this, chat);
        } else if (!TextUtils.isEmpty(extras.getString(KEY_MSG))) {
            Intent alert = new Intent(this, AlertActivity.class);
            alert.putExtra(AlertActivity.EXTRA_MSG, extras.getString(KEY_MSG));
            alert.putExtra(AlertActivity.EXTRA_PAGE_TYPE, "2");
            NaviEngine.doJumpForward(this, alert);
        }
    }
}
