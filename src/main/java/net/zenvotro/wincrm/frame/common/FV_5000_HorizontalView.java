/*
 * Shows a resource's child items as a horizontally paged image carousel, with a page counter,
 * left/right controls, a vote button and a jump button. When the base class reports a successful
 * download, one page view is inflated for each distinct child image URL and kept in an
 * insertion-ordered map. Each finished image load calls initView, and the first such call copies
 * the map's views into the list the pager adapter reads. A positive price in the resource data
 * sets an autoplay delay, and the pause/hide and resume/show hooks stop and restart that timer. In
 * "chat" promotion mode a title-bar button sends protocol 198 and may then send 197; their results
 * come back through mUpdateHandler to onUnhandledMessage.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.p1xx.WinProtocol197;
import net.zenvotro.component.protocol.p1xx.WinProtocol198;
import net.zenvotro.component.protocol.p4xx.WinProtocol428;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.TouchImageView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FV_5000_HorizontalView extends ResourceDownloaderBaseFVViewv implements View.OnClickListener {

	public ViewPager mViewPager;

	/**
	 * Backing list for the adapter, so a pager position is an index into it; it stays empty until
	 * initView first copies the map's values into it.
	 */
	private List<View> mPagerViews;

	/**
	 * Keyed by image URL, so children that share a URL share one page view; insertion order keeps
	 * the pages in child order when they are copied into mPagerViews.
	 */
	private LinkedHashMap<String, View> mPagerViewsMap = new LinkedHashMap<String, View>();

	private FV_5000_HorizontalView_Adapter mPagerAdapter;

	private TextView mCurrentText;

	private TextView mTotalCount;

	/**
	 * Last page-number text written by resetImgs, for example "1" for the first page.
	 */
	private String mOriginalNum  = " ";

	private CirclePageIndicator mIndicator;

	private LinearLayout mPagenumberTotallayout;

	private Context mContext = null;

	/**
	 * Receives protocol 428 results on the activity's thread; each message's what is the response
	 * error code.
	 */
	private ResultHandler mResultHandler428 = null;

	private ImageView mVoteImg;

	private ImageView mSp2Img;

	private ViewCreator mViewCreator;

	private static final int GUIDE_TXT = 0;

	private static final int GUIDE_DOT = 1;

	/**
	 * Nothing in this class assigns another value, so the text counter is used and the indicator's
	 * bottom view stays hidden.
	 */
	private int mGuideType = GUIDE_TXT;

	/**
	 * Milliseconds before the carousel advances; it stays 0, which disables autoplay, unless the
	 * resource price is positive.
	 */
	private long mDelay;

	private View totalView;

	/**
	 * Read from the saved bundle in onCreate; only the value "chat" enables the title-bar send
	 * button.
	 */
	private String mChatPromotion = null;

	private String mCustomerId = null;

	@Override
	public void onCreate(Activity a, Bundle savedInstanceState) {
		super.onCreate(a, savedInstanceState);
		mContext = a.getApplicationContext();
		totalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_5000_view_layout,
				null);
		mTitleBarView = (TitleBarView) totalView.findViewById(R.id.title_bar);
		mTitleBarView.setBackBtnVisiable(View.GONE);
		this.mViewPager = (ViewPager) totalView.findViewById(R.id.viewPager);
		mPagerViews = new ArrayList<View>();
		mPagerAdapter = new FV_5000_HorizontalView_Adapter();
		mViewPager.setAdapter(mPagerAdapter);
		mSp2Img = (ImageView) totalView.findViewById(R.id.sp2);
		mVoteImg = (ImageView) totalView.findViewById(R.id.vote);
		mSp2Img.setOnClickListener(this);
		mVoteImg.setOnClickListener(this);
		mResultHandler428 = new ResultHandler(a);
		initGuide();
		// customerId is read only when the chat_promotion key is present, so outside chat mode
		// mCustomerId stays null.
		if (savedInstanceState.containsKey("chat_promotion")) {
		    mChatPromotion = savedInstanceState.getString("chat_promotion");
		    mCustomerId = savedInstanceState.getString("customerId");
		}
	}

	@Override
	protected void onExecuteAction(ResourceObject ro) {
		// A null resource object is dropped here instead of being passed to the base action
		// handler.
		if (ro != null) {
			super.onExecuteAction(ro);
		}
	}



	/**
	 * Finds the counter and indicator views and hands the left/right arrow images and
	 * current-number text to the indicator.
	 */
	private void initGuide() {
		mPagenumberTotallayout = (LinearLayout) totalView.findViewById(R.id.pagenumberpercent);
		mPagenumberTotallayout.setVisibility(View.INVISIBLE);
		mCurrentText = (TextView) totalView.findViewById(R.id.currentnumber);
		mTotalCount = (TextView) totalView.findViewById(R.id.totalnumber);
		RelativeLayout mControllRelative = (RelativeLayout) totalView.findViewById(R.id.horizontalviewcontrolllayout);
		// Raises the control layer so the arrows and counter draw above the pager.
		mControllRelative.bringToFront();
		mIndicator = (CirclePageIndicator) totalView.findViewById(R.id.indicator);
		ImageView imageLeft = (ImageView) totalView.findViewById(R.id.leftcontorller);
		ImageView imageRight = (ImageView) totalView.findViewById(R.id.rightcontroller);
		mIndicator.setLeftImageClick(imageLeft);
		mIndicator.setRightImageClick(imageRight);
		mIndicator.setBottomCurrentView(mCurrentText);
		if(mGuideType == GUIDE_TXT){
			mIndicator.setBottomViewVisiable(false);
		}else{
			mIndicator.setBottomViewVisiable(true);
		}
	}

	@Override
	public View getLayoutView() {
		return totalView;
	}

	/**
	 * Runs when a page image is tapped; it performs the navigation action built for that child.
	 */
	protected void RfdszytigaIvClick(NaviEngine nvie, ResourceObject ro) {
		nvie.doAction();
	}

	@Override
	public void onDestroy() {
		// Recycles the bitmap of every page view in the map, including pages not attached to the
		// pager at the time.
		Iterator<Map.Entry<String, View>>  iter = mPagerViewsMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, View> entry = iter.next();
			View v = entry.getValue();
			final TouchImageView img = (TouchImageView) v.findViewById(R.id.imgView);
			if(img != null){
				Drawable drawable = img.getDrawable();
				if(drawable != null && drawable instanceof BitmapDrawable){
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
		}
		mPagerViews.clear();
		mPagerViewsMap.clear();
		mPagerViews = null;
		mPagerViewsMap = null;
		if (mViewCreator != null) {
			mViewCreator.onDestroyViewCreator();
		}
		if(mHandler != null){
			// Passing null removes all pending callbacks and messages, including a queued carousel
			// step, so nothing touches the pager after teardown.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void updateCurrentView() {
		initView();

	}

	/**
	 * Only the first call that finds a resource and an empty list fills the pages and attaches the
	 * indicator; later calls just refresh the adapter.
	 */
	private void initView(){
		resetImgs();
		if (mResObj != null && mPagerViews.size() == 0) {
			mPagerViews.addAll(mPagerViewsMap.values());
			mPagerAdapter.notifyDataSetChanged();
			// The indicator is attached only after the adapter has its items, so it sees the real
			// page count.
			mIndicator.setViewPager(mViewPager);
			mIndicator.notifyDataSetChanged();
			hideProgressDialog();
		}else{
			mPagerAdapter.notifyDataSetChanged();
		}
	}


	private void resetImgs(){
		// The counter shows only when there is more than one child; with 4 children on the first
		// page it reads "1" and "/4".
		if (mResObj.getAllChilds().size() > 1 && mGuideType == GUIDE_TXT) {
			mPagenumberTotallayout.setVisibility(View.VISIBLE);
			mOriginalNum = (mViewPager != null ? String.valueOf(mViewPager.getCurrentItem() + 1) : "1");
			mCurrentText.setText(mOriginalNum);
			mTotalCount.setText("/" + mResObj.getAllChilds().size());
		}
	}

	@Override
	protected void onResourceDownloadSuccess() {
		// The view creator decides the image load type, which is part of each URL key and so has
		// to be set before the loop below.
		mViewCreator = new ViewCreator(mResObj, mActivity.getScreenWidth());
		setLoadImageType(mViewCreator.getLoadImageType());
		for (int i = 0; i < mResObj.getAllChilds().size(); i++) {
			try {
				final String url = ResourceImageHelper.getImageUrl(ResourceObject.get(mResObj.getChild(i)),mViewCreator.getLoadImageType());
				// A URL already in the map keeps its existing view, so duplicates add no page.
				if (!mPagerViewsMap.containsKey(url)) {
					mPagerViewsMap.put(url, mInflater.inflate(R.layout.wincrm_item_cmmn_gift_layout,null));
				}
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		// Each finished load reports back through onLoadImageComplete, which is what calls
		// initView.
		loadAllChildsImage();
		if (mResObj != null) {
			ResourceObjData resdata = mResObj.getResData();
			float price = resdata.getPrice();
			if (price > 0) {
				// Price is read as seconds; for example 2.5 gives a 2500 ms delay.
				mDelay = (long) (price * 1000);
			}

			// The tmallUrl field is read here as a color string such as "#FF0000" and applied to
			// both counter texts.
			String countColor = resdata.getTmallUrl();
			try {

				if (!TextUtils.isEmpty(countColor)) {
					int color = Color.parseColor(countColor);
					mTotalCount.setTextColor(color);
					mCurrentText.setTextColor(color);
				}
			} catch (Exception e) {
				WinLog.e(e);
			}
		}
		setCarousel();
	}

	/**
	 * Removing before posting keeps at most one step queued; the runnable does not post itself
	 * again, so each call schedules one advance.
	 */
	private void setCarousel(){
		if (mDelay > 0) {
			mHandler.removeCallbacks(mCarouselRunn);
			mHandler.postDelayed(mCarouselRunn, mDelay);

		}
	}

	private Runnable mCarouselRunn = new Runnable() {

		@Override
		public void run() {
			int curItem = mViewPager.getCurrentItem();
			// Wraps to the first page after the last; with 3 pages, item 2 goes to 0 and item 1
			// goes to 2.
			if (curItem == mPagerAdapter.getCount() - 1) {
				curItem = 0;
			} else {
				curItem ++;
			}
			mViewPager.setCurrentItem(curItem, true);
		}
	};

	private void stopCarousel(){
		if (mDelay > 0) {
			mHandler.removeCallbacks(mCarouselRunn);

		}
	}

	@Override
	protected void onLoadImageComplete(int resultcode, String imageUri,
			Bitmap loadedImage) {
		// Any result code other than 161 or 160 refreshes the pages.
		if (resultcode != 161 && resultcode != 160) {
			initView();
		}
	}

	@Override
	protected void initTitleBar(ResourceObjTitle res) {
		super.initTitleBar(res);
		// Only chat mode adds the right-hand send button; otherwise the base title bar is left as
		// it is.
		if ("chat".equals(mChatPromotion)) {
		    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
		    mTitleBarView.setRightBtnTitle(mContext.getResources().getString(R.string.chat_send));
		    mTitleBarView.setRightBtnListener(new View.OnClickListener() {

		        @Override
                public void onClick(View v) {
                    // The current page index is used directly as the child index.
                    int nodeId = mViewPager.getCurrentItem();
                    ResourceObject resObj = null;
                    try {
                        resObj = ResourceObject.get(mResObj.getChild(nodeId));
                    } catch (NotExistInDBException e) {
                        WinLog.e(e);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
		            // A child with a non-empty description triggers protocol 198, sent only when a
		            // customer id is known; otherwise its image URL is stored under
		            // "promotion_url" and the activity closes.
		            if (resObj != null
		                    && !TextUtils.isEmpty(resObj.getResData().getDesc())) {
                        if (mCustomerId != null) {
    		                WinProtocol198 protocol = new WinProtocol198(mActivity
    		                        , resObj.getResData().getDesc()
    		                        , mCustomerId);
                            protocol.setCallback(new WinProtocolBase.onResultCallback() {

                                @Override
                                public void onProtocolResult(int type,
                                        Response response, String message) {
                                    // The message carries what = protocol type, arg1 = error code
                                    // and obj = response content, which onUnhandledMessage reads
                                    // back.
                                    Message msg = mUpdateHandler
                                            .obtainMessage(type);
                                    msg.arg1 = response.mError;
                                    msg.obj = response.mContent;
                                    mUpdateHandler.sendMessage(msg);
                                }
                            });
                            protocol.sendRequest(true);
                            // The dialog is hidden again when the result reaches
                            // onUnhandledMessage.
                            showProgressDialog();
                        }
		            } else {
    		            TempData.put("promotion_url"
    		                    , ResourceImageHelper.getImageUrl(resObj, mViewCreator.getLoadImageType()));
    		            mActivity.finish();
		            }
		        }
		    });
		}
	}

	private void onVoteClick() {
		// Voting needs a logged-in user; with no user info nothing is sent.
		IWinUserManager userInfoMgr = WinUserManagerHelper.getUserManager(mActivity.getApplicationContext());
		IWinUserInfo usr = userInfoMgr.getUserInfo();
		if (usr != null) {
			String uid = usr.getId();
			// The tree code is that of the child on the current page.
			WinProtocol428 pt = new WinProtocol428(mContext, getTreeCode(), "393",
			        uid);
			pt.setCallback(callback_428);
			pt.sendRequest(true);
		}
	}

	/**
	 * Returns null when no resource is loaded or the current child cannot be read.
	 */
	private String getTreeCode() {
		String treecode = null;
		if (mResObj != null) {
			int nodeId = mViewPager.getCurrentItem();
			try {
				treecode = ResourceObject.get(mResObj.getChild(nodeId))
				        .getTreeCode();
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return treecode;
	}

	/**
	 * Gives the current child's sap code, which the sp2 button passes to a treecode jump; it is
	 * null under the same conditions as getTreeCode.
	 */
	private String getSpaCode() {
		String spacode = null;
		if (mResObj != null) {
			int nodeId = mViewPager.getCurrentItem();
			try {
				spacode = ResourceObject.get(mResObj.getChild(nodeId)).getResData().getSapCode();
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return spacode;
	}

	/**
	 * Reads the current child's serial number the same way, returning null on the same failures.
	 */
	private String getSerialCode() {
		String serial = null;
		if (mResObj != null) {
			int nodeId = mViewPager.getCurrentItem();
			try {
				serial = ResourceObject.get(mResObj.getChild(nodeId)).getResData()
						.getSerial();
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return serial;
	}

	@Override
	public void onClick(View v) {
		// Compared by identity against the two image buttons wired up in onCreate.
		if (mSp2Img == v) {
			NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
			jump.doJump(getSpaCode());
		} else if (mVoteImg == v) {
			onVoteClick();
		}
	}

    @Override
    protected void onUnhandledMessage(Message msg) {
        // The current child is read before the dialog is hidden, so if that lookup throws the
        // dialog stays up and only the error is logged.
        try {
            int nodeId = mViewPager.getCurrentItem();
            ResourceObject resObj = ResourceObject.get(mResObj.getChild(nodeId));
            hideProgressDialog();
            // 197 with error 0 stores the current child's image URL under "promotion_url" and
            // closes the activity; nonzero errors are ignored.
            if (msg.what == 197) {
                if (msg.arg1 == 0) {
                    TempData.put("promotion_url"
                            , ResourceImageHelper.getImageUrl(resObj, mViewCreator.getLoadImageType()));
                    mActivity.finish();
                }
            } else if (msg.what == 198) {
                if (msg.arg1 == 0) {
                    JSONObject jsonObj = new JSONObject((String) msg.obj);
                    // A "type" of "1" in the 198 response leads to a follow-up 197 request; any
                    // other type shows the coupon-sent dialog.
                    if ("1".equals(jsonObj.getString("type"))) {
                        WinProtocol197 pt = new WinProtocol197(mActivity
                                , resObj.getResData().getTreeCode()
                                , AccountHelper.getInstance(mContext).getBaid(null)
                                , mCustomerId
                                , resObj.getResData().getName());
                        pt.setCallback(new WinProtocolBase.onResultCallback() {

                            @Override
                            public void onProtocolResult(int type,
                                    Response response, String message) {
                                Message msg = mUpdateHandler
                                        .obtainMessage(type);
                                msg.arg1 = response.mError;
                                msg.obj = response.mContent;
                                mUpdateHandler.sendMessage(msg);
                            }
                        });
                        pt.sendRequest(true);
                        showProgressDialog();
                    } else {
                        WinDialogHelper.WinMessageDialogParam msgparam = new WinDialogHelper.WinMessageDialogParam();
                        msgparam.msgTxt = mActivity.getString(R.string.mmbr_loreal_coupon_sent);
                        WinDialogHelper.showMessageDialog(mActivity, msgparam);
                    }
                } else {
                    // With no known message for the error code, the generic failure string is
                    // shown.
                    String errMsg = ErrorInfoConstants.getErrMsg(msg.arg1);
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = mActivity.getResources().getString(R.string.mmbr_checkin_fail);
                    }
                    WinDialogHelper.WinMessageDialogParam msgparam = new WinDialogHelper.WinMessageDialogParam();
                    msgparam.msgTxt = errMsg;
                    WinDialogHelper.showMessageDialog(mActivity, msgparam);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }
    }


	WinProtocolBase.onResultCallback callback_428 = new WinProtocolBase.onResultCallback() {

		@Override
		public void onProtocolResult(int type, Response response, String message) {
			// Negative error codes are dropped; 0 shows the vote-success toast and any positive
			// code shows its error message.
			if (response.mError >= 0) {
				mResultHandler428.sendEmptyMessage(response.mError);
			}

		}

	};

	/**
	 * Static, so it holds only the activity it is given and no reference to the view.
	 */
	private static class ResultHandler extends Handler {
		private Activity mActivity;

		public ResultHandler(Activity a) {
			mActivity = a;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					WinToast.show(mActivity.getApplicationContext(),
					        R.string.qa_vote_success);
					break;
				default:
					WinToast.show(mActivity.getApplicationContext(),
							ErrorInfoConstants.getErrMsg(msg.what));
					break;
			}
		}

	}

	class FV_5000_HorizontalView_Adapter extends PagerAdapter {


		@Override
		public void destroyItem(View container, int position, Object object) {
			// The bitmap is recycled and the image cleared before removal; instantiateItem
			// displays the image again when the page comes back.
			final TouchImageView img = (TouchImageView) mPagerViews.get(position).findViewById(R.id.imgView);
			if(img != null){
				Drawable bitmapDrawable = img.getDrawable();
				if(bitmapDrawable != null && (bitmapDrawable instanceof BitmapDrawable)){
					Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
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
			try {
				// The page view is found by the child's image URL, which matches the key used in
				// onResourceDownloadSuccess.
				final ResourceObject ro = ResourceObject.get(mResObj.getChild(position));
				String url = ResourceImageHelper.getImageUrl(ro,mViewCreator.getLoadImageType());
				final View tmpView = mPagerViewsMap.get(url);
				if (tmpView != null && mActivity != null) {
					final TouchImageView imageView = (TouchImageView) tmpView
							.findViewById(R.id.imgView);

					// The listener is set again on every instantiation, replacing the previous
					// one.
					imageView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									NaviEngine nvie = new NaviEngine(mResObj, ro, mActivity);
								  RfdszytigaIvClick(nvie, ro);
								}
					});
					displayImageByType( ro,
							mViewCreator.getLoadImageType(), imageView);
				}

				((ViewPager) container).addView(mPagerViews.get(position));
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
			return mPagerViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a queued carousel step while paused.
		stopCarousel();
	}

	@Override
	public void onHide() {
		super.onHide();
		// Hidden views stop the carousel the same way as paused ones.
		stopCarousel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Schedules the next carousel step again after resuming when a delay is set.
		setCarousel();
	}

	@Override
	public void onShow() {
		super.onShow();
		// Showing the view schedules the carousel again, matching onHide.
		setCarousel();
	}

}
