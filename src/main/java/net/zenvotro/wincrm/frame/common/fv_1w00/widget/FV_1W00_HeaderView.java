/*
 * Builds a list header with two parts: a paged banner and a row of four fuel prices drawn as digit
 * images. The banner's first page is always the weather view, and image pages for resource
 * children are added after it. Prices are shown right away as a placeholder, then from the value
 * cached in shared preferences or a bundled asset, and then from a network request. Request
 * callbacks are forwarded through a weakly held handler, which draws the prices and saves them.
 * The owner must forward onPause, onResume and onDestroy, which stop or restart the carousel and
 * free the bitmaps.
 */
package net.zenvotro.wincrm.frame.common.fv_1w00.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinConfirmDialogParam;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fv_1w00.RequestController;
import net.zenvotro.wincrm.frame.common.fv_1w00.model.OilPriceInfo;

import org.json.JSONException;

public class FV_1W00_HeaderView {
    private static final String TAG = FV_1W00_HeaderView.class
            .getSimpleName();
    
    /**
     * Compared with the requestTag passed to onLocationFailed; only this tag schedules a retry of
     * the price request.
     */
    private static int ONOILLOCATIONFAILED = 1;
    
	/**
	 * Message codes that requestCallback sends to mUpdateHandler and that handle() switches on.
	 */
	private final int ACTION_GETOILPRICE_SUCCESS = 3;
	private final int ACTION_GETOILPRICE_FAILED = 4;
	private final int ACTION_LOCATION_FAILED = 5;
	
	private Activity mContext;
	private View mView;
	private LayoutInflater mInflater;
	private Timer mTimer;
	/**
	 * Runs the banner carousel on the main looper; onDestroy clears every callback posted to it.
	 */
	private Handler mHandler;
	
	private WeatherView mWeatherView;
	
	private CirclePageIndicator mIndicator;
	private ViewPager mViewPager;
	private LinearLayout mGasoline98PriceLayout;
	private LinearLayout mGasoline92PriceLayout;
	private LinearLayout mGasoline95PriceLayout;
	private LinearLayout mDieseloilPriceLayout;
	
	private ResourceObject mResObj;
	private int mTopCount;
	private ResourceImageType mImageType;
	
	/**
	 * Starts at -1 so that the first resetHeaderHeight(0) call in initViews passes the height
	 * check and sets the banner to zero height.
	 */
	private int mVpHeight = -1;
	
	/**
	 * Index 0 holds the weather view and every later index holds a ResizeableImageView whose tag
	 * is its image URL; the adapter, the cleanup and the loader callback all depend on this
	 * layout.
	 */
	private List<View> mPageViews;
	private TopImageAdapter mTopImgAdater;
	/**
	 * Carousel period in milliseconds, taken from the resource data's price; while it stays 0 the
	 * carousel never runs.
	 */
	private long mDelay;
	
	private ResourceImageLoader mResImgLoader;
	
	private RequestController mReqController;
	/**
	 * Each callback only wraps its result in a Message for mUpdateHandler, so the views are
	 * updated on that handler's thread and not inside the callback.
	 */
	private RequestController.ResultListener requestCallback = new RequestController.ResultListener() {
		@Override
		public void onGetOpiResultSuccess(int requestTag, Object resultObj) {
			
			Message message = Message.obtain();
			message.obj = resultObj;
			message.what = ACTION_GETOILPRICE_SUCCESS;
			mUpdateHandler.sendMessage(message);
			
		}
		
		@Override
		public void onGetOpiResultFailed(int requestTag) {
			
			Message message = Message.obtain();
			message.what = ACTION_GETOILPRICE_FAILED;
			mUpdateHandler.sendMessage(message);
			
		}

		@Override
		public void onLocationFailed(int requestTag) {
			
			Message message = Message.obtain();
			// The request tag travels as msg.obj so handle() can decide whether this location
			// failure should trigger a retry.
			message.obj = requestTag;
			message.what = ACTION_LOCATION_FAILED;
			mUpdateHandler.sendMessage(message);
			
		}
		
		@Override
		public void onGetWetherResultsSuccess(int requestTag, Object resultObj) {}

		@Override
		public void onGetWetherResultFailed(int requestTag) {}
	};
	
	/**
	 * Created in the constructor with no Looper argument, so it is bound to the Looper of the
	 * thread that built this header.
	 */
	private Handler mUpdateHandler;
	
	private int mScreenWidth;
	
	private static final String OIL = "oil";
	
	/**
	 * Placeholder price with exactly four characters, which is the count getDoubleNum reads.
	 */
	private static final String OIL_DEFAULT = "*.**";
	
    /**
     * The order matters here: mScreenWidth must be set before initData sizes the digit images, and
     * initViews must run before initData fills the price layouts.
     */
    public FV_1W00_HeaderView(Activity context) {
    	
        super();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mReqController = RequestController.getInstance();
        mReqController.addListener(requestCallback);
        
        mUpdateHandler = new UpdateHandler(this);
        
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        
        mHandler = new Handler(Looper.getMainLooper());
        
        initViews();
        
        initGps();
        
        initData();
    }
    
    /**
     * Inflated with a null parent, so the caller attaches the returned view itself through
     * getLayoutView.
     */
    private void initViews() {
    	mView = mInflater.inflate(R.layout.wincrm_item_cmmn_fv_1w00_list_head, null);
    	mGasoline98PriceLayout = (LinearLayout)mView.findViewById(R.id.gasoline98Price);
    	mGasoline92PriceLayout = (LinearLayout)mView.findViewById(R.id.gasoline92Price);
    	mGasoline95PriceLayout = (LinearLayout)mView.findViewById(R.id.gasoline95Price);
    	mDieseloilPriceLayout = (LinearLayout)mView.findViewById(R.id.dieseloilPrice);
    	mPageViews = new ArrayList<View>();
    	mWeatherView = new WeatherView(mContext);
    	mPageViews.add(mWeatherView.getView());
    	
    	mViewPager = (ViewPager)mView.findViewById(R.id.wgt_cmmn_top_vp);
        // Collapses the banner to zero height until a loaded image gives it a real height.
        resetHeaderHeight(0);
        mTopImgAdater = new TopImageAdapter();
        mViewPager.setAdapter(mTopImgAdater);
        mTopImgAdater.notifyDataSetChanged();
        
        mIndicator = (CirclePageIndicator)mView.findViewById(R.id.wgt_cmmn_top_indicator);
        mIndicator.setIndicatorColor(mContext.getResources().getColor(R.color.indicator_color));
        mIndicator.setSelectedColor(mContext.getResources().getColor(R.color.indicator_selector_color));
        // Hidden while the weather page is the only page; initTopRes shows it once image pages
        // exist.
        mIndicator.setVisibility(View.GONE); 
        mIndicator.setBottomViewVisiable(true);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Any page change, whether from a swipe or from the carousel, reschedules the next
				// automatic step a full mDelay later.
				setCarousel();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
        });
    }
    
    /**
     * Returns the prebuilt views in mPageViews and does not create new ones, so a page view is
     * re-added to the pager every time it is instantiated.
     */
    class TopImageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			View view = mPageViews.get(arg1);
			// Index 0 is always the weather page, so only pages from index 1 on are cast to
			// ResizeableImageView and have their bitmap recycled, unless another page still shows it.
			if(arg1 > 0) {
				ResizeableImageView tmp = (ResizeableImageView)view;
				if(isBitmapShared(tmp)) {
					tmp.setImageBitmap(null);
				} else {
					recycleImage(tmp);
				}
			}
			((ViewPager)arg0).removeView(view);
		}

		@Override
		public void finishUpdate(View arg0) {}

		@Override
		public int getCount() {
			return (null == mPageViews) ? 0 : mPageViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View view = mPageViews.get(arg1);
			if(arg1 > 0) {
				ResizeableImageView tmp = (ResizeableImageView)view;
				// The tag is the URL set in createImageView. Image pages exist only after
				// initTopRes has created mResImgLoader, so the loader is set whenever this branch
				// runs.
				String url = tmp.getTag().toString();
				mResImgLoader.displayImage(url, tmp.getImageView(), null);
			}
			((ViewPager)arg0).addView(view);
	        return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}
    }
    
    public View getLayoutView() {
        return mView;
    }
    
    /**
     * Stops the result listener, the retry timer and the carousel, then recycles every image
     * page's bitmap. Pages that share one bitmap are safe here because recycleImage skips a bitmap
     * that is already recycled.
     */
    public void onDestroy() {
    	if(null != mWeatherView) {
    		mWeatherView.onDestroy();
    	}
        if(null != mReqController) {
        	mReqController.removeListener(requestCallback);
        }
    	if(null != mTimer) {
    		mTimer.cancel();
    	}
    	stopCarousel();
    	if(mPageViews.size() > 1) {
    		for(int i = 1; i < mPageViews.size(); i ++) {
    			ResizeableImageView view = (ResizeableImageView) mPageViews.get(i);
    			recycleImage(view);
    		}
    	}
    	mPageViews.clear();
    	if(null != mHandler) {
    		mHandler.removeCallbacksAndMessages(null);
    	}
    }
    
    public void onPause() {
    	stopCarousel();
    }

	public void onResume() {
		setCarousel();
	}
	
	/**
	 * If neither GPS nor network location is enabled, asks the user with a dialog; OK opens the
	 * system location settings.
	 */
	private void initGps() {
		if (!isGpsOPen(mContext)) {
			WinConfirmDialogParam wdp = new WinConfirmDialogParam();
            wdp.msgTxt = mContext.getString(R.string.tip_openGps);
            wdp.cancelBtnTxt = mContext.getString(R.string.cancel);
            wdp.okBtnTxt = mContext.getString(R.string.ok);
            wdp.onOK = new Runnable() {

                @Override
                public void run() {
                	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                	mContext.startActivity(intent);
                }
            };
            WinDialogHelper.showConfirmDialog(mContext, wdp);
		}
	}
	
	 /**
	  * True if either the GPS or the network provider is enabled, so network location alone counts
	  * as open.
	  */
	 private boolean isGpsOPen(Context context) {  
		LocationManager locationManager = (LocationManager) 
		context.getSystemService(Context.LOCATION_SERVICE);  
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);  
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {  
			return true;
		}  
		return false;
	}
	
	/**
	 * Draws the "*.**" placeholder first, then overwrites it with the stored JSON, or with the
	 * asset text when nothing is stored. The network request is only started here, and its result
	 * arrives later through handle().
	 */
	private void initData() {
		
		if (UtilsNetwork.isNetworkConnected(mContext))
		{
			getOilInfo();
		}
		else
		{
			WinConfirmDialogParam wdp = new WinConfirmDialogParam();
            wdp.msgTxt = mContext.getString(R.string.server_err_nw_failed_desc);
            WinDialogHelper.showConfirmDialog(mContext, wdp);
		}
		
		// The placeholder's first two arguments are empty strings, and the four fuel values use
		// OIL_DEFAULT.
		OilPriceInfo oi = new OilPriceInfo("", 
				                           "",
                                           OIL_DEFAULT, 
                                           OIL_DEFAULT,
                                           OIL_DEFAULT,
                                           OIL_DEFAULT); 

		setOilLinearImg(oi);
		
		String oil = UtilsSharedPreference.getStringValue(mContext, OIL);
		
		if (TextUtils.isEmpty(oil))
		{
			oil = readDefaultOilPrice();
		}
		
		if (false == TextUtils.isEmpty(oil))
		{
			OilPriceInfo ol = new OilPriceInfo(oil, mContext);
			setOilLinearImg(ol);
		}
	}
	
	/**
	 * Reads the whole asset as UTF-8 text in 128-char chunks. It returns null if the asset cannot
	 * be opened or read, and initData then skips it.
	 */
	private String readDefaultOilPrice() {
		String str = null;
		
		BufferedReader fin  = null;
		try {
            InputStream stream = mContext.getAssets().open("bizres/319.txt");
            int size = 128;
            char buffer[] = new char[size];
            int len;
            StringBuilder sb = new StringBuilder();
             
            fin = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
             
            while ((len = fin.read(buffer, 0, size)) > 0) {
                sb.append(buffer, 0, len);
            }
             
            str = sb.toString();
 
        } catch (Exception e) {
        	WinLog.e(e);
        } finally {
        	UtilsClose.close(fin);
        }
		
		return str;
	}
	
    private void getOilInfo() {
		mReqController.getOpiFromSer(mContext);
	}
	
    /**
     * Only grows the banner: if images 400 and then 300 pixels high load in that order, the height
     * stays 400. It sets both the pager's parent and topLinearLayout to the same height.
     */
    private void resetHeaderHeight(int height) {
        if(height > mVpHeight) {
            ViewParent parent = mViewPager.getParent();
            ViewGroup.LayoutParams lp;
            if(null != parent) {
                View view = (View) parent;
                lp = view.getLayoutParams();
                if(null == lp) {
                    // A view without layout params gets new ones that fill the width at the
                    // requested height.
                    lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    lp.height = height;
                }
                view.setLayoutParams(lp);
            }
            mVpHeight = height;
            ViewGroup tmpView = (ViewGroup)mView.findViewById(R.id.topLinearLayout);
            lp = tmpView.getLayoutParams();
            if(null == lp) {
                lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.height = height;
            }
            tmpView.setLayoutParams(lp);
        }
    }

	private void handle(Message msg) {
		if(msg.what == ACTION_GETOILPRICE_SUCCESS) {
			OilPriceInfo opi = (OilPriceInfo) msg.obj;
			setOilLinearImg(opi);
			
			/*
			 * 整体以JSON存储, 下次初始化时再使用OilPriceInfo的一个构造函数来读取,
			 * 然后展示.
			 * */
			try {
				// Stores the whole result as JSON under the "oil" key so initData can show it at
				// the next start without the network.
				String ss = opi.getJsonObject().toString();
				UtilsSharedPreference.setStringValue(mContext, OIL, ss);
			} catch (JSONException e) {
				WinLog.e(e);
			}

		} else if(msg.what == ACTION_GETOILPRICE_FAILED) {
			WinConfirmDialogParam wdp = new WinConfirmDialogParam();
            wdp.msgTxt = mContext.getString(R.string.server_err_failed_getoilprice);
            WinDialogHelper.showConfirmDialog(mContext, wdp);
		} else if(msg.what == ACTION_LOCATION_FAILED) {
			// Only location failures tagged ONOILLOCATIONFAILED are retried. One Timer is kept and
			// reused, and each failure schedules a single new request 1000 ms later on the timer's
			// thread.
			int type = (Integer)msg.obj;
			if(type == ONOILLOCATIONFAILED) {
				if(null == mTimer) {
					mTimer = new Timer();
				}
		    	mTimer.schedule(new TimerTask() {
					public void run() {
						getOilInfo();
					}
		    	}, 1000);
			}
		}
	}
	
	/**
	 * Each price field is redrawn only when it is non-empty, so an empty field keeps whatever was
	 * drawn before. The value from getGasoline90 goes into the layout named for 98.
	 */
	private void setOilLinearImg(OilPriceInfo oil) {
		String gasoline90 = oil.getGasoline90(); //98#汽油
		if (false == TextUtils.isEmpty(gasoline90)) {
			mGasoline98PriceLayout.removeAllViews();
			getDoubleNum(mGasoline98PriceLayout, gasoline90);
		}

		String gasoline93 = oil.getGasoline93(); //92#汽油
		if (false == TextUtils.isEmpty(gasoline93)) {
			mGasoline92PriceLayout.removeAllViews();
			getDoubleNum(mGasoline92PriceLayout, gasoline93);
		}

		String gasoline95 = oil.getGasoline95(); //95#汽油
		if (false == TextUtils.isEmpty(gasoline95)) {
			mGasoline95PriceLayout.removeAllViews();
			getDoubleNum(mGasoline95PriceLayout, gasoline95);
		}

		String dieseloil = oil.getDieseloil();   //0#柴油
		if (false == TextUtils.isEmpty(dieseloil)) {
			mDieseloilPriceLayout.removeAllViews();
			getDoubleNum(mDieseloilPriceLayout, dieseloil);
		}
	}
	
	/**
	 * Draws only the first four characters, one image each, so the string must have at least four.
	 * "7.85" draws 7, a dot, 8 and 5; the placeholder "*.**" draws a dot and three fallback
	 * images.
	 */
	private void getDoubleNum(LinearLayout lin, String dou) {
		setLinearLayoutChild(lin, dou.substring(0, 1));
		setLinearLayoutChild(lin, dou.substring(1, 2));
		setLinearLayoutChild(lin, dou.substring(2, 3));
		setLinearLayoutChild(lin, dou.substring(3, 4));
	}

	/**
	 * Maps a single character to a digit bitmap. Digits 0 to 9 and "." have their own image, and
	 * any other character, such as "*", falls back to white0.
	 */
	private void setLinearLayoutChild(LinearLayout view, String num) {
		
		Bitmap bitmap = null;
		
		boolean isBlackdot = false;
		if (num.equals("0")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black0);
		} else  if (num.equals("1")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black1);
		} else  if (num.equals("2")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black2);
		} else  if (num.equals("3")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black3);
		} else  if (num.equals("4")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black4);
		} else  if (num.equals("5")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black5);
		} else  if (num.equals("6")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black6);
		} else  if (num.equals("7")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black7);
		} else  if (num.equals("8")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black8);
		} else  if (num.equals("9")) {
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_black9);
		} else  if (num.equals(".")) {
			isBlackdot = true;
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_blackdot);
		} else{
			bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.wincrm_bg_prod_clock_time_number_white0);
		}
		ImageView image = new ImageView(this.mContext);
		image.setImageBitmap(bitmap);
		// The width is set after addView, because LinearLayout gives the image its layout params
		// only when it is added. On a 1080-pixel-wide screen a digit is 1080/11 = 98 px wide and
		// the dot 1080/20 = 54 px, each with 5 px of left padding.
		image.setPadding(5, 0, 0, 0);
		view.addView(image);
		
		ViewGroup.LayoutParams params = image.getLayoutParams();
		if (isBlackdot) {
			params.width = mScreenWidth / 20;
		} else {
			params.width = mScreenWidth / 11;
		}
		image.setLayoutParams(params);
	}
	
	/**
	 * resobj must be non-null. topCount is capped at the child count, so asking for 5 with 3
	 * children builds 3 image pages.
	 */
	public void setResourceObj(ResourceObject resobj, int topCount) {
        mResObj = resobj;
        mTopCount = topCount;
        if(mTopCount > mResObj.getChildCount()) {
            mTopCount = mResObj.getChildCount();
        }
        initTopRes();
    }
	
	/**
	 * Image pages are built only when the load type is res or ressub; for any other type the
	 * banner keeps just the weather page. If getParam() is null, mImageType keeps its earlier
	 * value.
	 */
	private void initTopRes() {
	    if(!mResObj.getAllChilds().isEmpty()) {
	        if(null != mResObj.getParam()) {
	            mImageType = mResObj.getParam().getLoadImageType();
	        }
	        if((mImageType == ResourceImageType.res)
	        || (mImageType == ResourceImageType.ressub)) {
	            mResImgLoader = new ResourceImageLoader(mContext);
	            mResImgLoader.setImageLoaderCallback(resImgLoaderCallback);
	            ArrayList<String> urls = new ArrayList<String>();
	            for(int i = 0; i < mTopCount; i++) {
	                try {
	                    // A child that fails to load is logged and skipped, but later children
	                    // keep their original index i, so the click index always matches the child
	                    // position.
	                    ResourceObject res = ResourceObject.get(mResObj
	                            .getChild(i));
	                    String url = ResourceImageHelper.getImageUrl(res, mImageType);
	                    urls.add(url);
	                    mPageViews.add(createImageView(url, res, i));
	                } catch (NotExistInDBException e) {
					    WinLog.e(e);
					} catch (JSONException e) {
					    WinLog.e(e);
					}
	           }
	           // Requests images at the screen width with 0 as the height.
	           ImageSize imagesize = new ImageSize(mScreenWidth, 0);
	           mResImgLoader.loadImageByUrl(urls, imagesize, null);
	           mTopImgAdater.notifyDataSetChanged();
	           // More than one page means at least one image page was added next to the weather
	           // page.
	           if(mPageViews.size() > 1) {
	        	mIndicator.setVisibility(View.VISIBLE);
	           }
	           float price = mResObj.getResData().getPrice();
	           if(price > 0) {
	        	// The resource price is read as seconds: a price of 3.5 gives a 3500 ms period,
	        	// and a price of 0 or less leaves any earlier delay unchanged.
	        	mDelay = (long)(1000 * price);
	           }
	           setCarousel();
	        }
	    }
	}
	
	/**
	 * Moves one page forward and wraps to the weather page after the last one: with 3 pages, index
	 * 2 goes to 0. It does not repost itself; the next step comes from setCarousel in the
	 * page-change listener.
	 */
	private Runnable mCarouselRunn = new Runnable() {
		@Override
		public void run() {
			int currentItem = mViewPager.getCurrentItem();
			int nextItem = currentItem + 1;
			if(currentItem == mPageViews.size() - 1) {
				nextItem = 0;
			}
			mViewPager.setCurrentItem(nextItem, true);
		}
	};

    private void setCarousel() {
        if((mDelay > 0) && (mPageViews.size() > 1)) {
            // Removing first keeps at most one pending step, so repeated calls, such as from
            // onResume and swipes, do not speed up the rotation.
            mHandler.removeCallbacks(mCarouselRunn);
            mHandler.postDelayed(mCarouselRunn, mDelay);
        }
    }

    /**
     * Guarded by mDelay because no carousel step is ever posted while it is 0.
     */
    private void stopCarousel() {
    	if(mDelay > 0) {
    	    mHandler.removeCallbacks(mCarouselRunn);
    	}
    }
	
	class ImageClickedListener implements View.OnClickListener {
		private ResourceObject resobj;
		private int index;
		public ImageClickedListener(int index, ResourceObject resobj) {
			this.index = index;
			this.resobj = resobj;
		}

		@Override
		public void onClick(View v) {
			// Navigates using both the parent resource object and the clicked child, with the
			// child's index as a string extra.
			NaviEngine navi = new NaviEngine(mResObj, resobj, mContext);
			navi.setExtraParams(String.valueOf(index));
			navi.doAction();
		}
	}
	
	private ResizeableImageView createImageView(String url, ResourceObject resobj, int index) {
		ResizeableImageView imageView = new ResizeableImageView(mContext);
		imageView.setTag(url);
		imageView.setOnClickListener(new ImageClickedListener(index, resobj));
		return imageView;
	}

	/**
	 * Two image pages can share one Bitmap, because onLoadImageComplete gives the same loaded
	 * bitmap to every page whose URL has the same file name. It checks by instance the pages from
	 * index 1 on, other than the given view.
	 */
	private boolean isBitmapShared(ResizeableImageView view) {
		Drawable drawable = view.getDrawable();
		if(!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		for(int i = 1; i < mPageViews.size(); i ++) {
			ResizeableImageView other = (ResizeableImageView) mPageViews.get(i);
			Drawable od = other.getDrawable();
			if((other != view) && (od instanceof BitmapDrawable)
					&& (((BitmapDrawable)od).getBitmap() == bitmap)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The image is detached from the view before its bitmap is recycled. Drawables that are not
	 * bitmaps are only detached.
	 */
	protected void recycleImage(ResizeableImageView view) {
        Drawable drawable = view.getDrawable();
        view.setImageBitmap(null);
        if((drawable != null) && (drawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if((bitmap != null) && (!bitmap.isRecycled())) {
                    bitmap.recycle();
            }
        }
    }
	
	private ResourceImageLoader.ImageLoaderCallback resImgLoaderCallback = new ResourceImageLoader.ImageLoaderCallback() {

		@Override
		public void onLoadJobComplete(int resultcode) {
		    // Runs after the whole batch has loaded. Bitmaps already set on page views stay in use
		    // even after the loader's memory cache is cleared.
		    mResImgLoader.clearMemoryCache();
		}

		@Override
		public void onLoadImageComplete(int resultcode, String imageUri,
				Bitmap loadedImage) {
		    // A null image, such as from a failed load, leaves the banner height and the pages
		    // unchanged.
		    if(loadedImage != null) {
		        resetHeaderHeight(loadedImage.getHeight());
				mTopImgAdater.notifyDataSetChanged();
				// Pages are matched by file name, not by the full URL, so every page whose URL
				// ends in the same name gets this same bitmap.
				String iname = FileHelper.getNameFromUri(imageUri);
				for(int i = 1; i < mPageViews.size(); i ++) {
					ResizeableImageView iv = (ResizeableImageView) mPageViews.get(i);
					if(FileHelper.getNameFromUri(iv.getTag().toString())
							.equals(iname)) {
						iv.setImageBitmap(loadedImage);
					}
				}
		    }
		}
	};
	
	/**
	 * Holds the header only weakly, so a message still queued does not keep a destroyed header
	 * alive. Messages that arrive after it has been collected are dropped.
	 */
	private static class UpdateHandler extends Handler {
        private final WeakReference<FV_1W00_HeaderView> mChildView;

        public UpdateHandler(FV_1W00_HeaderView childView) {
            mChildView = new WeakReference<FV_1W00_HeaderView>(childView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FV_1W00_HeaderView activity = mChildView.get();
            if (activity != null) {
                activity.handle(msg);
            }
        }
    }

}
