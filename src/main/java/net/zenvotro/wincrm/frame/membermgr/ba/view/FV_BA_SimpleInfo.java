/*
 * Builds the small header view for the signed-in user, showing a greeting with the user's name and
 * a photo and refreshing both as results arrive. onCreate registers a weakly linked listener on
 * the shared RequestController, and that listener posts the fetched BainfoModel to UpdateHandler.
 * handle then caches the model, saves the name and photo URL in shared settings, and starts a
 * photo load; the load's callback posts the bitmap back through the same handler. A local
 * broadcast swaps in a newly set photo, mProtocolCallback handles a logout result, and mEvent
 * collects page statistics. onDestroy undoes the receiver registrations and drops any pending
 * messages.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.libadapter.winchat.WinPushHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.common.fv_1w00.RequestController;
import net.zenvotro.wincrm.frame.membermgr.ba.ui.FC_BA_LoginActivity;

public class FV_BA_SimpleInfo extends FVBaseView {

    /**
     * Set to the hosting activity in onCreate and used for receivers, shared settings and push
     * calls, so each receiver registered through it is unregistered through it in onDestroy.
     */
    private Context mContext;

    private ImageView mPhoto;

    private TextView mName;

    private View mHeadView;

    /**
     * Current photo, set either by a finished load or by the IMG_SETTING_SUCESS broadcast;
     * onDestroy recycles it if it is not already recycled.
     */
    private Bitmap mBitPhoto;

    private ResourceImageLoader mPhotoLoader;

    private RequestController mRequestController;

    /**
     * Every result from the user request and from the image loader reaches handle through this
     * handler, and onDestroy empties its queue.
     */
    private Handler mUpdateHandler;

    private RequestController.OnGetUserResult mOnGetUserResult;

    /**
     * Photo URL of the shown user, taken from the server model or, after a local photo change,
     * from the user manager.
     */
    private String mHeadUrl;

    private LayoutInflater mInflater;

    private TextView mDate, mScoreValue, mDesc;

    /**
     * Message codes for handle: code 1 carries a Bitmap and code 2 carries a BainfoModel.
     */
    private static final int ACTIONPHOTOLOADSUCCESS = 1;
    private static final int ACTIONGETUSERINFO = 2;

    private UpdateScoreBroadcastReceiver mUpdateScoreBroadcastReceiver;

    private ProgressDialog mProDialog;
    /**
     * Result listener for a logout request. On error code 0 it removes the current account,
     * disconnects push, clears the stored contact id while disconnected, reconnects, and then
     * moves to the login screen, finishing this page. Any other code only shows a failure toast
     * through a ForeTask.
     */
    WinProtocolBase.onResultCallback mProtocolCallback = new WinProtocolBase.onResultCallback() {
        /** {@inheritDoc} */
        @Override
        public void onProtocolResult(int type, Response response, String message) {
            // The progress dialog is closed first, so it goes away on both success and failure.
            if (mProDialog != null && mProDialog.isShowing()) {
                mProDialog.dismiss();
            }
            if (response.mError == 0) {
                AccountHelper.getInstance(WinCRMApp.getApplication()).removeCurAccount();
                WinPushHelper.connect(mContext, false);
                WinPushHelper.clearContactId(mContext);
                WinPushHelper.connect(mContext, true);
                NaviEngine.doJumpForwardFinish(mActivity, new Intent(mActivity, FC_BA_LoginActivity.class));
            } else {
                new ForeTask() {

                    @Override
                    public void onFore() {
                        WinToast.show(mContext, R.string.chat_quit_fail);
                    }
                }.start();
            }
        }
    };

    /**
     * initCompont must run before initViews and requestServer, because they use the inflater and
     * the controller it sets up. mEvent is created last, so the statistics helpers need onCreate
     * to have finished.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mContext = activity;
        initCompont();
        initViews();
        requestServer();
        IntentFilter ifr = new IntentFilter("IMG_SETTING_SUCESS");
        // Registered with LocalBroadcastManager, so only in-process local broadcasts with this
        // action reach mReceiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, ifr);
        mUpdateScoreBroadcastReceiver = new UpdateScoreBroadcastReceiver(mDesc, mScoreValue);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("brilarex.net.zenvotro.action.BA_UPDATE_SCORE");
        // This receiver is registered on the context itself rather than through the local manager,
        // and onDestroy unregisters it the same way.
        mContext.registerReceiver(mUpdateScoreBroadcastReceiver, intentFilter);
        mEvent = new WinStatEvent(1);
    }

    private WinStatEvent mEvent;

    private void setPageInfo(String pageid, String tc, String ptc) {
        setPageId(pageid);
        mEvent.setTc(tc);
        mEvent.setPtc(ptc);
    }

    /**
     * Guards onViewHide: a view event is submitted only once some page id has been set.
     */
    private boolean mSetPageIdCalled = false;
    private void setPageId(String pageid) {
        mSetPageIdCalled = true;
        mEvent.setObjId(pageid);
    }

    private void onViewShow() {
        mEvent.setEventStartTime(System.currentTimeMillis());
    }

    /**
     * Stamps the end time; if no page id was ever set, the event is timed but never added.
     */
    private void onViewHide() {
        mEvent.setEventEndTime(System.currentTimeMillis());
        if (mSetPageIdCalled) {
            WinStatUtils.AddViewEvent(mActivity, mEvent);
        }
    }

    private void setPageDesp(String desp) {
        mEvent.setDescription(desp);
    }

    /**
     * Registers the photo callback and the result listener on the shared RequestController before
     * any request is made, so the first result has somewhere to go.
     */
    private void initCompont() {
        mPhotoLoader = new ResourceImageLoader(mContext);
        mPhotoLoader.setImageLoaderCallback(callback);
        mRequestController = RequestController.getInstance();
        mUpdateHandler = new UpdateHandler(this);
        // The listener holds the handler only weakly, and the handler holds this view only weakly,
        // so the singleton controller does not keep this view reachable.
        mOnGetUserResult = new OnGetUserResultRunnable(mUpdateHandler);
        mRequestController.setOnGetUserResult(mOnGetUserResult);
        mInflater = LayoutInflater.from(mContext);

    }

    private void initViews() {
        // Inflated with no parent; getLayoutView hands this view to the caller to place.
        mHeadView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_headview_simple_layout, null);
        mPhoto = (ImageView) mHeadView.findViewById(R.id.usertouxiang); //头像设置
        mName = (TextView) mHeadView.findViewById(R.id.username);
        mName.setText("Hello! ---");
        // Tapping today's task only sets the statistics page id and description; no navigation
        // happens here.
        mHeadView.findViewById(R.id.today_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageId("FC_TodayTask_Click");
                setPageDesp(mActivity.getString(R.string.ba_statistic_today_task_click));
            }
        });
    }

    /**
     * Starts the user info fetch; the result comes back through mOnGetUserResult rather than as a
     * return value.
     */
    private void requestServer() {
        mRequestController.getmOnGetUserResult(mContext);
    }

    /**
     * Runs for each message posted to UpdateHandler; unknown codes are ignored.
     */
    private void handle(Message msg) {
        switch (msg.what) {
            case ACTIONPHOTOLOADSUCCESS:
                mBitPhoto = (Bitmap) msg.obj;
                mPhoto.setImageBitmap(mBitPhoto);
                break;

            case ACTIONGETUSERINFO:
                BainfoModel bf = (BainfoModel) msg.obj;
                DataCache.getInstance().setBainfo(bf);
                // A null name keeps the placeholder: a name of X gives "Hello! X", and null gives
                // "Hello! ---".
                mName.setText(bf.getName() != null ? "Hello! " + bf.getName() : "Hello! ---");
                mHeadUrl = bf.getmPhotourl();
                // The name and photo URL are saved under chat_my_nick and userpic before the photo
                // load starts.
                WinBaseShared.setShared(mContext, "chat_my_nick", bf.getName());
                WinBaseShared.setShared(mContext, "userpic", mHeadUrl);
                loadByUrl(mHeadUrl);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.dismiss();
        }
        mContext.unregisterReceiver(mUpdateScoreBroadcastReceiver);
        if (mBitPhoto != null && !mBitPhoto.isRecycled()) {
            mBitPhoto.recycle();
        }
        if (mUpdateHandler != null) {
            // A null token removes every pending message and callback, so no queued result can
            // reach handle after destroy.
            mUpdateHandler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Wraps the single URL in a list and asks for a 100 by 100 image; the bitmap comes back
     * through callback and then as an ACTIONPHOTOLOADSUCCESS message.
     */
    private void loadByUrl(String imgurl) {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(imgurl);
        mPhotoLoader.loadImageByUrl(urls, new ImageSize(100, 100), null);
    }

    private static class UpdateHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed view reachable; once the view
         * is collected, messages are dropped.
         */
        private final WeakReference<FV_BA_SimpleInfo> mChildView;

        public UpdateHandler(FV_BA_SimpleInfo slt) {
            mChildView = new WeakReference<FV_BA_SimpleInfo>(slt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FV_BA_SimpleInfo acvt = mChildView.get();
            if (acvt != null) {
                acvt.handle(msg);
            }
        }
    }

    @Override
    public View getLayoutView() {
        return mHeadView;
    }

    @Override
    public void initView() {
    }

    @Override
    public void updateView() {
    }

    /**
     * Reacts only to IMG_SETTING_SUCESS and reads the new photo from TempData under the same key;
     * a missing bitmap leaves the view unchanged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "IMG_SETTING_SUCESS")) {
                Bitmap bit = (Bitmap) TempData.get("IMG_SETTING_SUCESS");
                if (bit != null) {
                    mBitPhoto = bit;
                    // The image is applied through the UI handler, and mHeadUrl is refreshed in
                    // the same step from the user manager's current head picture.
                    UtilsThread.getUIHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            mPhoto.setImageBitmap(mBitPhoto);
                            mHeadUrl = WinUserManagerHelper.getUserManager(mContext).getUserInfo().getHeadPic();

                        }
                    });
                }
            }
        }
    };

    private ResourceImageLoader.ImageLoaderCallback callback = new ResourceImageLoader.ImageLoaderCallback() {

        // Job-level completion is not used; each image is handled in onLoadImageComplete.
        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // Every completion is forwarded, whatever the resultcode, so a failed load can send a
            // null bitmap to handle.
            Message msg = new Message();
            msg.what = ACTIONPHOTOLOADSUCCESS;
            msg.obj = loadedImage;
            mUpdateHandler.sendMessage(msg);
        }
    };

    public class UpdateScoreBroadcastReceiver extends BroadcastReceiver {

        /**
         * Held weakly so this context-registered receiver does not keep the two text views
         * reachable.
         */
        private WeakReference<TextView> mtv, mSV;

        public UpdateScoreBroadcastReceiver(TextView tv, TextView textView) {
            mtv = new WeakReference<TextView>(tv);
            mSV = new WeakReference<TextView>(textView);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no extras yields a null score and is ignored.
            String useScore = intent.getStringExtra("useScore");
            if (TextUtils.isEmpty(useScore)) {
                return;
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

   /**
    * Static so it carries no implicit link to the view; if the handler has been collected, a
    * success is silently dropped.
    */
   static class OnGetUserResultRunnable implements RequestController.OnGetUserResult {

        private WeakReference<Handler> mref;

        public OnGetUserResultRunnable(Handler ref) {
            mref = new WeakReference<Handler>(ref);
        }

        @Override
        public void onGetSuccess(BainfoModel bf) {
            Handler si = mref.get();
            if (si != null) {
                Message msg = new Message();
                msg.obj = bf;
                msg.what = ACTIONGETUSERINFO;
                si.sendMessage(msg);
            }
        }

        /**
         * A failed fetch changes nothing, so the name stays at the placeholder set in initViews.
         */
        @Override
        public void onGetFailed() {
        }

    }

}
