/*
 * Abstract pager adapter whose pages are image views built elsewhere and handed in through
 * setDatas. When the pager needs a page, the matching view is attached and, if it carries a tag,
 * filled by the image loader from the URL the subclass returns for that index. Tagged pages that
 * are removed have their bitmaps freed, and onDestory frees the bitmaps of all held pages.
 */
package net.zenvotro.wincrm.frame.mall;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.ResizeableImageView;

/**
 * <p>ViewPager 显示中的图片页面适配器</p>
 */
public abstract class MallBaseViewPagerAdapter extends PagerAdapter {
	protected List<ResizeableImageView> mImageViews;
	private ResourceImageLoader mImageLoader;
	
	public MallBaseViewPagerAdapter(ResourceImageLoader imageLoader) {
		init(imageLoader);
	}
	
	private void init(ResourceImageLoader imageLoader) {
		mImageLoader = imageLoader;
		mImageViews = new ArrayList<ResizeableImageView>();
	}
	
	/**
	 * Copies the given views into the adapter's own list; null or empty input leaves zero pages,
	 * and in every case the pager is told to refresh.
	 */
	public void setDatas(List<ResizeableImageView> ivs) {
		mImageViews.clear();
		
		if (null != ivs && !ivs.isEmpty()) {
			mImageViews.addAll(ivs);
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) { 
		// Works on the page object itself, as setDatas may have replaced the list while this page
		// is still attached. Only tagged pages are recycled, since only they are reloaded later.
		if(object instanceof ResizeableImageView) { 
			ResizeableImageView view = (ResizeableImageView) object;
			if (null != view.getTag()) {
				recycleImage(view);
			}
			((ViewPager) container).removeView(view);
		}
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return (null == mImageViews) ? 0 : mImageViews.size();
	}

	/**
	 * 实例化
	 */
    @Override
	public Object instantiateItem(View view, int position) {
		// An untagged view is attached as is and keeps whatever image it already shows; a tagged
		// view with an empty URL is attached without loading.
		ResizeableImageView riv = mImageViews.get(position);
		
		if (null != riv.getTag()) {
			String url = getImageUrl(position);
			if (!TextUtils.isEmpty(url)) {
				mImageLoader.displayImage(url, riv.getImageView(), null);
			}
		}
		
		((ViewPager) view).addView(riv);
		return riv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is the match.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
    /**
     * The view is cleared before its bitmap is recycled, so it never draws a recycled bitmap; a
     * bitmap that is already recycled is left alone.
     */
    private void recycleImage(ResizeableImageView view) {
    	Drawable drawable = view.getDrawable();
    	view.setImageBitmap(null);
    	if (null != drawable && drawable instanceof BitmapDrawable) {
    		BitmapDrawable bitmapDraw = (BitmapDrawable)drawable;
    		Bitmap bitmap = bitmapDraw.getBitmap();
    		if (null != bitmap && !bitmap.isRecycled()) {
    			bitmap.recycle();
    		}
    	}
    }
    
	public void onDestory() {
		if (null != mImageViews) {
			// XXX afterwards must do drawable clear, for image is stored in the memory ever after .
			for (ResizeableImageView view : mImageViews) {
				recycleImage(view);
			}
			mImageViews.clear();
		}
	}
	
	public abstract String getImageUrl(int index);
}
