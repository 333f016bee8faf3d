/*
 * Reuses the FC_ML_102_Activity screen as the promotion filter: after the base setup it turns
 * mNeedLoadResource off, retitles the bar, sends back through NaviEngine and loads cities and
 * categories.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.os.Bundle;
import android.view.View;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.wincrm.R;

public class MallPromotionFilterActivity extends FC_ML_102_Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mNeedLoadResource = false;
		mTitleBarView.setTitle(getString(R.string.mall_promotion_filter));
		mTitleBarView.setBackListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	NaviEngine.doJumpBack(MallPromotionFilterActivity.this);
	        }
	    });
		
		loadCities();
		loadCates(1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The back button is made visible again on every resume, after the base class's onResume
		// has run.
		mTitleBarView.setBackBtnVisiable(View.VISIBLE);
	}
}
