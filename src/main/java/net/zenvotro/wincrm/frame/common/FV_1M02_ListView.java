/*
 * Loads a meeting schedule through WinProtocol362 and shows it as a list under a header holding a
 * background image, a logo, a calendar icon and the meeting date. onCreate builds the header and
 * list, shows a progress dialog and sends the first request. onProtocolResult is the request
 * callback: it formats the date, copies the items into mResGetList, starts the header image
 * downloads and posts MSG_UPDATE_VIEW. The handler then hides the dialog and hands the items to
 * the adapter through updateView. When an image download ends with result code 150,
 * onLoadImageComplete fills the header from the stored image URLs, and the view also serves the
 * adapter as its BitmapLoader.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.protocol.datamodle.Item362Schedule;
import net.zenvotro.component.protocol.datamodle.Result362Schedule;
import net.zenvotro.component.protocol.p3xx.WinProtocol362;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FV_1M02_ListView extends ResourceDownloaderBaseFVViewv implements FV_1M02_ListView_Adapter.BitmapLoader,
        XListView4Chat.IXListViewListener, WinProtocolBase.onResultCallback {
    private static final String TAG = FV_1M02_ListView.class.getSimpleName();

    /**
     * The only message code updateHander acts on; any other code is ignored.
     */
    private static final int MSG_UPDATE_VIEW = 1;

    private static final int PAGE_SIZE = 20;

    private XListView4Chat mListView;

    private FV_1M02_ListView_Adapter mAdapter;

    private View mLayout;

    private ImageView mImgBg;
    private ImageView mImgLogo;
    private ImageView mImgCalender;
    private TextView mTt;
    private String mMeetingDate;

    private WinProtocol362 mWinProtocol362;

    /**
     * One-based page number, set to 1 on create and refresh and incremented by onLoadMore;
     * updateView reads it to choose between replacing and appending rows.
     */
    private int mPage = 1;
    private int mTotalPage = 0;

    private Handler mUpdateHander;

    private Activity mActivity = null;

    /**
     * Holds only the items of the latest response; onProtocolResult clears and refills it each
     * time rather than accumulating pages.
     */
    private ArrayList<Item362Schedule> mResGetList = null;

    private String mMeetingLogoImgUrl;

    private String mMeetingImgUrl;

    private Result362Schedule m362Result;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mActivity = activity;

        // The header is inflated with no parent and attached to the list before the adapter is
        // set, so it scrolls with the rows.
        ViewGroup headview = (ViewGroup) mInflater.inflate(R.layout.wincrm_wgt_cmmn_fv1w02_head_layout, null);
        mImgBg = (ImageView) headview.findViewById(R.id.item_fv1m02_bg);
        mImgLogo = (ImageView) headview.findViewById(R.id.item_fv1m02_logo);
        mImgCalender = (ImageView) headview.findViewById(R.id.item_fv1m02_calendar);
        mTt = (TextView) headview.findViewById(R.id.item_fv1m01_tt);

        mLayout = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1m02_list_layout, null);
        mListView = (XListView4Chat) mLayout.findViewById(R.id.list);
        mListView.addHeaderView(headview);
        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);

        mUpdateHander = new updateHander(this);

        mAdapter = new FV_1M02_ListView_Adapter(activity, this);

        mListView.setAdapter(mAdapter);

        // Both pull gestures start disabled, and updateView disables load-more again on every
        // update.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        // Scroll linkage is registered only when a linkage key has been supplied.
        if (!TextUtils.isEmpty(mLinkageKey)) {
            ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, mListView);
        }

        // The dialog shown here is hidden by the handler after a successful result, or directly in
        // onProtocolResult on an error or a null result.
        mPage = 1;
        showProgressDialog();
        load362Schedule(mTreeCode, String.valueOf(mPage), String.valueOf(PAGE_SIZE));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the current load image type, which onProtocolResult sets to notype before it starts
     * downloads.
     */
    @Override
    public Bitmap getLoadedBitmap(ResourceObject res) {
        return loadBitmapByType(res, getLoadImageType());
    }

    @Override
    public Bitmap getLoadedBitmap(String res) {
        return loadBitmapByUrl(res);
    }

    @Override
    public void updateCurrentView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

        // Both header images are looked up again by their stored URLs on each matching completion,
        // whichever imageUri actually finished, so an image not yet loaded is set from whatever
        // the lookup returns.
        if (resultcode == 150) {

            mImgBg.setImageBitmap(getLoadedBitmap(mMeetingImgUrl));
            mImgLogo.setImageBitmap(getLoadedBitmap(mMeetingLogoImgUrl));

            mImgCalender.setImageResource(R.drawable.wincrm_ic_pageicon_1);

            mTt.setText(mMeetingDate);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    public View getLayoutView() {
        return mLayout;
    }

    /**
     * A page of 1 or less replaces the adapter's rows and a later page appends to them; after
     * either, stopXListView resets the list's loading indicators.
     */
    private void updateView() {

        if (mPage <= 1) {
            mAdapter.setDatas(mResGetList);
            mListView.setPullLoadEnable(false);
        } else {

            if (mPage == mTotalPage) {
                mAdapter.addDatas(mResGetList);
                mListView.setPullLoadEnable(false);
            } else {
                mAdapter.addDatas(mResGetList);
                mListView.setPullLoadEnable(false);
            }
        }

        stopXListView();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        load362Schedule(mTreeCode, String.valueOf(mPage), String.valueOf(PAGE_SIZE));
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so that updateView later appends instead of
        // replacing.
        mPage++;
        load362Schedule(mTreeCode, String.valueOf(mPage), String.valueOf(PAGE_SIZE));
    }

    protected void stopXListView() {

        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
    }

    /**
     * Creates a new protocol object on each call, built from an empty string and the mTreeCode
     * field; onProtocolResult reads its result from this latest instance.
     */
    public void load362Schedule(String tree_code, String page, String page_size) {
        mWinProtocol362 = new WinProtocol362(mActivity, "", mTreeCode);
        mWinProtocol362.setCallback(this);

        mWinProtocol362.sendRequest(true);
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {

        // Error 0 is success, -1 shows the no-network message, and any other code is mapped to
        // text by ErrorInfoConstants.
        if (response.mError == 0) {
            m362Result = mWinProtocol362.getResult();
            if (null != m362Result) {

                mMeetingLogoImgUrl = m362Result.getmMeetingLogoImgUrl();
                mMeetingImgUrl = m362Result.getmMeetingImgUrl();

                // The first ten characters are parsed as yyyy-MM-dd and reformatted as "d MMM
                // yyyy" in English; a null value, a string shorter than ten characters or a parse
                // failure is caught and leaves the date empty.
                String date_str = m362Result.getmMeetingStartTime();
                try {
                    date_str = date_str.substring(0, 10);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(date_str);
                    SimpleDateFormat format2 = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
                    mMeetingDate = format2.format(date);
                } catch (Exception e) {

                    WinLog.e(e);
                    mMeetingDate = "";
                }

                if (mResGetList != null) {
                    mResGetList.clear();
                } else {
                    mResGetList = new ArrayList<Item362Schedule>(0);
                }
                List<Item362Schedule> results = m362Result.getItems();

                if (results != null && results.size() > 0) {
                    for (int i = 0; i < results.size(); i++) {
                        mResGetList.add(results.get(i));
                    }
                }


                // The header images are requested at the full screen width and half that height,
                // so a 1080-pixel-wide screen gives 1080 by 540.
                setLoadImageType(ResourceImageHelper.ResourceImageType.notype);
                setImageWidth(mScreenWidth);
                setImageHeight(mScreenWidth / 2);

                ArrayList<String> urls = new ArrayList<String>();

                // Empty URLs are skipped, so the download list holds zero, one or two entries.
                if (!TextUtils.isEmpty(mMeetingImgUrl)) {
                    urls.add(mMeetingImgUrl);
                }

                if (!TextUtils.isEmpty(mMeetingLogoImgUrl)) {
                    urls.add(mMeetingLogoImgUrl);
                }

                loadAllImageByUrl(urls);

                // The view is updated through the handler rather than in this method. The progress
                // dialog is hidden there, and a failed result or a null result hides it directly.
                Message msg = mUpdateHander.obtainMessage(MSG_UPDATE_VIEW);
                mUpdateHander.sendMessage(msg);
            } else {
                hideProgressDialog();
            }

        } else if (response.mError == -1) {
            hideProgressDialog();
            WinToast.show(mActivity, R.string.load_acvt_no_nw);
        } else {
            hideProgressDialog();
            String msg = ErrorInfoConstants.getErrMsg(response.mError);
            WinToast.show(mActivity, msg);
        }

    }

    /**
     * Holds the view only through a weak reference, so a pending message does not keep the view
     * alive; once the view is collected, messages are dropped.
     */
    private static class updateHander extends Handler {

        private final WeakReference<FV_1M02_ListView> mview;

        public updateHander(FV_1M02_ListView view) {
            mview = new WeakReference<FV_1M02_ListView>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            FV_1M02_ListView view = mview.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_UPDATE_VIEW:
                        // Runs on the handler's thread, so the dialog and the adapter are updated
                        // there rather than in the protocol callback.
                        view.hideProgressDialog();
                        view.updateView();
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
