/*
 * Shows a swipeable list of coupons, one page per child of the resource object, and lets the user
 * redeem an unused coupon by typing a password. When the resource download succeeds,
 * onResourceDownloadSuccess records each child's image URLs, creates a blank page per child keyed
 * by tree code, and starts loading the images. Each image load that finishes with a result code
 * other than 161 or 160, and each updateCurrentView, runs initView. initView rebinds bitmaps and
 * click listeners and copies the pages from the map into the adapter's list. Listeners are rebuilt
 * on every refresh, and the old ones are destroyed first so any dialog they opened is dismissed.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_5000_CouponListView extends ResourceDownloaderBaseFVViewv {

	public ViewPager mViewPager;
	
	/**
	 * Pages the adapter serves by position; initView refills it from mPagerViewsMap only when the
	 * two sizes differ.
	 */
	private List<View> mPagerViews;
	
	/**
	 * Coupon pages keyed by tree code; the linked map keeps pages in the order children were added
	 * at download, and putting an existing code replaces its page.
	 */
	private LinkedHashMap<String, View> mPagerViewsMap;
	
	private CirclePageIndicator mIndicator;

	private CouponListAdapter mPagerAdapter;

	private View totalView;

	/**
	 * Main and sub image URLs per tree code, recorded at download time.
	 */
	private Map<String, ResUrls> allUrls;

	/**
	 * Listeners made by the last resetImgs pass, kept so their dialogs can be dismissed on refresh
	 * and on destroy.
	 */
	private List<CouponClickListener> mCouponClickListenerList = new ArrayList<CouponClickListener>();
	
	@Override
	public void onCreate(Activity fc, Bundle savedInstanceState) {
		super.onCreate(fc, savedInstanceState);
		totalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_5000_view_layout, null);
		mTitleBarView = (TitleBarView) totalView.findViewById(R.id.title_bar);
		mTitleBarView.setBackBtnVisiable(View.GONE);
		mIndicator = (CirclePageIndicator) totalView.findViewById(R.id.indicator);
		mViewPager = (ViewPager)totalView.findViewById(R.id.viewPager);
		mPagerViews = new ArrayList<View>();
		mPagerViewsMap = new LinkedHashMap<String, View>();
		mPagerAdapter = new CouponListAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		allUrls = new HashMap<String, ResUrls>();
	}

	@Override
	public View getLayoutView() {
		return totalView;
	}
	
	@Override
	public void onDestroy() {
		// Open redeem dialogs are dismissed before the pages are dropped and the base class tears
		// down.
		for(CouponClickListener listener : mCouponClickListenerList) {
			listener.onDestroy();
		}
		mCouponClickListenerList.clear();
		
		mPagerViews.clear();
		mPagerViewsMap.clear();
		super.onDestroy();
	}

	@Override
	public void updateCurrentView() {
		initView();
	}
	
	/**
	 * Rebinds images and listeners, then syncs the adapter list with the map. For example, after a
	 * download puts 3 pages in the map while the list is still empty, the 0 versus 3 mismatch
	 * refills the list.
	 */
	private void initView() {
		resetImgs();
		
		if(mResObj != null) {
			// The progress dialog is hidden only while no page has been shown yet.
			if(mPagerViews.size() == 0) {
				hideProgressDialog();
			}
			if (mPagerViews.size() != mPagerViewsMap.size()) {
				mPagerViews.clear();
				mPagerViews.addAll(mPagerViewsMap.values());
			}

		}
		
		// Both the pager and the indicator are notified, so the page count and the dots follow the
		// list.
		mPagerAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();

	}
	
	/**
	 * Rebuilds each page's image and click listener from the current coupon state. A child with no
	 * page, because it had no URLs at download time, is skipped. Every child is skipped once the
	 * activity is gone.
	 */
	private void resetImgs() {
		
		// Old listeners go first, so a redeem dialog from the previous pass is dismissed before
		// its listener is replaced.
		for(CouponClickListener listener : mCouponClickListenerList) {
			listener.onDestroy();
		}
		mCouponClickListenerList.clear();
		
		for(String child : mResObj.getAllChilds()) {
			try {
				ResourceObject obj = ResourceObject.get(child);
				View tmpView = mPagerViewsMap.get(obj.getTreeCode());
				if(tmpView == null || mActivity == null) {
					continue;
				}
				
				Bitmap bmp = null;
				// used coupons show the sub image
				if(WinUserManagerHelper.getUserManager(mActivity).isCouponUsed(obj.getTreeCode())) {
					bmp = loadBitmapByType(obj, ResourceImageHelper.ResourceImageType.ressub);
				} else {
					bmp = loadBitmapByType(obj, ResourceImageHelper.ResourceImageType.res);
				}
				
				ResizeableImageView imageView = (ResizeableImageView) tmpView.findViewById(R.id.imgView);
				// Each refresh makes a new listener, which inflates its own dialog view, so text
				// typed in an earlier dialog does not carry over.
				CouponClickListener listener = new CouponClickListener(obj.getResData());
				imageView.setOnClickListener(listener);
				mCouponClickListenerList.add(listener);
				if (bmp != null) {
					imageView.setImageBitmap(bmp);
					// Scales the image to full screen width and keeps its aspect ratio. For
					// example, a 600x300 bitmap on a 1080-wide screen gets 300*1080/600 = 540.
					// Multiplying before dividing keeps integer precision.
					int height = bmp.getHeight() * getScreenWidth() / bmp.getWidth();
					imageView.setSize(getScreenWidth(), height);
				}

			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}	
	}
	
	@Override
	protected void onResourceDownloadSuccess() {
		// Collects the main and sub URLs of every child and creates a blank page for each child
		// with at least one URL, then loads all images in one call. Children with no data, or with
		// both URLs empty, get no page. The pages reach the adapter only when initView runs after
		// an image load.
		ArrayList<String> tmpUrls = new ArrayList<String>();
		for(String child : mResObj.getAllChilds()) {
			try {
				ResourceObject obj = ResourceObject.get(child);
				ResourceObjData objData = obj.getResData();
				if (objData != null){

                    String sUrl = objData.getResUrl();
                    String sURLSub = objData.getResSubUrl();

                    if (TextUtils.isEmpty(sUrl) && TextUtils.isEmpty(sURLSub)) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(sUrl)) {
                        tmpUrls.add(sUrl);
                    }

                    if (!TextUtils.isEmpty(sURLSub)) {
                        tmpUrls.add(sURLSub);
                    }

					ResUrls resUrls = new ResUrls(sUrl, sURLSub);
					allUrls.put(obj.getTreeCode(), resUrls);
					mPagerViewsMap.put(obj.getTreeCode(), mInflater.inflate(R.layout.wincrm_item_mmbr_5000_coupon, null));
				}
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}	

		loadAllImageByUrl(tmpUrls);
	}
	
	@Override
	protected void onLoadImageComplete(int resultcode, String imageUri,
									   Bitmap loadedImage) {
		// Result codes 161 and 160 skip the refresh. Any other code rebuilds the whole view, once
		// per finished image, so N URLs can lead to up to N refreshes.
		if (resultcode != 161 && resultcode != 160) {
			initView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds one coupon's data and a prebuilt redeem dialog view with its title, description and
	 * password field.
	 */
	class CouponClickListener implements View.OnClickListener {

		private ResourceObjData mObjData;
		private View mView;
		private EditText pwdEt;
		private TextView titleTv;
		private TextView desTv;
		private WinDialog mDialog;

		public CouponClickListener(ResourceObjData objData) {
			this.mObjData = objData;
			mView = LayoutInflater.from(mActivity).inflate(R.layout.wincrm_dlg_use_coupon_layout, null);
			titleTv = (TextView)mView.findViewById(R.id.use_coupon_title);
			titleTv.setText(mObjData.getName());
			desTv = (TextView)mView.findViewById(R.id.use_coupon_des);
			String desc = mObjData.getDesc();
			if(desc != null) {
				// Turns the two-character sequences backslash-r and backslash-n in the stored text
				// into real line breaks. A null description is shown as is.
				desc = desc.replace("\\r", "\r");
				desc = desc.replace("\\n", "\n");
			}
			desTv.setText(desc);
			
			pwdEt = (EditText)mView.findViewById(R.id.use_coupon_pwd_et);
			
			
		}
		
		@Override
		public void onClick(View v) {
			// The dialog opens only for unused coupons; a tap on a used coupon does nothing.
			if(!WinUserManagerHelper.getUserManager(mActivity).isCouponUsed(mObjData.getTreeCode())) {
				WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
				wdp.mMainView = mView;
				wdp.okBtnTxt =  mActivity.getString(R.string.submit);
				wdp.okOnClick = new WinDialog.WinDialogOnClick() {
					@Override
					public void OnClick(WinDialog dialog) {
						String pwd = pwdEt.getText().toString().trim();
						// the coupon password is the resource's SAP code
						if(pwd.equals(mObjData.getSapCode())) {
							dialog.dismiss();
							// The coupon is marked used before initView, so the refresh shows its
							// sub image. That refresh also destroys this listener, which is why
							// the dialog is dismissed first.
							WinUserManagerHelper.getUserManager(mActivity).setCouponUsed(mObjData.getTreeCode());
							WinStatUtils.AddClickEvent(mActivity, "FC_GET_COUPON", mObjData.getName());
							initView();
							WinToast.show(mActivity, mActivity.getString(R.string.mmbr_coupon_used_succ, mObjData.getName()));
							pwdEt.getText().clear();
						} else {
							WinToast.show(mActivity, mActivity.getString(R.string.mmbr_coupon_err_pwd, mObjData.getName()));
						}
					}
				};
				// Cancel clears the typed password so it does not show the next time the dialog
				// opens.
				wdp.onCancel =  new Runnable() {
					
					@Override
					public void run() {
						pwdEt.getText().clear();
						
					}
				};
				wdp.getDialog = new WinDialogHelper.GetWinDialogAfterShowInMainThread() {
					
					@Override
					public void getWinDialogAfterShowInMainThread(WinDialog dialog) {
						// Keeps the shown dialog so onDestroy can dismiss it later.
						mDialog = dialog;
						
					}
				};
				
				WinDialogHelper.showConfirmDialog(mActivity, wdp);
			}
		}
		
		/**
		 * Called before this listener is discarded, both on refresh and when the view is
		 * destroyed.
		 */
		public void onDestroy() {
			if(mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		
	}

	/**
	 * Serves pages straight from mPagerViews by position; each page view is its own key object and
	 * is matched by identity in isViewFromObject.
	 */
	class CouponListAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mPagerViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mPagerViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mPagerViews.get(arg1));
			return mPagerViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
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
	 * Main and sub image URL of one coupon. Either may be empty, but not both, because
	 * onResourceDownloadSuccess skips that case.
	 */
	static class ResUrls {
		public String url;
		public String subUrl;
		
		public ResUrls(String url, String subUrl) {
			this.url = url;
			this.subUrl = subUrl;
		}
	}
}
