/*
 * Describes one download task: the item model it came from, where its file is stored and the URL
 * actually fetched. It also holds mutable progress figures, mode, state and rank, which other
 * download classes read and update through plain getters and setters. The constructors build the
 * stored file path from a storage directory, file type and name, and fall back to values taken
 * from the model's URL when the directory or name is null.
 */
package net.zenvotro.winbase.download;

import android.net.Uri;

import java.io.File;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.DownloadItemModel;

public class DownloadRequest {

    public static final String DEFAULT_STORAGE_DIRECTORY = DirConstants.DEFAULT_DIR;

    private final DownloadItemModel mDownloadModel;

    private String mStoredFilePath;

    private String mActualDownloadURL;

    private long mByteCompleted;
    private long mSizeTotal;

    private int mTaskMode;
    private int mSpeed;
    private int mRemainTimes;
    /**
     * Every constructor call overwrites this default and the one for mFileType.
     */
    private int mRequestType = 1;

    private int mFileType = 99;
    private int mState;

    /**
     * Stays -1 until setRanked is called.
     */
    private float mRanked = -1f;

    public DownloadRequest(DownloadItemModel model, String storageDirectoryPath, int requestType,
                              int fileType,String name) {
        mDownloadModel = model;

        // With no directory given, the type detected from the model URL decides the store
        // directory. If the caller asked for type 99 but the URL is detected as another type t,
        // both the directory and mFileType follow t.
        if (storageDirectoryPath == null) {
            int type = FileHelper.getFileType(WinBase.getApplication(), Uri.parse(model.mUrl));
            if (type == fileType) {
                storageDirectoryPath = FileHelper.getStorePathByType(fileType);
            } else {
                // The detected type replaces the caller's, so mFileType and the chosen directory
                // agree whenever the directory was derived here.
                fileType = type;
                storageDirectoryPath = FileHelper.getStorePathByType(fileType);
            }
        }

        mRequestType = requestType;
        mFileType = fileType;

        // A null name falls back to the name FileHelper extracts from the model URL.
        if(name == null) {
            name = FileHelper.getNameFromUri(model.mUrl);
        }
        if (storageDirectoryPath.endsWith(File.separator)) {
            // 如果指定的地址已经带了 / 就只加文件名字
            mStoredFilePath = storageDirectoryPath + name;
        } else {
            // 如果指定的地址没有 / 就加 / 和 文件名字
            mStoredFilePath = storageDirectoryPath + File.separator + name;
        }

        // use the url setup in the model as the actual download url by default
        mActualDownloadURL = model.mUrl;
        // The request starts in the state the model carries.
        mState = model.mState;
    }

    public DownloadRequest(DownloadItemModel model, String storageDirectoryPath, int requestType,
                              int fileType) {

        // Passes a null name, so the file name is taken from the model URL.
        this(model,storageDirectoryPath,requestType,fileType,null);
    }

    @Override
    public String toString() {
        String urlItem = "ActualDownloadURL: " + mActualDownloadURL + "\n";
        String item = "@" + Integer.toHexString(this.hashCode());

        return "**********************************\n"
                + urlItem +
                "======================================\n"
                + item;
    }

    public String getActualDownloadURL() {
        return mActualDownloadURL;
    }

    public void setActualDownloadURL(String actualDownloadURL) {
        mActualDownloadURL = actualDownloadURL;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public long getByteCompleted() {
        return mByteCompleted;
    }

    public void setByteCompleted(long byteCompleted) {
        mByteCompleted = byteCompleted;
    }

    public int getRemainTimes() {
        return mRemainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        mRemainTimes = remainTimes;
    }

    public long getSizeTotal() {
        return mSizeTotal;
    }

    public void setSizeTotal(long sizeTotal) {
        mSizeTotal = sizeTotal;
    }

    public String getStoredFilePath() {
        return mStoredFilePath;
    }

    public void setStoredFilePath(String storeFilePath) {
        mStoredFilePath = storeFilePath;
    }

    public float getRanked() {
        return mRanked;
    }

    public void setRanked(float ranked) {
        mRanked = ranked;
    }

    public synchronized DownloadItemModel getModel() {
        return mDownloadModel;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int type) {
        mRequestType = type;
    }

    public void setFiletype(int type) {
        mFileType = type;
    }

    public int getFileType()
    {
        return mFileType;
    }

    public int getTaskMode() {
        return mTaskMode;
    }

    public void setTaskMode(int mode) {
        mTaskMode = mode;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }
}
