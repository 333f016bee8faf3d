/*
 * Handles download-related broadcasts in four cases chosen by action. These cases merge news
 * filter tree codes into a shared preference, unzip downloaded packages on a background thread,
 * queue a resource tree update with an optional notification, and start that update when the
 * notification is tapped. Unzip work records the target directory in the download database,
 * decrypts the file, opens it with the courseware or web content manager and then broadcasts that
 * the download finished.
 */
package net.zenvotro.wincrm.frame.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.zenvotro.component.cryptofile.CryptoFileManager;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.updater.ResourceUpdater;
import net.zenvotro.component.resmgr.updater.UpdateTask;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.notification.WinNotificationManager;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.contentshare.courseware.CourseWareFileManager;
import net.zenvotro.wincrm.frame.contentshare.courseware.model.CourseWareModel;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentFileManager;

public class DownloadEventReceiver extends BroadcastReceiver {
    
    private static final String TAG = DownloadEventReceiver.class.getSimpleName();

    /**
     * A single-thread executor per receiver instance, so unzip jobs submitted to it run one after
     * another; its thread priority is MIN_PRIORITY + 3, that is 4, below the normal 5.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MIN_PRIORITY + 3);
            return t;
        }
    });

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The news filter branch does nothing when the tags extra is empty or missing.
        if (DownloadConstants.getNewsFilterAction().equals(action)) {
            String tagString = intent.getStringExtra("tags");
            if (!TextUtils.isEmpty(tagString)) {
                // The tags extra is a pipe-separated list; each tag is expanded to its filter tree
                // codes and all of them are gathered in order.
                String[] tags = tagString.split("\\|");
                List<String> codesList = new ArrayList<String>();
                if (tags != null && tags.length > 0) {
                    List<String> codes;
                    for (String tag : tags) {
                        codes = ResourceLoader.getAllFiltersTreeCode(context, tag);
                        if (codes != null && codes.size() > 0) {
                            codesList.addAll(codes);
                        }
                    }
                }
                // Stored codes are also pipe-separated, and new codes are appended to the stored
                // string: stored "A|B" and gathered [B, C, C] give "A|B|C".
                String treecodes = WinBaseShared.getShared(context, "key_news_treecode");
                StringBuilder sb = new StringBuilder();
                sb.append(treecodes);
                List<String> storedCodes = new ArrayList<String>();
                if (treecodes != null) {
                    storedCodes.addAll(Arrays.asList(treecodes.split("\\|")));
                }
                for (String code : codesList) {
                    // The duplicate check matches whole stored codes, and codes already
                    // appended from this batch are skipped as well.
                    if (!storedCodes.contains(code)) {
                        storedCodes.add(code);
                        sb.append("|");
                        sb.append(code);
                    }
                }
                WinBaseShared.setShared(context, "key_news_treecode", sb.toString());
            }
        } else if (DownloadConstants.getUnzipPkgAction().equals(action)) {
            String path = intent.getStringExtra("path");
            // A missing type defaults to 99, which matches neither package case in UnzipRunnable,
            // so no destination directory is computed and nothing is opened after decryption.
            int type = intent.getIntExtra("type", 99);
            String url = intent.getStringExtra("url");
            // Unzipping runs on the worker thread, not inside onReceive.
            mExecutorService.execute(new UnzipRunnable(context, path, type, url));
        } else if (DownloadConstants.getResourceDownloadAction().equals(action)) {
            String path = intent.getStringExtra("path");
            int version = intent.getIntExtra("ver", 0);
            WinLog.t("now launch a new task to update the json tree!!!" +
                    ", target version is: " + version);
            // The update job is queued in every case; the notification below is shown only while
            // the app is running.
            ResourceUpdater.getInstance(context).addNormalUpdateJob(version, path);
            if (UtilsApplication.appIsRunning(context)) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Tapping the notification sends ACTION_RES_START_UPDATE, which this same receiver
                // handles in its last branch.
                Intent bintent = new Intent();
                bintent.setAction("brilarex.net.zenvotro.action.ACTION_RES_START_UPDATE");
                PendingIntent pIntent = PendingIntent.getBroadcast(
                        context, 0, bintent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification n = WinNotificationManager.getInstance(context).createAlertNotification(null,
                            R.drawable.ic_launcher, context.getString(R.string.immediate_updates_ticker),
                            15 * 1000L, context.getString(R.string.immediate_updates_title), null, null,
                            context.getString(R.string.immediate_updates_title),
                            context.getString(R.string.immediate_updates_content),
                            pIntent, 16, 3);
                WinNotificationManager.getInstance(context).showNotification(n);
            }
        } else if ("brilarex.net.zenvotro.action.ACTION_RES_START_UPDATE".equals(action)) {
            // Sends the user to the home screen first, then after 500 ms on the UI thread starts
            // the queued update with progress shown.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startMain);
            UtilsThread.getUIHandler().postDelayed(new Runnable() {
                public void run() {
                    ResourceUpdater updater =
                            ResourceUpdater.getInstance(WinCRMApp.getApplication());
                    UpdateTask task = updater.getTask();
                    // Three outcomes: a queued task that is not already running is started; with
                    // no task, the app's launch intent is started instead; a task already updating
                    // is left alone.
                    if (task != null && !updater.isUpdating()) {
                        task.enableShowProgress(true);
                        task.start();
                    }else if (task == null) {
                        WinCRMApp.getApplication().startActivity(
                                UtilsApplication.getAppIntent());
                    }
                }
            }, 500);
        }
    }

    /**
     * Carries the original downloaded path, not the decrypted destination.
     */
    private void fireDownloadFinishIntent(Context context, String path) {
        Intent intent = new Intent();
        intent.setAction(DownloadConstants.getDownloadFinishedAction());
        intent.putExtra("path", path);
        context.sendBroadcast(intent);
    }

    /**
     * Runs on the executor thread and holds the package path, type code and source URL for one
     * unzip job.
     */
    private class UnzipRunnable implements Runnable {
        private DownloadDBOperator mDownloadDBOperator;
        private Context mContext;
        private String mPath;
        private int mType;
        private String mUrlString;

        public UnzipRunnable(Context context, String path, int type, String url) {
            mContext = context;
            mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(mContext);
            mPath = path;
            mType = type;
            mUrlString = url;
        }

        public void run() {
            String dstPath = null;
            // 11: courseware package, 12: web content package
            switch (mType) {
                case 11:
                    // Each package type asks its own file manager for the directory derived from
                    // the package path.
                    dstPath = CourseWareFileManager.getInstance(mContext).getFileDstPath(mPath);
                    break;
                case 12:
                    dstPath = WebContentFileManager.getInstance(mContext).getFileDstPath(mPath);
                    break;
            }

            final ContentValues cv = new ContentValues();
            // The destination is stored under the record whose res_url equals the source URL
            // before decryption starts, so it is set even if decryption or opening later fails.
            cv.put("res_unzip_dir", dstPath);

            String where = "res_url=?";
            String[] whereArgs = {mUrlString};

            mDownloadDBOperator.updateTaskRecord(where, whereArgs, cv);

            // Decryption and opening report through nested callbacks; only a successful open fires
            // the finished broadcast, and failures send none.
            CryptoFileManager.getInstance(mContext).decryptFile(mPath, new CryptoFileManager.IOpsListener() {
                public void onSuccess(String path, String dst) {
                    switch (mType) {
                        case 11:
                            CourseWareFileManager.getInstance(mContext).openFile(dst, new CourseWareFileManager.IOpsListener() {
                                public void onSuccess(String courseWareCacheKey,
                                                      String dst,
                                                      CourseWareModel zptModels) {
                                    fireDownloadFinishIntent(mContext, mPath);
                                }

                                public void onFail(String path) {

                                }
                            });
                            break;
                        case 12:
                            WebContentFileManager.getInstance(mContext).openFile(dst, new WebContentFileManager.IOpsListener() {
                                @Override
                                public void onSuccess(String path, String dst) {
                                    fireDownloadFinishIntent(mContext, mPath);
                                }

                                @Override
                                public void onFail(String path) {
                                }
                            });
                            break;
                    }

                }

                public void onFail(String path) {

                }
            });
        }
    }
}
