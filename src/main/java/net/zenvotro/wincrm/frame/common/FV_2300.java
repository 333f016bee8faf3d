package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * <p>
 * the view for three buttons on the top
 * </p>
 */
public class FV_2300 extends ResourceDownloaderBaseFVViewv implements View.OnClickListener {

    /**
     * Screen with up to three tappable top tabs, each showing a child's image and opening that
     * child's action.
     */
    protected static final String TAG = FV_2300.class.getSimpleName();

    protected ArrayList<String> mResObjList;

    private SparseArray<String> mTreeCodes;

    private View mTotalView;

    private ImageView mTab0, mTab1, mTab2;

    private int mWidth;

    /**
    * method: onCreate
    * description: init the view
    * @param activity
    * @param data
    */
    @Override
    public void onCreate(Activity activity, Bundle data) {

        super.onCreate(activity, data);

        // Holds the tree codes only for tabs whose image loaded, keyed by tab index 0 to 2.
        mTreeCodes = new SparseArray<String>(3);

        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_2300_view_layout,null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mTab0 = (ImageView) mTotalView.findViewById(R.id.full_tab_top0);
        mTab0.setOnClickListener(this);
        mTab1 = (ImageView) mTotalView.findViewById(R.id.full_tab_top1);
        mTab1.setOnClickListener(this);
        mTab2 = (ImageView) mTotalView.findViewById(R.id.full_tab_top2);
        mTab2.setOnClickListener(this);
    }
    /**
     * method: loadImage
     * description: load the bitmap of the child at the given position
     */
    public Bitmap loadImage(int position) {

        try {
            return loadBitmapByType(ResourceObject.get(mResObj.getChild(position)),getLoadImageType());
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
    
    /**
     * @Method: toDrawable
     * @Description: set the image scale
     * @param bitmap
     * @param index
     * @return
     */
    private Drawable toDrawable(Bitmap bitmap, int index) {

        // The first tab is scaled to the full usable width and the others to half, for example
        // mWidth 1000 with a 400 px bitmap gives scale 2.5 for tab 0 and 1.25 for tabs 1 and 2.
        float scale;
        int bWidth = bitmap.getWidth();
        int nWidth;
        if (index == 0) {
            nWidth = mWidth;
        } else {
            nWidth = mWidth/2;
        }
        scale = (float)nWidth/bWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The height is scaled by the same factor, so the aspect ratio is kept.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bitmap.getHeight(), matrix, true);
        Drawable d = new BitmapDrawable(mActivity.getResources(), newBitmap);
        
        return d;

    }
    
    /**
     * method: initView
     * description: init this view
     */
    private void initView() {

        // get the screen width
        mWidth = UtilsScreen.getScreenWidth(mActivity);
        // Padding is taken off the screen width so tab images fit inside the content area.
        mWidth = mWidth - (mTotalView.getPaddingLeft() + mTotalView.getPaddingRight());

        for (int i = 0; i < mResObjList.size(); i++) {

            // Children past the third are ignored because there are only three tabs.
            if (i==3) {
                break;
            }

            try {
                ResourceObject onResObj = ResourceObject.get(mResObjList.get(i));
                Bitmap resBitmap = loadBitmapByType(onResObj, ResourceImageHelper.ResourceImageType.res);

                // A tab whose image is not loaded yet stays blank and gets no tree code, so
                // tapping it finds nothing until a later call fills it.
                if (resBitmap != null) {
                    setTabImg(i, toDrawable(resBitmap, i));
                    // Repeated calls overwrite the same keys, so running this on each image
                    // completion is harmless.
                    mTreeCodes.append(i, onResObj.getTreeCode());
                }

            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

    }
    
    /**
     * method: updateCurrentView
     * description: update ui
     */
    @Override
    public void updateCurrentView() {

        initView();
    }

    /**
     * method: onLoadImageComplete
     * description: when image load complete, change the ui
     * @param resultcode
     * @param imageUri
     */
    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

        // result codes 160 and 161 leave the view as it is
        if (resultcode != 161 && resultcode != 160) {
            // Every other completion rebuilds all tabs, which picks up any image that has just
            // arrived.
            initView();
        }

    }
    
    /**
     * method: onResourceDownloadSuccess
     * description: download the resource successfully
     */
    @Override
    protected void onResourceDownloadSuccess() {

        initTitleBar(mResObj.getTitle());
        //set data and init view
        mResObjList = mResObj.getAllChilds();
        loadAllChildsImage();
    }
    
    /**
     * method: setTabImg
     * description: set the image
     * @param index
     * @param drawable
     */
    private void setTabImg(int index, Drawable drawable) {

        switch (index) {
        case 0:
            mTab0.setImageDrawable(drawable);
            break;
        case 1:
            mTab1.setImageDrawable(drawable);
            break;
        case 2:
            mTab2.setImageDrawable(drawable);
            break;
        }
    }
    
    /**
     * method: onClick
     * description: when click the button, do the action
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.full_tab_top0) {
            doAction(0);
        } else if (id == R.id.full_tab_top1) {
            doAction(1);
        } else if (id == R.id.full_tab_top2) {
            doAction(2);
        }
    
    }
    
    /**
     * method: doAction
     * description: do some action by the index of the button
     * @param index
     */
    private void doAction(int index) {

        // Null when this tab's image never loaded, because no tree code was stored for it.
        String treecode = mTreeCodes.get(index);

        try {
            ResourceObject resobj = ResourceObject.get(treecode);
            NaviEngine navi = new NaviEngine(mResObj, resobj, mActivity);
            navi.doAction();
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }
    }

}
