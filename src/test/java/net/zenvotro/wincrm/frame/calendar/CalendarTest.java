package net.zenvotro.wincrm.frame.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.activities.GrowthLogActivity;
import net.zenvotro.wincrm.frame.calendar.activities.NewGrowthDailyActivity;
import net.zenvotro.wincrm.frame.calendar.activities.VaccineActivity;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The growth calendar of the member's first child: the calendar view loads the free vaccines of
 * the server (383); its event list opens a diary entry; its tree tab pages the height curve; its
 * add button's diary keeps a measurement and sends it to the server (441); the vaccine screen adds
 * the paid vaccine's doses to the calendar.
 */
public class CalendarTest extends AppTestBase {

    private static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return UtilsDate.getyyyyMMdd(c.getTimeInMillis());
    }

    /**
     * Signs in the member, whose account now has a child born four months ago; the app keeps the
     * member's children as the member screens store them (sign-in by 102 does not).
     */
    private void memberWithChild() throws Exception {
        JSONArray children = new JSONArray().put(new JSONObject()
                .put("itemId", "b1").put("name", "Mia").put("birthday", daysFromNow(-120)).put("sex", "2"));
        account(USER).getJSONObject("customer").put("customerBabyInfo", children);
        launch(null);
        signIn(USER, PWD);
        WinUserManagerHelper.getUserManager(app).storeParentInfoWithChildDirect(app,
                new JSONObject().put("customerId", "c1001").put("items", children).toString());
    }

    private void freeVaccines() throws Exception {
        server("frame").put("calendars", new JSONObject().put("4accine", new JSONArray().put(new JSONObject()
                .put("id", "v1").put("owner", "").put("title", "Hepatitis B (2nd)").put("info", "Hepatitis B")
                .put("sdate", daysFromNow(10)).put("edate", daysFromNow(40))
                .put("alerts", new JSONArray().put(new JSONObject().put("date", daysFromNow(10)).put("memo", "${name}: ${title}"))))));
    }

    /**
     * Host fix: Robolectric's getParent() answers only what a test set, not the host activity
     * that LocalActivityManager attached; the calendar's tabs are embedded that way.
     */
    private void embeddedScreensKnowTheirHost() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity a, Bundle state) {
                try {
                    Field parent = Activity.class.getDeclaredField("mParent");
                    parent.setAccessible(true);
                    shadowOf(a).setParent((Activity) parent.get(a));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** Opens the calendar node of the menu (FC_3100 hosting the calendar's list view), as a user does. */
    private FC_3100_ProductShow openCalendar() throws Exception {
        embeddedScreensKnowTheirHost();
        JSONObject node = new JSONObject().put("treecode", "t_growth").put("ptreecode", "root_wincrm").put("fc", "FC_3100")
                .put("fv", "FC_B000_FV_1000_ListView").put("isleaf", "T").put("resname", "Growth").put("cache", "1")
                .put("title", new JSONObject().put("name", "Growth")).put("action", new JSONObject().put("type", "normal"));
        server("menu").getJSONArray("items").put(node);
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), menu, null, null);
        return open(FC_3100_ProductShow.class, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void calendarView_showsTheChildAndLoadsTheFreeVaccines() throws Exception {
        memberWithChild();
        freeVaccines();
        FC_3100_ProductShow screen = openCalendar();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("Mia"));
        waitFor(() -> CalendarLogic.getInstance().getAllFreeVaccNames().contains("Hepatitis B"));
    }

    @Test
    public void growthLog_showsTheEntryTappedInTheCalendarsEventList() throws Exception {
        memberWithChild();
        IWinUserManager users = WinUserManagerHelper.getUserManager(app);
        GrowthLog entry = new GrowthLog();
        entry.setContent("Said mama");
        entry.setRecordTime(daysFromNow(-1));
        assertTrue(GrowthLogLogic.getInstance().saveOrUpdGrowthLog(entry, users.getUserInfo(), users.getUserChild().getChilds().get(0)));
        FC_3100_ProductShow screen = openCalendar();
        // the daily tab is a screen of its own, embedded in the calendar's first tab
        View daily = ((ViewGroup) screen.findViewById(R.id.calendar_vs_1)).getChildAt(0);
        assertTrue(daily.findViewById(R.id.growth_daily_switch_btn).performClick());
        ListView events = (ListView) ((ViewGroup) daily.findViewById(R.id.growth_daily_switch_child2)).getChildAt(0);
        int row = 0;
        while (!texts(rows(events).getView(row, null, events)).contains("Said mama")) {
            row++;
        }
        clickRow(events, row);
        GrowthLogActivity log = open(waitForScreen(screen));
        assertEquals("Said mama", text(log, R.id.growthlog_only_content).trim());
    }

    @Test
    public void growthTree_pagesTheChildsHeightCurve() throws Exception {
        memberWithChild();
        FC_3100_ProductShow screen = openCalendar();
        View tab = screen.findViewById(R.id.tab_growth_tree);
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ViewGroup second = (ViewGroup) screen.findViewById(R.id.calendar_vs_2);
        waitFor(() -> second.getChildCount() == 1 && second.getVisibility() == View.VISIBLE);
        View tree = second.getChildAt(0);
        assertTrue(text(tree, R.id.growth_birth_date).contains("Mia"));
        assertTrue(tree.findViewById(R.id.switchbtn).performClick());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.baby_info).getVisibility());
        assertEquals(app.getString(R.string.calender_curve_height_title, "Mia", 0, 6), text(tree, R.id.growth_height_chart_title));
        assertTrue(tree.findViewById(R.id.growth_height_next_btn).performClick());
        assertEquals(app.getString(R.string.calender_curve_height_title, "Mia", 6, 12), text(tree, R.id.growth_height_chart_title));
    }

    /** A finger put down on the view at (x0, y) and moved by dx in steps of 10 px, not yet lifted. */
    private static void slide(View view, int x0, int y, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= Math.abs(dx) / 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x0 + Integer.signum(dx) * 10 * i, y, 0));
        }
    }

    private static int leftMargin(View v) {
        return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin;
    }

    @Test
    public void calendarView_dragMovesTheMonthsWithTheFinger() throws Exception {
        memberWithChild();
        FC_3100_ProductShow screen = openCalendar();
        View daily = ((ViewGroup) screen.findViewById(R.id.calendar_vs_1)).getChildAt(0);
        View calendar = daily.findViewById(R.id.calendar_view);
        View months = calendar.findViewById(R.id.win_calendar_main);
        int margin = leftMargin(months);
        slide(calendar, calendar.getWidth() / 2, calendar.getHeight() * 3 / 4, -60);
        assertEquals(margin - 60, leftMargin(months));
    }

    @Test
    public void tabs_dragMovesTheIndicatorATenthOfTheFinger() throws Exception {
        memberWithChild();
        FC_3100_ProductShow screen = openCalendar();
        View indicator = screen.findViewById(R.id.fv_calendar_tab);
        int margin = leftMargin(indicator);
        slide(screen.findViewById(R.id.tab_growth_daily), 5, 5, 60);
        assertEquals(margin + 6, leftMargin(indicator));
    }

    @Test
    public void diary_keepsAMeasurementAndSendsItToTheServer() throws Exception {
        memberWithChild();
        FC_3100_ProductShow screen = openCalendar();
        click(screen, R.id.fake_right_btn);
        NewGrowthDailyActivity diary = open(waitForScreen(screen));
        type(diary, R.id.calendar_new_event_content, "First steps");
        type(diary, R.id.calendar_new_event_height, "64.5");
        type(diary, R.id.calendar_new_event_weight, "7.2");
        click(diary, R.id.calendar_new_event_save_btn);
        assertEquals(ShareListActivity.class.getName(), nextScreen(diary));
        JSONObject[] log = new JSONObject[1];
        waitFor(() -> (log[0] = serverLog("First steps")) != null);
        assertEquals(64.5, log[0].getDouble("height"), 0.01);
        assertEquals("b1", log[0].getString("owner"));
    }

    @Test
    public void diary_keepsTheEntrysPictureWhenAPickIsCancelled() throws Exception {
        memberWithChild();
        File pic = new File(app.getFilesDir(), "first-tooth.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(1);
        }
        GrowthLog entry = new GrowthLog();
        entry.setContent("First tooth");
        entry.setRecordTime(daysFromNow(-2));
        entry.setPicUrl(pic.getAbsolutePath());
        IWinUserManager users = WinUserManagerHelper.getUserManager(app);
        assertTrue(GrowthLogLogic.getInstance().saveOrUpdGrowthLog(entry, users.getUserInfo(), users.getUserChild().getChilds().get(0)));
        // as the entry's modify option opens it; the user opens the gallery and comes back without a pick
        NewGrowthDailyActivity diary = open(NewGrowthDailyActivity.class, new Intent(app, NewGrowthDailyActivity.class)
                .putExtra("intent_key_growth", GrowthLogLogic.getInstance().getGrowthLogs("b1", daysFromNow(-2)).get(0)));
        click(diary, R.id.calendar_new_event_img);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(diary).receiveResult(waitForScreen(diary), Activity.RESULT_CANCELED, null);
        click(diary, R.id.calendar_new_event_save_btn);
        assertEquals(ShareListActivity.class.getName(), nextScreen(diary));
        assertEquals(pic.getAbsolutePath(), GrowthLogLogic.getInstance().getGrowthLogs("b1", daysFromNow(-2)).get(0).getPicUrl());
    }

    /** @return the server's diary entry with that text, or null */
    private static JSONObject serverLog(String content) throws Exception {
        JSONArray logs = server("frame").optJSONArray("growthlogs");
        for (int i = 0; logs != null && i < logs.length(); i++) {
            if (content.equals(logs.getJSONObject(i).optString("content"))) {
                return logs.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void vaccine_addsThePaidVaccineToTheCalendar() throws Exception {
        memberWithChild();
        freeVaccines();
        CalendarLogic.getInstance().loadCalendarItemFromServer(
                WinUserManagerHelper.getUserManager(app).getUserInfo(), app, "4accine");
        waitFor(() -> CalendarLogic.getInstance().getAllFreeVaccNames().contains("Hepatitis B"));

        VaccineActivity vaccine = open(VaccineActivity.class);
        assertEquals("Hepatitis B", text(vaccine, R.id.free_vacc_names));
        waitFor(() -> text(vaccine, R.id.cost_vacc_dates).contains(daysFromNow(0)));
        ((CheckBox) vaccine.findViewById(R.id.cost_vacc_def_to_cal_cb)).setChecked(true);
        vaccine.doFinish();
        waitFor(() -> vaccine.isFinishing());
        assertNotNull(CalendarLogic.getInstance().getFirstCalendarItem("a", "b1"));
        assertTrue(CalendarLogic.getInstance().getFirstCalendarItem("a", "b1").getSdate().startsWith(daysFromNow(0)));
    }

    @Test
    public void freeVaccines_loadAgainAfterAFailedLoad() throws Exception {
        launch(null);
        signIn(USER, PWD);
        freeVaccines();
        IWinUserInfo user = WinUserManagerHelper.getUserManager(app).getUserInfo();
        // signed out, the load fails as with no network
        AccountHelper.getInstance(app).removeCurAccount();
        CalendarLogic.getInstance().loadCalendarItemFromServer(user, app, "4accine");
        waitFor(() -> app.getString(R.string.load_acvt_no_nw).equals(toast()));

        signIn(USER, PWD);
        CalendarLogic.getInstance().loadCalendarItemFromServer(user, app, "4accine");
        waitFor(() -> CalendarLogic.getInstance().getAllFreeVaccNames().contains("Hepatitis B"));
    }
}
