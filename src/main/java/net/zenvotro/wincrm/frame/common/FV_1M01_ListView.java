/*
 * Shows a paged list of child resources under a header that holds the newest push message, loading
 * list pages with protocol 393 and the message with protocol 370. onResume and the list's refresh
 * and load-more callbacks send a 393 request for mPage. onProtocolResult parses the reply, stores
 * it, rebuilds mResGetList from the stored children, queues their logo downloads and posts to
 * updateHander. The handler runs updateView on the main thread, which fills the header and either
 * replaces or appends adapter rows depending on mPage. mPage, mTotalPage, mResGetList and
 * m370Result are shared between the protocol callbacks and the handler.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Result370PushMsg;
import net.zenvotro.component.protocol.p3xx.WinProtocol370;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.resmgr.object.ResourceObject393;
import net.zenvotro.component.resmgr.protocol.WinProtocol393;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged resource list with a push message header.
 */
public class FV_1M01_ListView extends ResourceDownloaderBaseFVViewv
        implements FV_1M01_ListView_Adapter.BitmapLoader,
        XListView4Chat.IXListViewListener,
        WinProtocolBase.onResultCallback {
    private static final String TAG = FV_1M01_ListView.class.getSimpleName();

    /**
     * What updateHander does for each code: redraw after a successful load, show the network
     * failure dialog when a 393 reply carries no resource object, or undo a failed load.
     */
    private static final int MSG_UPDATE_VIEW = 1;
    private static final int MSG_SHOW_DIALOG = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Header texts; they start hidden and updateView shows them only when the 370 result has at
     * least one item.
     */
    private TextView mMessage;
    private TextView mMessageDate;

    /**
     * Kept in a field so its anonymous callback can read the reply through getResult.
     */
    private WinProtocol370 mProtocol;

    private View mLayout;

    /**
     * Every view change that follows a protocol reply goes through this handler, so that it runs
     * on the main thread.
     */
    private Handler mUpdateHander;

    private FV_1M01_ListView_Adapter mAdapter;
    private XListView4Chat mListView;

    /**
     * 当前页
     */
    private int mPage = 1;

    /**
     * 每页显示大小
     */
    private static final int PAGE_SIZE = 20;

    /**
     *  总页数
     */
    private int mTotalPage = 0;

    private Activity mActivity = null;

    /**
     * Stays null until the first successful 370 reply; until then updateView keeps the header
     * hidden.
     */
    private Result370PushMsg m370Result = null;

    /**
     * Replaced on each page request, so onProtocolResult always reads the reply of the most recent
     * 393 request.
     */
    private WinProtocol393 mWinProtocol393;

    /**
     * Holds only the rows of the last page received, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private ArrayList<ResourceObject> mResGetList = null;

    /* (non-Javadoc)
     * @see net.zenvotro.component.common.ResourceDownloaderBaseFVViewv#
     * onCreate(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        mActivity = activity;

        // The header is inflated here and added to the list before setAdapter is called, which
        // older Android versions require for header views.
        ViewGroup root = (ViewGroup)mInflater.inflate(R.layout.wincrm_wgt_cmmn_fv1w01_head_layout, null);
        this.mMessageDate = ((TextView) root.findViewById(R.id.message_date));
        this.mMessageDate.setVisibility(View.GONE);

        this.mMessage = ((TextView) root.findViewById(R.id.message));
        this.mMessage.setVisibility(View.GONE);

        mLayout = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1m01_list_layout, null);
        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);
        mListView = (XListView4Chat) mLayout.findViewById(R.id.list);

        mListView.addHeaderView(root);

        // The handler holds this view only weakly, so messages still queued do not keep it alive.
        this.mUpdateHander = new updateHander(this);

        this.mAdapter = new FV_1M01_ListView_Adapter(activity, this);
        mListView.setAdapter(this.mAdapter);
        // Pull to refresh and load more start disabled; updateView enables load more while the
        // server reports pages beyond the current one.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // parent.getItemAtPosition is used instead of the adapter because position counts
                // the header row, so the first resource sits at position 1.
                ResourceObject res = (ResourceObject)parent.getItemAtPosition(position);
                NaviEngine navi = new NaviEngine(mResObj, res, mActivity);
                navi.doAction();
            }
        });

        // Scroll linkage is registered only when a linkage key was supplied.
        if (!TextUtils.isEmpty(mLinkageKey))
        {
            ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, mListView);
        }
    }

    /* (non-Javadoc)
     * @see net.zenvotro.component.common.ResourceDownloaderBaseFVViewv#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, so updateView replaces the rows instead of
        // appending to them.
        mPage = 1;

        // The dialog is hidden when a MSG_UPDATE_VIEW or MSG_LOAD_FAILED message is handled; an
        // empty 393 result leaves it showing under the network failure dialog.
        showProgressDialog();
        loadResourceObjectByPage(mTreeCode, String.valueOf(mPage), String.valueOf(PAGE_SIZE));
        // Runs in parallel with the 393 request; its reply also posts MSG_UPDATE_VIEW, so
        // updateView runs once per reply and reapplies whatever mResGetList holds at that moment.
        get370Message();
    }

    @Override
    public View getLayoutView(){
        return mLayout;
    }

    @Override
    public void updateCurrentView() {
        this.mAdapter.notifyDataSetChanged();
    }

    private void updateView() {
        // The title comes from the resource object built by the last 393 reply; it is null before
        // one arrives.
        this.initTitleBar(this.mResObj == null ? null : this.mResObj.getTitle());

        if ((m370Result != null) && (m370Result.getItems().size() > 0)) {
            this.mMessage.setVisibility(View.VISIBLE);
            this.mMessageDate.setVisibility(View.VISIBLE);

            // Only the first push item is shown; its alert time in "yyyy-MM-dd HH:mm:ss" is
            // reformatted as "d MMM yyyy", dropping the time.
            String date_str = m370Result.getItems().get(0).getAlertTime();
            String date_str_en = "";
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = sdf1.parse(date_str);
                SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
                date_str_en = sdf2.format(date);
            } catch (Exception e) {
                // A missing or unparsable alert time leaves the date text empty while the message
                // text is still shown.
                WinLog.e(e);
            }
            mMessageDate.setText(date_str_en);
            mMessage.setText(this.m370Result.getItems().get(0).getMessage());
        } else {
            mMessage.setVisibility(View.GONE);
            mMessageDate.setVisibility(View.GONE);
        }

        // Page 1 replaces the adapter contents and later pages append to them; load more stays
        // enabled until the last page is shown.
        if (mPage <= 1) {
            this.mAdapter.setDatas(mResGetList);
            // For example, with mTotalPage 3 page 1 turns load more on, while a total of 0 or 1
            // leaves it off.
            this.mListView.setPullLoadEnable(mPage < mTotalPage);
        } else {
            // With mTotalPage 3, page 2 appends and keeps load more on, and page 3 appends and
            // turns it off.
            if (mPage == mTotalPage) {
                this.mAdapter.addDatas(mResGetList);
                this.mListView.setPullLoadEnable(false);
            } else {
                this.mAdapter.addDatas(mResGetList);
                this.mListView.setPullLoadEnable(true);
            }
        }

        // Closes any running refresh or load-more indicator and stamps the current time as the
        // refresh time.
        stopXListView();
    }

    /* (non-Javadoc)
     * Description:
     * Implement Bitmap Loader Methods
     */
    @Override
    public Bitmap getLoadedBitmap(ResourceObject resObj) {
        // The adapter only calls the URL overload, with meetingLogoImgUrl values that
        // onProtocolResult has already passed to loadAllImageByUrl.
        return loadBitmapByType(resObj, getLoadImageType());
    }

    @Override
    public Bitmap getLoadedBitmap(String url) {
        return loadBitmapByUrl(url);
    }

    /* (non-Javadoc)
     * @see net.zenvotro.component.common.ResourceDownloaderBaseFVViewv#
     * onLoadImageComplete(int, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
        // Only result code 150 redraws the rows, so getView asks for the bitmap again and can pick
        // up the new image.
        if (resultcode == 150) {
            this.updateCurrentView();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
    }

    /* (non-Javadoc)
     * Description:
     * Implement IXListViewListener Methods
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes updateView replace the rows and recompute load more from the
        // new total.
        mPage = 1;
        loadResourceObjectByPage(mTreeCode, String.valueOf(mPage), String.valueOf(PAGE_SIZE));
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; MSG_LOAD_FAILED rolls it back if the
        // request fails.
        mPage ++;
        loadResourceObjectByPage(mTreeCode, String.valueOf(mPage), String.valueOf(PAGE_SIZE));
    }

    protected void stopXListView() {
        // Called after every update and after every failed load, so the list never stays stuck in
        // a loading state.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
    }



    public void loadResourceObjectByPage(String treeCode, String page, String pageSize) {
        // A new request object is built for each page, and its callback is this view, so the reply
        // arrives in onProtocolResult.
        mWinProtocol393 = new WinProtocol393(mActivity, this.mTreeCode,page, pageSize );
        mWinProtocol393.setCallback(this);
        mWinProtocol393.sendRequest(true);
    }

    private void get370Message() {
        // Without a network nothing is sent, and the header keeps whatever it showed before.
        if (UtilsNetwork.isNetworkConnected(mActivity)) {
            String mobilenum = "";

            IWinUserInfo usr = WinUserManagerHelper.getUserManager(
                    this.mActivity).getUserInfo();
            if (usr != null) {
                // The mobile number stays empty when no user is signed in.
                mobilenum = usr.getString("mobile");
            }

            mProtocol = new WinProtocol370(mActivity, "", null, 1, 1,
                    mobilenum);

            mProtocol.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, Response response,
                                             String message) {

                    // Error -1 shows the no-network toast, 0 stores the result and posts an
                    // update, and any other code shows its mapped message if there is one.
                    // Failures post no message here, so they leave the progress dialog and the
                    // list state alone.
                    switch (response.mError) {
                        case -1:
                            WinToast.show(mActivity, R.string.load_acvt_no_nw);
                            break;
                        case 0:
                            m370Result = mProtocol.getResult();
                            Message msg = mUpdateHander.obtainMessage(MSG_UPDATE_VIEW);
                            mUpdateHander.sendMessage(msg);
                            break;
                        default:
                            String msg1 = ErrorInfoConstants.getErrMsg(response.mError);
                            if (!TextUtils.isEmpty(msg1)) {
                                WinToast.show(mActivity, msg1);
                            }
                            break;
                    }
                }
            });
            mProtocol.sendRequest(true);
        }
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // Both -1 and other non-zero codes end in MSG_LOAD_FAILED after a toast, and the handler
        // then rolls back the page and closes the indicators.
        if (response.mError == -1) {
            WinToast.show(this.mActivity, R.string.load_acvt_no_nw);
            this.mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
        } else if (response.mError != 0) {
            String msg = ErrorInfoConstants.getErrMsg(response.mError);
            if (!TextUtils.isEmpty(msg)) {
                WinToast.show(this.mActivity, msg);
            }
            this.mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
        } else {
            ResourceObject393 resObject = mWinProtocol393.getResouceObject();
            if (resObject != null) {
                try {
                    // parse and update2DB must come before the ResourceObject.get calls below,
                    // which read the children from the store that update2DB fills.
                    resObject.parse();
                    resObject.update2DB();
                    mResObj = new ResourceObject(resObject.getObject(), mActivity);
                    // The total is taken from every reply, so load-more decisions follow the
                    // server's latest count.
                    mTotalPage = mResObj.getResData().getTotalPage();
                    if (this.mResGetList != null) {
                        this.mResGetList.clear();
                    } else {
                        this.mResGetList = new ArrayList<ResourceObject>();
                    }
                    // Images are square at a quarter of the screen width; for example, 1080 pixels
                    // gives 270 by 270.
                    this.setLoadImageType(ResourceImageHelper.ResourceImageType.notype);
                    this.setImageWidth(mScreenWidth/4);
                    this.setImageHeight(mScreenWidth/4);

                    ArrayList<String> urls = new ArrayList<String>();
                    for (String treecode: mResObj.getAllChilds()) {
                        // The page's children were stored above; one that still cannot be read
                        // throws NotExistInDBException, which abandons the whole page with a
                        // MSG_LOAD_FAILED message.
                        ResourceObject ro = ResourceObject.get(treecode);
                        mResGetList.add(ro);

                        String jsonStr = ro.getResData().getGuide();
                        String iconUrl = "";
                        if (jsonStr != null && jsonStr.length() > 0) {
                            try {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                if (jsonObj.has("meetingLogoImgUrl")) {
                                    iconUrl = jsonObj.getString("meetingLogoImgUrl");
                                }
                            } catch (Exception e) {
                                // A guide that is not valid JSON only loses its logo; the row is
                                // still added.
                                WinLog.e(e);
                            }
                        }

                        if (!TextUtils.isEmpty(iconUrl)) {
                            urls.add(iconUrl);
                        }
                    }
                    // Only non-empty logo URLs are queued, and each finished download reaches
                    // onLoadImageComplete.
                    loadAllImageByUrl(urls);

                    Message msg = this.mUpdateHander.obtainMessage(MSG_UPDATE_VIEW);
                    this.mUpdateHander.sendMessage(msg);
                } catch (JSONException e) {
                    WinLog.e(e);
                    this.mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                    this.mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
                }
            } else {
                // A success reply without a resource object leads to a dialog instead of an
                // update.
                Message msg = this.mUpdateHander.obtainMessage(MSG_SHOW_DIALOG);
                this.mUpdateHander.sendMessage(msg);
            }
        }
    }

    private void showDialog() {
        // Pressing OK finishes the hosting activity, so the user leaves this screen instead of
        // retrying.
        AlertDialog errorMessageDialog = new AlertDialog.Builder(this.mActivity)
                .setMessage(
                        this.mActivity.getResources().getString(
                                R.string.network_failure_promote))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mActivity.finish();
                    }
                }).create();
        errorMessageDialog.show();
    }

    /**
     * Static so that it holds no implicit reference to the view; messages that arrive after the
     * view has been collected are dropped.
     */
    private static class updateHander extends Handler {
        private final WeakReference<FV_1M01_ListView> mview;

        public updateHander(FV_1M01_ListView fv) {
            this.mview = new WeakReference<FV_1M01_ListView>(fv);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FV_1M01_ListView view = this.mview.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_UPDATE_VIEW:
                        view.hideProgressDialog();
                        view.updateView();
                        break;
                    case MSG_SHOW_DIALOG:
                        view.showDialog();
                        break;
                    case MSG_LOAD_FAILED:
                        // Only load-more pages are rolled back. For example, a failed request for
                        // page 3 sets mPage back to 2, so the next load more asks for page 3
                        // again, while page 1 stays 1.
                        if (view.mPage > 1) {
                            view.mPage--;
                        }
                        view.hideProgressDialog();
                        view.stopXListView();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
