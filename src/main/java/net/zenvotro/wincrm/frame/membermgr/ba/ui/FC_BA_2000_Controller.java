/*
 * Passes onCreate straight to FCNormalViewController and adds no page behaviour of its own.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FC_BA_2000_Controller extends FCNormalViewController {

    @Override
    public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        super.onCreate(mActivity, savedInstanceState);
    }

}
