/*
 * Lets the user pick a city from a grouped list, then saves the chosen code and starts refreshes.
 * onCreate registers a local receiver, reads the cached Result651 and builds ProjectAdapter, which
 * keeps only areas whose ishasEffectiveProject() is true and, inside them, projects whose
 * effictive equals "1". A child click saves the poi code, sends two refresh broadcasts, sends
 * protocol 159 and finishes. callback_159 either stores a phone number from the reply or, on
 * error, sends protocol 158 with the same poicode. A "CINEMA_UPDATED_651" broadcast makes the
 * receiver re-read the data and rebuild the adapter lists until onDestroy unregisters it.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p1xx.WinProtocol158;
import net.zenvotro.component.protocol.p1xx.WinProtocol159;
import net.zenvotro.component.widget.BuildingArea;
import net.zenvotro.component.widget.BuildingProject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.Result651;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.TicketData;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_CitySelectActivity extends WinStatBaseActivity {

    private static final String TAG = FC_CitySelectActivity.class.getSimpleName();

    private Context mContext;

    /**
     * Cached area and project data read from TicketData; when it or its areas list is null the
     * adapter shows no groups.
     */
    private Result651 result651;

    private TitleBarView mTitleV;

    /**
     * Set by the child-click handler just before protocol 159 is sent; callback_159 reads it again
     * to build the 158 fallback request.
     */
    private String poicode;

    /**
     * Only logs the outcome of the 158 request; neither branch changes any state.
     */
    WinProtocolBase.onResultCallback callback_158 = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, Response response, String message) {
            if(response.mError == 0 ) {
                WinLog.t("158 success");
            } else {
                WinLog.t(ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    };

    /**
     * Handles the reply to the 159 request sent after a city is picked: a non-zero mError sends
     * protocol 158 instead, while zero parses mContent as JSON.
     */
    WinProtocolBase.onResultCallback callback_159 = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, Response response, String message) {
            if(response.mError != 0 ) {
                // 159 failed: fall back to 158 with the shared default number
                String mCommonPhoneNumber = "13800000000";
                WinProtocol158 mWinProtocol158 = new WinProtocol158(mContext,
                        mCommonPhoneNumber, mCommonPhoneNumber, poicode);
                mWinProtocol158.setCallback(callback_158);
                mWinProtocol158.sendRequest(true);
            } else {
                WinLog.t("159 success");
                try {
                    String tickets = response.mContent;
                    JSONObject jobj = new JSONObject(tickets);
                    // Only a reply that has a "telephone" key overwrites the stored value, so any
                    // number saved earlier stays otherwise; a body that is not valid JSON is
                    // logged and ignored.
                    if (jobj.has("telephone")) {
                        UtilsSharedPreference.setStringValue(mContext, "sun100CustomerServicePhoneNum", jobj.getString("telephone"));
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wincrm_acvt_seckill_cityselect_layout);
        mContext = this;
        // Registered here and unregistered in onDestroy, so while this screen is open any update
        // to the Result651 data rebuilds the list.
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("CINEMA_UPDATED_651");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, ifr);
        result651 = TicketData.getResult651(null);
        initView();
        // Reads mTitleV, so initView must run first or this would hit a null title bar.
        setPageInfo("FC_CITY_SELECT", null, null, mTitleV.getCenterTitle());
        Intent intent = getIntent();
        // intent_source stays false when the extra is absent or there is no intent.
        if (intent != null) {
            intent_source = intent.getBooleanExtra(INTENT_SOURCE, false);
        }
    }

    private void initView() {
        initTitle();
        ExpandableListView ex_listView = (ExpandableListView) findViewById(R.id.project_exlistview);
        // A null indicator hides the default expand and collapse arrow.
        ex_listView.setGroupIndicator(null);
        ex_adapter = new ProjectAdapter();
        ex_listView.setAdapter(ex_adapter);
        ex_listView.setOnChildClickListener(onChildClickListener);
        // Expands each group present at creation so every city is shown without a tap.
        for (int i = 0; i < ex_adapter.getGroupCount(); i++) {
            ex_listView.expandGroup(i);
        }
    }

    private void initTitle() {
        mTitleV = (TitleBarView) findViewById(R.id.title_bar);
        mTitleV.setBackBtnResource("返回", null, null);
        mTitleV.setBackListener(new BackClickListener());
        mTitleV.setRightBtnVisiable(View.INVISIBLE);
        mTitleV.setTitle("选择城市");
    }

    private ProjectAdapter ex_adapter;
    private final ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            WinStatUtils.AddClickEvent(FC_CitySelectActivity.this, "FC_CITY_CHOOSE", getString(R.string.FC_CITY_CHOOSE));
            BuildingProject selectProject = (BuildingProject) ex_adapter.getChild(groupPosition, childPosition);
            BuildingArea group = (BuildingArea) ex_adapter.getGroup(groupPosition);
            // refresData already keeps only projects whose effictive is "1", so this check repeats
            // that filter at click time and the toast branch covers any other value.
            if (selectProject.effictive.equals("1")) {
                poicode = selectProject.poi;
                // The code is persisted before the refresh broadcasts and the 159 request go out.
                UtilsSharedPreference.setCityCode(poicode);
                //刷新通知和票夹的数据
                Intent intentReq652 = new Intent("brilarex.net.zenvotro.action.ACTION_SPECIAL_TICKET_REFRESH");
                // Uses the global sendBroadcast, unlike the LocalBroadcastManager receiver
                // registered for "CINEMA_UPDATED_651".
                sendBroadcast(intentReq652);
                Intent intentNotify652 = new Intent("brilarex.net.zenvotro.action.ACTION_NOTIFY_REFRESH");
                sendBroadcast(intentNotify652);
                String imei = HardwareInfo.getIMEI(mContext);
                WinProtocol159 mWinProtocol159 = new WinProtocol159(mContext, imei, poicode);
                mWinProtocol159.setCallback(callback_159);
                mWinProtocol159.sendRequest(true);
                // The screen closes straight after sending 159, so the reply is handled by
                // callback_159, which relies on mContext and poicode rather than any view.
                finish();
            } else {
                WinToast.show(FC_CitySelectActivity.this, "该城市暂无可抢楼盘，请选择其他城市");
            }
            // Returning false tells the list this listener did not consume the click.
            return false;
        }
    };

    /**
     * Holds two parallel lists where parentlist[i] is an area and childlist[i] is its filtered
     * projects, so both must keep the same length and order for the group and child lookups to
     * match.
     */
    class ProjectAdapter extends BaseExpandableListAdapter {

        private List<BuildingArea> parentlist;
        private List<List<BuildingProject>> childlist;

        public ProjectAdapter() {
            super();
            refresData();
        }

        /**
         * Replaces both lists with new ones on each call, and the caller must then call
         * notifyDataSetChanged, as the receiver does. Example: areas A with project flags "1" and
         * "0" and B with no effective project give parentlist [A] and childlist [[A's first
         * project]].
         */
        public void refresData() {

            parentlist = new ArrayList<BuildingArea>();
            childlist = new ArrayList<List<BuildingProject>>();
            if(result651 != null && result651.areas != null) {
                for(int i = 0 ; i < result651.areas.size() ; i++) {
                    if(result651.areas.get(i).ishasEffectiveProject()) {
                        parentlist.add(result651.areas.get(i));
                        List<BuildingProject> projects = result651.areas.get(i).projects;
                        List<BuildingProject> list = new ArrayList<BuildingProject>();
                        for(int j = 0 ; j < projects.size() ; j++) {
                            if(projects.get(j).effictive.equals("1")) {
                                list.add(projects.get(j));
                            }
                        }
                        childlist.add(list);
                    }
                }
            }
        }

        @Override
        public int getGroupCount() {
            return parentlist.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childlist.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentlist.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childlist.get(groupPosition).get(childPosition);
        }

        /**
         * Ids are plain positions and hasStableIds returns false, so the list cannot track rows
         * across a rebuild.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is passed in and inflates the group layout only when
            // there is none.
            if(convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.wincrm_acvt_seckill_cityselect_item_group_layout, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
            tv.setText(parentlist.get(groupPosition).areaName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.wincrm_acvt_seckill_cityselect_item_layout, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
            BuildingProject project = childlist.get(groupPosition).get(childPosition);
            tv.setText(project.name);
            // Gray text is for projects whose flag is not "1"; refresData filters those out, so
            // rows built from its lists are black.
            if(project.effictive.equals("1")) {
                tv.setTextColor(Color.BLACK);
            }else {
                tv.setTextColor(Color.GRAY);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FC_CitySelectActivity.this.back();
        }

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                // Only this action is registered, and the check keeps any other action from
                // rebuilding the list.
                if (TextUtils.equals(intent.getAction(), "CINEMA_UPDATED_651")) {
                    result651 = TicketData.getResult651(null);
                    if (ex_adapter != null) {
                        ex_adapter.refresData();
                        ex_adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), which finishes the activity; true is returned for
        // every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return true;
    }
    /**
     * Extra key whose boolean value onCreate copies into intent_source.
     */
    public static final String INTENT_SOURCE = "source";
    private boolean intent_source = false;
}
