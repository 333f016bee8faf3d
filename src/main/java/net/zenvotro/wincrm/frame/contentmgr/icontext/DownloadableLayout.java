/*
 * Base list-row layout that ties a download button and progress bar to one DownloadRequest held by
 * the shared DownloadManager. Subclasses find the widgets, set mRowId and mRequest, and call
 * registerListeners. Manager callbacks for this row replace mRequest with the newer object and
 * post ActionRunnable or ProgressRunnable to the UI handler. Those runnables redraw only when
 * hasDownload returns true. The button swaps between a start handler, which confirms first when
 * Wi-Fi is off, and a stop handler, according to the request state.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public abstract class DownloadableLayout extends LinearLayout {

    /**
     * Database id compared with each event's model mDbId so that this row reacts only to its own
     * request. Defaults to 0.
     */
    protected long mRowId = 0;

    /**
     * Replaced by every matching callback. It must be non-null before registerListeners, and
     * before a runnable runs with hasDownload true.
     */
    protected DownloadRequest mRequest;

    protected Button mDownloadButton;

    protected ProgressBar mProgressBar;

    /**
     * Drawable resource ids for the start, continue and pause button looks, assigned in
     * onFinishInflate.
     */
    protected int mStartBg;

    protected int mContinueBg;

    protected int mStopBg;

    protected DownloadManager mDownloadManager;

    public DownloadableLayout(Context context) {
        super(context);
    }

    public DownloadableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public DownloadableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDownloadManager = DownloadManager.getDownLoadManager(getContext().getApplicationContext());

        mStartBg = R.drawable.wincrm_selector_btn_download;
        mContinueBg = R.drawable.wincrm_selector_btn_download_continue;
        mStopBg = R.drawable.component_selector_btn_download_pause;
    }

    protected void unregisterListeners() {
        // The progress listener is removed by request, so call this while mRequest still holds the
        // request it was registered with.
        mDownloadManager.removeDownloadEventListener(mDownloadEventListener);
        mDownloadManager.removeDownloadProgressListener(mRequest);
    }

    protected void registerListeners() {
        mDownloadManager.addDownloadEventListener(mDownloadEventListener);
        mDownloadManager.addDownloadProgressListener(mRequest, mDownloadProgressListener);
    }

    protected void updateAction() {
        // Posting to the UI handler keeps widget changes on the main thread, whatever thread the
        // manager calls back on.
        UtilsThread.getUIHandler().post(new ActionRunnable());
    }

    protected void updateProgress() {
        UtilsThread.getUIHandler().post(new ProgressRunnable());
    }

    private void initDownLoadView(DownloadRequest request) {
        // Any bytes already completed show Continue. For example, 1200 of 5000 shows Continue,
        // while 0 shows Start.
        if (request.getByteCompleted() != 0) {
            setContinueBtn();
        } else {
            setStartBtn();
        }
    }

    private void setStartBtn() {
        mDownloadButton.setBackgroundResource(mStartBg);
        mDownloadButton.setText(R.string.download_start_label);
    }

    private void setStopBtn() {
        mDownloadButton.setBackgroundResource(mStopBg);
        mDownloadButton.setText(R.string.download_pause_label);
    }

    private void setContinueBtn() {
        mDownloadButton.setBackgroundResource(mContinueBg);
        mDownloadButton.setText(R.string.download_continue_label);
    }

    protected abstract boolean hasDownload();

    protected class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            if (hasDownload()) {
                // The bar's scale becomes raw bytes, replacing any earlier max. For example, total
                // 5000 and completed 1200 fills it 24%.
                mProgressBar.setMax((int) mRequest.getSizeTotal());
                mProgressBar.setProgress((int) mRequest.getByteCompleted());

                // When completed equals a known, non-zero total, both the bar and the button are
                // hidden. A total of 0 means the download has not started, so both stay visible.
                if (mRequest.getSizeTotal() != 0
                        && mRequest.getSizeTotal() == mRequest.getByteCompleted()) {
                    mProgressBar.setVisibility(View.GONE);
                    mDownloadButton.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mDownloadButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected class ActionRunnable implements Runnable {

        @Override
        public void run() {
            if (hasDownload()) {
                // request states that allow starting or continuing the download, then those in progress
                switch (mRequest.getState()) {
                    case 0:
                    case 1:
                    case 4:
                    case 6:
                    case 9:
                        initDownLoadView(mRequest);
                        // The same button gets the download listener here and the pause listener
                        // in the other branch, so its click behaviour follows the state.
                        mDownloadButton.setOnClickListener(mDownloadClickListener);
                        break;
                    case 2:
                    case 3:
                    case 5:
                        setStopBtn();
                        mDownloadButton.setOnClickListener(mPauseClickListener);
                        break;
                    // Any other state leaves the button exactly as it was.
                    default:
                        break;
                }
            }
        }
    }

    protected void setVideoIcon(View video, String path) {
        if (!TextUtils.isEmpty(path)) {
            int type = FileHelper.getFileType(getContext(), path);
            // file type 1 is a video
            if (1 == type) {
                video.setVisibility(View.VISIBLE);
            } else {
                video.setVisibility(View.INVISIBLE);
            }
        }
    }

    private OnClickListener mDownloadClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the application is not on Wi-Fi, a confirmation dialog is shown and the
            // download starts only from its OK action.
            if (!UtilsNetwork.isWifiAvailableConnected(WinBase.getApplication())) {
                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = getContext().getString(R.string.file_download_confirm);
                wdp.onOK = new Runnable() {
                    public void run() {
                        mDownloadManager.startDownloadRequest(mRequest, true);
                    }
                };
                WinDialogHelper.showConfirmDialog(getContext(), wdp);
            } else {
                mDownloadManager.startDownloadRequest(mRequest, true);
            }
        }
    };

    private OnClickListener mPauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mDownloadManager.stopDownloadRequest(mRequest);
        }
    };

    private DownloadEventListener mDownloadEventListener = new DownloadEventListener() {

        @Override
        public void onReceiveDownloadEvent(DownloadRequest request, int action, int result) {
            // The manager reports events for every request. Only the one whose model id equals
            // mRowId updates this row.
            if (request.getModel().mDbId == mRowId) {
                mRequest = request;
                updateAction();
            }
        }

    };

    private DownloadProgressListener mDownloadProgressListener = new DownloadProgressListener() {

        @Override
        public void updateProgress(DownloadRequest request, long bytesTotal,
                                   long bytesCompleted, long bytesPerSecond, long elapsedTime) {
            // Progress is matched by actual download URL against the current mRequest, which must
            // therefore be non-null.
            if (request.getActualDownloadURL().equals(mRequest.getActualDownloadURL())) {
                mRequest = request;
                WinLog.t(DownloadableLayout.class.getSimpleName(),
                        "download progress: bytesTotal: "
                                + bytesTotal
                                + " bytesCompleted:"
                                + bytesCompleted);

                DownloadableLayout.this.updateProgress();
            }
        }
    };

}
