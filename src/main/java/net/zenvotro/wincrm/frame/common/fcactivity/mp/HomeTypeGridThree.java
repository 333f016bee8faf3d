/*
 * Three-column grid row that adds nothing to HomeTypeGridBase; the column count is whatever the
 * caller passes in.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;

public class HomeTypeGridThree extends HomeTypeGridBase {

    public HomeTypeGridThree(ResourceDownloaderBaseActivity activity, View convertView, int column) {
        super(activity, convertView, column);
    }
}
