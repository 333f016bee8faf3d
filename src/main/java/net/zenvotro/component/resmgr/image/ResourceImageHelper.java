/*
 * Resolves an image URL from a resource object and an image kind, then maps that URL to a local
 * file under either a prebuilt directory or a downloaded-business-resource directory. Only the
 * URL's last path segment is kept as the file name, so two URLs ending in the same name map to the
 * same local file. The cached-path methods try the prebuilt location first and fall back to the
 * downloaded one. Each of these methods has a ResourceObject-plus-type overload and a raw-URL
 * overload that follow the same steps.
 */
package net.zenvotro.component.resmgr.image;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;

public class ResourceImageHelper {

    /**
     * 获取原图片链接地址
     */
    public static String getImageUrl(final ResourceObject resobj, final ResourceImageType resImageType) {
        if (resobj == null) {
            return null;
        }
        String url = null;
        // A null resImageType makes this switch throw NullPointerException; notype and all reach
        // default and yield null.
        switch (resImageType) {
            case res:
                url = resobj.getResData().getResUrl();
                break;
            case ressub:
                url = resobj.getResData().getResSubUrl();
                break;
            case show:
                url = resobj.getResData().getShowUrl();
                break;
            case show2:
                url = resobj.getResData().getGuideUrl();
                break;
            case action_normal:
                // The action branches read getAction and may return null; the other URL branches
                // read getResData.
                ResourceObjAction act = resobj.getAction();
                if (act != null) {
                    url = act.getNormalUrl();
                }

                break;
            case action_pressed:
                act = resobj.getAction();
                if (act != null) {
                    url = act.getPressedUrl();
                }

                break;
            default:
                break;
        }

        return url;
    }

    /**
     * 获取离线图片路径
     */
    private static String getPreImagePath(ResourceObject resobj, ResourceImageType resImageType) {
        String url = getImageUrl(resobj,resImageType);
        // The caller must ensure the URL is non-null, because Uri.parse rejects null;
        // getCachedImagePath checks this first.
        Uri uri = Uri.parse(url);
        String filename = uri.getLastPathSegment();
        return filename == null ? null : DirConstants.DEFAULT_PREBUILD_BIZRES_DIR + filename;
    }

    /**
     * 获取资源图片路径
     */
    private static String getImagePath(final ResourceObject resobj, final ResourceImageType resImageType) {
        String url = getImageUrl(resobj,resImageType);
        Uri uri = Uri.parse(url);
        String filename = uri.getLastPathSegment();
        return  filename == null ? null : DirConstants.DEFAULT_BUSINESS_RES_DIR + filename;
    }

    /**
     * 获取离线图片路径
     */
    private static String getPreImagePath(final String url) {
        Uri uri = Uri.parse(url);
        String filename = uri.getLastPathSegment();
        return filename == null ? null : DirConstants.DEFAULT_PREBUILD_BIZRES_DIR + filename;
    }

    /**
     * 获取资源图片路径
     */
    public static String getImagePath(final String url) {
        Uri uri = Uri.parse(url);
        String filename = uri.getLastPathSegment();
        return  filename == null ? null : DirConstants.DEFAULT_BUSINESS_RES_DIR + filename;
    }

    // Prefers the prebuilt copy, falls back to the downloaded one; null if neither exists.
    public static String getCachedImagePath(final ResourceObject resobj, final ResourceImageType resImageType) {
        // Checking for a null URL here keeps Uri.parse in the path helpers from receiving null.
        if (getImageUrl(resobj, resImageType) == null) {
            return null;
        }
        String imagePath = getPreImagePath(resobj, resImageType);
        // If no prebuilt file exists, the downloaded copy is checked instead.
        if(false == FileHelper.isFileExist(WinBase.getApplication(), imagePath)) {
            imagePath = getImagePath(resobj, resImageType);
            // isEmpty also covers the null path returned when the URL has no last segment.
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    // This branch returns an absolute path, while the prebuilt branch returns the
                    // path exactly as it was built.
                    return file.getAbsolutePath();
                } else {
                    return null;
                }
            }
            return null;
        }

        return imagePath;
    }

    public static String getCachedImagePath(final String url) {
        // There is no null check on url here, so a null argument reaches Uri.parse directly.
        String imagePath = getPreImagePath(url);
        if(false == FileHelper.isFileExist(WinBase.getApplication(), imagePath)) {
            imagePath = getImagePath(url);
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    return file.getAbsolutePath();
                } else {
                    return null;
                }
            }
            return null;
        }

        return imagePath;
    }

    /**
     * Only res, ressub, show, show2, action_normal and action_pressed map to a URL in getImageUrl.
     */
    public enum ResourceImageType {
        notype, res, ressub, show, show2, all, action_normal, action_pressed
    }
}
