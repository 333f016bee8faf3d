/*
 * Puts images into ImageViews: local drawables or bitmaps directly, and remote URIs through
 * Universal Image Loader with loading and failure placeholders. For a ScaleImageView, the width
 * and height of the shown bitmap are passed before the image is set, by way of
 * setScaleImgDefaultRes for resource images. Bitmaps set through setImgBitmap are stretched to
 * screen width, with height kept in the bitmap's proportion. The two-argument displayImage and
 * displayImageForMmbrIcon check for an empty URI, choose the placeholder pair and call the
 * four-argument displayImage.
 */
package net.zenvotro.wincrm.frame.article;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

public class ImgHelper {
    /**
     * Avatar used as both the loading image and the failure image for member icons.
     */
    public static final int PERSON_HEADER_DRAWABLE_RESID = R.drawable.component_img_mmbr_avatar_user;

    public static final int IMG_DRAWABLE_LOADING_RESID = R.drawable.wincrm_bg_cont_loadingpic;

    public static final int IMG_DRAWABLE_FAIL_DEFAULT_RESID = R.drawable.wincrm_bg_cont_gridview_bg_sample;

    public static void setImgRes(ImageView imgview, int res) {
        setImgDrawable(imgview, WinCRMApp.getApplication().getResources().getDrawable(res));
    }

    public static void setImgDrawable(ImageView imgview, Drawable drawable) {

        // Only a BitmapDrawable is handled; any other drawable leaves the view unchanged.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable_timg = ((BitmapDrawable) drawable);
            Bitmap bitamp = bitmapDrawable_timg.getBitmap();
            setImgBitmap(imgview, bitamp);
        }

    }

    /**
     * @Function: setImgBitmap
     * @Description: 设置咨询图片，宽度为屏幕宽度，高度按原图宽高比缩放
     */
    public static void setImgBitmap(ImageView imgview, Bitmap bitamp) {
        if (imgview != null && bitamp != null) {
        	//设置imagview的宽
            int screenWidth = UtilsScreen.getScreenWidth(WinCRMApp.getApplication());
            //原图片的宽高比
            float scale_h_w = ((float) bitamp.getHeight()) / (float) bitamp.getWidth();
            // Example: a 1080 px wide screen and a 400×300 bitmap give a scale of 0.75 and a
            // 1080×810 view; FIT_XY then stretches the bitmap to that box.
            LinearLayout.LayoutParams params_imgv = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth
                    * scale_h_w));
            imgview.setLayoutParams(params_imgv);
            imgview.setImageBitmap(bitamp);
            imgview.setScaleType(ImageView.ScaleType.FIT_XY);
            imgview.invalidate();
        }

    }

    public static void setScaleImgDefaultRes(int res, ScaleImageView img) {
        try {
            Drawable drawable = WinCRMApp.getApplication().getResources().getDrawable(res);
            // The cast fails for a non-bitmap resource. That ClassCastException, like a missing
            // resource, is caught and logged, leaving the image unset.
            BitmapDrawable bitmapDrawable_timg = ((BitmapDrawable) drawable);
            Bitmap bitamp = bitmapDrawable_timg.getBitmap();
            img.setImageWidth(bitamp.getWidth());
            img.setImageHeight(bitamp.getHeight());
            img.setImageResource(res);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * A null bitmap or view throws inside and is only logged.
     */
    public static void setScaleImgBitmap(Bitmap bit, ScaleImageView img) {
        try {
            img.setImageWidth(bit.getWidth());
            img.setImageHeight(bit.getHeight());
            img.setImageBitmap(bit);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public static void displayImageForMmbrIcon(String uri, ImageView imageview) {
        // An empty uri shows the avatar at once with no loader request, cancelling one still
        // pending for the view.
        if (TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().cancelDisplayTask(imageview);
            imageview.setImageResource(PERSON_HEADER_DRAWABLE_RESID);
        } else {
            displayImage(uri, imageview, PERSON_HEADER_DRAWABLE_RESID, PERSON_HEADER_DRAWABLE_RESID);
        }
    }

    public static void displayImage(String uri, ImageView imageview) {
        // An empty uri shows the fail image straight away, cancelling a load still pending for the
        // view; a ScaleImageView also gets that image's size.
        if (TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().cancelDisplayTask(imageview);
            if (imageview instanceof ScaleImageView) {
                ImgHelper.setScaleImgDefaultRes(IMG_DRAWABLE_FAIL_DEFAULT_RESID, (ScaleImageView) imageview);
            } else {
                imageview.setImageResource(IMG_DRAWABLE_FAIL_DEFAULT_RESID);
            }
        } else {
            displayImage(uri, imageview, IMG_DRAWABLE_LOADING_RESID, IMG_DRAWABLE_FAIL_DEFAULT_RESID);
        }
    }

    public static void displayImage(String uri, final ImageView imageview, final int loadstartDrawable,
                                    final int loadFailDrawable) {
        // Disk caching is on. EXACTLY_STRETCHED scales the decoded image exactly to the target
        // size, and RGB_565 uses 2 bytes a pixel. resetViewBeforeLoading false keeps the old image
        // until onLoadingStarted sets the placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(false).build();
        ImageLoader.getInstance().displayImage(uri, imageview, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                try {
                    // getDrawable throws NotFoundException for an unknown id, which is caught
                    // below, so a bad placeholder id is only logged.
                    if (WinCRMApp.getApplication().getResources().getDrawable(loadstartDrawable) != null) {
                        if (imageview instanceof ScaleImageView) {
                            ImgHelper.setScaleImgDefaultRes(loadstartDrawable, (ScaleImageView) imageview);
                        } else {
                            imageview.setImageResource(loadstartDrawable);
                        }
                    }

                } catch (Resources.NotFoundException e) {
                    WinLog.e(e);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    if (WinCRMApp.getApplication().getResources().getDrawable(loadFailDrawable) != null) {
                        if (imageview instanceof ScaleImageView) {
                            ImgHelper.setScaleImgDefaultRes(loadFailDrawable, (ScaleImageView) imageview);
                        } else {
                            imageview.setImageResource(loadFailDrawable);
                        }

                    }
                } catch (Resources.NotFoundException e) {
                    WinLog.e(e);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Dimensions go to a ScaleImageView before the bitmap, as they do for the resource
                // placeholders.
                if (imageview instanceof ScaleImageView) {
                    ((ScaleImageView) imageview).setImageWidth(loadedImage.getWidth());
                    ((ScaleImageView) imageview).setImageHeight(loadedImage.getHeight());
                    imageview.setImageBitmap(loadedImage);
                } else {
                    imageview.setImageBitmap(loadedImage);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * 清空内存中的图
     */
    public static void imgDownloaderClearCache() {
        // Only the loader's memory cache is cleared; files cached on disk through
        // cacheOnDisk(true) remain.
        ImageLoader.getInstance().clearMemoryCache();
    }

}
