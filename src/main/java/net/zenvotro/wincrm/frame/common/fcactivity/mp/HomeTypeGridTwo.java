/*
 * Adds no behavior of its own: the constructor passes the activity, view and column count straight
 * to HomeTypeGridBase.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;

public class HomeTypeGridTwo extends HomeTypeGridBase {

    public HomeTypeGridTwo(ResourceDownloaderBaseActivity activity, View view, int mTabColNum) {
        super(activity, view, mTabColNum);
    }

}
