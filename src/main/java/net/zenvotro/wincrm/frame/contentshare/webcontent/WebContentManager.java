/*
 * Tracks opened web-content activities in one static list so they can all be finished at once.
 * Activities whose parent or grandparent is a MainCoreBaseActivity are not tracked, and
 * exitWebContent finishes each tracked one and empties the list.
 */
package net.zenvotro.wincrm.frame.contentshare.webcontent;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

import net.zenvotro.component.common.MainCoreBaseActivity;

public class WebContentManager {

	private static List<Activity> mActivities = new LinkedList<Activity>();
	
	public static void addActivity(Activity acvt) {
		//参数不能为空
		if (null == acvt ) {
			return;
		}
		// 如果该activity的parent是MainCoreBaseActivity的不控制
	    if (!(acvt.getParent() instanceof MainCoreBaseActivity )
	    		&& !(acvt.getParent() instanceof MainCoreBaseActivity )
	    		&& (acvt.getParent() == null
	    		|| !(acvt.getParent().getParent() instanceof MainCoreBaseActivity))) {
	    	// A null parent passes the test above. Duplicates are not skipped, so adding the same
	    	// activity twice tracks it twice.
	    	mActivities.add(acvt);
	    }
	}
	
	public static void removeWebContent(Activity acvt) {
		if (acvt != null) {
			mActivities.remove(acvt);
		}
	}
	 
	public static void exitWebContent() {
		
		for (Activity activity : mActivities) {
			activity.finish();
		}
		
		mActivities.clear();
	}
	
	public static int getWebContentNum() {
		return mActivities.size();
	}
}
