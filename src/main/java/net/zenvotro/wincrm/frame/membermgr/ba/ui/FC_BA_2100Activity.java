/*
 * Shows a calendar of preorders fetched through WinProtocol380 for the logged-in account's baid,
 * along with a collapsible list of the preorders on the picked day. dealData parses each item's
 * status and sorts items into running (0) and completed (1 or 3) lists. Running dates go into
 * mCalDateSets, which marks the calendar. A day click filters mRunningDatas into mSelectDatas,
 * which MyAdapter draws. Tapping a row whose appointSource is "1" opens FC_BA_2101Activity for a
 * result, and a returned state of 1 moves that customer's running items to the completed list. The
 * title's right button passes the completed list to FC_BA_2102Activity.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M380PreOrderItem;
import net.zenvotro.component.protocol.datamodle.M380PreOrderResult;
import net.zenvotro.component.protocol.datamodle.PreOrder;
import net.zenvotro.component.protocol.p3xx.WinProtocol380;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinCalendarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.wincrm.R;

public class FC_BA_2100Activity extends BaseWinstatActivity {

    private static final String TAG = FC_BA_2100Activity.class.getSimpleName();

    /**
     * Whether the day list is shown. The detailcontroller click toggles it, and onActivityResult
     * forces it to false after an order is completed.
     */
    private boolean isOpen = true;
    /**
     * onActivityResult only acts on results that come back under this request code.
     */
    private static final int REQUESTCODE2010 = 0x2010;


    private RelativeLayout mDetailcontroller;
    private ListView mDetailcontrollerlistview;
    private ImageView mDetailcontrollerdirection;
    private Context mContext;
    private TitleBarView mTitleBarView;
    /**
     * Rows of the picked day that MyAdapter reads directly. It always holds a subset of
     * mRunningDatas, taken at the last day click.
     */
    private List<M380PreOrderItem> mSelectDatas;
    /**
     * Items with status 1 or 3, plus items completed on this screen. This list is sent to
     * FC_BA_2102Activity.
     */
    private List<M380PreOrderItem> mCompetedDatas;
    /**
     * Items with status 0. Only these feed the calendar marks and the day list.
     */
    private List<M380PreOrderItem> mRunningDatas;
    private WinCalendarView mCalView;
    private TextView mDetailcontrollerdate;
    /**
     * A set, so a date shared by several running items is marked once.
     */
    private Set<String> mCalDateSets;
    private String format = "yyyy-MM-dd";
    private MyAdapter mAdapter;
    //交易开始则保存所操作的小巴的customid
    private String mOperCustomerId = null;

    /**
     * Starts as today's date in the format pattern and is replaced by whatever string the calendar
     * passes on a day click.
     */
    private String mDatePicked;

    /**
     * FC_BA_2101Activity reads the PreOrder back with its own "preorder" key, so the two values
     * must stay equal.
     */
    public static final String PREORDER = "preorder";
    public static final String COMPETEDDATAS = "competedDatas";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists must exist before initView sets the adapter, because the adapter reads
        // mSelectDatas. initCurrentDate needs the views that initView finds.
        init();
        initView();
        initTitle();
        initCurrentDate();
        // dealData does not fill mSelectDatas, so the day list stays empty until a day is clicked.
        requestList();

        setPageId("FC_BA_2100");
        setLorealBaid();
    }

    private void init() {
        mContext = this;
        mCalDateSets = new HashSet<>();
        mSelectDatas = new ArrayList<M380PreOrderItem>();
        mRunningDatas = new ArrayList<M380PreOrderItem>();
        mCompetedDatas = new ArrayList<M380PreOrderItem>();
    }

    private void initView() {
        setContentView(R.layout.wincrm_acvt_cmmn_fv_ba_2100_list_layout);
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mDetailcontroller = (RelativeLayout) findViewById(R.id.detailcontroller);
        mDetailcontrollerdirection = (ImageView) findViewById(R.id.detailcontrollerdirection);
        mDetailcontrollerlistview = (ListView) findViewById(R.id.detailcontrollerlistview);
        mCalView = (WinCalendarView) findViewById(R.id.calendarView);
        mDetailcontrollerdate = (TextView) findViewById(R.id.detailcontrollerdate);
        // The calendar, list row and header listeners are all fields of this activity that share
        // its lists.
        mCalView.setOnDayClickedListener(Calendarlistener);
        mAdapter = new MyAdapter();
        mDetailcontrollerlistview.setAdapter(mAdapter);
        mDetailcontrollerlistview.setOnItemClickListener(itemClick);
        mDetailcontroller.setOnClickListener(listener);
    }

    private void initTitle() {
        mTitleBarView.setTitle(getString(R.string.mmbr_loreal_ba_workcalendar));

        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_2100Activity.this);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.mmbr_loreal_ba_fc2504_title));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,FC_BA_2102Activity.class);
                Bundle b = new Bundle();
                // The cast holds because init assigns an ArrayList to mCompetedDatas. The list is
                // put into the bundle as it stands when the button is pressed.
                b .putSerializable(COMPETEDDATAS, (Serializable) mCompetedDatas);
                intent.putExtras(b);
                NaviEngine.doJumpForward(FC_BA_2100Activity.this,intent);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
	private void initCurrentDate() {
        // No Locale is passed, so the device's default locale formats today's date.
        SimpleDateFormat sDateFormat    =   new    SimpleDateFormat(format);
        mDatePicked  =  sDateFormat.format(new Date());
        mDetailcontrollerdate.setText(mDatePicked);
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PreOrder preOrder = new PreOrder();
            preOrder.order = mAdapter.getItem(position);
            // Only appointSource "1" rows open the detail screen. A tap on any other row does
            // nothing.
            if ("1".equals(preOrder.order.appointSource)) {
                // Remembered so that onActivityResult knows whose running orders to move once the
                // detail screen reports success.
                mOperCustomerId = preOrder.order.customerId;
                Intent intent = new Intent(mContext,FC_BA_2101Activity.class);
                Bundle b = new Bundle();
                b .putSerializable(PREORDER, preOrder);
                intent.putExtras(b);
                // The answer arrives in onActivityResult under REQUESTCODE2010.
                NaviEngine.doJumpForwardWithResult(FC_BA_2100Activity.this,intent,REQUESTCODE2010);
            }
        }
    };

    private WinCalendarView.OnDayClickedListener Calendarlistener = new WinCalendarView.OnDayClickedListener() {
        @Override
        public void onDayClicked(String dateselect) {
            mDatePicked = dateselect;
            mDetailcontrollerdate.setText(mDatePicked);
            // Cleared first so rows of the previously picked day do not remain. For example, if
            // the running items are dated D1, D1 and D2 and D1 is clicked, the list ends up with
            // two rows.
            mSelectDatas.clear();
            for (M380PreOrderItem item : mRunningDatas) {
                // The match is made with equalsIgnoreCase, called on each running item's date
                // against the calendar's string.
                if (item.date.equalsIgnoreCase(mDatePicked)) {
                    mSelectDatas.add(item);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.detailcontroller) {
                // INVISIBLE hides the list but keeps its layout space. The arrow image switches
                // between the unselect and select drawables to match.
                if (isOpen) {
                    isOpen = false;
                    mDetailcontrollerdirection.setImageResource(R.drawable.component_img_cmmn_iten_unselect);
                    mDetailcontrollerlistview.setVisibility(View.INVISIBLE);
                } else {
                    isOpen = true;
                    mDetailcontrollerdirection.setImageResource(R.drawable.component_img_cmmn_iten_select);
                    mDetailcontrollerlistview.setVisibility(View.VISIBLE);
                }
            }
        }
    } ;

    /**
     * Backed by mSelectDatas with no copy, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelectDatas.size();
        }

        @Override
        public M380PreOrderItem getItem(int position) {
            return mSelectDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_mmbr_ba_preorder_list_layout, null);
                holder.time = (TextView) convertView.findViewById(R.id.mmbr_pre_time);
                holder.name = (TextView) convertView.findViewById(R.id.mmbr_pre_name);
                holder.content = (TextView) convertView.findViewById(R.id.mmbr_pre_sercontent);
                holder.adress = (TextView) convertView.findViewById(R.id.mmbr_pre_adress);
                holder.phone = (TextView) convertView.findViewById(R.id.preorder_phone);
                holder.type = (TextView) convertView.findViewById(R.id.preorder_type);
                holder.time1 = (TextView) convertView.findViewById(R.id.mmbr_pre_time1);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            M380PreOrderItem m380PreOrderItem = mSelectDatas.get(position);
            // Both branches set the visibility of all six optional fields, because a recycled row
            // may still hold the other layout's state. Source "1" uses time, content and address,
            // and source "2" uses phone, type and time1.
            if ("1".equals(m380PreOrderItem.appointSource)) {
                holder.time.setText(m380PreOrderItem.time != null ? m380PreOrderItem.time : "---");
                holder.name.setText(m380PreOrderItem.myName != null ? m380PreOrderItem.myName : "---");
                holder.content.setText(m380PreOrderItem.content != null ? m380PreOrderItem.content : "---");
                holder.adress.setText(m380PreOrderItem.poiAddress != null ? m380PreOrderItem.poiAddress : "---");
                holder.time.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.VISIBLE);
                holder.adress.setVisibility(View.VISIBLE);
                holder.phone.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
                holder.time1.setVisibility(View.GONE);
            } else if ("2".equals(m380PreOrderItem.appointSource)) {
                holder.name.setText(m380PreOrderItem.myName != null ? m380PreOrderItem.myName : "---");
                // Phone, kind and time are prefixed with their labels from string resources and
                // have no "---" fallback.
                holder.phone.setText(getString(R.string.shopping_phone) + m380PreOrderItem.myPhone);
                holder.type.setText(getString(R.string.mmbr_loreal_ba_appointkind) + m380PreOrderItem.content);
                holder.time1.setText(getString(R.string.mmbr_loreal_ba_appointTime) + m380PreOrderItem.time);
                holder.time.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                holder.adress.setVisibility(View.GONE);
                holder.phone.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
                holder.time1.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        class ViewHolder{
            TextView time;
            TextView name;
            TextView content;
            TextView adress;
            TextView phone;
            TextView type;
            TextView time1;
        }
    }

    private void requestList() {
        // The request is tied to the baid of the current account.
        String baid = AccountHelper.getInstance(this).getBaid(null);
        final WinProtocol380 req = new WinProtocol380(0, baid, "1", "1", null, "");
        req.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {

                // An mError of -1 shows the no-network toast. 0 means the protocol call completed,
                // and any other code is mapped to a message by ErrorInfoConstants.
                switch (response.mError) {
                    case -1:
                        WinToast.show(FC_BA_2100Activity.this,R.string.load_acvt_no_nw);
                        break;
                    case 0:
                        M380PreOrderResult resultResp = req.getResult();
                        if (resultResp.success) {
                            // The lists are rebuilt inside the callback, while the calendar widget
                            // is only touched inside a ForeTask's onFore.
                            dealData(resultResp);
                            new ForeTask() {
                                @Override
                                public void onFore() {
                                    mCalView.setVaccineDates(mCalDateSets) ;
                                }
                            }.start();
                        } else {
                            new ForeTask() {
                                @Override
                                public void onFore() {
                                    if (!UtilsNetwork.isNetworkConnected(mContext)) {
                                        WinToast.show(mContext,R.string.preorder_no_net_to_lookup_orders);
                                    } else {
                                        // The server message is shown only when the device is
                                        // online and the message is not empty.
                                        if (!TextUtils.isEmpty(message)) {
                                            WinToast.show(mContext,message);
                                        }
                                    }
                                }
                            }.start();
                        }
                        break;
                    default:
                        // Codes that have no mapped message show nothing.
                        String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(errMsg)) {
                            WinToast.show(FC_BA_2100Activity.this,errMsg);
                        }
                        break;
                }
            }
        });
        // The page has no reload path other than this call from onCreate.
        req.sendRequest(true);
    }

    private void dealData(M380PreOrderResult m380Result) {
        List<M380PreOrderItem> allDatas = m380Result.items;
        // All three collections are cleared, so the loaded items replace earlier data instead of
        // adding to it.
        mRunningDatas.clear();
        mCompetedDatas.clear();
        mCalDateSets.clear();
        for (M380PreOrderItem item : allDatas) {
            // Each status must parse as an integer. For example, the statuses "0", "1", "2" and
            // "3" give one running item, two completed items and one that is dropped. Only the
            // running item's date is marked on the calendar.
            switch (Integer.parseInt(item.status)) {
                case 0:
                    mRunningDatas.add(item);
                    mCalDateSets.add(item.date);
                    break;
                case 1:
                case 3:
                    mCompetedDatas.add(item);
                // Status 3 shares the completed branch and then reaches this break. Any status not
                // listed is ignored.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED and other result codes leave the screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUESTCODE2010:
                        if (data != null) {
                            // A missing extra reads as 0, so nothing changes unless the detail
                            // screen explicitly sent 1.
                            int state =  data.getIntExtra("state", 0);
                            if (mOperCustomerId != null && state == 1) {
                                // Collapses the list the same way the header click does when the
                                // list is open.
                                isOpen = false;
                                mDetailcontrollerdirection.setImageResource(R.drawable.component_img_cmmn_iten_unselect);
                                mDetailcontrollerlistview.setVisibility(View.INVISIBLE);
                                updateDataByCusid(mOperCustomerId);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * Marks every running order of this customer as completed, with status "1", and adds each one
     * to the completed list without duplicates. Every match is then removed from the running list
     * and the calendar marks are rebuilt. mSelectDatas is not rebuilt, so the shown day list keeps
     * its rows until another day is clicked.
     */
    private void updateDataByCusid(String customerid) {
        // Matches are collected first and removed afterwards, because removing from mRunningDatas
        // inside the for-each loop would throw ConcurrentModificationException.
        List<M380PreOrderItem> removeitems = new ArrayList<M380PreOrderItem>();
        for (M380PreOrderItem item : mRunningDatas) {
            // customerid is the receiver, so it must not be null. The caller checks
            // mOperCustomerId before calling.
            if (customerid.equalsIgnoreCase(item.customerId)) {
                removeitems.add(item);
                item.status = "1";
                // contains relies on M380PreOrderItem's equals to avoid adding the same item
                // twice.
                if (!mCompetedDatas.contains(item)) {
                    mCompetedDatas.add(item);
                }
            }
        }
        if (!removeitems.isEmpty()) {
            mRunningDatas.removeAll(removeitems);
            // The marks are rebuilt from the remaining running items, so a date disappears once
            // its last running item is removed. For example, with two items on D1 and one of them
            // completed, D1 stays marked.
            mCalDateSets.clear();
            for (M380PreOrderItem item : mRunningDatas) {
                mCalDateSets.add(item.date);
            }
            mCalView.setVaccineDates(mCalDateSets);
            mAdapter.notifyDataSetChanged();
        }
    }

}
