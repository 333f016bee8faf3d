/*
 * Copies prebuilt resources into their store directories and registers them as completed
 * downloads, reading them from the app's assets or from a folder on disk. onHandleIntent reads a
 * JSON manifest, by default the bundled 3rd398.txt. It queues one CopyRunnable for each "398s"
 * entry that DownloadConstants does not report as downloadable. The runnables run one at a time on
 * a static single-thread executor and share a static DownloadDBOperator with the MD5 checks. For
 * each item they copy the file and its thumbnails, write a finished DB record, request vote data
 * through WinProtocol387 and broadcast either an unzip or a download-finished action.
 */
package net.zenvotro.winbase.download;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.parser.model.G398DownloadModel;
import net.zenvotro.winbase.protocol.WinProtocol387;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPrebuildService extends IntentService {

    private static final String TAG = DownloadPrebuildService.class.getSimpleName();

    private static final String PREBUILD_URL = "assets://3rd/3rd398.txt";

    /**
     * Shared by every instance of the service; the constructor creates it only while it is still
     * null.
     */
    private static ExecutorService sExecutorService;
    private static DownloadDBOperator sDownloadDBOperator;

    /**
     * Base that convertUrl puts in front of item paths; it starts as the assets 3rd folder and
     * becomes the manifest's parent directory when the manifest is read from a file, so item
     * sources are looked up next to that manifest.
     */
    private String DIR_APPEND = "assets://3rd";

    public DownloadPrebuildService() {
        super(DownloadPrebuildService.TAG);
        // Sets up the static DB operator and executor only when they are still null, so later
        // service instances reuse the same ones.
        synchronized (DownloadPrebuildService.TAG + ".DownloadPrebuildService") {
            if (DownloadPrebuildService.sDownloadDBOperator == null) {
                sDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(WinBase.getApplication());
            }

            if (sExecutorService == null) {
                sExecutorService = Executors.newSingleThreadExecutor();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = null;
        if (intent != null) {
            url = intent.getStringExtra("extra_url");
        }

        // A null intent and a missing extra_url both fall back to the bundled manifest.
        if (url == null) {
            url = DownloadPrebuildService.PREBUILD_URL;
        }

        AssetManager am = WinBase.getApplication().getAssets();

        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Any path containing "assets" anywhere is opened through the AssetManager after
            // FileHelper maps it to an asset path; every other value is opened as a file-system
            // path.
            if (url.contains("assets")) {
                is = am.open(FileHelper.getAssetsFilePath(url));
            } else {
                is = new FileInputStream(url);
                // For a manifest at /sdcard/pre/3rd398.txt this sets the base to /sdcard/pre.
                DIR_APPEND = new File(url).getParent();
            }

            byte[] buf = new byte[1024];
            // Reads in 1 KB chunks and stops when read returns -1 at end of stream, or 0.
            for (int len = is.read(buf); len > 0; len = is.read(buf)) {
                sb.append(new String(buf, 0, len));
            }

            JSONObject js = new JSONObject(sb.toString());

            // getJSONArray throws JSONException when the key is missing, and that exception is
            // handled by the catch below.
            JSONArray _398s = js.getJSONArray("398s");
            if (_398s != null) {
                if (_398s.length() > 0) {
                    for (int i = 0, n = _398s.length(); i < n; i++) {
                        JSONObject item = _398s.getJSONObject(i);
                        // Entries that DownloadConstants reports as downloadable are skipped here;
                        // only the others are copied from the prebuilt source.
                        boolean downloadable = DownloadConstants.isResourceDownloadable(item.toString());
                        if (!downloadable) {
                            // Queued rather than run inline, so onHandleIntent can return before
                            // the copies finish, and the entries are processed in manifest order
                            // on the single executor thread.
                            sExecutorService.execute(new CopyRunnable(item.toString()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            WinLog.e(DownloadPrebuildService.TAG, "failed to handle the prebuilt downloads" + e.getMessage());
        } catch (JSONException e) {
            WinLog.e(e);
        } finally {
            // Runs whether reading and parsing succeeded or failed.
            UtilsClose.close(is);
        }
    }

    /**
     * Returns false only when a record for this MD5 exists and at least one of its rows has
     * res_progress '100'. An unknown MD5 (id -1), or a record with only unfinished rows, gives
     * true, so the item is copied.
     */
    private boolean needHandle(String md5) {
        boolean ret = true;
        String selection;
        String[] selectionArgs;

        long id = sDownloadDBOperator.getRecordIdByMD5(md5);
        if (-1L != id) {
            selection = "res_md5=? and res_progress = '100' ";
            selectionArgs = new String[]{md5};
            Cursor c = sDownloadDBOperator.getDownloadBySelection(selection, selectionArgs);
            if (c != null) {
                if (c.getCount() > 0) {
                    ret = false;
                }
                c.close();
            }
        }

        return ret;
    }

    /**
     * Counterpart of needHandle: true only when a record for this MD5 exists and one of its rows
     * has res_progress below '100'. run uses this to tear down the in-flight task before it writes
     * the finished record.
     */
    private boolean needHandleUnfinishedTask(String md5) {
        boolean ret = false;
        String selection;
        String[] selectionArgs;

        long id = sDownloadDBOperator.getRecordIdByMD5(md5);
        if (-1L != id) {
            selection = "res_md5=? and res_progress < '100' ";
            selectionArgs = new String[]{md5};
            Cursor c = sDownloadDBOperator.getDownloadBySelection(selection, selectionArgs);
            if (c != null) {
                if (c.getCount() > 0) {
                    ret = true;
                }
                c.close();
            }
        }

        return ret;
    }

    /**
     * Compares canonical paths, so "." and ".." are resolved first: dir /a/b with path /a/b/../c/x
     * gives /a/c/x, which does not start with /a/b/ and returns false. If a path cannot be
     * resolved, the result is also false.
     */
    private boolean isWithinDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops /a/bc/x from matching the base /a/b, and it also makes
            // a target equal to the base directory fail.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private String convertUrl(String url) {
        String rp = url;
        if (rp.contains("/3rd")) {
            rp = rp.substring(url.indexOf("/3rd"));
            rp = rp.replace("/3rd", DIR_APPEND);
        } else {
            // This branch relies on the URL containing "/download"; the last occurrence is kept
            // together with everything after it.
            rp = rp.substring(url.lastIndexOf("/download"));
            rp = DIR_APPEND + rp;
        }
        return rp;
    }

    /**
     * Holds one manifest entry as JSON text and processes every item model parsed from it.
     */
    private class CopyRunnable implements Runnable {

        private String mContent;

        public CopyRunnable(String content) {
            mContent = content;
        }

        /**
         * Asks WinProtocol387 for the item's vote data and, in the callback, stores the votes and
         * total count against both the item id and the new DB row.
         */
        private void handleContentVotes(final long dbId, final String itemId, String info) {
            final WinProtocol387 protocal387 = new WinProtocol387(getApplicationContext(), itemId, "1");
            protocal387.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    // Votes are stored only when the response reports no error; otherwise the
                    // record keeps no vote data.
                    if (response.mError == 0) {
                        List<VoteItem> votes = protocal387.getVoteItems();
                        int total = protocal387.getTotalRecord();
                        sDownloadDBOperator.addDownloadVotes(itemId, dbId, votes, total);
                    }
                }
            });

            protocal387.sendRequest(true);
        }

        @Override
        public void run() {
            G398DownloadModel model = new G398DownloadModel();
            model.instance(mContent);

            if (model.mModels.size() > 0) {
                for (DownloadItemModel item : model.mModels) {

                    String md5 = item.mMd5;

                    // Items already recorded as fully downloaded are skipped, so running the same
                    // manifest again does not copy them twice.
                    if (needHandle(md5)) {
                        String url = item.mUrl;
                        url = convertUrl(url);

                        String replace = item.mReplace;
                        // Without an mReplace name, the target file takes the name of the
                        // converted source URL.
                        if (TextUtils.isEmpty(replace)) {
                            replace = FileHelper.getNameFromUri(url);
                        }

                        String storeDir = FileHelper.getStorePathByType(item.mFileType);
                        // The name is appended to the store directory as is, so a name that holds
                        // separators or ".." could point outside it; such targets fail isWithinDir
                        // and the item is skipped.
                        String dst = storeDir + replace;
                        if (!isWithinDir(storeDir, dst)) {
                            WinLog.e(DownloadPrebuildService.TAG, "invalid prebuilt target path: " + dst);
                            continue;
                        }

                        int size = FileHelper.copyFile(getApplicationContext(), url, dst);
                        // A copied size of 0 counts as failure, and no record, votes or broadcast
                        // are produced for that item.
                        if (size != 0) {

                            // Any unfinished download of the same MD5 is passed to destroyTask
                            // before the prebuilt copy is registered as complete.
                            if (needHandleUnfinishedTask(md5)) {
                                DownloadRequest request = DownloadManager.getDownLoadManager(getApplicationContext()).getDownloadRequestByMd5(md5);
                                if (request != null) {
                                    DownloadManager.getDownLoadManager(getApplicationContext()).destroyTask(request);
                                }
                            }

                            long rowId = sDownloadDBOperator.createTaskRecord(item, dst, size);

                            // Passes the copied size for both size values, so the new record
                            // matches the whole file.
                            sDownloadDBOperator.updateTaskRecord(rowId, size, size);

                            if (item.mThumbnails.size() > 0) {
                                for (String tp : item.mThumbnails) {
                                    String pathString = convertUrl(tp);

                                    // The thumbnail name comes from the original URL tp, while the
                                    // bytes are read from its converted path. updateThumbnails
                                    // maps tp to the local copy only after a copy of nonzero size.
                                    String tmb = DirConstants.DEFAULT_TMB_DIR + FileHelper.getNameFromUri(tp);
                                    if (!isWithinDir(DirConstants.DEFAULT_TMB_DIR, tmb)) {
                                        continue;
                                    }
                                    int ss = FileHelper.copyFile(getApplicationContext(), pathString, tmb);
                                    if (ss != 0) {
                                        sDownloadDBOperator.updateThumbnails(tp, tmb);
                                    }
                                }
                            }

                            // Vote data is tied to the row created above.
                            handleContentVotes(rowId, item.mItemId, item.mInfo);

                            int type = FileHelper.getFileType(getApplicationContext(), dst);

                            // Types 11 to 14 get the unzip action, carrying path, version, type
                            // and the original item URL. Any other type gets the download-finished
                            // action, carrying only the path and URL.
                            switch (type) {
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                    Intent intent = new Intent();
                                    intent.setAction(DownloadConstants.getUnzipPkgAction());
                                    intent.putExtra("path", dst);
                                    intent.putExtra("ver", item.mVersion);
                                    intent.putExtra("type", type);
                                    intent.putExtra("url", item.mUrl);
                                    sendBroadcast(intent);
                                    break;
                                default:
                                    intent = new Intent();
                                    intent.setAction(DownloadConstants.getDownloadFinishedAction());
                                    intent.putExtra("path", dst);
                                    intent.putExtra("url", item.mUrl);
                                    sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
        }
    }
}
