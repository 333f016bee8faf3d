package brilarex.net.zenvotro.wincrm.frame.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import brilarex.net.zenvotro.wincrm.R;

/**
 * Display options of the retail screens' pictures (dealer and product images): cached in memory
 * and on disk, the default dealer picture while loading and when an address is empty or fails.
 */
public class ImageLoaderUtils {

    /**
     * RGB_565 takes two bytes per pixel against ARGB_8888's four. That halves memory but drops
     * transparency.
     */
    public static final DisplayImageOptions IMAGE_OPTION_BANNER = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.dist_defult_img)
            .showImageForEmptyUri(R.drawable.dist_defult_img)
            .showImageOnFail(R.drawable.dist_defult_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
