/*
 * Shows a list of Data399Item entries as a looping image carousel with a dot indicator. The
 * carousel is sized first to half the screen width and then to the tallest loaded image. creator
 * must run first to bind the views and build the adapter. startViewCreator then creates one
 * ResizeableImageView per item, each tagged with its item, and loads their URLs on a background
 * thread; the bitmaps come back through onLoadImageComplete and are matched to views by file name.
 * Auto-advance is a single UI-handler callback that is re-armed on every page selection, so
 * startCarousel, stopCarousel and the destroy methods only add or remove that callback.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseViewPagerAdapter;

public class HomeTypeViewPage extends HomeTypeBase{
	private ViewPager mViewPager;
	protected List<ResizeableImageView> mImageViews;
	private CirclePageIndicator mIndicator;
	private ImageAdapter mAdapter;

	/**
	 * Milliseconds between automatic page switches; zero or less turns the timer off in both
	 * setImgCarousel and stopImgCarousel.
	 */
	private long mImageSwitchDelay = 3000;
	private RelativeLayout mLayoutView;
	/**
	 * Last list passed to startViewCreator; setImgCarousel schedules nothing while it is null or
	 * empty.
	 */
	private List<Data399Item> mCarouselImg;
	/**
	 * Measured header height; it stays 0 until getImgHeightRunnable finds a drawable, and while it
	 * is 0 every matched image posts another measurement.
	 */
	private int mCarouselHeight;
	
	public HomeTypeViewPage(ResourceDownloaderBaseActivity context, View view) {
		super(context, view);
	}
	

    private void initView(View viewPage) {
        mLayoutView = (RelativeLayout)viewPage.findViewById(R.id.homeContainerRL);
        mViewPager = (ViewPager)viewPage.findViewById(R.id.homeViewPager);
        // Clears any pages already in the pager before the adapter is set.
        mViewPager.removeAllViews();
        mIndicator = (CirclePageIndicator)viewPage.findViewById(R.id.homeIndicatorCPI);
        mImageViews = new ArrayList<ResizeableImageView>();
        this.setAdapter();
    }

    private void setAdapter() {
        mAdapter = new ImageAdapter(mResourceImageLoader);
        mViewPager.setAdapter(mAdapter);
    }

    private class ImageAdapter extends MallBaseViewPagerAdapter {

        public ImageAdapter(ResourceImageLoader imageLoader) {
            super(imageLoader);
        }

        @Override
        public String getImageUrl(int position) {
            String url = null;
            ResizeableImageView riv = mImageViews.get(position);
            if (riv.getTag() != null) {
                url = ((Data399Item) riv.getTag()).url;
            }
            return url;
        }

    }
    
	@Override
	public void startViewCreator(List<Data399Item> talentShowList) {
        mCarouselImg = talentShowList;
        // An empty or null list builds nothing and starts no timer, but it is still stored, so
        // later setImgCarousel calls stay idle.
        if (!UtilsCollections.isEmpty(talentShowList)){
        	showImgCarousel(talentShowList);
        	setImgCarousel();
        }
	}
	
    private void showImgCarousel(List<Data399Item> data399Items) {
        final ArrayList<String> mUrls = new ArrayList<String>();

        // Pages are built only once; while mImageViews already holds views, a new list is ignored
        // here.
        if (UtilsCollections.isEmpty(mImageViews)){
            for (Data399Item item : data399Items) {
                mUrls.add(item.url);
                ResizeableImageView imageView = new ResizeableImageView(mContext);
                imageView.setTag(item);
                imageView.setImgLoading(null);
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setOnClickListener(this);
                mImageViews.add(imageView);
            }

            // The indicator is shown only when there is more than one page to flip.
            if (mImageViews.size() > 1) {
                mIndicator.setVisibility(View.VISIBLE);
            }else{
                mIndicator.setVisibility(View.GONE);
            }
            // Provisional height before any image arrives: for a 1080-pixel screen width this is
            // 540.
            resetHeaderHeight(mScreenWidth / 2);
            mAdapter.setDatas(mImageViews);

            if (!UtilsCollections.isEmpty(mUrls)) {
                // Loading runs on a new thread so the calling thread does not wait for it.
                new Thread(new Runnable() {

					@Override
					public void run() {
						mResourceImageLoader.loadImageByUrl(mUrls,
                                new ImageSize(mScreenWidth, 0),
                                HomeDisplayImageOption.IMAGE_OPTION_HOME_CAROUSEL);
					}
				}).start();
            }
        }
    }

    /**
     * Sets the same height on the pager's parent, creating match-parent params if it has none, and
     * on homeContainerRL, which must already have layout params.
     */
    private void resetHeaderHeight(int height) {
    	ViewParent parent = mViewPager.getParent();
    	ViewGroup.LayoutParams lp;
    	if (parent != null) {
            View view = (View)parent;
			lp = view.getLayoutParams();
    		if (lp == null) {
    			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    		}else{
    			lp.height = height;
    		}
    		view.setLayoutParams(lp);
    	}
        lp = mLayoutView.getLayoutParams();
        lp.height = height;
        mLayoutView.setLayoutParams(lp);
    }
    
    /** 
     * <p>Description:创建滑动指示器</p> 
     */
    private void initIndicator() {
        mIndicator.setFillColor(mContext.getResources().getColor(R.color.gray_f3f5f7));
        mIndicator.setSelectedColor(mContext.getResources().getColor(R.color.blue_b1e3ff));
        mIndicator.setVisibility(View.GONE);
        mIndicator.setBottomViewVisiable(true);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setShowPageNum(false);
        // Re-arming on every selection is what keeps auto-play going, because mImgCarouselRunn
        // switches only one page; a manual swipe also restarts the full delay.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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
    
    @Override
    public void startCarousel(){
    	setImgCarousel();
    }
    
    @Override
    public void stopCarousel(){
    	stopImgCarousel();
    }
    
    
    /**
     * <p>
     * Description: View销毁时调用，释放适配器和图片加载器
     * </p>
     */
    public void onViewDestroy() {
        if (mAdapter != null){
            mAdapter.onDestory();
        }
        if (mResourceImageLoader != null){
            mResourceImageLoader.release();
        }
        stopImgCarousel();
        // The height runnable can still be queued, or re-queued every second, so it is removed as
        // well.
        if (getImgHeightRunnable != null) {
            UtilsThread.getUIHandler().removeCallbacks(getImgHeightRunnable);
        }
    }

    private void setImgCarousel() {
        if (mImageSwitchDelay > 0 && UtilsThread.getUIHandler() != null && !UtilsCollections.isEmpty(mCarouselImg)) {
            // Removing first keeps at most one switch pending, so repeated calls only postpone it
            // by the delay.
            UtilsThread.getUIHandler().removeCallbacks(mImgCarouselRunn);
            UtilsThread.getUIHandler().postDelayed(mImgCarouselRunn, mImageSwitchDelay);
        }
    }

    private void stopImgCarousel() {
        if (mImageSwitchDelay > 0  && UtilsThread.getUIHandler() != null) {
        	UtilsThread.getUIHandler().removeCallbacks(mImgCarouselRunn);
        }
    }

    /**
     * Advances one page with animation and wraps from the last page to the first: with 3 pages,
     * position 2 goes to 0.
     */
    private Runnable mImgCarouselRunn = new Runnable() {

        @Override
        public void run() {
            int position = mViewPager.getCurrentItem();
            int next = position + 1;
            if (position == (mAdapter.getCount() - 1)){
                next = 0;
            }
            mViewPager.setCurrentItem(next, true);
        }
    };

	@Override
	public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        if (loadedImage != null){
            if (!mImageViews.isEmpty()){
                // Views are matched by the file-name part of each URI, not the full URL, so every
                // view whose URL ends in the same name gets this bitmap.
                String iName = FileHelper.getNameFromUri(imageUri);
                for (ResizeableImageView iv : mImageViews) {
                    String r = ((Data399Item) iv.getTag()).url;
                    String viName = FileHelper.getNameFromUri(r);
                    if (TextUtils.equals(iName, viName)){
                        iv.setImageBitmap(loadedImage);
                        if (mCarouselHeight <= 0){
                            UtilsThread.getUIHandler().post(getImgHeightRunnable);
                        }
                    }
                }
            }
        }

	}
	
	/**
	 * Uses the tallest intrinsic drawable height among the pages; for example, images 400 and 360
	 * pixels high give a 400-pixel header. It polls again every second while no page has a
	 * drawable with a positive height.
	 */
	private Runnable getImgHeightRunnable = new Runnable() {

		@Override
		public void run() {
			int height = 0;
			for(ResizeableImageView iv : mImageViews){
				Drawable d = iv.getDrawable();
				if (d != null) {
					height = Math.max(height, d.getIntrinsicHeight());
				}
			}
			if (height > 0){
				resetHeaderHeight(height);
				mCarouselHeight = height;
			}
			if (height <= 0){
				UtilsThread.getUIHandler().postDelayed(getImgHeightRunnable, 1000);
			}
		}
	};


	@Override
	public void creator(View convertView) {
		// initView must run first because initIndicator attaches to the pager and indicator that
		// initView looks up.
		this.initView(convertView);
		this.initIndicator();
	}
	
    /**
     * Calls onViewDestroy, which removes this block's pending carousel and height callbacks, then
     * nulls the runnables, so no carousel or height step runs afterwards.
     */
    @Override
    public void destory() {
        onViewDestroy();
    	if (mImgCarouselRunn != null) {
    		mImgCarouselRunn = null;
    	}
    	if (getImgHeightRunnable != null) {
    		getImgHeightRunnable = null;
    	}
    }
	
}
