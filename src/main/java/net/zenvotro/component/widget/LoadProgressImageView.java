/*
 * Shows one image inside a layout with a progress spinner. The image can come from a Drawable, a
 * Bitmap, a resource id, a file path or a Uri. The last three start an asynchronous Universal
 * Image Loader request. mLoadingUri records the request that is current, so callbacks for any
 * other URI are ignored. Each new image first clears and recycles the previously held Bitmap.
 * Loaded bitmaps are stretched to mDisplayWidth with their aspect ratio kept.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.WinUtils;

import net.zenvotro.winbase.winlog.WinLog;

public class LoadProgressImageView extends RelativeLayout
{

    private LayoutInflater  mInflater;
    private View            mView;
    private ProgressBar     mLoadingProgressBar;
    private ResizeableImageView mImageView;
    private Bitmap mBitmap;
    private ImageLoader mImageLoader;
    private String mLoadingUri;
    private ImageSize mImageSize;

    private int mScreenWidth;
    private int mLoadWidth;
    private int mDisplayWidth;
    private static final float LOAD_WIDTH_RATION = 0.714285714f;
    private static final float DISPLAY_WIDTH_RATION = 1;
    
    public LoadProgressImageView(Context context , AttributeSet attrs)
    {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Decoding targets 71% of the screen width; on a 1080-pixel screen that is 1080 * 71 / 100
        // = 766. Display uses the full width.
        mLoadWidth = mScreenWidth * 71 / 100;
        mDisplayWidth = mScreenWidth * 100 / 100;
        initView();
    }
    

    public LoadProgressImageView(Context context)
    {
        this(context , null);
    }
    
    public LoadProgressImageView(Context context , int width)
    {
        this(context , null);
        // Replaces both widths computed by the two-argument constructor, so loading and display
        // use the given width.
        mLoadWidth = width;
        mDisplayWidth = width;
    }
    
    private void initView()
    {        
        mView = mInflater.inflate(R.layout.component_wgt_widget_loading_image_layout, this);
        mImageView = (ResizeableImageView) mView.findViewById(R.id.load_image);
        mLoadingProgressBar = (ProgressBar) mView.findViewById(R.id.load_progress);
    }
    
    public void emptyBitmap()
    {
        mImageView.setImageBitmap(null);
    }

    private void recycleBitmap()
    {
        // 回收之前的图片, mImageView需要先setImageBitmap(null), 先伪回收bitmap,然后才能去真正回收
        mImageView.setImageBitmap(null);
        // Only a bitmap this view still holds is recycled. A Drawable shown through
        // displayImage(Drawable) is never recycled here.
        if (mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
            WinLog.t("LoadProgressImageView" , "recycle bit map");
            mBitmap = null;
        }

    }
    
    public void displayImage(Drawable draw)
    {
        recycleBitmap();
        // Clearing the URI makes any still-running load's callbacks fail the URI check, so a late
        // result cannot replace this drawable.
        mLoadingUri = null;
        mImageView.setImageDrawable(draw);
        mLoadingProgressBar.setVisibility(View.GONE);
    }
    
    public void displayImage(Bitmap bmp)
    {
        // bitmap为null或与当前相同时，不需要再进行下面的操作了
        if(bmp == null || bmp.equals(mBitmap))return;
        recycleBitmap();
        mLoadingUri = null;
        mBitmap = bmp;
        mLoadingProgressBar.setVisibility(View.GONE);
        mImageView.setImageBitmap(mBitmap);
        // Height keeps the bitmap's ratio at the display width. For example, a 400x300 bitmap on a
        // 1080-pixel display width gets 1080 * 300 / 400 = 810.
        int totalHeight = mDisplayWidth * bmp.getHeight() / bmp.getWidth();
        mImageView.setSize(mDisplayWidth , totalHeight );
    }
    
    public void displayImage(int resid)
    {
        String uri =  WinUtils.getResourcesUri(resid) ;
        // Asking again for the URI that is already loading or shown does nothing. After a failure
        // the URI is cleared, so the same request can be retried.
        if(uri.equals(mLoadingUri))return;
        recycleBitmap();
        mLoadingUri = uri;
        mImageSize = WinUtils.getImageSize(getResources(), mLoadWidth, resid);
        
        displayImage();
    }
    
    public void displayImage(String filePath)
    {
        String uri =  WinUtils.getFileUri(filePath);
        if(uri.equals(mLoadingUri))return;
        recycleBitmap();
        mLoadingUri = uri;
        mImageSize = WinUtils.getImageSize(getResources(), mLoadWidth, filePath);
        
        displayImage();
    }
    
    public void displayImage(Uri uri)
    {
        String strUri = uri.toString();
        if(strUri.equals(mLoadingUri))return;
        recycleBitmap();
        
        mLoadingUri = strUri;
        mImageSize = new ImageSize(mLoadWidth , 0);
        
        displayImage();
    }
    
    private void displayImage()
    {
        // Images are cached on disk and decoded as RGB_565 with power-of-two downsampling. The
        // decoded size is therefore at or above the target size from mImageSize, not exactly that
        // size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        mImageLoader.loadImage(mLoadingUri, mImageSize , options , mLoadingListener);
    }
    
    private ImageLoadingListener mLoadingListener = new ImageLoadingListener()
    {   
        @Override
        public void onLoadingStarted(String imageUri, View view)
        {   
        	// Each callback acts only when its URI is still the current one, so an older request
        	// finishing late leaves the view unchanged.
        	if(imageUri.equals(mLoadingUri)){
        		mLoadingProgressBar.setVisibility(View.VISIBLE);        
        	}
        }       

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason)
        {
        	if(imageUri.equals(mLoadingUri)){
        		 mLoadingProgressBar.setVisibility(View.GONE);
        		 // Clearing the URI after a failure lets the next call with the same source start
        		 // a new load instead of returning early.
        		 mLoadingUri = null;
        	}
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
        	// The loaded bitmap becomes mBitmap, so the next image change will clear and recycle
        	// it through recycleBitmap.
        	if(imageUri.equals(mLoadingUri)){
        		mBitmap = loadedImage;
        		mLoadingProgressBar.setVisibility(View.GONE);         
                mImageView.setImageBitmap(mBitmap);
                
                if (loadedImage != null)
                {   
                    int totalHeight = mDisplayWidth  * loadedImage.getHeight() /loadedImage.getWidth() ;
                    mImageView.setSize(mDisplayWidth , totalHeight);
                }
        	   
        	}
        	
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {     	
        	if(imageUri.equals(mLoadingUri)){
        		mLoadingProgressBar.setVisibility(View.GONE);
            }
        }
    };
}
