/*
 * Base for the header panel of a member center screen, linking a subclass's profile view to
 * user-info change broadcasts and to asynchronous head-picture loading. The constructor registers
 * a local receiver for "USER_INFO_CHANGED" that calls updateProfile, and sets up the image loader
 * so that a loaded bitmap reaches loadedHeadImg. The owner must call onDestory, because it is the
 * only place that unregisters the receiver and dismisses the progress dialog.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

public abstract class BaseMemberCenterHead {

	protected Activity mContext;
	private WinCrmProgressDialog mProgressDialog;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& TextUtils.equals(intent.getAction(), "USER_INFO_CHANGED")) {
				updateProfile();
			}
		}
	};

	private ResourceImageLoader mHeadImgLoader;
	/**
	 * Only onLoadImageComplete acts, and a null bitmap is dropped, so loadedHeadImg never receives
	 * null.
	 */
	private ResourceImageLoader.ImageLoaderCallback mHeadImageCallBack = new ResourceImageLoader.ImageLoaderCallback() {

		@Override
		public void onLoadJobComplete(int resultcode) {
		}

		@Override
		public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
			if (loadedImage != null) {
				loadedHeadImg(loadedImage);
				return;
			}
		}
	};

	public BaseMemberCenterHead(Activity context) {
		mContext = context;
		mHeadImgLoader = new ResourceImageLoader(mContext);
		mHeadImgLoader.setImageLoaderCallback(mHeadImageCallBack);
		IntentFilter ifr = new IntentFilter("USER_INFO_CHANGED");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, ifr);
	}

	public abstract View getLayout();
	public abstract void updateProfile();
	protected abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
	protected abstract void loadedHeadImg(Bitmap bitmap);

	/**
	 * Joins first and last name with one space when both are set, otherwise uses whichever one is
	 * set, then falls back to nickName, then to "". For example, "Ann" and "Lee" give "Ann Lee",
	 * and only "Lee" gives "Lee". uinfo must not be null.
	 */
	protected String getShowName(IWinUserInfo uinfo) {

		String sname = null;
		String fname = uinfo.getString("firstName");
		String lname = uinfo.getString("lastName");

		// 名字被打散了
		if (!TextUtils.isEmpty(fname) || !TextUtils.isEmpty(lname)) {
			// 或 只有其中一个
			if (!TextUtils.isEmpty(fname)) {
				sname = fname;
			}

			if (!TextUtils.isEmpty(lname)) {
				if (sname != null) {
					sname = sname + " " + lname;
				}
				else {
					sname = lname;
				}

			}
		}

		// 名字没输入，尝试取nickname
		if (TextUtils.isEmpty(sname)) {
			sname = uinfo.getString("nickName");
			if (sname == null) {
				sname = "";
			}
		}

		return sname;
	}

	/**
	 * A null user or a null or empty path loads nothing. Otherwise the path is passed as a
	 * one-item list with null size and options, and the bitmap arrives later through
	 * mHeadImageCallBack.
	 */
	protected void loadHeadImg(IWinUserInfo user) {

		if (user != null) {

			String path = user.getHeadPic();
			if (path != null && !path.equals("")) {
				ArrayList<String> pathArray = new ArrayList<String>();
				pathArray.add(path);
				mHeadImgLoader.loadImageByUrl(pathArray, (ImageSize) null, (DisplayImageOptions) null);
			}
		}
	}

	protected int getDefaultHeadImgId() {
		return R.drawable.component_img_mmbr_avatar_user;
	}

	protected void onDestory() {
		hideProgressDialog();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
	}

	protected void showProgressDialog(int loading_msg) {

		if (mProgressDialog == null) {

			// 使用最顶层的父Activity显示对话框
			Activity targetActivity = mContext;
			while(targetActivity.getParent() != null) {
		    	targetActivity = targetActivity.getParent();
		    }

			mProgressDialog = new WinCrmProgressDialog(
					targetActivity,
					0,
					loading_msg);
		}

		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			// An exception from show is logged and not rethrown.
			try {
				mProgressDialog.show();
			}catch (Exception e) {
				WinLog.e(e);
			}
		}
	}
	
	protected void hideProgressDialog() {

		// Once the Activity is finishing nothing is dismissed, and the field keeps its dialog.
		if (mContext != null && !mContext.isFinishing() && mProgressDialog != null
				&& mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}


}
