/*
 * Shows a web payment page. onCreate sets up a JavaScript-enabled WebView, shows a progress dialog
 * and starts a worker thread. run posts an order through AliPayWebRequest and sends the reply to
 * mHandler as a message with what 1. mHandler closes the dialog, renders the reply in the WebView
 * and keeps later link clicks inside it. Page script can call android.startFunction() to hide the
 * WebView. The WebView, dialog and handler are static fields, so every instance shares them, and
 * webView refers to the view of the most recent onCreate.
 */
package net.zenvotro.winbase.pay.aliwap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

public class AliWapPayAct extends Activity implements Runnable {

    Object obj;
    Handler handler = new Handler();

    private AliPayWebRequest mRequest;
    static WebView webView;
    private static ProgressDialog pdg;
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled; msg.obj must then be the reply string, which is null when
            // the request failed.
            switch (msg.what) {
            case 1:
                if (null != pdg) {
                    pdg.cancel();
                }
                String resultUrl = (String) msg.obj;
                // The reply is used as page content, not as an address: loadData renders it as
                // UTF-8 HTML.
                webView.loadData(resultUrl, "text/html", "utf-8");
                // Returning true after loading the URL in the same view keeps navigation in this
                // WebView rather than passing it to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                break;
            default:
                break;
            }
        }
    };

    @SuppressLint({
        "JavascriptInterface", "SetJavaScriptEnabled"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(WinBaseRes.layout.ali_pay_wap_layout());
        webView = (WebView) findViewById(WinBaseRes.id.webView1());
        WebSettings webSettings = webView.getSettings();
        UtilsNetwork.changeUserAgent(webSettings);
        webSettings.setJavaScriptEnabled(true);
        // Exposed to page script as the global android; since API 17 only methods marked
        // @JavascriptInterface are visible to JavaScript.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void startFunction() {
                AliWapPayAct.this.startFunction();
            }
        }, "android");

        mRequest = new AliPayWebRequest();

        // The dialog stays up until mHandler receives the what 1 message.
        pdg = ProgressDialog.show(this, getString(WinBaseRes.string.pay_request()),
                getString(WinBaseRes.string.paying()));
        pdg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdg.show();

        // The activity is its own Runnable, so run does the network call on this new thread.
        new Thread(this).start();

    }

    /**
     * Invoked from page script through the android bridge; it hides the WebView and logs the call.
     */
    public void startFunction() {

        WinLog.t("JSFuction", "JSFuctions");
        webView.setVisibility(View.GONE);
    }

    @Override
    public void run() {
        // Preparing a looper lets this worker create the Handler below and run a message loop.
        Looper.prepare();

        String resultUrl = mRequest.postInfo("987poijhgrtymnb454trdg875e12", "5元电影票", "0.01");

        // obtainMessage(1, resultUrl) sets what to 1 and obj to the reply, matching the case in
        // mHandler.
        mHandler.sendMessage(mHandler.obtainMessage(1, resultUrl));
        // This Runnable is the first message the worker's loop handles, so Looper.loop returns
        // right after it quits, and the thread can end.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
            }
        });
        Looper.loop();

    }
}
