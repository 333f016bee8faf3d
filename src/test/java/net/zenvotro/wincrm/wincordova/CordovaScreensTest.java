package net.zenvotro.wincrm.wincordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.apache.cordova.CordovaPage;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Cordova screens, started as the app starts them, with the page's cordova.js played by
 * CordovaPage.
 */
public class CordovaScreensTest extends MemberTestBase {

    private static final String ABOUT = "file:///android_asset/about/index.html";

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
}
