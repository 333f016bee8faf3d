package net.zenvotro.component.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.parser.Response;

import org.junit.Before;
import org.junit.Test;

/**
 * The user manager's state: a sign-in with protocol 102 against the stand-in server's member
 * account, a wrong password, and the logout.
 */
public class WinUserManagerTest extends AppTestBase {

    private IWinUserManager mUsers;

    @Before
    public void setUp() throws Exception {
        launch(null);
        mUsers = WinUserManagerHelper.getUserManager(app);
    }

    /**
     * login102 answers through a callback. The one-element array carries the Response out of the
     * lambda, which may only capture effectively final locals, and waitFor blocks until it is set.
     */
    private Response login(String user, String pwd) throws Exception {
        final Response[] out = new Response[1];
        mUsers.login102(user, pwd, (response, msg, result) -> out[0] = response);
        waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void login_thenLogout() throws Exception {
        assertFalse(mUsers.isLogin());

        assertEquals(0, login(USER, PWD).mError);
        assertTrue(mUsers.isLogin());
        assertEquals("c1001", mUsers.getUserInfo().getId());
        assertEquals("Lin", mUsers.getUserInfo().getString("nickName"));

        mUsers.logout(app);
        assertFalse(mUsers.isLogin());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so logout must end by sending the force-logout
        // action.
        assertEquals("brilarex.net.zenvotro.action.ACTION_FORCE_LOGOUT", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void wrongPassword_staysLoggedOut() throws Exception {
        // A wrong password yields error 102100 in the Response rather than a thrown exception.
        assertEquals(102100, login(USER, "654321").mError);
        assertFalse(mUsers.isLogin());
    }
}
