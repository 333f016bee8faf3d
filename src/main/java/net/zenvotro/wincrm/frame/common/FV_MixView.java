package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.membermgr.ba.receiver.MsgBoxReceiver;

import org.json.JSONException;

/**
 * Builds a page of image rows from the resource's parameters, and marks "message" and "article"
 * entries with a red dot when a local broadcast arrives.
 */
public class FV_MixView extends ResourceDownloaderBaseFVViewv {
    private final static String TAG = FV_MixView.class.getSimpleName();
    private static final String MESSAGE = "message";
    private static final String ARTICLE = "article";
    private View mLayout;
    private LinearLayout mContentView;
    private List<ResourceImageLoader> mResImgLoaders;
    private List<ResourceObjData> mRedPoints;
    
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mLayout = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_mix_layout, null);
        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);
        mContentView = (LinearLayout) mLayout.findViewById(R.id.acvt_fv_min_content);
        mResImgLoaders = new ArrayList<ResourceImageLoader>();
    }
    
    @Override
    public View getLayoutView() {
        return mLayout;
    }

    @Override
    public void updateCurrentView() {
        
    }
    

    
    @Override
    protected void onResourceDownloadSuccess() {
        ArrayList<ResourceObjParameter.ParaElement> params = mResObj.getParam().mParameters;
        if (params == null || params.isEmpty()) {
            hideProgressDialog();
            return;
        }
        
        // Index of the first child resource not yet placed; each parameter row takes the next
        // "max" children in order.
        int count = 0;
        try {
            for (ResourceObjParameter.ParaElement paraEle : params) {
                int width = 0;
                //parse options.
                String wid = paraEle.getValue("width");
                if (!TextUtils.isEmpty(wid)) {
                    // Width is a fraction of the screen, e.g. "0.5" on a 1080px screen gives
                    // round(540.5) = 541px. With no width the row gets width 0.
                    width = (int) (Math.round(Float.parseFloat(wid) * mScreenWidth + 0.5));
                }
                //init current child container.              
                LinearLayout childL = getChildLayout(width);                    
                //add to content.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Rows are appended in parameter order, so their vertical order matches the
                // parameter list.
                mContentView.addView(childL, mContentView.getChildCount(), lp);
                //init childs view.
                String mx = paraEle.getValue("max");
                int max = 0;
                if (!TextUtils.isEmpty(mx)) {
                    max = Integer.parseInt(mx);
                }
                
                // The end is clamped to the child count. A missing or zero "max" gives an empty
                // row, and later rows keep the same start.
                int end = count + max;
                if (end > mResObj.getChildCount()) {
                    end = mResObj.getChildCount();
                }
                initChildsView(count, end, childL, width, getImageType(paraEle));
                count = end;
            }
            
            // Red-dot receivers are registered only after all rows are built, because
            // showMsgNotify finds the views by their tags.
            intMsgRedNotify();
            
        } catch (Exception e) {
            WinLog.e(e);
        }

        hideProgressDialog();
    }
    
    
    /**
     * get resource item type.
     * @param element       current item element.
     * @return              type.
     */
    private ResourceImageHelper.ResourceImageType getImageType(ResourceObjParameter.ParaElement element) {
        String type = element.getType();
        String data = element.getData();
        ResourceImageHelper.ResourceImageType imageType = ResourceImageHelper.ResourceImageType.notype;
        // Only type "I" maps to an image type. Anything else stays notype, and a null type or data
        // throws.
        if (type.equals("I")) {
            if (data.equals("resurl")) {
                imageType = ResourceImageHelper.ResourceImageType.res;
            }
            if (data.equals("ressuburl")) {
                imageType = ResourceImageHelper.ResourceImageType.ressub;
            }
        }
        return imageType;
    }

    /**
     * Init childs View.
     */
    private void initChildsView(int start, int end, LinearLayout layout, int width,
            ResourceImageHelper.ResourceImageType imageType) {
        
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = start; i < end; i++) {
            try {
                final ResourceObject resobj = ResourceObject.get(mResObj.getChild(i));
                View view = mInflater.inflate(R.layout.component_wgt_widget_loading_image_layout, null);
                final String url = ResourceImageHelper.getImageUrl(resobj, imageType);
                urls.add(url);
                // The tag is the file name from the URL. Load callbacks and red-dot updates use it
                // to find this view, so two children with the same file name share one lookup.
                view.setTag(FileHelper.getNameFromUri(url));
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The red dot is cleared before navigating, so returning to this page
                        // shows the normal image.
                        dismissMsgNotify(resobj, url);                        
                        NaviEngine navi = new NaviEngine(null, resobj, mActivity);
                        RfdszytigaIvClick(navi, resobj);
                    }
                });
                layout.addView(view, layout.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        
        // There is one loader per row so that each row's images are sized to that row's width.
        // onDestroy releases every loader.
        if (!urls.isEmpty()) {
            ResourceImageLoader imageLoader = new ResourceImageLoader(mActivity);
            imageLoader.setImageLoaderCallback(mImageLoadCallback);
            imageLoader.loadImageByUrl(urls, new ImageSize(width, 0), null);
            mResImgLoaders.add(imageLoader);
        }
    }
    
    /**
     * Subclasses can override this to intercept navigation. By default it only runs the action.
     */
    protected void RfdszytigaIvClick(NaviEngine navieng, ResourceObject ro){
        navieng.doAction();
    }

    private void intMsgRedNotify() {
        // This is created lazily and reused, and contains() stops the same data from being added
        // twice.
        if (mRedPoints == null) {
            mRedPoints = new ArrayList<ResourceObjData>();
        }
        
        if (mResObj != null) {
            int length = mResObj.getChildCount();
            
            for (int i = 0; i < length; i ++) {
                ResourceObjData resData = null;
                try {
                    resData = ResourceObject.get(mResObj.getChild(i)).getResData();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                if (resData != null && !TextUtils.isEmpty(resData.getSapCode())) {
                    if (resData.getSapCode().equalsIgnoreCase(MESSAGE)
                            || resData.getSapCode().equalsIgnoreCase(ARTICLE)) {
                        if (!mRedPoints.contains(resData)) {
                            mRedPoints.add(resData);
                        }
                    }
                }
            }
            
            // The receiver is registered only when at least one red-dot entry exists. onDestroy
            // unregisters it either way.
            if (mRedPoints.size() > 0) {
                IntentFilter ifr = new IntentFilter();
                ifr.addAction("MSG_BOX_NOTIFY");
                ifr.addAction("NEW_ARTICLE");
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(mLBReceiver, ifr);
            }
        }
    }

    private BroadcastReceiver mLBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(),
                    "MSG_BOX_NOTIFY")) {
                // Views are updated on the UI handler because broadcasts are delivered outside the
                // view code path.
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        boolean isNotify = intent
                                .getBooleanExtra("MSG_BOX_NOTIFY",
                                        false);
                        if (isNotify) {
                            for (net.zenvotro.component.resmgr.object.ResourceObjData item : mRedPoints) {
                                // This check is case-sensitive, while the collection check is
                                // case-insensitive, so a code like "MESSAGE" is collected but
                                // never shown.
                                if (MESSAGE.equals(item.getSapCode())) {
                                    showMsgNotify(item);
                                }
                            }
                        }
                    }
                });
            } else if (intent != null && TextUtils.equals(intent.getAction(),
                    "NEW_ARTICLE")) {
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            boolean isNotify = intent
                                    .getBooleanExtra("NEW_ARTICLE",
                                            false);
                            if (isNotify) {
                                for (net.zenvotro.component.resmgr.object.ResourceObjData item : mRedPoints) {
                                    if (ARTICLE.equals(item.getSapCode())) {
                                        showMsgNotify(item);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                });
            }
        }
    };
    
   

    private void showMsgNotify(ResourceObjData resData) {
        // The view is looked up by the file name of the main resource URL, which is the same key
        // set in initChildsView.
        View tmpView = mLayout.findViewWithTag(FileHelper.getNameFromUri(resData.getResUrl()));
        if (tmpView != null) {
            // This flag is set false while the dot is shown and set back to true in
            // dismissMsgNotify.
            net.zenvotro.wincrm.frame.membermgr.ba.receiver.MsgBoxReceiver.isNeedDeal = false;
            ResizeableImageView imageView = (ResizeableImageView)tmpView.findViewById(R.id.load_image);
            // The red-dot state is drawn by replacing the image with the sub-URL image.
            ImgHelper.displayImage(resData.getResSubUrl(), imageView.getImageView(),0,0);
        }
    }

    
    private void dismissMsgNotify(ResourceObject resobj,String imageUri) {
        if (resobj != null) {
            // A null getResData() here would throw, because the only null check is on resobj.
            if (mRedPoints.size() > 0 && !TextUtils.isEmpty(resobj.getResData().getSapCode())) {            
                if (resobj.getResData().getSapCode().equalsIgnoreCase(MESSAGE)
                        || resobj.getResData().getSapCode().equalsIgnoreCase(ARTICLE)) {
                    View tmpView = mLayout.findViewWithTag(FileHelper.getNameFromUri(imageUri));
                    if (tmpView != null) {
                        net.zenvotro.wincrm.frame.membermgr.ba.receiver.MsgBoxReceiver.isNeedDeal = true;
                        ResizeableImageView imageView = (ResizeableImageView)tmpView.findViewById(R.id.load_image);
                        ImgHelper.displayImage(imageUri, imageView.getImageView(),0,0);
                    }
                }
            }
        }
    }
    
    private ResourceImageLoader.ImageLoaderCallback mImageLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {
        
        @Override
        public void onLoadJobComplete(int resultcode) {
            
        }
        
        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // Images are matched to views by file name. A failed load (null bitmap) leaves the
            // progress spinner visible.
            View tmpView = mLayout.findViewWithTag(FileHelper.getNameFromUri(imageUri));
            if (tmpView != null) {
                if (loadedImage != null) {
                    ResizeableImageView imageView = (ResizeableImageView)tmpView.findViewById(R.id.load_image);
                    imageView.setImageBitmap(loadedImage);
                    imageView.setSize(loadedImage.getWidth(), loadedImage.getHeight());
                    tmpView.findViewById(R.id.load_progress).setVisibility(View.GONE);
                }
            }
        }
    };
    
    
    
    /**
     * The width is ignored here; the row's width is applied through the LayoutParams when the row
     * is added.
     */
    private LinearLayout getChildLayout(int width) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }
    
    @Override
    public void onDestroy() {
        if (!mResImgLoaders.isEmpty()) {
            for (ResourceImageLoader loader : mResImgLoaders) {
                loader.clearMemoryCache();
                loader.release();
            }
        }

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mLBReceiver);        
        super.onDestroy();
    }
}
