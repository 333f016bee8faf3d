/*
 * Shared base for home-page row binders. The constructor gathers screen size, image loaders and
 * retail helpers, then calls the subclass's creator to find its views, and the owner later calls
 * startViewCreator with the row's Data399Item list. Cells that subclasses tag with a Data399Item
 * and register with this object send clicks to onClick. onClick queries product details for types
 * starting with "v" that have a brand code but no param1, and jumps to a tree code otherwise. The
 * owner supplies the count-down map and the row position through setters, and setCallbackRelease
 * detaches the retail helpers.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winretail.WinRetailHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.p7xx.model.M757Response;
import net.zenvotro.component.protocol.p7xx.model.ProductItem;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONObject;

public abstract class HomeTypeBase implements ResourceImageLoader.ImageLoaderCallback, View.OnClickListener,
        MallCallback {

    /**
     * Only read once, in the constructor, to fill mActivity.
     */
    private WeakReference<ResourceDownloaderBaseActivity> mRrf;
    protected Context mContext;
    protected ResourceDownloaderBaseActivity mActivity;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected ResourceImageLoader mResourceImageLoader;
    protected ImageLoader mImageLoader;
    private WinRetailHelper.IBrandMgr mBrandMgrIf;
    private WinRetailHelper.IBarcodeCenter mBarcodeCenter;
    /**
     * Built in the constructor with an empty product list and this object as its callback, so its
     * success leads to onSucc below.
     */
    private WinRetailHelper.IProductAdapter mProductAdapter;
    // 倒计时的map
    protected HashMap<Integer, Long> mCountTimeMap;

    /**
     * Row position set by the owner; HomeTypeBanner uses it as the key into mCountTimeMap.
     */
    protected int mPosition;

    /**
     * Helpers are assigned before creator runs at the end, so creator may use them. Subclass
     * fields are still unset then, and any field with an initializer is reassigned once this
     * constructor returns.
     */
    public HomeTypeBase(ResourceDownloaderBaseActivity activity, View convertView) {

        this.mRrf = new WeakReference<ResourceDownloaderBaseActivity>(activity);
        this.mActivity = mRrf.get();
        this.mContext = WinBase.getApplication();
        this.mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        this.mScreenHeight = UtilsScreen.getScreenHeight(mContext);
        this.mResourceImageLoader = new ResourceImageLoader(mContext);
        this.mResourceImageLoader.setImageLoaderCallback(this);
        this.mImageLoader = ImageLoader.getInstance();
        this.mBrandMgrIf = WinRetailHelper.brandGetInstance(mContext);
        mBarcodeCenter = WinRetailHelper.barcodeCenterInstance();
        // Helpers from WinRetailHelper may be null, which the null checks here and in
        // queryProdInfo allow for.
        mProductAdapter = WinRetailHelper.productAdapter(mActivity, new ArrayList<ProductItem>());
        if (mProductAdapter != null) {
            mProductAdapter.setCallback(this);
        }
        creator(convertView);
    }

    /**
     * 对应的每个item 进行的初始化
     */
    public abstract void creator(View convertView);

    /**
     * 进行的item操作
     */
    public abstract void startViewCreator(List<Data399Item> list);

    /**
     * 开始轮训，刷新等操作
     */
    public abstract void startCarousel();

    /**
     * 停止轮训等操作
     */
    public abstract void stopCarousel();

    /**
     * 销毁某些资源。
     */
    public abstract void destory();

    // 商品模块点击事件
    @Override
    public void onClick(View v) {
        // The tag is cast to Data399Item without a check, and item.type must be non-null for
        // startsWith.
        if (v.getTag() != null) {
            Data399Item item = (Data399Item) v.getTag();
            String itemViewType = item.type;
            String brandCode = item.brandCode;
            String param = item.param1;
            // Example: type "v1" with brandCode "B1" and empty param1 opens a product query; type
            // "v1" with a non-empty param1, or type "a1", jumps by tree code instead.
            boolean isSpecia = itemViewType.startsWith("v");
            if (isSpecia) {
                if (TextUtils.isEmpty(param) && !TextUtils.isEmpty(brandCode)) {
                    mActivity.showProgressDialog();
                    queryProdInfo(brandCode);
                } else {
                    jumpTreeCode(item, brandCode, param);
                }
            } else {
                jumpTreeCode(item, brandCode, param);
            }
        }

    }

    /**
     * Chooses the jump target and its extras. With both a brand code and item.commonTreeCode it
     * jumps to commonTreeCode with brandCode, commonTreeCode and title (param1) in the bundle;
     * otherwise it jumps to item.treecode with an empty bundle. The click is then logged under
     * RETAIL_HOMEPAGE_CLICK.
     */
    private void jumpTreeCode(Data399Item item, String brandCode, String param) {
        String jumpTreeCode;
        String desc;
        String commonId = null;
        String commonTreeCode = null;
        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(brandCode) && !TextUtils.isEmpty(item.commonTreeCode)) {
            bundle.putString("brandCode", brandCode);
            bundle.putString("commonTreeCode", item.commonTreeCode);
            bundle.putString("title", param);
            jump.setExtraBundle(bundle);
            jumpTreeCode = item.commonTreeCode;
            desc = String.format(mContext.getString(R.string.RETAIL_HOMEPAGE_CLICK), item.type, jumpTreeCode);
            // Only the brand branch appends the brand code to the statistics description.
            desc += "_" + brandCode;
        } else {
            jump.setExtraBundle(bundle);
            jumpTreeCode = item.treecode;
            desc = String.format(mContext.getString(R.string.RETAIL_HOMEPAGE_CLICK), item.type, jumpTreeCode);
        }
        // setCommonId may add commonId to this bundle before doJump runs.
        setCommonId(jumpTreeCode, commonId, commonTreeCode, bundle);
        jump.doJump(jumpTreeCode);
        WinStatUtils.AddClickEvent(mActivity, "RETAIL_HOMEPAGE_CLICK", desc);
    }
    /**
     * 设置通用业态id
     */
    private void setCommonId(String jumpTreeCode, String commonId, String commonTreeCode, Bundle bundle) {
        // The commonId and commonTreeCode arguments serve only as locals. Both are read from
        // shared preferences under keys suffixed with the user id, and stay as passed when there
        // is no user or no id.
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        if (userInfo != null) {
            String userId = userInfo.getId();
            if (!TextUtils.isEmpty(userId)) {
                commonId = UtilsSharedPreference.getStringValue(WinBase.getApplication(), "commonId" + userId);
                commonTreeCode = UtilsSharedPreference.getStringValue(WinBase.getApplication(), "commonTreeCode" + userId);
            }
        }
        // commonId goes into the bundle only when both stored values are non-empty and the stored
        // tree code equals the jump target, e.g. a stored "T1" matches only a jump to "T1".
        if (!TextUtils.isEmpty(commonId) && !TextUtils.isEmpty(commonTreeCode)
                && commonTreeCode.equals(jumpTreeCode)) {
            bundle.putString("commonId", commonId);
        }
    }

    /**
     * Loads product details for a brand code through the brand manager; it does nothing when that
     * helper is null, as it is after setCallbackRelease.
     */
    private void queryProdInfo(final String code) {
        if (null != mBrandMgrIf) {
            mBrandMgrIf.loadProdDetailInfo(code, new MallCallback<Response>() {
                @Override
                public void onFail(int errorCode, String msg, String json) {
                    if (null != mBarcodeCenter) {
                        mBarcodeCenter.showNoProductHit(errorCode, msg, code, mActivity, null);
                    }
                }

                @Override
                public void onSucc(Response result, String json) {
                    // The dialog is hidden first; an empty mContent then ends here with no
                    // message.
                    if (null != mActivity) {
                        mActivity.hideProgressDialog();
                        String content = result.mContent;
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                M757Response productResponse = new M757Response(new JSONObject(content));
                                List<ProductItem> items = productResponse.getProducts();
                                if (!UtilsCollections.isEmpty(items)) {
                                    int size = items.size();
                                    for (int i = 0; i < size; i++) {
                                        ProductItem item = items.get(i);
                                        // Null entries are logged and skipped; the rest are still
                                        // handled.
                                        if (item == null) {
                                            WinLog.t("item size is zero !");
                                        } else {
                                            if (null != mBarcodeCenter) {
                                                // The flag is true whenever the list holds more than
                                                // one entry, e.g. a list of 3 passes true for each
                                                // product.
                                                mBarcodeCenter.askDecideDealer(item, size > 1, mBrandMgrIf, mProductAdapter, mActivity, false, null, null);
                                            }
                                        }
                                    }

                                } else {
                                    // An empty product list and any parse failure both show the
                                    // same mall_request_error message.
                                    if (null != mBarcodeCenter) {
                                        mBarcodeCenter.showMsg(mActivity.getString(R.string.mall_request_error), mActivity, null);
                                    }
                                }
                            } catch (Exception ex) {
                                WinLog.e(ex);
                                if (null != mBarcodeCenter) {
                                    mBarcodeCenter.showMsg(mActivity.getString(R.string.mall_request_error), mActivity, null);
                                }
                            }
                        }
                    }
                }
            });
            // The dialog with the querying text is shown after the request is issued.
            mActivity.showProgressDialog(R.string.querying_productinfo);
        }
    }

    // ImageView的一些样式设置
    protected void viewParam(ImageView imageView, int maxWitdthScale, int maxHeightSacle, String imageUri, DisplayImageOptions opts) {
        // Clicks on the image reach onClick, which ignores them unless the caller tags the view
        // with a Data399Item.
        imageView.setOnClickListener(this);
        imageView.setAdjustViewBounds(true);
        // Integer division: on a 1080-pixel-wide screen a width scale of 2 caps the image at 540
        // pixels, and a scale of 0 throws ArithmeticException.
        int maxWidth = mScreenWidth / maxWitdthScale;
        int maxHeight = mScreenHeight / maxHeightSacle;
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        // 生成图片
        mImageLoader.displayImage(imageUri, imageView, opts);
    }

    @Override
    public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
    }

    @Override
    public void onLoadJobComplete(int resultcode) {
        // Each finished resource-loading job clears that loader's memory cache.
        mResourceImageLoader.clearMemoryCache();
    }

    @Override
    public void onFail(int errorCode, String msg, String json) {
    }

    @Override
    public void onSucc(Object result, String json) {
        // Reached as the product adapter's callback; any success jumps to one fixed tree code
        // whatever the result holds.
        NaviTreecodeJump.jumpByTreecode(mActivity, "a238fec8-ce18-4ff0-8577-fa1c6d0da26e");
    }

    /**
     * The map is kept by reference; HomeTypeBanner reads it by row position.
     */
    public void setCountDownTime(HashMap<Integer, Long> countTimeMap) {
        this.mCountTimeMap = countTimeMap;
    }

    /**
     * Unregisters this object from the product adapter and drops all three retail helpers;
     * afterwards product queries and barcode messages are skipped by their null checks.
     */
    public void setCallbackRelease() {
        if (mProductAdapter != null) {
            mProductAdapter.setCallback(null);
        }
        mBrandMgrIf = null;
        mBarcodeCenter = null;
        mProductAdapter = null;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
