package net.zenvotro.wingui.winlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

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
        show(screen, list, 400, 600);

        int bottom = list.getChildAt(0).getHeight() - 5;

        drag(list, 200, bottom, 200, bottom - 70);
        assertEquals("a short pull does nothing", "[]", calls.toString());
        drag(list, 200, bottom, 200, bottom - 400);
        assertEquals("[more]", calls.toString());
        list.stopLoadMore();

        drag(list, 200, 5, 200, 405);
        drag(list, 200, 5, 200, 405);
        assertEquals("a second pull while refreshing is not reported", "[more, refresh]", calls.toString());
        list.stopRefresh();
        drag(list, 200, 5, 200, 405);
        assertEquals("[more, refresh, refresh]", calls.toString());
    }

    @Test
    public void aSlowPullMovesTheRecyclerListWithTheFinger() {
        Activity screen = open(Activity.class);
        View list = show(screen, new WinListView<Object>(screen, 1), 400, 600);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 0, 0));
        int y = ViewConfiguration.get(screen).getScaledTouchSlop() + 1;
        for (int i = 0; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y + i, 0));
        }
        ShadowLooper.idleMainLooper();
        assertEquals("half of each 1 px move", 20, list.findViewById(R.id.swipe_target).getTop());
    }

    @Test
    public void theRecyclerListHasOneLoadMoreFooter() {
        Activity screen = open(Activity.class);
        View list = show(screen, new WinListView<Object>(screen, 1), 400, 600);
        ViewGroup footer = (ViewGroup) list.findViewById(R.id.swipe_load_more_footer);
        assertEquals(1, footer.getChildCount());
    }
}
