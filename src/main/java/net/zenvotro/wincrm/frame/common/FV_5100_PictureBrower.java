/*
 * Shows the child images of a downloaded resource in a MySurfaceView. One Bitmap list is handed to
 * the surface view at creation and is only refilled in place, never replaced.
 * putBitmapFromResourceObjToList fills it from the images the loader already holds. It runs after
 * the download succeeds and on updateCurrentView, and onLoadJobComplete pushes the list to the
 * surface view again once the whole load job ends.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fv5100.MySurfaceView;

import org.json.JSONException;

public class FV_5100_PictureBrower extends ResourceDownloaderBaseFVViewv
		implements MySurfaceView.PicSelect {

	private MySurfaceView mySurfaceView;
	private View view;
	private ResourceImageLoader mImageLoader;

	/**
	 * The same instance the surface view received through setList, so it is cleared and refilled
	 * rather than reassigned.
	 */
	private List<Bitmap> list;

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		super.onCreate(activity, bundle);
		list = new ArrayList<Bitmap>();
		view = mInflater.inflate(
				R.layout.wincrm_acvt_cmmn_fv_5100_picturebrower_layout, null);
		mImageLoader = getResourceImageLoader();
		mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
		mTitleBarView.setBackBtnVisiable(View.GONE);
		mySurfaceView = (MySurfaceView) view.findViewById(R.id.mySurfaceView);
		mySurfaceView.setList(list);
		mySurfaceView.setSelect(this);
	}

	@Override
	public View getLayoutView() {
		return view;
	}

	@Override
	public void updateCurrentView() {
		putBitmapFromResourceObjToList();
	}

	@Override
	public void picIsOnClick(int num) {
	}

	@Override
	protected void onResourceDownloadSuccess() {
		System.out.print(this.mResObj.toString());
		// This only starts loading, so images still in flight are skipped by the next call and
		// picked up by a later updateCurrentView or onLoadJobComplete.
		loadAllChildsImage();
		putBitmapFromResourceObjToList();
		hideProgressDialog();
	}

	/**
	 * Rebuilds the list from each child's already-loaded image, in child order. Children whose
	 * image is not loaded yet are skipped.
	 */
	private void putBitmapFromResourceObjToList() {
		list.clear();
		for (int i = 0; i < this.mResObj.getAllChilds().size(); i++) {
			String url = null;
			try {
				url = mImageLoader.getImageUrl(ResourceObject.get(mResObj.getChild(i)),
						ResourceImageHelper.ResourceImageType.res);
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
			Bitmap bitmap = mImageLoader.getLoadedImage(url);
			if (bitmap != null) {
				list.add(bitmap);
				// The surface view is refreshed after every bitmap added, not once at the end.
				mySurfaceView.updateMySurfaceView(list);
			}
		}			
	}
	
	@Override
	protected void onLoadJobComplete(int resultcode) {
	    WinLog.t();
		super.onLoadJobComplete(resultcode);
        // Gives the surface view the final list after all child images have finished loading.
        mySurfaceView.updateMySurfaceView(list);
        WinLog.t();
	}

}
