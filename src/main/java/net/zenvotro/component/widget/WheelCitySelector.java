/*
 * Shows a bottom-anchored popup with two linked wheels, provinces and cities, loaded from the
 * AreaDBWrapper, and reports the chosen pair through a citySelected callback. The constructor
 * reads every province once into provinceList and the parallel provinceNameArray, inflates the
 * layout, wires the buttons and preselects the wheels from the given ids. Moving the province
 * wheel rebuilds the city wheel's adapter, but while a scroll is in progress the rebuild waits
 * until scrolling finishes, using the mScrolling flag. show() creates the PopupWindow lazily and
 * repositions both wheels from the last saved ids. Ids and wheel positions are matched through
 * names looked up in the wrapper, not through the area objects.
 */
package net.zenvotro.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.List;

import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.wingui.winwheel.OnWheelChangedListener;
import net.zenvotro.wingui.winwheel.OnWheelScrollListener;
import net.zenvotro.wingui.winwheel.WheelView;
import net.zenvotro.wingui.winwheel.adapters.ArrayWheelAdapter;

public class WheelCitySelector {

	/**
	 * Built on first use by getCitySelector and then reused for every show and dismiss.
	 */
	private PopupWindow mpwCitySelector;
	private Context mContext;
	private View mParent;
	private View popupWindowLayout;
	/**
	 * Start as the constructor arguments and are replaced by ids looked up from the names
	 * confirmed with OK; show() repositions the wheels from them.
	 */
	private String mProvinceId;
	private String mCityId;

	/**
	 * True between the province wheel's scrolling start and finish; while set, onChanged skips
	 * rebuilding the city wheel for each intermediate position.
	 */
	private boolean mScrolling = false;
	private int VISIBLE_ITEMS = 5;
	private int TEXTSIZE = 16;
	private WheelView provinceView, cityView; 
	/**
	 * Null until the province first changes, because the initial city adapter is a local;
	 * getCityAdapter also writes this field.
	 */
	private ArrayWheelAdapter<String> cityAdapter;
	private AreaDBWrapper mDBWrapper;
	private List<AreaProvince> provinceList;
	/**
	 * Index i of provinceNameArray holds the name of provinceList entry i, and province wheel
	 * positions index both.
	 */
	private int provinceSize;
	private String[] provinceNameArray;

	public WheelCitySelector(Activity context,
			 AreaDBWrapper dbWrapper, View parent, 
			 String provinceId, String cityId, final citySelected callback) {
		mpwCitySelector = null;
		mContext = context;
		mDBWrapper = dbWrapper;
		mParent = parent;
		mProvinceId = provinceId;
		mCityId = cityId;
		provinceList = mDBWrapper.getProvinces();
		provinceSize = provinceList.size();
		provinceNameArray = new String[provinceSize];
		for (int i=0; i<provinceSize; i++) {
			provinceNameArray[i] = provinceList.get(i).getName();
		}
		
		popupWindowLayout = LayoutInflater.from(mContext).inflate(R.layout.component_dlg_cmmn_city_selector, null);
		provinceView = (WheelView)popupWindowLayout.findViewById(R.id.wheel_province);
		cityView = (WheelView)popupWindowLayout.findViewById(R.id.wheel_city);
		
		provinceView.setVisibleItems(VISIBLE_ITEMS);
		cityView.setVisibleItems(VISIBLE_ITEMS);
		 
		popupWindowLayout.findViewById(R.id.city_selector_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap on the background area closes the popup without calling the callback.
				getCitySelector().dismiss();
			}
		});
		popupWindowLayout.findViewById(R.id.city_selector_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		popupWindowLayout.findViewById(R.id.city_select_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The city index is read against ap's cities, so the city wheel's adapter must
				// already belong to the selected province.
				int provinceIndex = provinceView.getCurrentItem();
				AreaProvince ap = provinceList.get(provinceIndex);
				int cityIndex = 0;
				// When ap is null nothing happens and the popup stays open.
				if (null != ap) {
					cityIndex = cityView.getCurrentItem();
					AreaCity ac = ap.getCities().get(cityIndex);
					
					// save data
					mProvinceId = mDBWrapper.getProvinceIdByName(provinceNameArray[provinceIndex]); 
					mCityId = mDBWrapper.getCityIdByName(ac.getName());
					// Each part is included only when its id lookup gave a non-empty value: both
					// found gives the province name, a space and the city name; neither gives an
					// empty string.
					String strLocation = "";
					if (!TextUtils.isEmpty(mProvinceId)) {
						strLocation = provinceNameArray[provinceIndex];
					}
					if (!TextUtils.isEmpty(mCityId)) {
						// The space is always added, so an empty province id with a found city id
						// yields a leading space.
						strLocation += (" " + ac.getName());
					}
					// The callback runs before the popup is dismissed.
					callback.onOk(mProvinceId, mCityId, strLocation);
				
					getCitySelector().dismiss();
				}
			}

		});
		
		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(mContext, provinceNameArray);
		provinceAdapter.setTextSize(TEXTSIZE);
		provinceAdapter.setTextColor(Color.GRAY);
		provinceView.setViewAdapter(provinceAdapter);
		
		// preselect the given province and city
		int provinceIndex = getProvinceIndexByID(mProvinceId);
		// getProvinceIndexByID returns 0 when the id's name is not found, so the first province is
		// preselected.
		provinceView.setCurrentItem(provinceIndex);
		AreaProvince ap = provinceList.get(provinceIndex);
		int csize = ap.getCityCount();
		
		String[] cityNameArray = new String[csize];
		for (int i=0; i<csize; i++) {
			cityNameArray[i] = ap.getCities().get(i).getName();
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, cityNameArray);
		adapter.setTextSize(TEXTSIZE);
		adapter.setTextColor(Color.GRAY);
		cityView.setViewAdapter(adapter);
	
		// Stays 0, the first city, when the saved city's name is not among this province's cities;
		// the name is looked up again on every loop pass.
		int cityIdIndex = 0;
		for (int i=0; i<csize; i++) {
			if (cityNameArray[i].equals(mDBWrapper.getCityNameById(mCityId))) {
				cityIdIndex = i;
				break;
			}
		}
	
		cityView.setCurrentItem(cityIdIndex);
		
		provinceView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!mScrolling) {
					// Uses the same clamp as the scroll-finished handler: with 5 cities it selects
					// index 2, with 2 cities min(1, 2) = 1.
					cityAdapter = getCityAdapter(newValue);
					cityView.setViewAdapter(cityAdapter);
					// Picks item 2, or the last item if there are fewer than 3 cities; with 0
					// it sets 0.
					cityView.setCurrentItem(Math.max(0, Math.min(cityAdapter.getItemsCount() - 1, 2)));
				}
			}
		});

		provinceView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				mScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				mScrolling = false;
				// Rebuilds from the wheel's final position, since onChanged skipped every step
				// made during the scroll.
				cityAdapter = getCityAdapter(wheel.getCurrentItem());
				cityView.setViewAdapter(cityAdapter);
				cityView.setCurrentItem(Math.max(0, Math.min(cityAdapter.getItemsCount() - 1, 2)));
			}
		});
	}
	
	/**
	 * Resolves the id to a name through the wrapper on each pass and returns the first matching
	 * position; a missing name maps to 0, which is valid only when at least one province exists.
	 */
	private int getProvinceIndexByID(String id) {
		int provinceIdIndex = -1;
		for (int i=0; i<provinceSize; i++) {
			if(provinceNameArray[i].equals(mDBWrapper.getProvinceNameById(id))) {
				provinceIdIndex = i;
				break;
			}
		}
		if (provinceIdIndex == -1) {
			provinceIdIndex = 0;
		}
		return provinceIdIndex;
	}

	/**
	 * Builds a fresh city adapter for province index pr and, as a side effect, stores it in the
	 * cityAdapter field.
	 */
	private ArrayWheelAdapter<String> getCityAdapter(final int pr) {
		final AreaProvince ap = provinceList.get(pr);
		final int csize = ap.getCityCount();
		String[] cn = new String[csize];
		for (int i=0; i<csize; i++) {
			cn[i] = ap.getCities().get(i).getName();
		}

		cityAdapter = new ArrayWheelAdapter<String>(mContext, cn);
		cityAdapter.setTextSize(TEXTSIZE);
		cityAdapter.setTextColor(Color.GRAY);
		return cityAdapter;
	}
	
	public interface citySelected {
		public void onOk(String provinceId, String cityId, String location);
	}

	/**
	 * Created once and then cached; being focusable, outside-touchable and having a background
	 * drawable lets touches outside the popup dismiss it.
	 */
	private PopupWindow getCitySelector() {
		if (null == mpwCitySelector) {
			mpwCitySelector = new PopupWindow(popupWindowLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			mpwCitySelector.setFocusable(true);
			mpwCitySelector.setOutsideTouchable(true);
			mpwCitySelector.setTouchable(true);
			mpwCitySelector.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
			mpwCitySelector.setAnimationStyle(R.style.add_vacc_dlg_anim);
		}
		return mpwCitySelector;
	}
	
	public void show() {
		// The cast relies on the constructor having received an Activity.
		UtilsInputMethod.hideInputMethod((Activity)mContext);
		getCitySelector().showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Unlike the constructor's fallback of 0, this one is 2: if the saved province name is not
		// found, the third province is shown, so at least three provinces are needed.
		int provinceIdIndex = 2;
		String provinceName = mDBWrapper.getProvinceNameById(mProvinceId);
		for (int i=0; i<provinceSize; i++) {
			if(provinceNameArray[i].equals(provinceName)) {
				provinceIdIndex = i;
				break;
			}
		}
		provinceView.setCurrentItem(provinceIdIndex);
		
		AreaProvince ap = provinceList.get(provinceIdIndex);
		int csize = ap.getCityCount();
		
		// Also falls back to 2 when the saved city is not found in this province.
		int cityIdIndex = 2;
		for (int i=0; i<csize; i++) {
			String cityname = ap.getCities().get(i).getName();
			if (cityname.equals(mDBWrapper.getCityNameById(mCityId))) {
				cityIdIndex = i;
				break;
			}
		}
	
		cityView.setCurrentItem(cityIdIndex);
	}
}
