/*
 * Shows the column's items as a grid of FC4240ItemView cells whose column count and jump value
 * come from the resource data, and can fetch and store per-item like counts. The grid's adapter
 * reads mFillItems, a UI-thread copy of the inherited mFileList. Each data change restarts the
 * icon task, updates the empty text and posts a runnable that refills the copy and notifies the
 * adapter. setContentAdapter sets the column count, the shared cell width and mJump, which getView
 * uses to bind cells. Vote counts are requested per item over WinProtocol387 and written to the
 * download database on success. refreshVoteCount reads them back from that database in bulk.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.WinHeaderGridView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.StoreBool;
import net.zenvotro.winbase.protocol.WinProtocol387;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsStringBuilder;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.contentmgr.icontext.FC4240ItemView;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;
import net.zenvotro.wincrm.frame.downloadui.DownloadActivityV2;

/**
 * 
 高级编辑类型栏目
 *
 */
public class FC_4240_ContentMgrActivity extends ContentMgrBaseActivity {

    /**
     * Static, so the cell width computed by the latest setContentAdapter call is shared by every
     * instance of this activity and read by every adapter.
     */
    private static int mImageWidth;
    private static final String TAG = FC_4240_ContentMgrActivity.class.getSimpleName();

    /**
     * Defaults to 3 columns. Being static, it keeps the last positive spec value across instances
     * of this activity.
     */
    private static int mColumnNum = 3;

    protected TextView mEmptyView;
    protected GrideAdapter mFileAdapter;
    protected List<IconTextBrand> mFillItems;
    protected ParseIconTask mParseIconTask = null;
    private WinHeaderGridView mGridView;
    private String mJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wincrm_acvt_cont_fc_4240_gride_layout);
        // The copy list and adapter are created before initViews, which attaches the adapter and
        // notifies it, so getCount already has a list to read.
        mFillItems = new ArrayList<IconTextBrand>();
        mFileAdapter = new GrideAdapter();
        initViews();
    }

    @Override
    protected void setContentAdapter(boolean initMode) {
        mJump = mResObj.getResData().getJump();
        String spec = mResObj.getResData().getSpec();
        // A spec that is empty, not an integer or not positive leaves the column count as it was.
        // Parse errors are only logged.
        if (!TextUtils.isEmpty(spec)) {
            try {
                int columnNum = Integer.parseInt(spec);
                if (columnNum > 0) {
                    mColumnNum = columnNum;
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        
        mGridView.setNumColumns(mColumnNum);
        // The cell width is the screen width less 25 pixels, divided by the column count; the
        // factors of 10 cancel in integer division. Example: a 1080-pixel screen with 3 columns
        // gives (1080 - 25) * 10 / 30 = 10550 / 30 = 351.
        mImageWidth = (getScreenWidth() - 5 * 5) * 10 / (mColumnNum * 10);
        
        // Column count and cell width are set before the base setup runs.
        super.setContentAdapter(initMode);
    }

    private void initViews() {

        mGridView = (WinHeaderGridView) findViewById(R.id.gv_images);

        mGridView.setOnItemClickListener(onListItemClick);
        mGridView.setLongClickable(true);
        mGridView.setOnItemLongClickListener(onListItemLongClickListener);
        mGridView.setOnScrollListener(mPauseOnScrollListener);
        mGridView.setAdapter(mFileAdapter);
        mFileAdapter.notifyDataSetChanged();

        Button downloadBtnButton = (Button) findViewById(R.id.fs_dld_center);
        downloadBtnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownloadActivity();

            }
        });

        mEmptyView = (TextView) findViewById(R.id.empty);
    }

    @Override
    protected void onDestroy() {
        // The copy is emptied and the adapter notified, so the grid shows no cells. The list is
        // then nulled so any resetFillList runnable still queued returns early instead of
        // refilling it.
        mFillItems.clear();
        mFileAdapter.notifyDataSetChanged();
        mFillItems = null;
        super.onDestroy();
    }

    private void startDownloadActivity() {
        Intent intent = new Intent(mContext, DownloadActivityV2.class);
        NaviEngine.doJumpForward(this, intent);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void datasChanged() {
        topPic();
    }

    /**加载图片*/
    protected void topPic() {
        /*
         * 执行异步图片加载铺满的动作
         */
        if (mParseIconTask != null) {
            // Cancelling the previous task leaves only the newest one referenced in
            // mParseIconTask.
            mParseIconTask.cancel(true);
        }
        mParseIconTask = new ParseIconTask();
        mParseIconTask.execute();

        // Visibility is set on the calling thread, while the grid contents change only once the
        // posted refill runs.
        if (mFileList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        resetFillList();
    }

    /**
     * 重新设置图片表，通知adapter
     */
    protected void resetFillList() {
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                // Guards against runnables that run after onDestroy has nulled mFillItems.
                if (mFileAdapter == null || mFillItems == null) {
                    return;
                }
                // The whole copy is replaced on the UI thread, so the list the adapter reads never
                // changes between its getCount and getView calls.
                mFillItems.clear();

                mFillItems.addAll(mFileList);
                mFileAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 菜单或者频道第一次显示时，从服务器拿点赞数
     */
    private void updateAllVotes() {
        // The flag is stored per tree code and set before any request goes out. Each tree code
        // therefore triggers the full round of requests only once, even if some of those requests
        // later fail.
        StoreBool allVotesFlag = new StoreBool(WinCRMApp.SP_FILE, "ams.votes.all"
                + mTreeCode, false);
        if (!allVotesFlag.get()) {
            allVotesFlag.set(true);
            //首次加载，需要对数据库中的所有点赞数据进行更新
            for (int i = 0; i < mFileList.size(); i++) {
                // One network request is sent per item in mFileList.
                IconTextBrand item = mFileList.get(i);
                updateFavCount(item);
            }
        }
    }

    /**
     * 计算显示点赞数
     */
    private void refreshVoteCount() {

        if (!UtilsCollections.isEmpty(mFileList)) {
            // Builds a clause of the form download_id IN (4,7) AND type=? for row ids 4 and 7,
            // with like bound to the placeholder.
            UtilsStringBuilder sbWhere = new UtilsStringBuilder(256);
            sbWhere.append("download_id", " IN (");
            for (IconTextBrand f : mFileList) {
                sbWhere.append(f.getRowId() + ",");
            }
            // Drops the trailing comma left by the loop. The empty-list check above guarantees at
            // least one id was appended.
            sbWhere.setLength(sbWhere.length() - 1);
            sbWhere.append(")", " AND ", "type", "=?");
            String[] args = new String[] {
                    "like"
            };

            Cursor cursor = mDownloadDBOperator.getDownloadVotes(null, sbWhere.toString(), args,
                    null, null, "num");

            Map<Long, Integer> votesMap = new HashMap<Long, Integer>();
            // A null cursor skips the loop and leaves the map empty. When several rows share a
            // download_id, the last one read wins.
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("download_id"));
                int voteNum = cursor.getInt(cursor.getColumnIndex("num"));
                votesMap.put(id, voteNum);
            }

            UtilsClose.close(cursor);

            // Each stored count goes to the first item with that row id. Items with no row in the
            // table keep their current count.
            for (Map.Entry<Long, Integer> e : votesMap.entrySet()) {
                for (IconTextBrand item : mFileList) {
                    if (item.getRowId() == e.getKey()) {
                        item.setVoteCount(e.getValue());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 需要监听应用中其他地方产生的文件
     * @return
     */
    @Override
    protected boolean needListAllFiles() {
        return false;
    }

    @Override
    protected int getIconWidth() {
        return mImageWidth;
    }

    /**
     * 通知View更新图标
     */
    @Override
    protected void notifyIconChanged() {
        resetFillList();
    }

    /**
     * 提交网络请求，更新相应数目
     */
    private void updateFavCount(final IconTextBrand adapterItem) {

        final String id = adapterItem.getRequest().getModel().mItemId;
        // Items whose model has no item id send no request.
        if (!TextUtils.isEmpty(id)) {
            final WinProtocol387 p = new WinProtocol387(this, id, "1");
            p.setCallback(new WinProtocolBase.onResultCallback() {

                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    boolean updateDb = false;
                    // Error -1 shows the text resource named load_acvt_no_nw when that resource
                    // exists, and leaves the vote count as it was.
                    if (response.mError == -1) {
                        int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
                        if (resid != 0) {
                            WinToast.show(mContext, resid);
                        }
                    } else if (response.mError == 0) {
                        // On success only the first vote item of type like is applied. The
                        // database is updated only if such an item is found.
                        for (VoteItem item : p.getVoteItems()) {
                            if (TextUtils.equals("like", item.getType())) {
                                adapterItem.setVoteCount(item.getNum());
                                updateDb = true;
                                break;
                            }
                        }
                    } else if (response.mError == 38701) {
                        adapterItem.setVoteCount(0);
                        updateDb = true;
                    } else {
                        // Any other error shows its mapped message, if one exists, and changes
                        // neither the count nor the database.
                        String msg = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(mContext, msg);
                        }
                    }

                    // The database is written only on success with a like item or on code 38701.
                    // The write is keyed by the protocol's content id and the item model's
                    // database id.
                    if (updateDb) {
                        // 将点赞数信息写入数据库
                        mDownloadDBOperator.addDownloadVotes(p.getmContentId(), adapterItem
                                .getRequest().getModel().mDbId, p.getVoteItems(), 0);
                    }

                    // The grid is refreshed after every response, including errors, so a changed
                    // count appears once the posted copy runs.
                    resetFillList();
                }
            });

            p.sendRequest(true);
        }
    }

    @Override
    protected AbsListView getContentView() {
        return mGridView;
    }

    private class GrideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the UI-thread copy rather than mFileList, so the grid lags mFileList until
            // resetFillList's runnable runs.
            return mFillItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mFillItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FC4240ItemView result;

            if (convertView != null) {
                result = (FC4240ItemView) convertView;
            } else {
                // Cells are inflated without a parent. Each is bound with the shared cell width
                // and the column's jump value.
                result = (FC4240ItemView) mInflater.inflate(R.layout.wincrm_item_cont_4240_layout,
                        null);
            }

            IconTextBrand item = mFillItems.get(position);

            result.bindView(item, mImageWidth, mJump);

            return result;
        }
    }

}
