/*
 * Runs screens that are built from a downloaded resource object. onCreate reads the navigation
 * codes, the title and a cache flag from the intent's "bundledata" bundle and creates a
 * ResourceLoader. onResume then starts a load on a background thread while a progress dialog
 * shows. On success the object is stored in mResObj and its codes replace the intent values. The
 * title bar is then built from the object's title resource, and title, background and tips images
 * are fetched by separate ResourceImageLoader instances before the subclass's
 * onResourceDownloadSuccess runs on the UI thread. Title buttons are kept per tree code in
 * mTitleBarBtns so that later image callbacks can swap text for icons. Bitmaps handed to views are
 * collected in mTitleViewBitmap and recycled in onDestroy, and dialogs appear only between
 * onResume and onPause, attached to the top-most parent activity.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.R;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviExecuteCallback;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.image.ResourceImageLoader.ImageLoaderCallback;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.MenuDropDownView;
import net.zenvotro.component.widget.MenuDropDownView.ItemData;
import net.zenvotro.component.widget.TitleBarBtnView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinMessageDialogParam;
import net.zenvotro.component.widget.WinTipsWindow;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.json.JSONException;

/**
 * Subclasses supply onResourceDownloadSuccess, which builds the page once data exists, and
 * updateCurrentView, which redraws it after image results or a resume with an already loaded
 * object.
 */
public abstract class ResourceDownloaderBaseActivity extends WinStatBaseActivity {

    /**
     * View tag set on every ShopCartIconView that handleRightObjects adds to the title bar.
     */
    public static final String SHOPPING_CART_TIP = "shopping_cart_tip";

    /**
     * Log tag taken from this base class, so subclasses log under the same name.
     */
    private static String TAG = ResourceDownloaderBaseActivity.class.getSimpleName();

    /**
     * Reference to this instance, assigned in onCreate; inner callbacks and runnables use it for
     * runOnUiThread, dialogs and navigation, so nothing that reads it may run before onCreate.
     */
    protected ResourceDownloaderBaseActivity mActivity;

    /**
     * Resource object for the screen; it stays null until the loader reports errcode 0 with a
     * result, which is why title and back handling check it before use.
     */
    protected ResourceObject mResObj;

    /**
     * Loader created in onCreate and replaced by renewResLoader; its loading state decides what
     * onResume does, and its callback hides the progress dialog before passing the result on.
     */
    private ResourceLoader mResLoader;

    protected TitleBarView mTitleBarView;

    protected LayoutInflater mInflater;

    /**
     * Screen width in pixels read in onCreate; it is the default for mLoadImageWidth and the width
     * handed to loadTitleBarCofig.
     */
    protected int mScreenWidth;

    protected IWinUserManager mUserMgr;

    // 必选设置项
    protected String mTreeCode;

    /**
     * Title from the intent bundle, shown by the no-argument initTitleBar before any download;
     * reInitParams later overwrites it with the resource's center title.
     */
    protected String mTitle;

    // 父页面传递过来的
    protected String mFcCode;

    /**
     * FV code from the bundle's "fvcode" key, replaced by the downloaded object's FV code in
     * reInitParams.
     */
    protected String mFvCode;

    /**
     * Parent FC code; setViewStatInfo prefers it over mPTreeCode when reporting the parent page.
     */
    protected String mPFcCode;

    /**
     * Parent tree code from the bundle, also passed to the ResourceLoader constructor in onCreate;
     * null when the intent carried no bundle.
     */
    protected String mPTreeCode;

    /**
     * Read from the bundle's "linkage_key" entry; it is left null when there is no bundle.
     */
    protected String mLinkageKey;

    /**
     * Read from the same "title" key as mTitle, and reInitParams never touches it, so an intent
     * title keeps replacing the resource title in initTitleBar even after a download.
     */
    private String mExtraTitle; // 额外标题，优先于资源标题显示

    /**
     * Handler created in onCreate on the main thread; every message it receives goes to
     * onUnhandledMessage, and onDestroy discards whatever is still queued.
     */
    protected Handler mUpdateHandler;

    /**
     * Loader for the content images of mResObj used by loadImage, loadAllChildsImage and
     * loadAllImageWithImageSize; its results reach onLoadImageComplete and onLoadJobComplete.
     */
    private ResourceImageLoader mResourceImageLoader;

    /**
     * Loader used only for title bar images; its results go to titleImageLoaderCallback, so title
     * jobs never trigger the content redraw logic.
     */
    private ResourceImageLoader mTitleImageLoader;

    /**
     * Image sizes per ResourceImageType, keyed by the enum ordinal; filled through
     * addImageSizeValue and consumed by loadAllImageWithImageSize.
     */
    private SparseArray<ImageSize> mImageSizeMap;

    // 使用ResourceImageLoader时必须设置的
    protected int mLoadImageWidth;

    /**
     * Height requested for content images; it defaults to 0, and loadImage sends no size at all
     * when width and height are both 0.
     */
    protected int mLoadImageHeight;

    /**
     * Image type asked of the content loader; it defaults to res in onCreate unless
     * setLoadImageType ran earlier.
     */
    protected ResourceImageHelper.ResourceImageType mLoadImageType;

    /**
     * Display options passed to every content and title image request; they default to null.
     */
    protected DisplayImageOptions mLoadImageOptions;

    // 是否设置过mLoadImageWidth
    protected boolean mLoadImageWidthSetted = false;

    /**
     * Each flag is raised by its setter so that the defaults assigned in onCreate leave a value
     * set before onCreate alone; a setter called later simply overwrites the default.
     */
    protected boolean mLoadImageHeightSetted = false;

    protected boolean mLoadImageTypeSetted = false;

    protected boolean mLoadImageOptionSetted = false;

    //背景图片加载
    private ResourceImageLoader mBgImageLoader;

    //弹框资源
    private ResourceImageLoader mTipsImageLoader;

    /**
     * Drawable wrapping the downloaded background bitmap, kept so that onDestroy can recycle that
     * bitmap.
     */
    private BitmapDrawable mbgBitmapDrawable;

    //弹框资源绘制view
    private WinTipsWindow mtipwindow;

    /**
     * Taken from the bundle's "dectorView" flag; when true, back handling, the home action and
     * getRootActiveParentActivity treat this activity as hosted inside its getParent activity.
     */
    public boolean mDectorView = false;

    /**
     * When false, onResume starts no resource load and only clears the statistics page id.
     */
    protected boolean mNeedLoadResource = true;

    /**
     * Callback given to every NaviEngine created here; whatever the engine hands back for
     * execution ends up in onExecuteAction.
     */
    protected final NaviExecuteCallback mExecutor = new NaviExecuteCallback() {
        @Override
        public void execute(ResourceObject resObj) {
            onExecuteAction(resObj);
        }
    };

    /**
     * One shared progress dialog, created by whichever showProgressDialog variant runs first and
     * reset to null once hideProgressDialog dismisses it.
     */
    private WinCrmProgressDialog mProgressDialog;

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a destroyed
     * activity alive; once the activity is collected, incoming messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ResourceDownloaderBaseActivity> activityRef;
        public MyHandler(ResourceDownloaderBaseActivity ac) {
            activityRef = new WeakReference<ResourceDownloaderBaseActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            ResourceDownloaderBaseActivity ac = activityRef.get();
            if (ac != null) {
                ac.onUnhandledMessage(msg);
            }
        }
    }

    /**
     * 沿被装饰(mDectorView)的Activity向上查找其父Activity。
     *
     * @param acvt
     */
    public static Activity getRootActiveParentActivity(Activity acvt) {
        // Starts at the given activity and climbs getParent while the current one is a decorated
        // instance of this class, stopping at the first undecorated or foreign activity or at one
        // with no parent. Example: a decorated child hosted in an undecorated base activity yields
        // that host; an undecorated activity yields itself.
        Activity ret = acvt;
        while (ret instanceof ResourceDownloaderBaseActivity &&
                ((ResourceDownloaderBaseActivity) ret).mDectorView) {
            if (ret.getParent() != null) {
                ret = ret.getParent();
            } else {
                break;
            }
        }
        return ret;
    }

    /**
     * Receives every message posted to mUpdateHandler; the base version ignores them.
     */
    protected void onUnhandledMessage(Message msg) {
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //去除window的顶部标题栏
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The window feature request above must happen before any content is added, so it comes
        // ahead of super.onCreate and any setContentView in a subclass.
        super.onCreate(savedInstanceState);
        // Clears Universal Image Loader's memory cache each time one of these activities is
        // created, so every screen starts with an empty in-memory image cache.
        ImageLoader.getInstance().clearMemoryCache();
        mActivity = this;
        mImageSizeMap = new SparseArray<ImageSize>();
        // Created here so that every onCreate starts with an empty map of title buttons.
        mTitleBarBtns = new HashMap<String, TitleBtn>();
        // Stays false if the activity has no intent at all.
        boolean useCache = false;

        Intent intent = this.getIntent();
        if (intent != null) {
            // All navigation parameters travel in one nested bundle; without it the screen falls
            // back to the root tree code with caching on.
            Bundle bundle = intent.getBundleExtra("bundledata");
            if (bundle != null) {
                mTreeCode = bundle.getString("treecode");
                mTitle = bundle.getString("title");
                mFcCode = bundle.getString("fccode");
                mFvCode = bundle.getString("fvcode");
                mPFcCode = bundle.getString("pfc");
                mPTreeCode = bundle.getString("ptreecode");
                mDectorView = bundle.getBoolean("dectorView", false);
                mExtraTitle = bundle.getString("title");
                String cache = bundle.getString("cache");
                // Caching is on unless the bundle carries cache "1": a missing value or "0" gives
                // true, while "1" gives false and makes the next loadResourceObject bypass the
                // cache.
                useCache = cache == null || !"1".equals(cache);
                mLinkageKey = bundle.getString("linkage_key");
                WinLog.t(TAG, "useframe");
            } else {
                mTreeCode = ResourceObjBase.getRootTreeCode();
                useCache = true;
                WinLog.t(TAG, "do not useframe");
            }
        }

        setUseCache(useCache);
        // Built with the application context, the tree code and the parent tree code; the loader
        // is created before any load so onResume can ask it for its state.
        mResLoader = new ResourceLoader(mActivity.getApplicationContext(), mTreeCode, mPTreeCode);
        // A subclass must set isMainCoreBaseActivity before calling super.onCreate for the loader
        // to pick it up; later changes only affect jumps built afterwards.
        mResLoader.setCanLoadRoot(isMainCoreBaseActivity);
        // Download results are passed on after hiding the progress dialog;
        // onResourceDownloadFinish then chooses between the success path and the error message.
        mResLoader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {

            @Override
            public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                ResourceDownloaderBaseActivity.this.hideProgressDialog();
                ResourceDownloaderBaseActivity.this.mActivity.onResourceDownloadFinish(errcode, result);
            }
        });

        // The handler binds to the looper of the thread running onCreate, the main thread, so its
        // messages are handled there.
        mUpdateHandler = new MyHandler(this);

        mResourceImageLoader = new ResourceImageLoader(mActivity);
        // Content image results go to the overridable handlers, and each loaded bitmap is also
        // recorded for recycling in onDestroy.
        mResourceImageLoader.setImageLoaderCallback(new ImageLoaderCallback() {

            @Override
            public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
                ResourceDownloaderBaseActivity.this.mActivity.onLoadImageComplete(resultcode, imageUri, loadedImage);
                mTitleViewBitmap.add(loadedImage);
            }

            @Override
            public void onLoadJobComplete(int resultcode) {
                WinLog.t();
                ResourceDownloaderBaseActivity.this.mActivity.onLoadJobComplete(resultcode);
                WinLog.t();
            }
        });


        // Title images use a separate loader so that their job completion, handled in
        // titleImageLoaderCallback, is kept apart from content image jobs.
        mTitleImageLoader = new ResourceImageLoader(mActivity);
        mTitleImageLoader.setImageLoaderCallback(titleImageLoaderCallback);

        // User manager consulted by handleRightObjects to decide whether a logged-in user skips a
        // drop-down level.
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        mScreenWidth = UtilsScreen.getScreenWidth(mActivity);

        // Defaults fill only the values that no setter has touched: width equals the screen width,
        // height 0, no display options, type res. Example: on a 1080-pixel-wide screen with
        // nothing set, loadAllChildsImage requests images sized 1080 by 0.
        if(!mLoadImageWidthSetted) {
            mLoadImageWidth = mScreenWidth;
        }

        if(!mLoadImageHeightSetted) {
            mLoadImageHeight = 0;
        }

        if(!mLoadImageOptionSetted) {
            mLoadImageOptions = null;
        }

        if(!mLoadImageTypeSetted) {
            mLoadImageType = ResourceImageType.res;
        }

        // Layout inflater kept for subclasses that build views by hand.
        mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Runs after the bundle has been parsed so that the FC code, tree code and parent code
        // sent to page statistics are already filled.
        setViewStatInfo();
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {

        super.onResume();

        // The title bar is set on the UI thread before the background work starts: with state 0 it
        // shows the intent title, and with state 2 it is rebuilt from the stored resource title
        // unless the resource is the root.
        int loadingstate = getLoadingState();
        if(loadingstate == 0) {
            initTitleBar();
        }

        if(loadingstate == 2) {
            if(mResObj != null && mResObj.getTitle() != null) {
                if (!mResObj.getTreeCode().equals(ResourceObjBase.getRootTreeCode())) {
                    initTitleBar(mResObj.getTitle());
                }
            }
        }

        // The remaining resume work runs on a new background-priority thread; anything that
        // touches views is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure to lower the thread priority is only logged, and the thread
                    // carries on.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                //将Activity设置为正在显示的状态。Activity停止后禁止弹出对话框等UI操作。

                setIsShowing(true);

                // With loading switched off, no load starts and the statistics page id is cleared.
                if (!mNeedLoadResource) {
                    setPageId(null);
                } else {
                    // The state is read again on this thread, so it may differ from the value read
                    // above if a load finished in between.
                    int loadingstate = getLoadingState();
                    if (loadingstate == 0) {
                        //尚未加载资源时，加载资源对象。
                        loadResourceObject();
                    }

                    // For an object already in memory, each child is checked: a child whose parent
                    // tree code differs from this object's and whose tree code does not end with
                    // the current city code forces a full reload, and one such child is enough.
                    // Example: with city code C2, a linked child T_C1 triggers the reload while
                    // T_C2 does not.
                    if (loadingstate == 2 && mResObj != null) {
                        // 处理孔额外加载子资源
                        boolean reload = false;
                        ArrayList<String> childs = mResObj.getAllChilds();
                        if (childs != null && childs.size() > 0) {
                            for (String tc : childs) {
                                try {
                                    ResourceObject obj = ResourceObject.get(tc);
                                    if (!obj.getParentTreeCode().equals(mResObj.getTreeCode())) {
                                        if (!obj.getTreeCode().endsWith(UtilsSharedPreference.getCityCode())) {
                                            reload = true;
                                            break;
                                        }
                                    }
                                } catch (NotExistInDBException e) {
                                    // A child missing from the database or holding bad JSON is
                                    // logged and skipped rather than counted as a reason to
                                    // reload.
                                    WinLog.e(e);
                                } catch(JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                        }

                        // A reload repeats the whole load with its progress dialog; otherwise the
                        // cached object is just redrawn through updateCurrentView on the UI
                        // thread.
                        if (reload) {
                            loadResourceObject();
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateCurrentView();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // A decorated activity handles back through its host: if the host is a
        // MainCoreBaseActivity and a resource is loaded, left action 7 jumps to the first left
        // object's tree code and every other action broadcasts the show-home action; any other
        // host is asked to jump back.
        if (this.mDectorView) {
            Activity parent = this.getParent();
            if (parent != null) {
                Class<?> cls = MainCoreBaseActivity.class;
                if (cls != null &&
                        cls.isInstance(parent) && this.mResObj != null) {
                    ResourceObjTitle titleObj = this.mResObj.getTitle();
                    switch (titleObj.getLeftAction()) {
                    case 7: {
                        List<ResourceObject> lefts = titleObj.getLeftObjs();
                        if (!UtilsCollections.isEmpty(lefts)) {
                            ResourceObject toObject = lefts.get(0);
                            String treecode = toObject.getTreeCode();
                            // The jump is built on the host activity and honours
                            // isMainCoreBaseActivity when the target is the root tree code.
                            NaviTreecodeJump jump = new NaviTreecodeJump(parent);
                            jump.setCanLoadRoot(isMainCoreBaseActivity);
                            jump.doJump(treecode);
                            break;
                        } // 继续跳转执行default代码段
                    }
                    default: {
                        Intent intent = new Intent();
                        intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_HOME");
                        sendBroadcast(intent);
                    }
                    }
                } else {
                    NaviEngine.doJumpBack(parent);
                }
            }
        } else {
            // An undecorated activity leaves back navigation to NaviEngine instead of the default
            // finish.
            NaviEngine.doJumpBack(this);
        }
    }

    /**
     * 转交给onActivityResult处理。
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onDecorActivityResult(int requestCode, int resultCode, Intent data) {
        // Public entry point that forwards to the protected onActivityResult, so other classes can
        // deliver results to this activity.
        this.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Once paused, later reloads bypass the cache, and showMsgDialog and showProgressDialog do
        // nothing until onResume's thread raises the showing flag again.
        setUseCache(false);
        setIsShowing(false);
    }

    @Override
    protected void onDestroy() {

        // 关闭dialog
        hideProgressDialog();
        WinLog.t();

        // The loader callback is removed first, then each image loader that exists is released
        // before the bitmaps below are recycled.
        if (mResLoader != null) {
            mResLoader.removeCallback();
        }

        if(mResourceImageLoader != null) {
            mResourceImageLoader.release();
            WinLog.t();
        }

        if(mTitleImageLoader != null){
            mTitleImageLoader.release();
            WinLog.t();
        }

        // Clearing the size map drops the per-type sizes supplied through addImageSizeValue.
        if(mImageSizeMap != null){
            mImageSizeMap.clear();
        }

        if(mBgImageLoader != null) {
            mBgImageLoader.release();
            WinLog.t();
        }

        if(mTipsImageLoader != null) {
            mTipsImageLoader.release();
        }

        if(mUpdateHandler != null) {
            // Passing null removes every queued message and callback, so onUnhandledMessage never
            // runs after destruction.
            mUpdateHandler.removeCallbacksAndMessages(null);
            WinLog.t();
        }

        // The background bitmap is recycled only when it has not been recycled already.
        if(mbgBitmapDrawable != null && !mbgBitmapDrawable.getBitmap().isRecycled()) {
            mbgBitmapDrawable.getBitmap().recycle();
            WinLog.t();
        }

        // The tip window lets go of its image before the collected bitmaps, which include the tip
        // bitmap, are recycled below.
        if (mtipwindow != null) {
            mtipwindow.setTipImage(null);
            WinLog.t();
        }
        // Every bitmap collected by the image callbacks and title setup is recycled; null and
        // already-recycled entries are skipped, so an entry listed twice is handled once.
        for (Bitmap bmp:
            mTitleViewBitmap) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        super.onDestroy();
    }

    protected void setViewStatInfo() {

        // Parent code for statistics: mPFcCode when present, otherwise mPTreeCode; with both null
        // the parent is reported as null.
        String s = mPFcCode;
        if (s == null) {
            s = mPTreeCode;
        }

        setPageInfo(mFcCode, mTreeCode, s);
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public ResourceObject getResourceObj() {
        return mResObj;
    }

    /**
     * Result code 161 shows the network failure message with back set, so confirming it finishes
     * the activity; code 160 does nothing; any other code redraws through updateCurrentView. The
     * bitmap is recorded for recycling in every case.
     */
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

        if (resultcode == 161) {
            showMsgDialog(getString(R.string.server_err_nw_failed), true);
        } else if (resultcode != 160) {
            updateCurrentView();
        }
        mTitleViewBitmap.add(loadedImage);
    }

    /**
     * Same decision as onLoadImageComplete, but for a whole image job and without a bitmap.
     */
    protected void onLoadJobComplete(int resultcode) {

        if (resultcode == 161) {
            showMsgDialog(getString(R.string.server_err_nw_failed), true);
        } else if (resultcode != 160) {
            updateCurrentView();
        }
    }

    /**
     * Called on the UI thread after mResObj, the title bar, the page description and the
     * background handling have been set up.
     */
    protected abstract void onResourceDownloadSuccess();

    /**
     * Success needs errcode 0 and a non-null result; errcode 0 with a null result still takes the
     * error path.
     */
    protected void onResourceDownloadFinish(int errcode, ResourceObject result) {

        if(errcode == 0 && (result != null)) {

            mResObj = result;

            onResourceDownloadSuccessPre();

        } else {
            hideProgressDialog();
            // The error text is looked up by resource name; resid 0 means no such string exists
            // and no dialog is shown. With back false, the activity stays open after the message.
            int resid = UtilsResource.getStringResIdByName("res_download_err_message");
            if (resid != 0) {
                showMsgDialog(getString(resid), false);
            }
        }
    }

    private void onResourceDownloadSuccessPre() {

        WinLog.t();

        // Intent codes are replaced by the downloaded object's codes, so statistics and later
        // title calls use them.
        reInitParams();

        // The title bar is built before title images are requested because loadAllTitleActionImage
        // returns early without mTitleBarView and reads mTitleLeftObj and mTitleRightObjs, which
        // initTitleBar fills in.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initTitleBar(mResObj.getTitle());

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        } catch (Exception ex) {
                            WinLog.e(ex);
                        }
                        loadAllTitleActionImage(mLoadImageOptions);
                    }
                }).start();
            }
        });

        //设置页面统计的描述内容
        setPageDesp(this.mResObj.getTitle().getCenterTitle());

        // With res data present, a background image URL takes precedence over the background
        // colour; without res data the window background becomes white.
        if(mResObj.getResData() != null) {
            if(!TextUtils.isEmpty(mResObj.getResData().getBgImage())) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        } catch (Exception ex) {
                            WinLog.e(ex);
                        }
                        // The background loader is created on first use and reused by later
                        // downloads on this activity.
                        if(mBgImageLoader == null) {
                            mBgImageLoader = new ResourceImageLoader(mActivity);
                            mBgImageLoader.setImageLoaderCallback(mBgImageLoadCallback);
                        }

                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(mResObj.getResData().getBgImage());

                        // Requested at full screen size; the result arrives in
                        // mBgImageLoadCallback.
                        mBgImageLoader.loadImageByUrl(urls, new ImageSize(UtilsScreen.getScreenWidth(mActivity), UtilsScreen.getScreenHeight(mActivity)), null);
                    }
                }).start();

            } else {
                setBgColor();
            }

            // The tips image is fetched independently of the background, and
            // mTipsImageLoadCallback shows it.
            if(!TextUtils.isEmpty(mResObj.getResData().getTipsUrl())) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        } catch (Exception ex) {
                            WinLog.e(ex);
                        }
                        if(mTipsImageLoader == null) {
                            mTipsImageLoader = new ResourceImageLoader(mActivity);
                            mTipsImageLoader.setImageLoaderCallback(mTipsImageLoadCallback);
                        }

                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(mResObj.getResData().getTipsUrl());

                        mTipsImageLoader.loadImageByUrl(urls, new ImageSize(UtilsScreen.getScreenWidth(mActivity), UtilsScreen.getScreenHeight(mActivity)), null);
                    }
                }).start();
            }
        } else {
            setDefaultBgColor();
        }

        // Posted after the title bar runnable, so the subclass hook runs once the title bar is in
        // place.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResourceDownloadSuccess();
            }
        });
    }

    private void setDefaultBgColor() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opaque white, the fallback for missing or unusable colour data.
                getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
            }
        });
    }

    private void setBgColor() {

        // Example: "#FF336699" parses and is applied on the UI thread, while an unparsable string
        // throws, is logged, and white is used instead.
        if(!TextUtils.isEmpty(mResObj.getResData().getBgColor())) {
            try {
                final int color = Color.parseColor(mResObj.getResData().getBgColor());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWindow().getDecorView().setBackgroundColor(color);
                    }
                });
            }
            catch (Exception e) {
                WinLog.e(e);
                setDefaultBgColor();
            }
        } else {
            setDefaultBgColor();
        }
    }

    private ImageLoaderCallback mBgImageLoadCallback = new ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

            // Result code 150 makes the bitmap the window background and keeps its drawable for
            // recycling; any other code recycles the bitmap and falls back to the configured
            // background colour.
            if(resultcode == 150) {
                mbgBitmapDrawable = new BitmapDrawable(getResources(), loadedImage);
                getWindow().getDecorView().setBackgroundDrawable(mbgBitmapDrawable);
            } else {
                if(loadedImage != null) {
                    loadedImage.recycle();
                }
                setBgColor();
            }
            mTitleViewBitmap.add(loadedImage);
        }
    };

    private ImageLoaderCallback mTipsImageLoadCallback = new ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

            // Only result code 150 shows the tip; any exception while building or showing the
            // window is logged.
            if(resultcode == 150) {

                try {
                    Activity activity = ResourceDownloaderBaseActivity.this;
                    // A hosted activity anchors the tip window on its host's decor view, a
                    // top-level one on its own.
                    if (activity.getParent() != null) {
                        activity = activity.getParent();
                    }

                    mtipwindow = new WinTipsWindow(activity, mResObj.getTreeCode());
                    mtipwindow.setTipImage(loadedImage);
                    mtipwindow.showTipWindow(activity.getWindow().getDecorView());
                }catch (Exception e) {
                    WinLog.e(e);
                }
            }
            mTitleViewBitmap.add(loadedImage);
        }
    };

    private void reInitParams() {

        // Parent codes and mExtraTitle are left as they came from the intent; getTitle must be
        // non-null here, as for the rest of the success path.
        mTreeCode = mResObj.getTreeCode();
        mTitle = mResObj.getTitle().getCenterTitle(); //TB
        mFcCode = mResObj.getFCCode();
        mFvCode = mResObj.getFVCode();
    }

    private void initTitleBar() {
        // Pre-download version: shows only the intent title with the back button hidden, and does
        // nothing if the layout has no R.id.title_bar view.
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        if (mTitleBarView != null){
            if(mTitle != null) {
                mTitleBarView.setTitle(mTitle);
            }
            mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        }
    }

    /**
     * 初始化标题栏的功能。
     * <ol>
     *   <li>创建CenterView的标题。</li>
     *   <li>处理右侧按钮。右侧按钮目前可以存在多个，但是，第一个节点将作为默认节点启动。</li>
     *   <li>处理左侧按钮。按左侧动作类型执行相应功能。</li>
     * </ol>
     *
     * @param title 标题的所有属性资源对象。
     */
    protected void initTitleBar(ResourceObjTitle title) {
        // The bar is looked up lazily; a layout without R.id.title_bar turns the whole method into
        // a no-op.
        if (mTitleBarView == null) {
            mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
            if( mTitleBarView == null ) {
                return;
            }
        }

        // A null title resets the bar to empty text with both buttons hidden.
        if (title == null) {
            mTitleBarView.setTitle("");
            mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
            mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
            return;
        }

        // A center title of "-1" hides the whole bar, but configuration continues so buttons and
        // listeners are still set up.
        if ("-1".equals(title.getCenterTitle())) {
            mTitleBarView.setVisibility(View.GONE);
        }

        if (title.getCenterTitle() != null) {
            mTitleBarView.setTitle(title.getCenterTitle());
            // The title colour comes from mResObj's res data, not from the title argument; an
            // unparsable colour string is logged and ignored.
            if (mResObj != null) {
                String strColor = mResObj.getResData().getTitleColor();
                if (!TextUtils.isEmpty(strColor)) {
                    try {
                        int tvColor = Color.parseColor(strColor);
                        mTitleBarView.setTitleColor(tvColor);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        }

        // A non-empty mExtraTitle replaces whatever center title was set above.
        if(!TextUtils.isEmpty(mExtraTitle)) {
            mTitleBarView.setTitle(mExtraTitle);
        }

        // Runs before the button handling because it fills mTitleBgUrl and mTitleCenterImgUrl,
        // which setTitleActionImg reads.
        loadTitleBarCofig(mTitleBarView, title, mScreenWidth);

        //标题栏左侧按钮的处理。进行url的跳转。
        int leftAction = title.getLeftAction();
        // The left action picks the back button's behaviour: 0 goes home, 1 jumps back, 2 and 3
        // use the left resource objects, 4 opens the left tab, 7 jumps to a tree code, and any
        // other value hides the button.
        switch(leftAction) {
        case 0: {
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A hosted activity broadcasts the show-home action; a standalone one starts
                    // the main tab intent and finishes itself.
                    if(ResourceDownloaderBaseActivity.this.mDectorView) {
                        Intent intent = new Intent();
                        intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_HOME");
                        sendBroadcast(intent);
                    } else {
                        WinLog.t();
                        Intent intent = ResourceObjBase.getMainTabIntent(ResourceDownloaderBaseActivity.this);
                        NaviEngine.doJumpForwardFinish(ResourceDownloaderBaseActivity.this, intent);
                    }
                }
            };
            mTitleBarView.setBackListener(listener);
            mTitleBarView.setBackTitle(title.getLeftTitle());
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            break;
        }

        case 1: {
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(mActivity);
                }
            };
            mTitleBarView.setBackListener(listener);
            mTitleBarView.setBackTitle(title.getLeftTitle());
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            break;
        }

        case 2:
        case 3:
            handleLeftActions(title);
            break;
        // Shows the drawer-style icon with empty text, and clicking broadcasts the show-left-tab
        // action.
        case 4:
        {
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_LEFTTAB");
                    sendBroadcast(intent);
                }
            };
            mTitleBarView.setBackListener(listener);
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            mTitleBarView.setBackTitle("");
            mTitleBarView.setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right);
        }
        break;

        case 7: {
            handleLeftActionToTab(title);
            break;
        }

        default:
            mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
            break;
        } // end switch.

        //标题栏右侧按钮区域的处理。
        handleRightObjects(title, mTitleBarView);
    } // end initTitleBar.

    private void handleLeftActionToTab(ResourceObjTitle title) {
        // With no left objects, the back button keeps whatever state it had before.
        List<ResourceObject> lefts = title.getLeftObjs();
        if (!UtilsCollections.isEmpty(lefts)) {

            ResourceObject toObject = lefts.get(0);
            final String treecode = toObject.getTreeCode();
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump starts from the host activity when there is one, otherwise from
                    // this activity.
                    Activity acvt = getParent();
                    if (acvt == null) {
                        acvt = ResourceDownloaderBaseActivity.this;
                    }
                    NaviTreecodeJump jump = new NaviTreecodeJump(acvt);
                    jump.setCanLoadRoot(isMainCoreBaseActivity);
                    jump.doJump(treecode);
                }
            };
            mTitleBarView.setBackListener(listener);
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        }
    }

    protected void handleLeftActions(ResourceObjTitle title) {

        // One left object becomes a navigation button; several, or one with left action 5, only
        // show the drawer icon.
        List<ResourceObject> leftObjs = title.getLeftObjs();
        if (leftObjs != null && leftObjs.size() > 0) {
            // With both action URLs present, the icon is applied through setTitleActionImg, but
            // only if those bitmaps are already loaded; otherwise the close icon is shown.
            if (leftObjs.size() == 1 && title.getLeftAction() != 5) {

                mTitleLeftObj = leftObjs.get(0);

                String normal = mTitleLeftObj.getAction().getNormalUrl();
                String press = mTitleLeftObj.getAction().getPressedUrl();
                if (!TextUtils.isEmpty(normal) && !TextUtils.isEmpty(press)) {
                    setTitleActionImg(mTitleLeftObj, true);
                } else {
                    mTitleBarView.setBackBackgroud(R.drawable.component_selector_btn_cmmn_close); // ! important.
                    mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                }

                TitleBtn btn;
                // The button entry is reused per tree code so that its hasIcon flag survives
                // repeated initTitleBar calls; text is written only while it has no icon.
                if (mTitleBarBtns.containsKey(mTitleLeftObj.getTreeCode())) {
                    btn = mTitleBarBtns.get(mTitleLeftObj.getTreeCode());
                } else {
                    btn = new TitleBtn(mTitleBarView.getBackButton(), false);
                    mTitleBarBtns.put(mTitleLeftObj.getTreeCode(), btn);
                }

                if (!btn.hasIcon) {
                    mTitleBarView.setBackTitle(title.getLeftTitle());
                }

                // The click runs mTitleLeftObj as it is at click time through NaviEngine, so a
                // later initTitleBar with another left object changes the target.
                mTitleBarView.setBackListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 创建一个Navi，并执行一次跳转。

                        NaviEngine naviEngine = new NaviEngine(null, mTitleLeftObj, mActivity);
                        naviEngine.setNaviExecuteCallback(mExecutor);
                        naviEngine.doAction();
                    }
                });

            } else {
                // In this case no click listener is set here, so the button keeps any listener it
                // had.
                mTitleBarView.setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right); // ! important.
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            }
        }

        leftObjs = title.getLeftObjs();
        if (leftObjs != null && leftObjs.size() > 1) {

        }
    }

    public int getScreenWidth(){
        return this.mScreenWidth;
    }

    public void setImageWidth(int imagewidth){
        // Marks the width as chosen so onCreate does not replace it with the screen width.
        mLoadImageWidthSetted = true;
        mLoadImageWidth = imagewidth;
    }

    public void setImageHeight(int imageheight){
        mLoadImageHeightSetted = true;
        mLoadImageHeight = imageheight;
    }

    public ResourceImageHelper.ResourceImageType getLoadImageType() {
        return mLoadImageType;
    }

    public void setLoadImageType(ResourceImageHelper.ResourceImageType loadimagetype) {
        mLoadImageTypeSetted = true;
        mLoadImageType = loadimagetype;
    }

    public void setImageLoaderOptions(DisplayImageOptions option) {
        mLoadImageOptionSetted = true;
        mLoadImageOptions = option;
    }

    protected void loadAllChildsImage() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                // The size is built from the current fields when the thread runs, so a setter
                // called before this point still takes effect.
                ImageSize imagesize = new ImageSize(mLoadImageWidth, mLoadImageHeight);
                mResourceImageLoader.loadAllChildsImage(mResObj, mLoadImageType, imagesize, mLoadImageOptions);
            }
        }).start();
    }

    protected void loadImage(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                ImageSize imagesize = null;
                // With width and height both 0, no size is passed and the loader chooses one;
                // otherwise a zero side is passed as it is.
                if(mLoadImageWidth == 0 && mLoadImageHeight == 0){

                } else {
                    imagesize = new ImageSize(mLoadImageWidth, mLoadImageHeight);
                }
                mResourceImageLoader.loadImageByType(mResObj, mLoadImageType, imagesize, mLoadImageOptions);
            }
        }).start();
    }

    protected void loadAllImageWithImageSize() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                // Uses the per-type sizes from mImageSizeMap instead of the single width and
                // height.
                mResourceImageLoader.loadAllImage(mResObj, mImageSizeMap, mLoadImageOptions);
            }
        }).start();
    }

    public Bitmap getLoadedBitmap(ResourceObject resobj, ResourceImageType type) {
        Bitmap bmp = null;
        // Looks up the URL for the object and type, then whatever bitmap the content loader holds
        // for it; an empty URL or an image not yet loaded gives null.
        String url = mResourceImageLoader.getImageUrl(resobj, type);
        if (url == null || url.equals("")) return bmp;
        bmp = mResourceImageLoader.getLoadedImage(url);
        return bmp;
    }

    protected void setText(int textViewId, int stringId)
    {
        setText(textViewId, getString(stringId));
    }

    @Override
    protected void setText(int textViewId, String text)
    {
        // The id must resolve to a TextView in the current layout; a missing view makes this
        // throw.
        TextView tv = (TextView)findViewById(textViewId);
        tv.setText(text);
    }

    public abstract void updateCurrentView();

    /**
     * Click listener bound to one right-side resource object.
     */
    private class SingleRigthBtnClickListener implements OnClickListener {
        ResourceObject resObj;

        public SingleRigthBtnClickListener(ResourceObject obj) {
            resObj = obj;
        }

        @Override
        public void onClick(View v) {
            // A Bundle tag on the clicked view is passed to navigation; a tag of any other type
            // throws a ClassCastException, which is printed, and the call falls through to the
            // no-bundle version.
            if (v.getTag() != null) {

                try {
                    Bundle bundle = (Bundle)v.getTag();
                    if (bundle != null) {
                        onTitleRightBtnClicked(resObj, bundle);
                        return;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onTitleRightBtnClicked(resObj, null);
        }
    }

    protected void onTitleRightBtnClicked(ResourceObject obj, Bundle bundle) {

        // A click event with the object's FC code is recorded before navigating; with a bundle,
        // doAction receives it as extra data.
        WinStatUtils.AddClickEvent(this, obj.getFCCode());

        NaviEngine navieng = new NaviEngine(null, obj, this);
        navieng.setNaviExecuteCallback(mExecutor);
        if (bundle != null) {
            navieng.doAction(bundle);
        } else {
            navieng.doAction();
        }
    }

    //标题栏左侧动作资源对象
    private ResourceObject mTitleLeftObj;
    //标题栏右侧动作资源对象集合
    private List<ResourceObject> mTitleRightObjs;

    /**
     * Title buttons keyed by tree code, so that later calls reuse a button and know whether it
     * already shows an icon.
     */
    private Map<String, TitleBtn> mTitleBarBtns;

    /**
     * Title background URL set by loadTitleBarCofig, fetched by loadAllTitleActionImage and
     * applied by setTitleActionImg.
     */
    private String mTitleBgUrl;
    private String mTitleCenterImgUrl;
    /**
     * Applies only images the title loader already holds: title background, center image, then the
     * object's action button when both normal and pressed bitmaps are present. Anything not yet
     * loaded is skipped, and titleImageLoaderCallback calls this again when its job completes.
     */
    private void setTitleActionImg(ResourceObject titleObj, boolean isLeft) {

        if (!TextUtils.isEmpty(mTitleBgUrl)) {
            Bitmap bgbitmap = mTitleImageLoader.getLoadedImage(mTitleBgUrl);
            if (bgbitmap != null) {
                mTitleViewBitmap.add(bgbitmap);
                mTitleBarView.setBackground(new BitmapDrawable(bgbitmap));
            }
        }
        if (!TextUtils.isEmpty(mTitleCenterImgUrl)) {
            Bitmap centerbitmap = mTitleImageLoader.getLoadedImage(mTitleCenterImgUrl);
            if (centerbitmap != null) {
                mTitleViewBitmap.add(centerbitmap);
                mTitleBarView.setTitleImg(centerbitmap);
            }
        }

        String nUrl = mTitleImageLoader.getImageUrl(titleObj, ResourceImageHelper.ResourceImageType.action_normal);
        if (!TextUtils.isEmpty(nUrl)) {
            String pUrl = mTitleImageLoader.getImageUrl(titleObj, ResourceImageHelper.ResourceImageType.action_pressed);
            if (!TextUtils.isEmpty(pUrl)) {
                Bitmap bnormal = mTitleImageLoader.getLoadedImage(nUrl);
                if (bnormal != null) {
                    mTitleViewBitmap.add(bnormal);
                    Bitmap bpressed = mTitleImageLoader.getLoadedImage(pUrl);
                    if (bpressed != null) {
                        mTitleViewBitmap.add(bpressed);
                        // For the left button, the bitmaps are set, its text cleared, and it is
                        // registered as an icon button; on the right, only a button already
                        // registered for the tree code is changed.
                        if (isLeft) {
                            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                            mTitleBarView.setBackBtnResourceBitmap(titleObj.getAction().getName(), bnormal, bpressed);
                            mTitleBarView.setBackTitle("");
                            putTitleBtn(titleObj.getTreeCode(), mTitleBarView.getBackButton(), true);
                        } else {
                            if (mTitleBarBtns.containsKey(titleObj.getTreeCode())) {
                                TitleBtn btn = mTitleBarBtns.get(titleObj.getTreeCode());
                                btn.mView.setBackgroundBitmap("", bnormal, bpressed);
                                btn.hasIcon = true;
                                // 变换图标后最大宽度需要设定。
                                mTitleBarView.resetTitleMaxWidth();
                            }
                        }
                    }
                }
            }
        }
    }

    private void putTitleBtn(String key, TitleBarBtnView view, boolean hasIcon) {

        // An existing entry is marked as having an icon whatever the argument says; only a new
        // entry stores the given flag.
        TitleBtn btn = mTitleBarBtns.get(key);
        if (btn != null) {
            btn.hasIcon = true;
            return;
        }

        TitleBtn btn1 = new TitleBtn(view, hasIcon);
        mTitleBarBtns.put(key, btn1);
    }

    /**
     * Pairs a title bar button view with whether it shows an icon; text labels are written only
     * while hasIcon is false.
     */
    static class TitleBtn {
        public TitleBarBtnView mView;
        public boolean hasIcon;
        public TitleBtn(TitleBarBtnView view, boolean hasIcon) {
            mView = view;
            this.hasIcon = hasIcon;
        }
    }

    /**
     * Read by loadResourceObject: set in onCreate from the intent and cleared in onPause.
     */
    private boolean mUseCache = false;
    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    /**
     * Raised by onResume's background thread and cleared in onPause; the dialog methods do nothing
     * while it is false.
     */
    private boolean mIsShowing = false;
    public void setIsShowing(boolean isShowing) {
        mIsShowing = isShowing;
    }

    /**
     * When true, loaders and tree-code jumps created here may load the root resource.
     */
    protected boolean isMainCoreBaseActivity = false;

    public int getLoadingState() {
        // Requires onCreate to have created mResLoader; the returned state is the one onResume and
        // onBackPressed act on.
        return mResLoader.getLoadingState();
    }

    public void renewResLoader(String treeCode){
        // Replaces the loader with one for treeCode and no parent tree code; later
        // loadResourceObject and getLoadingState calls use the new loader.
        mResLoader = new ResourceLoader(mActivity.getApplicationContext(), treeCode);
        mResLoader.setCanLoadRoot(isMainCoreBaseActivity);
        mResLoader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {

            @Override
            public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                ResourceDownloaderBaseActivity.this.hideProgressDialog();
                ResourceDownloaderBaseActivity.this.mActivity.onResourceDownloadFinish(errcode, result);
            }
        });
    }

    public void addImageSizeValue(ResourceImageType key,ImageSize value){
        // Keys ordered before res or after show2 in the enum are ignored; res and show2 themselves
        // are accepted, and a repeated key overwrites the earlier size.
        if( ResourceImageType.res.compareTo( key) > 0 || key.compareTo(ResourceImageType.show2) > 0)
            return;
        mImageSizeMap.put(key.ordinal(), value);
    }

    public ResourceImageLoader getResourceImageLoader() {
        return mResourceImageLoader;
    }

    protected void onNoNetWorkConnect(boolean back) {
        // The back flag is passed on, so true finishes the activity once the message is confirmed.
        showMsgDialog(getString(R.string.server_err_nw_failed), back);
    }

    /**
     * 弹出消息Dialog
     *
     * @param message
     */
    public void showMsgDialog(final String message, final boolean back) {

        // Dropped entirely while the activity is not showing; otherwise it runs on the UI thread
        // and attaches to the top-most parent activity.
        if (mIsShowing) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity tmp = mActivity;
                    while (tmp.getParent() != null) {
                        tmp = tmp.getParent();
                    }
                    // With back set, confirming the message finishes this activity, not its host.
                    if (back) {
                        WinMessageDialogParam wdp = new WinMessageDialogParam();
                        wdp.msgTxt = message;
                        wdp.onOK = new Runnable() {
                            @Override
                            public void run() {
                                mActivity.finish();
                            }
                        };
                        WinDialogHelper.showMessageDialog(tmp, wdp);
                    } else {
                        WinMessageDialogParam wdp = new WinMessageDialogParam();
                        wdp.msgTxt = message;
                        WinDialogHelper.showMessageDialog(tmp, wdp);
                    }
                }
            });
        }
    }

    public void showProgressDialog() {
        if (mIsShowing) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is created once, with the "start_activity_waiting" string if that
                    // name resolves and empty texts otherwise; later calls reuse it and show it
                    // only if it is hidden, logging any failure from show.
                    if (mProgressDialog == null) {
                        Activity activity = mActivity;
                        while (activity.getParent() != null) {
                            activity = activity.getParent();
                        }
                        int resid = UtilsResource.getStringResIdByName("start_activity_waiting");
                        if (resid != 0) {
                            mProgressDialog = new WinCrmProgressDialog(activity, 0, resid);
                        } else {
                            mProgressDialog = new WinCrmProgressDialog(activity, "", "");
                        }
                    }
                    if (!mProgressDialog.isShowing()) {
                        try {
                            mProgressDialog.show();
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                }
            });
        }
    }

    public void showProgressDialog(final int resid) {

        if (mIsShowing) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message resource applies only when this call creates the dialog; an
                    // existing dialog is reused with its old text.
                    if (mProgressDialog == null) {
                        Activity activity = mActivity;
                        while (activity.getParent() != null) {
                            activity = activity.getParent();
                        }
                        mProgressDialog = new WinCrmProgressDialog(activity, 0, resid);
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }
            });
        }
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    public void showProgressDialog(final Context context, final String msg, final boolean cancel) {

        if (mIsShowing) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message and the cancel flag take effect only when this call creates the
                    // dialog; an existing dialog keeps its earlier settings.
                    if (mProgressDialog == null) {
                        Activity activity = mActivity;
                        while (activity.getParent() != null) {
                            activity = activity.getParent();
                        }
                        mProgressDialog = new WinCrmProgressDialog(activity, null, msg);
                        mProgressDialog.setCancelable(cancel);
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }
            });
        }
    }

    public void hideProgressDialog() {

        // Always posted to the UI thread and skipped once the activity is finishing; after
        // dismissal the field is nulled so the next show builds a fresh dialog.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
        });
    }

    public void loadResourceObject() {

        // The dialog shows first and the loader callback hides it on completion; a load without
        // cache may also ask for the dialog to be hidden at once through needHideDialog.
        showProgressDialog();

        if (!mUseCache) {
            mResLoader.loadResourceObjectWithoutCache();
            if(mResLoader.needHideDialog()){
                hideProgressDialog();
            }
        } else {
            mResLoader.loadResourceObject();
        }
    }

    private ImageLoaderCallback titleImageLoaderCallback = new ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {
            // Job code 162 applies the left and right action images along with the background and
            // center images; any other code is ignored.
            switch(resultcode){
            case 162:
                if(null != mTitleBarView){
                    setTitleActionImg(mTitleLeftObj, true);
                    if (mTitleRightObjs != null) {
                        for (ResourceObject tmp : mTitleRightObjs) {
                            setTitleActionImg(tmp, false);
                        }
                    }
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri,
                Bitmap loadedImage) {
            // Each title bitmap is recorded for recycling in onDestroy.
            mTitleViewBitmap.add(loadedImage);
        }

    };

    /**
     * Bitmaps handed to views by callbacks and setTitleActionImg, recycled together in onDestroy.
     */
    private List<Bitmap> mTitleViewBitmap = new ArrayList<Bitmap>();

    public void loadAllTitleActionImage(DisplayImageOptions loadImgOpts){

        // Needs both the title loader and the title bar; without either, no images are requested.
        if (mTitleImageLoader == null) {
            return;
        }

        if(mTitleBarView == null) {
            return;
        }

        // One URL list in fixed order: left normal and pressed, each right object's normal and
        // pressed, then the title background and center image; results come back through
        // titleImageLoaderCallback.
        ArrayList<String> actionImgUrls = new ArrayList<String>();
        /*******************添加　左侧资源*****************/
        if (mTitleLeftObj != null){
            addUrl2List1(ResourceImageType.action_normal, mTitleLeftObj, actionImgUrls);
            addUrl2List1(ResourceImageType.action_pressed, mTitleLeftObj, actionImgUrls);
        }

        /*******************添加　右侧资源*****************/
        if (mTitleRightObjs != null){
            for (ResourceObject tmp : mTitleRightObjs) {
                addUrl2List1(ResourceImageType.action_normal, tmp, actionImgUrls);
                addUrl2List1(ResourceImageType.action_pressed, tmp, actionImgUrls);
            }
        }

        /*******************添加　Title本身背景*****************/
        actionImgUrls.add(mTitleBgUrl);
        actionImgUrls.add(mTitleCenterImgUrl);

        if (!actionImgUrls.isEmpty()){
            mTitleImageLoader.loadImageByUrl(actionImgUrls, (ImageSize) null, loadImgOpts);
        }
    }

    private void addUrl2List1(ResourceImageType imageType , ResourceObject resobj , ArrayList<String> urls){

        // Only non-empty URLs are added.
        String url = ResourceImageHelper.getImageUrl(resobj, imageType);
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }

    private String getActionTitle(ResourceObject obj) {
        // Falls back to the res data name when the center title is empty.
        String title = obj.getTitle().getCenterTitle();
        if (TextUtils.isEmpty(title)) {
            title = obj.getResData().getName();
        }
        return title;
    }

    private boolean checkTitleRightBtnHasIcon(ResourceObject ro) {
        // Whether a right button shows an icon depends on the normal URL alone.
        return (!TextUtils.isEmpty(ro.getAction().getNormalUrl()));
    }

    public void handleRightObjects(ResourceObjTitle title, TitleBarView titleBarView) {
        // Three layouts: one right object gives a single button, several with right action 1 give
        // one button each, and several otherwise give a menu button that opens a drop-down.
        if (mTitleBarView == null) {
            mTitleBarView = titleBarView;
        }
        mTitleRightObjs = title.getRightObjs();
        if (mTitleRightObjs != null) {
            WinLog.t("" + mTitleRightObjs.size());
        }
        if (mTitleRightObjs != null && mTitleRightObjs.size() > 0) {
            if (mTitleRightObjs.size() == 1) {
                ResourceObject tmpRight = mTitleRightObjs.get(0);
                TitleBtn btn;
                if (mTitleBarBtns.containsKey(tmpRight.getTreeCode())) {
                    btn = mTitleBarBtns.get(tmpRight.getTreeCode());
                } else {

                    // An object with either of these two FC codes gets a ShopCartIconView tagged
                    // SHOPPING_CART_TIP added as an extra right button; every other object uses
                    // the default right button.
                    if ("FC_3460".equals(tmpRight.getFCCode()) || "FC_3401".equals(tmpRight.getFCCode())) {
                        ShopCartIconView view = new ShopCartIconView(mActivity);
                        view.setTag(SHOPPING_CART_TIP);
                        btn = new TitleBtn(view.getBtnView(),checkTitleRightBtnHasIcon(tmpRight));
                        mTitleBarView.addRightBtn(view, new SingleRigthBtnClickListener(tmpRight));
                    } else {
                        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                        btn = new TitleBtn(mTitleBarView.getRightButton().getDefaultView(), checkTitleRightBtnHasIcon(tmpRight));
                        mTitleBarView.setRightBtnListener(new SingleRigthBtnClickListener(tmpRight));
                    }
                    mTitleBarBtns.put(tmpRight.getTreeCode(), btn);
                }

                // Walks down non-leaf resources to decide which node labels the button. Default
                // "0" always checks the ignore flag, and default "1" checks it only for a
                // logged-in user. Ignore "1" steps into the first child, while any other value, or
                // a first child that cannot be read, stops the walk.
                while (tmpRight.getResData() != null && !tmpRight.getResData().isLeaf()) {

                    String dk = tmpRight.getResData().getDefault();
                    String ignore = tmpRight.getResData().getIgnore();

                    boolean checkIgnore = false;

                    if (!TextUtils.isEmpty(dk)) {
                        if ("0".equals(dk)) {
                            checkIgnore = true;
                        } else if ("1".equals(dk)) {
                            // 已登陆的，忽略下拉框
                            if (mUserMgr.isLogin()) {
                                checkIgnore = true;
                            }
                        }
                    }

                    if (!checkIgnore || !"1".equals(ignore)) {
                        break;
                    } else {
                        // 取第一个子节点。
                        if (tmpRight.getChild(0) == null) {
                            break;
                        }
                        try {
                            tmpRight = ResourceObject.get(tmpRight.getChild(0));
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                            break;
                        } catch (JSONException e) {
                            WinLog.e(e);
                            break;
                        }
                    }
                }

                // Label: the title's right title if set, otherwise the action title of the node
                // reached by the walk above.
                if (!btn.hasIcon) {
                    String rtitle = title.getRightTitle();
                    if (TextUtils.isEmpty(rtitle)) {
                        rtitle = getActionTitle(tmpRight);
                    }
                    btn.mView.setText(rtitle);
                }
            }
            else if (title.getRightAction() == 1) {
                WinLog.t();
                // Buttons are created in list order and reused per tree code; each one without an
                // icon is labelled with its own action title.
                for (ResourceObject obj : mTitleRightObjs) {
                    WinLog.t();
                    WinLog.t(obj.getFCCode());

                    TitleBtn btn;
                    if (mTitleBarBtns.containsKey(obj.getTreeCode())) {
                        btn = mTitleBarBtns.get(obj.getTreeCode());
                    } else {

                        if ("FC_3460".equals(obj.getFCCode()) || "FC_3401".equals(obj.getFCCode())) {

                            ShopCartIconView view = new ShopCartIconView(mActivity);
                            view.setTag(SHOPPING_CART_TIP);
                            btn = new TitleBtn(view.getBtnView(),checkTitleRightBtnHasIcon(obj));

                            WinLog.t(btn.hasIcon ? "icon":"noicon");

                            mTitleBarView.addRightBtn(view, new SingleRigthBtnClickListener(obj));
                        } else {
                            // A plain button with empty text whose listener is attached directly
                            // to its view.
                            TitleBarBtnView btnView = mTitleBarView.addRightBtn("", null, null);
                            btn = new TitleBtn(btnView,checkTitleRightBtnHasIcon(obj));
                            btn.mView.setOnClickListener(new SingleRigthBtnClickListener(obj));
                        }
                        mTitleBarBtns.put(obj.getTreeCode(), btn);
                    }

                    if (!btn.hasIcon) {
                        String rtitle = getActionTitle(obj);
                        btn.mView.setText(rtitle);
                    }
                }
            } else {
                // Menu layout: the button is always visible, with the first object's guide image
                // as its icon when a guide URL exists and the default menu icon otherwise.
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                final ResourceObject resourceObject = mTitleRightObjs.get(0);
                if (TextUtils.isEmpty(resourceObject.getResData().getGuideUrl())) {
                    mTitleBarView.setRightBackground(R.drawable.component_selector_btn_cmmn_menu_more);
                } else {
                    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The loaded bitmap becomes the right button background and is
                            // recorded for recycling; a failed load leaves the background as it
                            // was.
                            Drawable drawable = new BitmapDrawable(loadedImage);
                            mTitleBarView.setRightBackground(drawable);
                            mTitleViewBitmap.add(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };

                    ImageLoader.getInstance().loadImage(resourceObject.getResData().getGuideUrl(), imageLoadingListener);
                }

                mTitleBarView.setRightBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is rebuilt on every click from mTitleRightObjs, so item ids
                        // equal list indexes; an item with a res URL shows that image and no name,
                        // otherwise it shows the action title.
                        MenuDropDownView mDropDownMenu = new MenuDropDownView(mActivity);
                        List<ItemData> items = new ArrayList<ItemData>();
                        int i = 0;
                        for (ResourceObject obj : mTitleRightObjs) {
                            MenuDropDownView.ItemData item = new MenuDropDownView.ItemData();
                            item.itemID = i;
                            String resurl = obj.getResData().getResUrl();
                            if (TextUtils.isEmpty(resurl)) {
                                item.itemName = getActionTitle(obj);
                                item.itemUrl = null;
                            } else {
                                item.itemName = null;
                                item.itemUrl = resurl;
                            }
                            items.add(item);
                            ++i;
                        }

                        mDropDownMenu.setAdapterData(items);
                        mDropDownMenu.setListItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The position maps straight back to the object because the items
                                // were added in list order.
                                ResourceObject obj = mTitleRightObjs.get(position);

                                WinStatUtils.AddClickEvent(mActivity, obj.getFCCode());

                                NaviEngine navieng = new NaviEngine(null, obj, mActivity);
                                navieng.setNaviExecuteCallback(mExecutor);
                                navieng.doAction();
                            }
                        });
                        mDropDownMenu.showAsDropDown(v);
                    }
                });
            }
        } else {

            // With no right objects, a right title alone is shown as text; otherwise the button is
            // removed from the layout.
            if(!TextUtils.isEmpty(title.getRightTitle())){
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setRightBtnTitle(title.getRightTitle());
            }else{
                mTitleBarView.setRightBtnVisiable(View.GONE);
            }
        }
    }

    protected void cleanResourceImageLoader(){
        // Drops the loader references without releasing them, so onDestroy then releases none of
        // these and loadAllTitleActionImage returns early; the content-loading methods must not be
        // called afterwards.
        mResourceImageLoader = null;
        mTitleImageLoader = null;
        mBgImageLoader = null;
        mTipsImageLoader = null;
    }

    protected void onExecuteAction(ResourceObject obj) {
        // Target of mExecutor; the base version only shows a toast.
        WinToast.show(mActivity, "please add this execution in ResourceDownloaderBaseFVViewv # file: onExecuteAction1 method.");
    }

    /**
     * 按标题资源配置标题栏的背景、中心图片及中心区域的点击跳转。
     */
    public void loadTitleBarCofig(TitleBarView titleBarView, ResourceObjTitle title, int screenWidth){

        // Does nothing without a title or a bar, and keeps an existing mTitleBarView rather than
        // replacing it.
        if (title == null || titleBarView == null){
            return;
        }
        if (mTitleBarView == null) {
            mTitleBarView = titleBarView;
        }
        if (!TextUtils.isEmpty(title.getBg())){
            try {
                String bgstr = title.getBg();
                // A bg value starting with "http" is kept as the background URL to download;
                // anything else is parsed as a colour such as "#FFFFFF", and parse errors are
                // logged.
                if( bgstr.startsWith("http") ) {
                    this.mTitleBgUrl = bgstr;
                }
                else {
                    int bg = Color.parseColor(bgstr);
                    mTitleBarView.setBackground(bg);
                }
            }
            catch (Exception e) {
                WinLog.e(e);
            }
        }
        // A separate bgUrl overrides any URL taken from bg.
        if (!TextUtils.isEmpty(title.getBgUrl())){
            mTitleBgUrl = title.getBgUrl();
        }
        if (!TextUtils.isEmpty(title.getNUrl())){
            mTitleCenterImgUrl = title.getNUrl();
        }
        // Clicking the center view jumps to the nAction tree code, passing a Bundle tag on the
        // center view as extra data.
        if (!TextUtils.isEmpty(title.getNAction())){
            final String treecode = title.getNAction();
            if (mTitleBarView != null) {
                mTitleBarView.getTitleCenterView().setOnClickListener( new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviTreecodeJump n = new NaviTreecodeJump(mActivity);
                        if (v.getTag() != null) {
                            Bundle bundle = (Bundle) v.getTag();
                            if (bundle != null) {
                                n.setExtraBundle(bundle);
                            }
                        }
                        n.doJump(treecode);
                    }
                });
            }
        }
    }
}
