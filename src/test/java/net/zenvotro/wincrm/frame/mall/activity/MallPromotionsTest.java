package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The promoted goods (FC_3800, a menu node): the server's promotions (720), one opened in
 * MallPromotionDetailActivity with its shop count; the title's filter (MallPromotionFilterActivity,
 * categories by 755) narrows the list.
 */
public class MallPromotionsTest extends ShopTestBase {

    @Test
    public void promotionsListAndOpenTheirDetail() throws Exception {
        addNode("shop_promotions", "FC_3800", "FV_1000");
        FC_3800Activity promotions = openNode("shop_promotions");
        ListView list = promotions.findViewById(R.id.mall_fc3800_listview);
        // The server holds two promotions.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("口红满减", text(row(list, 1), R.id.item_mall_fc3800_titlev));

        clickRow(list, 0);
        MallPromotionDetailActivity detail = open(shadowOf(promotions).getNextStartedActivity());
        assertEquals("面霜买一送一", text(detail, R.id.mall_promotion_detial_title_view));
        // The shop count is formatted with 2 into the count string.
        assertEquals(detail.getString(R.string.mall_promotion_shopcount_1, 2), text(detail, R.id.mall_promotion_detial_shopcount_view));
    }

    @Test
    public void filterByCategoryNarrowsTheList() throws Exception {
        // The filter node's action is an execute of type filter, with no view code.
        addNode("shop_promotions_filter", "FC_3800_FILTER", "", new JSONObject()
                .put("action", new JSONObject().put("type", "execute").put("exetype", "filter")));
        // The title's right items name the filter node, so the title's right button runs it.
        addNode("shop_promotions", "FC_3800", "FV_1000", new JSONObject().put("title", new JSONObject().put("name", "Promotions")
                .put("left", new JSONObject().put("type", 1))
                .put("right", new JSONObject().put("items", new JSONArray().put("shop_promotions_filter")))));
        FC_3800Activity promotions = openNode("shop_promotions");
        ListView list = promotions.findViewById(R.id.mall_fc3800_listview);
        waitFor(() -> rows(list).getCount() == 2);

        // The title's right button opens MallPromotionFilterActivity for a result.
        clickTitleRight(promotions, R.id.title_bar);
        forResult(promotions, (MallPromotionFilterActivity filter) -> {
            View cates = filter.findViewById(R.id.mall_fcml102_cate_v);
            // Both categories are waited for, so the click lands on a loaded choice.
            waitFor(() -> viewWithText(cates, "彩妆") != null && viewWithText(cates, "护肤") != null);
            viewWithText(cates, "彩妆").performClick();
            click(filter, R.id.mall_fcml102_ok_v);
        });
        // Only one promotion is in the chosen category.
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("口红满减", text(row(list, 0), R.id.item_mall_fc3800_titlev));
    }
}
