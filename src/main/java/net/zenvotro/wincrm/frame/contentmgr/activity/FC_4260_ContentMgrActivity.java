/*
 * Shows the column's items in a horizontal list, with the inherited mFvView layout added to the
 * top area and the adapter supplied by the horizontal-list base class. Each data change notifies
 * that adapter and then resets the list height through resetListViewHeight. Icon-change notices
 * cause no refresh.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import net.zenvotro.component.widget.HorizontalListView;
import net.zenvotro.wincrm.R;

/**
 * 横向列表展示栏目
 * 
 */

public class FC_4260_ContentMgrActivity extends ContentMgrHoriListActivity {

    private LinearLayout mTopLayout;
    private HorizontalListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.wincrm_acvt_cont_fc_4260_layout);

        initViews();
    }

    @Override
    protected void datasChanged() {
        // The height reset follows the notify, so it runs after the adapter has seen the new data.
        mAdapter.notifyDataSetChanged();

        resetListViewHeight();
    }

    private void initViews() {
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        mListView = (HorizontalListView) findViewById(R.id.list);

        mListView.setOnItemClickListener(onListItemClick);
        mListView.setAdapter(mAdapter);

        // mFvView's layout goes into the top area rather than becoming a list header.
        mTopLayout.addView(mFvView.getLayoutView());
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

    }

    @Override
    protected AdapterView<?> getContentView() {
        return mListView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
