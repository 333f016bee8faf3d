/*
 * A view controller that adds no behaviour of its own: onCreate only forwards the activity and
 * saved state to FCNormalViewController.
 */
package net.zenvotro.wincrm.frame.landing;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCHomeController extends FCNormalViewController{
    public static final String TAG = FCHomeController.class.getSimpleName();

    @Override
    public void onCreate(Activity acvt, Bundle savedInstanceState) {
        super.onCreate(acvt, savedInstanceState);
    }
}
