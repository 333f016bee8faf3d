package net.zenvotro.winbase.anonymous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.AccountManager;
import android.content.Intent;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.account.AuthenticateService;
import net.zenvotro.wincrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The anonymous start: with no navi yet, Anonymous fetches it, signs in as the anonymous user
 * (101) and keeps the token, in the app's database and as a system account of the app's type.
 */
public class AnonymousTest extends AppTestBase {

    @Test
    public void anonymousLogin_fetchesTheNaviThenKeepsTheAnonymousToken() throws Exception {
        // Stays null until a listener method runs; it then holds 0 on success or the error code.
        final Integer[] result = new Integer[1];
        new Anonymous(app, new Anonymous.IAnonymousListener() {
            @Override
            public void onFailed(int error, String msg) {
                result[0] = error;
            }

            @Override
            public void onSuccess() {
                result[0] = 0;
            }
        }).anonymousLogin();
        waitFor(() -> result[0] != null);

        assertEquals(Integer.valueOf(0), result[0]);
        AccountHelper helper = AccountHelper.getInstance(app);
        assertEquals("anonymous", helper.getUserName());
        // The locally kept token must be one the server issued for the anonymous user.
        assertEquals("anonymous", StubServer.get().data().accountByToken(helper.getAccountToken()).getString("user"));
        // Exactly one system account of the app's type, so a repeated sign-in must not add a
        // second.
        assertEquals(1, AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)).length);
        // The authenticator service must return a binder for the authenticator intent, or
        // AccountManager cannot reach it.
        assertNotNull(Robolectric.buildService(AuthenticateService.class).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }
}
