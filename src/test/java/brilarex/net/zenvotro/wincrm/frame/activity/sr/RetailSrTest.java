package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;

import java.util.concurrent.Callable;

import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerFilterActivity;

/**
 * The after-sales tab (protocol 221), its installation pages (222) and the drill-down by month
 * (222), day (223) and service rep (224), showing what the stand-in server computed from the
 * services of stubs/server/data.json.
 */
public class RetailSrTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        signInBrand();
    }

    private static InstallOrder order(String date, String srId) {
        InstallOrder order = new InstallOrder();
        order.setDate(date);
        order.setSrId(srId);
        return order;
    }

    private static ListView waitForRows(Activity a, int id, int count) throws Exception {
        waitFor(() -> a.findViewById(id) != null && rows((ListView) a.findViewById(id)).getCount() == count);
        return a.findViewById(id);
    }

    @Test
    public void serviceTab_showsRepCountsAndTheTopReps() throws Exception {
        FcRetailBrdSrActivity sr = openMenu("brilarex_sr");
        ListView list = waitForRows(sr, R.id.list, 3);

        InstallOrder top = (InstallOrder) rows(list).getItem(0);
        assertEquals("Wang Lei", top.getSrName());
        assertEquals("3", top.getInstallNum());
        BarChart chart = sr.findViewById(R.id.chart);
        // reps, reps active once, reps active more often
        assertEquals(2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void servicePages_listInstallationsByDay_thenByMonth_andOpenAMonth() throws Exception {
        RetailSrServiceActivity service = open(RetailSrServiceActivity.class);
        waitFor(() -> shownPage(service) != null
                && rows((ListView) shownPage(service).findViewById(R.id.listview)).getCount() == 5);
        ListView list = shownPage(service).findViewById(R.id.listview);
        assertEquals("2026-10-20", ((InstallOrder) rows(list).getItem(0)).getDate());

        clickTitleRight(service, R.id.title_bar);
        Intent filter = shadowOf(service).getNextStartedActivity();
        assertEquals(RetailDealerFilterActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(service).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("filter_month", 1));
        waitFor(() -> rows(list).getCount() == 2 && "2026-11".equals(((InstallOrder) rows(list).getItem(1)).getDate()));
        assertEquals("5", ((InstallOrder) rows(list).getItem(1)).getInstallNum());

        tapRow(list, 1);
        Intent month = shadowOf(service).getNextStartedActivity();
        assertEquals(RetailSrFilterActivity.class.getName(), month.getComponent().getClassName());
        assertEquals("2026-11-01", month.getStringExtra("filter_start_date"));
        assertEquals("2026-11-30", month.getStringExtra("filter_end_date"));
    }

    @Test
    public void servicePages_takeAFilterChosenAfterTheScreenWasRecreated() throws Exception {
        ActivityController<RetailSrServiceActivity> screen = Robolectric.buildActivity(RetailSrServiceActivity.class).setup();
        Callable<Boolean> daysShown = () -> shownPage(screen.get()) != null
                && rows((ListView) shownPage(screen.get()).findViewById(R.id.listview)).getCount() == 5;
        waitFor(daysShown);
        // the phone is turned, and then a filter is chosen
        screen.recreate();
        waitFor(daysShown);

        clickTitleRight(screen.get(), R.id.title_bar);
        Intent filter = shadowOf(screen.get()).getNextStartedActivity();
        shadowOf(screen.get()).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("filter_month", 1));
        waitFor(() -> shownPage(screen.get()) != null
                && rows((ListView) shownPage(screen.get()).findViewById(R.id.listview)).getCount() == 2);
        ListView list = shownPage(screen.get()).findViewById(R.id.listview);
        assertEquals("2026-11", ((InstallOrder) rows(list).getItem(1)).getDate());
    }

    @Test
    public void monthOfInstallations_listsItsDays_andOpensADay() throws Exception {
        RetailSrFilterActivity month = open(new Intent(app, RetailSrFilterActivity.class)
                .putExtra("sr_type", 0).putExtra("filter_start_date", "2026-11-01").putExtra("filter_end_date", "2026-11-30"));
        ListView list = waitForRows(month, R.id.listview, 4);
        assertEquals("2", ((InstallOrder) rows(list).getItem(0)).getInstallNum());

        tapRow(list, 0);
        Intent day = shadowOf(month).getNextStartedActivity();
        assertEquals(RetailSrInstallOrderActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(1, day.getIntExtra("sr_type", 0));
        assertEquals("2026-11-03", ((InstallOrder) day.getSerializableExtra("sr_install_order")).getDate());
    }

    @Test
    public void dayOfInstallations_listsEachRep_andOpensARep() throws Exception {
        Activity day = open(new Intent(app, RetailSrInstallOrderActivity.class).putExtra("sr_type", 1)
                .putExtra("sr_install_order", order("2026-11-03", null)));
        ListView list = waitForRows(day, R.id.listview, 2);
        assertEquals("Wang Lei", ((InstallOrder) rows(list).getItem(0)).getSrName());

        tapRow(list, 0);
        Intent rep = shadowOf(day).getNextStartedActivity();
        assertEquals(RetailSrInstallDeviceDetailActivity.class.getName(), rep.getComponent().getClassName());
        assertEquals("R1", ((InstallOrder) rep.getSerializableExtra("sr_install_order")).getSrId());
    }

    @Test
    public void repsInstallations_listTheStoresOfThePeriod() throws Exception {
        Activity rep = open(new Intent(app, RetailSrInstallDeviceDetailActivity.class)
                .putExtra("sr_install_order", order("2026-11-03", "R1"))
                .putExtra("filter_start_date", "2026-11-01").putExtra("filter_end_date", "2026-11-30"));
        ListView list = waitForRows(rep, R.id.listview, 3);

        assertEquals("Xuhui store", ((InstallOrder) rows(list).getItem(1)).getSalerShopName());
    }
}
