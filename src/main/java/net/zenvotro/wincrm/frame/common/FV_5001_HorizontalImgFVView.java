/*
 * Shows the first child image of a downloaded resource in a TouchImageView, sized to fill the
 * screen height left below the title bar and status bar while keeping the image's aspect ratio.
 * onCreate inflates the layout and reads an optional "chat_promotion" extra. After the download
 * succeeds, a ViewCreator is built and child image loading starts. Each image-load completion
 * rereads the first child's bitmap and rebuilds the layout. When the extra is "chat", the title
 * bar's right button stores that image's URL in TempData under "promotion_url" and closes the
 * activity.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.TouchImageView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsStatusBar;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * View Page to show Horizontal big image.
 */
public class FV_5001_HorizontalImgFVView extends ResourceDownloaderBaseFVViewv {

    private View mTotalView;
    private ImageView mImgV;
    private LinearLayout mRootLly;
    private Bitmap mBitmap;
    private ViewCreator mViewCreator;
    
    private Context mContext = null;    

    /**
     * Width divided by height of mBitmap, recomputed on each initImgView call.
     */
    private float mScale_w_h;
    private int mScreenHeight;
    
    /**
     * Only the value "chat" turns on the send button in initTitleBar.
     */
    private String mChatPromotion = null;

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        mContext = activity.getApplicationContext();
        mTotalView = mInflater.inflate(
                R.layout.wincrm_acvt_cmmn_fv_5001_view_layout, null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mRootLly = (LinearLayout) mTotalView.findViewById(R.id.fv5001_lly);
        // Created in code rather than taken from the layout, and attached to mRootLly only once a
        // bitmap exists.
        mImgV = new TouchImageView(mContext);
        mScreenHeight = UtilsScreen.getScreenHeight(mContext);
        
        if (bundle.containsKey("chat_promotion")) {
        	mChatPromotion = bundle.getString("chat_promotion");
        }
    }

    private void initImgView() {
        if (null != mBitmap) {
            // Detaching first lets mImgV be added again on every load completion; adding a view
            // that already has a parent throws IllegalStateException.
            mRootLly.removeAllViews();
            
            int title_bar_height = 0;
            if (null != mTitleBarView) {
                // Before the title bar has been measured this is 0, so the image then gets the
                // extra title height.
                title_bar_height = mTitleBarView.getMeasuredHeight();
            }
            mScale_w_h = (float)mBitmap.getWidth() / mBitmap.getHeight();
            // Height is the screen height minus the title and status bars, and width is that
            // height times the ratio: a 1600x800 bitmap (ratio 2.0) on a 1920 screen with a 100
            // title and a 60 status bar gets 3520x1760.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) (mScale_w_h *(mScreenHeight - title_bar_height - UtilsStatusBar.getStatusBarHeight(mContext))), mScreenHeight  - title_bar_height - UtilsStatusBar.getStatusBarHeight(mContext));            
            lp.gravity = Gravity.CENTER;
            mImgV.setPadding(5, 15, 5, 15);
            mImgV.setLayoutParams(lp);
            mImgV.setImageBitmap(mBitmap);
            mImgV.setScaleType(ImageView.ScaleType.MATRIX);
            mRootLly.addView(mImgV);
        }
    }
  
	@Override
	protected void initTitleBar(ResourceObjTitle objectTitle) {
		super.initTitleBar(objectTitle);
        if ("chat".equals(mChatPromotion)) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBtnTitle(mContext.getResources().getString(
                    R.string.chat_send));
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					try {
						// Before the download finishes mViewCreator is null, so the button only
						// closes the activity.
						if (mViewCreator != null && mResObj.getChildCount() > 0) {
							TempData.put("promotion_url", ResourceImageHelper.getImageUrl(ResourceObject.get(mResObj.getChild(0)), mViewCreator.getLoadImageType()));
						}
					} catch (NotExistInDBException e) {
						WinLog.e(e);
					} catch (JSONException e) {
						WinLog.e(e);
					}
					// Runs even when the URL lookup failed or was skipped.
					mActivity.finish();
				}
			});
        }
	}

    @Override
    public void updateCurrentView() {
        
    }

    @Override
    public void onDestroy() {
        // The check avoids recycling the same bitmap twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        if (mViewCreator != null) {
            mViewCreator.onDestroyViewCreator();
        }
        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // With no children, no ViewCreator is made and no images load.
        if (mResObj.getChildCount() > 0) {
            mViewCreator = new ViewCreator(mResObj, mActivity.getScreenWidth());
            setLoadImageType(mViewCreator.getLoadImageType());
            loadAllChildsImage();
        }
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
        super.onLoadImageComplete(resultcode, imageUri, loadedImage);
        try {
			// Always reads the first child, whichever image URI just completed; on a lookup
			// failure mBitmap keeps its previous value.
			mBitmap = loadBitmapByType(ResourceObject.get(mResObj.getChild(0)),
			        mViewCreator.getLoadImageType());
		} catch (NotExistInDBException e) {
			WinLog.e(e);
		} catch (JSONException e) {
			WinLog.e(e);
		}
        initImgView();
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }
}
