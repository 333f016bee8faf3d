package net.zenvotro.wincrm.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadService;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.sync.SyncHandler;
import net.zenvotro.winbase.utils.UtilsBase64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the content screens' tests add to AppTestBase: the navi loaded as the start screen loads
 * it, files published for the download service, menu nodes on the server opened through the
 * FC/FV table, and the texts a screen or a list shows.
 */
public abstract class ContentTestBase extends AppTestBase {

    /**
     * Set once the download service is created, so later publish calls in the same test only
     * request the info.
     */
    private boolean mDownloadServiceStarted;

    @Before
    public void startApp() throws Exception {
        // Every content test starts with the navi loaded.
        loadNavi();
    }

    /**
     * Runs the main looper until the condition holds, its clock running on with the real one (the
     * content screens send their first request a moment after they open).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 20);
    }

    /** Signs the member in through the app's user manager (protocol 102), as a login screen does. */
    protected void signIn() throws Exception {
        signIn(USER, PWD);
    }

    /**
     * Stands in for the device's media scanner, which the system asks to turn a file Uri handed to
     * another app (the camera's output file) into its own Uri; this one keeps the file Uri.
     */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // arg is the path of the file; the file Uri handed back keeps the camera's output a
            // plain file the test can write.
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** @return a zip package holding one text file, Base64 */
    protected static String zip(String name, String text) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        zip.putNextEntry(new java.util.zip.ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        // Closing finishes the entry and writes the archive's directory; bytes read before this
        // would not be a complete zip.
        zip.close();
        return UtilsBase64.encodeToString(bytes.toByteArray());
    }

    /** A small PNG picture, Base64. */
    protected static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAEUlEQVR4nGM4YWODFTEMpAQAr9U8AVonTcEAAAAASUVORK5CYII=";

    /**
     * Publishes a file on the server (download item of the category, with the tag, its bytes in
     * Base64) and lets the app's download service learn of it (protocol 398), as a sync does.
     * @return the server's download item
     */
    protected JSONObject publish(String id, String name, String file, String base64, String tag, String category)
            throws Exception {
        // The files section is created on the first publish only.
        if (server("content").optJSONObject("files") == null) {
            server("content").put("files", new JSONObject());
        }
        // files of equal bytes are one file to the app: each gets its id after its content
        byte[] bytes = UtilsBase64.decodeToBytes(base64.getBytes());
        // Example: n bytes published as "dv1" are served as n + 3 bytes, the last three the bytes
        // of "dv1".
        byte[] unique = java.util.Arrays.copyOf(bytes, bytes.length + id.length());
        System.arraycopy(id.getBytes(), 0, unique, bytes.length, id.length());
        server("content").getJSONObject("files").put(file, UtilsBase64.encodeToString(unique));
        // The url reaches the bytes put under files just above; version() makes the item newer
        // than any listed before it.
        JSONObject item = new JSONObject().put("id", id).put("category", category).put("type", 2)
                .put("info", name).put("version", version()).put("tag", tag).put("ft", 1)
                .put("url", "http://127.0.0.1:38080/content/files/" + file);
        serverList("content", "downloads").put(item);
        // Free space is registered before the service sees the item, since its queue checks it.
        roomForDownloads();
        if (!mDownloadServiceStarted) {
            // Created and started once per test; a second publish reuses the running service.
            Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
            mDownloadServiceStarted = true;
        }
        SyncHandler.getHandler(app).requestDownloadInfo(category);
        // The download table gets a row for the id only after the request is answered, so the row
        // is polled for.
        waitFor(() -> {
            Cursor c = DownloadDBOperator.getDownloadDBOperator(app).getDownloadBySelection("res_id=?", new String[] {id});
            boolean found = c.getCount() > 0;
            // Each poll closes its cursor.
            c.close();
            return found;
        });
        return item;
    }

    /**
     * @return a download version above all earlier ones (the app asks only for items newer than
     *         the newest it has)
     */
    protected static int version() {
        // Tenths of a second, wrapped below 2000000000 so the cast to int keeps the value. Taking
        // the max with the last version plus one keeps versions rising within the same tenth of a
        // second and after the wrap: last 500 and clock 500 give 501.
        sVersion = Math.max(sVersion + 1, (int) ((System.currentTimeMillis() / 100) % 2000000000L));
        return sVersion;
    }

    /**
     * Static, so versions keep rising across all tests of the run.
     */
    private static int sVersion;

    /** The device has room for downloads (the download queue checks the free space). */
    protected static void roomForDownloads() {
        for (int type : new int[] {1, 3, 11, 12, 99}) {
            // Every store path these types map to reports 1000 of 1000 blocks free.
            ShadowStatFs.registerStats(new java.io.File(FileHelper.getStorePathByType(type)), 1000, 1000, 1000);
        }
    }

    /** Downloads a listed file as a user does: its download button, then OK when asked. */
    protected static void download(View button) throws Exception {
        // The button gets its listener only once its row is bound; clicking earlier would fail
        // click's assert.
        waitFor(() -> button.hasOnClickListeners());
        click(button);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an earlier, closed one; only a showing dialog is answered, and
        // with none the download starts at once.
        if (dialog != null && dialog.isShowing()) {
            confirm();
        }
    }

    /** Answers OK to the confirm dialog on screen. */
    protected static void confirm() {
        // Lets the dialog a click has posted come on screen before its button is clicked.
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog().findViewById(net.zenvotro.wincrm.R.id.win_dialog_right_btn));
    }

    /**
     * Adds a menu node of this FC/FV code under the root of the server's menu tree (the screen
     * fetches it with protocol 393); data holds its resource data (filter, sapcode, jump ...).
     */
    protected ResourceObject node(String treecode, String fc, String fv, JSONObject data) throws Exception {
        // A copy, so the caller's data is left as it was; a null fv is stored as an empty string.
        JSONObject node = data == null ? new JSONObject() : new JSONObject(data.toString());
        node.put("treecode", treecode).put("ptreecode", "root_wincrm").put("fc", fc).put("fv", fv == null ? "" : fv)
                .put("isleaf", "T").put("cache", "1").put("action", new JSONObject().put("type", "normal"));
        // A resname or title the caller gave is kept; otherwise resname is the treecode and the
        // title is the resname.
        if (!node.has("resname")) {
            node.put("resname", treecode);
        }
        if (!node.has("title")) {
            node.put("title", new JSONObject().put("name", node.getString("resname")));
        }
        JSONObject root = server("menu");
        // The items list is created with the first node.
        if (root.optJSONArray("items") == null) {
            root.put("items", new JSONArray());
        }
        root.getJSONArray("items").put(node);
        return new ResourceObject(node, app);
    }

    /**
     * Opens the screen of the node the way the menu does: NaviEngine looks its FC code up in the
     * FC/FV table and starts that activity from the current screen.
     */
    protected <T extends Activity> T openNode(Class<T> expected, ResourceObject node) throws Exception {
        // A bare activity hosts the action; the activity it starts is only recorded, so the test
        // opens it itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, node, host, null, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        // Fails when the FC/FV table sends this FC code to another screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    /** Clicks the view as a user would. */
    protected static void click(View v) {
        // One second of main-looper time runs first, so work a screen delays, such as setting its
        // listeners, is done before the click.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // performClick is false when the view has no click listener.
        assertTrue(v.performClick());
        // Runs what the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** @return every text shown under the view, one after another, '|' after each */
    protected static String shown(View v) {
        // Example: a visible title "Home" over a button "OK" gives "Home|OK|".
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * @return the texts of every row of the list (a view with an adapter), built by its adapter
     *         as when it is shown
     */
    protected static String rowTexts(View list) throws Exception {
        // Found by reflection, so any view with a getAdapter method works; a null adapter gives an
        // empty string.
        android.widget.Adapter ad = (android.widget.Adapter) list.getClass().getMethod("getAdapter").invoke(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            // Each row is built fresh (no view to reuse), and the list must be a ViewGroup; each
            // row ends with a newline.
            collect(ad.getView(i, null, (ViewGroup) list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    /** @return the first view under v that has an adapter (a list), or null */
    protected static View list(View v) {
        try {
            // The view itself comes before its children, then children in order, depth first; a
            // view that has getAdapter is returned even if it has no adapter yet.
            v.getClass().getMethod("getAdapter");
            return v;
        } catch (NoSuchMethodException e) {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    protected static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not visible hides its whole subtree, visible children included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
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

    protected static JSONArray serverList(String section, String name) throws Exception {
        JSONObject s = server(section);
        if (s.optJSONArray(name) == null) {
            // Created on first use; the array returned is the one in the server's section, so what
            // a caller puts into it the server sees.
            s.put(name, new JSONArray());
        }
        return s.getJSONArray(name);
    }
}
