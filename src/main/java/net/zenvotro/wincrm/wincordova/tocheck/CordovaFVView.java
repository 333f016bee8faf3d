package net.zenvotro.wincrm.wincordova.tocheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.zenvotro.component.fvview.AbstractFVView;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.wincordova.R;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;

/**
 * This class is used to show html and cordova framework.
 *
 */
public class CordovaFVView extends AbstractFVView implements CordovaInterface, WinCordovaHelper.CordovaViewIF {

    public static final String TAG = CordovaFVView.class.getSimpleName();

    protected CordovaWebView appView;

    private Activity activity;

    protected CordovaWebViewClient webViewClient;

    public View totalView;

    private String initCallbackClass;

    protected boolean activityResultKeepRunning;

    /**
     * Cached pool creates threads on demand and reuses idle ones. Each thread runs one step below
     * normal priority, so background plugin work yields to the UI thread.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    });

    protected CordovaPlugin activityResultCallback = null;

    @Override
    public void onCreate(Activity act, Bundle intent){
        super.onCreate(act, intent);
        this.activity = act;

        Config.init(act);

        // Inflated with no parent, so totalView stays detached until getLayoutView hands it to a
        // container.
        totalView = mInflater.inflate(R.layout.component_wgt_cmmn_cordova_webview_layout, null);
        appView = (CordovaWebView) totalView.findViewById(R.id.cordovaWebView);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Wires the clients on first use. loadUrl calls this only while webViewClient is still null,
     * so the clients are attached once. Below API 11 the base client is used, otherwise the
     * IceCream variant.
     */
    private void init() {

        // Init WebViewClient
        if (Build.VERSION.SDK_INT < 11) {
            webViewClient = new CordovaWebViewClient (this, appView);
        } else {
            webViewClient = new IceCreamCordovaWebViewClient(this, appView);
        }

        init(appView, webViewClient, new CordovaChromeClient(this, appView));

    }

    // Attaches the given clients to appView and adjusts its user agent.
    private void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
        appView.setId(100);

        appView.setWebViewClient(webViewClient);
        appView.setWebChromeClient(webChromeClient);

        // Runs before the first appView.loadUrl, so every page request carries the changed user
        // agent.
        UtilsNetwork.changeUserAgent(appView.getSettings());

        // Both clients get a reference to the same appView they were attached to.
        webViewClient.setWebView(appView);
        webChromeClient.setWebView(appView);
    }

    /**
     * Load the specified URL in the Cordova webview.
     *
     * @param url           The URL to load.
     */
    public void loadUrl(String url){
        // A null webViewClient means init has not run yet.
        if (webViewClient == null) {
            init();
        }
        appView.loadUrl(url);
    }

    public void clearCache() {
        if (appView == null) {
            init();
        }
        appView.clearCache(true);
    }

    public void clearHistory() {
        appView.clearHistory();
    }

    public boolean backHistory() {
        if (appView != null) {
            return appView.backHistory();
        }

        return false;
    }

    public void postMessage(String id, Object data) {
        if (appView != null) {
            appView.postMessage(id, data);
        }

    }
    
    public Context getContext() {
        return this.activity;
    }

    /**
     * Called when a key is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back and menu reach appView, and only while it has a focused child. Every other
        // case returns false so the caller handles the key.
        boolean ret = false;
        View childView = this.appView.getFocusedChild();

        if (childView != null) {

            // If back or menu key
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                ret = this.appView.onKeyDown(keyCode, event);
            }
        }

        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // appView is released before the base class runs its own teardown.
        if (this.appView != null) {
            appView.handleDestroy();
        }

        super.onDestroy();
    }

    @Override
    public View getLayoutView() {
        return totalView;
    }

    public Activity getActivity(){
        return activity;
    }

    public ExecutorService getThreadPool(){
        return threadPool;
    }

    /**
     * No message id is handled here; every message returns null.
     */
    public Object onMessage(String id, Object data){
        return null;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command           The command object
     * @param intent            The intent to start
     * @param requestCode       The request code that is passed to callback to identify the activity
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

        // The plugin is stored before launching so onActivityResult can route the result back.
        // Only one pending callback is held, and a later call replaces it.
        this.activityResultCallback = command;
        this.activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.  The <em>resultCode</em> will be
     * RESULT_CANCELED if the activity explicitly returned that, didn't return any result, or crashed
     * during its operation.
     *
     * @param requestCode       The integer request code originally supplied to startActivityForResult(),
     *                          allowing you to identify who this result came from.
     * @param resultCode        The integer result code returned by the child activity through its setResult().
     * @param intent            An Intent, which can return result data to the caller (various data can be
     *                          attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        WinLog.t("Incoming Result");

        WinLog.t("Request code = " + requestCode);

        // If the in-memory callback is gone but a class name was restored, the plugin is looked up
        // by that name and cached. With neither, the result is dropped.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback == null && initCallbackClass != null) {
            this.activityResultCallback = appView.pluginManager.getPlugin(initCallbackClass);
            callback = this.activityResultCallback;
            WinLog.t("We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        } else if (callback != null) {
            WinLog.t("We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if(savedInstanceState != null) {
            // Only the plugin's class name survives, under the same "callbackClass" key that
            // onSaveInstanceState writes.
            initCallbackClass = savedInstanceState.getString("callbackClass");
        }
    }

    /**
     * Called by the system when the activity is going to be destroyed.
     * Override this method to supply arguments you'd like to restore your state
     * in the event that your application is restarted due to config changes.
     *
     * @see Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing is written when no callback is pending, so a later restore leaves
        // initCallbackClass null.
        if (this.activityResultCallback != null) {
            String cName = this.activityResultCallback.getClass().getName();
            outState.putString("callbackClass", cName);
        }
    }
}
