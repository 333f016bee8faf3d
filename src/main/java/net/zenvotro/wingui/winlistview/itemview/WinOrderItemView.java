/*
 * Order row showing a status, a time, a company name and icon, product thumbnails, counts, a
 * payment mode, an amount, a reduction, an optional promotion image and a row of buttons.
 * setDataSource expects one WinOrderListItemModel, and fillDatas spreads its fields over the
 * views. Thumbnail size is computed once at inflation from the screen width and a margin. A click
 * on the online-dealer icon goes to the listener set through setRetailOrderListener.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wingui.R;
import net.zenvotro.wingui.winlistview.model.WinOrderListItemModel;

/**
 * 功能描述：订单类型
 */
/* package */class WinOrderItemView<T> extends RelativeLayout implements IItemView<T> {

    private Context mContext;
    /**
     * Used both to size thumbnails as if five fitted across the screen and to bound the thumbnail
     * loop, which draws SHOW_IMG_COUNT - 1, that is three, images.
     */
    private static final int SHOW_IMG_COUNT = 4;
    private ImageView mComponIcon, mConectOnline;
    private TextView mTvReduce, mSyTime, mOrderTypeTv;
    private TextView mPayMode;
    private TextView mBrandTextView;
    private TextView mPayReceiveTagTextView, mCountView;
    private LinearLayout mBtnsLayout;
    private LinearLayout mImageLinearlayout;
    private ImageView mPromotion;
    private ImageLoader mImageLoader;
    /**
     * Square thumbnail edge in pixels, fixed at inflation, so a later screen size change is not
     * picked up.
     */
    private int mImgWidth;
    /**
     * The magin_16 dimension in pixels, truncated to an int by the cast.
     */
    private int mImageMagin;
    private IRetailOrderBtnListener mListener;

    public WinOrderItemView(Context context) {
        super(context);
        initView(context);
    }

    public WinOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WinOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_cmmn_order_layout, null);
        removeAllViews();
        addView(view);
        mBrandTextView = (TextView) view.findViewById(R.id.brand_textview);
        mImageLinearlayout = (LinearLayout) view.findViewById(R.id.image_linearlayout);
        mBtnsLayout = (LinearLayout) view.findViewById(R.id.order_item_btns_layout);
        mPayReceiveTagTextView = (TextView) view.findViewById(R.id.payreceive_money);
        mCountView = (TextView) view.findViewById(R.id.retail_order_count_v);
        mSyTime = (TextView) view.findViewById(R.id.orderTimeTV);
        mOrderTypeTv = (TextView) view.findViewById(R.id.orderTypeTV);
        mPayMode = (TextView) view.findViewById(R.id.tv_paymode);
        mTvReduce = (TextView) view.findViewById(R.id.tv_reduce);
        mConectOnline = (ImageView) view.findViewById(R.id.conect_online_dealer);
        mPromotion = (ImageView) view.findViewById(R.id.miv_promotion);
        mComponIcon = (ImageView) view.findViewById(R.id.order_shop_icon);
        float magin = view.getResources().getDimension(R.dimen.magin_16);
        mImageMagin = (int) magin;
        mImageLoader = ImageLoader.getInstance();
        // Four margins are taken off the screen width, and the rest is split into five. With a
        // 1080 px screen and a 16 px margin, (1080 - 64) / 5 gives 203 after integer division.
        mImgWidth = (UtilsScreen.getScreenWidth(context) - mImageMagin * SHOW_IMG_COUNT) / (SHOW_IMG_COUNT + 1);
        initListener();
    }

    private void initListener() {
        mConectOnline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after inflation or never, so the click is ignored while
                // it is null.
                if (mListener != null) {
                    mListener.conectOnline();
                }
            }
        });
    }

    @Override
    public void setDataSource(T... t) throws Exception {
        if (t.length <= 0) {
            throw new Exception("setDataSource missing parameters");
        }
        // The first value must be a WinOrderListItemModel, otherwise the cast throws
        // ClassCastException; extra values are ignored.
        fillDatas((WinOrderListItemModel) t[0]);
    }

    public void setRetailOrderListener(IRetailOrderBtnListener listener) {
        mListener = listener;
    }

    private void fillDatas(WinOrderListItemModel item) {
        mOrderTypeTv.setText(item.mOrderStatusStr);
        mSyTime.setText(item.mOrderTimeStr);
        mBrandTextView.setText(item.mCompanyName);
        fillImageViewStrs(item.mOrderProductsImageUrls);
        // Formats the retail_order_prodcount string with the product type count and the total item
        // count as its two arguments.
        mCountView.setText(mContext.getString(R.string.retail_order_prodcount,
                item.mOrderProductsTypeCount, item.mOrderProductsTotalCount));
        mPayMode.setText(item.mOrderPayTypeStr);
        mPayReceiveTagTextView.setText(item.mOrderMoenyStr);
        mTvReduce.setText(item.mOrderMoneyReduceStr);
        // mCompanyIcon is used as a drawable resource id.
        mComponIcon.setImageResource(item.mCompanyIcon);
        fillPromotionView(item.mOrderPromotionUrl);
        // The layout is cleared before buttons are added, so filling the same view twice
        // does not stack the buttons.
        mBtnsLayout.removeAllViews();
        // A null or empty button list leaves the button area empty after the clear above.
        if (item.mBtnList != null && item.mBtnList.size() > 0) {
            fillBtnList(item.mBtnList);
        }
    }

    private void fillBtnList(List<Button> btnList) {
        // A Button that still has a parent is detached first, since addView would throw.
        for (Button btn : btnList) {
            // This lets the same Button objects be moved from a previous row into this one.
            if (btn.getParent() instanceof ViewGroup) {
                ((ViewGroup) btn.getParent()).removeView(btn);
            }
            mBtnsLayout.addView(btn);
        }
    }

    private void fillImageViewStrs(String[] orderProductsImageUrls) {
        String imageUrl;
        // A single params object with the computed square size and a right margin is shared by
        // every thumbnail that has a URL.
        LayoutParams params = new LayoutParams(mImgWidth, mImgWidth);
        params.setMargins(0, 0, mImageMagin, 0);
        mImageLinearlayout.removeAllViews();
        // Exactly three ImageViews are added on each fill. Slots beyond the number of URLs, or all
        // three when the array is null, stay as empty framed boxes with no size params and no
        // image.
        for (int i = 0; i < SHOW_IMG_COUNT - 1; i++) {
            ImageView img = new ImageView(mContext);
            img.setPadding(2, 2, 2, 2);
            img.setBackgroundResource(R.drawable.wingui_bg_cldr_event_img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            if (orderProductsImageUrls != null && i < orderProductsImageUrls.length) {
                imageUrl = orderProductsImageUrls[i];
                img.setLayoutParams(params);
                // The view tag is set to whatever FileHelper.getNameFromUri returns for the URL
                // before loading starts.
                String tag = FileHelper.getNameFromUri(imageUrl);
                img.setTag(tag);
                mImageLoader.displayImage(imageUrl, img);
            }
            mImageLinearlayout.addView(img);
        }
    }

    private void fillPromotionView(String orderPromotionUrl) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the promotion image.
        if (!TextUtils.isEmpty(orderPromotionUrl)) {
            mImageLoader.displayImage(orderPromotionUrl, mPromotion);
            mPromotion.setVisibility(View.VISIBLE);
        } else {
            mPromotion.setVisibility(View.GONE);
        }
    }
}
