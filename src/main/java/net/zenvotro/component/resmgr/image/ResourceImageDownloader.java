/*
 * Downloads resource images into local files and reports progress to one listener. Each call
 * starts a job that records a download state per file name and becomes the active job; each image
 * is then taken from the cache or fetched on its own thread. Results update the active job from
 * the calling or download thread, while listener callbacks run on the main looper, where the job
 * is checked for completion, reported as finish once and then cleared.
 */
package net.zenvotro.component.resmgr.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

public class ResourceImageDownloader {
    public static final String TAG = ResourceImageDownloader.class.getSimpleName();
    public Context mContext;
    private ImageDownloaderListener mImageDownloaderListener;
    /**
     * Every job ever created stays here under its number; only mActiveJob is read when results
     * come in.
     */
    private HashMap<String, ImageLoadJob> mLoadJobs;
    /**
     * Volatile because download threads read it while main-looper callbacks clear it.
     */
    private volatile ImageLoadJob mActiveJob;
    private int mJobNumer;

    /**
     * Connect and read timeouts in milliseconds (10000 and 30000), read when each download thread
     * is built.
     */
    public int CONNECT_TIMEOUT = 10*1000;
    public int READ_TIMEOUT = 30*1000;

    public static enum ImageDownloadResult {nonetwork, finish, failed, success}

    /**
     * Declaration order matters: isFinished treats base and downloading, which sort before failed,
     * as still pending.
     */
    private static enum ResImageDownloadState {
        base, downloading, failed, sucess
    }

    public static class ImageFileLoadRecoder {
        private ResImageDownloadState mStatus;
        private String mFilePath;

        public void setFileStatus(ResImageDownloadState status) {
            mStatus = status;
        }

        public void setDownloadLoadedFile(String imagepath) {
            mFilePath = imagepath;
        }

        public ResImageDownloadState getFileStatus() {
            return mStatus;
        }

        public String getLoadedImageFile() {
            return mFilePath;
        }
    }

    public static class ImageLoadJob {

        public static final String LOAD_ONE_IMAGE = "one";
        public static final String LOAD_ALL_IMAGE = "all";
        public static final String LOAD_ALL_CHILD_IMAGE = "all_child";
        public static final String LOAD_ALL_CHILD_ACTION_IMAGE = "all_child_action";

        /**
         * Keyed by the file name taken from each uri, so two uris with the same file name share
         * one record.
         */
        private HashMap<String, ImageFileLoadRecoder> mLoadedRecords;

        /**
         * The job id is not kept.
         */
        public ImageLoadJob(String jobid) {
            mLoadedRecords = new HashMap<String, ImageFileLoadRecoder>();
        }

        public void addRecorde(String uri) {
            String key = UtilsFile.getFileName(uri);
            ImageFileLoadRecoder record = new ImageFileLoadRecoder();
            record.setFileStatus(ResImageDownloadState.downloading);

            WinLog.t("add record for key: " + key);

            mLoadedRecords.put(key, record);
        }

        /**
         * Uris whose file name has no record are ignored; the local path is stored only for the
         * success state.
         */
        public void changeStatus(String uri, ResImageDownloadState state, String imagepath) {
            String key = UtilsFile.getFileName(uri);
            if (mLoadedRecords.containsKey(key)) {
                ImageFileLoadRecoder recorde = mLoadedRecords.get(key);
                recorde.setFileStatus(state);
                if (state == ResImageDownloadState.sucess) {
                    recorde.setDownloadLoadedFile(imagepath);
                }
            }
        }

        /**
         * True once no record is still base or downloading, so a job whose images all failed also
         * counts as finished; a job with no records is finished at once.
         */
        public boolean isFinished() {
            boolean isfnished = true;
            Iterator<String> iter = mLoadedRecords.keySet().iterator();
            ImageFileLoadRecoder recoder;
            while (iter.hasNext()) {
                String key = iter.next();
                recoder = mLoadedRecords.get(key);
                if (recoder.getFileStatus().compareTo(ResImageDownloadState.failed) < 0) {
                    isfnished = false;
                    break;
                }
            }
            return isfnished;
        }

        public HashMap<String, ImageFileLoadRecoder> getLoadedRecords() {
            return this.mLoadedRecords;
        }

        public boolean isValidJob() {
            return !mLoadedRecords.isEmpty();
        }
    }

    public static interface ImageDownloaderListener {
        public void onDownloadLoadImageComplete(String imageuri, String imagepath);

        public void onDownloadJobComplete(ImageDownloadResult result);
    }

    public ResourceImageDownloader(Context context) {
        mContext        = context;
        mJobNumer       = 0;
        mLoadJobs       = new HashMap<String, ImageLoadJob>();
    }

    public void setListener(ImageDownloaderListener listener) {
        mImageDownloaderListener = listener;
    }


    public void removeListener() {
        mImageDownloaderListener = null;
    }

    /**
     * Job names are 1, 2, 3 and so on from this counter.
     */
    private String getJobName() {
        mJobNumer++;
        return String.valueOf(mJobNumer);
    }

    /**
     * Replaces the active job without touching the previous one, so results for earlier downloads
     * land in the new job only if their file name is also registered there.
     */
    private boolean createImageLoadJob(String uri) {

        String jobname;
        ImageLoadJob job;

        jobname     = getJobName();
        job         = new ImageLoadJob(jobname);
        mActiveJob  = job;
        mActiveJob.addRecorde(uri);
        mLoadJobs.put(jobname, job);
        return true;
    }

    private boolean createImageLoadJob(ArrayList<String> uris) {
        String jobname;
        ImageLoadJob job;

        jobname     = getJobName();
        job         = new ImageLoadJob(jobname);
        mActiveJob  = job;
        for (int ii = 0; ii < uris.size(); ii++) {
            mActiveJob.addRecorde(uris.get(ii));
        }
        mLoadJobs.put(jobname, job);
        return true;
    }

    // download the only one image file
    public void downloadOneImageFile(String uri) {
        createImageLoadJob(uri);
        downloadImageFile(uri);
    }

    // download all images of the resource child list
    public void downloadAllChildImage(ResourceObject resobj, ResourceImageHelper.ResourceImageType imagetype) {
        String url;
        String resid_child;

        int childs_len;
        ArrayList<String> urllist;
        ResourceObject childobj;

        // The first pass collects the non-empty image URLs of children that load; a child missing
        // from the database or with bad JSON is logged and skipped.
        childs_len  = resobj.getAllChilds().size();

        urllist = new ArrayList<String>();
        for (int ii = 0; ii < childs_len; ii++) {
            resid_child = resobj.getChild(ii);
            try {
                childobj    = ResourceObject.get(resid_child);
                url         = ResourceImageHelper.getImageUrl(childobj, imagetype);
                if (url != null && !url.equals("")) {
                    urllist.add(url);
                }
            }  catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        // The whole job is registered before any download starts, so an early result cannot find a
        // job holding only part of its records.
        createImageLoadJob(urllist);
        for (int ii = 0; ii < childs_len; ii++) {
            resid_child = resobj.getChild(ii);
            try {
                childobj    = ResourceObject.get(resid_child);
                // The second pass downloads every child again, skipping ones whose URL is empty
                // or null, which were never registered.
                url         = ResourceImageHelper.getImageUrl(childobj, imagetype);
                if (url != null && !url.equals("")) {
                    downloadImageFile(url);
                }
            }  catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Registers every uri first and then starts each download; an empty list gives a job with no
     * records, and no callback follows.
     */
    public void downloadAllImages(ArrayList<String> uris) {
        createImageLoadJob(uris);
        for (int ii = 0; ii < uris.size(); ii++) {
            downloadImageFile(uris.get(ii));
        }
    }

    private void downloadImageFile(String url) {
        // A non-empty cached path counts as success without network or thread.
        String cachedfile = ResourceImageHelper.getCachedImagePath(url);
        if (TextUtils.isEmpty(cachedfile)) {
            if (!UtilsNetwork.isNetworkConnected(mContext.getApplicationContext())) {
                if (mActiveJob != null && mImageDownloaderListener != null) {
                    mImageDownloaderListener.onDownloadJobComplete(ImageDownloadResult.nonetwork);
                }
                // Without a network the listener gets nonetwork once and the active job is cleared,
                // so later results for that job are no longer tracked.
                mActiveJob = null;
            } else {
                // Each uncached image gets its own thread, so the downloads of one job run in
                // parallel.
                Thread thread = new ImageDownloadThread(url);
                thread.start();
            }
        } else {
            sendDownloadSuccessMessage(url);
        }
    }

    public class ImageDownloadThread extends Thread {
        private BaseImageDownloader mDownloader;
        private String               mUri;

        public ImageDownloadThread(String uri) {
            mUri        = uri;
            mDownloader = new BaseImageDownloader(mContext, CONNECT_TIMEOUT, READ_TIMEOUT);
        }

        @Override
        public void run() {

            InputStream is;
            OutputStream os;
            File outfile;
            int len, l;
            byte[] data;

            // Copies the stream in 4096-byte chunks into the file at the image's local path.
            l       = 4096;
            data    = new byte[l];
            os      = null;
            is      = null;
            outfile = null;

            try {
                is  = mDownloader.getStream(mUri, null);
                outfile = new File(ResourceImageHelper.getImagePath(mUri));
                os  = new FileOutputStream(outfile);
                while ((len = is.read(data)) != -1) {
                    os.write(data, 0, len);
                }
                os.flush();
                WinLog.t("save file: " + ResourceImageHelper.getImagePath(mUri) + " success !!");
                sendDownloadSuccessMessage(mUri);
            } catch (Exception e) {
                // On any failure the output is closed and the partial file deleted before the
                // failure is reported, so no half-written image is left at the local path.
                UtilsClose.close(os);
                if (outfile != null) {
                    outfile.delete();
                }
                sendDownloadFailedMessage(mUri);
                WinLog.e(e);
            } finally {
                UtilsClose.close(os);
                UtilsClose.close(is);
            }
        }
    }


    /**
     * Marks the image failed on the calling thread, then on the main looper still passes the
     * listener the local path the file would have had, and ends the active job if nothing is
     * pending.
     */
    private void sendDownloadFailedMessage(String imageuri) {

        ImageLoadJob job = mActiveJob;
        if (job != null) {
            job.changeStatus(imageuri, ResImageDownloadState.failed, null);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (mImageDownloaderListener != null) {
                    String imagepath = ResourceImageHelper.getImagePath(imageuri);
                    mImageDownloaderListener.onDownloadLoadImageComplete(imageuri, imagepath);
                }

                // Read again on the main thread, so the job checked here is whichever is active
                // when this runs, which may be newer than the one updated above.
                if (mActiveJob != null && mActiveJob.isFinished()) {
                    if (mImageDownloaderListener != null) {
                        mImageDownloaderListener.onDownloadJobComplete(ImageDownloadResult.finish);
                    }
                    mActiveJob = null;
                }
            }
        });
    }

    /**
     * Marks the image successful with its local path, then on the main looper reports the image
     * and, once the active job has nothing pending, reports finish once and clears the job.
     */
    private void sendDownloadSuccessMessage(String imageuri) {
        ImageLoadJob job = mActiveJob;
        if (job != null) {
            // For a cached image this runs straight from downloadImageFile, so with
            // downloadOneImageFile the only record is already success when the posted check runs,
            // and finish follows the image callback.
            job.changeStatus(imageuri, ResImageDownloadState.sucess, ResourceImageHelper.getImagePath(imageuri));
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mImageDownloaderListener != null) {
                    String imagepath = ResourceImageHelper.getImagePath(imageuri);
                    mImageDownloaderListener.onDownloadLoadImageComplete(imageuri, imagepath);
                }

                if (mActiveJob != null && mActiveJob.isFinished()) {
                    if (mImageDownloaderListener != null) {
                        mImageDownloaderListener.onDownloadJobComplete(ImageDownloadResult.finish);
                    }
                    mActiveJob = null;
                }
            }
        });
    }
}
