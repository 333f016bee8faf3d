/*
 * Tab container with at most one top view. A child whose FV code is FV_1000 or FV_5000 becomes a
 * cited image view kept in step with the tab bar in both directions. Any other first child is
 * added as an ordinary first tab instead. After each successful download the container registers
 * for scroll linkage under the resource's tree code. The top area then collapses when content
 * scrolls up and comes back once a list scrolled down shows its first row.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.wincrm.frame.common.CitedFVHelper;
import net.zenvotro.wincrm.frame.common.CitedImageBaseView;
import net.zenvotro.wincrm.frame.common.ScrollLinkageHelper;
import net.zenvotro.wincrm.frame.qa2.engine.ViewCreator;

public class FV3200TabContainer extends FVBaseTabContainer implements ScrollLinkageHelper.ScrollLinkageListener {

    public static final int MAJOR_MOVE = 100;
    private CitedImageBaseView mTopView;

    @Override
    public void onCreate(Activity acvt, Bundle initData) {
        super.onCreate(acvt, initData);
    }

    @Override
    protected void updateContent(int index) {
        // Runs after the base switch so the cited view's current index follows the chosen tab;
        // selecting tab 2 sets the top view to 2.
        super.updateContent(index);
        if (mTopView != null) {
            mTopView.setCurrent(index);
        }
    }

    @Override
    protected void initTopCount() {
        super.initTopCount();
        if (mTopCount > 1) {
            // Caps the count read from the spec: a spec of "3" becomes 1, so only the first child
            // can reach addTopLayout and the rest become tabs.
            mTopCount = 1;
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // Registered under the same tree code that getContentFv hands to every content view.
        ScrollLinkageHelper.getInstance().addListener(mResObj.getTreeCode(), this);
    }

    @Override
    protected void addTopLayout(ResourceObject resObj) {
        if ("FV_1000".equals(resObj.getFVCode()) || "FV_5000".equals(resObj.getFVCode())) {
            mTopView = CitedFVHelper.getCitedView(mActivity, resObj, mResObj);
            // The reverse link from updateContent: when the cited view's index changes, the tab
            // with that index is selected.
            mTopView.setCitedIndexChangeListener(new CitedImageBaseView.CitedIndexChangeListener() {
                @Override
                public void onIndexChanged(int current) {
                    mTabBar.select(current);
                }
            });
            // Resumed here because the view is not a ChildView, so the base resume loop never
            // reaches it.
            mTopView.onResume();
            mTopLayout.addView(mTopView.getLayoutView(), mTopLayout.getChildCount(),
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // No top view is left, so the top count is 0: this first tab is added resumed and
            // activated, and each child's tab index (and icon) is its child index.
            mTopCount = 0;
            addContent(resObj, 0);
        }
    }

    @Override
    protected IFVView getContentFv(ResourceObject resObj) {
        // Unlike the plain container, content views also receive the tree code used for scroll
        // linkage.
        return ViewCreator.create(mActivity, resObj, mResObj, mResObj.getTreeCode());
    }

    @Override
    public void onShow() {
        if (mTopView != null) {
            mTopView.onShow();
        }
        super.onShow();
    }

    @Override
    public void onHide() {
        if (mTopView != null) {
            mTopView.onHide();
        }
        super.onHide();
    }

    @Override
    public void onDestroy() {
        if (mTopView != null) {
            mTopView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onUpwared() {
        // Scrolling up only hides the top area; it stays hidden until onDownwared restores it.
        if (mTopLayout.getVisibility() == View.VISIBLE) {
            mTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownwared(ListView listView) {
        if (null == listView) {
            return;
        }
        // The top area returns only when it is hidden and the list is back at its first row; a
        // null list changes nothing.
        if (mTopLayout.getVisibility() == View.GONE
                && listView.getFirstVisiblePosition() == 0) {
            mTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void removeTopViews() {
        mTopLayout.removeAllViews();
    }
}
