/*
 * Shows a single download, chosen by the "url" intent extra, and gives the user one button that
 * starts, pauses, resumes or opens it. onCreate first calls startLoading to find the
 * DownloadRequest while a loading dialog is up, then calls loading to fill the views and register
 * a progress listener for that request. The download listeners do not touch views directly; they
 * replace mRequest and post messages to mHandler, which redraws the progress bar and calls
 * setStatus. setStatus stores the button state in mStatus, and the click handler reads mStatus to
 * pick the next manager call. onDestroy removes both listeners from the application-wide manager.
 */
package net.zenvotro.wincrm.frame.downloadui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * Download detail activity.
 */
public class DownloadDetailActivity extends Activity {

    private static final String TAG = DownloadDetailActivity.class.getSimpleName();

    /**
     * Button states for this screen. setStatus derives one of these from the manager's numeric
     * state or action code, and the click handler switches on it.
     */
    private static final int STATUS_IDLE            = 0;
    private static final int STATUS_WAITING         = 1;
    private static final int STATUS_DOWNLOADING     = 2;
    private static final int STATUS_PAUSE           = 3;
    private static final int STATUS_DONE            = 4;

    private static final int MESSAGE_UPDATE_PROGRESS = 0;
    private static final int MESSAGE_UPDATE_STATUS   = 1;
    private static final int MESSAGE_UPDATE_THUMB    = 2;

    private boolean DEBUG = true;

    private String               mDownloadUrl       = null;
    private TitleBarView         mTitleBarView      = null;
    private ProgressDialog       mLoadingDialog     = null;
    private DownloadManager      mDownloadManager   = null;
    private DownloadDBOperator   mDbHelper          = null;
    private DownloadRequest      mRequest           = null;
    private Handler              mHandler           = null;
    private EventListener        mEventListener     = null;
    private ProgressListener     mProgressListener  = null;

    private Button               mActionButton      = null;
    private TextView             mName              = null;
    private TextView             mInformation       = null;
    private TextView             mDescription       = null;
    private ProgressBar          mDownloadProgress  = null;
    private TextView             mDownloadInfo      = null;
    private LinearLayout         mGallery           = null;

    /**
     * The last state computed by setStatus. It stays STATUS_IDLE until loading() runs, so a click
     * before then would call startTask.
     */
    private int                  mStatus            = STATUS_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (DEBUG) {
            WinLog.t(TAG + ".onCreate");
        }

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wincrm_acvt_cmmn_download_detail_layout);

        Intent intent = getIntent();
        if (intent != null) {
            mDownloadUrl = intent.getStringExtra("url");
        }
        if (null == mDownloadUrl) {
            finish();
        }

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(DownloadDetailActivity.this, 1);
            }
        });

        mName           = (TextView) findViewById(R.id.dld_item_name);
        mGallery        = (LinearLayout) findViewById(R.id.dld_item_gallery);
        mInformation    = (TextView) findViewById(R.id.dld_item_info);
        mDescription    = (TextView) findViewById(R.id.dld_item_desc);
        mDownloadInfo   = (TextView) findViewById(R.id.dld_item_speed);
        mDownloadProgress = (ProgressBar) findViewById(R.id.dld_item_progress);
        mActionButton   = (Button) findViewById(R.id.dld_item_act_btn);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG) {
                    WinLog.t("request: " + mRequest.getActualDownloadURL() + "status: " + mStatus);
                }
                // WAITING has no case, so a click in that state does nothing. Start and resume
                // pass 0 as their second argument, while DownloadListItem passes 1.
                switch (mStatus) {
                case STATUS_IDLE: {
                        mDownloadManager.startTask(mRequest, 0);
                    }
                    break;
                case STATUS_DOWNLOADING: {
                        mDownloadManager.pauseTask(mRequest);
                    }
                    break;
                case STATUS_PAUSE: {
                        mDownloadManager.resumeTask(mRequest, 0);
                    }
                    break;
                case STATUS_DONE: {
                        File file = new File(mRequest.getStoredFilePath());
                        FileHelper.openFile(DownloadDetailActivity.this, file);
                    }
                    break;
                }
            }
        });

        // The manager comes from the application context, so it can outlive this activity; the
        // listener added on the next line is removed again in onDestroy.
        mDownloadManager = DownloadManager.getDownLoadManager(this.getApplicationContext());
        // The DB operator is used only by the startLoading fallback and by the thumbnail lookup in
        // loading().
        mDbHelper = DownloadDBOperator.getDownloadDBOperator(this);
        mEventListener = new EventListener();
        mDownloadManager.addDownloadEventListener(mEventListener);

        // startLoading must run first because loading() and every listener compare against
        // mRequest. loading() is called only after mHandler exists, because the progress listener
        // it registers posts to mHandler.
        startLoading();

        // A Handler built without an explicit Looper uses the current thread's looper. onCreate
        // runs on the main thread, so handleMessage can safely update views.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                // arg1 and arg2 are the int-cast byte total and bytes completed from
                // ProgressListener. When they are equal, setStatus(8) maps to STATUS_DONE and the
                // button shows the view label. After this, the bar's max is the byte total, not
                // the 0–100 scale set in loading().
                case MESSAGE_UPDATE_PROGRESS: {
                    final int max = msg.arg1;
                    final int progress = msg.arg2;
                    if (max == progress) {
                        setStatus(8);
                    }
                    DownloadInfo infoModel = new DownloadInfo();
                    // ProgressListener has already replaced mRequest with the request from the
                    // callback, so the speed and remaining time read here are current.
                    infoModel.mSpeed = mRequest.getSpeed();
                    infoModel.mRemains = mRequest.getRemainTimes();
                    // DownloadInfo formats the speed, for example 2,097,152 as "2.00MB/s", and
                    // formats the remaining time through UtilsDate.
                    String dldInfo = String.format(getString(R.string.download_item_info), infoModel.getSpeed(), infoModel.getRemains());
                    mDownloadInfo.setText(dldInfo);
                    mDownloadProgress.setMax(max);
                    mDownloadProgress.setProgress(progress);
                }
                break;
                // arg1 is the event's action code, which is passed to setStatus as if it were a
                // state code. EventListener sends this message only when the result is 0.
                case MESSAGE_UPDATE_STATUS:
                    setStatus(msg.arg1);
                    break;
                }
                return true;
            }
        });

        loading();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive its window when the activity closes
        // while loading.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mDownloadManager != null) {
            if (mEventListener != null) {
                mDownloadManager.removeDownloadEventListener(mEventListener);
            }
            // The progress listener was registered for one specific request, so removing it needs
            // the same mRequest.
            if (mProgressListener != null && mRequest != null) {
                mDownloadManager.removeDownloadProgressListener(mRequest, mProgressListener);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog, then resolves mRequest in three steps. It first asks the manager
     * for a live request with this URL. If there is none, it maps the first database row for the
     * URL into a request. If that also fails, it creates a confirmed task, passing the file type
     * that FileHelper derives from the URL. The dialog stays open until loading() dismisses it.
     */
    private void startLoading() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setTitle(R.string.app_full_name);
        mLoadingDialog.setMessage(getString(R.string.download_item_loading_msg));
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();

        mRequest = mDownloadManager.getDownloadRequestByUrl(mDownloadUrl);
        if (null == mRequest) {
            WinLog.t("fatal error that the download request is not managed by the download manager now...");
            Cursor cursor = mDbHelper.getDownloadItemWithoutPolicy(mDownloadUrl);
            if (cursor != null) {
                // Only the first row is used, and the cursor is closed whether or not a row was
                // found.
                if (true == cursor.moveToFirst()) {
                    mRequest = mDbHelper.mappingToRequest(cursor);
                }
                cursor.close();
            }
            if (null == mRequest) {
                int typeid = FileHelper.getFileType(this, mDownloadUrl);
                mRequest = mDownloadManager.createConfirmedTask(mDownloadUrl, typeid, null);
            }
        }
    }

    /**
     * Dismisses the loading dialog and registers the progress listener. It then builds the title,
     * thumbnail gallery, progress, button state, info and description from mRequest and its model.
     * If no request could be resolved, it navigates back instead.
     */
    private void loading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mRequest != null) {
            mProgressListener = new ProgressListener();
            // A failed registration is only logged. The page still renders, but its bar will not
            // move.
            if (!mDownloadManager.addDownloadProgressListener(mRequest, mProgressListener)) {
                WinLog.t("failed to add the addDownloadProgressListener");
            }

            // build the ui for this download item
            DownloadItemModel item = mRequest.getModel();
            // The title is the text after the last '/', so "dir/sub/file.zip" gives "file.zip". A
            // URL with no slash gives index -1 + 1 = 0, which keeps the whole string.
            String title = item.mUrl.substring(item.mUrl.lastIndexOf("/") + 1);
            mTitleBarView.setTitle(title);

            // name
            mName.setText(title);

            // show the thumb
            if (item.mThumbnails.size() > 0) {
                // The model's own list only decides whether to look. The paths actually shown come
                // from the database for the model's mDbId. Each path adds one padded ImageView to
                // the gallery, in list order.
                List<String> thumbnail_path_list = mDbHelper.getDownloadItemThumbnails(item.mDbId, null);
                if (thumbnail_path_list.size() > 0) {
                for(String thumb: thumbnail_path_list) {
                        ImageView img = new ImageView(this);
                        img.setPadding(5, 5, 5, 5);
                        Bitmap b = UtilsBitmap.loadJustBitmap(
                                                     -1,
                                                     thumb);
                        img.setImageBitmap(b);
                        mGallery.addView(img);
                    }
                }
            }

            mDownloadProgress.setMax(0);
            mDownloadProgress.setProgress(100);

            // status and its progress
            long sizeTotal = mRequest.getSizeTotal();
            // The bar is filled only when both the total and the completed count are positive. A
            // completed count at or above the total forces code 8 (done); otherwise the manager's
            // state is used. The percent is computed in long arithmetic before the cast, so
            // 3,000,000 of 12,000,000 gives 300,000,000 / 12,000,000 = 25. With no usable sizes,
            // code 1 maps to STATUS_WAITING.
            long bytesCompleted = mRequest.getByteCompleted();
            if (sizeTotal > 0 && bytesCompleted > 0) {
                if (sizeTotal <= bytesCompleted) {
                    setStatus(8);
                } else {
                    setStatus(mRequest.getState());
                }
                final int max = 100;
                int progress = (int) (max * bytesCompleted / sizeTotal);
                mDownloadProgress.setMax(max);
                mDownloadProgress.setProgress(progress);
            } else {
                setStatus(1);
            }

            // information
            mInformation.setText(item.mInfo);

            // description
            mDescription.setText(item.mDesc);

        } else {
            NaviEngine.doJumpBack(this, 1);
        }
    }

    /**
     * Maps a code to a button state and label. Codes 0 and 1 give WAITING; 2, 3 and 5 give
     * DOWNLOADING; 4 gives PAUSE; 7 and 8 give DONE. Any other code, such as 6, falls back to
     * IDLE. Unlike DownloadListItem, this version does not keep the previous state for unknown
     * codes.
     */
    private void setStatus(int s) {
        int status = STATUS_IDLE;
        switch (s) {
        case 0:
        case 1:
            status = STATUS_WAITING;
            break;
        case 2:
        case 3:
            status = STATUS_DOWNLOADING;
            break;
        case 4:
            status = STATUS_PAUSE;
            break;
        case 5:
            status = STATUS_DOWNLOADING;
            break;
        case 7:
            status = STATUS_DONE;
            break;
        case 8:
            status = STATUS_DONE;
            break;
        }

        mStatus = status;

        switch (status) {
        case STATUS_IDLE:
            mActionButton.setText(R.string.download_start_label);
            break;
        case STATUS_WAITING:
            mActionButton.setText(R.string.download_wait_label);
            break;
        case STATUS_DOWNLOADING:
            mActionButton.setText(R.string.download_pause_label);
            break;
        case STATUS_PAUSE:
            mActionButton.setText(R.string.download_resume_label);
            break;
        case STATUS_DONE:
            mActionButton.setText(R.string.download_view_label);
            break;
        }
    }

    /**
     * inner class to handle the download progress event
     *
     */
    private class ProgressListener implements DownloadProgressListener {
        @Override
        public void updateProgress(DownloadRequest request, long bytesTotal, long bytesCompleted, long speed, long remainTimes) {
            // Matching is by actual download URL, and only a match replaces mRequest and updates
            // the UI. The byte counts are cast to int because Message arguments are ints.
            if (request.getActualDownloadURL().equals(mRequest.getActualDownloadURL())) {
                if (DEBUG) {
                    WinLog.t("updateProgress: bytesTotal" + bytesTotal + " bytesCompleted:" + bytesCompleted + " speed:" + speed + " remainTimes:" + remainTimes);
                }
                mRequest = request;
                int max = (int) bytesTotal;
                int progress = (int) bytesCompleted;
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_UPDATE_PROGRESS, max, progress));
            } else {
                if (DEBUG) {
                    WinLog.t("DownloadProgress, not me, ignore it");
                }
            }
        }
    }

    /**
     * inner class to process the download event
     *
     */
    private class EventListener implements DownloadEventListener {

        @Override
        public void onReceiveDownloadEvent(DownloadRequest request, int action, int result) {
            // This listener receives events for every download, so each event is filtered by URL.
            // A matching event always replaces mRequest, but it posts a status change only when
            // the result is 0. Action 10 also posts a thumbnail message.
            if (request.getActualDownloadURL().equals(mRequest.getActualDownloadURL())) {
                mRequest = request;
                if (DEBUG) {
                    WinLog.t("download event: result" + result + " action:" + action);
                }
                if (0 == result) {
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_UPDATE_STATUS, action, result));
                }

                // update thumb if need
                if (10 == action) {
                    mHandler.sendEmptyMessage(MESSAGE_UPDATE_THUMB);
                }
            }
        }
    }

    /**
     * Turns a raw speed and remaining count into display text. The byte constants are floats, so
     * the division keeps fractions, and DecimalFormat rounds the result to two decimals.
     */
    private static class DownloadInfo {

        private static final float KBYTES        = 1024f;
        private static final float MEGAS         = 1024 * 1024f;
        private static final String MPS          = "MB/s";
        private static final String KPS          = "KB/s";

        public long    mSpeed;
        public long    mRemains;

        private DecimalFormat df = new DecimalFormat("0.00");

        public String getSpeed() {
            // Only speeds strictly above 1,048,576 use MB/s. Exactly 1,048,576 prints
            // "1024.00KB/s", and 1536 prints "1.50KB/s".
            return mSpeed > MEGAS ? df.format(mSpeed / MEGAS) + MPS : df.format(mSpeed / KBYTES) + KPS;
        }

        public String getRemains() {
            // mRemains is multiplied by 1000 before UtilsDate turns the span into an
            // hours-minutes-seconds string.
            return UtilsDate.getHHmmssBetween(mRemains * 1000);
        }
    }
}
