/*
 * A list of the resource's children, one row each, showing the child's title, an image, a
 * participation count and a score. On download the image type and title bar are set, the images
 * are loaded, the adapter is created once, and a protocol 339 request is sent for the children's
 * sap codes. The request is sent again on restart. The reply's records are matched to rows by sap
 * code. A tap sends a user who is not logged in to the login page. A logged-in user is sent to the
 * child's action, and the matching record's first task and code are left in TempData.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.JobsLayer;
import net.zenvotro.component.protocol.datamodle.M339Recordids;
import net.zenvotro.component.protocol.datamodle.M339ResultItem;
import net.zenvotro.component.protocol.p3xx.WinProtocol339;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_1000_AwardsQuestionView extends ResourceDownloaderBaseFVViewv {
    private static final String TAG = FV_1000_AwardsQuestionView.class.getSimpleName();
    private ListView mListView;
    private View mTotalView;
    private InnerAdapter mAdapter;
    /**
     * Records from the last successful reply; while this is null or empty every row shows a count
     * of 0 and no score.
     */
    private ArrayList<M339ResultItem> mRecordids;
    /**
     * Rebuilt on every request, holding only the sap codes actually sent.
     */
    private List<String> mSapCode;

    @Override
    public void onCreate(Activity activity, Bundle initData) {
        super.onCreate(activity, initData);
        mTotalView = mInflater.inflate(R.layout.component_acvt_cmmn_fv_1000_list_layout, null);
        mListView = (ListView) mTotalView.findViewById(R.id.list);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
    }

    /**
     * A list position maps directly to the child at that index; it returns null when the lookup
     * fails, which clears the row's image.
     */
    public Bitmap loadImage(int pos) {
        Bitmap b = null;
        try {
            ResourceObject ro = ResourceObject.get(mResObj.getChild(pos));
            b = loadBitmapByType(ro, getLoadImageType());
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return b;
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }

    /**
     * Posts the refresh to the main looper, so it can be called from any thread while the adapter
     * change still runs on the main thread.
     */
    @Override
    public void updateCurrentView() {
        if (mAdapter != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        requestRecordids();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        ViewCreator viewCreator = new ViewCreator(mResObj, getScreenWidth());
        // The view creator is used only to choose the image type and is then destroyed. The type
        // is set before images load because loadImage reads it back for every row.
        setLoadImageType(viewCreator.getLoadImageType());
        viewCreator.onDestroyViewCreator();
        initTitleBar(mResObj.getTitle());
        loadAllChildsImage();
        initView();
        requestRecordids();
    }

    /**
     * Builds and sends one protocol 339 request holding the sap codes of the children; the
     * callback either refreshes the rows or shows an error toast.
     */
    private void requestRecordids() {
        ArrayList<String> list = mResObj.getAllChilds();
        final WinProtocol339 protocol339 = new WinProtocol339();
        M339Recordids r = new M339Recordids();
        mSapCode = new ArrayList<String>();
        for (String s : list) {
            try {
                ResourceObject resourceObject = ResourceObject.get(s);
                String sapCode = resourceObject.getResData().getSapCode();
                String resUrl = resourceObject.getResData().getResUrl();
                // Children lacking a sap code or a resource URL are left out; of 4 children, one
                // without a URL makes a request of 3 codes, and that child's row keeps its
                // defaults.
                if (!TextUtils.isEmpty(sapCode) && !TextUtils.isEmpty(resUrl)) {
                    mSapCode.add(sapCode);
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        r.recordids = mSapCode;
        r.type = "2";
        protocol339.addRecordids(r);
        protocol339.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                String errorMsg = null;
                switch (response.mError) {
                    // Error 0 is treated as success: the records replace the old ones and the row
                    // refresh is handed to UtilsTask.fore.
                    case 0:
                        mRecordids = protocol339.getResult().records;
                        UtilsTask.fore(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                        break;

                    default:
                        errorMsg = ErrorInfoConstants.getDescByErrorId(mActivity,
                                response.mError);
                        // A message from the reply takes precedence over the description looked up
                        // from the error id; if both are empty, no toast is shown.
                        if (!TextUtils.isEmpty(message)) {
                            errorMsg = message;
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            WinToast.show(mActivity.getParent(), errorMsg);
                        }
                        break;
                }
            }
        });
        protocol339.sendRequest(true);
    }

    private void initView() {
        // The adapter is made only once and keeps the ResourceObject it was given, so later
        // downloads refresh the rows but do not rebind the adapter.
        if (mAdapter == null) {
            mAdapter = new InnerAdapter(mResObj);
            mListView.setAdapter(mAdapter);
        }
    }

    public class InnerAdapter extends BaseAdapter {
        private ResourceObject mResourceObject;

        public InnerAdapter(ResourceObject resobj) {
            mResourceObject = resobj;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when none is recycled and caches its views in the tag so
            // recycled rows skip the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.wincrm_item_mmbr_award_list, null);
                holder = new ViewHolder();
                holder.friend_name = (TextView) convertView.findViewById(R.id.salesNameTV);
                holder.friend_plane = (TextView) convertView.findViewById(R.id.joinNameTV);
                holder.point = (TextView)convertView.findViewById(R.id.pointTV);
                holder.friend_icon       = (ImageView) convertView
                        .findViewById(R.id.activityIconIV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                final ResourceObject ro = ResourceObject.get(mResourceObject.getChild(position));
                String centerName = ro.getTitle().getCenterTitle();
                holder.friend_name.setText(centerName);
                holder.friend_icon.setImageBitmap(loadImage(position));

                // Every row starts at "0" joins and an empty score, and a matching record then
                // overwrites both.
                if (mRecordids != null && mRecordids.size() > 0) {
                    holder.friend_plane.setText("0"
                            + "\t"
                            + mActivity.getString(R.string.mmbr_join_acvt));
                    holder.point.setText("");
                    try {
                        for (M339ResultItem recordids : mRecordids) {
                            // The first record whose code equals the child's sap code wins. A
                            // child with no sap code throws here, and the catch logs it and keeps
                            // the defaults.
                            if ((ro.getResData().getSapCode().equals(recordids.record_code))) {
                                holder.friend_plane.setText(recordids.number
                                        + "\t"
                                        + mActivity.getString(R.string.mmbr_join_acvt));
                                holder.point.setText(recordids.score + mActivity.getString(R.string.member_score_tag));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                } else {
                    holder.friend_plane.setText("0"
                            + "\t"
                            + mActivity.getString(R.string.mmbr_join_acvt));
                    holder.point.setText("");
                }
                // Set again on every bind so that a recycled row opens the child it currently
                // shows, not the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A user who is not logged in only goes to login; no navigation or
                            // TempData happens.
                            if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                                NaviEngine.doJumpToLogin(mActivity, 0);
                             } else {
                                 if (mResObj != null) {
                                     NaviEngine navieng = new NaviEngine(mResObj, ro,
                                         mActivity);
                                     Bundle data = new Bundle();
                                     // Marks the launched action as coming from this view.
                                     data.putBoolean("fv_qa", true);
                                     navieng.doAction(data);
                                     // Looks up the record by sap code, as the row display does.
                                     String sapCode = ro.getResData().getSapCode();
                                     if (mRecordids != null && sapCode != null) {
                                         for (M339ResultItem item : mRecordids) {
                                             if (item != null && sapCode.equals(item.record_code)) {
                                                 // Only the first task of the matching record is
                                                 // stored; an empty or null task list stores nothing
                                                 // under that key.
                                                 if (item.task_list != null && item.task_list.size() > 0) {
                                                     TempData.put(JobsLayer.class.getSimpleName(), item.task_list.get(0));
                                                 }
                                                 TempData.put("mmbr.file.md5", item.record_code);
                                                 break;
                                             }
                                         }
                                     }
                                 }
                             }
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                });
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // The count comes from the resource's children, not the records, so a child with no
            // record still gets a row with the defaults.
            return mResourceObject.getChildCount();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the child entry that getView passes to ResourceObject.get.
            return mResourceObject.getChild(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }
    }

    /**
     * Cached views of one row: the title, the join count, the score and the image.
     */
    static class ViewHolder {
        private TextView friend_name;
        private TextView friend_plane;
        private TextView point;
        private ImageView friend_icon;
    }
}
