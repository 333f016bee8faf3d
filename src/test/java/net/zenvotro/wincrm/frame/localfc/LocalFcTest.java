package net.zenvotro.wincrm.frame.localfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import java.io.File;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.utils.UtilsExternalStorage;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2240_LogoutActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The local FCs: a menu node whose action is "execute" runs its FC through WinLocalFCHelper on
 * the screen the user tapped it in; FC_9000 reloads that screen from the server's menu tree.
 */
public class LocalFcTest extends AppTestBase {

    /** Taps a menu node of this FC whose action is execute, on a plain screen. */
    private Activity execute(String fc, String desc) throws Exception {
        // The node hangs under "wincrm_more" and its action type is execute, so doAction runs the
        // FC on the given screen.
        JSONObject node = new JSONObject().put("treecode", "t_" + fc).put("ptreecode", "wincrm_more").put("fc", fc)
                .put("fv", "").put("isleaf", "T").put("resname", fc).put("resdesc", desc)
                .put("title", new JSONObject().put("name", fc)).put("action", new JSONObject().put("type", "execute"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain screen is the context, so each test reads what was started or finished from
        // its shadow.
        NaviEngine.doAction(null, new ResourceObject(node, app), screen, null, null);
        return screen;
    }

    @Test
    public void fc2180_checkInEarnsThePointsOnce() throws Exception {
        launch(null);
        signIn(USER, PWD);
        execute("FC_2180", null);
        waitFor(() -> dialogText().contains(app.getString(R.string.checkin_success)));
        // The server keeps the first check-in, so a second one on the same day is refused.
        execute("FC_2180", null);
        waitFor(() -> dialogText().contains(app.getString(R.string.checkin_failed)));
    }

    @Test
    public void fc2170_logsOutOnceConfirmed() throws Exception {
        launch(null);
        signIn(USER, PWD);
        execute("FC_2170", null);
        waitFor(() -> dialogText().contains(app.getString(R.string.logout_confirm)));
        dialogConfirm();
        assertFalse(WinUserManagerHelper.getUserManager(app).isLogin());
    }

    @Test
    public void fc2240_opensTheLogoutScreen() throws Exception {
        assertEquals(FC_2240_LogoutActivity.class.getName(), nextScreen(execute("FC_2240", null)));
    }

    @Test
    public void fc9001_sharesTheNodesDescription() throws Exception {
        Intent share = shadowOf(execute("FC_9001", "Spring sale: two for one")).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Spring sale: two for one", share.getStringExtra("sharecontent"));
    }

    @Test
    public void fc9002_offersTheServersNewerVersion() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // The tips are read from the server's first upgrade entry, so the dialog check follows
        // whatever the server data holds.
        String tips = server("base").getJSONArray("upgrade").getJSONObject(0).getString("tips");
        execute("FC_9002", null);
        waitFor(() -> dialogText().contains(tips));
    }

    @Test
    public void fc9006_clearsTheCache() throws Exception {
        // The parent folder may not exist yet in a fresh test, hence mkdirs before createNewFile.
        File cached = new File(UtilsExternalStorage.getExternalCacheDir(app), "old.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        execute("FC_9006", null);
        assertFalse(cached.exists());
    }

    @Test
    public void fc9007_closesTheScreen() throws Exception {
        assertTrue(execute("FC_9007", null).isFinishing());
    }

    @Test
    public void appointment_booksAVisitOncePerDay() throws Exception {
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        launch(null);
        signIn(USER, PWD);
        execute("FC_APPOINTMENT", null);
        dialogConfirm();
        waitFor(() -> app.getString(R.string.appointmentsuccess).equals(toast()));
        // This is the server's live array, so the check at the end reads the same list after the
        // second attempt.
        JSONArray bookings = server("frame").getJSONArray("appointments");
        assertEquals(1, bookings.length());

        execute("FC_APPOINTMENT", null);
        dialogConfirm();
        // A second booking within the day shows the appointmentout24 message and adds no entry.
        waitFor(() -> dialogText().contains(app.getString(R.string.appointmentout24)));
        assertEquals(1, bookings.length());
    }

    private static TextView title(Activity screen) {
        return ((TitleBarView) screen.findViewById(R.id.title_bar)).getTitleView();
    }

    /** The server keeps its data between tests: the member is a member again, not a clerk. */
    @org.junit.After
    public void noLicence() throws Exception {
        // Runs after every test, so a licence set by one test never reaches the next.
        account(USER).getJSONObject("customer").remove("businessLicense");
    }

    @Test
    public void fc9000_reloadsTheScreenFromTheServer() throws Exception {
        launch(null);
        // The licence is set before sign-in so the login already carries it.
        account(USER).getJSONObject("customer").put("businessLicense", "BL-310001");
        signIn(USER, PWD);
        JSONObject node = new JSONObject().put("treecode", "t_scans").put("ptreecode", "root_wincrm").put("fc", "FC_ScanRecord")
                .put("fv", "").put("isleaf", "T").put("resname", "Scans").put("cache", "1")
                .put("title", new JSONObject().put("name", "Scans")).put("action", new JSONObject().put("type", "normal"));
        // The node object itself goes into the server's menu, so changing node later changes what
        // the server returns.
        JSONArray menu = server("menu").getJSONArray("items");
        menu.put(node);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), host, null, null);
        Activity screen = open(shadowOf(host).getNextStartedActivity());
        waitFor(() -> "Scans".equals(title(screen).getText().toString()));

        // the menu's screen now has a red title
        node.put("titlergb", "#CC0000");
        // The reload node's parent is t_scans, the open screen's node, and it is executed on that
        // screen.
        JSONObject reload = new JSONObject().put("treecode", "t_reload").put("ptreecode", "t_scans").put("fc", "FC_9000")
                .put("fv", "").put("isleaf", "T").put("resname", "Reload").put("title", new JSONObject().put("name", "Reload"))
                .put("action", new JSONObject().put("type", "execute"));
        NaviEngine.doAction(null, new ResourceObject(reload, app), screen, null, null);
        // The red title can only come from the server's copy of the node, read again by FC_9000.
        waitFor(() -> title(screen).getCurrentTextColor() == Color.parseColor("#CC0000"));
    }
}
