/*
 * A tab view controller that adds no behaviour of its own; onCreate only defers to
 * FCNormalViewController.
 */
package net.zenvotro.wincrm.frame.ecommerce;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FC_3000_EcomController extends FCNormalViewController {

	@Override
	public void onCreate(Activity pActivity, Bundle pSavedInstanceState) {
		super.onCreate(pActivity, pSavedInstanceState);
	
	}
}
