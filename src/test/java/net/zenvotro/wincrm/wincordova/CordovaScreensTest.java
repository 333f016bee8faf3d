package net.zenvotro.wincrm.wincordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.frame.more.FC_7000_MoreActivity;

import org.apache.cordova.CordovaPage;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Cordova screens, started as the app starts them, with the page's cordova.js played by
 * CordovaPage.
 */
public class CordovaScreensTest extends AppTestBase {

    private static final String ABOUT = "file:///android_asset/about/index.html";

    @Before
    public void startTheApp() throws Exception {
        launch(null);
    }

    /** Opens a menu node through NaviEngine and returns the Intent it starts. */
    private Intent openNode(String json) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NaviEngine(null, new ResourceObject(new JSONObject(json), app), host).doAction();
        return shadowOf(host).getNextStartedActivity();
    }

    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String title(Activity screen) {
        return ((TitleBarView) screen.findViewById(R.id.title_bar)).getTitleView().getText().toString();
    }

    @Test
    public void about_pageGetsTheVersionFromItsPlugin() throws Exception {
        Intent about = openNode("{\"treecode\":\"t_about\",\"fc\":\"FC_7100\",\"fv\":\"\",\"isleaf\":\"T\","
                + "\"resname\":\"About\",\"action\":{\"type\":\"normal\"},\"title\":{\"name\":\"About\"}}");
        FC_7100_AboutActivity screen = open(FC_7100_AboutActivity.class, about);
        assertEquals(ABOUT, loaded(screen));

        CordovaPage page = new CordovaPage((CordovaWebView) screen.findViewById(R.id.web_view), ABOUT);
        assertTrue(page.exec("FC_7100_AboutPlugin", "getversion", "[]").endsWith("s1.0"));
    }

    @Test
    public void localPage_showsTheRulesOfItsType() throws Exception {
        Intent rules = new Intent(app, WinCordovaHelper.getWebViewLocalActivity()).putExtra("type", "score_for_gift");
        WebViewLocalActivity screen = open(WebViewLocalActivity.class, rules);
        assertEquals("file:///android_asset/scoreforgift/index.html", loaded(screen));
        assertEquals(app.getString(R.string.member_exchange_gift_rule), title(screen));
    }

    /** Adds a menu node to the stand-in server's tree and opens it as a user's tap does. */
    private Intent openServerNode(String json) throws Exception {
        server("menu").getJSONArray("items").put(new JSONObject(json));
        return openNode(json);
    }

    private static String waitForUrl(Activity screen) throws Exception {
        waitFor(() -> loaded(screen) != null);
        return loaded(screen);
    }

    @Test
    public void webAction_loadsTheNodesPageForTheMember_whosePageDrawsItsPrize() throws Exception {
        signIn(USER, PWD);
        Intent web = openServerNode("{\"treecode\":\"t_lottery\",\"ptreecode\":\"wincrm_more\",\"fc\":\"FC_7600\",\"fv\":\"\","
                + "\"isleaf\":\"T\",\"resname\":\"Lottery\",\"resdesc\":\"0\",\"dk\":\"1\",\"sapcode\":\"aw01\","
                + "\"action\":{\"type\":\"web\",\"url\":\"https://h5.example.com/lottery/index.html\"},\"title\":{\"name\":\"Lottery\"}}");
        WebActionCommonActivity screen = open(WebActionCommonActivity.class, web);
        String url = waitForUrl(screen);
        assertEquals("https://h5.example.com/lottery/index.html?userid=c1001&cardNo=&nickName=Lin", url);

        CordovaPage page = new CordovaPage((CordovaWebView) screen.findViewById(R.id.web_view), url);
        page.exec("ActionPlugin", "prizeAction", "[]");
        String[] out = {""};
        waitFor(() -> (out[0] = page.poll()).contains("{"));
        assertEquals("item07", CordovaPage.json(out[0]).getString("awarditemid"));
    }

    @Test
    public void growExperience_addsTheCustomerToItsPage() throws Exception {
        signIn(USER, PWD);
        Intent grow = openServerNode("{\"treecode\":\"t_grow\",\"ptreecode\":\"wincrm_more\",\"fc\":\"FC_7620\",\"fv\":\"\","
                + "\"isleaf\":\"T\",\"resname\":\"Grow\",\"resdesc\":\"0\",\"action\":{\"type\":\"normal\",\"url\":\"https://h5.example.com/grow\"},"
                + "\"title\":{\"name\":\"Grow\"}}");
        FC_7620_GrowExperience screen = open(FC_7620_GrowExperience.class, grow);
        assertEquals("https://h5.example.com/grow?customerId=c1001", waitForUrl(screen));
    }

    @Test
    public void webContent_showsTheRemotePageUnderItsTitle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WinCordovaHelper.startWebContentActivity(host, "https://news.example.com/a/1.html", "Store news");
        WebContentActivity screen = open(WebContentActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("https://news.example.com/a/1.html", loaded(screen));
        assertEquals("Store news", title(screen));
    }

    /** The first page fails: history holds only the failed entry and the error page. */
    @Test
    public void webContent_backOnTheFirstPagesErrorPageCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WinCordovaHelper.startWebContentActivity(host, "https://news.example.com/a/1.html", "Store news");
        WebContentActivity screen = open(WebContentActivity.class, shadowOf(host).getNextStartedActivity());
        WebView view = (WebView) screen.findViewById(R.id.web_view);
        shadowOf(view).pushEntryToHistory(loaded(screen));
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", loaded(screen));
        shadowOf(view).pushEntryToHistory(loaded(screen));
        screen.findViewById(net.zenvotro.wincrm.R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void articleDetails_showsTheArticle_andCollectsIt() throws Exception {
        signIn(USER, PWD);
        Article article = new Article();
        article.setId("a1001");
        Intent details = new Intent(app, WinCordovaHelper.getWebActionArticleDetailsActivity()).putExtra("article", article);
        WebActionArticleDetailsActivity screen = open(WebActionArticleDetailsActivity.class, details);
        assertEquals("http://127.0.0.1:38080/web/article/a1001.html", waitForUrl(screen));
        assertEquals("a1001", server("web").getJSONArray("browses").getJSONObject(0).getString("targetid"));

        ((ViewGroup) screen.findViewById(net.zenvotro.wincrm.R.id.right_container)).getChildAt(0).performClick();
        waitFor(() -> server("web").getJSONObject("collections").has("c1001/a1001"));
    }

    @Test
    public void webTab_loadsTheRootNodesPageInTheMainScreen() throws Exception {
        TreeCodeRecord record = new TreeCodeRecord();
        record.update("wincrm_home", new JSONObject(record.getJsonString("wincrm_home"))
                .put("action", new JSONObject("{\"type\":\"web\",\"url\":\"https://h5.example.com/home.html\"}")).toString());
        ResourceObject.cleanAllCache();
        Activity main = open(MainTabActivity.class, ResourceObjBase.getMainTabIntent(app));
        WebView tab = (WebView) main.findViewById(R.id.cordovaWebView);
        waitFor(() -> "https://h5.example.com/home.html".equals(shadowOf(tab).getLastLoadedUrl()));
    }

    @Test
    public void aboutView_showsTheAboutPage_andOpensItsLinksInPlace() throws Exception {
        Activity more = openFc(FC_7000_MoreActivity.class, "FC_7000", "FV_1000AboutView");
        assertEquals(ABOUT, loaded(more));
        WebView view = (WebView) more.findViewById(R.id.web_view);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/about/use_agreement.html");
        assertEquals("file:///android_asset/about/use_agreement.html", loaded(more));
    }

    @Test
    public void cordovaFvView_pageCallsThePlugins_andClosesItsView() throws Exception {
        Activity more = openFc(FC_7000_MoreActivity.class, "FC_7000", "CordovaFVView");
        CordovaWebView view = (CordovaWebView) more.findViewById(R.id.cordovaWebView);
        assertTrue(new CordovaPage(view, ABOUT).exec("FC_7100_AboutPlugin", "getversion", "[]").endsWith("s1.0"));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(more);
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
    }
}
