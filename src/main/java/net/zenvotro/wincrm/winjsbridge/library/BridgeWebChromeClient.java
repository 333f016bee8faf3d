package net.zenvotro.wincrm.winjsbridge.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a BridgeWebView: hands the page title to the BridgeTcCallback kept in
 * BridgeHandlerListner, and plays a page's video full screen in the full-screen container while
 * the container that holds the web view is hidden.
 */
public class BridgeWebChromeClient extends WebChromeClient {

    /**
     * Told when a video enters or leaves full screen.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final BridgeWebView mWebView;
    private final ViewGroup mWebViewContainer;
    private final ViewGroup mFullScreenContainer;
    private final Activity mActivity;

    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    /**
     * @param webView             the web view this client serves
     * @param webViewContainer    the view group that holds the web view, hidden during full screen
     * @param fullScreenContainer the view group a full-screen video is shown in
     * @param activity            the activity showing the page
     */
    public BridgeWebChromeClient(BridgeWebView webView, ViewGroup webViewContainer,
            ViewGroup fullScreenContainer, Activity activity) {
        mWebView = webView;
        mWebViewContainer = webViewContainer;
        mFullScreenContainer = fullScreenContainer;
        mActivity = activity;
    }

    /**
     * The callback lives in the BridgeHandlerListner singleton, not in this client. It is shared
     * by every client, and removeBridgeTcCallback clears it for all of them.
     */
    public void setBridgeTcCallback(BridgeTcCallback callback) {
        BridgeHandlerListner.getInstance().setHandler(callback);
    }

    public void removeBridgeTcCallback() {
        BridgeHandlerListner.getInstance().setHandler(null);
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BridgeTcCallback callback = BridgeHandlerListner.getInstance().getHandler();
        // Titles from another web view, or arriving once the activity is finishing, are not passed
        // on.
        if (callback != null && view == mWebView && !mActivity.isFinishing()) {
            callback.handGetTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one full-screen view at a time. A second request is refused at once by telling its
        // callback the view is hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        // INVISIBLE rather than GONE, so the web view keeps its layout size while the video plays.
        mWebViewContainer.setVisibility(View.INVISIBLE);
        mFullScreenContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenContainer.setVisibility(View.VISIBLE);
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        // The fields are cleared before the callback is told. Any onHideCustomView that call
        // triggers then returns at the null check.
        mFullScreenContainer.setVisibility(View.GONE);
        mFullScreenContainer.removeView(mCustomView);
        mWebViewContainer.setVisibility(View.VISIBLE);
        CustomViewCallback callback = mCustomViewCallback;
        mCustomView = null;
        mCustomViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * Leaves full screen when a video is playing there.
     *
     * @return true when the back press was used to leave full screen
     */
    public boolean onBackPressed() {
        // The activity has to call this from its own back handling; nothing here hooks the back
        // key.
        if (mCustomView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
