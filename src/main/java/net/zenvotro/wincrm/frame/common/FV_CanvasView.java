/*
 * Stacks one cited view for each child of the downloaded resource vertically inside a scroll view.
 * After the download, each child is turned into an IFVView by CitedFVHelper, kept in mFvviews and
 * its layout view appended in child order. onResume and onDestroy are passed on to every hosted
 * view. Subclasses can override init, but the other methods use mLayout, mContentView and mFvviews
 * without null checks.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * Canvas to show fv.
 */

public class FV_CanvasView extends ResourceDownloaderBaseFVViewv {

    protected View mLayout;
    protected LinearLayout mContentView;
    /**
     * Hosted views in child order; each receives onResume and onDestroy from this view.
     */
    protected List<IFVView> mFvviews;
    private ScrollView mScrollView;


    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        init();
    }


    /**
     * Called once from onCreate after the base setup; an override must still set up mLayout,
     * mContentView and mFvviews.
     */
    protected void init() {
        mLayout = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_canvas_layout, null);

        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);
        mTitleBarView.setRightBackground(R.color.transparent);
        mContentView = (LinearLayout) mLayout.findViewById(R.id.acvt_fv_canvas_content);
        mFvviews = new ArrayList<IFVView>();
        mScrollView = (ScrollView) mLayout.findViewById(R.id.slv);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mFvviews.isEmpty()) {
        	for (IFVView v : mFvviews) {
				v.onResume();
			}
        }
    }


    @Override
    public View getLayoutView() {
        return mLayout;
    }

    @Override
    public void updateCurrentView() {
        
    }


    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // Clears earlier child views before rebuilding from the downloaded children.
        mContentView.removeAllViews();
        for (int i = 0; i < mResObj.getChildCount(); i++) {
        	ResourceObject res;
			try {
				res = ResourceObject.get(mResObj.getChild(i));
	        	// A child for which the helper returns null, or whose lookup throws, is skipped,
	        	// so later children still appear.
	        	IFVView fvview = CitedFVHelper.getCitedFVView(mActivity, res, mResObj);
	    		if (fvview != null) {
	    			mFvviews.add(fvview);
	                // Inserting at the current child count appends, which keeps child order; each
	                // view is full width with its own height.
	                mContentView.addView(fvview.getLayoutView(), mContentView.getChildCount(),
	                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                                LinearLayout.LayoutParams.WRAP_CONTENT));
	    		}
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
        }
        if (mScrollView != null) {
            // Resets the scroll position to the top 4000 ms after the views are added, posted on
            // the UI handler.
            UtilsThread.getUIHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.scrollTo(0, 0);
                }

            }, 4000);
        }
    }


    @Override
    public void onDestroy() {
        if (!mFvviews.isEmpty()) {
        	for (IFVView v : mFvviews) {
				v.onDestroy();
			}
        }
        // Detaches the hosted layout views after each has received onDestroy.
        mContentView.removeAllViews();
        super.onDestroy();
    }
}
