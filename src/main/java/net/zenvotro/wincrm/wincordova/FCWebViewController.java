/*
 * Hosts a Cordova web view inside a tab and loads its page from a resource object that
 * ResourceLoader fetches for the bundle's tree code. The loader's result becomes a message on
 * UpdateHandler. On success that handler stores the object, builds the title bar through the
 * nested ResourceDownloaderBaseCore, and then picks what to load: a bundled asset page when the
 * fccode is FC_7500, otherwise the remote URL or one of three error pages chosen from box state
 * and network state. BoxConnectStatus snapshots box state at load time, so onShow reloads only
 * when that state has changed. Show and hide calls time a WinStatEvent for the view, and
 * MyWebViewClient times each page load and drives the progress dialog, which appears only while
 * mOnShow is true.
 */
package net.zenvotro.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.common.ShopCartIconView;
import net.zenvotro.component.common.tabspec.AbstractTabSpec;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviExecuteCallback;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.image.ResourceImageLoader.ImageLoaderCallback;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.MenuDropDownView;
import net.zenvotro.component.widget.TitleBarBtnView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;

/**
 * Relies on onCreate running first to build the views, the web view and mEvent; later show/hide
 * and resume/pause calls toggle mOnShow, which gates both of this class's dialogs.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FCWebViewController extends AbstractTabSpec
		implements ResourceLoader.ResourceDownloaderCallback {

	private static final String TAG = FCWebViewController.class.getSimpleName();

	/**
	 * Set only by UpdateHandler after a successful download; loadWebViewContent and the local-page
	 * JavaScript bridge both read it, so neither may run before that.
	 */
	protected ResourceObject mResObj;

	/**
	 * False when the creation bundle's "cache" value is "1"; any other value, including none,
	 * keeps the cached load in startLoader.
	 */
	protected boolean mUseCache = true;

	/**
	 * showProgressDialog builds a new one each time it needs one; hideProgressDialog dismisses it
	 * but keeps the reference.
	 */
	protected WinCrmProgressDialog mProgressDialog;

	private View mTotalView;
	private TitleBarView mTitleBarView;
	/**
	 * Every download result reaches the controller through this handler, so title and web view
	 * work runs on the thread of the looper it was created with, not inside the loader's callback.
	 */
	private UpdateHandler mUpdateHandler = new UpdateHandler(this);
	private ResourceLoader mResLoader;
	private WinWebView mWebView;
	private WinStatEvent mEvent;

	protected String treeCode;
	/**
	 * True between onShow/onResume and onHide/onPause; while it is false, progress and message
	 * dialogs of this controller are skipped.
	 */
	private boolean mOnShow = false;
	/**
	 * Set when fccode is FC_7500; it switches loadWebViewContent to bundled asset pages and the
	 * JavaScript bridge.
	 */
	private boolean mIsLocal = false;

	private Activity mActivity;

	public static final int RESOURCE_DOWNLOAD_FAILED = 1;

	/**
	 * Guards onViewHide so a view event is recorded only after a page id has been assigned.
	 */
	private boolean mSetPageIdCalled = false;

	public static final String LOAD_URL_EVENT_ID = "LOAD_WEB_URL_EVENT";

	public final static int RESOURCE_DOWNLOAD_SUCCESS = 0;

	/**
	 * Box state captured by the last remote load made while connected to a box; it stays null
	 * otherwise, which keeps onShow from reloading.
	 */
	private BoxConnectStatus mPreBoxConnectStatus;

	/**
	 * Shared by the initial title bar and by title left actions 0 and 1, so each of those back
	 * taps goes through goBack.
	 */
	private OnClickListener leftBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			goBack();
		}
	};

	/**
	 * Title bar helper: initTitleBar hands it the left and right title objects and it loads their
	 * action images; its callback, mResDownCoreCallback, sends right button taps to NaviEngine.
	 */
	private ResourceDownloaderBaseCore mResBaseCore;

	/**
	 * The page id goes through setPageId so the recorded flag is set together with the id; tc and
	 * ptc go straight to the event.
	 */
	private void setPageInfo(String pageid, String tc, String ptc) {
		setPageId(pageid);
		mEvent.setTc(tc);
		mEvent.setPtc(ptc);
	}

	private void setPageId(String id) {
		mSetPageIdCalled = true;
		mEvent.setObjId(id);
	}

	private void onViewShow() {
		mEvent.setEventStartTime(System.currentTimeMillis());
	}

	/**
	 * Stamps the end time on the same event onViewShow stamped, then records it; that one event
	 * object serves every show/hide cycle.
	 */
	private void onViewHide() {
		mEvent.setEventEndTime(System.currentTimeMillis());

		if (mSetPageIdCalled) {
			WinStatUtils.AddViewEvent(this.mActivity, mEvent);
		}
	}

	/**
	 * Order matters: the views must be found before initWebView and the loader start. mEvent is
	 * created after startLoader, and initTitleBar writes to mEvent, so a download result must not
	 * be handled before onCreate returns. The progress dialog that startLoader requests appears
	 * only if mOnShow is already true.
	 */
	@Override
	public void onCreate(final Activity activity, final Bundle data) {
		super.onCreate(activity, data);
		this.mActivity = activity;
		mTotalView = mInflater.inflate(
				R.layout.component_wgt_cmmn_cordova_webview_layout, null);
		mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
		mWebView = (WinWebView) mTotalView.findViewById(R.id.cordovaWebView);
		treeCode = data.getString("treecode");
		String fcCode = data.getString("fccode");
		// Only this exact fccode selects local asset mode; null or any other code keeps remote
		// mode.
		if ("FC_7500".equals(fcCode)) {
			mIsLocal = true;
		}

		WinLog.t("is local", mIsLocal + "");
		mResBaseCore = new ResourceDownloaderBaseCore(activity,
				mResDownCoreCallback);
		// Prepares the helper's own loader and image loaders for this tree code; initTitleBar
		// depends on this having run.
		mResBaseCore.initData1(treeCode, null);

		mTitleBarView.setBackTitle("");
		mTitleBarView.setBackListener(leftBtnClick);

		String cache = data
				.getString("cache");
		// Example: "cache" = "1" gives mUseCache false, so startLoader calls
		// loadResourceObjectWithoutCache; null or "0" keeps the cached load.
		mUseCache = !"1".equals(cache);

		initWebView();
		startLoader();

		mEvent = new WinStatEvent(1);
		// The fccode becomes the page id, which also makes the event recordable in onViewHide.
		setPageInfo(data.getString("fccode"), treeCode,
				null);

		// Consumes the back key on both down and up so the WebView does not act on it, but only
		// the down event calls goBack, so one press steps back once.
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Check if the key event was the Back button
				boolean handled = false;
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					handled = true;
					WinLog.t("control", "webview key back");
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						WinLog.t("control", "        webview key down");
						goBack();
					}
				}

				return handled;
			}

		});

		UtilsNetwork.changeUserAgent(mWebView.getSettings());
	}

	/**
	 * Always reports the key as handled; goBack decides between web history, the home broadcast
	 * and NaviEngine.
	 */
	@Override
	public boolean onBackPressed() {
		goBack();
		return true;
	}

	/**
	 * Marks the view shown before the superclass runs, then forwards the resume to the web view
	 * along with the activity's finishing flag.
	 */
	@Override
	public void onResume() {
		mOnShow = true;

		super.onResume();
		if (mWebView != null) {
			mWebView.handleResume(this.mActivity.isFinishing(),
					this.mActivity.isFinishing());
		}
	}

	/**
	 * Clears mOnShow, so dialogs requested while paused are skipped.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mOnShow = false;

		if (mWebView != null) {
			mWebView.handlePause(this.mActivity.isFinishing());
		}
	}

	/**
	 * Dismisses the progress dialog before the web view is torn down and before the superclass
	 * cleans up.
	 */
	@Override
	public void onDestroy() {

		hideProgressDialog();

		if (mWebView != null) {
			mWebView.handleDestroy();
		}

		super.onDestroy();
	}

	/**
	 * Reloads only when an earlier remote load captured box state and a fresh snapshot differs
	 * from it. Example: before, type 2 with a time set and not timed out; now, type 2 timed out;
	 * the snapshots differ, and the reload shows error page 2. If the new state is disconnected,
	 * loadWebViewContent keeps the old snapshot, so each later onShow compares against it again.
	 */
	@Override
	public void onShow() {
		super.onShow();
		onViewShow();
		mOnShow = true;

		BoxConnectStatus curConnectStatus = new BoxConnectStatus(
				BoxManager.getInstance(mActivity));
		if (mPreBoxConnectStatus != null) {
			if (curConnectStatus.connectStatusIsChanged(mPreBoxConnectStatus)) {
				loadWebViewContent();
			}
		}

	}

	@Override
	public void onHide() {
		super.onHide();
		onViewHide();
		mOnShow = false;
	}

	@Override
	public View getLayoutView() {
		return mTotalView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Starts with images off and network images blocked; MyWebViewClient.onPageFinished turns both
	 * back on. The Cordova client and initWinWebView are wired only when the host activity
	 * implements CordovaInterface, so other hosts get neither the client's error page nor its load
	 * timing.
	 */
	private void initWebView() {
		Config.init(this.mActivity);

		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSaveFormData(false);

		mWebView.getSettings().setLoadsImagesAutomatically(false);

		if (mActivity instanceof CordovaInterface) {
			mWebView.setWebViewClient(new MyWebViewClient(
					(CordovaInterface) mActivity, mWebView));
			mWebView.initWinWebView((CordovaInterface) mActivity, null);
		}
	}


	/**
	 * Does nothing until mResObj is set. A missing title blanks the text and hides both buttons.
	 * Otherwise left actions 0 and 1 keep the plain back button with the left title, 2 and 3 hand
	 * the left objects to the core, and any other value hides the back button; right objects and
	 * title images are handled for every non-null title.
	 */
	private void initTitleBar() {

		if (mResObj != null) {
			ResourceObjTitle title = mResObj.getTitle();
			if (title == null) {
				mTitleBarView.setTitle("");
				mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
				mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
			} else {
				if (title.getCenterTitle() != null) {
					mTitleBarView.setTitle(title.getCenterTitle());
					// The center title also becomes the view event's description.
					mEvent.setDescription(title.getCenterTitle());
				}

				switch (title.getLeftAction()) {
				case 0:
					mTitleBarView.setBackBtnVisiable(View.VISIBLE);
					mTitleBarView.setBackListener(leftBtnClick);
					mTitleBarView.setBackTitle(title.getLeftTitle());
					break;
				case 1:
					mTitleBarView.setBackBtnVisiable(View.VISIBLE);
					mTitleBarView.setBackListener(leftBtnClick);
					mTitleBarView.setBackTitle(title.getLeftTitle());
					break;
				case 2:
					mResBaseCore.handleLeftActions1(title, mTitleBarView);
					break;
				case 3:
					mResBaseCore.handleLeftActions1(title, mTitleBarView);
					break;
				default:
					mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
					break;
				}
				// handleRightObjs1 runs first and sets the core's title bar reference, which
				// loadAllTitleActionImage1 needs before it loads anything.
				mResBaseCore.handleRightObjs1(title, mTitleBarView);
				mResBaseCore.loadAllTitleActionImage1(null);
			}
		}
	}

	/**
	 * With a Cordova host, steps back in web history when possible and otherwise broadcasts the
	 * show-home action; with any other host it leaves through NaviEngine.
	 */
	private void goBack() {
		if (mActivity instanceof CordovaInterface) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				Intent intent = new Intent();
				intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_HOME");
				mActivity.sendBroadcast(intent);
			}

		} else {
			NaviEngine.doJumpBack(mActivity);
		}
	}

	/**
	 * The controller itself is the callback, so the result arrives in onResourceDownloadFinish,
	 * which hands it to UpdateHandler.
	 */
	private void startLoader() {
		showProgressDialog();

		mResLoader = new ResourceLoader(mActivity, treeCode);
		mResLoader.setCallback(this);

		if (!mUseCache) {
			mResLoader.loadResourceObjectWithoutCache();
		} else {
			mResLoader.loadResourceObject();
		}
	}

	/**
	 * Any errcode other than 0 counts as a failure and drops the result; on success the object
	 * travels in msg.obj.
	 */
	@Override
	public void onResourceDownloadFinish(int errcode, ResourceObject result) {
		Message msg;
		if (errcode == RESOURCE_DOWNLOAD_SUCCESS) {
			msg = mUpdateHandler.obtainMessage(RESOURCE_DOWNLOAD_SUCCESS);
			msg.obj = result;
		} else {
			msg = mUpdateHandler.obtainMessage(RESOURCE_DOWNLOAD_FAILED);
		}

		mUpdateHandler.sendMessage(msg);
	}

	/**
	 * Static and holding the controller weakly, so a queued message does not keep the controller
	 * alive; messages for a collected controller are dropped.
	 */
	private static class UpdateHandler extends Handler {
		/**
		 * Each UpdateHandler holds its own reference, so messages reach the controller that
		 * created the handler.
		 */
		private final WeakReference<FCWebViewController> mRefController;

		public UpdateHandler(FCWebViewController controller) {
			mRefController = new WeakReference<FCWebViewController>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			FCWebViewController controller = mRefController.get();
			if (controller != null) {
				// The dialog is hidden for both outcomes before branching.
				controller.hideProgressDialog();
				switch (msg.what) {
				case FCWebViewController.RESOURCE_DOWNLOAD_SUCCESS:
					controller.mResObj = (ResourceObject) msg.obj;

					// Title first, then content; both read the mResObj just stored.
					controller.initTitleBar();

					controller.loadWebViewContent();
					break;
				case FCWebViewController.RESOURCE_DOWNLOAD_FAILED:
					// Passes back=false, so the failure dialog only informs, and nothing appears
					// while the view is hidden.
					controller
							.showMsgDialog(
									controller.mActivity
											.getString(R.string.res_download_err_message),
									false);
					break;
				}
			}
		}
	}

	/**
	 * Maps 1, 2 and 3 to bundled error pages, as loadWebViewContent and
	 * MyWebViewClient.onReceivedError choose them; any other code returns without touching the
	 * view.
	 */
	public void loadErrorInfoPage(int err) {
		String url = null;
		if (err == 1) {
			url = "file:///android_asset/neterr/boxnonet404/index.html";
		} else if (err == 2) {
			url = "file:///android_asset/neterr/boxtimeout404/index.html";
		} else if (err == 3) {
			url = "file:///android_asset/neterr/nonet404/index.html";
		} else {
			return;
		}

		mWebView.loadUrlIntoView(url);
	}

	/**
	 * Box types -1 and 0 count as not connected; every other value, including unlisted ones,
	 * counts as connected.
	 */
	public boolean isConnectedToBox(BoxManager boxmanager) {
		int boxType = boxmanager.getBoxType();
		return !(boxType == -1 || boxType == 0);
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '.'
					|| c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Rejects null and any path with a .. segment. The check runs after cutting at the first ? or
	 * # and percent-decoding, with both / and \ as separators. Example: "a/%2E%2E/b.html?x=1" is
	 * cut to "a/%2E%2E/b.html", decodes to "a/../b.html" and fails; "img/p.html#top" passes.
	 */
	private static boolean isRelativeAssetPath(String path) {
		if (path == null) {
			return false;
		}
		String p = path;
		int end = p.length();
		int q = p.indexOf('?');
		if (q >= 0) {
			end = Math.min(end, q);
		}
		int h = p.indexOf('#');
		if (h >= 0) {
			end = Math.min(end, h);
		}
		// Decoding happens after the cut, so an encoded ? or # stays part of the checked path.
		p = Uri.decode(p.substring(0, end));
		for (String seg : p.split("[/\\\\]")) {
			if ("..".equals(seg)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires mResObj. In remote mode its action's download URL is loaded as given; in local mode
	 * it names a folder under the asset root.
	 */
	@SuppressLint("JavascriptInterface")
	public void loadWebViewContent() {
		String url = mResObj.getAction().getDownloadUrl();
		if (!mIsLocal) {
			// In remote mode an empty URL loads nothing and leaves the box snapshot unchanged.
			if (TextUtils.isEmpty(url)) {
				return;
			}

			BoxManager boxManager = BoxManager.getInstance(mActivity);
			if (isConnectedToBox(boxManager)) {
				// Taken before a page is chosen, so onShow compares against exactly the state this
				// load saw.
				mPreBoxConnectStatus = new BoxConnectStatus(boxManager);
				// 链接到货柜，判断是否超时
				int boxType = boxManager.getBoxType();
				// Type 1 always shows error page 1. Type 2 loads the URL when getTime is -1, and
				// otherwise shows page 2 only if timed out. Any other connected type loads
				// nothing.
				if (boxType == 1) {
					loadErrorInfoPage(1);
				} else if (boxType == 2) {
					if (boxManager.getTime() == -1) {

						mWebView.loadUrlIntoView(url);
					} else if (boxManager.isTimeOut()) {

						loadErrorInfoPage(2);
					} else {

						mWebView.loadUrlIntoView(url);
					}
				}
			} else {

				// Without a box, the page needs a network connection; otherwise error page 3 is
				// shown.
				if (UtilsNetwork.isNetworkConnected(mActivity)) {
					if (!mIsLocal) {
						mWebView.loadUrlIntoView(url);
					}
				} else {

					loadErrorInfoPage(3);
				}
			}
		} else {
			// html target way.
			url = "file:///android_asset/" + url + "/index.html";
			WinLog.t("local url:", url);
			mWebView.loadUrl(url);

			// Exposed to page scripts as window.android. showImage is called on a background
			// thread of the WebView, so its work is posted to mUpdateHandler before it touches the
			// view.
			Object obj = new Object() {
				@JavascriptInterface
				public void showImage(final String html, final String imgName) {
					// Any html value that isRelativeAssetPath rejects, such as null or one with a
					// .. segment, makes the call do nothing.
					if (!isRelativeAssetPath(html)) {
						return;
					}

					mUpdateHandler.post(new Runnable() {
						@Override
						public void run() {
							// Replaces the current client, including MyWebViewClient if it was
							// set. From then on each finished page calls the page's init function
							// with the escaped image name, instead of the progress and image
							// handling.
							mWebView.setWebViewClient(new WebViewClient() {

								@Override
								public void onPageFinished(WebView view,
										String url) {
									mWebView.loadUrl("javascript:init('"
											+ escapeJsString(imgName) + "');");

								}
							});

							String jumpUrl = "file:///android_asset/"
									+ mResObj.getAction().getDownloadUrl()
									+ "/" + html;
							mWebView.loadUrl(jumpUrl);
						}
					});

				}

			};

			mWebView.addJavascriptInterface(obj, "android");
		}
	}

	/**
	 * Only while shown. With back true, the OK action leaves the page through NaviEngine;
	 * otherwise the dialog only shows the text.
	 */
	protected void showMsgDialog(String message, boolean back) {

		if (mOnShow) {
			if (back) {
				WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
				wdp.msgTxt = message;

				wdp.onOK = new Runnable() {
					@Override
					public void run() {
						NaviEngine.doJumpBack(mActivity);
					}
				};
				WinDialogHelper.showMessageDialog(mActivity, wdp);
			} else {
				WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
				wdp.msgTxt = message;
				WinDialogHelper.showMessageDialog(mActivity,
						wdp);
			}
		}
	}

	/**
	 * Builds and shows a new dialog only when none is on screen, the view is shown, and the
	 * activity exists and is not finishing.
	 */
	protected void showProgressDialog() {
		if (mOnShow) {
			if ((mProgressDialog == null || !mProgressDialog.isShowing())
					&& !(mProgressDialog != null && mProgressDialog
							.isShowing())) {
				if (this.mActivity != null && !this.mActivity.isFinishing()) {
					this.mProgressDialog = new WinCrmProgressDialog(
							this.mActivity);

					this.mProgressDialog
							.setTitle(0);
					mProgressDialog.setMessage(R.string.start_activity_waiting);
					this.mProgressDialog.show();
				}
			}
		}
	}

	/**
	 * Dismisses without clearing the field; showProgressDialog replaces it on its next show.
	 */
	protected void hideProgressDialog() {
		if (this.mProgressDialog != null) {
			if (this.mProgressDialog.isShowing()) {
				this.mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Times each page load with its own WinStatEvent and ties the progress dialog to page start
	 * and finish.
	 */
	private class MyWebViewClient extends CordovaWebViewClient {

		/**
		 * Replaced on every onPageStarted, so when loads overlap only the latest start is
		 * recorded.
		 */
		private WinStatEvent mWinEvent;

		public MyWebViewClient(CordovaInterface cordova, CordovaWebView view) {
			super(cordova, view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String url) {
			// Hides the dialog and loads error page 3 for any error the Cordova client reports;
			// that error page load starts a new timed event of its own.
			super.onReceivedError(view, errorCode, description, url);
			hideProgressDialog();
			loadErrorInfoPage(3);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Re-enables the images that initWebView held back.
			mWebView.getSettings().setLoadsImagesAutomatically(true);
			mWebView.getSettings().setBlockNetworkImage(false);
			hideProgressDialog();

			// Null only if a finish arrives with no start before it.
			if (mWinEvent != null) {
				mWinEvent.setEventEndTime(System.currentTimeMillis());
				WinStatUtils.AddViewEvent(mActivity, mWinEvent);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressDialog();

			// start record web page load time.
			mWinEvent = new WinStatEvent(LOAD_URL_EVENT_ID,
					1);
			mWinEvent.setEventStartTime(System.currentTimeMillis());
			mWinEvent.setDescription(url);
		}

	}

	/**
	 * Snapshot of BoxManager state. mTime is read only for type 2, and mIsTimeOut only when that
	 * time is not -1; in every other case they keep 0 and false.
	 */
	public static class BoxConnectStatus {
		public boolean mIsConnectedToBox;
		public int mBoxType;
		public long mTime;
		public boolean mIsTimeOut;

		public BoxConnectStatus(BoxManager boxmanager) {
			mIsConnectedToBox = boxmanager.isConnectToBox();
			mBoxType = boxmanager.getBoxType();
			if (mBoxType == 2) {
				mTime = boxmanager.getTime();
				if (mTime != -1) {
					mIsTimeOut = boxmanager.isTimeOut();
				}

			}
		}

		/**
		 * Two disconnected snapshots never differ. A change in the connected flag counts, and so
		 * does, while connected, a change in box type. For type 2, both times -1 means unchanged
		 * and exactly one -1 means changed; otherwise only the timeout flags are compared, so two
		 * different times with equal flags count as unchanged.
		 */
		public boolean connectStatusIsChanged(BoxConnectStatus status) {
			boolean changed = false;
			if (mIsConnectedToBox != status.mIsConnectedToBox || mIsConnectedToBox) {
				if (mIsConnectedToBox != status.mIsConnectedToBox) {
					changed = true;
				} else {
					if (mBoxType != status.mBoxType) {
						changed = true;
					} else {
						// The do/while(false) lets each break leave the type 2 checks with changed
						// still false.
						do {
							if (mBoxType != 2) {
								break;
							}

							if (mTime == status.mTime && mTime == -1) {
								break;
							}

							if ((status.mTime != -1 && mTime == -1)
									|| (mTime != -1 && status.mTime == -1)) {
								changed = true;
							} else {
								if (mIsTimeOut != status.mIsTimeOut) {
									changed = true;
								}
							}
						} while (false);
					}
				}
			}
			return changed;
		}

	}

	/**
	 * Helper for resource pages: wraps a ResourceLoader and two image loaders, builds title bar
	 * buttons from resource objects, and reports everything through
	 * ResourceDownLoaderBaseCoreCallback. initData1 must run before the loader, handler or image
	 * loader methods, and dialogs appear only after setIsShowing1(true).
	 */
	public static class ResourceDownloaderBaseCore {

		/**
		 * These codes double as Message.what values for the nested UpdateHandler; any other value
		 * goes to onUnhandledMsg11.
		 */
		public static final int RESOURCE_DOWNLOAD_SUCCESS = 0;

		private static final String TAG = ResourceDownloaderBaseCore.class
				.getSimpleName();

		public static final int RESOURCE_DOWNLOAD_FAILED = 1;

		private UpdateHandler mUpdateHandler;

		private ResourceLoader mResLoader;

		private boolean mUseCache = false;

		private ResourceImageLoader mResourceImageLoader;

		private ResourceImageLoader mTitleImageLoader;

		private ResourceDownLoaderBaseCoreCallback mCallback;

		public static final int CHECK_IN_SUCCESS_DIALOG = 3;

		public static final int CHECK_IN_FAIL_DIALOG = 4;

		private boolean mIsShowing = false;

		public static final int CHECK_IN_LOADING = 5;

		private WinCrmProgressDialog mProgressDialog;

		/**
		 * Image sizes keyed by ResourceImageType ordinal, filled by addImageSizeValue1 and used by
		 * loadAllImageWithImageSize1.
		 */
		private SparseArray<ImageSize> mImageSizeMap;

		/**
		 * Title buttons keyed by tree code, so a repeated handle call reuses a button instead of
		 * adding another.
		 */
		private Map<String, TitleBtn> mTitleBarBtns;

		private ResourceDownloaderBaseActivity mActivity;

		private TitleBarView mTitleBarView;

		/**
		 * Kept, together with mTitleRightObjs, for titleImageLoaderCallback, which applies their
		 * bitmaps once the title image job completes.
		 */
		private ResourceObject mTitleLeftObj;

		private List<ResourceObject> mTitleRightObjs;

		/**
		 * The activity must be a ResourceDownloaderBaseActivity, or the cast throws
		 * ClassCastException.
		 */
		public ResourceDownloaderBaseCore(Activity activity,
				ResourceDownLoaderBaseCoreCallback callback) {
			mActivity = (ResourceDownloaderBaseActivity) activity;
			mCallback = callback;
			mImageSizeMap = new SparseArray<ImageSize>();
			mTitleBarBtns = new HashMap<String, ResourceDownloaderBaseCore.TitleBtn>();
		}

		/**
		 * Creates the loader, handler and both image loaders. The resource and image callbacks
		 * forward to mCallback, and a finished image job hides the progress dialog before it is
		 * reported.
		 */
		public void initData1(String treeCode, String pTreeCode) {
			mResLoader = new ResourceLoader(mActivity.getApplicationContext(),
					treeCode, pTreeCode);
			mResLoader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {

				@Override
				public void onResourceDownloadFinish(int errcode,
						ResourceObject result) {
					mCallback.onResourceDownloadFinish11(errcode, result);
				}
			});
			mUpdateHandler = new UpdateHandler(this);
			mResourceImageLoader = new ResourceImageLoader(mActivity);
			mResourceImageLoader
					.setImageLoaderCallback(new ImageLoaderCallback() {

						@Override
						public void onLoadImageComplete(int resultcode,
								String imageUri, Bitmap loadedImage) {
							mCallback.onLoadImageComplete11(resultcode,
									imageUri, loadedImage);
						}

						@Override
						public void onLoadJobComplete(int resultcode) {
							WinLog.t();
							hideProgressDialog();
							mCallback.onLoadJobComplete11(resultcode);
							WinLog.t();
						}
					});

			mTitleImageLoader = new ResourceImageLoader(mActivity);
			mTitleImageLoader.setImageLoaderCallback(titleImageLoaderCallback);
		}

		/**
		 * Ignores results for single images. When the whole job ends with code 162 and a title bar
		 * is known, it applies the loaded bitmaps to the left object and to each right object.
		 */
		private ImageLoaderCallback titleImageLoaderCallback = new ImageLoaderCallback() {

			@Override
			public void onLoadImageComplete(int resultcode, String imageUri,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadJobComplete(int resultcode) {
				if (162 == resultcode) {
					if (mTitleBarView != null) {
						setTitleActionImg1(mTitleLeftObj, true);
						if (mTitleRightObjs != null) {
							for (ResourceObject tmp : mTitleRightObjs) {
								setTitleActionImg1(tmp, false);
							}
						}
					}
				}
			}
		};

		/**
		 * Applies images only when both normal and pressed URLs exist and both bitmaps are already
		 * loaded; otherwise the button keeps its text. The left button gets the bitmaps, empty
		 * text and a hasIcon entry; a right button is updated only if handleRightObjs1 registered
		 * it.
		 */
		private void setTitleActionImg1(ResourceObject titleObj, boolean isLeft) {
			String nUrl = mTitleImageLoader
					.getImageUrl(titleObj,
							ResourceImageType.action_normal);
			if (!TextUtils.isEmpty(nUrl)) {
				String pUrl = mTitleImageLoader
						.getImageUrl(titleObj,
								ResourceImageType.action_pressed);
				if (!TextUtils.isEmpty(pUrl)) {
					Bitmap bnormal = mTitleImageLoader.getLoadedImage(nUrl);
					if (bnormal != null) {
						Bitmap bpressed = mTitleImageLoader.getLoadedImage(pUrl);
						if (bpressed != null) {
							if (isLeft) {
								mTitleBarView.setBackBtnVisiable(View.VISIBLE);
								mTitleBarView.setBackBtnResourceBitmap(
										titleObj.getAction().getName(),
										bnormal, bpressed);
								mTitleBarView.setBackTitle("");
								putTitleBtn1(titleObj.getTreeCode(),
										mTitleBarView.getBackButton(), true);
							} else {
								if (mTitleBarBtns.containsKey(titleObj
										.getTreeCode())) {
									TitleBtn btn = mTitleBarBtns.get(titleObj
											.getTreeCode());
									btn.mView.setVisibility(View.VISIBLE);
									btn.mView.setBackgroundBitmap("", bnormal,
											bpressed);
									btn.hasIcon = true;
								}
							}
						}
					}
				}
			}
		}

		/**
		 * An existing entry is marked hasIcon true whatever the argument; only a new entry takes
		 * hasIcon from the caller.
		 */
		private void putTitleBtn1(String key, TitleBarBtnView view,
				boolean hasIcon) {
			TitleBtn btn = mTitleBarBtns.get(key);
			if (btn != null) {
				btn.hasIcon = true;
			} else {
				btn = new TitleBtn(view, hasIcon);
				mTitleBarBtns.put(key, btn);
			}
		}

		public boolean isUseCache1() {
			return mUseCache;
		}

		public void setUseCache1(boolean useCache) {
			mUseCache = useCache;
		}

		public ResourceImageLoader getResourceImageLoader1() {
			return mResourceImageLoader;
		}

		public void setIsShowing1(boolean isShowing) {
			mIsShowing = isShowing;
		}

		/**
		 * Needs initData1 or renewResLoader1 to have set mResLoader.
		 */
		public int getLoadingState1() {
			return mResLoader.getLoadingState();
		}

		public Handler getUpdateHandler1() {
			return mUpdateHandler;
		}

		/**
		 * Replaces the loader for a new tree code with no parent tree code and the same forwarding
		 * callback as initData1; the image loaders and handler stay as they were.
		 */
		public void renewResLoader1(String treeCode) {
			mResLoader = new ResourceLoader(mActivity.getApplicationContext(),
					treeCode);
			mResLoader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {

				@Override
				public void onResourceDownloadFinish(int errcode,
						ResourceObject result) {
					mCallback.onResourceDownloadFinish11(errcode, result);
				}
			});
		}

		/**
		 * Stores sizes only for types whose enum order lies from res to show2 inclusive; others
		 * are dropped. The ordinal is the key, so adding the same type again replaces its size.
		 */
		public void addImageSizeValue1(ResourceImageType key, ImageSize value) {
			if (key.compareTo(ResourceImageType.res) >= 0
					&& key.compareTo(ResourceImageType.show2) <= 0) {
				mImageSizeMap.put(key.ordinal(), value);
			}
		}

		/**
		 * Holds the core weakly, like the controller's handler, so queued messages do not keep it
		 * alive; messages for a collected core are dropped.
		 */
		private static class UpdateHandler extends Handler {
			private final WeakReference<ResourceDownloaderBaseCore> mRefResCore;

			public UpdateHandler(ResourceDownloaderBaseCore resCore) {
				mRefResCore = new WeakReference<ResourceDownloaderBaseCore>(
						resCore);
			}

			@Override
			public void handleMessage(Message msg) {
				ResourceDownloaderBaseCore resCore = mRefResCore.get();
				if (resCore != null) {
					switch (msg.what) {
					case RESOURCE_DOWNLOAD_SUCCESS:
						resCore.mCallback
								.onResDownloadSuccessPre11((ResourceObject) msg.obj);
						break;
					case RESOURCE_DOWNLOAD_FAILED:
						resCore.onResDownloadFailed1();
						break;
					case CHECK_IN_FAIL_DIALOG:
						resCore.mCallback.showFailDialog11();
						break;
					case CHECK_IN_SUCCESS_DIALOG:
						resCore.mCallback.showSuccessDialog11();
						break;
					case CHECK_IN_LOADING:
						resCore.showProgressDialog();
						break;
					default:
						resCore.mCallback.onUnhandledMsg11(msg);
					}
				}
			}
		}

		/**
		 * Both steps post to the UI handler in this order, so the dismiss runs before the message
		 * dialog is shown.
		 */
		private void onResDownloadFailed1() {
			hideProgressDialog();
			showMsgDialog(
					mActivity.getString(R.string.res_download_err_message),
					false);
		}

		/**
		 * With back true, the dialog's OK finishes mActivity.
		 */
		public void onNoNetWorkConnect1(boolean back) {
			showMsgDialog(
					mActivity.getString(R.string.server_err_nw_failed), back);
		}

		/**
		 * Skipped unless mIsShowing. The plain dialog goes on the topmost parent activity, found
		 * by walking getParent until it returns null; the back dialog uses mActivity itself and
		 * finishes it on OK.
		 */
		public void showMsgDialog(final String message, final boolean back) {
			if (mIsShowing) {
				UtilsThread.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						Activity tmp = mActivity;
						while (tmp.getParent() != null) {
							tmp = tmp.getParent();
						}
						if (back) {
							WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
							wdp.msgTxt = message;
							wdp.onOK = new Runnable() {
								@Override
								public void run() {
									mActivity.finish();
								}
							};
							WinDialogHelper.showMessageDialog(
									mActivity,
									wdp);
						} else {
							WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
							wdp.msgTxt = message;
							WinDialogHelper
									.showMessageDialog(tmp, wdp);
						}
					}

				});

			}
		}

		/**
		 * Reuses mProgressDialog if one exists, so a dialog made by another variant keeps its own
		 * message; otherwise a new one is built on the root parent activity. This variant also
		 * catches and logs any error from show.
		 */
		public void showProgressDialog() {
			if (mIsShowing) {
				UtilsThread.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog == null) {
							Activity activity = mActivity;
							while (activity.getParent() != null) {
								activity = activity.getParent();
							}
							mProgressDialog = new WinCrmProgressDialog(
									activity,
									0,
									R.string.start_activity_waiting);

						}
						if (mProgressDialog != null) {
							if (!mProgressDialog.isShowing()) {
								try {
									mProgressDialog.show();
								} catch (Exception e) {
									WinLog.e(e);
								}
							}
						}
					}

				});
			}
		}

		/**
		 * Same reuse rule; resid applies only when a new dialog has to be built.
		 */
		public void showProgressDialog(final int resid) {
			if (mIsShowing) {
				UtilsThread.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog == null) {
							Activity activity = mActivity;
							while (activity.getParent() != null) {
								activity = activity.getParent();
							}
							mProgressDialog = new WinCrmProgressDialog(
									activity,
									0,
									resid);
						}
						if (!mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
					}

				});
			}
		}

		/**
		 * Cancelable by default.
		 */
		public void showProgressDialog(Context context, String msg) {
			showProgressDialog(context, msg, true);
		}

		/**
		 * msg and cancel apply only when a new dialog is built.
		 */
		public void showProgressDialog(Context context, final String msg,
				final boolean cancel) {
			if (mIsShowing) {
				UtilsThread.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog == null) {
							Activity activity = mActivity;
							while (activity.getParent() != null) {
								activity = activity.getParent();
							}
							mProgressDialog = new WinCrmProgressDialog(
									activity, null, msg);
							mProgressDialog.setCancelable(cancel);
						}
						if (!mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
					}

				});
			}
		}

		/**
		 * Posts without checking mIsShowing. Clearing the field after the dismiss makes the next
		 * show build a fresh dialog with its own message; while the activity is finishing, the
		 * dialog is neither dismissed nor cleared.
		 */
		public void hideProgressDialog() {
			UtilsThread.getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					if (mActivity != null && !mActivity.isFinishing()
							&& mProgressDialog != null
							&& mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}

			});
		}

		/**
		 * Shows the dialog, then loads with or without cache; mUseCache defaults to false here,
		 * unlike the controller's own flag.
		 */
		public void loadResourceObject1() {
			showProgressDialog();
			if (!mUseCache) {
				mResLoader.loadResourceObjectWithoutCache();
			} else {
				mResLoader.loadResourceObject();
			}
		}

		public void loadAllChildsImage1(
				ResourceObject resObj,
				ResourceImageType loadImgType,
				ImageSize imagesize, DisplayImageOptions loadImgOpts) {
			mResourceImageLoader.loadAllChildsImage(resObj, loadImgType,
					imagesize, loadImgOpts);
		}

		public void loadImageByType1(
				ResourceObject resObj,
				ResourceImageType loadImgType,
				ImageSize imagesize, DisplayImageOptions loadImgOpts) {
			mResourceImageLoader.loadImageByType(resObj, loadImgType, imagesize,
					loadImgOpts);
		}

		protected void loadAllImage1(ResourceObject resObj,
				ImageSize imagesize, DisplayImageOptions loadImgOpts) {
			mResourceImageLoader.loadAllImage(resObj, imagesize, loadImgOpts);
		}

		/**
		 * Uses the sizes collected by addImageSizeValue1.
		 */
		public void loadAllImageWithImageSize1(ResourceObject resObj,
				DisplayImageOptions loadImgOpts) {
			mResourceImageLoader.loadAllImage(resObj, mImageSizeMap, loadImgOpts);
		}

		/**
		 * Collects the normal and pressed action image URLs of the left object and of each right
		 * object, skipping empty ones, and starts one load whose result titleImageLoaderCallback
		 * applies. Nothing happens before a title bar is known or when no URL is found.
		 */
		public void loadAllTitleActionImage1(DisplayImageOptions loadImgOpts) {
			if (mTitleImageLoader != null && mTitleBarView != null) {
				ArrayList<String> actionImgUrls = new ArrayList<String>();
				if (mTitleLeftObj != null) {
					addUrl2List1(ResourceImageType.action_normal,
							mTitleLeftObj, actionImgUrls);
					addUrl2List1(ResourceImageType.action_pressed,
							mTitleLeftObj, actionImgUrls);
				}
				if (mTitleRightObjs != null) {
					for (ResourceObject tmp : mTitleRightObjs) {
						addUrl2List1(ResourceImageType.action_normal,
								tmp, actionImgUrls);
						addUrl2List1(ResourceImageType.action_pressed, tmp,
								actionImgUrls);
					}
				}
				if (!actionImgUrls.isEmpty()) {
					mTitleImageLoader.loadImageByUrl(actionImgUrls,
							(ImageSize) null, loadImgOpts);
				}
			}
		}

		private void addUrl2List1(ResourceImageType imageType,
				ResourceObject resobj, ArrayList<String> urls) {
			String url = ResourceImageHelper
					.getImageUrl(resobj, imageType);
			if (!TextUtils.isEmpty(url)) {
				urls.add(url);
			}
		}

		/**
		 * Returns null when the type has no URL or the image is not loaded.
		 */
		public Bitmap getLoadedBitmap1(ResourceObject resobj,
				ResourceImageType type) {
			Bitmap bmp = null;
			String url = mResourceImageLoader.getImageUrl(resobj, type);
			if (url != null && !url.equals("")) {
				bmp = mResourceImageLoader.getLoadedImage(url);
			}

			return bmp;
		}

		public Bitmap getLoadedBitmap1(String url) {
			Bitmap bmp = null;
			if (url != null && !url.equals("")) {
				bmp = mResourceImageLoader.getLoadedImage(url);
			}

			return bmp;
		}

		/**
		 * An empty or missing URL leaves the ImageView untouched.
		 */
		public void displayImage1(ResourceObject resobj,
				ResourceImageType type, ImageView imageView,
				DisplayImageOptions options) {
			String url = mResourceImageLoader.getImageUrl(resobj, type);
			if (url != null && !url.equals("")) {
				mResourceImageLoader.displayImage(url, imageView, options);
			}
		}

		public void clearMemoryCache1() {
			mResourceImageLoader.clearMemoryCache();
		}

		/**
		 * Returns -1 for null or empty input. Otherwise it calls Color.parseColor, whose
		 * IllegalArgumentException for an unparseable string is not caught here.
		 */
		public int getColor1(String color) {
			int ret = -1;
			if (!TextUtils.isEmpty(color)) {

				ret = Color.parseColor(color);
			}
			return ret;
		}

		/**
		 * A parse error is logged and leaves the title color unchanged.
		 */
		public void setTitleColor1(ResourceObject resobj,
				TitleBarView titleBarView) {
			if (resobj != null && titleBarView != null) {
				String strColor = resobj.getResData().getTitleColor();
				if (!TextUtils.isEmpty(strColor)) {
					try {
						int tvColor = Color.parseColor(strColor);
						titleBarView.setTitleColor(tvColor);
					} catch (Exception e) {
						WinLog.e(e);
					}

				}
			}
		}

		/**
		 * Returns -1 when resobj is null or has no button color.
		 */
		public int getTitleBtnColor1(ResourceObject resobj) {
			int tvColor = -1;
			if (resobj != null) {
				String strColor = resobj.getResData().getTitleBtnColor();
				if (!TextUtils.isEmpty(strColor)) {
					tvColor = Color.parseColor(strColor);
				}
			}

			return tvColor;
		}

		/**
		 * With exactly one left object and a left action other than 5, that object drives the back
		 * button: its action images if both URLs are set, else a close drawable; its left title
		 * unless an icon is registered; and taps go to onTitleLeftBtnClicked11. Several objects,
		 * or action 5, only switch to the draw-right drawable, and the old listener stays. Null or
		 * empty lists change nothing; from initTitleBar the action is 2 or 3, so only the count
		 * decides.
		 */
		public void handleLeftActions1(ResourceObjTitle title,
				TitleBarView titleBarView) {
			if (mTitleBarView == null) {
				mTitleBarView = titleBarView;
			}
			List<ResourceObject> leftObjs = title.getLeftObjs();
			if (leftObjs != null && leftObjs.size() > 0) {
				if (leftObjs.size() == 1
						&& title.getLeftAction() != 5) {
					mTitleLeftObj = leftObjs.get(0);
					String normal = mTitleLeftObj.getAction().getNormalUrl();
					String press = mTitleLeftObj.getAction().getPressedUrl();
					if (!TextUtils.isEmpty(normal)
							&& !TextUtils.isEmpty(press)) {
						// If the bitmaps are not loaded yet nothing changes here, and
						// titleImageLoaderCallback applies them once the title image job ends with
						// 162.
						setTitleActionImg1(mTitleLeftObj, true);
					} else {
						mTitleBarView
								.setBackBackgroud(R.drawable.component_selector_btn_cmmn_close);
						mTitleBarView.setBackBtnVisiable(View.VISIBLE);
					}
					TitleBtn btn;
					if (mTitleBarBtns.containsKey(mTitleLeftObj
							.getTreeCode())) {
						btn = mTitleBarBtns.get(mTitleLeftObj
								.getTreeCode());
					} else {
						btn = new TitleBtn(mTitleBarView.getBackButton(),
								false);
						mTitleBarBtns.put(mTitleLeftObj.getTreeCode(), btn);
					}
					// A button registered earlier with hasIcon true keeps its icon and gets no
					// text.
					if (!btn.hasIcon) {
						mTitleBarView.setBackTitle(title.getLeftTitle());
					}
					mTitleBarView.setBackListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mCallback
									.onTitleLeftBtnClicked11(mTitleLeftObj);
						}
					});

				} else {
					mTitleBarView
							.setBackBackgroud(R.drawable.component_selector_btn_cmmn_draw_right);
					mTitleBarView.setBackBtnVisiable(View.VISIBLE);
				}
			}
		}

		/**
		 * Everything the core reports back to its owner; in this controller only
		 * onTitleRigthBtnClicked11 does any work.
		 */
		public interface ResourceDownLoaderBaseCoreCallback {

			public void onResourceDownloadFinish11(int errcode,
					ResourceObject result);

			public void onResDownloadSuccessPre11(ResourceObject result);

			public void onLoadImageComplete11(int resultcode, String imageUri,
					Bitmap loadedImage);

			public void onLoadJobComplete11(int resultcode);

			public void onTitleRigthBtnClicked11(ResourceObject obj);

			public void onUnhandledMsg11(Message msg);

			public void showSuccessDialog11();

			public void showFailDialog11();

			public void onTitleLeftBtnClicked11(ResourceObject resobj);

			public void onDropMenuClicked11(ResourceObject obj);

		}

		/**
		 * Falls back to the resource name when the center title is empty; obj.getTitle() must not
		 * be null.
		 */
		private String getActionTitle1(ResourceObject obj) {

			String title = obj.getTitle().getCenterTitle();
			if (TextUtils.isEmpty(title)) {
				title = obj.getResData().getName();
			}
			return title;
		}

		/**
		 * Only the normal image URL decides whether a right button counts as having an icon.
		 */
		private boolean checkTitleRightBtnHasIcon1(ResourceObject ro) {
			return !TextUtils.isEmpty(ro.getAction().getNormalUrl());
		}

		/**
		 * One right object becomes one button. Several become one button each when the right
		 * action is 1, or else a single menu-more button that opens a drop-down. None shows the
		 * right title as plain text if it is set. Buttons are registered by tree code, so a second
		 * call reuses them rather than adding new views.
		 */
		public void handleRightObjs1(ResourceObjTitle title,
				TitleBarView titleBarView) {
			if (mTitleBarView == null) {
				mTitleBarView = titleBarView;
			}
			mTitleRightObjs = title.getRightObjs();
			if (mTitleRightObjs != null && mTitleRightObjs.size() > 0) {

				if (mTitleRightObjs.size() == 1) {
					ResourceObject tmpRight = mTitleRightObjs.get(0);
					TitleBtn btn;
					if (mTitleBarBtns.containsKey(tmpRight.getTreeCode())) {
						btn = mTitleBarBtns.get(tmpRight.getTreeCode());
					} else {
						// These two FC codes get a cart icon view added as an extra right button,
						// instead of the default right button.
						if ("FC_3460".equals(tmpRight.getFCCode())
								|| "FC_3401".equals(tmpRight.getFCCode())) {
							ShopCartIconView view = new ShopCartIconView(
									this.mActivity);
							view.setTag("shopping_cart_tip");
							btn = new TitleBtn(view.getBtnView(),
									checkTitleRightBtnHasIcon1(tmpRight));
							mTitleBarView.addRightBtn(view,
									new SingleRigthBtnClickListener(
											tmpRight));
						} else {
							mTitleBarView.setRightBtnVisiable(View.VISIBLE);
							btn = new TitleBtn(mTitleBarView
									.getRightButton().getDefaultView(),
									checkTitleRightBtnHasIcon1(tmpRight));
							mTitleBarView
									.setRightBtnListener(new SingleRigthBtnClickListener(
											tmpRight));
						}
						mTitleBarBtns.put(tmpRight.getTreeCode(), btn);
					}
					// Walks down through first children while the node is not a leaf, its default
					// flag allows it (0 always, 1 only when logged in), and its ignore flag is
					// "1". Any other ignore value stops the walk. A lookup failure is logged and
					// stops the walk.
					while (tmpRight.getResData() != null
							&& !tmpRight.getResData().isLeaf()) {
						String dk = tmpRight.getResData().getDefault();
						String ignore = tmpRight.getResData().getIgnore();
						boolean checkIgnore = false;
						if (!TextUtils.isEmpty(dk)) {
							if ("0".equals(dk)) {
								checkIgnore = true;
							} else if ("1".equals(dk)
									&& WinUserManagerHelper
											.getUserManager(mActivity)
											.isLogin()) {
								checkIgnore = true;
							}
						}
						if (checkIgnore && !TextUtils.isEmpty(ignore)
								&& "1".equals(ignore)) {
							if ("1".equals(ignore)) {
								if (tmpRight.getChild(0) != null) {

									try {
										tmpRight = ResourceObject
												.get(tmpRight.getChild(0));
									} catch (NotExistInDBException e) {
										WinLog.e(e);
										break;
									} catch (JSONException e) {
										WinLog.e(e);
										break;
									}
								} else {
									break;
								}
							}
						} else {
							break;
						}
					}
					// The text comes from the title's right title, or else from the node where the
					// walk stopped, so a skipped parent's child can name the button.
					if (!btn.hasIcon) {
						String rtitle = title.getRightTitle();
						if (TextUtils.isEmpty(rtitle)) {
							rtitle = getActionTitle1(tmpRight);
						}
						btn.mView.setText(rtitle);
					}
				} else {
					if (title.getRightAction() == 1) {
						for (ResourceObject obj : mTitleRightObjs) {
							TitleBtn btn;
							if (mTitleBarBtns.containsKey(obj.getTreeCode())) {
								btn = mTitleBarBtns.get(obj.getTreeCode());
							} else {
								if ("FC_3460".equals(obj.getFCCode())
										|| "FC_3401".equals(obj.getFCCode())) {
									ShopCartIconView view = new ShopCartIconView(
											this.mActivity);
									view.setTag("shopping_cart_tip");
									btn = new TitleBtn(
											view.getBtnView(),
											checkTitleRightBtnHasIcon1(obj));
									mTitleBarView
											.addRightBtn(
													view,
													new SingleRigthBtnClickListener(
															obj));
								} else {
									TitleBarBtnView btnView = mTitleBarView
											.addRightBtn("", null, null);
									btn = new TitleBtn(
											btnView,
											checkTitleRightBtnHasIcon1(obj));
									btn.mView
											.setOnClickListener(new SingleRigthBtnClickListener(
													obj));
								}
								mTitleBarBtns.put(obj.getTreeCode(), btn);
							}
							if (!btn.hasIcon) {
								String rtitle = getActionTitle1(obj);
								btn.mView.setText(rtitle);
							}
						}
					} else {
						mTitleBarView.setRightBtnVisiable(View.VISIBLE);
						mTitleBarView
								.setRightBackground(R.drawable.component_selector_btn_cmmn_menu_more);
						mTitleBarView
								.setRightBtnListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Rebuilt on each tap from the current mTitleRightObjs,
										// with item ids counting from 0 in list order, so a tapped
										// position maps back to the same list entry.
										MenuDropDownView mDropDownMenu = new MenuDropDownView(
												mActivity);
										List<MenuDropDownView.ItemData> items = new ArrayList<MenuDropDownView.ItemData>();
										int i = 0;
										for (ResourceObject obj : mTitleRightObjs) {
											MenuDropDownView.ItemData item = new MenuDropDownView.ItemData();
											item.itemID = i;
											item.itemName = getActionTitle1(obj);
											items.add(item);
											i++;
										}

										mDropDownMenu.setAdapterData(items);
										mDropDownMenu
												.setListItemClickListener(new OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														// Reads the field at click time, so a later
														// handleRightObjs1 call changes which object a
														// position picks.
														mCallback.onDropMenuClicked11(mTitleRightObjs
																.get(position));
													}
												});
										mDropDownMenu.showAsDropDown(v);

									}
								});
					}
				}
			} else {
				if (!TextUtils.isEmpty(title.getRightTitle())) {
					mTitleBarView.setRightBtnVisiable(View.VISIBLE);
					mTitleBarView.setRightBtnTitle(title.getRightTitle());
				}
			}
		}

		/**
		 * Binds one resource object to a right button, so each tap reports that object to
		 * onTitleRigthBtnClicked11.
		 */
		private class SingleRigthBtnClickListener implements
				OnClickListener {
			ResourceObject resObj;

			public SingleRigthBtnClickListener(ResourceObject obj) {
				resObj = obj;
			}

			@Override
			public void onClick(View v) {
				mCallback.onTitleRigthBtnClicked11(resObj);
			}

		}

		/**
		 * Only shows a fixed toast; in this controller NaviEngine's execute callback ends here.
		 */
		public void onExecuteAction1(ResourceObject obj) {
			WinToast.show(
					mActivity,
					"please add this execution in ResourceDownloaderBaseFVViewv # file: onExecuteAction1 method.");
		}

		/**
		 * initData1 must have run, since mResLoader and mResourceImageLoader are used without null
		 * checks; only the title loader is checked. The dialog is hidden last.
		 */
		public void release1() {
			mResLoader.removeCallback();
			mResourceImageLoader.release();
			if (mTitleImageLoader != null) {
				mTitleImageLoader.release();
			}
			mImageSizeMap.clear();
			hideProgressDialog();
		}

		/**
		 * Applies the title's background color, then starts async loads for the background image,
		 * sized to screenWidth with height 0, and for the name image; results land in
		 * TitleImgLoadListener. The title bar is captured only if none was set before, and a bad
		 * color string is logged and skipped.
		 */
		public void loadTitleBarCofig1(TitleBarView titleBarView,
				ResourceObjTitle title, int screenWidth) {
			if (title != null && titleBarView != null) {
				if (mTitleBarView == null) {
					mTitleBarView = titleBarView;
				}
				if (!TextUtils.isEmpty(title.getBg())) {
					try {
						int bg = Color.parseColor(title.getBg());
						mTitleBarView.setBackground(bg);
					} catch (Exception e) {
						WinLog.e(e);
					}
				}
				if (!TextUtils.isEmpty(title.getBgUrl())) {
					ImageLoader.getInstance().loadImage(
							title.getBgUrl(),
							new ImageSize(screenWidth, 0),
							new TitleImgLoadListener(
									TitleImgLoadListener.TYPE_BG));
				}

				if (!TextUtils.isEmpty(title.getNUrl())
						&& mTitleBarView != null) {
					ImageLoader.getInstance().loadImage(title.getNUrl(),
							new TitleImgLoadListener(
									TitleImgLoadListener.TYPE_NAME));
				}
			}
		}

		/**
		 * Acts only on a successful load with a bitmap; start, failure and cancel leave the bar as
		 * it is. TYPE_BG sets the background, TYPE_NAME the title image.
		 */
		private class TitleImgLoadListener implements ImageLoadingListener {

			public static final int TYPE_BG = 0;
			public static final int TYPE_NAME = 1;

			private int type = TYPE_BG;

			public TitleImgLoadListener(int type) {
				this.type = type;
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (type == TYPE_BG) {
						mTitleBarView.setBackground(new BitmapDrawable(
								loadedImage));
					} else if (type == TYPE_NAME) {
						mTitleBarView.setTitleImg(loadedImage);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		}

		/**
		 * Pairs a title button view with whether it shows an icon; while hasIcon is true, the
		 * handle methods leave its text alone.
		 */
		static class TitleBtn {
			public TitleBtn(TitleBarBtnView view, boolean hasIcon) {
				mView = view;
				this.hasIcon = hasIcon;
			}

			public TitleBarBtnView mView;
			public boolean hasIcon;
		}
	}

	/**
	 * Acts only on right title button taps: the tapped object runs through a NaviEngine whose
	 * execute callback goes to onExecuteAction1. Every other notification is ignored, including
	 * left button taps and drop-down picks.
	 */
	private ResourceDownloaderBaseCore.ResourceDownLoaderBaseCoreCallback mResDownCoreCallback = new ResourceDownloaderBaseCore.ResourceDownLoaderBaseCoreCallback() {

		@Override
		public void onResourceDownloadFinish11(int errcode,
				ResourceObject result) {
		}

		@Override
		public void onResDownloadSuccessPre11(ResourceObject result) {
		}

		@Override
		public void onLoadImageComplete11(int resultcode, String imageUri,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadJobComplete11(int resultcode) {
		}

		@Override
		public void showSuccessDialog11() {
		}

		@Override
		public void showFailDialog11() {
		}

		@Override
		public void onUnhandledMsg11(Message msg) {
		}

		@Override
		public void onDropMenuClicked11(ResourceObject obj) {
		}

		@Override
		public void onTitleRigthBtnClicked11(final ResourceObject obj) {
			// A null object is ignored.
			if (obj != null) {
				NaviEngine engine = new NaviEngine(null, obj, mActivity);
				engine.setNaviExecuteCallback(new NaviExecuteCallback() {

					@Override
					public void execute(ResourceObject resObj) {
						mResBaseCore.onExecuteAction1(resObj);
					}
				});
				engine.doAction();
			}
		}

		@Override
		public void onTitleLeftBtnClicked11(ResourceObject resobj) {
		}

	};
}
