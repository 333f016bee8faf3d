/*
 * Shows a grid of installed apps that accept ACTION_SEND and shares content through the one the
 * user taps. The "isRequest392" extra picks the mode and defaults to true. In that mode a tap
 * fetches share text from the server with WinProtocol392, replaces "$name$" with the quoted
 * sharecontent extra, and launches the chosen activity explicitly. A successful fetch also
 * triggers a share-count report through WinProtocol436. In the other mode it builds a send intent
 * directly, with the text and an optional image file, limited to the tapped app's package.
 * UpdateHandler shows toasts and sends the report on the main thread.
 */
package net.zenvotro.wincrm.frame.contentshare.webcontent;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p3xx.WinProtocol392;
import net.zenvotro.component.protocol.p4xx.WinProtocol436;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*
* 选择第三方分享APP列表
*
*/
public class ShareListActivity extends WinStatBaseActivity {

	private static final String TAG = ShareListActivity.class.getSimpleName();
	/**
	 * Message codes handled by UpdateHandler.
	 */
	private static final int NETWORK_CONNECT_FAIL = 0;
	private static final int SHARE_FINISH_REQUEST436 = 2;
	private static final int SHARE_SERVER_NO_CONTENT = 3;
	private static final int SHARE_SERVER_STORE_DATA_ERROR = 4;

	private UpdateHandler mUpdateHandler;
	private WinProtocolBase mWinProtocal392;
	private WinProtocol436 mWinProtocal436;

	private Button mCancer;
	private GridView mGridview;
	/**
	 * The adapter is built over this list, so removals through the adapter also change it.
	 */
	private List<ResolveInfo> mLaunchables;
	private ResolveInfo mLaunchable;
	private ActivityInfo mActivity;
	private ProgressDialog mProgressDialog;
	private Context mContext;

	private String mSharetype;
	private String mContenttype;
	private String mShareContent;
	private String mContentId;
	private String mImgPath;

    private boolean mIsRequest392;

    /**
     * Set on a tap in request mode and read later by the protocol callback to target the chosen
     * activity.
     */
    private ComponentName mName;

    /**
	 * 分享列表适配器
	 */
	private GridViewAdapter mGridViewAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wincrm_acvt_cmmn_content_share_gride_layout);
		this.mContext = this;
		// filterApplication must run after initView because it works through the adapter created
		// there.
		initView();

		// 过滤蓝牙
		filterApplication("bluetooth");
	}

	/**
	 * 初始化
	 */
	private void initView() {
		Intent intentflag = getIntent();
		mSharetype = intentflag.getStringExtra("sharetype");
		mContenttype = intentflag.getStringExtra("contenttype");
		mShareContent = intentflag.getStringExtra("sharecontent");
		mContentId = intentflag.getStringExtra("contentid");
        // Defaults to true, so callers that omit the extra get the server-request mode.
        mIsRequest392 = intentflag.getBooleanExtra("isRequest392", true);
        mImgPath = intentflag.getStringExtra("imgPath");
		// 为应用程序的启动器建立数据据模型
		mGridview = (GridView) findViewById(R.id.share_list_gridview);

		// A fully transparent selector, so tapped cells show no highlight.
		mGridview.setSelector(new ColorDrawable(0));

		DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    int width = metric.widthPixels;
	    int height = metric.heightPixels;
	    ViewGroup.LayoutParams linearParams = mGridview.getLayoutParams();
        // Integer division happens first: a 1080x1920 screen gives 270*3 = 810 wide and 240*3 =
        // 720 high.
        linearParams.width = width/4*3;
        linearParams.height = height/8*3;
        mGridview.setLayoutParams(linearParams);

		mCancer = (Button) findViewById(R.id.share_list_gridview_cancer);
		mCancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(ShareListActivity.this,1);

			}
		});
		PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The query type matches the mode, so only apps accepting plain text or images are listed.
		if (mIsRequest392) {
		    intent.setType("text/plain");
		} else {
		    intent.setType("image/*");
		}
		mLaunchables = pm.queryIntentActivities(intent, 0); //查找完
		// Sorted by each app's display label.
		Collections.sort(mLaunchables, new ResolveInfo.DisplayNameComparator(pm));
		mGridViewAdapter = new GridViewAdapter(pm, mLaunchables);
		mGridview.setAdapter(mGridViewAdapter);
		mGridview.setOnItemClickListener(listener);
		// Created on the main thread, so its messages are handled there; it must exist before any
		// tap or callback uses it.
		mUpdateHandler = new UpdateHandler();
	}

	/**
	 * gridview item单击事件
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position indexes the adapter, which reflects any entries removed by
			// filterApplication.
			mLaunchable = mGridViewAdapter.getItem(position);

			mActivity = mLaunchable.activityInfo;

			if (mIsRequest392) {
        			// Without a network connection no request is made; the handler shows the
        			// failure toast instead.
        			if (UtilsNetwork.isNetworkConnected(mContext)) {
        				showProgressDialog();
        				mName = new ComponentName(
        						mActivity.applicationInfo.packageName,
        						mActivity.name);
        				mWinProtocal392 = new WinProtocol392(mContext, mSharetype, mContenttype);
        				mWinProtocal392.setCallback(callBack);
        				mWinProtocal392.sendRequest(true);
        			} else {
        				mUpdateHandler.sendEmptyMessage(NETWORK_CONNECT_FAIL);
        			}
			} else {
			    try {
			        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Only the package is set, not the component, so the system may still choose
                    // among that package's activities.
                    shareIntent.setPackage(mActivity.packageName);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mShareContent);
                    // The text is also put under "sms_body" for messaging apps that read that key.
                    shareIntent.putExtra("sms_body", mShareContent);
                    if (!TextUtils.isEmpty(mImgPath)) {
                        shareIntent.setType("image/*");          //设置分享内容的类型
                        File file = new File(mImgPath);
                        if (file.exists() && file.isFile()) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    } else {
                        shareIntent.setType("text/plain");
                    }
                    shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{});
                    NaviEngine.doJumpForward(ShareListActivity.this, shareIntent);
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }

		}
	};


	/**
     * 获取后台数据，将获取后台的内容发给第三方分享客户端
     *
     */
	private WinProtocolBase.onResultCallback callBack = new WinProtocolBase.onResultCallback() {
		@Override
		public void onProtocolResult(int type, Response response,
				String message) {
			// The dialog is dismissed first, whatever the result.
			hideProgressDialog();
			switch (response.mError) {
    			case 0: {
    				//成功
    				mUpdateHandler.sendEmptyMessage(SHARE_FINISH_REQUEST436);
    				JSONObject json_content;
    				try {

    					json_content = new JSONObject(response.mContent);
    					String shareContent = json_content.get ("content")
    							.toString();
    					// replace changes every occurrence: content "Read $name$ now" with
    					// sharecontent Foo becomes Read "Foo" now.
    					if (shareContent.contains("$name$")) {
    					    shareContent = shareContent.replace("$name$", "\"" + mShareContent + "\"");
    					}
    					//启动选中的分享应用
    					Intent share_intent = new Intent(Intent.ACTION_SEND);
    					share_intent.setType("text/plain");

    					share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					// Explicit component from the tapped row, so the send goes straight to
    					// that app.
    					share_intent.setComponent(mName);
    					share_intent.putExtra(Intent.EXTRA_TEXT,
    							shareContent);

    					NaviEngine.doJumpForwardFinish(ShareListActivity.this,share_intent);
    				} catch (JSONException e) {
    					WinLog.e(e);
    				}
    				break;
    			}
    			case -1: {
    				//网络错误
    				WinToast.show(mContext, R.string.load_acvt_no_nw);
    				break;
    			}
    			// The toast is posted through the handler, so it is shown after finish() has been
    			// requested.
    			case 39201:
    			{
    			    finish();
    			    mUpdateHandler.sendEmptyMessage(SHARE_SERVER_NO_CONTENT);
    			    break;
    			}
    			case 39202:
    			{
    			    finish();
    			    mUpdateHandler.sendEmptyMessage(SHARE_SERVER_STORE_DATA_ERROR);
    			    break;
    			}
    			default: {

    			    // Unknown codes show a toast only when ErrorInfoConstants has a non-empty
    			    // message for them.
    			    String msg = ErrorInfoConstants.getErrMsg(response.mError);
    			    if (!TextUtils.isEmpty(msg)) {

                        WinToast.show(mContext, msg);
    			    }
    			    break;
    			}
			}
		}
	};

	/**
	 * 处理界面提示及436统计上报的Handler
     *
     */
	public class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORK_CONNECT_FAIL: {

				// Shown when the device is offline at tap time.
				WinToast.show(mContext, getString(R.string.login_failed_msg));
				break;
			}
			case SHARE_FINISH_REQUEST436: {

				share_Finish_Request436();
				break;
			}

			case SHARE_SERVER_NO_CONTENT:
			{
                String msgText = ErrorInfoConstants.getErrMsg(39201);
                if (!TextUtils.isEmpty(msgText)) {
                    WinToast.show(mContext, msgText);
                }
			    break;
			}

			case SHARE_SERVER_STORE_DATA_ERROR:
			{
                String msgText = ErrorInfoConstants.getErrMsg(39202);
                if (!TextUtils.isEmpty(msgText)) {
                    WinToast.show(mContext, msgText);
                }
                break;
			}

			default: {
				break;
			}
			}
		}

		/**
         * 调用436接口　(确认分享完成后统计上报)
         */
		private void share_Finish_Request436() {
			String mCustomerId;

			if (WinUserManagerHelper.getUserManager(mContext).isLogin()) {
				mCustomerId = WinUserManagerHelper.getUserManager(mContext)
						.getUserInfo().getId();
			} else {
				mCustomerId = "anonymous";
			}

			JSONArray jsonarray = new JSONArray();
			JSONObject object = new JSONObject();
			try {
				object.put("type", "share");
				object.put("name", getString(R.string.share_title));
				object.put("num", "1");
			} catch (JSONException e) {
				WinLog.e(e);
			}
			jsonarray.put(object);
			mWinProtocal436 = new WinProtocol436(mContext, mContentId, "",
					mCustomerId, jsonarray);
			mWinProtocal436.sendRequest(true);
		}
	}

	/**
	 * Grid rows reuse convertView when given; each bind reloads the label and icon from the
	 * PackageManager.
	 */
	class GridViewAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager packmanager = null;

		GridViewAdapter(PackageManager pm, List<ResolveInfo> apps) {
			super(ShareListActivity.this, R.layout.wincrm_item_cont_share_gride_layout, apps);
			packmanager = pm;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = newView(parent);
			}
			bindView(position, convertView);
			return convertView;
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(R.layout.wincrm_item_cont_share_gride_layout,
					parent, false));
		}

		private void bindView(int position, View row) {

			TextView label = (TextView) row.findViewById(R.id.fb_itme_txt);
			label.setText(getItem(position).loadLabel(packmanager).toString());

			ImageView icon = (ImageView) row.findViewById(R.id.fb_item_icon);
			icon.setImageDrawable(getItem(position).loadIcon(packmanager));
		}
	}

	/**
	 * 过虑的三方分享应用
	 *
	 * @param packageName
	 *            包名或者类名
	 * @return 是否过虑成功
	 */
	private boolean filterApplication(String packageName) {
		//过滤应用
		for (int i=0; i<mGridViewAdapter.getCount(); i++) {
			ResolveInfo info = mGridViewAdapter.getItem(i);
			ActivityInfo activityInfo = info.activityInfo;
			if (activityInfo.packageName.contains(packageName) || activityInfo.name.contains(packageName)) {
				mGridViewAdapter.remove(info);
				return true;
			}
		}
		return false;
	}

	protected void showProgressDialog() {
		// The dialog is indeterminate and cancelable, so the user can dismiss it while the request
		// is still running.
		mProgressDialog = ProgressDialog.show(ShareListActivity.this, null,
				getResources().getString(R.string.start_activity_waiting),
				true, true);
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {

		// Dismissed before destruction so the dialog's window does not outlive the activity.
		hideProgressDialog();

		super.onDestroy();
	}
}
