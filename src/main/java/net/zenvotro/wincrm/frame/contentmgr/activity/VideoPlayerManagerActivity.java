/*
 * Plays one video from the "uri" intent extra and remembers the playback position per content name
 * in shared preferences, so a paused video resumes where it stopped. onCreate reads the intent,
 * builds the controller and title bar, and installs the player and broadcast listeners. onPause
 * saves the position, onResume seeks and restarts, and onDestroy records a view event timed from
 * onCreate before it unregisters the receivers. When playback completes, the saved position is
 * reset and a logged-out user is sent to login. Local share broadcasts either close the screen or
 * show a confirmation dialog.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.JobsLayer;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class VideoPlayerManagerActivity extends WinStatBaseActivity {

    private VideoView mVideoView;

    private ArrayList<Parcelable> mList;

    private JobsLayer mFirstTask;

    private String mVideoScore;

    private Context mContext;

    /**
     * Last playback position in milliseconds, taken in onPause and stored only when it is above
     * zero.
     */
    private int mProgrss = 0;

    /**
     * Set to true by the completion listener. While it is true, onPause stops saving positions,
     * and onResume can skip restarting.
     */
    private boolean mFinish = false;

    private String mUri;

    private String mContentName;

    private BroadcastReceiver mSubmitPointReceiver;

    /**
     * Starts false. When it is true, onRestart and fireShareMessage broadcast FINISH_QA_ACTIVITY.
     */
    private boolean mNeedQA = false;

    private String mShareToQa;

    private static final String TAG = VideoPlayerManagerActivity.class.getSimpleName();

    /**
     * Stamped in onCreate and used as the start time of the view event sent in onDestroy.
     */
    private long readStartTime = 0;

    /**
     * Cleared by the error listener and set back to true in onCreate. The completion listener and
     * onResume both read it.
     */
    private boolean mPlayVideoSuccess = true;

    /**
     * Starts false and is not reassigned in this class, so the task-list, share and receiver
     * branches all run.
     */
    private boolean isSimpPlay = false;

    @Override
    public void onCreate(Bundle icicle) {
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        setContentView(R.layout.wincrm_acvt_mmbr_video_view_layout);

        readStartTime = System.currentTimeMillis();
        mContext = this;

        if (!isSimpPlay) {
            WinShareSDKHelper.setFlag(false);
            mList = getIntent().getParcelableArrayListExtra("taskList");
            mVideoScore = getIntent().getStringExtra("videoScore");
        }

        mUri = getIntent().getStringExtra("uri");
        mContentName = getIntent().getStringExtra("contentName");
        mVideoView = (VideoView) findViewById(R.id.video_view);

        mVideoView.setVideoPath(mUri);
        MediaController controller = new MediaController(this);
        // The extra defaults to true when it is absent. The controller is hidden (INVISIBLE) only
        // when the extra is false and the build is not a debug build.
        boolean showMediaController = getIntent().getBooleanExtra("showMediaController", true);
        controller.setVisibility(showMediaController || UtilsConfigProperties.isDebug()
                ? View.VISIBLE : View.INVISIBLE);

        mVideoView.setMediaController(controller);
        mVideoView.requestFocus();

        // set title bar
        initTitleBar();

        // The controller is passed in so that a touch listener can be attached to it.
        initListener(controller);

        mPlayVideoSuccess = true;

        if (!isSimpPlay) {
            registSubmitPointReceiver();
        }
    }

    /**
     * The filter gets no actions, and onReceive only reads the action. The receiver is kept in
     * mSubmitPointReceiver so that onDestroy can unregister it.
     */
    private void registSubmitPointReceiver() {
        mSubmitPointReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();
            }
        };

        IntentFilter ift = new IntentFilter();

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSubmitPointReceiver, ift);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the position in milliseconds that onPause stored under the content name.
        int lastProgress = UtilsSharedPreference.getIntValue(mContext, mContentName);
        // Playback is skipped only when every test fails. Example: saved 0, logged in, finished,
        // no error gives no seek and no start. Saved 42000 always seeks to 42 s and plays.
        if (lastProgress != 0 || !login() || !mFinish || !mPlayVideoSuccess) {
            mVideoView.seekTo(lastProgress);
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mFinish) {
            mProgrss = mVideoView.getCurrentPosition();
            // A zero position is not written, so a pause before playback begins keeps the position
            // saved earlier.
            if (mProgrss > 0) {
                UtilsSharedPreference.setIntValue(mContext, mContentName, mProgrss);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isSimpPlay) {
            if (mNeedQA) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("FINISH_QA_ACTIVITY"));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here pairs with onResume, which seeks and starts again when the activity
        // returns.
        mVideoView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 matches the code passed to doJumpToLogin by the completion listener.
            // The login result is read but not used.
            case 0:
                login();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // FC-4210-ViewFile
        if (mContentName != null) {
            long readEndTime = System.currentTimeMillis();
            WinStatEvent event = new WinStatEvent("FC-4210-ViewFile", 1);
            event.setEventStartTime(readStartTime);
            event.setEventEndTime(readEndTime);
            event.setDescription(mContentName);
            WinStatUtils.AddViewEvent(this, event);
        }

        if (mSubmitPointReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSubmitPointReceiver);
        }

        // Unregistered here whether or not initListener registered it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        // The base onDestroy runs last, after the stat event and the receiver cleanup.
        super.onDestroy();
    }

    private void initTitleBar() {
        TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        // Falls back to the generic video string resource when no content name was passed.
        titlebarview.setTitle(mContentName == null ? getString(R.string.member_video_see) : mContentName);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(VideoPlayerManagerActivity.this);
            }
        };
        titlebarview.setBackListener(listener);
    }

    private void initListener(MediaController controller) {
        if (!isSimpPlay) {
            IntentFilter ifr = new IntentFilter();
            ifr.addAction("SHARE_SUCCESS");
            ifr.addAction("SHARE_FAILED");
            ifr.addAction("FINISH_SHARE_ACTIVITY_BY_CANCEL");
            ifr.addAction("SINA_AUTH_NOTICE_MSG");
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, ifr);
        }

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clears the view's background once the media is prepared, so the video frames are
                // not covered by it.
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mFinish = true;
                // Storing 0 makes the next open start from the beginning. mFinish also stops
                // onPause from writing the end position back.
                UtilsSharedPreference.setIntValue(mContext, mContentName, 0);
                // 判断用户是否未登录
                if (!login()) {
                    // Request code 0 is handled in onActivityResult.
                    NaviEngine.doJumpToLogin((Activity) mContext, 0);
                } else {
                    // 播放存在错误，未正常播放结束
                    if (!mPlayVideoSuccess) {
                        // Because onError returns false, a failed playback also reaches this
                        // listener. A logged-in user then has the screen closed.
                        finish();
                    }
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                WinToast.show(mContext, mContext.getString(R.string.video_play_error));
                mPlayVideoSuccess = false;
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the OnCompletionListener.
                return false;
            }
        });

        controller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the controller view itself.
                return true;
            }
        });
    }

    private boolean login() {
        return WinUserManagerHelper.getUserManager(mContext).isLogin();
    }

    /**
     * Handles the four share actions registered in initListener.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();

                if (TextUtils.equals(action, "SHARE_SUCCESS")) {
                    // The confirm dialog is built inside a ForeTask, and any exception is logged
                    // rather than thrown.
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            try {
                                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                                wdp.msgTxt = mContext.getString(R.string.share_completed);
                                // Cancel closes the player. OK goes on to fireShareMessage.
                                wdp.onCancel = new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                };
                                wdp.onOK = new Runnable() {
                                    public void run() {
                                        fireShareMessage();
                                    }
                                };
                                WinDialogHelper.showConfirmDialog(mContext, wdp);
                            } catch (Exception e) {
                                WinLog.e(e);
                            }
                        }
                    }.start();
                } else if (TextUtils.equals(action, "SHARE_FAILED")) {
                    finish();
                } else if (TextUtils.equals(action, "FINISH_SHARE_ACTIVITY_BY_CANCEL")) {
                    finish();
                } else if (TextUtils.equals(action, "SINA_AUTH_NOTICE_MSG")) {
                    finish();
                }
            }
        }
    };

    /**
     * Reads the share flag without using the result. The only effect is the QA broadcast when
     * mNeedQA is set.
     */
    private void fireShareMessage() {
        WinShareSDKHelper.getFlag();

        if (mNeedQA) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("FINISH_QA_ACTIVITY"));
        }
    }
}
