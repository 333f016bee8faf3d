package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.junit.Test;

/**
 * The promoted goods (FC_3800, a menu node): the server's promotions (720), one opened in
 * MallPromotionDetailActivity with its shop count.
 */
public class MallPromotionsTest extends ShopTestBase {

    @Test
    public void promotionsListAndOpenTheirDetail() throws Exception {
        addNode("shop_promotions", "FC_3800", "FV_1000");
        FC_3800Activity promotions = openNode("shop_promotions");
        ListView list = promotions.findViewById(R.id.mall_fc3800_listview);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("口红满减", text(row(list, 1), R.id.item_mall_fc3800_titlev));

        clickRow(list, 0);
        MallPromotionDetailActivity detail = start(shadowOf(promotions).getNextStartedActivity());
        assertEquals("面霜买一送一", text(detail, R.id.mall_promotion_detial_title_view));
        assertEquals(detail.getString(R.string.mall_promotion_shopcount_1, 2), text(detail, R.id.mall_promotion_detial_shopcount_view));
    }
}
