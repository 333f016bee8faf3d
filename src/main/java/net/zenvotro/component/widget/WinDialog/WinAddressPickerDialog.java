/*
 * Shows a province list and a city list side by side in a dialog, starting from a given province
 * and city or from a default province found by name in the area database and its first city. The
 * constructor loads all provinces through AreaDBWrapper, fills mCities from the selected province
 * and scrolls both lists to the selected rows. A province click refills the city list and redraws
 * both adapters; a city click reports the pair to the listener from setCitySelectListener, then
 * dismisses. Both adapters compare each row's code with mSelectedProvice or mSelectedCity to
 * choose the highlighted background.
 */
package net.zenvotro.component.widget.WinDialog;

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

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.winif.OnCitySelectListener;

/**
 * 选择地址的对话框
 */
@SuppressWarnings("unused")
public class WinAddressPickerDialog extends Dialog {
    public static final String TAG = WinAddressPickerDialog.class.getSimpleName();
    public static final boolean DEBUG = true;

    /**
     * The current province; ProvinceListAdapter highlights the row whose code equals this one's,
     * and the city click passes it to the listener.
     */
    private AreaProvince mSelectedProvice;
    private AreaCity mSelectedCity;
    private List<AreaProvince> mProvinces;
    /**
     * One list instance is kept for the dialog's lifetime; initCityList clears and refills it in
     * place, so CityListAdapter keeps reading the same reference.
     */
    private List<AreaCity> mCities;
    private CityListAdapter mCityAdapter;
    private ProvinceListAdapter mProvinceAdapter;

    private ListView mProvinceListView;
    private ListView mCityListView;
    private LayoutInflater mInflater;

    /**
     * TYPE_PROVINCE and TYPE_CITY pick which list getSelectedPosition searches.
     */
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    private Context mContext;
    private OnCitySelectListener mCitySelectListener;

    private AreaDBWrapper mAreaWrapper;

    public WinAddressPickerDialog(Context context, AreaProvince province, AreaCity city) {
        super(context, R.style.dialog);
        this.mContext = context;
        // The adapters inflate rows through mInflater, so it is set before either adapter exists.
        mInflater = getLayoutInflater();
        setContentView(R.layout.component_dlg_cldr_address_picker_layout);  // 设置交互面板
        initViews();
        mAreaWrapper = AreaDBWrapper.getInstance(null);
        if (province == null) {   //用户没有设置初始值时，默认显示北京市，北京市第一个城市
            // The fallback province is looked up by the area_beijing string resource; if that
            // lookup yields null, getDefaultCity also returns null and both selections stay null.
            province = mAreaWrapper.getProvinceByName(
                    context.getString(R.string.area_beijing));
            // When no province is given, any city passed in is replaced by the fallback province's
            // first city.
            city = getDefaultCity(province);
        }

        // 没有选择城市时，使用该省的第一个城市
        if (city == null) {
            // Covers a province given without a city; the city stays null when the province has no
            // cities.
            city = getDefaultCity(province);
        }

        // 选中的省市
        this.mSelectedProvice = province;
        this.mSelectedCity = city;

        // 渲染省份列表
        this.mProvinces = mAreaWrapper.getProvinces();
        mProvinceAdapter = new ProvinceListAdapter();
        mProvinceListView.setAdapter(mProvinceAdapter);
        // setSelection only scrolls the selected row into view; the highlight itself comes from
        // the adapter's code comparison.
        mProvinceListView.setSelection(getSelectedPosition(TYPE_PROVINCE));
        mProvinceListView.setOnItemClickListener(mProvinceListOnItemClick);

        // 渲染城市列表
        initCityList(mSelectedProvice);
        mCityAdapter = new CityListAdapter();
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setSelection(getSelectedPosition(TYPE_CITY));
        mCityListView.setOnItemClickListener(mCityListOnItemClick);

        // 显示
        setDefaultSize();
    }

    // 获取缺省的城市
    private AreaCity getDefaultCity(AreaProvince province) {
        // Returns null for a null province, a null city list or an empty one; otherwise the city
        // at index 0.
        AreaCity city = null;
        if (province != null
                && province.getCities() != null
                && !province.getCities().isEmpty()) {
            city = province.getCities().get(0);
        }
        return city;
    }

    private void initViews() {
        mProvinceListView = (ListView) findViewById(R.id.provincelist); // 获取省份显示控件
        mCityListView = (ListView) findViewById(R.id.citylist); // 获取城市显示控件
    }

    // 设置默认的对话框尺寸
    private void setDefaultSize() {
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width leaves 60 pixels of margin and height is half the display, e.g. a 1080x1920
        // display gives 1020x960.
        lp.width = display.getWidth() - 60;// 设置宽度
        lp.height = display.getHeight() / 2;// 设置高度
        getWindow().setAttributes(lp);
    }

    // 设置省份点击事件
    AdapterView.OnItemClickListener mProvinceListOnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the province changes here; mSelectedCity keeps the earlier city, so no city row
            // is highlighted unless one in the new list has the same code.
            mSelectedProvice = (AreaProvince) parent.getItemAtPosition(position);
            mProvinceAdapter.notifyDataSetChanged();
            // mCities is refilled in place, so notifying the existing adapter is enough to show
            // the new province's cities.
            initCityList(mSelectedProvice);
            mCityAdapter.notifyDataSetChanged();
        }
    };

    // 设置城市点击事件
    AdapterView.OnItemClickListener mCityListOnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener is called before dismiss, with whichever province was clicked last or
            // the initial one.
            mSelectedCity = (AreaCity) parent.getItemAtPosition(position);
            if (mCitySelectListener != null) {
                mCitySelectListener.onCitySelected(mSelectedProvice, mSelectedCity);
            }
            mCityAdapter.notifyDataSetChanged();
            dismiss();
        }
    };

    // 根据选中的省份，初始化城市列表
    private void initCityList(AreaProvince provice) {
        if (mCities == null) {
            mCities = new ArrayList<AreaCity>();
        }
        mCities.clear();
        if (provice != null && provice.getCities() != null) {
            mCities.addAll(provice.getCities());
        }
    }

    // 获取选中的省份或城市
    private int getSelectedPosition(int type) {
        // Falls back to 0 when nothing is selected or no code matches; with province codes A, B, C
        // and B selected it returns 1. Each item's getCode() is called with equals, so list items
        // need non-null codes.
        int position = 0;
        if (type == TYPE_PROVINCE && mSelectedProvice != null) {
            for (int i = 0; i < mProvinces.size(); i++) {
                AreaProvince p = mProvinces.get(i);
                if (p.getCode().equals(mSelectedProvice.getCode())) {
                    position = i;
                    break;
                }
            }
        } else if (type == TYPE_CITY && mSelectedCity != null) {
            for (int i = 0; i < mCities.size(); i++) {
                AreaCity c = mCities.get(i);
                if (c.getCode().equals(mSelectedCity.getCode())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    // 设置城市选择监听器
    public void setCitySelectListener(OnCitySelectListener cityselectlistener) {
        this.mCitySelectListener = cityselectlistener;
    }

    // 省份列表的适配器
    @SuppressWarnings("WeakerAccess")
    private class ProvinceListAdapter extends BaseAdapter {

        public int getCount() {
            return mProvinces.size();
        }

        public AreaProvince getItem(int position) {
            return mProvinces.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when given, then rebinds name, tag and background for this
         * position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                result = mInflater.inflate(R.layout.component_dlg_cmmn_area_selector_layout, null);  // 地址列表子项
            } else {
                result = convertView;
            }

            TextView tv = (TextView) result.findViewById(R.id.name);
            AreaProvince province = getItem(position);
            tv.setText(province.getName());
            tv.setTag(province);

            if (mSelectedProvice != null) {
                if (province.getCode().equals(mSelectedProvice.getCode()))
                    result.setBackgroundResource(
                            R.drawable.component_bg_cmmn_dlg_address_item_prs); // 列表项被选中的样式
                else
                    result.setBackgroundDrawable(null);
            } else {
                result.setBackgroundDrawable(null);
            }

            return result;
        }
    }

    // 城市列表的适配器
    public class CityListAdapter extends BaseAdapter {

        /**
         * Reads mCities live, so the count follows each initCityList refill.
         */
        public int getCount() {
            return mCities.size();
        }

        public AreaCity getItem(int position) {
            return mCities.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                result = mInflater.inflate(R.layout.component_dlg_cmmn_area_selector_layout, null);  // 城市地址列表子项
            } else {
                result = convertView;
            }

            AreaCity city = getItem(position);
            TextView tv = (TextView) result.findViewById(R.id.name);
            tv.setText(city.getName());
            tv.setTag(city);

            if (mSelectedCity != null) {
                if (city.getCode().equals(mSelectedCity.getCode()))
                    result.setBackgroundResource(
                            R.drawable.component_bg_cmmn_dlg_address_item_prs);  // 列表项被选中的样式
                else
                    result.setBackgroundDrawable(null);
            } else {
                result.setBackgroundDrawable(null);
            }
            return result;
        }
    }
}
