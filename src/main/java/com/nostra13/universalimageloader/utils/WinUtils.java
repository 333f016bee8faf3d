package com.nostra13.universalimageloader.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.InputStream;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.file.FileHelper;

public class WinUtils {

    /**
     * 获取Resource的URI地址
     *
     * @param res
     * @return
     */
    public static String getResourcesUri(int res) {
        return "drawable://" + res;
    }

    /**
     * 获取文件的URI地址
     *
     * @param path 文件路径
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String getFileUri(String path) {
        String uri;
        // Asset paths and http or https URLs pass through unchanged.
        if (path.contains("assets://")) {
            uri = path;
        } else if (path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://")) {
            uri = path;
        } else {
            File f = new File(path);
            uri = "file://" + f.getAbsolutePath();
        }
        return uri;
    }

    /**
     * 获取Resource图片尺寸,这个尺寸是根据给定的宽度决定等比高度
     *
     * @param r        Resources对象
     * @param viewW    要显示的宽度
     * @param drawable 图像
     * @return ImageSize
     */
    public static ImageSize getImageSize(Resources r, int viewW, int drawable) {
        BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap.
        bitmapoptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, drawable, bitmapoptions);

        int viewH = viewW;
        // A zero width skips the division and leaves a square size. Multiplying before dividing
        // keeps integer precision: width 300 on a 600x400 image gives 300*400/600 = 200.
        if (bitmapoptions.outWidth != 0) {
            viewH = viewW * bitmapoptions.outHeight / bitmapoptions.outWidth;
        }

        return new ImageSize(viewW, viewH);
    }

    /**
     * 获取当地图片尺寸,这个尺寸是根据给定的宽度决定等比高度
     *
     * @param r        Resources对象
     * @param viewW    要显示的宽度
     * @param filename 图像路径
     * @return ImageSize
     */
    public static ImageSize getImageSize(Resources r, int viewW, String filename) {
        BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
        bitmapoptions.inJustDecodeBounds = true;

        // The stream comes from FileHelper with the WinBase application as context, and it is
        // closed as soon as decodeStream returns.
        InputStream in = FileHelper.getFileInputStream(WinBase.getApplication(), filename);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, bitmapoptions);
        IoUtils.closeSilently(in);

        // A bounds-only decode normally returns null; any bitmap that does come back is recycled
        // so no pixel memory is held.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        int viewH = viewW;
        if (bitmapoptions.outWidth != 0) {
            viewH = viewW * bitmapoptions.outHeight / bitmapoptions.outWidth;
        }

        return new ImageSize(viewW, viewH);
    }

    /**
     * 获取当地图片尺寸
     *
     * @param r        Resources对象
     * @param filename 图像路径
     * @return ImageSize
     */
    public static ImageSize getImageSize(Resources r, String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream in = FileHelper.getFileInputStream(WinBase.getApplication(), filename);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        IoUtils.closeSilently(in);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return new ImageSize(options.outWidth, options.outHeight);
    }
}
