package net.zenvotro.winbase.broadcast.CycleNotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2240_LogoutActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Cycle alarms: CycleUtils sets a repeating alarm for a CycleCallBack class; each time it goes
 * off, CycleReceiver runs the callback. The app's callback hands the page events to the in-store
 * box (11433) while the phone is on the box's Wi-Fi; it sends on 61 of 100 rounds, so the test
 * lets the alarm repeat until the box has them.
 */
public class CycleReceiverTest extends AppTestBase {

    @Test
    public void repeatingAlarm_runsTheCallbackEachTime() throws Exception {
        BoxUtils.setBoxAppCgi(StubServer.get().boxAppCgi());
        WifiInfo boxWifi = ShadowWifiInfo.newInstance();
        // With the BSSID set, the phone counts as on the box's Wi-Fi, which the callback requires
        // before it sends.
        shadowOf(boxWifi).setBSSID("9c:03:9e:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(boxWifi);
        // Opening and pausing this screen records the page event with objid FC_2240.
        Robolectric.buildActivity(FC_2240_LogoutActivity.class).setup().pause();

        CycleUtils.repeatNotify(5000L, 30000L, WinBaseAppConfig.WINBOXPROTOCOL11433_NAME);
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The second argument is the repeat interval; 5000 is the first delay.
        assertEquals(30000L, alarm.interval);
        // With sends on 61 of 100 rounds, 30 rounds all without a send has a chance of 0.39^30,
        // which is negligible.
        for (int round = 0; round < 30 && server("base").optJSONArray("boxevents") == null; round++) {
            alarm.operation.send();
            // The trivial waitFor lets pending work run once; the sleep gives the background send
            // time to reach the server.
            waitFor(() -> true);
            Thread.sleep(300);
        }
        waitFor(() -> server("base").optJSONArray("boxevents") != null);
        JSONArray events = server("base").getJSONArray("boxevents");
        assertTrue(events.toString(), events.toString().contains("\"objid\":\"FC_2240\""));
    }
}
