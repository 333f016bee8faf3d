package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.Const;
import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.cryptofile.CryptoFileManager;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ams.ImageVoteActivity;
import net.zenvotro.wincrm.frame.common.CitedFV1000View;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;
import net.zenvotro.wincrm.frame.contentshare.courseware.CourseWareFileManager;
import net.zenvotro.wincrm.frame.contentshare.courseware.model.CourseWareModel;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentFileManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the content screens: lists the downloaded (or downloadable) files whose tags match the
 * resource's filter, builds their icons in the background, opens a file on click and offers to
 * delete it on a long click. The resource's cited images are shown above the list (mFvView).
 */
public abstract class ContentMgrCore extends ResourceDownloaderBaseActivity {

    private static final String TAG = ContentMgrCore.class.getSimpleName();

    /** File types of FileHelper.getFileType. */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_COURSEWARE = 11;
    private static final int TYPE_WEB_CONTENT = 12;

    protected Context mContext;
    protected ImageLoader mImageLoader;
    protected DownloadDBOperator mDownloadDBOperator;
    protected DownloadManager mDownloadManager;
    /** The files shown; guarded by itself while it is rebuilt. */
    protected final List<IconTextBrand> mFileList = new ArrayList<IconTextBrand>();
    /** The tags a file needs one of to be listed. */
    protected final List<String> mFilter = new ArrayList<String>();
    /** The cited images of this resource, shown above the files. */
    protected FVBaseView mFvView;

    /**
     * This is set by the first listing and never reset. Until then, broadcasts and
     * updateCurrentView do nothing, so nothing is listed before the resource's filter is read.
     */
    private boolean mContentSet = false;

    /**
     * Image loading pauses while the list is scrolled or flung.
     */
    protected final PauseOnScrollListener mPauseOnScrollListener =
            new PauseOnScrollListener(ImageLoader.getInstance(), true, true);

    private final BroadcastReceiver mFilesChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mContentSet) {
                setContentAdapter(false);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mImageLoader = ImageLoader.getInstance();
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(this);
        mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());

        // mFvView must exist before onResume, onPause and onDestroy, which call it without a
        // check.
        Bundle args = new Bundle();
        args.putString("treecode", mTreeCode);
        args.putString("ptreecode", mPTreeCode);
        mFvView = new CitedFV1000View();
        mFvView.onCreate(this, args);

        // onDestroy asks needListAllFiles again. It must give the same answer for the activity's
        // whole life, or unregisterReceiver throws for a receiver that was never registered.
        if (needListAllFiles()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadConstants.getDownloadFinishedAction());
            filter.addAction(DownloadConstants.getDelDownloadAction());
            registerReceiver(mFilesChangedReceiver, filter);
        }
        // The layout must hold R.id.title_bar, or mTitleBarView is null.
        init(layoutId);
    }

    protected void init(int layoutId) {
        setContentView(layoutId);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFvView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFvView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (needListAllFiles()) {
            unregisterReceiver(mFilesChangedReceiver);
        }
        mFvView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // A drawer menu may have loaded the content already (handleLeftActions).
        if (!mContentSet) {
            setContentAdapter(true);
        }
    }

    @Override
    public void updateCurrentView() {
        if (mContentSet) {
            setContentAdapter(false);
        }
    }

    /**
     * Lists the files again.
     * @param initMode true to take the filter from the resource first, false to keep it
     */
    protected void setContentAdapter(boolean initMode) {
        // This is set first, so later broadcasts and updateCurrentView refresh the list.
        mContentSet = true;
        if (initMode) {
            synchronized (mFileList) {
                mFilter.clear();
                String filters = mResObj.getResData().getFilter();
                // A null filter leaves mFilter empty, so nothing is listed. With malformed JSON,
                // the tags read before the error are kept and the rest are dropped.
                if (filters != null) {
                    try {
                        JSONArray tags = new JSONArray(filters);
                        for (int i = 0; i < tags.length(); i++) {
                            // Duplicates are skipped, so ["a","b","a"] gives [a, b].
                            if (!mFilter.contains(tags.getString(i))) {
                                mFilter.add(tags.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
            }
        }
        // With initMode false this runs on the filter as the last listing left it, so each call
        // must be fine applied to an already refined filter.
        refineFilter();
        refineTitle();
        synchronized (mFileList) {
            mFileList.clear();
            // No tag, no file: the query needs at least one tag.
            if (!mFilter.isEmpty()) {
                // Only rows whose res_valid_tag is "0" are listed, in the version order given by
                // getDefaultOrder.
                Cursor c = mDownloadDBOperator.getDownloadByTags(mFilter, true,
                        "res_valid_tag=?", new String[] {"0"}, getDefaultOrder());
                try {
                    // A null cursor gives an empty list.
                    while (c != null && c.moveToNext()) {
                        IconTextBrand item = toItem(c);
                        if (item != null) {
                            mFileList.add(item);
                        }
                    }
                } finally {
                    // The cursor is closed even when toItem throws.
                    UtilsClose.close(c);
                }
                // Sorting happens inside the lock, so the icon task never copies a half-sorted
                // list.
                sortByVotes();
            }
        }
        datasChanged();
    }

    /**
     * @return the item of the cursor's row, or null when its finished file is gone
     */
    private IconTextBrand toItem(Cursor c) {
        String url = c.getString(c.getColumnIndex("res_url"));
        // A request that the download manager still holds is preferred over the database row.
        DownloadRequest request = mDownloadManager.getDownloadRequestByUrl(url);
        if (request == null) {
            request = mDownloadDBOperator.mappingToRequest(c);
        }
        DownloadItemModel model = request.getModel();
        // For example, 512 of 1024 bytes is not downloaded. A request with 0 of 0 bytes counts as
        // downloaded.
        boolean downloaded = request.getByteCompleted() == request.getSizeTotal();
        String path = request.getStoredFilePath();
        // A package is opened under the name it is unpacked to.
        if (!TextUtils.isEmpty(model.mReplace) && !path.contains(model.mReplace)) {
            path = path.substring(0, path.lastIndexOf('/') + 1) + model.mReplace;
        }
        // Unfinished downloads are listed even with no file yet. Finished ones whose file is gone
        // are dropped.
        if (downloaded && !new File(path).exists()) {
            return null;
        }
        IconTextBrand item = new IconTextBrand(model.mDbId);
        item.setText(TextUtils.isEmpty(model.mInfo) ? "" : model.mInfo);
        item.setName(TextUtils.isEmpty(model.mInfo) ? new File(path).getName() : model.mInfo);
        item.setPath(path);
        item.setDownloaded(downloaded);
        item.setUrl(url);
        item.setRequest(request);
        item.setExtraInfo(model.mDesc);
        // The read flag is kept in shared preferences under the listed path. The long click delete
        // clears it.
        item.setIsRead(UtilsSharedPreference.getStringValue(mContext, path));
        List<String> thumbs = mDownloadDBOperator.getDownloadItemThumbnails(model.mDbId, null);
        if (!thumbs.isEmpty()) {
            // The first thumbnail becomes the cover, and the icon task uses it.
            item.setCoverPath(thumbs.get(0));
        }
        return item;
    }

    /**
     * With a vote order ("asc" or "desc"), the files are ordered by their "like" count.
     */
    private void sortByVotes() {
        final String order = getVoteOrder();
        if (!"asc".equalsIgnoreCase(order) && !"desc".equalsIgnoreCase(order)) {
            return;
        }
        Map<Long, Integer> votes = new HashMap<Long, Integer>();
        Cursor c = mDownloadDBOperator.getDownloadVotes(null, "type=?", new String[] {"like"},
                null, null, null);
        try {
            while (c != null && c.moveToNext()) {
                // Likes are counted per download row id. A file with no row gets 0 below.
                votes.put(c.getLong(c.getColumnIndex("download_id")), c.getInt(c.getColumnIndex("num")));
            }
        } finally {
            UtilsClose.close(c);
        }
        for (IconTextBrand item : mFileList) {
            Integer n = votes.get(item.getRowId());
            item.setVoteCount(n == null ? 0 : n);
        }
        // Collections.sort is stable, so files with equal likes keep the default order. With
        // "desc", 5 likes comes before 3.
        Collections.sort(mFileList, new Comparator<IconTextBrand>() {
            @Override
            public int compare(IconTextBrand a, IconTextBrand b) {
                int d = a.getVoteCount() - b.getVoteCount();
                return "desc".equalsIgnoreCase(order) ? -d : d;
            }
        });
    }

    protected final AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object o = parent.getItemAtPosition(position);
            // Rows that are not files, such as headers, are ignored.
            if (!(o instanceof IconTextBrand)) {
                return;
            }
            IconTextBrand item = (IconTextBrand) o;
            // An unfinished download only shows a toast and is not marked read.
            if (!item.isDownloaded()) {
                WinToast.show(mContext, R.string.downloading);
                return;
            }
            // The file is marked read before opening, even if decrypting fails later.
            UtilsSharedPreference.setStringValue(mContext, item.getPath(), "read");
            item.setIsRead("read");
            WinStatUtils.AddClickEvent(mContext, "FC-4210-ClickFile", item.getName());
            // Images open in the vote screen only when the resource's jump is set and is not "0".
            String jump = mResObj == null ? null : mResObj.getResData().getJump();
            if (FileHelper.getFileType(mContext, item.getPath()) == TYPE_IMAGE
                    && !TextUtils.isEmpty(jump) && !"0".equals(jump)) {
                // The vote screen walks the files of this list view.
                TempData.put(Const.AMS_VIEW_MODEL, parent);
                Intent intent = new Intent(mContext, ImageVoteActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("bg", Color.BLACK);
                NaviEngine.doJumpForward(ContentMgrCore.this, intent);
            } else {
                openFile(item);
            }
        }
    };

    protected final AdapterView.OnItemLongClickListener onListItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object o = parent.getItemAtPosition(position);
            if (!(o instanceof IconTextBrand)) {
                return false;
            }
            final IconTextBrand item = (IconTextBrand) o;
            WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            wdp.msgTxt = getString(R.string.fs_delete_msg);
            wdp.onOK = new Runnable() {
                public void run() {
                    // The task, its database record, the stored file and the read flag are removed
                    // in that order. The list is then rebuilt with the kept filter. The file is
                    // deleted by the request's path, while the flag is keyed by the listed path,
                    // and the two differ for packages.
                    DownloadRequest request = item.getRequest();
                    mDownloadManager.destroyTask(request);
                    mDownloadDBOperator.deleteTaskRecord(request.getModel().mDbId);
                    FileHelper.deleteFile(request.getStoredFilePath());
                    UtilsSharedPreference.setStringValue(mContext, item.getPath(), null);
                    setContentAdapter(false);
                }
            };
            WinDialogHelper.showConfirmDialog(getContext(), wdp);
            return true;
        }
    };

    /**
     * Opens a downloaded file: images and videos in the app's viewers, courseware and web content
     * packages unpacked into the web content screen, anything else with the system.
     */
    private void openFile(final IconTextBrand item) {
        // The type is decided on the decrypted path dst, not on the listed path. A failure is only
        // logged.
        CryptoFileManager.getInstance(mContext).decryptFile(item.getPath(), new CryptoFileManager.IOpsListener() {
            @Override
            public void onSuccess(String src, String dst) {
                Intent intent = null;
                switch (FileHelper.getFileType(mContext, dst)) {
                    case TYPE_IMAGE:
                        intent = new Intent(mContext, ImageViewActivity.class);
                        break;
                    case TYPE_VIDEO:
                        intent = new Intent(mContext, VideoPlayerManagerActivity.class);
                        if (item.getmTaskList() != null) {
                            // putParcelableArrayListExtra takes an ArrayList, so the task list is
                            // copied into one.
                            intent.putParcelableArrayListExtra("taskList", new ArrayList<>(item.getmTaskList()));
                        }
                        intent.putExtra("videoScore", item.getScore());
                        break;
                    case TYPE_COURSEWARE:
                    case TYPE_WEB_CONTENT:
                        openPackage(dst, item);
                        return;
                    default:
                        FileHelper.openFile(mContext, dst);
                        return;
                }
                // Only the image and video branches get here, so intent is not null.
                intent.putExtra("uri", dst);
                intent.putExtra("contentName", item.getName());
                NaviEngine.doJumpForward(ContentMgrCore.this, intent);
            }

            @Override
            public void onFail(String src) {
                WinLog.t(TAG, "cannot open", src);
            }
        });
    }

    private void openPackage(String path, final IconTextBrand item) {
        final Class<?> webCls = WinCordovaHelper.getWebContentActivity();
        // Without a web content screen, packages open nothing and no message is shown.
        if (webCls == null) {
            return;
        }
        final String contentId = item.getRequest().getModel().mItemId;
        if (FileHelper.getFileType(mContext, path) == TYPE_COURSEWARE) {
            CourseWareFileManager.getInstance(mContext).openFile(path, new CourseWareFileManager.IOpsListener() {
                @Override
                public void onSuccess(String src, String dst, CourseWareModel ware) {
                    Intent intent = new Intent(mContext, webCls);
                    // Only courseware also passes its source path as "cachekey".
                    intent.putExtra("cachekey", src);
                    intent.putExtra("contentdir", dst);
                    intent.putExtra("contentid", contentId);
                    intent.putExtra("contenttitle", item.getName());
                    NaviEngine.doJumpForward(ContentMgrCore.this, intent);
                }

                @Override
                public void onFail(String src) {
                }
            });
        } else {
            WebContentFileManager.getInstance(mContext).openFile(path, new WebContentFileManager.IOpsListener() {
                @Override
                public void onSuccess(String src, String dst) {
                    Intent intent = new Intent(mContext, webCls);
                    intent.putExtra("contentdir", dst);
                    intent.putExtra("contentid", contentId);
                    intent.putExtra("contenttitle", item.getName());
                    NaviEngine.doJumpForward(ContentMgrCore.this, intent);
                }

                @Override
                public void onFail(String src) {
                }
            });
        }
    }

    /**
     * Gives each listed file without an icon one of the icon width: the picture itself, else its
     * cover, else the app icon; then tells the screen.
     */
    protected class ParseIconTask extends AsyncTask<Void, Void, Void> {

        /**
         * The list is copied under the lock, so decoding runs without holding it. The items
         * themselves are still shared and get their icons on this thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            List<IconTextBrand> items;
            synchronized (mFileList) {
                items = new ArrayList<IconTextBrand>(mFileList);
            }
            // The width is at least 1, so the sampling loop and the height division never work
            // with zero.
            int width = Math.max(getIconWidth(), 1);
            for (IconTextBrand item : items) {
                if (isCancelled()) {
                    break;
                }
                if (item.hasIcon()) {
                    continue;
                }
                String src = item.getCovnerPath();
                // A downloaded image is its own icon, ahead of its cover.
                if (item.isDownloaded() && FileHelper.getFileType(mContext, item.getPath()) == TYPE_IMAGE) {
                    src = item.getPath();
                }
                Bitmap bmp = TextUtils.isEmpty(src) ? null : decode(src, width);
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                }
                item.setIcon(new BitmapDrawable(getResources(), bmp));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the main thread, and not at all after a cancel.
            notifyIconChanged();
        }

        private Bitmap decode(String path, int width) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // An unreadable or missing file gives a width of 0 or less, and the app icon is used
            // instead.
            if (opts.outWidth <= 0) {
                return null;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            // The sample size doubles while the decoded width stays at least the target. For a
            // width of 1000 and a target of 120: 2 gives 500, 4 gives 250, 8 gives 125, and 16
            // would give 62, so 8 is kept.
            while (opts.outWidth / (opts.inSampleSize * 2) >= width) {
                opts.inSampleSize *= 2;
            }
            Bitmap bmp = BitmapFactory.decodeFile(path, opts);
            if (bmp == null || bmp.getWidth() == width) {
                return bmp;
            }
            // The height keeps the proportions and is at least 1. A 125x94 bitmap scaled to 120
            // wide gets a height of 94*120/125 = 90.
            int height = Math.max(1, bmp.getHeight() * width / bmp.getWidth());
            return Bitmap.createScaledBitmap(bmp, width, height, true);
        }
    }

    /** @return the context dialogs are shown in */
    protected abstract Context getContext();

    /** @return true to list again whenever a download finishes or is deleted anywhere in the app */
    protected abstract boolean needListAllFiles();

    /** @return the width icons are made for */
    protected abstract int getIconWidth();

    /** The icons of the listed files have changed. */
    protected abstract void notifyIconChanged();

    /** mFileList has changed. */
    protected abstract void datasChanged();

    /** @return "asc" or "desc": the order of the files by version */
    protected abstract String getDefaultOrder();

    /** @return "asc" or "desc" to order the files by likes, anything else to keep them */
    protected abstract String getVoteOrder();

    /** Adjusts mFilter before the files are listed. */
    protected abstract void refineFilter();

    /** Adjusts the title before the files are listed. */
    protected abstract void refineTitle();
}
