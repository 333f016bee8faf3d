/*
 * Shows a swipeable banner of pictures for the current city, with optional timed auto-advance.
 * Once the resource download succeeds, the resource's spec is parsed as a picture type and its
 * price as an interval in seconds, and MallManager is asked for switch pictures. onSucc then
 * rebuilds the adapter and image views on the UI thread, starts the image loader and polls the
 * drawables for a height to size the header. Loaded bitmaps are matched to views by the file name
 * of their URL. A city change reported to this listener triggers a reload, and pause, resume and
 * destroy stop, restart and clear the pending callbacks.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M707Response;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.MallBaseViewPagerAdapter;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

/**
 * FC_ML_110风格界面，目前主要用于展示banner图片。
 */
public class FC_ML_110_Activity extends ResourceDownloaderBaseActivity implements
		P396Manager.P396MngListener, MallCallback<List<M707Response>>, ResourceImageLoader.ImageLoaderCallback {
	private static final String TAG = FC_ML_110_Activity.class.getSimpleName();
	// 图片载入
	private ResourceImageLoader mImageLoader;
	/**
	 * Replaced by a new ImageAdapter on every successful load, so code must read this field each
	 * time rather than keep an earlier reference.
	 */
	private ImageAdapter mAdapter;
	/**
	 * Views in page order; each view's tag holds its M707Response, which onLoadImageComplete casts
	 * back to find the view's picture URL.
	 */
	protected List<ResizeableImageView> mImageViews;
	private ArrayList<String> mUrls;

	private P396Manager mP396Mng;
	/**
	 * City code of the last request; onCityChanged compares against it so the same city is not
	 * loaded twice.
	 */
	private String mInitCityCode;
	/**
	 * Picture type sent with the request; stays 0 when spec is empty and is reset to 0 when spec
	 * is not a number.
	 */
	private int pType;

	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private View mLayoutView;

	/**
	 * Main-looper handler that carries only the carousel runnable, so onDestroy can clear all of
	 * its messages at once.
	 */
	private Handler mHandler;
	// 轮播时间间隔
	private long mDelay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mall_fc_ml_110_layout);
		mImageLoader = new ResourceImageLoader(this);
		mImageLoader.setImageLoaderCallback(this);

		mImageViews = new ArrayList<ResizeableImageView>();

		mP396Mng = P396Manager.getInstance();
		mP396Mng.addListener(this);

		mHandler = new Handler(Looper.getMainLooper());

		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mLayoutView = findViewById(R.id.fc_ml_110_container);
		mViewPager = (ViewPager) findViewById(R.id.fc_ml_110_vp);
		mAdapter = new ImageAdapter(mImageLoader);
		mViewPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.fc_ml_110_indicator);
		initIndicator();
		// Collapses the banner area to zero height until a result arrives and a drawable height is
		// known.
		resetHeaderHeight(0);
	}

	private void initIndicator() {
		mIndicator.setIndicatorColor(getResources().getColor(R.color.indicator_color));
		mIndicator.setSelectedColor(getResources().getColor(R.color.indicator_selector_color));
		// Kept hidden until onSucc finds at least two pages.
		mIndicator.setVisibility(View.GONE);
		mIndicator.setBottomViewVisiable(true);

		mIndicator.setViewPager(mViewPager);

		// Every page selection, manual or automatic, goes through setCarousel, which drops the
		// pending run first, so a manual swipe restarts the full delay instead of advancing early.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				setCarousel();
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Moves one page forward and wraps from the last page to the first; with 3 pages, position 2
	 * goes to 0. It does not repost itself, so the next step only happens when setCarousel is
	 * called again.
	 */
	private Runnable mCarouselRunn = new Runnable() {
		@Override
		public void run() {
			int position = mViewPager.getCurrentItem();
			int next = position + 1;
			if (position == mAdapter.getCount() - 1)
				next = 0;
			mViewPager.setCurrentItem(next, true);
		}
	};

	/**
	 * Does nothing while mDelay is 0, that is before a positive price has been read; removing
	 * before posting keeps at most one run pending.
	 */
	private void setCarousel() {
		if (mDelay > 0) {
			mHandler.removeCallbacks(mCarouselRunn);
			mHandler.postDelayed(mCarouselRunn, mDelay);
		}
	}

	private void stopCarousel() {
		if (mDelay > 0) {
			mHandler.removeCallbacks(mCarouselRunn);
		}
	}

	@Override
	public void updateCurrentView() {
	}

	@Override
	protected void onResourceDownloadSuccess() {
		hideProgressDialog();
		String spec = mResObj.getResData().getSpec();
		if (!TextUtils.isEmpty(spec)) {
			try {
				pType = Integer.parseInt(spec);
			} catch (Exception e) {
				WinLog.e(e);
				// 出错防护，不要让参数影响功能。
				pType = 0;
			}
		}

		// The price is used as the interval in seconds: 2.5 gives 2500 ms. Zero or a negative
		// price leaves the carousel off.
		float price = mResObj.getResData().getPrice();
		if (price > 0) {
			mDelay = (long) (price * 1000);
			setCarousel();
		}

		// Remembered so that a later onCityChanged for the same code does not reload.
		mInitCityCode = P396Manager.getInstance().getDftCityCode();
		MallManager.getSwitchPictures(this, pType, null, mInitCityCode, this);
	}

	@Override
	public void onDiffCity(AreaCity city, boolean isIn) {
	}

	// 城市更改后更新该页面的数据
	@Override
	public void onCityChanged(AreaCity city) {
		// 数据没加载过
		if (city != null && !city.getCode().equals(mInitCityCode)) {
			// Updated before the request, so repeated notices for the new city do not send it
			// again.
			mInitCityCode = city.getCode();
			MallManager.getSwitchPictures(this, pType, null, city.getCode(), this);
		}
	}

	@Override
	public void onLoadedCities(List<AreaProvince> provinces) {
	}

	@Override
	public void onFail(final int errorCode, final String msg, final String json) {
		new ForeTask() {
			@Override
			public void onFore() {
				// Only this error code empties the banner; any other failure leaves the current
				// pictures on screen.
				if (errorCode == 70703) {
					mImageViews.clear();
					mAdapter.setDatas(mImageViews);
					mIndicator.setVisibility(View.GONE);
					resetHeaderHeight(0);
				}
			}
		}.start();
	}

	/**
	 * Takes the tallest intrinsic height among the views' drawables, for example 420 from
	 * drawables of 300 and 420, and sizes the header to it. While no drawable is loaded the height
	 * is 0 and it retries every second on the shared UI handler.
	 */
	private Runnable getImgHeightRunnable = new Runnable() {
		@Override
		public void run() {
			int height = 0;
			for (ResizeableImageView iv : mImageViews) {
				Drawable d = iv.getDrawable();
				if (d != null)
					height = Math.max(height, d.getIntrinsicHeight());
			}
			resetHeaderHeight(height);
			if (height <= 0) {
				UtilsThread.getUIHandler().postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onSucc(final List<M707Response> result, final String json) {
		new ForeTask() {
			@Override
			public void onFore() {
				// The old views and adapter are discarded and a fresh adapter is set, so the pager
				// keeps no pages from the previous result.
				mImageViews.clear();
				mViewPager.removeAllViews();
				mAdapter.onDestory();
				mAdapter = new ImageAdapter(mImageLoader);
				mViewPager.setAdapter(mAdapter);

				// 收集所有图片的url
				if (mUrls == null) {
					mUrls = new ArrayList<String>();
				} else {
					mUrls.clear();
				}
				if (result != null && !result.isEmpty()) {

					setImageWidth(mScreenWidth);

					for (M707Response r : result) {
						// A response without a picture still gets a page, so the page count equals
						// the result size, but only non-empty URLs are queued for loading.
						if (!TextUtils.isEmpty(r.getPicture())) {
							mUrls.add(r.getPicture());
						}

						mImageViews.add(createImageView(r));
					}
				}

				if (mImageViews.size() > 1) {
					mIndicator.setVisibility(View.VISIBLE);
				} else {
					mIndicator.setVisibility(View.GONE);
				}
				// With pictures present the header is not sized here; getImgHeightRunnable sets it
				// once a drawable has loaded.
				if (mImageViews.isEmpty()) {
					resetHeaderHeight(0);
				}
				mAdapter.setDatas(mImageViews);

				if (!mUrls.isEmpty()) {
					// Loads at screen width with height 0, and starts the height polling one
					// second later.
					mImageLoader.loadImageByUrl(mUrls, new ImageSize(mScreenWidth, 0), null);
					UtilsThread.getUIHandler().postDelayed(getImgHeightRunnable, 1000);
				}
			}
		}.start();
	}

	@Override
	public void onLoadJobComplete(int resultcode) {
		mImageLoader.clearMemoryCache();
	}

	@Override
	public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
		// Matches by file name rather than full URL, so every view whose picture has the same file
		// name receives this bitmap.
		if (loadedImage == null || mImageViews.isEmpty())
			return;
		String iname = FileHelper.getNameFromUri(imageUri);
		for (ResizeableImageView iv : mImageViews) {
			M707Response r = (M707Response) iv.getTag();
			String viname = FileHelper.getNameFromUri(r.getPicture());
			if (TextUtils.equals(iname, viname)) {
				iv.setImageBitmap(loadedImage);
			}
		}
	}

	/**
	 * Applies the same height to the pager's parent and to the container; missing LayoutParams are
	 * created with MATCH_PARENT width. A height of 0 hides the banner area.
	 */
	private void resetHeaderHeight(int height) {
		ViewParent parent = mViewPager.getParent();
		ViewGroup.LayoutParams lp;
		if (parent != null) {
			View view = (View) parent;
			lp = view.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			} else {
				lp.height = height;
			}
			view.setLayoutParams(lp);
		}

		lp = mLayoutView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		mLayoutView.setLayoutParams(lp);

	}

	private ResizeableImageView createImageView(M707Response pic) {
		ResizeableImageView imageView = new ResizeableImageView(this);
		imageView.setTag(pic);
		imageView.setOnClickListener(new ImageClickedListener(pic));
		return imageView;
	}

	/**
	 * Opens the web content activity with the response's page content as a local article; does
	 * nothing when there is no content or no activity class is available.
	 */
	class ImageClickedListener implements View.OnClickListener {
		private M707Response mResp;

		public ImageClickedListener(M707Response resp) {
			mResp = resp;
		}

		@Override
		public void onClick(View v) {
			if (mResp == null || TextUtils.isEmpty(mResp.getPageContent())) {
				return;
			}
			Class<?> cls = WinCordovaHelper.getWebContentActivity();
			if (cls == null) {
				return;
			}
			Intent intent = new Intent(FC_ML_110_Activity.this, cls);
			Bundle bundle = new Bundle();

			bundle.putBoolean("islocal", true);
			bundle.putString("contenttitle",
					mResp.getTitle() == null ? getString(R.string.app_name) : mResp.getTitle());
			bundle.putString("contentarticle", mResp.getPageContent());

			intent.putExtras(bundle);
			NaviEngine.doJumpForward(FC_ML_110_Activity.this, intent);
		}

	}

	/**
	 * getImageUrl reads the mImageViews inherited from MallBaseViewPagerAdapter, since a static
	 * nested class cannot see the activity's field, and returns null for a view without a tag.
	 */
	static class ImageAdapter extends MallBaseViewPagerAdapter {
		public ImageAdapter(ResourceImageLoader imageLoader) {
			super(imageLoader);
		}

		@Override
		public String getImageUrl(int position) {
			String url = null;
			ResizeableImageView riv = mImageViews.get(position);
			if (riv.getTag() != null) {
				M707Response pic = (M707Response) riv.getTag();
				url = pic.getPicture();
			}
			return url;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-advance while hidden; onResume posts it again with the full delay.
		stopCarousel();
	}

	@Override
	public void onResume() {
		super.onResume();
		setCarousel();
	}

	@Override
	public void onDestroy() {
		// The height retry runs on the shared UI handler, not mHandler, so both handlers must be
		// cleared before the listener is removed.
		if (mAdapter != null) {
			mAdapter.onDestory();
		}
		mImageLoader.release();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// This clears a height retry that is still waiting on the shared UI handler.
		UtilsThread.getUIHandler().removeCallbacks(getImgHeightRunnable);
		mP396Mng.removeListener(this);
		super.onDestroy();
	}

}
