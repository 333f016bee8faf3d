/*
 * Shows a month calendar above a list of the schedule entries for one picked day, with title-bar
 * links to a full list and an add button. Entries come from DataCache, either straight from the
 * cache or after MemberBiz answers a type-145 request through onResults. dealScheDatas keeps
 * entries dated no more than a day in the past, records their dates and posts a delayed task that
 * marks those dates on the calendar and refills the list. Picking a day only refilters the kept
 * entries into selectList, which the adapter shows. Returning with RESULT_OK from the add or
 * modify screen rebuilds everything from the cache.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BaSchedule;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinCalendarView;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;

public class FC_BA_ScheduleActivity extends BaseWinstatActivity implements MemberBiz.ResultListener {

    private static final String TAG = FC_BA_ScheduleActivity.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mHeadView;
    private TextView mTvTime;
    private WinCalendarView mCalView;
    /**
     * Dates of every kept entry, handed to the calendar for marking; rebuilt on each dealScheDatas
     * call.
     */
    private Set<String> mLogDateSet;

    /**
     * Picked day as yyyy-MM-dd text; fillData matches entries by exact string equality against it.
     */
    private String mDatePicked;
    private TitleBarView mTitleBarView;
    private TextView mNoAlertTv;
    private ListView mContentlistview;
    /**
     * Entries that passed the age filter in dealScheDatas; the source for every per-day filter.
     */
    private ArrayList<BaSchedule> mTotalListInfo;
    /**
     * Entries for mDatePicked only; the adapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<BaSchedule> selectList;
    private MyAdapter mAdapter;
    private String format = "yyyy-MM-dd";
    private Button mScheAddBt;

    /**
     * Set at the end of onCreate so the first onResume does not issue a second request while the
     * one from onCreate is pending.
     */
    private boolean isOncreateRes = false;

    /**
     * One shared instance so onDestroy can remove exactly the task that dealScheDatas posts.
     */
    private SetVaccineRunnable mSetVaccineRunnable = new SetVaccineRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Has to run before setContentView, which initView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext  = this;
        mTotalListInfo = new ArrayList<BaSchedule>();
        selectList = new ArrayList<BaSchedule>();
        initView();
        initTitle();
        initCurrentDate();

        // Registered before the request is sent so that onResults receives its reply.
        MemberBiz.getInstance().addListener(this);
        MemberBiz.getInstance().reqWp145FromSer();

        isOncreateRes = true;
        setPageId("FC_BA_Schedule");
        setUserId(AccountHelper.getInstance(this).getBaid(null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the first resume after onCreate already has a request running
        if (!isOncreateRes) {
            requestList();
        }
        isOncreateRes = false;
    }

    @SuppressLint("InlinedApi")
    private void initView()
    {
        this.setContentView(R.layout.wincrm_acvt_cmmn_fv_ba_schedule_layout);
        mInflater = LayoutInflater.from(mContext);
        mLogDateSet = new HashSet<String>();

        // The calendar plus a date label form the list header, so the calendar scrolls together
        // with the entries.
        mHeadView = (LinearLayout) mInflater.inflate(R.layout.wincrm_wgt_preorder_calendar_layout, null);
        mTvTime = new TextView(mContext);
        mTvTime.setPadding(30,0,0,0);
        mTvTime.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mTvTime.setBackgroundResource(R.color.white);
        mTvTime.setWidth(LayoutParams.MATCH_PARENT);
        mTvTime.setHeight(100);
        mTvTime.setTextSize(16f);
        mTvTime.setTextColor(getResources().getColor(R.color.black));
        mHeadView.addView(mTvTime);

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mNoAlertTv = (TextView)findViewById(R.id.alert_no);
        mContentlistview = (ListView)findViewById(R.id.detailcontrollerlistview);
        mScheAddBt = (Button)findViewById(R.id.schelist_add);

        mCalView = (WinCalendarView) mHeadView.findViewById(R.id.calendarView);
        mCalView.setOnDayClickedListener(Calendarlistener);
        mContentlistview.addHeaderView(mHeadView);

        // The adapter is bound to selectList itself; later changes show up through
        // notifyDataSetChanged.
        mAdapter = new MyAdapter(selectList);
        mContentlistview.setAdapter(mAdapter);
        mContentlistview.setOnItemClickListener(itemClick);
    }

    private void initTitle() {
        mTitleBarView.setTitle(getString(R.string.mmbr_loreal_ba_sche_title));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(FC_BA_ScheduleActivity.this);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.poi_showlist));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, FC_BA_ScheduleListActivity.class);
                NaviEngine.doJumpForward(FC_BA_ScheduleActivity.this, in);
            }
        });

        mScheAddBt.setOnClickListener(listener);

    }

    private void initCurrentDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
        Date currentTime = new Date();
        mDatePicked = sDateFormat.format(currentTime);
        mTvTime.setText(mDatePicked);
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
             // Position 0 is the calendar header, so a tap there is ignored and entry positions
             // are shifted down by one.
             if ((index>0) && (mTotalListInfo!= null && mTotalListInfo.size()>0)){
                 BaSchedule p = selectList.get(index-1);
                 Intent intent_modify = new Intent(mContext, FC_BA_ScheduleModifyActivity.class);
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("BaSchedule", p);
                 // Operate code 1 opens the edit screen on the passed entry; the add button uses
                 // 0.
                 bundle.putInt("operatecode", 1);
                 intent_modify.putExtras(bundle);
                 // Add and modify share this request code, and onActivityResult handles both
                 // through the same case.
                 NaviEngine.doJumpForwardWithResult(FC_BA_ScheduleActivity.this, intent_modify, 0x2036);
             }
        }
    };

    private WinCalendarView.OnDayClickedListener Calendarlistener = new WinCalendarView.OnDayClickedListener() {
        @Override
        public void onDayClicked(String dateselect) {
            // Only the local lists are refiltered for the new day; no new request is made.
            mDatePicked = dateselect;
            fillData();

            mTvTime.setText(mDatePicked);
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.schelist_add) {
                Intent intent_add = new Intent(mContext, FC_BA_ScheduleModifyActivity.class);
                Bundle bundle = new Bundle();
                // Operate code 0 asks the modify screen for a new entry.
                bundle.putInt("operatecode", 0);
                NaviEngine.doJumpForwardWithResult(FC_BA_ScheduleActivity.this, intent_add, 0x2036);
            }
        }
    };


    private void requestList() {
        // A null cache means nothing has been loaded yet, so the server is asked; otherwise the
        // cached entries are reused without a request.
        if (DataCache.getInstance().getAllBaScheduleDatas() == null) {
            MemberBiz.getInstance().reqWp145FromSer();
        }else {
            dealScheDatas(DataCache.getInstance().getAllBaScheduleDatas());
        }
    }

    @Override
    public void onResults(int type, Object obj) {
        // Only type-145 results with mError equal to 0 are used; the data itself is read from
        // DataCache, not from obj.
        if (type == 145) {
            if (((Response) obj).mError == 0) {
                dealScheDatas(DataCache.getInstance().getAllBaScheduleDatas());
            }
        }
    }


    /**
     * Clears both the kept entries and their date set before refilling, so repeated calls never
     * pile up duplicates.
     */
    private void dealScheDatas(List<BaSchedule> pryOdrLsDatas) {
        mTotalListInfo.clear();
        mLogDateSet.clear();
        if (pryOdrLsDatas != null) {
            for (BaSchedule item : pryOdrLsDatas) {
                // Keeps an entry while its parsed time plus 86,400,000 ms (one day) is at or after
                // now. Parsed 20 hours ago gives 4 hours ahead, so it is kept; parsed 30 hours ago
                // gives 6 hours ago, so it is dropped.
                if (UtilsDate.getLongFromyyyyMMdd(item.getDate()) + 1000 * 60 * 60 * 24 >= System.currentTimeMillis()) {
                    mLogDateSet.add(item.getDate());
                    mTotalListInfo.add(item);
                }
            }
        }


        // Calendar marks and the list are updated 300 ms later on the UI handler rather than at
        // once.
        UtilsThread.getUIHandler().postDelayed(mSetVaccineRunnable, 300);
    }

    /**
     * Static with a weak reference so a pending post does not hold the activity in memory; if it
     * has already been collected, run does nothing.
     */
    static class SetVaccineRunnable implements Runnable {

        private WeakReference<FC_BA_ScheduleActivity> mref;

        public SetVaccineRunnable(FC_BA_ScheduleActivity fc_ba_scheduleActivity) {
            mref = new WeakReference<FC_BA_ScheduleActivity>(fc_ba_scheduleActivity);
        }

        @Override
        public void run() {
            FC_BA_ScheduleActivity acvt = mref.get();
            if (acvt != null) {
                acvt.setVaccine();
            }
        }
    }

    /**
     * Pushes the collected dates to the calendar, then refreshes the list for the day currently
     * picked.
     */
    private void setVaccine() {
        mCalView.setVaccineDates(mLogDateSet);
        fillData();
    }

    /**
     * Rebuilds selectList from mTotalListInfo for mDatePicked and shows the empty-state text when
     * no entry matches.
     */
    private void fillData() {
        selectList.clear();
        for (int i=0;i<mTotalListInfo.size();i++){
            BaSchedule ba = mTotalListInfo.get(i);
            if (ba.getDate().equals(mDatePicked)) {
                selectList.add(ba);
            }
        }

        if (selectList.size() == 0){
            mNoAlertTv.setVisibility(View.VISIBLE);
        }else{
            mNoAlertTv.setVisibility(View.GONE);
        }
        // Needed because the adapter reads the same selectList object that was just changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Draws one row per entry of the list it was given, reusing convertView when the ListView
     * offers one.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<BaSchedule> mList;
        public MyAdapter(ArrayList<BaSchedule> ScheL){
            mList = ScheL;
        }

        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_ba_preorder_list_layout, null);
            }
            // position counts from the first entry, because the ListView subtracts its header
            // before calling the adapter.
            BaSchedule order = mList.get(position);
            TextView tvName = (TextView)convertView.findViewById(R.id.name);
            TextView tvTime = (TextView)convertView.findViewById(R.id.appointtime);
            TextView TvNum = (TextView)convertView.findViewById(R.id.appointnum);

            if (order != null) {
                tvName.setText(order.getCounterName());
                if (!TextUtils.isEmpty(order.getTime())) {
                    // The time is split on "-", and ":00" is appended to each part, so "9-18" is
                    // shown as 9:00 above 18:00.
                    String[] times = order.getTime().split("\\-");
                    tvTime.setText(times[0]+":00"+"\n"+times[1]+":00");
                } else {
                    tvTime.setText("--:--"+"\n"+"--:--");
                }

                // The number view is shown only when the entry has a non-empty reserve ID.
                if (!TextUtils.isEmpty(order.getReserveID())) {
                    TvNum.setVisibility(View.VISIBLE);
                } else {
                    TvNum.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            // A RESULT_OK return from the add or modify screen reprocesses the cached entries, so
            // new or changed ones appear.
            case 0x2036:
                if (resultCode == Activity.RESULT_OK) {
                    dealScheDatas(DataCache.getInstance().getAllBaScheduleDatas());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending calendar update and stops listening for MemberBiz results once the
        // activity goes away.
        UtilsThread.getUIHandler().removeCallbacks(mSetVaccineRunnable);
        MemberBiz.getInstance().removeListener(this);
        super.onDestroy();
    }

}
