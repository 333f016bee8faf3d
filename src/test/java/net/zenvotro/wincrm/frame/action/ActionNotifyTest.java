package net.zenvotro.wincrm.frame.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.action.ActionAlarmManager;
import net.zenvotro.winbase.action.ActionHolder;
import net.zenvotro.winbase.action.ActionReceiver;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server's actions that speak to the user: when the alarm of a 501 goes off, ActionReceiver
 * starts ActionService and the 501 process shows the action's message as a notification opening
 * the app at its page; a kept 507 is shown once by EnterAppActAlertMng when the app is entered.
 */
public class ActionNotifyTest extends AppTestBase {

    /**
     * The processes the app's scan of its own classes keeps (shared prefs "action_map"; the holder
     * reads them once in a process).
     */
    @org.junit.Before
    public void processes() {
        app.getSharedPreferences("action_map", 0).edit()
                .putString("501*50", Action501502503Process.class.getName())
                .putString("507*50", Action507Process.class.getName()).commit();
    }

    /** Stores the action, lets its alarm go off and runs the service the receiver starts. */
    private void fire(Class<?> process, int type, String json) throws Exception {
        waitFor(() -> ActionHolder.getInstance(app).getActionProcessClass(type) != null);
        ActionItemModel item = new ActionItemModel();
        item.instance(json);
        item.mRowId = BaseDBOperator.getInstance(app).addActionRecord(item);
        ActionAlarmManager.startActionAlarm(app, 2, item);
        Intent fired = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        new ActionReceiver().onReceive(app, fired);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedServices();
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
