/*
 * Passes onCreate straight to FCNormalViewController and adds no behaviour of its own.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCDocumentController extends FCNormalViewController {

    @Override
    public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        super.onCreate(mActivity, savedInstanceState);
    }
}
