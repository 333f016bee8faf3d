package net.zenvotro.hxsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import net.zenvotro.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * A chat message arriving while no chat screen is open raises a notification; tapping it
 * (DispatchLanchIntentReceiver) opens, in the running app, the page an admin message names by its
 * page type, or the chat with the sender of any other message; when the app is not running it
 * starts the app with the page to open.
 */
public class DispatchLanchIntentReceiverTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        signInToChat();
    }

    /**
     * Fires the first notification's tap and returns the activity the receiver started. The main
     * looper is idled so the receiver's work runs before the check.
     */
    private Intent tapNotification() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Clearing all notifications makes the next message's notification the only one, so a
        // second tap in the same test cannot reopen the first.
        nm.cancelAll();
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapOpensPageOfAdminMessageOrChatWithSender() throws Exception {
        // The receiver judges the app running from the task list. A task whose top and base is
        // StartFragmentActivity counts as running; the last test sets no task, so there the app
        // counts as not running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, "net.zenvotro.wincrm.frame.main.StartFragmentActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // pagetype 0 with a page opens the bridge web view, and the page is passed on as
        // "contentdir".
        receive("admin", "Spring offers", "extJsonMsg", new JSONObject().put("pagetype", 0).put("page", "offers/spring"));
        Intent page = tapNotification();
        assertEquals("net.zenvotro.wincrm.winjsbridge.BridgewebViewActivity", page.getComponent().getClassName());
        assertEquals("offers/spring", page.getStringExtra("contentdir"));

        // A message from anyone but admin opens the chat with its sender, taking the nickname from
        // em_apns_ext.
        receive("hx_bob", "Hello from Bob", "em_apns_ext", new JSONObject().put("userNickname", "Bob").put("userId", "c2001"));
        Intent chat = tapNotification();
        assertEquals("net.zenvotro.hxsdk.customer.activity.HxChatActivity", chat.getComponent().getClassName());
        assertEquals("hx_bob", chat.getStringExtra("toChatUsername"));
        assertEquals("Bob", chat.getStringExtra("toChatUserNick"));
    }

    @Test
    public void tapWhileAppNotRunningStartsTheLauncherWithThePage() throws Exception {
        // With the app not running, pagetype and page pass through unchanged as the key_page_type
        // and key_treecode extras.
        receive("admin", "Your order has shipped", "extJsonMsg", new JSONObject().put("pagetype", 1).put("page", "wincrm_order"));
        Intent start = tapNotification();
        assertEquals("net.zenvotro.wincrm.frame.main.StartFragmentActivity", start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("key_page_type", -1));
        assertEquals("wincrm_order", start.getStringExtra("key_treecode"));
    }
}
