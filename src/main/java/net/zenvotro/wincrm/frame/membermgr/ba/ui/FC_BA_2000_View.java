/*
 * Builds a member page with a title bar above a pull-to-refresh list. The list header holds three
 * "today" counters and three links to sub-pages, and each list row is a customer. Data comes from
 * the shared MemberBiz. onCreate registers the listener and requests 135 and 380. Results come
 * back through the listener, which stops the refresh, sends 135 lists to the UI handler for
 * query135, and writes the 380 count. The title bar's right button opens a QR scanner,
 * onActivityResult sends the scanned code as request 326, and a zero result code reloads 135.
 * onDestroy undoes the listener and broadcast-receiver registration that onCreate made.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.winchat.WinChatHelper;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.component.protocol.datamodle.M380PreOrderItem;
import net.zenvotro.component.protocol.datamodle.M380PreOrderResult;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.protocol.datamodle.Result326;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_BA_2000_View extends ResourceDownloaderBaseFVViewv {

    private final static String TAG = FC_BA_2000_View.class.getSimpleName();

    /**
     * Passed when the scanner is launched and checked again in onActivityResult, so only that
     * result is handled as a scan.
     */
    private final static int REQ_CODE = 100;

    private TextView mMemberpointmentNum;

    private TextView mToreturnNum;

    private TextView mBirthreminderNum;

    private LinearLayout mTotalView;

    private RelativeLayout mToreturnLayout;

    private XListView4Chat mXListView;

    /**
     * Backing list of the adapter. It starts empty, and each 135 result replaces the whole list
     * instead of adding to it.
     */
    private List<Customer> mCustomers;

    private Adapter mAdapter;

    /**
     * MemberBiz singleton shared with other pages. The listener is added in onCreate and must be
     * removed in onDestroy, or callbacks would keep reaching this view after it is destroyed.
     */
    private MemberBiz mMberBiz;

    /**
     * Fires on the member-removal broadcast registered in onCreate. It shows the "content" extra
     * as a toast and requests 135 again, so the list and counters are rebuilt without the removed
     * member.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String content = intent.getStringExtra("content");
            WinToast.show(mActivity, content);
            mMberBiz.reqWp135FromSer();
        }
    };

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Root view returned by getLayoutView, holding the title bar on top and the list below.
        mTotalView = new LinearLayout(mActivity);
        ViewGroup.LayoutParams pm = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTotalView.setLayoutParams(pm);
        mTotalView.setOrientation(LinearLayout.VERTICAL);
        mTotalView.setGravity(Gravity.CENTER_HORIZONTAL);

        mTitleBarView = new TitleBarView(mActivity);
        mTitleBarView.setRightBackground(R.drawable.wincrm_ic_loreal_add_light);
        mTotalView.addView(mTitleBarView);

        mXListView = new XListView4Chat(mActivity);
        mXListView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mXListView.setSelector(R.color.transparent);
        mXListView.setVerticalScrollBarEnabled(false);
        mXListView.setDivider(new ColorDrawable(Color.parseColor("#EAEAEA")));
        mXListView.setDividerHeight(2);
        // Only pull-to-refresh is enabled. A refresh requests both data sets, and the listener
        // stops the refresh indicator when any result arrives.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(new XListView4Chat.IXListViewListener() {

            @Override
            public void onRefresh() {

                mMberBiz.reqWp135FromSer();
                mMberBiz.reqAllWp380FromSer();

            }

            @Override
            public void onLoadMore() {

            }

        });
        // Header with the three counters and links. It is added to the list as a header view, so
        // list positions no longer match indexes in mCustomers.
        LinearLayout mXLvHeaderView = (LinearLayout) mInflater.inflate(
                R.layout.wincrm_wgt_cmmn_fv_ba_2000_xlvheader_layout, null);
        mXListView.addHeaderView(mXLvHeaderView);
        mTotalView.addView(mXListView);

        mMemberpointmentNum = (TextView) mXLvHeaderView.findViewById(R.id.memberpointmentNum);
        mToreturnNum = (TextView) mXLvHeaderView.findViewById(R.id.toreturnNum);
        mBirthreminderNum = (TextView) mXLvHeaderView.findViewById(R.id.birthreminderNum);

        View mAppointmentV = mXLvHeaderView.findViewById(R.id.memberpointment);
        mToreturnLayout = (RelativeLayout) mXLvHeaderView.findViewById(R.id.toreturn);
        View mBirthreminderV = mXLvHeaderView.findViewById(R.id.birthreminder);

        // The listener is registered before the requests below are sent, so their results are not
        // missed.
        mMberBiz = MemberBiz.getInstance();
        mMberBiz.addListener(listener);
        // The adapter starts with an empty list, so getCount is 0 until the first 135 result
        // replaces it.
        mCustomers = new ArrayList<Customer>();
        mAdapter = new Adapter();
        mXListView.setAdapter(mAdapter);

        mAppointmentV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NaviEngine.doJumpForward(mActivity, new Intent(mActivity, FC_BA_2100Activity.class));
            }
        });
        mToreturnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NaviEngine.doJumpForward(mActivity, new Intent(mActivity, FC_BA_2200Activity.class));
            }
        });
        mBirthreminderV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NaviEngine.doJumpForward(mActivity, new Intent(mActivity, FC_BA_2300Activity.class));
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions below 2 are treated as non-customer rows, and position p maps to
                // customer p - 2. For example, a click at position 3 opens the chat for
                // mCustomers.get(1).
                if (mCustomers == null || position < 2) {
                    return;
                }
                // The customer is also passed as a Serializable extra. The cast throws
                // ClassCastException if Customer does not implement Serializable.
                WinChatHelper.startChatActivity(mActivity, mCustomers.get(position - 2).getContact_id(),
                        mCustomers.get(position - 2).getName(), 1, false, false, (Serializable) mCustomers
                                .get(position - 2));
            }
        });
        // Initial load, using the same pair of requests as pull-to-refresh.
        mMberBiz.reqWp135FromSer();
        mMberBiz.reqAllWp380FromSer();
        setPageId("FC_BA_2000");
        setPageDesp(mActivity.getString(R.string.mmbr_loreal_ba_interact));

        // The receiver is registered on the hosting activity and is paired with unregisterReceiver
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("brilarex.net.zenvotro.action.ACTION_MEMBER_REMOVE");
        mActivity.registerReceiver(mReceiver, filter);

    }

    @Override
    public void onResume() {

        super.onResume();

        // The right button is made visible again on every resume.
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
    }

    @Override
    public View getLayoutView() {

        return mTotalView;
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    protected void initTitleBar(ResourceObjTitle titleRes) {

        super.initTitleBar(titleRes);

        mTitleBarView.setRightBtnVisiable(View.VISIBLE);

        // The right button opens the scanner. The parameters below set which code formats it
        // accepts.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 初始化配置
                ScannerParam sp = new ScannerParam();
                // 扫码中的界面的提示文字
                sp.tipMsg = mActivity.getResources().getString(
                        R.string.mmbr_loreal_ba_bind_member_scan_tips);
                // 是否扫描一维码
                sp.scan1Dim = false;
                // 是否扫描二维码
                sp.scanQR = true;
                // 是否显示灯光开关按钮
                sp.showLightButton = false;
                // 是否在扫码成功后关闭扫码界面
                sp.finishWhenSuccess = true;
                // 标题栏
                sp.titleBar = mTitleBarView.getCenterTitle();
                // The formats list is built from the flags. With scan1Dim false and scanQR true,
                // only QR_CODE_TYPES is added. When 1D scanning is on, the two project variants
                // get the simpler 1D type set.
                sp.formats = new ArrayList<>();
                if (sp.scan1Dim) {

                    if (Project.isWinretailsaler() || Project.isWinretaildealer()) {
                        sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
                    } else {
                        sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
                    }

                }
                if (sp.scanQR) {

                    sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
                }
                // 获取扫码的intent
                Intent intent = WinScannerHelper.getIntent(mActivity, sp, 2);
                // If the helper returns no intent, the click does nothing.
                if (intent != null) {
                    // 跳转 处理逻辑参见onActivityResult，参数传REQ_CODE
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, REQ_CODE);
                }

            }
        });
    }

    /**
     * Rows read mCustomers by the adapter position, which starts at 0 and does not include the
     * header offset the item click handler subtracts.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {

            // A null list shows no rows.
            return mCustomers == null ? 0 : mCustomers.size();
        }

        @Override
        public Customer getItem(int position) {

            return mCustomers.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled row views keep their ViewHolder in the tag, so the findViewById calls run
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_fc2000_layout, null);
                holder.nameTv = (TextView) convertView.findViewById(R.id.mmbr_name);
                holder.contentTv = (TextView) convertView.findViewById(R.id.mmbr_content);
                holder.timeTv = (TextView) convertView.findViewById(R.id.mmbr_time);
                holder.unredNumTv = (TextView) convertView.findViewById(R.id.mmbr_unread_msg_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Customer customer = mCustomers.get(position);
            // A null entry leaves the recycled row's texts as they were.
            if (customer != null) {
                holder.nameTv
                        .setText(TextUtils.isEmpty(customer.getName()) ? mActivity
                                .getString(R.string.mmbr_loreal_ba_nodatas) : customer.getName());
                holder.contentTv.setText(TextUtils.isEmpty(customer.getRemark()) ? "---" : customer
                        .getRemark());
                // An empty return-visit time shows "---". getReturn_visit() is dereferenced
                // without a check, so it must be non-null.
                holder.timeTv
                        .setText(TextUtils.isEmpty(customer.getReturn_visit().getTime()) ? "---"
                                : customer.getReturn_visit().getTime());
                // Unread chat badge. A count of zero or less hides it, and a count of 3 shows "3".
                int unReadNum = WinChatHelper.getUnreadNums(mActivity, customer.getContact_id());
                if (unReadNum <= 0) {
                    holder.unredNumTv.setVisibility(View.GONE);
                    holder.unredNumTv.setText("0");
                } else {
                    holder.unredNumTv.setVisibility(View.VISIBLE);
                    holder.unredNumTv.setText(String.valueOf(unReadNum));
                }
            }
            return convertView;
        }

        class ViewHolder {

            TextView nameTv;

            TextView contentTv;

            TextView timeTv;

            TextView unredNumTv;

        }

    }

    /**
     * Handles every MemberBiz result type. Whatever the type, it first hides the progress dialog
     * and stops the refresh on the foreground.
     */
    MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {

        @Override
        public void onResults(int type, final Object obj) {

            new ForeTask() {

                @Override
                public void onFore() {

                    hideProgressDialog();

                    mXListView.stopRefresh();
                    mXListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));

                }
            }.start();

            switch (type) {
                // Customer list. It is handed to the UI handler through Query135, so query135 runs
                // on the UI thread.
                case 135:
                    if (obj != null) {
                        Query135 r = new Query135(FC_BA_2000_View.this, obj);
                        UtilsThread.getUIHandler().post(r);
                    }
                    break;
                // Result of the scan bind request. Code 0 reloads the list, and codes 32601 and
                // 32605 show their mapped error text. Any other code, or a null result, produces
                // no visible response.
                case 326:
                    if (obj != null) {
                        Result326 result326 = (Result326) obj;
                        if (result326.getCode() == 0) {
                            mMberBiz.reqWp135FromSer();
                        } else if (result326.getCode() == 32601) {
                            final String hint = ErrorInfoConstants.getErrMsg(result326.getCode());
                            new ForeTask() {

                                @Override
                                public void onFore() {

                                    WinToast.show(mActivity, hint);

                                }

                            }.start();
                        } else if (result326.getCode() == 32605) {
                            final String hint = ErrorInfoConstants.getErrMsg(result326.getCode());
                            new ForeTask() {

                                @Override
                                public void onFore() {

                                    WinToast.show(mActivity, hint);

                                }

                            }.start();
                        }
                    }

                    break;
                // Sets the first header counter to the number of items whose date equals today.
                case 380:
                    if (obj != null) {
                        final M380PreOrderResult resultResp = (M380PreOrderResult) obj;

                        new ForeTask() {

                            @Override
                            public void onFore() {

                                mMemberpointmentNum.setText("( "
                                        + mActivity.getString(R.string.mmbr_loreal_ba_fc2000_today)
                                        + todayPreorderNum(resultResp.items) + " )");

                            }

                        }.start();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces the list and refreshes the rows. It saves each customer as a chat contact under
     * "loreal", then recomputes the return-visit and birthday counters. The cast is unchecked, so
     * a wrong element type fails only when the items are read.
     */
    private void query135(Object object) {

        mCustomers = (List<Customer>) object;
        mAdapter.notifyDataSetChanged();
        for (Customer item : mCustomers) {
            WinChatHelper.saveContact(mActivity, item.contact_id, item.name, item.avator, "loreal");
        }
        int mTortNum = 0;
        for (Customer customer : mCustomers) {
            if (!TextUtils.isEmpty(customer.getReturn_visit().getTime())) {
                // a return visit counts until the end of its day
                long visitDay = UtilsDate.getLongFromyyyyMMdd(customer.getReturn_visit().getTime());
                if (visitDay <= System.currentTimeMillis()
                        && visitDay + 86400000L >= System.currentTimeMillis()) {
                    mTortNum++;
                }
            }
        }
        mToreturnNum.setText("( " + mActivity.getString(R.string.mmbr_loreal_ba_fc2000_today)
                + mTortNum + " )");
        String now = UtilsDate.getNow();
        int mBirNum = 0;
        for (Customer customer : mCustomers) {
            if (!TextUtils.isEmpty(customer.getBirthday())) {
                // Characters 5 to 9 of both strings are compared. For yyyy-MM-dd text this is the
                // MM-dd part, so the birth year is ignored. Both strings must be at least 10
                // characters long, or substring throws.
                String day = now.substring(5, 10);
                if (day.equals(customer.getBirthday().substring(5, 10))) {
                    mBirNum++;
                }
            }
        }
        mBirthreminderNum.setText("( " + mActivity.getString(R.string.mmbr_loreal_ba_fc2000_today)
                + mBirNum + " )");
    }

    /**
     * Holds the view only weakly, so a pending post does not keep a destroyed page alive. If the
     * view has already been collected, the result is dropped.
     */
    static class Query135 implements Runnable {

        private WeakReference<FC_BA_2000_View> mRef;

        private Object mobj;

        public Query135(FC_BA_2000_View ref, Object obj) {

            mRef = new WeakReference<FC_BA_2000_View>(ref);
            mobj = obj;
        }

        @Override
        public void run() {

            FC_BA_2000_View ref;
            ref = mRef.get();

            if (ref != null)
                ref.query135(mobj);
        }

    }

    /**
     * Counts items whose date string exactly equals UtilsDate.currDay(), so both must use the same
     * format. The list must be non-null.
     */
    private int todayPreorderNum(List<M380PreOrderItem> m380PreOrderItemList) {

        String today = UtilsDate.currDay();
        int num = 0;
        for (M380PreOrderItem m380PreOrderItem : m380PreOrderItemList) {
            if (today.equals(m380PreOrderItem.date)) {
                num++;
            }
        }

        return num;
    }

    /**
     * Only a RESULT_OK return for REQ_CODE is handled. An empty scan code is ignored. Otherwise it
     * logs a click event and sends request 326 with the account's baid, the code and the "loreal"
     * tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // 判断是否是跳转到扫码界面的处理
        if (REQ_CODE == requestCode && Activity.RESULT_OK == resultCode) { // ok

            UtilsTask.fore(new Runnable() {

                @Override
                public void run() {

                    String code = WinScannerHelper.getScanResult(data);
                    WinLog.t("scan code", code);
                    if (!TextUtils.isEmpty(code)) {
                        WinStatUtils.AddClickEvent(mActivity, "FC_ADD_MEMBER");
                        String baid = AccountHelper.getInstance(mActivity).getBaid(null);
                        mMberBiz.reqWp326FromSer(baid, code, 0, "loreal");
                    }
                }
            });
        }
        // Called in every case, so the base class still sees results meant for other request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

        // Detaches from the singleton so later MemberBiz results no longer reach this view.
        if (listener != null) {
            mMberBiz.removeListener(listener);
        }
        if (mReceiver != null) {
            // Pairs with the registerReceiver call in onCreate. Unregistering a receiver that is
            // not registered throws IllegalArgumentException, so this relies on onCreate having
            // run.
            mActivity.unregisterReceiver(mReceiver);
        }
        // The header's return-visit layout has its background cleared.
        mToreturnLayout.setBackground(null);

        super.onDestroy();
    }

}
