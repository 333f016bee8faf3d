/*
 * Inflates the fragment-tabs layout and registers this activity with WinBase as the main tab
 * activity. It then locks the drawer closed so the user cannot open it.
 */
package net.zenvotro.component.common;

import android.support.v4.widget.DrawerLayout;

import net.zenvotro.component.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

public class MainTabActivity extends BaseTabActivity{

    @Override
    protected void setContentView() {
        WinLog.t();
        setContentView(R.layout.component_acvt_cmmn_fragment_tabs_layout);
        WinBase.setMainTabActivity(this);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        WinLog.t();
    }
}
