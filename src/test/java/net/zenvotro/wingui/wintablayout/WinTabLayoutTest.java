package net.zenvotro.wingui.wintablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * WinTabLayout bound to a ViewPager: one tab per page, titled from the adapter, following the
 * pager and turning it when tapped.
 */
public class WinTabLayoutTest extends AppTestBase {

    @Test
    public void tabsFollowThePagerAndTurnItWhenTapped() {
        Activity screen = open(Activity.class);
        final String[] titles = {"News", "Offers", "Me"};
        ViewPager pager = new ViewPager(screen);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        WinTabLayout tabs = new WinTabLayout(screen, 0);
        LinearLayout column = new LinearLayout(screen);
        column.setOrientation(LinearLayout.VERTICAL);
        // The tabs get an 80 px strip and the pager 400 px below it, inside a 480 px wide column.
        column.addView(tabs, new LinearLayout.LayoutParams(480, 80));
        column.addView(pager, new LinearLayout.LayoutParams(480, 400));
        show(screen, column, 480, 480);
        // The pager is bound after the column is shown. From here on there is one tab per adapter
        // page.
        tabs.setViewPager(pager);

        // A tab is a TextView whose text comes from getPageTitle, so tab 1 reads the second title.
        assertEquals("Offers", ((TextView) tabs.getTabAt(1)).getText().toString());
        // Passing false skips the smooth scroll, so the page changes at once and the tab selection
        // follows without waiting.
        pager.setCurrentItem(2, false);
        assertTrue(tabs.getTabAt(2).isSelected());
        // Only one tab is selected at a time. Moving to page 2 clears tab 0.
        assertFalse(tabs.getTabAt(0).isSelected());

        tabs.getTabAt(0).performClick();
        // Runs the work the click posted to the main looper before the pager's page is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(0).isSelected());
    }
}
