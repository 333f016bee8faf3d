/*
 * Feeds a ViewPager with a list of ImageViews supplied through setDatas, and when the pager
 * instantiates a page whose view carries a Data399Item tag with a non-empty url, starts an
 * asynchronous Universal Image Loader request into that view. The first successful load calls the
 * registered ImageLoadingOver and then clears both the callback and the loader listener. Pages the
 * pager removes, and every page on onDestory, have their bitmaps recycled. After onDestory the
 * list is empty and the adapter reports zero pages.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;

public class ImageAdapter extends PagerAdapter {
	
	private ImageLoadingOver mImageLoadOver;
	
	/**
	 * Only completion matters here; start, failure and cancel are ignored, so a failed load never
	 * triggers loadOver.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (mImageLoadOver != null && loadedImage != null) {
				mImageLoadOver.loadOver();
				// Clearing the listener field too means later instantiateItem calls pass a null
				// listener, so loadOver fires at most once for the adapter's lifetime, even if
				// setImageLoadOver is called again.
				removeImageLoadListener();
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};
	
	public interface ImageLoadingOver {
		public void loadOver();
	}
	
	public void setImageLoadOver(ImageLoadingOver imageLoadOver) {
		this.mImageLoadOver = imageLoadOver;
	}
	
	/**
	 * The adapter holds these exact view instances and adds or removes them from the pager
	 * directly instead of inflating new pages.
	 */
	protected List<ImageView> mImageViews = new ArrayList<>();
	
	public void setDatas(List<ImageView> datas) {
		mImageViews.clear();
		if(datas != null && !datas.isEmpty()) {
			mImageViews.addAll(datas);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// Skips positions that no longer exist, for example after setDatas replaced the list with
		// a shorter one, so the old page is left in the pager.
		if (position < getCount()) {
			ImageView view = (ImageView) object;
			recycleImage(view);
			((ViewPager) container).removeView(view);
		}
	}
	
	@Override
	public int getCount() {
		return mImageViews == null ? 0 : mImageViews.size();
	}
	
	@Override
	public Object instantiateItem(View view, int position) {
		ImageView riv = mImageViews.get(position);
		// The tag must be a Data399Item, because the cast below fails on any other non-null tag;
		// untagged views are shown without loading.
		if (riv.getTag() != null) {
			Data399Item data = (Data399Item) riv.getTag();
			final String url = data.url;
			
			if (!TextUtils.isEmpty(url)) {
				
				ImageLoader.
			    getInstance().
			    displayImage(url, riv, HomeDisplayImageOption.IMAGE_OPTION_HOME_CAROUSEL, mImageLoadingListener);
			}
		}
		
		((ViewPager) view).addView(riv);
		
		return riv;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private void recycleImage(ImageView imageView) {
		final Drawable drawable = imageView.getDrawable();
		// The view is detached from the bitmap before it is recycled, so it is never asked to draw
		// a recycled bitmap.
		imageView.setImageBitmap(null);
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
	public void onDestory() {
		if (mImageViews != null) {
			for(ImageView iv : mImageViews) {
				recycleImage(iv);
			}
			removeImageLoadListener();
			mImageViews.clear();
		}
	}

	private void removeImageLoadListener() {
		this.mImageLoadOver = null;
		this.mImageLoadingListener = null;
	}
}
