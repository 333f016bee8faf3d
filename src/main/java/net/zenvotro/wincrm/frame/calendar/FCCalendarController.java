/*
 * Calendar tab controller that only passes onCreate on to FCNormalViewController and adds no
 * behavior of its own.
 */
package net.zenvotro.wincrm.frame.calendar;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCCalendarController extends FCNormalViewController
{

	@Override
	public void onCreate(Activity mActivity, Bundle bundle) 
	{
		super.onCreate(mActivity, bundle);
	}
}
