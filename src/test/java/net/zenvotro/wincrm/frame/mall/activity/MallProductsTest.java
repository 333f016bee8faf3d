package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.junit.Test;

/**
 * The mall's categories (FC_ML_120, the mall's menu node), the product list a category opens
 * (MallProdListActivity) with its price sort, and its category and condition filters
 * (MallProdCateFilterActivity, MallProdConditionActivity and its sub screen): each shows the
 * server's products that match.
 */
public class MallProductsTest extends ShopTestBase {

    /**
     * Reads the title of the product list's row at the given index.
     */
    private static String name(MallProdListActivity list, int index) {
        return text(row(products(list), index), R.id.item_mall_product_listv_titlev);
    }

    @Test
    public void categoryListsItsProductsSortedAndFiltered() throws Exception {
        MallProdListActivity list = openCategory("护肤");
        // The category holds three products, shown in the server's order.
        assertEquals(3, rows(products(list)).getCount());
        assertEquals("保湿面霜", name(list, 0));

        // The price sort puts the second cream first and the serum last.
        click(list, R.id.mall_prodlist_price_sort_ll_v);
        waitFor(() -> "亮白面霜".equals(name(list, 0)));
        assertEquals("修护精华", name(list, 2));

        // The category filter's result reloads the list with only that category's products.
        click(list, R.id.mall_prodlist_cate_filter_v);
        forResult(list, (MallProdCateFilterActivity filter) -> {
            ListView cates = filter.findViewById(R.id.mall_prod_cate_filter_listv);
            // The category filter's rows are plain text views.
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
            // The condition screen lists two conditions, and row 0 is the brand.
            waitFor(() -> rows(rows).getCount() == 2);
            clickRow(rows, 0);
            forResult(conditions, (MallProdConditionSubActivity brands) -> {
                ListView items = brands.findViewById(R.id.mall_prod_cond_listv);
                ((CheckBox) viewWithText(row(items, 1), "Votro")).performClick();
                click(brands, R.id.mall_prod_cond_ok_v);
            });
            // The chosen brand shows on the condition row before the conditions are applied.
            assertEquals("Votro", text(row(rows, 0), R.id.item_mall_prod_cond_value_v));
            click(conditions, R.id.mall_prod_cond_ok_v);
        });
        // Only one product of the category has that brand.
        waitFor(() -> rows(products(list)).getCount() == 1);
        assertEquals("亮白面霜", name(list, 0));
    }

    @Test
    public void searchListsMatchingProductsAndKeepsTheKeyword() throws Exception {
        addNode("shop_search", "FC_3700", "FV_1000");
        FC_3700Activity search = openNode("shop_search");
        View hot = search.findViewById(R.id.mall_fc3700_hot_v);
        waitFor(() -> viewWithText(hot, "丝绒口红") != null);
        // One hot word is listed and another is not.
        assertEquals(null, viewWithText(hot, "香水"));

        type(search, R.id.mall_fc3700_search_et, "面霜");
        click(search, R.id.mall_fc3700_search_btn);
        // Searching opens a product list of the matching products.
        MallProdListActivity list = open(shadowOf(search).getNextStartedActivity());
        waitFor(() -> rows(products(list)).getCount() == 2);
        assertEquals("亮白面霜", name(list, 1));
        ListView history = search.findViewById(R.id.mall_fc3700_listview);
        // The keyword is kept in the search history after the search.
        waitFor(() -> rows(history).getCount() == 1);
        assertEquals("面霜", ((TextView) row(history, 0).findViewById(android.R.id.text1)).getText().toString());
    }
}
