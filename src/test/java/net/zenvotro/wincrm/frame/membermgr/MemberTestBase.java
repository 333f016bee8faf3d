package net.zenvotro.wincrm.frame.membermgr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.wincrm.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * What the member screens' tests share: the stand-in server on loopback, the app (WinCRMApp, from
 * the manifest) with the navi loaded the way StartFragmentActivity loads it, a sign-in through the
 * app's user manager, and a user's typing and clicking.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MemberTestBase {

    /** The member account of stubs/server/data.json. */
    protected static final String USER = "13800000001";
    protected static final String PWD = "123456";

    protected Application app;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application for each test while the app's singletons live on
        // in the sandbox: start them afresh, as a new process would.
        for (Class<?> c : new Class<?>[] {WinUserManagerHelper.class, net.zenvotro.winbase.account.AccountHelper.class,
                NaviHelper.class, ParserManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() != Class.class
                        && (f.getType() == c || f.getType().isAssignableFrom(
                                net.zenvotro.component.usermgr.WinUserManager.class))) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        final Response[] navi = new Response[1];
        ParserManager parser = ParserManager.getInstance(app);
        int req = ParserManager.getReqCode();
        parser.addListener(req, new IParserListener() {
            @Override
            public void onResult(int type, int reqCode, Response rsp, String msg) {
                navi[0] = rsp;
            }
        });
        parser.getInfo(req, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
        waitFor(() -> navi[0] != null);
        NaviHelper.getInstance(app).saveNaviModel(navi[0].mContent);
    }

    /** Signs the member in through the app's user manager (protocol 102), as a login screen does. */
    protected void signIn(String user, String pwd) throws Exception {
        final Response[] out = new Response[1];
        WinUserManagerHelper.getUserManager(app).login102(user, pwd, new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String msg, Object result) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        assertTrue(WinUserManagerHelper.getUserManager(app).isLogin());
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out; toast: " + toast() + "; dialog: " + dialogText());
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Opens the screen of a menu node with this FC/FV code the way the menu does: NaviEngine
     * looks the FC code up in the FC/FV table and starts its activity from the current screen.
     */
    protected <T extends Activity> T openFc(Class<T> expected, String fc, String fv) throws Exception {
        org.json.JSONObject node = new org.json.JSONObject().put("treecode", "test_" + fc).put("ptreecode", "root")
                .put("fc", fc).put("fv", fv == null ? "" : fv).put("isleaf", "T").put("resname", fc).put("cache", "0")
                .put("title", new org.json.JSONObject().put("name", fc))
                .put("action", new org.json.JSONObject().put("type", "normal"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        net.zenvotro.component.naviengine.NaviEngine.doAction(null,
                new net.zenvotro.component.resmgr.object.ResourceObject(node, app), host, null, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view as a user would, a second after whatever came before. */
    protected static void click(Activity a, int id) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** @return the class name of the next screen the activity started, or null */
    protected static String nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Waits for the activity to start a screen and returns its Intent. */
    protected static Intent waitForScreen(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** @return the text of the latest toast (WinToast shows its text in its own view) */
    protected static String toast() {
        ShadowLooper.idleMainLooper();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder sb = new StringBuilder();
        collect(t.getView(), sb);
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /** @return every text shown in the latest dialog, one after another */
    protected static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null) {
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Clicks the one button of the latest message dialog (WinDialogHelper.showMessageDialog). */
    protected static void dialogOk() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(R.id.win_dialog_one_btn).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Adds a member account to the server's data, for a test that changes it. */
    protected static org.json.JSONObject newMember(String mobile, String pwd) throws Exception {
        org.json.JSONObject a = new org.json.JSONObject().put("user", mobile).put("password", pwd)
                .put("customer", new org.json.JSONObject().put("customerId", "c" + mobile).put("mobile", mobile)
                        .put("nickName", "Member " + mobile.substring(7)));
        StubServer.get().data().list("accounts").put(a);
        return a;
    }

    /** @return the stand-in server's data section */
    protected static org.json.JSONObject server(String section) {
        return StubServer.get().data().section(section);
    }

    /** @return the server's account of the user */
    protected static org.json.JSONObject account(String user) {
        return StubServer.get().data().findAccount(user);
    }
}
