/*
 * Receives the periodic alarm broadcast, reads callback class names from its extras, instantiates
 * each by reflection and calls cycleNotify on it.
 */
package net.zenvotro.winbase.broadcast.CycleNotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * 周期性的通知CycleCallBack
 * @see {@link CycleUtils}
 */
public class CycleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing flag counts as single mode, reading one name string.
			if(intent.getBooleanExtra(CycleUtils.SINGLE_NOTIFY_VALUE, true))  {
				String cls = intent.getStringExtra(CycleUtils.CLASS_VALUE);
				CycleCallBack callback = (CycleCallBack)Class.forName(cls).newInstance();
				callback.cycleNotify();
			} else {
				ArrayList<String> callbacks = intent.getStringArrayListExtra(CycleUtils.CLASS_VALUE);
				for(String cls : callbacks) {
					CycleCallBack callback = (CycleCallBack)Class.forName(cls).newInstance();
					callback.cycleNotify();
				}
			}
		} catch (Exception e) {
			// Any failure, such as an unknown class, a non-CycleCallBack class or one without a
			// public no-arg constructor, is logged; in list mode any later names are then skipped.
			WinLog.e(e);
		}
	}

}
