package brilarex.net.zenvotro.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;

import org.junit.Test;

import brilarex.net.zenvotro.config.WinConfig;
import brilarex.net.zenvotro.wincrm.R;

/**
 * The brand's login, opened by its WinConfig's login hook: the brand manager of
 * stubs/server/data.json signs in and the main tabs open.
 */
public class RetailBrandLoginActivityTest extends AppTestBase {

    @Test
    public void brandManager_signsIn_andTheMainTabsOpen() throws Exception {
        // The app is started at its launcher first, so the login screen opens in an app that has
        // already started.
        launch(null);
        // A bare Activity is enough as the context for building the brand's login Intent.
        Activity screen = open(WinConfig.getLoginIntent(open(Activity.class), null));
        type(screen, R.id.login_id, "brand01");
        type(screen, R.id.login_pwd, PWD);
        click(screen, R.id.login_btn);

        // The sign-in is answered on other threads, so the looper runs until the login screen
        // starts its next screen.
        Intent next = waitForScreen(screen);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in user must be the account that brand01 maps to in the data file.
        assertEquals("b1001", WinUserManagerHelper.getUserManager(app).getUserInfo().getId());
    }
}
