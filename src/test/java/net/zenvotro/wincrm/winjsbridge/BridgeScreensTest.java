package net.zenvotro.wincrm.winjsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;
import net.zenvotro.wincrm.winjsbridge.library.BridgePage;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The JS-bridge screens, started as the app starts them, with the page's side of the bridge
 * played by BridgePage.
 */
public class BridgeScreensTest extends AppTestBase {

    private static final String PAGE = "https://h5.example.com/offer/index.html";

    @Before
    public void startTheApp() throws Exception {
        launch(null);
    }

    /** A notification's page: StartFragmentActivity routes page type 0 to the bridge screen. */
    @Test
    public void bridgeWebView_registersThePagesActionsAndAnswersThem() throws Exception {
        signIn(USER, PWD);
        Intent push = new Intent(app, StartFragmentActivity.class).putExtra("key_page_type", 0)
                .putExtra("contentdir", PAGE).putExtra("contenttitle", "Offer");
        StartFragmentActivity start = open(StartFragmentActivity.class, push);
        ShadowLooper.idleMainLooper();
        BridgewebViewActivity screen = open(BridgewebViewActivity.class, shadowOf(start).getNextStartedActivity());
        BridgeWebView view = (BridgeWebView) screen.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());

        BridgePage page = new BridgePage(view).load();
        assertEquals("getInterfaceInfo", page.lastMessage().getString("handlerName"));
        page.reply("{\"interfaceinfo\":[\"getAppVersion\",\"setTitle\"]}");

        assertEquals("1.0", page.action("getAppVersion"));
        page.action("setTitle", "Spring offer", "More", "");
        TitleBarView title = (TitleBarView) screen.findViewById(R.id.title_bar);
        assertEquals("Spring offer", title.getTitleView().getText().toString());
    }

    private static String title(android.app.Activity screen) {
        return ((TitleBarView) screen.findViewById(R.id.title_bar)).getTitleView().getText().toString();
    }

    /** Adds a menu node to the stand-in server's tree and opens it as a user's tap does. */
    private Intent openServerNode(String json) throws Exception {
        server("menu").getJSONArray("items").put(new JSONObject(json));
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new NaviEngine(null, new ResourceObject(new JSONObject(json), app), host).doAction();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void contentPage_loadUrlRefreshesTheWebPagesAndCloses() throws Exception {
        signIn(USER, PWD);
        Intent content = openServerNode("{\"treecode\":\"t_pay\",\"ptreecode\":\"wincrm_more\",\"fc\":\"FC_BRIDGE_CONTENT\","
                + "\"fv\":\"\",\"isleaf\":\"T\",\"resname\":\"Pay\",\"action\":{\"type\":\"normal\"},\"title\":{\"name\":\"Pay\"}}")
                .putExtra("contentdir", PAGE).putExtra("contenttitle", "Offer").putExtra("islocal", false);
        BridgeWebViewContentActivity screen = open(BridgeWebViewContentActivity.class, content);
        waitFor(() -> "Offer".equals(title(screen)));
        BridgeWebView view = (BridgeWebView) screen.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        BridgePage page = new BridgePage(view).load();
        page.reply("{\"interfaceinfo\":[\"loadUrl\"]}");

        final boolean[] refreshed = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0] = true;
            }
        }, new IntentFilter("brilarex.net.zenvotro.action.ACTION_WEBVIEW_REFRESH"));
        page.action("loadUrl", "", "Paid");
        waitFor(() -> refreshed[0]);
        assertEquals("Paid", title(screen));
        assertTrue(screen.isFinishing());
    }

    /** The first page fails: history holds only the failed entry and the error page. */
    @Test
    public void contentPage_backOnTheFirstPagesErrorPageCloses() throws Exception {
        signIn(USER, PWD);
        Intent content = openServerNode("{\"treecode\":\"t_pay\",\"ptreecode\":\"wincrm_more\",\"fc\":\"FC_BRIDGE_CONTENT\","
                + "\"fv\":\"\",\"isleaf\":\"T\",\"resname\":\"Pay\",\"action\":{\"type\":\"normal\"},\"title\":{\"name\":\"Pay\"}}")
                .putExtra("contentdir", PAGE).putExtra("contenttitle", "Offer").putExtra("islocal", false);
        BridgeWebViewContentActivity screen = open(BridgeWebViewContentActivity.class, content);
        waitFor(() -> "Offer".equals(title(screen)));
        BridgeWebView view = (BridgeWebView) screen.findViewById(R.id.webView);
        shadowOf(view).pushEntryToHistory(PAGE);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        screen.findViewById(net.zenvotro.wincrm.R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contentPage_withoutExtrasOpensAsALocalPage() throws Exception {
        BridgeWebViewContentActivity screen = open(BridgeWebViewContentActivity.class,
                new Intent(app, BridgeWebViewContentActivity.class));
        assertTrue(screen.findViewById(R.id.webView) instanceof BridgeWebView);
    }

    @Test
    public void articleDetails_loadsTheArticlesPage() throws Exception {
        signIn(USER, PWD);
        Article article = new Article();
        article.setId("a1001");
        Intent details = new Intent(app, WinJSBridgeHelper.getWebJsBridgeArticleDetailsActivity()).putExtra("article", article);
        WebJsBridgeArticleDetailsActivity screen = open(WebJsBridgeArticleDetailsActivity.class, details);
        BridgeWebView view = (BridgeWebView) screen.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:38080/web/article/a1001.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("a1001", server("web").getJSONArray("browses").getJSONObject(0).getString("targetid"));
    }

    @Test
    public void shakeCoupon_aShakeWinsTheCouponShownInItsPage() throws Exception {
        signIn(USER, PWD);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.awe), new ShadowMediaPlayer.MediaInfo(300, 0));
        Intent shake = openServerNode("{\"treecode\":\"t_shake\",\"ptreecode\":\"wincrm_more\",\"fc\":\"FC_SHAKE_COUPON\","
                + "\"fv\":\"\",\"isleaf\":\"T\",\"resname\":\"Shake\",\"ressuburl\":\"http://img.example.com/shake.png\","
                + "\"action\":{\"type\":\"normal\"},\"title\":{\"name\":\"Shake\"}}");
        RetailShakeCouponActivity screen = open(RetailShakeCouponActivity.class, shake);
        ImageView phone = (ImageView) screen.findViewById(R.id.shakeBg);
        waitFor(() -> phone.getDrawable() != null);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 0}).build());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{40, 40, 40}).build());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitFor(() -> dialogText().contains("Use the coupon"));
        BridgeWebView coupon = (BridgeWebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:38080/web/coupon/c1.html", shadowOf(coupon).getLastLoadedUrl());
    }

    @Test
    public void showImage_pagesThroughThePictures() throws Exception {
        Intent show = new Intent(app, WinJSBridgeHelper.getShowImageViewActivity())
                .putExtra("contenttitle", "Photos")
                .putExtra("content_image_url", new String[]{"http://img.example.com/1.png", "http://img.example.com/2.png"});
        ShowImageViewActivity screen = open(ShowImageViewActivity.class, show);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("Photos", title(screen));
    }

    @Test
    public void pdf_downloadsTheDocument() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pdf = new Intent(app, WinJSBridgeHelper.getWebPdfActivity())
                .putExtra("filePath", StubServer.start() + "/web/files/guide.pdf");
        open(WebViewPdfActivity.class, pdf);
        File saved = new File(new UtilsFile().getSDPATH() + "test/guide.pdf");
        waitFor(() -> saved.length() > 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
    }

    /** With no network the download fails; it is tried once more, with a new dialog, and then stops. */
    @Test
    public void pdf_stopsAfterARetryFails() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int dialogs = ShadowDialog.getShownDialogs().size();
        open(WebViewPdfActivity.class, new Intent(app, WinJSBridgeHelper.getWebPdfActivity())
                .putExtra("filePath", "http://127.0.0.1:9/guide.pdf"));
        waitFor(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()), 2000);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
