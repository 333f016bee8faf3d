/*
 * Lists locally stored scan records page by page, with an extra "load more" row after them.
 * onCreate loads page 1 into a shared list. Tapping the extra row reads the next page and appends
 * it to that list. The adapter reports one row more than there are records and draws that last row
 * as the load-more item; every other row shows the code, the time and a status icon.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.common.db.ScanDBOperator;
import net.zenvotro.component.common.db.ScanRecord;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.InfoLayout;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * @brief 扫描记录activity
 */
public class FC_ScanRecordActivity extends ResourceDownloaderBaseActivity {


    /**
     * 扫描记录ListView
     */
    private ListView mListView;



    /**
     * 上下文
     */
    private Activity mActivity;


    private ScanDBOperator mDbOperator;


    /**
     * Next page to read, starting at 1. It advances only when the database returns a non-null
     * list.
     */
    private int page = 1;
    private int pageSize  =20;

    /**
     * Single list shared with the adapter; pages are appended, never replaced.
     */
    private List<ScanRecord> list;

    private RecorderAdapter mAdapter;


    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.component_acvt_cmmn_fv_1000_list_layout);
        mActivity = this;


        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        mListView = (ListView) findViewById(R.id.list);


        list = new ArrayList<ScanRecord>();
        // The adapter must exist before getValuesFromDb, which calls setDataSource on it.
        mAdapter = new RecorderAdapter(list);
        mDbOperator = ScanDBOperator.getInstance(mActivity);
        getValuesFromDb();

        WinLog.t("TAG",list.toString());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // 点击最后一项（加载更多）时读取下一页
                if(position == list.size()){
                    view.findViewById(R.id.loadmore_progressBar).setVisibility(View.VISIBLE);
                    // On failure the spinner is hidden again and a toast says nothing more can be
                    // loaded.
                    if(!getValuesFromDb()){
                        WinToast.show(mActivity, R.string.no_news_can_load);
                        view.findViewById(R.id.loadmore_progressBar).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Returns false only when the database gives null. A non-null but empty page still counts as
     * loaded and advances page.
     */
    private boolean getValuesFromDb() {
        List<ScanRecord> temp  = mDbOperator.getAllRecordByPage(page,pageSize);
        boolean flag = false;
        if(temp != null){
            page++;
            putValueToList(temp);
            mAdapter.setDataSource(list);
            flag = true;
        }
        return flag;
    }

    private void putValueToList(List<ScanRecord> temp){
        list.addAll(temp);
    }

    /** {@inheritDoc} */
    @Override
    public void updateCurrentView() {
        return;
    }

    /** {@inheritDoc} */
    @Override
    protected void onResourceDownloadSuccess() {
        return;
    }

    private class RecorderAdapter extends CommAdapter<ScanRecord> {
        public RecorderAdapter(final List<ScanRecord> objects) {
            super(objects);
        }
        @Override
        public int getCount() {
            // 20 records give 21 rows, the last being the footer. With no records it defers to the
            // base count, so no footer row is added.
            return mObjects.size() != 0 ? mObjects.size() +1 : super.getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The footer is inflated fresh each time, with its spinner hidden until it is tapped.
            if(position == mObjects.size()){
                convertView = FC_ScanRecordActivity.this.mInflater.inflate(R.layout.wincrm_item_appstore_loadmore_layout,null);
                ((ProgressBar)convertView.findViewById(R.id.loadmore_progressBar)).setVisibility(View.INVISIBLE);
            }else {
                // A recycled footer view has no left_content, so it is replaced by a new
                // InfoLayout rather than reused.
                if (convertView == null || convertView.findViewById(R.id.left_content) == null) {
                    convertView = new InfoLayout(mActivity);
                }
                ((InfoLayout) convertView).setLeftText(mObjects.get(position).mCode);
                ((InfoLayout) convertView).setLeftTime(mObjects.get(position).mTime);
                ((InfoLayout) convertView).setLeftTextColor(Color.GRAY);
                // Status 0 and -1 get their own icons and any other number gets a third. A null or
                // non-numeric status makes Integer.parseInt throw.
                int status = Integer.parseInt(mObjects.get(position).mStatus);
                if(status == 0) {
                    ((InfoLayout) convertView).setRightImageResource(R.drawable.wincrm_bg_cmmn_btn_a_nor);
                }else if(status == -1){
                    ((InfoLayout) convertView).setRightImageResource(R.drawable.wincrm_bg_cmmn_btn_c_nor);
                }else{
                    ((InfoLayout) convertView).setRightImageResource(R.drawable.wincrm_bg_cmmn_btn_b_nor);
                }
            }
            return convertView;
        }
    }
}
