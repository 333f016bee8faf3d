package net.zenvotro.wincrm.frame.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The common FV views: each FV code of the FC/FV table shows the items of a menu node.
 */
public class CommonViewsTest extends AppTestBase {

    private static final String[] FVS = {"FV_1000", "FV_1002", "FV_1003", "FV_1X03", "FV_1M01", "FV_1M02", "FV_1P00",
            "FV_1P02", "FV_1W00", "FV_1N00", "FV_2000", "FV_2001", "FV_2100", "FV_2200", "FV_2300", "FV_5000",
            "FV_5001", "FV_5100", "FV_5200", "FV_CanvasView", "FV_MixView"};

    private ResourceObject node(String fv) throws Exception {
        String base = net.zenvotro.stubserver.StubServer.start();
        JSONArray items = new JSONArray();
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            items.put(new JSONObject().put("treecode", "t_" + fv + name).put("ptreecode", "t_" + fv).put("fc", "FC_3100")
                    .put("fv", "FV_1000").put("isleaf", "T").put("resname", name)
                    .put("title", new JSONObject().put("name", name))
                    .put("resurl", base + "/content/files/" + name + ".png").put("ressuburl", base + "/content/files/" + name + "_s.png")
                    .put("action", new JSONObject().put("type", "normal")));
        }
        JSONObject node = new JSONObject().put("treecode", "t_" + fv).put("ptreecode", "root_wincrm").put("fc", "FC_3100")
                .put("fv", fv).put("isleaf", "F").put("resname", fv).put("title", new JSONObject().put("name", fv))
                .put("action", new JSONObject().put("type", "normal")).put("items", items)
                .put("param", new JSONObject().put("format", new JSONArray().put(new JSONObject().put("type", "T").put("data", "resname"))));
        server("menu").getJSONArray("items").put(node);
        return new ResourceObject(node, app);
    }

    /** @return whether the view, a child or an item of a list in it shows the text or is tagged with it */
    private static boolean shows(android.view.View v, String name) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(name)
                || v.getTag() != null && v.getTag().toString().contains(name)) {
            return true;
        }
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (shows(adapter.getView(i, null, (android.view.ViewGroup) v), name)) {
                    return true;
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @org.junit.Before
    public void h14() { net.zenvotro.wincrm.frame.H14Debug.hook(); }

    @Test
    public void everyFvView_showsTheItemsOfItsNode() throws Exception {
        launch(null);
        signIn(USER, PWD);
        StringBuilder failed = new StringBuilder();
        for (String fv : FVS) {
            FC_3100_ProductShow[] a = new FC_3100_ProductShow[1];
            org.robolectric.android.controller.ActivityController<FC_3100_ProductShow> ctl = null;
            try {
            System.out.println("H14 FV " + fv);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NaviEngine.doAction(null, node(fv), host, null, null);
            Intent next = shadowOf(host).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<FC_3100_ProductShow> c = Robolectric.buildActivity(FC_3100_ProductShow.class, next);
            ctl = c;
            a[0] = c.setup().get();
                waitFor(() -> shows(a[0].getWindow().getDecorView(), "Beta"));
            } catch (Throwable e) {
                e.printStackTrace(System.out);
                java.io.StringWriter sw = new java.io.StringWriter(); e.printStackTrace(new java.io.PrintWriter(sw));
                failed.append(fv).append(": ").append(a[0] == null ? "" : texts(a[0].getWindow().getDecorView())).append(sw.toString().substring(0, Math.min(3000, sw.toString().length()))).append('\n');
            }
            try { if (ctl != null) ctl.pause().stop().destroy(); } catch (Throwable e) { System.out.println("H14 destroy " + e); }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }
}
