/*
 * Shows three store figures: total stores, active stores and average order per store, each with a
 * rate, filled from a protocol 219 result. On resume it shows the last stored result when one
 * exists and only requests fresh data when none is found or the previous request failed. The
 * request callback hides the dialog and posts the error code to InnerHandler. The handler either
 * fills the views from the protocol's result or shows an error toast, and records whether it
 * succeeded.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.store;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Locale;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol219;
import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;
import brilarex.net.zenvotro.wincrm.frame.widget.StoreDashboardItemView;

public class StoreDashboardActivity extends ResourceDownloaderBaseActivity {

    private static final String TAG = StoreDashboardActivity.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int GET_RESULT = 1;

    private boolean mFirstIn = true;
    private boolean mIsGetSuccess = false;

    private WinProtocol219 mProtocol;

    private StoreDashboardItemView mTotalView;
    private StoreDashboardItemView mAcvtView;
    private StoreDashboardItemView mOrderView;

    private InnerHandler mHandler ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailbrand_acvt_store_dashboard_layout);
        mHandler = new InnerHandler(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first resume, a failed last request forces a new request. Otherwise the stored
        // result is shown, and the request is sent only if there is no stored result.
        if(!mFirstIn && !mIsGetSuccess){
            refresh();
        }else{
            WinProtocol219.Model219 m219 = WinProtocol219.getLastResult(mActivity,mUserMgr.getUserInfo().getId());
            if(m219 !=null && !"".equals(m219)){
               updateView(m219);
            }else{
                refresh();
            }
        }
        mFirstIn = false;
    }

    private void initView() {
        mTotalView = (StoreDashboardItemView) findViewById(R.id.total_stores);
        // Total and active counts are given a Locale.CHINA number format; the average-order view
        // is not given one.
        mTotalView.setValueFormat(NumberFormat.getInstance(Locale.CHINA));

        mAcvtView = (StoreDashboardItemView) findViewById(R.id.actv_stores);
        mAcvtView.setValueFormat(NumberFormat.getInstance(Locale.CHINA));

        mOrderView = (StoreDashboardItemView) findViewById(R.id.avg_store_order);
    }

    private void updateView(WinProtocol219.Model219 m219) {
        if (m219 != null) {
            WinLog.t(m219);

            // Both counts must be integer strings and the average a float string. A malformed
            // value throws a NumberFormatException from here.
            final int total = Integer.parseInt(m219.salerCount);
            mTotalView.setNoPlayValue(
                    StrUtils.formatNum(total));
            mTotalView.setRate(m219.salerCountRate);

            final int actv = Integer.parseInt(m219.activeSalerCount);
            mAcvtView.setNoPlayValue(
                    StrUtils.formatNum(actv));

            mAcvtView.setRate(m219.activeSalerCountRate);

            final float pay = Float.parseFloat(m219.avgSalerOrder);
            mOrderView.setNoPlayValue(
                    StrUtils.formatMoney(pay));

            mOrderView.setRate(m219.avgSalerOrderRate);
        }
    }

    private void refresh() {
        // The protocol is created once and reused, but the callback is set again on each refresh.
        if(mProtocol==null){
            mProtocol = new WinProtocol219(mActivity,mUserMgr.getUserInfo().getId());
        }

        mProtocol.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                hideProgressDialog();

                // Only the error code is passed, as arg1. The handler reads the data itself from
                // mProtocol, which it can do because this method always assigns mProtocol before
                // sending the request.
                mHandler.sendMessage(mHandler.obtainMessage(GET_RESULT,
                        response.mError, 0));
            }
        });

        mProtocol.sendRequest(true);
        showProgressDialog();
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        refresh();
    }

    /**
     * Static and weakly referenced, so queued messages do not keep a closed activity alive. It is
     * created in onCreate with the default constructor, so it uses the looper of the thread that
     * created it.
     */
    private static class InnerHandler  extends Handler {
        /**
         * Each InnerHandler keeps its own reference, so messages go to the activity that created
         * it.
         */
        private final WeakReference<StoreDashboardActivity> mRefAcvt;

        private InnerHandler(StoreDashboardActivity acvt) {
            mRefAcvt = new WeakReference<StoreDashboardActivity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            StoreDashboardActivity acvt = mRefAcvt.get();
            if (acvt != null) {
                acvt.hideProgressDialog();

                switch (msg.what) {
                    case GET_RESULT:
                        int error =  msg.arg1;
                        if( error == 0){
                            // On success, the next onResume shows the stored result instead of
                            // requesting again. On failure, it sends a new request.
                            acvt.mIsGetSuccess = true;
                            WinProtocol219.Model219 m219 = acvt.mProtocol.getResult();
                            acvt.updateView(m219);
                        }else{
                            acvt.mIsGetSuccess = false;
                            WinToast.show(WinBase.getApplication(),
                                    ErrorInfoConstants.getErrMsg(error));
                        }
                        break;
                }
            }
        }
    }
}
