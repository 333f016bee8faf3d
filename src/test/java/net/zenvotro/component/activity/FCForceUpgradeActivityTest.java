package net.zenvotro.component.activity;

import static org.junit.Assert.assertTrue;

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
}
