/*
 * Runs one quiz challenge screen: it fetches a question from the server, shows its picture or
 * video behind a loading page, lets the user pick an option, submits it and moves on to a result
 * screen or back. Every server call goes through sendChallengeRequest, whose GetChallengeListener
 * posts the reply to ChallengeHandler, so parsing and all view changes happen on the main thread
 * in RequestSuccess and the methods it calls. The model is filled only by the getChallenge reply,
 * so the question views, the countdown and submission all depend on that reply arriving first. The
 * isShowLoadingPage flag, set by showLoadingPage and cleared by closeLoadingPage, decides whether
 * the back key leaves at once or asks the user to confirm giving up. A one-second Timer animates
 * the loading text, and a CountDownTimer limits the answer time.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.ChallengeModel;
import net.zenvotro.component.protocol.datamodle.Option;
import net.zenvotro.component.protocol.p4xx.WinProtocol481;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FV_QuestionActivity extends ResourceDownloaderBaseActivity implements View.OnClickListener
{
    private final static String TAG = FV_QuestionActivity.class.getSimpleName();

    /**
     * The three opCode values are sent to WinProtocol481 and also read back from the reply's
     * "opCode" field, where RequestSuccess uses them to pick a handler.
     */
    private final static String GETCHALLENGE = "getChallenge";//请求挑战中
    private final static String CANCELCHALLENGE = "cancelChallenge";//取消挑战
    private final static String SUBMITCHALLENGE = "submitChallenge";//提交问题
    /**
     * CHECK and ANSWER are keys of the Bundle tagged onto each option view: the option letter and
     * the string form of its isRight value.
     */
    private static final String CHECK = "check";
    private static final String ANSWER = "answer";

    public static final String VIDEO_PATH = "video_path";

    /**
     * Only GET_CHALLENGE_SUCCESS, UPDATE_PROGRESS_VIEW, LOAD_VIDEO_SUCCESS, UPADATE_LOAD_PROGRESS
     * and CAN_NOT_CHALLENGE are handler message codes. SHOW_BOSS_QUESTION, IF_GIVE_UP and
     * IF_CONTINUE_CHANLENGE pick a showChanllengeDialog branch, and REQUEST_CODE is passed when
     * the video player is started.
     */
    private static final int GET_CHALLENGE_SUCCESS = 0;
    private static final int UPDATE_PROGRESS_VIEW = 1;
    private static final int SHOW_BOSS_QUESTION = 2;
    private static final int IF_GIVE_UP = 3;
    private static final int IF_CONTINUE_CHANLENGE = 4;
    private static final int LOAD_VIDEO_SUCCESS = 5;
    private static final int UPADATE_LOAD_PROGRESS = 6;
    private static final int CAN_NOT_CHALLENGE = 7;
    private static final int REQUEST_CODE = 8;

    private Activity mActivity;
    private Timer timer;
    private TextView warn_tv;
    /**
     * loadWarn is the loading text shown in warn_tv; loadWarn_temp keeps its prefix without a
     * percentage, so each progress update rebuilds the text as prefix plus the new percent.
     */
    private String loadWarn;
    /**
     * Set to the remote video URL, not a local path, once a download reports completion;
     * deleteVide and onClick take the file name from it.
     */
    private String mVideoPath;
    private String loadWarn_temp;

    private ImageView clock_iv, question_img;
    private LinearLayout load_layout, ques_main_layout, question_layout;
    private TextView question_title_tv, time_tv;
    private ImageView ques_tit_iv, play_iv;

    private ChallengeModel model;
    private CheckItemListener mListener;
    private ImageLoader imageLoader;
    private DownloadManager mDownloadManager;
    private ChallengeHandler mHandler;
    /**
     * Static, so it is shared by every instance; each showProDialog call replaces it with a new
     * dialog.
     */
    private static WinCrmProgressDialog mProDialog;

    /**
     * Holds the activity only through a WeakReference, so a message still queued after the
     * activity is collected is dropped instead of keeping it alive.
     */
    private static class ChallengeHandler extends Handler
    {
        private final WeakReference<FV_QuestionActivity> mRefQues;

        public ChallengeHandler(FV_QuestionActivity ques)
        {
            mRefQues = new WeakReference<FV_QuestionActivity>(ques);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            FV_QuestionActivity acvt = mRefQues.get();
            if (acvt != null)
            {
                if (msg.what == GET_CHALLENGE_SUCCESS)
                {
                    acvt.RequestSuccess(msg.obj.toString());
                }
                else if (msg.what == UPDATE_PROGRESS_VIEW)
                {
                    acvt.updatePopWindow();
                }
                else if (msg.what == LOAD_VIDEO_SUCCESS)
                {
                    acvt.loadVideSuccess();
                }
                else if (msg.what == CAN_NOT_CHALLENGE)
                {
                    // For this code msg.obj is the boxed response.mError from
                    // GetChallengeListener, so its string form parses back to the same int.
                    int errcode = Integer.parseInt(msg.obj.toString());
                    acvt.showCanNotChanllenge(errcode);
                }
                else if (msg.what == UPADATE_LOAD_PROGRESS)
                {
                    acvt.warn_tv.setText(msg.obj.toString());
                }
            }
        }
    }

    /**
     * One background per option position; addChoiceItem indexes it by the option's position, so a
     * question can have at most four options.
     */
    private int[] checkbgs =
    { R.drawable.wincrm_selector_btn_cmmn_a, R.drawable.wincrm_selector_btn_cmmn_b,
            R.drawable.wincrm_selector_btn_cmmn_c, R.drawable.wincrm_selector_btn_cmmn_d };

    /**
     * Starts true because the loading layout is visible until the question resource is ready.
     */
    private boolean isShowLoadingPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_question_layout);
        this.mActivity = this;
        this.mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());
        this.mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        this.mHandler = new ChallengeHandler(this);
        this.model = new ChallengeModel();
        this.imageLoader = ImageLoader.getInstance();

        ques_main_layout = (LinearLayout) findViewById(R.id.ques_main_layout);
        load_layout = (LinearLayout) findViewById(R.id.load_layout);
        question_img = (ImageView) findViewById(R.id.question_img);
        question_layout = (LinearLayout) findViewById(R.id.question_rg);
        question_title_tv = (TextView) findViewById(R.id.question_title_tv);
        warn_tv = (TextView) findViewById(R.id.warn_tv);
        this.loadWarn = getString(R.string.is_loading_question);
        warn_tv.setText(loadWarn);
        ques_tit_iv = (ImageView) findViewById(R.id.ques_tit_iv);
        play_iv = (ImageView) findViewById(R.id.play_iv);
        clock_iv = (ImageView) findViewById(R.id.clock_iv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        mListener = new CheckItemListener();

        question_img.setOnClickListener(this);
        play_iv.setOnClickListener(this);

        // The first request happens here, and the model stays empty until its reply reaches
        // RequestSuccess.
        sendChallengeRequest(GETCHALLENGE, null, false);

        // Starts the once-a-second tick that animates the dots after the loading text.
        startTimer();
    }

    @Override
    protected void initTitleBar(ResourceObjTitle title)
    {
        super.initTitleBar(title);
        this.mTitleBarView.setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same rule as onKeyDown: once the question is shown, leaving asks for
                // confirmation; on the loading page the screen closes at once, first removing a
                // video question's file and download task.
                if (!isShowLoadingPage)
                {
                    showGiveUpWarining();
                }
                else
                {
                    if (model.getItemTyp() == 3)
                    {
                        deleteVide(model.getQuestion().getResUrl());
                    }
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Off the loading page the give-up dialog asks first, and deletes the video on giving up.
            if (model.getItemTyp() == 3 && isShowLoadingPage)
            {
                deleteVide(model.getQuestion().getResUrl());
            }
            if (!isShowLoadingPage)
            {
                showGiveUpWarining();

                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示确认放弃对话框
     */
    private void showGiveUpWarining()
    {
        String wa_msg;

        // An isBoss value of 0 selects the boss give-up message; any other value selects the
        // general one.
        if (this.model.getIsBoss() == 0)
        {
            wa_msg = getString(R.string.are_you_sure_to_give_up_boss);
        }
        else
        {
            wa_msg = getString(R.string.are_you_sure_to_give_up);
        }

        // The IF_GIVE_UP dialog's positive button does nothing, which keeps the user on the
        // question; its negative button cleans up, cancels on the server and goes back.
        showChanllengeDialog(wa_msg, IF_GIVE_UP);

    }

    private void RequestSuccess(String json)
    {
        JSONObject joc;
        try
        {
            // A reply without "opCode", or with an unknown one, is ignored; parse errors are only
            // logged.
            joc = new JSONObject(json);
            if (joc.has("opCode"))
            {
                String opcode = joc.getString("opCode");
                if (GETCHALLENGE.equals(opcode))
                {
                    closeProDialog();
                    // The model is filled from the whole reply text, not from a sub-object.
                    this.model.instance(json);
                    showQuestionWarn();
                }
                else if (CANCELCHALLENGE.equals(opcode))
                {

                }
                else if (SUBMITCHALLENGE.equals(opcode))
                {
                    // The submit reply goes on to submitChallenteSuc, which reads "isFinish" and,
                    // when the challenge continues, "point".
                    submitChallenteSuc(joc);
                }
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }
    }

    private void submitChallenteSuc(JSONObject joc)
    {
        try
        {
            // The countdown stops first so it cannot time out and send cancelChallenge while a
            // result dialog or the next screen is showing.
            closeDownTimer();
            // The model's status holds the chosen option's isRight string, set in
            // CheckItemListener. With isFinish 0, status "0" opens the result screen with
            // game_result 0 at once; any other status first shows a confirm dialog and then opens
            // it with game_result 1.
            if (joc.has("isFinish") && joc.getInt("isFinish") == 0)
            {
                if ("0".equals(this.model.getStatus()))
                {
                    FCChallengeActivity.curren_layer = 0;
                    Intent intent = new Intent(mActivity, FV_GameResultActivity.class);
                    intent.putExtra("game_result", 0);
                    NaviEngine.doJumpForwardFinish(mActivity, intent);
                }
                else
                {
                    WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                    wdp.msgTxt = getString(R.string.question_final_fail);
                    wdp.onOK = new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            Intent intent = new Intent(mActivity, FV_GameResultActivity.class);
                            intent.putExtra("game_result", 1);
                            NaviEngine.doJumpForwardFinish(mActivity, intent);

                        }
                    };
                    WinDialogHelper.showConfirmDialog(this, wdp);

                }
            }
            else
            {
                // This branch runs when isFinish is missing or not 0. Status "0" deletes the
                // downloaded video and asks whether to go on, putting the reply's "point" into the
                // message; any other status opens the result screen with game_result 1.
                if ("0".equals(this.model.getStatus()))
                {
                    deleteVide(mVideoPath);
                    FCChallengeActivity.curren_layer = 0;
                    String msg = getString(R.string.question_if_stop);
                    showChanllengeDialog(String.format(msg, joc.getString("point")), IF_CONTINUE_CHANLENGE);
                }
                else
                {
                    Intent intent = new Intent(mActivity, FV_GameResultActivity.class);
                    intent.putExtra("game_result", 1);
                    NaviEngine.doJumpForwardFinish(mActivity, intent);
                }
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }
    }

    private void showCanNotChanllenge(int errcode)
    {
        // Only these three codes close the screen once the message is confirmed; any other error
        // leaves the user on the screen after the message.
        if (errcode == 48104
                || errcode == 48103
                || errcode == 48105)
        {
            final WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = ErrorInfoConstants.getErrMsg(errcode);
            wdp.onOK = new Runnable()
            {

                @Override
                public void run()
                {
                    NaviEngine.doJumpBack(mActivity);
                }
            };
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        }
        else
        {
            final WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = ErrorInfoConstants.getErrMsg(errcode);
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        }

    }

    private void loadVideSuccess()
    {
        // Called through the handler when the download reports all bytes received; the image slot
        // keeps the video placeholder, and the user taps it to play.
        closeLoadingPage();
        question_img.setImageResource(R.drawable.wincrm_bg_cmmn_video_default);
    }

    private void showQuestionWarn()
    {
        // An isBoss value of 0 asks before showing the question (showBossQuestion runs from the
        // dialog); any other value shows it at once with options and loads any video.
        if (this.model.getIsBoss() == 0)
        {
            showChanllengeDialog(getString(R.string.question_if_continue_challenge), SHOW_BOSS_QUESTION);
        }
        else
        {
            showNormalQuestion(true, true);
        }

    }

    /**
     * showOptions controls whether the option buttons and title appear; loadVideo controls whether
     * a video question starts a new download.
     */
    private void showBossQuestion(boolean showOptions, boolean loadVideo)
    {
        mTitleBarView.setTitle("BOSS");
        ques_main_layout.setBackgroundResource(R.drawable.wincrm_bg_cmmn_ques_boss);
        judgeResType(showOptions, loadVideo);

    }

    private void showNormalQuestion(boolean showOptions, boolean loadVideo)
    {
        ques_main_layout.setBackgroundResource(R.drawable.wincrm_bg_cmmn_ques_normal);
        ques_tit_iv.setImageResource(R.drawable.wincrm_ic_cmmn_ques_tit_normal);
        judgeResType(showOptions, loadVideo);
    }

    private void judgeResType(boolean showOptions, boolean loadVideo)
    {
        // Item type 2 loads a picture and type 3 a video; any other type, or an empty resource
        // URL, closes the loading page straight away. A type 3 call with loadVideo false leaves
        // the loading page as it is.
        final String resUrl = this.model.getQuestion().getResUrl();
        if (!TextUtils.isEmpty(resUrl))
        {
            if (this.model.getItemTyp() == 2)
            {
                loadPicture(resUrl);
            }
            else if (this.model.getItemTyp() == 3)
            {

                if (loadVideo)
                {
                    loadVideo(resUrl, loadVideo);
                }
            }
            else
            {
                closeLoadingPage();
            }
        }
        else
        {
            closeLoadingPage();
        }
        // Earlier option views are removed first, so calling this again after the video plays does
        // not add the options twice.
        this.question_layout.removeAllViews();
        final List<Option> list = this.model.getQuestion().getOptions();
        if (showOptions)
        {
            addChoiceItem(list);
            ques_tit_iv.setImageResource(R.drawable.wincrm_ic_cmmn_ques_tit_boss);
            clock_iv.setImageResource(R.drawable.wincrm_ic_cmmn_ques_clock);
            question_title_tv.setText(this.model.getQuestion().getQuestionTitle());
        }
        else
        {
            // Without options the title, title icon and timer text are cleared, so nothing of the
            // question shows until the video is watched.
            question_title_tv.setText("");
            ques_tit_iv.setImageBitmap(null);
            time_tv.setText("");
        }
    }

    private void loadPicture(String resUrl)
    {
        // Appends a picture-loading line to the current loading text and keeps it as the prefix
        // for the percentages.
        loadWarn = loadWarn + "\n" + getString(R.string.is_loading_question_picture);
        loadWarn_temp = loadWarn;

        imageLoader.displayImage(resUrl, question_img, null, callback, new ImageLoadingProgressListener()
        {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total)
            {
                // Integer percent of bytes received, for example 512 of 2048 gives 25, so the text
                // ends in "25%"; negative results are clamped to 0.
                int progress = current * 100 / total;
                if (progress < 0)
                {
                    progress = 0;
                }
                loadWarn = loadWarn_temp + progress + "%";
                warn_tv.setText(loadWarn);
            }
        });
    }

    /**
     * 加载视频
     *
     * @param resUrl
     * @param loadVideo
     */
    private void loadVideo(final String resUrl, boolean loadVideo)
    {
        // The prefix is fixed before "0%" is added, so later updates replace the percent instead
        // of appending to it.
        loadWarn = loadWarn + "\n" + getString(R.string.is_loading_question_video);
        loadWarn_temp = loadWarn;
        loadWarn = loadWarn + "0%";
        question_img.setImageResource(R.drawable.wincrm_bg_cmmn_video_default);
        question_img.setScaleType(ImageView.ScaleType.FIT_XY);
        if (loadVideo)
        {
            // Any earlier file and download task for the same URL are removed first, so the
            // download starts fresh.
            deleteVide(resUrl);
            final String pic_url = resUrl;

            DownloadItemModel dModel = new DownloadItemModel();
            dModel.mUrl = resUrl;
            dModel.mFileType = 1;
            dModel.mDownloadType = 0;
            dModel.mInfo = mTitleBarView.getTitleView().getText().toString();
            DownloadRequest request = new DownloadRequest(dModel, null, dModel.mDownloadType, dModel.mFileType);
            request.setTaskMode(1);
            mDownloadManager.createTask(request);
            mDownloadManager.addDownloadProgressListener(request, new DownloadProgressListener()
            {
                @Override
                public void updateProgress(DownloadRequest request, long bytesTotal, long bytesCompleted, long speed,
                        long remainTimes)
                {
                    // Completion counts only when completed equals total; mVideoPath is set then,
                    // so until that update arrives the video cannot be opened from onClick.
                    if (bytesCompleted == bytesTotal)
                    {
                        mHandler.sendEmptyMessage(LOAD_VIDEO_SUCCESS);
                        mVideoPath = pic_url;
                    }
                    // Example: 3,000,000 of 12,000,000 bytes gives 25, so the text ends in "25%";
                    // a total of 0 or less shows 0. The text goes through the handler because the
                    // view must be changed on the main thread.
                    int progress = bytesTotal > 0 ? (int) (bytesCompleted * 100 / bytesTotal) : 0;
                    loadWarn = loadWarn_temp + progress + "%";
                    mHandler.sendMessage(mHandler.obtainMessage(UPADATE_LOAD_PROGRESS,loadWarn));
                }
            });
        }

    }

    // 删除本地视频文件及其下载任务
    private void deleteVide(String path)
    {
        if (!TextUtils.isEmpty(path))
        {
            String fileName = FileHelper.getNameFromUri(path);
            // The local copy is looked up as DEFAULT_DIR + "videos/" + the file name from the URL,
            // the same path onClick checks before playing.
            String file_path = DirConstants.DEFAULT_DIR + "videos/" + fileName;

            File file = new File(file_path);
            if (file.exists())
            {
                file.delete();
            }
            // Stops and removes the download task for this URL, if there is one, so a deleted
            // video is not written again.
            DownloadRequest dr = mDownloadManager.getDownloadRequestByUrl(path);
            if (dr != null)
            {
                mDownloadManager.destroyTask(dr);
            }
        }
    }

    /**
     * Each option title must hold at least one character: the first character becomes the letter
     * on the button and the rest becomes the text.
     */
    private void addChoiceItem(List<Option> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            View v = mInflater.inflate(R.layout.wincrm_bg_cmmn_ques_item, null);
            final String title = list.get(i).getTitle();
            TextView item_check_tv = (TextView) v.findViewById(R.id.item_check_tv);
            item_check_tv.setText(title.substring(0, 1));
            item_check_tv.setTextColor(Color.WHITE);
            EditText item_content_et = (EditText) v.findViewById(R.id.item_content_tv);
            item_content_et.setText(title.subSequence(1, title.length()));
            item_content_et.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 20, 0, 0);
            v.setLayoutParams(params);
            v.setBackgroundResource(checkbgs[i]);
            Bundle bundle = new Bundle();
            // The Bundle carries the letter for the confirm message and the isRight value that
            // becomes the model status on submit.
            bundle.putString(CHECK, title.substring(0, 1));
            bundle.putString(ANSWER, "" + list.get(i).getIsRight());
            v.setTag(bundle);
            v.setOnClickListener(mListener);
            question_layout.addView(v);
        }
    }

    @Override
    public void updateCurrentView()
    {

    }

    @Override
    protected void onResourceDownloadSuccess()
    {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy()
    {
        hideProgressDialog();
        // Both timers are stopped here so neither posts to the handler or changes views after the
        // screen is gone.
        closeDownTimer();
        closeTimer();
        super.onDestroy();
    }

    private CountDownTimer downTimer;

    private ImageLoadingListener callback = new ImageLoadingListener()
    {

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // A picture question becomes answerable only here, so its countdown starts once the
            // image is displayed, not when the reply arrives.
            closeLoadingPage();
            question_img.setImageBitmap(loadedImage);
            question_img.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = question_img.getLayoutParams();
            // The image fills the screen width and keeps its aspect ratio: on a 1080-pixel-wide
            // screen a 600x400 image becomes 1080 by 720.
            params.width = getScreenWidth();
            params.height = (getScreenWidth() * loadedImage.getHeight()) / loadedImage.getWidth();
            question_img.setLayoutParams(params);
            startDownTimer(FV_QuestionActivity.this.model.getTime());
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }
    };

    /**
     * Any running countdown is cancelled first so only one limits the answer. The total is one
     * second more than the model's time, so with integer division the first tick, shortly after
     * start, still shows about the full time: with time 30 the timer runs for 31000 ms.
     */
    private void startDownTimer(long time)
    {
        closeDownTimer();
        downTimer = new CountDownTimer((1 + time) * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                time_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish()
            {
                time_tv.setText("0s");
                closeDownTimer();
                // On timeout the user can only confirm the message, which goes back, and
                // cancelChallenge is sent to the server with the current model.
                String warn = getString(R.string.question_challenge_time_out);
                showMsgDialogFinish(warn);
                sendChallengeRequest(CANCELCHALLENGE, model, false);

            }
        };
        downTimer.start();
    }

    private void showMsgDialogFinish(String msg)
    {
        final WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = msg;
        wdp.cancelable = false;
        wdp.onOK = new Runnable()
        {
            @Override
            public void run()
            {
                NaviEngine.doJumpBack(mActivity);
            }
        };
        WinDialogHelper.showMessageDialog(mActivity, wdp);
    }

    /**
     * cancel keeps the reference, so calling this again, or after the timer has finished, is
     * harmless.
     */
    private void closeDownTimer()
    {
        if (downTimer != null)
        {
            downTimer.cancel();
        }
    }

    /**
     * 显示对话框
     *
     * @param msg
     * @param type
     */
    private void showChanllengeDialog(String msg, final int type)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.challenge), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (SHOW_BOSS_QUESTION == type)
                {
                    // For a video question the options stay hidden until the video has been
                    // played, since onActivityResult shows them later; other types show them now.
                    showBossQuestion(model.getItemTyp() != 3, true);
                }
                else if (IF_GIVE_UP == type)
                {
                }
                else if (IF_CONTINUE_CHANLENGE == type)
                {
                    // Going on resets the loading page and fetches the next question, which again
                    // passes through RequestSuccess and showQuestionWarn.
                    showLoadingPage();
                    sendChallengeRequest(GETCHALLENGE, null, true);
                }
            }
        });

        builder.setNegativeButton(getString(R.string.no_challenge), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only giving up deletes the video, stops both timers and tells the server; every
                // type then leaves the screen through doJumpBack.
                if (IF_GIVE_UP == type)
                {
                    deleteVide(mVideoPath);
                    closeDownTimer();
                    closeTimer();
                    sendChallengeRequest(CANCELCHALLENGE, model, false);
                }

                NaviEngine.doJumpBack(mActivity);
            }
        });

        if (mActivity != null)
        {
            builder.create().show();
        }

    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch (viewId)
        {
            case R.id.question_img:
                // Only video questions react, and only when the downloaded file exists; the player
                // is started for a result so onActivityResult can show the options afterwards.
                if (this.model.getItemTyp() == 3)
                {
                    String fileName = FileHelper.getNameFromUri(mVideoPath);
                    String file_path = DirConstants.DEFAULT_DIR + "videos/" + fileName;
                    File file = new File(file_path);
                    if (file.exists())
                    {
                        Intent intent = new Intent(this, SignPlayVideoActivity.class);
                        intent.putExtra(VIDEO_PATH, mVideoPath);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_CODE);
                    }

                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned RESULT_OK counts as the video having been watched: the options are shown
        // without downloading again, and the countdown starts.
        if (resultCode == RESULT_OK)
        {
            showBossQuestion(true, false);
            startDownTimer(FV_QuestionActivity.this.model.getTime());
        }
    }

    private void startTimer()
    {
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the Timer's background thread, so it only posts a message; the text
                // change happens in updatePopWindow on the main thread.
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROGRESS_VIEW));
            }
        }, 1000, 1000);
    }

    private void closeTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * 显示加载页
     */
    private void showLoadingPage()
    {
        // Resets the loading text, so the progress lines of the previous question are dropped
        // before the next question loads.
        isShowLoadingPage = true;
        load_layout.setVisibility(View.VISIBLE);
        loadWarn = getString(R.string.is_loading_question);
        warn_tv.setText(loadWarn);
    }

    /**
     * 关闭加载页
     */
    private void closeLoadingPage()
    {
        isShowLoadingPage = false;
        load_layout.setVisibility(View.GONE);
    }

    private void sendChallengeRequest(String opcode, ChallengeModel md, boolean showProgress)
    {
        // With no network the user only sees a message; no request is sent and no progress dialog
        // opens.
        if (!UtilsNetwork.isNetworkConnected(mActivity))
        {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = mActivity.getString(R.string.nw_failed);
            WinDialogHelper.showMessageDialog(mActivity, wdp);
            return;
        }
        String custId = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
        // Requests are sent with the current user's id; cancel and submit send the model along,
        // and getChallenge sends null.
        WinProtocol481 protocol481 = new WinProtocol481(mActivity, opcode, custId, md);
        protocol481.sendRequest(true);
        protocol481.setCallback(new GetChallengeListener());
        showProDialog();
    }

    private void showProDialog()
    {
        mProDialog = new WinCrmProgressDialog(mActivity, 0, R.string.start_activity_waiting);
        mProDialog.setCancelable(false);
        mProDialog.show();
    }

    private void closeProDialog()
    {
        if (mProDialog != null && mProDialog.isShowing() == true)
        {
            mProDialog.cancel();
        }
    }

    class GetChallengeListener implements WinProtocolBase.onResultCallback
    {
        @Override
        public void onProtocolResult(int type, Response response, String message)
        {
            // The progress dialog closes for success and error alike; the reply then goes to the
            // main thread, with mContent for success and the error code for failure.
            closeProDialog();
            if (response.mError == 0)
            {
                mHandler.sendMessage(mHandler.obtainMessage(GET_CHALLENGE_SUCCESS, response.mContent));
            }
            else
            {
                mHandler.sendMessage(mHandler.obtainMessage(CAN_NOT_CHALLENGE, response.mError));
            }
        }
    }

    private int sum = 0;

    /**
     * sum runs through 1, 2, 3 and then back to 1, so the text shows ".", "..", "...", "." and so
     * on once a second; the very first tick only moves sum up from 0. The dots are added to
     * loadWarn, so they follow the current percent text.
     */
    private void updatePopWindow()
    {
        if (sum == 1)
        {
            warn_tv.setText(loadWarn + ".");
        }
        else if (sum == 2)
        {
            warn_tv.setText(loadWarn + "..");
        }
        else if (sum == 3)
        {
            warn_tv.setText(loadWarn + "...");
            sum = 0;
        }
        sum++;
    }

    private class CheckItemListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            final Bundle bundle = (Bundle) v.getTag();
            String msg = getString(R.string.are_you_sure_to_choice);
            builder.setMessage(String.format(msg, bundle.getString(CHECK)));
            builder.setNegativeButton(R.string.cancel, null);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The chosen option's isRight string becomes the model status, which
                    // submitChallenteSuc checks against "0" once the reply arrives; the countdown
                    // stops before submitting so it cannot time out during the request.
                    model.setStatus(bundle.getString(ANSWER));
                    closeDownTimer();
                    sendChallengeRequest(SUBMITCHALLENGE, model, true);
                }
            });
            builder.create().show();
        }
    }
}
