/*
 * Tracks and loads server resource images: each requested URL gets a record in mLoadedRecords
 * keyed by its file name, and a record is scheduled again only when it is new or its last load
 * failed. A scheduled image is decoded from the local cache if a cached path exists. Otherwise an
 * ImageDownloadThread streams it to disk and then decodes it, and the Universal Image Loader
 * reports each result to mImageLoadingListener. That listener moves the record to success or
 * failure and posts a per-image callback on the main thread. Once every record has left the
 * before-loading and loading states, it posts one job-complete callback, guarded by mLoaderState.
 * Code holding mLock may take mLoadedRecords inside it, but no block holding mLoadedRecords takes
 * mLock, an order any change must keep.
 */
package net.zenvotro.component.resmgr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.WinUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

/**
 * @ClassName: ResourceImageLoader
 * @Description: 下载服务器的资源文件
 */
public class ResourceImageLoader {

    /** 图片下载线程 */
    public class ImageDownloadThread extends Thread {

        /**
         * Remote address of the image; it also decides the local target file through
         * ResourceImageHelper.getImagePath.
         */
        private String mUri;

        /**
         * Requested decode size handed to loadLocalImage after the download; it may be null, which
         * loadLocalImage handles by sizing from the file itself.
         */
        private ImageSize mImageSize;

        private BaseImageDownloader mDownloader;

        /**
         * Display options forwarded unchanged; null makes loadLocalImage use the overload of
         * loadImage without options.
         */
        private DisplayImageOptions mOptions;

        /**
         * Each thread builds its own downloader with the class timeouts instead of using the outer
         * mDownloader.
         */
        public ImageDownloadThread(String uri,
                ImageSize imageSize,
                DisplayImageOptions options) {
            mUri = uri;
            mDownloader = new BaseImageDownloader(mContext,
                    CONNECT_TIMEOUT,
                    READ_TIMEOUT);
            mOptions = options;
            mImageSize = imageSize;
        }

        /**
         * Streams the whole response to the cache file, then hands the file to loadLocalImage, so
         * the record reaches success or failure only later, through mImageLoadingListener. Any
         * exception, whether from the network, file creation or decode setup, deletes the partial
         * file and marks the record failed. If that leaves every record finished, it posts the
         * job-complete callback here, because no listener call will follow.
         */
        @Override
        public void run() {

            // Lowering the priority is best effort; a failure is logged and the download still
            // runs.
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
            catch (Exception ex) {
                WinLog.e(ex);
            }

            OutputStream os = null;
            InputStream is = null;
            File file = null;
            try {
                is = mDownloader.getStream(mUri, null);
                file = new File(ResourceImageHelper.getImagePath(mUri));
                // FileOutputStream truncates an existing file, so a stale or partial copy at this
                // path is overwritten.
                os = new FileOutputStream(file);
                final byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                WinLog.t("save file: " + ResourceImageHelper.getImagePath(mUri) + " success !!");
                WinLog.t();

                final String path = ResourceImageHelper.getImagePath(mUri);
                loadLocalImage(path,
                        mImageSize,
                        mOptions);
            }
            catch (Exception ex) {
                WinLog.e(ex);
                UtilsClose.close(os);
                // file is still null when the failure came from getStream or from resolving the
                // path, so nothing was created that needs deleting.
                if (file != null) {
                    file.delete();
                }
                changeStatus(mUri,
                        ResImageLoadingStatus.RES_IMAGE_LOADING_FAILED,
                        null);
                // The finished check and the state change run under mLock so they cannot
                // interleave with a load method that is recording and starting new URLs.
                synchronized (mLock) {
                    if (isFinished()) {
                        WinLog.t();
                        UtilsThread.runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                WinLog.t();
                                if (mCallback != null) {
                                    mCallback.onLoadJobComplete(RESULT_LOAD_DOWNLOAD_FINISH);
                                }
                            }
                        });
                        WinLog.t();
                        mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
                    }
                }
            }
            finally {
                UtilsClose.close(os);
                UtilsClose.close(is);
            }
        }

    }

    /** 异步加载图片的回调 接口 */
    public interface ImageLoaderCallback {

        /**
         * 加载单张图片完全的回调接口
         */
        void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage);

        /**
         * 整个加载任务完成的回调接口
         */
        void onLoadJobComplete(int resultcode);
    }

    /** 图片文件加载记录 */
    private static class ImageFileLoadRecoder {

        /** 资源文件的文件内容是否已经加载 */
        private ResImageLoadingStatus mStatus;

        /** 资源文件对应图片的内容 */
        private Bitmap mBmp;

        /**
         * A new record starts with a null status; each record created in this class is set to
         * RES_IMAGE_BEFORE_LOADING at once, which isFinished relies on because it calls ordinal()
         * on the status.
         */
        public ImageFileLoadRecoder() {

        }

        /**
         * get the status of the file is specified by "mStatus"
         * 
         * @return
         */
        public ResImageLoadingStatus getFileStatus() {
            return mStatus;
        }

        /**
         * set the status of the file is specified by "mStatus"
         * 
         * @param status
         */
        public void setFileStatus(ResImageLoadingStatus status) {
            this.mStatus = status;
        }

        /**
         * get load image Bitmap of the image file
         */
        public Bitmap getLoadedImage() {
            return mBmp;
        }

        /**
         * set load image Bitmap of the image file
         */
        public void setLoadedImage(Bitmap bmp) {
            // Replacing the bitmap recycles the previous one unless it is already recycled. A
            // Bitmap obtained earlier through getLoadedImage must therefore not be drawn after a
            // later success for the same file name.
            if (mBmp != null) {
                if (!mBmp.isRecycled()) {
                    mBmp.recycle();
                }
                mBmp = null;
            }
            mBmp = bmp;
        }
    }

    /** loader state */
    enum ResLoaderState {
        /** base state */
        RES_LOAD_STATE_BASE,
        /** idle state */
        RES_LOAD_STATE_IDLE,
        /** loading state */
        RES_LOAD_STATE_LOADING,
        /** loading finish state */
        RES_LOAD_STATE_FINISH,
    }

    /** the result type of loading the job */

    /** the base job complete , */
    public final static int RESULT_LOAD_BASE = 0x96;

    /** load image success */
    public final static int RESULT_LOAD_IMAGE_SUCCESS = RESULT_LOAD_BASE + 0;

    /** load image is failed */
    public final static int RESULT_LOAD_IMAGE_FAILED = RESULT_LOAD_BASE + 1;

    /** load loader is busy */
    public final static int RESULT_LOAD_LOADER_BUSY = RESULT_LOAD_BASE + 10;

    /** load job no network */
    public final static int RESULT_LOAD_NO_NETWORK = RESULT_LOAD_BASE + 11;

    /** download finish of the job */
    public final static int RESULT_LOAD_DOWNLOAD_FINISH = RESULT_LOAD_BASE + 12;

    /** not have valid image to save */
    public final static int RESULT_LOAD_NO_VALID_IMAGE = RESULT_LOAD_BASE + 13;

    /** the status of the resource file loading progress */
    public static enum ResImageLoadingStatus {
        /** base status */
        RES_IMAGE_DOWNLOAD_BASE,

        /** the state before loading the specified file */
        RES_IMAGE_BEFORE_LOADING,

        /** during the loading progress */
        RES_IMAGE_LOADING,

        /** the result of image loading is failed */
        RES_IMAGE_LOADING_FAILED,

        /** the result of image loading is success */
        RES_IMAGE_LOADING_SUCCESS;
    }

    private static final String TAG = ResourceImageLoader.class.getSimpleName();

    /**
     * Connect and read timeouts for ImageDownloadThread's downloader, in milliseconds as
     * BaseImageDownloader expects: 10 seconds to connect, 30 seconds to read.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private static final int READ_TIMEOUT = 30000;

    /**
     * Shared Universal Image Loader singleton; it has to be configured with ImageLoader.init
     * before any load, since this class only calls getInstance.
     */
    protected ImageLoader mImageLoader;

    protected BaseImageDownloader mDownloader;

    /**
     * Receives the decode results for every image started through loadLocalImage and for the
     * three-argument displayImage. The imageUri here is the local file URI, so changeStatus and
     * getLoadedImage find the record only because they key on the file name, not the full URI.
     */
    protected ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {
            // The per-image callback reads the bitmap when the runnable runs on the main thread,
            // not when the failure arrives; for a failed record that is null unless an earlier
            // success stored one.
            WinLog.t("loaded failed image uri is: " + imageUri);
            changeStatus(imageUri, ResImageLoadingStatus.RES_IMAGE_LOADING_FAILED, null);

            WinLog.t();
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WinLog.t();
                    if (mCallback != null) {
                        mCallback.onLoadImageComplete(
                                RESULT_LOAD_IMAGE_FAILED,
                                imageUri,
                                getLoadedImage(imageUri));
                    }
                }
            });

            WinLog.t();
            synchronized (mLock) {
                // The state check stops a second job-complete post when several images fail or
                // succeed close together; the state is set while still holding mLock, before the
                // posted runnable can run.
                if (isFinished() && mLoaderState != ResLoaderState.RES_LOAD_STATE_FINISH) {
                    UtilsThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WinLog.t();
                            if (mCallback != null) {
                                mCallback.onLoadJobComplete(
                                        RESULT_LOAD_DOWNLOAD_FINISH);
                            }
                        }
                    });
                    mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
                }
            }
        }

        @Override
        public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
            WinLog.t("loaded success image uri is: " + imageUri);
            // The decoded bitmap is stored in the record, recycling any older one, before posting,
            // so the callback receives whatever bitmap the record holds when it runs.
            changeStatus(imageUri, ResImageLoadingStatus.RES_IMAGE_LOADING_SUCCESS, loadedImage);

            WinLog.t(imageUri);
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WinLog.t(imageUri);
                    if (mCallback != null) {
                        mCallback.onLoadImageComplete(
                                RESULT_LOAD_IMAGE_SUCCESS,
                                imageUri,
                                getLoadedImage(imageUri));
                    }
                }
            });

            WinLog.t();
            synchronized (mLock) {
                if (isFinished() && mLoaderState != ResLoaderState.RES_LOAD_STATE_FINISH) {
                    WinLog.t(imageUri);
                    UtilsThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WinLog.t(imageUri);
                            if (mCallback != null) {
                                mCallback.onLoadJobComplete(
                                        RESULT_LOAD_DOWNLOAD_FINISH);
                            }
                        }
                    });
                    mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
                }
            }
        }

        // Cancellation changes no record, so a record left in the loading state keeps isFinished
        // false and addRecorde keeps returning false for it.
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /** 图片的异步加载接口，加载过程和结果会通过该回调接口返回，使用前必须调用 */
    private ImageLoaderCallback mCallback;

    /** 图片文件加载状态同步锁 */
    private final Object mLock = new Object();

    /** the current status of the loader is specified by "mLoaderState" */
    private ResLoaderState mLoaderState;

    /** 上下文环境 */
    private Context mContext;

    /** 当前已经加载的図片文件记录 */
    private final HashMap<String, ImageFileLoadRecoder> mLoadedRecords = new HashMap<>();

    public ResourceImageLoader(Context context) {
        // Only the application context is kept, and it is also what ImageDownloadThread passes to
        // its downloader.
        this.mContext = context
                .getApplicationContext();
        mImageLoader = ImageLoader.getInstance();
        mDownloader = new BaseImageDownloader(mContext);
        // The loader starts idle with an empty record map, so a checkJob right after construction
        // would post RESULT_LOAD_NO_VALID_IMAGE.
        mLoaderState = ResLoaderState.RES_LOAD_STATE_IDLE;
    }

    /**
     * 拷贝外部文件到指定存储路径
     * 
     * @param srcPath
     *            源文件路径
     * @param targetPath
     *            保存文件路径
     * @return 保存文件的绝对路径
     */
    private static String copyFile(String srcPath, String targetPath) {
        return copyFile(FileHelper.getFileInputStream(
                WinBase.getApplication(),
                srcPath),
                new File(targetPath));
    }

    /**
     * 拷贝外部文件到指定存储路径
     * 
     * @param is
     *            源文件输入流
     * @param targetFile
     *            保存的目标文件
     * @return 保存文件的绝对路径
     */
    private static String copyFile(InputStream is, File targetFile) {
        final String path = targetFile.getAbsolutePath();
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(is);
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            // the first 1024 bytes are written xor-encrypted
            byte[] encryptb = new byte[1024];
            int len = inBuff.read(encryptb);
            if (len != -1) {
                byte[] destb = UtilsCrypto.xorEncryptBytes(encryptb,
                        "01234567890123450123456789012345012345678901234501234567890123450123456789012345012345678901234501234567890123450123456789012345");
                WinLog.t("read " + len + "byte content!! total " + destb.length + "byte after encrypt");
                outBuff.write(destb, 0, len);
            }
            byte[] b = new byte[1024 * 5];
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // always write remaining buffered data
            outBuff.flush();
        }
        catch (final IOException e) {
            WinLog.e(e);
        }
        finally {
            UtilsClose.close(inBuff);
            UtilsClose.close(outBuff);
        }
        return path;
    }

    /**
     * 加载资源文件 指定的图片
     * 
     * @param resobj
     * @param type
     * @param imagesize
     * @param options
     */
    public void loadImageByType(ResourceObject resobj,
            ResourceImageType type,
            ImageSize imagesize,
            DisplayImageOptions options) {
        // The URL is not checked for emptiness here; addRecorde returns false for an empty one, so
        // nothing loads and checkJob decides the result from the existing records.
        String url = ResourceImageHelper.getImageUrl(
                resobj,
                type);
        synchronized (mLock) {
            WinLog.t();
            boolean hasnew = false;
            // False means the file is already waiting, loading or loaded, so no second load is
            // started for it.
            if (addRecorde(url)) {
                loadImageByUrl(url,
                        imagesize,
                        options);
                hasnew = true;
                mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
            }
            WinLog.t();
            checkJob(hasnew);
        }
    }

    /**
     * Decides which job-complete result, if any, to post after a load request; every caller
     * already holds mLock, so re-entering it is harmless. First case: all records are finished and
     * the job is not yet reported, which posts RESULT_LOAD_DOWNLOAD_FINISH (0x96 + 12 = 162).
     * Second case: nothing new was scheduled while the state is already FINISH, which reposts 162.
     * Third case: an empty record map, which posts RESULT_LOAD_NO_VALID_IMAGE (163). Otherwise
     * nothing is posted and the listener reports completion later.
     */
    private void checkJob(boolean hasnew) {
        synchronized (mLock) {
            // The mLoaderState check keeps the job-complete callback from firing twice when
            // several images finish around the same time. An empty record map is left to the
            // no-valid-image result below.
            if (isFinished() && isValidJob() && mLoaderState != ResLoaderState.RES_LOAD_STATE_FINISH) {
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onLoadJobComplete(
                                    RESULT_LOAD_DOWNLOAD_FINISH);
                            WinLog.t();
                        }
                    }
                });
                mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
                return;
            }
        }
        // Example: loadImageByType for a URL already loaded makes addRecorde return false, so
        // hasnew stays false; the first branch was skipped because the state is FINISH, and this
        // branch posts 162 again so a repeated request still gets an answer.
        if (!hasnew && isValidJob() && mLoaderState == ResLoaderState.RES_LOAD_STATE_FINISH) {
            WinLog.t();
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WinLog.t();
                    if (mCallback != null) {
                        mCallback.onLoadJobComplete(
                                RESULT_LOAD_DOWNLOAD_FINISH);
                        WinLog.t();
                    }
                }
            });
            mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
            return;
        }
        // Reached only when no record exists, such as a first request whose URLs were all empty;
        // the state still becomes FINISH.
        if (!isValidJob()) {
            WinLog.t();
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WinLog.t();
                    if (mCallback != null) {
                        mCallback.onLoadJobComplete(
                                RESULT_LOAD_NO_VALID_IMAGE);
                        WinLog.t();
                    }
                }
            });
            mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
        }
        WinLog.t();
        return;
    }

    /**
     * 加载资源文件 所有的图片
     */
    public void loadAllImage(ResourceObject resobj, ImageSize imagesize, DisplayImageOptions options) {
        // 配置加载的资源枚举范围
        EnumSet<ResourceImageHelper.ResourceImageType> es = EnumSet.range(
                ResourceImageHelper.ResourceImageType.res,
                ResourceImageHelper.ResourceImageType.all);
        // The range covers every ResourceImageType declared from res through all, inclusive. URLs
        // are recorded for the whole range before any load starts, so a load that fails at once,
        // such as the no-network path, cannot see isFinished true while later URLs of the batch
        // are still unrecorded.
        ArrayList<String> urls = new ArrayList<String>();
        synchronized (mLock) {
            WinLog.t();
            boolean hasnew = false;
            for (ResourceImageHelper.ResourceImageType rit : es) {
                String url = ResourceImageHelper.getImageUrl(resobj,
                        rit);
                // 过滤掉无效的加载项
                if (!TextUtils.isEmpty(url) && addRecorde(url)) {
                    urls.add(url);
                    WinLog.t();
                }
            }
            WinLog.t();

            // mLoaderState is set to loading for each started URL, which re-arms the single
            // job-complete post in the listener for this batch.
            for (String url : urls) {
                loadImageByUrl(url,
                        imagesize,
                        options);
                hasnew = true;
                mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
                WinLog.t();
            }

            checkJob(hasnew);
        }
    }

    /**
     * Same flow as the overload above, but the decode size of each type comes from sizemap.
     * Collecting into a HashMap means loads start in no particular order rather than in type
     * order.
     */
    public void loadAllImage(ResourceObject resobj, SparseArray<ImageSize> sizemap, DisplayImageOptions options) {
        // 配置加载的资源枚举范围
        EnumSet<ResourceImageHelper.ResourceImageType> es = EnumSet.range(
                ResourceImageHelper.ResourceImageType.res,
                ResourceImageHelper.ResourceImageType.all);
        synchronized (mLock) {
            HashMap<String, ImageSize> map = new HashMap<String, ImageSize>();
            WinLog.t();
            boolean hasnew = false;
            for (ResourceImageHelper.ResourceImageType rit : es) {
                String url = ResourceImageHelper.getImageUrl(resobj,
                        rit);
                // 过滤掉无效的加载项
                if (!TextUtils.isEmpty(url) && addRecorde(url)) {
                    // sizemap must be keyed by ResourceImageType.ordinal(); a missing key yields
                    // null, which loadLocalImage handles by sizing from the file.
                    ImageSize size = sizemap.get(rit.ordinal());
                    map.put(url, size);
                }
            }
            WinLog.t();

            for (Map.Entry<String, ImageSize> entry : map.entrySet()) {
                String url = entry.getKey();
                ImageSize size = entry.getValue();
                loadImageByUrl(
                        url,
                        size,
                        options);
                hasnew = true;
                mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
            }

            checkJob(hasnew);
        }
    }

    /**
     * 加载子资源文件 指定的图片
     * 
     * @param resobj
     * @param type
     * @param imagesize
     * @param options
     */
    public void loadAllChildsImage(ResourceObject resobj,
            ResourceImageType type,
            ImageSize imagesize,
            DisplayImageOptions options) {
        WinLog.t();
        synchronized (mLock) {
            ArrayList<String> urls = new ArrayList<String>();
            boolean hasnew = false;
            // A child that ResourceObject.get cannot read, through JSONException or
            // NotExistInDBException, is logged and skipped; the other children still load.
            for (String childtreecode : resobj.getAllChilds()) {
                try {
                    WinLog.t();
                    ResourceObject childresobj = ResourceObject.get(childtreecode);
                    String url = ResourceImageHelper.getImageUrl(childresobj,
                            type);
                    WinLog.t(url);
                    if (!TextUtils.isEmpty(url)) {
                        WinLog.t();
                        if (addRecorde(url)) {
                            WinLog.t();
                            urls.add(url);
                        }
                    }
                }
                catch (JSONException e) {
                    WinLog.e(e);
                }
                catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
            }
            WinLog.t();
            for (String url : urls) {
                WinLog.t(url);
                loadImageByUrl(url,
                        imagesize,
                        options);
                hasnew = true;
                mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
            }
            checkJob(hasnew);
        }
    }

    /**
     * load all the seleted images of all the action items
     */
    public void loadAllActionImage(ResourceObject resobj, ImageSize imagesize, DisplayImageOptions options) {
        // The two action URLs are resolved outside mLock; only the record filtering and the load
        // starts need the lock.
        ArrayList<String> urls = new ArrayList<String>();
        String nor = ResourceImageHelper.getImageUrl(resobj,
                ResourceImageHelper.ResourceImageType.action_normal);
        if (!TextUtils.isEmpty(nor)) {
            urls.add(nor);
        }
        String prs = ResourceImageHelper.getImageUrl(resobj,
                ResourceImageHelper.ResourceImageType.action_pressed);
        if (!TextUtils.isEmpty(prs)) {
            urls.add(prs);
        }
        synchronized (mLock) {
            WinLog.t();
            boolean hasnew = false;
            // Drops each URL whose record already exists and has not failed, leaving only those
            // that addRecorde just set to before-loading.
            for (Iterator<String> it = urls.iterator(); it.hasNext();) {
                if (!addRecorde(it.next())) {
                    it.remove();
                }
            }
            WinLog.t();

            for (String url : urls) {
                loadImageByUrl(
                        url,
                        imagesize,
                        options);
                hasnew = true;
                mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
            }

            checkJob(hasnew);
        }
    }

    public void loadAllChildsActionImage(ResourceObject resobj,
            ImageSize imagesize,
            DisplayImageOptions options) {
        // Children are walked by index up to the size of getAllChilds and read through
        // getChild(i). Normal and pressed URLs are recorded separately, so one can be loaded while
        // the other is already in the records.
        int size = resobj.getAllChilds().size();
        ArrayList<String> urls = new ArrayList<String>();
        synchronized (mLock) {
            WinLog.t();
            boolean hasnew = false;
            for (int i = 0; i < size; i++) {
                String tc = resobj.getChild(i);
                try {
                    ResourceObject ro = ResourceObject.get(tc);
                    String nor = ResourceImageHelper.getImageUrl(ro,
                            ResourceImageHelper.ResourceImageType.action_normal);
                    if (!TextUtils.isEmpty(nor)) {
                        if (addRecorde(nor)) {
                            urls.add(nor);
                        }
                    }
                    String prs = ResourceImageHelper.getImageUrl(ro,
                            ResourceImageHelper.ResourceImageType.action_pressed);
                    if (!TextUtils.isEmpty(prs)) {
                        if (addRecorde(prs)) {
                            urls.add(prs);
                        }
                    }
                }
                catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
                catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            WinLog.t();

            for (String url : urls) {
                loadImageByUrl(
                        url,
                        imagesize,
                        options);
                hasnew = true;
                mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
            }
            checkJob(hasnew);
        }
    }

    /**
     * 加载图片 指定的图片URL
     * 
     * @param url
     *            待加载的图片的URL地址
     * @param options
     *            载入配置项
     * @param imagesize
     *            要缩放的图片大小
     */
    public void loadImageByUrl(String url, DisplayImageOptions options, ImageSize imagesize) {
        // Options come before size in this public overload, while the private three-argument
        // loadImageByUrl takes size first, which keeps the two signatures apart.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
        loadImageByUrl(
                urls,
                imagesize,
                options);
    }

    /**
     * 加载图片 指定的图片URL
     * 
     * @param urls
     *            待加载的图片的URL数组
     * @param imagesize
     *            要缩放的图片大小
     * @param options
     *            载入配置项
     */
    public void loadImageByUrl(ArrayList<String> urls, ImageSize imagesize, DisplayImageOptions options) {
        // An empty list posts no callback at all, because checkJob is skipped along with the
        // loads.
        if (!UtilsCollections.isEmpty(urls)) {
            ArrayList<String> urls1 = new ArrayList<>();
            boolean hasnew = false;
            synchronized (mLock) {
                WinLog.t();
                for (String url : urls) {
                    if (addRecorde(url)) {
                        urls1.add(url);
                    }
                }
                WinLog.t();

                for (String url : urls1) {
                    loadImageByUrl(
                            url,
                            imagesize,
                            options);
                    hasnew = true;
                    mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
                }
                checkJob(hasnew);
            }
        }
    }

    /**
     * 加载图片 指定的图片URL
     * 
     * @param imagesizes
     *            要缩放的图片大小数组
     * @param urls
     *            待加载的图片的URL数组
     * @param options
     *            载入配置项
     */
    public void loadImageByUrl(ArrayList<ImageSize> imagesizes,
            ArrayList<String> urls,
            DisplayImageOptions options) {
        // urls and imagesizes are parallel lists: the size at index i belongs to the URL at index
        // i, so imagesizes needs at least as many entries as urls.
        if (!UtilsCollections.isEmpty(urls)) {
            HashMap<String, ImageSize> map = new HashMap<String, ImageSize>();
            boolean hasnew = false;
            synchronized (mLock) {
                WinLog.t();
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (addRecorde(url)) {
                        map.put(urls.get(i), imagesizes.get(i));
                    }
                }
                WinLog.t();
                for (Map.Entry<String, ImageSize> entry : map.entrySet()) {
                    String url = entry.getKey();
                    ImageSize size = entry.getValue();
                    loadImageByUrl(
                            url,
                            size,
                            options);
                    hasnew = true;
                    mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
                }
                checkJob(hasnew);
            }
        }
    }

    /*************************************************
     * 图片文件加载和取得缓存内容
     */

    /** 设置整个加载任务完成的回调接口接口 */
    public void setImageLoaderCallback(ImageLoaderCallback callback) {
        // The callback is read only when each posted runnable runs, so one set after a load has
        // started still receives every callback that runs afterwards.
        this.mCallback = callback;
    }

    public String getImageUrl(ResourceObject resobj,
            ResourceImageType type) {
        return ResourceImageHelper.getImageUrl(
                resobj,
                type);
    }

    /**
     * 取得指定URI的 加载完的缓存内容
     * 
     * @param uri
     * @return
     */
    public Bitmap getLoadedImage(String uri) {
        // Looks up by file name only, so any URI ending in the same file name returns the same
        // bitmap. It returns null when there is no record or no bitmap was ever stored for it.
        String key = UtilsFile.getFileName(uri);
        WinLog.t(key);
        synchronized (mLoadedRecords) {
            if (mLoadedRecords.containsKey(key)) {
                WinLog.t();
                return mLoadedRecords.get(key).getLoadedImage();
            }
        }
        WinLog.t();
        return null;
    }

    /**
     * Starts one load for a URL already recorded by addRecorde; changeStatus ignores an unrecorded
     * name. Marking the record as loading first keeps isFinished false until the listener or a
     * failure path settles it.
     */
    private void loadImageByUrl(String url,
            ImageSize imagesize,
            DisplayImageOptions options) {
        if (!TextUtils.isEmpty(url)) {
            String path = ResourceImageHelper.getCachedImagePath(url);
            changeStatus(url,
                    ResImageLoadingStatus.RES_IMAGE_LOADING,
                    null);
            // 已经存在则直接加载，也不用网络重新下载
            if (!TextUtils.isEmpty(path)) {
                loadLocalImage(path, imagesize, options);
            } else {
                // With no cached file and no network connection the record fails at once.
                // RESULT_LOAD_NO_NETWORK is posted only if this was the last unfinished record;
                // otherwise later completions report the job.
                if (!UtilsNetwork
                        .isNetworkConnected(mContext.getApplicationContext())) {
                    changeStatus(url,
                            ResImageLoadingStatus.RES_IMAGE_LOADING_FAILED,
                            null);

                    WinLog.t();
                    synchronized (mLock) {
                        if (isFinished()) {
                            WinLog.t();
                            UtilsThread.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    WinLog.t();
                                    if (mCallback != null) {
                                        mCallback.onLoadJobComplete(RESULT_LOAD_NO_NETWORK);
                                    }
                                }
                            });

                            WinLog.t();
                            mLoaderState = ResLoaderState.RES_LOAD_STATE_FINISH;
                        }
                    }
                } else {
                    // One new thread per uncached URL with no limit here, so a batch of ten
                    // uncached URLs starts ten threads.
                    new ImageDownloadThread(
                            url,
                            imagesize,
                            options).start();
                }
            }
        }
    }

    /**
     * Chooses the decode size, then asks the image loader for an asynchronous load whose result
     * goes to mImageLoadingListener. A null size lets WinUtils derive one from the file alone. A
     * height of 0 lets WinUtils derive one from the given width and the file. Any other size is
     * used as given.
     */
    private void loadLocalImage(String path, ImageSize imagesize, DisplayImageOptions options) {
        String loadingurl = WinUtils.getFileUri(path);
        WinLog.t("loading url:" + loadingurl);

        final ImageSize localsize;
        if (imagesize != null) {
            if (imagesize.getHeight() == 0) {
                localsize = WinUtils.getImageSize(mContext.getResources(),
                        imagesize.getWidth(),
                        path);
            } else {
                localsize = imagesize;
            }
        } else {
            localsize = WinUtils.getImageSize(mContext.getResources(),
                    path);
        }
        // Wide requests are capped to the screen. For example, a width of 2000 on a screen 1080
        // pixels wide is replaced by the size WinUtils derives for width 1080 and this file.
        if (localsize.getWidth() > UtilsScreen.getScreenWidth(mContext)) {
            ImageSize localsize1 = WinUtils.getImageSize(mContext.getResources(),
                    UtilsScreen.getScreenWidth(mContext),
                    path);

            // The overload without options makes the image loader use its configured default
            // display options.
            if (options == null) {
                mImageLoader.loadImage(loadingurl,
                        localsize1,
                        mImageLoadingListener);
            } else {
                mImageLoader.loadImage(loadingurl,
                        localsize1,
                        options,
                        mImageLoadingListener);
            }
        } else {

            if (options == null) {
                mImageLoader.loadImage(loadingurl,
                        localsize,
                        mImageLoadingListener);
            } else {
                mImageLoader.loadImage(loadingurl,
                        localsize,
                        options,
                        mImageLoadingListener);
            }
        }
    }

    /**
     * 直接把图片设置到ImageView上
     * 
     * @param url
     * @param imageView
     * @param options
     * @param listener
     */
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        // Only files already in the local cache are shown; an uncached URL starts no download and
        // listener is never called.
        if (!TextUtils.isEmpty(url)) {
            String path = ResourceImageHelper.getCachedImagePath(url);
            if (!TextUtils.isEmpty(path)) {
                String loadingurl = WinUtils.getFileUri(path);
                mImageLoader.displayImage(
                        loadingurl,
                        imageView,
                        options,
                        listener);
            }
        }
    }

    /**
     * 直接把图片设置到ImageView上
     * 
     * @param url
     * @param imageView
     * @param options
     */
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        // This overload routes results to mImageLoadingListener. Showing a cached image therefore
        // updates a record with that file name if one exists and posts a per-image callback. It
        // can also post job-complete when all records are finished and not yet reported.
        if (!TextUtils.isEmpty(url)) {
            String path = ResourceImageHelper.getCachedImagePath(url);
            if (!TextUtils.isEmpty(path)) {
                String loadingurl = WinUtils.getFileUri(path);
                mImageLoader.displayImage(
                        loadingurl,
                        imageView,
                        options,
                        mImageLoadingListener);
            }
        }
    }

    /**
     * 清除获取到的图片资源
     */
    public void clearMemoryCache() {
        // Drops the records without recycling their bitmaps; every URL then counts as new on the
        // next request and is loaded again.
        synchronized (mLoadedRecords) {
            mLoadedRecords.clear();
        }
    }

    /**
     * 释放加载资源，
     */
    public void release() {
        // The callback is cleared first, so runnables already posted to the main thread find null
        // and do nothing. Every stored bitmap is recycled, so bitmaps returned earlier by
        // getLoadedImage or passed to onLoadImageComplete must not be used afterwards.
        mCallback = null;
        synchronized (mLoadedRecords) {
            for (ImageFileLoadRecoder record : mLoadedRecords.values()) {
                Bitmap bmp = record.getLoadedImage();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            mLoadedRecords.clear();
        }
    }

    /**
     * Follows the same rules as addRecorde(String): it returns true for an unknown file name or
     * one whose last load failed, and the caller must then start a load. With notify set, a record
     * that already succeeded posts onLoadImageComplete with the stored bitmap, giving the caller
     * an answer without reloading. Records still waiting or loading post nothing.
     */
    public boolean addRecorde(final String uri, final boolean notify) {
        WinLog.t();
        if (TextUtils.isEmpty(uri)) {
            WinLog.t();
            return false;
        }

        final String name = UtilsFile.getFileName(uri);
        WinLog.t();
        synchronized (mLoadedRecords) {
            if (!mLoadedRecords.containsKey(name)) {
                WinLog.t();
                final ImageFileLoadRecoder record = new ImageFileLoadRecoder();
                record.setFileStatus(ResImageLoadingStatus.RES_IMAGE_BEFORE_LOADING);
                mLoadedRecords.put(
                        name,
                        record);
                return true;
            } else {
                final ImageFileLoadRecoder record = mLoadedRecords.get(name);
                // A failed record is reset rather than replaced, so any bitmap from an earlier
                // success survives until the next success recycles it.
                if (record.getFileStatus() == ResImageLoadingStatus.RES_IMAGE_LOADING_FAILED) {
                    record.setFileStatus(ResImageLoadingStatus.RES_IMAGE_BEFORE_LOADING);
                    return true;
                }
                if (notify && record.getFileStatus() == ResImageLoadingStatus.RES_IMAGE_LOADING_SUCCESS) {
                    UtilsThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onLoadImageComplete(
                                        RESULT_LOAD_IMAGE_SUCCESS,
                                        uri,
                                        record.getLoadedImage());
                            }
                        }
                    });
                }
            }
        }
        WinLog.t();
        return false;
    }

    /**
     * Keys on the file name, so URLs that share a file name but differ in host or path count as
     * one image, and only the first is loaded. A record in the loading state returns false, so a
     * second request during a download does not start another.
     */
    public boolean addRecorde(String uri) {
        WinLog.t();
        if (TextUtils.isEmpty(uri)) {
            WinLog.t();
            return false;
        }

        String name = UtilsFile.getFileName(uri);
        WinLog.t();
        synchronized (mLoadedRecords) {
            if (!mLoadedRecords.containsKey(name)) {
                WinLog.t();
                ImageFileLoadRecoder record = new ImageFileLoadRecoder();
                record.setFileStatus(ResImageLoadingStatus.RES_IMAGE_BEFORE_LOADING);
                mLoadedRecords.put(
                        name,
                        record);
                return true;
            } else {
                ImageFileLoadRecoder record = mLoadedRecords.get(name);
                if (record.getFileStatus() == ResImageLoadingStatus.RES_IMAGE_LOADING_FAILED) {
                    record.setFileStatus(ResImageLoadingStatus.RES_IMAGE_BEFORE_LOADING);
                    return true;
                }
            }
        }
        WinLog.t();
        return false;
    }

    /**
     * Unknown names are ignored. The bitmap is stored only on success; a failure keeps whatever
     * bitmap an earlier success left.
     */
    public void changeStatus(String uri, ResImageLoadingStatus status, Bitmap bmp) {
        String name = UtilsFile.getFileName(uri);
        WinLog.t();
        synchronized (mLoadedRecords) {
            if (mLoadedRecords.containsKey(name)) {
                WinLog.t();
                final ImageFileLoadRecoder record = mLoadedRecords.get(name);
                record.setFileStatus(status);
                if (status == ResImageLoadingStatus.RES_IMAGE_LOADING_SUCCESS) {
                    record.setLoadedImage(bmp);
                }
            }
        }
        WinLog.t();
    }

    /**
     * With statuses ordered BASE, BEFORE_LOADING, LOADING, FAILED, SUCCESS (ordinals 0 to 4), a
     * record counts as finished at ordinal 3 or more. An empty map counts as finished, which is
     * why checkJob pairs this with isValidJob.
     */
    public boolean isFinished() {
        WinLog.t();
        synchronized (mLoadedRecords) {
            for (ImageFileLoadRecoder record : mLoadedRecords.values()) {
                if (record.getFileStatus().ordinal() < ResImageLoadingStatus.RES_IMAGE_LOADING_FAILED
                        .ordinal()) {
                    WinLog.t();
                    return false;
                }
            }
        }
        WinLog.t();
        return true;
    }

    /**
     * A job is valid when at least one record exists, whatever its status.
     */
    public boolean isValidJob() {
        WinLog.t();
        synchronized (mLoadedRecords) {
            WinLog.t();
            return !mLoadedRecords.isEmpty();
        }
    }

    /**
     * Resolves the child's image URL without recording or loading it. It returns null for an empty
     * child code or when ResourceObject.get throws either checked exception.
     */
    public String getloadChildImageUri(ResourceObject resobj, ResourceImageType type, ImageSize imagesize,
            DisplayImageOptions options, int pos) {
        WinLog.t();
        String childtreecode = resobj.getChild(pos);
        if (TextUtils.isEmpty(childtreecode)) {
            return null;
        }
        try {
            WinLog.t();
            ResourceObject childresobj = ResourceObject.get(childtreecode);
            String url = ResourceImageHelper.getImageUrl(childresobj, type);
            WinLog.t(url);
            return url;
        }
        catch (JSONException e) {
            WinLog.e(e);
        }
        catch (NotExistInDBException e) {
            WinLog.e(e);
        }
        WinLog.t();
        return null;
    }

    /**
     * 加载子资源文件 指定的图片
     * 
     * @param resobj
     * @param type
     * @param imagesize
     * @param options
     */
    public void loadChildImage(ResourceObject resobj,
            ResourceImageType type,
            ImageSize imagesize,
            DisplayImageOptions options,
            int pos) {
        // Loads the image of the child at pos. addRecorde with notify answers an already loaded
        // child image at once through onLoadImageComplete instead of fetching it again, and
        // checkJob may then report the job. An empty child code skips everything, including
        // checkJob, so no callback is posted.
        WinLog.t();
        synchronized (mLock) {
            ArrayList<String> urls = new ArrayList<String>();
            boolean hasnew = false;
            String childtreecode = resobj.getChild(pos);
            if (!TextUtils.isEmpty(childtreecode)) {
                try {
                    WinLog.t();
                    ResourceObject childresobj = ResourceObject.get(childtreecode);
                    String url = ResourceImageHelper.getImageUrl(childresobj, type);
                    WinLog.t(url);
                    if (!TextUtils.isEmpty(url)) {
                        WinLog.t();
                        if (addRecorde(url, true)) {
                            WinLog.t();
                            urls.add(url);
                        }
                    }
                }
                catch (JSONException e) {
                    WinLog.e(e);
                }
                catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
                WinLog.t();
                for (String url : urls) {
                    WinLog.t(url);
                    loadImageByUrl(url,
                            imagesize,
                            options);
                    hasnew = true;
                    mLoaderState = ResLoaderState.RES_LOAD_STATE_LOADING;
                }
                checkJob(hasnew);
            }
        }
    }
}
