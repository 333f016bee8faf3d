/*
 * Loads lists of image URLs through one shared ResourceImageLoader and puts each finished bitmap
 * into the matching view. Every public load method funnels into the private synchronized loadImgs.
 * That method picks a target size, starts the load and installs a callback on the loader. The
 * callback finds the target view either by tag under a parent View or by key in a map, using the
 * name FileHelper derives from the image URI. Scale mode hands the bitmap to ImgHelper for a
 * ScaleImageView, while normal mode sets it on a plain ImageView. getInstace must be called first,
 * because it creates the shared loader.
 */
package net.zenvotro.wincrm.frame.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;

import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.article.ImgHelper;

public class ImgLoaderHelper {
	private static ImgLoaderHelper sImgLoaderHelper;
    /**
     * Static, so every call on the singleton goes through this one loader instance.
     */
    private static ResourceImageLoader sResLoader;
    /**
     * Target size of the most recent load; each call to loadImgs overwrites it.
     */
    private ImageSize mImagesize;
    private int mScreenWidth;
    /**
     * Chooses how the callback applies a bitmap: IMGTYPE_SCALEIMG casts the target to
     * ScaleImageView, and any other value uses a plain ImageView.
     */
    public static final int IMGTYPE_NORMALIMG = 0;
    public static final int IMGTYPE_SCALEIMG = 1;

    private ImgLoaderHelper() {}

    /**
     * Creates the loader from the WinBase application context on first use; later calls return the
     * same instances.
     */
    public static ImgLoaderHelper getInstace() {
        if (sImgLoaderHelper == null) {
            sImgLoaderHelper = new ImgLoaderHelper();
        }
        if (sResLoader == null) {
            sResLoader = new ResourceImageLoader(WinBase.getApplication());
        }

        return sImgLoaderHelper;
    }

    /**
     * Passes a null size, so the images are requested at screen width.
     */
    public void loadScaleImgsForView(ArrayList<String> imgs, View view) {
        loadImgs(imgs, view, IMGTYPE_SCALEIMG, null);
    }

    public void loadNoramlImgsForView(ArrayList<String> imgs, View view, ImageSize imagesize) {
        loadImgs(imgs, view, IMGTYPE_NORMALIMG, imagesize);
    }
    
    public void loadImgs(ArrayList<String> imgUrls, View v, int imgType, ImageSize imagesize) {
    	// Passes hasTags true, so the callback finds views by tag under v and imgTags stays null.
    	loadImgs(imgUrls, v, null, true, imgType, imagesize);
    }

    /**
     * Reads from the loader without starting a load.
     */
    public Bitmap getBitMapFromLocal(String url) {
       return sResLoader.getLoadedImage(url);
    }

    private void clear() {
        sResLoader.clearMemoryCache();
    }
    
    public void loadNoramlImgsWithTags(ArrayList<String> imgs, HashMap<String, ImageView> imgTags) {
        loadImgs(imgs, imgTags, IMGTYPE_NORMALIMG, null);
    }

    public void loadImgs(ArrayList<String> imgUrls, HashMap<String, ImageView> imgTags, int imgType, ImageSize imagesize) {
    	// hasTags false makes the callback look views up in imgTags by name; v is null on this
    	// path.
    	loadImgs(imgUrls, null, imgTags, false, imgType, imagesize);
    }
 

    /**
     * Synchronized on the singleton, so two callers cannot write mImagesize at the same time.
     */
    private synchronized void loadImgs(ArrayList<String> imgs, final View view, final HashMap<String, ImageView> imgTags
    		, final boolean hasTags, final int imgType, ImageSize imagesize) {
        
        if (imagesize == null) {
            // Without a given size, only the width is set, to the screen width, and the height is
            // 0. For example, a 1080-pixel-wide screen gives ImageSize(1080, 0).
            mScreenWidth = UtilsScreen.getScreenWidth(WinCRMApp.getApplication());
            mImagesize = new ImageSize(mScreenWidth, 0);
        } else {
            mImagesize = imagesize;
        }

        sResLoader.loadImageByUrl(imgs, mImagesize, null);
        sResLoader.setImageLoaderCallback(new ResourceImageLoader.ImageLoaderCallback() {

            @Override
            public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
                    if (loadedImage != null) {
                            switch (imgType) {
                                    case IMGTYPE_SCALEIMG:
                                    	
                                    	ScaleImageView scaleimgView; 
                                    	if(hasTags) {
                                    		// The view must be tagged with the name taken from the
                                    		// URI; the cast throws ClassCastException if the
                                    		// tagged view is not a ScaleImageView.
                                    		scaleimgView = (ScaleImageView) view.findViewWithTag(FileHelper.getNameFromUri(imageUri)); 
                                    	} else
                                    	{
                                    		scaleimgView = (ScaleImageView) imgTags.get(FileHelper.getNameFromUri(imageUri));
                                    	}
                                    	
                                    	// When no view matches this URI, the bitmap is not applied
                                    	// anywhere.
                                    	if (scaleimgView != null) {
                                            ImgHelper.setScaleImgBitmap(loadedImage, scaleimgView);
                                    	 }
                                            break;
                                    default:
                                    	ImageView imgView; 
                                    	if(hasTags) {
                                    		// Same tag lookup as the scale case, but any ImageView
                                    		// is accepted.
                                    		imgView = (ImageView) view.findViewWithTag(FileHelper.getNameFromUri(imageUri)); 
                                    	} else
                                    	{
                                    		imgView = imgTags.get(FileHelper.getNameFromUri(imageUri));
                                    	}
                                    	if (imgView != null) {
                                    		imgView.setImageBitmap(loadedImage); 
                                    	}
                                    	break;
                            }
                    }

            }

            @Override
            public void onLoadJobComplete(int resultcode) {
            }
        });

}
}
