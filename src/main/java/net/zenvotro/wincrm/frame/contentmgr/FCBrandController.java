/*
 * Declares a view controller whose constructor and onCreate only pass through to
 * FCNormalViewController, adding no behaviour of its own.
 */
package net.zenvotro.wincrm.frame.contentmgr;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCBrandController extends FCNormalViewController {

	public FCBrandController () {
		super();
	}

	@Override
	public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        super.onCreate(mActivity, savedInstanceState);

	}

}
