/*
 * Lists downloaded files in an expandable list, with one group for each child of the screen's
 * resource object. When the base class reports that the resource download succeeded, each child
 * becomes a FileGroup. The JSON tag filter of each FileGroup drives queries against the download
 * database. refreshFileList rebuilds every group's rows, expands all groups and notifies the
 * adapter, which reads mFileGroups and each group's mFileLists directly. A download-finished
 * broadcast schedules that refresh through UpdateHandler after a 3-second debounce. Clicking a row
 * decrypts the file, then opens it with the default opener or, for types 11 and 12, posts a
 * message that opens the web content screen.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.cryptofile.CryptoFileManager;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;
import net.zenvotro.wincrm.frame.contentshare.courseware.CourseWareFileManager;
import net.zenvotro.wincrm.frame.contentshare.courseware.model.CourseWareModel;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentFileManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 内容集合管理界面，按分组展示下载的文件
 */
public class FC_4280_ContentMgrActivity extends ResourceDownloaderBaseActivity {
    private static final String TAG = FC_4280_ContentMgrActivity.class.getSimpleName();
    public Context mContext;

    /**
     * Download database accessor used by every FileGroup query; it is obtained once in onCreate.
     */
    protected DownloadDBOperator mDownloadDBOperator;

    protected DownloadManager mDownloadManager;
    private LayoutInflater mInflater;
    ExpandableListView mExpandableListView;
    /**
     * Created on the main thread in onCreate; notifyUpdateFilelist and openZipFile post to it, so
     * neither may run before onCreate.
     */
    public UpdateHandler mHandler;

    /**
     * Set by refreshFileList when any group reports a change, and cleared once the adapter has
     * been notified, so one refresh notifies at most once.
     */
    public boolean mFileListChanged = false;

    /**
     * One entry per child of mResObj that could be loaded, in child order; the adapter's group
     * positions index this list.
     */
    ArrayList<FileGroup> mFileGroups;
    public ExpandableAdapter mExpandableAdapter;
    /**
     * Message code for a debounced refresh; it must stay distinct from the codes 11 and 12 that
     * openZipFile posts to the same handler.
     */
    public final static int REFRESH_FILE_LIST = 10;
    /**
     * Parsed from the launching intent, but only ever passed to getSelectedPosition, which here
     * ignores it, so group 0 is always the highlighted and selected group.
     */
    private int mInitPosition;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private BroadcastReceiver mDownloadFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (DownloadConstants.getDownloadFinishedAction().equals(action)) {
                // Does not refresh at once; it schedules a delayed refresh, so a burst of finished
                // downloads costs one database pass.
                notifyUpdateFilelist();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_cont_fc_4280_expandlist_layout);

        mExpandableListView = (ExpandableListView) findViewById(R.id.listview);
        mFileGroups = new ArrayList<FileGroup>();

        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(this);
        mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());

        // The adapter exists before any groups are loaded; it is attached to the list only in
        // initExpandableListView, after the resource download succeeds.
        mExpandableAdapter = new ExpandableAdapter();

        mInflater = LayoutInflater.from(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadConstants.getDownloadFinishedAction());
        this.registerReceiver(mDownloadFinishReceiver, intentFilter);
        mContext = this;

        mHandler = new UpdateHandler(this);

        // With no intent, mInitPosition keeps its default of 0.
        initPositonByIntent();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches a destroyed activity.
        this.unregisterReceiver(mDownloadFinishReceiver);

        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();

        // Each child is looked up in the database and given its own group. A child that throws
        // NotExistInDBException or JSONException is logged and skipped, so there can be fewer
        // groups than children. Groups are appended without clearing the list, so each call adds
        // another set.
        int size = mResObj.getAllChilds().size();
        for (int i = 0; i < size; i++) {
            try {
                FileGroup item = new FileGroup(ResourceObject.get(mResObj.getChild(i)));
                mFileGroups.add(item);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        // The adapter must be attached before refreshFileList, because expandGroup and
        // setSelectedGroup act on the adapter's groups.
        initExpandableListView();
        refreshFileList();
    }

    private void initPositonByIntent() {
        Intent intent = this.getIntent();

        if (intent != null) {
            // extra_params, when given, must be a decimal integer string; a non-numeric value
            // throws NumberFormatException from parseInt. A menu node passes none, giving 0.
            Bundle bundle = intent.getBundleExtra("bundledata");
            if (bundle != null && bundle.containsKey("extra_params"))
                mInitPosition = Integer.parseInt(bundle.getString("extra_params"));
            else
                mInitPosition = 0;
        }
    }

    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {

            // The cast row carries the path, the download request whose model gives the item id,
            // and the display name, all set by listDBDataByFilter.
            IconTextBrand childItem = (IconTextBrand) mExpandableAdapter.getChild(groupPosition,
                    childPosition);

            String currentFile = childItem.getPath();
            String currentContentId = childItem.getRequest().getModel().mItemId;
            String currentContentName = childItem.getName();
            openFile(currentFile, currentContentId, currentContentName);

            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        }
    };

    private void initExpandableListView() {
        mExpandableListView.setAdapter(mExpandableAdapter);
        mExpandableListView.setOnChildClickListener(mChildClickListener);
        // 监听并且屏蔽组被点击事件
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                // Consuming every group click stops groups from collapsing; together with
                // expandGroup in refreshFileList, every group stays open.
                return true;
            }
        });
        // Removes the default expand arrow from group headers.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setDividerHeight(0);

    }

    @Override
    public void initTitleBar(ResourceObjTitle pTitle) {
        super.initTitleBar(pTitle);
    }

    /**
     * The steps run in a fixed order: query each group, expand all groups, notify the adapter only
     * if something changed, then select the group from getSelectedPosition. For example, if one
     * group gained a row and another lost none, the adapter is notified once and the flag is
     * reset.
     */
    public void refreshFileList() {
        int size = mFileGroups.size();
        for (int i = 0; i < size; i++) {
            FileGroup tmpgoup = mFileGroups.get(i);

            tmpgoup.listDBDataByFilter();
            // mGroupisChanged is set when the group's rows were added or removed, so the adapter
            // is notified below.
            if (tmpgoup.mGroupisChanged) {
                mFileListChanged = true;
                tmpgoup.mGroupisChanged = false;
            }
        }

        // Every group is expanded on each refresh, including groups that have no rows.
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }

        if (mFileListChanged) {
            mExpandableAdapter.notifyDataSetChanged();
            mFileListChanged = false;
        }

        mExpandableListView.setSelectedGroup(getSelectedPosition(mInitPosition));
    }

    public void notifyUpdateFilelist() {
        // Removing the pending message first collapses bursts; three broadcasts within 3 seconds
        // give a single refresh 3 seconds after the last one.
        mHandler.removeMessages(REFRESH_FILE_LIST);

        int delaytime = 3 * 1000;
        mHandler.sendEmptyMessageDelayed(REFRESH_FILE_LIST, delaytime);
    }

    public int getSelectedPosition(int clickPos) {
        // Returns 0 for any clickPos, so the first group gets the highlighted label and dot.
        return 0;
    }

    /**
     * Holds one child resource, its list of tag filters and the rows matched for those tags in the
     * download database. mGroupisChanged is raised whenever listDBDataByFilter adds or removes a
     * row, and refreshFileList lowers it again.
     */
    public class FileGroup {
        public ResourceObject mFileGroupResObj;
        public ArrayList<IconTextBrand> mFileLists;
        public List<String> mFilter;
        public boolean mGroupisChanged;

        public FileGroup(ResourceObject resobj) {
            mFileGroupResObj = resobj;
            mGroupisChanged = false;

            mFilter = new ArrayList<String>();
            mFileLists = new ArrayList<IconTextBrand>();
            initFilter();
        }

        /**
         * The filter is read as a JSON array of strings, and repeated tags are stored only once. A
         * null filter leaves the list empty. A parse error is logged, and any tags added before it
         * stay in the list.
         */
        public void initFilter() {
            String filters = mFileGroupResObj.getResData().getFilter();
            if (null != filters) {
                try {
                    JSONArray jsArray = new JSONArray(filters);
                    for (int i = 0; i < jsArray.length(); i++) {
                        String filter = jsArray.getString(i);
                        if (!mFilter.contains(filter))
                            mFilter.add(filter);
                    }

                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }

        /**
         * Makes two passes over the download rows tagged with mFilter. The first pass prunes rows
         * whose res_replace value repeats. The second pass adds rows that are valid and present on
         * disk, and drops rows for finished downloads whose files are gone.
         */
        protected void listDBDataByFilter() {
            if (mFilter == null)
                return;

            // Locks the group's own row list while it is read and changed.
            synchronized (mFileLists) {
                Cursor qcursor = null;

                String selecton = null;
                String[] selectonArgs = null;
                String sortOrder = "desc";
                String[] projection = {
                        "_id",
                        "res_replace",
                        "res_unzip_dir",
                        "res_dst",
                };

                qcursor = mDownloadDBOperator.getDownloadByTags(projection, mFilter,
                        true, selecton, selectonArgs, sortOrder);
                if (qcursor != null) {
                    // Records each res_replace value seen; the first row for a value, in the order
                    // the query returns, is kept. A null value counts too, because a HashSet holds
                    // null.
                    Set<String> tmpRepalces = new HashSet<String>();

                    while (qcursor.moveToNext()) {
                        String repalce = qcursor.getString(qcursor
                                .getColumnIndex("res_replace"));
                        // A repeated value marks a superseded row. For example, if rows A and B
                        // both carry "x" and A comes first, B's list entry, database record, unzip
                        // directory and saved preference key are all removed.
                        if (tmpRepalces.contains(repalce)) {

                            long rowId = qcursor.getLong(qcursor
                                    .getColumnIndex("_id"));

                            IconTextBrand tmp = new IconTextBrand(rowId);
                            // The lookup uses an entry built from the row id alone, so the match
                            // depends on IconTextBrand's equality.
                            if (mFileLists.contains(tmp))
                                mGroupisChanged |= mFileLists.remove(tmp);

                            mDownloadDBOperator.deleteTaskRecord(rowId);

                            // 删除下载的文件所在的目录
                            FileHelper.deleteFile(qcursor.getString(qcursor
                                    .getColumnIndex("res_unzip_dir")));

                            // 删除本地key
                            String filePath = qcursor.getString(qcursor
                                    .getColumnIndex("res_dst"));
                            if (null != filePath) {
                                // Clears the shared-preference value stored under the file path
                                // key.
                                UtilsSharedPreference.setStringValue(
                                        FC_4280_ContentMgrActivity.this.mContext, filePath, null);
                            }

                        } else {
                            tmpRepalces.add(repalce);
                        }
                    }
                    qcursor.close();
                }

                // The sap code comes from the screen's own resource, not this group's resource,
                // and stays null when that resource has no data.
                String sapCode = null;
                if (null != mResObj && null != mResObj.getResData()) {
                    sapCode = mResObj.getResData().getSapCode();
                }

                // The second pass asks only for rows whose res_valid_tag is 0.
                selecton = "res_valid_tag=?";
                selectonArgs = new String[] {
                        String.valueOf(0)
                } ;
                qcursor = mDownloadDBOperator.getDownloadByTags(mFilter,
                        true, selecton, selectonArgs, sapCode);
                if (qcursor != null) {
                    int rowcount = qcursor.getCount();
                    if (rowcount > 0) {
                        qcursor.moveToFirst();
                        while (!qcursor.isAfterLast()) {
                            String url = qcursor.getString(qcursor
                                    .getColumnIndex("res_url"));
                            // The live request from DownloadManager is preferred, so in-progress
                            // byte counts are current. Otherwise the request is rebuilt from the
                            // cursor row.
                            DownloadRequest tmp = mDownloadManager
                                    .getDownloadRequestByUrl(url);

                            if (null == tmp)
                                tmp = mDownloadDBOperator.mappingToRequest(qcursor);

                            // A download counts as finished when completed bytes equal the total;
                            // for example, 0 of 0 bytes counts as finished.
                            boolean downloaded = (tmp.getByteCompleted() == tmp.getSizeTotal());

                            String path = tmp.getStoredFilePath();
                            File file = new File(path);
                            File dstFile = null;
                            String dstPath = qcursor.getString(qcursor
                                    .getColumnIndex("res_dst"));

                            if (!TextUtils.isEmpty(dstPath))
                                dstFile = new File(dstPath);

                            // The file counts as present if either the stored path or the res_dst
                            // path exists.
                            boolean isExists = file.exists()
                                    || (dstFile != null && dstFile.exists());

                            // A finished download with neither file on disk loses its database
                            // record and its row. An unfinished download is still listed even when
                            // no file exists yet.
                            if ((!isExists) && downloaded) {

                                mDownloadDBOperator
                                        .deleteTaskRecord(tmp.getModel().mDbId);

                                IconTextBrand tmpItem = new IconTextBrand(tmp
                                        .getModel().mDbId);
                                if (mFileLists.contains(tmpItem))
                                    mGroupisChanged |= mFileLists.remove(tmpItem);

                            } else {
                                IconTextBrand item = new IconTextBrand(tmp
                                        .getModel().mDbId,
                                        tmp.getModel().mInfo, getResources()
                                                .getDrawable(
                                                        R.drawable.ic_launcher));
                                // Rows already in the list are left as they are; their name, path
                                // and downloaded flag are not updated here.
                                if (mFileLists.contains(item))
                                    ;
                                else {
                                    if (TextUtils.isEmpty(tmp.getModel().mInfo)) {
                                        item.setName(new File(tmp
                                                .getStoredFilePath()).getName());
                                    } else {
                                        item.setName(tmp.getModel().mInfo);
                                    }
                                    String replace = tmp.getModel().mReplace;
                                    // A non-empty replace name that the path lacks replaces the
                                    // last path segment. For example, "/sd/dl/pack.zip" with
                                    // "index.html" becomes "/sd/dl/index.html". A path with no "/"
                                    // gives idx -1 and becomes just the replace name.
                                    if (!TextUtils.isEmpty(replace)
                                            && !path.contains(replace)) {
                                        // 压缩包,需要将文件名换成指定内容.
                                        int idx = path.lastIndexOf("/");
                                        path = path.substring(0,
                                                idx + 1)
                                                + tmp.getModel().mReplace;
                                    }

                                    item.setPath(path);
                                    item.setRowId(tmp.getModel().mDbId);

                                    // A finished download whose resolved path is missing is
                                    // skipped without deleting its record. The cursor must be
                                    // advanced before continue, or the loop would read the same
                                    // row forever.
                                    if (downloaded) {
                                        File f = new File(path);
                                        if (!f.exists()) {
                                            qcursor.moveToNext();
                                            continue;
                                        }
                                    }
                                    item.setDownloaded(downloaded);
                                    item.setUrl(url);
                                    item.setRequest(tmp);
                                    item.setExtraInfo(tmp.getModel().mDesc);
                                    mFileLists.add(item);
                                    mGroupisChanged = true;
                                }
                            }

                            qcursor.moveToNext();
                        }
                    }
                    // The cursor is closed whether or not it returned rows.
                    qcursor.close();
                }

            }
        }
    }

    /**
     * Serves mFileGroups and their row lists to the list view. An out-of-range position gives a
     * null item or a count of 0 rather than throwing. Every id is 0 and hasStableIds is false.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Object item = null;
            if (groupPosition < mFileGroups.size()) {
                FileGroup group = mFileGroups.get(groupPosition);

                if (childPosition < group.mFileLists.size()) {
                    item = group.mFileLists.get(childPosition);
                }
            }

            return item;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled row view when one is given and inflates a new one otherwise.
            if (convertView == null) {
                v = mInflater.inflate(R.layout.wincrm_item_cont_4280_layout, null);
            }

            IconTextBrand childItem = (IconTextBrand) getChild(groupPosition,
                    childPosition);

            final TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(childItem.getName());

            final TextView desc = (TextView) v.findViewById(R.id.desc);
            String descInfo = childItem.getExtraInfo();
            if (TextUtils.isEmpty(descInfo)) {
                descInfo = getString(R.string.no_article_desc);
            }
            desc.setText(descInfo);

            ImageView imgview = (ImageView) v.findViewById(R.id.childdivder);
            // The last child of a group hides its divider and takes the bottom-edge background;
            // other children take the middle background.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                imgview.setVisibility(View.INVISIBLE);
            } else {
                imgview.setVisibility(View.VISIBLE);
            }
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                v.setBackgroundResource(R.drawable.wincrm_btn_cont_fc_4280_child_bottom_nor);
            } else {
                v.setBackgroundResource(R.drawable.wincrm_btn_cont_fc_4280_child_middle_nor);
            }

            FileGroup grouitem = (FileGroup) getGroup(groupPosition);
            if (grouitem != null) {
                ImageView dotView = (ImageView) (v.findViewById(R.id.icon_tag));
                // Only children in the selected group, which is always group 0 here, get the
                // highlighted dot; all others get the grey dot.
                if (getSelectedPosition(mInitPosition) == groupPosition) {
                    dotView.setImageResource(R.drawable.wincrm_ic_cont_fc_4280_child_tips);
                } else {
                    dotView.setImageResource(R.drawable.wincrm_ic_cont_fc_4280_child_tips_grey);
                }
            }

            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int len = 0;

            if (groupPosition < mFileGroups.size()) {
                FileGroup group = mFileGroups.get(groupPosition);

                len = group.mFileLists.size();
            }

            return len;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition < mFileGroups.size() ? mFileGroups.get(groupPosition) : null;
        }

        @Override
        public int getGroupCount() {
            return mFileGroups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            View v = convertView;
            if (convertView == null) {
                v = mInflater.inflate(R.layout.wincrm_item_cont_4280_group_layout, null);
            }

            FileGroup item = (FileGroup) getGroup(groupPosition);
            if (item == null)
                v = null;
            else {
                final TextView itemView = (TextView) v.findViewById(R.id.group_tag);
                String text = item.mFileGroupResObj.getResData().getName();
                itemView.setText(text);
                // The group matching getSelectedPosition gets the highlighted label; the others
                // get the grey label.
                if (getSelectedPosition(mInitPosition) == groupPosition) {
                    itemView.setBackgroundResource(R.drawable.wincrm_bg_cont_fc_4280_group_label);
                } else {
                    itemView.setBackgroundResource(R.drawable.wincrm_bg_cont_fc_4280_group_label_grey);
                }
            }

            return v;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Holds the activity through a WeakReference so delayed messages do not keep it alive; a
     * message that arrives after the activity is collected is dropped.
     */
    public static class UpdateHandler extends Handler {
        private WeakReference<FC_4280_ContentMgrActivity> mActivity;

        public UpdateHandler(FC_4280_ContentMgrActivity activity) {
            mActivity = new WeakReference<FC_4280_ContentMgrActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_4280_ContentMgrActivity activity = mActivity.get();

            if (activity != null) {
                Bundle data = msg.getData();

                switch (msg.what) {

                // Refresh is sent by notifyUpdateFilelist. Codes 11 and 12 are posted by
                // openZipFile for courseware and web content, both shown by the web content screen.
                case REFRESH_FILE_LIST:
                    activity.refreshFileList();
                    break;

                // 打开网页内容
                case 11:
                case 12: {
                    Class<?> webCls = WinCordovaHelper.getWebContentActivity();
                    // The web content screen is opened only when the message carries extras and a
                    // web content activity class is registered; the extras are passed on
                    // unchanged.
                    if (data.size() != 0 && webCls != null) {
                        Intent wbIntent = new Intent(activity, webCls);
                        wbIntent.putExtras(data);
                        NaviEngine.doJumpForward(activity,
                                wbIntent);
                    }
                }
                    break;

                default:
                    break;
                }
            }
        }
    }

    private void openFile(final String file, final String contentId, final String contentName) {
        // Decrypts to a destination path first. onSuccess opens that path only to check that it
        // can be read, then closes the stream. A failed decrypt does nothing.
        CryptoFileManager.getInstance(mContext).decryptFile(file, new CryptoFileManager.IOpsListener() {
            @Override
            public void onSuccess(String src, String dst) {
                final InputStream is = FileHelper.getFileInputStream(mContext, dst);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        WinLog.e(e);
                    }

                    // The type is read from the decrypted file, while the click statistic records
                    // the name of the original file.
                    int ftype = FileHelper.getFileType(mContext, dst);
                    WinStatUtils.AddClickEvent(mContext, "FC-4210-ClickOpen",
                            FileHelper.getNameFromUri(file));

                    switch (ftype) {
                        // 11: 课件, 12: 网页内容
                        case 11:
                        case 12:
                            openZipFile(ftype, dst, contentId, contentName);
                            break;

                        default:
                            FileHelper.openFile(FC_4280_ContentMgrActivity.this.mContext, dst);
                            break;
                    }
                }
            }

            @Override
            public void onFail(String src) {
            }
        });
    }

    /**
     * Hands the file to the courseware or web content manager, then posts a message to mHandler
     * with what equal to ftype. The courseware message also carries cachekey, and the web content
     * message does not. Failures in either manager are ignored.
     */
    private void openZipFile(final int ftype, final String path, final String contentId, final String contentName) {
        if (11 == ftype) {
            CourseWareFileManager.getInstance(
                    mContext).openFile(path, new CourseWareFileManager.IOpsListener() {
                @Override
                public void onSuccess(String src, String dst, CourseWareModel ware) {
                    Message msg = mHandler.obtainMessage(ftype);
                    Bundle data = new Bundle();
                    data.putString("cachekey", src);
                    data.putString("contentdir", dst);
                    data.putString("contentid", contentId);
                    data.putString("contenttitle", contentName);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFail(String src) {

                }
            });
        }

        if (12 == ftype) {
            WebContentFileManager.getInstance(
                    mContext).openFile(path, new WebContentFileManager.IOpsListener() {
                @Override
                public void onSuccess(String src, String dst) {
                    Message msg = mHandler.obtainMessage(ftype);
                    Bundle data = new Bundle();
                    data.putString("contentdir", dst);
                    data.putString("contentid", contentId);
                    data.putString("contenttitle", contentName);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFail(String src) {

                }
            });
        }
    }

}
