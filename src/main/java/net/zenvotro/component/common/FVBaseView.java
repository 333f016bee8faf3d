package net.zenvotro.component.common;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import net.zenvotro.component.fvview.AbstractFVView;

/**
 * Base class of all the FVs
 */
public abstract class FVBaseView extends AbstractFVView {

    protected FVCallbackListener mFvCallback;

    public WeakReference<ResourceDownloaderBaseActivity> mResourceDownloaderBaseActivity;

    @Override
    public void onCreate(Activity acvt, Bundle intent) {
        super.onCreate(acvt, intent);
        // Throws ClassCastException unless the hosting activity is a
        // ResourceDownloaderBaseActivity. Held weakly so the view does not keep a finished
        // activity alive; callers must check get() for null.
        mResourceDownloaderBaseActivity = new WeakReference<ResourceDownloaderBaseActivity>((ResourceDownloaderBaseActivity)acvt);
    }

    /**
     * Set callback
     * @param callback callback
     */
    public void setFvCallback(FVCallbackListener callback) {
        mFvCallback = callback;
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public void initBeforeCreate(Object... obj) {}

    public abstract void initView();
    public abstract void updateView();


    public interface FVCallbackListener {
        /**
         * Callback after the view updating finished
         * @param needStartNextActivity true if need to start the next acvivity;false otherwise
         */
        public void onUpdatedView(boolean needStartNextActivity);
    }
}
