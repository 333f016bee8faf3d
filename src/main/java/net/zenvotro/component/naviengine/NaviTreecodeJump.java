/*
 * Turns a treecode into a ResourceObject and opens it. doJump first reads the object from the
 * local store with ResourceObject.get; when it is not stored, it downloads it with ResourceLoader
 * and retries with the treecode that comes back. The resolved object goes to mLoadCallBack. The
 * default callback calls doAction, but a callback passed to the constructor replaces it, and
 * doAction then does not run. doAction either selects a page of the main screen, for a direct
 * child of the root, or hands the object to NaviEngine.doAction with the extras from the chained
 * setters, so those setters must be called before doJump.
 */
package net.zenvotro.component.naviengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.common.MainCoreBaseActivity;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

/**
 * Treecode jump.
 */
public class NaviTreecodeJump extends WinUnProguard {

    private static final String TAG = NaviTreecodeJump.class.getSimpleName();

    private String mExtraParams;

    private Bundle mExtraBundle;

    /**
     * Default callback. Its onLoadFailed does nothing, so with this default a failed download
     * leaves the screen unchanged.
     */
    private LoadCallback mLoadCallBack = new LoadCallback() {

        @Override
        public void onLoadDone(ResourceObject resObj, int requestCode) {
            doAction(resObj, requestCode);
        }

        @Override
        public void onLoadFailed() {

        }

    };

    /**
     * A weak reference does not keep the activity alive while a download is pending, so every use
     * checks get() for null.
     */
    private WeakReference<Activity> mActivityRef;

    // if treecode can load root ,set true
    private boolean mIsMainCoreBaseActivity = false;

    public NaviTreecodeJump(Activity acvt) {
        mActivityRef = new WeakReference<Activity>(acvt);
    }

    public NaviTreecodeJump(Activity acvt, LoadCallback callback) {
        mActivityRef = new WeakReference<Activity>(acvt);
        mLoadCallBack = callback;
    }

    /**
     * if treecode can load root ,set true
     *
     * @param isMainCoreBaseActivity
     */
    public void setCanLoadRoot(boolean isMainCoreBaseActivity) {
        mIsMainCoreBaseActivity = isMainCoreBaseActivity;
    }


    public static void jumpByTreecode(Activity activity, String treecode) {
        new NaviTreecodeJump(activity).doJump(treecode);
    }

    /**
     * The main-page branch runs only when the root object loads, its FV code is not "FV_2300", and
     * resObj's parent treecode equals the root treecode. Otherwise the object goes to NaviEngine
     * if the activity still exists, and is only logged if it does not.
     */
    private void doAction(ResourceObject resObj, int requestCode) {

        ResourceObject rootObj = null;

        try {
            // A JSONException or NotExistInDBException leaves rootObj null, which sends every
            // object to the NaviEngine branch.
            rootObj = new ResourceObject(ResourceObjBase.getRootTreeCode());
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }

        if (rootObj != null
                && !"FV_2300".equals(rootObj.getFVCode())
                && ResourceObjBase.getRootTreeCode().equals(resObj.getParentTreeCode())) {

            Intent intent = new Intent();

            int index = 0;

            ArrayList<String> objs = rootObj.getAllChilds();

            if (!UtilsCollections.isEmpty(objs)) {

                // index ends as the position of resObj's treecode among the root's children, or as
                // the child count when it is absent. For children [A, B, C], treecode B gives 1
                // and an unknown treecode gives 3. When isEmpty reports the list empty, index
                // stays 0.
                for (String obj : objs) {
                    if (TextUtils.equals(obj, resObj.getTreeCode())) {
                        break;
                    } else {
                        index++;
                    }
                }

            }

            // A true result sends the index by broadcast. A false one, when the activity is gone
            // or the main screen's stored index already matches, only writes it to
            // WinCRMConstant.mRootPageIndex.
            boolean ret = toMainActivity(index);

            if (ret) {
                intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE");
                intent.putExtra("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE", index);
                WinBase.getApplication().sendBroadcast(intent);
            } else {
                WinCRMConstant.mRootPageIndex = index;
            }

        } else if (mActivityRef != null && mActivityRef.get() != null) {
            Activity acvt = mActivityRef.get();
            NaviEngine.doAction(null, resObj, acvt, mExtraParams, mExtraBundle, requestCode);
        } else {
            WinLog.t("activity is null");
        }

    }

    /**
     * Returns false when the activity is gone, or when the running activity is a
     * MainCoreBaseActivity and WinCRMConstant.mRootPageIndex already equals index, and true
     * otherwise. When the running activity is not such a subclass, it also starts the main tab
     * activity with index as an extra, and doAction still sends the broadcast afterwards.
     */
    public boolean toMainActivity(int index) {

        boolean withoutMainActivity = false;

        if (mActivityRef != null && mActivityRef.get() != null) {

            Activity acvt = mActivityRef.get();
            Class<Activity> cls = (Class<Activity>) UtilsApplication.getRunningActivity(acvt);

            withoutMainActivity = true;

            Class<?> nCls = null;

            try {
                // asSubclass throws ClassCastException when cls is not a MainCoreBaseActivity
                // subclass, and the catch leaves nCls null to mark that case.
                nCls = cls.asSubclass(MainCoreBaseActivity.class);
            } catch (ClassCastException e) {
                WinLog.e(e);
            }

            if (nCls == null) {
                WinLog.t();
                Intent intent = ResourceObjBase.getMainTabIntent(acvt);
                intent.putExtra("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE", index);
                acvt.startActivity(intent);

            } else {
                if (WinCRMConstant.mRootPageIndex == index) {
                    WinLog.t();
                    withoutMainActivity = false;
                }
            }

        } else {
            WinLog.t("activity is null");
        }

        return withoutMainActivity;

    }

    /**
     * Both setters return this for chaining, and their values are read only in doAction's
     * NaviEngine branch.
     */
    public NaviTreecodeJump setExtraParams(String param) {
        mExtraParams = param;
        return this;
    }

    public NaviTreecodeJump setExtraBundle(Bundle bundle) {
        mExtraBundle = bundle;
        return this;
    }

    /**
     * A null bundle is skipped, and the new instance then keeps mExtraBundle null.
     */
    public static void doJump(Activity activity, Bundle bundle, String treecode) {
        NaviTreecodeJump ntj = new NaviTreecodeJump(activity);
        if (bundle != null) {
            ntj.setExtraBundle(bundle);
        }
        ntj.doJump(treecode);
    }

    /**
     * An empty treecode does nothing, and a stored object goes straight to the callback with
     * requestCode. A JSONException is only logged and gets no callback. A missing object starts a
     * download.
     */
    public void doJump(final String treecode, final int requestCode) {

        if (!TextUtils.isEmpty(treecode)) {
            try {
                ResourceObject resObj = ResourceObject.get(treecode);
                mLoadCallBack.onLoadDone(resObj, requestCode);
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
                // The loader gets the application context rather than the activity, plus the flag
                // from setCanLoadRoot.
                ResourceLoader loader = new ResourceLoader(WinBase.getApplication(), treecode);
                loader.setCanLoadRoot(mIsMainCoreBaseActivity);
                loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
                    @Override
                    public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                        if (errcode == 0) {
                            if (result != null && !TextUtils.isEmpty(result.getTreeCode())) {
                                // If the download returns a different treecode, the requested one
                                // becomes its parent before the retry: requesting X and receiving
                                // Y sets Y's parent to X, which doAction then compares with the
                                // root treecode.
                                if (!result.getTreeCode().equals(treecode)) {
                                    result.setParentTreeCode(treecode);
                                }
                                // Retries through the local store with the returned treecode and
                                // the same requestCode. An errcode of 0 with a null result or an
                                // empty treecode ends with no callback.
                                doJump(result.getTreeCode(), requestCode);
                            }
                        } else {
                            // Any non-zero errcode is reported through onLoadFailed.
                            mLoadCallBack.onLoadFailed();
                        }
                    }
                });
                loader.loadResourceObject();
            }
        }

    }


    /**
     * Same flow as the two-argument doJump, passing -1 as requestCode, and its retry also uses
     * this overload.
     */
    public void doJump(final String treecode) {

        if (!TextUtils.isEmpty(treecode)) {
            try {
                ResourceObject resObj = ResourceObject.get(treecode);
                mLoadCallBack.onLoadDone(resObj, -1);
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
                ResourceLoader loader = new ResourceLoader(WinBase.getApplication(), treecode);
                loader.setCanLoadRoot(mIsMainCoreBaseActivity);
                loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
                    @Override
                    public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                        if (errcode == 0) {
                            if (result != null && !TextUtils.isEmpty(result.getTreeCode())) {
                                if (!result.getTreeCode().equals(treecode)) {
                                    result.setParentTreeCode(treecode);
                                }
                                doJump(result.getTreeCode());
                            }
                        } else {
                            mLoadCallBack.onLoadFailed();
                        }
                    }
                });
                loader.loadResourceObject();
            }
        }

    }

    /**
     * Finishes the given activity, not the weakly held one. It does so after the callback when the
     * object is stored, or after the download callback whatever its errcode; a JSONException
     * leaves it open. The retry after a download goes through doJump(String), so the activity is
     * finished only here.
     */
    public void doJumpAndFinish(final Activity activity, final String treecode) {

        if(TextUtils.isEmpty(treecode)) {
            WinLog.t("bad treecode!");
            return;
        }

        try {
            ResourceObject resObj = ResourceObject.get(treecode);
            mLoadCallBack.onLoadDone(resObj, -1);
            activity.finish();
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
            ResourceLoader loader = new ResourceLoader(WinBase.getApplication(), treecode);
            loader.setCanLoadRoot(mIsMainCoreBaseActivity);
            loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                    if (errcode == 0) {
                        if (result != null && !TextUtils.isEmpty(result.getTreeCode())) {
                            if (!result.getTreeCode().equals(treecode)) {
                                result.setParentTreeCode(treecode);
                            }
                            doJump(result.getTreeCode());
                        }
                    } else {
                        mLoadCallBack.onLoadFailed();
                    }

                    activity.finish();

                }
            });
            loader.loadResourceObject();
        }

    }

}
