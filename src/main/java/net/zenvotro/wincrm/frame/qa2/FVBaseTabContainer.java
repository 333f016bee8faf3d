/*
 * Base for tab containers that turn a downloaded resource's children into a top area and a row of
 * tabs over a ViewFlipper. After each download the old views are cleared and the top count is read
 * from the spec. The first mTopCount children then go to the subclass's addTopLayout, and the rest
 * go through addContent, which adds a tab and a flipper page. mChildrens tracks which page is
 * activated: tab selection flips the page through updateContent, and lifecycle calls go to the
 * activated child. Icons are scaled to the computed tab width in updateCurrentView.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public abstract class FVBaseTabContainer extends ResourceDownloaderBaseFVViewv {

    private static final String TAG = FVBaseTabContainer.class.getSimpleName();
    /**
     * Width of one tab in pixels, computed after each download; it stays 0 before the first one.
     */
    private int mItemWidth;
    private ViewGroup mLayout;
    protected ViewFlipper mContentLayout;
    protected QATabBar mTabBar;
    /**
     * Number of leading children that go to the top area instead of becoming tabs; it is set from
     * the spec and may be narrowed by subclasses.
     */
    protected int mTopCount = 0;
    /**
     * One entry per tab page, in the same order as the flipper's children, since both are appended
     * only when a content view exists.
     */
    protected List<ChildView> mChildrens = new ArrayList<ChildView>();
    protected LinearLayout mTopLayout;

    @Override
    public void onCreate(Activity acvt, Bundle initData) {
        super.onCreate(acvt, initData);
        mLayout = (ViewGroup) LayoutInflater.from(acvt).inflate(
                R.layout.wincrm_acvt_qa2_main_layout, null);
        mContentLayout = (ViewFlipper) mLayout.findViewById(R.id.content);
        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);
        mTabBar = new QATabBar(acvt,
                (LinearLayout) mLayout.findViewById(R.id.qa_tabbar));
        // tabListener is a field initializer, so it already exists when onCreate runs even though
        // it is declared further down.
        mTabBar.setTabBarListener(tabListener);
        mTopLayout = (LinearLayout) mLayout.findViewById(R.id.fv_3000_top_layout);
    }

    /**
     * Keeps at most one child activated. The chosen child gets onShow if it is already active,
     * otherwise onResume. Every other active child gets onHide and loses its flag, so a child
     * picked again later is resumed rather than shown.
     */
    protected void updateContent(int i) {
        mContentLayout.setDisplayedChild(i);
        for (int p = 0; p < mChildrens.size(); ++p) {
            ChildView cv = mChildrens.get(p);
            if (p == i) {
                if (cv.activated) {
                    cv.view.onShow();
                } else {
                    cv.view.onResume();
                    cv.activated = true;
                }
            } else {
                if (cv.activated) {
                    cv.view.onHide();
                    cv.activated = false;
                }
            }
        }
    }

    protected void initTopCount() {
        String spec = mResObj.getResData().getSpec();
        // An empty spec or one that is not a number leaves the previous count in place, which is 0
        // on the first download.
        if (!TextUtils.isEmpty(spec)) {
            try {
                mTopCount = Integer.parseInt(spec);
            } catch (NumberFormatException e) {
                WinLog.e(e);
            }
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();

        // The old top views are removed before the count is reread, so a subclass sees its own
        // earlier views when clearing.
        removeTopViews();

        mContentLayout.removeAllViews();
        mTabBar.removeAll();
        mChildrens.clear();

        // Must run before the loop, which compares each child's position with mTopCount.
        initTopCount();

        int i = 0;
        for (String tc : mResObj.getAllChilds()) {
            try {
                ResourceObject ro = ResourceObject.get(tc);
                // Positions count every child, even those whose lookup fails. With a top count of
                // 1 and a missing first child, no top view is added and the second child still
                // becomes a tab.
                if (i < mTopCount) {
                    addTopLayout(ro);
                } else {
                    addContent(ro, i);
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            i++;
        }
        // Space between the two tab margins, split evenly over the pages and rounded to the
        // nearest pixel. For example, a 1080 screen with margins of 20 and 20 gives 1040 / 3 =
        // 346.67, and 346.67 + 0.5 cast to int is 347.
        mItemWidth = (int) (Math.round(mScreenWidth * 1.0
                - mActivity.getResources().getDimensionPixelOffset(R.dimen.fv_3000_tab_margin_left)
                - mActivity.getResources().getDimensionPixelOffset(R.dimen.fv_3000_tab_margin_right))
                / (double) mChildrens.size()
                + 0.5);
        mTabBar.select(0);
        loadAllChildsActionImage();
    }

    /**
     * Adds the tab before the page, so a tab exists even when getContentFv returns null and no
     * page or ChildView is added.
     */
    protected void addContent(ResourceObject resObj, int index) {
        String titleText = resObj.getTitle().getCenterTitle();
        if (TextUtils.isEmpty(titleText))
        {
            titleText = "";
        }
        mTabBar.addTab(resObj, titleText);

        IFVView fv = getContentFv(resObj);
        if (null != fv) {
            View view = fv.getLayoutView();
            View titleBar = view.findViewById(R.id.title_bar);
            // The child's own title bar is hidden so that only the container's title bar shows.
            if (null != titleBar) {
                titleBar.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            mContentLayout.addView(view, mContentLayout.getChildCount(), lp);
            ChildView childView = new ChildView();
            childView.view = fv;
            // Only the first content child is resumed and activated up front; with a top count of
            // 2, the child at index 2 is.
            if (index - mTopCount == 0) {
                fv.onResume();
                childView.activated = true;
            } else {
                childView.activated = false;
            }

            mChildrens.add(childView);
        }
    }

    protected abstract void removeTopViews();

    protected abstract void addTopLayout(ResourceObject resObj);

    protected abstract IFVView getContentFv(ResourceObject resObj);

    @Override
    public View getLayoutView() {
        return mLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle, except destroy, and results go only to the first activated child;
        // updateContent keeps at most one active.
        for (ChildView cv : mChildrens) {
            if (cv.activated) {
                cv.view.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        for (ChildView cv : mChildrens) {
            if (cv.activated) {
                cv.view.onResume();
                break;
            }
        }
        super.onResume();
        // Calls the superclass onShow directly, so the active child is resumed here but not also
        // sent onShow.
        super.onShow();
    }

    @Override
    public void onPause() {
        for (ChildView cv : mChildrens) {
            if (cv.activated) {
                cv.view.onPause();
                break;
            }
        }
        super.onPause();
    }

    @Override
    public void onShow() {
        for (ChildView cv : mChildrens) {
            if (cv.activated) {
                cv.view.onShow();
                break;
            }
        }
        super.onShow();
    }

    @Override
    public void onHide() {
        for (ChildView cv : mChildrens) {
            if (cv.activated) {
                cv.view.onHide();
                break;
            }
        }
        super.onHide();
    }

    @Override
    public void onDestroy() {
        for (ChildView cv : mChildrens) {
            // Destroy reaches every child, whether or not it is activated.
            cv.view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {
        if (mResObj != null) {
            int i = 0;
            for (String s : mResObj.getAllChilds()) {
                try {
                    ResourceObject ro = ResourceObject.get(s);
                    // Top children have no tab, but they still advance i so that i - mTopCount is
                    // the tab index.
                    if (i < mTopCount) {
                        i++;
                        continue;
                    }

                    Bitmap ntBmp =
                            loadBitmapByType(ro, ResourceImageHelper.ResourceImageType.action_normal);
                    Bitmap phBmp =
                            loadBitmapByType(ro, ResourceImageHelper.ResourceImageType.action_pressed);

                    Drawable nt = null;
                    Drawable ph = null;
                    if (ntBmp != null) {
                        // The factor makes the icon as wide as one tab and scales the height by
                        // the same amount; a 120-pixel-wide icon with a tab width of 347 is scaled
                        // by about 2.89. The factor is 0 while mItemWidth is 0, and then the
                        // bitmap is left at its own size.
                        float nf = mItemWidth * 1.0f / ntBmp.getWidth();
                        if (nf != 0) {
                            ntBmp = scaleBitmap(ntBmp, nf, nf);
                        }
                        nt = new BitmapDrawable(mActivity.getResources(), ntBmp);
                    }
                    if (phBmp != null) {
                        float pf = mItemWidth * 1.0f / phBmp.getWidth();
                        if (pf != 0) {
                            phBmp = scaleBitmap(phBmp, pf, pf);
                        }
                        ph = new BitmapDrawable(mActivity.getResources(), phBmp);
                    }
                    mTabBar.setTabIcon(ro, nt, ph, i - mTopCount);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                i++;
            }
        }
    }

    /**
     * Returns a new bitmap drawn through a scale matrix with filtering on; the source bitmap is
     * left as it is.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
        Matrix mtx = new Matrix();
        mtx.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
    }

    /**
     * Tab bar selections are routed into updateContent, so a tab index also serves as the flipper
     * page and mChildrens index.
     */
    private QATabBarListener tabListener = new QATabBarListener() {
        @Override
        public void onSelect(int index, String blockCode) {
            updateContent(index);
        }
    };

    /**
     * Pairs a tab page's view with whether it is the one currently resumed or shown.
     */
    static class ChildView {
        IFVView view;
        boolean activated;
    }
}
