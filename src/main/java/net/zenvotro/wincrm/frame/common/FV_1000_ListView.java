/*
 * Shows a resource-driven list screen: once the resource download succeeds, one row is built for
 * each child of the downloaded resource object, following the parent's parameter list, where each
 * "T" entry adds a text view and each "I" entry adds an image. Row holders are cached by position
 * in the inner adapter, so finished image loads, resume refreshes and push-message broadcasts can
 * all reach rows that were already built. Clicks on a row's text or image clear that child's
 * push-message red dot and then navigate through NaviEngine. Local broadcasts registered in
 * onCreate drive red-dot refreshes, and drawer-menu and cart title-bar helpers change the hosting
 * activity's views.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.downloadui.DownloadActivityV2;

import org.json.JSONException;

public class FV_1000_ListView extends ResourceDownloaderBaseFVViewv{

    public static final String TAG = FV_1000_ListView.class.getSimpleName();

    private ListView mListView;
    private Activity mContext;
    private View totalView;
    private TextView mMenuHeader;
    /**
     * Static, so a single header view is shared by every instance of this class; setDrawMenu
     * stores the drawer header text here.
     */
    private static View mHeaderView;

    private Activity mParent;

    private FV1000ListAdapter mListViewAdapter;
    private TextView mDesc;
    /**
     * Besides padding, ZERO_PADDING_VALUE also serves as the size threshold when the parameter
     * list is checked in onResourceDownloadSuccess.
     */
    private static final int ZERO_PADDING_VALUE = 0;
    private static final int ZERO_INDEX_VALUE = 0;
    private static final int BIG_TOP_PADDING_VALUE = 120;
    private static final int SMALL_TOP_PADDING_VALUE = 30;
    /**
     * Used as a modulus of 2 in debug builds, where loadImageComplete sets bitmaps only on even
     * positions.
     */
    private static final int OFFSET_INDEX_VALUE = 2;
    /**
     * Static and shared across instances; resetCartTitleBar shows it as the right button's text
     * and enables that button only when it is above zero.
     */
    private static int mCount = 0;

    private static final int NOODLE_CART_REQUEST_CODE = 5;
    private static final int NOODLE_CART_RESULT_CODE = 6;
    private static final int PROMOTION_ARTICLE_REQUEST_CODE = 7;
    private static final int PROMOTION_ARTICLE_RESULT_CODE = 8;
    /**
     * setTextSize with a single argument takes scaled pixels, while TXTPADDING is applied as raw
     * pixels on all four sides of each text view.
     */
    private static final int TXT_SIZE = 20;
    private static final int TXTPADDING = 20;

    private ListView mMenuList;
    private DrawerLayout mDrawerLayout;
    private MenuAdapter mMenuAdapter;
    private View mContentPanelView;
    /**
     * Last drawer offset in pixels that was applied to the content panel, so each slide event
     * scrolls the panel only by the change since the previous event.
     */
    private int mContentScrollIndex = 0;
    private Activity mMainTabActivity;

    /**
     * Read by MenuAdapter to find menu icons and released in onDestroy; while it is null, menu
     * items show no icon.
     */
    private ResourceImageLoader mActionImageLoader;

    @Override
    public void onCreate(Activity activity, Bundle args){
        super.onCreate(activity, args);

        WinLog.t();

        mContext = activity;

        mParent = activity.getParent();

        mMainTabActivity = WinBase.getMainTabActivity();

        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout params resolve without attaching it to anything.
        totalView = mInflater.inflate(R.layout.component_acvt_cmmn_fv_1000_list_layout, new LinearLayout(mContext), false);

        mListView = (ListView)totalView.findViewById(R.id.list);

        // The list starts with no divider; onResourceDownloadSuccess may add a one-pixel divider
        // depending on the first parameter.
        mListView.setDivider(null);
        mTitleBarView = (TitleBarView) totalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.GONE);

        mDesc = (TextView)totalView.findViewById(R.id.desc);

        // Scroll linkage is registered only when a linkage key was supplied.
        if (!TextUtils.isEmpty(mLinkageKey)) {
            ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, mListView);
        }

        WinLog.t();

        // The receiver is registered on the local broadcast manager and must be matched by the
        // unregister call in onDestroy, which uses the same mActivity context.
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("NEW_MSG_COMMING");
        ifr.addAction("MSG_ACTIVITY_OPENED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, ifr);
    }

    @Override
    public void onDestroy() {
        if (mListViewAdapter != null) {
            mListViewAdapter.clear();
        }

        WinLog.t();
        if (mActionImageLoader != null) {
            mActionImageLoader.release();
        }

        WinLog.t();

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected AdapterView<?> getLongPrsAdapterView() {
        return mListView;
    }

    @Override
    public void onHide(){
        super.onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.t();

        if (mListViewAdapter != null) {
            mListViewAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View getLayoutView() {
        return totalView;
    }

    @Override
    protected void handleLeftActions(ResourceObjTitle title) {
        WinLog.t();
        super.handleLeftActions(title);

        WinLog.t();
    }

    @Override
    public void updateCurrentView() {
        // we do nothing here
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        WinLog.t();
        super.onLoadImageComplete(resultcode, imageUri, loadedImage);
        mListViewAdapter.loadImageComplete(resultcode, imageUri, loadedImage);

        WinLog.t();
    }

    @Override
    protected void onResourceDownloadSuccess() {

        WinLog.t();

        if (mResObj != null) {

            ResourceObjData res = mResObj.getResData();
            String serial = null;
            if (res != null) {
                serial = res.getSerial();
            }

            // Empty-state rule: the description replaces the list only when there are no children
            // and the serial is "def" or "filter". A childless object with any other serial still
            // shows the (empty) list.
            if ((mResObj.getChildCount() == 0) && (TextUtils.equals(serial, "def") || TextUtils.equals(serial, "filter"))) {
                if (mDesc != null) {
                    mDesc.setText(mResObj.getResData().getDesc());
                    mDesc.setVisibility(View.VISIBLE);
                }
                mListView.setVisibility(View.GONE);
            }
            else {
                if (mDesc != null) {
                    mDesc.setVisibility(View.GONE);
                }
                mListView.setVisibility(View.VISIBLE);
            }

            // The adapter and scroll listener are created once; later downloads reuse them and
            // only swap the data source.
            if(mListViewAdapter == null){
                mListViewAdapter = new FV1000ListAdapter(mResObj, getResourceImageLoader(), mLoadImageType);

                mListView.setAdapter(mListViewAdapter);

                // Scroll-state changes go to the adapter so that starting a touch scroll restores
                // any image still showing its click effect.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if(mListViewAdapter != null) mListViewAdapter.onScrollStateChanged(view, scrollState);
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            }

            mListViewAdapter.setDataSource(mResObj);

            // Only the first parameter decides the divider: [T, I] gives a black one-pixel
            // divider, while [I, T] keeps none.
            ResourceObjParameter resObjParam = mResObj.getParam();
            if(resObjParam != null){
                ArrayList<ResourceObjParameter.ParaElement> parameterList = resObjParam.mParameters;
                if(parameterList != null && parameterList.size() > ZERO_PADDING_VALUE){
                    if("T".equals(parameterList.get(ZERO_INDEX_VALUE).getType())){
                        mListView.setDivider(mContext.getResources().getDrawable(R.color.black));
                        mListView.setDividerHeight(1);
                    }
                }
            }

            // Must follow setDataSource, because it reads the children of the current mResObj to
            // decide which tree codes take part in red-dot tracking.
            mListViewAdapter.initFC1120();

            // The adapter applies the parsed image type and width to itself and returns the type,
            // which is then also applied to this view.
            setLoadImageType(mListViewAdapter.setImageType());

            hideProgressDialog();
            // Clearing the cached holders forces notifyDataSetChanged to rebuild every row from
            // the new data, because getView returns a cached row whenever one exists for that
            // position.
            mListViewAdapter.clear();
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initTitleBar(ResourceObjTitle title) {
        WinLog.t();

        super.initTitleBar(title);

        WinLog.t();

        if (mTitleBarView != null) {
            if ("FC_7000".equals(mFcCode)) {
                mTitleBarView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(mActivity, DownloadActivityV2.class);
                        NaviEngine.doJumpForward(mActivity, intent);
                        return true;
                    }
                });
            }

            resetCartTitleBar();
        }

        WinLog.t();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WinLog.t();

        WinLog.t();
    }

    @Override
    protected void onExecuteAction(ResourceObject obj) {
        WinLog.t();
        super.onExecuteAction(obj);
        WinLog.t();
    }

    /**
     * Looks views up in the hosting activity, not in totalView, so the activity layout must
     * contain content_frame and drawer_layout; the drawer is dereferenced without a null check.
     */
    private void initDrawMenuView() {

        WinLog.t();

        mContentPanelView = mContext.findViewById(R.id.content_frame);

        mDrawerLayout = (DrawerLayout)mContext.findViewById(R.id.drawer_layout);

        mDrawerLayout.setBackgroundResource(R.drawable.component_bg_tab_drawer);

        mMenuList = (ListView)mDrawerLayout.findViewById(R.id.left_drawer);
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                WinLog.t();

                //position start with 0, the header is ignored
                if (position == ZERO_INDEX_VALUE) return;

                mMenuList.setItemChecked(position, true);

                ResourceObject resourceObject = (ResourceObject)parent.getItemAtPosition(position);

                String fc = resourceObject.getFCCode();
                // FC_A300 items switch the city: the item's SAP code is stored as the new city
                // code, and only when it differs from the stored one does the main tab go back to
                // page 0 and reload. Choosing the current city only closes the drawer.
                if ("FC_A300".equals(fc)) {
                    String src_name= resourceObject.getResData().getSapCode();
                    if (null != src_name && !src_name.equals(UtilsSharedPreference.getCityCode())) {
                        UtilsSharedPreference.setCityCode(src_name);
                        //那么需要跳转回一级Tab
                        if (mMainTabActivity != null) {
                            ((MainTabActivity)mMainTabActivity).getTabManager().showCurrentPage(0);
                            ((MainTabActivity) mMainTabActivity).loadResourceObject();
                        }
                    }
                }
                else {
                    // Any other item is run through a NaviEngine with no parent object, which
                    // requires the main tab activity.
                    if (mMainTabActivity != null) {
                        NaviEngine naviEngine = new NaviEngine(null, resourceObject, mMainTabActivity);
                        naviEngine.doAction();
                    }
                }

                mDrawerLayout.closeDrawer(mMenuList);

                // The click statistic is recorded under the chosen item's name after the drawer is
                // closed.
                WinStatUtils.AddClickEvent(mContext, "FC_LEFT_DRAW_CHOICE", resourceObject.getResData().getName());

                WinLog.t();
            }
        });
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                WinLog.t();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                WinLog.t();
                // Example: with a drawer 600 px wide and slideOffset 0.337, (int)(33.7) is 33, so
                // index is 33 * 600 / 100 = 198. If the previous index was 120, the panel scrolls
                // by -78, so its total scroll always follows the drawer's shown width.
                int x = mMenuList.getWidth();
                //是mContentPanelView 拉动
                int index = (int)(slideOffset * 100) * x / 100;
                int delta = index - mContentScrollIndex;
                mContentPanelView.scrollBy(-delta, 0);
                mContentScrollIndex = index;
                WinLog.t();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                WinLog.t();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    /**
     * Static setter, so the last drawer header set by any instance replaces the one shown to all
     * others.
     */
    public static void setHeaderView(View view) {
        mHeaderView = view;
    }

    public static View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Adds the drawer header once; it occupies position 0, which the item click listener ignores.
     */
    private void setDrawMenu() {
        WinLog.t();
        //when mMenuHeader != null || mMenuList.getHeaderViewsCount() != 0, header view is inited.
        if ((mMenuHeader == null) && (mMenuList.getHeaderViewsCount() == ZERO_INDEX_VALUE)) {
            View header = mInflater.inflate(R.layout.wincrm_item_tab_draw_layout, new LinearLayout(mContext), false);
            header.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            mMenuHeader = (TextView)header.findViewById(R.id.draw_menu_txt);
            setHeaderView(mMenuHeader);
            mMenuList.addHeaderView(header);
        }
        WinLog.t();
    }

    //重置CART按钮状态
    private void resetCartTitleBar() {
        WinLog.t();
        if (mResObj != null) {
            ResourceObjTitle title = mResObj.getTitle();
            if ((mTitleBarView != null) && (title != null) && "FC_3410".equals(mFcCode)) {
                if (mCount == ZERO_INDEX_VALUE) {
                    rigthTitleView(title);
                }
                mTitleBarView.setRightBtnTitle(String.valueOf(mCount));

                if (mCount > ZERO_INDEX_VALUE) {
                    mTitleBarView.setRightBtnEnabled(true);
                }
                else {
                    mTitleBarView.setRightBtnEnabled(false);
                }
            }
        }
        WinLog.t();
    }

    /**
     * Sets the right button to the title's right text with normal and pressed cart drawables,
     * aligned top-end.
     */
    private void rigthTitleView(ResourceObjTitle title) {
        WinLog.t();
        Drawable normal = mActivity.getResources().getDrawable(R.drawable.component_btn_shoppingart_nor);
        Drawable pressed = mActivity.getResources().getDrawable(R.drawable.component_btn_shoppingart_prs);
        mTitleBarView.setRightBtnResource(title.getRightTitle(), normal, pressed);
        mTitleBarView.setRightBtntGravity(Gravity.TOP | Gravity.END);
        WinLog.t();
    }

    protected void RfdszytigaIvClick(NaviEngine navieng, ResourceObject ro) {
        navieng.doAction();
    }

    //for the "about us" tree, the image url is rebuilt from the org code and the first child's desc
    private String DealUrlForAbout(String url) {
        try {
            if ((WinBase.getGroupString() + "_guanyuwomen").equals(mResObj.getTreeCode())) {
                String filter_org = WinBaseShared.getShared(WinBase.getApplication(), "key_org_code");
                if (!TextUtils.isEmpty(filter_org) && !TextUtils.isEmpty(url)) {
                    String s;
                    if (filter_org.length() >= 9) {
                        s = filter_org.substring(0, 6);
                    }
                    else if (filter_org.contains("$")) {
                        s = filter_org.replace("$", "");
                    }
                    else {
                        s = filter_org;
                    }
                    url = url.substring(0, url.lastIndexOf("/") + 1) + s + "_" + WinBase.getGroupString() + "_"
                            + ResourceObject.get(mResObj.getChild(0)).getResData().getDesc() + ".png";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Row adapter that builds rows on demand and keeps one holder per position in a SparseArray.
     * It also remembers the image view last touched so its click effect can be undone when
     * scrolling begins.
     */
    class FV1000ListAdapter extends ResourceBaseAdapter implements ResizeableImageView.ResizeableImageViewTouched{

        /**
         * Held weakly so that remembering the last touched image does not keep a discarded row
         * view in memory.
         */
        private WeakReference<ResizeableImageView> mTouchedView;
        /**
         * Tree codes of children that have an FC_1120 descendant; only these rows show
         * push-message red dots. Rebuilt by initFC1120.
         */
        private ArrayList<String> mChildTreecodeList_ContainedFC1120 = new ArrayList<String>();
        /**
         * Maps list position to its built row; an entry stays until clear() runs, so each position
         * is inflated at most once between clears.
         */
        private SparseArray<VH> mCachedListItemMap = new SparseArray<VH>();

        public FV1000ListAdapter(ResourceObject resobj, ResourceImageLoader imageloader, ResourceImageHelper.ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
            WinLog.t();
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WinLog.t(position + "");
            View v;

            VH h = mCachedListItemMap.get(position);
            if (h != null && h.v != null) {
                if (h.iv != null) {
                    h.iv.changeVisibility();
                }

                v = h.v;
            }
            else {
                WinLog.t(position + "");
                // createView returns null when the parent has no parameters; a parameter that lacks
                // type or data is skipped.
                v = createView(mInflater, position, FV_1000_ListView.this, parent);
            }

            return v;
        }

        public View createView(LayoutInflater inflater, final int position, ResourceDownloaderBaseFVViewv view, ViewGroup parent) {
            WinLog.t();
            View v = null;

            VH h = null;

            ArrayList<ResourceObjParameter.ParaElement> parameters = null;
            ResourceObjParameter resObjParam = null;
            if(mResObj != null) resObjParam = mResObj.getParam();
            if(resObjParam != null) parameters = resObjParam.mParameters;

            WinLog.t();
            if(parameters != null) {
                WinLog.t();

                h = new VH();

                h.v = inflater.inflate(R.layout.component_item_cmmn_1000_layout, parent, false);

                WinLog.t();

                LinearLayout container = (LinearLayout)h.v.findViewById(R.id.container);

                WinLog.t();

                // The holder is cached before its contents are filled, so a row whose entries are
                // all skipped is still cached and reused as an empty row.
                mCachedListItemMap.put(position, h);

                boolean contentloaded = false;
                for(int i = 0; i < parameters.size(); i++){
                    WinLog.t();
                    ResourceObjParameter.ParaElement elem = parameters.get(i);

                    String type = elem.getType();
                    String data = elem.getData();
                    if (type == null || data == null) {
                        // An entry without type or data adds nothing to the row.
                        continue;
                    }
                    // "T" and "I" are tested separately, and any other type adds nothing to the
                    // row.
                    if(type.equals("T")){

                        WinLog.t();

                        container.setGravity(Gravity.START);

                        LinearLayout.LayoutParams LP_TXT = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView tv = new TextView(mContext);
                        // An unknown data key yields null from getDataValue, which leaves the text
                        // view empty.
                        tv.setText(getDataValue(data, position));
                        String color1 = elem.getColor();
                        if(color1 != null) {
                            // The colour string goes straight to Color.parseColor, which throws
                            // IllegalArgumentException for text it cannot parse; no handler is
                            // present here.
                            tv.setTextColor(Color.parseColor(color1));
                        }
                        else {
                            tv.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                        tv.setTextSize(TXT_SIZE);
                        tv.setPadding(TXTPADDING, TXTPADDING, TXTPADDING, TXTPADDING);
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        container.addView(tv, LP_TXT);
                        contentloaded = true;

                        WinLog.t();

                        h.tv = tv;
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WinLog.t();
                                // The click looks up the child at this row's position, clears its
                                // red dot and click trace first, and then navigates; a failed
                                // lookup is logged and nothing happens.
                                String tc = mResObj.getChild(position);
                                try {
                                    ResourceObject ro = ResourceObject.get(tc);
                                    NaviEngine navieng = new NaviEngine(mResObj, ro, mActivity);

                                    mListViewAdapter.onItemClick4PushMsg(position);
                                    navieng.doAction();
                                } catch (NotExistInDBException e) {
                                    WinLog.e(e);
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                                WinLog.t();
                            }
                        });
                    }

                    if(type.equals("I")){
                        WinLog.t();
                        LinearLayout.LayoutParams LP_IMG = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        ResizeableImageView iv = new ResizeableImageView(mContext);
                        // The touched and loading effects are only turned on in debug builds, and
                        // the touched callback is passed only when the child has an FC code.
                        if (UtilsConfigProperties.isDebug()) {
                            iv.enableViewTouchedEffect(hasFC(position) ? this : null);
                            iv.enableLoadingEffect();
                        }

                        iv.enableCheckClickValid();

                        WinLog.t();
                        iv.setTag(mResObj.getChild(position));
                        WinLog.t();
                        // The image URI is saved so loadImageComplete can match finished loads to
                        // this row; the image stays empty until then.
                        h.uri = DealUrlForAbout(view.loadChildImage(position));
                        h.iv = iv;
                        h.iv.setImageDrawable(null);

                        container.addView(iv, LP_IMG);

                        WinLog.t();
                        WinLog.t(position + "");
                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Navigation happens only when the image view reports the click as
                                // valid, and the click effect is undone before navigating.
                                if (((ResizeableImageView)v).isClickValid()) {
                                    ((ResizeableImageView)v).resumeFromClickEffect();
                                    WinLog.t();
                                    String tc = mResObj.getChild(position);
                                    try {
                                        ResourceObject ro = ResourceObject.get(tc);
                                        NaviEngine navieng = new NaviEngine(mResObj, ro, mActivity);
                                        mListViewAdapter.onItemClick4PushMsg(position);
                                        navieng.doAction();
                                    } catch (NotExistInDBException e) {
                                        WinLog.e(e);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                    WinLog.t();
                                }
                            }
                        });
                    }
                }

                // The red dot is set only when the row received text content and the child is
                // tracked for FC_1120; a row with only an image gets its dot in loadImageComplete.
                if (contentloaded && mResObj != null && mResObj.getChild(position) != null) {
                    WinLog.t();
                    String treecode = mResObj.getChild(position);
                    if (mChildTreecodeList_ContainedFC1120.contains(treecode)) {
                        boolean b = PushMsgClickTraceManager.isShowRedDot(treecode);
                        WinLog.t(treecode, position + "", b ? "show" : "hide");
                        View dot = h.v.findViewById(R.id.news_icon);
                        if (dot != null) {
                            dot.setVisibility(b ? View.VISIBLE : View.GONE);
                        }
                    }
                    WinLog.t();
                }
                v = h.v;
            }

            return v;
        }

        /**
         * The confirm message puts the name between the four notice strings three times; pressing
         * OK runs the given engine's action. Both dialogs use mParent as their context.
         */
        private void showDialog(final NaviEngine naviEngine, String name){
            AlertDialog.Builder dialog = new AlertDialog.Builder(mParent);

            dialog.setTitle(mContext.getString(R.string.alert_title));

            String first = mContext.getString(R.string.notice_first);
            String second = mContext.getString(R.string.notice_second);
            String third = mContext.getString(R.string.notice_third);
            String fourth = mContext.getString(R.string.notice_fourth);

            WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            wdp.titleTxt = mContext.getString(R.string.alert_title);
            wdp.msgTxt = first + name + second + name + third + name + fourth;
            wdp.okBtnTxt = mContext.getString(R.string.confirm);
            wdp.onOK = new Runnable() {
                @Override
                public void run() {
                    naviEngine.doAction();
                }
            };
            WinDialogHelper.showConfirmDialog(mParent, wdp);
        }

        /**
         * Returns true only when the child at this position loads and has a non-empty FC code; a
         * failed lookup gives false.
         */
        private boolean hasFC(int position) {
            WinLog.t();
            String tc = mResObj.getChild(position);
            boolean ret = false;
            try {
                ResourceObject child = ResourceObject.get(tc);
                String fc = child.getFCCode();
                if (!TextUtils.isEmpty(fc)) {
                    ret = true;
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }

            WinLog.t();
            return ret;
        }

        /**
         * Supported keys are "resname", "resdesc" and "guide"; any other key, or a failed lookup,
         * returns null.
         */
        private String getDataValue(String data, int position){
            WinLog.t();
            String tc = mResObj.getChild(position);
            String value = null;
            try {
                ResourceObject child = ResourceObject.get(tc);
                if(data.equals("resname")){
                    value =  child.getResData().getName();
                }
                else if(data.equals("resdesc")){
                    value = child.getResData().getDesc();
                }
                else if(data.equals("guide")){
                    value = child.getResData().getGuide();
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            WinLog.t();
            return value;
        }

        /**
         * Empties the holder cache and the touched-view reference; the next layout pass rebuilds
         * rows from scratch.
         */
        public void clear() {
            mCachedListItemMap.clear();
            if (mTouchedView != null) {
                mTouchedView.clear();
            }
        }

        /**
         * Red dots are re-read from the trace manager first; then visible positions that have
         * cached holders with images refresh those images, and positions without a holder are
         * skipped.
         */
        public void onResume() {
            for (String treecode : mChildTreecodeList_ContainedFC1120) {
                setPushMsgRedDot(treecode, PushMsgClickTraceManager.isShowRedDot(treecode));
            }

            int b = mListView.getFirstVisiblePosition();
            int e = mListView.getLastVisiblePosition();
            for(int i = b; i <= e; i++) {
                VH h = mCachedListItemMap.get(i);
                if ((h != null) && (h.iv != null)) {
                    h.iv.changeVisibility();
                }
            }
        }

        /**
         * Runs on the main thread and compares only file names, so two URIs ending in the same
         * file name count as a match.
         */
        public void loadImageComplete(int resultcode, final String imageUri, final Bitmap loadedImage) {
            UtilsThread.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < mCachedListItemMap.size(); i++) {
                        int position = mCachedListItemMap.keyAt(i);
                        //view不一定显示到屏幕上，在滚动过程中为ListView缓存起来的某雷View,需要每次重新给图片
                        //這裏需要加以判斷，當圖片所需要的URI與當前的URI匹配才進行加載
                        WinLog.t(position + "");
                        VH h = mCachedListItemMap.valueAt(i);
                        String suri = UtilsFile.getFileName(h.uri);
                        WinLog.t(suri);
                        String duri = UtilsFile.getFileName(imageUri);

                        WinLog.t(duri);

                        if (!TextUtils.equals(suri, duri)) {
                            continue;
                        }

                        WinLog.t(position + "");

                        // When the matching row has an empty file name or the load produced no
                        // bitmap, its image is cleared and the search goes on to the next cached
                        // row.
                        if (TextUtils.isEmpty(suri) || loadedImage == null) {
                            h.iv.setImageDrawable(null);
                            continue;
                        }

                        WinLog.t(position + "");

                        if (UtilsConfigProperties.isDebug()) {
                            // Example: in debug builds, positions 0 and 2 receive the bitmap while
                            // 1 and 3 do not; release builds set it on the matching row whatever
                            // its position.
                            if (position % OFFSET_INDEX_VALUE == ZERO_INDEX_VALUE) {
                                h.iv.setImageBitmap(loadedImage);
                            }
                        }
                        else {
                            h.iv.setImageBitmap(loadedImage);
                        }

                        WinLog.t(position + "");

                        // The red dot is refreshed here as well, so image-only rows also get the
                        // correct dot state once their picture arrives.
                        if (mResObj != null && mResObj.getChild(position) != null) {
                            WinLog.t();
                            String treecode = mResObj.getChild(position);
                            if (mChildTreecodeList_ContainedFC1120.contains(treecode)) {
                                boolean b = PushMsgClickTraceManager.isShowRedDot(treecode);
                                WinLog.t(treecode, position + "", b ? "show" : "hide");
                                View dot = h.v.findViewById(R.id.news_icon);
                                if (dot != null) {
                                    dot.setVisibility(b ? View.VISIBLE : View.GONE);
                                }
                            }
                            WinLog.t();
                        }

                        // Stops at the first row that received the bitmap, so another cached row
                        // with the same file name is not updated by this call.
                        break;
                    }
                }
            });
        }

        /**
         * Registers each child that has an FC_1120 descendant with the trace manager and tracks
         * its tree code; children that fail to load are logged and skipped.
         */
        public void initFC1120(){
            mChildTreecodeList_ContainedFC1120.clear();
            int size = mResObj.getChildCount();
            for (int i = 0; i < size; i++) {
                String tc = mResObj.getChild(i);
                try {
                    ResourceObject ro = ResourceObject.get(tc);
                    if (ro != null && ro.isOffspringContains_FC_1120()) {
                        PushMsgClickTraceManager.addtreeCode(ro.getTreeCode());
                        mChildTreecodeList_ContainedFC1120.add(ro.getTreeCode());
                    }
                }catch(NotExistInDBException e){
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }

        /**
         * Hides the dots on every tracked cached row; the trace manager's stored state is not
         * changed here.
         */
        private void onPushMsgListViewed() {
            WinLog.t();
            for (String treecode : mChildTreecodeList_ContainedFC1120) {
                setPushMsgRedDot(treecode, false);
            }
            WinLog.t();
        }

        /**
         * Only rows already in the cache can change, and the search ends at the first cached row
         * whose child tree code matches.
         */
        private void setPushMsgRedDot(String treecode, boolean b) {
            WinLog.t();
            int size = mCachedListItemMap.size();
            for (int i = 0; i < size; i++) {
                View child = mCachedListItemMap.valueAt(i).v;
                if (child == null || mResObj == null) {
                    continue;
                }

                int position = mCachedListItemMap.keyAt(i);
                if (TextUtils.equals(mResObj.getChild(position), treecode)) {
                    View v = child.findViewById(R.id.news_icon);
                    WinLog.t(treecode, position + "", b ? "show" : "hide");
                    if (v != null) {
                        v.setVisibility(b ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
            }
            WinLog.t();
        }

        /**
         * Only the ancestors of the first tracked child are registered with the trace manager;
         * after that, every tracked row's dot is reset from the manager.
         */
        private void onNewPushMsgIncome() {
            WinLog.t();
            if (mChildTreecodeList_ContainedFC1120.size() > ZERO_INDEX_VALUE) {
                String tr = mChildTreecodeList_ContainedFC1120.get(ZERO_INDEX_VALUE);
                ArrayList <String>ancentors = getAncestors(tr);
                for (String tc : ancentors) {
                    PushMsgClickTraceManager.addtreeCode(tc);
                }
            }

            for (String treecode : mChildTreecodeList_ContainedFC1120) {
                setPushMsgRedDot(treecode, PushMsgClickTraceManager.isShowRedDot(treecode));
            }

            WinLog.t();
        }

        /**
         * Walks parent links until the parent is the root. Example: C's parent is B, B's parent is
         * A, and A's parent is the root, so getAncestors(C) returns [B, A]. A lookup failure
         * returns what was collected up to that point.
         */
        private ArrayList<String> getAncestors(String treecode) {
            WinLog.t(treecode);
            ArrayList <String> ret = new ArrayList<String>();
            try {
                ResourceObject ro = ResourceObject.get(treecode);
                if (!TextUtils.equals(ro.getParentTreeCode(), ResourceObjBase.getRootTreeCode())) {
                    ret.add(ro.getParentTreeCode());
                    ret.addAll(getAncestors(ro.getParentTreeCode()));
                }
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            }

            WinLog.t(treecode);
            return ret;
        }

        /**
         * Records the click with the trace manager and hides this row's dot; it does nothing when
         * the position has no child.
         */
        public void onItemClick4PushMsg(int position) {
            WinLog.t();
            if (mResObj != null && mResObj.getChild(position) != null) {
                PushMsgClickTraceManager.treeCodeClicked(mResObj.getChild(position));
                setPushMsgRedDot(mResObj.getChild(position), false);
            }
            WinLog.t();
        }

        /**
         * uri is the image address used for matching, tv and iv are the last text and image views
         * added, and v is the inflated row root.
         */
        public class VH{
            String uri;
            TextView tv;
            ResizeableImageView iv;
            View v;
        }

        /**
         * A notype result leaves the adapter's image type and width as they were, but the value is
         * still returned to the caller.
         */
        public ResourceImageHelper.ResourceImageType setImageType(){
            ResourceImageHelper.ResourceImageType type = parseLoadImageType();
            if(type != ResourceImageHelper.ResourceImageType.notype){
                setLoadImageType(type);
                setImageWidth(getLoadImageWidth());
            }
            return type;
        }

        /**
         * Example: a screen 1080 px wide with three parameters gives 360. Text entries count too,
         * and with no parameters the full width is used.
         */
        private int getLoadImageWidth() {
            WinLog.t();
            ArrayList<ResourceObjParameter.ParaElement> parameters = null;
            ResourceObjParameter resObjParam = mResObj.getParam();
            if(resObjParam != null) parameters = resObjParam.mParameters;
            WinLog.t();
            if(parameters != null && parameters.size() != 0){
                WinLog.t();
                return mScreenWidth / parameters.size();
            }

            return mScreenWidth;
        }

        public ResourceImageHelper.ResourceImageType parseLoadImageType(){
            WinLog.t();
            ArrayList<ResourceObjParameter.ParaElement> parameters = null;
            ResourceObjParameter resObjParam = mResObj.getParam();
            if(resObjParam != null) parameters = resObjParam.mParameters;
            WinLog.t();

            ResourceImageHelper.ResourceImageType rt = null;
            if(parameters != null && parameters.size() != 0){
                for(int i = 0; i < parameters.size(); i++){
                    ResourceObjParameter.ParaElement elem = parameters.get(i);
                    String type = elem.getType();
                    String data = elem.getData();
                    if("I".equals(type)){
                        if("resurl".equals(data)) {
                            return ResourceImageHelper.ResourceImageType.res;
                        }
                        else if("ressuburl".equals(data)){
                            return ResourceImageHelper.ResourceImageType.ressub;
                        }
                    }
                }

                WinLog.t();
                rt = ResourceImageHelper.ResourceImageType.notype;

            }else {
                WinLog.t();
                rt = ResourceImageHelper.ResourceImageType.res;
            }

            return rt;
        }

        /**
         * When a touch scroll starts, the image last marked as touched, if it is still alive,
         * loses its click effect.
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            {
                if (mTouchedView != null) {
                    ResizeableImageView v = mTouchedView.get();
                    if (v != null) {
                        v.resumeFromClickEffect();
                    }
                }
                break;
            }
            default:
                break;
            }
        }

        @Override
        public synchronized void saveTouchedView(ResizeableImageView v) {
            if (mTouchedView != null) {
                mTouchedView.clear();
            }
            mTouchedView = new WeakReference<ResizeableImageView>(v);
        }

        @Override
        public synchronized ResizeableImageView getSavedTouchedView() {
            return mTouchedView == null ? null : mTouchedView.get();
        }

        @Override
        public void setDataSource(ResourceObject resobj) {
            mResObj = resobj;
        }
    }

    /**
     * Broadcasts that arrive before the first successful download, when there is no data or
     * adapter, are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mResObj == null || mListViewAdapter == null) {
                return;
            }

            if (intent != null && TextUtils.equals(intent.getAction(), "NEW_MSG_COMMING")) {
                mListViewAdapter.onNewPushMsgIncome();
            }
            else if (intent != null && TextUtils.equals(intent.getAction(), "MSG_ACTIVITY_OPENED")) {
                mListViewAdapter.onPushMsgListViewed();
            }
        }
    };

    /**
     * Drawer-menu adapter whose items are tree codes; each item's name and icon are loaded from
     * the resource store when its view is bound.
     */
    class MenuAdapter extends BaseAdapter {

        private List<String> mItems = null;

        public MenuAdapter() {
            WinLog.t();
            mItems = new ArrayList<String>();
        }

        /**
         * Copies the items into its own list, so later changes to the caller's list do not reach
         * the menu; null empties the menu.
         */
        public void setDatas(List<String> items) {
            WinLog.t();
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
            WinLog.t();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public String getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WinLog.t();
            View view = convertView;

            if (view == null) {
                view = mInflater.inflate(R.layout.wincrm_item_tab_draw_layout, parent, false);
            }

            TextView txt = (TextView)view.findViewById(R.id.draw_menu_txt);
            ImageView imgview = (ImageView)view.findViewById(R.id.draw_menu_icon);
            imgview.setVisibility(View.VISIBLE);



            try {
                ResourceObject ro = ResourceObject.get(getItem(position));
                // mTitle is overwritten on every bind, so it holds the name of whichever menu row
                // was bound last.
                mTitle = ro.getResData().getName();

                txt.setText(mTitle);
                // A backslash splits the name in two, and the character after it is skipped as
                // well: "AB\nCD" typed literally becomes "AB", a line break and "CD".
                int index = mTitle.indexOf('\\');
                if (index >= ZERO_INDEX_VALUE) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(mTitle, ZERO_INDEX_VALUE, index);
                    sb.append("\n");
                    sb.append(mTitle, index + 2, mTitle.length());
                    txt.setText(sb.toString());
                }
                View item = view.findViewById(R.id.item);
                // The last menu row gets the larger top padding (120) and the others get 30; views
                // are recycled, so padding is set on every bind.
                if (position == (getCount() - 1)) {
                    item.setPadding(ZERO_PADDING_VALUE, BIG_TOP_PADDING_VALUE, ZERO_PADDING_VALUE, ZERO_PADDING_VALUE);
                }
                else {
                    item.setPadding(ZERO_PADDING_VALUE, SMALL_TOP_PADDING_VALUE, ZERO_PADDING_VALUE, ZERO_PADDING_VALUE);
                }

                Bitmap bm = null;
                // The icon is null when there is no action image loader or its image has not
                // loaded yet, and setting it clears any icon left on a recycled view.
                if (mActionImageLoader != null) {
                    bm = mActionImageLoader.getLoadedImage(ro.getAction().getNormalUrl());
                }
                imgview.setImageBitmap(bm);

            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }

            return view;
        }

    }

}
