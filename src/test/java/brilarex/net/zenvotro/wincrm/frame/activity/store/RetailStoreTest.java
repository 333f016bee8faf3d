package brilarex.net.zenvotro.wincrm.frame.activity.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.zenvotro.AppTestBase;

import org.junit.Before;
import org.junit.Test;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerRegionFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol220;

/**
 * The stores tab (protocol 219) and the active stores per month of one order count (220) with
 * its region filter, showing what the stand-in server computed from stubs/server/data.json.
 */
public class RetailStoreTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Each test signs in again, because the singletons are dropped after every test.
        signInBrand();
    }

    @Test
    public void storesTab_showsStoresActiveStoresAndAverageOrder() throws Exception {
        StoreDashboardActivity board = openMenu("brilarex_store");
        View total = board.findViewById(R.id.total_stores);
        waitFor(() -> !text(total, R.id.tv_value).isEmpty());

        assertEquals("6", text(total, R.id.tv_value));
        View active = board.findViewById(R.id.actv_stores);
        assertEquals("6", text(active, R.id.tv_value));
        assertEquals("50.0%", text(active, R.id.tv_rate));
        // The average order per store, 17,780.00 / 6 = 2,963.33, matches November in the sales
        // data.
        assertEquals("2,963.33", text(board.findViewById(R.id.avg_store_order), R.id.tv_value));
    }

    @Test
    public void activeStores_listsStoresOrderingOncePerMonth_thenOnlyThoseOfARegion() throws Exception {
        ActvStoreListActivity stores = openMenu("brilarex_store_actv");
        waitFor(() -> shownPage(stores) != null
                && rows((ListView) shownPage(stores).findViewById(R.id.actv_store_list)).getCount() == 3);
        ListView list = shownPage(stores).findViewById(R.id.actv_store_list);
        WinProtocol220.OrderItem november = (WinProtocol220.OrderItem) rows(list).getItem(2);
        assertEquals("2026-11", november.date);
        assertEquals(5, november.num);

        clickTitleRight(stores, R.id.title_bar);
        Intent region = shadowOf(stores).getNextStartedActivity();
        assertEquals(RetailDealerRegionFilterActivity.class.getName(), region.getComponent().getClassName());
        // Only A11 is chosen, so only that region's stores are counted.
        shadowOf(stores).receiveResult(region, Activity.RESULT_OK, new Intent().putExtra("filter_area_code", "A11"));
        // There are three rows before and after the filter, so the test waits for the last row's
        // new count, not just the number of rows.
        waitFor(() -> rows(list).getCount() == 3 && ((WinProtocol220.OrderItem) rows(list).getItem(2)).num == 1);
        assertEquals(1, ((WinProtocol220.OrderItem) rows(list).getItem(0)).num);
    }
}
