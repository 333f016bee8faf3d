/*
 * Two-list dialog for choosing a province and then one of its cities from area data loaded through
 * AreaDBWrapper. The constructor resolves a starting province and city, fills the province list,
 * builds the matching city list and scrolls both lists to the current choices. Tapping a province
 * highlights it and refills the shared city list in place. Tapping a city reports the province and
 * city to the registered OnCitySelectListener and closes the dialog. Both adapters mark the
 * selected row by comparing codes with the stored selection.
 */
package net.zenvotro.wingui.windialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.wingui.R;

public class WinAddressPickerDialog extends Dialog {

	public static final String TAG = WinAddressPickerDialog.class.getSimpleName();
	
	public static final boolean DEBUG = true;

	public static final int TYPE_PROVINCE = 0;

	public static final int TYPE_CITY = 1;

	private Context mContext;

	private LayoutInflater mInflater;

	private ListView mProvinceListView;

	private ListView mCityListView;

	private AreaDBWrapper mAreaWrapper;

	private List<AreaProvince> mProvinces;

	private ProvinceListAdapter mProvinceAdapter;
	
	private List<AreaCity> mCities;

	private CityListAdapter mCityAdapter;

	private AreaProvince mSelectedProvice;

	private AreaCity mSelectedCity;

	private OnCitySelectListener mCitySelectListener;

	/**
	 * Returns the province's first city, or null when the province is null or its city list is
	 * null or empty.
	 */
	private AreaCity getDefaultCity(AreaProvince selectedProvice) {
		if ((selectedProvice != null) && (selectedProvice.getCities() != null)
				&& !selectedProvice.getCities().isEmpty()) {
			return selectedProvice.getCities().get(0);
		}
		return null;
	}

	public WinAddressPickerDialog(Context context, AreaProvince selectedProvince,
			AreaCity selectedCity) {
		super(context, R.style.dialog);
		
		this.mContext = context;

		mInflater = getLayoutInflater();

		setContentView(R.layout.wingui_dlg_cldr_address_picker_layout);

		this.initViews();

		this.mAreaWrapper = AreaDBWrapper.getInstance(null);

		// Without a province, the dialog falls back to the province named by the area_beijing
		// string and its first city, discarding any city passed in.
		if (selectedProvince == null){
			selectedProvince = mAreaWrapper.getProvinceByName(context.getString(R.string.area_beijing));
			selectedCity = this.getDefaultCity(selectedProvince);
		}
		
		// A province given without a city also starts on that province's first city.
		if (selectedCity == null) {
			selectedCity = this.getDefaultCity(selectedProvince);
		}

		this.mSelectedProvice = selectedProvince;
		this.mSelectedCity = selectedCity;

		// The province list must be loaded before getSelectedPosition(0) searches it.
		this.mProvinces  = mAreaWrapper.getProvinces();

		mProvinceAdapter = new ProvinceListAdapter();
		mProvinceListView.setAdapter(mProvinceAdapter);
		mProvinceListView.setSelection(this.getSelectedPosition(0));
		mProvinceListView.setOnItemClickListener(mProvinceListOnItemClick);

		// mCities must be filled before getSelectedPosition(1) searches it and before the city
		// adapter reads it.
		this.initCityList(mSelectedProvice);

		mCityAdapter = new CityListAdapter();
		mCityListView.setAdapter(mCityAdapter);
		mCityListView.setSelection(this.getSelectedPosition(1));
		mCityListView.setOnItemClickListener(mCityListOnItemClick);
		
		this.setDefaultSize();
	}

	private void initViews() {
		mProvinceListView = (ListView) findViewById(R.id.provincelist);
		mCityListView = (ListView) findViewById(R.id.citylist);
	}

	/**
	 * Requires the context to be an Activity, or the cast throws. Example: a 1080x1920 display
	 * gives a 1020x960 window, which is the width less 60 pixels and half the height.
	 */
	private void setDefaultSize() {
		WindowManager windowManager = ((Activity)mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth() - 60;
		lp.height = display.getHeight() / 2;
		getWindow().setAttributes(lp);
	}

	AdapterView.OnItemClickListener mProvinceListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The city selection is kept, so a city from the previous province stays stored and is
			// highlighted only if a row with its code appears.
			mSelectedProvice = (AreaProvince)parent.getItemAtPosition(position);
			mProvinceAdapter.notifyDataSetChanged();
			// Refilling the same list object lets the existing city adapter show the new cities
			// after the notify below.
			initCityList(mSelectedProvice);
			mCityAdapter.notifyDataSetChanged();
		}
	};

	AdapterView.OnItemClickListener mCityListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mSelectedCity = (AreaCity)parent.getItemAtPosition(position);

			if (mCitySelectListener != null) {
				// The listener receives whichever province is currently selected, together with
				// the tapped city.
				mCitySelectListener.onCitySelected(mSelectedProvice, mSelectedCity);
			}

			mCityAdapter.notifyDataSetChanged();
			dismiss();
		}
	};

	private class ProvinceListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mProvinces.size();
		}

		@Override
		public AreaProvince getItem(int position) {
			return mProvinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the background is set on every call to clear any highlight
			// left from an earlier position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wingui_dlg_cmmn_area_selector_layout, null);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.name);
			AreaProvince province = getItem(position);
			tv.setText(province.getName());
			tv.setTag(province);

			if (mSelectedProvice != null) {
				if (province.getCode().equals(mSelectedProvice.getCode())) {
					convertView.setBackgroundResource(R.drawable.wingui_windialog_address_item_prs);
				} else {
					convertView.setBackgroundDrawable(null);
				}
			} else {
				convertView.setBackgroundDrawable(null);
			}

			return convertView;
		}

	}

	/**
	 * Keeps a single list instance that the city adapter reads. It is emptied and then refilled,
	 * and stays empty for a null province or a null city list.
	 */
	private void initCityList(AreaProvince selectedProvice) {
		if (this.mCities == null) {
			this.mCities = new ArrayList<AreaCity>();
		}

		this.mCities.clear();

		if (selectedProvice != null) {
			if (selectedProvice.getCities() != null) {
				this.mCities.addAll(selectedProvice.getCities());
			}
		}
	}

	public class CityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCities.size();
		}

		@Override
		public AreaCity getItem(int position) {
			return mCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wingui_dlg_cmmn_area_selector_layout, null);
			}

			AreaCity city = this.getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setText(city.getName());
			tv.setTag(city);

			if (mSelectedCity != null) {
				if (city.getCode().equals(mSelectedCity.getCode())) {
					convertView.setBackgroundResource(R.drawable.wingui_windialog_address_item_prs);
				} else {
					convertView.setBackgroundDrawable(null);
				}
			} else {
				convertView.setBackgroundDrawable(null);
			}

			return convertView;
		}
	}

	public void setCitySelectListener(OnCitySelectListener cityselectlistener) {
		// Set this before the user taps a city; with no listener the dialog closes without
		// reporting.
		this.mCitySelectListener = cityselectlistener;
	}

	/**
	 * Linear search by code that returns 0 when nothing is selected or no code matches. Example:
	 * if the selected province's code equals that of index 3, the result is 3.
	 */
	private int getSelectedPosition(int type) {
		int position = 0;

		switch (type) {
			case TYPE_PROVINCE:
				if (this.mSelectedProvice != null) {
					for (int i = 0; i < this.mProvinces.size(); ++i) {
						AreaProvince province = this.mProvinces.get(i);
						if (province.getCode().equals(this.mSelectedProvice.getCode())) {
							position = i;
							break;
						}
					}
				}
				break;
			case TYPE_CITY:
				if (this.mSelectedCity != null) {
					for (int i = 0; i < mCities.size(); ++i) {
						AreaCity city = mCities.get(i);
						if (city.getCode().equals(mSelectedCity.getCode())) {
							position = i;
							break;
						}
					}
				}
				break;
		}

		return position;
	}
}
