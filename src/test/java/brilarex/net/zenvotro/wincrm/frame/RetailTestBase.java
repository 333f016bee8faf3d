package brilarex.net.zenvotro.wincrm.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.ComponentTestApp;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.xmlparser.FcFvXMLManager;

import org.junit.Before;
import org.robolectric.Robolectric;

import brilarex.net.zenvotro.config.WinConfig;

/**
 * What the retail brand screens' tests share, on top of AppTestBase's app and stand-in server: the
 * brilarex FC/FV table registered the way WinLibInitHelper.initLibSDK does it for the brilarex
 * group, the start through the launcher (which imports the menu tree with root_brilarex), and the
 * brand manager of stubs/server/data.json signed in.
 */
public abstract class RetailTestBase extends AppTestBase {

    protected Activity host;

    @Before
    public void startRetail() throws Exception {
        // The FC/FV table is read once per process; begin with an unread one, as a new process does.
        Field table = FcFvXMLManager.class.getDeclaredField("parserXMLManager");
        table.setAccessible(true);
        table.set(null, null);
        WinConfig.init();
        // the menu tree's singletons still point at the previous test's database
        ComponentTestApp.start();
        launch(null);
        signIn("brand01", PWD);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens a node of root_brilarex's tree the way its tab or title button does.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNode(String treecode) throws Exception {
        ResourceObject node = ResourceObject.get(treecode);
        new NaviEngine(ResourceObject.get(node.getParentTreeCode()), node, host).doAction();
        return (T) start(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Starts the screen of an Intent a screen built.
     */
    protected static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * @return the view of the page its pager shows, or null before the pages are made
     */
    protected static View shownPage(FragmentActivity a) {
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            if (page != null && page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * @return the list's own adapter, without the header and footer rows
     */
    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Taps the row of the list's own adapter at index (a list item click).
     */
    protected static void clickRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /**
     * Taps the row view itself, for adapters that listen on their rows.
     */
    protected static void tapRow(ListView list, int index) {
        rows(list).getView(index, null, list).performClick();
    }
}
