/*
 * Shows a read-only list of completed records that the calling screen passes in through the
 * intent. onCreate binds the title bar and list view, then init reads the records from the extras,
 * attaches the inner Adapter and writes the record count into the title, and initClick wires the
 * back button to NaviEngine. The Adapter and the title both read the one mCompletedRecords list,
 * which is set once in init and not changed afterwards.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M380PreOrderItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;

public class FC_BA_2102Activity extends BaseWinstatActivity {

    private TitleBarView mTitleBar;
    private ListView mSredsLv;
    private Adapter mAdapter;
    /**
     * Set only in init from the intent extras; the adapter's count and rows come straight from
     * this list.
     */
    private List<M380PreOrderItem> mCompletedRecords;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_2504_layout);
        // findViewById must run first, because init and initClick use mSredsLv and mTitleBar and
        // would hit null views otherwise.
        findViewById();
        init();
        initClick();
        setPageId("FC_BA_2102");
        setLorealBaid();
    }

    private void findViewById() {
        mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        mSredsLv = (ListView) this.findViewById(R.id.member_service_records_lv);
    }

    private void init() {
        Bundle bundle = this.getIntent().getExtras();
        // Requires the starting intent to carry a serializable List of M380PreOrderItem under the
        // key "competedDatas"; the unchecked cast is not checked until items are read.
        mCompletedRecords = (List) bundle.getSerializable("competedDatas");
        mInflater = LayoutInflater.from(this);
        mAdapter = new Adapter();
        mSredsLv.setAdapter(mAdapter);
        // The count follows the title text in brackets, so three records give the title text
        // followed by "( 3 )".
        mTitleBar.setTitle(getString(R.string.mmbr_loreal_ba_fc2504_title) + "( "
                + mCompletedRecords.size() + " )");
    }

    private void initClick() {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_2102Activity.this);
            }
        });
    }

    /**
     * Serves rows straight from mCompletedRecords; the item id is just the row position.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCompletedRecords.size();
        }

        @Override
        public M380PreOrderItem getItem(int position) {
            return mCompletedRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A new row is inflated only when the ListView has no recycled view, and its three
            // TextViews are cached in a ViewHolder stored as the view's tag. A recycled row reuses
            // that tag, which skips the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_fc2504_layout, null);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.mmbr_ser_recds_time);
                viewHolder.contentTv = (TextView) convertView
                        .findViewById(R.id.mmbr_ser_recds_content);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.mmbr_ser_recds_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            M380PreOrderItem Sred = mCompletedRecords.get(position);

            // A null date, content or myName shows as "---", so a row never shows a stale value
            // left over from a recycled view.
            viewHolder.timeTv.setText(Sred.date != null ? Sred.date : "---");
            viewHolder.contentTv.setText(Sred.content != null ? Sred.content : "---");
            viewHolder.nameTv.setText(Sred.myName != null ? Sred.myName : "---");
            return convertView;
        }

        class ViewHolder {
            TextView timeTv;
            TextView contentTv;
            TextView nameTv;
        }
    }

}
