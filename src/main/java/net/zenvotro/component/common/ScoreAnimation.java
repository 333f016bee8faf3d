/*
 * Shows queued score rewards one at a time as floating system-alert dialogs. A timer posts a check
 * onto the supplied handler every second, and each check looks at the head of mScoreDataList while
 * mCanAnimation is set. That check either builds a digit-image animation, starts an async icon
 * load, or drops an entry of another type. Each shown dialog is closed by a runnable posted with a
 * delay, which dismisses it and calls removef to pop the head and reopen the gate. The timer stops
 * itself when the queue runs empty, and startAnimation starts a new one.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.R;
import net.zenvotro.component.protocol.datamodle.ScoreData;
import net.zenvotro.component.widget.WinDialog.WinDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.GetWinDialogAfterShowInMainThread;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinEmptyDialogParam;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsString;

/**
 * 积分动画：没有图标时播放默认的数字动画，否则加载图标显示，图标加载失败则显示积分文字
 */
public class ScoreAnimation {
    /**
     * Holds the activity strongly, so the instance must not outlive it; onDestroy cancels the
     * timer and the pending queue ticks and dismisses the dialog on screen.
     */
    private Activity mActivity;
    /**
     * Ticks on its own thread; it is replaced by startAnimation and set to null when the queue
     * empties or onDestroy runs.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * One queue step; it always runs through mHandler, so the list, the gate and the views are
     * touched on the handler's thread rather than the timer's.
     */
    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * Pending rewards in order; index 0 is the entry being shown or loaded, and it stays there
     * until removef removes it.
     */
    private List<ScoreData> mScoreDataList;
    /**
     * The score dialog last shown; it is a system alert window, so onDestroy dismisses it.
     */
    private Dialog mDialog;
    /**
     * Gate that lets only one score dialog be on screen at a time; cleared when a dialog is shown
     * or an icon load starts, set again by removef or startAnimation.
     */
    private boolean mCanAnimation = true;
    /**
     * Filled for type "0" entries and read back in onLoadingFailed by the URI the loader reports;
     * entries are never removed, so an icon that repeats keeps its latest text.
     */
    private HashMap<String, String> mAnimationHashMap = new HashMap<String, String>();//需要动画的积分文字（key:icon, value:info）

    /**
     * Digit images indexed by value 0 to 9, with the decimal point at index 10.
     */
    private int[] mNumArray = {
            R.drawable.component_img_number_zero,
            R.drawable.component_img_number_one,
            R.drawable.component_img_number_two,
            R.drawable.component_img_number_three,
            R.drawable.component_img_number_four,
            R.drawable.component_img_number_five,
            R.drawable.component_img_number_six,
            R.drawable.component_img_number_seven,
            R.drawable.component_img_number_eight,
            R.drawable.component_img_number_nine,
            R.drawable.component_img_number_point,
    };

    /**
     * Queue steps and each delayed dismiss run on the given handler; nothing is shown until
     * startAnimation is called.
     */
    public ScoreAnimation(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        mScoreDataList = new ArrayList<ScoreData>();

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // While the gate is closed a tick does nothing, so the head stays put until the
                // current dialog or load finishes.
                if (mCanAnimation) {
                    if (mScoreDataList.size() > 0) {
                        final ScoreData scoreData = mScoreDataList.get(0);

                        // Entries of any other type are dropped without a dialog so the queue
                        // moves on.
                        if ("0".equals(scoreData.getType())) {
                            // Stored before the icon check so onLoadingFailed can find the text
                            // for this icon URI.
                            mAnimationHashMap.put(scoreData.getIcon(), scoreData.getInfo());

                            if (TextUtils.isEmpty(scoreData.getIcon())) { //没有图标时播放默认的数字动画

                                final View anim_container = LayoutInflater.from(mActivity).inflate(
                                        R.layout.component_anim_angel_layout, null);

                                LinearLayout linearLayout = (LinearLayout) anim_container.findViewById(R.id.score_value);

                                // Each character must be a digit or '.', because a digit c selects
                                // mNumArray[c - '0']; for example "12.5" gives the images for 1,
                                // 2, the point and 5.
                                List<Character> characterList = UtilsString.decomposeString(scoreData.getDecReward());

                                for (int i = 0; i < characterList.size(); i++) {
                                    ImageView imageView = new ImageView(mActivity);

                                    if (characterList.get(i) == '.') {
                                        imageView.setImageResource(mNumArray[10]);
                                    } else {
                                        imageView.setImageResource(mNumArray[characterList.get(i) - '0']);
                                    }

                                    linearLayout.addView(imageView);
                                }

                                WinEmptyDialogParam wdp = new WinEmptyDialogParam();
                                wdp.mMainView = anim_container;
                                wdp.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                                wdp.bgresid = R.drawable.component_bg_scoreanimation;
                                // Runs once the dialog is on screen: it keeps the dialog for
                                // onDestroy and schedules the fade-out 2000 ms later, so the
                                // dialog stays about two seconds plus the length of the out
                                // animation.
                                wdp.getDialog = new GetWinDialogAfterShowInMainThread() {
                                    @Override
                                    public void getWinDialogAfterShowInMainThread(WinDialog dialog) {
                                        mDialog = dialog;
                                        StartAlphaOutRunnable r =
                                                new StartAlphaOutRunnable(anim_container, dialog, ScoreAnimation.this);
                                        mHandler.postDelayed(r, 2000);
                                    }
                                };

                                WinDialogHelper.showEmptyDialog(wdp);

                                // Closes the gate until removef runs from the end listener of the
                                // fade-out.
                                mCanAnimation = false;

                                Animation alphaAnimation = AnimationUtils.loadAnimation(WinBase.getApplication(), R.anim.component_alpha_score_in);
                                anim_container.startAnimation(alphaAnimation);

                                ImageView imageView = (ImageView) anim_container.findViewById(R.id.img_one);
                                imageView.setImageResource(R.drawable.component_bg_lorealba_score_frame_animation);
                                // The cast requires the frame resource to be an animation-list
                                // drawable; an AnimationDrawable does not play until start is
                                // called.
                                AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
                                anim.start();

                            } else {
                                // The result comes back asynchronously through
                                // mImageLoadingListener; mCanAnimation is cleared first so further
                                // ticks do not start the same load again.
                                mCanAnimation = false;
                                ImageLoader.getInstance().loadImage(scoreData.getIcon(), mImageLoadingListener);
                            }
                        } else {
                            removef();
                        }
                    } else {
                        // Queue empty, so the tick stops; the next startAnimation creates a new
                        // Timer.
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            }
        };
    }


    /**
     * Ends the fade-out started by StartAlphaOutRunnable: when the animation ends it dismisses the
     * dialog and pops the queue head, but only if both referents are still reachable.
     */
    static class DialogDismissAnimationListener implements AnimationListener {

        private WeakReference<Dialog> mdialog;
        private WeakReference<ScoreAnimation> animationRef;

        public DialogDismissAnimationListener( WeakReference<Dialog> mdialog ,WeakReference<ScoreAnimation> animationRef) {
            this.mdialog = mdialog;
            this.animationRef = animationRef;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Dialog d = mdialog.get();
            ScoreAnimation s = animationRef.get();
            if (d != null && s != null) {
                d.dismiss();
                s.removef();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * Posted 2000 ms after the digit dialog shows; it holds the view, dialog and ScoreAnimation
     * weakly, so a pending post does not keep them reachable, and it does nothing if any of them
     * was collected.
     */
    static class StartAlphaOutRunnable implements Runnable {
        private WeakReference<View> mview;
        private WeakReference<Dialog> mdialog;
        private WeakReference<ScoreAnimation> animationRef;

        public StartAlphaOutRunnable( View v, Dialog d, ScoreAnimation sa ) {
            this.mview = new WeakReference<View>(v);
            this.mdialog = new WeakReference<Dialog>(d);
            this.animationRef = new WeakReference<ScoreAnimation>(sa);
        }

        @Override
        public void run() {

            View v = this.mview.get();
            Dialog d = this.mdialog.get();
            ScoreAnimation s = this.animationRef.get();

            if (v != null && d != null && s != null) {
                Animation alphaAnimation = AnimationUtils.loadAnimation(WinBase.getApplication(), R.anim.component_alpha_score_out);
                // Reuses the same weak references, so the listener holds no strong reference
                // either.
                AnimationListener l = new DialogDismissAnimationListener(mdialog, animationRef);
                alphaAnimation.setAnimationListener(l);
                v.startAnimation(alphaAnimation);
            }
        }

    }

    /**
     * Closes an icon or text dialog 3000 ms after it shows and pops the queue head; it does
     * nothing if either referent is gone.
     */
    static class DismissDialogRunnable implements Runnable {

        private WeakReference<Dialog> dialogRef;
        private WeakReference<ScoreAnimation> animationRef;

        public DismissDialogRunnable(ScoreAnimation sa,Dialog d) {
              this.animationRef = new WeakReference<ScoreAnimation>(sa);
              this.dialogRef = new WeakReference<Dialog>(d);
        }

        @Override
        public void run() {
            ScoreAnimation sa = animationRef.get();
            Dialog d = dialogRef.get();
            if (sa != null && d != null) {
                d.dismiss();
                sa.removef();
            }
            
        }

    }


    /**
     * 删除数据
     */
    private void removef() {
        // The size check lets a call on an empty list just reopen the gate.
        if (mScoreDataList.size() > 0) {
            mScoreDataList.remove(0);
        }

        // Reopening the gate lets the next one-second tick take the new head.
        mCanAnimation = true;
    }

    /**
     * Stops the ticks, drops queued ticks and closes the current dialog; the queued rewards stay
     * in the list.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            // Removes only the pending queue ticks; the owner clears its handler afterwards, so the
            // dialog on screen is dismissed here.
            mHandler.removeCallbacks(mRunnable);
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 开始动画
     * @param scoreDataList 积分数据
     */
    public void startAnimation(List<ScoreData> scoreDataList) {
        // A null or empty list leaves the current queue and timer untouched.
        if (scoreDataList == null || scoreDataList.size() == 0) return;

        // Replaces the queue instead of appending to it; an item whose dialog is on screen or
        // loading stays at the head so its dismiss removes it.
        ScoreData showing = (!mCanAnimation && mScoreDataList.size() > 0) ? mScoreDataList.get(0) : null;
        if (showing == null) {
            mCanAnimation = true;
        }

        // Example: with A on screen and B waiting, passing [C, D] gives [A, C, D]; B is dropped.
        mScoreDataList.clear();
        if (showing != null) {
            mScoreDataList.add(showing);
        }
        mScoreDataList.addAll(scoreDataList);

        // Keeps a single timer feeding mRunnable at any time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mRunnable);
            }
        };

        // The first tick runs at once, then every 1000 ms; the task only posts to mHandler and
        // changes no state on the timer thread.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Receives the result of the icon load started by mRunnable; success and failure both show a
     * dialog that DismissDialogRunnable closes after 3000 ms, while cancellation pops the head
     * without one.
     */
    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Falls back to the info text stored in mAnimationHashMap under the same icon URI.
            TextView textView = new TextView(mActivity);
            textView.setText(mAnimationHashMap.get(imageUri));
            WinEmptyDialogParam wdp = new WinEmptyDialogParam();
            wdp.mMainView = textView;
            wdp.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            wdp.bgresid = R.drawable.component_bg_scoreanimation;
            wdp.getDialog = new GetWinDialogAfterShowInMainThread() {
                @Override
                public void getWinDialogAfterShowInMainThread(WinDialog dialog) {
                    mDialog = dialog;
                    DismissDialogRunnable r = new DismissDialogRunnable(ScoreAnimation.this, dialog);
                    mHandler.postDelayed(r, 3000);
                }
            };
            WinDialogHelper.showEmptyDialog(wdp);
            // The gate stays closed; it was already cleared when the load started.
            mCanAnimation = false;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Shows the loaded bitmap and fades it in with the same in-animation as the digit
            // dialog.
            ImageView imageView = new ImageView(WinBase.getApplication());
            imageView.setImageBitmap(loadedImage);
            WinEmptyDialogParam wdp = new WinEmptyDialogParam();
            wdp.mMainView = imageView;
            wdp.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            wdp.bgresid = R.drawable.component_bg_scoreanimation;
            wdp.getDialog = new GetWinDialogAfterShowInMainThread() {
                @Override
                public void getWinDialogAfterShowInMainThread(WinDialog dialog) {
                    mDialog = dialog;
                    DismissDialogRunnable r = new DismissDialogRunnable(ScoreAnimation.this, dialog);
                    mHandler.postDelayed(r, 3000);
                }
            };
            WinDialogHelper.showEmptyDialog(wdp);
            mCanAnimation = false;

            Animation alphaAnimation = AnimationUtils.loadAnimation(WinBase.getApplication(), R.anim.component_alpha_score_in);
            imageView.startAnimation(alphaAnimation);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // No dialog was shown, so the head is popped and the gate reopened directly.
            removef();
        }
    };

}
