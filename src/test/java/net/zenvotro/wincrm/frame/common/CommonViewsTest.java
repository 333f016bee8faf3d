package net.zenvotro.wincrm.frame.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.resmgr.object.ResourceObject393;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.wincrm.frame.common.fv5100.MySurfaceView;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The common FV views of the FC/FV table: a menu list (FV_1000) of one entry for each FV code;
 * tapping an entry opens its node, whose view shows the node's three items.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CommonViewsTest extends AppTestBase {

    private static final String[] FVS = {"FV_1000", "FV_1002", "FV_1003", "FV_1X03", "FV_1M01", "FV_1M02", "FV_1P00",
            "FV_1P02", "FV_1W00", "FV_1N00", "FV_2000", "FV_2001", "FV_2100", "FV_2200", "FV_2300", "FV_5000",
            "FV_5001", "FV_5100", "FV_5200", "FV_CanvasView", "FV_MixView"};

    /** The colour of the items' pictures. */
    private static final int PICTURE = 0xff4477aa;

    private static final String[] ITEMS = {"Alpha", "Beta", "Gamma"};


    private static String png(int color) {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A node of the server's menu: an entry shown by its name, with the pictures the views load. */
    private static JSONObject node(String treecode, String ptreecode, String name, String fv) throws Exception {
        String files = StubServer.start() + "/content/files/";
        JSONObject pictures = server("content").optJSONObject("files");
        if (pictures == null) {
            server("content").put("files", pictures = new JSONObject());
        }
        pictures.put(treecode + ".png", png(PICTURE)).put(treecode + "_s.png", png(0xffaa7744));
        return new JSONObject().put("treecode", treecode).put("ptreecode", ptreecode).put("fc", "FC_3100").put("fv", fv)
                .put("isleaf", "T").put("resname", name).put("title", new JSONObject().put("name", name))
                .put("resurl", files + treecode + ".png").put("ressuburl", files + treecode + "_s.png")
                .put("guide", new JSONObject().put("meetingName", name).toString())
                .put("param", new JSONObject().put("format", new JSONArray().put(new JSONObject().put("type", "I").put("data", "resurl").put("max", "3").put("width", "1"))
                        .put(new JSONObject().put("type", "T").put("data", "resname"))))
                .put("action", new JSONObject().put("type", "normal").put("name", name)
                        .put("normal", files + treecode + ".png").put("press", files + treecode + "_s.png"));
    }

    private static JSONObject branch(JSONObject node, JSONArray items) throws Exception {
        return node.put("isleaf", "F").put("items", items);
    }

    /** Opens a menu list (a page of at most 20 entries) of the views' nodes, as a user does. */
    private FC_3100_ProductShow menu(String treecode, String[] fvs) throws Exception {
        JSONArray entries = new JSONArray();
        for (String fv : fvs) {
            JSONArray items = new JSONArray();
            for (String item : ITEMS) {
                JSONObject entry = node("t_" + fv + item, "t_" + fv, item, "FV_1000");
                if (fv.equals("FV_CanvasView")) {
                    // a canvas shows its entries' own lists
                    branch(entry, new JSONArray().put(node("t_" + fv + item + "1", "t_" + fv + item, item + " 1", "FV_1000")));
                }
                items.put(entry);
            }
            entries.put(branch(node("t_" + fv, treecode, fv, fv), items));
        }
        JSONObject menu = branch(node(treecode, "root_wincrm", "Views", "FV_1000"), entries);
        server("menu").getJSONArray("items").put(menu);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(menu, app), host, null, null);
        FC_3100_ProductShow list = open(FC_3100_ProductShow.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> shows(list.getWindow().getDecorView(), fvs[fvs.length - 1]));
        return list;
    }

    @Test
    public void everyFvView_showsTheItemsOfItsNode() throws Exception {
        launch(null);
        signIn(USER, PWD);
        JSONArray journey = new JSONArray();
        for (String item : ITEMS) {
            journey.put(new JSONObject().put("journeyName", item).put("journeyTime", "2024-05-01 09:30:00").put("journeyContent", item));
        }
        JSONObject schedules = new JSONObject().put("t_FV_1M02", new JSONObject().put("meetingName", "Meeting")
                .put("meetingStartTime", "2024-05-01 09:00:00").put("journey", journey));
        server("frame").put("schedules", schedules);
        StringBuilder failed = new StringBuilder();
        FC_3100_ProductShow list = null;
        for (int i = 0; i < FVS.length; i++) {
            String fv = FVS[i];
            if (i % 10 == 0) {
                list = menu("t_fvs" + i, java.util.Arrays.copyOfRange(FVS, i, Math.min(FVS.length, i + 10)));
            }
            NaviEngine.doAction(null, ResourceObject.get("t_" + fv), list, null, null);
            Intent next = shadowOf(list).getNextStartedActivity();
            ActivityController<FC_3100_ProductShow> screen = Robolectric.buildActivity(FC_3100_ProductShow.class, next);
            try {
                View root = screen.setup().get().getWindow().getDecorView();
                waitFor(() -> shows(root, ITEMS));
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                failed.append(fv).append(' ');
            }
            screen.pause().stop().destroy();
        }
        assertEquals("", failed.toString());
    }

    @Test
    public void fv1M01_pullingUpShowsTheNextPageOfItsNode() throws Exception {
        launch(null);
        signIn(USER, PWD);
        JSONArray items = new JSONArray();
        for (int i = 1; i <= 25; i++) {
            items.put(node("t_pages" + i, "t_pages", "Entry " + i, "FV_1000"));
        }
        JSONObject pages = branch(node("t_pages", "root_wincrm", "Pages", "FV_1M01"), items);
        server("menu").getJSONArray("items").put(pages);
        // the app's menu tree holds the node's entries, as its bundled tree does; the server pages them by 20
        ResourceObject393 tree = new ResourceObject393(app, new JSONObject(pages.toString()));
        tree.parse();
        tree.update2DB();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(pages, app), host, null, null);
        FC_3100_ProductShow screen = open(FC_3100_ProductShow.class, shadowOf(host).getNextStartedActivity());
        ListView list = (ListView) screen.findViewById(net.zenvotro.wincrm.R.id.list);
        waitFor(() -> shows(list, "Entry 20"));
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        drag(list, list.getWidth() / 2, list.getHeight() - 60, list.getWidth() / 2, list.getHeight() - 460);
        waitFor(() -> shows(list, "Entry 25"));
        assertEquals(25, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** Stores the node and its entries in the app's menu tree, as a parent's download or its bundled tree does. */
    private JSONObject stored(String treecode, String fv, String... entries) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < entries.length; i++) {
            items.put(node(treecode + i, treecode, entries[i], "FV_1000"));
        }
        JSONObject n = branch(node(treecode, "root_wincrm", fv, fv), items);
        ResourceObject393 tree = new ResourceObject393(app, new JSONObject(n.toString()));
        tree.parse();
        tree.update2DB();
        return n;
    }

    private FC_3100_ProductShow show(JSONObject n) throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(n, app), host, null, null);
        return open(FC_3100_ProductShow.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void fv1M01_hidesItsProgressDialogWhenOffline() throws Exception {
        launch(null);
        signIn(USER, PWD);
        JSONObject n = stored("t_off", "FV_1M01", "Entry");
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        show(n);
        String offline = app.getString(net.zenvotro.wincrm.R.string.load_acvt_no_nw);
        waitFor(() -> toast().contains(offline) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fv1P02_aPullUpThatFailedOffline_loadsThatPageOnTheNextPull() throws Exception {
        launch(null);
        signIn(USER, PWD);
        String[] entries = new String[25];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = "Entry " + (i + 1);
        }
        JSONObject n = stored("t_retry", "FV_1P02", entries);
        server("menu").getJSONArray("items").put(n);
        ListView list = (ListView) show(n).findViewById(net.zenvotro.wincrm.R.id.list);
        waitFor(() -> shows(list, "Entry 20"));
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        drag(list, list.getWidth() / 2, list.getHeight() - 60, list.getWidth() / 2, list.getHeight() - 460);
        String offline = app.getString(net.zenvotro.wincrm.R.string.load_acvt_no_nw);
        waitFor(() -> toast().contains(offline));
        shadowOf(cm).setActiveNetworkInfo(online);
        drag(list, list.getWidth() / 2, list.getHeight() - 60, list.getWidth() / 2, list.getHeight() - 460);
        waitFor(() -> shows(list, "Entry 25"));
    }

    @Test
    public void fv1M01_showsTheEntriesItsServerAddedSinceTheTreeWasStored() throws Exception {
        launch(null);
        signIn(USER, PWD);
        JSONObject n = stored("t_news", "FV_1M01", "Old entry");
        n.getJSONArray("items").put(node("t_news_new", "t_news", "New entry", "FV_1000"));
        server("menu").getJSONArray("items").put(n);
        ListView list = (ListView) show(n).findViewById(net.zenvotro.wincrm.R.id.list);
        waitFor(() -> shows(list, "New entry") && shows(list, "Old entry"));
    }

    @Test
    public void fvViews_closeAfterTheirDownloadFailed() throws Exception {
        launch(null);
        signIn(USER, PWD);
        String err = app.getString(net.zenvotro.wincrm.R.string.res_download_err_message);
        StringBuilder failed = new StringBuilder();
        for (String fv : new String[] {"FV_1002", "FV_1003", "FV_5000"}) {
            // a node that the server's menu does not have
            JSONObject gone = branch(node("t_gone" + fv, "root_wincrm", fv, fv), new JSONArray());
            android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            NaviEngine.doAction(null, new ResourceObject(gone, app), host, null, null);
            ActivityController<FC_3100_ProductShow> screen = Robolectric.buildActivity(FC_3100_ProductShow.class,
                    shadowOf(host).getNextStartedActivity());
            screen.setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && dialogText().contains(err));
            ShadowDialog.getLatestDialog().dismiss();
            try {
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                failed.append(fv).append(' ');
            }
        }
        assertEquals("", failed.toString());
    }

    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 12) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether the view shows one of the names (a text, or a picture tagged with its node
     * or address), in a list's row, or pages through as many pictures
     */
    private static boolean shows(View v, String... names) {
        for (String name : names) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(name)
                    || v.getTag() != null && v.getTag().toString().contains(name)) {
                return true;
            }
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
            if (b != null && !b.isRecycled() && b.getWidth() > 0 && near(b.getPixel(b.getWidth() / 2, b.getHeight() / 2), PICTURE)) {
                return true;
            }
        }
        if (v instanceof MySurfaceView && ((MySurfaceView) v).getList().size() >= ITEMS.length) {
            return true;
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null
                && ((ViewPager) v).getAdapter().getCount() >= ITEMS.length) {
            return true;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (shows(adapter.getView(i, null, (ViewGroup) v), names)) {
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), names)) {
                    return true;
                }
            }
        }
        return false;
    }
}
