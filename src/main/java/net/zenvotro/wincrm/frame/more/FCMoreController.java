/*
 * Tab-page controller that adds no behaviour of its own; onCreate only forwards the activity and
 * arguments to its base.
 */
package net.zenvotro.wincrm.frame.more;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCMoreController extends FCNormalViewController {

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);
    }
    
}
