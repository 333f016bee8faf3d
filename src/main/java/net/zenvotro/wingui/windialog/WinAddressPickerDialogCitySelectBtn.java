/*
 * Dialog for choosing a province and a city from lists the caller supplies, where
 * cityListList.get(i) holds the cities of provinceList.get(i). It opens on the first province with
 * its cities shown. A province tap swaps in that province's city list and clears the chosen city,
 * and a city tap records it. OK reports the province and city to the OnCitySelectListener and
 * closes the dialog, while Cancel closes without reporting. Each adapter tracks its highlighted
 * row by index, separately from the stored province and city.
 */
package net.zenvotro.wingui.windialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaCounty;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.R;

public class WinAddressPickerDialogCitySelectBtn extends Dialog {

	public static final String TAG = WinAddressPickerDialogCitySelectBtn.class.getSimpleName();
	
	public static final boolean DEBUG = true;

	public static final int PROVINCE = 0;
    public static final int CITY = 1;

	public Context mContext;
	public LayoutInflater mInflater;

	private ListView mProvinceListView;
	private ProvinceListAdapter mProvinceAdapter;
    private ListView mCityListView;
	private CityListAdapter mCityAdapter;
    private LinearLayout mListViewLin;

    private Button mButtonOK;
    private Button mButtonCancer;

    private List<AreaCity> cityList;
    private List<AreaProvince> provinceList;
    private List<List<AreaCity>> cityListList;

    private int mProvinceId;
    private AreaProvince mProvinceName;
    private AreaCity mAreaCity;
    private AreaCounty mAreaCounty;
    private OnCitySelectListener mCitySelectListener;

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buttonok) {
                // OK requires a chosen city; otherwise it shows a toast and stays open.
                if (mAreaCity != null){
                    if (mCitySelectListener != null) {
                        mCitySelectListener.onCitySelected(mProvinceName, mAreaCity);
                    }

                    dismiss();
                }else {
                    WinToast.show(mContext,"没有选择城市");
                }

            } else if (id == R.id.buttoncancer) {
                dismiss();
            }
        }

    };

	/**
	 * Both lists must be non-empty and cityListList needs one entry per province, since index 0 is
	 * read here and province taps index it by position.
	 */
	public WinAddressPickerDialogCitySelectBtn(Context context, List<AreaProvince> provinceList, List<List<AreaCity>> cityListList) {
		super(context, R.style.dialog);

        setContentView(R.layout.wingui_dlg_cldr_address_picker_layout_sun);

        this.mContext = context;
        this.provinceList = provinceList;
        this.cityListList = cityListList;
        mInflater = getLayoutInflater();

		mProvinceListView = (ListView) findViewById(R.id.provincelist);
        mCityListView = (ListView) findViewById(R.id.citylist);

        mProvinceAdapter = new ProvinceListAdapter(mContext,provinceList);
        mProvinceListView.setAdapter(mProvinceAdapter);
        mProvinceListView.setOnItemClickListener(mProvinceListOnItemClick);

        mCityAdapter = new CityListAdapter();
        // Starts with the first province's cities and highlights index 0, though no city is
        // stored until clicked.
        mCityAdapter.setSelectedItem(0);
        // Sets cityList, which the city adapter reads on every call, before the list view is given
        // that adapter.
        this.initCityList(0);
        mProvinceName = provinceList.get(0);
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setOnItemClickListener(mCityListOnItemClick);

        mListViewLin = (LinearLayout) findViewById(R.id.listviewlin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, this.getScreenHeight()/3-20);
        mListViewLin.setLayoutParams(params);

        mButtonOK = (Button) findViewById(R.id.buttonok);
        mButtonOK.setOnClickListener(buttonClickListener);
        mButtonCancer = (Button) findViewById(R.id.buttoncancer);
        mButtonCancer.setOnClickListener(buttonClickListener);

		this.setDefaultSize();
	}
	/**
	 * Casts the context to Activity, so the dialog must be built with an Activity.
	 */
	protected int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	private void setDefaultSize() {
		WindowManager windowManager = ((Activity)mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.width = display.getWidth() - 60;
		// Parsed as (height / 3) + 100, so a 1080x1920 display gives a 1020x740 window.
		lp.height = display.getHeight() / 3+100;
		getWindow().setAttributes(lp);
	}

/**
 * The constructor arguments are not stored; the adapter reads the outer provinceList directly.
 */
private class ProvinceListAdapter extends BaseAdapter {

	/**
	 * Index of the highlighted row; it starts at 0, so the first province shows as selected.
	 */
	private int selectItem = 0;

	public ProvinceListAdapter(Context mContext, List<AreaProvince> provinceList) {
	}


	@Override
	public int getCount() {
		return provinceList.size();
	}

	@Override
	public Object getItem(int position) {
		return provinceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View result = convertView;

		if (result == null) {
			result = mInflater.inflate(R.layout.wingui_dlg_cmmn_area_selector_layout, null);
		}
		TextView provinceText = (TextView) result.findViewById(R.id.name);
		provinceText.setText(provinceList.get(position).getName());
		// The row index is kept as the tag so the province click handler can read it back as the
		// index into cityListList.
		provinceText.setTag(position);
		if(position == getSelectedItem()){
			result.setBackgroundResource(R.drawable.wingui_windialog_address_item_prs);
		} else {
			result.setBackgroundDrawable(null);
		}

		return result;
	}

	/**
	 * Notifies at once so the highlight moves to the new row.
	 */
	public void setSelectedItem(int position) {
		this.selectItem = position;
		notifyDataSetChanged();
	}

	public int getSelectedItem() {
		return this.selectItem;
	}
}

	/**
	 * Replaces the reference rather than copying, so cityList is the caller's inner list; an index
	 * outside cityListList throws.
	 */
	public void initCityList(int c) {

		cityList = cityListList.get(c);
	}

	AdapterView.OnItemClickListener mProvinceListOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.name);
			// Uses the tag index to pick the city list; the city chosen in another province is
			// cleared.
			mProvinceId = (Integer) tv.getTag();
			mProvinceName = (AreaProvince) parent.getItemAtPosition(position);
			WinAddressPickerDialogCitySelectBtn.this.initCityList(mProvinceId);
			mAreaCity = null;
			mProvinceAdapter.setSelectedItem(position);
			WinLog.t("try to reload the city list now");
			// setSelectedItem already notifies, so the city list redraws from the newly assigned
			// cityList.
			mCityAdapter.setSelectedItem(0);
			mCityAdapter.notifyDataSetChanged();
		}
	};
	AdapterView.OnItemClickListener mCityListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only records the choice; reporting waits for the OK button.
			mAreaCity = (AreaCity) parent.getItemAtPosition(position);
			mCityAdapter.setSelectedItem(position);
			mCityAdapter.notifyDataSetChanged();
		}
	};

	View.OnClickListener mCityOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps the tapped label to its row. INVALID_POSITION means the view is no longer part
			// of the list, and the tap is dropped.
			int position = mCityListView.getPositionForView(v);
			if (position != AdapterView.INVALID_POSITION) {
				// Routes through the list's item-click path, so mCityListOnItemClick handles label
				// taps and row taps alike.
				mCityListView.performItemClick(v, position, mCityAdapter.getItemId(position));
			}
		}
	};

    public class CityListAdapter extends BaseAdapter {
		private int selectItem = 0;
        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (result == null) {
                result = mInflater.inflate(R.layout.wingui_dlg_cmmn_area_selector_layout, null);
            }

			TextView tv = (TextView) result.findViewById(R.id.name);
			tv.setText(cityList.get(position).getName());
			tv.setTag(cityList.get(position).getCode());
			// The label takes the tap itself, so its listener passes it on as a row click.
			tv.setOnClickListener(mCityOnClickListener);
            if (position == getSelectedItem()){
                result.setBackgroundResource(R.drawable.wingui_windialog_address_item_prs);
            } else {
                result.setBackgroundDrawable(null);
            }

            return result;
        }
		public void setSelectedItem(int position) {
			this.selectItem = position;
			notifyDataSetChanged();
		}

		public int getSelectedItem() {
			return this.selectItem;
		}
    }

	/**
	 * The listener is called only from the OK button, with the province and city last chosen.
	 */
	public void setCitySelectListener(OnCitySelectListener cityselectlistener) {
		this.mCitySelectListener = cityselectlistener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only adds a log line when DEBUG is set; the superclass keeps its default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (DEBUG) {
				WinLog.t("press back key,so close all the cursor");
			}

        }
        return super.onKeyDown(keyCode, event);
    }
}
