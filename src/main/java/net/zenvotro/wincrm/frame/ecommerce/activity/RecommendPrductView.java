/*
 * Builds a horizontal strip of recommended products, each a TextView with its image above its name
 * and a width of one third of the screen. Callers set the screen width and, if needed, a child
 * click listener, then call loadAllImage. That method loads each product's cached image through
 * Universal Image Loader and records every result or failure in mLoadedImage, keyed by file name.
 * When the number of recorded entries equals the number of products with a non-empty image URL,
 * initViewByDatas adds one item for each such product to the container.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.WinUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.zenvotro.component.protocol.datamodle.RecommendProducts;
import net.zenvotro.component.protocol.datamodle.RecommendProducts.Product;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.widget.MyHorizontalScrollView;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.wincrm.R;

public class RecommendPrductView extends LinearLayout {

    protected static final String TAG = RecommendPrductView.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Number of items that fit across the screen; item widths are mScreenWidth / 3.
     */
    private static final int IMG_COUNT = 3;

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private MyHorizontalScrollView mScrollView;
    private LinearLayout mImageContainer;
    /**
     * Stays 0 until setScreenWidth is called, and every item and image size is derived from it, so
     * it must be set before loadAllImage.
     */
    private int mScreenWidth;
    /**
     * Maps each image's file name to its bitmap, or to null for a failed or uncached image. Its
     * size is the count of finished loads that isLoadingFinished compares.
     */
    private HashMap<String, Bitmap> mLoadedImage;
    private View mLayout;
    private RecommendProducts mRecommendProducts;
    private View.OnClickListener mChildClickListener;

    public RecommendPrductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mImageLoader = ImageLoader.getInstance();
        mLoadedImage = new HashMap<String, Bitmap>();
        initView();
    }

    private void initView() {

        mLayout = mInflater.inflate(R.layout.wincrm_wgt_prod_recommend_layout, this);

        mScrollView = (MyHorizontalScrollView) mLayout.findViewById(R.id.scrollview);
        mImageContainer = (LinearLayout) mLayout.findViewById(R.id.image_container);
    }

    /**
     * 图片加载完成后调用
     */
    public void initViewByDatas() {

        // Products without an image URL are skipped here, in the same way getValidImgSize leaves
        // them out of the count.
        ArrayList<Product> products = mRecommendProducts.getProducts();
        if (products != null) {
            for (Product e : products) {
                // 添加展示项
                String url = e.getResSubUrl();
                if (url == null || url.equals("")) {
                    continue;
                }
                TextView textView = getTextViewItems();
                // The image is the top compound drawable, built from whatever mLoadedImage holds
                // for the URL's file name, which may be null.
                textView.setCompoundDrawables(null,
                        getDrawableFromBitmap(getLoadedImage(e.getResSubUrl())),
                        null, null);
                // The product goes into the view's tag only when a listener is set, so the
                // listener can read it back from the clicked view. setChildClickLisenter must
                // therefore be called before the items are built.
                if (mChildClickListener != null) {
                    setTag(textView, e);
                    textView.setOnClickListener(mChildClickListener);
                }
                String name = e.getResName();
                if (name != null) {
                    textView.setText(name);
                }
                mImageContainer.addView(textView);
            }
        }

    }

    private TextView getTextViewItems() {
        TextView textView = new TextView(mContext);
        // 控件宽度为屏幕宽度的1/3
        int width = mScreenWidth / IMG_COUNT;
        textView.setWidth(width);
        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(12);
        // 移动距离
        mScrollView.setDistance(width + 10);
        return textView;
    }

    private Drawable getDrawableFromBitmap(Bitmap bm) {
        Drawable drawable = new BitmapDrawable(bm);
        // 设置边界
        // 图片宽度为屏幕宽度的1/3再减去间距，高度为宽度的3/4
        int width = mScreenWidth / IMG_COUNT - 10;
        drawable.setBounds(0, 0, width, width * 3 / 4);
        return drawable;
    }

    private void setTag(TextView tv, Product product) {
        tv.setTag(product);
    }

    /**
     * Stores the products and starts one load for each; a product whose image is not cached yet
     * is counted as a failed load.
     */
    public void loadAllImage(RecommendProducts recommendProducts) {
        // The products are stored first because isLoadingFinished and getValidImgSize read them.
        this.mRecommendProducts = recommendProducts;
        ArrayList<Product> products = recommendProducts.getProducts();
        for (Product e : products) {
            String path = ResourceImageHelper.getCachedImagePath(e.getResSubUrl());
            // When there is no cached path but there is a URL, a null entry is recorded at once.
            // If that was the last entry outstanding, the strip is built here rather than in a
            // listener.
            if ((path == null || path.equals("")) && e.getResSubUrl() != null
                    && !e.getResSubUrl().equals("")) {
                mLoadedImage.put(UtilsFile.getFileName(e.getResSubUrl()), null);
                if (isLoadingFinished()) {
                    initViewByDatas();
                }
                continue;
            }
            // Loads from the cached local path, not the remote URL; the listener later keys the
            // result by the file name from that URI.
            loadImage(path);
        }
    }

    public void loadImage(String url) {
        if (url != null && !url.equals("")) {
            String loadingurl;
            ImageSize targetImgSize;
            ImageSize imgSize = WinUtils.getImageSize(mContext.getResources(), url);
            loadingurl = WinUtils.getFileUri(url);
            // When WinUtils reports a zero dimension, the image is requested as a screen-width
            // square with default options. Otherwise the target size is computed for a width of
            // one third of the screen minus 10 (350 on a 1080 screen), stretched exactly and
            // cached in memory.
            if (imgSize.getHeight() == 0 || imgSize.getWidth() == 0) {
                targetImgSize = new ImageSize(mScreenWidth, mScreenWidth);
                mImageLoader.loadImage(loadingurl, targetImgSize, null, mImageLoadingListener);
            } else {
                int targetWidth = mScreenWidth / IMG_COUNT - 10;
                targetImgSize = WinUtils.getImageSize(mContext.getResources(),
                        targetWidth, url);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .displayer(new SimpleBitmapDisplayer()).build();
                mImageLoader.loadImage(loadingurl, targetImgSize, options, mImageLoadingListener);
            }
        }
    }

    private Bitmap getLoadedImage(String uri) {
        String file = UtilsFile.getFileName(uri);
        // Returns null both for a file never recorded and for one recorded as failed.
        return mLoadedImage.containsKey(file) ? mLoadedImage.get(file) : null;
    }

    protected ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            String file = UtilsFile.getFileName(imageUri);
            mLoadedImage.put(file, null);
            if (isLoadingFinished()) {
                initViewByDatas();
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            String file = UtilsFile.getFileName(imageUri);
            mLoadedImage.put(file, loadedImage);
            if (isLoadingFinished()) {
                initViewByDatas();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    private boolean isLoadingFinished() {
        // Finished once there is one entry per product with a non-empty URL: five products, one of
        // them without a URL, finish at four entries. Entries are keyed by file name, so products
        // sharing a file name count only once.
        return mLoadedImage.size() == getValidImgSize();
    }

    /**
     * 获取除子项图片无效以外的总项
     */
    public int getValidImgSize() {
        // Counts the products whose image URL is neither null nor empty.
        int size = mRecommendProducts.getProducts().size();
        int result = 0;

        for (int i = 0; i < size; i++) {
            Product product = mRecommendProducts.getProducts().get(i);
            if (product.getResSubUrl() == null || product.getResSubUrl().equals("")) {
                continue;
            }
            result++;
        }
        return result;
    }

    public void setScreenWidth(int screenwidth) {
        this.mScreenWidth = screenwidth;
    }

    MyHorizontalScrollView.IScrollStateListener scrollStateListener = new MyHorizontalScrollView.IScrollStateListener() {

        @Override
        public void onScrollToRightEnd() {
        }

        @Override
        public void onScrollToLeftEnd() {
        }

        @Override
        public void onScrollFromRightEnd() {
        }

        @Override
        public void onScrollFromLeftEnd() {
        }
    };

    /**
     * Applies only to items built after this call, because initViewByDatas reads the listener
     * while it creates each item.
     */
    public void setChildClickLisenter(View.OnClickListener listener) {
        this.mChildClickListener = listener;
    }

}
