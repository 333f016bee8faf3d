package net.zenvotro.wincrm.frame.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;
import net.zenvotro.wincrm.frame.ecommerce.activity.SalesDealersInfoActivity;
import net.zenvotro.wincrm.frame.ecommerce.activity.SalesPromotionDetailActivity;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sales promotions for drug stores: the list (FC_SalesPromotionActivity, an FV of FC_3100;
 * 369) with each promotion's status for the member, a promotion's dealers
 * (SalesPromotionDetailActivity), and a dealer's stores (SalesDealersInfoActivity, 359) of which
 * the chosen one joins the promotion (456).
 */
public class SalesPromotionTest extends ShopTestBase {

    @Test
    public void storeJoinsAPromotionThroughItsDealer() throws Exception {
        addNode("shop_sales", "FC_3100", "FC_SalesPromotionActivity");
        FC_3100_ProductShow host = openNode("shop_sales");
        ListView list = host.findViewById(R.id.listRefreshXV);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        clickRow(list, 1);
        waitFor(() -> dialogText().contains(host.getString(R.string.acvt_not_active)));
        dialogOk();

        clickRow(list, 0);
        SalesPromotionDetailActivity detail = open(waitForScreen(host));
        ListView dealers = detail.findViewById(R.id.dealerLV);
        assertEquals("East Coast Medicine", text(row(dealers, 1), R.id.NameTV));
        clickRow(dealers, 0);
        SalesDealersInfoActivity dealer = open(waitForScreen(detail));
        waitFor(() -> "Xuhui Pharmacy".equals(text(dealer, R.id.input_activateTV)));
        assertEquals("Shanghai Pharma Trading", text(dealer, R.id.introTV));
        click(dealer, R.id.input_activateTV);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(dealer, R.id.btn_confirm);

        waitFor(() -> dialogText().contains("Huangpu Drugstore joined Spring stocking"));
        JSONObject join = server("shop").getJSONObject("salesPromotions").getJSONArray("joins").getJSONObject(0);
        assertEquals("D1", join.getString("dealerid"));
        assertEquals("Huangpu Drugstore", join.getString("storecode"));
        dialogOk();
        assertTrue(detail.isFinishing());
        assertEquals("1", ((AcvtDetails) rows(list).getItem(0)).getStatus());
    }

    @Test
    public void aSecondQueryShowsItsPromotions() throws Exception {
        addNode("shop_sales", "FC_3100", "FC_SalesPromotionActivity");
        FC_3100_ProductShow host = openNode("shop_sales");
        ListView list = host.findViewById(R.id.listRefreshXV);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        JSONArray activities = server("shop").getJSONObject("salesPromotions").getJSONArray("activities");
        activities.put(new JSONObject(activities.getJSONObject(0).toString()).put("activitiesid", "SP3")
                .put("activitiesname", "Summer care"));
        try {
            // the first location fix queries again
            LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("LOCATION_UPDATED"));
            waitFor(() -> rows(list).getCount() == 3);
        } finally {
            activities.remove(activities.length() - 1);
        }
    }
}
