/*
 * Shows a province list and a city list built from caller-supplied data, plus OK and Cancel
 * buttons. cityListList runs in parallel with provinceList: a province click at index i shows
 * cityListList.get(i), clears the chosen city and moves both highlights. A city row click, or a
 * tap on its text that mCityOnClickListener forwards as a row click, records mAreaCity and moves
 * the city highlight. OK reports mProvinceName and mAreaCity to the listener and dismisses, or
 * shows a toast when no city was chosen; Cancel only dismisses. Both adapters highlight by a
 * stored row index, not by comparing items.
 */
package net.zenvotro.component.widget.WinDialog;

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

import net.zenvotro.component.widget.R;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaCounty;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 选择地址的对话框
 */

public class WinAddressPickerDialogCitySelectBtn extends Dialog {

    public static final String TAG = WinAddressPickerDialogCitySelectBtn.class.getSimpleName();
    public static final boolean DEBUG = true;

    private ListView mProvinceListView;
    private ListView mCityListView;
    public LayoutInflater mInflater;

    private CityListAdapter mCityAdapter;
    private ProvinceListAdapter mProvinceAdapter;

    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public Context mContext;
    private OnCitySelectListener mCitySelectListener;

    private List<AreaProvince> provinceList;
    /**
     * Entry i holds the cities of provinceList entry i; initCityList picks from it by index.
     */
    private List<List<AreaCity>> cityListList;
    /**
     * The city list currently shown; initCityList swaps this reference rather than copying items.
     */
    private List<AreaCity> cityList;

    private LinearLayout mListViewLin;
    private Button mButtonOK;
    private Button mButtonCancer;
    /**
     * Index of the last clicked province, read back from the Integer tag ProvinceListAdapter sets
     * on each row's TextView.
     */
    private int mProvinceId;
    private AreaProvince mProvinceName;
    private AreaCounty mAreaCounty;
    /**
     * Null until a city row is clicked and reset on every province click; OK only proceeds when it
     * is non-null.
     */
    private AreaCity mAreaCity;


    public WinAddressPickerDialogCitySelectBtn(Context context, List<AreaProvince> provinceList,
                                               List<List<AreaCity>> cityListList) {
        super(context, R.style.dialog);
        // The content view must be set before the findViewById calls below.
        setContentView(R.layout.component_dlg_cldr_address_picker_layout_sun);  // 设置交互面板
        this.mContext = context;
        this.provinceList = provinceList;
        this.cityListList = cityListList;
        mInflater = getLayoutInflater();

        mProvinceListView = (ListView) findViewById(R.id.provincelist);   // 获取省份显示控件
        mCityListView = (ListView) findViewById(R.id.citylist);   // 获取城市显示控件

        mProvinceAdapter = new ProvinceListAdapter(mContext, provinceList);
        mProvinceListView.setAdapter(mProvinceAdapter);
        mProvinceListView.setOnItemClickListener(mProvinceListOnItemClick);

        mCityAdapter = new CityListAdapter();
        // Starts on the first province's cities with row 0 highlighted. provinceList and
        // cityListList must be non-empty, or get(0) throws IndexOutOfBoundsException.
        mCityAdapter.setSelectedItem(0);
        initCityList(0);
        // Matches the province adapter's initial highlight index of 0, so OK without a province
        // click reports the first province.
        mProvinceName = provinceList.get(0);
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setOnItemClickListener(mCityListOnItemClick);

        mListViewLin = (LinearLayout) findViewById(R.id.listviewlin);
        // The list area takes a third of the screen minus 20 pixels, e.g. 620 on a 1920-pixel
        // screen, while setDefaultSize makes the whole dialog 740, leaving 120 for the buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight() / 3 - 20);    // 设置地址选择框的高度
        mListViewLin.setLayoutParams(params);
        mButtonOK = (Button) findViewById(R.id.buttonok);
        mButtonOK.setOnClickListener(l);
        mButtonCancer = (Button) findViewById(R.id.buttoncancer);
        mButtonCancer.setOnClickListener(l);
        // 显示
        setDefaultSize();
    }

    protected int getScreenHeight() {
        // Casts mContext to Activity, so a non-Activity context throws ClassCastException here.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 设置默认的对话框尺寸
    private void setDefaultSize() {
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // E.g. a 1080x1920 display gives a 1020-pixel-wide, 740-pixel-high dialog.
        lp.width = display.getWidth() - 60;// 设置宽度
        lp.height = display.getHeight() / 3 + 100;// 设置整个对话框的高度
        getWindow().setAttributes(lp);
    }

    /**
     * Handles both buttons, telling them apart by view id.
     */
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buttonok) {
                // OK is gated on mAreaCity, which is set when a city row or its TextView is clicked.
                if (mAreaCity != null) {
                    if (mCitySelectListener != null) {
                        // mProvinceName is the last clicked province, or the first one if none was
                        // clicked.
                        mCitySelectListener.onCitySelected(mProvinceName, mAreaCity);
                    }
                    dismiss();
                } else
                    WinToast.show(mContext, "没有选择城市");

            } else if (id == R.id.buttoncancer) {
                dismiss();
            }
        }
    };

    // 设置省份点击事件
    AdapterView.OnItemClickListener mProvinceListOnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView textView = (TextView) view.findViewById(R.id.name);
            // The tag is the row position as an Integer, so mProvinceId equals position here.
            mProvinceId = (int) textView.getTag();
            mProvinceName = (AreaProvince) parent.getItemAtPosition(position);
            //根据省份下标获取城市列表
            initCityList(mProvinceId);
            // Clearing the chosen city stops OK from pairing the new province with a city from the
            // previous one.
            mAreaCity = null;
            //辅助左边省份被选择时，非选择item的背景颜色恢复
            mProvinceAdapter.setSelectedItem(position);
            WinLog.t("try to reload the city list now");
            // The city highlight index is reset to row 0 for the new province's list.
            mCityAdapter.setSelectedItem(0);
            mCityAdapter.notifyDataSetChanged();
        }
    };

    // 设置城市点击事件
    AdapterView.OnItemClickListener mCityListOnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 记录选中的城市并刷新选中状态
            mAreaCity = (AreaCity) parent.getItemAtPosition(position);
            mCityAdapter.setSelectedItem(position);
            mCityAdapter.notifyDataSetChanged();
        }
    };

    // 设置城市文字点击事件
    View.OnClickListener mCityOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Finds the row holding the tapped TextView; INVALID_POSITION means it is not inside a
            // visible row, and the tap is then ignored.
            int position = mCityListView.getPositionForView(v);
            if (position != AdapterView.INVALID_POSITION) {
                // Routing through performItemClick sends text taps to mCityListOnItemClick, so
                // both paths update mAreaCity and the highlight the same way.
                mCityListView.performItemClick(v, position, mCityAdapter.getItemId(position));
            }
        }
    };

    // 根据省份下标，初始化城市列表
    public void initCityList(int c) {
        // No bounds check: c must be a valid index into cityListList.
        cityList = cityListList.get(c);
    }

    // 设置城市选择监听器
    public void setCitySelectListener(OnCitySelectListener cityselectlistener) {
        mCitySelectListener = cityselectlistener;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键时记录日志
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After logging, the key goes to Dialog's default handling.
            WinLog.t("press back key,so close all the cursor");
        }
        return super.onKeyDown(keyCode, event);
    }

    // 省份列表的适配器
    @SuppressWarnings("WeakerAccess")
    private class ProvinceListAdapter extends BaseAdapter {
        /**
         * Starts at 0 so the first province shows highlighted, matching the initial mProvinceName.
         */
        private int selectItem = 0;

        public ProvinceListAdapter(Context mContext,
                                   List<AreaProvince> provinceList) {
        }

        public int getCount() {
            return provinceList.size();
        }

        public Object getItem(int position) {
            return provinceList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                result = mInflater.inflate(R.layout.component_dlg_cmmn_area_selector_layout, null);    // 省份地址列表子项
            } else {
                result = convertView;
            }

            TextView provinceText = (TextView) result.findViewById(R.id.name);
            provinceText.setText(provinceList.get(position).getName());
            // The position stored here is what the province click listener reads as mProvinceId.
            provinceText.setTag(position);

            if (position == getSelectedItem()) {

                result.setBackgroundResource(
                        R.drawable.component_bg_cmmn_dlg_address_item_prs);  // 省份列表项被选中的样式
            } else {
                // Clears a highlight left on a recycled row.
                result.setBackgroundDrawable(null);
            }
            return result;
        }

        /**
         * Stores the index and redraws at once; callers do not have to notify separately.
         */
        public void setSelectedItem(int selectitem) {
            this.selectItem = selectitem;
            notifyDataSetChanged();
        }

        public int getSelectedItem() {
            return selectItem;
        }

    }


    // 城市列表的适配器
    public class CityListAdapter extends BaseAdapter {
        /**
         * Starts at 0, so the first city looks highlighted while mAreaCity is still null; OK still
         * requires a click.
         */
        private int selectItem = 0;

        public int getCount() {
            return cityList.size();
        }

        public Object getItem(int position) {
            return cityList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                // 城市地址列表子项
                result = mInflater.inflate(R.layout.component_dlg_cmmn_area_selector_layout, null);
            } else {
                result = convertView;
            }

            TextView tv = (TextView) result.findViewById(R.id.name);
            tv.setText(cityList.get(position).getName());
            tv.setTag(cityList.get(position).getCode());
            // The TextView takes the tap itself, so its listener passes it on as a row click.
            tv.setOnClickListener(mCityOnClickListener);
            // The highlight follows the stored index only, so after a province change row 0 is
            // highlighted whatever city it holds.
            if (position == getSelectedItem()) {
                result.setBackgroundResource(
                        R.drawable.component_bg_cmmn_dlg_address_item_prs);  // 城市列表项被选中的样式
            } else {
                result.setBackgroundDrawable(null);
            }
            return result;
        }

        public void setSelectedItem(int selectitem) {
            this.selectItem = selectitem;
            notifyDataSetChanged();
        }

        public int getSelectedItem() {
            return selectItem;
        }
    }
}
