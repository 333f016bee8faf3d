/*
 * Member tab controller whose onCreate only defers to FCNormalViewController and adds nothing of
 * its own.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCMemberController extends FCNormalViewController {
	 
	 @Override
	 public void onCreate(Activity mActivity, Bundle args) {
		  super.onCreate(mActivity, args);
	 }
	
}
