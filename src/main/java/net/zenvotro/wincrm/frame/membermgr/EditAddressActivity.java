/*
 * Screen for editing a member's address and card fields. Intent extras pre-fill five text fields.
 * Tapping the address field opens a province/city picker, and the choice is written back as
 * "province city". The title bar's right button validates the input, builds a new user-info object
 * and sends it through the user manager. UpdateUserinfoListener then either copies the values into
 * the cached user info and finishes the screen, or shows a failure dialog. mUinfo is shared
 * between the submit handler and the listener, so the listener reads the latest submission.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserAddress;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinAddressPickerDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

/**
 * Edits the member address. Save sends one default address plus name, mobile and card fields, and only
 * closes when the server reports success.
 */
public class EditAddressActivity extends WinStatBaseActivity implements OnCitySelectListener {

	private Activity mContext;
	private EditText mName;
	private EditText mMobile;
	private EditText mAddress;
	private EditText mCode;
	private EditText mPoi;
    private AreaDBWrapper mAreaDBWrapper;

	private IWinUserManager mUserMgr;
	private IWinUserInfo mUinfo;
	private UpdateUserinfoListener mUpdateUserInfoListener;
	private WinCrmProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wincrm_acvt_mmbr_address_edit_layout);

        mAreaDBWrapper = AreaDBWrapper.getInstance(null);

		this.initView();
		this.initData();
	}

	private void initData() {
		// getExtras is used without a null check, so the launching intent must carry a Bundle.
		final Bundle b = getIntent().getExtras();
		String name = b.getString("name");
		String mobile = b.getString("mobile");
		String address = b.getString("address");
		String code = b.getString("code");
		String poi = b.getString("poi");
		
		mName.setText(name);
		mMobile.setText(mobile);
		mAddress.setText(address);
		// The "code" extra goes into mCode and "poi" into mPoi.
		mCode.setText(code);
		mPoi.setText(poi);
	}

	private void initView() {
		mContext = this;

		mName = (EditText)findViewById(R.id.nameET);
		mMobile = (EditText)findViewById(R.id.mobileET);
		mAddress = (EditText)findViewById(R.id.addressET);
		mAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaProvince province = null;
				AreaCity city = null;
				// An empty field is treated like the placeholder text, so the picker opens with no
				// province or city preselected.
				String adrs = mAddress.getText().toString();
				if (TextUtils.isEmpty(adrs)) {
					adrs = getString(R.string.calender_baby_address);
				}
				if (adrs.equals(getString(R.string.calender_baby_address))) {
					province =null;
					city = null;
				}else{
					// 地址格式为 "省 市"
					try {
						// For example, "A B" splits at the first space into province "A" and city
						// "B". Text with no space makes indexOf return -1, substring throws, the
						// exception is logged, and both stay null.
						String pName = adrs.substring(0,adrs.indexOf(" "));
						province = mAreaDBWrapper.getProvinceByName(pName);
					
						String cName = adrs.substring(adrs.indexOf(" ")+1,adrs.length());
						city = mAreaDBWrapper.getCityByName(cName);
					} catch (Exception e) {
						WinLog.e(e);
					}
				}
				WinAddressPickerDialog dialog = new WinAddressPickerDialog(EditAddressActivity.this, province, city);
				dialog.setCitySelectListener(EditAddressActivity.this);
				dialog.show();
			}
		});
		mCode = (EditText)findViewById(R.id.codeET);
		mPoi = (EditText)findViewById(R.id.poiET);

		TitleBarView titlebarview = (TitleBarView)findViewById(R.id.title_bar);
		titlebarview.setTitle(getString(R.string.member_commit_address));
		titlebarview.setRightBackground(R.drawable.wincrm_icon_member_number);
		titlebarview.setRightBtnVisiable(View.VISIBLE);
		titlebarview.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address must be non-empty and differ from member_info_detail_address. The
				// code must be non-empty and differ from member_info_address_title. Either failure
				// shows the same message and sends nothing.
				String name = mName.getText().toString().trim();
				String address = mAddress.getText().toString();
				if (TextUtils.isEmpty(address) || address.equals(getString(R.string.member_info_detail_address))) {
					WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
					wdp.msgTxt = getString(R.string.contract_improve_address_notnull);
					WinDialogHelper.showConfirmDialog(EditAddressActivity.this, wdp);
					return ;
				}
				
				String code = mCode.getText().toString();
				if (TextUtils.isEmpty(code) || code.equals(getString(R.string.member_info_address_title))) {
					WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
					wdp.msgTxt = getString(R.string.contract_improve_address_notnull);
					WinDialogHelper.showConfirmDialog(EditAddressActivity.this, wdp);
					return ;
				}
				String poi = mPoi.getText().toString();
				// A fresh object is built on each submission, so only the fields put below are
				// sent.
				mUinfo = WinUserManagerHelper.newUserInfo(mContext);

				List<UserAddress> addrs = new ArrayList<UserAddress>();
				UserAddress useraddr = new UserAddress();
				useraddr.setAddress1(address);
				useraddr.setDefault(true);
				addrs.add(useraddr);

				// As stored, the name goes to lastName, the code to cardNo and poi to firstName,
				// and the address becomes a single default entry.
				mUinfo.put("lastName", name);
				mUinfo.put("mobile", mMobile.getText().toString().trim());
				// Reads the cached current user, so a user must already be loaded in the manager.
				mUinfo.put("customerId", mUserMgr.getUserInfo().getId());
				mUinfo.putAddresses("addresses", addrs);
				mUinfo.put("cardNo", code);
				mUinfo.put("firstName", poi);

				// 提交更新用户信息
				mUserMgr.updateUserInfo(mUinfo.toJSON(), null, "", mUpdateUserInfoListener);

				// The dialog opens after the request is issued, and the listener hides it when the
				// result arrives.
				showProgressDialog();
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mContext);
			}
		};
		titlebarview.setBackListener(listener);

		mUserMgr = WinUserManagerHelper.getUserManager(mContext);
		mUpdateUserInfoListener = new UpdateUserinfoListener();
	}

	private void showProgressDialog() {
		// The dialog is reused while the field is set, and hideProgressDialog nulls it so a later
		// submission creates a new one.
		if (mProgressDialog == null) {
			mProgressDialog = new WinCrmProgressDialog(
					mContext,
					0,
					R.string.start_activity_waiting
					);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}


	private void hideProgressDialog() {
		if (mProgressDialog != null
				&& mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		super.onDestroy();
	}

	private class UpdateUserinfoListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String msg, Object result) {

			hideProgressDialog();
			// 0 and 412000 mean success. 900, 412001 to 412003 and 412900 mean failure. Any other
			// code returns with the dialog hidden and the screen open, showing no message.
			switch (response.mError) {
				case 0:
				case 412000: {

					// Copies nickName, mobile, cardNo, firstName and addresses from mUinfo into
					// the cached user info before finishing.
					IWinUserInfo userInfo = mUserMgr.getUserInfo();

					// 更新成功，集中提交
					userInfo.put("nickName", mUinfo.getString("nickName"));
					userInfo.put("mobile", mUinfo.getString("mobile"));
					userInfo.put("cardNo", mUinfo.getString("cardNo"));
					userInfo.put("firstName", mUinfo.getString("firstName"));
					userInfo.putAddresses("addresses", mUinfo.getAddresses(mContext));

					hideProgressDialog();

					finish();
				}
				break;

				case 900:
				case 412001:
				case 412002:
				case 412003:
				case 412900:
				{
					// 更新失败，提示用户
					UtilsTask.fore(new Runnable() {

						@Override
						public void run() {

							WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
							wdp.msgTxt = getString(R.string.contract_improve_submit_fail);
							WinDialogHelper.showConfirmDialog(EditAddressActivity.this, wdp);
						}
					});
				}
				break;

				default:
					return;
			}
		}
	}

	@Override
	public void onCitySelected(AreaProvince areaProvince, AreaCity areaCity) {
		// Writes the single-space "province city" form that the address click handler splits when
		// the picker is reopened.
		mAddress.setText(areaProvince.getName()+" "+areaCity.getName());
	}
}
