/*
 * Lists the user's saved invoice entries and returns the tapped one to the caller. Loading and
 * deleting both call MallManager.getBillModel with an M108Request whose operation type is 4 or 2;
 * the shared callback routes the outcome to BillHandler by that type. A long press stores the
 * entry in billModel and asks for confirmation; a successful delete then removes that stored entry
 * from mList. The title bar's right button opens MallBillInfoActivity, and an OK result from it
 * reloads the list.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BillModel;
import net.zenvotro.component.protocol.datamodle.M108Request;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.ItemView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONArray;
import org.json.JSONException;

public class MallBillCheckActivity extends MallBaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	private static final String TAG = MallBillCheckActivity.class.getSimpleName();
	/**
	 * Request code for the new-invoice screen. The other constants are BillHandler message codes.
	 */
	private static final int NEW_BILL_REQUEST = 1;
	private static final int GET_BILL_SUCCESS = 0;
	private static final int BILL_DEL_SUCCESS = 2;
	private static final int REQUEST_ERROR = 3;
	
	private Activity mActivity;
	private TitleBarView mTitleBarView;
	private Handler mHandler;
	private ListView mListView;
	private BillAdapter mAdapter;
	private List<BillModel> mList;
	/**
	 * Set by a long press and read by the handler when a delete succeeds, so it links the dialog
	 * to the list removal.
	 */
	private BillModel billModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wincrm_acvt_mall_fc_3460_shoppingcart);
		
		mActivity = this;
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mHandler = new BillHandler(this);
		initTitleBar();
		mListView = (ListView) findViewById(R.id.shoppingList);
		mList = new ArrayList<BillModel>();
		mAdapter = new BillAdapter(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		showPrgDlg(R.string.load_acvt_wait);
		// Initial load: operation type 4 with no entry.
		MallManager.getBillModel(mActivity,initM108Request(4,null),callback);
		setPageInfo("FC_INVOICELIST", null, null, getString(R.string.mall_bill_info));
	}

	private static class BillHandler extends Handler {
		
		private final WeakReference<MallBillCheckActivity> mWrf;
		
		public BillHandler(MallBillCheckActivity mAcvt) {
			mWrf = new WeakReference<MallBillCheckActivity>(mAcvt);
		}
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			MallBillCheckActivity acvt = mWrf.get();
			
			if(acvt != null) {
				switch(msg.what) {
				case GET_BILL_SUCCESS :
					acvt.getBillSuccess(msg.obj.toString());
					break;
				case BILL_DEL_SUCCESS :
					// Removes the entry stored by the long press; List.remove matches it with
					// equals.
					acvt.mList.remove(acvt.billModel);
					acvt.mAdapter.setDataSource(acvt.mList);
					break;
				case REQUEST_ERROR :
					WinToast.show(acvt, R.string.mall_request_error);
					break;
				}
			}
		}
	}
	private MallCallback<Integer> callback = new MallCallback<Integer>() {

		// result is the request's operation type: 4 loads the list, 2 deletes a bill
		@Override
		public void onSucc(Integer result, String response) {
			hidePrgDlg();
			if(4 == result) {
				mHandler.sendMessage(mHandler.obtainMessage(GET_BILL_SUCCESS, response));
			}else if(2 == result) {
				mHandler.sendEmptyMessage(BILL_DEL_SUCCESS);
			}
		}

		@Override
		public void onFail(int errorCode, String msg,String json) {
			hidePrgDlg();
			// Load and delete failures produce the same toast.
			mHandler.sendEmptyMessage(REQUEST_ERROR);
		}
	};
	
	private void getBillSuccess(String json_array) {
			
		// Replaces mList with a freshly parsed list and hands it to the adapter, so later clicks
		// and removals work on this new list.
		mList = getBillModelFromServer(json_array);
		mAdapter.setDataSource(mList);
	}
	
	private List<BillModel> getBillModelFromServer(String json_array) {
		
		List<BillModel> list = new ArrayList<BillModel>();
		try {
			// The response must be a top-level JSON array, and each element's string is passed to
			// the BillModel constructor. If parsing fails partway, the entries already parsed are
			// returned.
			JSONArray array = new JSONArray(json_array);
			for (int i = 0; i < array.length(); i++) {
				BillModel billModel = new BillModel(array.getString(i));
				if(billModel != null) {
					list.add(billModel);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return list;
	}
	
	/**
	 * The operation type is sent as a string; only type 2 reads the entry's sysNo, so billModel
	 * may be null for type 4.
	 */
	private M108Request initM108Request(int opType ,BillModel billModel) {
		
		M108Request request = new M108Request();
		IWinUserInfo user = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		// Every request reads the current user's id from the user manager.
		request.setUserid(user.getId());
		request.setOnType(""+opType);
		if(opType == 2) {
			request.setInvoiceSysNo(billModel.getSysNo());
		}
		return request;
	}
	private void initTitleBar() {
		
		mTitleBarView.setTitle(getString(R.string.mall_bill_info));
		mTitleBarView.setRightBtnTitle(getString(R.string.new_build));
		mTitleBarView.setRightBtnVisiable(View.VISIBLE);
		mTitleBarView.setRightBtnListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MallBillInfoActivity.class);
				NaviEngine.doJumpForwardWithResult(mActivity, intent, NEW_BILL_REQUEST);
			}
		});
		mTitleBarView.setBackListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}	
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
				
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == NEW_BILL_REQUEST){
				// Reloads the list with operation type 4 after the new-invoice screen returns OK.
				MallManager.getBillModel(mActivity,initM108Request(4,null),callback);
			}
		}
	}
	
	private void showDelDialog(final BillModel billModel) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.mall_bill_del);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete goes through the shared callback, which sees result 2 and posts
				// BILL_DEL_SUCCESS.
				MallManager.getBillModel(mActivity,initM108Request(2,billModel),callback);
			}
		});
		builder.create().show();
	}
	
	class BillAdapter extends CommAdapter<BillModel> {

		public BillAdapter(List<BillModel> objects) {
			super(objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ItemView view;
			if (convertView != null) {
				view = (ItemView) convertView;
			} else {
				view = new ItemView(mActivity);
			}
			// Only the first title entry is read. Its sysNo of "0" shows the title's name, "1"
			// shows the company, and any other value leaves the left text untouched.
			String sysNo = mObjects.get(position).getTitle().get(0).getSysNo();
			if("0".equals(sysNo)) {
				view.setLeftStr(mObjects.get(position).getTitle().get(0).getName());
			}else if("1".equals(sysNo)){
				view.setLeftStr(mObjects.get(position).getCompany());
			}
			view.setRightOneStr(mObjects.get(position).getContent().get(0).getName());//获取发票内容
			view.setImageVisibility(View.GONE);
			// Top and bottom padding scale with screen width; on a 1080-pixel-wide screen each is
			// 1080/20 = 54 pixels.
			view.setPadding(10, mScreenWidth/20, 0, mScreenWidth/20);
			return view;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// The result extras are added to the launching intent. "bill_title" is set only when the
		// first title's sysNo is "0" or "1"; the content name and the entry's sysNo are always
		// set.
		Intent data = getIntent();
		String sysNo = mList.get(position).getTitle().get(0).getSysNo();
		if("0".equals(sysNo)) {
			data.putExtra("bill_title", mList.get(position).getTitle().get(0).getName());
		}else if("1".equals(sysNo)) {
			data.putExtra("bill_title", mList.get(position).getCompany());
		}
		data.putExtra("bill_content", mList.get(position).getContent().get(0).getName());
		data.putExtra("bill_sysNo", mList.get(position).getSysNo());
		setResult(Activity.RESULT_OK, data);
		NaviEngine.doJumpBack(mActivity);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Stored so that the handler can remove this entry once the server confirms the delete.
		billModel = mList.get(position);
		showDelDialog(billModel);
		// Returning true consumes the long press so no normal click fires after it.
		return true;
	}
}
