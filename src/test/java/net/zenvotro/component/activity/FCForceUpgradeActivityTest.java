package net.zenvotro.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.R;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The forced-upgrade screen: its button asks the stand-in server for a newer version (protocol
 * 301) and shows the answer in the upgrade dialog: the newer version's tips, or that the app is
 * up to date.
 */
public class FCForceUpgradeActivityTest extends AppTestBase {

    @Test
    public void upgradeButton_showsTheServersNewerVersion_orThatTheAppIsNewest() throws Exception {
        launch(null);
        signIn(USER, PWD);
        FCForceUpgradeActivity screen = open(FCForceUpgradeActivity.class);
        click(screen, R.id.component_forceupgrade_btn);
        // stubs/server/data.json offers 2.0.0 to this app (1.0)
        waitFor(() -> dialogText().contains("Summer sale screens"));
        assertTrue(dialogText().contains(screen.getString(R.string.download_app_title)));

        JSONObject offer = server("base").getJSONArray("upgrade").getJSONObject(0);
        offer.put("ver", "1.0");
        click(screen, R.id.component_forceupgrade_btn);
        waitFor(() -> dialogText().contains(screen.getString(R.string.download_app_isnew)));
        offer.put("ver", "2.0.0");
    }

    @Test
    public void upgradeButton_offersANewerVersionOfFewerParts() throws Exception {
        launch(null);
        signIn(USER, PWD);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.4.1";
        JSONObject offer = server("base").getJSONArray("upgrade").getJSONObject(0);
        offer.put("ver", "2.0");
        FCForceUpgradeActivity screen = open(FCForceUpgradeActivity.class);
        click(screen, R.id.component_forceupgrade_btn);
        try {
            waitFor(() -> dialogText().contains("Summer sale screens"));
        } finally {
            offer.put("ver", "2.0.0");
        }
    }

    /**
     * Agreeing to the newer version downloads it and posts that it is ready; the button then
     * offers to upgrade now, which opens the package installer on the downloaded package.
     */
    @Test
    public void newerVersion_downloads_andOpensTheInstaller() throws Exception {
        launch(null);
        signIn(USER, PWD);
        FCForceUpgradeActivity screen = open(FCForceUpgradeActivity.class);
        click(screen, R.id.component_forceupgrade_btn);
        waitFor(() -> dialogText().contains("Summer sale screens"));
        dialogConfirm();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String ready = screen.getString(R.string.download_app_ticker);
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> ready.equals(String.valueOf(n.tickerText))));

        click(screen, R.id.component_forceupgrade_btn);
        waitFor(() -> dialogText().contains(screen.getString(R.string.upgrade_now)));
        dialogConfirm();
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        PackageInfo apk = app.getPackageManager().getPackageArchiveInfo(installer.getData().getPath(), 0);
        assertEquals(app.getPackageName() + " 2.0.0", apk.packageName + " " + apk.versionName);
    }
}
