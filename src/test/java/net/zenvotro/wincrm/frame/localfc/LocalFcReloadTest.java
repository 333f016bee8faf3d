package net.zenvotro.wincrm.frame.localfc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * FC_9000: a menu entry whose action is "execute" reloads the screen it was tapped on from the
 * server's menu tree (through WinLocalFCHelper).
 */
public class LocalFcReloadTest extends AppTestBase {

    private static TextView title(Activity screen) {
        return ((TitleBarView) screen.findViewById(R.id.title_bar)).getTitleView();
    }

    /** The server keeps its data between tests: the member is a member again, not a clerk. */
    @org.junit.After
    public void noLicence() throws Exception {
        account(USER).getJSONObject("customer").remove("businessLicense");
    }

    @Test
    public void fc9000_reloadsTheScreenFromTheServer() throws Exception {
        launch(null);
        account(USER).getJSONObject("customer").put("businessLicense", "BL-310001");
        signIn(USER, PWD);
        JSONObject node = new JSONObject().put("treecode", "t_scans").put("ptreecode", "root_wincrm").put("fc", "FC_ScanRecord")
                .put("fv", "").put("isleaf", "T").put("resname", "Scans").put("cache", "1")
                .put("title", new JSONObject().put("name", "Scans")).put("action", new JSONObject().put("type", "normal"));
        JSONArray menu = server("menu").getJSONArray("items");
        menu.put(node);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), host, null, null);
        Activity screen = open(shadowOf(host).getNextStartedActivity());
        waitFor(() -> "Scans".equals(title(screen).getText().toString()));

        // the menu's screen now has a red title
        node.put("titlergb", "#CC0000");
        JSONObject reload = new JSONObject().put("treecode", "t_reload").put("ptreecode", "t_scans").put("fc", "FC_9000")
                .put("fv", "").put("isleaf", "T").put("resname", "Reload").put("title", new JSONObject().put("name", "Reload"))
                .put("action", new JSONObject().put("type", "execute"));
        NaviEngine.doAction(null, new ResourceObject(reload, app), screen, null, null);
        waitFor(() -> title(screen).getCurrentTextColor() == Color.parseColor("#CC0000"));
    }
}
