/*
 * Shows the mall shopping cart held in the shared list MallManager.allProdInfos and lets the user
 * select rows, change quantities, pick one gift promotion per row, and then delete, save to a wish
 * list, or check out. Network replies come back through callbacks that mostly post a message to
 * ShopHandler, which runs the matching update on the main thread and then shows or hides the
 * title's right button according to cart size. Selection is kept in two places that must agree:
 * each ProdInfo's check flag and mSelectList's row indices. The displayed total is never computed
 * locally; each selection change asks the server for it. A title button switches between normal
 * mode and an edit mode with its own bottom bar and selection rules.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.ProdGiftAys;
import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.component.protocol.datamodle.ProdReq;
import net.zenvotro.component.protocol.p7xx.model.M734Request;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsListView;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FC_3460Activity extends ResourceDownloaderBaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Message codes handled by ShopHandler; each callback posts one of these with the reply JSON,
     * an error code or nothing in Message.obj.
     */
    private static final int GET_SHOPPING_LIST_SUCCESS = 0;
    private static final int GET_SHOPPING_LIST_ERROR = 1;
    private static final int GET_CLEAR_LIST_SUCCESS = 3;
    private static final int GET_TOTAL_PRICE = 4;
    private static final int DEL_PRODINFO_SUCCESS = 5;
    private static final int REQUEST_ERROR = 6;
    private static final int ADD_WILL_LIST_SUCCESS = 7;
    private static final int REFRESH_ADAPTER = 8;
    private static final int GET_TOTAL_PRICE_SUCCESS = 10;
    private static final int SCROLL_TO_BOTTOM = 11;
    private static final String TAG = FC_3460Activity.class.getSimpleName();
    /**
     * Upper bound for a row's quantity; updateAmount sends no request that would add beyond it.
     */
    private static final int MAX_PRODUCT_COUNT = 200;
    /**
     * Check-flag values stored in ProdInfo; updateAmount compares the flag to the literal 1, which
     * must stay equal to PROD_CHECK.
     */
    private static final int PROD_CHECK = 1;
    private static final int PROD_UNCHECK = 0;
    /**
     * Request code passed to the login screen when checkout is tapped while logged out;
     * onActivityResult only reacts to REQUEST_CODE.
     */
    private static final int REQUESTCODE_LOGIN = 9;

    private ProductionShoppingAdapter mProductionShoppingAdapter;
    //购物车列表
    private ListView mShoppingList;
    private Activity mActivity;
    private TextView mTotalPrice;
    private LinearLayout layou_introd;
    private ImageView mShoppingCartOver;
    /**
     * Server-formatted total kept as text; the value "0.00" also means nothing is priced and makes
     * submitWillOrder return without a request.
     */
    private String sTotalMoney = "0.00";
    private Handler mHandler;
    /**
     * True while edit mode is on; it changes what row taps and the select-all box do, and hides
     * gift lists in setViewData.
     */
    private boolean showEdit = false;
    /**
     * Normally true. When false, the next onCheckedChanged call from all_checkbox is swallowed and
     * resets it, so unchecking the box from code to mirror one deselected row does not unselect
     * every row.
     */
    private boolean ifToAll = true;
    private CheckBox all_checkbox;
    /**
     * Read from the launching intent; false means the title bar is set up locally and no resources
     * are downloaded.
     */
    private boolean mFrom393 = true;
    /**
     * Row indices into MallManager.allProdInfos of the selected products, kept alongside each
     * ProdInfo's check flag; getShoppingListSuccess uses it to restore checks after a rebuild, so
     * an index refers to whatever product sits at that position.
     */
    private List<Integer> mSelectList = new ArrayList<Integer>();
    private ImageLoader imageLoader;
    /**
     * Bitmap cache keyed by the name FileHelper.getNameFromUri gives for an image URL, the same
     * string set as the row ImageView's tag so setbmp can find the view.
     */
    private LruCache<String, Bitmap> mLruCache = null;
    /**
     * Used for cart loading and wish-list calls; price, delete and checkout use the inherited
     * showProgressDialog instead.
     */
    private ProgressDialog loading_dialog;
	/**
	 * Used only while a quantity change is in flight.
	 */
	private WinCrmProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_fc_3460_shoppingcart);
        mActivity = this;
        mHandler = new ShopHandler(this);
        imageLoader = ImageLoader.getInstance();
        mShoppingList = (ListView) findViewById(R.id.shoppingList);
        // Rows read product data from MallManager.allProdInfos directly in setViewData, while
        // image URLs come from the adapter's own mObjects at the same position.
        mProductionShoppingAdapter = new ProductionShoppingAdapter(MallManager.allProdInfos);

        all_checkbox = (CheckBox) findViewById(R.id.all_checkbox);
        all_checkbox.setOnCheckedChangeListener(this);
        mShoppingList.setAdapter(mProductionShoppingAdapter);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTotalPrice = (TextView) findViewById(R.id.totalPrice_tv);
        mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
        layou_introd = (LinearLayout) findViewById(R.id.layou_introd);
        mShoppingCartOver = (ImageView) findViewById(R.id.shoppingCartOver);
        // Budget is one eighth of the heap limit, counted in kilobytes to match sizeOf; for a 256
        // MB limit that is 262144 / 8 = 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        // Defaults to true, so only an explicit false extra takes the local title-bar path.
        mFrom393 = getIntent().getBooleanExtra("extra_from_393", true);
        if (!mFrom393) {
            mNeedLoadResource = false;
            setIsShowing(true);
            initTitleBarLocal();
        }
        // Starts the first cart load; the onResume that follows onCreate only resets selection and
        // does not reload.
        setShoppingList();

        // mTreeCode comes from the base class; when it is null the page is registered under the
        // fixed code "FC_3460" with the cart title.
        if (mTreeCode == null) {
            setPageInfo("FC_3460", null, null, getString(R.string.mall_shoppingcart_title));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen drops all selections and zeroes the total, so ifCanGoPay
        // leaves the pay button disabled until the user selects again and a new price arrives.
        mSelectList.clear();
        setAllCheck(PROD_UNCHECK);
        sTotalMoney = "0.00";
        mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
        // If the box was checked, this fires onCheckedChanged, which with ifToAll true repeats the
        // unselect work for the current mode.
        all_checkbox.setChecked(false);
        ifCanGoPay();
        mProductionShoppingAdapter.notifyDataSetChanged();
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //请求错误
    public void requestError(String json) {
        // Falls back to the generic mall_request_error text whenever the input is not JSON, has no
        // "error" object, or lacks the inner key checked below; a bare numeric error code fails to
        // parse and ends here too.
        String message = getString(R.string.mall_request_error);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("error")) {
                JSONObject job = new JSONObject(jsonObject.getString("error"));
                if (job.has("aiyingshi_error")) {
                    WinToast.show(this, job.getString("aiyingshi_error"));
                    return;
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        WinToast.show(this, message);
    }

    //结算列表查询成功,跳到订单支付页面
    private void getCliearListSuccess(String json) {
        // Passes the checkout reply JSON unchanged to the order page under "shopping_order_json";
        // REQUEST_CODE lets onActivityResult reload the cart when that page returns RESULT_OK.
        Intent intent = new Intent(mActivity,
                MallOrderPurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shopping_order_json", json);
        intent.putExtras(bundle);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_CODE);
    }

    private static final int REQUEST_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A completed order changes the cart on the server, so the list is fetched again; any
        // other result leaves the screen as it is.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setShoppingList();
        }
    }

    //收藏心愿单成功
    private void addProdToWillListSuccess(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);

            // Prefers the server's "resultmsg" text over the local success string; unparseable
            // JSON only logs and shows no toast.
            if (jsonObject.has("resultmsg")) {
                WinToast.show(this, jsonObject.getString("resultmsg"));
            } else {
                WinToast.show(this, R.string.product_add_will_list_success);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }

    //设置价格
    private void setTotalPrice(String json) {
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            // A reply without "totalPrice" keeps the previous total; the adapter is refreshed
            // either way so check marks redraw.
            if (jo.has("totalPrice")) {
                sTotalMoney = (jo.getString("totalPrice"));
                mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
            }
            mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Base-class hook that receives a ResourceObjTitle; addClearOnTitle then replaces the title
     * text with the cart title and adds the edit button.
     */
    @Override
    protected void initTitleBar(ResourceObjTitle title) {
        super.initTitleBar(title);
        addClearOnTitle();
    }

    /**
     * Used only when mFrom393 is false; the back button just navigates back through NaviEngine.
     */
    private void initTitleBarLocal() {
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        addClearOnTitle();
    }

    /**
     * 标题栏右侧添加编辑/完成按钮
     */
    private void addClearOnTitle() {

        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.edit));
        mTitleBarView.setTitle(getString(R.string.mall_shoppingcart_title));

        // Each toggle first clears every selection and the total, so no selection carries over
        // between normal and edit mode; then it flips the button text, the bottom bar and
        // showEdit.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                all_checkbox.setChecked(false);
                setAllCheck(PROD_UNCHECK);
                sTotalMoney = "0.00";
                mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
                mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
                // True here means edit mode is ending.
                if (showEdit) {
                    mTitleBarView.setRightBtnTitle(getString(R.string.edit));
                    showEditFinishLayout();
                    showEdit = false;
                } else {
                    mTitleBarView.setRightBtnTitle(getString(R.string.finish));
                    showEditLayout();
                    showEdit = true;
                }
            }
        });
    }

    //显示编辑模式
    private void showEditLayout() {
        // Edit and normal mode use two alternate bottom bars; exactly one is visible after either
        // method.
        findViewById(R.id.edit_finish_layout).setVisibility(View.GONE);
        findViewById(R.id.edit_layout).setVisibility(View.VISIBLE);
    }

    private void showEditFinishLayout() {
        findViewById(R.id.edit_finish_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.edit_layout).setVisibility(View.GONE);
    }

    /**
     * Builds one cart row per product: binds text, check image, image and gifts, and attaches add,
     * subtract and select listeners bound to that row's position.
     */
    private class ProductionShoppingAdapter extends CommAdapter<ProdInfo> {

        private PromotionShowListAdapter adapter;

        public ProductionShoppingAdapter(List<ProdInfo> objects) {
            super(objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled, and all listeners are reattached on every bind so a reused view
            // always acts on its current position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_product_shopping_item, null);
            }
            ImageView imageProduction = getAdapterView(convertView, R.id.pictureIV);
            TextView nameTV = getAdapterView(convertView, R.id.prod_name_title);
            final TextView countTV = getAdapterView(convertView, R.id.countTV);
            ImageView checkBOX = getAdapterView(convertView, R.id.selectCB);
            TextView priceTV = getAdapterView(convertView, R.id.priceTV);
            TextView capacityTV = getAdapterView(convertView, R.id.capacityTV);
            ImageView countAdd = getAdapterView(convertView, R.id.countAddIV);
            ImageView countSubtract = getAdapterView(convertView, R.id.countSubtractIV);
            LinearLayout selectPromotion = getAdapterView(convertView, R.id.select_promotion);
            TextView changePromotion = getAdapterView(convertView, R.id.change_promotion);
            ListView promotionList = getAdapterView(convertView, R.id.promotion_list);
            setViewData(position, imageProduction, nameTV, countTV, checkBOX, priceTV, capacityTV, selectPromotion, changePromotion, promotionList);
            setCountAddLiatener(position, countAdd);
            setSubtractListener(position, countSubtract);
            setCountListener(position, checkBOX);
            return convertView;
        }

        private void setCountAddLiatener(final int position, ImageView countAdd) {
            countAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateAmount(position, true);
                }
            });
        }

        private void setViewData(final int parentPosition, ImageView imageProduction, TextView nameTV, final TextView countTV,
                                 ImageView checkBOX, TextView priceTV, TextView capacityTV,
                                 LinearLayout selectPromotion, final TextView changePromotion, final ListView promotionList) {

            // The ProdInfo comes from the shared list by position, while the image URL below comes
            // from mObjects at the same position; both must describe the same row.
            final ProdInfo prodInfo = MallManager.allProdInfos.get(parentPosition);
            nameTV.setText(prodInfo.getProdName());
            countTV.setText(prodInfo.getProdNum() + "");
            priceTV.setText(prodInfo.getPrice() + "");
            capacityTV.setText(prodInfo.getDesc());
            if (prodInfo.getIsCheck() == PROD_CHECK) {
                checkBOX.setImageResource(R.drawable.wincrm_checkbox_students_register_checked);
            } else {
                checkBOX.setImageResource(R.drawable.wincrm_checkbox_students_register_unchecked);
            }
            // Tag and cache key are the same derived name. On a miss the image is loaded at one
            // fifth of the screen width with no target view; the shared callback caches it and
            // later fills the view found by tag.
            String tag = mObjects.get(parentPosition).getImageUrl();
            imageProduction.setTag(FileHelper.getNameFromUri(tag));
            Bitmap bd = mLruCache.get(FileHelper.getNameFromUri(tag));
            if (bd == null) {
                imageLoader.loadImage(tag, new ImageSize(getScreenWidth() / 5, 0), callback);
            } else {
                imageProduction.setImageBitmap(bd);
            }
            // Copies the product's gift options into a fresh list for the gift sub-list; a null or
            // empty set leads to the hidden branch below.
            List<ProdGiftAys> proList = new ArrayList<ProdGiftAys>();
            proList.clear();
            if (prodInfo.getProdGiftsAys() != null && prodInfo.getProdGiftsAys().size() > 0) {
                for (ProdGiftAys proGift : prodInfo.getProdGiftsAys()) {
                    proList.add(proGift);
                }
            }

            // Gifts show only outside edit mode. Each bind resets the sub-list to expanded with a
            // down arrow and isPromotionShow 1, so a collapse made earlier does not survive a
            // redraw.
            if (!showEdit && proList.size() > 0) {
                selectPromotion.setVisibility(View.VISIBLE);
                promotionList.setVisibility(View.VISIBLE);
                adapter = new PromotionShowListAdapter(proList, prodInfo);
                promotionList.setAdapter(adapter);
                UtilsListView.setListViewHeightBasedOnChildren(promotionList);
                adapter.notifyDataSetChanged();
                prodInfo.setIsPromotionShow(1);
                setTitleDrawable(changePromotion, R.drawable.wincrm_icon_down_arrow);
                promotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping the chosen gift clears the choice to -1; tapping another gift
                        // selects it only when this row is in mSelectList. Example: position 0
                        // chosen, tap 0 gives -1; tap 1 on an unselected row changes nothing.
                        if (prodInfo.getIsPromotionShow() == 1) {
                            if (position == prodInfo.getPromotionPosition()) {
                                prodInfo.setPromotionPosition(-1);
                            } else {
                                if (mSelectList.contains(parentPosition)) {
                                    prodInfo.setPromotionPosition(position);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
                changePromotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapses or expands the gift list; expanding the last row posts
                        // SCROLL_TO_BOTTOM so the newly shown gifts come into view.
                        if (prodInfo.getIsPromotionShow() == 1) {
                            setTitleDrawable(changePromotion, R.drawable.wincrm_icon_right_arrow);
                            promotionList.setVisibility(View.GONE);
                            prodInfo.setIsPromotionShow(0);
                        } else {
                            setTitleDrawable(changePromotion, R.drawable.wincrm_icon_down_arrow);
                            promotionList.setVisibility(View.VISIBLE);
                            if (parentPosition == mObjects.size() - 1) {
                                mHandler.sendEmptyMessage(SCROLL_TO_BOTTOM);
                            }
                            prodInfo.setIsPromotionShow(1);
                        }

                    }
                });

            } else {
                selectPromotion.setVisibility(View.GONE);
                promotionList.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the row's selection. In normal mode a product with a non-empty desc cannot be
         * selected and its desc is shown as a toast instead; edit mode ignores desc.
         */
        private void setCountListener(final int position, ImageView checkBOX) {
            checkBOX.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProdInfo prodInfo = MallManager.allProdInfos.get(position);
                    if (TextUtils.isEmpty(prodInfo.getDesc()) || showEdit) {
                        if (prodInfo.getIsCheck() == PROD_UNCHECK) {
                            mSelectList.add(position);
                            MallManager.allProdInfos.get(position).setCheck(PROD_CHECK);
                            if (!showEdit) {
                                // Selecting a product with exactly one gift picks that gift
                                // automatically; unselecting in normal mode drops the gift choice.
                                if (prodInfo.getProdGiftsAys().size() == 1) {
                                    MallManager.allProdInfos.get(position).setPromotionPosition(0);
                                }
                            }
                        } else {
                            // Set before the price request; the later GET_TOTAL_PRICE_SUCCESS
                            // unchecks all_checkbox, and this flag makes that programmatic uncheck
                            // leave the other rows selected.
                            ifToAll = false;
                            mSelectList.remove((Integer) position);
                            MallManager.allProdInfos.get(position).setCheck(PROD_UNCHECK);
                            if (!showEdit) {
                                MallManager.allProdInfos.get(position).setPromotionPosition(-1);
                            }
                        }
                        // Normal mode asks the server for a new total; edit mode has no price, so
                        // it only redraws and turns off the select-all box when the row was just
                        // deselected.
                        if (!showEdit) {
                            requestTotalPrice(getAllCheckProd());
                        } else {
                            if (MallManager.allProdInfos.get(position).getIsCheck() == PROD_UNCHECK) {
                                all_checkbox.setChecked(false);
                                ifToAll = true;
                            }
                            mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
                        }
                    } else {
                        WinToast.show(mActivity, prodInfo.getDesc());
                    }
                }
            });
        }

        /**
         * Never takes a quantity below 1: at 1 the decrement reaches 0 and a toast is shown
         * instead of a request. Example: prodNum 2 gives count 1, so updateAmount sends 1.
         */
        private void setSubtractListener(final int position, ImageView countSubtract) {
            countSubtract.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int count = MallManager.allProdInfos.get(position).getProdNum();
                    if (--count == 0) {
                        WinToast.show(mActivity, R.string.product_can_not_subtract);
                    } else {
                        updateAmount(position, false);
                    }
                }
            });
        }

    }

    /**
     * Gift rows for one product, inflated fresh on every call; only the row at the product's
     * promotionPosition shows the checked image, and -1 means no gift chosen.
     */
    private class PromotionShowListAdapter extends CommAdapter<ProdGiftAys> {
        private ProdInfo prodInfo;

        public PromotionShowListAdapter(List<ProdGiftAys> objects, ProdInfo prodInfo) {
            super(objects);
            this.prodInfo = prodInfo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int pos = prodInfo.getPromotionPosition();
            LinearLayout promView = (LinearLayout) View.inflate(mActivity, R.layout.wincrm_item_mall_promotionlist_item, null);
            ImageView proSelect = (ImageView) promView.findViewById(R.id.select_promotion);
            TextView proInfo = (TextView) promView.findViewById(R.id.promotion_info);
            if ((-1 != pos) && (pos == position)) {
                proSelect.setBackgroundResource(R.drawable.wincrm_checkbox_students_register_checked);

            } else {
                proSelect.setBackgroundResource(R.drawable.wincrm_checkbox_students_register_unchecked);
            }
            proInfo.setText(mObjects.get(position).getPromDesc());
            return promView;
        }
    }

    /**
     * Required by the base class; this screen does nothing on these events.
     */
    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
    }

    @Override
    protected void onDestroy() {
        // All three dialogs, pending messages and posted SetBmpRunnables are dropped before the
        // base teardown, so no queued reply touches the destroyed views.
        hideProgressDialog();
        hideLoadingProgress();
        hideProDialog();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //查询购物车列表
    private void setShoppingList() {
        // Emptied before the request, so if loading fails getShoppingListError finds an empty cart
        // and shows the intro image.
        MallManager.allProdInfos.clear();
        showLoadingProgress();
        // The request built with 0 and null fetches the cart; showDelProdDialog builds one with 2
        // and the selected products.
        MallManager.prod2ShoppingCart(mActivity, MallManager.initM704Request(mActivity, 0, null), mPost2CarCallback);
    }

    /**
     * Rebuilds the shared list only if the reply has "prodInfos", then re-applies checks by index
     * from mSelectList, so a selection survives a reload only if the product stays at the same
     * position.
     */
    private void getShoppingListSuccess(String json) {
        JSONObject jo;
        JSONArray array;
        try {
            jo = new JSONObject(json);
            if (jo.has("prodInfos")) {
                MallManager.allProdInfos.clear();
                array = new JSONArray(jo.getString("prodInfos"));
                for (int i = 0; i < array.length(); i++) {
                    ProdInfo cart = new ProdInfo();
                    cart.instance(array.getString(i));
                    MallManager.allProdInfos.add(cart);
                }
            }
            for (int i = 0; i < MallManager.allProdInfos.size(); i++) {
                if (mSelectList.contains(i)) {
                    MallManager.allProdInfos.get(i).setCheck(PROD_CHECK);
                }
            }
            // Stores the server's prodCount, or 0 when absent, in TempData and sends a local
            // "SHOPPING_CART_COUNT" broadcast so registered receivers can read the new count.
            if (jo.has("prodCount")) {
                TempData.put("SHOPPING_CART_COUNT", Integer.parseInt(jo.getString("prodCount")));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
            } else {
                TempData.put("SHOPPING_CART_COUNT", 0);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
            }
            // An empty cart hides the list area and shows the intro image; otherwise the list area
            // is made visible.
            if (MallManager.allProdInfos.size() == 0) {
                showIntord();
            } else {
                layou_introd.setVisibility(View.VISIBLE);
            }
            // With no selection there is no server total to show, so the display is reset to
            // "0.00".
            if (mSelectList.size() == 0) {
                sTotalMoney = "0.00";
                mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
            }
            mProductionShoppingAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Enables the pay button only when at least one product is checked; getAllCheckProd also
     * zeroes the total display when none are.
     */
    private void ifCanGoPay() {
        List<ProdInfo> list = getAllCheckProd();
        Button clearingBT = (Button) findViewById(R.id.clearingBT);
        if (list == null || list.size() == 0) {
            clearingBT.setBackgroundResource(R.drawable.wincrm_btn_mall_go_pay_dis);
            clearingBT.setClickable(false);
        } else {
            clearingBT.setBackgroundResource(R.drawable.wincrm_btn_mall_go_pay);
            clearingBT.setClickable(true);
        }
    }

    private void getShoppingListError(int errorcode) {
        // Code 70404 shows the intro view and 70403 shows the mapped error text; every code then
        // falls through to the same empty-or-list visibility check a successful load uses.
        if (errorcode == 70404) {
            showIntord();
        } else if (errorcode == 70403) {
            WinToast.show(this, ErrorInfoConstants.getErrMsg(errorcode));
        }
        if (MallManager.allProdInfos.size() == 0) {
        	showIntord();
        } else {
            layou_introd.setVisibility(View.VISIBLE);
        }
    }

    //显示购物车介绍界面
    private void showIntord() {
        // Hides the list area and shows the intro image in its place.
        layou_introd.setVisibility(View.GONE);
        mShoppingCartOver.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation first; the delete request carries the products checked at that moment,
     * and its reply is handled as DEL_PRODINFO_SUCCESS and parsed as the new cart.
     */
    private void showDelProdDialog() {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.msgTxt = getString(R.string.sure_to_del_prod);
        wdp.onOK = new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                MallManager.prod2ShoppingCart(mActivity, MallManager.initM704Request(mActivity, 2, getAllCheckProd()), mDelCarCallback);
            }
        };
        WinDialogHelper.showConfirmDialog(this, wdp);
    }

    /**
     * The customer id is sent as "" when nobody is logged in. An empty selection still sends the
     * request, but first disables the pay button.
     */
    private void requestTotalPrice(List<ProdInfo> list) {
        M734Request m734Request = new M734Request();
        IWinUserInfo info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        if (info != null) {
            m734Request.setCustId(info.getId());
        } else {
            m734Request.setCustId("");
        }
        if (list.size() == 0) {
            ifCanGoPay();
        }
        m734Request.setCouponNo("");
        m734Request.setProdInfos(list);
        showProgressDialog();
        MallManager.getTotalPrice(mActivity, m734Request, totalPriceCallback);
    }

    /**
     * Success posts the raw reply for setTotalPrice; failure only restores ifToAll, so the shown
     * total stays at its last value.
     */
    private MallCallback<Integer> totalPriceCallback = new MallCallback<Integer>() {
        @Override
        public void onSucc(Integer nLable, String strInfo) {
            hideProgressDialog();
            mHandler.sendMessage(mHandler.obtainMessage(GET_TOTAL_PRICE_SUCCESS, strInfo));
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hideProgressDialog();
            ifToAll = true;
        }
    };

    /**
     * 获取已选择的产品list
     */
    private List<ProdInfo> getAllCheckProd() {
        // Collects checked products in list order and resets each one's usePromSysNo to "0" on
        // every call. When none are checked it also zeroes the total and refreshes the adapter, so
        // callers such as ifCanGoPay change the display too.
        List<ProdInfo> list = new ArrayList<ProdInfo>();
        
        for (ProdInfo prodInfo : MallManager.allProdInfos) {
            if (prodInfo.getIsCheck() == PROD_CHECK) {
                prodInfo.setUsePromSysNo("0");
                list.add(prodInfo);
            }
        }
        if (list.size() == 0) {
            sTotalMoney = "0.00";
            mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
            mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
        }
        return list;
    }

    //加减产品
    private void updateAmount(final int position, boolean isAdd) {

        // Sends the new absolute quantity, not a delta: prodNum 4 becomes "5" on add or "3" on
        // subtract. At MAX_PRODUCT_COUNT an add returns with no request and no message.
        ProdInfo prodInfo = MallManager.allProdInfos.get(position);

        List<ProdReq> prodReqs = new ArrayList<ProdReq>();
        ProdReq req = new ProdReq();
        req.setCarId(prodInfo.getCarId());
        req.setProdType("");
        req.setProdCode(prodInfo.getProdCode());
        if (isAdd) {
            if (prodInfo.getProdNum() >= MAX_PRODUCT_COUNT) {
                return;
            }
            req.setProdNum(prodInfo.getProdNum() + 1 + "");
        } else {
            req.setProdNum(prodInfo.getProdNum() - 1 + "");
        }

        String cusId = "";
        IWinUserInfo info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        if (info != null) {
            cusId = info.getId();
        }
        // The changed row is always sent with isChoose "1", whatever its local check state.
        req.setIsChoose("1");
        prodReqs.add(req);
        showProDialog(R.string.mall_product_processing);
        MallManager.updateProdInfoAmount(mActivity, cusId, prodReqs, new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                hideProDialog();
                hideProgressDialog();
                // On success the reply, a full cart list, is posted for rebuilding, and
                // checkProdIfShort unchecks rows whose stock is gone; because the rebuild restores
                // checks from mSelectList, dropping indices there keeps those rows unchecked.
                if (response.mError == 0) {
                    String resJson = response.mContent;
                    mHandler.sendMessage(mHandler.obtainMessage(GET_SHOPPING_LIST_SUCCESS, resJson));
                    // A row still selected needs a new total, and its desc, if any, is shown as a
                    // toast; an unselected row only needs a redraw.
                    if (MallManager.allProdInfos.get(position).getIsCheck() == 1) {
                        checkProdIfShort(response.mContent);
                        ProdInfo info = MallManager.allProdInfos.get(position);
                        String desc = info.getDesc();
                        if (!TextUtils.isEmpty(desc)) {
                            showToastOnForeTask(desc);
                        }
                        mHandler.sendEmptyMessage(GET_TOTAL_PRICE);
                    } else {
                        checkProdIfShort(response.mContent);
                        mHandler.sendEmptyMessage(REFRESH_ADAPTER);
                    }
                } else {
                    // Failures reuse the cart-load error path with response.mError as the code.
                    mHandler.sendMessage(mHandler.obtainMessage(GET_SHOPPING_LIST_ERROR, response.mError));
                }
            }
        });
    }

    protected void showProDialog(int resId) {
        // Each call creates and stores a new dialog, replacing the earlier reference.
        mProgressDialog = new WinCrmProgressDialog(mActivity, 0, resId);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    protected void hideProDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Merges stock data from the update reply into the existing rows instead of replacing them;
     * empty or unparseable content changes nothing.
     */
    private void checkProdIfShort(String mContent) {
        if (!TextUtils.isEmpty(mContent)) {
            JSONObject jo;
            JSONArray array;
            try {
                jo = new JSONObject(mContent);
                if (jo.has("prodInfos")) {
                    array = new JSONArray(jo.getString("prodInfos"));
                    for (int i = 0; i < array.length(); i++) {
                        ProdInfo cart = new ProdInfo();
                        cart.instance(array.getString(i));
                        updateCheckProdState(cart);
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    //库存不足的产品设为未选择,并同步库存和描述
    private void updateCheckProdState(ProdInfo cart) {
        // Matches by product code against every row, so rows sharing a code all get the same
        // quantity and desc. A quantity of 0 or less unchecks the row and removes its index from
        // mSelectList by value, not by position.
        for (int i = 0; i < MallManager.allProdInfos.size(); i++) {
            ProdInfo pro = MallManager.allProdInfos.get(i);
            if (cart.getProdCode().equals(pro.getProdCode())) {
                if (cart.getQuantity() <= 0) {
                    pro.setCheck(PROD_UNCHECK);
                    mSelectList.remove((Integer) i);
                }
                pro.setQuantity(cart.getQuantity());
                pro.setDesc(cart.getDesc());
            }
        }
    }

    //设置产品的图片
    private void setbmp(String tag) {
        // Runs from SetBmpRunnable; the view is looked up by the tag set in setViewData, so if no
        // visible row carries that tag nothing is drawn.
        View tmp = mShoppingList.findViewWithTag(tag);
        if (tmp != null) {
            ImageView iv = (ImageView) tmp;
            iv.setImageBitmap(mLruCache.get(tag));
        }
    }

    //底部按钮
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checkout needs a login; when logged in, submitWillOrder still does nothing until a
        // non-zero total is shown.
        if (id == R.id.clearingBT) { //进入结算flow
            WinStatUtils.AddClickEvent(this, "FC_3460_GOCONFIRMING", getString(R.string.fc_3460_goconfirming));
            IWinUserManager manager = WinUserManagerHelper.getUserManager(mActivity);
            if (!manager.isLogin()) {
                NaviEngine.doJumpToLogin(mActivity, REQUESTCODE_LOGIN);
            } else {
                submitWillOrder();
            }
        } else if (id == R.id.addToWillList_btn) {
            WinStatUtils.AddClickEvent(this, "FC_3460_ADD3450", getString(R.string.fc_3460_add3450));
            addProdToWillList();
        } else if (id == R.id.del_btn) {
            WinStatUtils.AddClickEvent(this, "FC_3460_DELETE", getString(R.string.fc_3460_delete));
            // Delete and wish-list actions test selection through MallManager.getAllCheckProdNo,
            // not through mSelectList.
            if (!TextUtils.isEmpty(MallManager.getAllCheckProdNo())) {
                showDelProdDialog();
            } else {
                WinToast.show(mActivity, R.string.shopping_product_no_choice);
            }
        }
    }

    private void addProdToWillList() {

        IWinUserInfo info;
        info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        // The customer id is "" when nobody is logged in; the request runs only when at least one
        // product number is returned.
        String cusId = "";
        if (info != null) {
            cusId = info.getId();
        }
        String prodno = MallManager.getAllCheckProdNo();
        if (!TextUtils.isEmpty(prodno)) {
            showLoadingProgress();
            MallManager.prodAddWillList(mActivity, "add", prodno, cusId, mWillCallBack);
        } else {
            WinToast.show(mActivity,
                    R.string.shopping_product_no_choice);
        }
    }

    /**
     * Success posts the reply text; failure posts the numeric error code, which requestError
     * cannot parse as JSON, so the generic error text is shown.
     */
    private MallCallback<Integer> mWillCallBack = new MallCallback<Integer>() {
        @Override
        public void onSucc(Integer errorCode, String json) {
            hideLoadingProgress();
            mHandler.sendMessage(mHandler.obtainMessage(ADD_WILL_LIST_SUCCESS, json));
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hideLoadingProgress();
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_ERROR, errorCode));
        }
    };

    //进入订单支付页面
    private void submitWillOrder() {
        // The shown total must be non-zero, so checkout only starts after a successful price reply
        // for a non-empty selection.
        if (TextUtils.isEmpty(sTotalMoney) || sTotalMoney.equals("0.00")) {
            return;
        }
        IWinUserInfo info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        String userId = "";
        if (info != null) {
            userId = info.getId();
        }
        // getWillPayList is called before the loop reads MallManager.allWillProdInfos.
        MallManager.getWillPayList();
        StringBuilder sb = new StringBuilder();
        // Builds a comma list of product codes, adding "_" and the chosen gift's promSysNo where a
        // gift is chosen. Example: A with gift P1 and B without gives "A_P1,B,", and the last
        // comma is then cut to "A_P1,B".
        for (ProdInfo prodInfo : MallManager.allWillProdInfos){
        	String giftCode = "";
        	if(prodInfo.getPromotionPosition() != -1){
        		ArrayList<ProdGiftAys> giftAys = prodInfo.getProdGiftsAys();
        		giftCode = giftAys.get(prodInfo.getPromotionPosition()).getPromSysNo();
        		sb.append(prodInfo.getProdCode()).append("_").append(giftCode).append(",");
        	}else{
        		sb.append(prodInfo.getProdCode()).append(",");
        	}
        }
        String prodIds = sb.toString();
        prodIds = prodIds.substring(0, prodIds.length()-1);
        showProgressDialog();
        // Default city code from P396Manager, or "" when none is set.
        String code = P396Manager.getInstance().getDftCityCode();
        if (code == null) {
            code = "";
        }
        MallManager.prodClearingList(mActivity, userId, code, prodIds, clearListCallback);
    }

    /**
     * Errors pass the reply content to requestError, which shows its nested message when present.
     */
    private WinProtocolBase.onResultCallback clearListCallback = new WinProtocolBase.onResultCallback() {
        @Override
        public void onProtocolResult(int type, Response response,
                                     String message) {
            hideProgressDialog();
            if (response.mError == 0) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        GET_CLEAR_LIST_SUCCESS, response.mContent));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_ERROR, response.mContent));
            }
        }
    };

    /**
     * A failed delete posts no obj, so the handler shows the plain mall_request_error toast.
     */
    private MallCallback<Integer> mDelCarCallback = new MallCallback<Integer>() {
        @Override
        public void onSucc(Integer errorCode, String json) {
            hideProgressDialog();
            mHandler.sendMessage(mHandler.obtainMessage(DEL_PRODINFO_SUCCESS, json));
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hideProgressDialog();
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_ERROR));
        }
    };

    /**
     * A failed cart load posts the numeric code that getShoppingListError branches on.
     */
    private MallCallback<Integer> mPost2CarCallback = new MallCallback<Integer>() {
        @Override
        public void onSucc(Integer carType, String json) {
            hideLoadingProgress();
            mHandler.sendMessage(mHandler.obtainMessage(GET_SHOPPING_LIST_SUCCESS, json));
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hideLoadingProgress();
            mHandler.sendMessage(mHandler.obtainMessage(GET_SHOPPING_LIST_ERROR, errorCode));
        }
    };

    /**
     * Shared by all rows and only completion matters: the bitmap is cached first, then applied
     * after 500 ms by a runnable that holds the activity weakly and finds the view by tag.
     */
    private ImageLoadingListener callback = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && !TextUtils.isEmpty(imageUri)) {
                String tag = FileHelper.getNameFromUri(imageUri);
                mLruCache.put(tag, loadedImage);
                SetBmpRunnable r = new SetBmpRunnable((FC_3460Activity) mActivity, tag);
                mHandler.postDelayed(r, 500);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Holds the activity weakly so a pending post does not keep a closed screen alive; onDestroy
     * also removes these posts.
     */
    static class SetBmpRunnable implements Runnable {
        private WeakReference<FC_3460Activity> mRef;
        private String mtag;

        public SetBmpRunnable(FC_3460Activity ref, String tag) {
            mRef = new WeakReference<FC_3460Activity>(ref);
            mtag = tag;
        }

        @Override
        public void run() {
            FC_3460Activity acvt = mRef.get();
            if (acvt != null) {
                acvt.setbmp(mtag);
            }
        }
    }

    /**
     * Three cases: a pending ifToAll false swallows one event; normal mode selects every product
     * without a desc or clears everything; edit mode selects or clears every row, including rows
     * with a desc.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!ifToAll) {
            ifToAll = true;
        } else if (!showEdit) {
            if (isChecked) {
                setAllCheck(PROD_CHECK);
                List<ProdInfo> list = new ArrayList<ProdInfo>();
                mSelectList.clear();
                for (int i = 0; i < MallManager.allProdInfos.size(); i++) {
                    // setAllCheck checked every row, so rows with a desc are unchecked again here,
                    // and a product with one gift and none chosen gets that gift. Example: three
                    // rows where row 1 has a desc give mSelectList [0, 2].
                    if (TextUtils.isEmpty(MallManager.allProdInfos.get(i).getDesc())) {
                        if (MallManager.allProdInfos.get(i).getProdGiftsAys().size() == 1
                                && (MallManager.allProdInfos.get(i).getPromotionPosition() == -1)) {
                            MallManager.allProdInfos.get(i).setPromotionPosition(0);
                        }
                        MallManager.allProdInfos.get(i).setCheck(PROD_CHECK);
                        list.add(MallManager.allProdInfos.get(i));
                        mSelectList.add(i);
                    } else {
                        MallManager.allProdInfos.get(i).setCheck(PROD_UNCHECK);
                    }
                }
                // If every row has a desc nothing could be selected, so the box is turned back
                // off, which re-enters this method and runs the clear branch.
                if (list == null || list.size() == 0) {
                    all_checkbox.setChecked(false);
                } else {
                    requestTotalPrice(list);
                }
            } else {
                setAllCheck(PROD_UNCHECK);
                sTotalMoney = "0.00";
                mTotalPrice.setText(getString(R.string.component) + sTotalMoney);
                mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
                ifCanGoPay();
            }
        } else {
            if (isChecked) {
                setAllCheck(PROD_CHECK);
                mSelectList.clear();
                for (int i = 0; i < MallManager.allProdInfos.size(); i++) {
                    mSelectList.add(i);
                }
            } else {
                setAllCheck(PROD_UNCHECK);
            }
            mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
        }
    }

    /**
     * Unchecking also clears mSelectList and every gift choice; checking leaves mSelectList alone,
     * so callers fill it themselves.
     */
    private void setAllCheck(int checkType) {
        if (checkType == PROD_UNCHECK) {
            mSelectList.clear();
        }
        for (ProdInfo info : MallManager.allProdInfos) {
            info.setCheck(checkType);
            if (checkType == PROD_UNCHECK) {
                info.setPromotionPosition(-1);
            }
        }
    }

    /**
     * Holds the activity weakly and ignores messages arriving after it is gone; every handled
     * message ends by showing the edit button only when the cart has products.
     */
    private static class ShopHandler extends Handler {
        private final WeakReference<FC_3460Activity> mWrf;

        public ShopHandler(FC_3460Activity mAcvt) {
            mWrf = new WeakReference<FC_3460Activity>(mAcvt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FC_3460Activity mPs = mWrf.get();
            if (mPs != null) {
                switch (msg.what) {
                    case GET_SHOPPING_LIST_SUCCESS:
                        mPs.getShoppingListSuccess(msg.obj.toString());
                        break;
                    case GET_SHOPPING_LIST_ERROR: //购物车列表错误
                        mPs.getShoppingListError(Integer.parseInt(msg.obj.toString()));
                        break;
                    case GET_CLEAR_LIST_SUCCESS:    //进入订单支付页面
                        mPs.getCliearListSuccess(msg.obj.toString());
                        break;
                    case GET_TOTAL_PRICE:          //更改商品数量，重新获得总价
                        mPs.requestTotalPrice(mPs.getAllCheckProd());
                        break;
                    case DEL_PRODINFO_SUCCESS:
                        // After a delete the selection is cleared, the reply is parsed as the new
                        // cart, and the stored count is then overwritten with the local row count,
                        // replacing the prodCount just stored by getShoppingListSuccess.
                        mPs.mSelectList.clear();
                        WinToast.show(mPs, R.string.product_del_success);
                        mPs.getShoppingListSuccess(msg.obj.toString());
                        TempData.put("SHOPPING_CART_COUNT", MallManager.allProdInfos.size());
                        LocalBroadcastManager.getInstance(mPs).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                        mPs.mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
                        break;
                    case REQUEST_ERROR:
                        // msg.obj may be JSON, a number or null depending on the sender; null gets
                        // the plain error toast.
                        if (msg.obj != null)
                            mPs.requestError(msg.obj.toString());
                        else
                            WinToast.show(mPs, R.string.mall_request_error);
                        break;
                    case ADD_WILL_LIST_SUCCESS:
                        mPs.addProdToWillListSuccess(msg.obj.toString());
                        break;
                    case REFRESH_ADAPTER:
                        mPs.mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
                        break;
                    case GET_TOTAL_PRICE_SUCCESS:
                        mPs.setTotalPrice(msg.obj.toString());
                        mPs.ifCanGoPay();
                        mPs.mProductionShoppingAdapter.setDataSource(MallManager.allProdInfos);
                        // A pending ifToAll false means a row was deselected, so the select-all
                        // box is turned off; the listener swallows that change and the flag is
                        // then set back.
                        if (!mPs.ifToAll) {
                            mPs.all_checkbox.setChecked(false);
                            mPs.ifToAll = true;
                        }
                        break;
                    case SCROLL_TO_BOTTOM:
                        // Scrolls to the last row so a just-expanded gift list on that row comes
                        // into view.
                        mPs.mShoppingList.smoothScrollToPosition(mPs.mShoppingList.getCount() - 1);
                        break;
                    default:
                        break;
                }
                if (MallManager.allProdInfos.size() < 1) {
                    mPs.mTitleBarView.setRightBtnVisiable(View.GONE);
                } else {
                    mPs.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the toast from ForeTask's onFore rather than directly in the protocol callback that
     * calls this.
     */
    private void showToastOnForeTask(final String txt) {
        new ForeTask() {
            @Override
            public void onFore() {
                WinToast.show(mActivity, txt);
            }
        }.start();
    }

    /**
     * Reuses one ProgressDialog: created indeterminate and cancelable on first use, and shown
     * again later only if hidden.
     */
    private void showLoadingProgress() {
        if (loading_dialog == null) {
            loading_dialog = ProgressDialog.show(mActivity, null,
                    getString(R.string.start_activity_waiting), true,
                    true);
        } else {
            if (!loading_dialog.isShowing()) {
                loading_dialog.show();
            }
        }
    }

    private void hideLoadingProgress() {
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.cancel();
        }
    }

    /**
     * Swaps the right-side arrow of a gift toggle between down (expanded) and right (collapsed).
     */
    private void setTitleDrawable(TextView view, int resid) {
        Drawable d = getResources().getDrawable(resid);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        view.setCompoundDrawables(null, null, d, null);
    }
}
