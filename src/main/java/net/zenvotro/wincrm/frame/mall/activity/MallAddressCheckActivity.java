/*
 * Shows the signed-in user's shipping addresses and returns the one the user picks to the calling
 * screen. onCreate reads an optional "shopping_addressbook" address, builds the list and title
 * bar, then fetches the list through MallManager. A successful reply is posted to AddressHandler,
 * which passes the JSON to getAddressSuccess to refill mList and the adapter. The title bar's new
 * button and each row's edit icon open MallAdressNewActivity under OPERATE_ADDRESS_REQUEST_CODE,
 * and an OK result from there triggers a fresh fetch. Tapping a row returns that address; leaving
 * by back returns the refreshed copy of the passed-in address through setResultBackData.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAddressCheckActivity extends WinStatBaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Same instance as this, kept so the anonymous listeners can start activities and navigate
	 * back.
	 */
	private Activity mActivity;
	private ProgressDialog loading_dialog;
	private ListView mListView;
	private Handler mHandler;//Address handler
	private AddressAdapter mAdapter;
	private LayoutInflater mInflater;
	private ArrayList<AddressBook> mList;
	private TitleBarView mTitleBarView;

	/**
	 * Address handed in by the caller; while it is null, leaving by back sets no result at all.
	 */
	private AddressBook addressBook;
	
	private static final int GET_ADDRESS_LIST_SUCCESS = 0;
	private static final int OPERATE_ADDRESS_REQUEST_CODE = 1;
	/**
	 * Becomes true once a fetched list is empty, so setResultBackData can tell the caller its
	 * address is gone.
	 */
	private boolean isAllDel = false;
	private static final String TAG = MallAddressCheckActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.wincrm_acvt_mall_address_list_layout);
		mActivity = this;
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			Parcelable p  = bundle.getParcelable("shopping_addressbook");
			// The type check guards the cast, so a missing or different parcelable leaves
			// addressBook null.
			if(p != null && p instanceof AddressBook){
				addressBook = (AddressBook) p;
			}
		}
		
		mListView = (ListView) findViewById(R.id.list);
		mHandler = new AddressHandler(this);
		mInflater = LayoutInflater.from(this);
		mList = new ArrayList<AddressBook>();
		// The adapter is built on mList, and getAddressSuccess refills that same list instance in
		// place.
		mAdapter = new AddressAdapter(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this); 
		
		
		initTitleBar();
		
		// Shows the loading dialog, which stays up until the request callback runs.
		getAddressListToView();
		
		setPageInfo("FC_ADDRESSLIST", null, null, getString(R.string.address_manager));
	}
	
	private void initTitleBar() {
		mTitleBarView.setRightBtnVisiable(View.VISIBLE);
		mTitleBarView.setRightBtnTitle(getString(R.string.new_build));
		mTitleBarView.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				NaviEngine.doJumpForwardWithResult(mActivity, new Intent(mActivity, MallAdressNewActivity.class), OPERATE_ADDRESS_REQUEST_CODE);
			}
		});
		mTitleBarView.setTitle(getString(R.string.address_manager));
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultBackData();
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}

	/**
	 * Returns the refreshed version of the passed-in address to the caller
	 */
	private void setResultBackData() {
		// The fresh copy is matched by address id, and the last match wins. For example, if the
		// caller passed id "12" and the fetched list holds an entry with id "12", that entry
		// replaces the extra. With no match, the extra keeps the value the screen was launched
		// with.
		if(addressBook != null){
			Intent it = mActivity.getIntent();
			for (AddressBook ab : mList) {
				if(addressBook.getAddressId().equals(ab.getAddressId())){
					it.putExtra("shopping_addressbook", ab);
				}
			}
			
			// An empty string overwrites the address extra only when the last fetch returned no
			// addresses.
			if(isAllDel && mList.size() ==0){
				it.putExtra("shopping_addressbook","");
			}
			
			setResult(RESULT_OK, it);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is written first, and then the default handling closes the screen; the title
        // bar back button does the same.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResultBackData();
        }  
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled new or edit screen leaves the shown list as it is.
		if(resultCode == RESULT_OK){
			if (requestCode == OPERATE_ADDRESS_REQUEST_CODE) {
				getAddressListToView();
			}
		}
	}
	
    private void getAddressListToView() {
		IWinUserInfo winuser = WinUserManagerHelper.getUserManager(this).getUserInfo();
		// Without user info, empty strings are sent and the request still goes out.
		String user_id = "";
		String user_password = "";
		if(winuser!=null){
			user_id = winuser.getId();
			user_password = winuser.getString("password");
		}
		
		showLoadingProgress();
		MallManager.getMallAddressList(this, user_id, user_password, new WinProtocolBase.onResultCallback() {
			@Override
			public void onProtocolResult(int type, Response response, String message) {
				hideLoadingProgress();
				// On a nonzero error code only the dialog is closed, and the list keeps its
				// previous contents.
				if(response.mError == 0){
					// Posting through mHandler runs getAddressSuccess on the main thread that
					// created the handler in onCreate.
					mHandler.sendMessage(mHandler.obtainMessage(GET_ADDRESS_LIST_SUCCESS,response.mContent));
				}
			}
		});
	}
    
	/**
	 * Parses the address list response and refreshes the list
	 */
    private void getAddressSuccess(String json) {
    	try {
			JSONObject jsj = new JSONObject(json);
			// The reply is parsed into a separate list first, so mList and the adapter change
			// together only after the "addresses" array has been read in full.
			if(jsj.has("addresses")){
				JSONArray array = new JSONArray(jsj.getString("addresses"));
				ArrayList<AddressBook> parsed = new ArrayList<AddressBook>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject job = array.getJSONObject(i);
					AddressBook ab = new AddressBook();
					ab.instance(job.toString());
					parsed.add(ab);
				}
				mList.clear();
				mList.addAll(parsed);
				// An empty array sets isAllDel; a later non-empty reply does not clear it.
				if(mList.size() ==0){
					isAllDel = true;
				}
				mAdapter.setDataSource(mList);
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the list stays as it was.
			WinLog.e(e);
		}
	}
    
	/**
	 * Address Handler
	 *
	 */
	private static class AddressHandler extends Handler{
		/**
		 * The weak reference keeps a pending message from holding a finished activity; such a
		 * message is simply dropped.
		 */
		private final WeakReference<MallAddressCheckActivity> mWrf;
		public AddressHandler(MallAddressCheckActivity mAcvt) {
			mWrf = new WeakReference<MallAddressCheckActivity>(mAcvt);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MallAddressCheckActivity mPs = mWrf.get();
			if(mPs != null){
				switch (msg.what) {
				case GET_ADDRESS_LIST_SUCCESS:
					mPs.getAddressSuccess(msg.obj.toString());
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 公共地址Adapter
	 *
	 */
	class AddressAdapter extends CommAdapter<AddressBook>{
		private ViewHold vHold;
		public AddressAdapter(List<AddressBook> objects) {
			super(objects);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHold stored in their tag, and new rows inflate the item
			// layout and store one.
			vHold = null;
			if(convertView == null){
				vHold = new ViewHold();
				convertView = mInflater.inflate(R.layout.wincrm_item_mall_address_layout, null);
				
				vHold.address_name_tv = (TextView)convertView.findViewById(R.id.address_name_tv);
				vHold.address_mobile_tv = (TextView)convertView.findViewById(R.id.address_mobile_tv);
				vHold.address_tv = (TextView)convertView.findViewById(R.id.address_tv);
				vHold.editAddress_iv = (ImageView)convertView.findViewById(R.id.editAddress_iv);
				
				convertView.setTag(vHold);
			}else{
				vHold = (ViewHold) convertView.getTag();
			}
			
			AddressBook ab = mObjects.get(position);
			vHold.address_name_tv.setText(ab.getFirstName());
			vHold.address_mobile_tv.setText(ab.getMobile());
			// Province, city, town and street are joined with no separator between them.
			vHold.address_tv.setText(ab.getProvince()+ab.getCity()+ab.getTown()+ab.getAddress1());
			
			// The listener is replaced on every bind and captures this row's position, so edit
			// opens the address shown in the row.
			vHold.editAddress_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MallAdressNewActivity.class);
					intent.putExtra("address", mObjects.get(position));
					NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
				}
			});
			
			return convertView;
		}
		
		class ViewHold {
			private ImageView editAddress_iv;
			private TextView address_tv, address_name_tv, address_mobile_tv;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen address goes back under the same key the caller sent, and the screen closes
		// at once.
		AddressBook ab = mList.get(position);
		Intent it = getIntent();
		it.putExtra("shopping_addressbook", ab);
		setResult(RESULT_OK, it);
		NaviEngine.doJumpBack(this);
	}
	
	private void showLoadingProgress() {
		// The dialog is indeterminate and cannot be cancelled by the user; each call creates a new
		// one.
		loading_dialog = ProgressDialog.show(this, null, getString(R.string.start_activity_waiting), true, false);
	}
	
	private void hideLoadingProgress() {
		if (loading_dialog != null) {
			loading_dialog.cancel();
		}
	}
}
