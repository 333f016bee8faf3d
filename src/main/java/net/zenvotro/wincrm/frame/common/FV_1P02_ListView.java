/*
 * A paged list screen. onCreate builds a pull-to-refresh list, shows a progress dialog and
 * requests page 1 of this tree's children through protocol 393. onProtocolResult parses a
 * successful response, stores it, gathers that page's children into mResGetList, queues their icon
 * downloads, and posts MSG_UPDATE_VIEW to a handler; every error path it reaches posts
 * MSG_LOAD_FAILED. On the handler, updateListView replaces the adapter data for page 1 or appends
 * it for later pages, and enables load-more while pages remain. Row icons come back into the
 * adapter through this class's BitmapLoader, and finished image loads refresh the adapter.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.resmgr.object.ResourceObject393;
import net.zenvotro.component.resmgr.protocol.WinProtocol393;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * 1P02视图，带有子项列表支持的模版，继承自基础类 ResourceDownloaderBaseFVViewv 之上的 ListView 界面；
 */
public class FV_1P02_ListView extends ResourceDownloaderBaseFVViewv implements FV_1P02_ListView_Adapter.BitmapLoader,
        FV_1P02_ListView_Adapter.BgImageLoader, XListView4Chat.IXListViewListener, WinProtocolBase.onResultCallback {

    private final static String TAG = FV_1P02_ListView.class.getSimpleName();

    private View mLayout;
    private XListView4Chat mListView;
    private FV_1P02_ListView_Adapter mAdapter;
    /**
     * The current page, counted from 1. updateListView reads it to decide between replacing and
     * appending, so it must be set before each request is sent.
     */
    private int mPage = 1;
    /* 每页条目数 */
    private final static int PAGE_SIZE = 20;
    /**
     * Taken from the latest parsed response. It is 0 before the first success, so mPage <
     * mTotalPage is false and load-more stays off.
     */
    private int mTotalPage = 0;
    private WinProtocol393 mWinProtocol393;
    /**
     * Holds only the children of the most recent page. It is cleared and refilled on each success,
     * while the adapter keeps the pages that add up.
     */
    private ArrayList<ResourceObject> mResGetList = null;

    private final static int MSG_UPDATE_VIEW = 1;
    private final static int MSG_LOAD_FAILED = 2;
    private Handler mUpdateHander;

    /**
     * Holds the view through a weak reference, so a pending message cannot keep the screen alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class updateHander extends Handler {
        private final WeakReference<FV_1P02_ListView> mview;

        public updateHander(FV_1P02_ListView fv_a210) {
            mview = new WeakReference<FV_1P02_ListView>(fv_a210);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FV_1P02_ListView view = mview.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_UPDATE_VIEW: {
                        view.hideProgressDialog();
                        view.updateListView();
                        break;
                    }
                    case MSG_LOAD_FAILED: {
                        // Undoes the increment made by onLoadMore, for example 3 back to 2. A
                        // failed first load or refresh stays at page 1.
                        if (view.mPage > 1) {
                            view.mPage--;
                        }
                        view.hideProgressDialog();
                        view.stopXListView();
                        break;
                    }
                }
            }
        }
    }

    /**
     * oCreate，创建，初始化各变量，并拉取相关资源；
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle0) {
        super.onCreate(activity, bundle0);
        mLayout = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1p02_list_layout, null);
        mListView = (XListView4Chat) mLayout.findViewById(R.id.list);
        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);
        mUpdateHander = new updateHander(this);
        mAdapter = new FV_1P02_ListView_Adapter(activity, this, this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled; updateListView enables it once a response reports more pages
        // than the current one.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try {
                    ResourceObject res = (ResourceObject) adapter.getItemAtPosition(position);
                    // An item with a quantity of 0 shows a dialog instead of navigating. Any
                    // exception while reading the item or navigating is logged and ignored, so a
                    // bad row cannot crash the click.
                    if (res.getResData().getQuantity() == 0){
                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                        wdp.msgTxt = mActivity.getString(R.string.inventory_insufficient);
                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                    } else {
                        NaviEngine navi = new NaviEngine(mResObj, res, mActivity);
                        navi.doAction();
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        });
        // The list is registered for scroll linkage only when a linkage key was given.
        if (!TextUtils.isEmpty(mLinkageKey)) {
            ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, mListView);
        }
        // A separate loader handles background images; its callback only refreshes the adapter.
        mAllChildrenBgImageLoader = new ResourceImageLoader(mActivity);
        mAllChildrenBgImageLoader.setImageLoaderCallback(mAllChildrenBgImageLoadCallback);
        // The page is reset before the first request so updateListView treats the first response
        // as a full replacement.
        mPage = 1;
        showProgressDialog();
        loadResourceObjectByPage(mTreeCode, String.valueOf(mPage),
                String.valueOf(PAGE_SIZE));

    }

    @Override
    public void onResume() {

    }

    /**
     * getLoadedBitmap，获取加载出的图片；
     */
    @Override
    public Bitmap getLoadedBitmap(ResourceObject resObj) {
        // Uses the image type set in onProtocolResult, which becomes ressub once the first
        // successful response has been parsed.
        return loadBitmapByType(resObj, getLoadImageType());
    }

    /**
     * getBgImage，获取背景图；
     */
    @Override
    public Bitmap getBgImage(ResourceObject resObj) {
        // Reads from the background image loader, keyed by the item's background image value.
        return mAllChildrenBgImageLoader.getLoadedImage(resObj.getResData().getBgImage());
    }

    /**
     * updateCurrentView，将内容更新到视图；
     */
    @Override
    public void updateCurrentView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * onLoadImageComplete，加载图片完成后，通知更新界面；
     */
    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // Only result code 150 triggers a redraw; other codes are ignored.
        if (resultcode == 150) {
            updateCurrentView();
        }
    }

    /**
     * onResourceDownloadSuccess, 资源下载完毕，此处无需处理；
     */
    @Override
    protected void onResourceDownloadSuccess() {
    }

    @Override
    public View getLayoutView() {
        return mLayout;
    }

    /**
     * Example with 3 total pages: page 1 replaces the data and enables load-more (1 < 3), page 2
     * appends and keeps it enabled, and page 3 appends and disables it.
     */
    private void updateListView() {
        initTitleBar(null == mResObj ? null : mResObj.getTitle());
        if (mPage <= 1) {
            mAdapter.setDatas(mResGetList);
            mListView.setPullLoadEnable(mPage < mTotalPage);
        } else {
            // When mPage equals mTotalPage the last page has arrived, so load-more is turned off.
            if (mPage == mTotalPage) {
                mAdapter.addDatas(mResGetList);
                mListView.setPullLoadEnable(false);
            } else {
                mAdapter.addDatas(mResGetList);
                mListView.setPullLoadEnable(true);
            }
        }
        // Both indicators are stopped on every update, whichever gesture started the request.
        stopXListView();
    }

    @Override
    public void onRefresh() {
        // A refresh shows no progress dialog. Because mPage is 1, the next successful result
        // replaces the adapter data instead of appending to it.
        mPage = 1;
        loadResourceObjectByPage(mTreeCode, String.valueOf(mPage),
                String.valueOf(PAGE_SIZE));
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; MSG_LOAD_FAILED rolls it back if the request
        // fails.
        mPage++;
        loadResourceObjectByPage(mTreeCode, String.valueOf(mPage),
                String.valueOf(PAGE_SIZE));
    }

    /**
     * Stops both pull indicators and stamps the current time as the last refresh time. The failure
     * handler calls it too, so the indicators never keep spinning after an error.
     */
    protected void stopXListView() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
    }

    //获取资源列表;
    public void loadResourceObjectByPage(String treeCode, String page, String pageSize) {
        // Each call builds a new protocol object and overwrites mWinProtocol393; onProtocolResult
        // reads the response from whichever request was created last.
        mWinProtocol393 = new WinProtocol393(mActivity, mTreeCode, page, pageSize);
        mWinProtocol393.setCallback(this);
        mWinProtocol393.sendRequest(true);
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // An error of -1 shows the no-network toast. Any other non-zero error shows its mapped
        // message, if one exists. Both cases post MSG_LOAD_FAILED so the page number is rolled
        // back.
        if (response.mError == -1) {
            WinToast.show(mActivity, R.string.load_acvt_no_nw);
            mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
        } else if (response.mError != 0) {
            String msg = ErrorInfoConstants.getErrMsg(response.mError);
            if (!TextUtils.isEmpty(msg)) {
                WinToast.show(mActivity, msg);
            }
            mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
        } else {
            ResourceObject393 object = mWinProtocol393.getResouceObject();
            if (object != null) {
                try {
                    object.parse();
                    // The parsed response is written to the database before mResObj is rebuilt
                    // from it, and the total page count is then read from the new object.
                    object.update2DB();
                    mResObj = new ResourceObject(object.getObject(), mActivity);
                    mTotalPage = mResObj.getResData().getTotalPage();
                    if (null != mResGetList) {
                        mResGetList.clear();
                    } else {
                        mResGetList = new ArrayList<ResourceObject>();
                    }
                    // Icons load as square images one quarter of the screen width, so a 1080 pixel
                    // wide screen gives 270 by 270.
                    setLoadImageType(ResourceImageHelper.ResourceImageType.ressub);
                    setImageWidth(mScreenWidth / 4);
                    setImageHeight(mScreenWidth / 4);
                    ArrayList<String> urls = new ArrayList<String>();
                    // Each child key is resolved through ResourceObject.get. Every child is
                    // listed, but only those with a non-empty sub URL are queued for image
                    // download.
                    for (int i = 0; i < mResObj.getChildCount(); i++) {
                        String restc = mResObj.getChild(i);
                        ResourceObject ro = ResourceObject.get(restc);
                        mResGetList.add(ro);
                        if (!TextUtils.isEmpty(ro.getResData().getResSubUrl())) {
                            urls.add(ro.getResData().getResSubUrl());
                        }
                    }
                    loadAllImageByUrl(urls);
                    // The update is posted after the downloads are queued, so rows can bind before
                    // their images arrive; onLoadImageComplete redraws them when the images
                    // finish.
                    Message msg = mUpdateHander.obtainMessage(MSG_UPDATE_VIEW);
                    mUpdateHander.sendMessage(msg);
                } catch (JSONException e) {
                    WinLog.e(e);
                    mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                    mUpdateHander.sendEmptyMessage(MSG_LOAD_FAILED);
                }
            }
        }
    }

    private ResourceImageLoader mAllChildrenBgImageLoader;
    /**
     * Background image completions only redraw the list, and only for result code 150; job
     * completion needs no action.
     */
    private ResourceImageLoader.ImageLoaderCallback mAllChildrenBgImageLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            if (resultcode == 150) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
