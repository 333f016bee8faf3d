/*
 * Shows a web page in a fixed 300 by 440 dip panel, with the signed-in user's id appended to the
 * URL and a progress dialog until the page finishes. Taps on the top image or outside the panel
 * close the screen.
 */
package net.zenvotro.wincrm.wincordova;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.cordova.CordovaWebViewClient;

/**
 * 成长体验
 */
public class FC_7620_GrowExperience extends WebActionCommonActivity {

	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mActivity = this;

		// 未联网
		if (!UtilsNetwork.isNetworkConnected(this)) {
			WinToast.show(this, getString(R.string.nestle_connection_error));

			// finish only schedules the close, so super.onCreate and the setup below still run
			// when there is no network.
			this.finish();
		}

		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				UtilsScreen.dip2px(mContext, 300), UtilsScreen.dip2px(mContext,
						440));
		mWebView.setLayoutParams(params);
		((ImageView) findViewById(R.id.topImageview))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FC_7620_GrowExperience.this.finish();
					}
				});

	}

	@Override
	protected int getContentViewId() {

		return R.layout.wincrm_acvt_cont_grow_experience_layout;
	}

	@Override
	protected void loadWebViewContent(String url) {
		try {
			IWinUserInfo user = mUserMgr.getUserInfo();
			// The separator depends on the URL: a/b becomes a/b?customerId=7, and a/b?x=1 becomes
			// a/b?x=1&customerId=7.
			if (url.contains("?")) {
				url += "&";
			} else {
				url += "?";
			}

			url += "customerId=" + user.getId();
		} catch (Exception e) {
			WinLog.e(e);
		}
		showProgressDialog();
		mWebView.setWebViewClient(new CordovaWebViewClient(this, mWebView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgressDialog();
			}
		});
		mWebView.setVerticalScrollBarEnabled(false);// 不显示
		mWebView.setHorizontalScrollBarEnabled(false);// 不显示
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.getSettings().setLoadsImagesAutomatically(true);

		mWebView.setBackgroundColor(0);
		// 透明效果也要将 alpha值设为0或者直接设为@android:color/transparent
		mWebView.loadUrl(2, url, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A down touch that reaches the activity while the web view is not pressed closes the
			// screen, so tapping outside the panel dismisses it.
			if (!mWebView.isPressed()) {
				finish();
			}
		}
			break;
		}
		return super.onTouchEvent(event);
	}

}
