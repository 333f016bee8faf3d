package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.zenvotro.wincrm.R;

/**
 * Display options of the home page's pictures, one per slot: the carousel pages, the banners and
 * the vertical, top right and bottom corner pictures of the grid rows. All are cached in memory
 * and on disk and show the slot's placeholder while loading and when an address is empty or fails.
 */
public class HomeDisplayImageOption {

    /**
     * Each option is built once, when the class loads, and is shared by every picture shown in its
     * slot.
     */
    public static final DisplayImageOptions IMAGE_OPTION_HOME_CAROUSEL = build(R.drawable.wincrm_bg_retail_home_carousel);

    public static final DisplayImageOptions IMAGE_OPTION_BANNER = build(R.drawable.wincrm_bg_retail_prod_banner);

    /**
     * The four grid slots share the banner placeholder.
     */
    public static final DisplayImageOptions IMAGE_OPTION_VERTCAL = build(R.drawable.wincrm_bg_retail_prod_banner);

    public static final DisplayImageOptions IMAGE_OPTION_TOP_RIGHT = build(R.drawable.wincrm_bg_retail_prod_banner);

    public static final DisplayImageOptions IMAGE_OPTION_BOTTOM_LEFT = build(R.drawable.wincrm_bg_retail_prod_banner);

    public static final DisplayImageOptions IMAGE_OPTION_BOTTOM_RIGHT = build(R.drawable.wincrm_bg_retail_prod_banner);

    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
