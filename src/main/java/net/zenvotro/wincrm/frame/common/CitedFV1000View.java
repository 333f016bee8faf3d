/*
 * Shows a resource's child images together in one LinearLayout, one child view per image. onCreate
 * inflates the top layout. When the base class finishes the download and has built mImageViews,
 * onResourceDownloadFinish rebuilds the layout's children from that list on the UI thread. As each
 * bitmap arrives, onLoadImageComplete finds the image views whose tag URL has the same file name
 * and sizes them to the bitmap. onCreate must run before the download callback, because the layout
 * only exists after it.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.wincrm.R;

/**
 * 
 * 多图片平铺
 *
 */
public class CitedFV1000View extends CitedImageBaseView {
	
	/**
	 * 顶层布局
	 */
	private LinearLayout mLayoutView;
	
	public void onCreate(Activity activity,Bundle args) {
		
		super.onCreate(activity,args);
		

		mLayoutView = (LinearLayout) mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);

	}

	/**
	 * Does nothing, because all images are on screen at once and there is no current item to move
	 * to.
	 */
	@Override
	public void setCurrent(int index) {
		
	}

	@Override
	public void onLoadImageComplete(int resultcode,
			String imageUri, Bitmap loadedImage) {
		
		super.onLoadImageComplete(resultcode, imageUri, loadedImage);
		
		if (null == loadedImage)
		{
			return;
		}
		
		if (null != mImageViews)
		{
			String iname = FileHelper.getNameFromUri(imageUri);
			for (ResizeableImageView iv : mImageViews)
			{			
				// Only the file-name part of each URL is compared, so views whose URLs differ only
				// in their paths all receive this bitmap.
				if (!FileHelper.getNameFromUri(iv.getTag().toString()).equals(iname))
					continue;
				
				iv.setImageBitmap(loadedImage);
				
				ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
				if (null == layoutParams)
					layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				// The view takes the bitmap's pixel size, not the layout's width. For example, a
				// 1080x400 bitmap makes the view 1080 by 400 px.
				layoutParams.width = loadedImage.getWidth();
				layoutParams.height = loadedImage.getHeight();
				iv.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onLoadJobComplete(int resultcode) {
		super.onLoadJobComplete(resultcode);
	}

	@Override
	public void onResourceDownloadFinish(final int errcode, ResourceObject result) {
		
		super.onResourceDownloadFinish(errcode, result);
		
		// View changes are posted to the UI thread whatever thread the callback arrives on, and
		// errcode is final so the Runnable can read it.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (errcode != 0)
					return;

				if (null != mLayoutView) {
					// Clearing first means a repeated download replaces the children instead of
					// adding a second copy after the first.
					mLayoutView.removeAllViews();
				}
				
				if (null != mImageViews)
				{
					for (ResizeableImageView iv : mImageViews)
					{
						// Each view is inserted at the current child count, which is the end, so
						// the on-screen order follows mImageViews.
						mLayoutView.addView(iv,mLayoutView.getChildCount(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		});
	}

	@Override
	public View getLayoutView() {
		
		return mLayoutView;
	}

}
