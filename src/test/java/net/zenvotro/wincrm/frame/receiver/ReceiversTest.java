package net.zenvotro.wincrm.frame.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadService;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.frame.action.NaviActionService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The receivers of the manifest, each reached by the broadcast the system or the app sends.
 */
public class ReceiversTest extends AppTestBase {


    /** @return the class name of the next service the app started that is not one of the others */
    private String startedService(String name) {
        Intent service;
        // Every call takes intents off the started-service queue, including those it passes over.
        // A second call never sees them again.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(name)) {
                return name;
            }
        }
        return null;
    }

    @Test
    public void bootCompleted_startsTheDownloadService() throws Exception {
        runStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it is idled before any started service
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(DownloadService.class.getName(), startedService(DownloadService.class.getName()));
    }

    @Test
    public void networkConnected_withoutAccount_fetchesTheNavi() throws Exception {
        // No login URL is stored at the start, which is the state in which the receiver fetches
        // the navi.
        assertNull(NaviHelper.getInstance(app).getLoginUrl());
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertEquals(NaviActionService.class.getName(), startedService(NaviActionService.class.getName()));
        // Robolectric only records started services. The service is built and started here so it
        // fetches the navi and stores the login URL.
        org.robolectric.Robolectric.buildService(NaviActionService.class, new Intent(app, NaviActionService.class))
                .create().startCommand(0, 1);
        waitFor(() -> NaviHelper.getInstance(app).getLoginUrl() != null);
    }

    @Test
    public void packageAdded_recordsTheInstalledAppsName() throws Exception {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.notes";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Notes";
        // The installed package has the label "Notes", which the stat event must record.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // the system's package broadcast, delivered to the receivers the manifest declares for it
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        // Each receiver the manifest declares for the broadcast is built with its no-argument
        // constructor and called directly.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, added);
        }
        boolean found = false;
        // Every column of every stat row is joined with '|'. One row must hold both the event name
        // and the label.
        try (Cursor c = WinStatDBOperator.getInstance(app).getAllStatEvents()) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(c.getString(i)).append('|');
                }
                found |= row.toString().contains("FC_APP_INSTALLED") && row.toString().contains("Notes");
            }
        }
        assertTrue(found);
    }

    @Test
    public void newsFilter_addsTheTaggedMenusToTheNewsList() throws Exception {
        launch(null);
        // The home node carries the tag "news", one of the tags broadcast below, which are
        // separated by '|'.
        UtilsSharedPreference.setStringValue(app, "wincrm_home", "news");
        Intent filter = new Intent(DownloadConstants.getNewsFilterAction()).putExtra("tags", "sports|news");
        app.sendBroadcast(filter);
        ShadowLooper.idleMainLooper();
        String codes = WinBaseShared.getShared(app, "key_news_treecode");
        assertNotNull(codes);
        // The matching tree code is appended to the stored list after a '|'.
        assertTrue(codes, codes.endsWith("|wincrm_home"));
    }
}
