/*
 * Sets up a header grid with no padding, spacing or margins, plus a NormalHotHeadView header, and
 * exposes both through getters. The column count comes from the resource's Spec once the download
 * succeeds, and the column width becomes the image width. This class sets no adapter and leaves
 * updateCurrentView and image callbacks empty.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.widget.WinHeaderGridView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.view.NormalHotHeadView;

/**
* 网格视图（根据资源数据中的数目显示列数）
*/
public class FV_2100_Online_GridView extends ResourceDownloaderBaseFVViewv {

    private NormalHotHeadView mHeadView;

    private View mTotalView;
    
    private WinHeaderGridView mGridView;

    /**
     * 显示的横向数量
     */
    private int mNumColumn = 2;

    /**
     * 每一列的宽度
     */
    private int mColumnWidth = 0;
    
    /**
     * The padding and spacing fields are zeroed in initView but still feed the width formula in
     * onResourceDownloadSuccess.
     */
    private int mPaddingSpace = 0;
    
    private int mHorSpace = 0;
    
    private int mVerSpace = 0;

    @Override
    public void onCreate(final Activity activity, final Bundle args) {
        super.onCreate(activity, args);
        initGridView();
    }
    

    /**
     * 初始化网格的父视图
     */
    private void initGridView() {
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_grid_layout, null); 
        mGridView = (WinHeaderGridView) mTotalView.findViewById(R.id.infoWHGV);
        initView();
    }
    
    
    /**
     * Runs during onCreate, before any download. The grid starts with the default of 2 columns
     * until the Spec is read.
     */
    private void initView() {
        mPaddingSpace = 0;
        mVerSpace = 0;
        mHorSpace = 0;
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setVerticalSpacing(mVerSpace);
        mGridView.setHorizontalSpacing(mHorSpace);
        mGridView.setChildMargin(0, 0);         
        
        mGridView.setNumColumns(mNumColumn);
        
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mGridView.getLayoutParams();
        // A grid without layout params gets match-parent width and wrap-content height, so the
        // margins can be cleared.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setMargins(0, 0, 0, 0);
        mGridView.setLayoutParams(lp);

        mHeadView = new NormalHotHeadView();
        mGridView.addHeaderView(mHeadView.getLayout());
    }
    
    public WinHeaderGridView getGridView() {
        return this.mGridView;
    }
    
    public NormalHotHeadView getHeadView() {
        return this.mHeadView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
    }

    @Override
    protected void onResourceDownloadSuccess() {
        if (mResObj != null) {
            initNumColumn();
            // With all spacing at zero this is screen width divided by columns: 1080 across 3
            // columns gives 360.
            mColumnWidth = (getScreenWidth() - mPaddingSpace * mNumColumn - mHorSpace
                    * (mNumColumn - 1))
                    / mNumColumn;
            setImageWidth(mColumnWidth);
        }
    }

    /**
     * 根据资源数据中的Spec来设置列数（即横向数目）
     */
    private void initNumColumn() {
        // Only an all-digit Spec above zero changes the column count. Anything else keeps the
        // current count.
        String num = mResObj.getResData().getSpec();
        if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
            int parsed = Integer.parseInt(num);
            if (parsed > 0) {
                mNumColumn = parsed;
                // Applied to the grid at once so the new count matches the width computed next.
                mGridView.setNumColumns(mNumColumn);
            }
        }
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected AdapterView<?> getLongPrsAdapterView() {
        return this.mGridView;
    }
}
