/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive in the launching intent's
 * extras, with an optional title bar and a dot indicator. onCreate reads the extras and builds one
 * inflated page per distinct URL in a LinkedHashMap. It then copies those pages into the list the
 * pager adapter counts, so the order of the init calls matters. The adapter starts an image load
 * when a page is instantiated and recycles that page's bitmap when it is destroyed. A shared
 * listener shows and hides each page's loading spinner by URL. A boolean extra chooses between a
 * zoomable TouchImageView and a plain ImageView inside every page.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.TouchImageView;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

public class ShowImageViewActivity extends WinStatBaseActivity {
	
	 private ImagePageAdapter mPagerAdapter;
	 public ViewPager mViewPager;
	 
	 private String title = "";
	 private String[] imgUrl;
	 private CirclePageIndicator mIndicator;
	 
	 /**
	  * True selects the zoomable TouchImageView in each page and false the plain ImageView; it is
	  * read with a default of true when the extra is absent, but stays false when the intent
	  * carries no extras at all.
	  */
	 private boolean isMatrix;
	 
	 private TitleBarView mTitleBarView;
	 /**
	  * Pages in adapter order; it stays empty until initGuide fills it, so the adapter reports
	  * zero pages before then.
	  */
	 private List<View> mPagerViews;
	 private ImageLoader mImageLoader;
		
	 private LayoutInflater mInflater;
	 private ShowImageViewActivity mActivity;
	 private String url;
	 private RelativeLayout mRelativeLayout;
	 /**
	  * Keyed by image URL so duplicate URLs share one page; insertion order fixes the page order,
	  * which instantiateItem relies on when mapping a position back to its URL.
	  */
	 private LinkedHashMap<String, View> mPagerViewsMap = new LinkedHashMap<String, View>();
	 private ImageView img;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView adds content, otherwise the
		 // framework throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.winretail_act_showimage_layout);
		 //初始化
		 init();
		 //初始化标题栏
		 initTitleBar();
		 //加载数据
		 initData();
		 // 引导
		 initGuide();
	 }
	 
	 private void init(){
		 mActivity = this;
		 mImageLoader = ImageLoader.getInstance();
		 mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 Bundle bundle = getIntent().getExtras();
		 if(bundle != null){
			 title = bundle.getString("contenttitle");
			 imgUrl = bundle.getStringArray("content_image_url");
			 isMatrix = bundle.getBoolean("force_close_closedBt",true);
		 }
		 mPagerViews = new ArrayList<View>();
		 
		 mViewPager = (ViewPager) findViewById(R.id.viewPager);
		 // The adapter is attached while mPagerViews is still empty; pages only appear after
		 // initGuide notifies it.
		 mPagerAdapter = new ImagePageAdapter();
		 mViewPager.setAdapter(mPagerAdapter);
	 }
	 
	 private void initTitleBar()
	 {
		 mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		 // The bar and back button appear only for a non-null, non-empty title; a missing extra
		 // leaves title null and hides the bar.
		 if(!"".equals(title) && title != null){
			 mTitleBarView.setVisibility(View.VISIBLE);
			 mTitleBarView.setBackBtnVisiable(View.VISIBLE);
			 mTitleBarView.setTitle(title);
			 mTitleBarView.setBackListener(new View.OnClickListener()
			 {
				 @Override
				 public void onClick(View view)
				 {
					 NaviEngine.doJumpBack(mActivity);
				 }
			 });
		 }else{
			 mTitleBarView.setVisibility(View.GONE);
		 }
	 }
	 
	 private void initGuide() {
			mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
			mIndicator.setFillColor(Color.parseColor("#ffe5e7e8"));
			mIndicator.setSelectedColor(Color.WHITE);
			// This tests the raw URL count, so duplicates count here even though they share one
			// page.
			if(imgUrl.length > 1){
				mIndicator.setVisibility(View.VISIBLE);
			}else{
				mIndicator.setVisibility(View.GONE);
			}

			mIndicator.setBottomViewVisiable(true);
			mIndicator.setViewPager(mViewPager);
			mIndicator.setShowPageNum(false);
			
			// Pages first reach the adapter here; the map's values come in the same insertion
			// order as the keySet that instantiateItem indexes, and the adapter and indicator are
			// refreshed to pick up the new count.
			mPagerViews.addAll(mPagerViewsMap.values());
			mPagerAdapter.notifyDataSetChanged();
			mIndicator.setViewPager(mViewPager);
			mIndicator.notifyDataSetChanged();
		}

	  private void initData(){
		  // One page per distinct URL: for example ["a", "b", "a"] yields two pages, a then b,
		  // because containsKey skips the second "a"; pages are inflated without a parent so the
		  // pager can attach them later.
		  for(int index = 0; index < imgUrl.length ; index++){
				String url = imgUrl[index];
				if(!mPagerViewsMap.containsKey(url)) {
					View v = mInflater.inflate(R.layout.wincrm_image_item,
							null);
					mPagerViewsMap.put(url, v);
				}	
			}
	  }
	  
	  /**
	   * Finds the page mapped to the URI and toggles its rl_loading view; a URI with no page is
	   * ignored.
	   */
	  private void setLoadingVisibility(String imageUri, int visibility) {
		  View page = mPagerViewsMap.get(imageUri);
		  if (page != null) {
			  page.findViewById(R.id.rl_loading).setVisibility(visibility);
		  }
	  }

	  /**
	   * Shared by every page: the spinner toggled is the one on the page mapped to the loaded URL.
	   */
	  private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			setLoadingVisibility(imageUri, View.VISIBLE);
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			setLoadingVisibility(imageUri, View.GONE);
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			setLoadingVisibility(imageUri, View.GONE);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			setLoadingVisibility(imageUri, View.GONE);
		}
	 };
	 
	 /**
	  * A position indexes both mPagerViews and the map's key order, which line up because both
	  * were built from the same LinkedHashMap.
	  */
	 class ImagePageAdapter extends PagerAdapter{
		 @Override
		 public void destroyItem(View container, int position, Object object) {
			/** 清除TouchImageView，OOM */
			 TouchImageView touchimg =  (TouchImageView) mPagerViews.get(position).findViewById(R.id.imgView);
			 ImageView imgview =  (ImageView) mPagerViews.get(position).findViewById(R.id.img);
			 // Picks the same view type that instantiateItem filled, so the bitmap released is the
			 // one this page was showing.
			 if(isMatrix){
				 img = touchimg;
			 }else{
				 img = imgview;
			 }
			 if(img != null){
				 Drawable drawable = img.getDrawable();
				 if (drawable != null && drawable instanceof BitmapDrawable) {   
						BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			             Bitmap bitmap = bitmapDrawable.getBitmap();
			             // The isRecycled check keeps a bitmap from being recycled twice when a
			             // page is destroyed more than once.
			             if(bitmap != null && !bitmap.isRecycled()){
			            	 bitmap.recycle();
			             }  
			     }  
				 // Clearing the view after recycling keeps it from drawing a recycled bitmap if
				 // the page is instantiated again.
				 img.setImageBitmap(null);
				 }
			 ((ViewPager) container).removeView(mPagerViews.get(position));
		 }

		 @Override
		 public void finishUpdate(View container) {
		 }

		 @Override
		 public int getCount() {
			 return mPagerViews.size();
		 }

		 @Override
		 public Object instantiateItem(View container, int position) {
			 	// Pages are indexed by the de-duplicated URLs, matching getCount.
			 	url = new ArrayList<String>(mPagerViewsMap.keySet()).get(position);
			 	View tmpView = mPagerViewsMap.get(url);
			 	if(tmpView != null && mActivity != null) {
			 		//静态加载图片
			 		TouchImageView imageView = (TouchImageView)tmpView.findViewById(R.id.imgView);
			 		ImageView image = (ImageView)tmpView.findViewById(R.id.img);
			 		mRelativeLayout = (RelativeLayout)tmpView.findViewById(R.id.rl_loading);
			 	
			 		// An empty URL starts no load, but the page is still added to the pager below.
			 		if (!TextUtils.isEmpty(url)) {
						// Only the view matching isMatrix is shown; the load reports to the shared
						// listener, which finds this page again by URL.
						if(isMatrix){
							imageView.setVisibility(View.VISIBLE);
							image.setVisibility(View.GONE);
							mImageLoader.displayImage(url, imageView, imageLoadingListener);
						}else{
							imageView.setVisibility(View.GONE);
							image.setVisibility(View.VISIBLE);
							mImageLoader.displayImage(url, image, imageLoadingListener);
						}
					}
			 	}

			 ((ViewPager) container).addView(mPagerViews.get(position));
			 return mPagerViews.get(position);
		 }


		 @Override
		 public boolean isViewFromObject(View view, Object object) {
			 // instantiateItem returns the page view itself as its key, so an identity comparison
			 // is enough.
			 return view == object;
		 }

		 @Override
		 public void restoreState(Parcelable state, ClassLoader loader) {
		 }

		 @Override
		 public Parcelable saveState() {
			 // Nothing is saved, so the adapter has no state to rebuild on restore.
			 return null;
		 }

		 @Override
		 public void startUpdate(View container) {
		 }
	 }

}
