/*
 * Concrete drawer-menu activity that shows the files in a ListView, with a header wrapping
 * mFvView's layout. It also has an empty-state text and a button that opens DownloadActivityV2.
 * Each datasChanged restarts ParseIconTask and hands mFileList to the adapter. The empty text
 * shows only when the file list is empty and the header view has reported that it is empty too.
 * fvCallback updates that second condition on the UI thread.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextListBrandAdapter;
import net.zenvotro.wincrm.frame.downloadui.DownloadActivityV2;

public class FC_4210_ContentMgrActivity extends ContentMgrBaseActivity {


    /**
     * Fraction of the screen width used as the icon width that getIconWidth reports.
     */
    private static final float N = 0.2f;
    /**
     * Static, so it is shared by all instances, and it is recomputed in each onCreate from the
     * current display width.
     */
    private static int mIconWidth = 0;

    private ListView mListView;
    private TextView mEmptyView;

    /**
     * Starts true, so an empty list shows the empty text until fvCallback reports that the header
     * has content.
     */
    private boolean mTopIsEmpty;

    private ParseIconTask mParseIconTask = null;
    private IconTextListBrandAdapter mFileAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,
                R.layout.wincrm_acvt_cont_fc_4210_has_draw_layout);
        mTopIsEmpty = true;
        // For example, a 1080 px wide screen gives (int)(1080 * 0.2) = 216.
        mIconWidth = (int) ((getResources().getDisplayMetrics().widthPixels) * N);
        initViews();
    }

    private void initViews() {

        mFvView.setFvCallback(fvCallback);
        ViewGroup headView = (ViewGroup)
                mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        headView.addView(
                mFvView.getLayoutView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = (ListView) this.findViewById(R.id.list);
        mListView.setOnItemClickListener(onListItemClick);
        mListView.setLongClickable(true);
        mListView.setOnItemLongClickListener(onListItemLongClickListener);
        mListView.setOnScrollListener(mPauseOnScrollListener);
        // The header goes in before setAdapter below, the order older ListView versions require.
        mListView.addHeaderView(headView);


        mFileAdapter = new IconTextListBrandAdapter(mContext);
        mListView.setAdapter(mFileAdapter);

        mEmptyView = (TextView) this.findViewById(R.id.empty);
        Button downloadBtnButton = (Button) findViewById(R.id.fs_dld_center);
        downloadBtnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadActivity();
            }
        });
    }


    @Override
    protected void datasChanged() {

        // Any running parse is cancelled with interruption allowed, so only the task for the
        // newest data keeps working.
        if (mParseIconTask != null) {
            mParseIconTask.cancel(true);
        }

        mParseIconTask = new ParseIconTask();
        mParseIconTask.execute();
        mFileAdapter.setListItems(mFileList);
        showEmptyView();
    }

    private void startDownloadActivity() {
        Intent intent = new Intent(
                mContext, DownloadActivityV2.class);
        NaviEngine.doJumpForward(this, intent);
    }

    /**
     * A failed resource download only hides the progress dialog here.
     */
    protected void onResourceDownloadFailed() {
        hideProgressDialog();
    }

    @Override
    protected Context getContext() {

        return this;
    }

    @Override
    protected boolean needListAllFiles() {

        return true;
    }

    @Override
    protected int getIconWidth() {

        return mIconWidth;
    }

    @Override
    protected void notifyIconChanged() {

        showEmptyView();
        mFileAdapter.notifyDataSetChanged();
    }

    @Override
    protected AbsListView getContentView() {

        return mListView;
    }

    private void showEmptyView() {
        // Both conditions must hold: no files and an empty header. If the header has content, the
        // empty text stays hidden even with zero files.
        if (mFileList.size() == 0 && mTopIsEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private FVBaseView.FVCallbackListener fvCallback
            = new FVBaseView.FVCallbackListener() {
        @Override
        public void onUpdatedView(final boolean isEmpty) {

            // The callback's thread is not guaranteed, and the code below changes view visibility
            // and the adapter, so the work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mTopIsEmpty = isEmpty;
                    // A non-empty header also refreshes the adapter through notifyIconChanged; an
                    // empty one only re-checks the empty text.
                    if (!mTopIsEmpty) {
                        notifyIconChanged();
                    } else {
                        showEmptyView();
                    }
                }
            });
        }
    };

}
