/*
 * Shows the column's items as a vertical list of FC4220ItemView rows, under a header holding the
 * inherited mFvView layout. The list is backed by an adapter that reads mFileList directly. The
 * adapter is attached once in initView, so datasChanged only has to notify it and toggle the
 * empty-state text. Nothing here is posted to the UI handler and no icon task is started.
 * Icon-change notices cause no refresh.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.FC4220ItemView;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;

/**
 * 
 图标类型栏目
 *
 */
public class FC_4230_ContentMgrActivity extends ContentMgrBaseActivity {
    /**
     * 展示用listview
     */
    private ListView mContentListView;

    /**
     * 列表为空时显示的提示view
     */
    private TextView mEmptyView;

    /**
     * 聚媒体listView的adapter
     */
    private BaseAdapter mContentAdapter = new BaseAdapter() {

        // Row views are recycled by casting convertView back to FC4220ItemView. This holds because
        // getView only ever inflates the 4220 item layout, passing the list as parent so its
        // layout params apply, without attaching it.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FC4220ItemView itemView;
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

        // Positions double as ids, so an id refers to a different entry whenever mFileList is
        // reordered.
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mFileList.get(position);
        }

        @Override
        public int getCount() {
            return mFileList.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wincrm_acvt_cont_fc_4230_list_layout);
        initView();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void datasChanged() {
        // Runs on whatever thread the caller uses, since neither the notify nor the visibility
        // change is posted. The empty text appears exactly when mFileList has zero entries.
        mContentAdapter.notifyDataSetChanged();
        if (mFileList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mEmptyView = (TextView) findViewById(R.id.empty);
        mContentListView = (ListView) findViewById(R.id.list);
        // The header is added before setAdapter at the end of this method, because older ListView
        // versions reject headers added after an adapter is set.
        @SuppressWarnings("deprecation")
        ViewGroup headView = (ViewGroup) mInflater.inflate(
                R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        headView.addView(mFvView.getLayoutView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentListView.addHeaderView(headView);
        mContentListView.setOnScrollListener(mPauseOnScrollListener);
        mContentListView.setOnItemClickListener(onListItemClick);
        mContentListView.setOnItemLongClickListener(onListItemLongClickListener);

        mContentListView.setAdapter(mContentAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Icons are requested at the full screen width.
        return getScreenWidth();
    }

    @Override
    protected void notifyIconChanged() {
    }

    @Override
    protected AbsListView getContentView() {
        return mContentListView;
    }

}
