/*
 * Base list view that downloads the resource object for a tree code, builds the title bar from it,
 * loads its images and records view statistics. onCreate reads the arguments and creates the
 * ResourceLoader, the image loaders and the statistics event. onResume then checks the loader
 * state on a background thread: it starts a download, shows progress, or refreshes from the object
 * it already has. A finished download flows through onResourceDownloadFinish and
 * onResourceDownloadSuccessPre into the subclass's onResourceDownloadSuccess, and image jobs end
 * in updateCurrentView. Bitmaps collected along the way are recycled in onDestroy.
 */
package net.zenvotro.component.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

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
import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.fvview.ListFVView;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviExecuteCallback;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.Result376Acvt;
import net.zenvotro.component.protocol.p3xx.WinProtocol376;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.image.ResourceImageLoader.ImageLoaderCallback;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.MenuDropDownView;
import net.zenvotro.component.widget.TitleBarBtnView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinTipsWindow;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsSysCalendar;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

/**
 * fv页面会从资源库相应节点下载数据以显示相应的界面，一般对应一个fc页面。加载完相应的数据之前，这个界面上会有loading动画提示。
 * 1、调用setPageId来初始化页面的统计信息。
 * 2、fv从数据库获取与treecode相应的资源数据。
 * 3、显示数据(调onResourceDownloadSuccess方法)
 */
public abstract class ResourceDownloaderBaseFVViewv extends ListFVView{

    private static final String GSKMESSAGE = "gskmessage";
    private static final String TAG = ResourceDownloaderBaseFVViewv.class.getSimpleName();

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy. The work is
     * posted to the UI handler because it changes title bar views. A badge is shown only when the
     * boolean extra of the same name is true and initTitleBar has already stored at least one
     * right-hand object. A false or missing extra does nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && TextUtils.equals(intent.getAction(), "MSG_BOX_NOTIFY")) {

                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            boolean isNotify = intent.getBooleanExtra("MSG_BOX_NOTIFY", false);
                            if(isNotify && mTitleRightObjs != null && mTitleRightObjs.size() >0) {
                                // 处理右边按钮角标
                                ResourceObject resourceObject = mTitleRightObjs.get(0);
                                showMsgNotify(resourceObject);
                            }
                        }catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                });
            }
        }
    };

    /**
     * 当前界面对应的数据库树节点id。
     */
    protected String mTreeCode;

    /**
     * 页面功能代码
     */
    protected String mFcCode;

    /**
     * 功能view id
     */
    protected String mFvCode;

    /**
     * 上一个页面的treecode
     */
    protected String mPTreeCode;

    /**
     * Filled from the "linkage_key" argument in onCreate. It is stored for subclasses; nothing
     * else in this class reads it.
     */
    protected String mLinkageKey;

    /**
     * 标题栏左按钮的节点
     */
    protected ResourceObject mTitleLeftObj;

    /**
     * 如果已经确定是二级界面，直接填true
     */
    protected boolean mDectorView = false;

    /**
     * 标题栏右边按钮的节点。
     */
    private List<ResourceObject> mTitleRightObjs;

    /**
     * Set in onCreate by casting the host activity, so any other host type fails there with a
     * ClassCastException. Progress and message dialogs are delegated to it.
     */
    protected ResourceDownloaderBaseActivity mActivity;
    private ResourceDownloaderBaseFVViewv mFVView;	// 用于在ResourceDownloaderCallback结构中给出指向对象本身的指针(内部类)。
    /**
     * A MyHandler created in onCreate. Its messages reach onUnhandledMessage, and its queue is
     * emptied in onDestroy.
     */
    protected Handler mUpdateHandler;
    /** Runs the views' timed steps (carousels, delayed scrolls) on the main thread. */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until onResourceDownloadFinish receives errcode 0 with a result. Code that may run
     * before that point, such as onResume's title setup and onBackPressed, checks it for null
     * first.
     */
    protected ResourceObject mResObj;

    /**
     * Created only when the tips image loads with result code 150. It is dismissed and its image
     * cleared in onDestroy.
     */
    private WinTipsWindow tips;

    /**
     * Its loading state drives onResume's choice between loading, waiting and refreshing. Its
     * callback is removed in onDestroy so no result arrives after teardown.
     */
    private ResourceLoader mResLoader;
    /**
     * Start time is set on show and end time on hide. It is submitted in onViewHide only after
     * setPageId has run.
     */
    private WinStatEvent mEvent;
    private boolean mSetPageIdCalled = false;
    /**
     * Set in onCreate from the "cache" argument. loadResourceObject picks the cached or uncached
     * download path from it.
     */
    private boolean mUseCache = false;
    /**
     * Loads child images on behalf of subclasses. Its callback forwards each image to
     * onLoadImageComplete and each finished job to onLoadJobComplete.
     */
    private ResourceImageLoader mResourceImageLoader;
    /**
     * Loads the normal and pressed images of the title buttons. titleImageLoaderCallback applies
     * them once the job ends with code 162.
     */
    protected ResourceImageLoader mTitleImageLoader;
    /**
     * Keyed by tree code, so repeated initTitleBar calls reuse the button already created for an
     * object instead of adding another view.
     */
    private Map<String, TitleBtn> mTitleBarBtns;

    //标题
    protected String mTitle;

    /**
     * 标题栏
     */
    protected TitleBarView mTitleBarView;

    // 缓存一些图片信息，在释放资源时回收。
    private List<Bitmap> mTitleViewBitmap = new ArrayList<Bitmap>();

    /**
     * Handles only completion: it puts the image on the first right-hand button and records it for
     * recycling. Because setRightBtnBitmap also records the bitmap, the list can hold it twice.
     * onDestroy's isRecycled check makes that harmless.
     */
    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            setRightBtnBitmap(loadedImage);
            mTitleViewBitmap.add(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * 标题栏按钮抽象(为了更方面有角标等其他的处理方便)
     *
     */
    static class TitleBtn{

        public TitleBarBtnView mView;

        /**
         * Set once an image is applied to the button. While it is true, initTitleBar and
         * handleLeftActions leave the text label untouched.
         */
        public boolean hasIcon;

        public TitleBtn(TitleBarBtnView view, boolean hasIcon) {
            mView = view;
            this.hasIcon = hasIcon;
        }
    }

    /**
     * 显示消息队列
     */
    private void showMsgNotify(ResourceObject resourceObject) {

        // Only buttons that initTitleBar has already registered are badged; an unknown tree code
        // is ignored.
        if(mTitleBarBtns.containsKey(resourceObject.getTreeCode()))
        {
            TitleBtn btn = mTitleBarBtns.get(resourceObject.getTreeCode());

            btn.mView.setVisibility(View.VISIBLE);
            // Each notification decodes a new bitmap, uses it for both the normal and the pressed
            // state, and records it so onDestroy recycles it.
            Bitmap bnormal = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.component_icon_new_message);
            btn.mView.setBackgroundBitmap("", bnormal, bnormal);
            btn.hasIcon = true;
            mTitleViewBitmap.add(bnormal);
        }
    }

    /**
     * 设置右边第一个按钮的图片
     */
    private void setRightBtnBitmap(Bitmap bitmap) {
        // Only the first right-hand object is used. Before initTitleBar has filled
        // mTitleRightObjs, nothing happens.
        if (mTitleRightObjs != null && mTitleRightObjs.size() > 0) {
            ResourceObject resourceObject = mTitleRightObjs.get(0);
            if (mTitleBarBtns.containsKey(resourceObject.getTreeCode())) {
                TitleBtn btn = mTitleBarBtns.get(resourceObject.getTreeCode());
                btn.mView.setVisibility(View.VISIBLE);
                btn.mView.setBackgroundBitmap("", bitmap, bitmap);
                btn.hasIcon = true;
                mTitleViewBitmap.add(bitmap);
            }
        }
    }

    /**
     * Created in onCreate and cleared in onDestroy; no other code in this class touches it.
     */
    private SparseArray<ImageSize> mImageSizeMap;

    //图片加载相关变量
    protected int mScreenWidth;		//屏幕宽度
    /**
     * Starts at the screen width, with height 0, in onCreate. Both values become the ImageSize for
     * child and URL loads, and changes through the setters affect only later loads.
     */
    protected int mLoadImageWidth;	//图片加载宽度
    protected int mLoadImageHeight;	//图片加载高度
    /**
     * Initialised from getImageLoaderOptions(). The base version of that method returns this same
     * field, which is still null at that point, so the options stay null unless a subclass
     * overrides the getter.
     */
    protected DisplayImageOptions mLoadImageOptions; //图片加载设置
    /**
     * Defaults to ResourceImageType.res in onCreate and selects which image of each child is
     * loaded.
     */
    protected ResourceImageType mLoadImageType; //图片加载设置

    /**
     * Wraps the loaded background image. onDestroy recycles its bitmap unless that bitmap is
     * already recycled.
     */
    private BitmapDrawable mbgBitmapDrawable;

    //notice handler
    private static class MyHandler extends Handler {
        /**
         * Holds only a weak reference, so a queued message does not keep a destroyed view alive.
         * Once the view is collected, messages are dropped.
         */
        private final WeakReference<ResourceDownloaderBaseFVViewv> mRefResCore;

        public MyHandler(ResourceDownloaderBaseFVViewv resCore) {
            mRefResCore = new WeakReference<ResourceDownloaderBaseFVViewv>(resCore);
        }

        @Override
        public void handleMessage(Message msg) {
            ResourceDownloaderBaseFVViewv resCore = mRefResCore.get();
            if (resCore != null) {
                resCore.onUnhandledMessage(msg);
            }
        }
    }

    /**
     * Hook for messages sent to mUpdateHandler; the base version ignores them.
     */
    protected void onUnhandledMessage(Message msg) {
    }

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);
        // Clears the shared ImageLoader memory cache each time a view of this type is created, not
        // only for this view's images.
        ImageLoader.getInstance().clearMemoryCache();
        WinLog.t();
        // The loader callbacks below call back through mFVView, so it must be set before they can
        // fire.
        mFVView = this;
        mEvent = new WinStatEvent(1);

        // 获取上一个界面传入的参数。
        if (args.containsKey("treecode")) {
            mTreeCode = args.getString("treecode");
        }

        if (args.containsKey("fccode")) {
            mFcCode = args.getString("fccode");
        }

        if (args.containsKey("fvcode")) {
            mFvCode = args.getString("fvcode");
        }

        if (args.containsKey("ptreecode")) {
            mPTreeCode = args.getString("ptreecode");
        }

        if (args.containsKey("linkage_key")) {
            mLinkageKey = args.getString("linkage_key");
        }

        if (args.containsKey("dectorView")) {
            mDectorView = args.getBoolean("dectorView", false);
        }

        // For this view the tree code gets a suffix built from saved user data: the first
        // character of the user id plus "A" or "I" from the group's first character. For example,
        // user id "7123" and group "C5" turn "T" into "T_7A", because 'C' lies in 'A' up to but
        // not including 'J'. A group starting with 'J', a digit or a lowercase letter gives "I".
        // The suffix is added only when both values are non-empty.
        if("FV_1ROUTE".equals(mFvCode)){
            SharedPreferences preferences = activity.getSharedPreferences("user_information", 0);
            String userid = preferences.getString("audia_userid", "");
            String groupid = preferences.getString("placeGroupNo", "");
            if(!TextUtils.isEmpty(userid)){
                userid = userid.substring(0, 1);
            }

            if(!TextUtils.isEmpty(groupid)){
                int temp = groupid.charAt(0);
                if(temp >= 'A' && temp < 'J'){
                    groupid = "A";
                }else{
                    groupid = "I";
                }
            }

            if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(groupid)){
                mTreeCode = mTreeCode + "_" + userid + groupid;
            }
        }

        // Must be assigned before the ResourceLoader, the receiver registration and the image
        // loaders below, since they all take mActivity.
        mActivity = (ResourceDownloaderBaseActivity)activity;
        mImageSizeMap = new SparseArray<ImageSize>();
        mTitleBarBtns = new HashMap<String, TitleBtn>();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, new IntentFilter("MSG_BOX_NOTIFY"));
        // Uses the application context and the tree code as possibly rewritten above. The callback
        // only forwards to onResourceDownloadFinish; onResourceDownloadSuccessPre then posts its
        // view work with runOnUiThread.
        mResLoader = new ResourceLoader(mActivity.getApplicationContext(), mTreeCode, mPTreeCode);
        mResLoader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {

            @Override
            public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                mFVView.onResourceDownloadFinish(errcode, result);
            }
        });
        // 创建一个handler用于向主线程发送通知。
        mUpdateHandler = new MyHandler(this);

        mResourceImageLoader = new ResourceImageLoader(mActivity);
        // The image is passed to onLoadImageComplete, whose base version already records it, and
        // is then recorded again here. Duplicate entries are skipped at recycle time by the
        // isRecycled check.
        mResourceImageLoader.setImageLoaderCallback(new ImageLoaderCallback() {

            @Override
            public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
                WinLog.t();
                mFVView.onLoadImageComplete(resultcode, imageUri, loadedImage);
                mTitleViewBitmap.add(loadedImage);
            }

            @Override
            public void onLoadJobComplete(int resultcode) {
                WinLog.t();
                mFVView.onLoadJobComplete(resultcode);
                WinLog.t();
            }
        });

        // 获取图片加载相关参数。
        mTitleImageLoader = new ResourceImageLoader(mActivity);
        // titleImageLoaderCallback is a field initialiser declared further down. Field
        // initialisers run before any method, so it is already non-null here.
        mTitleImageLoader.setImageLoaderCallback(titleImageLoaderCallback);

        mScreenWidth = UtilsScreen.getScreenWidth(mActivity);

        mLoadImageWidth = mScreenWidth;
        mLoadImageHeight = 0;
        mLoadImageOptions = getImageLoaderOptions();
        mLoadImageType = ResourceImageType.res;

        // A "cache" value of "1" turns caching off. Any other value, or no value, keeps it on; for
        // example "1" makes loadResourceObject call loadResourceObjectWithoutCache.
        String cache = getBundleArgs().getString("cache");
        this.setUseCache("1".equals(cache) ? false : true);

        // Must follow the creation of mEvent, because setPageInfo writes the page id, tree code
        // and parent tree code into it.
        setPageInfo(mFcCode, mTreeCode, mPTreeCode);

        WinLog.t();
    }

    @Override
    public void onResume() {
        super.onResume();

        WinLog.t();

        // The loader state is checked off the main thread. Each background thread in this class
        // first lowers its priority; if that fails, it logs the error and goes on at normal
        // priority.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }

                // Stamps the statistics start time before any loading decision.
                ResourceDownloaderBaseFVViewv.this.onViewShow();
                int loadingstate = getLoadingState();
                // State 0 starts a download, state 1 means a download is already running so only
                // the progress dialog is shown, and state 2 checks the cached object's children.
                if (loadingstate == 0) {
                    loadResourceObject();
                } else if (loadingstate == 1) {
                    // 已经在下载数据中。
                    WinLog.t();
                    showProgressDialog();
                    WinLog.t();
                } else if (loadingstate == 2) {
                    boolean reload = false;
                    if(mResObj != null)
                    {
                        // A child whose parent tree code neither equals this object's tree code
                        // nor ends with the current city code forces a reload. For example, parent
                        // "ABC_0571" with city code "0571" passes. Children missing from the
                        // database or failing to parse are logged and skipped.
                        ArrayList<String> childs = mResObj.getAllChilds();
                        if(childs != null && childs.size() > 0)
                        {
                            for(String tc : childs)
                            {
                                try {
                                    ResourceObject obj = ResourceObject.get(tc);
                                    if(!obj.getParentTreeCode().equals(mResObj.getTreeCode()) && !obj.getParentTreeCode().endsWith(UtilsSharedPreference.getCityCode()))
                                    {
                                        reload = true;
                                        break;
                                    }
                                } catch (NotExistInDBException e) {
                                    WinLog.e(e);
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                        }
                        if(reload)
                        {
                            loadResourceObject();
                        }
                        else {
                            WinLog.t();
                            // With no reload needed, the cached object is redrawn through
                            // updateCurrentView on the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WinLog.t();
                                    ResourceDownloaderBaseFVViewv.this.updateCurrentView();
                                }
                            });
                        }
                    }
                }
            }
        }).start();

        // 初始化标题栏
        initTitleBar(mResObj == null ? null : mResObj.getTitle());

    }

    // onPause时调用setEventEndTime
    @Override
    public void onPause() {
        super.onPause();
        // Stamps the end time and, if setPageId ran, submits the view event.
        onViewHide();
    }

    @Override
    public boolean onBackPressed() {

        boolean onBackPressed;

        if (null == mResObj) {
            onBackPressed = super.onBackPressed();
        } else {

            ResourceObjTitle title = mResObj.getTitle();

            // For left action 7, back navigates by tree code to the first left object instead of
            // the default behaviour. It returns true even when there are no left objects, so the
            // press is consumed either way.
            if (7 == title.getLeftAction()) {

                List<ResourceObject> lefts = title.getLeftObjs();

                if (!UtilsCollections.isEmpty(lefts)) {

                    ResourceObject toObject = lefts.get(0);

                    String treecode = toObject.getTreeCode();

                    NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);

                    jump.doJump(treecode);

                }

                onBackPressed = true;

            } else {
                onBackPressed = super.onBackPressed();
            }
        }

        return onBackPressed;

    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        // Removing the loader callback first stops a late download result from reaching a
        // torn-down view.
        if (null != mResLoader) {
            mResLoader.removeCallback();
        }
        if (mResourceImageLoader != null) {
            mResourceImageLoader.release();
        }
        if (mTitleImageLoader != null) {
            mTitleImageLoader.release();
        }

        mImageSizeMap.clear();

        if(mBgImageLoader != null)
        {
            mBgImageLoader.release();
        }

        if(mTipsImageLoader != null)
        {
            mTipsImageLoader.release();
        }

        if (tips != null) {
            tips.dismissTipWindow();
        }

        // Drops queued messages so onUnhandledMessage is not called after destruction.
        if (mUpdateHandler != null) {
            mUpdateHandler.removeCallbacksAndMessages(null);
        }

        // Recycled only when not already recycled, since the same bitmap is also in
        // mTitleViewBitmap.
        if(mbgBitmapDrawable != null && !mbgBitmapDrawable.getBitmap().isRecycled())
        {
            mbgBitmapDrawable.getBitmap().recycle();
        }

        if(tips != null){
            tips.setTipImage(null);
        }

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);

        //回收在加载图片时产生的bitmap
        for (Bitmap bmp : mTitleViewBitmap) {
            if (bmp != null&&!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * 设置标题栏图片
     * @param titleObj 标题栏按钮对应的节点
     * @param isLeft 是否为左边按钮
     */
    private void setTitleActionImg(ResourceObject titleObj ,boolean isLeft) {
        String nUrl = mTitleImageLoader.getImageUrl(titleObj, ResourceImageType.action_normal);
        if (!TextUtils.isEmpty(nUrl)) {
            String pUrl = mTitleImageLoader.getImageUrl(titleObj, ResourceImageHelper.ResourceImageType.action_pressed);
            if (!TextUtils.isEmpty(pUrl)) {
                Bitmap bnormal = mTitleImageLoader.getLoadedImage(nUrl);
                if (bnormal != null) {
                    Bitmap bpressed = mTitleImageLoader.getLoadedImage(pUrl);
                    if (bpressed != null) {
                        mTitleViewBitmap.add(bnormal);
                        mTitleViewBitmap.add(bpressed);
                        if (isLeft) {
                            //设置返回按钮图片
                            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                            mTitleBarView.setBackBtnResourceBitmap(titleObj.getAction().getName(), bnormal, bpressed);
                            mTitleBarView.setBackTitle("");
                            String key = titleObj.getTreeCode();
                            TitleBtn btn = mTitleBarBtns.get(key);
                            if (btn != null) {
                                btn.hasIcon = true;
                            } else {
                                TitleBtn btn1 = new TitleBtn(mTitleBarView.getBackButton(), true);
                                mTitleBarBtns.put(key, btn1);
                            }
                        }
                        //设置右边按钮图片
                        else {

                            if(mTitleBarBtns.containsKey(titleObj.getTreeCode()))
                            {
                                TitleBtn btn = mTitleBarBtns.get(titleObj.getTreeCode());
                                btn.mView.setVisibility(View.VISIBLE);
                                btn.mView.setBackgroundBitmap("", bnormal, bpressed);
                                btn.hasIcon = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a list position to the child tree code and loads that child from the database. It
     * returns null when the child is missing or cannot be parsed, so callers must check for null,
     * as the long-press listener does.
     */
    protected ResourceObject getResourceObject(int position) {
        String tc = mResObj.getChild(position);
        ResourceObject ro = null;
        try {
            ro = ResourceObject.get(tc);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return ro;
    }

    //long click 弹出菜单回调
    private FC_9003MenuHelper.FC9003Callback fc9003Callback = new FC_9003MenuHelper.FC9003Callback (){

        @Override
        public void onMenuPressed(String key, ResourceObjAction.ActionExecuteType menuType) {
            if (menuType == ResourceObjAction.ActionExecuteType.saveCalendar) {
                //获取活动所需的resObj
                ResourceObject resobj;
                // An unknown or unparsable key ends the handling silently, after logging.
                try {
                    resobj = ResourceObject.get(key);
                } catch (JSONException e) {
                    WinLog.e(e);
                    return;
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                    return;
                }
                final String acvtCode = resobj.getResData().getProductCode();
                if (!TextUtils.isEmpty(acvtCode)) {
                    //DB中取，是否已经insert
                    final Result376Acvt acvt = CalendarDbOperation.getInstance().getAcvtInfo(acvtCode);
                    if (acvt != null) {
                        if (acvt.getEventId() != 0 && acvt.getRemindId() != 0) {
                            WinToast.show(mActivity, R.string.acvt_in_calendar);
                        }else {
                            //补全缺失的日历事件或提醒
                            if (acvt.getEventId() == 0) {
                                acvt.setEventId(saveCalendarEvent(acvt));
                            }
                            if (acvt.getRemindId() == 0) {
                                acvt.setRemindId(saveCalendarRemind(acvt));
                            }

                            // The updated ids are written back before the result toast. Success is
                            // shown only when both ids are now non-zero.
                            CalendarDbOperation.getInstance().updAcvtEvent(acvt.getAcvtCode(), acvt.getEventId(), acvt.getRemindId());
                            new ForeTask() {
                                public void onFore() {
                                    if (acvt.getEventId() != 0 && acvt.getRemindId() != 0) {
                                        WinToast.show(mActivity, R.string.acvt_add_to_calendar_succ);
                                    } else {
                                        WinToast.show(mActivity, R.string.acvt_add_to_calendar_fail);
                                    }
                                }
                            }.start();
                        }
                    }
                    else {
                        WinProtocol376 p376 = new WinProtocol376(mActivity, acvtCode);
                        p376.setCallback(p376callback);
                        p376.sendRequest(true);
                    }
                }
            }
        }};

    /**
     * On mError 0 the first returned activity gets a calendar event, then a reminder, and is saved
     * to the local database. A toast reports success only if both ids are non-zero. An empty list
     * or an unknown error shows the failure string, and -1 shows R.string.load_acvt_no_nw.
     */
    private WinProtocolBase.onResultCallback p376callback = new WinProtocolBase.onResultCallback(){

        @Override
        public void onProtocolResult(int type, final Response response,
                                     String message) {
            if(response.mError == 0){
                List<Result376Acvt> acvts = Result376Acvt.newInstance(response.mContent);
                if(acvts != null && !acvts.isEmpty()){
                    final Result376Acvt acvt = acvts.get(0);
                    //保存到系统日历及本地数据库
                    acvt.setEventId(saveCalendarEvent(acvt));
                    acvt.setRemindId(saveCalendarRemind(acvt));
                    new ForeTask() {
                        public void onFore() {
                            if(acvt.getEventId() != 0 && acvt.getRemindId() != 0){
                                WinToast.show(mActivity, R.string.acvt_add_to_calendar_succ);
                            }else{
                                WinToast.show(mActivity, R.string.acvt_add_to_calendar_fail);
                            }
                        }
                    }.start();
                    CalendarDbOperation.getInstance().saveAcvtInfo(acvt);
                }else{
                    WinToast.show(mActivity, R.string.acvt_add_to_calendar_fail);
                }
            }else if(response.mError == -1){
                WinToast.show(mActivity, R.string.load_acvt_no_nw);
            }else{
                WinToast.show(mActivity, R.string.acvt_add_to_calendar_fail);
            }
        }
    };

    /**
     * The start time is parsed as yyyyMMddHHmmss, and -1 means it could not be parsed, so no event
     * is added and 0 is returned. Callers treat 0 as failure. The description is the content, a
     * newline, the site label and then the site.
     */
    private long saveCalendarEvent(Result376Acvt acvt) {
        long l = 0;
        long startTime = UtilsDate.getLongFromyyyyMMddHHmmss(acvt.getAcvtStartDate());
        if(startTime != -1){
            long endTime = UtilsDate.getLongFromyyyyMMddHHmmss(acvt.getAcvtEndDate());
            String title = acvt.getAcvtTheme();
            String description = acvt.getAcvtContent() + '\n' + mActivity.getString(R.string.acvt_site) + acvt.getAcvtSite();
            l = UtilsSysCalendar
                    .addEvent(
                            WinBase.getApplication().getApplicationContext(),
                            title, description, startTime,
                            endTime);
        }
        return l;
    }

    /**
     * Returns 0 without touching the calendar when the activity has no event id yet, so the
     * reminder depends on saveCalendarEvent having succeeded.
     */
    private long saveCalendarRemind(Result376Acvt acvt) {
        long r = 0;
        if(acvt.getEventId() != 0){
            r = UtilsSysCalendar
                    .addRemind(
                            WinBase.getApplication().getApplicationContext(),
                            acvt.getEventId(),
                            acvt.getAcvtAlertBefore(),
                            UtilsSysCalendar.Method.ALERT);
        }
        return r;
    }

    /**
     * Installed by onResourceDownloadSuccessPre only when getLongPrsAdapterView returns a view. It
     * always returns true, so the long press is consumed even when the position has no resource
     * object.
     */
    private AdapterView.OnItemLongClickListener adapterViewLongClickListener = new AdapterView.OnItemLongClickListener (){

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            ResourceObject resobj = getResourceObject(position);
            if (resobj != null) {
                FC_9003MenuHelper.getInstance().jump(mActivity, resobj.getTreeCode(), 393, resobj.getResData().getLongPress(), fc9003Callback);
            }

            return true;
        }

    };

    //子类需要重写的函数，根据需要重写。
    protected AdapterView<?> getLongPrsAdapterView(){
        return null;
    }

    /**
     * onCreate calls this with the fc code as page id, so the event is normally submitted on hide.
     */
    protected void setPageInfo(String pageid, String tc, String ptc){
        setPageId(pageid);
        mEvent.setTc(tc);
        mEvent.setPtc(ptc);
    }

    /**
     * 设置统计相关的参数。
     *
     * @param id
     *            页面唯一ID
     */
    protected void setPageId(String id) {
        mSetPageIdCalled = true;
        mEvent.setObjId(id);
    }

    /**
     * 页面显示时会调用此函数。做一些统计的工作。
     */
    private void onViewShow() {
        // Called from onResume's background thread and from onShow, so the start time is that of
        // the latest show.
        mEvent.setEventStartTime(System.currentTimeMillis());
    }

    /**
     * 页面隐藏时会调用此函数。做一些统计的工作。
     */
    private void onViewHide() {
        mEvent.setEventEndTime(System.currentTimeMillis());
        if (mSetPageIdCalled) {
            WinStatUtils.AddViewEvent(mActivity, mEvent);
        }
    }

    // 有关资源管理的一些回调函数。
    // 数据下载完成后的回调函数。
    protected abstract void onResourceDownloadSuccess();

    // 图片加载完成后的回调函数。默认添加数据进titlebitmap
    // 之后如果有修改,需要再次修改titleViewBitmap,放入需要结束时销毁的bitmap
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // The base version records the bitmap for recycling. An override should do the same for
        // any bitmap it keeps, as the comment above says.
        mTitleViewBitmap.add(loadedImage);
    }

    // 图片加载完成后的回调函数。此函数会在一次加载图片事件完成后统一在主线程中调用。
    protected void onLoadJobComplete(int resultcode) {
        WinLog.t();
        hideProgressDialog();
        // Result code 160 only hides the progress dialog. Any other code also refreshes through
        // the no-argument overload, which subclasses can override to change the refresh.
        if(resultcode != 160){
            onLoadJobComplete();
        }
        WinLog.t();
    }

    protected void onLoadJobComplete(){
        WinLog.t();
        updateCurrentView();
    }

    /**
     * 初始化标题栏显示。
     * 初始化公共部分的标题栏。
     */
    protected void initTitleBar(ResourceObjTitle title){
        // Returns immediately until a subclass assigns mTitleBarView. A null title blanks the text
        // and hides both buttons.
        if(mTitleBarView == null) return;

        // 可以为空， 为空的时候就是隐藏标题栏
        if (title == null){
            mTitleBarView.setTitle("");
            mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
            mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
            return;
        }

        // A centre title of "-1" hides the bar, but processing continues, so the buttons are still
        // configured behind it.
        if("-1".equals(title.getCenterTitle())){// 中间标题为 -1 时隐藏标题栏
            mTitleBarView.setVisibility(View.GONE);
        }

        //装载主要标题
        if(title.getCenterTitle() != null){
            mTitleBarView.setTitle(title.getCenterTitle());
            // 从资源数据中获取标题字体颜色信息。
            if(mResObj != null){
                String strColor = mResObj.getResData().getTitleColor();
                if (!TextUtils.isEmpty(strColor)) {
                    try {
                        // Color.parseColor throws on an unrecognised string such as "red1". The
                        // error is logged and the colour is left as it was, while a value like
                        // "#FF0000" is applied.
                        int tvColor = Color.parseColor(strColor);
                        mTitleBarView.setTitleColor(tvColor);
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        }

        //设置标题栏背景颜色
        if (!TextUtils.isEmpty(title.getBg())) {
            try {
                int bg = Color.parseColor(title.getBg());
                mTitleBarView.setBackground(bg);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        //设置标题栏背景图片
        if (!TextUtils.isEmpty(title.getBgUrl())) {
            // The background is requested at screen width. The listener keeps only a weak
            // reference, so a load finishing after the view is gone just recycles its bitmap.
            ImageLoader.getInstance().loadImage(title.getBgUrl(), new ImageSize(mScreenWidth, 0)
                    , new TitleImgLoadListener(mFVView, TitleImgLoadListener.TYPE_BG));
        }

        //设置主标题栏标题图片
        if (!TextUtils.isEmpty(title.getNUrl())) {
            ImageLoader.getInstance().loadImage(title.getNUrl(), new TitleImgLoadListener(mFVView, TitleImgLoadListener.TYPE_NAME));
        }

        //设置左边按钮
        int leftAction = title.getLeftAction();
        OnClickListener listener;
        List<ResourceObject> lefts;
        final String treecode;
        ResourceObject toObject;
        // Actions 0 and 1 show the back button wired to leftBtnClick. Actions 2, 3 and 5 go to
        // handleLeftActions. Action 4 broadcasts a fixed action string on click, and action 7
        // jumps to the first left object. Any other value hides the back button.
        switch (leftAction) {
            case 0:
            case 1:
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                mTitleBarView.setBackListener(leftBtnClick);
                mTitleBarView.setBackTitle(title.getLeftTitle());
                break;
            case 2:
            case 3:
            case 5:
                handleLeftActions(title);
                break;
            case 4:
                listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_LEFTTAB");
                        mActivity.sendBroadcast(intent);
                    }
                };
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                mTitleBarView.setBackListener(listener);
                mTitleBarView.setBackTitle("");
                mTitleBarView.setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right);
                break;
            case 7:
                lefts = title.getLeftObjs();
                if (!UtilsCollections.isEmpty(lefts)) {
                    toObject = lefts.get(0);
                    treecode = toObject.getTreeCode();
                    listener = new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Activity parent;
                            // A view marked as a secondary screen jumps from the parent activity.
                            // It falls back to mActivity when there is no parent.
                            if (mDectorView) {
                                parent = mActivity.getParent();
                            } else {
                                parent = mActivity;
                            }
                            if (null == parent) {
                                parent = mActivity;
                            }
                            NaviTreecodeJump jump = new NaviTreecodeJump(parent);
                            jump.doJump(treecode);
                        }
                    };
                    mTitleBarView.setBackListener(listener);
                    mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                }
                break;
            default:
                mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
                break;
        }

        //设置右边按钮
        //先获取右边按钮对象列表
        mTitleRightObjs = title.getRightObjs();
        if (mTitleRightObjs != null && mTitleRightObjs.size()>0) {
            if (mTitleRightObjs.size() == 1) {
                ResourceObject tmpRight = mTitleRightObjs.get(0);
                TitleBtn btn;
                if (mTitleBarBtns.containsKey(tmpRight.getTreeCode())) {
                    btn = mTitleBarBtns.get(tmpRight.getTreeCode());
                }
                else {
                    // These two fc codes get a ShopCartIconView tagged "shopping_cart_tip" added
                    // as an extra button. Other objects reuse the bar's default right button.
                    if("FC_3460".equals(tmpRight.getFCCode()) || "FC_3401".equals(tmpRight.getFCCode())){
                        ShopCartIconView view = new ShopCartIconView(mActivity);
                        view.setTag("shopping_cart_tip");
                        btn = new TitleBtn(view.getBtnView(), checkTitleRightBtnHasIcon(tmpRight));
                        mTitleBarView.addRightBtn(view, new SingleRigthBtnClickListener(tmpRight));
                    }else{
                        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                        btn = new TitleBtn(mTitleBarView.getRightButton().getDefaultView(), checkTitleRightBtnHasIcon(tmpRight));
                        mTitleBarView.setRightBtnListener(new SingleRigthBtnClickListener(tmpRight));
                    }

                    mTitleBarBtns.put(tmpRight.getTreeCode(), btn);
                }

                //判断是不是默认节点
                while(tmpRight.getResData() != null && tmpRight.getResData().isLeaf() == false)
                {
                    String dk = tmpRight.getResData().getDefault();
                    String ignore = tmpRight.getResData().getIgnore();

                    if(!TextUtils.isEmpty(ignore))
                    {
                        boolean checkIgnore = false;

                        if(TextUtils.equals("0", dk))
                        {
                            checkIgnore = true;
                        }
                        // 判断是否登陆 已经ignore_if_login的情况
                        else if(TextUtils.equals("1", dk) && WinUserManagerHelper.getUserManager(mActivity).isLogin())
                        {
                            checkIgnore = true;
                        }

                        if(checkIgnore)
                        {
                            if(TextUtils.equals("0", ignore))//不能忽略 直接显示
                            {
                                break;
                            }
                            else if(TextUtils.equals("1", ignore))//忽略 往下遍历
                            {
                                String firstChildTc = tmpRight.getChild(0);
                                if(!TextUtils.isEmpty(firstChildTc))
                                {
                                    try {
                                        tmpRight = ResourceObject.get(firstChildTc);
                                        continue;//继续循环
                                    } catch (NotExistInDBException e) {
                                        WinLog.e(e);
                                    } catch (JSONException e) {
                                        WinLog.e(e);
                                    }
                                }
                            }
                        }
                    }

                    break;
                }

                // Without an icon, the page's right title wins, then the resolved object's action
                // title. With an icon, an empty normal URL falls back to the default menu
                // drawable, otherwise that image is loaded.
                if (!btn.hasIcon) {
                    String rtitle = title.getRightTitle();
                    if (TextUtils.isEmpty(rtitle)) {
                        rtitle = getActionTitle(tmpRight);
                    }
                    btn.mView.setText(rtitle);
                }
                else {
                    if (TextUtils.isEmpty(tmpRight.getAction().getNormalUrl())) {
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
                                @SuppressWarnings("deprecation")
                                Drawable drawable = new BitmapDrawable(loadedImage);
                                mTitleBarView.setRightBackground(drawable);
                                mTitleViewBitmap.add(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        };
                        ImageLoader.getInstance().loadImage(tmpRight.getAction().getNormalUrl(), imageLoadingListener);
                    }
                }
            } else {
                // Right action 1 adds one button per object, reusing registered ones. Only buttons
                // without an icon get a text label here; icon buttons get their images later
                // through setTitleActionImg.
                if (title.getRightAction() == 1) {
                    for(ResourceObject obj : mTitleRightObjs) {
                        TitleBtn btn;
                        if (mTitleBarBtns.containsKey(obj.getTreeCode())) {
                            btn = mTitleBarBtns.get(obj.getTreeCode());
                        }
                        else {
                            if("FC_3460".equals(obj.getFCCode()) || "FC_3401".equals(obj.getFCCode())){
                                ShopCartIconView view = new ShopCartIconView(mActivity);
                                view.setTag("shopping_cart_tip");
                                btn = new TitleBtn(view.getBtnView(), checkTitleRightBtnHasIcon(obj));
                                mTitleBarView.addRightBtn(view, new SingleRigthBtnClickListener(obj));
                            }else{
                                TitleBarBtnView btnView = mTitleBarView.addRightBtn("", null, null);
                                btn = new TitleBtn(btnView, checkTitleRightBtnHasIcon(obj));
                                btn.mView.setOnClickListener(new SingleRigthBtnClickListener(obj));
                            }
                            mTitleBarBtns.put(obj.getTreeCode(), btn);
                        }
                        if (!btn.hasIcon) {
                            String rtitle = getActionTitle(obj);
                            btn.mView.setText(rtitle);
                        }
                    }
                }
                // 有多个按钮时，在标题栏显示一个按钮。
                else {
                    // Any other right action collapses all objects into one menu button. Its
                    // background comes from the first object's guide URL, or the default menu
                    // drawable when that is empty.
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
                                @SuppressWarnings("deprecation")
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
                            // The menu is rebuilt on each click from the current mTitleRightObjs.
                            // Item ids equal list indices, and an item shows its resource URL
                            // image when it has one, otherwise its action title.
                            MenuDropDownView mDropDownMenu = new MenuDropDownView(mActivity);
                            List<MenuDropDownView.ItemData> items = new ArrayList<MenuDropDownView.ItemData>();
                            int i = 0;
                            for(ResourceObject obj : mTitleRightObjs) {
                                MenuDropDownView.ItemData item = new MenuDropDownView.ItemData();
                                item.itemID = i;
                                String resurl = obj.getResData().getResUrl();
                                if(TextUtils.isEmpty(resurl)){
                                    item.itemName = getActionTitle(obj);
                                    item.itemUrl = null;
                                }else{
                                    item.itemName = null;
                                    item.itemUrl = resurl;
                                }
                                items.add(item);
                                i++;
                            }
                            mDropDownMenu.setAdapterData(items);
                            mDropDownMenu.setListItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The clicked position indexes mTitleRightObjs directly, which
                                    // relies on the menu items being built in the same order.
                                    final ResourceObject obj = mTitleRightObjs.get(position);
                                    //FC-4210-ClickShare
                                    if(!TextUtils.isEmpty(obj.getFCCode()) && "FC_4300".equals(obj.getFCCode())){
                                        WinStatUtils.AddClickEvent(mActivity, "FC-4210-ClickShare",
                                                WinCRMConstant.getFCDescription("FC-4210-ClickShare"));
                                        //统计
                                    }else{
                                        WinStatUtils.AddClickEvent(mActivity, obj.getFCCode());
                                    }
                                    NaviEngine navieng = new NaviEngine(null, obj,mActivity);
                                    navieng.setNaviExecuteCallback(mExecuteCallback);
                                    navieng.doAction();
                                }
                            });
                            mDropDownMenu.showAsDropDown(v);
                        }
                    });
                }
            }
        } else {
            // With no right-hand objects, the right title is shown as plain text if present, and
            // the button is removed from the layout otherwise.
            if (!TextUtils.isEmpty(title.getRightTitle())) {
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setRightBtnTitle(title.getRightTitle());
            } else {
                mTitleBarView.setRightBtnVisiable(View.GONE);
            }
        }
    }

    protected void handleLeftActions(ResourceObjTitle title) {
        // 处理左边节点为多个或者1个，但是还有另外指定的方式，不是用关闭即单个左边按钮
        List<ResourceObject> leftObjs = title.getLeftObjs();
        // A null or empty left list leaves the back button as it is.
        if (leftObjs == null || leftObjs.size() <= 0) {
            return;
        }
        // A single left object, unless the action is 5, becomes the back button. The close icon is
        // used when either the normal or the pressed URL is empty. Otherwise the images are
        // applied, which works only if they are already cached; titleImageLoaderCallback applies
        // them again later.
        if ((leftObjs.size() == 1) && (title.getLeftAction() != 5)) { // 单个左边按钮
            mTitleLeftObj = leftObjs.get(0);
            String normal = mTitleLeftObj.getAction().getNormalUrl();
            String press = mTitleLeftObj.getAction().getPressedUrl();
            if (TextUtils.isEmpty(normal) || TextUtils.isEmpty(press)) {
                // 设置icon
                mTitleBarView.setBackBackgroud(R.drawable.component_selector_btn_cmmn_close);
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            } else {
                // 左边有单个按钮时，设置为返回按钮
                setTitleActionImg(mTitleLeftObj, true);
            }
            TitleBtn btn;
            if (mTitleBarBtns.containsKey(mTitleLeftObj.getTreeCode())) {
                btn = mTitleBarBtns.get(mTitleLeftObj.getTreeCode());
            }
            else {
                //获取标题栏按钮对象
                btn = new TitleBtn(mTitleBarView.getBackButton(), false);
                mTitleBarBtns.put(mTitleLeftObj.getTreeCode(), btn);
            }
            // The text label is set only while the button has no icon.
            if (!btn.hasIcon) {
                mTitleBarView.setBackTitle(title.getLeftTitle());
            }
            // 设置返回响应
            mTitleBarView.setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NaviEngine is given mExecuteCallback, so actions it hands back end in
                    // onExecuteAction.
                    NaviEngine naviEngine = new NaviEngine(null, mTitleLeftObj,mActivity);
                    naviEngine.setNaviExecuteCallback(mExecuteCallback);
                    naviEngine.doAction();
                }
            });
        } else { // 多个节点，或者虽然有一个节点但是action指定的不是关闭功能的，使用返回按钮，待子类扩展
            // Several left objects, or left action 5, only get the draw-right icon; no click
            // listener is set here.
            mTitleBarView.setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right);
            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        }
    }

    /**
     * 判断右边向前图标是否有icon
     */
    private boolean checkTitleRightBtnHasIcon(ResourceObject ro)
    {
        // True exactly when the action's normal URL is non-empty.
        return !TextUtils.isEmpty(ro.getAction().getNormalUrl()) ? true : false;
    }

    /**
     * 获取用于显示在标题栏右边按钮上面的文字
     */
    private String getActionTitle(ResourceObject obj) {
        // Falls back to the resource name when the centre title is empty.
        String title = obj.getTitle().getCenterTitle();
        if (TextUtils.isEmpty(title)) {
            title = obj.getResData().getName();
        }
        return title;
    }

    //处理加载图片工作
    private ResourceImageLoader mBgImageLoader;
    /**
     * Both loaders are created lazily on background threads in onResourceDownloadSuccessPre and
     * released in onDestroy only if they exist.
     */
    private ResourceImageLoader mTipsImageLoader;

    private ImageLoaderCallback mBgImageLoadCallback = new ImageLoaderCallback(){

        @Override
        public void onLoadImageComplete(int resultcode,
                                        String imageUri, Bitmap loadedImage) {
            // Result code 150 sets the image as the layout background; any other code falls back
            // to setBgColor. The bitmap is recorded for recycling either way.
            if(resultcode == 150){
                mbgBitmapDrawable = new BitmapDrawable(mActivity.getResources(), loadedImage);
                ResourceDownloaderBaseFVViewv.this.getLayoutView().setBackgroundDrawable(mbgBitmapDrawable);
            }else{
                setBgColor();
            }

            //回收在加载图片时产生的bitmap
            mTitleViewBitmap.add(loadedImage);

        }

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

    };

    private ImageLoaderCallback mTipsImageLoadCallback = new ImageLoaderCallback(){

        @Override
        public void onLoadImageComplete(int resultcode,
                                        String imageUri, Bitmap loadedImage) {
            // Result code 150 shows the tips window over the parent activity's decor view when
            // there is a parent, otherwise over this activity. Failures are logged and the window
            // is skipped.
            if(resultcode == 150){
                try {
                    //如果用mActivity对应的view能够把内容画出，可以直接将mActivity赋值为mActivity父窗口。否则直接用mActivity对应的view就可以了。
                    Activity activity = mActivity;
                    if(activity.getParent() != null)
                    {
                        activity = activity.getParent();
                    }
                    tips = new WinTipsWindow(activity, mResObj.getTreeCode());
                    tips.setTipImage(loadedImage);

                    tips.showTipWindow(activity.getWindow().getDecorView());

                } catch (Exception e) {

                    WinLog.e(e);
                }
            }

            mTitleViewBitmap.add(loadedImage);
        }

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

    };

    /**
     * Static, holding the view only weakly, so a pending title image load does not keep a
     * destroyed view alive. When the view is gone, the loaded bitmap is recycled at once. TYPE_BG
     * sets the bar background and TYPE_NAME sets the title image.
     */
    private static class TitleImgLoadListener implements ImageLoadingListener {

        public static final int TYPE_BG = 0;
        public static final int TYPE_NAME = 1;
        private int type = TYPE_BG;

        private WeakReference<ResourceDownloaderBaseFVViewv> mAcvt;

        public TitleImgLoadListener(ResourceDownloaderBaseFVViewv acvt, int type) {
            this.type = type;
            mAcvt = new WeakReference<ResourceDownloaderBaseFVViewv>(acvt);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @SuppressLint("NewApi") @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            WinLog.t();

            if (loadedImage != null) {

                if (null == mAcvt) {
                    loadedImage.recycle();
                } else {

                    ResourceDownloaderBaseFVViewv acvt = mAcvt.get();

                    if (null != acvt) {

                        if (type == TYPE_BG) {

                            WinLog.t();

                            acvt.mTitleBarView.setBackground(new BitmapDrawable(loadedImage));
                        } else if (type == TYPE_NAME) {
                            WinLog.t();
                            acvt.mTitleBarView.setTitleImg(loadedImage);
                        }

                        //回收在加载图片时产生的bitmap
                        acvt.mTitleViewBitmap.add(loadedImage);

                    } else {
                        loadedImage.recycle();
                    }

                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    };
    /**
     * Job code 162 means the batch of action images has finished. The left button and every right
     * button then get their images again from the cache, provided the title bar exists.
     */
    private ImageLoaderCallback titleImageLoaderCallback = new ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

            // 图片加载完成后，判断结果，如果是加载动作结束状态，则置标题和菜单按钮显示
            if(162 == resultcode && mTitleBarView != null) {

                setTitleActionImg(mTitleLeftObj, true);

                if (mTitleRightObjs != null) {
                    for(ResourceObject tmp : mTitleRightObjs) {
                        setTitleActionImg(tmp, false);
                    }
                }
            }

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

            //回收在加载图片时产生的bitmap
            mTitleViewBitmap.add(loadedImage);

        }

    };

    /**
     * A view marked as secondary checks its parent activity. If that activity is a
     * BaseTabActivity, a broadcast is sent instead of navigating back. Otherwise mRunnable runs
     * when set, and then NaviEngine goes back.
     */
    private OnClickListener leftBtnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Activity acvt = mActivity;
            if (mDectorView) {
                acvt = ResourceDownloaderBaseFVViewv.this.mActivity.getParent();
            }

            if (BaseTabActivity.class.isInstance(acvt)) {
                Intent intent = new Intent();
                intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_HOME");
                ResourceDownloaderBaseFVViewv.this.mActivity.sendBroadcast(intent);
            } else {
                 if(null != mRunnable) {
                     mRunnable.run();
                 }
                NaviEngine.doJumpBack(mActivity);
            }
        }
    };

    private Runnable mRunnable = null;


    /**
     * Called through mExecuteCallback, which is given to each NaviEngine created in this class.
     * The base version only shows a toast, so subclasses that receive such actions override it.
     */
    protected void onExecuteAction(ResourceObject obj)
	{
        WinToast.show(mActivity, "please add this execution in ResourceDownloaderBaseFVViewv # file: onExecuteAction"+"1"+" method.");
	}

    private NaviExecuteCallback mExecuteCallback = new NaviExecuteCallback() {
        @Override
        public void execute(ResourceObject resObj) {
             onExecuteAction(resObj);
        }
    };

    /**
     * 右边按钮点击相应
     */
    private class SingleRigthBtnClickListener implements OnClickListener {

        /**
         * Bound when the button is created, so the click target does not change when initTitleBar
         * later resolves a default child for the label.
         */
        ResourceObject resObj;

        public SingleRigthBtnClickListener(ResourceObject obj) {
            resObj = obj;
        }

        @Override
        public void onClick(View v) {

            // An empty fc code skips the click statistics but still navigates.
            if(!TextUtils.isEmpty(resObj.getFCCode())){
                if("FC_4300".equals(resObj.getFCCode())){
                    //FC-4210-ClickShare
                    WinStatUtils.AddClickEvent(mActivity, "FC-4210-ClickShare",
                            WinCRMConstant.getFCDescription("FC-4210-ClickShare"));
                    //统计
                }else{
                    WinStatUtils.AddClickEvent(mActivity, resObj.getFCCode());
                }
            }

            NaviEngine navieng = new NaviEngine(null, resObj,mActivity);
            navieng.setNaviExecuteCallback(mExecuteCallback);
            navieng.doAction();
        }
    }

    // 用于更新当前试图，onLoadJobComplete回调中会调用此函数，子类必须重写此函数
    public abstract void updateCurrentView();

    /**
     * Shows progress first. The result arrives in onResourceDownloadFinish, which hides the dialog
     * on failure.
     */
    public void loadResourceObject(){
        showProgressDialog();
        if (!mUseCache) {
            mResLoader.loadResourceObjectWithoutCache();
        } else {
            mResLoader.loadResourceObject();
        }
    }

    /**
     * Errcode 0 with a result stores it and continues setup. Otherwise progress is hidden, and an
     * error dialog is shown only when a string named "res_download_err_message" exists, since a
     * resource id of 0 means not found.
     */
    protected void onResourceDownloadFinish(int errcode, ResourceObject result) {
        if(errcode == 0 && result != null){
            mResObj = result;
            onResourceDownloadSuccessPre();
        }else{
            hideProgressDialog();
            int resid = UtilsResource.getStringResIdByName("res_download_err_message");
            if(resid != 0){
                showMsgDialog(mActivity.getString(resid), false);
            }
        }
    }

    public ResourceImageLoader getResourceImageLoader() {
        return mResourceImageLoader;
    }

    /**
     * Must run before loadResourceObject to have an effect; onCreate already sets it from the
     * "cache" argument.
     */
    protected void setUseCache(boolean usecache) {
        mUseCache = usecache;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Pairs with onHide so tab switches are timed like resume and pause.
        onViewShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        onViewHide();
    }

    public int getLoadingState() {
        return mResLoader.getLoadingState();
    }

    /**
     * onResourceDownloadSuccessPre sets it to the page's centre title.
     */
    protected void setPageDesp(String desp){
        mEvent.setDescription(desp);

    }

    private void addUrl2List(ResourceImageType imageType, ResourceObject resobj,
                             ArrayList<String> urls) {
        // Empty URLs are skipped so the loader only gets real addresses.
        String url = ResourceImageHelper.getImageUrl(resobj, imageType);
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }

    private void onResourceDownloadSuccessPre(){
        // 填充相应的数据
        WinLog.t();

        setPageDesp(mResObj.getTitle().getCenterTitle());

        // runOnUiThread runs inline on the UI thread, or posts otherwise. Either way the title
        // setup runs before the later runnable that calls onResourceDownloadSuccess. initTitleBar
        // must run first because it sets mTitleLeftObj and mTitleRightObjs, which the URL list is
        // built from.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                initTitleBar(mResObj == null ? null : mResObj.getTitle());
                if(mTitleImageLoader != null && mTitleBarView != null){
                    ArrayList<String> actionImgUrls = new ArrayList<String>();
                    if (mTitleLeftObj != null) {
                        addUrl2List(ResourceImageType.action_normal, mTitleLeftObj, actionImgUrls);
                        addUrl2List(ResourceImageType.action_pressed, mTitleLeftObj, actionImgUrls);
                    }
                    if (mTitleRightObjs != null) {
                        for(ResourceObject tmp : mTitleRightObjs) {
                            addUrl2List(ResourceImageType.action_normal, tmp, actionImgUrls);
                            addUrl2List(ResourceImageType.action_pressed, tmp, actionImgUrls);
                        }
                    }

                    if (!actionImgUrls.isEmpty()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                } catch (Exception ex) {
                                    WinLog.e(ex);
                                }
                                // The normal and pressed URLs of every title button are loaded at
                                // their own size, with no ImageSize. titleImageLoaderCallback
                                // applies them when the job finishes.
                                mTitleImageLoader.loadImageByUrl((ArrayList) actionImgUrls, (ImageSize) null, mLoadImageOptions);
                            }
                        }).start();
                    }
                }
            }
        });

        //加载背景图片和信息提醒图片
        if(mResObj.getResData() != null)
        {
            // A background image URL loads at full screen size on a new thread. Without one, the
            // colour from the resource data is used. Resource data that is null leaves a
            // transparent background.
            if(!TextUtils.isEmpty(mResObj.getResData().getBgImage()))
            {
                new Thread(new Runnable() {
                    @Override
                    public  void run() {
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        } catch (Exception ex) {
                            WinLog.e(ex);
                        }

                        if(mBgImageLoader == null)
                        {
                            mBgImageLoader = new ResourceImageLoader(mActivity);
                            mBgImageLoader.setImageLoaderCallback(mBgImageLoadCallback);
                        }

                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(mResObj.getResData().getBgImage());

                        mBgImageLoader.loadImageByUrl(urls, new ImageSize(UtilsScreen.getScreenWidth(mActivity), UtilsScreen.getScreenHeight(mActivity)), null);
                    }
                }).start();
            }
            else
            {
                //设置下背景颜色
                setBgColor();
            }

            if(!TextUtils.isEmpty(mResObj.getResData().getTipsUrl()))
            {
                new Thread(new Runnable() {
                    @Override
                    public  void run() {
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        } catch (Exception ex) {
                            WinLog.e(ex);
                        }

                        if(mTipsImageLoader == null)
                        {
                            mTipsImageLoader = new ResourceImageLoader(mActivity);
                            mTipsImageLoader.setImageLoaderCallback(mTipsImageLoadCallback);
                        }

                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(mResObj.getResData().getTipsUrl());
                        mTipsImageLoader.loadImageByUrl(urls, new ImageSize(UtilsScreen.getScreenWidth(mActivity), UtilsScreen.getScreenHeight(mActivity)), null);
                    }
                }).start();
            }

        }else
        {
            setDefaultBgColor();
        }

        // The long-press listener is set before the subclass is told the data is ready.
        AdapterView<?> adapterView = getLongPrsAdapterView();
        if(adapterView != null){
            adapterView.setOnItemLongClickListener(adapterViewLongClickListener);
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onResourceDownloadSuccess();
            }
        });
    }

    private void setDefaultBgColor()
    {
        // Sets a transparent background on the UI thread; a null layout view is ignored.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public  void run() {
                View view = ResourceDownloaderBaseFVViewv.this.getLayoutView();
                if (view != null) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    protected void setBgColor()
    {
        // Callers reach this only when the resource data exists. An empty or unparsable colour
        // falls back to transparent, and a valid one such as "#FFFFFF" is applied on the UI
        // thread.
        String colorTxt = mResObj.getResData().getBgColor();

        if(!TextUtils.isEmpty(colorTxt))
        {
            try {
                int color = Color.parseColor(mResObj.getResData().getBgColor());

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public  void run() {
                        View view = ResourceDownloaderBaseFVViewv.this.getLayoutView();
                        if (view != null) {
                            view.setBackgroundColor(color);
                        }
                    }
                });
            } catch (Exception e) {
                WinLog.e(e);

                setDefaultBgColor();
            }
        }
        else{
            setDefaultBgColor();
        }
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getImageWidth() {
        return mLoadImageWidth;
    }

    /**
     * Affects only loads started afterwards; images already requested keep their size.
     */
    public void setImageWidth(int imagewidth) {
        mLoadImageWidth = imagewidth;
    }

    public void setImageHeight(int imageheight) {
        mLoadImageHeight = imageheight;
    }

    public ResourceImageType getLoadImageType() {
        return mLoadImageType;
    }

    public void setLoadImageType(ResourceImageType loadimagetype) {
        mLoadImageType = loadimagetype;
    }

    /**
     * The base version returns the field itself, which is still null when onCreate reads it, so
     * subclasses that need options override this.
     */
    protected DisplayImageOptions getImageLoaderOptions() {
        return mLoadImageOptions;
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
                // Width and height are read when the thread runs, so a setter call made just
                // before still applies. Results arrive through mResourceImageLoader's callback.
                ImageSize imagesize = new ImageSize(mLoadImageWidth, mLoadImageHeight);
                mResourceImageLoader.loadAllChildsImage(mResObj, mLoadImageType, imagesize, mLoadImageOptions);
            }
        }).start();
    }

    public String loadChildImage(final int pos) {
        ImageSize imagesize = new ImageSize(mLoadImageWidth, mLoadImageHeight);
        // The URI is worked out on the calling thread and returned at once, while the load itself
        // runs on a new background thread and reports through the same callback.
        String uri = mResourceImageLoader.getloadChildImageUri(
                mResObj, mLoadImageType, imagesize, mLoadImageOptions,
                pos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                mResourceImageLoader.loadChildImage(mResObj,
                        mLoadImageType, imagesize, mLoadImageOptions,
                        pos);
            }
        }).start();
        return uri;
    }

    protected void loadAllChildsActionImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                // Loads every child's action images with null size and null options, ignoring the
                // fields above.
                mResourceImageLoader.loadAllChildsActionImage(mResObj, null, null);
            }
        }).start();
    }

    protected void loadAllImageByUrl(final ArrayList<String> urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
                ImageSize imagesize = new ImageSize(mLoadImageWidth, mLoadImageHeight);
                // Uses the current load size and options, the same as the child loads.
                mResourceImageLoader.loadImageByUrl(urls, imagesize, mLoadImageOptions);
            }
        }).start();
    }

    protected Bitmap loadBitmapByType(ResourceObject resobj, ResourceImageType type)
    {
        Bitmap bmp = null;
        // Returns only an image the loader already holds. It is null when the URL is null or
        // empty, or when the image is not loaded yet.
        String url = mResourceImageLoader.getImageUrl(resobj, type);
        if((url != null) && (!url.equals(""))){
            bmp = mResourceImageLoader.getLoadedImage(url);
        }
        return bmp;
    }

    protected Bitmap loadBitmapByUrl(String url)
    {
        Bitmap bmp = null;
        // Same cache lookup as loadBitmapByType, but for a URL the caller already has.
        if((url != null) && (!url.equals(""))){
            bmp = mResourceImageLoader.getLoadedImage(url);
        }
        return bmp;
    }

    protected void displayImageByType(ResourceObject resobj, ResourceImageType type, ImageView imageView) {
        String url = mResourceImageLoader.getImageUrl(resobj, type);
        // An empty URL leaves the ImageView untouched.
        if((url != null) && (!url.equals(""))){
            mResourceImageLoader.displayImage(url, imageView, mLoadImageOptions, null);
        }
    }

    protected void clearMemoryCache() {
        // Clears only mResourceImageLoader's cache; onCreate clears the shared ImageLoader cache
        // separately.
        mResourceImageLoader.clearMemoryCache();
    }

    protected void showMsgDialog(String message, boolean back) {
        WinLog.t();
        // The back flag is passed through unchanged to the activity's own dialog.
        mActivity.showMsgDialog(message, back);
        WinLog.t();
    }

    protected void showProgressDialog() {
        // Delegates to the host activity, which onResume may call from its background thread.
        mActivity.showProgressDialog();
    }

    protected void showProgressDialog(Context context, String msg) {
        WinLog.t();
        mActivity.showProgressDialog(context, msg);
        WinLog.t();
    }

    protected void hideProgressDialog() {
        WinLog.t();
        // Also called from onDestroy and from failed downloads, so it must tolerate a dialog that
        // is not showing.
        mActivity.hideProgressDialog();
        WinLog.t();
    }

}
