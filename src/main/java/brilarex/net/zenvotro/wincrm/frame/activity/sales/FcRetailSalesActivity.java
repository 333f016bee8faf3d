/*
 * Shows a retail sales summary in three rows (total turnover, average per store and SKU count),
 * each with a value and a change rate. onCreate binds the rows, reads the current user and fills
 * the fixed labels. onResume sets up the title bar scan button, which opens
 * FcRetailSalesSubActivity, and requests protocol 216 until a reply has been parsed once. The
 * reply comes back through mCallback, which hands a successful body to requestSuccess; that keeps
 * the parsed M216Response and pushes its fields into the rows through showSalesData.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.WinProtocol216;
import net.zenvotro.component.protocol.p2xx.modle.M216Response;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.layout.ItemOrderLayout;
import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;

public class FcRetailSalesActivity extends ResourceDownloaderBaseActivity {

    private IWinUserInfo mUserInfo;
    /**
     * Parsed reply of the last successful 216 request; while it is null, each onResume sends the
     * request again, and once it is set the screen stops refetching on resume.
     */
    private M216Response mM216Response;
    private ItemOrderLayout mItemTotalLayout;
    private ItemOrderLayout mItemAvgLayout;
    private ItemOrderLayout mItemSkuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_acvt_sales_layout);

        initView();
        initDate();
        setViewData();
        initTitleBar();
    }

    /**
     * Left empty, so nothing on this screen is redrawn when the base class calls this hook.
     */
    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The right button is set up here as well as in initTitleBar and
        // onResourceDownloadSuccess, so it reappears with the scan label each time the screen
        // returns to the front.
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.sr_scan));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(mActivity, FcRetailSalesSubActivity.class);
                NaviEngine.doJumpForward(getParent(), next);
            }
        });
        if (mM216Response == null) {
            getData216ByServe();
        }
    }

    /**
     * Handles the 216 reply inside a ForeTask, so the dialog and views are touched in onFore.
     * Error code 0 means success; any other code is turned into a message by ErrorInfoConstants
     * and shown as a toast, and the rows stay as they were.
     */
    private final WinProtocolBase.onResultCallback mCallback = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(final int type, final Response response, final String message) {

            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    if (response.mError == 0) {
                        requestSuccess(response.mContent);
                    } else {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }

            }.start();
        }
    };

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mItemTotalLayout = (ItemOrderLayout) findViewById(R.id.layout_total_amount);
        mItemAvgLayout = (ItemOrderLayout) findViewById(R.id.layout_avg_amount);
        mItemSkuLayout = (ItemOrderLayout) findViewById(R.id.layout_sku_amount);
    }

    private void initDate() {
        // The helper can return null; mUserInfo then stays null and getData216ByServe sends
        // nothing.
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(mActivity);
        if (userManager != null) {
            mUserInfo = userManager.getUserInfo();
        }
    }

    /**
     * Sets only static icons and texts; the amount and rate fields are filled later by
     * showSalesData.
     */
    private void setViewData() {
        mItemTotalLayout.setSalesIcon(R.drawable.brand_ic_amount_total);
        mItemTotalLayout.setSalesInfo(getString(R.string.sales_amount));
        mItemTotalLayout.setSalesTip(getString(R.string.sales_brand_total_amount));
        mItemTotalLayout.setSalesType(getString(R.string.sales_total_amount));

        mItemAvgLayout.setSalesIcon(R.drawable.brand_ic_amount_avg);
        mItemAvgLayout.setSalesInfo(getString(R.string.sales));
        mItemAvgLayout.setSalesTip(getString(R.string.sales_brand_avg_amount));
        mItemAvgLayout.setSalesType(getString(R.string.sales_avg_amount));

        mItemSkuLayout.setSalesIcon(R.drawable.brand_ic_amount_sku);
        mItemSkuLayout.setSalesInfo(getString(R.string.sales_sku));
        mItemSkuLayout.setSalesTip(getString(R.string.sales_brand_sku_amount));
        mItemSkuLayout.setSalesType(getString(R.string.sales_sku_amount));
    }

    private void initTitleBar() {
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(mActivity, FcRetailSalesSubActivity.class);
                NaviEngine.doJumpForward(getParent(), next);
            }
        });
    }

    private void getData216ByServe() {
        // Without a user the request is skipped and no progress dialog is shown, so the rows keep
        // only their labels.
        if (mUserInfo != null) {
            WinProtocol216 protocol216 = new WinProtocol216(mActivity, mUserInfo.getId());
            protocol216.setCallback(mCallback);
            showProgressDialog();
            protocol216.sendRequest(false);
        }
    }

    private void requestSuccess(String responseStr) {
        // Stored before display so that later onResume calls do not fetch again.
        mM216Response = new M216Response(responseStr);
        showSalesData(mM216Response);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.sr_scan));
    }

    private void showSalesData(M216Response m216) {
        //销售额
        String totalAccount = m216.getTotalTurnover();
        // The raw string is shown first and is replaced only when the value reaches 10000.
        // Double.parseDouble throws NumberFormatException on text that is not a number. Example:
        // 123456789 is divided once to 12345.6789 with the car4s_price_unit suffix, then again to
        // 1.23456789 with the sales_yi suffix; 50000 becomes 5 with car4s_price_unit; 9999 stays
        // as sent.
        if (!TextUtils.isEmpty(totalAccount)) {
            //销售额数额
            mItemTotalLayout.setSalesAmount(totalAccount);
            double keyTempSales = Double.parseDouble(totalAccount);
            String unit = "";
            if (keyTempSales >= 10000) {
                keyTempSales = keyTempSales / 10000;
                unit = getString(R.string.car4s_price_unit);
                mItemTotalLayout.setSalesAmount(StrUtils.formatMoney(keyTempSales)
                        + getString(R.string.car4s_price_unit));
            }

            // This test runs on the already divided value, so it is reached only for inputs of
            // 100000000 and above.
            if (keyTempSales >= 10000) {
                keyTempSales /= 10000;
                unit = getString(R.string.sales_yi);
                mItemTotalLayout.setSalesAmount(StrUtils.formatMoney(keyTempSales)
                        + getString(R.string.sales_yi));
            }

            // This can only hold after one division, for a quotient from 1000 to 9999.99. It
            // replaces the label with the number and keeps the suffix set just above.
            if (keyTempSales >= 1000) {
                mItemTotalLayout.setSalesAmount(StrUtils.formatMoney(keyTempSales) + unit);
            }
        }

        String saleRateStr = m216.getTurnoverRate();
        if (!TextUtils.isEmpty(saleRateStr)) {
            mItemTotalLayout.setSalesRate(saleRateStr);
            setSalesRateDrawable(mItemTotalLayout, saleRateStr);
        }

        //店均单额
        String avgAccount = m216.getAvgTurnover();
        if (!TextUtils.isEmpty(avgAccount)) {
            // The value is parsed as a float, so large averages lose precision before formatMoney
            // formats them.
            float avgTempSales = Float.parseFloat(avgAccount);
            mItemAvgLayout.setSalesAmount(StrUtils.formatMoney(avgTempSales));
        }

        String avgRateStr = m216.getAvgTurnoverRate();
        if (!TextUtils.isEmpty(avgRateStr)) {
            mItemAvgLayout.setSalesRate(avgRateStr);
            setSalesRateDrawable(mItemAvgLayout, avgRateStr);
        }

        //SKU销售数
        String skuAccount = m216.getTotalSku();
        if (!TextUtils.isEmpty(skuAccount)) {
            // Uses MPAndroidChart's formatter with 0 decimals and ',' between thousands, so 12345
            // is shown as 12,345.
            String sku = Utils.formatNumber(Float.parseFloat(skuAccount), 0, true, ',');
            mItemSkuLayout.setSalesAmount(sku);
        }

        String skuRateStr = m216.getSkuRate();
        if (!TextUtils.isEmpty(skuRateStr)) {
            mItemSkuLayout.setSalesRate(skuRateStr);
            setSalesRateDrawable(mItemSkuLayout, skuRateStr);
        }
    }

    /**
     * Strips any '%' before parsing, so '5.2%' reads as 5.2 and gets the up arrow with colour C4,
     * while '-3%' gets the down arrow with C5. A rate of exactly 0 leaves the icon and colour
     * untouched, and text that is not a number throws NumberFormatException.
     */
    private void setSalesRateDrawable(ItemOrderLayout iol, String saleRate) {
        if (!TextUtils.isEmpty(saleRate)) {
            float rate = Float.parseFloat(saleRate.contains("%")?saleRate.replaceAll("%",""):saleRate);
            if (rate > 0) {
                iol.setSalesCompoundDrawables(0, 0, R.drawable.brand_ic_rate_up, 0);
                iol.setSalesRateTextColor(R.color.C4);
            } else if (rate < 0) {
                iol.setSalesCompoundDrawables(0, 0, R.drawable.brand_ic_rate_down, 0);
                iol.setSalesRateTextColor(R.color.C5);
            }
        }
    }

}
