package net.zenvotro.winbase.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.wincrm.frame.action.Action501502503Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Action alarms: when a stored action's alarm goes off, ActionReceiver starts ActionService,
 * which runs the action's process (501: a notification) and counts the run of a one-time action;
 * a hidden page that cannot be fetched is tried again later. The processes are those the app's
 * scan of its own classes keeps (shared prefs "action_map"). Robolectric gives manifest receivers
 * only their actions, so the typed action intent is checked against the manifest and handed to
 * its receiver.
 */
public class ActionReceiverTest extends AppTestBase {

    @Test
    public void actionAlarm_runsTheActionsProcess_once() throws Exception {
        // Seeds the map the class scan would write. ActionHolder reads it asynchronously, hence
        // the wait for type 501 to resolve.
        app.getSharedPreferences("action_map", 0).edit()
                .putString("501*50", Action501502503Process.class.getName()).commit();
        waitFor(() -> ActionHolder.getInstance(app).getActionProcessClass(501) != null);

        ActionItemModel item = new ActionItemModel();
        item.instance("{\"actionid\":\"a-ship\",\"type\":501,\"delay\":60,\"msg\":\"Your order has shipped\",\"pagetype\":\"-1\"}");
        BaseDBOperator db = BaseDBOperator.getInstance(app);
        // The row id is set before the alarm so the service can find and update this record after
        // the run.
        item.mRowId = db.addActionRecord(item);
        ActionAlarmManager.startActionAlarm(app, 2, item);

        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm is due at the item's timestamp, within one second.
        assertEquals(item.mTimeStamp, alarm.triggerAtTime, 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // the manifest's filter takes it; delivered to that receiver as the system would
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(ActionReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new ActionReceiver().onReceive(app, fired);
        // ActionService runs only when the test runs started services, so each poll runs them.
        waitFor(() -> {
            runStartedServices();
            List<ActionItemModel> rows = db.getActionItemModels("actionId=?", new String[] {"a-ship"}, null, null, null, 0);
            // mExe reaching 1 is the counted single run of this one-time action.
            return rows.get(0).mExe == 1;
        });

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification shows that the process ran once.
        assertEquals(1, shown.size());
        assertEquals("Your order has shipped", String.valueOf(shown.get(0).tickerText));
    }

    @Test
    public void hiddenPageThatFails_isTriedAgainInFiveMinutes() throws Exception {
        String url = StubServer.start() + "/base/files/gone.html";
        app.sendBroadcast(new Intent(ActionConstants.getActionForHiddenAction()).putExtra(ActionConstants.EXTRA_URL, url));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);

        ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        assertEquals(url, shadowOf(retry.operation).getSavedIntent().getStringExtra(ActionConstants.EXTRA_URL));
        // RETRY_DELAY is in seconds, so 300 gives 300000 ms. The 5 s tolerance covers the time
        // spent waiting.
        assertEquals(System.currentTimeMillis() + HiddenActionProcess.RETRY_DELAY * 1000, retry.triggerAtTime, 5000);
    }
}
