package net.zenvotro.wincrm.frame.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3130_ProductionDetailShow;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The product show: FC_3100 hosts the FV of its menu node (the home node), and a product of the
 * menu tree (FC_3130) shows its name, price and spec, the products recommended beside it (381) and
 * a buy button that opens the product's shop page.
 */
public class ProductShowTest extends ShopTestBase {

    @Test
    public void productShowHostsTheFvOfItsNode() throws Exception {
        FC_3100_ProductShow show = openNode("wincrm_home");
        assertNotNull(show.findViewById(android.R.id.content));
        waitFor(() -> viewWithText(show.getWindow().getDecorView(), "News") != null);
    }

    @Test
    public void productDetailShowsItsRecommendations() throws Exception {
        addNode("shop_show_1", "FC_3130", "FV_1000", new JSONObject().put("resname", "保湿面霜").put("price", "128")
                .put("spec", "50ml").put("tmallurl", "http://127.0.0.1:38080/shop/tmall/p1001"));
        FC_3130_ProductionDetailShow detail = openNode("shop_show_1");
        waitFor(() -> "50ml".equals(text(detail, R.id.prod_spec)));
        assertEquals("保湿面霜", text(detail, R.id.prod_name));
        View recommends = detail.findViewById(R.id.prod_recommends);
        waitFor(() -> viewWithText(recommends, "亮白面霜") != null && viewWithText(recommends, "修护精华") != null);

        click(detail, R.id.prod_buy);
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://127.0.0.1:38080/shop/tmall/p1001", shop.getDataString());
    }
}
