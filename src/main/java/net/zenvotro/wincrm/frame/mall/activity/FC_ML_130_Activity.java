/*
 * Shows one product of the mall and lets the user switch between its variants, add it to a wish
 * list or cart, buy it at once, open its comments or share it. onCreate reads the product code
 * from the launch bundle. onResourceDownloadSuccess then starts the detail request. On success,
 * mGetDetailCallback stores all variants in mProds, and initProds picks the variant matching that
 * code as mProdDetail and groups every variant's attributes into mTags. fillData then draws
 * mProdDetail, and the attribute selector reruns initProds and fillData for the variant the user
 * picks. Wish, cart and purchase requests go through MallManager, and their callbacks do their UI
 * work inside a ForeTask's onFore.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.ProdReq;
import net.zenvotro.component.protocol.p7xx.model.M703Response;
import net.zenvotro.component.protocol.p7xx.model.M704Request;
import net.zenvotro.component.protocol.p7xx.model.ProductItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinImageView;
import net.zenvotro.component.widget.WinVerticalViewPager;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.wincrm.frame.mall.view.MallDetailTopImgsView;
import net.zenvotro.wincrm.frame.mall.view.MallProdAttriSelector;
import net.zenvotro.wincrm.frame.mall.view.MallVerticalViewPager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells the buttons apart by view id.
 */
public class FC_ML_130_Activity extends ResourceDownloaderBaseActivity implements View.OnClickListener
{
    private static final String TAG = FC_ML_130_Activity.class.getSimpleName();

    /**
     * Masking keeps the login request code within 0..65535 whatever the resource id is; an id of
     * 0x7F0A0123, for instance, gives 0x0123.
     */
    private static final int REQUESTCODE_LOGIN = R.string.login & 0xffff;

    /**
     * First page of the vertical pager; initViewPager puts the description web view after it as
     * the second page.
     */
    private ScrollView mProdContent;

    private TextView mMmbrPriceView;

    private TextView mMktPriceView;

    private TextView mNameView;

    private WinImageView mWishView;

    private TextView mStockView;

    private View mGroupBtmLineView;

    private TextView mGroupTitleView;

    private TextView mGroupValueView;

    private View mCommentView;

    private TextView mCommnetValueView;

    private WebView mDescWview;

    /**
     * Overlay made visible while the attribute selector popup is open; the popup's dismiss
     * listener hides it again.
     */
    private View mPpBview;

    private View mAddCarView;

    private View mBuyNowView;

    private View mGroupChoiceView;

    private TextView mCommentTitleView;

    private MallDetailTopImgsView mTopImgView;

    /**
     * One attribute value of one variant: tag is the attribute name, tagValue its value and sysNo
     * the variant's product code. isSelected marks the values that belong to the variant on
     * screen. initProds builds these and groups them by tag for the selector.
     */
    public static class ProdTag
    {
        private String tag;

        private String tagValue;

        private String sysNo;

        private boolean isSelected;

        public ProdTag(String tag, String value, String sysNo, boolean isSelected)
        {
            this.tag = tag;
            this.tagValue = value;
            this.sysNo = sysNo;
            this.isSelected = isSelected;
        }

        /**
         * Same as the full constructor but leaves the tag unselected.
         */
        public ProdTag(String tag, String value, String sysNo)
        {
            this.tag = tag;
            this.tagValue = value;
            this.sysNo = sysNo;
            this.isSelected = false;
        }

        public String getTag()
        {
            return tag;
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }

        public String getTagValue()
        {
            return tagValue;
        }

        public void setTagValue(String tagValue)
        {
            this.tagValue = tagValue;
        }

        public String getSysNo()
        {
            return sysNo;
        }

        public void setSysNo(String sysNo)
        {
            this.sysNo = sysNo;
        }

        public boolean isSelected()
        {
            return isSelected;
        }

        public void setSelected(boolean isSelected)
        {
            this.isSelected = isSelected;
        }
    }

    /**
     * Set in onCreate with only the sysNo from the launch bundle; getProductDetail sends no
     * request while it is null.
     */
    protected ProductItem mProdItem;

    /**
     * Variant currently on screen, picked from mProds by initProds. It is null before a load,
     * after a failed load, and whenever no variant matches the requested code.
     */
    private M703Response mProdDetail;

    private MallProdAttriSelector mSelector;

    private IWinUserInfo mUserInfo;

    /**
     * Every variant returned by the detail request; more than one enables the choice row and the
     * selector.
     */
    private List<M703Response> mProds;

    /**
     * Attribute name to the values of all variants, kept in the order the names were first met, so
     * the selector lists attributes in response order.
     */
    private LinkedHashMap<String, List<ProdTag>> mTags;

    /**
     * Product codes known to be on the wish list during this screen's life. It starts empty, so
     * the icon starts unselected, and onWishSucc changes it only when the server answers with flag
     * "1".
     */
    private Set<String> mWishCodes;

    /**
     * Both wish callbacks pass their operation name, so that onWishSucc picks the matching toast
     * and either adds or removes the code.
     */
    private MallCallback<Integer> mAddWillCallBack = new MallCallback<Integer>()
    {
        @Override
        public void onSucc(Integer result, String json)
        {
            onWishSucc(json, "add");
        }

        @Override
        public void onFail(int errorCode, String msg, String json)
        {
            onWishFail();
        }
    };

    private MallCallback<Integer> mDelWillCallBack = new MallCallback<Integer>()
    {
        @Override
        public void onSucc(Integer result, String json)
        {
            onWishSucc(json, "del");
        }

        @Override
        public void onFail(int errorCode, String msg, String json)
        {
            onWishFail();
        }
    };

    /**
     * The product code must arrive in the "bundledata" bundle under "key_extend_code". Without a
     * non-empty code mProdItem stays null and no detail request is ever sent. Loading itself
     * starts later, in onResourceDownloadSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wincrm_acvt_mall_prod_detail_layout);

        // Created before any view or callback can reach it, since fillData and doProdWish read it.
        mWishCodes = new HashSet<String>();

        mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
        initViews();

        Bundle b = this.getIntent().getBundleExtra("bundledata");
        if (b != null)
        {
            String code = b.getString("key_extend_code");
            if (!TextUtils.isEmpty(code))
            {
                mProdItem = new ProductItem();
                mProdItem.setSysNo(code);
            }
        }
        this.setPageInfo("FC_PRODUCT_DETAIL", null, null, this.getString(R.string.mall_product_detail));
    }

    /**
     * On each finger lift, decides whether the vertical pager may take over the gesture from the
     * scroll view; returning false leaves the event to the scroll view's own handling.
     */
    private void initTouchEvent()
    {
        mProdContent.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // the pager only intercepts once the content is scrolled to its bottom
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = mProdContent.getChildAt(0).getMeasuredHeight();
                    // Example: scrollY 600 plus a view height of 800 equals a content height of
                    // 1400, so the bottom is reached and the pager may intercept and move on to
                    // the description page. At 1399 or any other sum it may not, and the scroll
                    // view keeps scrolling.
                    if (scrollY + height == scrollViewMeasuredHeight)
                    {
                        mProdViewPager.setIntercept(new MallVerticalViewPager.Intercept()
                        {
                            @Override
                            public boolean isInetercept()
                            {
                                return true;
                            }
                        });
                    }
                    else
                    {
                        mProdViewPager.setIntercept(new MallVerticalViewPager.Intercept()
                        {
                            @Override
                            public boolean isInetercept()
                            {
                                return false;
                            }
                        });
                    }
                    break;
                default:
                    break;

                }
                return false;
            }
        });
        // Keeps the pager's own record of its current page in step with page changes.
        mProdViewPager.setOnPageChangeListener(new WinVerticalViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                mProdViewPager.setPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private MallVerticalViewPager mProdViewPager;

    /**
     * Page 0 is the scrolling product content and page 1 the description web view, in that order.
     */
    private void initViewPager()
    {
        mProdViewPager = (MallVerticalViewPager) this.findViewById(R.id.prod_viewpager);
        List<View> viewList = new ArrayList<View>();
        viewList.add(mProdContent);
        viewList.add(mDescWview);

        mProdViewPager.setAdapter(new VerticalAdapter(viewList));
    }

    @Override
    public void updateCurrentView()
    {

    }

    /**
     * Loading entry point: once resources are ready, any open progress dialog is closed and the
     * detail request starts.
     */
    @Override
    protected void onResourceDownloadSuccess()
    {
        hideProgressDialog();
        getProductDetail();
    }

    /**
     * The progress dialog shown here is hidden by mGetDetailCallback on both success and failure.
     */
    protected void getProductDetail()
    {
        if (this.mProdItem != null)
        {
            showProgressDialog();
            MallManager.getProductDetail(this, mProdItem.getSysNo(), mGetDetailCallback);
        }
    }

    /**
     * Binds the views, wires the click listeners and sets up the description web view. The choice
     * row and the comment row start hidden or disabled, and fillData turns them on once the loaded
     * data calls for it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews()
    {
        mProdContent = (ScrollView) findViewById(R.id.prod_content);

        mTopImgView = (MallDetailTopImgsView) findViewById(R.id.mall_prod_detial_topimg_view);

        mNameView = (TextView) findViewById(R.id.mall_prod_detial_name_v);
        mMmbrPriceView = (TextView) findViewById(R.id.mall_prod_detail_mmbr_price_v);
        mMktPriceView = (TextView) findViewById(R.id.mall_prod_detail_old_price_v);

        if (mProdItem != null)
        {
            this.mNameView.setText(mProdItem.getProdName() == null ? "" : mProdItem.getProdName());
            setMmbrPrice(mProdItem.getMemberPrice());
            setMktPrice(mProdItem.getMarketPrice());
        }

        mStockView = (TextView) findViewById(R.id.mall_prod_detail_old_stock_v);
        mWishView = (WinImageView) findViewById(R.id.mall_prod_detail_joinwish_v);
        mWishView.setOnClickListener(this);

        mGroupChoiceView = findViewById(R.id.mall_prod_detail_choice_v);
        mGroupChoiceView.setOnClickListener(this);
        mGroupTitleView = (TextView) findViewById(R.id.mall_prod_detail_group_v);
        mGroupValueView = (TextView) findViewById(R.id.mall_prod_detail_group_value_v);
        mGroupBtmLineView = findViewById(R.id.mall_prod_detail_group_btm_line_v);

        showGroupChoiceView(false);

        mCommentView = findViewById(R.id.mall_prod_detail_commnet_v);
        mCommentView.setOnClickListener(this);
        // The comment row stays unclickable until fillData sees a comment count above zero.
        mCommentView.setEnabled(false);
        mCommentTitleView = (TextView) findViewById(R.id.mall_prod_detail_comment_title_v);

        mCommnetValueView = (TextView) findViewById(R.id.mall_prod_detail_commnet_value_v);

        mDescWview = (WebView) findViewById(R.id.mall_prod_detail_desc_wv);
        WebSettings settings = mDescWview.getSettings();
        // The description HTML is laid out in a single column to fit the screen width, read as
        // UTF-8 by default, and may be zoomed.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDefaultFontSize(14);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        mDescWview.setWebChromeClient(new WebChromeClient());

        mAddCarView = findViewById(R.id.mall_prod_detail_add2car_v);
        mAddCarView.setOnClickListener(this);

        mBuyNowView = findViewById(R.id.mall_prod_detail_buy_now_v);
        mBuyNowView.setOnClickListener(this);

        mPpBview = findViewById(R.id.mall_prod_detail_pp_v);

        this.findViewById(R.id.mall_prod_detail_share_v).setOnClickListener(this);

    }

    /**
     * Showing the row also enables it and gives the title the normal text colour. Hiding only sets
     * the row and its bottom line to GONE, which is enough to keep it from being tapped.
     */
    private void showGroupChoiceView(boolean show)
    {
        if (show)
        {
            this.mGroupChoiceView.setVisibility(View.VISIBLE);
            this.mGroupBtmLineView.setVisibility(View.VISIBLE);
            this.mGroupChoiceView.setEnabled(true);
            this.mGroupTitleView.setTextColor(getResources().getColor(R.color.mall_prod_detail_name_txtcolor));
        }
        else
        {
            this.mGroupChoiceView.setVisibility(View.GONE);
            this.mGroupBtmLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Add to cart and wish need a loaded variant with a product code; otherwise the tap only
     * records the statistics event. Buy now needs stock above zero and otherwise shows a toast.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.mall_prod_detail_add2car_v)
        {
            WinStatUtils.AddClickEvent(this, "FC_ADD_GO3460", getString(R.string.mall_product_add_to_car));
            if (this.mProdDetail != null && !TextUtils.isEmpty(this.mProdDetail.getProdCode()))
            {
                // Car type 2 is the one mPost2CarCallback treats as a cart add, which updates the
                // stored cart count.
                post2ShoppingCart(2);
            }
        }
        else if (id == R.id.mall_prod_detail_joinwish_v)
        {
            WinStatUtils.AddClickEvent(this, "FC_PRODUCT_FAVORITE", getString(R.string.fc_product_favorite));
            if (this.mProdDetail != null && !TextUtils.isEmpty(this.mProdDetail.getProdCode()))
            {
                doProdWish();
            }
        }
        else if (id == R.id.mall_prod_detail_choice_v)
        {
            toSelector();
        }
        else if (id == R.id.mall_prod_detail_buy_now_v)
        {
            WinStatUtils.AddClickEvent(this, "FC_PRODUCT_GOCONFIRMING", getString(R.string.mall_product_buy_now));
            if (this.mProdDetail != null && this.mProdDetail.getQuantity() > 0)
            {
                // When not logged in, the login screen is opened instead. A successful return only
                // refreshes mUserInfo in onActivityResult, so the user taps buy again to continue.
                IWinUserManager manager = WinUserManagerHelper.getUserManager(this);
                if (!manager.isLogin())
                {
                    NaviEngine.doJumpToLogin(this, REQUESTCODE_LOGIN);
                }
                else
                {
                    buyProductNow();
                }
            }
            else
            {
                WinToast.show(this, R.string.mall_product_cannot_add);
            }
        }
        else if (id == R.id.mall_prod_detail_commnet_v)
        {
            Intent intent = new Intent(this, MallProdCommentsActivity.class);
            intent.putExtra("extra_prod_code", mProdDetail.getProdCode());
            NaviEngine.doJumpForward(this, intent);
        }
        else if (id == R.id.mall_prod_detail_share_v)
        {
            WinStatUtils.AddClickEvent(this, "FC_PRODUCT_SHARE", getString(R.string.fc_product_share));
            if (this.mProdDetail != null)
            {
                MallManager.share(this, this.mProdDetail.getProdName(), this.mProdDetail.getImageUrl());
            }
        }
    }

    /**
     * Toggles the wish state of the current variant: a code already in mWishCodes sends "del",
     * otherwise "add". A missing user id opens the login screen instead. The progress dialog shown
     * here is closed by onWishSucc or onWishFail.
     */
    private void doProdWish()
    {
        String uid = getUserId_2();
        if (TextUtils.isEmpty(uid))
        {
            NaviEngine.doJumpToLogin(this, REQUESTCODE_LOGIN);
        }
        else
        {
            showProgressDialog(this, getString(R.string.mall_product_processing));
            if (mWishCodes.contains(this.mProdDetail.getProdCode()))
            {
                MallManager.prodAddWillList(this, "del", this.mProdDetail.getProdCode(), uid, mDelWillCallBack);
            }
            else
            {
                MallManager.prodAddWillList(this, "add", this.mProdDetail.getProdCode(), uid, mAddWillCallBack);
            }
        }
    }

    /**
     * The server's "resultmsg", when present, replaces the local success toast. Wish state and
     * icon change only when "flag" is "1". For example, {"flag":"1"} after an add puts the code in
     * mWishCodes and shows the selected icon, while {"flag":"0"} after an add leaves both
     * unchanged.
     */
    private void onWishSucc(final String json, final String type)
    {
        mWishView.setClickable(true);
        new ForeTask()
        {
            @Override
            public void onFore()
            {
                hideProgressDialog();
                try
                {
                    JSONObject js = new JSONObject(json);
                    if (js.has("resultmsg"))
                    {
                        WinToast.show(FC_ML_130_Activity.this, js.getString("resultmsg"));
                    }
                    else
                    {
                        if ("add".equals(type))
                        {
                            WinToast.show(FC_ML_130_Activity.this, R.string.product_add_will_list_success);
                        }
                        else
                        {
                            WinToast.show(FC_ML_130_Activity.this, R.string.product_del_will_list_success);
                        }
                    }

                    if (js.has("flag") && "1".equals(js.getString("flag")))
                    {
                        if ("add".equals(type))
                        {
                            mWishCodes.add(mProdDetail.getProdCode());
                            setWishDrawable(R.drawable.wincrm_icon_cmmn_collect_sct);
                        }
                        else
                        {
                            mWishCodes.remove(mProdDetail.getProdCode());
                            setWishDrawable(R.drawable.wincrm_icon_cmmn_collect);
                        }
                    }
                }
                catch (JSONException e)
                {
                    WinLog.e(e);
                }
            }
        }.start();
    }

    /**
     * A failed wish request leaves mWishCodes and the icon as they were and only reports a generic
     * error.
     */
    private void onWishFail()
    {
        mWishView.setClickable(true);
        new ForeTask()
        {
            @Override
            public void onFore()
            {
                hideProgressDialog();
                WinToast.show(FC_ML_130_Activity.this, R.string.mall_request_error);
            }
        }.start();
    }

    /**
     * Sends the current variant's code with the user id and the default city code, each replaced
     * by an empty string when missing. clearListCallback handles the answer.
     */
    private void buyProductNow()
    {
        String userId = "";
        IWinUserInfo info = WinUserManagerHelper.getUserManager(this).getUserInfo();
        String code = P396Manager.getInstance().getDftCityCode();

        if (info != null)
        {
            userId = info.getId();
        }

        if (code == null)
        {
            code = "";
        }

        String prodIds = this.mProdDetail.getProdCode();
        showProgressDialog(this, getString(R.string.mall_product_processing));
        MallManager.prodClearingList(this, userId, code, prodIds, clearListCallback);
    }

    /**
     * The raw response JSON goes to the purchase screen unparsed under "shopping_order_json".
     */
    private void getCliearListSuccess(String json)
    {
        Intent intent = new Intent(this, MallOrderPurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shopping_order_json", json);
        intent.putExtras(bundle);
        NaviEngine.doJumpForward(this, intent);
    }

    /**
     * An mError of 0 counts as success and anything else as failure; the dialog is hidden first in
     * either case.
     */
    private WinProtocolBase.onResultCallback clearListCallback = new WinProtocolBase.onResultCallback()
    {
        @Override
        public void onProtocolResult(int type, Response response, String message)
        {
            hideProgressDialog();
            if (response.mError == 0)
            {
                getCliearListSuccess(response.mContent);
            }
            else
            {
                WinToast.show(FC_ML_130_Activity.this, R.string.mall_request_error);
            }
        }
    };

    /**
     * When the user picks another variant, mTags and mProdDetail are rebuilt around that code and
     * the views are redrawn. fillData needs the code to match a variant in mProds, because
     * initProds leaves mProdDetail null otherwise.
     */
    private MallProdAttriSelector.MallProdAttriSelectorListener mAttSelectListener = new MallProdAttriSelector.MallProdAttriSelectorListener()
    {
        @Override
        public void onChanged(String prodCode)
        {
            initProds(prodCode);
            fillData();
        }
    };

    /**
     * On failure, mProdDetail is cleared and the server message is shown. When that message is
     * empty, the text comes from ErrorInfoConstants for the error code. alertFail then shows it in
     * a dialog that leaves the screen.
     */
    private MallCallback<List<M703Response>> mGetDetailCallback = new MallCallback<List<M703Response>>()
    {
        @Override
        public void onFail(final int errorCode, final String msg, String json)
        {
            new ForeTask()
            {
                @Override
                public void onFore()
                {
                    mProdDetail = null;
                    hideProgressDialog();
                    String altMsg = msg;

                    if (TextUtils.isEmpty(msg))
                    {
                        if (errorCode == 70303)
                        {
                            altMsg = ErrorInfoConstants.getErrMsg(errorCode);
                        }
                        else
                        {
                            altMsg = ErrorInfoConstants.getErrMsg(errorCode);
                        }
                    }

                    alertFail(altMsg);
                }
            }.start();
        }

        // initProds runs before the ForeTask and selects the variant whose code matches the one
        // the screen was opened with. If none matches, mProdDetail stays null and only an error
        // toast appears.
        @Override
        public void onSucc(List<M703Response> results, String json)
        {
            mProds = results;
            initProds(mProdItem.getSysNo());

            new ForeTask()
            {
                @Override
                public void onFore()
                {
                    hideProgressDialog();
                    if (mProdDetail == null)
                    {
                        WinToast.show(FC_ML_130_Activity.this, R.string.mall_request_error);
                    }
                    else
                    {
                        fillData();
                    }
                }
            }.start();
        }
    };

    /**
     * On failure, error 70403 shows its ErrorInfoConstants text and any other code shows a generic
     * error.
     */
    private MallCallback<Integer> mPost2CarCallback = new MallCallback<Integer>()
    {
        @Override
        public void onFail(final int errorCode, final String msg, String json)
        {
            new ForeTask()
            {
                @Override
                public void onFore()
                {
                    hideProgressDialog();
                    if (errorCode == 70403)
                    {
                        WinToast.show(FC_ML_130_Activity.this, ErrorInfoConstants.getErrMsg(errorCode));
                    }
                    else
                    {
                        WinToast.show(FC_ML_130_Activity.this, R.string.mall_request_error);
                    }
                }
            }.start();
        }

        // Car type 2 shows the cart toast, and when the response has "prodCount" (for example "3")
        // it stores 3 under "SHOPPING_CART_COUNT" in TempData and broadcasts that action locally
        // so receivers can pick up the new count. Car type 1 shows the wish toast, and any other
        // value shows nothing.
        @Override
        public void onSucc(final Integer carType, final String json)
        {

            new ForeTask()
            {
                @Override
                public void onFore()
                {
                    hideProgressDialog();
                    if (carType.intValue() == 2)
                    {
                        WinToast.show(FC_ML_130_Activity.this, R.string.mall_add_to_car_succ);
                        try
                        {
                            JSONObject jo = new JSONObject(json);
                            if (jo.has("prodCount"))
                            {
                                TempData.put("SHOPPING_CART_COUNT", Integer.parseInt(jo
                                        .getString("prodCount")));
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                            }
                        }
                        catch (JSONException e)
                        {
                            WinLog.e(e);
                        }
                    }
                    else if (carType.intValue() == 1)
                    {
                        WinToast.show(FC_ML_130_Activity.this, R.string.mall_join_wish_succ);
                    }
                }
            }.start();
        }
    };

    /**
     * Opens the attribute selector only when there are several variants and at least one
     * attribute. The popup is created once with the mProds list and the mTags map, then reused.
     * Each time it opens, it preselects the variant on screen and is placed at the bottom, offset
     * by the bottom bar's measured height, with the overlay shown behind it.
     */
    private void toSelector()
    {
        if (mProds != null && mProds.size() > 1)
        {
            if (mTags != null && !mTags.isEmpty())
            {
                if (mSelector == null)
                {
                    mSelector = new MallProdAttriSelector(this, mProds, mTags, mAttSelectListener);
                    mSelector.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            mPpBview.setVisibility(View.GONE);
                        }
                    });
                }

                if (!mSelector.isShowing())
                {
                    mSelector.setSelected(mProdDetail);
                    View view = findViewById(R.id.mall_prod_detail_bottom_v);
                    mSelector.showAtLocation(view, Gravity.BOTTOM, 0, view.getMeasuredHeight());
                    mPpBview.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Request last sent to the cart; initM704Req replaces it on every post2ShoppingCart call right
     * before it is sent.
     */
    private M704Request m704Req;

    /**
     * The request is rebuilt on every call, so the user id and product code follow the current
     * variant and login.
     */
    private void post2ShoppingCart(int carType)
    {
        // The id is null when no user info is available, and it is passed on unchanged as the
        // customer id.
        String userId = getUserId_2();
        showProgressDialog(this, getString(R.string.mall_product_processing));

        initM704Req(carType, userId);

        MallManager.prod2ShoppingCart(this, m704Req, mPost2CarCallback);
    }

    /**
     * Caches the user info on first use. After that, only onActivityResult refreshes it after a
     * login, and it returns null when no user info exists.
     */
    private String getUserId_2()
    {
        String id = null;
        if (this.mUserInfo == null)
        {
            mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
        }

        if (mUserInfo != null)
        {
            id = this.mUserInfo.getId();
        }

        return id;
    }

    /**
     * Builds a request for one unit of the current variant, marked as chosen. The car type is sent
     * as text, so 2 becomes "2". mProdDetail must be non-null here.
     */
    private void initM704Req(int carType, String userId)
    {
        this.m704Req = new M704Request();
        this.m704Req.setOpType("1");

        this.m704Req.setCarType("" + carType);
        this.m704Req.setCustId(userId);

        List<ProdReq> mProdInfos = new ArrayList<ProdReq>();
        ProdReq preq = new ProdReq();

        preq.setProdCode(mProdDetail.getProdCode());
        preq.setProdNum("1");
        preq.setIsChoose("1");
        mProdInfos.add(preq);

        this.m704Req.setProdInfos(mProdInfos);
    }

    /**
     * The price is inserted as the argument of the formatted string resource.
     */
    private void setMmbrPrice(String price)
    {
        this.mMmbrPriceView.setText(getString(R.string.mall_product_price, price));
    }

    private void setMktPrice(String price)
    {
        this.mMktPriceView.setText(getString(R.string.mall_product_old_price, price));
    }

    /**
     * Confirming the dialog goes back from this screen, so a failed load closes the product page
     * once acknowledged.
     */
    private void alertFail(final String msg)
    {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = msg;
        wdp.onOK = new Runnable()
        {
            @Override
            public void run()
            {
                NaviEngine.doJumpBack(FC_ML_130_Activity.this);
            }
        };

        WinDialogHelper.showMessageDialog(this.mActivity, wdp);
    }

    /**
     * Rebuilds the selection for sysNo, which must not be null because equals is called on it. For
     * variants A {color: red, size: M} and B {color: blue, size: M} with sysNo A, mTags becomes
     * color: [red A selected, blue B] and size: [M A selected, M B]. Equal values from different
     * variants stay as separate entries. With no variants, mTags ends empty and mProdDetail null.
     */
    private void initProds(String sysNo)
    {
        mProdDetail = null;
        if (this.mTags == null)
        {
            mTags = new LinkedHashMap<String, List<ProdTag>>();
        }
        else
        {
            // The same map instance is cleared and refilled, not replaced, once it exists.
            mTags.clear();
        }

        if (mProds != null && !mProds.isEmpty())
        {
            for (M703Response prod : mProds)
            {
                boolean isSelected = false;
                if (sysNo.equals(prod.getProdCode()))
                {
                    // If several variants share the code, the last one becomes mProdDetail, but
                    // all of them get selected tags.
                    this.mProdDetail = prod;
                    isSelected = true;
                }

                if (prod.getGroupAttris() != null && !prod.getGroupAttris().isEmpty())
                {
                    for (M703Response.ProdGroupAttri ga : prod.getGroupAttris())
                    {
                        String tag = ga.getName();
                        if (tag == null)
                        {
                            // Attributes without a name are grouped under an empty tag.
                            tag = "";
                        }

                        ProdTag prodTag = new ProdTag(tag, ga.getValue(), prod.getProdCode(), isSelected);
                        if (mTags.containsKey(tag))
                        {
                            mTags.get(tag).add(prodTag);
                        }
                        else
                        {
                            List<ProdTag> tags = new ArrayList<ProdTag>();
                            tags.add(prodTag);
                            mTags.put(tag, tags);
                        }
                    }
                }
            }
        }
    }

    private void setWishDrawable(int resid)
    {
        this.mWishView.setImageResource(resid);
    }

    /**
     * Redraws every part of the screen from mProdDetail, which must be non-null.
     */
    private void fillData()
    {
        this.mNameView.setText(this.mProdDetail.getProdName());
        setMmbrPrice(this.mProdDetail.getMemberPrice());
        setMktPrice(this.mProdDetail.getMarketPrice());

        // The icon reflects only what this screen has recorded in mWishCodes.
        if (mWishCodes.contains(this.mProdDetail.getProdCode()))
        {
            setWishDrawable(R.drawable.wincrm_icon_cmmn_collect_sct);
        }
        else
        {
            setWishDrawable(R.drawable.wincrm_icon_cmmn_collect);
        }

        if (this.mProdDetail.getQuantity() > 0)
        {
            this.mStockView.setText(R.string.mall_product_detail_has);
        }
        else
        {
            this.mStockView.setText(R.string.mall_product_detail_nothas);
        }

        boolean hasGroupTitle = false;
        if (!TextUtils.isEmpty(mProdDetail.getGroupTitle()))
        {
            this.mGroupTitleView.setText(mProdDetail.getGroupTitle());
            hasGroupTitle = true;
        }

        boolean hasProds = false;
        // The values of the current variant are joined with ", ", so [red, M] shows as "red, M";
        // with a single variant the value text is left as it was.
        if (mProds != null && mProds.size() > 1)
        {
            hasProds = true;

            if (mProdDetail.getGroupAttris() != null)
            {
                StringBuffer bff = new StringBuffer();
                int i = 0;
                for (M703Response.ProdGroupAttri g : mProdDetail.getGroupAttris())
                {
                    bff.append(g.getValue());
                    if (i != mProdDetail.getGroupAttris().size() - 1)
                    {
                        bff.append(", ");
                    }
                    i++;
                }
                this.mGroupValueView.setText(bff.toString());
            }
        }

        // The choice row shows only when there is a group title and there are several variants.
        showGroupChoiceView(hasGroupTitle && hasProds);

        // The comment row becomes clickable and normally coloured only when the count is above
        // zero; at zero it is disabled and greyed.
        this.mCommnetValueView.setText(getString(R.string.mall_product_comment_count, "" + this.mProdDetail.getCommentCount()));
        if (this.mProdDetail.getCommentCount() > 0)
        {
            this.mCommentView.setEnabled(true);
            this.mCommentTitleView.setTextColor(getResources().getColor(R.color.mall_prod_detail_name_txtcolor));
        }
        else
        {
            this.mCommentView.setEnabled(false);
            this.mCommentTitleView.setTextColor(this.getResources().getColor(R.color.mall_product_txtcolor_gray));
        }

        // Image entries with an empty URL are skipped before the list and the screen width go to
        // the top image view.
        if (mProdDetail.getLargImgs() != null)
        {
            ArrayList<String> urls = new ArrayList<String>();
            for (M703Response.ProdLargImage pi : mProdDetail.getLargImgs())
            {
                if (!TextUtils.isEmpty(pi.getLargImg()))
                {
                    urls.add(pi.getLargImg());
                }
            }
            mTopImgView.setImgUrls(urls, mScreenWidth);
        }

        // The description page combines an optional video tag, whose URL is HTML-escaped, with the
        // product's description HTML appended as is. When both are empty the web view is hidden.
        StringBuffer webBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(mProdDetail.getVideoUrl()))
        {
            mDescWview.setVisibility(View.VISIBLE);
            webBuffer.append("<video src='").append(TextUtils.htmlEncode(mProdDetail.getVideoUrl())).append("' controls='controls' width='100%'></video>");
            System.err.println(webBuffer.toString());

        }

        if (!TextUtils.isEmpty(this.mProdDetail.getProdDesc()))
        {
            webBuffer.append(mProdDetail.getProdDesc());
        }

        if (webBuffer.length() > 0)
        {
            mDescWview.setVisibility(View.VISIBLE);
            String loadData = webBuffer.toString();
            // The charset is given inside the MIME type, so the string is read as UTF-8 HTML.
            mDescWview.loadData(loadData, "text/html;charset=UTF-8", null);
        }
        else
        {
            mDescWview.setVisibility(View.GONE);
        }
    }

    /**
     * Only an OK result from the login request refreshes the cached user. The action that
     * triggered the login is not repeated and needs another tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUESTCODE_LOGIN)
            {
                mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
            }
        }
    }

    /**
     * Pauses and resumes the web view together with the activity. WebView's onPause and onResume
     * exist from API level 11, hence the target annotation.
     */
    @TargetApi(11)
    @Override
    protected void onResume()
    {
        super.onResume();
        mDescWview.onResume();
    }

    @TargetApi(11)
    @Override
    public void onPause()
    {
        super.onPause();
        mDescWview.onPause();
    }

    /**
     * The top image view is released before the base class tears down.
     */
    @Override
    protected void onDestroy()
    {
        mTopImgView.onDestory();
        super.onDestroy();
    }

    /**
     * Pager adapter over a fixed list of ready-made views, here the content page and the
     * description page. instantiateItem adds the view to the container and returns the view
     * itself, so isViewFromObject can compare by identity. getItemPosition returns the list index,
     * and for a view not in the list indexOf's -1 equals POSITION_UNCHANGED.
     */
    static class VerticalAdapter extends PagerAdapter
    {

        private List<View> viewList;

        public VerticalAdapter(List<View> viewList)
        {
            this.viewList = viewList;
        }

        @Override
        public int getCount()
        {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object)
        {
            return viewList.indexOf(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
}
