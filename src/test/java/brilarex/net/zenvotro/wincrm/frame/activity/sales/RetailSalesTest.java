package brilarex.net.zenvotro.wincrm.frame.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.protocol.p2xx.modle.Trade;
import net.zenvotro.component.protocol.p2xx.modle.UnitDateTurnover;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandLineChart;

/**
 * The sales tab (protocol 216), its daily list with chart (217) and a day's stores (218), showing
 * what the stand-in server computed from the orders of stubs/server/data.json.
 */
public class RetailSalesTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        signInBrand();
    }

    @Test
    public void salesTab_showsTheLastMonthsTurnoverAndItsChange() throws Exception {
        FcRetailSalesActivity sales = openMenu("brilarex_sales");
        View total = sales.findViewById(R.id.layout_total_amount);
        waitFor(() -> !text(total, R.id.tv_sales_amount).isEmpty());

        // November: 17,780.00 over 6 stores and 25 pieces; October: 9,020.00, 4 stores, 13 pieces
        assertEquals("1.78" + sales.getString(R.string.car4s_price_unit), text(total, R.id.tv_sales_amount));
        assertEquals("97.1%", text(total, R.id.tv_sales_rate));
        assertEquals("2,963.33", text(sales.findViewById(R.id.layout_avg_amount), R.id.tv_sales_amount));
        assertEquals("31.4%", text(sales.findViewById(R.id.layout_avg_amount), R.id.tv_sales_rate));
        assertEquals("25", text(sales.findViewById(R.id.layout_sku_amount), R.id.tv_sales_amount));
    }

    @Test
    public void salesTab_showsTensOfMillionsInTenThousands() throws Exception {
        JSONArray orders = server("retail").getJSONArray("orders");
        orders.put(new JSONObject(orders.getJSONObject(orders.length() - 1).toString()).put("amount", 12000000));
        try {
            FcRetailSalesActivity sales = openMenu("brilarex_sales");
            View total = sales.findViewById(R.id.layout_total_amount);
            waitFor(() -> !text(total, R.id.tv_sales_amount).isEmpty());

            // November: 12,017,780.00
            assertEquals("1,201.78" + sales.getString(R.string.car4s_price_unit), text(total, R.id.tv_sales_amount));
        } finally {
            orders.remove(orders.length() - 1);
        }
    }

    @Test
    public void salesList_showsTheDaysThenTheMonthsOfAPresetSpan_andOpensADay() throws Exception {
        FcRetailSalesSubActivity sub = open(FcRetailSalesSubActivity.class);
        ListView list = sub.findViewById(R.id.list_sales);
        waitFor(() -> rows(list).getCount() > 0);
        assertEquals(10, rows(list).getCount());
        assertEquals("2026-09-05", ((Trade) rows(list).getItem(0)).getDate());
        BrandLineChart chart = list.findViewById(R.id.sales_chart);
        assertEquals(10, chart.getData().getDataSetByIndex(0).getEntryCount());

        clickTitleRight(sub, R.id.title_bar);
        Intent filter = shadowOf(sub).getNextStartedActivity();
        assertEquals(RetailDealerFilterActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(sub).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("filter_month", 1)
                .putExtra("filter_start_date", "").putExtra("filter_end_date", ""));
        waitFor(() -> rows(list).getCount() == 3);
        Trade november = (Trade) rows(list).getItem(2);
        assertEquals("2026-11", november.getDate());
        assertEquals("17780.00", november.getTurnover());
        assertEquals("6", november.getOrderStores());

        clickRow(list, 2);
        Intent day = shadowOf(sub).getNextStartedActivity();
        assertEquals(FcRetailSalesDetailActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("2026-11", day.getStringExtra("sales_date"));
    }

    @Test
    public void salesDay_listsEachStoresOrdersAndTurnover() throws Exception {
        Activity detail = open(new Intent(app, FcRetailSalesDetailActivity.class)
                .putExtra("sales_date", "2026-11-02"));
        ListView list = detail.findViewById(R.id.list_sales_detail);
        waitFor(() -> rows(list).getCount() > 0);

        assertEquals(2, rows(list).getCount());
        assertEquals("Jing'an store", ((UnitDateTurnover) rows(list).getItem(0)).getSalerName());
        ViewGroup row = (ViewGroup) rows(list).getView(0, null, list);
        assertEquals("4,500.00", ((TextView) row.getChildAt(2)).getText().toString());
    }
}
