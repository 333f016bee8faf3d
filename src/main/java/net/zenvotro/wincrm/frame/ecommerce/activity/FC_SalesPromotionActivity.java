/*
 * Shows a pull-to-refresh list of sales promotion activities near the user, fetched with protocol
 * 369 and tagged with the current user's id. onCreate builds the views, registers one local
 * receiver for location updates and activity-status changes, and sends the first query with the
 * location cached at that moment. The first LOCATION_UPDATED broadcast then queries once more with
 * fresh coordinates. Each successful, non-empty result replaces mAcvtDetailsList, feeds the
 * adapter and starts a background-image load whose per-image callbacks redraw the list. Tapping a
 * row routes by the item's status string to a tree-code jump, the scan page, the detail page or an
 * "ended" dialog.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.component.protocol.datamodle.M369AttendAcvt;
import net.zenvotro.component.protocol.datamodle.M369ResultItem;
import net.zenvotro.component.protocol.p3xx.WinProtocol369;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.wincrm.R;

/**
 * A page controller rather than an Android Activity: it is handed the host Activity in onCreate
 * and gives its root view back through getLayoutView.
 */
public class FC_SalesPromotionActivity extends ResourceDownloaderBaseFVViewv {

    /**
     * Holds the list from the last successful, non-empty query and is shared with the adapter, so
     * status changes made in mReceiver show up on the next redraw. It is null until such a result
     * arrives.
     */
    private List<AcvtDetails> mAcvtDetailsList;
    private ActivityAdapter mActivityAdapter;
    /**
     * Each query replaces this reference, but the result callback reads its own final protocol369,
     * so each result is read from the request that produced it.
     */
    private WinProtocol369 mProtocol369;
    private View mTotalView;
    private XListView4Chat mListView;
    /**
     * Coordinates are kept as decimal strings built with double + "", so 121.47 becomes "121.47";
     * pull-to-refresh sends these stored values again.
     */
    private String mLontitude;
    private String mLatitude;
    /**
     * Loads each activity's background image; the callback below closes the progress dialog and
     * redraws rows as images arrive.
     */
    private ResourceImageLoader loader;
    /**
     * onLoadJobComplete closes the dialog that loadAcvtImages opened. Each finished image triggers
     * notifyDataSetChanged so that getView can pick it up from loader.getLoadedImage.
     */
    ResourceImageLoader.ImageLoaderCallback callback = new ResourceImageLoader.ImageLoaderCallback() {
        @Override
        public void onLoadJobComplete(int resultcode) {
            hideProgressDialog();
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri,
                                        Bitmap loadedImage) {
            // A failed image (null bitmap) causes no redraw; the row keeps the background from its
            // layout.
            if (loadedImage!=null) {
                mActivityAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Set after the first LOCATION_UPDATED, so later location broadcasts start no further queries.
     */
    private boolean mLocationGet = false;

    @Override
    public void onCreate(Activity activity, Bundle data) {
        super.onCreate(activity, data);
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_prod_list_layout, null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mListView = (XListView4Chat) mTotalView.findViewById(R.id.listRefreshXV);
        mListView.setXListViewListener(mXListViewListener);
        // Load-more is turned off because each query returns the whole list; only pull-to-refresh
        // reloads it.
        mListView.setPullLoadEnable(false);
        mListView.setEmptyView(mTotalView.findViewById(R.id.empty));
        loader = new ResourceImageLoader(mActivity);
        loader.setImageLoaderCallback(callback);

        // The same receiver is registered again below for activity changes, and the single
        // unregister call in onDestroy removes both registrations.
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, ifr);

        // The first query uses whatever location is cached now; mLontitude and mLatitude keep it
        // until the first LOCATION_UPDATED broadcast.
        Location location = BaiduMapHelper.getLocation(mActivity);
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        mLontitude = longitude + "";
        mLatitude = latitude + "";
        queryActivityData(mLontitude, mLatitude);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Status codes are "1" joined, "0" not joined and "2" ended; any other value makes
                // the tap do nothing. Every target receives the whole item under the key "acvt".
                AcvtDetails model = (AcvtDetails) parent.getItemAtPosition(position);
                String status = model.getStatus();
                Bundle bundle = new Bundle();
                bundle.putSerializable("acvt", model);
                // 已参加
                String treecode = model.getTreecode();
                if (status.equals("1")) {
                    // A joined activity with a tree code jumps through the navigation tree.
                    // Without a tree code it opens the scan page supplied by WinScannerHelper.
                    if (!TextUtils.isEmpty(treecode)) {
                        new NaviTreecodeJump(mActivity)
                                .setExtraBundle(bundle)
                                .doJump(treecode);
                    } else {
                        Class<?> cls = WinScannerHelper.getSalesPromotionScanAcvivity();
                        // A null class means no scan page is available, and the tap then does
                        // nothing.
                        if (cls != null) {
                            Intent intent = new Intent(mActivity, cls);
                            intent.putExtra("bundledata", bundle);
                            NaviEngine.doJumpForward(mActivity, intent);
                        }
                    }
                } else if (status.equals("0")) {
                    // 未参加
                    Intent intent = new Intent(mActivity, SalesPromotionDetailActivity.class);
                    intent.putExtra("bundledata", bundle);
                    NaviEngine.doJumpForward(mActivity, intent);
                } else if (status.equals("2")) {
                    // 已结束
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = mActivity.getString(R.string.acvt_not_active);
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        // Built from the package name in the same way as the check in mReceiver; the two strings
        // must stay identical for the status update to arrive.
        String action = mActivity.getPackageName() + ".GSKEDP.ACVTCHANGED";
        filter.addAction(action);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
    }


    /**
     * Ends both the refresh and load-more states and stamps the refresh time. It is called after
     * every query result and when a refresh is refused for lack of network.
     */
    private void doneLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getNow());
    }


    /**
     * Makes the adapter on the first call only; later calls hand it the given list and redraw.
     */
    private void setAdapter(List<AcvtDetails> activitiesList) {
        if (mActivityAdapter == null) {
            mActivityAdapter = new ActivityAdapter(activitiesList);
            mListView.setAdapter(mActivityAdapter);
        } else {
            mActivityAdapter.setDataSource(activitiesList);
        }
    }

    private void queryActivityData(String longitude, String latitude) {
        // The result callback closes this dialog; a successful, non-empty result opens one again
        // in loadAcvtImages while the images load.
        showProgressDialog(mActivity, mActivity.getString(R.string.load_acvt_wait));
        final WinProtocol369 protocol369 = new WinProtocol369();
        mProtocol369 = protocol369;
        IWinUserInfo ui = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo();
        // When there is no logged-in user, an empty id string is sent.
        M369AttendAcvt mAttendAcvt = new M369AttendAcvt(longitude, latitude, ui != null ? ui.getId() : "");
        mProtocol369.request(mAttendAcvt);
        // The callback is attached before sendRequest below, so it is in place before the request
        // goes out.
        mProtocol369.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response,
                                         final String message) {
                // Only the error code and the final protocol369 reach the UI work, which is handed
                // to UtilsTask.fore.
                final int error = response.mError;
                UtilsTask.fore(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        doneLoad();
                        // -1 shows the no-network toast and 0 is success. Any other code is turned
                        // into text by ErrorInfoConstants and shown only when that text is
                        // non-empty.
                        switch (error) {
                            case -1: {
                                WinToast.show(mActivity, R.string.load_acvt_no_nw);
                                break;
                            }
                            case 0: {
                                M369ResultItem result = protocol369.getResult();
                                // The field is replaced by the new list, and setAdapter hands it to
                                // the adapter. An empty or null result leaves the list on screen
                                // unchanged.
                                mAcvtDetailsList = result.activitiesList;
                                if (mAcvtDetailsList != null && mAcvtDetailsList.size() > 0) {
                                    setAdapter(mAcvtDetailsList);
                                    loadAcvtImages(mAcvtDetailsList);
                                }
                                break;
                            }
                            default: {
                                String msg = ErrorInfoConstants.getErrMsg(error);
                                if (!TextUtils.isEmpty(msg)) {
                                    WinToast.show(mActivity, msg);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        });
        mProtocol369.sendRequest(true);
    }

    /**
     * Requests one background image per activity in list order, each sized to the screen width
     * with height 0. The loader reports every image to callback and the whole job to
     * onLoadJobComplete.
     */
    private void loadAcvtImages(List<AcvtDetails> activitiesList) {
        showProgressDialog();
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<ImageSize> sizes = new ArrayList<ImageSize>();
        if (!UtilsCollections.isEmpty(activitiesList)) {
            int n = activitiesList.size();
            for (int i = 0; i < n; i++) {
                AcvtDetails acvt = activitiesList.get(i);
                // URLs are added without checking, so urls and sizes keep the same length and
                // order as the activity list.
                urls.add(acvt.getActivitiesbgimg());
                sizes.add(new ImageSize(mScreenWidth, 0));
            }
            if (!urls.isEmpty()) {
                loader.loadImageByUrl(sizes, urls, null);
            }
        }
    }


    /**
     * Each row shows the name and time text, a joined or unjoined badge, and the activity's
     * background image once the loader holds it.
     */
    private class ActivityAdapter extends CommAdapter<AcvtDetails> {

        /**
         * One holder field is shared by the whole adapter: getView assigns it for the current row
         * just before setDateToHolder reads it.
         */
        private ViewHolder vHolder;

        public ActivityAdapter(List<AcvtDetails> objects) {
            super(objects);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            vHolder = null;
            View v;
            // A recycled view already carries its holder as the tag set in setTagToView.
            if (null != convertView) {
                v = convertView;
                vHolder = (ViewHolder) v.getTag();
            } else {
                vHolder = new ViewHolder();
                v = setTagToView();
            }
            setDateToHolder(position);
            return v;
        }

        private View setTagToView() {
            View view = mInflater.inflate(
                    R.layout.wincrm_item_acvt_listview_layout, null);
            vHolder.attendIV = (ImageView) view.findViewById(R.id.attendIV);
            vHolder.acvtIntorduceTV = (TextView) view
                    .findViewById(R.id.acvtIntorduceTV);
            vHolder.acvtBgRL = (RelativeLayout) view
                    .findViewById(R.id.acvtBgRL);
            view.setTag(vHolder);
            return view;
        }

        private void setDateToHolder(int position) {
            // Builds two lines joined by CRLF: the description label plus the name, then the time
            // label plus the time.
            vHolder.acvtIntorduceTV.setText(mActivity
                    .getString(R.string.acvt_content_des)
                    + mObjects.get(position).getActivitiesname()
                    + "\r\n"
                    + mActivity.getString(R.string.acvt_content_time)
                    + mObjects.get(position).getActivitytime());

            String imageBgUrl = mObjects.get(position).getActivitiesbgimg();
            Bitmap imageBgUrlBitmap = loader
                    .getLoadedImage(imageBgUrl);
            // Any status other than "1", including the ended "2", gets the unjoined badge.
            if (mObjects.get(position).getStatus().equals("1")) {
                // 已参加
                vHolder.attendIV.setImageResource(R.drawable.wincrm_img_acvt_join);
            } else {
                // 没参加
                vHolder.attendIV
                        .setImageResource(R.drawable.wincrm_img_acvt_unjoin);
            }
            // With no bitmap yet the background is left untouched; the redraw from the image
            // callback fills it in later.
            if (imageBgUrlBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(mActivity
                        .getResources(), imageBgUrlBitmap);
                vHolder.acvtBgRL.setBackgroundDrawable(bd);
            }
        }

        class ViewHolder {
            private TextView acvtIntorduceTV;
            private RelativeLayout acvtBgRL;
            private ImageView attendIV;
        }

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }


    /**
     * On pull-to-refresh the query is sent again with the stored coordinates when the network is
     * up. Otherwise the no-network toast is shown and the refresh animation ends at once.
     */
    protected XListView4Chat.IXListViewListener mXListViewListener = new XListView4Chat.IXListViewListener() {

        @Override
        public void onRefresh() {
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(mActivity, R.string.load_acvt_no_nw);
                doneLoad();
            } else {
                // Before the first location broadcast these are the coordinates cached at creation.
                queryActivityData(mLontitude, mLatitude);
            }
        }

        @Override
        public void onLoadMore() {
        }
    };


    /**
     * One receiver serves both actions: location updates and changes to an activity's joined
     * status.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")) {
                if (!mLocationGet) {
                    // The new location is read again from BaiduMapHelper, not from the intent's
                    // extras.
                    Location location = BaiduMapHelper.getLocation(mActivity);
                    mLontitude = location.getLongitude() + "";
                    mLatitude = location.getLatitude() + "";
                    queryActivityData(mLontitude, mLatitude);
                    mLocationGet = true;
                }
            } else if (intent != null
                    && TextUtils.equals(intent.getAction(), mActivity.getPackageName() + ".GSKEDP.ACVTCHANGED")) {
                // 活动状态变化
                String id = intent.getStringExtra("id");
                // Marks the matching activity as joined. This loop assumes each activity id is
                // non-null; with no list there is nothing to mark.
                if (mAcvtDetailsList == null) {
                    return;
                }
                // Only the first item with a matching id is changed. An id that is not in the list
                // changes nothing, yet the adapter is still refreshed.
                for (AcvtDetails acvt : mAcvtDetailsList) {
                    if (acvt.getActivitiesid().equals(id)) {
                        acvt.setStatus("1");
                        break;
                    }
                }
                // The same list object is passed again, so the adapter redraws with the changed
                // status.
                setAdapter(mAcvtDetailsList);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes mReceiver from both filters registered in onCreate.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
