package net.zenvotro.wincrm.winjsbridge.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view with a JavaScript bridge: the page and native code call each other's handlers by name
 * with string data, and a reply comes back through the callback id of the call.
 * <p>
 * When a page finishes loading, the asset {@value #BRIDGE_JS} is run in it; it defines
 * {@code window.WebViewJavascriptBridge} (init, registerHandler, callHandler, send) and posts each
 * message as JSON to the native object {@value #NATIVE_OBJECT}. A message holds handlerName, data
 * and callbackId, or, as a reply, responseId and responseData. A page call goes to the handler
 * registered under its name (that handler's own BridgeHandler, else the one of setHandller); any
 * other message goes to the default handler. Native calls made while a page is loading wait until
 * the bridge is in the page.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String TAG = BridgeWebView.class.getSimpleName();

    public final static int LOADTYPE_ASSET = 0;
    public final static int LOADTYPE_FILE = 1;
    public final static int LOADTYPE_URL = 2;

    public final static int ERROR_BOX_NONET = 0;
    public static final int ERROR_BOX_TIMEOUT = 1;
    public static final int ERROR_NONET = 2;

    /** The asset that puts the page side of the bridge into each page. */
    public static final String BRIDGE_JS = "WebViewJavascriptBridge.js";
    /** The name the page reaches the native side of the bridge by. */
    public static final String NATIVE_OBJECT = "WinJsBridgeNative";

    /** Indexed by the ERROR_* constants, as in WinWebView. */
    private static List<String> mErrorUrls = new ArrayList<String>(3);

    static {
        mErrorUrls.add(ERROR_BOX_NONET, "file:///android_asset/neterr/boxnonet404/index.html");
        mErrorUrls.add(ERROR_BOX_TIMEOUT, "file:///android_asset/neterr/boxtimeout404/index.html");
        mErrorUrls.add(ERROR_NONET, "file:///android_asset/neterr/nonet404/index.html");
    }

    private final Map<String, BridgeToHandler> mHandlers = new HashMap<String, BridgeToHandler>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<String, CallBackFunction>();
    /** Messages for the page, held while no page with the bridge is loaded. */
    private final List<JSONObject> mPending = new ArrayList<JSONObject>();
    private boolean mBridgeReady = false;
    private long mUniqueId = 0;

    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private BridgeHandler mHandler;
    private LoadStateListener mLoadStateListener;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        UtilsNetwork.changeUserAgent(getSettings());
        addJavascriptInterface(new NativeSide(), NATIVE_OBJECT);
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Events of the page's loading: loadUrlForward once the page has loaded and holds the bridge.
     */
    public interface LoadStateListener {
        void loadUrlForward(String url);

        void loadStateError404();

        void onTouchEvent(MotionEvent event);
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        mLoadStateListener = loadStateListener;
    }

    public void removeLoadStateListener() {
        mLoadStateListener = null;
    }

    /**
     * Answers page messages that name no registered handler.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Answers the registered names whose BridgeToHandler carries no handler of its own.
     */
    public void setHandller(BridgeHandler handler) {
        mHandler = handler;
    }

    /**
     * Lets the page call the handler's action by name.
     */
    public void registerHandler(BridgeToHandler handler) {
        if (handler != null && handler.action != null) {
            mHandlers.put(handler.action, handler);
        }
    }

    /**
     * Calls the page's handler registered under handlerName; its reply reaches callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        doSend(null, data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mResponseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (mBridgeReady) {
            dispatchMessage(message);
        } else {
            mPending.add(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");");
    }

    /**
     * Handles one message from the page, on the main thread.
     */
    private void onPageMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction function = mResponseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(message.optString("responseData", null));
                }
                return;
            }

            final String callbackId = message.optString("callbackId", null);
            CallBackFunction reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        WinLog.e(e);
                        return;
                    }
                    queueMessage(response);
                }
            };

            String handlerName = message.optString("handlerName", null);
            String data = message.optString("data", null);
            BridgeHandler handler = mDefaultHandler;
            BridgeToHandler registered = handlerName == null ? null : mHandlers.get(handlerName);
            if (registered != null) {
                if (registered.getBridgeHandler() != null) {
                    handler = registered.getBridgeHandler();
                } else if (mHandler != null) {
                    handler = mHandler;
                }
            }
            if (handler != null) {
                handler.handler(handlerName, data, reply);
            }
        } catch (JSONException e) {
            WinLog.e(TAG, e);
        }
    }

    /**
     * The native object the page posts its messages to. WebView calls it off the main thread.
     */
    private class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onPageMessage(json);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mBridgeReady = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String js = readAsset(BRIDGE_JS);
            if (js != null) {
                loadUrl("javascript:" + js);
            }
            mBridgeReady = true;
            List<JSONObject> pending = new ArrayList<JSONObject>(mPending);
            mPending.clear();
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
            if (mLoadStateListener != null) {
                mLoadStateListener.loadUrlForward(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WinLog.t(TAG, "load error " + errorCode + " " + failingUrl);
            loadErrorUrl(ERROR_NONET);
            loadState();
        }
    }

    private String readAsset(String name) {
        InputStream in = null;
        try {
            in = getContext().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        } finally {
            UtilsClose.close(in);
        }
    }

    /**
     * type is one of the LOADTYPE_* values, as in WinWebView: an asset folder's index.html, a local
     * file, or a remote URL, which shows the error page that fits when the box or the network is
     * not reachable. startactivity opens a remote URL in an outside viewer and closes owner.
     */
    public void loadUrl(int type, final String url, final Activity owner, final boolean startactivity) {
        switch (type) {
            case LOADTYPE_ASSET:
                loadUrl("file:///android_asset/" + url + "/index.html");
                break;

            case LOADTYPE_FILE:
                loadUrl(url);
                break;

            case LOADTYPE_URL:
                if (TextUtils.isEmpty(url)) {
                    loadErrorUrl(ERROR_NONET);
                    WinLog.t(TAG, "There is no website");
                } else {
                    BoxManager boxManager = BoxManager.getInstance(owner);
                    if (boxManager.isConnectToBox()) {
                        int situation = -1;
                        switch (boxManager.getBoxType()) {
                            case 0:
                            case 2:
                                if (boxManager.isTimeOut()) {
                                    situation = ERROR_BOX_TIMEOUT;
                                }
                                break;
                            case 1:
                                if (!boxManager.isConnectable()) {
                                    situation = ERROR_BOX_NONET;
                                }
                                break;
                            default:
                                situation = ERROR_BOX_NONET;
                                break;
                        }
                        if (-1 == situation) {
                            loadUrl(url);
                        } else {
                            loadErrorUrl(situation);
                        }
                    } else if (UtilsNetwork.isNetworkConnected(owner)) {
                        if (startactivity) {
                            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            owner.finish();
                        } else {
                            loadUrl(url);
                        }
                    } else {
                        loadErrorUrl(ERROR_NONET);
                        loadState();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void loadState() {
        if (mLoadStateListener != null) {
            mLoadStateListener.loadStateError404();
        }
    }

    /**
     * An index outside 0 to 2 is logged and ignored.
     */
    public void loadErrorUrl(int mode) {
        try {
            loadUrl(mErrorUrls.get(mode));
        } catch (IndexOutOfBoundsException e) {
            WinLog.t(TAG, e.getMessage());
        }
    }

    /**
     * Returns true when the back press is handled here, as WinWebView.handleBack: on an error page
     * it steps back past the error page and the entry that failed, and returns false when there is
     * no entry before the failed one, so the caller closes the screen; on a normal page it only
     * reports whether the caller can go back.
     */
    public boolean handleBack() {
        boolean ret = false;
        if (!mErrorUrls.contains(getUrl())) {
            ret = canGoBack();
        } else if (canGoBack()) {
            if (canGoBackOrForward(-2)) {
                goBackOrForward(-2);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLoadStateListener != null) {
            mLoadStateListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
