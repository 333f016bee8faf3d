package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mall's categories (FC_ML_120, the mall's menu node), the product list a category opens
 * (MallProdListActivity) with its price sort, and its category and condition filters
 * (MallProdCateFilterActivity, MallProdConditionActivity and its sub screen): each shows the
 * server's products that match.
 */
public class MallProductsTest extends ShopTestBase {

    private static String name(MallProdListActivity list, int index) {
        return text(row(products(list), index), R.id.item_mall_product_listv_titlev);
    }

    @Test
    public void categoryListsItsProductsSortedAndFiltered() throws Exception {
        MallProdListActivity list = openCategory("护肤");
        assertEquals(3, rows(products(list)).getCount());
        assertEquals("保湿面霜", name(list, 0));

        click(list, R.id.mall_prodlist_price_sort_ll_v);
        waitFor(() -> "亮白面霜".equals(name(list, 0)));
        assertEquals("修护精华", name(list, 2));

        click(list, R.id.mall_prodlist_cate_filter_v);
        forResult(list, (MallProdCateFilterActivity filter) -> {
            ListView cates = filter.findViewById(R.id.mall_prod_cate_filter_listv);
            assertEquals("精华", ((TextView) row(cates, 1)).getText().toString());
            clickRow(cates, 1);
        });
        waitFor(() -> rows(products(list)).getCount() == 1);
        assertEquals("修护精华", name(list, 0));
    }

    @Test
    public void conditionsFilterByBrand() throws Exception {
        MallProdListActivity list = openCategory("护肤");
        click(list, R.id.mall_prodlist_filter_v);
        forResult(list, (MallProdConditionActivity conditions) -> {
            ListView rows = conditions.findViewById(R.id.mall_prod_cond_listv);
            waitFor(() -> rows(rows).getCount() == 2);
            clickRow(rows, 0);
            forResult(conditions, (MallProdConditionSubActivity brands) -> {
                ListView items = brands.findViewById(R.id.mall_prod_cond_listv);
                ((CheckBox) viewWithText(row(items, 1), "Votro")).performClick();
                click(brands, R.id.mall_prod_cond_ok_v);
            });
            assertEquals("Votro", text(row(rows, 0), R.id.item_mall_prod_cond_value_v));
            click(conditions, R.id.mall_prod_cond_ok_v);
        });
        waitFor(() -> rows(products(list)).getCount() == 1);
        assertEquals("亮白面霜", name(list, 0));
    }

    @Test
    public void searchListsMatchingProductsAndKeepsTheKeyword() throws Exception {
        addNode("shop_search", "FC_3700", "FV_1000");
        FC_3700Activity search = openNode("shop_search");
        View hot = search.findViewById(R.id.mall_fc3700_hot_v);
        waitFor(() -> viewWithText(hot, "丝绒口红") != null);
        assertEquals(null, viewWithText(hot, "香水"));

        type(search, R.id.mall_fc3700_search_et, "面霜");
        click(search, R.id.mall_fc3700_search_btn);
        MallProdListActivity list = open(shadowOf(search).getNextStartedActivity());
        waitFor(() -> rows(products(list)).getCount() == 2);
        assertEquals("亮白面霜", name(list, 1));
        ListView history = search.findViewById(R.id.mall_fc3700_listview);
        waitFor(() -> rows(history).getCount() == 1);
        assertEquals("面霜", ((TextView) row(history, 0).findViewById(android.R.id.text1)).getText().toString());
    }

    /** A category up to 1,300 has thirteen price ranges, more than the sub screen shows at once. */
    @Test
    public void conditionsKeepOnePriceWhenTheFirstChoiceIsScrolledAway() throws Exception {
        JSONArray all = server("shop").getJSONArray("products");
        all.put(new JSONObject().put("prodCode", "P1004").put("prodId", "1004").put("name", "焕颜精华")
                .put("price", "1280.00").put("catCode", "C0102").put("brand", "B01").put("brandName", "Zen"));
        try {
            MallProdListActivity list = openCategory("护肤");
            click(list, R.id.mall_prodlist_filter_v);
            forResult(list, (MallProdConditionActivity conditions) -> {
                ListView rows = conditions.findViewById(R.id.mall_prod_cond_listv);
                waitFor(() -> rows(rows).getCount() == 2);
                clickRow(rows, 1);
                forResult(conditions, (MallProdConditionSubActivity prices) -> {
                    ListView items = prices.findViewById(R.id.mall_prod_cond_listv);
                    viewWithText(items, "0-100").performClick();
                    items.setSelection(12);
                    ShadowLooper.idleMainLooper();
                    assertNull(viewWithText(items, "0-100"));
                    viewWithText(items, "1200-1300").performClick();
                    click(prices, R.id.mall_prod_cond_ok_v);
                });
                assertEquals("1200-1300", text(row(rows, 1), R.id.item_mall_prod_cond_value_v));
            });
        } finally {
            all.remove(all.length() - 1);
        }
    }

    /** A category of free gifts has no price ranges: the server sends its price group without items. */
    @Test
    public void conditionsOfACategoryWithoutPricesTakeABrand() throws Exception {
        JSONObject shop = server("shop");
        shop.getJSONArray("categories").put(new JSONObject().put("catCode", "C03").put("catName", "赠品").put("parent", ""));
        shop.getJSONArray("products").put(new JSONObject().put("prodCode", "P3001").put("prodId", "3001").put("name", "试用装")
                .put("price", "0.00").put("catCode", "C03").put("brand", "B01").put("brandName", "Zen"));
        try {
            MallProdListActivity list = openCategory("赠品");
            click(list, R.id.mall_prodlist_filter_v);
            forResult(list, (MallProdConditionActivity conditions) -> {
                ListView rows = conditions.findViewById(R.id.mall_prod_cond_listv);
                waitFor(() -> rows(rows).getCount() == 2);
                clickRow(rows, 0);
                forResult(conditions, (MallProdConditionSubActivity brands) -> {
                    viewWithText(brands.findViewById(R.id.mall_prod_cond_listv), "Zen").performClick();
                    click(brands, R.id.mall_prod_cond_ok_v);
                });
                assertTrue(conditions.findViewById(R.id.mall_prod_cond_reset_v).isEnabled());
            });
        } finally {
            shop.getJSONArray("categories").remove(shop.getJSONArray("categories").length() - 1);
            shop.getJSONArray("products").remove(shop.getJSONArray("products").length() - 1);
        }
    }

    /** The filter screen takes its request only once: turned, it is made again without one. */
    @Test
    public void conditionsScreenTurnedClosesToTheList() throws Exception {
        MallProdListActivity list = openCategory("护肤");
        click(list, R.id.mall_prodlist_filter_v);
        ActivityController<MallProdConditionActivity> conditions = Robolectric.buildActivity(
                MallProdConditionActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
        waitFor(() -> rows(conditions.get().findViewById(R.id.mall_prod_cond_listv)).getCount() == 2);
        Configuration turned = new Configuration(conditions.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        conditions.configurationChange(turned);
        assertTrue(conditions.get().isFinishing());
    }

    /** Another brand checked and left with back: the brand chosen before still filters. */
    @Test
    public void conditionsKeepTheBrandWhenAChangeIsLeftWithBack() throws Exception {
        MallProdListActivity list = openCategory("护肤");
        click(list, R.id.mall_prodlist_filter_v);
        forResult(list, (MallProdConditionActivity conditions) -> {
            ListView rows = conditions.findViewById(R.id.mall_prod_cond_listv);
            waitFor(() -> rows(rows).getCount() == 2);
            for (String brand : new String[] {"Votro", "Zen"}) {
                clickRow(rows, 0);
                forResult(conditions, (MallProdConditionSubActivity brands) -> {
                    viewWithText(brands.findViewById(R.id.mall_prod_cond_listv), brand).performClick();
                    click(brands, "Votro".equals(brand) ? R.id.mall_prod_cond_ok_v : R.id.back);
                });
            }
            assertEquals("Votro", text(row(rows, 0), R.id.item_mall_prod_cond_value_v));
            click(conditions, R.id.mall_prod_cond_ok_v);
        });
        waitFor(() -> rows(products(list)).getCount() == 1);
    }
}
