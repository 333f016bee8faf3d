package net.zenvotro.wingui.winlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;

import org.junit.Test;

/**
 * The default WinListView (a pull-to-refresh list) pulled down and up by a finger, as the list
 * screens use it.
 */
public class WinPullRefreshListViewTest extends AppTestBase {

    @Test
    public void pullingUpLoadsMoreAndPullingDownRefreshes() {
        Activity screen = open(Activity.class);
        WinListView<Object> list = new WinListView<Object>(screen, 0);
        list.setCustomAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1,
                new String[]{"one", "two", "three"}));
        list.setPullLoadEnable(true);
        final List<String> calls = new ArrayList<String>();
        list.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // Laid out 400 x 600, so rows and the pull header and footer have sizes.
        show(screen, list, 400, 600);

        // Starts 5 px above the bottom edge of the list's first child.
        int bottom = list.getChildAt(0).getHeight() - 5;

        // A 70 px pull up stays under the load-more distance.
        drag(list, 200, bottom, 200, bottom - 70);
        assertEquals("a short pull does nothing", "[]", calls.toString());
        // A 400 px pull up passes it and reports onLoadMore once.
        drag(list, 200, bottom, 200, bottom - 400);
        assertEquals("[more]", calls.toString());
        list.stopLoadMore();

        // Pulls down 400 px from near the top. The second pull comes while the first refresh is
        // still running.
        drag(list, 200, 5, 200, 405);
        drag(list, 200, 5, 200, 405);
        assertEquals("a second pull while refreshing is not reported", "[more, refresh]", calls.toString());
        // Ends the refresh, so the next pull down is reported again.
        list.stopRefresh();
        drag(list, 200, 5, 200, 405);
        assertEquals("[more, refresh, refresh]", calls.toString());
    }
}
