package net.zenvotro.wincrm.frame.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.protocol.datamodle.Item370PushMsg;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.pushmessagemanager.db.PushMsgDBOperation;
import net.zenvotro.winbase.action.ActionAlarmManager;
import net.zenvotro.winbase.action.ActionHolder;
import net.zenvotro.winbase.action.ActionReceiver;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;
import net.zenvotro.wincrm.frame.membermgr.action.GAction338Process;
import net.zenvotro.wincrm.frame.notification.AlertActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The action processes: a stored action of the server fires its alarm, ActionReceiver starts
 * ActionService and the process of its type does its work: a 501 shows its message as a
 * notification opening the app at its page, a 503 with sound and vibration too; a 505 alerts as a
 * 504 does; a 370 keeps the member's new push messages; a kept 507 is shown once by
 * EnterAppActAlertMng when the app is entered; a 338 accepts the invitations sent to the member's
 * number.
 */
public class ActionsTest extends AppTestBase {

    /**
     * The processes the app's scan of its own classes keeps (shared prefs "action_map"; the holder
     * reads them once in a process).
     */
    @org.junit.Before
    public void processes() {
        app.getSharedPreferences("action_map", 0).edit()
                .putString("501*50", Action501502503Process.class.getName())
                .putString("504*50", Action504505506Process.class.getName())
                .putString("507*50", Action507Process.class.getName())
                .putString("370*50", G370ActionProcess.class.getName())
                .putString("105*50", GAction105Process.class.getName())
                .putString("338*50", GAction338Process.class.getName()).commit();
    }

    /**
     * Stores the action, lets its alarm go off and runs the service the receiver starts, once the
     * holder keeps the processes of type (their family's first type).
     */
    private void fire(Class<?> process, int type, String json) throws Exception {
        waitFor(() -> ActionHolder.getInstance(app).getActionProcessClass(type) != null);
        ActionItemModel item = new ActionItemModel();
        item.instance(json);
        BaseDBOperator db = BaseDBOperator.getInstance(app);
        item.mRowId = db.addActionRecord(item);
        ActionAlarmManager.startActionAlarm(app, 2, item);
        Intent fired = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        new ActionReceiver().onReceive(app, fired);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedServices();
    }

    /** The last broadcast of the action sent so far, or null (also while another thread sends one). */
    private Intent lastBroadcast(String action) {
        Intent last = null;
        try {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                last = action.equals(sent.getAction()) ? sent : last;
            }
        } catch (ConcurrentModificationException e) {
            return null;
        }
        return last;
    }

    private static List<ActionItemModel> rows(String actionId) {
        return BaseDBOperator.getInstance(RuntimeEnvironment.getApplication()).getActionItemModels("actionId=?",
                new String[] {actionId}, null, null, null, 0);
    }

    @Test
    public void action504_alertsTheUserWhileAnotherAppIsInFront() throws Exception {
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
        fire(Action504505506Process.class, 504,
                "{\"actionid\":\"a-alert\",\"type\":504,\"delay\":60,\"msg\":\"Double points today\",\"page\":\"wincrm_mall\",\"pagetype\":\"1\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Double points today", alert.getStringExtra(AlertActivity.EXTRA_MSG));
        assertEquals("wincrm_mall", alert.getStringExtra(AlertActivity.EXTRA_PAGE));
    }

    @Test
    public void action505_alertsAsA504Does() throws Exception {
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
        fire(Action504505506Process.class, 504,
                "{\"actionid\":\"a-alert5\",\"type\":505,\"delay\":60,\"msg\":\"Your coupon expires today\",\"pagetype\":\"-1\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(505, alert.getIntExtra(AlertActivity.EXTRA_TYPE, 0));
        assertEquals("Your coupon expires today", alert.getStringExtra(AlertActivity.EXTRA_MSG));
    }

    @Test
    public void action504_alertsTheUserWhenTheAppHasNoTask() throws Exception {
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
        fire(Action504505506Process.class, 504,
                "{\"actionid\":\"a-alert0\",\"type\":504,\"delay\":60,\"msg\":\"Your order has shipped\",\"pagetype\":\"-1\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Your order has shipped", alert.getStringExtra(AlertActivity.EXTRA_MSG));
    }

    @Test
    public void action507_keepsTheActionWithItsOrderAndExpiry() throws Exception {
        fire(Action507Process.class, 507,
                "{\"actionid\":\"a-task\",\"type\":507,\"delay\":60,\"msg\":\"Fill in your profile\",\"extras\":{\"order\":\"3\",\"period\":\"7\"}}");
        // the process deletes the fired row and saves it again, so each look reads the rows once
        waitFor(() -> {
            List<ActionItemModel> now = rows("a-task");
            return now.size() == 1 && now.get(0).mPriority == 3;
        });
        List<ActionItemModel> rows = rows("a-task");
        assertEquals(3, rows.get(0).mPriority);
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DATE, 7);
        assertEquals(UtilsDate.getyyyyMMdd(week.getTimeInMillis()), rows.get(0).mExpiryDate);
    }

    @Test
    public void action105_signsTheStoredPhoneInAgainAndPassesOnItsInfo() throws Exception {
        launch(null);
        app.getSharedPreferences("user_information", 0).edit().putString("audia_user", USER).commit();
        fire(GAction105Process.class, 105, "{\"actionid\":\"a-relogin\",\"type\":105,\"delay\":60}");
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = lastBroadcast(GAction105Process.ACTION)) != null);
        Intent info = found[0];
        assertEquals(USER, info.getStringExtra(GAction105Process.PHONE));
        assertTrue(info.getStringExtra(GAction105Process.USERINFO).contains(account(USER).getJSONObject("customer").getString("customerId")));
    }

    @Test
    public void action338_acceptsTheInvitationsToTheMembersNumber() throws Exception {
        launch(null);
        signIn(USER, PWD);
        fire(GAction338Process.class, 338, "{\"actionid\":\"a-invite\",\"type\":338,\"delay\":60}");
        JSONObject invite = server("membermgr").getJSONArray("invites").getJSONObject(0);
        waitFor(() -> invite.has("accepted"));
        assertEquals("c1001", invite.getJSONObject("accepted").getString(USER));
    }

    @Test
    public void action501_showsTheMessageInANotificationOpeningItsPage() throws Exception {
        fire(Action501502503Process.class, 501, "{\"actionid\":\"a-note\",\"type\":501,\"delay\":60,"
                + "\"msg\":\"Your parcel has arrived\",\"page\":\"wincrm_order$o-88\",\"pagetype\":\"1\"}");

        NotificationManager notes = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(notes).getAllNotifications().isEmpty());
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("Your parcel has arrived", shadowOf(note).getContentText());
        Intent page = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(StartFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("wincrm_order", page.getStringExtra(Action501502503Process.KEY_TREECODE));
        assertEquals("o-88", page.getStringExtra(Action501502503Process.KEY_EXTEND_CODE));
    }

    @Test
    public void action501_ofADownloadedContent_opensTheFile() throws Exception {
        DownloadItemModel file = new DownloadItemModel();
        file.mMd5 = "0cc175b9c0f1b6a831c399e269772661";
        file.mUrl = "http://127.0.0.1:38080/content/guide.pdf";
        DownloadDBOperator.getDownloadDBOperator(app).createTaskRecord(file, "/sdcard/wincrm/guide.pdf", 0);
        fire(Action501502503Process.class, 501, "{\"actionid\":\"a-doc\",\"type\":501,\"delay\":60,"
                + "\"msg\":\"Your guide is ready\",\"page\":\"" + file.mMd5 + "\",\"pagetype\":\"2\"}");

        NotificationManager notes = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(notes).getAllNotifications().isEmpty());
        Intent open = shadowOf(shadowOf(notes).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertNull(open.getComponent());
        assertEquals("/sdcard/wincrm/guide.pdf", open.getData().getPath());
    }

    @Test
    public void action503_notifiesWithLightsSoundAndVibration() throws Exception {
        fire(Action501502503Process.class, 501, "{\"actionid\":\"a-flash\",\"type\":503,\"delay\":60,"
                + "\"msg\":\"Flash sale at noon\",\"pagetype\":\"-1\"}");

        NotificationManager notes = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(notes).getAllNotifications().isEmpty());
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("Flash sale at noon", shadowOf(note).getContentText());
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, note.defaults);
    }

    @Test
    public void action370_keepsTheMembersNewPushMessages() throws Exception {
        launch(null);
        signIn(CHAT_USER, PWD);
        fire(G370ActionProcess.class, 370, "{\"actionid\":\"0\",\"type\":370,\"delay\":60,\"period\":86400,\"pagetype\":\"-1\"}");
        waitFor(() -> PushMsgClickTraceManager.hasUnviewedMsg());
        List<Item370PushMsg> kept = PushMsgDBOperation.getInstance().getPushMsgs();
        assertEquals(2, kept.size());
        assertEquals("New spring offers", kept.get(0).getMessage());
    }

    @Test
    public void enteringTheApp_showsTheKeptActionOnce() throws Exception {
        fire(Action507Process.class, 507, "{\"actionid\":\"a-tip\",\"type\":507,\"delay\":60,"
                + "\"msg\":\"Fill in your profile for 50 points\",\"extras\":{\"order\":\"1\",\"period\":\"7\"}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EnterAppActAlertMng(home).loadAlert();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Fill in your profile for 50 points",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.enter_app_act_dialog_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_app_act_dialog_btn).performClick();

        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        new EnterAppActAlertMng(again).loadAlert();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
