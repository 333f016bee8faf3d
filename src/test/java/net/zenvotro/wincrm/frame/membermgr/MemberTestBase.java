package net.zenvotro.wincrm.frame.membermgr;

import static org.junit.Assert.assertTrue;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.wincrm.R;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the member screens' tests add to AppTestBase: the navi loaded the way
 * StartFragmentActivity loads it (the member screens are opened directly, as the menu or another
 * screen opens them), members of their own on the server, and the message dialog's one button.
 */
public abstract class MemberTestBase extends AppTestBase {

    @Before
    public void navi() throws Exception {
        // Runs before every test, since the screens are opened directly and never pass through the
        // start screen that would load the navi.
        loadNavi();
    }

    /** Clicks the one button of the latest message dialog (WinDialogHelper.showMessageDialog). */
    protected static void dialogOk() {
        // performClick returns false when the button has no click listener, so this also fails if
        // the dialog is not the one-button message dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_one_btn).performClick());
        // Lets the click's posted work run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Adds a member account to the server's data, for a test that changes it. */
    protected static JSONObject newMember(String mobile, String pwd) throws Exception {
        // The customer id is "c" plus the mobile, and the nick name uses the digits from index 7
        // on: "13500000361" gives "Member 0361". The mobile needs at least 7 characters.
        JSONObject a = new JSONObject().put("user", mobile).put("password", pwd)
                .put("customer", new JSONObject().put("customerId", "c" + mobile).put("mobile", mobile)
                        .put("nickName", "Member " + mobile.substring(7)));
        // The account is appended, so using the same mobile twice leaves two accounts.
        StubServer.get().data().list("accounts").put(a);
        return a;
    }
}
