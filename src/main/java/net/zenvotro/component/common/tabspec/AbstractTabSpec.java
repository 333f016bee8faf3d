/*
 * Holds the shared state of a tab. onCreate records the activity, an inflater and the argument
 * bundle, and marks the tab as not yet shown. tabOpened and tabClosed then toggle the layout
 * view's visibility and an opened flag, and call the lifecycle hooks. The first tabOpened after
 * onCreate calls onResume, every later one calls onShow, and each tabClosed calls onHide.
 */
package net.zenvotro.component.common.tabspec;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AbstractTabSpec implements TabSpecInterface
{

    protected Activity activity;
    /** tagId */
    private String tagId;
    /** 是否是第一次打开 */
    private boolean isFirstInit = false;
    /** 是否选项卡已经打开 */
    private boolean mTabOpened = false;
    
    private Bundle mArgsBundle;
    
    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Activity activity, Bundle args) {
        this.mInflater = LayoutInflater.from(activity);
        // Cleared by the first tabOpened, so a later onCreate makes the next open call onResume
        // again.
        this.isFirstInit = true;
        this.mArgsBundle = args;
        this.activity = activity;
    }
    
    @Override
    public void onRestart() {
        
    }

    /**
     * 选项卡关闭
     */
    public final void tabClosed() {
        // getLayoutView may return null, so visibility is changed only when a view exists.
        if (getLayoutView() != null) {
            getLayoutView().setVisibility(View.GONE);
        }
        // The flag is cleared before onHide runs, but in tabOpened it is set only after onResume
        // or onShow, so isTabOpened reads false inside both of those hooks.
        mTabOpened = false;
        onHide();
    }

    /**
     * 选项卡打开
     */
    public final void tabOpened() {
        if (getLayoutView() != null) {
            getLayoutView().setVisibility(View.VISIBLE);
        }
        if (isFirstInit) {
            this.onResume();
            isFirstInit = false;
        } else {
            this.onShow();
        }
        mTabOpened = true;
    }

    @Override
    public final boolean isTabOpened() {
        return mTabOpened;
    }

    /**
     * @see net.zenvotro.component.common.tabspec.TabSpecInterface#setTagId(java.lang.String)
     */
    @Override
    public void setTagId(String tagId) {
        this.tagId =tagId;
    }
    /**
     * @see net.zenvotro.component.common.tabspec.TabSpecInterface#getTagId()
     */
    @Override
    public String getTagId() {
        return this.tagId;
    }

    /**
     * @see net.zenvotro.component.common.tabspec.TabSpecInterface#getBundleArgs()
     */
    @Override
    public Bundle getBundleArgs() {
        return mArgsBundle;
    }
    
    public void onResume() {
        // Override
    }

    public void onPause() {
        // Override
    }

    public void onShow() {
        // Override
    }

    public void onHide() {
        // Override
    }
    @Override
    public void onDestroy() {
        // Override
    }
    
    @Override
    public boolean onBackPressed() {
        // By default a back press is reported as not consumed.
        return false;
    }
}
