/*
 * Operations shared by tab-layout views: pager binding, custom tab views, page listeners and tab
 * lookup.
 */
package net.zenvotro.wingui.wintablayout;

import android.support.v4.view.ViewPager;
import android.view.View;

public interface IWinTabLayout {

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void setCustomTabView(WinTabLayout.TabProvider provider);
    void setViewPager(ViewPager viewPager);
    View getTabAt(int position);
}
