package brilarex.net.zenvotro.wincrm.frame.activity.dist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.chart.BrandLineChart;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol213;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol215;

/**
 * The dealers tab (protocol 210), its dealer list with the daily chart (212, 213) and a dealer's
 * detail (214, 215), showing what the stand-in server computed from stubs/server/data.json.
 */
public class RetailDistTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        signInBrand();
    }

    @Test
    public void dealersTab_showsTheDeliveryBands_andItsTitleButtonOpensTheList() throws Exception {
        DistDashBoardActivity board = openMenu("brilarex_dist");
        waitFor(() -> !text(board, R.id.tv_dist_num).isEmpty());

        // delivery ratios 95%, 85%, 78%, 91%
        assertEquals("4" + board.getString(R.string.dist_num_unit), text(board, R.id.tv_dist_num));
        assertEquals(board.getString(R.string.store_rate) + " 87.3%", text(board, R.id.tv_dist_rate));
        assertEquals("50.0%", text(board, R.id.tv_one));
        assertEquals("90% and more", text(board, R.id.tv_one1));
        assertEquals("25.0%", text(board, R.id.tv_three));
        PieChart pie = board.findViewById(R.id.dist_pie_chart);
        assertEquals(3, pie.getData().getDataSetByIndex(0).getEntryCount());

        TitleBarView title = board.findViewById(R.id.title_bar);
        waitFor(() -> title.getRightButton().getDefaultView().isShown());
        title.getRightButton().getDefaultView().performClick();
        Intent list = shadowOf(board).getNextStartedActivity();
        assertEquals(DistListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("brilarex_dist_list", list.getBundleExtra("bundledata").getString("treecode"));
    }

    @Test
    public void dealerList_showsEachDealersFigures_andOpensADealer() throws Exception {
        DistListActivity dealers = openMenu("brilarex_dist_list");
        ListView list = dealers.findViewById(R.id.dist_list);
        waitFor(() -> rows(list).getCount() == 4);
        WinProtocol213.DistListItem first = (WinProtocol213.DistListItem) rows(list).getItem(0);
        assertEquals("Shanghai Hengda Trading", first.distName);
        assertEquals(8, first.distOrders);
        assertEquals("15380.00", first.distAmount);
        BrandLineChart chart = dealers.findViewById(R.id.linechart);
        waitFor(() -> chart.getData() != null);
        assertEquals(13, chart.getData().getDataSetByIndex(0).getEntryCount());

        tapRow(list, 0);
        Intent detail = shadowOf(dealers).getNextStartedActivity();
        assertEquals(DistDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D1", ((WinProtocol213.DistListItem) detail.getParcelableExtra("dealer")).distId);
    }

    @Test
    public void dealerDetail_showsServiceAndProducts_byPiecesThenByTurnover() throws Exception {
        WinProtocol213.DistListItem dealer = dealerD1();
        DistDetailActivity detail = open(new Intent(app, DistDetailActivity.class)
                .putExtra("dealer", dealer));
        ListView list = detail.findViewById(R.id.prod_list);
        waitFor(() -> rows(list).getCount() == 3 && !text(detail, R.id.tv_dist_rate_score).isEmpty());

        assertEquals("4.5 points", text(detail, R.id.tv_dist_rate_score));
        assertEquals("Filter cartridge", ((WinProtocol215.DistProdItem) rows(list).getItem(0)).name);
        PieChart pie = detail.findViewById(R.id.dist_pie_chart);
        assertEquals(11f, pie.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        ViewGroup tabs = tabs(detail);
        tabs.getChildAt(1).performClick();
        waitFor(() -> "Water purifier A".equals(((WinProtocol215.DistProdItem) rows(list).getItem(0)).name));
        assertEquals("9000.00", ((WinProtocol215.DistProdItem) rows(list).getItem(0)).amount);
        assertEquals(1980f, pie.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void dealerDetail_aTabTappedWhileTheProductsLoad_keepsEachTabsListApart() throws Exception {
        WinProtocol213.DistListItem dealer = dealerD1();
        DistDetailActivity detail;
        ViewGroup tabs;
        // the server answers nothing while the test holds its data
        synchronized (StubServer.get().data()) {
            detail = open(new Intent(app, DistDetailActivity.class).putExtra("dealer", dealer));
            tabs = tabs(detail);
            tabs.getChildAt(1).performClick();
        }
        ListView list = detail.findViewById(R.id.prod_list);
        waitFor(() -> rows(list).getCount() == 3);

        tabs.getChildAt(1).performClick();
        waitFor(() -> "Water purifier A".equals(((WinProtocol215.DistProdItem) rows(list).getItem(0)).name));
        tabs.getChildAt(0).performClick();
        waitFor(() -> "Filter cartridge".equals(((WinProtocol215.DistProdItem) rows(list).getItem(0)).name));
        tabs.getChildAt(1).performClick();
        assertEquals(3, rows(list).getCount());
        assertEquals("Water purifier A", ((WinProtocol215.DistProdItem) rows(list).getItem(0)).name);
    }

    /** The dealer D1 as the dealer list hands it to the detail screen. */
    private static WinProtocol213.DistListItem dealerD1() {
        WinProtocol213.DistListItem dealer = new WinProtocol213.DistListItem();
        dealer.distId = "D1";
        dealer.distName = "Shanghai Hengda Trading";
        dealer.distArea = "Shanghai";
        return dealer;
    }

    /** The detail screen's product tabs: pieces, then turnover. */
    private static ViewGroup tabs(DistDetailActivity detail) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.ll_channelTab)).getChildAt(0)).getChildAt(0);
    }
}
