package net.zenvotro.wincrm.frame.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.activity.FC_ML_120_Activity;
import net.zenvotro.wincrm.frame.mall.activity.MallProdDetailActivity;
import net.zenvotro.wincrm.frame.mall.activity.MallProdListActivity;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the shopping screens' tests share, on top of MemberTestBase's app and stand-in server: the
 * bundled menu tree imported, the member of stubs/server/data.json (customer c1001) signed in, and
 * a screen to start others from; the server's "shop" data to seed and check.
 */
public abstract class ShopTestBase extends MemberTestBase {

    /**
     * The server keys the member's lists by this customer id.
     */
    protected static final String CUSTOMER = "c1001";

    protected Activity host;

    @Before
    public void startShop() throws Exception {
        launch(null);
        // allProdInfos is static and would carry products over from an earlier test.
        MallManager.allProdInfos.clear();
        // The server runs on from test to test: each starts with no carts, wish lists or orders.
        JSONObject mall = StubServer.get().data().section("shop");
        // Each per-user map is emptied; serverList creates a user's list again when it is needed.
        for (String perUser : new String[] {"carts", "wishes", "addresses", "bills", "exRecords", "coupons"}) {
            mall.put(perUser, new JSONObject());
        }
        mall.put("orders", new JSONArray());
        mall.getJSONObject("salesPromotions").put("joins", new JSONArray());
        mall.getJSONObject("seckill").put("orders", new JSONArray());
        // The remaining count goes back to 12 so every test starts from the same stock.
        mall.getJSONObject("secrap").put("remaincount", 12).put("buyers", new JSONArray());
        // The points are set before sign-in so the login brings in 500.
        account(USER).getJSONObject("customer").put("avilableScore", "500");
        signIn(USER, PWD);
        // Screens are started from this plain activity and read back through its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens a node of the menu tree the way its tab or list does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNode(String treecode) throws Exception {
        ResourceObject node = ResourceObject.get(treecode);
        // NaviEngine gets the parent node too, as a tab or list passes it, so the node's parent
        // must be in the tree.
        new NaviEngine(ResourceObject.get(node.getParentTreeCode()), node, host).doAction();
        // The cast is unchecked: a T that differs from the screen the node opens fails with
        // ClassCastException at the caller.
        return (T) open(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Adds a leaf node with that FC and FV code under the mall's node of the menu tree, as a menu update
     * (protocol 393) delivers one.
     */
    protected static void addNode(String treecode, String fc, String fv) throws Exception {
        addNode(treecode, fc, fv, new JSONObject());
    }

    /** Adds a node as above with more of a node's keys (resname, price, title, action, ...). */
    protected static void addNode(String treecode, String fc, String fv, JSONObject keys) throws Exception {
        // Copying through toString leaves the caller's keys unchanged; treecode, parent, fc, fv,
        // isleaf and cache always override what the caller gave.
        JSONObject node = new JSONObject(keys.toString()).put("treecode", treecode).put("ptreecode", "wincrm_mall").put("fc", fc)
                .put("fv", fv).put("isleaf", "T").put("cache", "0");
        // Action, title and resname get defaults only when the caller left them out.
        if (!node.has("action")) {
            node.put("action", new JSONObject().put("type", "normal").put("name", treecode));
        }
        if (!node.has("title")) {
            node.put("title", new JSONObject().put("name", treecode).put("left", new JSONObject().put("type", 1)));
        }
        if (!node.has("resname")) {
            node.put("resname", treecode);
        }
        java.util.HashMap<String, String> rows = new java.util.HashMap<String, String>();
        rows.put(treecode, node.toString());
        // The row goes straight into the tree code table, the table a menu update fills.
        new net.zenvotro.component.resmgr.db.TreeCodeRecord().addToTable(rows);
    }

    /**
     * Opens the screen of an FC code through the FC/FV table, with the bundle NaviEngine gives a
     * node of that code.
     */
    protected <T extends Activity> T openFc(String fc) throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("fccode", fc);
        data.putString("fvcode", "FV_1000");
        // The FC's class name comes from the FC/FV table; an unknown FC or a missing class throws
        // here.
        Intent intent = new Intent(host, Class.forName(FcFvXMLManager.getInstance().getOneFC(fc)));
        intent.putExtra("bundledata", data);
        return open(intent);
    }

    /** Opens the mall (FC_ML_120) and in it the category of that name; waits for its products. */
    protected MallProdListActivity openCategory(String name) throws Exception {
        FC_ML_120_Activity cats = openNode("wincrm_mall");
        TableLayout table = cats.findViewById(R.id.mall_fcml120_table);
        // Categories arrive from the server after the screen opens.
        waitFor(() -> viewWithText(table, name) != null);
        ((View) viewWithText(table, name).getParent()).performClick();
        MallProdListActivity list = open(shadowOf(cats).getNextStartedActivity());
        waitFor(() -> rows(products(list)).getCount() > 0);
        return list;
    }

    protected static ListView products(MallProdListActivity list) {
        return list.findViewById(R.id.mall_prodlist_listview);
    }

    /** Opens the product at index of a category's list (MallProdDetailActivity); waits for its detail. */
    protected MallProdDetailActivity openProduct(String category, int index)
            throws Exception {
        MallProdListActivity list = openCategory(category);
        clickRow(products(list), index);
        MallProdDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        View stock = detail.findViewById(R.id.mall_prod_detail_old_stock_v);
        // The in-stock text serves as the sign that the detail has arrived.
        waitFor(() -> stock instanceof TextView && ((TextView) stock).getText().toString().equals(
                detail.getString(R.string.mall_product_detail_has)));
        return detail;
    }

    /** @return the user's list in a per-user map of the server's mall data (created empty) */
    protected static JSONArray serverList(String map, String key) throws Exception {
        JSONObject mall = StubServer.get().data().section("shop");
        // The map and the list are created when absent, so a test can read before anything is
        // saved.
        if (!mall.has(map)) {
            mall.put(map, new JSONObject());
        }
        JSONObject m = mall.getJSONObject(map);
        if (!m.has(key)) {
            m.put(key, new JSONArray());
        }
        // This is the server's live array: entries a test adds here are what the server serves.
        return m.getJSONArray(key);
    }

    /** @return the member's shopping cart on the server */
    protected static JSONArray serverCart() throws Exception {
        // For c1001 the cart key is "c1001:2".
        return serverList("carts", CUSTOMER + ":2");
    }

    /** @return the row view the list's adapter draws at index */
    protected static View row(ListView list, int index) {
        // With no view to reuse, the adapter draws a fresh row that holds its current data.
        return rows(list).getView(index, null, list);
    }

    /** @return the first text view under root that shows text, or null */
    protected static TextView viewWithText(View root, String text) {
        // Depth-first with an exact text match; the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts the screen that a screen asked for a result, lets act use it, and hands its result
     * back to the asking screen.
     */
    protected static <T extends Activity> void forResult(Activity asking, Use<T> act) throws Exception {
        // This takes the latest start for a result; if there is none, next is null and next.intent
        // throws.
        ShadowActivity.IntentForResult next = shadowOf(asking).getNextStartedActivityForResult();
        T screen = open(next.intent);
        act.accept(screen);
        // Code and intent are read after act, so act has to leave the screen's result set.
        shadowOf(asking).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the asking screen's result handling run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** What a test does with a screen it started. */
    protected interface Use<T> {
        void accept(T screen) throws Exception;
    }
}
