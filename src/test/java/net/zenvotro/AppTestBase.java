package net.zenvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * What the screen tests share: the stand-in server on loopback, the app as its manifest starts it
 * (WinCRMApp), the start through StartFragmentActivity (navi and menu tree), a sign-in through the
 * app's user manager, and a user's typing and clicking.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The member account of stubs/server/data.json. */
    protected static final String USER = "13800000001";
    protected static final String PWD = "123456";

    protected Application app;

    @Before
    public void startServer() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the phone has 1 GB free (the download manager checks before it creates a file)
        ShadowStatFs.registerStats("/", 262144, 262144, 262144);
    }

    /**
     * Robolectric gives each test a fresh Application and data folder but keeps static fields, so
     * the singletons that hold this test's databases (menu tree, navi, parser, account, user) are
     * dropped before the next test's app starts, as in a new app process.
     */
    @After
    public void forgetSingletons() throws Exception {
        ResourceObject.cleanAllCache();
        String[][] fields = {
            {"net.zenvotro.component.resmgr.updater.ResourceUpdater", "sUpdater"},
            {"net.zenvotro.component.resmgr.db.TreeCodeDBHelper", "mInstance"},
            {"net.zenvotro.component.resmgr.object.ResourceObjBase", "sMainIntent"},
            {"net.zenvotro.winbase.parser.NaviHelper", "sHelper"},
            {"net.zenvotro.winbase.parser.ParserManager", "sParser"},
            {"net.zenvotro.winbase.account.AccountHelper", "sHelper"},
            {"net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper", "userManagerInstance"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Starts the app at its launcher, runs the services it starts (the menu-tree import) and
     * returns the Intent of the screen it opens.
     */
    protected Intent launch(Intent extras) throws Exception {
        Intent intent = new Intent(app, StartFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        final StartFragmentActivity start = Robolectric.buildActivity(StartFragmentActivity.class, intent).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            runStartedServices();
            return (next[0] = shadowOf(start).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Runs the services that the app started, as the system would. */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
    }

    /** Signs in through the app's user manager (protocol 102), as a login screen does. */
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
     * Opens the screen of a menu node with this FC/FV code the way the menu does: NaviEngine looks
     * the FC code up in the FC/FV table and starts its activity.
     */
    protected <T extends Activity> T openFc(Class<T> expected, String fc, String fv) throws Exception {
        JSONObject node = new JSONObject().put("treecode", "test_" + fc).put("ptreecode", "root")
                .put("fc", fc).put("fv", fv == null ? "" : fv).put("isleaf", "T").put("resname", fc)
                .put("cache", "0").put("title", new JSONObject().put("name", fc))
                .put("action", new JSONObject().put("type", "normal"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), host, null, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view as a user would, a second after whatever came before. */
    protected static void click(Activity a, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.findViewById(id).performClick());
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
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null) {
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** @return every text shown in the view and its children, each followed by '|' */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /**
     * Draws the screen into a PNG under the build's screens folder, for a person to look at (needs
     * {@code @GraphicsMode(NATIVE)} on the test class).
     */
    protected static File snapshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** @return the stand-in server's data section */
    protected static JSONObject server(String section) {
        return StubServer.get().data().section(section);
    }

    /** @return the server's account of the user */
    protected static JSONObject account(String user) {
        return StubServer.get().data().findAccount(user);
    }
}
