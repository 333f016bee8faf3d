/*
 * Chooses and creates the view for a cited resource. Resources with FC code FC_3100 and FV code
 * FV_5000, FV_1000 or FV_1N00, and any FV_Rfds5000 resource, go through getCitedView; everything
 * else goes to ViewCreator. getCitedView packs the tree codes and the cache flag into a Bundle and
 * calls onCreate on the chosen image view. getCitedFVView then hides the title bar of the returned
 * view and calls its onResume.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.qa2.engine.ViewCreator;

/**
 * 用于容器
 *
 */
public class CitedFVHelper {
	
	/**
	 * 输入参数，取得View
	 */
	public static IFVView getCitedFVView(Activity activity, ResourceObject resObj,ResourceObject parentResObj) {
		
		IFVView fvview = null;
		
		if( ( "FC_3100".equals(resObj.getFCCode()) && ( "FV_5000".equals( resObj.getFVCode() ) ||  "FV_1000".equals(resObj.getFVCode())
				|| "FV_1N00".equals( resObj.getFVCode() ) ) )||
				"FV_Rfds5000".equals(resObj.getFVCode())){
			
			fvview = getCitedView(activity, resObj,parentResObj);
		}
		// 如果是通用模块,返回一个view
		else{
			fvview = ViewCreator.create(activity,resObj,parentResObj,false);
		}
		
		// When no view came back, the title-bar and resume steps are skipped and null is returned.
		if(fvview != null){
			hideTitleBar(fvview.getLayoutView());
			fvview.onResume();
		}
		
		return fvview;
	}
	
	public static CitedImageBaseView getCitedView(Activity activity,ResourceObject resobj,ResourceObject parentResObj) {

		
		Bundle bundle = new Bundle();
		
		bundle.putString("treecode",resobj.getTreeCode());
		bundle.putString("ptreecode",parentResObj.getTreeCode());
		// The cache flag is "0" when the local cache comes first and "1" otherwise;
		// CitedImageBaseView.onCreate reads "1" as loading without the cache.
		bundle.putString("cache",resobj.isLocalCacheFirst()?"0":"1");
		CitedImageBaseView fvview = null;
		
		if ("FV_5000".equals(resobj.getFVCode()))
		{
			fvview = new CitedFV5000View();
		}
		else if ("FV_1000".equals(resobj.getFVCode()))
		{
			fvview = new CitedFV1000View();
		}
		else if ("FV_1N00".equals(resobj.getFVCode()))
		{
			fvview = new FV_1N00View();
		}
		else if ("FV_Rfds5000".equals(resobj.getFVCode()))
		{
		}
		
		
		// onCreate runs only when a code matched; for any other code, FV_Rfds5000 included, the
		// method returns null.
		if (null!=fvview)
		{
			fvview.onCreate(activity, bundle);
		}
		
		return fvview;
	}
	
	private static void hideTitleBar(View view) {
		
		// Only a view with the title_bar id is hidden; layouts without one are left as they are.
		View titleView = view.findViewById(R.id.title_bar);
		if( titleView != null ){
			titleView.setVisibility(View.GONE);
		}
	}
}
