/*
 * Shows the column's items as a vertical list, one FC4220ItemView row per entry in the inherited
 * mFileList, beneath a header that wraps the inherited mFvView layout. onCreate builds the views,
 * but the adapter is only created the first time datasChanged runs, so the list has no rows until
 * data arrives. Both datasChanged and notifyIconChanged post their work to the UI handler.
 * datasChanged also restarts the inherited ParseIconTask on each call. The empty-state text is
 * shown whenever mFileList has zero entries.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.FC4220ItemView;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;

/**
 * 品牌类型栏目
 */
public class FC_4220_ContentMgrActivity extends ContentMgrBaseActivity {

    private TextView mEmptyView;
    private ListView mListView;
    private ParseIconTask mParseIconTask;
    private FC4220Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wincrm_acvt_cont_fc_4210_has_draw_layout);
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void datasChanged() {

        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                // The adapter is created lazily on the first data change and attached once. Later
                // changes only notify it, so the same adapter instance reads mFileList for the
                // life of the screen.
                if (mAdapter == null) {
                    mAdapter = new FC4220Adapter();
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The running task is cancelled before a new one starts, so each data change
                // leaves only the newest task referenced in mParseIconTask.
                if (mParseIconTask != null) {
                    mParseIconTask.cancel(true);
                }
                mParseIconTask = new ParseIconTask();
                mParseIconTask.execute();

                //表示显示什么view的
                showEmptyView();
            }
        });
    }

    private void initViews() {
        // The header is inflated with no parent and then holds mFvView's layout at full width and
        // wrapped height. It is added as a list header here, before any adapter is set in
        // datasChanged, because older ListView versions reject headers added after setAdapter.
        @SuppressWarnings("deprecation")
        ViewGroup headView = (ViewGroup) mInflater.inflate(
                R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        headView.addView(mFvView.getLayoutView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(getResources().getDrawable(R.drawable.wincrm_line_cont_fc4280_child));
        mListView.setOnItemClickListener(onListItemClick);
        mListView.setOnItemLongClickListener(onListItemLongClickListener);
        mListView.setOnScrollListener(mPauseOnScrollListener);

        mListView.addHeaderView(headView);

        mEmptyView = (TextView) findViewById(R.id.empty);

        Button downloadBtnButton = (Button) findViewById(R.id.fs_dld_center);
        downloadBtnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected Context getContext() {
        return this;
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
        return this.getScreenWidth();
    }

    /**
     * 通知view更新图标
     */
    @Override
    protected void notifyIconChanged() {
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        // Reads mFileList directly, so it must run after the list has changed. Both callers post
        // it to the UI thread right after notifying the adapter.
        if (mFileList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected AbsListView getContentView() {
        return mListView;
    }

    private class FC4220Adapter extends BaseAdapter {

        FC4220Adapter() {

        }

        @Override
        public int getCount() {
            return mFileList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves, so an id only stays tied to one entry while
            // mFileList keeps its order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FC4220ItemView itemView;

            // Recycled rows are cast back to FC4220ItemView. This works because getView only ever
            // inflates the 4220 item layout, with the list as parent for layout params but without
            // attaching it.
            if (convertView != null) {
                itemView = (FC4220ItemView) convertView;
            } else {
                itemView = (FC4220ItemView) mInflater.inflate(
                        R.layout.wincrm_item_cont_4220_layout, parent, false);
            }
            IconTextBrand item = mFileList.get(position);
            itemView.bindView(item);
            return itemView;
        }
    }

}
