/*
 * Hosts a tab bar and keeps it in step with the tab controllers. initContentView must run first:
 * it builds mTabManager and registers a local receiver for the logout messages. onLoadJobComplete
 * then rebuilds every tab from mTabBarResObjList and picks the first page. That is the home tab if
 * there is one, else a default or saved index. The bar is hidden when only one real tab remains.
 * TabManager reports back through notifyDataChange (the controller list, mIfViewList) and
 * showCurrentPage (mCurrentTabInfo). Most lifecycle, result, state and key callbacks are then
 * passed only to the controller whose tag matches mCurrentTabInfo.
 */
package net.zenvotro.component.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

import net.zenvotro.component.Const;
import net.zenvotro.component.R;
import net.zenvotro.component.common.tabmanager.TabBarInfo;
import net.zenvotro.component.common.tabmanager.TabChangeListener;
import net.zenvotro.component.common.tabmanager.TabManager;
import net.zenvotro.component.common.tabmanager.TabWidget;
import net.zenvotro.component.common.tabspec.FCNormalViewController;
import net.zenvotro.component.common.tabspec.TabSpecInterface;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

public abstract class BaseTabActivity extends MainCoreBaseActivity implements TabChangeListener {

    public static final String TAG = BaseTabActivity.class.getSimpleName();

    /**
     * Created in initContentView, so every method that uses it assumes initContentView has already
     * run.
     */
    private TabManager mTabManager;

    private TabWidget mWinTabBarHost;

    /**
     * Set only by the showCurrentPage callback from TabManager. The forwarding loops compare its
     * tag with each controller's tag to find the visible controller.
     */
    private TabBarInfo mCurrentTabInfo;

    /**
     * Holds the page switch asked for by actionShowPage before the tabs exist. Each early call
     * replaces the previous one, so only the latest request runs at the end of onLoadJobComplete.
     */
    private Runnable mRunnableWaitingInitFinished;

    /**
     * The two action checks are separate ifs, so each action is tested on its own. On MSG_LOGOUT,
     * if handleLogout returns false and the current tab's args carry dk "1", the bar returns to
     * page 0. MSG_LOGOUT_AND_FINISH_MAINTAB closes this activity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "MSG_LOGOUT")) {
                WinLog.t();
                if (!WinLibInitHelper.handleLogout(mActivity)) {
                    if (BaseTabActivity.this.mCurrentTabInfo != null) {
                        Bundle bundle = BaseTabActivity.this.mCurrentTabInfo.getArgs();
                        if (bundle != null) {
                            String dk = bundle.getString("dk");
                            // The literal comes first, so a missing dk (null) simply fails the
                            // check.
                            if ("1".equals(dk)) {
                                BaseTabActivity.this.mTabManager.showCurrentPage(0);
                            }
                        }
                    }
                }
                WinLog.t();
            } if (intent != null && TextUtils.equals(intent.getAction(), "MSG_LOGOUT_AND_FINISH_MAINTAB")) {
                BaseTabActivity.this.finish();
            }
        }
    };

    /**
     * Set to true at the end of onLoadJobComplete and never cleared here. actionShowPage reads it
     * to decide whether to switch pages now or later.
     */
    private boolean mInitFinished = false;

    @Override
    public int getCurrentPageIdx() {

        return mTabManager.getCurrentPageIdx();

    }

    @Override
    protected void initContentView() {
        WinLog.t();
        // The subclass layout must be in place before findViewById, or the widget lookup below
        // finds nothing.
        setContentView();

        mWinTabBarHost = (TabWidget) findViewById(R.id.tabwidget);
        mTabManager = new TabManager(this, mWinTabBarHost, R.id.realtabcontent);

        IntentFilter irf = new IntentFilter();
        irf.addAction("MSG_LOGOUT");
        irf.addAction("MSG_LOGOUT_AND_FINISH_MAINTAB");
        // Paired with the unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, irf);
        WinLog.t();
    }

    @Override
    protected void onRestart() {
        WinLog.t();
        WinLog.t("onRestart");
        super.onRestart();

        if(null == mIfViewList) {
            WinLog.t();
            return;
        }

        // Only the first controller whose tag equals the current tab's tag is told. Controllers
        // with a null tag are skipped.
        for (TabSpecInterface ifview : mIfViewList) {
            String tagId = ifview.getTagId();

            if (null == tagId || null == mCurrentTabInfo.getTag()) {
                continue;
            }

            if (tagId.equals(mCurrentTabInfo.getTag())) {
                ifview.onRestart();
                break;
            }
        }
        WinLog.t();
    }

    @Override
    protected void onResume() {
        WinLog.t();
        super.onResume();

        WinLog.t("onResume");

        if(null == mIfViewList) {
            WinLog.t();
            return;
        }

        // Uses the same tag matching as onRestart, so only the visible tab's controller resumes.
        for (TabSpecInterface ifview : mIfViewList) {
            String tagId = ifview.getTagId();

            if (null == tagId || null == mCurrentTabInfo.getTag()) {
                continue;
            }

            if (tagId.equals(mCurrentTabInfo.getTag())) {
                ifview.onResume();
                break;
            }
        }

        WinLog.t();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        WinLog.t();
        super.onNewIntent(intent);
        WinLog.t("onResume");
        // Three steps run in order: a nested "bundledata" fccode, then a top-level "chat" request,
        // then an index switch.
        if (null != intent) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("bundledata")) {
                    Bundle bundle = intent.getExtras().getBundle("bundledata");
                    String fccode = null;
                    if (bundle != null) {
                        fccode = bundle.getString("fccode");
                    }
                    if (null != fccode && null != mTabManager) {
                        mTabManager.showPageByFC(fccode);
                    }
                }
            }
            Bundle bundle = intent.getExtras();
            // For chat, fccode is read from the top-level extras, and the whole extras bundle is
            // passed along to the page.
            if(null != bundle && bundle.containsKey("chat")) {
                String fccode = bundle.getString("fccode");
                if (null != fccode && null != mTabManager) {
                    mTabManager.showPageByFC(fccode, bundle);
                }
            }

            int _index = intent.getIntExtra("pageIndex", -1);
            int actionshowpage = intent.getIntExtra("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE", 0);
            // An explicit pageIndex of 0 is treated like a missing one. Example: pageIndex absent
            // (-1), mDefaultIndex 0, ACTION_SHOW_PAGE 2 gives _index 2 and stores 2 as
            // mDefaultIndex. A later intent without pageIndex then also opens page 2.
            if (_index <= 0) {
                if (mDefaultIndex != 0) {
                    _index = mDefaultIndex;
                } else {
                    _index = actionshowpage;
                    mDefaultIndex = actionshowpage;
                }
            }

            if (_index >= 0) {
                if (mTabManager != null) {
                    // Indexes at or past the tab count are ignored, so a stale index cannot open a
                    // tab that does not exist.
                    if (_index < mTabManager.getTabs().size()) {
                        mTabManager.showCurrentPage(_index);
                    }
                }
            }
            WinLog.t();
        }
    }

    @Override
    public void onPause() {
        WinLog.t();
        super.onPause();
        WinLog.t("onPause");

        if(null == mIfViewList) {
            WinLog.t();
            return;
        }

        for (TabSpecInterface ifview : mIfViewList) {
            String tagId = ifview.getTagId();

            if (null == tagId || null == mCurrentTabInfo.getTag()) {
                continue;
            }

            if (tagId.equals(mCurrentTabInfo.getTag())) {
                ifview.onPause();
                break;
            }
        }

        WinLog.t();
    }

    @Override
    protected void onDestroy() {

        WinLog.t();

        // Every controller is destroyed, not just the visible one.
        if (mIfViewList != null) {
            for (TabSpecInterface ifview : mIfViewList) {
                ifview.onDestroy();
            }
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        WinLog.t();

        super.onDestroy();
    }


    @Override
    public void notifyDataChange(List<TabSpecInterface> mIFviews) {
        // TabManager calls this when its controller list changes. The tabs are re-ranked so the
        // widget matches the new list.
        mIfViewList = mIFviews;
        mWinTabBarHost.rankTabs();
    }

    @Override
    public void showCurrentPage(TabBarInfo mTabInfo) {
        mCurrentTabInfo = mTabInfo;
    }

    @SuppressLint("NewApi")
    private int getDefaultPageIndex() {
        int _index = 0;
        WinLog.t();
        if (mDefaultIndex == 0) {
            int index = 0;
            if (mIfViewList == null) {
                WinLog.t();
                return _index;
            }

            for (TabSpecInterface ifview : mIfViewList) {

                Bundle args = ifview.getBundleArgs();

                if (args == null) {
                    continue;
                }

                String sindex = args.getString("dk");
                if ("1".equals(sindex)) {
                    index = index - 1;
                    break;
                }

                index = index + 1;
            }
            if (mIfViewList.size() == index) {
                index = 0;
            }

            _index = index;
        } else {
            _index = mDefaultIndex;
        }
        WinLog.t();
        return _index;
    }

    /**
     * Must set a layout holding R.id.tabwidget and R.id.realtabcontent, since initContentView
     * looks both up right after this call.
     */
    protected abstract void setContentView();

    @Override
    protected void checkIndicators() {
        //获取SharedPrefernce中存储的铁树code比较并更新TabWidget的小点
        WinLog.t();
        String codes = WinBaseShared.getShared(getApplicationContext(), "key_news_treecode");
        if(codes!=null){
            // Codes are stored joined by "|". The bar is escaped because split takes a regex,
            // where "|" alone would match everywhere. Empty pieces such as in "a||b" are skipped.
            String[] codesString = codes.split("\\|");
            if(codesString.length>0){
                for (String code : codesString) {
                    if(!TextUtils.isEmpty(code))
                        mTabManager.notifyTabIcon(code);
                }
            }
        }
        super.checkIndicators();
        WinLog.t();
    }

    @Override
    public void updateCurrentView() {
        //空实现而已。
    }

    @Override
    protected void onLoadJobComplete(int resultcode) {
        WinLog.t();
        // The tabs are rebuilt from scratch: the tab and controller lists and the widget's tab
        // state are cleared. initSelectedTab(-1) leaves no tab selected before the new ones are
        // added.
        mTabManager.getTabs().clear();
        mTabManager.getIfvViews().clear();
        mWinTabBarHost.setTabTagPix(0);
        mWinTabBarHost.getChildTabBar().clear();
        mWinTabBarHost.initSelectedTab(-1);

        for (int i = 0; i < mTabBarResObjList.size(); i++) {
            WinLog.t();
            try {
                WinLog.t();
                // An entry whose lookup or JSON parse fails is logged and skipped, so the bar can
                // end up with fewer tabs than ids.
                ResourceObject onResObj = ResourceObject.get(mTabBarResObjList.get(i));
                // "FC_0000" marks the landing tab. It gets no icons and takes its name from the
                // resource data. Every other tab gets icons and a dk flag, and takes its name from
                // the action.
                if (onResObj.getFCCode().equals("FC_0000")) {
                    WinLog.t();
                    Bundle bundleHome = new Bundle();
                    bundleHome.putString("fccode", onResObj.getFCCode());
                    bundleHome.putString("fvcode", onResObj.getFVCode());
                    bundleHome.putString("treecode", onResObj.getTreeCode());
                    bundleHome.putString("ignore", onResObj.getResData().getIgnore());
                    String cache;
                    // While the debug flag in shared data is "1", cache is forced to "1" for every
                    // tab; otherwise the resource's own value is used.
                    if ("1".equals(WinBaseShared.getShared(this,"wincrm_debug_flag"))) {
                        cache = "1";
                    } else {
                        cache = onResObj.getCache();
                    }
                    bundleHome.putString("cache", cache);
                    // The action type is stored by its enum position, so reordering that enum
                    // changes what the stored number means.
                    bundleHome.putInt("action", onResObj.getAction().getType().ordinal());
                    mTabManager.addLandingTab(mWinTabBarHost.newTabSpec(onResObj.getResData().getName(), null, null), onResObj.getFCCode(), bundleHome);

                    WinLog.t();
                } else {
                    WinLog.t();
                    Bitmap normalBitmap = getLoadedBitmap(onResObj, ResourceImageHelper.ResourceImageType.action_normal);
                    Bitmap pressedBitmap = getLoadedBitmap(onResObj, ResourceImageHelper.ResourceImageType.action_pressed);

                    // Tagging each bitmap with the screen dpi makes BitmapDrawable draw it at its
                    // own pixel size, without rescaling it for density.
                    final int mDensity = UtilsScreen.getScreenDpi(this);

                    Drawable normalDrawable;
                    if (normalBitmap != null) {
                        normalBitmap.setDensity(mDensity);
                        normalDrawable = new BitmapDrawable(getResources(), normalBitmap);
                    } else {
                        // Falls back to the built-in "more" icons when no image is loaded for the
                        // resource.
                        normalDrawable = getResources().getDrawable(R.drawable.component_ic_tab_more_nor);
                    }

                    Drawable pressDrawable;
                    if (pressedBitmap != null) {
                        pressedBitmap.setDensity(mDensity);
                        pressDrawable = new BitmapDrawable(getResources(), pressedBitmap);
                    } else {
                        pressDrawable = getResources().getDrawable(R.drawable.component_ic_tab_mor_prs);
                    }

                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("fccode", onResObj.getFCCode());
                    bundleMore.putString("fvcode", onResObj.getFVCode());
                    bundleMore.putString("treecode", onResObj.getTreeCode());
                    bundleMore.putString("ignore", onResObj.getResData().getIgnore());
                    // dk appears only on non-landing tabs. getDefaultPageIndex and the logout
                    // receiver read it.
                    bundleMore.putString("dk", onResObj.getResData().getDefault());
                    bundleMore.putString("cache", "1".equals(WinBaseShared.getShared(this,"wincrm_debug_flag")) ? "1" : onResObj.getCache());
                    bundleMore.putInt("action", onResObj.getAction().getType().ordinal());
                    String name = onResObj.getAction().getName();

                    mTabManager.addTab(mWinTabBarHost.newTabSpec(name, normalDrawable, pressDrawable), onResObj.getFCCode(), bundleMore);
                    WinLog.t();
                }

            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }

        }

        WinLog.t();

        // Ranked once, after all tabs are added, so the widget order reflects the full set.
        mWinTabBarHost.rankTabs();

        mTabManager.setDataChangeListener(this);

        // A home tab always wins. Otherwise, if the default index comes out as 0, the "page_index"
        // value saved in shared preferences is used instead.
        if (mTabManager.hasHomePage()) {
            mTabManager.showHomePage();
        } else {
            int index = this.getDefaultPageIndex();
            if (index == 0) {
                index = UtilsSharedPreference.getIntValue(mActivity, "page_index");
            }
            mTabManager.showCurrentPage(index);
        }

        WinLog.t();

        // The bar is hidden with one tab, or with two tabs when one of them is the home tab.
        // Example: home plus "more" gives size 2 with a home page, so the bar is hidden.
        boolean sigleTab = false;

        //默认可注册的页面（首页和更多）
        switch (mTabManager.getTabs().size()) {
            case 1:
                sigleTab = true;
                break;
            case 2:
                if (mTabManager.hasHomePage()) {
                    sigleTab = true;
                }
                break;
        }

        if (sigleTab) {
            this.mTabManager.hideTabBar();
        }

        WinLog.t();

        // The flag is set before the pending runnable runs, so page requests arriving from now on
        // switch at once instead of being queued.
        mInitFinished = true;
        if (mRunnableWaitingInitFinished != null) {
            mRunnableWaitingInitFinished.run();
        }
    }

    public TabManager getTabManager() {
        return mTabManager;
    }

    @Override
    public void onBackPressed() {
        // This do/while(false) works as a block that can be left with break. It gives the current
        // tab's table first chance to consume back.
        do {

            if (mCurrentTabInfo == null) {
                break;
            }

            if (mCurrentTabInfo.getTable() == null) {
                break;
            }

            if (mCurrentTabInfo.getTable().onBackPressed()) {
                return;
            }

        } while (false);

        // With a home tab, back from any other tab returns home. Only back from the home tab
        // itself falls through to the default finish.
        if (mTabManager.hasHomePage()) {
            String fc = mCurrentTabInfo.getArgs().getString("fccode");
            if (!"FC_0000".equals(fc)) {
                mTabManager.showHomePage();
                return;
            }
        }
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login request, the widget reopens the tab that was last clicked. The
        // result is then also passed to the visible controller.
        if (resultCode == Activity.RESULT_OK && requestCode == Const.LOGIN_REQUEST_CODE) {
            mWinTabBarHost.showLastClickedPage();
        }

        if(null == mIfViewList) {
            return;
        }

        for (TabSpecInterface ifview : mIfViewList) {
            String tagId = ifview.getTagId();

            if (null == tagId || null == mCurrentTabInfo.getTag()) {
                continue;
            }

            if (tagId.equals(mCurrentTabInfo.getTag())) {
                ifview.onActivityResult(requestCode,resultCode,data);
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(null == mIfViewList) {
            return;
        }

        for (TabSpecInterface ifview : mIfViewList) {

            // Only FCNormalViewController controllers take part in state restore and save. Others
            // are passed over even when their tag matches.
            if(ifview instanceof FCNormalViewController) {
                String tagId = ifview.getTagId();
                if(null == tagId || null == mCurrentTabInfo.getTag()) {
                    continue;
                }
                if (tagId.equals(mCurrentTabInfo.getTag())) {
                    ((FCNormalViewController) ifview).onRestoreInstanceState(savedInstanceState);
                    break;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null == mIfViewList) {
            return;
        }

        for (TabSpecInterface ifview : mIfViewList) {

            if(ifview instanceof FCNormalViewController) {
                String tagId = ifview.getTagId();
                if(null == tagId || null == mCurrentTabInfo.getTag()) {
                    continue;
                }
                if (tagId.equals(mCurrentTabInfo.getTag())) {
                    ((FCNormalViewController) ifview).onSaveInstanceState(outState);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        WinLog.t();

        TabSpecInterface mCurrentIfview = null;

        if(null != mIfViewList) {
            for (TabSpecInterface ifview : mIfViewList) {
                String tagId = ifview.getTagId();

                if (null == tagId || null == mCurrentTabInfo.getTag()) {
                    continue;
                }

                if (tagId.equals(mCurrentTabInfo.getTag())) {
                    mCurrentIfview = ifview;
                    break;
                }
            }
        }

        // Key events go to the visible controller only when it is an FCNormalViewController, and
        // its return value is used. In every other case the superclass handles the key.
        return (mCurrentIfview != null && mCurrentIfview instanceof FCNormalViewController) ?
                ((FCNormalViewController) mCurrentIfview).onKeyDown(this, keyCode, event) : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void notifyTabIcon(String code) {
        mTabManager.notifyTabIcon(code);
    }

    @Override
    protected void notifyTabIcon4PushMsg(String treecode, boolean check) {
        WinLog.t();
        // With check set, a push for the tab now on screen is recorded as clicked instead of
        // badged. Nothing happens while mResObj is null. Without check, the tab is always badged.
        if (check) {
            WinLog.t();
            if (mResObj != null) {
                if (mResObj.getChildIndex(treecode) == mTabManager.getCurrentPageIdx()) {
                    WinLog.t();
                    PushMsgClickTraceManager.treeCodeClicked(treecode);
                } else {
                    WinLog.t();
                    mTabManager.notifyTabIcon(treecode);
                }
            }
        } else {
            mTabManager.notifyTabIcon(treecode);
        }
    }

    /**
     * Empty hook. actionShowLeftTab hides the keyboard and then calls it.
     */
    public void toggleLeftDrawer() {
    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    protected void clearTabIcon(String code) {
        mTabManager.clearTabIcon(code);
    }

    @Override
    protected void actionShowHome() {
        // Without a home tab there is nowhere to go back to, so the activity finishes.
        if (mTabManager.hasHomePage()) {
            mTabManager.showHomePage();
        } else {
            finish();
        }
    }

    @Override
    protected void actionShowPage(Intent intent) {
        // Defaults to page 0 when the extra is missing. Before init finishes, the switch is stored
        // in mRunnableWaitingInitFinished; afterwards it happens at once. A request for the page
        // already showing is ignored.
        final int index = intent.getIntExtra("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE", 0);

        if (!mInitFinished) {

            mRunnableWaitingInitFinished = new Runnable() {

                @Override
                public void run() {

                    if (index != mTabManager.getCurrentPageIdx()) {
                        mTabManager.showCurrentPage(index);
                    }
                }

            };

        } else if (index != mTabManager.getCurrentPageIdx()) {
            mTabManager.showCurrentPage(index);
        }
    }

    @Override
    protected void actionShowLeftTab() {
        UtilsInputMethod.hideInputMethod(BaseTabActivity.this);
        toggleLeftDrawer();
    }

}
