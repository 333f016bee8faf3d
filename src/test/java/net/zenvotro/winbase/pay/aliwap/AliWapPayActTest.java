package net.zenvotro.winbase.pay.aliwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.WinBaseRes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * WAP pay: the screen posts its order to the Alipay gateway (the stand-in, reached through the
 * ALI_WAP_PAY_URL setting) and shows the page it answers; the stand-in leaves every order unpaid.
 */
public class AliWapPayActTest extends AppTestBase {

    @Test
    public void order_isPosted_andThePageSaysNotPaid() throws Exception {
        // The order is posted during setup(); nothing else in the test triggers it.
        AliWapPayAct pay = Robolectric.buildActivity(AliWapPayAct.class).setup().get();
        WebView web = pay.findViewById(WinBaseRes.id.webView1());
        // The answer page is shown with loadData, so it appears as the last load data rather than
        // a URL.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);

        assertTrue(shadowOf(web).getLastLoadData().data.contains("not paid"));
        JSONObject order = server("base").getJSONArray("payorders").getJSONObject(0);
        // The trade number and fee are the screen's own order values, as the server recorded them.
        assertEquals("987poijhgrtymnb454trdg875e12", order.getString("WIDout_trade_no"));
        assertEquals("0.01", order.getString("WIDtotal_fee"));
        assertEquals("WAIT_BUYER_PAY", order.getString("status"));
    }
}
