/*
 * Base class for the main tab screen. On creation it builds the view and runs startup work: a
 * beacon, an upgrade check, a location service, a background app install, and on later launches a
 * sync. It takes the starting tab from the intent or a pending tree-code jump, then registers one
 * global and one local broadcast receiver. When the root resource download finishes, it posts
 * CODE_INIT_VIEW to its handler. The handler starts a worker thread that maps each child tree code
 * to its product code, its tab index and whether it carries push messages, then hands the results
 * back to the handler. Those maps decide which tab badges the subclass's abstract notify and clear
 * methods set or remove, on chat messages, push messages and resume.
 */
package net.zenvotro.component.common;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.Project;
import net.zenvotro.component.R;
import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.activity.FCForceUpgradeActivity;
import net.zenvotro.component.common.tabspec.TabSpecInterface;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.qCloud.WinQCloudHelper;
import net.zenvotro.component.libadapter.smhelper.ShuMengHelper;
import net.zenvotro.component.libadapter.winbeacon.WinBeaconHelper;
import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.upgrade.AppInstaller;
import net.zenvotro.component.upgrade.UpgradeUtil;
import net.zenvotro.winbase.action.ActionService;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatBaseActivityManager;
import net.zenvotro.winbase.sync.SyncConstants;
import net.zenvotro.winbase.task.BackTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

/**
 * 主页基类核心部分
 */
public abstract class MainCoreBaseActivity extends ResourceDownloaderBaseActivity {

    public static final String TAG = MainCoreBaseActivity.class.getSimpleName();

    /**
     * Message code sent from onResourceDownloadFinish with the finished ResourceObject as msg.obj;
     * MyHandler only acts on it when that object is the root tree code.
     */
    public static final int CODE_INIT_VIEW = 100;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * runnables posted here from the loader thread run on that thread and not on the worker.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Tree codes of the root's children, filled in onResourceDownloadFinish; if null or empty, no
     * CODE_INIT_VIEW message is posted for the root.
     */
    protected ArrayList<String> mTabBarResObjList;

    protected static final int DEFAULT_TABPAGE_INDEX = 0;

    // 首页index
    protected int mDefaultIndex = DEFAULT_TABPAGE_INDEX;

    /**
     * Kept so onDestroy can unregister the receiver; it stays null if onCreate never reached
     * registerReceiver.
     */
    private TabBroadCastReceiver mMainTabReceiver;

    protected List<TabSpecInterface> mIfViewList;

    /**
     * Built in initTreeCode and driven by the BA_ANIMATION broadcast.
     */
    private ScoreAnimation mScoreAnimation;

    /**
     * Tree code to product code of each root child. "0" never badges, "1" badges unless that tab
     * is the current page, "2" always badges; any other value is ignored by onNewMessageIncome.
     */
    private HashMap<String, String> mTreecodeMsgTypeMap = new HashMap<String, String>();

    /**
     * Tree code to the child's position under the root, filled together with mTreecodeMsgTypeMap
     * for every child that has resource data.
     */
    private HashMap<String, Integer> mTreecodePageIdxMap = new HashMap<String, Integer>();

    /**
     * Tree codes of children whose descendants contain FC_1120. It is replaced as a whole after
     * each load and walked to set or clear push-message badges.
     */
    private ArrayList<String> mSpringPushmsgList = new ArrayList<String>();

    // 本地广播：聊天新消息、推送新消息、消息列表已打开
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action maps to one handler; a null intent or any other action does nothing.
            if (intent != null && TextUtils.equals(intent.getAction(), "CHAT_INCOME_NEW_MESSAGE")) {
                onNewMessageIncome();
            } else if (intent != null && TextUtils.equals(intent.getAction(), "NEW_MSG_COMMING")) {
                onNewPushMsgIncome();
            } else if (intent != null && TextUtils.equals(intent.getAction(), "MSG_ACTIVITY_OPENED")) {
                onPushMsgListViewed();
            }
        }
    };

    protected abstract void initContentView();

    /**
     * Compared with the stored child index so that a type "1" chat badge is not shown on the tab
     * already open.
     */
    public abstract int getCurrentPageIdx();

    protected abstract void actionShowPage(Intent intent);

    protected abstract void actionShowLeftTab();

    protected abstract void actionShowHome();

    /**
     * Called with tree codes from news filters and from the message-type map to mark that tab.
     */
    protected abstract void notifyTabIcon(String code);

    /**
     * Removes the mark from the tab with this tree code; used when the message list opens or a
     * push tab has no red dot.
     */
    protected abstract void clearTabIcon(String code);

    /**
     * 通知tab icon显示标签更新
     * @param code
     */
    protected abstract void notifyTabIcon4PushMsg(String code, boolean isnew);

    /**
     * Created in initCheckPhoneStatus, which subclasses may override.
     */
    private ShuMengHelper mShuMengHelper = null;

    @TargetApi(9)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the superclass already sees the flag while its own onCreate
        // runs.
        isMainCoreBaseActivity = true;
        super.onCreate(savedInstanceState);
        WinLog.t(TAG, "onCreate");

        // 初始化视图
        initContentView();

        // 初始化系统
        this.initSystem();

        // The intent extra gives the starting tab, with 0 when absent. initTreeCode runs
        // afterwards and may overwrite mDefaultIndex, so a pending tree-code jump takes priority
        // over the extra.
        Intent intent = getIntent();
        if (intent != null) {
            mDefaultIndex = intent
                    .getIntExtra("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE",0);
        }
        // 注册基本广播
        this.registerReceiver();


        this.initTreeCode();

        this.initCheckPhoneStatus();

    }

    /**
     * 处理树码跳转，初始化各种库
     */
    private void initTreeCode() {

        // NaviTreecodeJump.doJump may store the tab it resolved in this global; -1 marks that no
        // jump happened, so a stale value from an earlier run is not mistaken for a new jump.
        WinCRMConstant.mRootPageIndex = -1; // 初始为-1 表示没有执行跳转
        if (!TextUtils.isEmpty(WinCRMConstant.mJumpTreeCodeOnce)) {
            NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(this);
            naviTreecodeJump.setCanLoadRoot(true);
            WinLog.t();
            naviTreecodeJump.doJump(WinCRMConstant.mJumpTreeCodeOnce);
            // The pending code is cleared once used, so a re-created activity does not repeat the
            // jump.
            WinCRMConstant.mJumpTreeCodeOnce = null;
            // 如果发生了跳转
            if (WinCRMConstant.mRootPageIndex != -1) {
                // 跳转到指定index的tab
                mDefaultIndex = WinCRMConstant.mRootPageIndex;
                // For example, if the jump resolved to tab 2, mDefaultIndex becomes 2 and the
                // global returns to -1 for the next check.
                WinCRMConstant.mRootPageIndex = -1;
            }
        } else if (!TextUtils.isEmpty(WinCRMConstant.JUMP_RETAIL_TV_VIDEO_ID)) {
            // Only reached when no tree-code jump is pending; the stored video id is also cleared
            // after one use.
            WinQCloudHelper.toPlayerActivity(WinCRMConstant.JUMP_RETAIL_TV_VIDEO_ID,
                                                                           mActivity, false);
            WinCRMConstant.JUMP_RETAIL_TV_VIDEO_ID = null;
        }

        // 首页积分动画初始化
        mScoreAnimation = new ScoreAnimation(this, mUpdateHandler);

        WinLog.t();

        // 各库初始化
        WinLibInitHelper.mainActivityOnCreate(this);

        // 首页进入后启用广告
        UtilsSharedPreference.setBooleanValue(this, "ENABLE_ADVERT", true);

        WinLog.t();
    }

    /**
     * 注册消息
     */
    private void registerReceiver() {
        // Cross-process receiver; because a broadcast permission is passed, only senders holding
        // this package-named permission are delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadConstants.getNewsFilterAction());
        filter.addAction("brilarex.net.zenvotro.action.ACTION_SHOW_HOME");
        filter.addAction("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE");
        filter.addAction("brilarex.net.zenvotro.action.ACTION_SHOW_LEFTTAB");
        filter.addAction("brilarex.net.zenvotro.action.BA_ANIMATION");
        filter.addAction(WinBaseConstant.getLogoutAction());
        this.mMainTabReceiver = new TabBroadCastReceiver();
        this.registerReceiver(mMainTabReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);

        // In-process broadcasts through LocalBroadcastManager, handled by mReceiver and
        // unregistered in onDestroy.
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("CHAT_INCOME_NEW_MESSAGE");
        ifr.addAction("NEW_MSG_COMMING");
        ifr.addAction("MSG_ACTIVITY_OPENED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mReceiver, ifr);
    }

    /**
     * 检测手机状态
     */
    protected void initCheckPhoneStatus() {
        mShuMengHelper = new ShuMengHelper(mActivity, "login");
        mShuMengHelper.initCheckPhoneStatus();
    }

    /**
     * 获取新消息
     */
    private void onNewMessageIncome() {
        WinLog.t();
        // Read once, so every type "1" entry is compared with the same page index.
        int curpage = this.getCurrentPageIdx();
        for (Map.Entry<String, String> entry : mTreecodeMsgTypeMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.equals(value, "0"))
                continue;
            else if(TextUtils.equals(value, "1")){
                // Keys of the two maps are written together in the loader, so each key of the type
                // map has an index here.
                int treecodeidx = mTreecodePageIdxMap.get(key).intValue();
                // For example, a type "1" tab at index 1 gets no badge while page 1 is shown, but
                // is badged when page 0 is current.
                if(treecodeidx != curpage){
                    this.notifyTabIcon(key);
                }
            }
            else if(TextUtils.equals(value, "2")){
                this.notifyTabIcon(key);
            }
        }
        WinLog.t();
    }

    /**
     * 消息列表被打开
     */
    protected void onPushMsgListViewed() {

        // Opening the message list clears the badge on every push-message tab, whatever its
        // red-dot state.
        for (String treecode : mSpringPushmsgList) {
            this.clearTabIcon(treecode);
        }
    }

    /**
     * 有新的消息到来
     */
    protected void onNewPushMsgIncome() {
        // Each push tab is badged or cleared from its red-dot state; isnew is true here and false
        // in onResume, where the same check runs again.
        for (String treecode : mSpringPushmsgList) {
            if (PushMsgClickTraceManager.isShowRedDot(treecode)) {
                this.notifyTabIcon4PushMsg(treecode, true);
            } else {
                this.clearTabIcon(treecode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WinLog.t("onResume");
        // Refreshes push badges on every return to the screen, since the red-dot state may have
        // changed while away.
        for (String treecode : mSpringPushmsgList) {
            if (PushMsgClickTraceManager.isShowRedDot(treecode)) {
                this.notifyTabIcon4PushMsg(treecode, false);
            } else {
                this.clearTabIcon(treecode);
            }
        }

        WinLog.t();

        // On retail builds, a forced upgrade opens the upgrade screen on each resume for as long
        // as isForced stays true.
        if (UpgradeUtil.isForced() && Project.isRetail()) {
            Intent intent = new Intent(this, FCForceUpgradeActivity.class);
            NaviEngine.doJumpForward(this, intent);
        }

        WinLog.t();
    }

    @Override
    protected void onDestroy() {

        WinLog.t("onDestroy");
        if (mMainTabReceiver != null) {
            this.unregisterReceiver(mMainTabReceiver);
        }

        // The image loader's memory cache is emptied and its tasks stopped when the main screen
        // goes away.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().stop();

        if (mScoreAnimation != null) {
            mScoreAnimation.onDestroy();
        }
        // Matches the local registration in registerReceiver; the global receiver is unregistered
        // above.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mReceiver);
        super.onDestroy();
    }

    /**
     * 广播类
     */
    private class TabBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            WinLog.t(action);

            // The "tags" extra holds '|'-separated tags. For "a|b", the filter tree codes of both
            // tags are gathered and each tab among them is badged except FC_0000. Any exception in
            // this branch is logged and swallowed.
            if (DownloadConstants.getNewsFilterAction().equals(action)) {
                try {
                    String tagString = intent.getStringExtra("tags");
                    if(!TextUtils.isEmpty(tagString)){
                        String[] tags = tagString.split("\\|");
                        List<String> codesList = new ArrayList<String>();
                        if (tags.length > 0) {
                            for (String tag : tags) {
                                List<String> treecodes = ResourceLoader.getAllFiltersTreeCode(
                                        context, tag);
                                if (treecodes != null && treecodes.size() > 0) {
                                    codesList.addAll(treecodes);
                                }
                            }
                        }

                        // 找出tags对应的treecodes
                        if (codesList.size() == 0) {
                            WinLog.t(TAG, "NewsInfoBroadCast's treecode can not be null");
                        } else {
                            // 根据treeCode, 找出对应的Tab Spec
                            for (String code : codesList) {
                                if(!TextUtils.isEmpty(code) && !"FC_0000".equals(code)){
                                    MainCoreBaseActivity.this.notifyTabIcon(code);
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    WinLog.e(ex);
                }
            } else if ("brilarex.net.zenvotro.action.ACTION_SHOW_HOME".equals(action)) {
                actionShowHome();
            } else if ("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE".equals(action)) {
                actionShowPage(intent);
            } else if ("brilarex.net.zenvotro.action.ACTION_SHOW_LEFTTAB".equals(action)) {
                actionShowLeftTab();
            } else if (WinBaseConstant.getLogoutAction().equals(action)) {
                // Logout signs the user out, clears the cached start-page ad and exits the app.
                WinUserManagerHelper.getUserManager(MainCoreBaseActivity.this.getApplication())
                        .logout(mActivity);
                // 退出时删除广告缓存
                UtilsSharedPreference.setStringValue(mActivity, "startpage_ad",
                        "");

                WinStatBaseActivityManager.exitAPP();

            }
            // 刷币动画
            else if ("brilarex.net.zenvotro.action.BA_ANIMATION".equals(action)) {
                // The "ba_animation" extra carries a BaUserInfo whose score list drives the score
                // animation.
                BaUserInfo sBaUserInfo = (BaUserInfo)intent.getSerializableExtra("ba_animation");
                mScoreAnimation.startAnimation(sBaUserInfo.getScoreDataList());
            }

            WinLog.t(action);
        }
    }

    /**
     * view初始化消息处理
     */
    private static class MyHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding a destroyed activity.
         */
        private final WeakReference<MainCoreBaseActivity> mRefActivity;

        public MyHandler(MainCoreBaseActivity activity) {
            this.mRefActivity = new WeakReference<MainCoreBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            MainCoreBaseActivity activity = this.mRefActivity.get();
            if (null != activity) {
                switch (msg.what) {
                    case CODE_INIT_VIEW:
                        WinLog.t();
                        ResourceObject resObj = (ResourceObject)msg.obj;
                        // Only the root's result starts child loading; results for other tree
                        // codes pass without effect.
                        if (activity.mTreeCode.equals(resObj.getTreeCode())) {
                            WinLog.t();
                            activity.loadAllChildsActionImage();

                            // This uses the push list from the previous load; the loader repeats
                            // the same check once the list is rebuilt.
                            if (PushMsgClickTraceManager.hasUnviewedMsg()) {
                                activity.onNewPushMsgIncome();
                            }
                        }
                        WinLog.t();
                        break;
                }
            }
        }
    }

    /**
     * 结束初始化操作
     */
    private void initSystem() {

        WinLog.t();

        // Beacon初始化
        WinBeaconHelper.winBeaconInit(this.getApplicationContext());

        WinLog.t();

        // 检查版本是否需要升级
        new UpgradeUtil(this).checkUpgrade();

        WinLog.t();

        // 清除新闻树码指示
        checkIndicators();

        WinLog.t();

        // The location service starts only when the helper returns a service class.
        Class<?> clazz = BaiduMapHelper.getBdLocationService();
        if (clazz != null) {
            Intent intent = new Intent(getApplicationContext(), clazz);
            startService(intent);
        }

        WinLog.t();

        // 安装应用
        (new BackTask() {

            @Override
            public void onBack() {

                // 安装应用
                AppInstaller.installApps();

            }
        }).start();

        WinLog.t();

        // 第一次启动程序
        boolean firstEnter = WinBaseShared.getBooleanShared(this.getApplicationContext(),
                "main_first_enter", true);
        if (!firstEnter) {
            IWinUserInfo ui = WinUserManagerHelper.getUserManager(this).getUserInfo();
            if (ui != null) {
                ActionService.setUserId(ui.getId());
            }

            // 发动数据同步
            this.sendBroadcast(new Intent(SyncConstants.getSyncAction()));

            // 联机时发送未处理的指令:
            BoxManager boxManager = BoxManager.getInstance(this.getApplicationContext());
            if (boxManager.isConnectToBox()) {
                boxManager.send11302(false);
            }
        } else {
            // 标记已进入过首页
            WinBaseShared.setShared(this.getApplicationContext(),
                    "main_first_enter", false);
        }

        WinLog.t();

    }

    /**
     * Clearing this stored tree code resets the news indicator on every start; subclasses may
     * override.
     */
    protected void checkIndicators() {
        // 清除新闻树码
        WinBaseShared.setShared(this.getApplicationContext(),
                "key_news_treecode", null);
    }

    /**
     * 加载消息
     */
    protected void loadAllChildsActionImage() {

        WinLog.t();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failing to lower the priority is only logged; loading goes on at the default
                    // priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }

                MainCoreBaseActivity.this.getResourceImageLoader().loadAllChildsActionImage(
                        mResObj, null, null);

                // Children are read from mResObj as set by onResourceDownloadFinish before the
                // handler message was posted.
                int size = MainCoreBaseActivity.this.mResObj.getChildCount();
                String msgtype;
                String treecode;
                // Results go into local collections first and are published only from the handler
                // post below, so the fields are written from the handler thread and not the
                // worker.
                final ArrayList<String> pushmsgList = new ArrayList<String>();
                final HashMap<String, String> msgTypeMap = new HashMap<String, String>();
                final HashMap<String, Integer> pageIdxMap = new HashMap<String, Integer>();
                ResourceObject ro;
                ResourceObjData rod;

                for (int i = 0; i < size; i++) {
                    try {
                        // 获取资源
                        ro = ResourceObject.get(MainCoreBaseActivity.this.mResObj.getChild(i));
                        // A child without resource data is left out of both maps but can still
                        // join the push list. A child that throws is skipped, and the loop goes on
                        // with the next one.
                        if (ro != null) {
                            rod = ro.getResData();
                            if (rod != null) {
                                msgtype = rod.getProductCode();
                                treecode = ro.getTreeCode();
                                msgTypeMap.put(treecode, msgtype);
                                pageIdxMap.put(treecode, i);
                            }
                            if (ro.isOffspringContains_FC_1120()) {
                                PushMsgClickTraceManager.addtreeCode(ro.getTreeCode());
                                pushmsgList.add(ro.getTreeCode());
                            }
                        }
                    } catch (NotExistInDBException ex) {
                        WinLog.e(ex);
                    } catch (JSONException ex) {
                        WinLog.e(ex);
                    }
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The push list is replaced, while the two maps are merged with putAll, so
                        // entries from earlier loads remain unless overwritten.
                        mSpringPushmsgList.clear();
                        mSpringPushmsgList.addAll(pushmsgList);
                        mTreecodeMsgTypeMap.putAll(msgTypeMap);
                        mTreecodePageIdxMap.putAll(pageIdxMap);
                        if (PushMsgClickTraceManager.hasUnviewedMsg()) {
                            onNewPushMsgIncome();
                        }
                    }
                });

                WinLog.t();
            }
        });

        thread.start();
    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onLoadJobComplete(int resultcode) {
    }

    @Override
    protected void onResourceDownloadFinish(int errcode, ResourceObject result) {
        WinLog.t();
        WinLog.t("err code is: " + errcode);

        // Any nonzero code hides the progress dialog and shows an error dialog on the UI thread;
        // nothing else is done.
        if (errcode != 0) {
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    MainCoreBaseActivity.this.hideProgressDialog();
                    MainCoreBaseActivity.this.showMsgDialog(MainCoreBaseActivity.this
                            .getString(R.string.res_download_err_message), false);
                }
            });
        } else {

            WinLog.t();

            // 检测是否需要树码跳转
            boolean registerJust = UtilsSharedPreference
                    .getBooleanValue(this,
                            "first_register_login", false);
            if(null != result) {
                ResourceObjData resData = result.getResData();
                if(null != resData
                        && !TextUtils.isEmpty(resData.getSapCode())
                        && registerJust) {
                    UtilsSharedPreference.setBooleanValue(this,
                            "first_register_login", false);

                    NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(this);
                    naviTreecodeJump.setCanLoadRoot(true);
                    naviTreecodeJump.doJump(resData.getSapCode());
                }
            }

            WinLog.t();
            if (null != result) {

                WinLog.t("get root tree code content");

                // Only the root result is stored; if it has no children, the method returns here,
                // so no view message is sent and the root object is not set.
                if (this.mTreeCode.equals(result.getTreeCode())) { // 是根节点对象保存结果
                    this.mResObj = result;

                    this.mTabBarResObjList = result.getAllChilds();
                    // 根节点没有子节点时不生成UI
                    if (mTabBarResObjList == null || mTabBarResObjList.size() == 0) {
                        return;
                    }
                }

                // Non-root results still reach this point; the handler ignores them, but they are
                // still passed to setRootResourceObj below.
                this.mHandler.sendMessage(this.mHandler.obtainMessage(CODE_INIT_VIEW, result));

                ResourceObjBase.setRootResourceObj(result);
            }

            WinLog.t();
        }
    }

    /**
     * Runs the superclass's download-finish logic directly, bypassing this class's override.
     */
    protected void onExeResourceDownloadFinish(int errcode, ResourceObject result) {
        super.onResourceDownloadFinish(errcode, result);
    }

}
