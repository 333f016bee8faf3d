/*
 * Shows the signed-in user's mall address book as a list and lets the user add or edit entries.
 * Once the base class reports that resources are downloaded, the address list is requested from
 * MallManager. The network callback posts the response to AddressHandler, which parses it into
 * mList, the same list object the adapter holds. Tapping a row's edit icon, or a "New" resource
 * action, opens MallAdressNewActivity for a result. An OK result from that screen triggers a fresh
 * reload of the list.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAdrressManagerActivity extends ResourceDownloaderBaseActivity
				implements AdapterView.OnItemClickListener {
	
	private static final String TAG = MallAdrressManagerActivity.class.getSimpleName();
	/**
	 * Message codes for AddressHandler. A success message carries the response content string to
	 * be parsed; a failure message only produces a toast.
	 */
	private static final int GET_ADDRESS_LIST_SUCCESS = 0;
	private static final int GET_ADDRESS_LIST_FAIL = -1;
	/**
	 * The same request code is used for both adding and editing, so an OK result from either flow
	 * reloads the list.
	 */
	private static final int OPERATE_ADDRESS_REQUEST_CODE = 1;
	
	private Activity mActivity;
	private ListView mListView;
	private Handler mHandler;
	private LayoutInflater mInflater;
	/**
	 * The adapter is built over this exact list instance, and getAddressSuccess refills it in
	 * place rather than replacing it.
	 */
	private ArrayList<AddressBook> mList;
	private AddressAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_mall_address_list_layout);
		
		mActivity = this;
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mListView = (ListView)findViewById(R.id.list);
		// Handler() binds to the Looper of the thread that creates it, which is the UI thread in
		// onCreate, so parsing and adapter updates happen there.
		mHandler = new AddressHandler(this);
		mInflater = LayoutInflater.from(this);
		mList = new ArrayList<AddressBook>();
		mAdapter = new AddressAdapter(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	
	/**
	 * The handler is static and reaches the activity only through a weak reference, so a pending
	 * message does not keep a finished activity alive; if the activity has been collected, the
	 * message is ignored.
	 */
	private static class AddressHandler  extends Handler {
		private final WeakReference<MallAdrressManagerActivity> mWrf;
		
		public AddressHandler(MallAdrressManagerActivity mAcvt) {
			mWrf = new WeakReference<MallAdrressManagerActivity>(mAcvt);
		}
		
		@SuppressWarnings("incomplete-switch")
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			MallAdrressManagerActivity acvt = mWrf.get();
			
			if(acvt != null) {
				// The progress dialog is hidden before the switch, so it closes on success, on
				// failure, and on any other message code.
				acvt.hideProgressDialog();
				switch(msg.what) {
				case GET_ADDRESS_LIST_SUCCESS :
					acvt.getAddressSuccess(msg.obj.toString());
					break;
				case GET_ADDRESS_LIST_FAIL :
					WinToast.show(acvt, R.string.mall_request_error);
					break;
				}
			}
		}
	}
	/**
	 * The address list is first loaded here, after the base class's resource download completes,
	 * not in onCreate.
	 */
	@Override
	protected void onResourceDownloadSuccess() {
		hideProgressDialog();
		getAddressListToView();
	}
	@Override
	public void updateCurrentView() {
	}
	
	@Override
	protected void onExecuteAction(ResourceObject resObj) {
		// Only an action whose execute type is New opens the blank address form; every other
		// non-null action goes to the base class, and a null object is ignored.
		if (resObj != null && resObj.getAction() != null && ResourceObjAction.ActionExecuteType.New == resObj.getAction().getExecuteType()) {
			Intent intent = new Intent(mActivity, MallAdressNewActivity.class);
			NaviEngine.doJumpForwardWithResult(mActivity, intent,OPERATE_ADDRESS_REQUEST_CODE);
		}
		
		else if (resObj != null) {
			super.onExecuteAction(resObj);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or otherwise non-OK result leaves the current list as it is.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == OPERATE_ADDRESS_REQUEST_CODE){
				getAddressListToView();
			}
		}
	}
	
	private void getAddressListToView(){
		
		IWinUserInfo user = WinUserManagerHelper.getUserManager(this).getUserInfo();
		
		// When there is no user, the request is still sent, with empty strings for both the mobile
		// and the password.
		String mobile = "";
		String password = "";
		if(user != null) {
			mobile  = user.getId();
			password  = user.getString("password");
		}
		showProgressDialog();
		
		MallManager.getMallAddressList(this, mobile, password,new WinProtocolBase.onResultCallback() {
			
			@Override
			public void onProtocolResult(int type, Response response, String message) {
				
				// An mError of 0 means success. Both branches pass the response content, and
				// posting through the handler moves the follow-up work onto the UI thread.
				if(response.mError == 0){
					mHandler.sendMessage(mHandler.obtainMessage(GET_ADDRESS_LIST_SUCCESS, response.mContent));
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(GET_ADDRESS_LIST_FAIL, response.mContent));
				}
			}
		});
	}
	
	private void getAddressSuccess(String s) {
		
		try {
			JSONObject jsj = new JSONObject(s);
			// The list is emptied before the key check, but the adapter is only handed the list
			// again when "addresses" is present.
			mList.clear();
			if(jsj.has("addresses")){
				JSONArray array = new JSONArray(jsj.getString("addresses"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject job = array.getJSONObject(i);
					AddressBook ab = new AddressBook();
					// Each AddressBook is filled from the JSON text of a single array element.
					ab.instance(job.toString());
					mList.add(ab);
				}
				mAdapter.setDataSource(mList);
			}
		} catch (JSONException e) {
			// A parse error is only logged; any entries added before the error stay in mList.
			WinLog.e(e);
		}
	}
	
	class AddressAdapter extends CommAdapter<AddressBook> {
		
		private ViewHold vHold;
		public AddressAdapter(List<AddressBook> objects) {
			super(objects);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// The shared holder field is reset on every call and then either built fresh or taken
			// from the recycled view's tag.
			vHold = null;
			if (null == convertView) {
				vHold = new ViewHold();
				convertView = mInflater.inflate(R.layout.wincrm_item_mall_address_layout, null);
				vHold.address_name_tv = (TextView) convertView.findViewById(R.id.address_name_tv);
				vHold.address_mobile_tv = (TextView) convertView.findViewById(R.id.address_mobile_tv);
				vHold.address_tv = (TextView)convertView.findViewById(R.id.address_tv);
				vHold.editAddress_iv = (ImageView) convertView.findViewById(R.id.editAddress_iv);
				convertView.setTag(vHold);
			}else {
				vHold = (ViewHold) convertView.getTag();
			}
			AddressBook ab = mObjects.get(position);
			vHold.address_name_tv.setText(ab.getFirstName());
			vHold.address_mobile_tv.setText(ab.getMobile());
			// The parts are joined with no separator, so province "A", city "B", town "C" and
			// address "D" display as "ABCD".
			vHold.address_tv.setText(ab.getProvince()+ab.getCity()+ab.getTown()+ab.getAddress1());
			// A new listener is attached on every bind and captures the current position, so a
			// recycled row always edits the entry it is showing.
			vHold.editAddress_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MallAdressNewActivity.class);
					// The cast requires AddressBook to implement Parcelable; otherwise it throws
					// ClassCastException when the icon is tapped.
					intent.putExtra("address", (Parcelable) mObjects.get(position));
					NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
				}
			});
			return convertView;
		}
	}
	
	static class ViewHold {
		private TextView address_name_tv;
		private TextView address_mobile_tv;
		private TextView address_tv;
		private ImageView editAddress_iv;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
}
