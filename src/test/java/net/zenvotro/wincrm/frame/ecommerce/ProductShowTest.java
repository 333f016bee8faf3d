package net.zenvotro.wincrm.frame.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3110_ProductionDetailShow;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3130_ProductionDetailShow;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3150_ProductionDetailShow;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3160_ProductShowDetail;
import net.zenvotro.wincrm.frame.ecommerce.activity.NurseSkinBookActivity;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.activity.FC_ShowBigPhotoTouchActivity;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The product show: FC_3100 hosts the FV of its menu node (the home node), and a product of the
 * menu tree (FC_3130) shows its name, price and spec, the products recommended beside it (381,
 * RecommendPrductView; a tap opens one) and a buy button that opens the product's shop page. The
 * other detail styles (FC_3110 with its tabs, FC_3150, FC_3160), the big picture
 * (FC_ShowBigPhotoTouch) and the skin book (an empty list's message) show their menu node.
 */
public class ProductShowTest extends ShopTestBase {

    @Test
    public void productShowHostsTheFvOfItsNode() throws Exception {
        FC_3100_ProductShow show = openNode("wincrm_home");
        assertNotNull(show.findViewById(android.R.id.content));
        // The home node's FV fills in after the screen opens, so this waits for its "News" text.
        waitFor(() -> viewWithText(show.getWindow().getDecorView(), "News") != null);
    }

    @Test
    public void productDetailShowsItsRecommendations() throws Exception {
        // tmallurl is the address the buy button opens.
        addNode("shop_show_1", "FC_3130", "FV_1000", new JSONObject().put("resname", "保湿面霜").put("price", "128")
                .put("spec", "50ml").put("tmallurl", "http://127.0.0.1:38080/shop/tmall/p1001"));
        FC_3130_ProductionDetailShow detail = openNode("shop_show_1");
        // The fields fill in after opening; the spec is awaited and the name read only after it.
        waitFor(() -> "50ml".equals(text(detail, R.id.prod_spec)));
        assertEquals("保湿面霜", text(detail, R.id.prod_name));
        View recommends = detail.findViewById(R.id.prod_recommends);
        // The recommended products' names come from the server's answer, not from this node.
        waitFor(() -> viewWithText(recommends, "亮白面霜") != null && viewWithText(recommends, "修护精华") != null);

        viewWithText(recommends, "亮白面霜").performClick();
        // A tapped recommendation starts its own node, with the treecode inside the "bundledata"
        // bundle.
        assertEquals("shop_show_2", shadowOf(detail).getNextStartedActivity().getBundleExtra("bundledata").getString("treecode"));

        click(detail, R.id.prod_buy);
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://127.0.0.1:38080/shop/tmall/p1001", shop.getDataString());
    }

    @Test
    public void detailWithTabsShowsTheChosenTab() throws Exception {
        addNode("show_3110", "FC_3110", "FV_1000", new JSONObject().put("resname", "保湿面霜").put("price", "128")
                .put("reslongdesc", "Rich and light").put("guide", "Use at night"));
        FC_3110_ProductionDetailShow detail = openNode("show_3110");
        waitFor(() -> "Rich and light".equals(text(detail, R.id.product_tab_content_detail_text)));
        // The price "128" is shown as a number with one decimal: "￥128.0".
        assertEquals("￥128.0", text(detail, R.id.product_price));
        click(detail, R.id.product_tab_usage_tag);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_tab_content_usage_text).getVisibility());
        // The hidden tab is INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.product_tab_content_detail_text).getVisibility());
        assertEquals("Use at night", text(detail, R.id.product_tab_content_usage_text));
    }

    @Test
    public void detailShowsItsSpecWithoutABuyButton() throws Exception {
        addNode("show_3150", "FC_3150", "FV_1000", new JSONObject().put("resdesc", "Moist cream").put("price", "99")
                .put("spec", "S,M").put("prodcode", "P1001"));
        FC_3150_ProductionDetailShow detail = openNode("show_3150");
        waitFor(() -> "Moist cream".equals(text(detail, R.id.fc_3150_prod_name)));
        // The spec "S,M" is shown with a space after the comma: "S, M".
        assertEquals(detail.getString(R.string.product_detial_size, "S, M"), text(detail, R.id.fc_3150_size));
        // As with the other styles, "99" is shown as "￥99.0".
        assertEquals(detail.getString(R.string.product_detial_tag_price, "￥99.0"), text(detail, R.id.fc_3150_tag_price));
        assertEquals(View.GONE, detail.findViewById(R.id.fc_3150_buy_btn).getVisibility());
    }

    @Test
    public void scanResultBreaksTheNameBeforeItsNumber() throws Exception {
        addNode("show_3160", "FC_3160", "FV_1000", new JSONObject().put("resname", "Room12A"));
        FC_3160_ProductShowDetail detail = openNode("show_3160");
        // A line break goes before the first digit: "Room12A" becomes "Room\n12A".
        waitFor(() -> "Room\n12A".equals(text(detail, R.id.scan_result_type01)));
    }

    @Test
    public void bigPhotoShowsItsPicture() throws Exception {
        addNode("show_photo", "FC_ShowBigPhotoTouch", "FV_1000", new JSONObject().put("resurl", "http://127.0.0.1:38080/shop/img/big.png"));
        FC_ShowBigPhotoTouchActivity photo = openNode("show_photo");
        // The drawable is set only once the picture at resurl has loaded.
        waitFor(() -> ((ImageView) photo.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void skinBookSaysItIsEmptyAndCloses() throws Exception {
        addNode("show_skinbook", "FC_NurseSkinBook", "FV_1000");
        NurseSkinBookActivity book = openNode("show_skinbook");
        assertTrue(dialogText().contains(book.getString(R.string.download_list_empty)));
        dialogOk();
        // Confirming the empty-list message finishes the screen.
        assertTrue(book.isFinishing());
    }
}
