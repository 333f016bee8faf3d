package net.zenvotro.wincrm.frame.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import net.zenvotro.AppTestBase;
import android.view.View;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.downloadui.DownloadActivityV2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The debug screens: eight quick taps on a title and the password open the catalog, whose rows
 * open the screens; the device screen uploads its report.
 */
public class DebugTest extends AppTestBase {

    @Test
    public void titleTapsAndPassword_openTheCatalog() throws Exception {
        launch(null);
        DownloadActivityV2 screen = open(DownloadActivityV2.class);
        View title = screen.findViewById(R.id.title_bar).findViewById(R.id.title);
        for (int i = 0; i < 8; i++) {
            title.performClick();
        }
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(password).getView()).setText(app.getString(R.string.dbg_pwd));
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DebugCatalogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catalogRows_openTheirScreens() throws Exception {
        DebugCatalogActivity catalog = open(DebugCatalogActivity.class);
        int[] rows = {R.id.debug_appinfo, R.id.debug_boxinfo, R.id.debug_hardware_info, R.id.debug_download_manager,
                R.id.debug_cache_manager, R.id.debug_diagnose_manager};
        Class<?>[] screens = {DebugAppInfoActivity.class, DebugBoxInfoActivity.class, DebugDeviceInfoActivity.class,
                DebugAppDownloadActivity.class, DebugAppCacheActivity.class, DebugDiagnoseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(catalog, rows[i]);
            String next = nextScreen(catalog);
            assertEquals(screens[i].getName(), next);
            open(screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void ping_endsItsWorkerAfterTheToast() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DebugBoxInfoActivity box = open(DebugBoxInfoActivity.class);
        click(box, R.id.debug_ping);
        waitFor(() -> "network is disconnect".equals(toast()));
        waitFor(() -> workersEnded(DebugBoxInfoActivity.class));
    }

    @Test
    public void request302_endsItsWorkerAfterTheToast() throws Exception {
        launch(null);
        DebugAppDownloadActivity downloads = open(DebugAppDownloadActivity.class);
        click(downloads, R.id.debug_request_302);
        waitFor(() -> app.getString(R.string.dbg_request_success).equals(toast()));
        waitFor(() -> workersEnded(DebugAppDownloadActivity.class));
    }

    @Test
    public void requestNavi_endsItsWorkerAfterTheToast() throws Exception {
        launch(null);
        DebugBoxInfoActivity box = open(DebugBoxInfoActivity.class);
        click(box, R.id.debug_request_302);
        waitFor(() -> app.getString(R.string.dbg_request_success).equals(toast()));
        waitFor(() -> workersEnded(DebugBoxInfoActivity.class));
    }

    /** No thread runs code of the screen's inner classes, such as its workers. */
    private static boolean workersEnded(Class<?> screen) {
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void deviceInfo_isUploadedToTheServer() throws Exception {
        launch(null);
        signIn(USER, PWD);
        DebugDeviceInfoActivity device = open(DebugDeviceInfoActivity.class);
        assertEquals(Build.VERSION.RELEASE, text(device, R.id.debug_mobile_release));
        click(device, R.id.debug_app_submit);
        waitFor(() -> app.getString(R.string.dbg_upload_success).equals(toast()));
        JSONArray reports = server("frame").getJSONArray("reports");
        JSONObject report = reports.getJSONObject(reports.length() - 1);
        assertEquals("4462", report.getString("subtype"));
        assertEquals(Build.VERSION.RELEASE, report.getString("OSVersion"));
        assertEquals(USER, report.getString("account"));
    }

    @Test
    public void deviceReport_carriesTheDeviceId() throws Exception {
        launch(null);
        signIn(USER, PWD);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DebugDeviceInfoActivity device = open(DebugDeviceInfoActivity.class);
        click(device, R.id.debug_app_submit);
        waitFor(() -> app.getString(R.string.dbg_upload_success).equals(toast()));
        JSONArray reports = server("frame").getJSONArray("reports");
        assertEquals("a1b2c3", reports.getJSONObject(reports.length() - 1).optString("identity"));
    }
}
