package net.zenvotro.wincrm.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.common.db.ScanDBOperator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.frame.common.fcactivity.FC_ScanRecordActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.FC_WR_HomeActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.FC_WR_HomePageActivity;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The common FC screens: the settings screen (FC_9100), the long-press menu (FC_9003), the
 * retail home screens (FC_WR_Home, FC_WR_HomePage, both over a 399 data source) and the scan
 * records (FC_ScanRecord).
 */
public class HomeScreensTest extends AppTestBase {

    /** A node of the server's menu tree. */
    private static JSONObject node(String treecode, String ptreecode, String fc, String fv, String name) throws Exception {
        return new JSONObject().put("treecode", treecode).put("ptreecode", ptreecode).put("fc", fc).put("fv", fv)
                .put("isleaf", "T").put("resname", name).put("title", new JSONObject().put("name", name))
                .put("action", new JSONObject().put("type", "normal").put("name", name));
    }

    /** Puts the node (with its items) into the server's menu and taps it on a plain screen. */
    private Activity tap(JSONObject node) throws Exception {
        server("menu").getJSONArray("items").put(node);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), host, null, null);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** @return every text of the screen's list (headers and rows), each followed by '|' */
    private static String listTexts(Activity a) {
        ListView list = list(a.getWindow().getDecorView());
        if (list == null || list.getAdapter() == null) {
            return "";
        }
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, list)));
        }
        return sb.toString();
    }

    /** The server keeps its data between tests: the member is a member again, not a clerk. */
    @org.junit.After
    public void noLicence() throws Exception {
        account(USER).getJSONObject("customer").remove("businessLicense");
    }

    @Test
    public void settings_listsTheEntriesOfItsNode() throws Exception {
        launch(null);
        signIn(USER, PWD);
        JSONObject settings = node("t_settings", "root_wincrm", "FC_9100", "FV_1000", "Settings").put("isleaf", "F")
                .put("items", new JSONArray().put(node("t_settings_a", "t_settings", "FC_2240", "", "Sign out"))
                        .put(node("t_settings_b", "t_settings", "FC_9006", "", "Clear cache")));
        Activity screen = tap(settings);
        assertEquals(FC_9100_Setting.class, screen.getClass());
        waitFor(() -> listTexts(screen).contains("Sign out|") && listTexts(screen).contains("Clear cache|"));
    }

    @Test
    public void longPressMenu_opensTheEntryItWasPressedOn() throws Exception {
        launch(null);
        signIn(USER, PWD);
        JSONObject menu = node("t_press", "root_wincrm", "FC_9003", "", "Entry menu").put("isleaf", "F")
                .put("items", new JSONArray().put(node("t_press_open", "t_press", "", "", "Open it")
                        .put("action", new JSONObject().put("type", "execute").put("exetype", "open").put("name", "Open it"))));
        server("menu").getJSONArray("items").put(menu);
        JSONObject entry = node("t_entry", "t_entries", "FC_3100", "FV_1000", "Spring list").put("longpress", "t_press");
        FC_3100_ProductShow entries = (FC_3100_ProductShow) tap(node("t_entries", "root_wincrm", "FC_3100", "FV_1000", "Entries")
                .put("param", new JSONObject().put("format", new JSONArray().put(new JSONObject().put("type", "T").put("data", "resname"))))
                .put("isleaf", "F").put("items", new JSONArray().put(entry)));
        waitFor(() -> listTexts(entries).contains("Spring list"));

        ListView rows = list(entries.getWindow().getDecorView());
        int position = rows.getHeaderViewsCount();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(position, null, rows), position,
                rows.getItemIdAtPosition(position));
        FC_9003Menu pressMenu = open(FC_9003Menu.class, waitForScreen(entries));
        waitFor(() -> listTexts(pressMenu).contains("Open it|"));

        clickRow(list(pressMenu.getWindow().getDecorView()), 0);
        Intent opened = waitForScreen(pressMenu);
        assertEquals(FC_3100_ProductShow.class.getName(), opened.getComponent().getClassName());
        assertTrue(pressMenu.isFinishing());
    }

    /** The server's data source of the retail home: an item of each type. */
    private static void homeData(String name, String[][] items) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] item : items) {
            list.put(new JSONObject().put("type", item[0]).put("title", item[1]).put("remark", item[1])
                    .put("treecode", "t_home_" + item[0]).put("sort", "1"));
        }
        JSONObject frame = server("frame");
        if (frame.optJSONObject("datasrc") == null) {
            frame.put("datasrc", new JSONObject());
        }
        frame.getJSONObject("datasrc").put(name, list);
    }

    @Test
    public void retailHome_showsTheSectionsOfItsDataSource() throws Exception {
        launch(null);
        signIn(USER, PWD);
        homeData("wr_home", new String[][] {{"3", "Baby care"}, {"4", "Free delivery today"}, {"5", "Summer banner"}});
        Activity home = tap(node("t_wr_home", "root_wincrm", "FC_WR_Home", "", "Home").put("sapcode", "wr_home"));
        assertEquals(FC_WR_HomeActivity.class, home.getClass());
        waitFor(() -> listTexts(home).contains("Summer banner|"));
        assertTrue(listTexts(home).contains("Baby care|"));
        assertTrue(listTexts(home).contains("Free delivery today|"));
    }

    @Test
    public void retailHomePage_showsARowForEachHomeType() throws Exception {
        launch(null);
        signIn(USER, PWD);
        homeData("wr_page", new String[][] {{"v6", "Mother and baby"}, {"3", "Baby care"}, {"4", "Free delivery today"},
                {"5", "Summer banner"}});
        Activity home = tap(node("t_wr_page", "root_wincrm", "FC_WR_HomePage", "", "Home page").put("sapcode", "wr_page"));
        assertEquals(FC_WR_HomePageActivity.class, home.getClass());
        waitFor(() -> listTexts(home).contains("Summer banner|"));
        for (String text : new String[] {"Mother and baby|", "Baby care|", "Free delivery today|"}) {
            assertTrue(listTexts(home), listTexts(home).contains(text));
        }
    }

    @Test
    public void retailHomePage_scrolledDownAndBack_showsItsTitleRowAgain() throws Exception {
        launch(null);
        signIn(USER, PWD);
        homeData("wr_titles", new String[][] {{"v6", "Mother and baby"}, {"v6", "Toys"}, {"3", "Baby care"},
                {"4", "Free delivery today"}, {"5", "Summer banner"}, {"5", "Autumn banner"}, {"5", "Winter banner"}});
        Activity home = tap(node("t_wr_titles", "root_wincrm", "FC_WR_HomePage", "", "Home page").put("sapcode", "wr_titles"));
        waitFor(() -> listTexts(home).contains("Winter banner|"));
        ListView list = list(home.getWindow().getDecorView());
        for (int i = 0; i < 5; i++) {
            drag(list, 100, 300, 100, 20);
        }
        waitFor(() -> list.getFirstVisiblePosition() > 1);
        for (int i = 0; i < 5; i++) {
            drag(list, 100, 20, 100, 300);
        }
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        assertTrue(texts(list), texts(list).contains("Mother and baby|"));
    }

    @Test
    public void retailHomePage_keepsTheFirstItemOfATypeThatComesBackLater() throws Exception {
        launch(null);
        signIn(USER, PWD);
        homeData("wr_mixed", new String[][] {{"3", "Baby care"}, {"4", "Free delivery today"}, {"3", "Kids shoes"},
                {"5", "Summer banner"}});
        Activity home = tap(node("t_wr_mixed", "root_wincrm", "FC_WR_HomePage", "", "Home page").put("sapcode", "wr_mixed"));
        waitFor(() -> listTexts(home).contains("Summer banner|"));
        assertTrue(listTexts(home), listTexts(home).contains("Baby care|"));
    }

    @Test
    public void retailHomePage_showsTheRowsBesideAnItemWithoutType() throws Exception {
        launch(null);
        signIn(USER, PWD);
        homeData("wr_untyped", new String[][] {{"3", "Baby care"}, {null, "No type"}, {"5", "Summer banner"}});
        Activity home = tap(node("t_wr_untyped", "root_wincrm", "FC_WR_HomePage", "", "Home page").put("sapcode", "wr_untyped"));
        waitFor(() -> listTexts(home).contains("Summer banner|"));
        assertTrue(listTexts(home), listTexts(home).contains("Baby care|"));
    }

    @Test
    public void scanRecords_listTheStoredScans() throws Exception {
        launch(null);
        account(USER).getJSONObject("customer").put("businessLicense", "BL-310001");
        signIn(USER, PWD);
        ScanDBOperator scans = ScanDBOperator.getInstance(app);
        scans.addRecord("acvt1", "sku1", "6901234567890", "0");
        scans.addRecord("acvt1", "sku2", "6909876543210", "-1");
        Activity records = tap(node("t_scans", "root_wincrm", "FC_ScanRecord", "", "Scans"));
        assertEquals(FC_ScanRecordActivity.class, records.getClass());
        String shown = listTexts(records);
        assertTrue(shown, shown.contains("6901234567890|") && shown.contains("6909876543210|"));
    }
}
