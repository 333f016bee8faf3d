package net.zenvotro.winbase.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.download.DownloadManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The in-store box: when the phone joins a Wi-Fi, BoxManager asks the box cgi for its status
 * (11301), beats (11302) and starts DownloadBoxService, whose box list (11398) goes to the
 * download queue.
 */
public class BoxManagerTest extends AppTestBase {

    @Test
    public void joiningTheBoxWifi_beatsAndQueuesTheBoxDownloads() throws Exception {
        joinTheBoxWifi();
        String url = server("base").getJSONArray("boxdownloads").getJSONObject(0)
                .getJSONArray("download").getJSONObject(0).getString("url");
        DownloadManager dm = DownloadManager.getDownLoadManager(app);
        waitFor(() -> {
            runStartedServices();
            return dm.getDownloadRequestByUrl(url) != null;
        });

        assertTrue(BoxManager.getInstance(app).isConnectToBox());
        assertEquals(1, server("box").optInt("beats"));
        assertTrue(server("base").optInt("boxconnections") > 0);
    }

    /** A box that grants unlimited time (-1) says so on joining and arms no timeout. */
    @Test
    public void joiningAnUnlimitedBox_saysSo_andArmsNoTimeout() throws Exception {
        server("box").put("time", -1);
        try {
            joinTheBoxWifi();
            waitFor(() -> String.valueOf(toast()).startsWith("Box conn"));

            assertEquals(String.format(app.getString(WinBaseRes.string.box_conn_msg1()), BoxUtils.getWifiSSID(app)), toast());
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                assertTrue(alarm.getTriggerAtMs() > 0);
            }
        } finally {
            server("box").put("time", 3600).remove("beats");
            server("base").remove("boxconnections");
        }
    }

    private void joinTheBoxWifi() throws Exception {
        BoxUtils.setBoxAppCgi(StubServer.get().boxAppCgi());
        // the start announces that it is done, which lets the box downloads begin
        launch(null);
        signIn(USER, PWD);
        runStartedServices();

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
    }
}
