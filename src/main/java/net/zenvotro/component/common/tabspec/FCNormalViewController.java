/*
 * Hosts a configured FC/FV screen inside a tab. onCreate reads the codes from the argument bundle,
 * optionally checks the configuration, wraps a blank decor view around a LocalActivityManager and
 * starts downloading the resource tree for the tree code. The loader reports through
 * onResourceDownloadFinish, which posts to UpdateHandler. The handler hides the progress dialog
 * and then either shows an error dialog or stores mResObj and builds a NaviEngine. Lifecycle calls
 * go to ifvView and reach the embedded activities only once mNaviEngine exists, that is, after a
 * successful download.
 */
package net.zenvotro.component.common.tabspec;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import net.zenvotro.component.R;
import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.FVDectorActivityBlank;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviDecorView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.json.JSONException;

/**
 * 代表普通的界面FC/FV
 */
public abstract class FCNormalViewController extends AbstractTabSpec implements ResourceLoader.ResourceDownloaderCallback {

    /**
     * Set to an FVDectorActivityBlank on both onCreate paths; it supplies getLayoutView and
     * receives the forwarded lifecycle, result and key calls.
     */
    protected IFVView ifvView;
    /** FC */
    protected String  FC;
    /** FV */
    protected String  FV;
    /** 树编号 */
    protected String  treeCode;
   
    /**
     * Cleared when the "cache" argument is "1", but only the ignore path can load without cache,
     * because tryLoadActivities always passes true to startLoader.
     */
    protected boolean      mUseCache            = true;
    protected Activity     mActivity;
    protected ResourceObject mResObj;
    protected WinCrmProgressDialog mProgressDialog;
    /**
     * Built in onCreate with single mode on, so only one embedded activity is resumed at a time.
     */
    protected LocalActivityManager  mLocalActivityManager  = null;
    /**
     * Null until a download succeeds; it decides whether lifecycle calls reach the embedded
     * activities and how back presses and activity results are routed.
     */
    private NaviEngine mNaviEngine;
    protected UpdateHandler mUpdateHandler;
    /** 用于多级子菜单的标识 */
    private String mIgnore = "0"; // default 0

    /**
     * Message codes posted by onResourceDownloadFinish and switched on in UpdateHandler.
     */
    public static final int RESOURCE_DOWNLOAD_SUCCESS = 0;

    public static final int RESOURCE_DOWNLOAD_FAILED  = 1;
    
    /**
     * Succeeds when the configuration has an FV view for FC/FV or at least a name for FC. If
     * neither exists and FC is not a properties value, it logs, jumps to FCNotFoundActivity and
     * returns false; if FC is a properties value it returns false without jumping.
     */
    private boolean tryLoadActivities(Bundle args) {
        boolean result = false;

        // This local view shadows the field and serves only as an existence check.
        IFVView ifvView = FcFvXMLManager.getInstance().getFC_FV(FC, FV);
        String fcname = FcFvXMLManager.getInstance().getOneFC(FC);

        if (null != ifvView) {
            result = true;
        } else if (!TextUtils.isEmpty(fcname)) {
            result = true;
        } else if (TextUtils.isEmpty(fcname) && !WinFcConstant.isPropertiesValue(FC)) {
            // add for 出错界面
            WinLog.t(FCNotFoundActivity.TAG, FC, fcname);
            Intent intent = new Intent(mActivity, FCNotFoundActivity.class);
            NaviEngine.doJumpForward(mActivity, intent);
            return result;
        }

        if (result) {
            this.ifvView = new FVDectorActivityBlank();
            this.ifvView.onCreate(mActivity, args);
            
            mUpdateHandler = new UpdateHandler(this);
            mLocalActivityManager = new LocalActivityManager(mActivity, true);
            Bundle bundle = new Bundle();
            // The arguments are nested under the key FC+FV, so FC "A1" with FV "B2" gives the key
            // "A1B2".
            bundle.putBundle(FC + FV, args);
            
            mLocalActivityManager.dispatchCreate(bundle);

            ((FVDectorActivityBlank) this.ifvView).setActivityManager(mLocalActivityManager);
    
            startLoader(true);
        }
        return result;
    }

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);
        
        this.mActivity = activity;
        // args must not be null, since the string lookups here would throw NullPointerException.
        FC = args.getString("fccode");
        FV = args.getString("fvcode");
        treeCode = args.getString("treecode");
        String cache = args.getString("cache");
        // Any value other than "1", including a missing one, keeps the cache on.
        mUseCache = !"1".equals(cache);
        mIgnore = args.getString("ignore");
        if (null != mIgnore && "1".equals(mIgnore)) {
            this.ifvView = new FVDectorActivityBlank();
            this.ifvView.onCreate(activity, args);
            mUpdateHandler = new UpdateHandler(this);
            mLocalActivityManager = new LocalActivityManager(mActivity, true);
            // Unlike tryLoadActivities, this path hands the raw args bundle to dispatchCreate and
            // passes false, so the loader skips the cache when mUseCache is false.
            mLocalActivityManager.dispatchCreate(args);
            startLoader(false);
        } else{
            WinLog.t(FC, FV);
            if (!tryLoadActivities(args)) {
                // Reached whenever tryLoadActivities returns false, including after it has already
                // jumped to FCNotFoundActivity.
                throw new IllegalArgumentException("In the configuration.xml can not find FV '" + FV + "', --fc=" + FC);
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        this.ifvView.onShow();
        if (null != mNaviEngine) {
            mLocalActivityManager.dispatchResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.ifvView.onResume();
        if (null != mNaviEngine) {
            mLocalActivityManager.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.ifvView.onPause();
        if (null != mNaviEngine) {
            // isFinishing tells the manager whether the embedded activities are finishing along
            // with the host activity.
            mLocalActivityManager.dispatchPause(mActivity.isFinishing());
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        this.ifvView.onHide();
        if (null != mNaviEngine) {
            mLocalActivityManager.dispatchPause(mActivity.isFinishing());
        }
    }
    
    @Override
    public void onDestroy() {
        // The dialog is dismissed first so a download dialog is not left showing once the tab is
        // torn down.
        hideProgressDialog();
        this.ifvView.onDestroy();
        if (null != mNaviEngine) {
            mLocalActivityManager.dispatchDestroy(mActivity.isFinishing());
            
        }
        super.onDestroy();
    }

    @Override
    public View getLayoutView() {
        // Throws NullPointerException if called before onCreate sets ifvView; tabOpened and
        // tabClosed both call this.
        return ifvView.getLayoutView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.ifvView.onActivityResult(requestCode, resultCode, data);
        // Once navigation exists, the current embedded activity is cast to
        // ResourceDownloaderBaseActivity, after ifvView has seen the result.
        if (null != mNaviEngine) {
            ((ResourceDownloaderBaseActivity) mLocalActivityManager.getCurrentActivity())
            .onDecorActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only Cordova-backed views save or restore state; for any other view these calls do
        // nothing.
        if (ifvView instanceof WinCordovaHelper.CordovaViewIF) {
            ((WinCordovaHelper.CordovaViewIF)ifvView).onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (ifvView instanceof WinCordovaHelper.CordovaViewIF) {
            ((WinCordovaHelper.CordovaViewIF)ifvView).onRestoreInstanceState(savedInstanceState);
        }
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        boolean ret = false;
        // A Cordova view decides for itself. Otherwise only BACK is handled: it is forwarded to
        // the activity's onBackPressed and reported as consumed.
        if (ifvView instanceof WinCordovaHelper.CordovaViewIF) {
            ret = ((WinCordovaHelper.CordovaViewIF)ifvView).onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity.onBackPressed();
                ret = true;
            }
        }
        return ret;
    }

    public boolean onBackPressed() {
        // After navigation is built, the view is not consulted and the base returns false; before
        // that, the view may consume the press.
        if (null != mNaviEngine) {
            return super.onBackPressed();
        }else{
            return (ifvView.onBackPressed() || super.onBackPressed());
        }
    }

    /**
     * 处理资源下载结果
     * @param errcode 下载结果错误码
     * @param result 下载返回的结果
     */
    @Override
    public void onResourceDownloadFinish(int errcode, ResourceObject result) {
        Message msg = null;
        // Any nonzero errcode counts as a failure and its result is dropped. Posting through the
        // handler moves the outcome onto the looper thread the handler was created on in onCreate.
        if (errcode == 0) {
            msg = mUpdateHandler.obtainMessage(RESOURCE_DOWNLOAD_SUCCESS);
            msg.obj = result;
        } else {
            msg = mUpdateHandler.obtainMessage(RESOURCE_DOWNLOAD_FAILED);
        }
        mUpdateHandler.sendMessage(msg);
    }

    /**
     * 开始资源下载
     * @param needCache 是否使用缓存
     */
    private void startLoader(boolean needCache) {
        // The loader is created per call and reports back to this controller as its callback.
        showProgressDialog();
        ResourceLoader mResLoader = new ResourceLoader(mActivity, treeCode);
        mResLoader.setCallback(this);
        // The cache is bypassed only when both are false. For example, cache "1" with ignore "1"
        // skips it, but cache "1" alone still loads through the cache.
        if (!mUseCache && !needCache) {
            mResLoader.loadResourceObjectWithoutCache();
        } else {
            mResLoader.loadResourceObject();
        }
    }
    
    /**
     * 资源下载成功
     */
    protected void onResourceDownloadSuccess() {
        ResourceObject resObj = mResObj;
        // The first child is fetched from the database. If the lookup or JSON parsing fails, the
        // error is logged and no navigation is built, which leaves the blank view with the dialog
        // already hidden.
        if (null != mIgnore && mIgnore.equals("1")) { // 隐藏多级消费渠道
            try {
                resObj = ResourceObject.get(mResObj.getChild(0));
            } catch (NotExistInDBException e) {
                WinLog.e(e);
                return;
            } catch (JSONException e) {
                WinLog.e(e);
                return;
            }
        }
        // When the shown resource is a direct child of the downloaded one, the downloaded parent
        // is also handed to NaviEngine; otherwise the parent argument is null.
        if (resObj.getParentTreeCode().equals(mResObj.getTreeCode())) {
            mNaviEngine = new NaviEngine(mResObj, resObj, mActivity);
        } else {
            mNaviEngine = new NaviEngine(null, resObj, mActivity);
        }
        mNaviEngine.setDecorViewListener(new DecorViewImpl(), mLocalActivityManager);
        Bundle bundle = new Bundle();
        bundle.putBoolean("dectorView", true);
        mNaviEngine.doAction(bundle);
        // The embedded activities are resumed after the action runs so the first screen becomes
        // active.
        mLocalActivityManager.dispatchResume();
    }

    /**
     * 内容视图回调
     */
    private class DecorViewImpl implements NaviDecorView {
        @Override
        public void setDecorView(View decorView) {
            WinLog.t("TAG", "homeController view=" + decorView);
            LinearLayout bodyLayout = (LinearLayout) getLayoutView().findViewById(R.id.body_layout);
            bodyLayout.addView(decorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
    
    /**
     * Holds the controller weakly, so a message that arrives after the controller is collected is
     * ignored.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<FCNormalViewController> mRefController;
        
        public UpdateHandler(FCNormalViewController con) {
            mRefController = new WeakReference<FCNormalViewController>(con);
        }
        
        @Override
        public void handleMessage(Message msg) {
            FCNormalViewController controller = mRefController.get();
            if (controller != null) {
                // The progress dialog is hidden for every message before the code is checked.
                controller.hideProgressDialog();
                switch (msg.what) {
                    case RESOURCE_DOWNLOAD_SUCCESS:
                        controller.mResObj = (ResourceObject) msg.obj;
                        controller.onResourceDownloadSuccess();
                        break;
                    case RESOURCE_DOWNLOAD_FAILED:
                        // Passing false gives the error dialog no OK action, so the user stays on
                        // the tab.
                        controller.showMsgDialog(controller.mActivity.getString(R.string.res_download_err_message),
                                false);
                        break;
    
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * 显示进度框
     */
    protected void showProgressDialog() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (null == mProgressDialog || !mProgressDialog.isShowing()) {
            mProgressDialog = new WinCrmProgressDialog(mActivity, 0,
                    R.string.start_activity_waiting);
            mProgressDialog.show();
        }
    }
    
    /**
     * 隐藏进度框
     */
    protected void hideProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * 显示错误消息框，用于获取下载资源树失败后给用户提供提示消息
     * @param message 提示信息
     */
    protected void showMsgDialog(String message, boolean back) {
        // With back true, pressing OK jumps back through NaviEngine; in both cases the message
        // text is the same.
        if (back) {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = message;
            wdp.onOK = new Runnable() {
                @Override
                public void run() {
                    NaviEngine.doJumpBack(mActivity);
                }
            };
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        } else {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = message;
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        }
    }
}
