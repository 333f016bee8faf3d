/*
 * Adds a left drawer menu on top of ContentMgrCore, whose items decide which order, filter and
 * title the content list uses. The first handleLeftActions call fills mMenuItems from the title's
 * left objects and attaches the menu adapter through setDrawMenu. From then on mSelection indexes
 * mMenuItems, and getDefaultOrder, getVoteOrder, refineFilter and refineTitle read the selected
 * item, falling back to mResObj when no item matches. Tapping a menu entry changes mSelection and
 * calls setContentAdapter(true) to reload the content. The drawer's slide pushes the content panel
 * sideways, and a long press on the title opens a debug dialog.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ContentMgrBaseActivity extends ContentMgrCore {

    private static final String TAG = ContentMgrBaseActivity.class.getSimpleName();

    protected DrawerLayout mDrawerLayout;
    protected ListView mMenuList = null;
    protected Button mMenuHeader;
    /**
     * Index into mMenuItems, not a ListView position: the list's header takes position 0, so item
     * 0 sits at list position 1.
     */
    protected int mSelection = 0;

    protected ArrayList<ResourceObject> mMenuItems = null;
    /**
     * Makes the body of handleLeftActions run only once per activity instance, so later title
     * updates neither replace mMenuItems nor add a second header.
     */
    private boolean mFirstEnter = true;

    private View mContentPanelView;
    /**
     * Horizontal offset already applied to the content panel, so each slide event scrolls only by
     * the change since the last event.
     */
    private int mContentScrollIndex = 0;


    /**
     * Reads mMenuItems directly and counts a null list as empty; setDrawMenu
     * attaches it after handleLeftActions fills it.
     */
    private BaseAdapter mMenuAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mMenuItems == null ? 0 : mMenuItems.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no null check here; the list only asks for items when getCount is above
            // zero, which needs a non-null list.
            return mMenuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            if (convertView == null) {
                view = mInflater.inflate(
                        R.layout.wincrm_item_cont_draw_menu_layout, null);

            } else {
                view = convertView;
            }

            TextView txt = (TextView) view.findViewById(R.id.draw_menu_txt);
            ImageView icon = (ImageView) view.findViewById(R.id.draw_menu_icon);

            // position is the adapter's own index, which does not count the header, so it lines up
            // with mSelection directly.
            if (position == mSelection) {

                view.setBackgroundColor(
                            getResources().getColor(
                            R.color.left_draw_selected_color));
            } else {
                // Recycled rows may still carry the highlight from another position, so unselected
                // rows are reset to a transparent background.
                view.setBackgroundColor(0);
            }

            txt.setText(mMenuItems.get(position).getResData().getName());
            return view;
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBarView.setQuickScrollView(getContentView());
        mTitleBarView.setTitleLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ContentMgrBaseActivity.showDebugDialog(ContentMgrBaseActivity.this);
                return true;
            }
        });
    }

    /**
     * Builds the message from properties, optional string resources and the user name, then shows
     * a confirm dialog. The cancel button's label reflects the current debug flag and its action
     * toggles that flag.
     */
    public static void showDebugDialog(final Activity mActivity) {
        StringBuilder sb = new StringBuilder();
        sb.append("svn rev: " + WinProperty.getInstance().getParameter("SVN_ID") + "\n");
        sb.append("navi url: " + WinProperty.getInstance().getParameter("NAVI_ADDRESS") + "\n");

        int resid_platform_name =
                UtilsResource.getStringResIdByName("platform_name");

        int resid_group_name =
                UtilsResource.getStringResIdByName("group_name");

        int resid_src_name =
                UtilsResource.getStringResIdByName("src_name");

        // Android never assigns resource id 0, so each of these lines appears only when the name
        // lookup returned a real string id.
        if (resid_platform_name != 0) {
            sb.append("platform: " + mActivity.getString(resid_platform_name) + "\n");
        }

        if (resid_group_name != 0) {
            sb.append("group: " + mActivity.getString(resid_group_name) + "\n");
        }

        if (resid_src_name != 0) {
            sb.append("src: " + mActivity.getString(resid_src_name) + "\n");
        }

        sb.append("user: " + AccountHelper.getInstance(mActivity).getUserName() + "\n");

        String debug = WinBaseShared.getShared(mActivity, "wincrm_debug_flag");
        String leftBtnTxt;
        if ("1".equals(debug)) {
            leftBtnTxt = mActivity.getString(R.string.close_debug_mode);
        } else {
            leftBtnTxt = mActivity.getString(R.string.open_debug_mode);
        }
        WinDialogHelper.WinConfirmDialogParam wdp =
                new WinDialogHelper.WinConfirmDialogParam();
        wdp.msgTxt = sb.toString();
        wdp.cancelBtnTxt = leftBtnTxt;
        wdp.onCancel = new Runnable() {
            public void run() {
                String dbg = WinBaseShared.getShared(mActivity, "wincrm_debug_flag");
                // Any value other than "1", including an unset flag, counts as off and is switched
                // to "1"; only switching on copies files.
                if ("1".equals(dbg)) {
                    dbg = "0";
                } else {
                    dbg = "1";
                    UtilsApplication.copyFiles(mActivity);
                }
                WinBaseShared.setShared(mActivity, "wincrm_debug_flag", dbg);
            }
        };

        WinDialogHelper.showConfirmDialog(mActivity, wdp);
    }

    /**
     * super.init must come first, because initDrawMenuView looks up views from the layout set
     * there and uses mTitleBarView.
     */
    protected void init(int layoutId) {

        super.init(layoutId);
        initDrawMenuView();
    }

    @Override
    protected void handleLeftActions(ResourceObjTitle title) {

        if (mFirstEnter) {

            super.handleLeftActions(title);
            mMenuItems = title.getLeftObjs();
            // The content adapter is set here only when there are menu items; with none, the
            // getters below fall back to mResObj.
            if (mMenuItems != null && mMenuItems.size() > 0) {
                 setContentAdapter(true);
            }

            // This still runs for an empty or null list, so the header and an adapter with zero
            // items are attached either way.
            setDrawMenu();
            mFirstEnter = false;
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {

        super.onResourceDownloadSuccess();
        if (mDrawerLayout != null) {
            // left action 2 means the title's left button opens the drawer
            if (mResObj.getTitle().getLeftAction() != 2) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    private void initDrawMenuView() {

        mContentPanelView = findViewById(R.id.content_frame);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The title bar's back button is reused to open the drawer, and it logs a click event with
        // the left title, or "" when there is no title.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desp = "";
                if (mResObj.getTitle() != null) {
                    desp = mResObj.getTitle().getLeftTitle();
                }
                WinStatUtils.AddClickEvent(mContext, "FC_LEFT_DRAW", desp);
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });


        mMenuList = (ListView) findViewById(R.id.left_drawer);
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // the list has a header view, so item positions are shifted by one
                mSelection = position - 1;
                // setItemChecked takes the raw list position, header included, unlike mSelection.
                mMenuList.setItemChecked(position, true);
                mDrawerLayout.closeDrawer(mMenuList);
                setContentAdapter(true);
                WinStatUtils.AddClickEvent(mContext, "FC_LEFT_DRAW_CHOICE",
                        mMenuItems.get(mSelection).getResData().getName());
            }
        });


        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // shift the content panel along with the drawer
                int x = mMenuList.getWidth();
                Float f = slideOffset * 100;
                // Maps the slide fraction to pixels of drawer width. With a 300 px menu and
                // slideOffset 0.5, f is 50 and index is 50 * 300 / 100 = 150. The fraction is cut
                // to a whole percent first, so 0.505 also gives 150.
                int index = (f.intValue() * x) / 100;

                int delta = index - mContentScrollIndex;
                // A negative x scroll moves the content right by delta. When the drawer closes,
                // index falls back toward 0 and the negative delta scrolls it back.
                mContentPanelView.scrollBy(-delta, 0);
                mContentScrollIndex = index;
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

        });
    }

    /**
     * The header is inflated and added only once, and before setAdapter, the order that older
     * ListView versions require. The adapter is then set again on every call.
     */
    private void setDrawMenu() {

        if (mMenuHeader == null) {

            View header = mInflater.inflate(
                    R.layout.wincrm_wgt_cont_draw_left_layout, null);
            mMenuHeader = (Button) header.findViewById(R.id.draw_left);
            mMenuHeader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(ContentMgrBaseActivity.this,
                            1);
                }
            });

            mMenuList.addHeaderView(header);
        }

        mMenuList.setAdapter(mMenuAdapter);
        setMenuListSelection();
    }

    /**
     * Empty hooks that setDrawMenu calls after attaching the adapter; subclasses can override them
     * to preselect an entry.
     */
    public void setMenuListSelection() {
    }

    public void setMenuListSelection(int position) {

    }

    /**
     * Subclasses supply the scrolling content list; onResume hands it to the title bar for quick
     * scrolling.
     */
    abstract protected AbsListView getContentView();

    @Override
    protected String getDefaultOrder() {

        // The selected item is used only while mSelection is inside the list. With three items and
        // mSelection 1, item 1's sap code is returned. With a null or empty list, the resource's
        // own sap code is returned.
        if (mMenuItems != null
                && mMenuItems.size() > mSelection) {
            return mMenuItems.get(mSelection).getResData().getSapCode();
        } else {
            return mResObj.getResData().getSapCode();
        }
    }

    @Override
    protected String getVoteOrder() {

        if (mMenuItems != null
                && mMenuItems.size() > mSelection) {
            return mMenuItems.get(mSelection).getResData().getOrder();
        } else {
            return mResObj.getResData().getOrder();
        }
    }

    @Override
    protected void refineFilter() {

        // Replaces mFilter with the selected item's JSON array of filter strings and drops
        // duplicates: ["a","b","a"] gives [a, b]. A null filter string leaves both the files and
        // the filters untouched.
        if (mMenuItems != null
                && mMenuItems.size() > mSelection) {
            String filters = mMenuItems.get(mSelection).getResData().getFilter();

            synchronized(mFileList) {

                if (filters != null) {

                    try {
                        // The files are cleared and datasChanged is called before parsing, so if
                        // the string is not a valid JSON array, the exception is logged after the
                        // file list and mFilter have already been emptied.
                        mFileList.clear();
                        datasChanged();
                        mFilter.clear();
                        JSONArray jsArray = new JSONArray(filters);
                        for (int i = 0; i < jsArray.length(); i++) {
                            String filter = jsArray.getString(i);
                            if (!mFilter.contains(filter)) {
                                mFilter.add(filter);
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
            }
        }
    }

    @Override
    protected void refineTitle() {

        if (mMenuItems != null
                && mMenuItems.size() > mSelection) {
            String title = mMenuItems.get(mSelection).getResData().getName();
            mTitleBarView.setTitle(title);
        }
    }
}
