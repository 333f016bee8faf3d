/*
 * Performs the daily check-in for the current user and shows the consecutive-day count and the
 * value earned. onCreate compares today's date, built from a GMT+8 clock, with the date stored
 * under the user's id. If they match, it only redraws the stored count and value; otherwise it
 * sends protocol 126, whose result reaches onUnhandledMessage through mUpdateHandler. A successful
 * result stores today's date and the returned "times" and "pntval" before redrawing, so a second
 * visit on the same day makes no request.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol126;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_CheckinPerDayActivity extends ResourceDownloaderBaseActivity {

	private static final String TAG = FC_CheckinPerDayActivity.class.getSimpleName();
	
	private ImageView mHeadImage;
	private TextView mCheckinDayNum;
	private TextView mOValue;
	private TextView mRule;
	
	/**
	 * A null bitmap leaves the current head image; a loaded one is drawn with rounded corners.
	 */
	private ResourceImageLoader.ImageLoaderCallback mHeadImageCallBack= new ResourceImageLoader.ImageLoaderCallback() {

		@Override
		public void onLoadJobComplete(int resultcode) {
			
		}

		@Override
		public void onLoadImageComplete(int resultcode, String imageUri,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				mHeadImage.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(loadedImage));
			}
		}
		
	};

	private ResourceImageLoader mHeadImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.wincrm_acvt_cmmn_checkin_perday_layout);
		
		initView();
		
		initTitleBar();
		
		mHeadImageLoader = new ResourceImageLoader(this);
		// The callback is set before loadHeadPic so the picture has a receiver.
		mHeadImageLoader.setImageLoaderCallback(mHeadImageCallBack);
		loadHeadPic(this, mHeadImageLoader);
		
		mNeedLoadResource = false;
		
		// Builds a string of the form "year,month,day", where month comes from Time and is
		// zero-based. onUnhandledMessage writes the same format, so the two must stay identical or
		// every visit would look like a new day.
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		String currentTime = "" + year + "," + month + "," + date;

		// The last check-in date is stored with the user id itself as the key, so each user on the
		// device has a separate marker.
		String lastLoginTime = UtilsSharedPreference.getStringValue(FC_CheckinPerDayActivity.this,
				WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
		// Equal strings mean a check-in already succeeded today, so the cached values are shown
		// without calling the server.
		if (currentTime.equals(lastLoginTime)) {
			setDayAndCharmValue();
		} else {
			WinProtocol126 protocol126 = new WinProtocol126(this, 
					WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
			protocol126.setCallback(new WinProtocolBase.onResultCallback() {
				@Override
				public void onProtocolResult(int type, Response response,
						String message) {
					Message msg = mUpdateHandler.obtainMessage(type);
					msg.arg1 = response.mError;
					msg.obj = response.mContent;
					mUpdateHandler.sendMessage(msg);
				}
			});
			// The progress dialog shown here is hidden by onUnhandledMessage whatever the result
			// code.
			protocol126.sendRequest(true);
			setIsShowing(true);
			showProgressDialog();
		}
	}

	@Override
	protected void setViewStatInfo() {
		setPageInfo("FC_3100", null, null,
				getString(R.string.mmbr_checkinperday));
	}

	private void initView() {
		mHeadImage = (ImageView) findViewById(R.id.headImg);
		mCheckinDayNum = (TextView) findViewById(R.id.daynumber);
		mOValue = (TextView) findViewById(R.id.ovalue);
		mRule = (TextView) findViewById(R.id.rule);
		
		Intent intent = getIntent();
		// The rule text comes from the launching intent's "rule" extra rather than from the server
		// response.
		String rule = intent.getStringExtra("rule");
		mRule.setText(rule);
	}
	
	private void initTitleBar() {
		TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
		titlebarview.setTitle(getString(R.string.mmbr_checkinperday));

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(FC_CheckinPerDayActivity.this);
			}
		};
		titlebarview.setBackListener(listener);

	}
	
	@Override
	protected void onUnhandledMessage(Message msg) {
		hideProgressDialog();
		if (msg.what == 126) {
			// The date marker is written before the JSON is parsed. If "times" or "pntval" is
			// missing, today still counts as checked in while the shown values stay as before.
			if (msg.arg1 == 0) {	//签到成功
				if (msg.obj != null) {
					try {
						Time t = new Time("GMT+8");
						t.setToNow();
						int year = t.year;
						int month = t.month;
						int date = t.monthDay;
						
						UtilsSharedPreference.setStringValue(FC_CheckinPerDayActivity.this,
								WinUserManagerHelper.getUserManager(this).getUserInfo().getId(), "" + year + "," + month + ","
										+ date);
						JSONObject object = new JSONObject((String) msg.obj);
						// "times" and "pntval" use fixed keys, not the user id, so they hold the
						// values from the last successful check-in on this device.
						UtilsSharedPreference.setIntValue(FC_CheckinPerDayActivity.this,
								"times",
								object.getInt("times"));
						UtilsSharedPreference.setStringValue(FC_CheckinPerDayActivity.this,
								"pntval",
								object.getString("pntval"));
						setDayAndCharmValue();
					} catch (JSONException e) {
						WinLog.e(e);
					}
				}
				// 显示签到成功的dialog
				WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
				// The success dialog is shown even when the response content is null or fails to
				// parse.
				wdp.msgTxt = getResources().getString(R.string.mmbr_checkin_success);
				WinDialogHelper.showMessageDialog(FC_CheckinPerDayActivity.this, wdp);
			} else if(msg.arg1 == 126001) {
				WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
				wdp.msgTxt = ErrorInfoConstants.getErrMsg(msg.arg1);
				WinDialogHelper.showMessageDialog(FC_CheckinPerDayActivity.this, wdp);
			} else if(msg.arg1 == 126002) {
				WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
				wdp.msgTxt = ErrorInfoConstants.getErrMsg(msg.arg1);
				WinDialogHelper.showMessageDialog(FC_CheckinPerDayActivity.this, wdp);
			}
		}
		
	}

	private void setDayAndCharmValue() {
		// The text is the last name, a fixed phrase, the stored day count and a unit. It is read
		// from preferences, so it serves both the cached path and a fresh result.
		mCheckinDayNum.setText(mUserMgr.getUserInfo().getString("lastName")
				+ getResources().getString(R.string.mmbr_checkin_continuation)
				+ UtilsSharedPreference.getIntValue(FC_CheckinPerDayActivity.this, 
						"times")
				+ getResources().getString(R.string.mmbr_checkin_day));
		mOValue.setText(getResources().getString(R.string.mmbr_already_obtain)
				+ UtilsSharedPreference.getStringValue(FC_CheckinPerDayActivity.this, 
						"pntval")
				+ getResources().getString(R.string.mmbr_unit));
	}
	
	/**
	 * Same logic as in the charm value screen: no request is made when the user info is missing or
	 * the head picture path is null or empty.
	 */
	public static void loadHeadPic(Context context, ResourceImageLoader resourceImageLoader) {
		IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
		if (userInfo != null) {
			String path = userInfo.getHeadPic();
			if (path != null && !path.equals("")) {
				ArrayList<String> urlList = new ArrayList<>();
				urlList.add(path);
				resourceImageLoader.loadImageByUrl(urlList, (ImageSize) null, (DisplayImageOptions) null);
			}
		}
	}
	
	@Override
	protected void onResourceDownloadSuccess() {
	}

	@Override
	public void updateCurrentView() {
		
	}
}
