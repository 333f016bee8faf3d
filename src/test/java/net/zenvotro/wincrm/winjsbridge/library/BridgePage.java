package net.zenvotro.wincrm.winjsbridge.library;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test stand-in for a page shown in a BridgeWebView: it finishes loading, reads what native code
 * sent it, and posts messages to the native side the way WebViewJavascriptBridge.js does.
 */
public final class BridgePage {

    private final BridgeWebView mView;
    private final Object mNative;
    private final Method mSend;
    private int mCalls;

    public BridgePage(BridgeWebView view) throws Exception {
        mView = view;
        // The object the view registered as its JavaScript interface, looked up under the same
        // name.
        mNative = shadowOf(view).getJavascriptInterface(BridgeWebView.NATIVE_OBJECT);
        mSend = mNative.getClass().getMethod("send", String.class);
        // The interface class need not be public, so reflective calls need access granted.
        mSend.setAccessible(true);
    }

    /**
     * The page has loaded: the bridge script runs and the messages held for the page go out.
     */
    public BridgePage load() {
        String url = shadowOf(mView).getLastLoadedUrl();
        WebViewClient client = shadowOf(mView).getWebViewClient();
        // Started, then finished, in the order a WebView reports them. The held messages go out on
        // finish.
        client.onPageStarted(mView, url, null);
        client.onPageFinished(mView, url);
        return this;
    }

    /**
     * @return the last message native code sent to the page
     */
    public JSONObject lastMessage() throws Exception {
        // Native reaches the page by loading a javascript: URL. This assumes the last loaded URL
        // is such a call.
        String js = shadowOf(mView).getLastLoadedUrl();
        // The text between the first '(' and the last ')' is a quoted string literal. Parsing it
        // as a one-element array unquotes it, and the string itself is the message JSON.
        String literal = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }

    /**
     * The page's handler answers the native call it got last.
     */
    public void reply(String data) throws Exception {
        post(new JSONObject().put("responseId", lastMessage().getString("callbackId")).put("responseData", data));
    }

    /**
     * WebViewJavascriptBridge.callHandler(handlerName, data, callback)
     *
     * @return the callback id of the call
     */
    public String call(String handlerName, String data) throws Exception {
        // Ids count up per page: cb_1, cb_2, and so on.
        String id = "cb_" + (++mCalls);
        post(new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", id));
        return id;
    }

    /**
     * Calls handlerName with {"getInterfaceInfo": args}, the form the web actions read.
     *
     * @return native's answer when it came at once, else null
     */
    public String action(String handlerName, Object... args) throws Exception {
        String id = call(handlerName, new JSONObject().put("getInterfaceInfo", new JSONArray(args)).toString());
        return answerTo(id);
    }

    /**
     * @return native's answer to the page call of that id when it is the last message, else null
     */
    public String answerTo(String callbackId) throws Exception {
        String js = shadowOf(mView).getLastLoadedUrl();
        // Any other last URL means native sent nothing after the call.
        if (js == null || !js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative")) {
            return null;
        }
        JSONObject last = lastMessage();
        // Null when the last message answers a different call or has no data.
        return callbackId.equals(last.optString("responseId")) ? last.optString("responseData", null) : null;
    }

    private void post(JSONObject message) throws Exception {
        mSend.invoke(mNative, message.toString());
    }
}
