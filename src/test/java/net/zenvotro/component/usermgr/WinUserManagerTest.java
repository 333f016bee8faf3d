package net.zenvotro.component.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.ComponentTestApp;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.parser.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user manager's state: a sign-in with protocol 102 against the stand-in server's member
 * account, a wrong password, and the logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinUserManagerTest {

    private Application mApp;
    private IWinUserManager mUsers;

    @Before
    public void setUp() throws Exception {
        mApp = ComponentTestApp.start();
        ComponentTestApp.loadNavi(mApp);
        mUsers = WinUserManagerHelper.getUserManager(mApp);
    }

    private Response login(String user, String pwd) throws Exception {
        final Response[] out = new Response[1];
        final CountDownLatch done = new CountDownLatch(1);
        mUsers.login102(user, pwd, new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String msg, Object result) {
                out[0] = response;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void login_thenLogout() throws Exception {
        assertFalse(mUsers.isLogin());

        assertEquals(0, login("13800000001", "123456").mError);
        assertTrue(mUsers.isLogin());
        assertEquals("c1001", mUsers.getUserInfo().getId());
        assertEquals("Lin", mUsers.getUserInfo().getString("nickName"));

        mUsers.logout(mApp);
        assertFalse(mUsers.isLogin());
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        assertEquals("brilarex.net.zenvotro.action.ACTION_FORCE_LOGOUT", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void wrongPassword_staysLoggedOut() throws Exception {
        assertEquals(102100, login("13800000001", "654321").mError);
        assertFalse(mUsers.isLogin());
    }
}
