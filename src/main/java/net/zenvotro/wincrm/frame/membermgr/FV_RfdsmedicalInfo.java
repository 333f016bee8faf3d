/*
 * Shows the logged-in user's profile page and offers an exit that logs the user out. initView
 * builds the layout and wires back navigation and the exit button. It then fills the name, the
 * phone and two labelled lines taken from the city and province fields, using "---" for any
 * missing value. Confirming exit logs out, resets stored login settings and quits the app.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenvotro.component.fvview.AbstractFVView;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatBaseActivityManager;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;

public class FV_RfdsmedicalInfo extends AbstractFVView {

	/**
	 * Shared-preference key that logout sets to true.
	 */
	public static final String IS_SHOW = "is_show";
	
	private TitleBarView mTitleBar;

	private View mRootV;

	private ImageView mHead;

	private TextView mName;

	private TextView mPhone;

	private TextView mJob;

	private TextView mHome;

	private IWinUserInfo mUserInfo;

	private View mExit;

	@Override
	public void onCreate(Activity fc, Bundle savedInstanceState) {
		super.onCreate(fc, savedInstanceState);
		initView();
	}

	/**
	 * Runs once from onCreate and must run before onResume and getLayoutView, which use the views
	 * it creates.
	 */
	public void initView() {
		mRootV = mInflater.inflate(R.layout.wincrm_item_mmbr_rfdsinfo_layout, null);
		mTitleBar = (TitleBarView) mRootV.findViewById(R.id.title_bar);

		mHead = (ImageView) mRootV.findViewById(R.id.mmbr_head);
		mName = (TextView) mRootV.findViewById(R.id.mmbr_name);
		mPhone = (TextView) mRootV.findViewById(R.id.mmbr_phone);
		mJob = (TextView) mRootV.findViewById(R.id.mmbr_job);
		mHome = (TextView) mRootV.findViewById(R.id.mmbr_home);
		mExit = mRootV.findViewById(R.id.mmbr_exit);
		mTitleBar.setTitle(mActivity.getString(R.string.member_myinfo_title));

		mTitleBar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});

		mExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WinDialogHelper.WinConfirmDialogParam param = new WinDialogHelper.WinConfirmDialogParam();
				param.titleTxt = mActivity.getString(R.string.notice);
				param.msgTxt = mActivity.getString(R.string.are_you_sure_to_exit);
				// Runs only on OK. It logs out, clears the saved start-page ad value, the
				// remember-password flag and the stored account, password and org code, and sets
				// IS_SHOW. Exiting the app comes last.
				param.onOK = new Runnable() {
					
					@Override
					public void run() {
						WinUserManagerHelper.getUserManager(mActivity).logout(mActivity);
						UtilsSharedPreference.setStringValue(mActivity, "startpage_ad", "");
						WinBaseShared.setShared(mActivity, "remmber_pwd_tag", false);
						WinBaseShared.setShared(mActivity, FV_RfdsmedicalInfo.IS_SHOW, true);
						WinBaseShared.setShared(mActivity, "account", "");
						WinBaseShared.setShared(mActivity, "password", "");
						WinBaseShared.setShared(mActivity, "key_org_code", "");
						WinStatBaseActivityManager.exitAPP();
						
					}
				};
				WinDialogHelper.showTwoBtnDialog(mActivity, param);
			}
		});
		// Placeholders shown when no user info exists; the block below overwrites them otherwise.
		mJob.setText(mActivity.getString(R.string.duty) + "---");
		mHome.setText(mActivity.getString(R.string.subject) + "---");

		mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

		if (mUserInfo != null) {
			// Each value falls back to "---" when it is null or empty, since TextUtils.isEmpty
			// treats both as empty.
			mName.setText(!TextUtils.isEmpty(mUserInfo.getString("userName")) ? mUserInfo.getString("userName") : "---");
			mPhone.setText(!TextUtils.isEmpty(mUserInfo.getString("usr")) ? mUserInfo.getString("usr") : "---");
			mJob.setText(mActivity.getString(R.string.duty) + (!TextUtils.isEmpty(mUserInfo.getString("city")) ? mUserInfo.getString("city") : "---"));
			mHome.setText(mActivity.getString(R.string.subject) + (!TextUtils.isEmpty(mUserInfo.getString("province")) ? mUserInfo.getString("province") : "---"));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Makes the back button visible again on each resume if it is not currently shown.
		if (!mTitleBar.getBackButton().isShown()) {
			mTitleBar.setBackBtnVisiable(View.VISIBLE);
		}
	}

	@Override
	public View getLayoutView() {
		return mRootV;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
