package net.zenvotro.wingui.winlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wingui.WidgetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The default WinListView (a pull-to-refresh list) pulled down and up by a finger, as the list
 * screens use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinPullRefreshListViewTest {

    @Test
    public void pullingUpLoadsMoreAndPullingDownRefreshes() {
        Activity screen = WidgetTestSupport.screen();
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
        WidgetTestSupport.show(screen, list, 400, 600);

        int bottom = list.getChildAt(0).getHeight() - 5;

        WidgetTestSupport.drag(list, 200, bottom, bottom - 70);
        assertEquals("a short pull does nothing", "[]", calls.toString());
        WidgetTestSupport.drag(list, 200, bottom, bottom - 400);
        assertEquals("[more]", calls.toString());
        list.stopLoadMore();

        WidgetTestSupport.drag(list, 200, 5, 405);
        WidgetTestSupport.drag(list, 200, 5, 405);
        assertEquals("a second pull while refreshing is not reported", "[more, refresh]", calls.toString());
        list.stopRefresh();
        WidgetTestSupport.drag(list, 200, 5, 405);
        assertEquals("[more, refresh, refresh]", calls.toString());
    }
}
