package net.zenvotro.wincrm.frame.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.action.ActionAlarmManager;
import net.zenvotro.winbase.action.ActionHolder;
import net.zenvotro.winbase.action.ActionReceiver;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.frame.notification.AlertActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The action processes: a stored action of the server fires its alarm, ActionReceiver starts
 * ActionService and the process of its type does its work.
 */
public class ActionsTest extends AppTestBase {


    /**
     * The processes the app's scan of its own classes keeps (shared prefs "action_map"; the holder
     * reads them once in a process).
     */
    @org.junit.Before
    public void processes() {
        app.getSharedPreferences("action_map", 0).edit()
                .putString("504*50", Action504505506Process.class.getName())
                .putString("507*50", Action507Process.class.getName())
                .putString("105*50", GAction105Process.class.getName()).commit();
    }

    /** Stores the action, lets its alarm go off and runs the service the receiver starts. */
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
    public void action507_keepsTheActionWithItsOrderAndExpiry() throws Exception {
        fire(Action507Process.class, 507,
                "{\"actionid\":\"a-task\",\"type\":507,\"delay\":60,\"msg\":\"Fill in your profile\",\"extras\":{\"order\":\"3\",\"period\":\"7\"}}");
        waitFor(() -> rows("a-task").size() == 1 && rows("a-task").get(0).mPriority == 3);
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
        waitFor(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (GAction105Process.ACTION.equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        Intent info = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            info = GAction105Process.ACTION.equals(sent.getAction()) ? sent : info;
        }
        assertEquals(USER, info.getStringExtra(GAction105Process.PHONE));
        assertTrue(info.getStringExtra(GAction105Process.USERINFO).contains(account(USER).getJSONObject("customer").getString("customerId")));
    }
}
