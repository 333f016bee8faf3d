/*
 * Shows one downloaded image at screen width in a touch-enabled image view. When the base class
 * reports a finished resource download, onResourceDownloadSuccess loads the resource URL through
 * ResourceImageLoader, sized to the screen width. mBgImageLoadCallback then wraps the bitmap, puts
 * it into the TouchImageView and hides the progress dialog. When there is no resource object or
 * its URL is empty, the dialog is hidden at once instead.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TouchImageView;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;

public class FC_ShowBigPhotoTouchActivity  extends ResourceDownloaderBaseActivity {

    private TouchImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_wgt_sun100_touch_image);
        imageView = (TouchImageView) findViewById(R.id.image);
    }

    /**
     * Callback for the single-URL request made on download success; only the per-image method does
     * work, and onLoadJobComplete is left empty.
     */
    private ResourceImageLoader.ImageLoaderCallback mBgImageLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {
        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // The bitmap is wrapped without checking resultcode, so a failed load passes its bitmap
            // straight through.
            BitmapDrawable bm = new BitmapDrawable(loadedImage);
            imageView.autoMatchScreenWidth();
            imageView.setImageDrawable(bm);
            hideProgressDialog();
        }

        @Override
        public void onLoadJobComplete(int resultcode) {

        }
    };

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        if(mResObj != null ) {
            if(!TextUtils.isEmpty(mResObj.getResData().getResUrl())) {
                ResourceImageLoader mBgImageLoader = new ResourceImageLoader(this);
                mBgImageLoader.setImageLoaderCallback(mBgImageLoadCallback);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(mResObj.getResData().getResUrl());
                // The list holds exactly one URL; the requested size uses the screen width and a
                // height of 0, and the third argument is null.
                mBgImageLoader.loadImageByUrl(urls, new ImageSize(UtilsScreen.getScreenWidth(this), 0),null);
            }else {
                hideProgressDialog();
            }
        }else {
            hideProgressDialog();
        }
    }

    /**
     * Passes the title straight to the base class, adding nothing of its own.
     */
    @Override
    protected void initTitleBar(ResourceObjTitle resTitle) {
        super.initTitleBar(resTitle);
    }

    /**
     * Passes the load result straight to the base class; the image itself is shown through
     * mBgImageLoadCallback instead.
     */
    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        super.onLoadImageComplete(resultcode, imageUri, loadedImage);
    }
}
