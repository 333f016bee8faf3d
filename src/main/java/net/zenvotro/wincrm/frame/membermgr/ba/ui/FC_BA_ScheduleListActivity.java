/*
 * Shows schedules as a scrolling list of date rows and lets the user tick schedules for deletion
 * or open one for editing. Rows live in mSortedDatas, a linked list of SparseArray entries fetched
 * from the shared DataCache by position. Dragging the DragListView past either end calls upglide
 * or pull_down, which fetch the next position below or above the shown rows and queue its
 * insertion on mUIHandler. Check state for schedules and for whole dates is kept in DataCache,
 * which the row and child adapters read while drawing and update on checkbox clicks. After a
 * delete or modify succeeds, refreshListView(null, false) rebuilds the rows through DataCache and
 * resets both cursors from the first and last dates.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BaSchedule;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.view.DragListView;

public class FC_BA_ScheduleListActivity extends
        BaseWinstatActivity implements View.OnClickListener, DragListView.DragListViewListener,
        MemberBiz.ResultListener {

    // This screen's own main-thread handler, so closing the screen clears only its callbacks.
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion modes read by refreshListViewByR: DOWN_PULL prepends a row and moves the top
     * cursor up, while UP_GLIDE appends a row and moves the bottom cursor down.
     */
    public static final int DOWN_PULL = 1;
    public static final int UP_GLIDE = 0;
    /**
     * Set by upglide or pull_down before each fetch. It starts as UP_GLIDE, so the first row added
     * in init is appended.
     */
    private int mOperType = UP_GLIDE;
    /**
     * DataCache position of the next row to fetch above the shown rows. pull_down reads it, and
     * each prepend lowers it by one.
     */
    private int next_Top_Position = 0;
    /**
     * DataCache position of the next row to fetch below the shown rows. upglide reads it, and each
     * append raises it by one.
     */
    private int next_Bottom_Position = 0;
    /**
     * Date and new state of the last parent checkbox click; only that click handler writes them.
     */
    private String mClickPatentItemDate = "";
    private boolean mClickPatentItemCheck = false;
    private DragListView mLv;
    private Button mDelBt;
    private TitleBarView mTitleBarView;
    private LayoutInflater mInflater;
    private Adapter mAdapter;
    /**
     * Shown rows in display order. In each SparseArray, the key 8211 entry is used as the row's
     * date string and the key 8212 entry as its list of BaSchedule items. refreshListView refuses
     * to add a row that is already here.
     */
    private LinkedList<SparseArray<Object>> mSortedDatas;
    public static final String ALLBASCHEDULE = "AllBaSchedule";

    /**
     * Request code for the modify screen opened by ItemListener. onActivityResult reloads the list
     * only for this code together with RESULT_OK.
     */
    public static final int MODIFY_REQUEST_CODE = 0x2036;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_schedulelist_layout);
        // Views are looked up first because init and initClick dereference mLv, mTitleBarView and
        // mDelBt.
        findViewById();
        init();
        initClick();
        setPageId("FC_BA_ScheduleList");
        setLorealBaid();
    }

    private void findViewById() {
        mLv = (DragListView) findViewById(R.id.schelist_lv);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mDelBt = (Button) findViewById(R.id.schelist_del);
    }

    // 初始化数据以及添加监听器
    private void init() {
        // With no cached schedule data, a message dialog is shown and its OK returns to the
        // previous screen. The setup below still runs either way.
        if (DataCache.getInstance().getAllBaScheduleDatas() == null
                || DataCache.getInstance().getAllBaScheduleDatas().size() <= 0) {

            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.titleTxt = getString(R.string.alert_title);
            wdp.msgTxt = getString(R.string.mmbr_loreal_ba_sche_nosche);
            wdp.onOK = new Runnable() {
                @Override
                public void run() {
                    NaviEngine.doJumpBack(FC_BA_ScheduleListActivity.this);
                }
            };

            WinDialogHelper.showMessageDialog(mActivity, wdp);

        }

        mInflater = LayoutInflater.from(this);
        mSortedDatas = new LinkedList<SparseArray<Object>>();
        mAdapter = new Adapter();
        mLv.setAdapter(mAdapter);

        mLv.setDListViewListener(this);

        // Registers this screen for MemberBiz results, which arrive in onResults; onDestroy
        // removes the listener again.
        MemberBiz.getInstance().addListener(this);

        // The list starts on the current day's position. The top cursor points one before it and
        // the bottom cursor points at the day itself; inserting that day (refreshListViewByR, in
        // the initial UP_GLIDE mode) moves the bottom cursor one later. For example, a current
        // position of 5 gives top 4 and bottom 5, and bottom 6 once day 5 is shown.
        int cur_Top_Position = DataCache.getInstance().getCurPositionByDate();
        next_Top_Position = cur_Top_Position - 1;
        next_Bottom_Position = cur_Top_Position;

        // 添加一次
        refreshListView(DataCache.getInstance().getOneResertDataByPosition(
                cur_Top_Position));

    }

    /**
     * Adding form of refreshListView. The row is inserted later on mUIHandler, not before this
     * returns.
     */
    private void refreshListView(SparseArray<Object> oneResertDataByPosition) {
        refreshListView(oneResertDataByPosition, true);
    }

    /**
     * Runs from RefreshListViewRunnable on mUIHandler. mOperType, as it stands when this runs,
     * picks the end and the cursor to move. hideProgressDialog closes the dialog that
     * refreshListView opened before queueing.
     */
    private void refreshListViewByR(SparseArray<Object> data) {
        if (mOperType == DOWN_PULL) {
            next_Top_Position--;
            mSortedDatas.addFirst(data);
        } else {
            next_Bottom_Position++;
            mSortedDatas.addLast(data);
        }
        mAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }

    /**
     * 关闭程序时，释放相关资源
     */
    @Override
    protected void onDestroy() {
        // Pending insert and redraw runnables are cleared from this screen's handler.
        mUIHandler.removeCallbacksAndMessages(null);
        MemberBiz.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Static, so its only link to the activity is the weak reference in mRef.
     */
    static class RefreshListViewRunnable implements Runnable {

        private WeakReference<FC_BA_ScheduleListActivity> mRef;
        private SparseArray<Object> mData;

        public RefreshListViewRunnable(FC_BA_ScheduleListActivity ref,
                SparseArray<Object> data) {
            mRef = new WeakReference<FC_BA_ScheduleListActivity>(ref);
            mData = data;
        }

        @Override
        public void run() {
            FC_BA_ScheduleListActivity acvt = mRef.get();
            if (acvt != null) {
                acvt.refreshListViewByR(mData);
            }
        }

    }

    /**
     * 刷新ListView
     */
    private synchronized void refreshListView(final SparseArray<Object> data,
            boolean isAddFlag) {

        // With isAddFlag true, one row is inserted. With false, the rows are rebuilt from
        // DataCache and data is ignored.
        if (isAddFlag) {
            // A null row, or one already in mSortedDatas, is dropped before any dialog is shown,
            // so repeated drags to the same position add nothing.
            if (data == null || mSortedDatas.contains(data)) {
                return;
            }

            showProgressDialog();

            RefreshListViewRunnable r = new RefreshListViewRunnable(this, data);

            // The insert runs 100 ms later on the screen's handler, not inline. The runnable holds the
            // activity only weakly, so a queued insert for a closed screen does nothing.
            mUIHandler.postDelayed(r, 100);
        } else {

            // The list is handed to DataCache.resertSortedDatas, and the cursors below are derived
            // from its contents afterwards.
            DataCache.getInstance().resertSortedDatas(mSortedDatas);

            if (mSortedDatas != null && mSortedDatas.size() > 0) {

                // Cursors are recomputed from the dates of the first and last rows: top is one
                // before the first and bottom is one after the last. For example, rows at
                // positions 3 through 7 give top 2 and bottom 8, the same meaning init gives them.
                next_Top_Position = DataCache.getInstance().getPositionByDate(
                        (String) mSortedDatas.get(0).get(8211)) - 1;
                next_Bottom_Position = DataCache.getInstance()
                        .getPositionByDate(
                                (String) mSortedDatas
                                        .get(mSortedDatas.size() - 1).get(8211)) + 1;

                // The redraw and hideProgressDialog are posted to mUIHandler rather than run
                // inline; this branch opens no dialog of its own.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        hideProgressDialog();
                    }
                });
            } else {
                // An empty list after the rebuild falls back to the same start as init: the
                // current day's position, added as a single row.
                int cur_Top_Position = DataCache.getInstance()
                        .getCurPositionByDate();
                next_Top_Position = cur_Top_Position - 1;
                next_Bottom_Position = cur_Top_Position;

                // 添加一次
                refreshListView(DataCache.getInstance()
                        .getOneResertDataByPosition(cur_Top_Position));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case MODIFY_REQUEST_CODE:
            // Only a RESULT_OK return reloads the list; any other result leaves rows and cursors
            // unchanged.
            if (resultCode == RESULT_OK) {

                refreshListView(null, false);

            }
            break;
        default:
            break;
        }
    }

    @Override
    public synchronized void upglide() {
        // Called by DragListView at the bottom end. It fetches the row at next_Bottom_Position and
        // marks the insert as an append.
        mOperType = UP_GLIDE;
        refreshListView(DataCache.getInstance().getOneResertDataByPosition(
                next_Bottom_Position));
    }

    @Override
    public synchronized void pull_down() {
        // Called at the top end. It fetches the row at next_Top_Position and marks the insert as a
        // prepend.
        mOperType = DOWN_PULL;
        refreshListView(DataCache.getInstance().getOneResertDataByPosition(
                next_Top_Position));
    }

    private void initClick() {
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_ScheduleListActivity.this);
            }
        });
        // The back button is hidden. The right button, titled from mmbr_loreal_ba_sche_calendar,
        // also returns to the previous screen.
        mTitleBarView.setBackBtnVisiable(View.GONE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView
                .setRightBtnTitle(getString(R.string.mmbr_loreal_ba_sche_calendar));
        mTitleBarView.setTitle(getString(R.string.mmbr_loreal_ba_sche_title));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_ScheduleListActivity.this);
            }

        });
        mDelBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.schelist_del:
            // Schedule IDs come from DataCache's checked schedules, not from the list views. With
            // none checked, the click does nothing and no dialog is shown.
            List<BaSchedule> schids = DataCache.getInstance()
                    .getAllCheckedBaSchedules();
            if (schids != null && schids.size() > 0) {
                List<String> schidLists = new ArrayList<String>();
                for (BaSchedule item : schids) {
                    schidLists.add(item.getScheduleID());
                }
                showProgressDialog();
                MemberBiz.getInstance().reqWp448FromSer(schidLists);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onResults(int type, Object obj) {
        switch (type) {
        // Type 448 hides the progress dialog through hideProgressDialogOnUi whatever the outcome,
        // and reloads the list only when mError is 0. Type 145 reloads on success without touching
        // the dialog.
        case 448:
            hideProgressDialogOnUi();
            // The result object is cast to Response with no type check.
            if (((Response) obj).mError == 0) {

                refreshListView(null, false);

            }
            break;
        case 145:
            if (((Response) obj).mError == 0) {
                refreshListView(null, false);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Row adapter over mSortedDatas. Each row shows a date title, a parent checkbox and a nested
     * ListView of that date's schedules.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSortedDatas.size();
        }

        @Override
        public SparseArray<Object> getItem(int position) {
            return mSortedDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.wincrm_item_mmbr_ba_schelist_parent_layout,
                        null);
                holder.parent_title = (TextView) convertView
                        .findViewById(R.id.parent_title);
                holder.parent_lv = (ListView) convertView
                        .findViewById(R.id.parent_lv);
                holder.parent_cb = (CheckBox) convertView
                        .findViewById(R.id.parent_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A fresh ItemAdapter and ItemListener are built on every getView, so a recycled row
            // always shows the list for its current position.
            final SparseArray<Object> parent_item = mSortedDatas.get(position);
            holder.parent_title.setText((CharSequence) parent_item.get(8211));

            ItemAdapter adapter = new ItemAdapter(
                    (List<BaSchedule>) parent_item.get(8212));
            holder.parent_lv.setAdapter(adapter);

            holder.parent_lv.setOnItemClickListener(new ItemListener(
                    (List<BaSchedule>) parent_item.get(8212)));
            // The parent checkbox is enabled per date by DataCache.isAbleParentClick. It is ticked
            // only when the date is in DataCache's clicked dates.
            holder.parent_cb.setEnabled(DataCache.getInstance()
                    .isAbleParentClick((String) parent_item.get(8211)));

            // 如果已选中的日期中包含该日期，就让它选中，否则，就是不选中
            if (DataCache.getInstance().getClickPatentItemDates() != null
                    && DataCache.getInstance().getClickPatentItemDates()
                            .contains((String) parent_item.get(8211))) {
                holder.parent_cb.setChecked(true);
            } else {
                holder.parent_cb.setChecked(false);
            }
            holder.parent_cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A parent click passes the date's schedule list and the new state to
                    // updateScheCheckState. When ticked, it adds the date to the clicked dates if
                    // absent; the null check covers a list not yet created. When unticked, it
                    // removes the date. It then redraws all rows so the child checkboxes follow.
                    mClickPatentItemCheck = ((CheckBox) v).isChecked();
                    mClickPatentItemDate = (String) parent_item.get(8211);
                    DataCache
                            .getInstance()
                            .updateScheCheckState(
                                    (List<BaSchedule>) parent_item.get(8212),
                                    mClickPatentItemCheck);
                    DataCache.getInstance().resertSortedDatas(mSortedDatas);
                    if (mClickPatentItemCheck) {
                        if (DataCache.getInstance().getClickPatentItemDates() != null) {
                            if (!DataCache.getInstance()
                                    .getClickPatentItemDates()
                                    .contains(mClickPatentItemDate)) {
                                DataCache.getInstance().addClickPatentItemDates(
                                        mClickPatentItemDate);
                            }
                        } else {
                            DataCache.getInstance().addClickPatentItemDates(
                                    mClickPatentItemDate);
                        }
                    } else {
                        DataCache.getInstance().removeClickPatentItemDates(
                                mClickPatentItemDate);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView parent_title;
            ListView parent_lv;
            CheckBox parent_cb;
        }
    }

    /**
     * Child adapter over one date's schedule list, handed in by the row adapter. It inflates its
     * views through the activity's mInflater.
     */
    class ItemAdapter extends BaseAdapter {
        List<BaSchedule> baSchelist;

        public ItemAdapter(List<BaSchedule> baschedule) {
            baSchelist = baschedule;
        }

        class ViewHolder {
            TextView child_adress;
            TextView child_time;
            TextView child_alert;
            CheckBox child_cb;

        }

        @Override
        public int getCount() {
            return baSchelist.size();
        }

        @Override
        public BaSchedule getItem(int position) {
            return baSchelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.wincrm_item_mmbr_ba_schelist_child_layout,
                        null);
                holder.child_adress = (TextView) convertView
                        .findViewById(R.id.child_adress);
                holder.child_time = (TextView) convertView
                        .findViewById(R.id.child_time);
                holder.child_alert = (TextView) convertView
                        .findViewById(R.id.child_alert);
                holder.child_cb = (CheckBox) convertView
                        .findViewById(R.id.child_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BaSchedule item = baSchelist.get(position);

            holder.child_adress
                    .setText(item.getCounterName() != null ? item
                            .getCounterName() : "");

            // The time string is split on "-" and each part gets ":00", one per line. For example,
            // "9-18" shows as "9:00" above "18:00". An empty time shows dashes instead.
            if (!TextUtils.isEmpty(item.getTime())) {
                String[] times = item.getTime().split("\\-");
                holder.child_time
                        .setText(times[0] + ":00\n" + times[1] + ":00");
            } else {
                holder.child_time.setText("--:--\n--:--");
            }
            // A non-empty reservation ID shows the mmbr_loreal_ba_sche_havedanappoint text;
            // otherwise the alert line is cleared.
            if (!TextUtils.isEmpty(item.getReserveID())) {
                holder.child_alert
                        .setText(getString(R.string.mmbr_loreal_ba_sche_havedanappoint));
            } else {
                holder.child_alert.setText("");
            }
            // A schedule can be ticked only when isAbleDel is true and it has no reservation ID,
            // so a schedule with a reservation can't be picked for deletion.
            if (item.isAbleDel() && TextUtils.isEmpty(item.getReserveID())) {
                holder.child_cb.setEnabled(true);
            } else {
                holder.child_cb.setEnabled(false);
            }
            holder.child_cb.setChecked(item.isChecked());

            holder.child_cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A child click updates only this schedule, by its ID. Unticking drops the
                    // date from the clicked dates so its parent checkbox clears. Ticking adds the
                    // date only when DataCache.isCheckedWithDate reports true for it. The full
                    // redraw runs only when the date list changes.
                    DataCache.getInstance().updateScheCheckState(
                            item.getScheduleID(), ((CheckBox) v).isChecked());

                    DataCache.getInstance().resertSortedDatas(mSortedDatas);

                    if (!((CheckBox) v).isChecked()) {
                        DataCache.getInstance().removeClickPatentItemDates(
                                item.getDate());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (DataCache.getInstance().isCheckedWithDate(
                                item.getDate())) {
                            DataCache.getInstance().addClickPatentItemDates(
                                    item.getDate());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Opens FC_BA_ScheduleModifyActivity for the tapped schedule. It passes the schedule as the
     * serializable extra "BaSchedule" with "operatecode" 1, and waits for a result under
     * MODIFY_REQUEST_CODE so onActivityResult can reload.
     */
    class ItemListener implements AdapterView.OnItemClickListener {
        private List<BaSchedule> mList;

        public ItemListener(List<BaSchedule> list) {
            mList = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // position indexes the same list the child adapter shows, since both are built from
            // one row's key 8212 entry.
            BaSchedule basche = mList.get(position);
            Intent intent = new Intent(FC_BA_ScheduleListActivity.this,
                    FC_BA_ScheduleModifyActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("BaSchedule", basche);
            extras.putInt("operatecode", 1);
            intent.putExtras(extras);
            NaviEngine.doJumpForwardWithResult(
                    FC_BA_ScheduleListActivity.this, intent,
                    MODIFY_REQUEST_CODE);
        }

    }

}
