/*
 * Sets up a three-tab screen where each tab is an image built from downloaded tab-bar resources,
 * and a tap on a tab runs that tab's navigation action. initContentView wires the three ImageViews
 * and creates the index-to-tree-code map. onLoadJobComplete then measures the usable width, scales
 * each tab's normal and pressed bitmaps, and records each tab's tree code. onClick turns a view id
 * into a tab index, and doAction looks up the stored tree code and hands it to a NaviEngine. Tabs
 * therefore do nothing until the load job has finished and stored their tree codes.
 */
package net.zenvotro.component.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import net.zenvotro.component.R;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.LabelAndIconIndicatorStrategy;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

public class MainFullTabActivity extends MainCoreBaseActivity implements View.OnClickListener {
    private ImageView mTab0;
    private ImageView mTab1;
    private ImageView mTab2;
    private View mContainer;

    /**
     * Screen width minus the container's left and right padding. It is set at the start of
     * onLoadJobComplete and read by toDrawable to size the tab images.
     */
    private int mWidth;
    /**
     * Maps tab index 0..2 to its resource tree code. An index gets an entry only when its tab
     * loaded without an exception.
     */
    private SparseArray<String> mTabTreeCodes;

    @Override
    public int getCurrentPageIdx() {
        // Always reports page 0, because this screen has no page switching. The show and tab-icon
        // hooks below are likewise left empty.
        return 0;
    }

    @Override
    protected void actionShowHome() {
    }

    @Override
    protected void actionShowPage(Intent intent) {
    }

    @Override
    protected void actionShowLeftTab() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.component_acvt_cmmn_full_tabs_layout);

        this.mTabTreeCodes = new SparseArray<>(3);
        mContainer = this.findViewById(R.id.full_tabs_sc);
        mTab0 = (ImageView) findViewById(R.id.full_tab_top0);
        mTab0.setOnClickListener(this);
        mTab1 = (ImageView) findViewById(R.id.full_tab_top1);
        mTab1.setOnClickListener(this);
        mTab2 = (ImageView) findViewById(R.id.full_tab_top2);
        mTab2.setOnClickListener(this);
    }

    @Override
    protected void onResourceDownloadFinish(int errcode, ResourceObject result) {
        super.onResourceDownloadFinish(errcode, result);
    }

    @Override
    protected void notifyTabIcon(String treecode) {

    }

    @Override
    protected void notifyTabIcon4PushMsg(String treecode, boolean isInActionBar) {

    }

    @Override
    protected void clearTabIcon(String treecode) {

    }

    /**
     * Scales the bitmap to a target width and keeps its aspect ratio, since the same factor is
     * applied on both axes. Tab 0 gets the full width and the other tabs get half. Example: mWidth
     * 1000 and a 500-pixel-wide bitmap give a scale of 2.0 for index 0 and 1.0 for index 1.
     */
    private Drawable toDrawable(Bitmap bitmap, int index) {
        int bWidth = bitmap.getWidth();
        int nWidth ;
        if (index == 0) {
            nWidth = mWidth;
        } else {
            nWidth = mWidth / 2;
        }

        // The float cast avoids integer division, which would truncate scales below 1 to 0.
        float scale = (float) nWidth / bWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bitmap.getHeight(), matrix, true);
        Drawable drawable = new BitmapDrawable(this.getResources(), newBitmap);

        return drawable;
    }

    @Override
    protected void onLoadJobComplete(final int resultcode) {
        // mWidth has to be computed before the loop, because toDrawable reads it for every bitmap.
        mWidth = UtilsScreen.getScreenWidth(this);
        mWidth -= mContainer.getPaddingLeft() + mContainer.getPaddingRight();
        // Only the first three tab-bar resources are used, since only three ImageViews exist;
        // extra entries are ignored.
        for (int i = 0; i < mTabBarResObjList.size() && i != 3; i++) {
            try {
                ResourceObject onResObj = ResourceObject.get(mTabBarResObjList.get(i));
                Bitmap normalBitmap = getLoadedBitmap(onResObj, ResourceImageHelper.ResourceImageType.action_normal);
                Bitmap pressedBitmap = getLoadedBitmap(onResObj, ResourceImageHelper.ResourceImageType.action_pressed);
                Drawable normalDrawable;
                if (null != normalBitmap) {
                    normalDrawable = toDrawable(normalBitmap, i);
                } else {
                    // This built-in drawable is used when the resource's normal image has not been
                    // loaded.
                    normalDrawable = getResources().getDrawable(R.drawable.component_ic_tab_more_nor);
                }

                Drawable pressDrawable;
                if (null != pressedBitmap) {
                    pressDrawable = toDrawable(pressedBitmap, i);
                } else {
                    pressDrawable = getResources().getDrawable(R.drawable.component_ic_tab_mor_prs);
                }

                LabelAndIconIndicatorStrategy indicatorStrategy =
                        new LabelAndIconIndicatorStrategy(this, "", normalDrawable, pressDrawable);
                setTabImg(i, indicatorStrategy.initPressDrawable());
                // This line runs only after the image was set without an exception, so a failed
                // tab leaves no tree code and tapping it looks up null.
                mTabTreeCodes.append(i, onResObj.getTreeCode());
            } catch (NotExistInDBException e) {
                // The failure is logged and the loop moves on to the next tab, so one bad resource
                // does not block the others.
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    private void setTabImg(int index, Drawable drawable) {
        switch (index) {
            case 0:
                this.mTab0.setImageDrawable(drawable);
                break;
            case 1:
                this.mTab1.setImageDrawable(drawable);
                break;

            case 2:
                this.mTab2.setImageDrawable(drawable);
                break;

            // Any index outside 0..2 is ignored.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.full_tab_top0) {
            doAction(0);
        } else if (viewId == R.id.full_tab_top1) {
            doAction(1);
        } else if (viewId == R.id.full_tab_top2) {
            doAction(2);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void doAction(int index) {
        // Returns null when this index was never stored, for example before loading finished or
        // when its resource failed.
        String treecode = mTabTreeCodes.get(index);
        try {
            ResourceObject resobj = ResourceObject.get(treecode);
            // Navigation receives both the current screen's resource object and the tapped tab's
            // resource object.
            NaviEngine navi = new NaviEngine(mResObj, resobj, this);
            navi.doAction();
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }
    }
}
