/*
 * Wraps an inflated header layout holding one image, forwarding taps on the header area to an
 * ImageClickListner and filling the image from a URL. updateImage loads the bitmap through the
 * shared ImageLoader and posts the result to the UI thread. The image is set only for calls with
 * init true while a listener is set, right after the listener's headImageLoadFinish.
 */
package net.zenvotro.wincrm.frame.mall.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;

public class NormalHotHeadView implements View.OnClickListener{

	private View mLayout;
	
	private ImageView mHeadImage;
	
	private ImageClickListner mImageClickListner;
	
	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mDisplayImageOptions;
	
	public NormalHotHeadView() {
		// Inflated with the application context from WinBase, so no Activity is needed to build
		// it.
		mLayout = LayoutInflater.from(WinBase.getApplication()).inflate(R.layout.wincrm_item_cmmn_grid_layout, null);
		mLayout.findViewById(R.id.profileHeadLL).setOnClickListener(this);
		mHeadImage=(ImageView) mLayout.findViewById(R.id.headImg);
		mImageLoader = ImageLoader.getInstance();
	}
	
	public View getLayout(){
		return mLayout;
	}
	
	public void setOnclickListner(ImageClickListner listner) {
		mImageClickListner = listner;
	}
	
	/**
	 * Starts an asynchronous load; nothing is shown until it completes, and failed or cancelled
	 * loads leave the image as it was.
	 */
	public void updateImage(String url, final boolean init) {
		mImageLoader.loadImage(url, getDisplayBannerImageOptions(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
				// The bitmap is applied through the UI handler, since views may only be touched on
				// the main thread.
				UtilsThread.getUIHandler().post(new Runnable() {
					
					@Override
					public void run() {
						// Both conditions are required; with init false or no listener the loaded
						// bitmap is dropped.
						if(mImageClickListner != null&&init) {
							mImageClickListner.headImageLoadFinish();
							mHeadImage.setAdjustViewBounds(true);
							mHeadImage.setImageBitmap(loadedImage);
						}
					}
				});
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	/**
	 * Built on first use and reused by every later load.
	 */
	private DisplayImageOptions getDisplayBannerImageOptions() {
		if (mDisplayImageOptions == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// Cached on disk and in memory, stretched to the exact target size, and decoded as
			// RGB_565, which uses 2 bytes per pixel instead of 4 and has no alpha.
			builder.cacheOnDisk(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new SimpleBitmapDisplayer())
					.resetViewBeforeLoading(true);
			builder.showImageOnLoading(R.drawable.wincrm_bg_retail_prod_banner);
			mDisplayImageOptions = builder.build();
		}
		return mDisplayImageOptions;
	}
	
	@Override
	public void onClick(View v) {
		// Taps before a listener is set are ignored.
		if(mImageClickListner != null) {
			mImageClickListner.onclick();
		}
	}
	
	public interface ImageClickListner{
		void onclick();
		void headImageLoadFinish();
	}
}
