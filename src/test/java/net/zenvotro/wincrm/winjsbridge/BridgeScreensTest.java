package net.zenvotro.wincrm.winjsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;
import net.zenvotro.wincrm.winjsbridge.library.BridgePage;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The JS-bridge screens, started as the app starts them, with the page's side of the bridge
 * played by BridgePage.
 */
@Config(application = WinCRMApp.class)
public class BridgeScreensTest extends MemberTestBase {

    private static final String PAGE = "https://h5.example.com/offer/index.html";

    /** A notification's page (StartFragmentActivity.route, page type 0). */
    @Test
    public void bridgeWebView_registersThePagesActionsAndAnswersThem() throws Exception {
        Intent web = new Intent();
        web.setClassName(app, "net.zenvotro.wincrm.winjsbridge.BridgewebViewActivity");
        web.putExtra("contentdir", PAGE);
        web.putExtra("contenttitle", "Offer");
        BridgewebViewActivity screen = open(BridgewebViewActivity.class, web);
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
}
