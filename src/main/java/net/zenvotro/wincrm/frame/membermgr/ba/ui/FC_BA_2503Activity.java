/*
 * Shows one customer's purchase records in a list that loads page by page. onCreate reads the
 * customer id from the intent, registers a MemberBiz listener and requests page 1 with request
 * type 139. Each result adds the records not already held to mPurchaseRecods, refreshes the
 * adapter and works out the next page number. When the list is scrolled to its last row and the
 * reported total is larger than the rows shown, the next page is requested. onDestroy unregisters
 * the listener.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.protocol.datamodle.PurchaseRecord;
import net.zenvotro.component.protocol.datamodle.Result139;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.wincrm.R;

/**
 * purchase records
 *
 */
public class FC_BA_2503Activity extends BaseWinstatActivity implements AbsListView.OnScrollListener {
	private TitleBarView mTitleBar;
	private LayoutInflater mInflater;
	private ListView mPredsLv;

	private MemberBiz mMberBiz;

	private Adapter mAdapter;

	private String mCustomerId;

	/**
	 * Total record count from the latest 139 result; it is compared with the number of rows to
	 * decide whether more pages exist.
	 */
	private int mTotalNum = 0;

	/**
	 * Next page number to request, starting at 1 for the request sent in onCreate.
	 */
	private int mNowNum = 1;
	/**
	 * Page number of the request already sent from onScroll; -1 means none, so that page can be
	 * requested again.
	 */
	private int mCurrentResNum = -1;
	private List<PurchaseRecord> mPurchaseRecods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_2503_layout);

		findViewById();
		init();
		initClick();

		// The listener is registered in initClick before this call, so the first page's result
		// reaches it.
		mMberBiz.reqWp139FromSer(mCustomerId, String.valueOf(mNowNum),null);
		showProgressDialog();
	}

	private void findViewById() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mPredsLv = (ListView) findViewById(R.id.member_purchase_records_lv);
	}

	private void init() {
		mCustomerId = getIntent().getStringExtra("customerid");

		mMberBiz = MemberBiz.getInstance();
		mInflater = LayoutInflater.from(this);
		mAdapter = new Adapter();
		mPurchaseRecods = new ArrayList<>();
		mPredsLv.setAdapter(mAdapter);

		mTitleBar.setTitle(getString(R.string.mmbr_loreal_ba_fc2503_title));
	}

	private void initClick() {
		mMberBiz.addListener(listener);
		mTitleBar.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(FC_BA_2503Activity.this);
			}
		});

		mPredsLv.setOnScrollListener(this);
	}

	MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {
		@Override
		public void onResults(int type, Object obj) {
			hideProgressDialog();
			switch (type) {
				case 139:
					Result139 result = (Result139) obj;
					if (result != null) {
						mTotalNum = result.getCount();
						if (result.getRecords() != null) {
						    addItem(result.getRecords());
							new ForeTask() {
								@Override
								public void onFore() {
									mAdapter.notifyDataSetChanged();
								}
							}.start();
						}
						// The page number comes from the records held, counting 20 per page: with
						// 20 records and a count of 45, 20/20+1 gives page 2. Once everything is
						// loaded the value is left as it is, and onScroll stops asking because the
						// count no longer exceeds the rows.
						if (mTotalNum > mPurchaseRecods.size()) {
							mNowNum = mPurchaseRecods.size()/20 + 1;
						}
					} else {
						// Resetting the marker means the next scroll to the bottom asks for the
						// same page again.
						mCurrentResNum = -1;
						toastInUi("Network error!");
					}

					break;

				default:
					break;
			}
		}
	};

	/**
	 * Adds only records that contains (equals) does not find, so a page delivered twice adds no
	 * duplicate rows.
	 */
	private void addItem(List<PurchaseRecord> items) {
		for(PurchaseRecord item : items) {
			if (!mPurchaseRecods.contains(item)) {
				mPurchaseRecods.add(item);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (listener != null) {
			mMberBiz.removeListener(listener);
		}
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem equals totalItemCount when the last row is on screen, e.g. first row 10 plus 10
		// visible rows gives 20 of 20.
		int lastItem = firstVisibleItem + visibleItemCount;
		if (lastItem == totalItemCount) {
			// onScroll fires many times during one scroll. The second test stops the same page
			// from being requested twice while its result is pending.
			if (mTotalNum > totalItemCount && mCurrentResNum != mNowNum) {
				showProgressDialog();
				mMberBiz.reqWp139FromSer(mCustomerId, String.valueOf(mNowNum),null);
				mCurrentResNum = mNowNum;
			}
		}
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPurchaseRecods.size();
		}

		@Override
		public PurchaseRecord getItem(int position) {
			return mPurchaseRecods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_fc2503_layout,null);
				holder.timeTv = (TextView) convertView.findViewById(R.id.mmbr_buy_histoty_time);
				holder.historyTv = (TextView) convertView.findViewById(R.id.mmbr_buy_histoty_content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// A null entry is drawn as empty text, so a recycled row does not keep the previous
			// row's values.
			PurchaseRecord pred = mPurchaseRecods.get(position);
			if (pred != null) {
			    holder.timeTv.setText(pred.getTime());
			    holder.historyTv.setText(pred.getItems());
			}else{
				holder.timeTv.setText("");
				holder.historyTv.setText("");
			}
			return convertView;
		}

		class ViewHolder {
			TextView timeTv, historyTv;
		}
	}
}
