/*
 * Shows the details of a points-exchange coupon, either one already exchanged (a record passed in
 * the intent) or one still offered (a rule passed in the intent), and lets the user exchange
 * points for it. onCreate picks the data source, then initViews and fillDatas choose what is
 * visible depending on whether a record exists. The exchange button checks login and available
 * points, opens a coupon-code dialog for a result, checks the code and the rule status, then calls
 * IntegralMallManager with this activity as the callback. onSucc and onFail do their UI work in a
 * ForeTask; on success the stored points balance is reduced and broadcast, and once the message
 * dialog is confirmed a barcode of the result is drawn and scrolled into view.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M743Response;
import net.zenvotro.component.protocol.p7xx.model.M745Response;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.manager.IntegralMallManager;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.wincrm.frame.mall.view.MallDetailTopImgsView;
import net.zenvotro.wincrm.frame.mall.view.MallGetCouponDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MallExCertiDetailActivity extends MallBaseActivity implements View.OnClickListener, MallCallback<String> {

    private static final String TAG = MallExCertiDetailActivity.class.getSimpleName();

    /**
     * Keeps only the low 16 bits of the resource id, so the login request code stays within
     * 0..65535 and is never negative.
     */
    private static final int LOGIN_REQ = R.string.login & 0xffff;

    /**
     * Request code for the coupon-code dialog, matched in onActivityResult.
     */
    private static final int GET_COUPON_CODE = 8410;

    private Activity mActivity;

    private ScrollView mScrollView;

    private MallDetailTopImgsView mTopImgView;

    private TextView mTitleView;

    private TextView mActTimeView;

    private TextView mChangeTimeView;

    private TextView mUseTimeView;

    private TextView mUseShopView;

    private TextView mNeedPointView;

    private WebView mDetailView;

    private View mChangeView;

    private View mBarCodeLayout;

    private ImageView mBarCodeView;

    /**
     * Created only when the barcode is shown after an exchange; its pending scroll is cleared in
     * onDestroy.
     */
    private Handler mHandler;

    /**
     * Rule being shown, taken from the record when there is one, otherwise from the intent;
     * fillDatas dereferences it unchecked, so one of the two extras must be present.
     */
    private M743Response mDetail;

    /**
     * Non-null means the screen shows an already exchanged record; nearly every branch in this
     * class keys on this.
     */
    private M745Response mExRecode;

    /**
     * Held so onDestroy can recycle it.
     */
    private Bitmap mBarCodeBitmap;

    /**
     * Null when no user is logged in; refreshed after the login result and updated locally after a
     * successful exchange.
     */
    private IWinUserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_excerti_detail_layout);
        this.mActivity = this;
        // The record extra wins; the plain rule extra is read only when no record was passed.
        mExRecode = (M745Response) getIntent().getSerializableExtra(
                "extra_excerti_record");
        if (mExRecode != null) {
            mDetail = mExRecode.getRuleInfo();
        } else {
            mDetail = (M743Response) getIntent().getSerializableExtra("extra_excerti");
        }
        mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
        initTitleBar();
        initViews();
        fillDatas();
        setPageInfo("FC_EXCHANGE_DETAIL", null, null,
                getString(R.string.mall_exchange_detail));
    }

    private void initTitleBar() {
        TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.mall_exchange_detail));
        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(MallExCertiDetailActivity.this);
            }

        });
    }

    private void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.mall_excerti_detial_scrollview);
        mTopImgView = (MallDetailTopImgsView) findViewById(R.id.mall_excerti_detial_topimg_view);
        mTitleView = (TextView) findViewById(R.id.mall_excerti_detial_title_view);
        mActTimeView = (TextView) findViewById(R.id.mall_excerti_detial_vtime_view);
        mChangeTimeView = (TextView) findViewById(R.id.mall_excerti_detial_changetime_view);
        mUseTimeView = (TextView) findViewById(R.id.mall_excerti_detial_usetime_view);
        mUseShopView = (TextView) findViewById(R.id.mall_excerti_detial_useshop_view);
        View mLineOne = findViewById(R.id.line_one);
        mNeedPointView = (TextView) findViewById(R.id.mall_excerti_detial_ponit_view);
        mDetailView = (WebView) findViewById(R.id.mall_excerti_detial_view);

        mBarCodeLayout = findViewById(R.id.mall_excerti_detial_barcode_ll);
        mBarCodeView = (ImageView) findViewById(R.id.mall_excerti_detail_barcode_view);

        findViewById(R.id.mall_excerti_share_view).setOnClickListener(this);
        mChangeView = findViewById(R.id.mall_excerti_exchange_view);
        // A record is already exchanged, so the points line and exchange button are hidden and
        // only the unexchanged mode gets the click listener.
        if (mExRecode != null) {
            mLineOne.setVisibility(View.GONE);
            mNeedPointView.setVisibility(View.GONE);
            mChangeView.setVisibility(View.GONE);
        } else {

            mChangeView.setOnClickListener(this);
        }
    }

    private void fillDatas() {
        mTitleView.setText(mDetail.getRuleName());
        // TODO 过期时间目前无，暂时写死
        mActTimeView.setText(R.string.mall_exchange_active_time_no);
        // Exchange time, use time and shop exist only on a record, so these views are shown only
        // in that mode.
        if (mExRecode != null) {
            mChangeTimeView.setVisibility(View.VISIBLE);
            mChangeTimeView.setText(getString(
                    R.string.mall_exchange_change_time, mExRecode
                            .getChangeTime()));
            mUseTimeView.setVisibility(View.VISIBLE);
            mUseTimeView.setText(getString(R.string.mall_exchange_use_time,
                    mExRecode.getUseTime()));
            mUseShopView.setVisibility(View.VISIBLE);
            mUseShopView.setText(getString(R.string.mall_exchange_use_shop,
                    mExRecode.getShopInfo()));
        }
        mNeedPointView.setText(this.getNeedPointText());
        // The encoding argument is null; the charset is carried in the MIME type instead.
        mDetailView.loadData(mDetail.getRuleDesc(), "text/html;charset=UTF-8",
                null);
        // The top image view takes a list, here of at most one URL, and is skipped when the URL is
        // empty.
        if (!TextUtils.isEmpty(mDetail.getImgUrl())) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(mDetail.getImgUrl());
            mTopImgView.setImgUrls(urls, mScreenWidth);
        }
        if (mExRecode != null) {
            // For a record the barcode appears at once, without the delayed scroll used after a
            // new exchange.
            showBarCode(mExRecode.getCode(), false);
        }
    }

    /**
     * Colours the number inside the formatted string: with 500 points, point is "500", indexOf
     * finds its first occurrence, and the span covers those three characters.
     */
    private CharSequence getNeedPointText() {
        String point = Long.toString(mDetail.getNeedPoint());
        String txt = this.getString(R.string.mall_exchange_point, point);
        SpannableString ss = new SpannableString(txt);
        int s = txt.indexOf(point);
        int e = s + point.length();
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.mall_prod_detail_price_txtcolor)), s, e,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mall_excerti_share_view) {
            // The same share action is logged under a different statistics event for records and
            // for offered rules.
            if (mExRecode != null) {
                WinStatUtils.AddClickEvent(this, "FC_ML530_SHARE",
                        this.getString(R.string.fc_ml530_share));
            } else {
                WinStatUtils.AddClickEvent(this, "FC_EXCHANGE_DETAIL_SHARE",
                        this.getString(R.string.fc_exchange_detail_share));
            }
            MallManager.share(this, mDetail.getRuleName(), mDetail.getImgUrl());
        } else if (id == R.id.mall_excerti_exchange_view) {
            WinStatUtils.AddClickEvent(this, "FC_EXCHANGE_DETAIL_EXCHANGE",
                    this.getString(R.string.fc_exchange_detail_exchange));
            // Login is started with LOGIN_REQ; onActivityResult only reloads the user, so the user
            // must press exchange again.
            if (mUserInfo == null) {
                NaviEngine.doJumpToLogin(this, LOGIN_REQ);
            } else {
                // Needed points are a long compared with the int score: needing 500 with 300
                // available shows the not-enough dialog and stops.
                if (mDetail.getNeedPoint() > mUserInfo
                        .getInt("avilableScore")) {
                    // 可用积分不足
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.mall_point_not_enough);
                    wdp.okBtnTxt = getString(R.string.noticeuser_back);
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                } else {

                    // The dialog activity is expected to return the entered code in the
                    // "couponCode" extra.
                    Intent intent = new Intent(this, MallGetCouponDialog.class);
                    startActivityForResult(intent, GET_COUPON_CODE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user is reloaded whatever the result code, so a cancelled login leaves mUserInfo
        // null.
        if (requestCode == LOGIN_REQ) {
            mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
        }
        switch (requestCode) {
            case GET_COUPON_CODE:
                // The result code is not checked; any returned intent goes on to validation, while
                // a null intent does nothing.
                if (data != null) {
                    String couponCode = data
                            .getStringExtra("couponCode");
                    doExchangeNow(couponCode);
                }
                break;
        }
    }

    private void doExchangeNow(String couponCode) {
        // Checks run in order: an empty code first, then the rule status must be exactly 1.
        if (TextUtils.isEmpty(couponCode)) {
            WinToast.show(mActivity, R.string.mall_excerti_input_coupon_code);
        } else if (mDetail.getStatus() != 1) { // 不可用
            WinToast.show(this, R.string.mall_excerti_cannot_change);
        } else {
            doExchange(couponCode);
        }
    }

    private void doExchange(String couponCode) {
        // The progress dialog is hidden again in onSucc or onFail.
        this.showPrgDlg(R.string.mall_product_processing);
        // mUserInfo is used unchecked; this is reached only through the exchange button after the
        // null check on the user.
        IntegralMallManager.doExChange(this, mUserInfo.getId(),
                mDetail.getSysNo(), couponCode, this);
    }

    private void showBarCode(String code, boolean after) {

        // Integer division runs first: a 1080-pixel screen gives 360 * 2 = 720 wide and 720 / 3 =
        // 240 high.
        int cw = mScreenWidth / 3 * 2;
        int ch = cw / 3;
        mBarCodeBitmap = WinScannerHelper.createODBitmap(code, cw, ch,
                Color.BLACK, Color.WHITE, true);
        // A null bitmap leaves the image unchanged, but the barcode layout is still made visible.
        if (mBarCodeBitmap != null) {
            mBarCodeView.setImageBitmap(mBarCodeBitmap);
        }
        mBarCodeLayout.setVisibility(View.VISIBLE);
        // The 300 ms delay lets the newly visible barcode layout be measured before scrolling to
        // the bottom so it is on screen.
        if (after) {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the barcode bitmap only once, guarding against an already recycled one.
        if (mBarCodeBitmap != null && !mBarCodeBitmap.isRecycled()) {
            mBarCodeBitmap.recycle();
        }
        mTopImgView.onDestory();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onFail(int errorCode, final String msg, String json) {
        // The fallback message is built from the available score read fresh from the user manager,
        // not from mUserInfo.
        new ForeTask() {

            @Override
            public void onFore() {
                MallExCertiDetailActivity.this.hidePrgDlg();
                String showMsg;
                if (!TextUtils.isEmpty(msg)) {
                    showMsg = msg;
                } else {
                    showMsg = getString(R.string.mall_exchange_fail,
                            WinUserManagerHelper.getUserManager(mActivity)
                                    .getUserInfo().getInt("avilableScore"));
                }
                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                wdp.titleTxt = getString(R.string.noticeuser_hint);
                wdp.msgTxt = showMsg;
                wdp.okBtnTxt = getString(R.string.register_btn_text_known);
                WinDialogHelper.showMessageDialog(mActivity, wdp);
            }

        }.start();
    }

    @Override
    public void onSucc(final String result, final String json) {
        new ForeTask() {

            @Override
            public void onFore() {
                MallExCertiDetailActivity.this.hidePrgDlg();
                try {
                    String returnMsg = null;
                    // If json is not a JSON object this throws before anything else runs, so the
                    // exception is only logged: no dialog, no balance change, and the button
                    // stays.
                    JSONObject js = new JSONObject(json);
                    if (js.has("message")) {
                        returnMsg = js.getString("message");
                    }

                    // Hides the exchange button so the same rule cannot be exchanged twice from
                    // this screen.
                    mChangeView.setVisibility(View.GONE);
                    String showMsg;
                    if (!TextUtils.isEmpty(returnMsg)) {
                        showMsg = returnMsg;
                    } else {
                        showMsg = getString(R.string.mall_exchange_succ);
                    }
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.titleTxt = getString(R.string.noticeuser_hint);
                    wdp.msgTxt = showMsg;
                    wdp.okBtnTxt = getString(R.string.register_btn_text_known);
                    // The barcode is drawn only after the user confirms the dialog, using the
                    // success result as the code.
                    wdp.onOK = new Runnable() {

                        @Override
                        public void run() {
                            showBarCode(result, true);
                        }
                    };
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                    // Deducts locally instead of refetching: 1000 available and 500 needed stores
                    // 500.
                    mUserInfo.putInt("avilableScore", mUserInfo
                            .getInt("avilableScore")
                            - (int) mDetail.getNeedPoint());
                    // Persists the updated user JSON so later reads of the user manager see the
                    // new balance.
                    WinUserManagerHelper.getUserManager(mActivity)
                            .storeUserInfoDirect(
                                    MallExCertiDetailActivity.this,
                                    mUserInfo.toJSON().toString());

                    // Tells other local receivers that the user info changed so they can refresh
                    // their display.
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("USER_INFO_CHANGED"));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }.start();
    }
}
