/*
 * Loads a local image file through the shared Universal Image Loader and passes the result to an
 * ICalendarImageLoader callback. loadLocalImg turns the path into a file URI, picks a target size
 * and starts the load with this object as the listener. Completion and failure are passed to the
 * callback along with that URI, while start and cancel events are ignored.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.WinUtils;

public class CalendarImgLoader implements ImageLoadingListener {

    private Context mContext;
    private ICalendarImageLoader mCallback;
    private ImageLoader mImageLoader;

    public CalendarImgLoader(Context context, ICalendarImageLoader callback) {
        mContext = context;
        mCallback = callback;
        mImageLoader = ImageLoader.getInstance();
    }

    public void loadLocalImg(String path, ImageSize imageSize) {
        String loadingurl = WinUtils.getFileUri(path);
        ImageSize localsize = null;
        // A size with height 0 counts as width-only, and a full size is derived from the width and
        // the file; a complete size is used as given; with null the size is derived from the file
        // alone.
        if(imageSize != null){
            if (imageSize.getHeight() == 0) {
                localsize = WinUtils.getImageSize(mContext.getResources(),
                        imageSize.getWidth(), path);
            }else {
                localsize = imageSize;
            }
        } else{
            localsize = WinUtils.getImageSize(mContext.getResources(), path);
        }
        mImageLoader.loadImage(loadingurl, localsize, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String path, View imageView, Bitmap bitmap) {
        // The library reports the URI it was asked to load, which is the same WinUtils.getFileUri
        // value that the tip adapter uses as its mBitmaps key and view tag.
        mCallback.onLoadComplite(path, bitmap);
    }

    @Override
    public void onLoadingFailed(String path, View imageView, FailReason reason) {
        mCallback.onLoadFail(path);
    }

}
