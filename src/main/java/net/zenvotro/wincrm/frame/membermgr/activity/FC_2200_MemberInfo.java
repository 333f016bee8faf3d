/*
 * Shows and edits the logged-in member's profile: name, gender, birthday, province, city, street,
 * zip code, mobile number and head picture. It also offers logout and a password change. onCreate
 * binds the views, then either fills them from the user manager's IWinUserInfo or first opens the
 * login screen and fills them when that result comes back. The OK button copies the form into
 * member fields via updateValue, validates them in updateUserInfo and sends data only when
 * something differs. Request results are posted as Messages to two static handlers holding weak
 * references, which update the UI, show dialogs and store the new head picture. Photo picking,
 * camera capture and cropping run as chained activity results that onActivityResult routes by
 * request code.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winchat.WinPushHelper;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserAddress;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol140;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinAddressPickerDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.BottomMenuWindow;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2160_ModifyPassword;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the OnCitySelectListener for the address picker (onCitySelected) and as the
 * BottomMenuWindow listener (checkPosition) for the photo menu.
 */
public class FC_2200_MemberInfo extends WinStatBaseActivity implements OnCitySelectListener, BottomMenuWindow.checkMenuListener {
	private static final String TAG = FC_2200_MemberInfo.class.getSimpleName();

	private final boolean DEBUG = true;

	private Button mBtnOk;
	private Button mBtnLogout;
	private TitleBarView mTitleBar;
	private Activity mContext;

	private GetUserInfoListener mGetUserInfoListener;
	private UpdateUserinfoListener mUpdateUserInfoListener;
	private UserInfoHandler mUserInfoHandler;

	/**
	 * Message codes for UserInfoHandler. Together with SHOW_ZIP_TOAST (4) and SHOW_NAME_TOAST (5)
	 * they form the distinct what values 1 to 6 that its switch dispatches on.
	 */
	private static final int ACTION_GETUSERINFO = 1;
	private static final int ACTION_UPDATEUSERINFO = 2;
	private static final int ACTION_GETUSER_TIMEOUT = 3;
	private static final int ACTION_LOGOUT = 6;

	private ProgressDialog mProgressDialog;
	/**
	 * When true, onCreate shows a wait dialog and reloads user info before filling the views. It
	 * is set false in onCreate and again after a successful login or load result.
	 */
	private boolean mUpdateUserInfo;
	/**
	 * Snapshot of isProfileComplete taken in updateUI. onUpdateUserInfo appends the award text
	 * only while this is false and the saved profile now reports complete, then sets it so the
	 * award is shown once.
	 */
	private boolean mIsProfileCompleted = false;

	/**
	 * Caller mode read from the "from" extra. MEMBER_INFO (10, the default) shows logout and the
	 * reset-password button. SCORE_FOR_GIFT (11) hides logout and reports RESULT_OK or
	 * RESULT_CANCELED to the caller on exit.
	 */
	private int mFrom = MEMBER_INFO;
	public static final int MEMBER_INFO = 10;
	public static final int SCORE_FOR_GIFT = 11;
	public static final int SHOW_ZIP_TOAST = 4;
	public static final int SHOW_NAME_TOAST = 5;

	/**
	 * Lengths used by the text watchers and updateUserInfo: a toast fires when the name reaches 15
	 * or the street reaches 150 characters, and a zip code is accepted only at exactly 6.
	 */
	public static final int NAME_MAX_LEN = 15;
	public static final int ZIPCODE_LEN = 6;
	public static final int ADDRESS_MAX_LEN = 150;
	/**
	 * Changed only through UserInfoHandler messages sent on focus changes, so the name and zip
	 * length toasts fire only while that field has focus.
	 */
	private boolean mShowZipToast = false;
	private boolean mShowNameToast = false;
	/**
	 * Set after a successful profile update; the title bar back button then sets RESULT_CANCELED.
	 */
	private boolean mNeedUpdateProfile = false;
	/**
	 * Cropped head image bytes and their random UUID ".png" name, both filled by the
	 * PHOTO_REQUEST_CUT result and passed to updateUserInfo. They stay null and empty until a crop
	 * completes.
	 */
	private byte[] mHeadImageData = null;
	private String mUploadFileName = "";

	/**
	 * Request code for the login activity started from onCreate.
	 */
	private static final int RESULT_LOGIN = 2;
	private String mPFcCode;

	/**
	 * Last bitmap returned by the crop activity; recycled after a successful update.
	 */
	private Bitmap btMap;
	private BottomMenuWindow mBottomMenuWindow;
	/**
	 * Request codes for the photo flows. Codes 1, 2 and 4 belong to the checkPosition and crop
	 * path, and 7, 8 and 9 to the getPhotoDialog and startPhotoZoom path. UPDATE_SUCCESS (5) is a
	 * LocalHandler message code, not a request code.
	 */
	private static final int CAMERA_LIBRARY = 1;
	private static final int TAKE_PHOTO = 2;
	private static final int UPDATE_SUCCESS = 5;
	private static final int CAMERA_REQUEST_CODE = 8;
	private static final int IMAGE_REQUEST_CODE=7;
	private static final int PHOTO_REQUEST_CUT = 4;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private static final int RESULT_REQUEST_CODE = 9;
	private AlertDialog mPhotoDialog; // 选择头像对话框
	private LinearLayout mPhotoView;

	protected ImageLoader mImgLoader;
	private ResourceImageLoader mHeadImageLoader;
	/**
	 * Starts loading the stored headPic URL through the given loader, and loads nothing when the
	 * user info is null or the path is null or empty. The bitmap arrives later through the
	 * loader's ImageLoaderCallback, which for this activity is mHeadImageCallBack. Being static
	 * lets LocalHandler call it with the activity it dereferences.
	 */
	public  static void loadHeadPic(Context context,ResourceImageLoader resourceImageLoader) {
		IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
		if (userinfo != null) {
			String path = userinfo.getHeadPic();
			if (path != null && !path.equals("")) {

				ArrayList<String> urls = new ArrayList<String>();
				urls.add(path);

				// load the photo
				resourceImageLoader.loadImageByUrl(urls, (ImageSize) null, (DisplayImageOptions) null);
			}
		}
	}
  
	/**
	 * Puts a rounded-corner version of each loaded head image into mPhoto. A null bitmap leaves
	 * the current picture, either the default avatar or an earlier image, in place.
	 */
	private ResourceImageLoader.ImageLoaderCallback mHeadImageCallBack = new ResourceImageLoader.ImageLoaderCallback () {

		@Override
		public void onLoadJobComplete(int resultcode) {

		}
		@Override
		public void onLoadImageComplete(
				int resultcode, String imageUri, Bitmap loadedImage) {
			if (loadedImage != null) {
				mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(loadedImage));
			}
		}

	};


	/**
	 * Labels for getPhotoDialog. Index 0 opens local images and index 1 opens the camera, matching
	 * the which switch there.
	 */
	private String[] items = {"localimage","camera"};

	/**
	 * Order matters here. initUtils must run before the isLogin check because it sets mUserMgr,
	 * and initView must run before updateUI, which fills the province, city and button views that
	 * initView binds. A logged-out user is sent to login with RESULT_LOGIN, and the buttons stay
	 * disabled until onActivityResult receives RESULT_OK.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_mmbr_info_layout);
		mContext = this;

		// Area database that converts between the province and city names shown on screen and the
		// ids stored in addresses; it is released in onDestroy.
		mDBWrapper = AreaDBWrapper.getInstance(null);

		mUpdateUserInfo = false;
		mFcCode = "FC_2200";
		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to MEMBER_INFO when the extra is missing. It must be read before
			// initView, which hides logout in SCORE_FOR_GIFT mode.
			mFrom = intent.getIntExtra("from", MEMBER_INFO);
			mPFcCode = intent.getStringExtra("pfc");
		}
		setPageInfo(mFcCode, null, mPFcCode);
		setPageDesp(getString(R.string.member_info_title));

		initUtils();

		initView();
		mImgLoader=ImageLoader.getInstance();
		if (mUserMgr.isLogin()) {
			if (mUpdateUserInfo) {
				showProgressDialog(ACTION_GETUSERINFO);
				mUserMgr.loadUserInfo(mGetUserInfoListener);
			}

			enableBtnFunc();
			updateUI();

		} else {
			Intent intent1 = new Intent(FC_2200_MemberInfo.this,FC_2132_Login.class);
			intent.putExtra("pfc", mFcCode);
			NaviEngine.doJumpForwardWithResult(this, intent1, RESULT_LOGIN, 0);
		}
		// Created and requested even when the login screen has just been opened; loadHeadPic
		// itself skips the request when there is no stored headPic.
		mHeadImageLoader = new ResourceImageLoader(this);
		mHeadImageLoader.setImageLoaderCallback(mHeadImageCallBack);
		FC_2200_MemberInfo.loadHeadPic(this, mHeadImageLoader);
	}

	/**
	 * 函数功能说明 初始化utils组件
	 */
	private void initUtils() {
		// mUserMgr is static, so this assignment is shared by every instance of this activity.
		mUserMgr = WinUserManagerHelper.getUserManager(this);
		mGetUserInfoListener = new GetUserInfoListener();
		mUpdateUserInfoListener = new UpdateUserinfoListener();
		// Holds only a weak reference to this activity, so messages queued after it is collected
		// are dropped.
		mUserInfoHandler = new UserInfoHandler(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open photo or progress dialog before the window goes away.
		if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
			mPhotoDialog.dismiss();
		}
		
		hideProgressDialog();
		
		mDBWrapper = null;
		super.onDestroy();
	}

	public void initView() {
		initTitleBar();
		mPhotoView = (LinearLayout) findViewById(R.id.photo_view);
		// The photo row is made visible only when the offline-member config value is exactly "0";
		// otherwise it keeps its layout visibility.
		String activeOffLineMember=UtilsConfigProperties.getActiveOfflineMember();
		if(!TextUtils.isEmpty(activeOffLineMember)&&activeOffLineMember.equals("0")){
			mPhotoView.setVisibility(View.VISIBLE);
		}
		mBtnOk= (Button) findViewById(R.id.update_userinfo);
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WinStatUtils.AddClickEvent(mContext, "FC-2200-Ok", WinCRMConstant.getFCDescription("FC-2200-Ok"));

				updateUserInfo();
			}
		});
		// Both buttons start disabled and are enabled by enableBtnFunc once the user is known to
		// be logged in.
		mBtnOk.setEnabled(false);
		mBtnLogout = (Button) findViewById(R.id.logout);
		mBtnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showLogoutDialog();
			}
		});
		mBtnLogout.setEnabled(false);
		// Gift mode hides logout and its spacer, so the screen only collects profile data.
		if (mFrom == SCORE_FOR_GIFT) {
			mBtnLogout.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.space);
			tv.setVisibility(View.GONE);
		}

		// Placeholder setup. updateUI later calls the overloads that take IWinUserInfo to fill in
		// the real values.
		initBirthday();
		initMobileNum();

        // Both address views share one listener, which opens the province and city picker.
        mProvinceView = (TextView) findViewById(R.id.province_input);
        mProvinceView.setOnClickListener(mAddressOnClickListener);

        mCityView = (TextView) findViewById(R.id.city_input);
        mCityView.setOnClickListener(mAddressOnClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK login result leaves this screen. On success the buttons are enabled and the
		// views are filled from the now logged-in user.
		if(requestCode==RESULT_LOGIN){
			if (resultCode != RESULT_OK) {
				NaviEngine.doJumpBack(mContext);
			} else {
				mUpdateUserInfo = false;
				enableBtnFunc();
				updateUI();
			}

		}

		// Runs for every request code, including RESULT_LOGIN, so a successful login result also
		// falls through this block; RESULT_LOGIN has the same value as TAKE_PHOTO.
		if (resultCode == RESULT_OK) {
			
			// Gallery pick: the chosen image's Uri is sent to crop, and the crop result returns as
			// PHOTO_REQUEST_CUT.
			if (requestCode == CAMERA_LIBRARY) {
				if (data != null) {
					Uri uri = data.getData();
					crop(uri);
				}
			} else if (requestCode == TAKE_PHOTO && icon_name != null) {
				// Reads the file named in checkPosition when the capture started; icon_name is
				// only set there, so this branch runs only after checkPosition(1) has run in this
				// activity instance.
				File temp = new File(Environment.getExternalStorageDirectory(), icon_name);
				crop(Uri.fromFile(temp));
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				if (data != null) {
					// The bitmap in the "data" extra becomes the upload. Its bytes go to
					// mHeadImageData with a fresh UUID file name, and mUpdateHeadImage makes
					// updateUserInfo count the photo as a change.
					mUpdateHeadImage = true;
					btMap = data.getParcelableExtra("data");
					mHeadImageData = UtilsBitmap.getByteFromBitmap(btMap);
					mUploadFileName = UUID.randomUUID().toString() + ".png";
					mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(btMap));
				}
			}
		}
		// RESULT_CANCELED stops here. Any other result code still reaches the switch, which
		// handles only request codes 7, 8 and 9.
		if (resultCode == RESULT_CANCELED)
			return;
		// 处理结果
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			if (hasSdcard()) {
				// getPhotoDialog told the camera to write to the fixed faceImage.jpg path, so that
				// same path is opened for cropping.
				File tempFile = new File(Environment.getExternalStorageDirectory() + "/"+IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				WinToast.show(mContext, R.string.no_sdcard_for_imgs);
			}
			break;
		case RESULT_REQUEST_CODE:
			if (data != null) {
				try {
					// IO errors while writing the local copy are only logged; by then the photo
					// view has already been updated.
					getImageToView(data);
				} catch (IOException e) {
					WinLog.e(e);
				}
			}
			break;
		// A picked image Uri goes straight to the 90x90 crop in startPhotoZoom.
		case IMAGE_REQUEST_CODE:
			if (data != null){
				startPhotoZoom(data.getData());

			}

			break;

		}
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a 1:1 image of 90x90 returned inline in the "data" extra.
		// Unlike crop, this method calls startActivityForResult directly rather than going through
		// NaviEngine.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 90);
		intent.putExtra("outputY", 90);
		intent.putExtra("return-data", true);
		// onActivityResult routes RESULT_REQUEST_CODE to getImageToView.
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @param data
	 * @throws IOException
	 */
	private void getImageToView(Intent data) throws IOException {
		// Shows the cropped bitmap as it is, without rounding, and overwrites faceImage.jpg on
		// external storage with it. It does not touch mHeadImageData or mUpdateHeadImage, so
		// updateUserInfo does not send this image.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			mPhoto.setImageBitmap(photo);

			//保存到本地
			File file = new File(Environment.getExternalStorageDirectory() + "/"+IMAGE_FILE_NAME);
			// The file is deleted first so that createNewFile starts from an empty file; the
			// boolean results of both calls are ignored.
			file.delete();
			file.createNewFile();
			FileOutputStream b = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, b); //将Bitmap压缩成JPEG编码，质量为100%存储
			b.flush();
			b.close();
		}
	}
	/**
	 * 检查是否存在SDCard
	 *
	 * @return
	 */
	private boolean hasSdcard() {
		// Returns true only when the external storage state is exactly MEDIA_MOUNTED, so a
		// read-only mount counts as unavailable.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In gift mode, Back reports RESULT_CANCELED to the caller before leaving. Other keys, and
		// Back in other modes, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mFrom == SCORE_FOR_GIFT) {
			setResult(RESULT_CANCELED);
			NaviEngine.doJumpBack(mContext);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showZipToast(boolean showflag) {
		// The flag is not set directly. The handler updates mShowZipToast on its looper after the
		// current focus callback returns, and arg1 carries the boolean as 1 or 0.
		Message msg = mUserInfoHandler.obtainMessage(SHOW_ZIP_TOAST);

		if (showflag) {
			msg.arg1 = 1; // true;
		} else {
			msg.arg1 = 0; // false;
		}

		mUserInfoHandler.sendMessage(msg);
	}

	/**
	 * Uses the same message path as showZipToast, but for mShowNameToast.
	 */
	public void showNameToast(boolean showflag) {
		Message msg = mUserInfoHandler.obtainMessage(SHOW_NAME_TOAST);

		if (showflag) {
			msg.arg1 = 1; // true;
		} else {
			msg.arg1 = 0; // false;
		}

		mUserInfoHandler.sendMessage(msg);
	}

	private void showPickAddressDialog() {
		// Looks up the province and city currently on screen so the picker opens with them
		// preselected; the user's choice comes back through onCitySelected.
		AreaProvince province = mDBWrapper.getProvinceByName(mProvinceView.getText().toString());
		AreaCity city = mDBWrapper.getCityByName(mCityView.getText().toString());
		WinAddressPickerDialog dialog = new WinAddressPickerDialog(FC_2200_MemberInfo.this, province, city);
		dialog.setCitySelectListener(FC_2200_MemberInfo.this);
		dialog.show();
	}

	private void showLogoutDialog() {
		WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
		wdp.msgTxt = getString(R.string.logout_confirm);
		wdp.onOK = new Runnable() {

			@Override
			public void run() {
				WinStatUtils.AddClickEvent(mContext, "FC-2200-logout", WinCRMConstant.getFCDescription("FC-2200-logout"));
				// Sends logout protocol 140 with the "0" argument and the user id. The result goes
				// to UserInfoHandler as ACTION_LOGOUT, with mError in arg1 and the Response in
				// obj, and the logout is completed there.
				WinProtocol140 winProtocol140 = new WinProtocol140(FC_2200_MemberInfo.this, "0", mUserMgr.getUserInfo().getId());
				winProtocol140.setCallback(new WinProtocolBase.onResultCallback() {

					@Override
					public void onProtocolResult(int type, Response response, String message) {
						Message msg = mUserInfoHandler.obtainMessage(ACTION_LOGOUT, response.mError, 0,
								response);
						mUserInfoHandler.sendMessage(msg);
					}
				});
				winProtocol140.sendRequest(true);
				// The progress dialog is shown after the request is sent; UserInfoHandler hides it
				// on any message.
				showProgressDialog(ACTION_LOGOUT);
			}
		};
		WinDialogHelper.showConfirmDialog(this, wdp);
	}

	/**
	 * Enables the OK, logout and reset-password buttons. The reset-password button is only made
	 * visible in MEMBER_INFO mode.
	 */
	private void enableBtnFunc() {
		mBtnOk.setEnabled(true);
		mBtnLogout.setEnabled(true);
		mTitleBar.setRightBtnEnabled(true);
	}

	/**
	 * arg1 holds the response's mError. On 0 a success dialog is shown, with the award text added
	 * the first time the profile becomes complete, and in gift mode that dialog returns RESULT_OK
	 * to the caller on OK. Any other value shows the server message taken from obj.
	 */
	private void onUpdateUserInfo(Message msg) {
		hideProgressDialog();

		if (msg.arg1 == 0) {
			IWinUserInfo uinfo = mUserMgr.getUserInfo();
			String dialogmsg = getString(R.string.member_info_update_ok);

			if (!mIsProfileCompleted && uinfo.getBoolean("isProfileComplete")) {
				dialogmsg += getString(R.string.member_info_award);
				mIsProfileCompleted = true;
			}
			if (mFrom == SCORE_FOR_GIFT) {
				showMessageDialog(dialogmsg, true);
			} else {
				showMessageDialog(dialogmsg);
			}
		} else {
			showMessageDialog((String) msg.obj);
		}
	}

	/**
	 * Receives the updateUserInfo result and forwards it to UserInfoHandler as
	 * ACTION_UPDATEUSERINFO, with mError in arg1 and the message text in obj.
	 */
	public class UpdateUserinfoListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String message, Object result) {

			Message msg = mUserInfoHandler.obtainMessage(ACTION_UPDATEUSERINFO, response.mError, 0, message);
			mUserInfoHandler.sendMessage(msg);
			// On success the profile is marked as changed so that the back button sets
			// RESULT_CANCELED, and the returned content goes to LocalHandler to refresh the head
			// picture.
			if (response.mError == 0) {
				mNeedUpdateProfile = true;
				if (btMap != null) {
					btMap.recycle();
				}

				// UPDATE_SUCCESS goes to LocalHandler, which reads the new headPic from the
				// response content.
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SUCCESS,response.mContent));
			}
		}
	}

	/**
	 * A separate handler from mUserInfoHandler. Its UPDATE_SUCCESS (5) does not clash with
	 * SHOW_NAME_TOAST (5) because each code goes to a different handler.
	 */
	private Handler mHandler = new LocalHandler(this);

	/**
	 * Static with a weak reference, so a pending message does not keep the activity alive;
	 * messages for an activity that has been collected are dropped.
	 */
	private static class LocalHandler extends Handler {

		private final WeakReference<FC_2200_MemberInfo> mRefAcvt;

		public LocalHandler(FC_2200_MemberInfo acvt) {
			mRefAcvt = new WeakReference<FC_2200_MemberInfo>(acvt);
		}

		@Override
		public void handleMessage(Message msg) {
			FC_2200_MemberInfo acvt = mRefAcvt.get();
			if (acvt == null) {
				return;
			}
			switch (msg.what) {
			case UPDATE_SUCCESS:
				try {
					// Expects content in which "customer" holds a JSON array as a string. The
					// first element's headPic is put into the user info, the whole user info JSON
					// is passed to storeUserInfoDirect, and the head picture is reloaded. A
					// missing key or a parse error is caught and logged, and the remaining steps
					// are skipped.
					JSONObject jobjt= new JSONObject(msg.obj.toString());
					JSONArray headpic = new JSONArray(jobjt.getString("customer"));

					WinUserManagerHelper.getUserManager(acvt).getUserInfo().put("headPic", headpic.getJSONObject(0).getString("headPic"));

					WinUserManagerHelper.getUserManager(acvt).storeUserInfoDirect(acvt.mContext,WinUserManagerHelper.getUserManager(acvt).getUserInfo().toJSON().toString());
					FC_2200_MemberInfo.loadHeadPic(acvt,acvt.mHeadImageLoader);

				}catch (Exception e) {
					WinLog.e(e);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Copies the form into member fields, then checks the required fields in order (name,
	 * birthday, province, city, street, zip) and compares each with the stored user info. updated
	 * becomes true when any field differs or a new photo was cropped. The first failing check
	 * shows a hint dialog and returns, without sending and without the final updateValue(false)
	 * reset. When something changed, a JSON copy of the user info is sent together with the photo
	 * bytes; otherwise a no-change toast is shown.
	 */
	private void updateUserInfo() {
		IWinUserInfo uinfo = mUserMgr.getUserInfo();
		boolean updated = false;

		updateValue(true);

		// check the updated info and update if the user has updated
		// the photo

		if (mUpdateHeadImage) {
			updated = true;
		}

		// name
			if (mName == null || mName.equals("")) {
				// An empty trimmed name shows the hint and stops before any other field is
				// checked.
				showMessageDialog(getString(R.string.member_hint_name), false);
		
				return;
			} else {
				if (uinfo.getString("lastName") == null || !uinfo.getString("lastName").equals(mName)) {
					uinfo.put("lastName", mName);
					updated = true;
				}
			}

		// gender
		RadioButton male = (RadioButton) findViewById(R.id.radioMale);
		// Gender has no empty case: if the male button is not checked, the value is always "Mrs".
		if (male.isChecked()) {
			mGender = "Mr";
		} else {
			mGender = "Mrs";
		}

		if (uinfo.getString("gender") == null || !uinfo.getString("gender").equals(mGender)) {
			uinfo.put("gender", mGender);
			updated = true;
		}

		// Birthday
		if (mBirthDay == null || mBirthDay.equals("") || mBirthDay.equals(getString(R.string.member_info_birthday))) {
			// Reached when no date has been picked, because the view tag stays null until
			// initBirthday(uinfo) or the date dialog sets it.
			showMessageDialog(getString(R.string.member_hint_birthday));
	
			return;
		} else {
			if (uinfo.getString("birthday") == null
					|| !uinfo.getString("birthday").equals(mBirthDay)) {

				uinfo.put("birthday", mBirthDay);
				updated = true;
			}
		}

		// address
		List<UserAddress> addresses = uinfo.getAddresses(mContext);
		// Picks the address to edit: the first default one, otherwise the last one in the list. A
		// null list is replaced by a new list stored back with putAddresses, and an empty list
		// gets a fresh default UserAddress appended below. For example, [A, B(default), C] edits
		// B, while [A, C] with no default edits C and marks it as default.
		UserAddress address = null;

		if (addresses != null && !addresses.isEmpty()) {
			// take the default address, or the last one if none is default
			for (UserAddress tmp : addresses) {
				address = tmp;
				if (tmp.isDefault()) {
					break;
				} 
			}

			//set the default address
			address.setDefault(true);


		} else {
			if (addresses == null) {
				WinLog.t("address is null!!!");
				addresses = new ArrayList<UserAddress>();
				uinfo.putAddresses(
						"addresses", addresses);
			}
		}

		if (address == null) {
			WinLog.t("userAddress is null!!!");
			address = new UserAddress();
			address.setDefault(true);
			addresses.add(address);
		}

		if (address != null) {

			if (mProvince == null || mProvince.equals("")) {
				showMessageDialog(getString(R.string.member_hint_province)); 
				return;
			}
			// Province and city are shown by name but stored by id, so the names are converted
			// through the area database before they are compared with the address.
			mProvince = mDBWrapper.getProvinceIdByName(mProvince);
			if (address.getProvinceId() == null
					|| !address.getProvinceId().equals(mProvince)) {
				address.setProvinceId(mProvince);
				updated = true;
			}

			if (mCity == null || mCity.equals("")) {

				showMessageDialog(getString(R.string.member_hint_city));

				return;
			}

			mCity = mDBWrapper.getCityIdByName(mCity);
			if (address.getCityId() == null
					|| !address.getCityId().equals(mCity)) {
				address.setCityId(mCity);
				updated = true;
			}

			if (mStreet == null || mStreet.equals("")) {

				showMessageDialog(getString(R.string.member_hint_address)); 

				return;
			}
			if (address.getAddress1() == null
					|| !address.getAddress1().equals(mStreet)) {
				address.setAddress1(mStreet);
				updated = true;
			}

			// The zip code must be exactly ZIPCODE_LEN (6) characters.
			if (mZipCode == null || mZipCode.equals("")
					|| mZipCode.length() != ZIPCODE_LEN) {
				showMessageDialog(getString(R.string.member_hint_zipcode)); 

				return;
			}
			if (address.getZip() == null
					|| !address.getZip().equals(mZipCode)) {
				WinLog.t("update zip code");
				address.setZip(mZipCode);
				updated = true;

			}
			// getAddresses gives copies, so the edited list is written back to be sent.
			uinfo.putAddresses("addresses", addresses);
		}

		// Email is optional and is only compared and stored when mEmail is non-empty;
		// updateValue(true) does not assign it.
		if (mEmail != null && !mEmail.equals("")) {
			if (uinfo.getString("email") == null || !uinfo.getString("email").equals(mEmail)) {
				uinfo.put("email", mEmail);
				updated = true;
			}
		}

		// if something has been changed, update the userinfo
		if (updated) {
			WinLog.t("begin update the user info");

			showProgressDialog(ACTION_UPDATEUSERINFO);

			// Sends a copy rebuilt from uinfo's JSON, so blanking headPic when no new photo was
			// cropped changes only the data being sent.
			IWinUserInfo userinfo = WinUserManagerHelper.newUserInfoByJson(mContext,uinfo.toJSON().toString());
			if(!mUpdateHeadImage){
				userinfo.put("headPic", "");
			}
			mUserMgr.updateUserInfo(userinfo.toJSON(), mHeadImageData, mUploadFileName, mUpdateUserInfoListener);
		} else {
			WinLog.t("not any change!! so do nothing");
			WinToast.show(this, getString(R.string.member_info_no_update));
		}

		// Clears the member field copies after a send or a no-change toast. The text watchers set
		// mName, mStreet and mZipCode again on the next edit.
		updateValue(false);

	}

	/**
	 * With true, copies the form into member fields for validation: birthday from the view tag and
	 * the rest as trimmed view text, while gender and email are not read here. With false, resets
	 * all of them to null.
	 */
	private void updateValue(boolean isToget) {
		if (isToget) {
			// name
			mName = mNameView.getText().toString().trim();
			// birthday
			mBirthDay = (String) mBirthdayView.getTag();

			// province and city
			mProvince = mProvinceView.getText().toString().trim();
			mCity = mCityView.getText().toString().trim();
			// street
			mStreet = mDetailAddress.getText().toString().trim();

			// zipCode
			mZipCode = mZipView.getText().toString().trim();
		} else {
			mName = null;
			mBirthDay = null;
			mGender = null;
			mProvince = null;
			mCity = null;
			mStreet = null;
			mZipCode = null;
			mEmail = null;
		}
	}

	private void updateUI() {
		IWinUserInfo uinfo = mUserMgr.getUserInfo();
		updateUI(uinfo);
	}

	private Bitmap mBitmap;

	/**
	 * Decodes the default avatar once and caches it in mBitmap. On OutOfMemoryError it logs the
	 * error and returns null, and the next call tries to decode again.
	 */
	private Bitmap getDefaultHeadPic() {
		if (mBitmap != null) {
			return mBitmap;
		}

		try {
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.component_img_mmbr_avatar_user);
		} catch (OutOfMemoryError e) {
			WinLog.e(e);
		}
		
		return mBitmap;
	}

	/**
	 * Fills every profile view from uinfo and attaches the input listeners. It is called from
	 * onCreate, from the login result and from the user-info load result.
	 */
	private void updateUI(IWinUserInfo uinfo) {
		mIsProfileCompleted = uinfo.getBoolean("isProfileComplete");
		
		initPhoto(uinfo);

		// name
		mNameView = (EditText)findViewById(R.id.name_input);
		mNameView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				mName = s.toString().trim();
				// The toast fires only when the name is exactly 15 characters and the field has
				// focus, not for every character beyond that.
				if (mShowNameToast && mName.length() == NAME_MAX_LEN) {
					WinToast.show(mContext, getString(R.string.member_info_name_toolong));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mName = s.toString().trim();

			}

		});

		// Focus changes switch the name-length toast on and off through the handler.
		mNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					showNameToast(false);
				} else {
					showNameToast(true);
				}
			}
		});
		String name = uinfo.getString("lastName");
		if (name != null) {
			mNameView.setText(name);
			mName = name;
		} else {
			WinLog.t("last name is null!!");
		}

		RadioButton male = (RadioButton) findViewById(R.id.radioMale);
		RadioButton female = (RadioButton) findViewById(R.id.radioFemale);

		// Any gender other than "Mr", including null, selects the female button and "Mrs".
		if (uinfo.getString("gender") != null && uinfo.getString("gender").equals("Mr")) {
			male.setChecked(true);
			mGender = "Mr";
		} else {
			female.setChecked(true);
			mGender = "Mrs";
		}

		// Birthday
		initBirthday(uinfo);

		// address
		initAddress(uinfo);

		// Mobile Num
		initMobileNum(uinfo);

		// email
		initEmail(uinfo);

	}
	
	/**
	 * Static, so it is shared by all instances; the static UserInfoHandler reads it directly when
	 * logging out.
	 */
	private static IWinUserManager mUserMgr;
	private EditText mDetailAddress;
	private EditText mZipView;
	private String mZipCode;
	private TextView mCityView;
	private TextView mProvinceView;
	private TextView mBirthdayView;
	private String mBirthDay;
	private EditText mNameView;
	private String mEmail;
	private String mStreet;

	private String mCity;

	private String mProvince;

	private String mGender;

	private String mName;

	private String mFcCode;

	private AreaDBWrapper mDBWrapper;

	private ImageView mPhoto;

	/**
	 * Set by a crop result. updateUserInfo counts it as a change, and it decides whether headPic
	 * is kept in the data sent.
	 */
	private boolean mUpdateHeadImage;

	private void initPhoto(IWinUserInfo uinfo) {
		// headPic
		mPhoto = (ImageView) findViewById(R.id.photo_input);
		// The default avatar is drawn first; a stored head picture loaded by loadHeadPic replaces
		// it through mHeadImageCallBack.
		if (getDefaultHeadPic() != null) {
			mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(mBitmap));
		}

		mPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IWinUserManager userInfo = WinUserManagerHelper.getUserManager(FC_2200_MemberInfo.this);
				// Login is checked again at tap time. Logged-out users get a message dialog asking
				// them to log in before changing the head picture.
				if (userInfo.isLogin()) {
					WinStatUtils.AddClickEvent(FC_2200_MemberInfo.this, "FH_MY_INFO_EDIT_PHOTO", mContext.getString(R.string.FH_MY_INFO_EDIT_PHOTO));

					showWindow();
				} else {
					WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
					wdp.msgTxt = "请先登录，登录后才可修改头像";
					WinDialogHelper.showMessageDialog(FC_2200_MemberInfo.this, wdp);
				}
			}
		});
	}

	/**
	 * Toggles the photo menu: a window that is showing is dismissed, and otherwise a new
	 * BottomMenuWindow is built and shown each time.
	 */
	private void showWindow() {
		if (mBottomMenuWindow != null) {
			if (mBottomMenuWindow.isShowing()) {
				closeBottomMenuWindow();
				return;
			}
			initBottomMenuWindow();
		} else {
			initBottomMenuWindow();
		}
	}

	/**
	 * Anchors the menu at the bottom of R.id.bottom_layout. Touches outside it do not dismiss it,
	 * and item taps arrive in checkPosition.
	 */
	private void initBottomMenuWindow() {
		mBottomMenuWindow = new BottomMenuWindow(this);
		// 设置监听
		mBottomMenuWindow.setListener(this);
		mBottomMenuWindow.setOutsideTouchable(false);
		mBottomMenuWindow.setAnimationStyle(R.style.add_vacc_dlg_anim);
		mBottomMenuWindow.showAtLocation((View) this.findViewById(R.id.bottom_layout), Gravity.BOTTOM, 0, 0);

	}

	private void closeBottomMenuWindow() {
		if (mBottomMenuWindow != null) {
			mBottomMenuWindow.dismiss();
		}
	}

	private String icon_name;
	/**
	 * Menu positions: 0 picks from the gallery (CAMERA_LIBRARY), 1 captures with the camera into a
	 * timestamped file on external storage (TAKE_PHOTO), and 3 closes the menu. Any other position
	 * does nothing. Both pick results are cropped by crop before they are used.
	 */
	@Override
	public void checkPosition(int postion) {
		if (postion == 0) {
			Intent it = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			it.setType("image/*");
			NaviEngine.doJumpForwardWithResult(FC_2200_MemberInfo.this, it, CAMERA_LIBRARY);

		} else if (postion == 1) {
			Intent inten = new Intent("android.media.action.IMAGE_CAPTURE");
			// A timestamped name is kept in icon_name so onActivityResult request code
			// TAKE_PHOTO can find the captured file.
			icon_name = System.currentTimeMillis() + ".png";
			inten.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), icon_name)));
			NaviEngine.doJumpForwardWithResult(FC_2200_MemberInfo.this, inten, TAKE_PHOTO);
		}else if(postion==3){
			closeBottomMenuWindow();
			return;
		}
	}
	/**
	 * The bitmap comes back inline in the "data" extra because return-data is true;
	 * onActivityResult then turns it into the upload bytes.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "PNG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		NaviEngine.doJumpForwardWithResult(FC_2200_MemberInfo.this, intent, PHOTO_REQUEST_CUT);
	}

	/*
	 * 弹出 选择 框
	 */
	private void getPhotoDialog() {
		// Dismisses an earlier dialog first so that only one is shown. Choice 0 opens
		// ACTION_GET_CONTENT (IMAGE_REQUEST_CODE). Choice 1 starts the camera
		// (CAMERA_REQUEST_CODE) and asks it to write to faceImage.jpg only when external storage
		// is mounted.
		if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
			mPhotoDialog.dismiss();
		}

		mPhotoDialog = new AlertDialog.Builder(mContext)
		.setTitle("set photo")
		.setItems(items,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				Intent intentFromCamera;
				switch (which) {
				case 0:
					Intent intentFromlocal = new Intent();
					intentFromlocal.setType("image/*");
					intentFromlocal.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentFromlocal,IMAGE_REQUEST_CODE);
					break;
				case 1:

					intentFromCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (hasSdcard()) {
						intentFromCamera.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										IMAGE_FILE_NAME)));
					}
					startActivityForResult(intentFromCamera,
							CAMERA_REQUEST_CODE);
					break;
				}
			}
		})
		.setNegativeButton(
				"",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}


	/**
	 * Back sets RESULT_CANCELED when a profile update has succeeded or in gift mode, then leaves.
	 * The reset-password button exists only in MEMBER_INFO mode and stays disabled until
	 * enableBtnFunc runs.
	 */
	private void initTitleBar() {
		TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar = titlebarview;
		titlebarview.setTitle(getString(R.string.member_info_title));

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNeedUpdateProfile) {
					setResult(RESULT_CANCELED, null);
				}

				if (mFrom == SCORE_FOR_GIFT) {
					setResult(RESULT_CANCELED);
					NaviEngine.doJumpBack(mContext);
				} else {
					NaviEngine.doJumpBack(mContext);
				}
			}
		};

		titlebarview.setBackListener(listener);
		titlebarview.setBackBtnVisiable(View.VISIBLE);

		if (mFrom == MEMBER_INFO) {
			titlebarview.setRightBtnVisiable(View.VISIBLE);
			titlebarview.setRightBtnTitle(getString(R.string.member_info_reset_pwd));

			View.OnClickListener rightbtnlistener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WinStatUtils.AddClickEvent(mContext, "FC-2200-ResetPwd", WinCRMConstant.getFCDescription("FC-2200-ResetPwd"));

					Intent intent = new Intent(mContext, FC_2160_ModifyPassword.class);

					NaviEngine.doJumpForward(mContext, intent);
				}
			};

			titlebarview.setRightBtnListener(rightbtnlistener);

			titlebarview.setRightBtnEnabled(false);


		}
	}

	/**
	 * Shows the placeholder before user data arrives. No tag or click listener is set yet, so no
	 * date can be picked until initBirthday(uinfo) runs.
	 */
	private void initBirthday() {
		LinearLayout birthdayView = (LinearLayout) findViewById(R.id.birthday);
		mBirthdayView = (TextView) birthdayView.findViewById(R.id.display);
		mBirthdayView.setText(R.string.member_info_birthday);

		TextView title = (TextView) birthdayView.findViewById(R.id.title);
		title.setText(getString(R.string.member_info_birthday));

		LinearLayout divider = (LinearLayout) birthdayView.findViewById(R.id.divider);
		divider.setVisibility(View.GONE);
	}

	/**
	 * @param uinfo
	 */
	private void initBirthday(IWinUserInfo uinfo) {
		// The raw yyyyMMdd string is kept in the view tag while the text shows the formatted date,
		// and updateValue reads the tag. An empty stored birthday only resets the text.
		LinearLayout birthdayView = (LinearLayout) findViewById(R.id.birthday);
		mBirthdayView = (TextView) birthdayView.findViewById(R.id.display);
		mBirthdayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});

		String birthDay = uinfo.getString("birthday");
		if (birthDay == null || birthDay.equals("")) {
			mBirthdayView.setText(R.string.member_info_birthday);
		} else {
			mBirthdayView.setText(UtilsDate.getDateStringFromyyyyMMdd((uinfo.getString("birthday"))));
			mBirthdayView.setTag(birthDay);
			mBirthDay = birthDay;
		}

		TextView title = (TextView) birthdayView.findViewById(R.id.title);
		title.setText(getString(R.string.member_info_birthday));

		LinearLayout divider = (LinearLayout) birthdayView.findViewById(R.id.divider);
		divider.setVisibility(View.GONE);
	}

	private void showDateDialog() {
		// The picker opens on today's date. A future date is rejected with a message and leaves
		// the current value in place.
		Calendar c = Calendar.getInstance();
		WinDialogHelper.showDataDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month,
					int dayOfMonth) {
				if (!checkDateValid(year, month, dayOfMonth)) {
					WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
					wdp.msgTxt = getString(R.string.member_info_invalid_birthday);
					WinDialogHelper.showMessageDialog(FC_2200_MemberInfo.this, wdp);
					return;
				} else {
					// DatePicker months are 0-based, so 1 is added and single digits are padded.
					// Month index 4 with day 7 gives "05" and "07", so the result is the year
					// followed by "0507". Index 8 becomes "09", and index 9 becomes "10" without
					// padding.
					String monthString = Integer.toString(month + 1);
					if (month < 9) {
						monthString = "0" + monthString;
					}
					String dayString = Integer.toString(dayOfMonth);
					if (dayOfMonth < 10) {
						dayString = "0" + dayString;
					}
					mBirthDay = Integer.toString(year) + monthString
							+ dayString;
					mBirthdayView.setText(UtilsDate
							.getDateStringFromyyyyMMdd(mBirthDay));
					mBirthdayView.setTag(mBirthDay);
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
		c.get(Calendar.DAY_OF_MONTH),
		getString(R.string.member_info_set_birthday));
	}

	/**
	 * Compares the year, then the month, then the day with the current time in GMT+8. Dates up to
	 * and including today return true and later ones return false. The picker month and Time.month
	 * are both 0-based, so they compare directly. For example, the same year and month with a day
	 * one after today's returns false.
	 */
	private boolean checkDateValid(int year, int month, int dayOfMonth) {
		boolean valid = false;
		Time time = new Time("GMT+8");
		time.setToNow();
		int curYear = time.year;
		int curMonth = time.month;
		int curDay = time.monthDay;
		if (year > curYear) {
			valid = false;
		} else if (year < curYear) {
			valid = true;
		} else {
			if (month > curMonth) {
				valid = false;
			} else if (month < curMonth) {
				valid = true;
			} else {
				if (dayOfMonth > curDay) {
					valid = false;
				} else if (dayOfMonth < curDay) {
					valid = true;
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * Uses the same default-or-last address choice as updateUserInfo. It shows that address's
	 * province and city names, looked up by id, and fills the street and zip fields. With no
	 * addresses, the views keep their current contents.
	 */
	private void initAddress(IWinUserInfo uinfo) {
		List<UserAddress> addresses = uinfo.getAddresses(mContext);
		UserAddress address = null;

		if (addresses != null && !addresses.isEmpty()) {
			// take the default address, or the last one if none is default
			for (UserAddress tmp : addresses) {
				address = tmp;
				if (tmp.isDefault()) {
					WinLog.t("Got default address !!!");
					break;
				}
			}
		}

		if (address != null) {
            String province = mDBWrapper.getProvinceNameById(address.getProvinceId());
            mProvinceView.setText(province);
            mProvince = province;
		}
		if (address != null) {
            String city = mDBWrapper.getCityNameById(address.getCityId());
            mCityView.setText(city);
            mCity = city;
		}

		// street
		mDetailAddress = (EditText) findViewById(R.id.address_input);
		if (address != null) {
			String street = address.getAddress1();
			mDetailAddress.setText(street);
			mStreet = street;
		}

		mDetailAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				mStreet = s.toString().trim();
				// The street toast fires only when the trimmed text is exactly 150 characters,
				// whether or not the field has focus.
				if (mStreet.length() == FC_2200_MemberInfo.ADDRESS_MAX_LEN) {
					WinToast.show(mContext, getString(R.string.member_info_address_toolong));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mStreet = s.toString().trim();

			}

		});

		// zipCode
		mZipView = (EditText) findViewById(R.id.zipcode_input);
		if (address != null) {
			String zipcode = address.getZip();
			mZipView.setText(zipcode);
			mZipCode = zipcode;
		}
		mZipView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				mZipCode = s.toString().trim();
				// While the field is focused, reaching exactly 6 characters shows a length toast.
				// On focus loss, any other length shows the zip hint; for example, leaving the
				// field with "12345" shows it.
				if (mShowZipToast && mZipCode.length() == FC_2200_MemberInfo.ZIPCODE_LEN) {
					WinToast.show(mContext, getString(R.string.member_info_zipcode_toolong));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mZipCode = s.toString().trim();

			}

		});
		mZipView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mZipCode != null && mZipCode.length() != FC_2200_MemberInfo.ZIPCODE_LEN) {
						WinToast.show(mContext, getString(R.string.member_info_zipcode_hint));
					}
					showZipToast(false);
				} else {
					showZipToast(true);
				}
			}

		});
	}

	/**
	 * Placeholder setup that sets the title and a hint on the display view before user data
	 * arrives.
	 */
	private void initMobileNum() {
		LinearLayout zipView = (LinearLayout) findViewById(R.id.mobile_num);
		TextView title = (TextView) zipView.findViewById(R.id.title);
		title.setText(getString(R.string.member_info_mobile_num));

		TextView display = (TextView) zipView.findViewById(R.id.display);
		display.setHint(R.string.member_info_mobile_num);

		LinearLayout divider = (LinearLayout) zipView.findViewById(R.id.divider);
		divider.setVisibility(View.GONE);
	}


	/**
	 * Replaces the title with the synced-mobile string and shows the stored mobile number;
	 * updateUserInfo never reads this display back.
	 */
	private void initMobileNum(IWinUserInfo uinfo) {
		LinearLayout zipView = (LinearLayout) findViewById(R.id.mobile_num);
		TextView title = (TextView) zipView.findViewById(R.id.title);
		title.setText(getString(R.string.member_info_mobile_num_synios));

		TextView display = (TextView) zipView.findViewById(R.id.display);
		display.setText(uinfo.getString("mobile"));
	}

	/**
	 * Empty body: no email view is filled, and nothing here sets mEmail.
	 */
	private void initEmail(IWinUserInfo uinfo) 
	{
	}

	/**
	 * Shows an indeterminate, cancelable dialog, and types other than ACTION_GETUSERINFO and
	 * ACTION_LOGOUT get the update message. The new dialog replaces the mProgressDialog reference.
	 */
	private void showProgressDialog(int type) {
		WinLog.t("begin show dialog for type: " + type);
		String dialogMsg;

		if (ACTION_GETUSERINFO == type) {// get user info
			dialogMsg = getString(R.string.member_info_get_wait);
		} else if(ACTION_LOGOUT == type) {
			dialogMsg = getString(R.string.member_info_logout);
		} else {// update user info
			dialogMsg = getString(R.string.member_info_update_wait);
		}

		mProgressDialog = ProgressDialog.show(this, null, dialogMsg, true, true);
	}

	/**
	 * Dismisses the dialog and clears the reference only while it is showing; otherwise the
	 * reference is left as it is.
	 */
	private void hideProgressDialog() {
		WinLog.t("hide the dialog");

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 
	 * 函数功能说明 提示对话框POST跳转
	 *
	 * @param msg
	 */
	private void showMessageDialog(String msg, boolean exit) {

		// With exit true, OK sets RESULT_OK on the activity and navigates back; this is used for a
		// successful update in gift mode.
		if (exit) {
			WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
			wdp.msgTxt = msg;
			wdp.onOK = new Runnable() {

				@Override
				public void run() {
					FC_2200_MemberInfo.this.mContext.setResult(RESULT_OK);
					NaviEngine.doJumpBack(FC_2200_MemberInfo.this.mContext);
				}
			};
			WinDialogHelper.showMessageDialog(this, wdp);
		} else {
			WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
			wdp.msgTxt = msg;
			WinDialogHelper.showMessageDialog(this, wdp);
		}
	}

	/**
	 * 函数功能说明 直接提示对话框
	 *
	 * @param msg
	 */
	private void showMessageDialog(String msg) {
		showMessageDialog(msg, false);
	}

	/**
	 * Handles the UI side of request results. Every message, including the toast-flag ones, first
	 * hides the progress dialog, and messages arriving after the activity is collected are
	 * ignored.
	 */
	private static class UserInfoHandler extends Handler {

		private final WeakReference<FC_2200_MemberInfo> mRefAcvt;

		public UserInfoHandler(FC_2200_MemberInfo acvt) {
			mRefAcvt = new WeakReference<FC_2200_MemberInfo>(acvt);
		}

		@Override
		public void handleMessage(Message msg) {
			FC_2200_MemberInfo acvt = mRefAcvt.get();
			if (acvt != null) {
				acvt.hideProgressDialog();

				switch (msg.what) {

				// arg1 of 0 means the load succeeded, so the buttons are enabled and the views
				// refilled; otherwise the message text from obj is shown.
				case ACTION_GETUSERINFO:
					if (msg.arg1 == 0) {

						acvt.enableBtnFunc();
						acvt.updateUI();

						acvt.mUpdateUserInfo = false;
					} else {

						WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
						wdp.msgTxt = (String) msg.obj;

						WinDialogHelper.showMessageDialog(acvt, wdp);
					}

					break;
				case ACTION_UPDATEUSERINFO:
					acvt.onUpdateUserInfo(msg);
					break;
				case ACTION_GETUSER_TIMEOUT:

					acvt.hideProgressDialog();
					acvt.updateUI();
					break;

				case SHOW_ZIP_TOAST:
					if (msg.arg1 == 0) {
						acvt.mShowZipToast = false;
					} else {
						acvt.mShowZipToast = true;
					}
					break;

				case SHOW_NAME_TOAST:
					if (msg.arg1 == 0) {
						acvt.mShowNameToast = false;
					} else {
						acvt.mShowNameToast = true;
					}
					break;
				case ACTION_LOGOUT:
				{
					Response rsp = (Response) msg.obj;

					// On success it calls the manager's logout and clears the "startpage_ad"
					// preference. The caller then sees RESULT_CANCELED, and push is disconnected,
					// its contact id cleared and push reconnected, in that order.
					if (rsp.mError == 0) {
						mUserMgr.logout(acvt);
						UtilsSharedPreference.setStringValue(acvt, "startpage_ad","");
						acvt.mContext.setResult(Activity.RESULT_CANCELED);
						NaviEngine.doJumpBack(acvt.mContext);
						WinPushHelper.connect(acvt, false);
						WinPushHelper.clearContactId(acvt);
						WinPushHelper.connect(acvt, true);
					} else {
						WinToast.show(acvt.mContext, "logout fail");
					}
		
				}
					break;
				}
			}
		}
	}

	/**
	 * Forwards a loadUserInfo result to UserInfoHandler as ACTION_GETUSERINFO, with mError in arg1
	 * and the message text in obj.
	 */
	public class GetUserInfoListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String message, Object result) {

			Message msg = mUserInfoHandler.obtainMessage(ACTION_GETUSERINFO, response.mError, 0, message);
			mUserInfoHandler.sendMessage(msg);
		}

	}

	/**
	 * Stores the picked names for display; updateUserInfo converts them to ids later.
	 */
	@Override
	public void onCitySelected(AreaProvince province, AreaCity city) {
		mProvince = province.getName();
		mCity = city.getName();
		mProvinceView.setText(mProvince);
		mCityView.setText(mCity);
	}

    /**
     * Both the province and city views open the same picker, because the province case falls
     * through to the city case.
     */
    View.OnClickListener mAddressOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.province_input:
                case R.id.city_input:
                    showPickAddressDialog();
                default:
                    break;
            }
        }
    };
}
