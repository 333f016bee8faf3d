package brilarex.net.zenvotro.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.zenvotro.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.view.calendarview.DayPickerView;

/**
 * The filters the retail lists open: regions (protocol 211), days on the DayPickerView calendar
 * or a preset span, and the screen combining both; each gives its choice back in the filter_*
 * extras.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class RetailFiltersTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        signInBrand();
    }

    @Test
    public void regionFilter_keepsTheGivenRegion_addsATappedOne_andReturnsBoth() throws Exception {
        Activity filter = open(new Intent(app, RetailDealerRegionFilterActivity.class).putExtra("filter_region", "A11"));
        ExpandableListView groups = filter.findViewById(R.id.exlv_region_list);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getChildCount() == 2);

        groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
        // the phone lays the opened group out before the server's answer (its regions) comes back
        groups.measure(View.MeasureSpec.makeMeasureSpec(groups.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groups.getHeight(), View.MeasureSpec.EXACTLY));
        groups.layout(groups.getLeft(), groups.getTop(), groups.getRight(), groups.getBottom());
        waitFor(() -> groups.findViewById(R.id.flowlayout) != null
                && ((ViewGroup) groups.findViewById(R.id.flowlayout)).getChildCount() == 2);
        ViewGroup flow = (ViewGroup) groups.findViewById(R.id.flowlayout);
        TextView shanghai = (TextView) flow.getChildAt(0);
        assertEquals("Shanghai", shanghai.getText().toString());
        assertEquals(filter.getResources().getColor(R.color.region_info_colo), shanghai.getCurrentTextColor());
        flow.getChildAt(1).performClick();

        clickTitleRight(filter, R.id.title_bar);
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("A11|A12", result.getStringExtra("filter_area_code"));
        assertEquals(filter.getString(R.string.select_all), result.getStringExtra("filter_area_name"));
    }

    @Test
    public void regionFilter_showsEachOpenedGroupsOwnRegions() throws Exception {
        Activity filter = open(new Intent(app, RetailDealerRegionFilterActivity.class));
        ExpandableListView groups = filter.findViewById(R.id.exlv_region_list);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getChildCount() == 2);

        // North then East are opened, and both open groups are laid out before either answer
        groups.performItemClick(groups.getChildAt(1), 1, groups.getItemIdAtPosition(1));
        groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
        groups.measure(View.MeasureSpec.makeMeasureSpec(groups.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groups.getHeight(), View.MeasureSpec.EXACTLY));
        groups.layout(groups.getLeft(), groups.getTop(), groups.getRight(), groups.getBottom());
        waitFor(() -> groups.getChildCount() == 4
                && ((ViewGroup) groups.getChildAt(1).findViewById(R.id.flowlayout)).getChildCount() == 2
                && ((ViewGroup) groups.getChildAt(3).findViewById(R.id.flowlayout)).getChildCount() == 2);
        assertEquals("Shanghai", ((TextView) ((ViewGroup) groups.getChildAt(1).findViewById(R.id.flowlayout)).getChildAt(0)).getText().toString());
        assertEquals("Beijing", ((TextView) ((ViewGroup) groups.getChildAt(3).findViewById(R.id.flowlayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void timeFilter_returnsTheTwoTappedDays_orAPresetSpan() throws Exception {
        Activity filter = open(RetailDealerTimeFilterActivity.class);
        RecyclerView calendar = (DayPickerView) filter.findViewById(R.id.lv_calendar);
        String[] days = new String[2];
        for (int i = 0; i < 2; i++) {
            // months 3 and 4 of the calendar, which starts twelve months back: tap each one's last Sunday
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View month = calendar.findViewHolderForAdapterPosition(3 + i).itemView;
            long now = SystemClock.uptimeMillis();
            month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, month.getHeight() - 2, 0));
            month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, month.getHeight() - 2, 0));
            Calendar day = Calendar.getInstance();
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MONTH, i - 9);
            day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
            while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
            days[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        }

        clickTitleRight(filter, R.id.title_bar);
        Intent range = shadowOf(filter).getResultIntent();
        assertEquals(days[0], range.getStringExtra("filter_start_date"));
        assertEquals(days[1], range.getStringExtra("filter_end_date"));
        assertEquals(0, range.getIntExtra("filter_month", -1));

        click(filter, R.id.six_month);
        clickTitleRight(filter, R.id.title_bar);
        assertEquals(2, shadowOf(filter).getResultIntent().getIntExtra("filter_month", -1));
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("filter_start_date"));
    }

    @Test
    public void combinedFilter_passesOnTheTimeAndRegionChosenOnTheirScreens() throws Exception {
        Activity filter = open(RetailDealerFilterActivity.class);
        click(filter, R.id.ll_filter_time);
        Intent time = shadowOf(filter).getNextStartedActivity();
        assertEquals(RetailDealerTimeFilterActivity.class.getName(), time.getComponent().getClassName());
        shadowOf(filter).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("filter_month", 2)
                .putExtra("filter_start_date", "").putExtra("filter_end_date", ""));
        assertEquals(filter.getString(R.string.retail_six_month), text(filter, R.id.tv_filter_time));

        click(filter, R.id.ll_filter_region);
        Intent region = shadowOf(filter).getNextStartedActivity();
        assertEquals(RetailDealerRegionFilterActivity.class.getName(), region.getComponent().getClassName());
        shadowOf(filter).receiveResult(region, Activity.RESULT_OK, new Intent()
                .putExtra("filter_area_code", "A21").putExtra("filter_area_name", "Beijing"));

        clickTitleRight(filter, R.id.title_bar);
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(2, result.getIntExtra("filter_month", 0));
        assertEquals("A21", result.getStringExtra("filter_area_code"));
        assertEquals("Beijing", result.getStringExtra("filter_area_name"));
    }
}
