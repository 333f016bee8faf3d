package net.zenvotro.wincrm.frame.membermgr.sign;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.junit.Test;

/**
 * The enterprise login (LoginActivity, the screen WinConfig opens for login modes 0 and 1).
 */
public class LoginActivityTest extends MemberTestBase {

    @Test
    public void login_opensTheMainTabs() throws Exception {
        // Login type 0 is one of the two modes that open this screen. Success is checked by the
        // main tabs opening, not by the stored login state.
        LoginActivity a = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("logintype", 0));
        type(a, R.id.login_id, USER);
        type(a, R.id.login_pwd, PWD);
        click(a, R.id.login_btn);
        assertEquals(MainTabActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
    }
}
