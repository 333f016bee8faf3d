/*
 * Tab container whose leading children are shown as cited views stacked above the tabs, while the
 * remaining children become tabs through the base class. The top views are kept in a list so that
 * show, hide and destroy reach each of them before the base class forwards the same call to the
 * active tab. The top area is rebuilt through removeTopViews and addTopLayout each time a download
 * succeeds.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.wincrm.frame.common.CitedFVHelper;
import net.zenvotro.wincrm.frame.qa2.engine.ViewCreator;

public class FV3000TabContainer extends FVBaseTabContainer {
    /**
     * Filled by addTopLayout but only created in onCreate, so onCreate must run before any
     * download result adds a top view.
     */
    private List<IFVView> mTopViews;

    @Override
    public void onCreate(Activity acvt, Bundle initData) {
        super.onCreate(acvt, initData);
        mTopViews = new ArrayList<IFVView>();
    }

    @Override
    protected void addTopLayout(ResourceObject resObj) {
        IFVView fvview = CitedFVHelper.getCitedFVView(mActivity, resObj, mResObj);
        // A null cited view is skipped, so it gets no list entry, no layout child and no lifecycle
        // calls.
        if (fvview != null) {
            mTopViews.add(fvview);
            // Appending at the current child count keeps the top views in the same order as the
            // resource's children.
            mTopLayout.addView(fvview.getLayoutView(), mTopLayout.getChildCount(),
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected IFVView getContentFv(ResourceObject resObj) {
        return ViewCreator.create(mActivity, resObj, mResObj);
    }

    @Override
    public void onShow() {
        for (IFVView v : mTopViews) {
            v.onShow();
        }
        super.onShow();
    }

    @Override
    public void onHide() {
        for (IFVView v : mTopViews) {
            v.onHide();
        }
        super.onHide();
    }

    @Override
    public void onDestroy() {
        for (IFVView v : mTopViews) {
            v.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void removeTopViews() {
        mTopLayout.removeAllViews();
        // The list is cleared together with the layout so the two stay in step when the next
        // download rebuilds the top area.
        mTopViews.clear();
    }
}
