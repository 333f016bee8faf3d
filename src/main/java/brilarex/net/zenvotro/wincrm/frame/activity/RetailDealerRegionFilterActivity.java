/*
 * Lets the user pick sales regions from a two-level expandable list and returns the choice to the
 * caller. On creation it reads a preselected region from the intent and sends a protocol 211
 * request keyed by the current user's id. The response is parsed and handed to the adapter on the
 * main thread. Tapping a group whose children are still empty asks the adapter to load them. The
 * confirm button joins the ids of the selected children with "|", builds a display label, sets
 * them as the result and navigates back.
 */
package brilarex.net.zenvotro.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol211;
import net.zenvotro.component.protocol.p2xx.modle.M211Response;
import net.zenvotro.component.protocol.p2xx.modle.RegionItemInfo;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsThread;

import org.json.JSONObject;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.adapter.RegionExLvAdapter;

public class RetailDealerRegionFilterActivity extends WinStatBaseActivity implements View.OnClickListener, WinProtocolBase.onResultCallback {
    private TitleBarView mTitleBarView;
    private RegionExLvAdapter mRegionExLvAdapter;
    private ExpandableListView mRegionExListView;
    /**
     * Set by any group tap, expanding or collapsing, and cleared in onDestroy; until it is set,
     * confirm only shows a toast.
     */
    private boolean mIsOpen = false;
    private M211Response mM211Response;
    /**
     * Replaced in initRegion by the intent extra, which is null when the caller did not supply
     * "filter_region"; it is passed to the adapter with the parsed response.
     */
    private String mInitRegion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvt_dealer_region_filter);
        // The views and adapter are created before the request is sent, so the result callback
        // always finds an adapter and list view to fill.
        initView();
        initRegion();
        requestRegion();
    }

    private void initRegion() {
        mInitRegion = this.getIntent().getStringExtra("filter_region");
    }

    private void requestRegion() {
        IWinUserInfo info = WinUserManagerHelper.getUserManager(this).getUserInfo();
        //这里的areaCode代表userId
        String areaCode = info.getId();
        // The user id is sent in the area-code position of the request.
        WinProtocol211 winRegion = new WinProtocol211(this, areaCode, "");
        winRegion.setCallback(this);
        winRegion.sendRequest(true);
    }

    private void initView() {
        mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
        mTitleBarView.setBackListener(this);
        mRegionExListView = (ExpandableListView) this.findViewById(R.id.exlv_region_list);

        mTitleBarView.setTitle(this.getResources().getString(R.string.region_filter_tittle));
        mTitleBarView.setRightBtnTitle(this.getResources().getString(R.string.confirm));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);

        // A null indicator hides the list's default expand arrow.
        mRegionExListView.setGroupIndicator(null);
        mRegionExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                mIsOpen = true;
                if(!UtilsCollections.isEmpty(mRegionExLvAdapter.getmRegionGroupList())){
                    RegionItemInfo regionItemInfo = mRegionExLvAdapter.getmRegionGroupList().get(position);
                    // Children are loaded lazily, so only a group with no children yet triggers a
                    // request; the area id comes from the RegionItemInfo stored as the tag of the
                    // group's text view.
                    if(regionItemInfo != null && UtilsCollections.isEmpty(regionItemInfo.getRegionItemInfos())){
                        View textView = view.findViewById(R.id.region_group_tv);
                        RegionItemInfo regionItemInfo1 = (RegionItemInfo) textView.getTag();
                        mRegionExLvAdapter.requestRegion(regionItemInfo1.areaId, position);
                    }
                }
                // Returning false leaves the normal expand and collapse behaviour to the list
                // view.
                return false;
            }
        });
        mRegionExLvAdapter = new RegionExLvAdapter(this);

        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIsOpen) {
                    String areaCode = getSalesAreaCode();
                    String areaName = getSalesAreaName();
                    Intent inTent = new Intent();
                    // An empty code means no child region is selected, so the result is not set
                    // and the screen stays open.
                    if(!TextUtils.isEmpty(areaCode)) {
                        inTent.putExtra("filter_area_code", areaCode);
                        inTent.putExtra("filter_area_name", areaName);
                        setResult(RESULT_OK, inTent);
                        NaviEngine.doJumpBack(RetailDealerRegionFilterActivity.this);
                    }else {
                        WinToast.show(WinBase.getApplication(),R.string.select_region);
                    }
                }else {
                    WinToast.show(WinBase.getApplication(),R.string.select_region);
                }
            }
        });


    }

    public String getSalesAreaName() {
        String arrName = "";
        List<RegionItemInfo> salesArea = getSalesAreaList();
        List<RegionItemInfo> saleAll = getSalesList();
        // When every loaded child is selected, the "select all" label is used. With nothing loaded
        // both counts are 0 and this branch is taken, but confirm rejects that case because the
        // code is empty.
        if(saleAll.size() == salesArea.size()) {
            arrName = WinBase.getApplication().getString(R.string.select_all);
        }else if(salesArea.size() == 1) {
            arrName = salesArea.get(0).areaName;
        }else {
            // For example, 2 of 5 children selected gives a label built from the count 2.
            arrName = "已选" + salesArea.size() + "个区域";
        }
        return arrName;
    }
    public String getSalesAreaCode() {
        String arrCode = "";
        List<RegionItemInfo> salesArea = getSalesAreaList();
        for (RegionItemInfo region : salesArea) {
            // The first id is taken without a separator: selected ids A, B, C give "A|B|C", and no
            // selection gives "".
            if("".equals(arrCode)) {
                arrCode = region.areaId;
            }else {
                arrCode = arrCode + "|" + region.areaId;
            }
        }
        return arrCode;
    }

    private List<RegionItemInfo> getSalesAreaList() {
        List<RegionItemInfo> mregionItems = new ArrayList<RegionItemInfo>();
        List<RegionItemInfo> salesAreaList = getSalesList();
        // Only children whose mIsRegionSelected flag is set are kept, in group order.
        if (salesAreaList != null && salesAreaList.size() > 0) {
            for (RegionItemInfo region : salesAreaList) {
                if (region.mIsRegionSelected) {
                    mregionItems.add(region);
                }
            }
        }
        return mregionItems;
    }

    /**
     * Flattens the children of every group, so groups themselves are never counted or selected.
     * A group not opened yet adds none.
     */
    private List<RegionItemInfo> getSalesList() {
        List<RegionItemInfo> regionItemInfos = new ArrayList<RegionItemInfo>();
        if(!UtilsCollections.isEmpty(mRegionExLvAdapter.getmRegionGroupList())) {
            for (RegionItemInfo regionItemInfo : mRegionExLvAdapter.getmRegionGroupList()) {
                regionItemInfos.addAll(regionItemInfo.getRegionItemInfos());
            }
        }
        return regionItemInfos;
    }

    @Override
    public void onClick(View view) {
        // Handles the title bar's back button, whose listener is this activity.
        switch (view.getId()) {
            case R.id.back:
                NaviEngine.doJumpBack(this);
                break;
        }
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // An error code of 0 means success; any other code is shown as a toast with its mapped
        // message.
        if (response.mError == 0) {
            this.requestSuccess(response.mContent);
        } else {
            WinToast.show(this, ErrorInfoConstants.getErrMsg(response.mError));
        }
    }

    private void requestSuccess(String s) {
        mM211Response = new M211Response();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only the "results" member is parsed into the response model. A parse failure or a
            // missing member is printed and the list is left without an adapter.
            Json.from(jsonObject.get("results").toString(), mM211Response);
            // The callback may arrive off the main thread, so the adapter update and the
            // attachment to the list are posted to the UI thread.
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mRegionExLvAdapter.setDates(mM211Response, mInitRegion);
                    // The adapter is attached only after its data is set, so the list first draws
                    // with the loaded groups.
                    mRegionExListView.setAdapter(mRegionExLvAdapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the selection gate so confirm stays blocked until a group is tapped again.
        mIsOpen = false;
    }
}
