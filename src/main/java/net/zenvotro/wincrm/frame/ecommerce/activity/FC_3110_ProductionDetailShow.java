/*
 * Shows one product's details from the inherited mResObj: name, spec, price, a brief image, a buy
 * button and two tabs for details and usage. onCreate binds the views and click handlers.
 * onResourceDownloadSuccess registers a target size for each image type, sets loader options,
 * starts loading all images and sets the page description. updateCurrentView fills text and images
 * from mResObj and from bitmaps fetched with getLoadedBitmap. Each tab shows its text when
 * present, otherwise its image, and the tab is hidden when it has neither. Buying records a click
 * stat and opens the product's shop url in a web content activity.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.EnumSet;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;

public class FC_3110_ProductionDetailShow extends ResourceDownloaderBaseActivity {

    private ImageView mProductBriefImage;
    private TextView mProductSerialName;
    private TextView mProductNameContains;
    private TextView mProductPrice;
    private TextView mTabProductDetailsTag;
    private TextView mTabProductUsagesTag;
    private Button mBuyNow;
    private TextView mContentDetailTv;
    private TextView mContentUsageTv;
    /**
     * Holds this activity for the stat call inside the buy listener.
     */
    private Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_prod_fc_3110_product_detail_layout);

        mProductBriefImage = (ImageView) findViewById(R.id.product_brief_image);
        mProductSerialName = (TextView) findViewById(R.id.product_serial_name);
        mProductNameContains = (TextView) findViewById(R.id.product_name_contains);
        mProductPrice = (TextView) findViewById(R.id.product_price);
        mContentDetailTv = (TextView) findViewById(R.id.product_tab_content_detail_text);
        mContentUsageTv = (TextView) findViewById(R.id.product_tab_content_usage_text);
        mTabProductDetailsTag = (TextView) findViewById(R.id.product_tab_detail_tag);
        mTabProductUsagesTag = (TextView) findViewById(R.id.product_tab_usage_tag);
        mContext = this;
        mBuyNow = (Button) findViewById(R.id.product_buy_now);
        // Reads mResObj when clicked, not when bound, so it sends the name and url current at that
        // time.
        mBuyNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WinStatUtils.AddClickEvent(mContext, "FC-3110-BuyNow", mResObj.getResData().getName());
                WinCordovaHelper.startWebContentActivity(FC_3110_ProductionDetailShow.this, mResObj.getResData().getTmallUrl(), mResObj.getResData().getName());
            }
        });

        // Selecting a tab swaps the two focus colours and the content visibility; INVISIBLE keeps
        // the hidden text's space in the layout.
        mTabProductDetailsTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTabProductDetailsTag.setBackgroundColor(getResources().getColor(R.color.product_tab_getfocus));
                mTabProductUsagesTag.setBackgroundColor(getResources().getColor(R.color.product_tab_lostfocus));
                mContentDetailTv.setVisibility(View.VISIBLE);
                mContentUsageTv.setVisibility(View.INVISIBLE);
            }
        });

        mTabProductUsagesTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTabProductUsagesTag.setBackgroundColor(getResources().getColor(R.color.product_tab_getfocus));
                mTabProductDetailsTag.setBackgroundColor(getResources().getColor(R.color.product_tab_lostfocus));
                mContentDetailTv.setVisibility(View.INVISIBLE);
                mContentUsageTv.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void updateCurrentView() {
        setBuyNowButton();
        fillTextData();
        // Uses the bitmap loaded for the res type; a null bitmap clears the image.
        mProductBriefImage.setImageBitmap(this.getLoadedBitmap(mResObj, ResourceImageType.res));
    }

    /**
     * Builds options that cache on disk, stretch to the exact target size and decode as ARGB_8888,
     * then hands them to the base class.
     */
    private void setImageLoaderOptions() {

        DisplayImageOptions.Builder diOptionsBuilder = new DisplayImageOptions.Builder();

        diOptionsBuilder.cacheOnDisk(true);
        diOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        diOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        diOptionsBuilder.displayer(new SimpleBitmapDisplayer());

        DisplayImageOptions advOption = diOptionsBuilder.build();

        this.setImageLoaderOptions(advOption);
    }

    @Override
    protected void onResourceDownloadSuccess() {

        // EnumSet.range covers both endpoints and every constant declared between them, in
        // declaration order.
        EnumSet<ResourceImageType> es = EnumSet.range(ResourceImageType.res, ResourceImageType.all);

        for (ResourceImageType rit : es) {
            ImageSize size = null;

            // Only the res type keeps a null size; every other type in the range is sized to the
            // screen width with a height of 0.
            if (rit != ResourceImageType.res) {
                size = new ImageSize(mScreenWidth, 0);
            }

            this.addImageSizeValue(rit, size);
        }

        // Sizes and options are registered before loadAllImageWithImageSize so the load can use
        // them.
        setImageLoaderOptions();

        loadAllImageWithImageSize();

        // Sets the product name as the page description.
        setPageDesp(mResObj.getResData().getName());

    }

    private void setBuyNowButton() {
        // A null or empty url leaves the button alone; this method only ever shows it, so any
        // hidden start comes from the layout.
        if (mResObj.getResData().getTmallUrl() != null
                &&
                !mResObj.getResData().getTmallUrl().equals("")) {
            mBuyNow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the detail text with an image: GONE drops the text from the layout, and the image
     * view is shown.
     */
    public void updateDetailInfo(Bitmap bitmap) {

        this.mContentDetailTv.setVisibility(View.GONE);

        ImageView imgview = (ImageView) findViewById(R.id.product_tab_content_detail_img);

        imgview.setVisibility(View.VISIBLE);
        imgview.setImageBitmap(bitmap);
    }

    /**
     * Same swap as the detail tab, using the usage text and image views.
     */
    public void updateUsageInfo(Bitmap bitmap) {

        this.mContentUsageTv.setVisibility(View.GONE);

        ImageView imgview = (ImageView) findViewById(R.id.product_tab_content_usage_img);

        imgview.setVisibility(View.VISIBLE);
        imgview.setImageBitmap(bitmap);
    }

    private void fillTextData() {

        ResourceObjData resObjData = mResObj.getResData();

        this.mProductSerialName.setText(resObjData.getName());

        this.mProductNameContains.setText(resObjData.getSpec());

        // The price is the value's string form behind a yuan sign, with no rounding or formatting.
        String prices = "￥" + String.valueOf(resObjData.getPrice());

        this.mProductPrice.setText(prices);

        String detail = resObjData.getLongDesc();
        // Empty or missing long description: use the show image if loaded, else hide both the
        // detail text and its tab.
        if (detail == null
                ||
                detail.equals("")
                ) {
            Bitmap bmp = getLoadedBitmap(mResObj, ResourceImageType.show);
            if (bmp != null) {
                updateDetailInfo(bmp);
            } else {
                mContentDetailTv.setVisibility(View.GONE);
                mTabProductDetailsTag.setVisibility(View.GONE);
            }
        } else {
            mContentDetailTv.setText(detail);
        }

        String usage = resObjData.getGuide();
        // Same fallback for the guide text, using the show2 image and the usage tab.
        if (usage == null
                ||
                usage.equals("")
                ) {
            Bitmap bmp = getLoadedBitmap(mResObj, ResourceImageType.show2);
            if (null != bmp) {
                updateUsageInfo(bmp);
            } else {
                mContentUsageTv.setVisibility(View.GONE);
                mTabProductUsagesTag.setVisibility(View.GONE);
            }
        } else {
            mContentUsageTv.setText(usage);
        }

    }
}
