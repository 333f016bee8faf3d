/*
 * Builds a row of tabs, or a vertical drawer when ResourceObjBase.isUseDrawerTab() is true, from
 * InnerTabBarInfo entries whose views are registered with addNormalView or addLandingView and are
 * only placed on screen when rankTabs runs. Each registered view gets a TabClickListener bound to
 * its list position; a click checks authority for the tab's tree code, clears any news badge,
 * stores the clicked index and reports the index and a Bundle to the OnTabSelectionChanged
 * listener. The static tap counters are shared by all TabWidget instances, and eight quick taps on
 * one tab open a password dialog instead of switching. News badges are shown and hidden by tree
 * code through notifyTabIcon and clearTabIcon, and their list positions are kept in
 * notifyTabIndex.
 */
package net.zenvotro.component.common.tabmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.zenvotro.component.R;
import net.zenvotro.component.authenticator.AuthorityMgr;
import net.zenvotro.component.libadapter.windebug.WinDebugHelper;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.LabelAndIconIndicatorStrategy;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winif.IndicatorStrategy;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Selection highlighting is separate from clicking: setCurrentTab changes the selected view state,
 * while clicks only notify the listener.
 */
public class TabWidget extends LinearLayout {
    public static final String TAG = TabWidget.class.getSimpleName();
    public static final String BARTAG = "tag";
    private View landingPage = null; //落地页
    /**
     * Parent that receives the tab views: the inflated drawer container in drawer mode, or this
     * layout itself otherwise.
     */
    private ViewGroup mContainerView;

    private int tabTagPix = 0; // 每个标签的tag后缀,加以区分是第几个激活的tab元素
    private OnTabSelectionChanged tabChangeListener;
    /**
     * List position is the tab index used by every index-based method and listener here.
     */
    private List<InnerTabBarInfo> childTabBar = new ArrayList<InnerTabBarInfo>();
    /**
     * Updated only by a handled tab click, and read back by showLastClickedPage.
     */
    private int mLastClickedIndex = 0;
    /**
     * -1 means no tab is selected yet.
     */
    private int mSelectedTab = -1;

    /**
     * Positions of tabs whose news badge is currently shown.
     */
    private LinkedList<Integer> notifyTabIndex = new LinkedList<Integer>();
    /**
     * Static, so these tap counters are shared across every TabWidget instance.
     */
    private static int preIndex = -1;
    private static int clickCount = 0;
    private static long clicktime = 0;
    private static int triggerTimes = 8;
    private Context mContext;
    /**
     * One LayoutParams object given to every tab view that arrives without its own params, so
     * those views share it.
     */
    private LinearLayout.LayoutParams mLp;

    private ViewGroup mBottomItemView;

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        if (ResourceObjBase.isUseDrawerTab()) {
            LayoutInflater.from(context).inflate(R.layout.component_wgt_cmmn_drawer_tabwidget_layout, this);
            mContainerView = (ViewGroup)findViewById(R.id.drawer_tabwidget_main);
            mBottomItemView = (ViewGroup)findViewById(R.id.drawer_tabwidget_bottom_item);
            mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // One pixel above and below each drawer item leaves a thin gap between rows.
            mLp.setMargins(0, 1, 0, 1);
            // The drawer image inside the inflated layout is always hidden here.
            findViewById(R.id.drawer_tabwidget_img).setVisibility(View.GONE);
        }
        else {
            mContainerView = this;
            // Zero width with weight 1 splits the row equally, e.g. four tabs each get a quarter.
            mLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        }
    }

    public void setTabTagPix(int value) {
        this.tabTagPix = value;
    }

    public List<InnerTabBarInfo> getChildTabBar() {
        return childTabBar;
    }

    // 为每个TAB下拖放相应的内容
    public void addNormalView(InnerTabBarInfo innerBar) {
        // A view that already has layout params keeps them; only views without params get the
        // shared mLp.
        if (innerBar.getView().getLayoutParams() == null) {
            innerBar.getView().setLayoutParams(mLp);
        }

        if (childTabBar == null) {
            childTabBar = new ArrayList<InnerTabBarInfo>();
        }
        childTabBar.add(innerBar);
        innerBar.getView().setFocusable(true);
        innerBar.getView().setClickable(true);
        Bundle bundle = new Bundle();
        bundle.putString(BARTAG, innerBar.getTag());
        // The tab was just appended, so getTabCount() - 1 is its list position: the first tab gets
        // 0, the second 1.
        innerBar.getView().setOnClickListener(new TabClickListener(getTabCount() - 1, bundle));
    }

    public void addLandingView(InnerTabBarInfo innerBar) {
        // The landing tab is registered but hidden, so it can be reached only through
        // landingPageClick or a programmatic click.
        innerBar.getView().setVisibility(View.GONE);
        innerBar.getView().setFocusable(true);
        innerBar.getView().setClickable(true);
        if (childTabBar == null) {
            childTabBar = new ArrayList<InnerTabBarInfo>();
        }
        childTabBar.add(innerBar);
        Bundle bundle = new Bundle();
        bundle.putString(BARTAG, innerBar.getTag());
        innerBar.getView().setOnClickListener(new TabClickListener(getTabCount() - 1, bundle));
        // If several landing views are added, only the last one is kept here.
        landingPage = innerBar.getView();
    }

    /**
     * Must run after all tabs are added, since views are attached to the container only here; with
     * no tabs it leaves the current children untouched.
     */
    public void rankTabs() {
        int count = getTabCount();
        if (count == 0) {
            return;
        }

        // Detaches previous children first so calling this again does not add views twice.
        mContainerView.removeAllViews();
        if (ResourceObjBase.isUseDrawerTab()) {
            rankDrawerTabs(count);
        }
        else {
            for (int i = 0; i < count; ++i) {
                mContainerView.addView(childTabBar.get(i).getView());
            }
        }
    }

    /**
     * Lays out drawer items, optionally moving the last one into the separate bottom area and
     * giving the first a special background.
     */
    private void rankDrawerTabs(int count) {
        for (int i = 0; i < count; ++i) {
            View view = childTabBar.get(i).getView();
            // Padding is saved because setting a background drawable can replace the view's
            // padding with the drawable's own.
            int pl = view.getPaddingLeft();
            int pr = view.getPaddingRight();
            int pt = view.getPaddingTop();
            int pb = view.getPaddingBottom();

            LinearLayout.LayoutParams lp = getDrawerTabLayout(view);
            // With the bottom option set, the last tab goes to mBottomItemView with no margins
            // instead of into the main list.
            if (i == count - 1 && showLastInBottom()) {
                lp.setMargins(0, 0, 0, 0);
                view.setLayoutParams(lp);
                view.setBackgroundResource(R.drawable.component_selector_bg_drawer_tab_item_exce);
                // In drawer mode this view comes from the inflated layout; if it is absent the
                // last tab is not attached anywhere.
                if (mBottomItemView != null) {
                    mBottomItemView.removeAllViews();
                    mBottomItemView.addView(view);
                    mBottomItemView.setVisibility(VISIBLE);
                }
            }
            else {
                // 添加背景
                if (i == 0 && isFirstSpecial()) {
                    view.setBackgroundResource(R.drawable.component_selector_bg_drawer_tab_item_special);
                }
                else {
                    view.setBackgroundResource(R.drawable.component_selector_bg_drawer_tab_item);
                }

                view.setLayoutParams(lp);
                mContainerView.addView(view);
            }
            // Restores the saved padding after the background change.
            view.setPadding(pl, pt, pr, pb);
        }
    }

    /**
     * Edits the view's existing params object in place, setting its height to the title bar height
     * dimension; it returns null when the view has no params.
     */
    private LinearLayout.LayoutParams getDrawerTabLayout(View view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
        if (lp != null) {
            lp.height = this.getContext().getResources().getDimensionPixelSize(R.dimen.default_titlebar_height);
        }

        return lp;
    }

    public void setOnTabChangedListener(OnTabSelectionChanged tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Sets the index without touching any view's selected state, so the next setCurrentTab call
     * knows which view to unselect.
     */
    public void initSelectedTab(int selectedTab) {
        mSelectedTab = selectedTab;
    }

    /**
     * Ignores out-of-range indexes and the already selected one; otherwise unselects the old view
     * and selects the new one.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= getTabCount() || index == mSelectedTab) {
            return;
        }

        if (mSelectedTab != -1) {
            childTabBar.get(mSelectedTab).getView().setSelected(false);
        }
        mSelectedTab = index;
        childTabBar.get(mSelectedTab).getView().setSelected(true);
    }

    /**
     * Simulates a click on the landing view, running its TabClickListener; landingPage must have
     * been set by addLandingView first.
     */
    public void landingPageClick() {
        landingPage.performClick();
    }

    public int getTabCount() {
        return childTabBar.size();
    }

    /**
     * Each call takes the next tag number, e.g. after setTabTagPix(5) the calls give "tab5", then
     * "tab6".
     */
    public TabSpec newTabSpec(final CharSequence tabName, final Drawable normalIcon,
            final Drawable pressedIcon) {
        final String tabTag = "tab" + (tabTagPix++);
        return new TabSpec(tabTag, tabName, normalIcon, pressedIcon);
    }

    public interface OnTabSelectionChanged {
        void onTabSelectionChanged(int tabIndex, Bundle bundle);
    }

    /**
     * Opens a page by simulating a click, so the same authority check, debug tap counting and
     * listener call as a user tap apply.
     */
    public void showCurrentPage(final int pageNumber) {
        if (pageNumber < 0 || pageNumber > getTabCount()) {
            throw new IllegalArgumentException("Not valid number,must between 0 and "
                    + getTabCount());
        }

        View mTempChild = childTabBar.get(pageNumber).getView();

        if (mTempChild == null) {
            throw new IllegalArgumentException("int the pageNumber ,can't find childView");
        }

        mTempChild.performClick();
    }

    /**
     * Re-clicks the tab last clicked by the user, or tab 0 if none was clicked.
     */
    public void showLastClickedPage() {
        showCurrentPage(mLastClickedIndex);
    }

    /**
     * Clicks only the first tab whose fc value equals the argument; nothing happens if none
     * matches.
     */
    public void showPageByFC(String _fc) {
        for (int i = 0; i < childTabBar.size(); i++) {
            if (childTabBar.get(i).getFc().equals(_fc)) {
                View mTempChild = childTabBar.get(i).getView();

                if (mTempChild == null) {
                    throw new IllegalArgumentException("int the pageNumber ,can't find childView");
                }

                mTempChild.performClick();
                return;
            }
        }
    }

    public void showPageByFC(String fc, Bundle chatBundle) {
        for (int i = 0; i < childTabBar.size(); i++) {
            if (childTabBar.get(i).getFc().equals(fc)) {
                View mTempChild = childTabBar.get(i).getView();

                if (mTempChild == null) {
                    throw new IllegalArgumentException("int the pageNumber ,can't find childView");
                }

                // The view tag is read by TabClickListener and copied into the listener bundle
                // under "chatTag"; it stays set on the view after this call.
                mTempChild.setTag(chatBundle);

                mTempChild.performClick();
                return;
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Built once per tab with its index and a Bundle holding the tab's tag string; the same Bundle
     * is reused on every click.
     */
    private class TabClickListener implements OnClickListener {
        private final Bundle mBundleTag;
        private final int mTabIndex;

        private TabClickListener(int tabIndex, Bundle bundleTag) {
            this.mTabIndex = tabIndex;
            this.mBundleTag = bundleTag;
        }

        @Override
        public void onClick(View v) {
            // A tab whose tree code fails the authority check does nothing: no tap counting, no
            // badge change, no listener call.
            if (!AuthorityMgr.getsAuthInstance()
                    .authCheck(childTabBar.get(mTabIndex).getTreecode())) {
                return;
            }

            long tm = System.currentTimeMillis();
            // A tap counts toward the streak only if it hits the same tab within 1000 ms of the
            // previous tap; any other tap restarts the count at 1.
            if (mTabIndex == preIndex && (tm - clicktime) < 1000) {
                clickCount++;
            }
            else {
                preIndex = mTabIndex;
                clickCount = 1;
            }
            clicktime = tm;

            // With triggerTimes 8, the eighth quick tap and each further quick tap open the dialog
            // instead of switching tabs.
            if (clickCount >= triggerTimes) {
                final EditText editText = new EditText(mContext);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.dbg_enter_pwd);
                builder.setView(editText);
                builder.setNegativeButton(R.string.dbg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.dbg_define, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed input must equal the dbg_pwd string resource before the
                        // debug activity is opened.
                        if (mContext.getString(R.string.dbg_pwd).equals(
                                editText.getText().toString().trim())) {
                            Class<?> clz = WinDebugHelper.getDebugCatalogActivity();
                            if (clz != null) {
                                Intent i = new Intent(mContext, clz);
                                // NEW_TASK lets the activity start even when mContext is not an
                                // Activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(i);
                            }
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else {
                Object tagObj = v.getTag();
                if (tagObj != null) {
                    Bundle chatBundle = (Bundle)tagObj;
                    // Because mBundleTag is reused, a "chatTag" put here remains in the bundle for
                    // later clicks on this tab.
                    mBundleTag.putBundle("chatTag", chatBundle);
                }
                // Clicking a badged tab hides its badge with GONE, reports its tree code, and
                // removes that code from the stored news codes.
                if(notifyTabIndex.size()>0 && notifyTabIndex.contains(mTabIndex)){
                    ((ImageView)v.findViewById(R.id.news_icon)).setVisibility(View.GONE);
                    notifyTabIndex.remove((Integer)mTabIndex);  
                    String code = childTabBar.get(mTabIndex).getTreecode();
                    PushMsgClickTraceManager.treeCodeClicked(code);
                    String codes = WinBaseShared.getShared(getContext(), "key_news_treecode");
                    if(code != null && codes != null && codes.contains(code)){
                        // Removes every occurrence of the code as a substring, e.g. stored "A1B2"
                        // with code "B2" becomes "A1".
                        codes = codes.replace(code, "");
                        WinBaseShared.setShared(getContext(), "key_news_treecode",codes);
                    }                   
                }
                mLastClickedIndex = mTabIndex;
                // The clicked index is also saved under "page_index" in shared preferences.
                UtilsSharedPreference.setIntValue(mContext, "page_index", mLastClickedIndex);
                // tabChangeListener must be set before the first click that reaches this point.
                tabChangeListener.onTabSelectionChanged(mTabIndex, mBundleTag);
            }
        }
    }
    
    /**  
     * Notify a news for the tab
     * @param treecode
     */
    public void notifyTabIcon(String treecode){
        WinLog.t();
        if(childTabBar != null){
            // The stored index is the list position, the same index checked by contains and
            // matched on click.
            for(int i = 0; i < childTabBar.size(); i++){
                if(childTabBar.get(i).getTreecode().equals(treecode)){
                    final View mTempChild = childTabBar.get(i).getView();
                    if (mTempChild == null) {
                        throw new IllegalArgumentException("int the pageNumber ,can't find childView");
                    }
                    // The badge change is posted to the main thread, so this can be called from
                    // any thread; the view updates later, while the index is recorded now.
                    Handler myHandler = new Handler(Looper.getMainLooper());
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                          ((ImageView)mTempChild.findViewById(R.id.news_icon)).setVisibility(View.VISIBLE);
                        }});
                    // Avoids duplicate entries when the same tree code is notified more than once.
                    if(!notifyTabIndex.contains(i)){
                        notifyTabIndex.add(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The drawer options are enabled only when the config value is exactly "1".
     */
    private boolean showLastInBottom() {
        return "1".equals(UtilsConfigProperties.getDrawerTabLastInBottom());
    }

    private boolean isFirstSpecial() {
        return "1".equals(UtilsConfigProperties.getDrawerTabFirstSpecial());
    }

    /**  
     * Clear the news icon, for it had been clicked by user.
     * @param treecode
     */
    public void clearTabIcon(String treecode){
        WinLog.t();
        if(childTabBar != null){
            for(int i = 0; i < childTabBar.size(); i++){
                if(childTabBar.get(i).getTreecode().equals(treecode)){
                    final View mTempChild = childTabBar.get(i).getView();
                    if (mTempChild == null) {
                        throw new IllegalArgumentException("int the pageNumber ,can't find childView");
                    }
                    // Hides the badge with INVISIBLE, keeping its space, while a click hides it
                    // with GONE; only the first tab matching the tree code is affected.
                    Handler myHandler = new Handler(Looper.getMainLooper());
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                          ((ImageView)mTempChild.findViewById(R.id.news_icon)).setVisibility(View.INVISIBLE);

                        }});
                    // Removes by Integer value, not by list position, so the entry equal to i is
                    // dropped.
                    if(notifyTabIndex.contains(i)){
                       notifyTabIndex.remove(Integer.valueOf(i));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Holds a tab's generated tag and the indicator strategy that draws its label and normal and
     * pressed icons.
     */
    public class TabSpec {
        public IndicatorStrategy mIndicatorStrategy;
        private final String mTag;  // a tag unique to this TabSpec
        private TabSpec(String tag, CharSequence label, Drawable norIcon, Drawable pressedIcon) {
            this.mTag = tag;
            this.mIndicatorStrategy = new LabelAndIconIndicatorStrategy(
                    getContext(), label, norIcon, pressedIcon);
        }
        public String getTag() {
            return mTag;
        }
    }
}
