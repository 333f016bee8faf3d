/*
 * Shows the children of a resource object as a two-column grid of square images, and each image
 * swaps to its pressed version while touched. onCreate inflates the layout and finds the title bar
 * and the grid. When the resource download succeeds, the load image type comes from a ViewCreator,
 * and the child images and action images are requested. updateCurrentView builds the adapter when
 * none exists and afterwards only notifies it, so images that load later appear in the cells
 * already shown.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_2200_GridFVView extends ResourceDownloaderBaseFVViewv {
    
    private View mTotalView;
    private GridView mGridView;
    /**
     * Column count for the grid, and also the divisor that sets each cell's size in getView.
     */
    private int mNumColumn = 2;
    private FV_2200_GridView_Adapter mAdapter;
    
    @Override
    public void onCreate(Activity activity, Bundle data) {
        super.onCreate(activity, data);
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_2200_gride_layout,null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        // INVISIBLE hides the back button but keeps its layout space in the title bar.
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        mGridView = (GridView) mTotalView.findViewById(R.id.vipInfoGV);
    }
    
    
    @Override
    protected DisplayImageOptions getImageLoaderOptions() {
        // Images are cached on disk, stretched to exactly the target view size and decoded as
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new SimpleBitmapDisplayer())
        .build();
        return options;
    }
    
    /**
     * Looks up the child at this position and loads its bitmap with the current load image type.
     * If the lookup throws NotExistInDBException or JSONException, the error is logged and null is
     * returned.
     */
    public Bitmap loadImage(int position) {

        try {
            return loadBitmapByType(ResourceObject.get(mResObj.getChild(position)), getLoadImageType());
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return null;
    }
    
    @Override
    public View getLayoutView(){
        return mTotalView;
    }

    @Override
    public void updateCurrentView() {
        // The adapter is created once, and later calls only refresh its cells.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }else{
            initView();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The ViewCreator is used here only to work out the load image type from the resource and
        // the screen width, and it is destroyed right after.
        ViewCreator viewCreator = new ViewCreator(mResObj, getScreenWidth());
        setLoadImageType(viewCreator.getLoadImageType());
        viewCreator.onDestroyViewCreator();
        initTitleBar(mResObj.getTitle());
        loadAllChildsImage();
        loadAllChildsActionImage();
    }
    
    private void initView(){
        // With no activity, no adapter is built and mAdapter stays null, so the next
        // updateCurrentView tries again.
        if(mActivity != null){
            mAdapter = new FV_2200_GridView_Adapter(mResObj,getResourceImageLoader(),ResourceImageHelper.ResourceImageType.action_normal);
            mGridView.setNumColumns(mNumColumn);
            mGridView.setAdapter(mAdapter);
        }
    }
    
    public class FV_2200_GridView_Adapter extends ResourceBaseAdapter{
        
        ResourceObject  resobj;
        ResourceImageLoader imageloader;
        
        /**
         * References to the resource and the loader are kept so the touch listener can look up
         * each child's pressed image.
         */
        FV_2200_GridView_Adapter(ResourceObject resobj,ResourceImageLoader imageloader,ResourceImageHelper.ResourceImageType loadtype){
            super(resobj,imageloader,loadtype);
            this.resobj = resobj;
            this.imageloader = imageloader;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View result;

            // A recycled cell is reused, and its size, image and listener are all reset below.
            if(convertView != null)
                result = convertView;
            else
                result = mInflater.inflate(R.layout.wincrm_item_cmmn_2200_layout,null);
            
            final ImageView imgView = (ImageView) result.findViewById(R.id.product_image);
            // Square cells with integer division, e.g. a 1080 px screen with 2 columns gives
            // 1080/2 - 5 = 535 px each way.
            int width = getScreenWidth()/mNumColumn - 5;
            int height = getScreenWidth()/mNumColumn - 5;
            ViewGroup.LayoutParams para = imgView.getLayoutParams();
            para.height = height;
            para.width = width;
            imgView.setLayoutParams(para);

            imgView.setImageBitmap(getLoadedImage(position));
            
            imgView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Down and move show the child's action_pressed image, fetched from the loader
                    // by its URL. Up and cancel restore the position's normal image.
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        try {
                            String uri = imageloader.getImageUrl(ResourceObject.get(resobj.getChild(position)),ResourceImageHelper.ResourceImageType.action_pressed);
                            imgView.setImageBitmap(imageloader.getLoadedImage(uri));
                        }
                        catch (NotExistInDBException e)
                        {
                            WinLog.e(e);
                        }
                        catch (JSONException e)
                        {
                            WinLog.e(e);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        imgView.setImageBitmap(getLoadedImage(position));
                        break;
                    }
                    // Every touch event is consumed, including actions the switch does not match.
                    return true;
                }
            });

            return result;
        }
    }

}
