/*
 * Shows the signed-in BA's profile header (photo, name, counter, supervisor, entry date and a star
 * row) and offers logout. onCreate wires the image-loader and RequestController callbacks,
 * inflates the header, asks for user info, registers two receivers and starts a repeating alarm;
 * onDestroy undoes the receivers and the alarm. Loaded photos and user info reach the view as
 * Messages sent to UpdateHandler, which passes them to handle on the handler's thread. Logout
 * sends WinProtocol140 and, on success, clears account, push and cache state before jumping to
 * login. mEvent collects page id, description and show/hide times, and is reported only after a
 * page id has been set.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.libadapter.winchat.WinPushHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.protocol.p1xx.WinProtocol140;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.common.fv_1w00.RequestController;
import net.zenvotro.wincrm.frame.membermgr.ba.receiver.MsgBoxReceiver;

public class FV_BAInfo extends FVBaseView {
    /**
     * Message.what codes read by handle: code 1 carries a loaded Bitmap and code 2 carries a
     * BainfoModel.
     */
    private static final int ACTIONPHOTOLOADSUCCESS = 1;
    private static final int ACTIONGETUSERINFO = 2;
    
    private View mHeadView;
    private ImageView mPhoto;
    /**
     * Bitmap currently shown in mPhoto; onDestroy recycles it if it is not already recycled.
     */
    private Bitmap mBitPhoto;
    private TextView mName;
    private TextView mCounter;
    private TextView mCupervisor;
    private TextView mMmbrLeve;
    private TextView mEntry_time;
    
    private Context mContext;
    private ResourceImageLoader mPhotoLoader;
    private LayoutInflater mInflater;
    private Handler mUpdateHandler;
    private WinStatEvent mEvent;
    private LinearLayout mLevel;
    /**
     * Star count setXinJi falls back to when the star string does not parse, giving a row of five
     * empty stars.
     */
    private int mDefaultint = 0;
    private ProgressDialog mProDialog;
    /**
     * Set by setPageId; onViewHide reports mEvent only when this is true.
     */
    private boolean mSetPageIdCalled = false;
    /**
     * Passed as the "userpic" extra when the photo is clicked; it is assigned only when the
     * IMG_SETTING_SUCESS broadcast delivers a bitmap, so it stays null until then.
     */
    private String mHeadUrl;
    /**
     * Local receiver for a changed photo: it takes the Bitmap stored in TempData under the
     * action's own name and posts to the UI handler to show it and read the new head URL from the
     * user manager. A null bitmap leaves the photo as it is.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "IMG_SETTING_SUCESS")) {
                Bitmap bit = (Bitmap) TempData.get("IMG_SETTING_SUCESS");
                if (bit != null) {
                    mBitPhoto = bit;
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
    private RequestController mRequestController;
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mContext = activity;
        // Order matters: initCompont creates mInflater, the handler and mRequestController, which
        // initViews and requestServer then use.
        initCompont();
        initViews();
        requestServer();
        IntentFilter ifr = new IntentFilter("IMG_SETTING_SUCESS");
        // Registered locally here, unlike the score receiver below, which goes through the
        // context; onDestroy unregisters each through the matching route.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, ifr);
        mUpdateScoreBroadcastReceiver = new UpdateScoreBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("brilarex.net.zenvotro.action.BA_UPDATE_SCORE");
        mContext.registerReceiver(mUpdateScoreBroadcastReceiver, intentFilter);
        // mEvent is created here, so the stat helpers must not run before onCreate finishes.
        mEvent = new WinStatEvent(1);
        
        // Repeating alarm aimed at MsgBoxReceiver, first firing 10 * 1000 ms (10 s) from now and
        // then every half hour; onDestroy removes it.
        MemberBiz.getInstance().repeatAlarm(System.currentTimeMillis() + 10 * 1000, AlarmManager.INTERVAL_HALF_HOUR, MsgBoxReceiver.class);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    @Override
    public void initView() {
    }
    
    @Override
    public void updateView() {
    }
    
    private void setPageInfo(String pageId, String tc, String ptc) {
        setPageId(pageId);
        mEvent.setTc(tc);
        mEvent.setPtc(ptc);
    }

    /**
     * Besides storing the id, marks the event as reportable for onViewHide.
     */
    private void setPageId(String pageId) {
        mSetPageIdCalled = true;
        mEvent.setObjId(pageId);
    }

    private void onViewShow() {
        mEvent.setEventStartTime(System.currentTimeMillis());
    }

    /**
     * Without a prior setPageId the collected times are dropped instead of being sent to
     * WinStatUtils.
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
    
    private void initCompont() {
        mPhotoLoader = new ResourceImageLoader(mContext);
        // callback is a field initializer, so it already exists when onCreate reaches this line.
        mPhotoLoader.setImageLoaderCallback(callback);
        
        mRequestController = RequestController.getInstance();
        // User-info results go to ongetuserresult, which forwards them to mUpdateHandler.
        mRequestController.setOnGetUserResult(ongetuserresult);
        
        mInflater = LayoutInflater.from(mContext);
        
        // The handler is made after the listeners but before requestServer runs, so results posted
        // to it find it set.
        mUpdateHandler = new UpdateHandler(this);
    }
    /**
     * Static and holding only a WeakReference, so queued messages do not keep the view alive; once
     * the view is collected, messages are ignored.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<FV_BAInfo> mChildView;

        public UpdateHandler(FV_BAInfo childView) {
            mChildView = new WeakReference<FV_BAInfo>(childView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FV_BAInfo acvt = mChildView.get();
            if (acvt != null) {
                acvt.handle(msg);
            }
        }
    }
    private void initViews() {
        // Inflated with no parent; getLayoutView returns this view to the host.
        mHeadView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_headview_layout, null);
        mEntry_time = (TextView)mHeadView.findViewById(R.id.ruzhitime);
        mLevel = (LinearLayout)mHeadView.findViewById(R.id.star);
        mPhoto = (ImageView)mHeadView.findViewById(R.id.usertouxiang);
        mPhoto.setOnClickListener(mClicklistener);
        mName = (TextView)mHeadView.findViewById(R.id.username);
        mCounter = (TextView)mHeadView.findViewById(R.id.userguitai);
        mCupervisor = (TextView)mHeadView.findViewById(R.id.userzhuguan);
        mHeadView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is built on the application context, so its window type is set to
                // TYPE_SYSTEM_ALERT before show, and the same is done for the progress dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(WinCRMApp.getApplication()).setMessage(R.string.chat_check_quit)
                        .setPositiveButton(R.string.chat_forece_logout_confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Records the click on mEvent before the logout request goes out.
                                setPageId("FC_Quit_Click");
                                setPageDesp(mActivity.getString(R.string.ba_statistic_quit_click));
                                String baId = AccountHelper.getInstance(WinCRMApp.getApplication()).getBaid(null);
                                // The response is handled by callback140, which also dismisses the
                                // progress dialog.
                                WinProtocol140 w140 = new WinProtocol140(WinCRMApp.getApplication(), "1", baId);
                                w140.setCallback(callback140);
                                w140.sendPostRequest(true);

                                // Created once and reused on later clicks; callback140 or
                                // onDestroy dismisses it.
                                if (mProDialog == null) {
                                    mProDialog = new ProgressDialog(WinCRMApp.getApplication());
                                    mProDialog.setCancelable(true);
                                    mProDialog.setIndeterminate(false);
                                    mProDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                }
                                mProDialog.show();
                            }
                        }).setNegativeButton(R.string.chat_forece_logout_cancle, null);
                AlertDialog dialog = builder.create();
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        });
    }
    private void requestServer() {
        // Only starts the fetch; data comes back through ongetuserresult and message code 2.
        mRequestController.getmOnGetUserResult(mContext);
    }
    private void handle(Message msg) {
        switch (msg.what) {
            case ACTIONPHOTOLOADSUCCESS:
                mBitPhoto = (Bitmap) msg.obj;
                mPhoto.setImageBitmap(mBitPhoto);
                break;
            case ACTIONGETUSERINFO:
                BainfoModel bf = (BainfoModel) msg.obj;
                // Each missing text field shows "---".
                mName.setText(bf.getName() != null ? bf.getName() : "---");

                if (bf.getCounters() != null && bf.getCounters().size() > 0) {
                    // Only the first counter in the list is shown.
                    mCounter.setText(bf.getCounters().get(0).getCounterName());
                } else {
                    mCounter.setText("---");
                }

                mCupervisor.setText(bf.getZhuguan() != null ? bf.getZhuguan() : "---");

                try {
                    // Keeps the first 10 characters of the stored value; a value shorter than 10
                    // throws, and the catch shows "---" instead.
                    mEntry_time.setText(bf.getRuzhishijian() != null ? bf.getRuzhishijian().substring(0, 10) : "---");
                } catch (Exception e) {
                    WinLog.e(e);
                    mEntry_time.setText("---");
                }

                // The star value goes through String.valueOf because setXinJi parses it back as a
                // float.
                setXinJi(String.valueOf(bf.getStar()));
                String url = bf.getmPhotourl();
                // Name and photo URL are saved to shared storage under "chat_my_nick" and
                // "userpic" for other screens.
                WinBaseShared.setShared(mContext, "chat_my_nick", bf.getName());
                WinBaseShared.setShared(mContext, "userpic", url);
                //加载头像
                loadByUrl(url);
                break;
        }
    }
    private void loadByUrl(String imgurl) {
        // The loader takes a list; one URL is requested at 100x100, and the bitmap returns via
        // callback.onLoadImageComplete.
        ArrayList<String> list = new ArrayList<String>();
        list.add(imgurl);
        mPhotoLoader.loadImageByUrl(list, new ImageSize(100, 100), null);
    }
    private UpdateScoreBroadcastReceiver mUpdateScoreBroadcastReceiver;
    /**
     * Receives the global "BA_UPDATE_SCORE" action and repaints the existing star row from its
     * "star" extra without rebuilding it.
     */
    public class UpdateScoreBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String starValue = bundle.getString("star");
            //获取积分
            if (!TextUtils.isEmpty(starValue)){
                int star;
                try {
                    // Whole numbers only: "3.5" throws, is logged and leaves the stars unchanged,
                    // unlike setXinJi, which accepts decimals.
                    star = Integer.parseInt(starValue.trim());
                } catch (NumberFormatException e) {
                    WinLog.e(e);
                    return;
                }
                int childNum = mLevel.getChildCount();
                // Clamped to 0..child count: with 5 children, 7 gives 5 full stars and -2 gives 5
                // empty ones.
                star = Math.max(0, Math.min(star, childNum));
                //设置星级
                for(int i = 0; i < star; i ++){
                    // Casts each child to ImageView, which holds because setXinJi fills mLevel
                    // only with ImageViews.
                    ImageView imageView = (ImageView)mLevel.getChildAt(i);
                    imageView.setImageResource(R.drawable.wincrm_star_full);
                }
                for(int j = star; j < childNum; j ++){
                    ImageView imageView = (ImageView)mLevel.getChildAt(j);
                    imageView.setImageResource(R.drawable.wincrm_star_empty);
                }
            }
        }
}
    
    private void setXinJi(String xjCount) {
        // The row is rebuilt from scratch on every call.
        mLevel.removeAllViews();
        int count;
        try {
            // Parsed as float and truncated, so "3.7" gives 3; an unparsable string uses
            // mDefaultint.
            count = (int) Float.parseFloat(xjCount);
        } catch (Exception e) {
            WinLog.e(e);
            count = mDefaultint;
        }
        
        // 设置实星
        for (int i = 0; i < count; i++) {
            ImageView child = new ImageView(mContext);
            // A fresh bitmap is decoded for every star.
            Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wincrm_star_full);
            child.setImageBitmap(bm);
            mLevel.addView(child);
        }
        
        // 设置空星
        for (int i = 0; i < 5 - count; i++) {
            ImageView child = new ImageView(mContext);
            Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wincrm_star_empty);
            child.setImageBitmap(bm);
            mLevel.addView(child);
        }
    }
    
    private ResourceImageLoader.ImageLoaderCallback callback = new ResourceImageLoader.ImageLoaderCallback() {
        
        @Override
        public void onLoadJobComplete(int resultcode) {
            
        }
        
        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // Instead of touching mPhoto here, the bitmap is sent as code 1 so handle sets it on
            // the handler's thread.
            Message msg = new Message();
            msg.what = ACTIONPHOTOLOADSUCCESS;
            msg.obj = loadedImage;
            
            mUpdateHandler.sendMessage(msg);
        }
    };
    
    WinProtocolBase.onResultCallback callback140 = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, Response response, String message) {
            if (mProDialog != null && mProDialog.isShowing()) {
                mProDialog.dismiss();
            }
            // mError 0 means success: remove the account, disconnect push, clear its contact id
            // and reconnect, clear the main tab's resource cache and finish it, reset the saved
            // "page_index" to 0, then open login and finish this screen.
            if (response.mError == 0) {
                AccountHelper.getInstance(WinCRMApp.getApplication()).removeCurAccount();
                WinPushHelper.connect(mContext, false);
                WinPushHelper.clearContactId(mContext);
                WinPushHelper.connect(mContext, true);
                
                MainTabActivity activity = (MainTabActivity) WinBase.getMainTabActivity();
                if (activity != null) {
                    activity.getResourceObj();
                    ResourceObject.clearCache(activity.getResourceObj().getTreeCode());
                    activity.finish();
                }

                UtilsSharedPreference.setIntValue(mActivity, "page_index", 0);

                Intent intent = WinLibInitHelper.getLoginIntent(mActivity, new Bundle());
                NaviEngine.doJumpForwardFinish(mActivity, intent);
            } else {
                // On failure, only a toast is shown, through ForeTask.onFore.
                new ForeTask() {

                    @Override
                    public void onFore() {
                        WinToast.show(mContext, R.string.chat_quit_fail);
                    }
                }.start();
            }
        }
    };
    
    private RequestController.OnGetUserResult ongetuserresult = new RequestController.OnGetUserResult() {
        @Override
        public void onGetSuccess(BainfoModel bf) {
            // Forwards the model as code 2; handle fills the header fields from it.
            Message msg = new Message();
            msg.obj = bf;
            msg.what = ACTIONGETUSERINFO;
            mUpdateHandler.sendMessage(msg);
        }

        @Override
        public void onGetFailed() {
        }
    };

    @Override
    public View getLayoutView() {
        return mHeadView;
    }
    
    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the screen goes away.
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.dismiss();
        }
        
        if (mBitPhoto != null && !mBitPhoto.isRecycled()) {
            mBitPhoto.recycle();
        }
        // Ends the alarm started in onCreate; both receivers are unregistered next, so onDestroy
        // expects onCreate to have run.
        MemberBiz.getInstance().removeRepeatAlarm(MsgBoxReceiver.class);
        mContext.unregisterReceiver(mUpdateScoreBroadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    
    private View.OnClickListener mClicklistener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            try {
                // Records the click, then opens the detail activity found by class name at
                // runtime; if the class is absent the error is only logged and nothing opens.
                setPageId("FC_Head_Click");
                setPageDesp(mActivity.getString(R.string.ba_statistic_header_click));
                @SuppressWarnings("rawtypes")
                Class cls = Class.forName("lorealba.net.zenvotro.wincrm.frame.activity.FC_BA_DetailInfo");
                Intent intent = new Intent(mContext, cls);
                intent.putExtra("userpic", mHeadUrl);
                NaviEngine.doJumpForward((Activity)mContext, intent);
            } catch (ClassNotFoundException e) {
                WinLog.e(e);
            }
        }
    };
}
