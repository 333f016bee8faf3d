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
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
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
    /** The member of stubs/server/data.json who chats (the customer record has a chat id). */
    protected static final String CHAT_USER = "13800000009";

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
     * the singletons that hold this test's databases (menu tree, navi, parser, account, user), the
     * box manager listening to this app, the FC/FV table it read, the download manager with its
     * database, the download notices posting to this app and what the app's start loads (error
     * table, area lists) are dropped before the next test's app starts, as in a new app process.
     * The chat service (a stand-in) outlives the app: it is left signed out, with no conversations.
     */
    @After
    public void forgetSingletons() throws Exception {
        awaitWorkers();
        ResourceObject.cleanAllCache();
        String[][] fields = {
            {"net.zenvotro.component.resmgr.updater.ResourceUpdater", "sUpdater"},
            {"net.zenvotro.component.resmgr.db.TreeCodeDBHelper", "mInstance"},
            {"net.zenvotro.component.resmgr.object.ResourceObjBase", "sMainIntent"},
            {"net.zenvotro.winbase.parser.NaviHelper", "sHelper"},
            {"net.zenvotro.winbase.parser.ParserManager", "sParser"},
            {"net.zenvotro.winbase.account.AccountHelper", "sHelper"},
            {"net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper", "userManagerInstance"},
            {"net.zenvotro.winbase.box.BoxManager", "sManager"},
            {"net.zenvotro.component.xmlparser.FcFvXMLManager", "parserXMLManager"},
            {"net.zenvotro.winbase.download.DownloadManager", "sDownloadManager"},
            {"net.zenvotro.winbase.download.DownloadDBOperator", "sDbOperator"},
            {"net.zenvotro.winbase.download.DownloadDBOpenHelper", "dbOpenHelper"},
            {"net.zenvotro.winbase.datasrc.DataSrcManager", "instance"},
            {"net.zenvotro.winbase.datasrc.db.DataSrcDBOperation", "sInstance"},
            {"net.zenvotro.winbase.areas.AreaManager", "sAreaManager"},
            {"net.zenvotro.winbase.areadbwrapper.AreaDBWrapper", "sInstance"},
            {"net.zenvotro.winbase.upload.db.UploadDbOperator", "sUploadDbOperator"},
            {"net.zenvotro.winbase.download.upgrade.AppUpNtfHandler", "sAppUpgradeHandler"},
            {"net.zenvotro.winbase.notification.WinNotificationManager", "sManager"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        EMChatManager chat = EMChatManager.getInstance();
        for (String user : new ArrayList<String>(chat.getAllConversations().keySet())) {
            chat.deleteConversation(user, false, true);
        }
        chat.logout(true);
    }

    /**
     * Waits, up to 10 s in all, for the app's plain worker threads (such as the error-table loader
     * that the app's start runs) and its executors' threads (such as the prebuilt-resource copy,
     * which broadcasts when done) to end: one that ran on after the singletons were dropped would
     * build them again around this test's app, and the next test's app would start with those.
     */
    private static void awaitWorkers() throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (workerBusy() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
    }

    /** @return whether an unnamed thread ("Thread-N", "pool-N-thread-M") is running the app's code */
    private static boolean workerBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            for (StackTraceElement frame : thread.getValue()) {
                if ((name.startsWith("Thread-") || name.startsWith("pool-")) && frame.getClassName().contains("net.zenvotro.")) {
                    return true;
                }
            }
        }
        return false;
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

    /**
     * Loads the navi the way StartFragmentActivity loads it, for screens a test opens directly
     * (as the menu or another screen opens them).
     */
    protected void loadNavi() throws Exception {
        final Response[] navi = new Response[1];
        ParserManager parser = ParserManager.getInstance(app);
        int req = ParserManager.getReqCode();
        parser.addListener(req, new IParserListener() {
            @Override
            public void onResult(int type, int reqCode, Response response, String message) {
                navi[0] = response;
            }
        });
        parser.getInfo(req, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
        waitFor(() -> navi[0] != null);
        NaviHelper.getInstance(app).saveNaviModel(navi[0].mContent);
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

    /**
     * Starts the app as the brand's build does (the brand's WinConfig registers its FC/FV table,
     * whose screens root_brilarex of the menu tree opens) and signs in the brand manager of
     * stubs/server/data.json.
     */
    protected void signInBrand() throws Exception {
        brilarex.net.zenvotro.config.WinConfig.init();
        launch(null);
        signIn("brand01", PWD);
    }

    /**
     * Starts the app as a retail group's build, whose members chat, and signs in the chat member,
     * which signs the member in to chat too (WinConfig.handleUserManager).
     */
    protected void signInToChat() throws Exception {
        WinBase.setResourcesStrings(WinBase.getAppnameString(), WinBase.getPlatformString(), WinBase.getSrcString(),
                Project.WINRETAILSALER);
        launch(null);
        signIn(CHAT_USER, PWD);
    }

    /**
     * A chat message from another user arrives, with an attribute when attrKey is given (the
     * sender's "em_apns_ext" details, an admin message's "extJsonMsg").
     */
    protected static void receive(String from, String text, String attrKey, JSONObject attr) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setFrom(from);
        msg.addBody(new TextMessageBody(text));
        if (attrKey != null) {
            msg.setAttribute(attrKey, attr);
        }
        EMChatManager.getInstance().receiveMessage(msg);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 0);
    }

    /**
     * Runs the main looper until the condition holds, its clock running on by clockMillis each
     * round (for screens that post their work for later); 0 keeps the clock where it is.
     */
    protected static void waitFor(Callable<Boolean> condition, long clockMillis) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out; toast: " + toast() + "; dialog: " + dialogText());
            }
            if (clockMillis > 0) {
                ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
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

    /** Starts the screen of an Intent a screen built. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the screen of a node of the imported menu tree the way its tab or title button does. */
    protected static <T extends Activity> T openMenu(String treecode) throws Exception {
        ResourceObject node = ResourceObject.get(treecode);
        Activity host = open(Activity.class);
        new NaviEngine(ResourceObject.get(node.getParentTreeCode()), node, host).doAction();
        return open(shadowOf(host).getNextStartedActivity());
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

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the right button of the screen's title bar. */
    protected static void clickTitleRight(Activity a, int titleBarId) {
        ((TitleBarView) a.findViewById(titleBarId)).getRightButton().getDefaultView().performClick();
    }

    /** @return the list's own adapter, without header and footer rows */
    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the row of the list's own adapter at index (a list item click). */
    protected static void clickRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Taps the row view itself, for adapters that listen on their rows. */
    protected static void tapRow(ListView list, int index) {
        rows(list).getView(index, null, list).performClick();
    }

    /** @return the view of the page its pager shows, or null before the pages are made */
    protected static View shownPage(FragmentActivity a) {
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            if (page != null && page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        return null;
    }

    /** Puts the view on the screen at that size, the way a layout does, and lays it out. */
    protected static <V extends View> V show(Activity screen, V view, int width, int height) {
        FrameLayout root = new FrameLayout(screen);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        screen.setContentView(root);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** A finger put down at (x0, y0), moved slowly to (x1, y1) and lifted. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x1, y1, 0));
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

    /** Confirms the confirm dialog the screen shows (WinDialogHelper.showConfirmDialog). */
    protected static void dialogConfirm() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(net.zenvotro.wincrm.R.id.win_dialog_right_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(net.zenvotro.wincrm.R.id.win_dialog_right_btn).performClick();
        ShadowLooper.idleMainLooper();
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
