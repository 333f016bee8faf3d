/*
 * A tab container controller with no behaviour of its own: onCreate only forwards to
 * FCNormalViewController.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCC000TabContainerController extends FCNormalViewController {
    
    @Override
    public void onCreate(Activity acvt, Bundle savedInstanceState) {
        super.onCreate(acvt, savedInstanceState);
    }
}
