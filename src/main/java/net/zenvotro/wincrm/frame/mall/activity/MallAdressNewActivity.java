/*
 * Form screen that either creates a shipping address or edits and deletes one passed in under
 * "address". onCreate fills the fields from that AddressBook, and whether ab is null picks the
 * title, the page info and the delete button. The area row opens MallAreaCheckActivity, whose
 * result sets address_tv and AreaSysNo. Save and delete both go through operateAddress, which
 * validates with checkInfo, builds an M152Request and sends it through MallManager.managerAddress.
 * The callback posts to ManagerHandler, which either shows an error toast or returns RESULT_OK and
 * finishes, and that result makes the list screen fetch again.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.component.protocol.datamodle.M152Request;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

public class MallAdressNewActivity extends MallBaseActivity implements View.OnClickListener, OnCitySelectListener{

    private static final int ADD_ADDRESS_ERROR = 1;
	private static final int ADD_ADDRESS_SUCCESS = 0;
    
	private Activity mActivity;
	private ProgressDialog loading_dialog;
	private Handler mHandler;//Address and edit address handler
	private EditText detail_address_et, name_et, mobile_et, phone_et, post_code_et;
	private TextView address_tv;
	/**
	 * Area code sent with the request; it comes from the edited address or from the area picker.
	 */
	private String AreaSysNo;
	/**
	 * Address being edited; null means create mode.
	 */
	private AddressBook ab;
	private TitleBarView mTitleBarView;
	
	private static final int AREA_REQUEST_CODE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Here the feature is requested before super.onCreate, which still comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mall_new_address);
		mActivity = this;
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		
		mHandler = new ManagerHandler(this);
		
		address_tv = (TextView) findViewById(R.id.address_tv);
		detail_address_et = (EditText) findViewById(R.id.detail_address_et);
		name_et = (EditText) findViewById(R.id.name_et);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		post_code_et = (EditText) findViewById(R.id.post_code_et);
		
		// Any extras at all switch the screen to edit mode, and the "address" parcelable is read
		// and used directly.
		if(getIntent().getExtras() != null){
			ab = (AddressBook) getIntent().getExtras().getParcelable("address");
			name_et.setText(ab.getFirstName());
			mobile_et.setText(ab.getMobile());
			phone_et.setText(ab.getPhone());
			detail_address_et.setText(ab.getAddress1());
			post_code_et.setText(ab.getZipCode());
			// Province, city and town are joined with single spaces; a picked area replaces this
			// text.
			address_tv.setText(ab.getProvince()+" "+ab.getCity()+" "+ab.getTown());
			AreaSysNo = ab.getAreaNo();
			findViewById(R.id.address_del_btn).setVisibility(View.VISIBLE);
		}
		
		initTitleBar();
		
		if(ab == null){
			setPageInfo("FC_CREAT_ADDRESS", null, null, getString(R.string.address_new));
		}else{
			setPageInfo("FC_EDIT_ADDRESS", null, null, getString(R.string.address_edit));
		}	
	}

	private void initTitleBar() {
		if (ab == null) {
			mTitleBarView.setTitle(getString(R.string.address_new));
		} else {
			mTitleBarView.setTitle(getString(R.string.address_edit));
		}
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}
	
	@Override
	public void onCitySelected(AreaProvince areaProvince, AreaCity areaCity) {
		// Only the label changes here; AreaSysNo keeps its value.
		address_tv.setText(areaProvince.getName() + " " + areaCity.getName());
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.address_layout) {
			NaviEngine.doJumpForwardWithResult(mActivity, new Intent(mActivity, MallAreaCheckActivity.class), AREA_REQUEST_CODE);
		} else if (viewId == R.id.address_save_btn) {
			// op type 1 adds or updates; address id "0" means a new address
			if(ab == null){
				operateAddress(1,"0");
			}else{
				operateAddress(1,ab.getAddressId());
			}
		} else if (viewId == R.id.address_del_btn) {
			// op type 2 deletes
			operateAddress(2,ab.getAddressId());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if (requestCode == AREA_REQUEST_CODE) {
				String area = data.getStringExtra("mall_area");
				// The area code is replaced only when a non-empty area name comes back, but the
				// label is set in every case.
				if (!TextUtils.isEmpty(area)) {
					AreaSysNo = data.getStringExtra("mall_code");
				}
				address_tv.setText(area);
			}
		}
	}
	
	private void operateAddress(int opType, String addressId){
		M152Request request = new M152Request();
		IWinUserInfo winuser = WinUserManagerHelper.getUserManager(this).getUserInfo();
		if(winuser!=null){
			// The user id is set only when user info exists.
			request.setUserId(winuser.getId());
		}
		String name = name_et.getText().toString();
		String mobile = mobile_et.getText().toString();
		String address = detail_address_et.getText().toString();
		String zipcode = post_code_et.getText().toString();
		String phone = phone_et.getText().toString();

		boolean isPass = checkInfo(name,mobile,address,zipcode,phone);
		// The area check applies only in create mode; an edit keeps the area it was loaded with
		// unless a new one is picked.
		if(isPass && ab == null && TextUtils.isEmpty(AreaSysNo)){
			WinToast.show(MallAdressNewActivity.this, R.string.please_input_receiver_address);
			isPass = false;
		}
		// A failed check has already shown its toast, so nothing is sent.
		if(!isPass){
			return;
		}else{
			// Both values go out as strings, so op type 2 is sent as "2".
			request.setOpType(opType+"");
			request.setAddressId(addressId+"");
			// For a new address an area has been picked by this point.
			request.setAreaSysNo(AreaSysNo);
			request.setPhone(phone);
			request.setName(name);	
			request.setMobile(mobile);	
			request.setAddress(address);	
			request.setZipCode(zipcode);	
			showLoadingProgress();
			MallManager.managerAddress(MallAdressNewActivity.this, request, callback);
		}
	}
	
    private WinProtocolBase.onResultCallback callback = new WinProtocolBase.onResultCallback() {
		@Override
		public void onProtocolResult(int type, Response response, String message) {
			hideLoadingProgress();
			// 15200 is treated as success as well
			if(response.mError == 0 || response.mError == 15200){
				mHandler.sendEmptyMessage(ADD_ADDRESS_SUCCESS);
			}else{
				// The error code travels as the message object, and the handler turns it back into
				// a string for the lookup.
				mHandler.sendMessage(mHandler.obtainMessage(ADD_ADDRESS_ERROR, response.mError));
			}
		}
	};
	
	private boolean checkInfo(String name, String mobile, String address, String zipCode,String phone) {
		// Checks run in a fixed order: name, mobile present, mobile format, detail address, then
		// zip code. The first failure shows its toast and returns false, so only one message
		// appears per tap.
		boolean isPass = false;
		if(TextUtils.isEmpty(name)){
			WinToast.show(MallAdressNewActivity.this, R.string.please_input_receiver);
		}else if(TextUtils.isEmpty(mobile)){
			WinToast.show(MallAdressNewActivity.this, R.string.please_input_receiver_phone);
		}else if(!UtilsUserAccountMatcher.isPhoneNum(mobile)){
			WinToast.show(MallAdressNewActivity.this, R.string.register_mobile_num_err);
		}else if(TextUtils.isEmpty(address)){
			WinToast.show(MallAdressNewActivity.this, R.string.please_input_receiver_address);
		}else if(TextUtils.isEmpty(zipCode)){
			WinToast.show(MallAdressNewActivity.this, R.string.please_input_receiver_zipcode);
		}else if(TextUtils.isEmpty(name)){
			WinToast.show(MallAdressNewActivity.this, R.string.please_input_receiver);
		}else{
			isPass = true;
		}
		return isPass;
	}
	
	private static class ManagerHandler extends Handler{
		/**
		 * A weak reference, so a reply arriving after the screen is gone does nothing.
		 */
		private final WeakReference<MallAdressNewActivity> mWrf;
		public ManagerHandler(MallAdressNewActivity mAcvt) {
			mWrf = new WeakReference<MallAdressNewActivity>(mAcvt);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MallAdressNewActivity mPs = mWrf.get();
			if(mPs != null){
				switch (msg.what) {
				case ADD_ADDRESS_ERROR:
					String errorcode = msg.obj.toString();
					// The toast text is looked up by the code's string form through
					// ErrorInfoConstants.
					WinToast.show(mPs, ErrorInfoConstants.getErrMsg(errorcode));
					break;
				case ADD_ADDRESS_SUCCESS:
					// No data is attached; the list screen only checks for RESULT_OK and then
					// fetches again.
					mPs.setResult(RESULT_OK);
					mPs.finish();
					break;

				default:
					break;
				}
			}
		}
	}
	
	private void showLoadingProgress() {
		// One dialog is created lazily and shown again on later saves instead of being rebuilt.
		if(loading_dialog == null){
			loading_dialog = ProgressDialog.show(mActivity, null, getString(R.string.start_activity_waiting), true, false);
		}else if(!loading_dialog.isShowing()){
			loading_dialog.show();
		}
	}
	
	private void hideLoadingProgress() {
		if (loading_dialog != null) {
			loading_dialog.cancel();
		}
	}
}
