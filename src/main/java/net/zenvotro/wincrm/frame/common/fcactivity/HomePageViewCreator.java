/*
 * Builds the home page view: an auto-advancing image carousel in a ViewPager with a page
 * indicator, a grid of brand and category tabs laid out four to a row, and an animated headline
 * ticker. Call creator first to inflate the layout and wire up the adapter and loaders, then call
 * startViewCreator with the three data lists. setCarousel and stopCarousel resume and pause the
 * timers, and OnViewDestroy releases them. Carousel bitmaps come back through the
 * ResourceImageLoader callback and are matched to views by file name, while tab and headline icons
 * come from the universal image loader through one shared listener. Clicking any tagged item
 * navigates using that item's codes.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseViewPagerAdapter;

public class HomePageViewCreator implements ResourceImageLoader.ImageLoaderCallback, View.OnClickListener {
	
	private static final long TIP_SWITCH_DELAY = 5000;
	private static final int TAB_COLUMN_NUM = 4; // 每行原则上最多4个
	
	/**
	 * Image auto-advance step in milliseconds. While it is zero or negative, setImgCarousel and
	 * stopImgCarousel do nothing, which turns auto-advance off.
	 */
	private long mImageSwitchDelay = 3000;
	/**
	 * Index into mHeadLines of the headline on screen. mTipCarouselRunn wraps it back to 0 after
	 * the last headline.
	 */
	private int mTipIndex = 0;
	private List<Data399Item> mCarouselImg;
	private List<Data399Item> mBrandCategory;
	private List<Data399Item> mHeadLines;
	
	/**
	 * Holds one view per carousel item, each tagged with its Data399Item. The adapter reads URLs
	 * from these tags, and onLoadImageComplete matches arriving bitmaps against them.
	 */
	protected List<ResizeableImageView> mImageViews;
	
	private Handler mHandler;
	private ViewPager mViewPager;
	private ImageAdapter mAdapter;
	private CirclePageIndicator mIndicator;
	private TextSwitcher mTipSwitcher;
	
	private LinearLayout mRecommendLayout;
	
	private LinearLayout mLayoutByBrand;
	
	private LinearLayout mTipLayout;
	private LayoutInflater mInflater;
	private ViewGroup.MarginLayoutParams mLp;
	
	private int mScreenWidth;
	/**
	 * Stays 0 until getImgHeightRunnable measures a drawn image. While it is 0, every carousel
	 * bitmap that arrives triggers another measurement.
	 */
	private int mCarouselHeight;
	
	private ImageLoader mImageLoader;
	private ResourceImageLoader mResourceImageLoader;
	private Activity mActivity;
	
	private View mLayoutView;	
	
	/**
	 * Must run before startViewCreator and the carousel controls, because it creates the handler,
	 * adapter and loaders and reads the screen width that they all depend on.
	 */
	public View creator(Activity activity, LayoutInflater inflater){
		mActivity = activity;
		mInflater = inflater;
		mScreenWidth = UtilsScreen.getScreenWidth(mActivity);
		View v = inflater.inflate(R.layout.wincrm_home_page_layout, null);
		
		mLayoutView = v.findViewById(R.id.fc_ml_110_container);
		
		
		mLayoutByBrand = (LinearLayout) v.findViewById(R.id.layoutByBrand);
		
		mRecommendLayout = (LinearLayout) v.findViewById(R.id.recommend_layout);
		
		mTipLayout = (LinearLayout) v.findViewById(R.id.tip_layout);
		mTipSwitcher = (TextSwitcher)v.findViewById(R.id.tip_switcher);

		mViewPager = (ViewPager)v.findViewById(R.id.fc_ml_110_vp);
		mIndicator = (CirclePageIndicator)v.findViewById(R.id.fc_ml_110_indicator);
		
		mHandler = new Handler();
		mImageLoader = ImageLoader.getInstance();
		mResourceImageLoader = new ResourceImageLoader(mActivity);
		// Registering this object makes carousel bitmaps arrive in onLoadImageComplete and the end
		// of each batch arrive in onLoadJobComplete.
		mResourceImageLoader.setImageLoaderCallback(this);
		mAdapter = new ImageAdapter(mResourceImageLoader);
		mViewPager.setAdapter(mAdapter);
		
		mImageViews = new ArrayList<ResizeableImageView>();
		// Runs after the pager has its adapter, because the indicator binds to that pager.
		initIndicator();
		mImageViews.clear();
		mViewPager.removeAllViews();
		
		return v;
	}
	
	public void setRecommendLayoutVis(int visibility){
		mRecommendLayout.setVisibility(visibility);
	}
	
	/**
	 * Each section is built only when its list is non-empty. An empty headline list hides the tip
	 * row, while empty carousel or brand lists leave those views untouched. Nothing here clears
	 * earlier content, so each call adds views to what is already built.
	 */
	public void startViewCreator(List<Data399Item> carouselImg, List<Data399Item> brandCategory, List<Data399Item> headLines){
		
		mCarouselImg = carouselImg;
		mBrandCategory = brandCategory;
		mHeadLines = headLines;
		
		if(!UtilsCollections.isEmpty(carouselImg)){
			showImgCarousel(carouselImg);
			setImgCarousel();
		}
		
		//按品牌品类
		if(!UtilsCollections.isEmpty(brandCategory))			
			showBrandCategoryItem(mInflater, brandCategory);	
		
		if(!UtilsCollections.isEmpty(headLines)){
			showTextCarousel(headLines);
			setTipCarousel();
		} else {
			mTipLayout.setVisibility(View.GONE);
		}
	
	}

	/**
	 * Creates one tagged, clickable image view per item. It sizes the header provisionally, hands
	 * the views to the adapter, and starts loading every URL as a single batch.
	 */
	private void showImgCarousel(List<Data399Item> data399Items){
		ResizeableImageView imageView;
		ArrayList<String> mUrls = new ArrayList<String>();
		for(Data399Item item : data399Items){
			mUrls.add(item.url);
			imageView = new ResizeableImageView(mActivity);
			imageView.setTag(item);
			imageView.setImgLoading(R.drawable.wincrm_bg_retail_home_carousel);
			imageView.setOnClickListener(this);
			mImageViews.add(imageView);
		}
		
		// The dots are only shown when there are two or more pages to move between.
		if(mImageViews.size() > 1) {
			mIndicator.setVisibility(View.VISIBLE);
		}else {
			mIndicator.setVisibility(View.GONE);
		}
		
		// Provisional header height of 7/20 of the screen width, for example 378 px on a 1080 px
		// wide screen. It holds until a real image height is measured.
		resetHeaderHeight(mScreenWidth * 7 / 20);
		
		mAdapter.setDatas(mImageViews);
		
		if(!UtilsCollections.isEmpty(mUrls)) {
			mResourceImageLoader.loadImageByUrl(mUrls, new ImageSize(mScreenWidth, 0),
					this.getDisplayBannerImageOptions());
			
			// After one second, starts the height poll. That runnable reposts itself every second
			// until at least one carousel image has a drawable.
			UtilsThread.getUIHandler().postDelayed(this.getImgHeightRunnable, 1000);
		}
	}
	
	/**
	 * The factory must be installed before setText, because it creates the two TextViews the
	 * switcher alternates between. The tag and click listener go on the current view so that
	 * onClick can find the headline item.
	 */
	private void showTextCarousel(List<Data399Item> data399Items){
		if(!UtilsCollections.isEmpty(data399Items)) {
			
			mHeadLines = data399Items;
			
			mTipSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
				
				@Override
				public View makeView() {
					TextView tv = new TextView(mActivity);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					return tv;
				}
			});
			mTipSwitcher.setText(mHeadLines.get(mTipIndex).remark);
			mTipSwitcher.getCurrentView().setTag(data399Items.get(mTipIndex));
			mTipSwitcher.getCurrentView().setOnClickListener(this);
			
			// Requests the headline icon as a square one thirtieth of the screen width, for
			// example 36 px at 1080. mImageLoadingListener attaches it only if its URL still
			// matches the headline on screen.
			mImageLoader.loadImage(data399Items.get(mTipIndex).url,
					new ImageSize(mScreenWidth / 30, mScreenWidth / 30), mImageLoadingListener);
			
			mTipSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.component_in_to_top));
			mTipSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.component_out_to_top));
			
		}
	}
	
	/**
	 * Every fourth item, where i % 4 == 0, starts a new horizontal row with a weight sum of 4.
	 * Each tile has zero width and weight 1, so four tiles share a row equally and a short last
	 * row leaves gaps. Row indexes assume mLayoutByBrand holds only the rows added here.
	 */
	private void showBrandCategoryItem(LayoutInflater inflater, final List<Data399Item> data399Items)
	{	
				
		mLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		mLayoutByBrand.setPadding(0, mScreenWidth /50, 0, mScreenWidth / 50);
		for(int i = 0 ; i < data399Items.size(); i++){
			if(i % TAB_COLUMN_NUM == 0){
				LinearLayout ll = new LinearLayout(mActivity);
				LinearLayout.LayoutParams llParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setPadding(0, 10, 0, 5);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setLayoutParams(llParm);
				ll.setWeightSum(TAB_COLUMN_NUM);
				mLayoutByBrand.addView(ll);
			}
			View vv = inflater.inflate(R.layout.wincrm_item_brand_class_layout, null);
			vv.setTag(data399Items.get(i));
			vv.setOnClickListener(this);
			ImageView brand_tab_icon = (ImageView) vv.findViewById(R.id.brand_tab_icon);
			TextView brand_tab_name = (TextView) vv.findViewById(R.id.brand_tab_name);
			// The icon is tagged with its URL's file name so the image listener can find it with
			// findViewWithTag. If two items share a file name, only the first matching icon
			// receives bitmaps.
			brand_tab_icon.setTag(FileHelper.getNameFromUri(data399Items.get(i).url));
			
			ViewGroup.LayoutParams brand_param = brand_tab_icon.getLayoutParams();
			// The icon is shown at one eighth of the screen width, 135 px at 1080, but decoded at
			// one quarter, 270 px.
			brand_param.width = mScreenWidth / 8; 
			brand_param.height = mScreenWidth / 8;
			brand_tab_icon.setLayoutParams(brand_param);
			
			brand_tab_name.setText(data399Items.get(i).title);
			brand_tab_name.setTextColor(Color.GRAY);
			ImageSize is = new ImageSize(mScreenWidth / 4, mScreenWidth / 4);
			mImageLoader.loadImage(data399Items.get(i).url, is, mImageLoadingListener);
					
			vv.setLayoutParams(mLp);
			// Item i goes into row i / 4. For example, item 5 lands in row 1, second slot.
			int tIndex = i / TAB_COLUMN_NUM;
			 if(mLayoutByBrand.getChildAt(tIndex) != null){
				 ((ViewGroup)mLayoutByBrand.getChildAt(tIndex)).addView(vv);
			 }
			
		}
	}
	
	/**
	 * Applies the same height to the pager's parent and to mLayoutView. The parent gets new
	 * MATCH_PARENT params if it has none, but mLayoutView must already have params from inflation.
	 */
	private void resetHeaderHeight(int height) {
		ViewParent parent = mViewPager.getParent();
		ViewGroup.LayoutParams lp;
		if(parent != null) {	
			View view = (View) parent;					
			lp = view.getLayoutParams();
			if(lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			} else {
				lp.height = height;
			}
			view.setLayoutParams(lp);
		}
		
		lp = mLayoutView.getLayoutParams();
		lp.height = height;
		mLayoutView.setLayoutParams(lp);
	}
	
	/**
	 * Page selections reported through the indicator reschedule the next image step. A manual
	 * swipe therefore restarts the countdown, and each automatic step re-arms the timer that
	 * drives the next one.
	 */
	private void initIndicator() {
		mIndicator.setFillColor(mActivity.getResources().getColor(R.color.gray_e5e7e8));
		mIndicator.setSelectedColor(mActivity.getResources().getColor(R.color.white));
		mIndicator.setVisibility(View.GONE);
		mIndicator.setBottomViewVisiable(true); 
		mIndicator.setViewPager(mViewPager);
		mIndicator.setShowPageNum(false);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {				
				setImgCarousel();				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Restarts both timers. Because each schedule call removes its pending step first, repeated
	 * calls never stack up extra steps.
	 */
	public void setCarousel(){
		setImgCarousel();
		setTipCarousel();
	}

	/**
	 * Cancels pending steps without resetting the current page or headline.
	 */
	public void stopCarousel(){
		stopImgCarousel();
		stopTipCarousel();
	}
	
	private void setImgCarousel() {
		if(mImageSwitchDelay <= 0 || mHandler == null || UtilsCollections.isEmpty(mCarouselImg)) {
			return;
		}
		
		// Removing before posting keeps at most one pending step, so repeated page changes cannot
		// make the carousel run faster.
		mHandler.removeCallbacks(mImgCarouselRunn);
		mHandler.postDelayed(mImgCarouselRunn, mImageSwitchDelay);
	}
	
	private void setTipCarousel() {
        if(mHandler == null || UtilsCollections.isEmpty(mHeadLines)) {
            return;
        }

        mHandler.removeCallbacks(mTipCarouselRunn);
        mHandler.postDelayed(mTipCarouselRunn, TIP_SWITCH_DELAY);
    }
	
	private void stopImgCarousel() {
		if(mImageSwitchDelay <= 0 || mHandler == null) {
			return;
		}
		mHandler.removeCallbacks(mImgCarouselRunn);
	}
	
	private void stopTipCarousel() {
		if(mHandler == null) {
			return;
		}
		mHandler.removeCallbacks(mTipCarouselRunn);
	}

	// Polls until a carousel image has been drawn, then sizes the header to the tallest one
	private Runnable getImgHeightRunnable = new Runnable() {
		
		@Override
		public void run() {
			int height = 0;
			for(ResizeableImageView iv : mImageViews){
				Drawable d = iv.getDrawable();
				if(d != null){
					// Uses the tallest intrinsic height among the images drawn so far. For
					// example, drawables 400 px and 450 px tall give 450.
					height = Math.max(height, d.getIntrinsicHeight());
				}
			}
			if(height > 0){
				resetHeaderHeight(height);
				mCarouselHeight = height;
			}
			
			// Polling ends only when a height is found or OnViewDestroy removes this runnable from
			// the UI handler.
			if(height <= 0){
				UtilsThread.getUIHandler().postDelayed(getImgHeightRunnable, 1000);
			}
		}
	};
	
	/**
	 * Moves to the next page and wraps from the last page to the first, so three pages go 0, 1, 2,
	 * 0. This runnable schedules nothing itself; onPageSelected does. With a single page, next
	 * equals the current page and auto-advance stops.
	 */
	private Runnable mImgCarouselRunn = new Runnable() {
		
		@Override
		public void run() {
			
			int position = mViewPager.getCurrentItem();
			int next = position + 1;
			
			if(position == mAdapter.getCount() - 1) {
				next = 0;
			}
			
			mViewPager.setCurrentItem(next,
				true);
		}
	};
	
	private Runnable mTipCarouselRunn = new Runnable() {
        
        @Override
        public void run() {
            // Wraps the index, so three headlines cycle 0, 1, 2, 0.
            mTipIndex++;
            if(mHeadLines != null && mTipIndex >= mHeadLines.size()) {
                mTipIndex = 0;
            }
            
            // With only one headline, nothing is rescheduled and the ticker stays still.
            if(mHeadLines != null && mHeadLines.size() > 1) {
                setTipCarousel();
                mTipSwitcher.setText(mHeadLines.get(mTipIndex).remark);
                mTipSwitcher.getCurrentView().setTag(mHeadLines.get(mTipIndex));
                mTipSwitcher.getCurrentView().setOnClickListener(HomePageViewCreator.this);
                ((TextView)mTipSwitcher.getCurrentView()).setCompoundDrawables(null, null, null, null);
                mImageLoader.loadImage(mHeadLines.get(mTipIndex).url, 
                        new ImageSize(mScreenWidth / 30, mScreenWidth / 30), mImageLoadingListener);
                
            }
        }
    };
    
    /**
     * Releases the adapter and loader, then drops every pending callback on mHandler, which stops
     * both carousels.
     */
    public void OnViewDestroy(){
    	
    	if(mAdapter != null)
    		mAdapter.onDestory();
    	
    	if(mResourceImageLoader != null)
    		mResourceImageLoader.release();
    	
        if(mHandler != null) {
        	mHandler.removeCallbacksAndMessages(null);
        }
        // Clears this class's height polling runnable from the shared UI handler.
        UtilsThread.getUIHandler().removeCallbacks(getImgHeightRunnable);
    }

	/**
	 * Banners are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
	 * pixel instead of 4. The banner drawable is shown while an image loads.
	 */
	private DisplayImageOptions getDisplayBannerImageOptions(){
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()) 
		.resetViewBeforeLoading(true)
		.showImageOnLoading(R.drawable.wincrm_bg_retail_prod_banner).build();
		return displayImageOptions;
    }
	
	/**
	 * The base adapter only needs a URL for each position. It is read from the tag of the view at
	 * that position and is null when the view is untagged.
	 */
	private class ImageAdapter extends MallBaseViewPagerAdapter
	{

		public ImageAdapter(ResourceImageLoader imageLoader) {
				super(imageLoader);
			}

		@Override
		public String getImageUrl(int position) {
			
			String url = null;
			
			ResizeableImageView riv = mImageViews.get(position);			
			if(riv.getTag() != null) {
				url = ((Data399Item)riv.getTag()).url;
			}
			return url;
		}		
	}

	/**
	 * One listener serves both the headline icon and the brand icons.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			
			View tipView = mTipSwitcher.getCurrentView();
			// If the URI matches the current headline's item, the bitmap becomes that TextView's
			// left drawable, bounded to its own size. Otherwise the bitmap is looked up among the
			// brand icons by file name.
			if(!TextUtils.isEmpty(imageUri) && tipView != null && imageUri.equals(((Data399Item)tipView.getTag()).url)) {
				Drawable dd = new BitmapDrawable(mActivity.getResources(),loadedImage);
				dd.setBounds(0, 0, dd.getMinimumWidth(),dd.getMinimumHeight());
				((TextView)tipView).setCompoundDrawables(dd, null, null, null);
			} else
				if(loadedImage != null && !TextUtils.isEmpty(imageUri)){
					String tag = FileHelper.getNameFromUri(imageUri);
					View tmp = mLayoutByBrand.findViewWithTag(tag);
					if(tmp != null){
						ImageView iv = (ImageView)tmp;
						iv.setImageBitmap(loadedImage);
					}
				}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};

	/**
	 * Untagged views are ignored. Items with both brandCode and commonTreeCode open through a
	 * NaviTreecodeJump carrying those codes and param1 as the title; all other items jump by
	 * treecode alone.
	 */
	@Override
	public void onClick(View v) {
		if(v.getTag() != null){
			Data399Item item = (Data399Item)v.getTag();
			
			if(!TextUtils.isEmpty(item.brandCode) && !TextUtils.isEmpty(item.commonTreeCode)){
				NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
				Bundle bundle = new Bundle();
				bundle.putString("brandCode", item.brandCode);
				bundle.putString("commonTreeCode", item.commonTreeCode);
				bundle.putString("title", item.param1);
				jump.setExtraBundle(bundle);
				jump.doJump(item.commonTreeCode);
			}else{
				NaviTreecodeJump.jumpByTreecode(mActivity, item.treecode);
			}
		}
	}

	/**
	 * Clears the loader's memory cache once a whole batch finishes. Bitmaps already set on views
	 * are kept by those views.
	 */
	@Override
	public void onLoadJobComplete(int resultcode) {
		mResourceImageLoader.clearMemoryCache();
	}

	/**
	 * Matches by file name rather than full URL, and the first view with that name receives the
	 * bitmap. While no height is known, it posts an immediate height measurement.
	 */
	@Override
	public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

		if(loadedImage == null || mImageViews.isEmpty()){
			return;
		}
		String iName = FileHelper.getNameFromUri(imageUri);
		for(ResizeableImageView iv : mImageViews){
			String r = ((Data399Item)iv.getTag()).url;
			String viName = FileHelper.getNameFromUri(r);
			if(TextUtils.equals(iName, viName)){
				iv.setImageBitmap(loadedImage);
				if(mCarouselHeight <= 0){
					UtilsThread.getUIHandler().post(getImgHeightRunnable);
				}

				break;
			}
		}

	}

}
