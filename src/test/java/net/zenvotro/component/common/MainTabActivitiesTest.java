package net.zenvotro.component.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.R;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2000_MemberCenterActivity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The main screen built from the bundled menu tree: the activity that the root node's fv picks
 * (ResourceObjBase.getMainTabIntent) shows one tab per child of the root, as a tab bar, a drawer
 * or picture tiles.
 */
public class MainTabActivitiesTest extends AppTestBase {

    /**
     * The visible texts of the root's children, in tree order. All three main-screen styles must
     * show exactly this list.
     */
    private static final List<String> TABS = Arrays.asList("Home", "Members", "Mall", "Master ring", "More");

    @Test
    public void mainTab_showsATabPerChildOfTheRoot() throws Exception {
        Intent intent = mainScreenWithRootFv(null);
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());

        MainTabActivity main = open(MainTabActivity.class, intent);

        assertEquals(TABS, tabNames(main.findViewById(R.id.tabwidget)));
    }

    @Test
    public void rootFv1000_showsTheTabsInADrawer() throws Exception {
        Intent intent = mainScreenWithRootFv("FV_1000");
        assertEquals(MainDrawerTabActivity.class.getName(), intent.getComponent().getClassName());

        MainDrawerTabActivity main = open(MainDrawerTabActivity.class, intent);

        assertEquals(TABS, tabNames(main.findViewById(R.id.drawer_tab_menu).findViewById(R.id.tabwidget)));
    }

    @Test
    public void rootFv2300_showsTilesThatOpenTheirTab() throws Exception {
        Intent intent = mainScreenWithRootFv("FV_2300");
        assertEquals(MainFullTabActivity.class.getName(), intent.getComponent().getClassName());

        MainFullTabActivity main = open(MainFullTabActivity.class, intent);

        // The tiles get their pictures, and their nodes, once the tab icons have loaded.
        final Intent[] next = new Intent[1];
        // The click is repeated until a tile starts an activity, since a tile does nothing before
        // its picture and node arrive.
        waitFor(() -> {
            main.findViewById(R.id.full_tab_top1).performClick();
            return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals(FC_2000_MemberCenterActivity.class.getName(), next[0].getComponent().getClassName());
        // The tile passes its node's tree code in the bundledata extra.
        assertEquals("wincrm_member", next[0].getBundleExtra("bundledata").getString("treecode"));
    }

    /**
     * Starts the app, which imports the bundled tree; a menu update gives its root node that fv
     * (none: the bundled one), which picks the main screen's style from the app's next start on.
     */
    private Intent mainScreenWithRootFv(String fv) throws Exception {
        launch(null);
        if (fv != null) {
            String root = ResourceObjBase.getRootTreeCode();
            TreeCodeRecord record = new TreeCodeRecord();
            // Only the root's fv field changes; the rest of its stored JSON is kept as it was.
            record.update(root, new JSONObject(record.getJsonString(root)).put("fv", fv).toString());
            // Cached singletons would still hold the old tree, so they are dropped to act like the
            // app's next start.
            forgetSingletons();
        }
        return ResourceObjBase.getMainTabIntent(app);
    }

    /** The tab bar is built once the tab icons have loaded (on another thread). */
    private static List<String> tabNames(View tabs) throws Exception {
        // Any text at all ends the wait. The list read afterwards is compared as a whole, so a bar
        // that is only partly built fails the test.
        waitFor(() -> !shownTexts(tabs).isEmpty());
        return shownTexts(tabs);
    }

    private static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<String>();
        // Only visible TextViews count, so hidden labels inside a tab stay out of the list. A
        // TextView is not searched any further.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
