/*
 * Shows a product's top images as swipeable pages whose height grows to fit the tallest loaded
 * bitmap. setImgUrls creates one image view per URL, tagging each view with its URL, hands the
 * list to the pager adapter and asks the shared ResourceImageLoader to fetch all URLs. Loaded
 * bitmaps arrive through mImgLoadCallback, which matches them back to views by file name and
 * enlarges the header when needed. The dot indicator is only shown when there is more than one
 * image, and onDestory must be called to release the adapter and loader.
 */
package net.zenvotro.wincrm.frame.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseViewPagerAdapter;

public class MallDetailTopImgsView extends FrameLayout{
	
	private ResourceImageLoader mImageLoader;
	private List<ResizeableImageView> mImageViews;
	private Context mContext;
	private ViewPager mViewPager;
	private ImageAdapter mAdapter;
	private CirclePageIndicator mIndicator;
	/**
	 * Tallest bitmap height applied so far, or -1 before any image loads; the header only ever
	 * grows to this value, never shrinks.
	 */
	private int mVpHeight = -1;

	public MallDetailTopImgsView(Context context) {
		super(context);
		init(context);
	}
	
	public MallDetailTopImgsView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public MallDetailTopImgsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.wincrm_wgt_mall_detial_topimg_layout,this);
		mImageLoader = new ResourceImageLoader(context);
		// The callback is registered before any load starts, so no completion can arrive without a
		// listener.
		mImageLoader.setImageLoaderCallback(mImgLoadCallback);
		mImageViews = new ArrayList<ResizeableImageView>();
		mViewPager = (ViewPager) this.findViewById(R.id.mall_detail_vp);
		mAdapter = new ImageAdapter(mImageLoader);
		mViewPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator)findViewById(R.id.mall_detail_indicator);
		initIndicator();
	}
	
	private void initIndicator(){
		mIndicator.setIndicatorColor(getResources().getColor(R.color.indicator_color));
		mIndicator.setSelectedColor(getResources().getColor(R.color.indicator_selector_color));
		// Kept hidden until setImgUrls knows there are at least two pages.
		mIndicator.setVisibility(View.GONE);
		mIndicator.setBottomViewVisiable(true);
		mIndicator.setViewPager(mViewPager);
	}
	
	/**
	 * Views are appended to the existing list without clearing it, so a second call adds pages
	 * after the first set; null or empty input changes nothing.
	 */
	public void setImgUrls(ArrayList<String> urls, int width){
		if(urls == null || urls.isEmpty()){
			return;
		}
		for(String url: urls){
			ResizeableImageView iv = createImageView(url);
			mImageViews.add(iv);
		}
		mImageLoader.loadImageByUrl(urls, new ImageSize(width, 0), null);
		// With exactly one URL the indicator stays hidden, since one dot would add nothing.
		if(mImageViews.size() > 1){
			mIndicator.setVisibility(View.VISIBLE);
		}else{
			mIndicator.setVisibility(View.GONE);
		}
		mAdapter.setDatas(mImageViews);
	}
	
	private ResizeableImageView createImageView(String url){
		ResizeableImageView iv = new ResizeableImageView(mContext);
		iv.setTag(url);
		return iv;
	}
	
	/**
	 * Resizes both the pager's parent and this view to the new height, but only when it exceeds
	 * the tallest seen so far: bitmaps of 400, 300 and 500 pixels resize to 400, skip the 300,
	 * then resize to 500.
	 */
	private void resetHeaderHeight(int height){
		if(height > mVpHeight){
			ViewParent parent = mViewPager.getParent();
			
			ViewGroup.LayoutParams lp;
			if(parent != null){
				View view = (View)parent;
				lp = view.getLayoutParams();
				if(lp == null){
					// With no existing params, a full-width block of the new height is created
					// instead of editing one in place.
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				}else{
					lp.height = height;
				}
				view.setLayoutParams(lp);
			}
			mVpHeight = height;
			lp = getLayoutParams();
			if(lp == null){
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}else{
				lp.height = height;
			}
			setLayoutParams(lp);
		}
	}
	
	/**
	 * mImageLoader needs no null check because init always creates it.
	 */
	public void onDestory() {
		if(mAdapter != null){
			mAdapter.onDestory();
		}
		mImageLoader.release();
	}
	
	static class ImageAdapter extends MallBaseViewPagerAdapter{
		public ImageAdapter(ResourceImageLoader imageLoader) {
			super(imageLoader);
		}

		@Override
		public String getImageUrl(int position) {
			// Reads the view list inherited from the base adapter, filled by setDatas, and returns
			// the URL stored as each view's tag.
			ResizeableImageView riv = mImageViews.get(position);
			return riv.getTag().toString();
		}

	}

	private ResourceImageLoader.ImageLoaderCallback mImgLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {
		
		@Override
		public void onLoadJobComplete(int resultcode) {
			// Runs once the whole batch finishes; bitmaps already handed to views stay on them.
			mImageLoader.clearMemoryCache();
		}
		
		@Override
		public void onLoadImageComplete(int resultcode, String imageUri,
				Bitmap loadedImage) {
			if(loadedImage != null){
				resetHeaderHeight(loadedImage.getHeight());
				String iname = FileHelper.getNameFromUri(imageUri);
				// Matching is by file name only, so every view whose URL ends in the same name
				// receives this bitmap, even if the paths differ.
				for(ResizeableImageView iv: mImageViews){
					String viname = FileHelper.getNameFromUri(iv.getTag().toString());
					if(TextUtils.equals(iname, viname)){
						iv.setImageBitmap(loadedImage);
					}
				}
			}
		}
	};

}
