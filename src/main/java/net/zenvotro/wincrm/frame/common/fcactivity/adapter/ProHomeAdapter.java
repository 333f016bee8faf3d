/*
 * Drives a home-screen list whose rows are HomeItems of several layouts, picking a HomeTypeBase
 * holder per row from the item's type value and handing it the item's Data399Item list. Every
 * holder created is remembered so startCarousel, stopCarousel and destoryView reach all of them.
 * Each data load also builds a map from row position to seconds remaining before an activity time,
 * and a background thread lowers each entry by one every second. Banner holders receive that
 * shared map on every bind. destoryView releases the holders and makes the counting loop end.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fcactivity.model.HomeItem;
import net.zenvotro.wincrm.frame.common.fcactivity.model.ItemType;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeCategoryTitle;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeBanner;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeBase;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeBrand;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeError;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeGridThree;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeGridTwo;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeHeadLine;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeV3;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeV4;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeV5;
import net.zenvotro.wincrm.frame.common.fcactivity.mp.HomeTypeViewPage;

public class ProHomeAdapter extends BaseAdapter {
	/**
	 * The list view needs every getItemViewType result to lie in 0 to TYPESIZE - 1; the types
	 * handled here use 0 to 9.
	 */
	private static final int TYPESIZE = 20;
	
	private ResourceDownloaderBaseActivity mActivity;
	
	private List<HomeItem> mProdDatas;
	
	/**
	 * True while the counting thread should keep looping; set false by destoryView or by the
	 * thread itself once the map is empty.
	 */
	private boolean mIsCountTime = false;
	
	/**
	 * Row position to remaining seconds; both the loader and the counting thread lock on this map
	 * before touching it.
	 */
	private HashMap<Integer, Long> mTimeMap = new HashMap<>();
	
	private Thread mCountThread;
	
	/**
	 * Holders in creation order, without duplicates, so carousel and release calls can reach rows
	 * that are no longer on screen.
	 */
	private List<HomeTypeBase> mHomeTypeBases;

	private Context mContext = WinBase.getApplication();

	private LayoutInflater mInflater = LayoutInflater.from(mContext);

	/*分类的轮播项*/
	protected static final int ITEM_CAROUSE_TYPE = 0;

	/*品牌列表项类型*/
	protected static final int ITEM_BRAND_TYPE = 1;

	/*系统头条项类型*/
	protected static final int ITEM_HEADLINE_TYPE = 2;
	
	/**
	 * These constants are compared with getItemType().getValue() in getView, so they must equal
	 * the numbers ItemType reports for each kind.
	 */
	protected static final int ITEM_BANNER_TYPE = 3;
	
	protected static final int ITEM_GRIDVIEW_TYPE = 4;
	
	protected static final int ITEM_GRIDVIEW_THREE_TYPE = 5;
	
	protected static final int ITEM_ONE_TWO_TWO_TYPE = 6;
	
	protected static final int ITEM_ONE_ONE_TWO_TYPE = 7;
	
	protected static final int ITEM_ONE_TWO_ONE_TYPE = 8;
	
	protected static final int ITEM_BANNER_TITLE_TYPE = 9;
	

	public ProHomeAdapter(ResourceDownloaderBaseActivity activity, List<HomeItem> prodDatas) {
		mActivity = activity;
		mHomeTypeBases = new ArrayList<>();
		updateProdType(prodDatas);
	}
	
	/**
	 * Requires a non-null list, since the time map is rebuilt from it immediately.
	 */
	private void updateProdType(List<HomeItem> prodDatas) {
		mProdDatas = prodDatas;
		addCountTimeToMap(mProdDatas);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mProdDatas != null) {
			count = mProdDatas.size();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Out-of-range or missing data falls back to the BaseAdapter default type.
		if(null == mProdDatas || position >= mProdDatas.size())
			return super.getItemViewType(position);
		return mProdDatas.get(position).getItemType().getValue();
	}

	@Override
	public int getViewTypeCount() {
		return TYPESIZE;
	}


	@Override
	public Object getItem(int position) {
		return mProdDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycling relies on getItemViewType giving the same value used here, so the cast of the
		// reused tag matches the holder class.
		HomeItem homeItem  = mProdDatas.get(position);

		int itemViewType = homeItem.getItemType().getValue();

		List<Data399Item> list = homeItem.getTalentShowList();
		HomeTypeBase view = null;

		switch (itemViewType) {
			case ITEM_CAROUSE_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_pager_layout,null);
					view = new HomeTypeViewPage(mActivity, convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeViewPage) convertView.getTag();
				}
				break;
			case ITEM_BRAND_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_brand_layout,null);
					view = new HomeTypeBrand(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeBrand) convertView.getTag();
				}
				break;
			case ITEM_HEADLINE_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_brand_layout,null);
					view = new HomeTypeHeadLine(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeHeadLine) convertView.getTag();
				}
				break;
			case ITEM_BANNER_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_item_promotion_brand_layout,null);
					view = new HomeTypeBanner(mActivity, convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeBanner) convertView.getTag();
				}
				// Only banners get the countdown map, and they get the same live map the thread is
				// decrementing.
				view.setCountDownTime(mTimeMap);
				break;
			// 2列表格	
			case ITEM_GRIDVIEW_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_brand_layout, null);
					view = new HomeTypeGridTwo(mActivity, convertView, 2);
					convertView.setTag(view);
				} else {
					view = (HomeTypeGridTwo) convertView.getTag();
				}
				break;
			// 3列表格
			case ITEM_GRIDVIEW_THREE_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_brand_layout, null);
					view = new HomeTypeGridThree(mActivity, convertView, 3);
					convertView.setTag(view);
				} else {
					view = (HomeTypeGridThree) convertView.getTag();
				}
				break;
			case ITEM_ONE_TWO_TWO_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_v3_layout,null);
					view = new HomeTypeV3(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeV3) convertView.getTag();
				}
				break;
			case ITEM_ONE_ONE_TWO_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_v4_layout,null);
					view = new HomeTypeV4(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeV4) convertView.getTag();
				}
				break;
			case ITEM_ONE_TWO_ONE_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_v5_layout,null);
					view = new HomeTypeV5(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeV5) convertView.getTag();
				}
				break;
			case ITEM_BANNER_TITLE_TYPE:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_title_layout,null);
					view = new HomeCategoryTitle(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeCategoryTitle) convertView.getTag();
				}
				break;
			// Unknown type values still get a row, built with an error holder, so the list does
			// not fail on unexpected data.
			default:
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wincrm_acvt_home_brand_layout,null);
					view = new HomeTypeError(mActivity,convertView);
					convertView.setTag(view);
				} else {
					view = (HomeTypeError) convertView.getTag();
				}
				break;
		}
		
		// The view is always set by one of the switch branches above, since the default branch
		// also assigns it.
		view.setPosition(position);
		
		if(view != null) {
			view.startViewCreator(list);
			// A reused row returns the same holder, and contains finds it, so each holder is
			// stored only once.
			if (!mHomeTypeBases.contains(view)) {
				mHomeTypeBases.add(view);
			}
		}

		return convertView;
	}

	/**
	 * Rebuilds the countdown map for the new list before the list view redraws.
	 */
	public void setArrayList(List<HomeItem> prods) {
		updateProdType(prods);
		notifyDataSetChanged();
	}

	/**
	 * Maps a type string to an ItemType, ignoring case. For example "V3x" becomes "v3x" and gives
	 * ITEM_ONE_TWO_TWO_TYPE, "2abc" gives the carousel type, and anything without a known prefix
	 * stays ITEM_UNKWON_TYPE. A null argument throws.
	 */
	public ItemType itemType(String actualTypeParam) {
		ItemType type = ItemType.ITEM_UNKWON_TYPE;
		//convert to low-case.
		String actualType = actualTypeParam.toLowerCase();
		if (actualType.startsWith("2") && !actualType.startsWith("v")) {
			type = ItemType.ITEM_CAROUSE_TYPE;
		} else if (actualType.startsWith("3") && !actualType.startsWith("v")) {
			type = ItemType.ITEM_BRAND_TYPE;
		} else if (actualType.startsWith("4") && !actualType.startsWith("v")) {
			type = ItemType.ITEM_HEADLINE_TYPE;
		} else if (actualType.startsWith("5") && !actualType.startsWith("v")) {
			type = ItemType.ITEM_BANNER_TYPE;
		} else if (actualType.startsWith("v1")){
			type = ItemType.ITEM_GRIDVIEW_TYPE;
		} else if (actualType.startsWith("v2")){
			type = ItemType.ITEM_GRIDVIEW_THREE_TYPE;
		} else if (actualType.startsWith("v3")){
			type = ItemType.ITEM_ONE_TWO_TWO_TYPE;
		} else if (actualType.startsWith("v4")){
			type = ItemType.ITEM_ONE_ONE_TWO_TYPE;
		} else if (actualType.startsWith("v5")){
			type = ItemType.ITEM_ONE_TWO_ONE_TYPE;
		} else if (actualType.startsWith("v6")){
			type = ItemType.ITEM_BANNER_TITLE_TYPE;
		}
		
		return type;
	}
	
	public void startCarousel() {
		for (HomeTypeBase homeTypeBase : mHomeTypeBases) {
			homeTypeBase.startCarousel();
		}
	}
	
	public void stopCarousel() {
		for (HomeTypeBase homeTypeBase : mHomeTypeBases) {
			homeTypeBase.stopCarousel();
		}
	}
	
	/**
	 * Callbacks are released before each holder is destroyed. Clearing mIsCountTime ends the
	 * counting loop at its next check, within about one second. Dropping the thread reference does
	 * not stop the thread.
	 */
	public void destoryView() {
		for (HomeTypeBase homeTypeBase : mHomeTypeBases) {
			homeTypeBase.setCallbackRelease();
			homeTypeBase.destory();
		}
		mIsCountTime = false;
		mCountThread = null;
		mHomeTypeBases.clear();
	}
	
	private void addCountTimeToMap(List<HomeItem> prodDatas) {
		synchronized (mTimeMap) {
			mTimeMap.clear();
			for (int i = 0; i < prodDatas.size(); i++) {
				// Assumes each item's list has at least one element; only the first entry's times
				// are used.
				String activityTime = prodDatas.get(i).getTalentShowList().get(0).activityTime;
				String nowTime = prodDatas.get(i).getTalentShowList().get(0).nowTime;
				if (!TextUtils.isEmpty(activityTime) && !TextUtils.isEmpty(nowTime)) {
					long activityTimeL = Long.parseLong(activityTime);
					long nowTimeL = Long.parseLong(nowTime);
					// The difference is divided by 1000 to get seconds. For example, an activity
					// time 60000 above the now time stores 60 for that row.
					mTimeMap.put(i, ((activityTimeL - nowTimeL) / 1000));
					// Called once per timed row, but start only launches a thread if none is
					// counting.
					start();
				}
			}
		}
	}
	
	private void start() {
		// A second load while a thread is running only refills the map the running thread already
		// reads.
		if (!mIsCountTime) {
			mIsCountTime = true;
			mCountThread = new Thread() {
				public void run() {
					while (mIsCountTime) {
						synchronized (mTimeMap) {
							// With nothing left to count the flag is cleared, so a later load can
							// start a fresh thread.
							if (mTimeMap.isEmpty()) {                                                   
								mIsCountTime = false;
								break;
							}
							for(Map.Entry<Integer, Long> set : mTimeMap.entrySet()) {
								// Each value counts down to -1 and then stays there. For example,
								// 2 becomes 1, then 0, then -1.
								if (set.getValue() > -1) {
									mTimeMap.put(set.getKey(), set.getValue() - 1);
								}
							}
						}
						// Sleeping outside the lock lets addCountTimeToMap refill the map between
						// ticks.
						SystemClock.sleep(1000);
					}
				}
			};
			
			mCountThread.start();
		}
	}
}
