/*
 * Shows a resource's child images as a ViewPager carousel with a dot indicator that advances on a
 * timer. A caller can supply the layout through initBeforeCreate, which also turns on optimize
 * mode so the header height is left alone; otherwise onCreate inflates a default layout. When the
 * base class finishes the download, onResourceDownloadFinish runs on the UI thread. It creates the
 * adapter and indicator once, jumps to the saved page index, reads the carousel delay and starts
 * the timer. CarouseRunnable, posted on a main-looper Handler, moves to the next page, and page
 * selection plus the show, resume, pause and hide callbacks restart or cancel it.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.wincrm.R;

/**
 * 此类设计，可以直接设置FV_5000 frame的视图，也可以在此类中重新设置View;view为空则加载默认View
 *
 */
public class CitedFV5000View extends CitedImageBaseView {

	/**
	 * 滚动View
	 */
	private ViewPager mViewPager;
	
	/**
	 * 顶层布局
	 */
	private View mLayoutView;
	
	/**
	 * 适配器
	 */
	private ImageAdapter mAdapter;
	
	/**
	 * 控制频率
	 */
	private long mDelay;
	
	/**
	 * 主线程Handler
	 */
	private Handler mHandler;
	
	/**
	 * 滚动任务
	 */
	private Runnable mCarouselRunn;
	
	/**
	 * vp高度
	 */
	private int mVpHeight = -1;
	
	/**
	 * 默认下标
	 */
	private int mIndex;
	
	/**
	 * 是否优化模式，如为优化模式则不重置头部高度
	 */
	private boolean mOptimizeMode =  false;
	
	/**
	 * 小圆点指示器
	 */
	private CirclePageIndicator mIndicator;

	@Override
	public void initBeforeCreate(Object... args) {
		
		super.initBeforeCreate(args);
		
		// Any first argument is used as the top layout. It must contain the pager and indicator
		// ids that onCreate and initIndictor look up.
		if (args.length>0)
		{
			mLayoutView = (View) args[0];
			mOptimizeMode = true;
		}
	}
	
	public void onCreate(Activity activity,Bundle args) {
		
		super.onCreate(activity,args);
		
		// The runnable holds this view only through a WeakReference, so a pending post on the
		// Handler does not keep the view reachable.
		mCarouselRunn = new CarouseRunnable(this);

		// When page_index is present it is the page shown once the images arrive; without it
		// mIndex stays 0.
		if (args.containsKey("page_index"))
			mIndex = args.getInt("page_index", 0);
		
		if (null == mLayoutView)
		{
			mLayoutView = mInflater.inflate(R.layout.wincrm_wgt_cmmn_top_viewpager, null);
		}

		mViewPager = (ViewPager) mLayoutView.findViewById(R.id.wgt_cmmn_top_vp);
		
		// With height 0 and mVpHeight starting at -1, the first call in normal mode sets the
		// pager's parent and the layout to 0 px. This keeps the header collapsed until something
		// raises it.
		resetHeaderHeight(0);
		
		mHandler = new Handler(Looper.getMainLooper());
		
	}
	
	/**
	 * 初始化脚标
	 */
	private void initIndictor(){
		
		mIndicator = (CirclePageIndicator)mLayoutView.findViewById(R.id.wgt_cmmn_top_indicator);
		mIndicator.setIndicatorColor(mActivity.getResources().getColor(R.color.indicator_color));
		mIndicator.setSelectedColor(mActivity.getResources().getColor(R.color.white));
		// The indicator starts hidden; onResourceDownloadFinish shows it only when there is more
		// than one image.
		mIndicator.setVisibility(View.GONE);
		mIndicator.setBottomViewVisiable(true);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				if (null != mIndexListener)
				{
					mIndexListener.onIndexChanged(arg0);
				}
				
				//重新开始计时
				setCarousel();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				// Refreshing on every scroll-state change makes the pager call getItemPosition
				// again, so pages whose views left mImageViews are dropped.
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 重置高度
	 */
	private void resetHeaderHeight(int height){
		
		if (!mOptimizeMode)
		{
			// The height only grows, and a value not above mVpHeight does nothing. For example,
			// after images 300 and 500 px tall the header is 500 px, and a later 400 px image
			// leaves it at 500.
			if (height>mVpHeight)
			{
				// The pager's parent is resized as well as the top layout, so both match the
				// tallest height seen so far.
				ViewParent vp = mViewPager.getParent();
				if (null!=vp)
				{
					View pv=  (View)vp;
					ViewGroup.LayoutParams vpParams = pv.getLayoutParams();
					if (null == vpParams)
						vpParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								height);
					else
						vpParams.height = height;
					pv.setLayoutParams(vpParams);
				}
				
				mVpHeight = height;
				ViewGroup.LayoutParams layoutParams = mLayoutView.getLayoutParams();
				if (null == layoutParams)
					layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							height);
				else
					layoutParams.height = height;
				mLayoutView.setLayoutParams(layoutParams);
			}
		}
	}
	
	@Override
	public void onLoadImageComplete(int resultcode,
			String imageUri, Bitmap loadedImage) {
		
		super.onLoadImageComplete(resultcode, imageUri, loadedImage);
		
		if (null != loadedImage)
		{
			// Each loaded bitmap may raise the header to that bitmap's pixel height.
			resetHeaderHeight(loadedImage.getHeight());
			
			String iname = FileHelper.getNameFromUri(imageUri);
			for (ResizeableImageView iv : mImageViews)
			{			
				// Bitmaps are matched to views by the file name of the URL stored in the view's
				// tag.
				if (!FileHelper.getNameFromUri(iv.getTag().toString()).equals(iname))
					continue;
				
				iv.setImageBitmap(loadedImage);
			}
		}
	}
	
	/**
	 * 适配器
	 *
	 */
	class ImageAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View arg0, int position, Object arg2) {

			// The same view object is reused as the page key, so the page's own view is removed
			// even after mImageViews has been replaced.
			ResizeableImageView view = (ResizeableImageView) arg2;
			// The page's bitmap is recycled as the page leaves the pager, so instantiateItem has
			// to request the image again when the page comes back.
			recycleImage(view);
			((ViewPager) arg0).removeView(view);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mImageViews==null?0:mImageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// A view no longer found in mImageViews reports POSITION_NONE, so the pager removes it
			// on the next notifyDataSetChanged; any other view keeps its list index.
			int i = mImageViews==null?-1:mImageViews.indexOf(object);
			return i<0?POSITION_NONE:i;
		}

		@Override
		public Object instantiateItem(View arg0, int position) {

			// The tag holds the URL set when the base class built the view, and the image is
			// requested again each time the page is created.
			ResizeableImageView view = mImageViews.get(position);

			String url = view.getTag().toString();
			mResourceImageLoader.displayImage(url, view.getImageView(), null);

			((ViewPager) arg0).addView(view);
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view object itself, which is what instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}
	
	/**
	 * 点击监听类
	 *
	 */
	class ImageClickedListener implements View.OnClickListener{

		private int index;
		private ResourceObject resobj;
		public ImageClickedListener(int index, ResourceObject resobj) {
			
			this.index = index;
			this.resobj = resobj;
		}

		@Override
		public void onClick(View v) {

			NaviEngine navi = new NaviEngine(mResobj, resobj, mActivity);
			navi.setExtraParams(String.valueOf(index));
			navi.doAction();
		}
	}
	
	@Override
	public void onDestroy() {
		

		if (null != mAdapter)
			mAdapter.notifyDataSetChanged();
		
		// Passing null removes every pending callback and message, including a queued carousel
		// step, so none runs after destroy.
		if (null != mHandler )
			mHandler.removeCallbacksAndMessages(null);
		
		super.onDestroy();
	}
	
	@Override
	public void onLoadJobComplete(int resultcode) {
		
		super.onLoadJobComplete(resultcode);
		
		// The loader's memory cache is cleared only after the whole load job reports completion.
		mResourceImageLoader.clearMemoryCache();
	}

	@Override
	public View getLayoutView() {

		return mLayoutView;
	}
	
	static class CarouseRunnable implements Runnable
	{
		private WeakReference<CitedFV5000View> mRef;
		
		public CarouseRunnable(CitedFV5000View ref) 
		{	
			mRef = new WeakReference<CitedFV5000View>(ref);
		}

		@Override
		public void run() 
		{
			CitedFV5000View v = mRef.get();
			if (null!=v)
			{
				// A view that has already been collected is skipped silently.
				int position = v.mViewPager.getCurrentItem();
				
				int next = position + 1;
				// The carousel wraps from the last page to the first. With 3 pages, page 2 goes to
				// 0 and page 0 goes to 1; with one page, next is 0, the same page.
				if (position==v.mAdapter.getCount()-1)
				{
					next = 0;
				}
				
				// The runnable does not post itself again; the next step is scheduled when the
				// page change reaches onPageSelected, which calls setCarousel.
				v.mViewPager.setCurrentItem(next,true);
			}
		}
	}

	@Override
	public void onResourceDownloadFinish(final int errcode, ResourceObject result) {
		
		super.onResourceDownloadFinish(errcode, result);
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				//设置ViewPager
				if (null == mAdapter)
				{
					// The adapter and indicator are created on the first successful download only;
					// later downloads just refresh the adapter.
					mAdapter = new ImageAdapter();
					mViewPager.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					
					//初始化indictor
					initIndictor();
				}
				else
				{
					mAdapter.notifyDataSetChanged();
				}

				//原点显示
				if (null!=mImageViews&&mImageViews.size()>1)
				{
					mIndicator.setVisibility(View.VISIBLE);
				}
				
				//跳到默认下标
				mViewPager.setCurrentItem(mIndex);
				// This call follows the 0 px set in onCreate and raises the header to 1 px, unless
				// a loaded image has already made it taller.
				resetHeaderHeight(1);
				
				//轮播间隔由资源数据中的价格字段配置（秒）
				if ( null != mResobj ) {
					// For example, a price of 2.5 gives a 2500 ms delay. A price of zero or less
					// keeps the previous delay, and while mDelay is 0 the carousel never starts.
					float price = mResobj.getResData().getPrice() ;
					if ( price > 0 ){
						mDelay = (long)( price * 1000 ) ;
					}
				}
				
				//使其循环
				setCarousel();
			}
		});
	}
	
	/**
	 * 循环
	 */
	private void setCarousel(){
		
		if (mDelay>0)
		{
			// Removing the callback first keeps at most one step pending, so repeated calls
			// restart the interval instead of stacking posts.
			mHandler.removeCallbacks(mCarouselRunn);
			mHandler.postDelayed(mCarouselRunn, mDelay);
		}
	}
	
	/**
	 * 取消循环
	 */
	private void stopCarousel(){
		
		if (mDelay>0)
		{
			mHandler.removeCallbacks(mCarouselRunn);
		}
	}

	@Override
	public void onPause() {
		
		super.onPause();
		stopCarousel();
	}
	
	@Override
	public void onHide() {
		
		super.onHide();
		stopCarousel();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		setCarousel();
	}
	
	@Override
	public void onShow() {
		
		super.onShow();
		setCarousel();
	}

	@Override
	public void setCurrent(int index) {
		
		// Indices outside the page range are ignored. mAdapter is only set by
		// onResourceDownloadFinish, so this must not be called before the first download.
		if (index>=0&&index<mAdapter.getCount())
		{
			mViewPager.setCurrentItem(index);
		}
	}
}
