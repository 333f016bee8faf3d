/*
 * Shows an article or web page in a Cordova-backed WinWebView, loading a remote URL, a local
 * directory's index.html or inline HTML, as chosen by the launching intent's extras. onCreate
 * reads the extras into fields and TempData, configures and loads the web view, and only then
 * builds the title bar, which depends on those fields. The inner web view client shows a progress
 * dialog and starts a timed stat event when a page starts, then re-enables images, records the
 * event and sets close-button visibility when it finishes. The activity registers with
 * WebContentManager on create and removes itself and its TempData keys on destroy.
 */
package net.zenvotro.wincrm.wincordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentManager;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class WebContentActivity extends WinStatBaseActivity implements CordovaInterface {
	
	/**
	 * Event id for the stat event created on every page start and recorded when that page
	 * finishes.
	 */
	public static final String LOAD_URL_EVENT_ID = "LOAD_WEB_URL_EVENT";
	private static final String TAG = WebContentActivity.class.getSimpleName();
	/**
	 * Page JavaScript function called by callJsFunction after a WEB_TO_COMMENT activity result.
	 */
	private static final String JSFUNCTIONNAME = "onDeviceReady";
	private static final String ROOT_INDEX = "index.html";
	private Activity mActivity;
	
	/**
	 * Request code whose result triggers the JavaScript callback instead of being forwarded to the
	 * Cordova plugin.
	 */
	private static final int WEB_TO_COMMENT = 1;
	
	private String mContentId;
	private String mContentTitle;
	
	private ScanQRCodeCallback mQRCallback;
	
	private WinCrmProgressDialog mProgressDialog;
	private boolean mIsLoadByContent;
	protected WinWebView mWebView;
	/**
	 * Comes from the "islocal" extra, default true; it picks the loading path and whether the
	 * share button shows.
	 */
	private Boolean mIsLocal;
	private String mWebPageDir;
	private String mPageContent;
	private TitleBarView titlebarview;
	private String firstUrl = "";
	
	/**
	 * Set from "back_finish": 1 or 2 show the close button from the start, 1 also makes back leave
	 * the activity at once, 0 hides close, and other values show close only after leaving the
	 * first URL.
	 */
	private int mIsBackFinsh;
	/**
	 * Set from "jump_back_finish"; the value 2 makes the hardware back key leave the activity
	 * without walking web history.
	 */
	private int mJumpBackFinish;
	/**
	 * Plugin registered through setActivityResultCallback; it receives every activity result
	 * except WEB_TO_COMMENT.
	 */
	private CordovaPlugin mCordovaPlugin;
	
	private IFVView fvView;
	
	protected String	mFcCode;
	
	protected String	mPFcCode;
	
	protected String	mFvCode;
	
	protected String mTreeCode;
	
	protected String mTitle;
	
	/**
	 * When true the close button stays hidden whatever mIsBackFinsh says.
	 */
	private boolean mIsForceCloseBt = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_cmmn_about_webview_layout);
		mActivity = this;
		mIsLoadByContent = false;
		mIsBackFinsh = 0;
		
		// Runs before initTitleBar because the title bar reads mIsLocal, mContentTitle and
		// mIsBackFinsh set here.
		initView();
		
		initByIntent();
		
		initTitleBar();

		addToCloseTask();

	}
	
	private void addToCloseTask() {
		WebContentManager.addActivity(mActivity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		
		WinUserManagerHelper.getUserManager(this);
		
		Bundle bundle = this.getIntent().getExtras();
		// Each string extra is mirrored into TempData with null stored as "", so readers of
		// TempData get a non-null value; onDestroy removes these keys.
		if (null != bundle) {
			mWebPageDir = bundle.getString("contentdir");
			WinLog.t("mWebPageDir", "" + mWebPageDir);
			TempData.put("contentdir", 
					(null == mWebPageDir) ? "" : mWebPageDir);
			mContentId = bundle.getString("contentid");
			TempData.put("contentid", 
					(null == mContentId) ? "" : mContentId);
			mContentTitle = bundle.getString("contenttitle");
			TempData.put("contenttitle", 
					(null == mContentTitle) ? "" : mContentTitle);
			mIsLocal = bundle.getBoolean("islocal", true);
			TempData.put("isLocal", mIsLocal);
			mPageContent = bundle.getString("contentarticle");
			mIsBackFinsh = bundle.getInt("back_finish");
			mJumpBackFinish = bundle.getInt("jump_back_finish");
			mIsForceCloseBt = bundle.getBoolean("force_close_closedBt", false);
		}
		
		mWebView = (WinWebView) findViewById(R.id.web_view);
		UtilsNetwork.changeUserAgent(mWebView.getSettings());
	    loadWebViewContent();
	    
	    setPageDesp(getString(R.string.article_detail));
	    setPageInfo(mFcCode, null, mPFcCode);
	}
	
	

	public static interface ScanQRCodeCallback {
		void onResult(String content);
	}

	/**
	 * Creates the dialog lazily and reuses it, and shows it only when it is not already showing,
	 * so redirects calling this again do not stack dialogs.
	 */
	public void showProgressDialog() {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			if (mProgressDialog == null) {
				mProgressDialog = new WinCrmProgressDialog(mActivity);
			}
			mProgressDialog.setMessage(R.string.tag_loading);
			mProgressDialog.show();
		}
	}

	/**
	 * Box types -1 and 0 mean no box; any other value, for example 3, returns true.
	 */
	public boolean isConnectedToBox(BoxManager boxmanager) {
		int boxType = boxmanager.getBoxType();
		if (boxType != -1 && boxType != 0) {
			return true;
		}
		return false;
	}

	public void loadWebViewContent() {
		initWebView();

		if (!mIsLocal) {
			if (!TextUtils.isEmpty(mWebPageDir)) {
				mIsLoadByContent = false;
				mWebView.loadUrl(2, mWebPageDir,
						this, false);
			}
		} else {
			if (!TextUtils.isEmpty(mWebPageDir)) {
				mIsLoadByContent = false;
				mWebView.loadUrl(1, "file://"
						+ mWebPageDir + ROOT_INDEX, this, false);
			} else if (!TextUtils.isEmpty(mPageContent)) {
				mIsLoadByContent = true;
				mWebView.loadData(mPageContent, "text/html;charset=UTF-8", null);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();

		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		// Cordova configuration is initialised before the Cordova web view client is created.
		Config.init(this);

		mWebView.setWebViewClient(new MyCordovaWebViewClient(this, mWebView));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);


		// Images are held back during loading so text renders first; onPageFinished turns both
		// image settings back on.
		webSettings.setBlockNetworkImage(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(false);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if(Build.VERSION.SDK_INT > 11){
			webSettings.setDisplayZoomControls(true);
		}

		if (Build.VERSION.SDK_INT > 13) {
		}

		// The catch covers platforms where setLayerType does not exist and logs the error instead
		// of crashing.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				
			} else {
				mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		} catch (NoSuchMethodError e) {
			WinLog.e(e);
		}

		// Scroll changes are reported to an empty callback, so they are ignored.
		mWebView.initWinWebView(this, new WinWebView.IScrollInterface() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

			}
		});
	}

	private void initTitleBar() {
		titlebarview = (TitleBarView) this.findViewById(R.id.title_bar);

		if (mIsLocal) {
			titlebarview.setRightBtnVisiable(View.VISIBLE);
		} else {
			titlebarview.setRightBtnVisiable(View.INVISIBLE);
		}
		// Checked after the islocal branch, so in this project type the share button is hidden
		// even for local content.
		if ( Project.isWinretailsaler() ) {
			titlebarview.setRightBtnVisiable(View.INVISIBLE);
		}

        titlebarview.setRightBtnTitle(getString(R.string.share_title));
		
		titlebarview.setRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mActivity, ShareListActivity.class);
				i.putExtra("contentid", mContentId);
				i.putExtra("sharetype", "content");
				i.putExtra("contenttype", "article");
				// Shares the last path segment of the content directory as the article name.
				i.putExtra("sharecontent", getArticleName(mWebPageDir));
				NaviEngine.doJumpForward(mActivity, i);
			}
		});

		
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWebView.handleBack() || 1 == mIsBackFinsh) {
					NaviEngine.doJumpBack(WebContentActivity.this);
				}
				if (mWebView.handleBack()) {
					mWebView.goBack();
				} else {
					NaviEngine.doJumpBack(WebContentActivity.this);
				}

			}
		};
		titlebarview.setBackListener(listener);
		
		if ( !mIsLocal ) {
			titlebarview.setTitle(getString(R.string.product_detail_tab_details));
		}
		
		if (mContentTitle == null) {
			titlebarview.setTitle(getString(R.string.article_detail));
		} else {
			titlebarview.setTitle(mContentTitle);
		}
		
		// Force-close wins; otherwise back_finish values 1 and 2 show the close button
		// immediately.
		if (mIsForceCloseBt) {
			titlebarview.setCloseVisibility(View.GONE);
		} else if (1 == mIsBackFinsh || 2 == mIsBackFinsh) {
			ifShowCloseTv(true);
		}
	}

	/**
	 * Does nothing when close is forced hidden; the close click jumps back and then exits every
	 * web content activity registered with WebContentManager.
	 */
	private void ifShowCloseTv(boolean isShow) {
		if (!mIsForceCloseBt) {
			if (isShow) {
				titlebarview.setCloseVisibility(View.VISIBLE);
				titlebarview.setCloseOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NaviEngine.doJumpBack(mActivity);
						WebContentManager.exitWebContent();
					}
				});
			} else {
				titlebarview.setCloseVisibility(View.GONE);
			}
		}
	}

	/**
	 * Strips one trailing separator, then returns the text after the last one: "/a/b/c/" becomes
	 * "/a/b/c" and returns "c"; a string with no separator comes back whole since lastIndexOf
	 * gives -1 and the substring starts at 0.
	 */
	private String getArticleName(String webPageDir) {
		if (webPageDir == null) {
			return "";
		}
		if(webPageDir.endsWith(File.separator)) {
			int index = webPageDir.lastIndexOf(File.separator);
			webPageDir = webPageDir.substring(0, index);
        }
		
		return webPageDir.substring(webPageDir.lastIndexOf(File.separator) + 1);
	}

	/**
	 * Fields are read from the nested "bundledata" bundle; "pfc" comes from the top-level intent
	 * but is read only when that bundle exists.
	 */
	private void initByIntent(){
		Intent intent=getIntent();
		
		if(intent!=null){
			Bundle bundle=intent.getBundleExtra("bundledata");
			
			if(bundle!=null){
				mTreeCode=bundle.getString("treecode");
				mTitle=bundle.getString("title");
				mFcCode=bundle.getString("fccode");
				mFvCode=bundle.getString("fvcode");
				mPFcCode=intent.getStringExtra("pfc");
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// WEB_TO_COMMENT ignores resultCode and just notifies the page; other results go to the
		// registered plugin if there is one.
		if (requestCode == WEB_TO_COMMENT) {
			callJsFunction();
		} else {
			if (mCordovaPlugin != null) {  
			    mCordovaPlugin.onActivityResult(requestCode, resultCode,  
	                    intent);  
           }
		}
	}

	public void callJsFunction() {
		// Posting through a Handler on the calling thread defers the JavaScript call until after
		// the current callback returns.
		Handler mHandler = new Handler();
		
		mHandler.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:" + JSFUNCTIONNAME + "()");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves at once when back_finish is 1 or jump_back_finish is 2; otherwise it
			// walks web history, and falls back to default handling when there is none.
			if (1 == mIsBackFinsh || 2 == mJumpBackFinish) {
				NaviEngine.doJumpBack(this);
				result = true;
			} else {
				if (mWebView.handleBack()) {
					mWebView.goBack();
					result = true;
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	@Override
	public Activity getActivity() {
        return this;
    }

	@Override
	public ExecutorService getThreadPool() {
        // Each call creates a new single-thread executor rather than sharing one.
        return Executors.newSingleThreadExecutor();
    }
	
	@Override
    public Object onMessage(String id, Object data) {
        return null;
    }

	@Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

	@Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Stored plugin receives results in onActivityResult.
        this.mCordovaPlugin = plugin;
    }
	
	private class MyCordovaWebViewClient extends CordovaWebViewClient 
	{
		private WinStatEvent mWinEvent;
		
		public MyCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
			super(cordova, view);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The page title replaces the bar title only while the bar still shows the lookup_msg
			// text.
			if (WebContentActivity.this.mWebView.getTitle() != null
					&& getString(R.string.lookup_msg).equals(
							titlebarview.getTitleView().getText())) {
				titlebarview.setTitle(WebContentActivity.this.mWebView.getTitle());
			}
			mWebView.getSettings().setLoadsImagesAutomatically(true);
			mWebView.getSettings().setBlockNetworkImage(false);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			// Event duration spans from the matching onPageStarted to now; with no started event
			// nothing is recorded.
			if (mWinEvent != null) {
				mWinEvent.setEventEndTime(System.currentTimeMillis());
				WinStatUtils.AddViewEvent(WebContentActivity.this, mWinEvent);
			}

			// The first finished URL is kept for the rest of the activity's life and compared
			// against later pages.
			if (TextUtils.isEmpty(firstUrl)) {
				firstUrl = url;
			}
			// Example for back_finish 3: first page A hides close, navigating to B shows it,
			// returning to A hides it again.
			if (1 == mIsBackFinsh || 2 == mIsBackFinsh) {
				ifShowCloseTv(true);
			} else {
				if (mIsBackFinsh == 0) {
					ifShowCloseTv(false);
				} else {
					if (!firstUrl.equals(url)) {
						ifShowCloseTv(true);
					} else {
						ifShowCloseTv(false);
					}
				}
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {

			showProgressDialog();
			super.onPageStarted(view, url, favicon);
			
			// A new event replaces any earlier one, so if two pages start before one finishes only
			// the last is recorded.
			mWinEvent = new WinStatEvent(LOAD_URL_EVENT_ID, 1);
			mWinEvent.setEventStartTime(System.currentTimeMillis());
			if (mIsLoadByContent) {
				String des = mContentTitle;
				if ( null == des ) {
					des = getString(R.string.article_detail);
				}
				mWinEvent.setDescription(des);
			} else {
				mWinEvent.setDescription(url);
			}
		};

		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Lowercasing is used for the scheme test and the tel/sms intents; other URLs load in
			// their original case after the user agent is refreshed, and returning true stops the
			// WebView from handling them itself.
			String tmpUrl = url.toLowerCase();
			if (tmpUrl.startsWith("tel:")) {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(tmpUrl));
				NaviEngine.doJumpForward(WebContentActivity.this, phoneIntent);
			} else if(tmpUrl.startsWith("sms:")) {
				Intent itent = new Intent(Intent.ACTION_SENDTO, Uri.parse(tmpUrl));
				NaviEngine.doJumpForward(WebContentActivity.this, itent);
            }			
			else {
				UtilsNetwork.changeUserAgent(view.getSettings());
				view.loadUrl(url);
			}
			return true;
		};
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error replaces the page with the error page in mode 2.
			mWebView.loadErrorUrl(2);
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {

		// Dismisses the dialog before the window goes away so it is not left attached to a
		// destroyed activity.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mWebView.onPause();
		mWebView.handleDestroy();
		
		if (null != fvView){
			fvView.onDestroy();	    	
	    }
		
		WebContentManager.removeWebContent(mActivity);
		
		// Removes the TempData keys that initView stored for this content.
		TempData.remove("contentid");
		TempData.remove("contenttitle");
		TempData.remove("contentdir");
		TempData.remove("isLocal");
		super.onDestroy();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}
}
