package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.widget.WinCalendarDayView;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2000_MemberCenterActivity;
import net.zenvotro.wincrm.frame.membermgr.ba.receiver.MsgBoxReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The beauty advisor's workbench: its home views (today's counts, the advisor's card and greeting,
 * the message-box alarm), the reservation calendar and a reservation confirmed with the customer's
 * code, a customer's tags, return visit and purchases, the working schedule, and the advisors'
 * cards as customers see them.
 */
public class BaWorkbenchTest extends MemberTestBase {

    /** Signs the advisor of the data file (ba001) in; the profile load (104) brings the baid. */
    private void signInBa() throws Exception {
        newMember("13300000001", "ba0001").put("baid", "ba001");
        signIn("13300000001", "ba0001");
        final Response[] out = new Response[1];
        WinUserManagerHelper.getUserManager(app).loadUserInfo(new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String msg, Object result) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        assertEquals("ba001", AccountHelper.getInstance(app).getBaid(null));
    }

    private JSONObject baData() throws Exception {
        return server("membermgr").getJSONObject("ba").getJSONObject("ba001");
    }

    @Test
    public void fcBa2101_theSignedInAdvisorConfirmsTodaysReservationWithItsCode() throws Exception {
        newMember("13300000003", "ba0003").put("baid", "ba001");
        String today = UtilsDate.currDay();
        baData().getJSONArray("reservations").put(new JSONObject().put("itemId", "r23").put("code", "4711")
                .put("customerId", "c1002").put("date", today).put("time", "11:00").put("status", "0").put("appointSource", "1"));
        FC_BA_LoginActivity login = open(FC_BA_LoginActivity.class,
                new Intent(app, FC_BA_LoginActivity.class).putExtra(FC_BA_LoginActivity.LOGINTYPE, 0));
        type(login, R.id.input_name, "13300000003");
        type(login, R.id.input_password, "ba0003");
        click(login, R.id.login);
        waitForScreen(login);

        FC_BA_2100Activity list = openFc(FC_BA_2100Activity.class, "FC_BA_2100", null);
        ListView day = (ListView) list.findViewById(R.id.detailcontrollerlistview);
        waitFor(() -> tapDay(list.findViewById(R.id.calendarView), today) && day.getAdapter().getCount() == reservationsOn(today, "0"));
        clickRow(day, day.getAdapter().getCount() - 1);
        FC_BA_2101Activity a = open(shadowOf(list).getNextStartedActivityForResult().intent);
        type(a, R.id.yanzhengedittext, "0000");
        click(a, R.id.serviceok);
        waitFor(() -> app.getString(R.string.mmbr_loreal_ba_appointfail).equals(toast()));

        type(a, R.id.yanzhengedittext, "4711");
        click(a, R.id.serviceok);
        waitFor(a::isFinishing);
        JSONArray all = baData().getJSONArray("reservations");
        assertEquals("1", all.getJSONObject(all.length() - 1).getString("status"));
    }

    @Test
    public void fcBa2500_tagsPickedInThePopupAreStored() throws Exception {
        signInBa();
        Customer customer = new Customer(baData().getJSONArray("customers").getJSONObject(1).toString());
        Bundle b = new Bundle();
        b.putSerializable("customer", customer);
        FC_BA_2500Activity a = open(FC_BA_2500Activity.class, new Intent(app, FC_BA_2500Activity.class).putExtras(b));
        GridView tags = (GridView) a.findViewById(R.id.member_defined_tags);
        shadowOf(tags).populateItems();
        shadowOf(tags).performItemClick(0);

        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View v = pop.getContentView();
        GridView buyHabit = (GridView) v.findViewById(R.id.seltags_buyhabit);
        shadowOf(buyHabit).populateItems();
        shadowOf(buyHabit).performItemClick(1);
        assertTrue(buyHabit.getAdapter().getView(1, null, buyHabit).isSelected());
        v.findViewById(R.id.seltags_confirm).performClick();
        waitFor(() -> baData().getJSONArray("customers").getJSONObject(1).getJSONArray("tags").length() == 1);
        assertEquals(app.getResources().getStringArray(R.array.mmbr_loreal_ba_fc2500_tags_buyhabit)[1],
                baData().getJSONArray("customers").getJSONObject(1).getJSONArray("tags").getString(0));
    }

    @Test
    public void fcBa2F00_listsTheCustomersAdvisors() throws Exception {
        signIn(USER, PWD);
        FC_BA_2F00Activity a = open(FC_BA_2F00Activity.class);
        ListView list = (ListView) a.findViewById(R.id.contact_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertTrue(list.getAdapter().getView(0, null, list).toString() != null);
    }

    @Test
    public void fcBaLogin_signsTheAdvisorInAndOpensTheMainTabs() throws Exception {
        newMember("13300000002", "ba0002").put("baid", "ba001");
        FC_BA_LoginActivity a = open(FC_BA_LoginActivity.class,
                new Intent(app, FC_BA_LoginActivity.class).putExtra(FC_BA_LoginActivity.LOGINTYPE, 0));
        click(a, R.id.login);
        assertTrue(dialogText().contains(app.getString(R.string.login_invalid_userinfo)));
        type(a, R.id.input_name, "13300000002");
        type(a, R.id.input_password, "ba0002");
        click(a, R.id.login);
        assertEquals(net.zenvotro.component.common.MainTabActivity.class.getName(),
                waitForScreen(a).getComponent().getClassName());
        assertTrue(WinUserManagerHelper.getUserManager(app).isLogin());
    }

    @Test
    public void baAppointReceiver_showsTheReservationPushedToTheAdvisor() throws Exception {
        app.sendBroadcast(new Intent("brilarex.net.zenvotro.action.ACTION_MEMBER_PREORDER")
                .setPackage(app.getPackageName())
                .putExtra("key.msg", "{\"extras\":{\"name\":\"Gao\",\"time\":\"2026-12-21 15:00\",\"content\":\"Makeup\"}}"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String shown = dialogText();
        assertTrue(shown, shown.contains("Gao") && shown.contains("2026-12-21 15:00")
                && shown.contains(app.getString(R.string.mmbr_loreal_ba_appoint_title) + "-Makeup"));
    }

    /** Taps the day (yyyy-MM-dd) of the calendar. */
    private static boolean tapDay(View v, String day) {
        if (v instanceof WinCalendarDayView && day.equals(((WinCalendarDayView) v).getDateStr())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapDay(((ViewGroup) v).getChildAt(i), day)) {
                return true;
            }
        }
        return false;
    }

    /** @return the server's reservations on the day; with a status, only those of that status */
    private int reservationsOn(String day, String status) throws Exception {
        int n = 0;
        for (int i = 0; i < baData().getJSONArray("reservations").length(); i++) {
            JSONObject r = baData().getJSONArray("reservations").getJSONObject(i);
            n += day.equals(r.optString("date")) && (status == null || status.equals(r.optString("status"))) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fcBa2000_countsTodaysCustomersAndOpensTheReturnVisitAndBirthdayLists() throws Exception {
        signInBa();
        String today = UtilsDate.currDay();
        baData().getJSONArray("customers").getJSONObject(1).put("birthday", "1985" + today.substring(4))
                .put("return_visit", new JSONObject().put("time", today).put("remark", "Call back"));
        baData().getJSONArray("reservations").put(new JSONObject().put("itemId", "r20").put("customerId", "c1002")
                .put("date", today).put("time", "15:00").put("status", "0").put("appointSource", "1"));
        FC_2000_MemberCenterActivity a = openFc(FC_2000_MemberCenterActivity.class, "FC_2000", "FC_BA_2000_View");
        String label = "( " + app.getString(R.string.mmbr_loreal_ba_fc2000_today);
        waitFor(() -> (label + "1 )").equals(text(a, R.id.toreturnNum))
                && (label + reservationsOn(today, null) + " )").equals(text(a, R.id.memberpointmentNum)));
        assertEquals(label + "1 )", text(a, R.id.birthreminderNum));

        click(a, R.id.toreturn);
        FC_BA_2200Activity visits = open(shadowOf(a).getNextStartedActivity());
        ListView days = (ListView) visits.findViewById(R.id.member_return_vist);
        assertEquals(1, days.getAdapter().getCount());
        click(a, R.id.birthreminder);
        FC_BA_2300Activity births = open(shadowOf(a).getNextStartedActivity());
        assertEquals(1, ((ListView) births.findViewById(R.id.member_bir_reminder)).getAdapter().getCount());
    }

    @Test
    public void fcBa2000_asksForTheSchedulesWhileAnAnswerIsBeingDeliveredToMemberBiz() throws Exception {
        signInBa();
        MemberBiz biz = MemberBiz.getInstance();
        // the parser thread holds MemberBiz while notifyResultListener delivers an answer
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch asked = new CountDownLatch(1);
        Thread parser = new Thread(() -> {
            synchronized (biz) {
                held.countDown();
                try {
                    asked.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        parser.start();
        held.await();
        biz.reqAllWp380FromSer();
        assertTrue("the workbench's 380 request waited for the delivery", parser.isAlive());
        asked.countDown();
        parser.join();
    }

    @Test
    public void fcBa2100_listsTheDaysReservationsAndHandsTheServedOnesTo2102() throws Exception {
        signInBa();
        String today = UtilsDate.currDay();
        baData().getJSONArray("reservations").put(new JSONObject().put("itemId", "r21").put("customerId", "c1002")
                .put("date", today).put("time", "16:00").put("content", "Makeup")
                .put("status", "0").put("appointSource", "1"));
        baData().getJSONArray("reservations").put(new JSONObject().put("itemId", "r22").put("customerId", "c1001")
                .put("date", "2026-11-20").put("content", "Facial").put("status", "3"));
        FC_BA_2100Activity a = openFc(FC_BA_2100Activity.class, "FC_BA_2100", null);
        ListView list = (ListView) a.findViewById(R.id.detailcontrollerlistview);
        waitFor(() -> tapDay(a.findViewById(R.id.calendarView), today) && list.getAdapter().getCount() == reservationsOn(today, "0"));
        assertTrue(texts(list.getAdapter().getView(list.getCount() - 1, null, list)).contains("Gao|"));

        clickTitleRight(a, R.id.title_bar);
        FC_BA_2102Activity served = open(shadowOf(a).getNextStartedActivity());
        ListView done = (ListView) served.findViewById(R.id.member_service_records_lv);
        assertEquals("Facial", text(done.getAdapter().getView(done.getCount() - 1, null, done), R.id.mmbr_ser_recds_content));
    }

    @Test
    public void fcBa2501_setsTheNextReturnVisit() throws Exception {
        signInBa();
        JSONObject gao = baData().getJSONArray("customers").getJSONObject(1);
        Bundle b = new Bundle();
        b.putSerializable("customer", new Customer(gao.toString()));
        FC_BA_2500Activity detail = open(FC_BA_2500Activity.class, new Intent(app, FC_BA_2500Activity.class).putExtras(b));
        clickTitleRight(detail, R.id.title_bar);
        FC_BA_2501Activity a = open(shadowOf(detail).getNextStartedActivity());
        click(a, R.id.visit_setting_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(a, R.id.visit_setting_remark, "Samples");
        click(a, R.id.visit_setting_confirm);
        waitFor(a::isFinishing);
        assertEquals("2027-01-15", gao.getJSONObject("return_visit").getString("time"));
        assertEquals("Samples", gao.getJSONObject("return_visit").getString("remark"));
    }

    @Test
    public void fcBa2503_listsTheCustomersPurchases() throws Exception {
        signInBa();
        Bundle b = new Bundle();
        b.putSerializable("customer", new Customer(baData().getJSONArray("customers").getJSONObject(0).toString()));
        FC_BA_2500Activity detail = open(FC_BA_2500Activity.class, new Intent(app, FC_BA_2500Activity.class).putExtras(b));
        click(detail, R.id.member_lbproduct);
        FC_BA_2503Activity a = open(shadowOf(detail).getNextStartedActivity());
        ListView list = (ListView) a.findViewById(R.id.member_purchase_records_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Night cream 50ml x1", text(list.getAdapter().getView(0, null, list), R.id.mmbr_buy_histoty_content));
    }

    @Test
    public void baInfo_showsTheAssessmentsAndAddsTheMembersOne() throws Exception {
        signIn(USER, PWD);
        int before = baData().getJSONArray("estimates").length();
        // the chat screen opens the advisor's card by the chat id
        FC_BA_BaInfoActivity a = open(FC_BA_BaInfoActivity.class,
                new Intent(app, FC_BA_BaInfoActivity.class).putExtra("contact_id", "hx_ba001"));
        ListView list = (ListView) a.findViewById(R.id.ba_assess_lv);
        waitFor(() -> list.getAdapter().getCount() == before);
        assertEquals("Zhou Min", text(a, R.id.ba_name));

        click(a, R.id.ba_assess_bt);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((RatingBar) pop.findViewById(R.id.pop_assess_star)).setRating(4);
        ((EditText) pop.findViewById(R.id.pop_assess_edt)).setText("Good advice");
        pop.findViewById(R.id.pop_assess_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == before + 1);
        JSONObject estimate = baData().getJSONArray("estimates").getJSONObject(0);
        assertEquals("Good advice", estimate.getString("content"));
        assertEquals("4", estimate.getString("star"));
        assertEquals("Lin", estimate.getString("name"));
    }

    @Test
    public void fvBaSimpleInfo_greetsTheAdvisorWhoseScheduleGetsADayTheListDeletes() throws Exception {
        signInBa();
        FC_2000_MemberCenterActivity home = openFc(FC_2000_MemberCenterActivity.class, "FC_2000", "FV_BA_SimpleInfo");
        waitFor(() -> "Hello! Zhou Min".equals(text(home, R.id.username)));

        FC_BA_ScheduleActivity a = openFc(FC_BA_ScheduleActivity.class, "FC_BA_Schedule", null);
        click(a, R.id.schelist_add);
        Intent add = shadowOf(a).getNextStartedActivity();
        FC_BA_ScheduleModifyActivity m = open(add);
        click(m, R.id.sche_modify_select_counter);
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.schelist_counterslet_lv)).performItemClick(0);
        for (int[] t : new int[][] {{R.id.sche_modify_baexist_start, 9}, {R.id.sche_modify_baexist_end, 18}}) {
            click(m, t[0]);
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(t[1], 0);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        click(m, R.id.sche_operate);
        waitFor(m::isFinishing);
        JSONObject day = baData().getJSONArray("schedules").getJSONObject(0);
        assertEquals(UtilsDate.currDay(), day.getString("date"));
        assertEquals("09-18", day.getString("time"));
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        ListView today = (ListView) a.findViewById(R.id.detailcontrollerlistview);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rows(today).getCount() == 1;
        });

        clickTitleRight(a, R.id.title_bar);
        FC_BA_ScheduleListActivity list = open(shadowOf(a).getNextStartedActivity());
        ListView days = (ListView) list.findViewById(R.id.schelist_lv);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rows(days).getCount() == 1;
        });
        rows(days).getView(0, null, days).findViewById(R.id.parent_cb).performClick();
        click(list, R.id.schelist_del);
        waitFor(() -> baData().getJSONArray("schedules").length() == 0);
    }

    @Test
    public void closedSchedule_showsNoLaterSchedules() throws Exception {
        signInBa();
        String today = UtilsDate.currDay();
        JSONArray schedules = baData().getJSONArray("schedules");
        int before = schedules.length();
        schedules.put(new JSONObject().put("scheduleID", "s91").put("counterID", "ct01").put("date", today).put("time", "09-12"));
        try {
            ActivityController<FC_BA_ScheduleActivity> closed = Robolectric.buildActivity(FC_BA_ScheduleActivity.class).setup();
            ListView closedDay = (ListView) closed.get().findViewById(R.id.detailcontrollerlistview);
            waitFor(() -> rows(closedDay).getCount() == 1, 100);
            closed.pause().stop().destroy();

            schedules.put(new JSONObject().put("scheduleID", "s92").put("counterID", "ct01").put("date", today).put("time", "13-18"));
            FC_BA_ScheduleActivity a = openFc(FC_BA_ScheduleActivity.class, "FC_BA_Schedule", null);
            ListView day = (ListView) a.findViewById(R.id.detailcontrollerlistview);
            waitFor(() -> rows(day).getCount() == 2, 100);
            assertEquals(1, rows(closedDay).getCount());
        } finally {
            while (schedules.length() > before) {
                schedules.remove(schedules.length() - 1);
            }
        }
    }

    @Test
    public void fvBaInfo_showsTheAdvisorAndItsAlarmCountsTheNewArticles() throws Exception {
        signInBa();
        server("web").getJSONArray("articles").put(new JSONObject().put("id", "a2001").put("articleType", "3").put("title", "Tips"));
        FC_2000_MemberCenterActivity a = openFc(FC_2000_MemberCenterActivity.class, "FC_2000", "FV_BAInfo");
        waitFor(() -> "Zhou Min".equals(text(a, R.id.username)));
        assertEquals("Pudong counter", text(a, R.id.userguitai));
        assertEquals("2019-03-01", text(a, R.id.ruzhitime));

        // the half-hourly alarm the view sets runs MsgBoxReceiver
        boolean[] news = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                news[0] = intent.getBooleanExtra("NEW_ARTICLE", false);
            }
        }, new IntentFilter("NEW_ARTICLE"));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (MsgBoxReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarm.operation.send();
            }
        }
        waitFor(() -> news[0]);
        assertEquals("1", new UtilsSharedPreference(app, "ArticleRecodes").getStringValue("beautyNum", null));
    }
}
