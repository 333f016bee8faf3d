/*
 * Shows a paged list of push messages from protocol 370, marks a message read on tap and routes
 * the tap by page type to a web page, an order detail, a dealer list, a video or a tree-code page.
 * Loading starts in onResourceDownloadSuccess, which restores the saved totals and asks for page
 * 1; pull-to-refresh asks for page 1 again and pull-to-load asks for mCurPage + 1. queryDatas
 * picks one of three sources: the local message table when offline with nothing shown, the box
 * proxy user manager, or a WinProtocol370 request, with at most one such request pending at a
 * time. receiveMsgFromSer records the totals from page 1, stores the items through
 * PushMsgDBOperation and, on the UI thread, points the adapter at the list that call returns.
 * isResponse gates refreshes so that a new one starts only after the previous answer has arrived.
 */
package net.zenvotro.wincrm.frame.pushmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.qCloud.WinQCloudHelper;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.Item370PushMsg;
import net.zenvotro.component.protocol.datamodle.Result370PushMsg;
import net.zenvotro.component.protocol.p3xx.WinProtocol370;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.pushmessagemanager.db.PushMsgDBOperation;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONObject;

public class FC_1120PushMsgListActivity extends ResourceDownloaderBaseActivity implements AdapterView.OnItemClickListener, XListView4Chat.IXListViewListener {
    /**
     * Preference keys for the totals from the last first-page reply, so a later session can pass
     * the known count with its first request.
     */
    private final static String KEY_TOTAL_COUNT = "pushmsg_371_total_count";
    private final static String KEY_TOTAL_PAGE = "pushmsg_371_total_page";

    private XListView4Chat mListView;
    private MessageAdapter mAdapter;
    /**
     * Messages on screen; receiveMsgFromSer replaces this reference with the list from
     * savePushMsgs, while queryFromLocal clears and refills it in place, so the adapter must be
     * handed the list again through update after either one.
     */
    protected List<Item370PushMsg> mDatas;
    protected PushMsgDBOperation mMsgDB;
    private String mMsgTime;

    /**
     * Page number of the last reply, 0 before any reply; pages are numbered from 1.
     */
    private int mCurPage = 0;
    private WinProtocol370 mProtocol;
    /**
     * Zero means unknown: queryDatas rejects pages past mTotalPage only when it is positive.
     */
    private int mTotalCount = 0;
    private int mTotalPage = 0;
    protected BainfoModel bainfoModel;

    private LinearLayout mNoMsg;
    private TextView mNoMessage;
    /**
     * Stays false until the first answer or local load, so pull-to-refresh is ignored while a load
     * is pending, including before the first load finishes.
     */
    private boolean isResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_pm_fc1130_layout);
        mListView = (XListView4Chat)findViewById(R.id.acvt_fc1130_msgs_listview);
        mNoMsg = (LinearLayout) findViewById(R.id.noMsgLL);
        mNoMessage = (TextView) findViewById(R.id.no_message);
        mListView.setXListViewListener(this);
        // Load-more stays off until a reply reports more pages than the current one.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mMsgDB = PushMsgDBOperation.getInstance();
        mDatas = new ArrayList<Item370PushMsg>();
        mAdapter = new MessageAdapter(mDatas);
        mListView.setAdapter(mAdapter);
        
        // Records the current time as the moment the message box was opened.
        DataCache.getInstance().setAccessMsgBoxTime(
                UtilsDate.getLongFromyyyyMMddHHmmss(UtilsDate.getNow()));
        
        PushMsgClickTraceManager.msgListActivityOpened();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Points the adapter at the current mDatas reference and redraws the rows.
        mAdapter.update(mDatas);
    }

    @Override
    public void onLoadMore() {
        queryDatas(mCurPage + 1);
    }

    @Override
    public void onRefresh() {
        if (isResponse) {
            isResponse = false;
            mListView.setRefreshTime(UtilsDate.getNow());
            queryDatas(1);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The first list row is the refresh header, so the data index is position - 1; header and
        // footer rows report id -1, which the id >= 0 test skips.
        if (position - 1 < mDatas.size() && id >= 0) {
            Item370PushMsg msg = mDatas.get(position - 1);

            // Marks the message read in memory and in the database before any navigation, so the
            // row shows the read icon on return.
            if (msg != null && msg.isReaded() == 0) {
                msg.setReaded(1);

                mMsgDB.updateMsgUnread(msg);

                mAdapter.update(mDatas);
            }

            if (msg != null) {
                String treecode = msg.getTreedCode();
                String pagetype = msg.getPagetype();
                // Page type "0" with a tree code opens the web content screen, with the tree code
                // as its content directory; if no web activity is returned, nothing opens.
                if (!TextUtils.isEmpty(pagetype) && "0".equals(pagetype)
                        && !TextUtils.isEmpty(treecode)) {
                    Class<?> cls = WinCordovaHelper.getWebContentActivity();
                    if (cls != null) {
                        Intent intent = new Intent(this, cls);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islocal", false);
                        bundle.putString("contenttitle", getString(R.string.lookup_msg));
                        bundle.putString("contentdir", treecode);
                        bundle.putInt("back_finish", 1);
                        bundle.putBoolean("force_close_closedBt", true);

                        intent.putExtras(bundle);

                        NaviEngine.doJumpForward(this, intent);

                    }

                    // 订单状态推送点击
                } else if (!TextUtils.isEmpty(pagetype)
                        && (pagetype.equals("3") || pagetype.equals("8"))) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Types 3 and 8 open the order detail screen that matches the current retail
                    // app, passing the tree code as the order number.
                    if (Project.isWinretaildealer()) {
                        intent.setClassName(this, getPackageName() + ".frame.activity.RetailDealerOrderInfoActivity");
                    } else if (Project.isWinretailsaler()) {
                        intent.setClassName(this, getPackageName() + ".frame.winretailsaler.activity.RetailDealerOrderInfoActivity");
                    } else if (Project.isWinretailsr()) {
                        // Lsr
                        intent.setClassName(this, getPackageName() + ".frame.activity.RetailLsrOrderInfoActivity");
                    }
                    bundle.putString("key_orderno", treecode);
                    intent.putExtras(bundle);
                    NaviEngine.doJumpForward(this, intent);
                } else if (!TextUtils.isEmpty(pagetype)
                        && pagetype.equals("7")) {
                    // Type 7 acts only in the dealer app; the tree code must parse as an integer,
                    // so "42" gives DealerID 42, while a non-numeric code is logged and the tap
                    // ends there.
                    if (Project.isWinretaildealer()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClassName(this, getPackageName() + ".frame.activity.DealerListRetailActivity");
                        int i;
                        try {
                            i = Integer.parseInt(treecode);
                        } catch (NumberFormatException e) {
                            WinLog.e(e);
                            return;
                        }
                        bundle.putInt("DealerID", i);
                        intent.putExtras(bundle);
                        NaviEngine.doJumpForward(this, intent);
                    }
                    // 6: 视频
                } else if (!TextUtils.isEmpty(pagetype)
                        && pagetype.equals("6")) {
                    // 直接跳转到某个视频
                    if (!TextUtils.isEmpty(treecode)) {
                        // Type 6 passes the tree code straight to the video player screen.
                        WinQCloudHelper.toPlayerActivity(treecode, this, false);
                    }
                } else {
                    // Any other type jumps by tree code, unless the code is empty or equals this
                    // screen's own mTreeCode.
                    if (!TextUtils.isEmpty(treecode)
                            && !treecode.equals(mTreeCode)) {
                        new NaviTreecodeJump(this).doJump(treecode);
                    }
                }
            }
        }

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // Restores the totals saved from an earlier first-page reply, then asks for page 1.
        mTotalCount = UtilsSharedPreference.getIntValue(
                this, KEY_TOTAL_COUNT);
        mTotalPage = UtilsSharedPreference.getIntValue(
                this, KEY_TOTAL_PAGE);
        queryDatas(1);
    }

    private void queryFromLocal() {
        // Local data counts as a single page, and load-more is turned off because paging applies
        // only to server replies.
        mCurPage = 1;
        mDatas.clear();
        mDatas.addAll(mMsgDB.getPushMsgs());
        checkIfHavinMessage();
        mAdapter.update(mDatas);
        listViewStop();
        mListView.setPullLoadEnable(false);
    }

    private void checkIfHavinMessage() {
        if (mDatas != null && mDatas.size() > 0) {
            mNoMsg.setVisibility(View.GONE);
        } else {
            mNoMsg.setVisibility(View.VISIBLE);
        }
    }

    private void listViewStop() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    private void queryDatas(final int curpage) {
        // Both values come from the user's mobile field; with no user, the name stays null and the
        // number stays empty.
        String usrName = null;
        String mobilenum = "";
        IWinUserInfo usr = mUserMgr.getUserInfo();
        if (usr != null) {
            usrName = usr.getString("mobile");
            mobilenum = usr.getString("mobile");
        }
        bainfoModel = mUserMgr.getBaInfoModel(mActivity);
        // Ends the spinners when the requested page is past the known last page; for example,
        // mTotalPage 3 with curpage 4 sends nothing.
        if (mTotalPage > 0 && mTotalPage < curpage) {
            listViewStop();
            return;
        }

        // The local table is used only for a first page with nothing shown; offline refreshes of a
        // filled list go on to the request paths below.
        if (!UtilsNetwork.isNetworkConnected(this) && curpage == 1
                && mDatas.isEmpty()) {
            isResponse = true;
            queryFromLocal();
        } else if (WinBaseAppConfig.isBoxPrxoy()) {
            // Box proxy path: the reply is JSON whose info field is parsed into a
            // Result370PushMsg; a parse failure stops the spinners on the UI thread and allows
            // refresh again.
            WinUserManagerHelper.getUserManager(this).sendMsg11370(usrName, null, mTotalCount, curpage, new BoxProtocolBase.IResultListener(){

                @Override
                public void onResult(int type, int error, String result) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        Result370PushMsg items = new Result370PushMsg(
                                jobj.optString("info"));
                        receiveMsgFromSer(items, curpage);
                    } catch (Exception e) {
                        WinLog.e(e);
                        UtilsThread.getUIHandler().post(new Runnable() {
                            
                            @Override
                            public void run() {
                                isResponse = true;
                                listViewStop();
                            }
                        });
                    }
                }
            });
        } else if (mProtocol != null) {
            listViewStop();
            return;
        } else {
            mProtocol = new WinProtocol370(this, usrName, null, curpage,
                    mTotalCount, mobilenum);
            // Filters the request by the organization code read from the shared settings.
            mProtocol.setFilter(WinBaseShared.getShared(
                    WinBase.getApplication(), "key_org_code"));
            passParameterForSubClass(mProtocol);
            // 请求接口
            mProtocol
                    .setCallback(new WinProtocolBase.onResultCallback() {

                        @Override
                        public void onProtocolResult(int type,
                                                     Response response, String message) {
                            // Code -1 means no network and only shows a toast; 0 passes the parsed
                            // result on; any other code shows its mapped message when one exists.
                            switch (response.mError) {
                                case -1: {
                                    WinToast.show(mActivity,
                                            R.string.load_acvt_no_nw);
                                    break;
                                }
                                case 0: {
                                    Result370PushMsg result = mProtocol.getResult();
                                    receiveMsgFromSer(result, curpage);
                                    break;
                                }
                                default: {
                                    String msg = ErrorInfoConstants
                                            .getErrMsg(response.mError);
                                    if (!TextUtils.isEmpty(msg)) {
                                        WinToast.show(mActivity, msg);
                                    }
                                }
                            }
                            // Cleared after every outcome so the next queryDatas can build a fresh
                            // request, and refresh is allowed again.
                            mProtocol = null;
                            isResponse = true;
                        }
                    });
            mProtocol.sendRequest(false);
        }
    }

    /**
     * Hook for subclasses to add parameters before the request is sent; it does nothing here.
     */
    public void passParameterForSubClass(WinProtocol370 winProtocol370) {
    }

    private void receiveMsgFromSer(final Result370PushMsg result, final int curpage) {
        isResponse = true;
        if (result != null) {
            // Takes the page number the server reports, not the one requested, so onLoadMore
            // counts on from the server's page.
            mCurPage = result.getCurPage();
            if (mCurPage == 1) {
                // 只有第一页才记录总页数和总条数
                mTotalCount = result.getTotalCount();
                mTotalPage = result.getTotalPage();
                UtilsSharedPreference.setIntValue(
                        FC_1120PushMsgListActivity.this, KEY_TOTAL_COUNT,
                        mTotalCount);
                UtilsSharedPreference.setIntValue(
                        FC_1120PushMsgListActivity.this, KEY_TOTAL_PAGE,
                        mTotalPage);
            }
            // Runs on the caller's thread; the adapter is pointed at this new list only inside the
            // UI runnable below.
            mDatas = mMsgDB.savePushMsgs(result.getItems());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.update(mDatas);
                    checkIfHavinMessage();
                    listViewStop();
                    // Load-more is on only while pages remain; page 2 of 5 turns it on, and page 5
                    // of 5 turns it off.
                    if (mTotalPage > mCurPage) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A null result for page 1 shows the local copy instead; a null result for a
                    // later page only stops the spinners.
                    if (curpage == 1) {
                        queryFromLocal();
                    } else {
                        listViewStop();
                    }
                }
            });
        }
    }

    /**
     * Row views cached in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView mMsgTv;
        public TextView mTimeTv;
        public TextView mSubTypeTv;

        public ImageView mMoreIv;
        public ImageView msgStatusIV;
    }
    /**
     * Holds its own list reference, separate from the activity's mDatas, so callers change what is
     * shown only by passing a list to update.
     */
    class MessageAdapter extends BaseAdapter {

        List<Item370PushMsg> mDatas;

        public MessageAdapter(List<Item370PushMsg> datas) {
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so data rows always report a non-negative id and pass
            // the check in onItemClick.
            return position;
        }

        public void update(List<Item370PushMsg> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.wincrm_item_pm_fc1130_layout, null);
                holder = new ViewHolder();
                holder.mMsgTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_content);
                holder.mTimeTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_time);
                holder.mMoreIv = (ImageView) convertView
                        .findViewById(R.id.moreIV);
                holder.msgStatusIV = (ImageView) convertView
                        .findViewById(R.id.msgStatusIV);
                holder.mSubTypeTv = (TextView) convertView
                        .findViewById(R.id.item_fc_1130_msg_subtype);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Item370PushMsg msg = mDatas.get(position);
            // Kept in the activity field only to fill the time text below.
            mMsgTime = msg.getAlertTime();

            if (msg.isReaded() == 0) {
                holder.msgStatusIV
                        .setBackgroundResource(R.drawable.wincrm_img_msg_unread);
            } else {
                holder.msgStatusIV
                        .setBackgroundResource(R.drawable.wincrm_img_msg_read);
            }

            holder.mTimeTv.setText(mMsgTime);
            holder.mMsgTv.setText(msg.getMessage());
            // The arrow shows only for messages whose tree code is non-empty and differs from the
            // root tree code.
            if (!TextUtils.isEmpty(msg.getTreedCode())
                    && !msg.getTreedCode().equals(
                    ResourceObjBase.getRootTreeCode()))
                holder.mMoreIv.setVisibility(View.VISIBLE);
            else
                holder.mMoreIv.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Cycles through four text colors by position; for example, position 5 gives 5 % 4 = 1,
         * the second color.
         */
        private void setTextColor(int position, TextView tv) {
            switch (position % 4) {
                case 0:
                    tv.setTextColor(getResources().getColor(
                            R.color.acvt_feedback_1_txt_color));
                    break;
                case 1:
                    tv.setTextColor(getResources().getColor(
                            R.color.acvt_feedback_2_txt_color));
                    break;
                case 2:
                    tv.setTextColor(getResources().getColor(
                            R.color.acvt_feedback_3_txt_color));
                    break;
                case 3:
                    tv.setTextColor(getResources().getColor(
                            R.color.acvt_feedback_4_txt_color));
                    break;
            }

        }
    }

}
