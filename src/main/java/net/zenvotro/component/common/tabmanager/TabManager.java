/*
 * Connects a TabWidget to per-tab page controllers whose views are shown in a FrameLayout. addTab
 * stores a TabBarInfo by tag and gives the widget an indicator view, and the widget reports
 * selections back through onTabSelectionChanged. onTabChanged looks up the tab, closes the
 * previous controller, creates a controller on the first visit according to the args' action
 * index, opens it, attaches its view, and reports to the TabChangeListener. The page indices and
 * the last tab persist across calls, and setDataChangeListener must be called before the first
 * selection because the listener is used without a null check.
 */
package net.zenvotro.component.common.tabmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.Const;
import net.zenvotro.component.common.FCBlankController;
import net.zenvotro.component.common.tabspec.TabSpecInterface;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.LabelAndIconIndicatorStrategy;
import net.zenvotro.winbase.winlog.WinLog;

public class TabManager implements TabWidget.OnTabSelectionChanged
{
    private final String  TAG = TabManager.class.getSimpleName();
    
    /**
     * Tab records keyed by tag; onTabChanged resolves the widget's tag through this map, and a
     * repeated tag replaces the earlier entry.
     */
    private final HashMap<String, TabBarInfo> mTabs = new HashMap<String, TabBarInfo>();

    /**
     * Controllers created so far, each listed once in creation order and passed whole to the
     * listener.
     */
    private final List<TabSpecInterface> ifvViews = new ArrayList<TabSpecInterface>();

    /**
     * Set only by addLandingTab and never cleared.
     */
    private boolean isHasHomePage = false;

    /**上一个页面的位置索引*/
    private int lastPageIdx = -1;
    /**当前页面的位置索引*/
    private int currentPageIdx = 0;
    /**上一个Tab*/
    private TabBarInfo mLastTab;
    /**TabWidget*/
    private final TabWidget mTabWidget;
    /**TabContent*/
    private final FrameLayout mTabContent;
    /**当前的Activity*/
    private final Activity mActivity;
    
    /**
     * tab切换时的通知类
     */
    private TabChangeListener changeListener;

    /**
     * The container must be a FrameLayout in the activity's layout; registering this manager as
     * the widget's listener routes clicks into onTabChanged.
     */
    public TabManager(Activity activity, TabWidget tabWidget, int containerId)
    {
        mActivity = activity;
        mTabWidget = tabWidget;
        mTabContent = (FrameLayout)mActivity.findViewById(containerId);
        mTabWidget.setOnTabChangedListener(this);
    }

    /**
     * TAB增加一个普通页面。
     * @param tabSpec Tab描述。
     * @param viewLoaderName 页面加载器名称。
     * @param args 页面参数。
     */
    public void addTab(TabWidget.TabSpec tabSpec, String viewLoaderName, Bundle args)
    {
        addTab(tabSpec,viewLoaderName,args,false);
    }

    /**
     * TAB增加一个首页。
     * @param tabSpec Tab描述。
     * @param viewLoaderName 页面加载器名称。
     * @param args 页面参数。
     */
    public void addLandingTab(TabWidget.TabSpec tabSpec, String viewLoaderName, Bundle args)
    {
        addTab(tabSpec, viewLoaderName, args, true);
        isHasHomePage = true;
    }

    public void addWebTab(TabWidget.TabSpec tabSpec, String viewLoaderName, Bundle args)
    {

    }

    public void addAddonTab(TabWidget.TabSpec tabSpec, String viewLoaderName, Bundle args)
    {

    }

    /**
     * args must be non-null because treecode is read from it, and the spec's indicator strategy
     * must be a LabelAndIconIndicatorStrategy or the cast throws.
     */
    private void addTab(TabWidget.TabSpec tabSpec, String viewLoaderName, Bundle args, boolean isLanding)
    {
        String tag = tabSpec.getTag();

        TabBarInfo info = new TabBarInfo(tag, viewLoaderName, args);
        mTabs.put(tag, info);
        ((LabelAndIconIndicatorStrategy) tabSpec.mIndicatorStrategy).setIsUseDrawerTab(ResourceObjBase.isUseDrawerTab());
        View tabIndicator = tabSpec.mIndicatorStrategy.createIndicatorView();
        InnerTabBarInfo innerBar = new InnerTabBarInfo();
        innerBar.setView(tabIndicator);
        innerBar.setTag(tag);
        innerBar.setFc(viewLoaderName);
        String treecode = args.getString("treecode");
        innerBar.setTreecode(treecode);
        if(isLanding){
            mTabWidget.addLandingView(innerBar);
        } else {
            mTabWidget.addNormalView(innerBar);
        }
    }

    public HashMap<String, TabBarInfo> getTabs(){
        return mTabs;
    }
    
    public List<TabSpecInterface> getIfvViews(){
        return ifvViews;
    }

    /**
     * 切换Tab。
     * @param position Tab的位置
     * @param bundleTag Tab Tag数据。(需包含tag等信息)
     */
    public void onTabChanged(int position, Bundle bundleTag)
    {
        // An unknown tag throws before any state changes.
        String tabId = bundleTag.getString("tag");
        TabBarInfo newTab = mTabs.get(tabId);
        if (null == newTab)
        {
            throw new IllegalArgumentException(String.format("Not find tab's tag=%s", tabId));
        }
        // Reselecting the current tab does nothing when its controller exists and reports itself
        // opened; a chatTag entry always forces the full path, and a missing or closed controller
        // falls through to be reopened.
        if(mLastTab == newTab &&(!bundleTag.containsKey("chatTag"))){
            if(mLastTab != null && mLastTab.getTable() != null && mLastTab.getTable().isTabOpened()){
                return;
            }
        }
        // The widget and listener learn of the selection before the page is prepared, so they see
        // it even when the login branch below returns early.
        mTabWidget.setCurrentTab(position);
        changeListener.showCurrentPage(newTab);
        // Indices shift only on a real move: going from page 2 to page 0 gives last 2 and current
        // 0, while reselecting page 2 leaves both unchanged.
        if (currentPageIdx != position)
        {
            lastPageIdx = currentPageIdx;
            currentPageIdx = position;
        }
        Bundle args = newTab.getArgs();
        if(args != null) {
            String dk = args.getString("dk");
            // When dk is "1" and the user is not logged in, this opens login and stops here. The
            // old tab is closed and this tab is marked last, but the new one never opens.
            if("1".equals(dk) && (!WinUserManagerHelper.getUserManager(mActivity).isLogin())){
                Bundle bundle = new Bundle();
                bundle.putBoolean("dectorView", true);
                NaviEngine.doJumpToLogin(mActivity, Const.LOGIN_REQUEST_CODE, bundle);
                if (null != mLastTab && null != mLastTab.getTable())
                {
                    mLastTab.getTable().tabClosed();
                }
                mLastTab = newTab;
                return;
            }
        }
        // On reselecting the same tab its controller is closed here and reopened below.
        if (null != mLastTab && null != mLastTab.getTable())
        {
            mLastTab.getTable().tabClosed();
        }

        // A controller is built on the first visit, or rebuilt when a chatTag is present, in which
        // case the old one is destroyed first.
        if(null == newTab.getTable() || (bundleTag.containsKey("chatTag"))) {
            if(null != newTab.getTable()) newTab.getTable().onDestroy();
            boolean needTableController = true;
            TabSpecInterface tabController = null;
            try {
                // The action is an ordinal into ActionType.values(); a missing key reads as 0, and
                // an out-of-range value throws, which the catch only logs, so no new controller is
                // set.
                int actionidx = newTab.getArgs().getInt("action");

                ResourceObjAction.ActionType action = ResourceObjAction.ActionType.values()[actionidx];
                switch (action) {
                    case web:
                        tabController = WinCordovaHelper
                                .newInstanceFCWebViewController();
                        break;
                    case addon:
                        // Addon tabs run their resource action instead of showing a page; the
                        // treecode comes from the widget's bundle, not the tab's args.
                        needTableController = false;
                        String treecode = bundleTag.getString("treecode");
                        ResourceObject resObj = ResourceObject.get(treecode);
                        NaviEngine naviEngine = new NaviEngine(null, resObj, mActivity);
                        naviEngine.doAction();
                        break;
                    case normal:
                        // tabController stays null, so the check below gives a normal tab the
                        // blank controller.
                        tabController = null == tabController ? null : tabController;
                        break;
                    case execute:
                        needTableController = false;
                        break;
                }
                // Only the web branch sets a controller, so any other action that still needs one
                // falls back to FCBlankController.
                if (tabController == null && needTableController) {
                    WinLog.t(
                            TAG,
                            "action的类型没有定义呢，稍等...viewLoaderName="
                                    + newTab.getViewLoaderName());
                    tabController = new FCBlankController();
                }// 否则为空
                // This is the tab's own args Bundle, so a chat bundle put here remains in the
                // tab's args for later calls.
                Bundle mSaveInstance = newTab.getArgs();
                if (bundleTag.containsKey("chatTag")) {
                    Bundle chatBundle = bundleTag.getBundle("chatTag");
                    mSaveInstance.putBundle("chatTag", chatBundle);
                }
                if(tabController != null){
                    tabController.onCreate(mActivity, mSaveInstance);
                    tabController.setTagId(tabId);
                    newTab.setTable(tabController);
                    // The listener is notified even when the controller was already listed.
                    if(!ifvViews.contains(tabController)){
                        ifvViews.add(tabController);
                    }
                    changeListener.notifyDataChange(ifvViews);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        TabSpecInterface tableController = newTab.getTable();
        if(null != tableController){
            tableController.tabOpened();
            View currentView = newTab.getTable().getLayoutView();
            // A view that already has a parent is not added again, since adding it a second time
            // would throw, so each controller's view is attached once.
            if (null == currentView.getParent())
            {
                mTabContent.addView(currentView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT));
            }
        }

        // Used by the next call for the reselect check and to close this controller.
        mLastTab = newTab;
    }

    /**
     * 处理TabWidget的点击事件。
     * @param position Tab的位置
     * @param bundleTag Tab数据。
     */
    @Override
    public void onTabSelectionChanged(int position, Bundle bundleTag) {
        onTabChanged(position,bundleTag);
    }
    
    /**
     * 显示首页
     */
    public void showHomePage()
    {
        // The indices are set before the widget is told; if the widget reports the selection back
        // through onTabSelectionChanged, position 0 already matches currentPageIdx, so they do not
        // shift again.
        lastPageIdx = currentPageIdx;
        currentPageIdx = 0;
        mTabWidget.landingPageClick();
    }

    /**
     * 页面切换
     * @param pageNumber 页面的索引
     */
    public void showCurrentPage(int pageNumber)
    {
        // Unlike onTabChanged, this shifts even when pageNumber equals the current index, so
        // showing page 3 twice leaves both last and current at 3.
        lastPageIdx = currentPageIdx;
        currentPageIdx = pageNumber;
        mTabWidget.showCurrentPage(pageNumber);
    }

    /**
     * 获取前一个页面的索引
     * @return 前一个页面的索引。
     */
    public int getLastPageIdx()
    {
        return lastPageIdx;
    }

    /**
     * 获取当前页面的索引。
     * @return 当前页面的索引。
     */
    public int getCurrentPageIdx()
    {
        return currentPageIdx;
    }

    /**
     * 隐藏Tabbar
     */
    public void hideTabBar()
    {
        mTabWidget.setVisibility(View.GONE);
    }

    /**
     * 注册tab切换监听
     * @param changeListener Tab切换监听
     */
    public void setDataChangeListener(TabChangeListener changeListener){
        this.changeListener = changeListener;
    }

    /**
     * 判断是否有首页
     * @return 是否有首页
     */
    public boolean hasHomePage(){
        return isHasHomePage;
    }

    /**
     * 根据FC显示页面
     * @param fc fc
     */
    public void showPageByFC(String fc) {
        mTabWidget.showPageByFC(fc);
	}
    
    /**
     * 根据fc跳转到指定页面,并传递额外参数
     * @param fcCode fc
     * @param bundle 额外参数
     */
	public void showPageByFC(String fcCode, Bundle bundle) {
	    mTabWidget.showPageByFC(fcCode, bundle);
	}
	
	public void notifyTabIcon(String treecode) {
	    mTabWidget.notifyTabIcon(treecode);
	}
	
	public void clearTabIcon(String treecode) {
	    mTabWidget.clearTabIcon(treecode);
	}
}
