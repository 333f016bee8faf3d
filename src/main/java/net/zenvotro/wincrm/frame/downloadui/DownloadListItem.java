/*
 * Row view for one download in a list: an icon, a progress bar, size-and-percent text, a
 * description and an action button. bind() attaches a DownloadRequest, registers a per-request
 * progress listener, and draws the initial icon, percent and state. An event listener on the
 * application-wide manager follows state changes and thumbnail arrivals. Both listeners post to
 * mHandler, which is created in onFinishInflate and updates the views. mStatus drives the button
 * the same way as in DownloadDetailActivity, and callers can read it through getRequestStatus.
 */
package net.zenvotro.wincrm.frame.downloadui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * Simple ui component for the download item.
 */
public class DownloadListItem extends RelativeLayout {

    private static final String TAG = DownloadListItem.class.getSimpleName();

    /**
     * These constants are public so code calling getRequestStatus can compare against them. Their
     * numbering matches DownloadDetailActivity.
     */
    public static final int STATUS_IDLE              = 0;
    public static final int STATUS_WAITING           = 1;
    public static final int STATUS_DOWNLOADING       = 2;
    public static final int STATUS_PAUSE             = 3;
    public static final int STATUS_DONE              = 4;

    private static final int MESSAGE_UPDATE_PROGRESS    = 0;
    private static final int MESSAGE_UPDATE_STATUS      = 1;
    private static final int MESSAGE_UPDATE_THUMB       = 2;

    private boolean DEBUG = true;

    private DownloadManager mDownloadManager    = null;

    private DownloadRequest mRequest            = null;
    private ProgressListener mProgressListener  = null;
    private EventListener mEventListener        = null;

    private ImageView mIcon                     = null;
    private ProgressBar mProgress               = null;
    private TextView mSizePercent               = null;
    private TextView mInfo                      = null;
    private Button mActionButton                = null;

    /**
     * setStatus starts from this value, so an unmapped code leaves the row in its previous state.
     */
    private int mStatus = STATUS_IDLE;
    private Handler mHandler = null;

    /**
     * This is the inflation constructor. The child views do not exist yet and are looked up in
     * onFinishInflate.
     */
    public DownloadListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each item adds an event listener to the application-wide manager in its constructor; it is
        // removed when the item leaves the window and added again when the item comes back.
        mDownloadManager = DownloadManager.getDownLoadManager(context.getApplicationContext());
        mEventListener = new EventListener();
        mDownloadManager.addDownloadEventListener(mEventListener);
    }

    public DownloadListItem(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDownloadManager.addDownloadEventListener(mEventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        mDownloadManager.removeDownloadEventListener(mEventListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.download_item_icon);
        mProgress = (ProgressBar) findViewById(R.id.download_progress);
        mSizePercent = (TextView) findViewById(R.id.download_percent);
        mInfo = (TextView) findViewById(R.id.download_info);
        mActionButton = (Button) findViewById(R.id.download_button);
        // The click acts on mRequest and mStatus as set by the last bind. WAITING has no case, so
        // a click in that state does nothing.
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG) {
                    WinLog.t("request: " + mRequest.getActualDownloadURL() + " status: " + mStatus);
                }
                switch (mStatus) {
                case STATUS_IDLE: {
                        mDownloadManager.startTask(mRequest, 1);
                    }
                    break;
                case STATUS_DOWNLOADING: {
                        mDownloadManager.pauseTask(mRequest);
                    }
                    break;
                case STATUS_PAUSE: {
                        mDownloadManager.resumeTask(mRequest, 1);
                    }
                    break;
                case STATUS_DONE: {
                        File file = new File(mRequest.getStoredFilePath());
                        FileHelper.openFile(DownloadListItem.this.getContext(), file);
                    }
                    break;
                }
            }
        });

        // The handler is created only after the child views are found, because every message
        // writes to them.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                // ProgressListener always sends a max of 100 and a percent, so max equal to
                // progress means 100%. In that case setStatus(8) maps to STATUS_DONE before the
                // bar and text are redrawn.
                case MESSAGE_UPDATE_PROGRESS: {
                        final int max = msg.arg1;
                        final int progress = msg.arg2;
                        if (max == progress) {
                            setStatus(8);
                        }
                        mProgress.setMax(max);
                        mProgress.setProgress(progress);
                        setSizePercentInfo(progress, max, mRequest.getSizeTotal());
                    }
                    break;
                case MESSAGE_UPDATE_STATUS:
                        // refresh the size and percent text
                        setSizePercentInfo(mProgress.getProgress(), mProgress.getMax(), mRequest.getSizeTotal());
                        final int action = msg.arg1;
                        final int result = msg.arg2;
                        setStatus(action);
                        if (0 != result) {
                            final String[] failItems = getContext().getResources().getStringArray(R.array.download_fail_item);
                            // The result is used as an index into the failure strings and clamped
                            // to the last entry. For example, a result of 9 with 4 entries gives
                            // index 3.
                            int arrayIndex = result;
                            if (failItems.length <= arrayIndex) {
                                arrayIndex = failItems.length - 1;
                            }
                        }
                        break;
                case MESSAGE_UPDATE_THUMB: {
                        // Only the first thumbnail path is shown, loaded by file URI. A null or
                        // empty list leaves the current icon unchanged.
                        List<String> thumbs = mDownloadManager.getTaskThumbnails(mRequest.getModel().mDbId, mRequest.getActualDownloadURL());
                        if (null != thumbs) {
                            if (thumbs.size() > 0) {
                                File f = new File(thumbs.get(0));
                                mIcon.setImageURI(Uri.fromFile(f));
                            }
                        }
                    }
                    break;
                }
                return true;
            }
        });
    }

    /**
     * per time call bind to set the right request of the download item
     *
     */
    public final void bind(final Context context, DownloadRequest request) {
        if (mRequest != null && !mRequest.getActualDownloadURL().equals(request.getActualDownloadURL())) {
            WinLog.t("pre: " + mRequest.getActualDownloadURL() + " new: " + request.getActualDownloadURL());
        }

        mRequest = request;

        mProgressListener = new ProgressListener();
        mDownloadManager.removeDownloadProgressListener(mRequest);
        mDownloadManager.addDownloadProgressListener(mRequest, mProgressListener);

        // show the first thumbnail that can be loaded
        boolean hasThumb = false;
        // Thumbnails are tried in order, and the first one that decodes to a non-null bitmap
        // becomes the icon.
        List<String> thumbs = mDownloadManager.getTaskThumbnails(0, mRequest.getActualDownloadURL());
        if (null != thumbs && thumbs.size() > 0) {
            for (String thumbUri : thumbs) {
                Bitmap b = UtilsBitmap.loadJustBitmap(
                                           2500,
                                           thumbUri);
                if (b != null) {
                    hasThumb = true;
                    mIcon.setImageBitmap(b);
                    break;
                }
            }
        }

        if (!hasThumb) {
            String url = request.getStoredFilePath();

            int type = FileHelper.getFileType(getContext(), url);

            // If no thumbnail decoded, the icon comes from the file type of the stored file path.
            // Type 2 selects the audio drawable, 1 the video drawable, 3 the image drawable, and
            // anything else the app drawable.
            switch (type) {
            case 2:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.wincrm_ic_audio));
                break;
            case 1:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.wincrm_ic_video));
                break;
            case 3:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.wincrm_ic_image));
                break;
            default:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.wincrm_ic_app));
                break;
            }
        }

        // set the progress and its size progress
        mProgress.setMax(100);
        mProgress.setProgress(0);
        long size = request.getSizeTotal();
        long completed = request.getByteCompleted();
        if (size > 0 && completed > 0) {
            int progress = (int) (completed * 100 / size);
            mProgress.setProgress(progress);
        }
        // set the current status
        int status = request.getState();
        setStatus(status);

        // set the size progress
        setSizePercentInfo(mProgress.getProgress(), mProgress.getMax(), size);

        // set the description information;
        String title = request.getModel().mReplace;
        mInfo.setText(title);
    }

    public final void unbind(final Context context, DownloadRequest request) {
        // Pending progress and status messages are dropped before the handler reference is
        // cleared.
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        mHandler.removeMessages(MESSAGE_UPDATE_STATUS);
        mHandler = null;
    }

    public int getRequestStatus() {
        return mStatus;
    }

    public DownloadRequest getDownloadRequest() {
        return mRequest;
    }

    /**
     * This mapping differs from the detail screen. Codes 0, 1 and 6 give IDLE; 2 gives WAITING; 3
     * and 5 give DOWNLOADING; 4 gives PAUSE; 7 and 8 give DONE.
     */
    private void setStatus(int s) {
        int status = mStatus;
        switch (s) {
        case 0:
        case 1:
            status = STATUS_IDLE;
            break;
        case 2:
            status = STATUS_WAITING;
            break;
        case 3:
            status = STATUS_DOWNLOADING;
            break;
        case 4:
            status = STATUS_PAUSE;
            break;
        case 5:
            status = STATUS_DOWNLOADING;
            break;
        case 6:
            status = STATUS_IDLE;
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
     * The percent uses integer division, so a progress of 37 with a max of 100 gives "37%". On
     * every path shown, max is 100, so the division never sees zero.
     */
    private void setSizePercentInfo(int progress, int max, long sizeTotal) {
        String size = getSizeString(sizeTotal);
        final String DOWNLOAD_ITEM_INFO_FMT = getContext().getString(R.string.download_item_info_format);
        String info = String.format(DOWNLOAD_ITEM_INFO_FMT, size, (progress * 100 / max) + "%");
        mSizePercent.setText(info);
    }

    private static final float KBYTES        = 1024f;
    private static final float MEGAS         = 1024 * 1024f;

    /**
     * Sizes strictly above 1,048,576 bytes print in MB. For example, 5,242,880 gives "5.00MB" and
     * 1536 gives "1.50KB".
     */
    private String getSizeString(long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        return bytes > MEGAS ? df.format(bytes / MEGAS) + "MB" : df.format(bytes / KBYTES) + "KB";
    }

    /**
     * inner class to handle the download progress event
     *
     */
    private class ProgressListener implements DownloadProgressListener {
        @Override
        public void updateProgress(DownloadRequest request, long bytesTotal, long bytesCompleted, long speed, long remainTimes) {
            if (mRequest == null) {
            }
            // Only updates for the bound URL are applied. A matching update also replaces
            // mRequest, so later reads of the total use the latest request.
            if (request.getActualDownloadURL().equals(mRequest.getActualDownloadURL())) {
                if (DEBUG) {
                    WinLog.t("updateProgress: bytesTotal" + bytesTotal + " bytesCompleted:" + bytesCompleted + " speed:" + speed + " remainTimes:" + remainTimes);
                }
                mRequest = request;
                // The percentage uses long arithmetic. A bytesTotal of 0 reports 0.
                long percent = bytesTotal > 0 ? bytesCompleted * 100 / bytesTotal : 0;
                int max = 100;
                int progress = (int) percent;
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
            // Events can arrive before the first bind, because the listener is registered in the
            // constructor.
            if (mRequest == null) {
                // not me;
                return;
            }
            if (request.getActualDownloadURL().equals(mRequest.getActualDownloadURL())) {
                if (DEBUG) {
                    WinLog.t("download event: result" + result + " action:" + action);
                }
                mRequest = request;
                // Unlike the detail screen, this forwards every result, including non-zero ones,
                // so the handler can select a failure string. Action 10 also triggers a thumbnail
                // reload.
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_UPDATE_STATUS, action, result));

                // update thumb if need
                if (10 == action) {
                    mHandler.sendEmptyMessage(MESSAGE_UPDATE_THUMB);
                }
            }
        }
    }
}
