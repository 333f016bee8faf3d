/*
 * Runs a shake-to-win coupon screen. Once the base activity's resource download succeeds, an
 * initial Winprotocol766 request sets the activity state, and checkStatus loads a matching
 * background image. While the state is ACVT_LOADING and no coupon is held, each shake cancels the
 * result dialog and plays a swing animation with a sound. When the animation ends, a second
 * request runs with vibration, and its response fills the reused dialog with either a coupon web
 * page and a use button or a failure image. mIsShaking and mIsShaked gate repeat shakes; closing
 * the dialog, using the coupon or pressing back clears mIsShaked.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.p7xx.Winprotocol766;
import net.zenvotro.component.protocol.p7xx.model.M766Response;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ShakeListener;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;
import net.zenvotro.wincrm.winjsbridge.library.DefaultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售摇一摇界面
 */
public class RetailShakeCouponActivity extends ResourceDownloaderBaseActivity implements View.OnClickListener {

    // 震动时间间隔
    private final int VIBRATOR = 2000;

    /**
     * State set when the response error is 766105; checkStatus then loads the resource URL as
     * background.
     */
    private final int ACVT_UN_BEGIN = 1;

    /**
     * The only state in which shakes are handled; set by error 766107, or by -1 during the initial
     * request.
     */
    private final int ACVT_LOADING = 2;

    // 表示当前活动结束的状态
    private final int ACVT_FINISH = 3;

    /**
     * Rebuilt on every onResume and stopped in onStop, so a resumed screen never keeps two sensor
     * listeners.
     */
    private ShakeListener mShakeListener = null; // 摇晃传感器
    private Vibrator mVibrator; // 震动
    private MediaPlayer mPlayer; // 音乐
    private ImageView mShakeBg; //摇一摇背景
    /**
     * Shown while a post-shake request is pending and hidden when its result arrives.
     */
    private LinearLayout mShakeProgressLL;
    /**
     * Receives the bitmap loaded by checkStatus as its background.
     */
    private LinearLayout mSharkeBgLL;
    //    本标志位用于标识是否正摇动了
    private boolean mIsShaking;
    //    本标志位用于标示是否摇动成功获取到优惠券了
    private boolean mIsShaked;
    /**
     * Stays false until onResourceDownloadSuccess, so shakes before the resources are ready are
     * ignored.
     */
    private boolean mResLoadSuccess;
    //  标志位, 判断请求的这个页面是否加载错误了
    private boolean mLoadPageError;
    /**
     * Built once in initView and reused for every shake result; its views are refilled each round.
     */
    private Dialog mAlpCoupDialog;
    private Button mUsercouponBT;
    private TextView mShakeBgInfoTV;
    private ImageView mCouponDetailIV;
    private LinearLayout mDialogShakeProgressLL;
    private BridgeWebView mWebview;
    /**
     * Starts at 0, which matches no state constant, so shakes are ignored and checkStatus loads
     * nothing until a response sets a state.
     */
    private int mCurrentAcvtStatus;
    /**
     * Navigation target for the use button, taken from the last successful response.
     */
    private String mTreeCode;
    /**
     * Kept so a touch after a 404 can reload the same coupon page.
     */
    private String mCoupUrl;
    private ImageLoader mImageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces any earlier listener before the flags are cleared, so a shake is accepted again
        // after returning to the screen.
        setListner();
        mIsShaking = false;
        mIsShaked = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        setContentView(R.layout.acvt_coupon_shake_layout);
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        mShakeBg = (ImageView) findViewById(R.id.shakeBg);
        mShakeProgressLL = (LinearLayout) findViewById(R.id.shakeProgressLL);
        mSharkeBgLL = (LinearLayout) findViewById(R.id.sharkeBgLL);

        mAlpCoupDialog = new Dialog(mActivity, R.style.edit_AlertDialog_style);
        mAlpCoupDialog.setContentView(R.layout.wgt_coupon_result_dialog_layout);
        Button close_btn = (Button) mAlpCoupDialog.findViewById(R.id.btn_close);
        close_btn.setOnClickListener(this);
        mUsercouponBT = (Button) mAlpCoupDialog.findViewById(R.id.use_couponBT);
        mUsercouponBT.setOnClickListener(this);
        mShakeBgInfoTV = (TextView) mAlpCoupDialog.findViewById(R.id.shakeBgInfoTV);
        mCouponDetailIV = (ImageView) mAlpCoupDialog.findViewById(R.id.couponDetailIV);
        mDialogShakeProgressLL = (LinearLayout) mAlpCoupDialog.findViewById(R.id.shakeProgressLL);
        mWebview = (BridgeWebView) mAlpCoupDialog.findViewById(R.id.webView);
        mWebview.setLoadStateListener(loadStateListener);
        mWebview.setDefaultHandler(new DefaultHandler());
        mImageLoader = ImageLoader.getInstance();
        // Back resets mIsShaked so the next shake is accepted; returning false leaves the dialog's
        // own back handling to close it.
        mAlpCoupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        revetShakeStatus();
                        break;
                }
                return false;
            }
        });
    }

    private void loadWebViewContent(String mWebPageDir) {
        // The progress view stays visible until loadStateListener reports a forward load or a 404.
        mDialogShakeProgressLL.setVisibility(View.VISIBLE);
        mWebview.loadUrl(2, mWebPageDir, this, false);
    }

    private void dialogShowControl() {
        try {
            // Window animations are applied after show, and any failure while showing is only
            // logged.
            mAlpCoupDialog.show();
            mAlpCoupDialog.setCanceledOnTouchOutside(false);
            Window w = mAlpCoupDialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setWindowAnimations(R.style.dialog_enter_style);
            mAlpCoupDialog.onWindowAttributesChanged(lp);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private void setListner() {
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        mShakeListener = new ShakeListener(WinBase.getApplication());
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Only ACVT_LOADING reacts; in the other states, or in the initial 0, a shake does
                // nothing.
                switch (mCurrentAcvtStatus) {
                    case ACVT_LOADING:

                        // For example, right after a successful coupon mIsShaked is true, so
                        // shakes are dropped until the dialog is closed; mIsShaking blocks overlap
                        // until cancleVibrator clears it.
                        if (mIsShaking == false && mIsShaked == false && mResLoadSuccess) {
                            mIsShaking = true;
                            // Cancels any result dialog still open from the previous round before
                            // the new animation starts.
                            dismissDialog();
                            startAnim();
                            // 增加摇一摇统计
                            if (mResObj != null) {
                                ResourceObjTitle title = mResObj.getTitle();
                                if (title != null) {
                                    String centerTitle = title.getCenterTitle();
                                    if (!TextUtils.isEmpty(centerTitle)) {
                                        WinStatUtils.AddClickEvent(mActivity, mResObj.getFCCode(),
                                                centerTitle);
                                    }
                                }
                            }
                        }

                        break;
                }
            }
        });
    }

    /**
     * initStatus true is the status query after resource download; false is the request that
     * follows a shake animation. firstStatus is only passed on to Winprotocol766.
     */
    private void requetstProtocol(final boolean initStatus, final boolean firstStatus) {

        String id = mUserMgr.getUserInfo().getId();
        if (!initStatus) {
            mShakeProgressLL.setVisibility(View.VISIBLE);
        }
        Winprotocol766 winprotocol766 = new Winprotocol766(mActivity, id, firstStatus);

        winprotocol766.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Vibration starts on the callback thread as soon as a post-shake result arrives;
                // the view work below is posted to the UI thread.
                if (!initStatus) {
                    startVibrator();
                }
                String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Codes 0 and 766102 count as a won coupon; -1 means running during the
                        // initial query but a failed shake afterwards; any unlisted code shows the
                        // failure view.
                        switch (response.mError) {
                            case 0:
                            case 766102:
                                responseShakedCoupon(response, true, errMsg);
                                break;
                            case 766105:
                                mCurrentAcvtStatus = ACVT_UN_BEGIN;
                                break;
                            case 766106:
                                // 活动结束
                                mCurrentAcvtStatus = ACVT_FINISH;
                                break;
                            case 766107:
                                mCurrentAcvtStatus = ACVT_LOADING;
                                break;
                            case -1:
                                if (initStatus) {
                                    mCurrentAcvtStatus = ACVT_LOADING;
                                } else {
                                    responseShakedCoupon(response, false, errMsg);
                                }
                                break;
                            default:
                                // 未摇到任何优惠券
                                responseShakedCoupon(response, false, errMsg);
                                break;
                        }
                        // After a shake the result dialog is shown; after the initial query the
                        // background is loaded instead, using the state just set.
                        if (initStatus == false) {
                            mShakeProgressLL.setVisibility(View.INVISIBLE);
                            dialogShowControl();
                        } else {
                            checkStatus();
                        }
                    }
                });
                // Runs from the callback thread, so the 2000 ms delay can start before the UI
                // runnable above has run.
                if (!initStatus) {
                    cancleVibrator();
                }
            }
        });
        winprotocol766.sendRequest(true);
    }

    private void responseShakedCoupon(Response response, boolean isSuccess, String errMsg) {
        // Set before parsing, so a success code blocks further shakes even when the content is
        // empty or not valid JSON.
        mIsShaked = isSuccess;
        // Empty content or a JSONException both fall back to the failure view with the mapped
        // error message.
        if (!TextUtils.isEmpty(response.mContent)) {
            M766Response m766Response = null;
            boolean loadSuccess = false;
            try {
                m766Response = new M766Response(new JSONObject(response.mContent));
                loadSuccess = true;
            } catch (JSONException e) {
            }
            if (loadSuccess && isSuccess) {
                mCoupUrl = m766Response.getUrl();
                mTreeCode = m766Response.getTreeCode();
                // Clears the previous page so an old coupon is not seen while the new URL loads.
                mWebview.clearView();
                loadWebViewContent(mCoupUrl);
                setErrorMsg(errMsg);
                mUsercouponBT.setVisibility(View.VISIBLE);
                mUsercouponBT.setText(m766Response.getTitle());
                mCouponDetailIV.setVisibility(View.GONE);
                mWebview.setVisibility(View.VISIBLE);
            } else {
                notShakedCoupon(errMsg);
            }
        } else {
            notShakedCoupon(errMsg);
        }
    }

    /**
     * Hides the use button and web view and shows the fixed failure image with the error text.
     */
    private void notShakedCoupon(String errMsg) {
        mUsercouponBT.setVisibility(View.GONE);
        setErrorMsg(errMsg);
        mCouponDetailIV.setVisibility(View.VISIBLE);
        mCouponDetailIV.setImageResource(R.drawable.js_shake_coupon_info_failed);
        mWebview.setVisibility(View.GONE);
    }

    private void setErrorMsg(String errMsg) {
        mShakeBgInfoTV.setText(errMsg);
    }

    private void dismissDialog() {
        mAlpCoupDialog.cancel();
    }

    /**
     * After 2000 ms, vibration is cancelled only if mIsShaking is already false; mIsShaking is
     * then always cleared, which reopens shake handling.
     */
    private void cancleVibrator() {
        UtilsThread.getQueueHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsShaking == false) {
                    mVibrator.cancel();
                }
                mIsShaking = false;
            }
        }, VIBRATOR);
    }

    private void startAnim() {
        startShakeAnimation(mShakeBg);
    }

    private void startMediaPlayer() {
        // Only a player that is still playing is stopped and released before a new one is created.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(this, R.raw.awe);
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    //启动震动
    private void startVibrator() {
        // Vibrates for 1000 ms, which ends on its own before the 2000 ms reset in cancleVibrator.
        mVibrator.vibrate(1000);
    }

    /**
     * Clears only mIsShaked; mIsShaking is left for cancleVibrator to reset.
     */
    private void revetShakeStatus() {
        if (mIsShaked) {
            mIsShaked = false;
        }
    }
	
	/*
	 * 动画效果
	 */

    private void startShakeAnimation(View v) {
        // With one cycle the angle follows -30·sin(2πt): over 1000 ms it reaches -30° at 250 ms,
        // 0° at 500 ms, +30° at 750 ms and 0° at the end, pivoting on the view centre.
        CycleInterpolator cycle = new CycleInterpolator(1f);
        RotateAnimation animation = new RotateAnimation(0, -30f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(cycle);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The sound starts together with the swing.
                startMediaPlayer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The network request is sent only after the full one-second swing ends.
                requetstProtocol(false, false);
            }

        });
        v.startAnimation(animation);
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadFinish(int errcode, ResourceObject result) {
        super.onResourceDownloadFinish(errcode, result);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The flag is set before the status query so shakes can be accepted once the query sets
        // ACVT_LOADING.
        mResLoadSuccess = true;
        requetstProtocol(true, true);
    }

    private void checkStatus() {
        if (mResObj != null) {
            String loadUrl = null;
            // Each state picks its own image URL; in ACVT_LOADING the shake picture is also
            // switched to the success drawable.
            switch (mCurrentAcvtStatus) {
                case ACVT_UN_BEGIN:
                    loadUrl = mResObj.getResData().getResUrl();
                    break;
                case ACVT_LOADING:
                    loadUrl = mResObj.getResData().getResSubUrl();
                    mShakeBg.setImageResource(R.drawable.js_img_shake_success);
                    break;
                case ACVT_FINISH:
                    loadUrl = mResObj.getResData().getGuideUrl();
                    break;
                default:
                    break;
            }
            // The progress dialog shown here is hidden by the listener on failure or completion.
            if (!TextUtils.isEmpty(loadUrl)) {
                showProgressDialog();
                mImageLoader.loadImage(loadUrl, listener);
            }
        }
    }

    ImageLoadingListener listener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            hideProgressDialog();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            hideProgressDialog();
            // The loaded bitmap replaces the screen background, and the shake picture stays
            // visible only while the activity is running.
            mSharkeBgLL.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
            switch (mCurrentAcvtStatus) {
                case ACVT_LOADING:
                    mShakeBg.setVisibility(View.VISIBLE);
                    break;
                default:
                    mShakeBg.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops sensor callbacks while the screen is not visible; onResume builds a new listener.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    private BridgeWebView.LoadStateListener loadStateListener = new BridgeWebView.LoadStateListener() {
        @Override
        public void loadUrlForward(String url) {
            // A page starting to load ends the progress shown by loadWebViewContent.
            mDialogShakeProgressLL.setVisibility(View.GONE);
        }

        @Override
        public void loadStateError404() {
            // Marks the page as failed so a later tap can retry, and hides the use button because
            // no coupon page is shown.
            mLoadPageError = true;
            mDialogShakeProgressLL.setVisibility(View.GONE);
            mUsercouponBT.setVisibility(View.GONE);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // 如果上一次加载失败了， 然后触发的是一个触摸事件
            if (mLoadPageError && event.getAction() == MotionEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(mCoupUrl)) {
                    loadWebViewContent(mCoupUrl);
                }
            }
        }

    };

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // The use button navigates by tree code when one exists; both buttons then clear mIsShaked
        // and close the dialog so a new shake can start.
        if (viewId == R.id.use_couponBT) {
            if (!TextUtils.isEmpty(mTreeCode)) {
                NaviTreecodeJump.doJump(mActivity, null, mTreeCode);
            }
            revetShakeStatus();
            dismissDialog();
        } else if (viewId == R.id.btn_close) {
            revetShakeStatus();
            dismissDialog();
        }
    }

}
