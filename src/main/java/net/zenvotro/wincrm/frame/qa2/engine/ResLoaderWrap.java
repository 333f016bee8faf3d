/*
 * Loads a resource tree node by its tree code and hands the outcome to a subclass: request starts
 * a ResourceLoader wired to the shared callback, which stores the result and then calls onFinish.
 */
package net.zenvotro.wincrm.frame.qa2.engine;

import android.content.Context;

import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.wincrm.WinCRMApp;

public abstract class ResLoaderWrap {

    private String treeCode;
    private boolean useCache = false;
    private ResourceObject resObject;

    public ResLoaderWrap(String treeCode, boolean useCache) {
        this.treeCode = treeCode;
        this.useCache = useCache;
    }

    public ResLoaderWrap(ResourceObject node) {
        this.treeCode = node.getTreeCode();
        this.useCache = node.isLocalCacheFirst();
    }

    private Context getContext() {
        return WinCRMApp.getApplication();
    }

    public void request() {
        // Each call builds a new loader on the application context, so repeated calls start
        // independent loads that all report to the same callback and overwrite resObject.
        ResourceLoader mResLoader = new ResourceLoader(getContext(), treeCode);
        mResLoader.setCallback(callback);
        if (useCache) {
            mResLoader.loadResourceObject();
        } else {
            mResLoader.loadResourceObjectWithoutCache();
        }
    }

    /**
     * Holds the result of the latest finished request; it is null before any request finishes and
     * after a nonzero error code.
     */
    public ResourceObject getResObject() {
        return resObject;
    }

    ResourceLoader.ResourceDownloaderCallback callback = new ResourceLoader.ResourceDownloaderCallback() {
        @Override
        public void onResourceDownloadFinish(int errcode, ResourceObject result) {
            // Only error code 0 counts as success, and the success flag passed to onFinish is
            // derived the same way.
            if (errcode == 0) {
                ResLoaderWrap.this.resObject = result;
            } else {
                ResLoaderWrap.this.resObject = null;
            }
            // deliver the result on the UI thread
            new ForeTask() {
                @Override
                public void onFore() {
                    onFinish(errcode == 0, ResLoaderWrap.this.resObject);
                }
            }.start();
        }
    };

    public abstract void onFinish(boolean succes, ResourceObject res);
}
