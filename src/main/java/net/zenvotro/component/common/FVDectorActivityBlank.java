/*
 * Placeholder FV that shows a blank layout and, on back press, tears down the activities of an
 * attached LocalActivityManager. The manager must be set through setActivityManager first; without
 * it back only returns true.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.zenvotro.component.R;
import net.zenvotro.component.fvview.AbstractFVView;

public class FVDectorActivityBlank extends AbstractFVView {
	
	private View totalView;
	private LocalActivityManager mLocalActivityManager;
	
	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View getLayoutView() {
		return totalView;
	}

	@Override
	public boolean onBackPressed() {
		if(mLocalActivityManager != null) {
			Activity currAct = mLocalActivityManager.getCurrentActivity();
			if(currAct != null) {
				// dispatchDestroy acts on every activity the manager holds, with the current one's
				// isFinishing state passed as the finishing flag.
				mLocalActivityManager.dispatchDestroy(currAct.isFinishing());
			}
		}
		return true;
	}
	
	@Override
	public void onCreate(Activity mActivity, Bundle extras) {
		super.onCreate(mActivity, extras);
		totalView = mInflater.inflate(R.layout.component_acvt_default_dector_blank_layout, null);
	}
	
	public void setActivityManager(LocalActivityManager lam) {
		mLocalActivityManager = lam;
	}
}
