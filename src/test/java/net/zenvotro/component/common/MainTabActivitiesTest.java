package net.zenvotro.component.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenvotro.component.ComponentTestApp;
import net.zenvotro.component.R;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2000_MemberCenterActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen built from the bundled menu tree: the activity that the root node's fv picks
 * (ResourceObjBase.getMainTabIntent) shows one tab per child of the root, as a tab bar, a drawer
 * or picture tiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabActivitiesTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ComponentTestApp.start();
        ComponentTestApp.importBundledTree(mApp);
    }

    @Test
    public void mainTab_showsATabPerChildOfTheRoot() throws Exception {
        Intent intent = ResourceObjBase.getMainTabIntent(mApp);
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("Home", "Members", "Mall", "More"), tabNames(main.findViewById(R.id.tabwidget)));
    }

    @Test
    public void rootFv1000_showsTheTabsInADrawer() throws Exception {
        setRootFv("FV_1000");
        Intent intent = ResourceObjBase.getMainTabIntent(mApp);
        assertEquals(MainDrawerTabActivity.class.getName(), intent.getComponent().getClassName());

        MainDrawerTabActivity main = Robolectric.buildActivity(MainDrawerTabActivity.class, intent).setup().get();

        View menu = main.findViewById(R.id.drawer_tab_menu);
        assertEquals(Arrays.asList("Home", "Members", "Mall", "More"), tabNames(menu.findViewById(R.id.tabwidget)));
    }

    @Test
    public void rootFv2300_showsTilesThatOpenTheirTab() throws Exception {
        setRootFv("FV_2300");
        Intent intent = ResourceObjBase.getMainTabIntent(mApp);
        assertEquals(MainFullTabActivity.class.getName(), intent.getComponent().getClassName());

        MainFullTabActivity main = Robolectric.buildActivity(MainFullTabActivity.class, intent).setup().get();

        // The tiles get their pictures, and their nodes, once the tab icons have loaded.
        Intent next = null;
        for (long until = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < until; ) {
            idle();
            main.findViewById(R.id.full_tab_top1).performClick();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(FC_2000_MemberCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wincrm_member", next.getBundleExtra("bundledata").getString("treecode"));
    }

    /** The root node's fv picks the main screen's style. */
    private static void setRootFv(String fv) throws Exception {
        String root = ResourceObjBase.getRootTreeCode();
        TreeCodeRecord record = new TreeCodeRecord();
        JSONObject node = new JSONObject(record.getJsonString(root));
        node.put("fv", fv);
        record.update(root, node.toString());
        ResourceObject.clearCache(root);
    }

    /** The tab bar is built once the tab icons have loaded (on another thread). */
    private static List<String> tabNames(View tabs) throws Exception {
        List<String> names = texts(tabs);
        for (long until = System.currentTimeMillis() + 20000; names.isEmpty() && System.currentTimeMillis() < until; ) {
            idle();
            names = texts(tabs);
        }
        return names;
    }

    private static void idle() throws Exception {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
