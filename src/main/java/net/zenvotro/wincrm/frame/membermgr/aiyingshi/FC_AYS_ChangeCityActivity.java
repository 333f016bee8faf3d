/*
 * Lists cities from the shared P396Manager singleton and returns the one tapped to the caller with
 * RESULT_OK. The activity registers as a manager listener in onCreate and unregisters in
 * onDestroy. If the cities are not loaded yet, a progress dialog stays up until onLoadedCities
 * reads the list again.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;

public class FC_AYS_ChangeCityActivity extends BaseWinstatActivity implements P396Manager.P396MngListener,
        AdapterView.OnItemClickListener {

    private P396Manager mP396Mng;
    private TitleBarView mTitleBar;
    private CitiesAdapter mAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ays_change_city_layout);
        mP396Mng = P396Manager.getInstance();
        // Registration is paired with removeListener in onDestroy, so the singleton stops calling
        // back into a finished activity.
        mP396Mng.addListener(this);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        initTitleBar();
        mListView = (ListView) findViewById(R.id.acvt_ays_changecity_listview);
        mListView.setOnItemClickListener(this);
        mAdapter = new CitiesAdapter(this);
        mListView.setAdapter(mAdapter);
        setCities();
        setPageInfo("FC_CHANGE_CITY", null, null, getString(R.string.poi_title_select_city));
    }

    private void setCities() {
        // getCities returns null while the data is still loading, which is the case the progress
        // dialog covers.
        List<AreaCity> list = mP396Mng.getCities();
        if (list == null) {
            // cities are not loaded yet; onLoadedCities will fill the list
            showProgressDialog();
        } else {
            mAdapter.setDatas(list);
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.poi_title_select_city));
        mTitleBar.setRightBtnVisiable(View.INVISIBLE);
        mTitleBar.setBackBtnVisiable(View.VISIBLE);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_AYS_ChangeCityActivity.this);
            }
        });
    }

    @Override
    public void onDiffCity(AreaCity city, boolean isIn) {
    }

    @Override
    public void onCityChanged(AreaCity city) {
    }

    @Override
    public void onLoadedCities(List<AreaProvince> provinces) {
        // The province list passed in is ignored; the flat city list is read again through
        // setCities, which would show progress again if it were still null.
        hideProgressDialog();
        setCities();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaCity city = mAdapter.getItem(position);
        Intent data = new Intent();
        // The chosen AreaCity is returned to the caller under this key.
        data.putExtra("expandablecitiesactivity.selected.city", city);
        setResult(RESULT_OK, data);
        NaviEngine.doJumpBack(this);
    }

    @Override
    protected void onDestroy() {
        mP396Mng.removeListener(this);
        super.onDestroy();
    }

    /**
     * Shows each city's name in the province item layout, reusing convertView when the list
     * recycles one.
     */
    static class CitiesAdapter extends MallBaseAdapter<AreaCity> {

        public CitiesAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_poi_expandable_provinces_layout, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_poi_province_name);
            tv.setText(getItem(position).getName());
            
            return convertView;
        }

    }

}
