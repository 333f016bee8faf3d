/*
 * Shows the logged-in member's charm balance, name, member number and head picture, and links to a
 * novice task screen and to two child resources. onCreate binds the views, click handlers, user
 * manager and head image loader. onResume then either sends protocol 181 and fills the profile
 * fields, or opens the login screen when nobody is logged in. Protocol 181's callback posts its
 * result through mUpdateHandler, so onUnhandledMessage writes the balance on the handler's thread.
 * onActivityResult leaves this screen if the login did not succeed.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol181;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_2301_CharmValueQuery extends ResourceDownloaderBaseActivity {

	private final static String TAG = FC_2301_CharmValueQuery.class.getSimpleName();
	/**
	 * Request code for the login screen; onActivityResult matches it to decide whether to leave
	 * this screen.
	 */
	private final static int RESULT_LOGIN = 1;

	private IWinUserManager mUserMgr;
	private ImageView mHeadImage;
	private TextView mName;
	private TextView mMemberNo;
	private TextView mTotalScore;
	private TextView mNoviceTask;
	private TextView mGetRule;
	private TextView mCharmValueForGift;
	private Activity mContext;
	
	/**
	 * Receives head pictures requested by loadHeadPic. A non-null bitmap is shown with rounded
	 * corners; a null one leaves the current image in place.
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
	protected ImageLoader mImgLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.wincrm_acvt_mmbr_charm_value_query_layout);
		
		mContext = this;
		
		mHeadImage = (ImageView) findViewById(R.id.headImg);
		mTotalScore = (TextView) findViewById(R.id.total_score);
		mName = (TextView) findViewById(R.id.name);
		mMemberNo = (TextView) findViewById(R.id.member_no);
		mCharmValueForGift = (TextView) this.findViewById(R.id.charm_value_for_gift);
		mCharmValueForGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Child index 2 of this screen's resource object is the target of the gift
					// link. Lookup or parse failures are only logged, so the click then does
					// nothing.
					ResourceObject ro = ResourceObject.get(mResObj.getChild(2));
					NaviEngine naviEngine = new NaviEngine(mResObj, ro, FC_2301_CharmValueQuery.this);
					naviEngine.doAction();
				} catch (NotExistInDBException e) {
					WinLog.e(e);
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		});
		mNoviceTask = (TextView) findViewById(R.id.novicetask);
		mNoviceTask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FC_2301_CharmValueQuery.this, FC_NoviceTaskActivity.class);
				NaviEngine.doJumpForward(FC_2301_CharmValueQuery.this, intent);
			}
		});
		mGetRule = (TextView) findViewById(R.id.getrule);
		mGetRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Same navigation as the gift link, but through child index 1.
					ResourceObject ro = ResourceObject.get(mResObj.getChild(1));
					NaviEngine naviEngine = new NaviEngine(mResObj, ro, FC_2301_CharmValueQuery.this);
					naviEngine.doAction();
				} catch (NotExistInDBException e) {
					WinLog.e(e);
				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		});
		
		mUserMgr = WinUserManagerHelper.getUserManager(this);
		mHeadImageLoader = new ResourceImageLoader(this);
		// The callback is attached here, before onResume calls loadHeadPic, so the loaded picture
		// has a receiver.
		mHeadImageLoader.setImageLoaderCallback(mHeadImageCallBack);
		
		initTitleBar();
	}

	@Override
	protected void onUnhandledMessage(Message msg) {
		// The progress dialog is hidden for every unhandled message, not only for a successful 181
		// result.
		hideProgressDialog();
		// what carries the protocol type and arg1 the response error code, as packed by the
		// callback in onResume. Only error code 0 updates the balance; other codes leave the old
		// text.
		if (msg.what == 181 && msg.arg1 == 0) {
			try {
				if (msg.obj != null) {
					JSONObject object = new JSONObject((String) msg.obj);
					// A missing "pntbalance", or content that is not a JSON object, throws
					// JSONException, which is logged and leaves the text unchanged.
					mTotalScore.setText(getString(R.string.mmbr_charm_value) + object.getInt("pntbalance"));
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen queries the balance again.
		if (mUserMgr.isLogin()) { // 调用协议
			
			WinProtocol181 winProtocol181 = new WinProtocol181(this, 
					WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
			winProtocol181.setCallback(new WinProtocolBase.onResultCallback() {
				@Override
				public void onProtocolResult(int type, Response response,
						String message) {
					// Packs the result into a Message so the UI is touched on mUpdateHandler's
					// thread rather than on the protocol callback's thread.
					Message msg = mUpdateHandler.obtainMessage(type);
					msg.arg1 = response.mError;
					msg.obj = response.mContent;
					mUpdateHandler.sendMessage(msg);
				}
			});
			winProtocol181.sendRequest(true);
			setIsShowing(true);
			showProgressDialog();
			
			String firstName = mUserMgr.getUserInfo().getString("firstName");
			String lastName = mUserMgr.getUserInfo().getString("lastName");
			// First and last names are joined with no separator: "A" and "B" give "AB". If both
			// are empty, the name view keeps its previous text.
			if ((!TextUtils.isEmpty(firstName))
					|| (!TextUtils.isEmpty(lastName))) {
				String fullName = null;
				if (!TextUtils.isEmpty(firstName)) {
					fullName = firstName;
				}
				if (!TextUtils.isEmpty(lastName)) {
					if (fullName != null) {
						fullName += lastName;
					} else {
						fullName = lastName;
					}
				}
				mName.setText(fullName);
			}
			
			// cardNo wins over mobile. If both are null or empty, the number view is not changed.
			if (mUserMgr.getUserInfo().getString("cardNo") != null
					&& !mUserMgr.getUserInfo().getString("cardNo")
							.equals("")) {
				mMemberNo.setText(mUserMgr.getUserInfo().getString(
						"cardNo"));
			} else if (mUserMgr.getUserInfo().getString("mobile") != null
					&& !mUserMgr.getUserInfo().getString("mobile").equals("")) {
				mMemberNo.setText(mUserMgr.getUserInfo().getString("mobile"));
			}
			loadHeadPic(this, mHeadImageLoader);
		} else {
			// pfc passes this screen's code to the login screen; the result comes back to
			// onActivityResult under RESULT_LOGIN.
			Intent intent = new Intent(this, FC_2132_Login.class);
			intent.putExtra("pfc", mFcCode);
			NaviEngine.doJumpForwardWithResult(this, intent, RESULT_LOGIN, 0);
		}
	}
	
	/**
	 * Static so another screen can call it with its own loader. Nothing happens when there is no
	 * user info or the head picture path is null or empty; otherwise the bitmap arrives later
	 * through the loader's callback.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_LOGIN:
			// A cancelled or failed login closes this screen. On success the activity resumes, and
			// onResume, now seeing a logged-in user, sends the query.
			if (resultCode != RESULT_OK) {
				NaviEngine.doJumpBack(mContext);
				return;
			}
			break;
		default:
			break;
		}
	}
	
	private void initTitleBar() {
		TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
		titlebarview.setTitle(getResources().getString(
				R.string.mmbr_charm_value_query));

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mContext);
			}
		};
		titlebarview.setBackListener(listener);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResourceDownloadSuccess() {
	}

	@Override
	public void updateCurrentView() {
		
	}
}
