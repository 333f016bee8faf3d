/*
 * Shows a member-center page as a grid of downloaded resource items below a profile header, with
 * the column count and cell content set by the resource data. onCreate inflates the layout, sets
 * grid spacing, adds the header and registers for profile-change broadcasts. Later,
 * onResourceDownloadSuccess reads the column count and parameters, sizes images to the column
 * width, starts image loading and builds the adapter through initView. The adapter draws each cell
 * from the loaded image and the item title, and image-load callbacks refresh it. Taps below the
 * header hand the matching child resource to NaviEngine, and onDestroy releases the header and the
 * receiver.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinHeaderGridView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * ViewView, Grid的列数, 在资源文档里面定义.
 */
public class FVMemberCenterGridView extends ResourceDownloaderBaseFVViewv {

    private final String TAG = FVMemberCenterGridView.class.getSimpleName();

    private WinHeaderGridView mGridView;            // 包含的GridView控件
    private BaseMemberCenterHead mHeadView;         //头像视图
    private View mTotalView;
    private FV_2000_GridView_Adapter mAdapter;      // Adapter
    /**
     * Used both for setNumColumns and for the column width; initNumColumn replaces it when the
     * resource spec is all digits.
     */
    private int mNumColumn = 2;                     // 默认为2列，可以通过xml传入
    /**
     * Null means plain cells with an image and an ellipsized title; otherwise its elements decide
     * whether the image and the title appear.
     */
    private ResourceObjParameter mParameter = null; // 参数

    /**
     * Computed in onResourceDownloadSuccess and passed on as the image width for every cell.
     */
    private int mColumnWidth = 0;
    private int mPaddingSapce = 0;
    private int mHorSpace = 0;
    private int mVerSpace = 0;
    
    
    
    private class FV_2000_GridView_Adapter extends ResourceBaseAdapter {

        /**
         * len and textWidth are fields, so when an item's title is empty they keep the values from
         * the previously drawn item; imageWidth is refreshed for each title element.
         */
        int len;
        float textWidth;
        int imageWidth;

        FV_2000_GridView_Adapter(ResourceObject resobj, ResourceImageLoader imageloader, ResourceImageHelper.ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View result = null;
            if (convertView != null) {
                result = convertView;
            } else {
                // New cells are inflated without a parent and set to zero padding; recycled views
                // are reused as they are.
                result = mInflater.inflate(R.layout.wincrm_item_cmmn_2000_layout, null);
                result.setPadding(0, 0, 0, 0);
            }

            ResizeableImageView imgView = (ResizeableImageView) result.findViewById(R.id.product_image);

            result.setBackgroundColor(Color.TRANSPARENT);

            // 把标题加到产品的名称去
            TextView textview = (TextView) result.findViewById(R.id.product_name);

            String title = getItemTitle(position);
            if (!TextUtils.isEmpty(title)) {
                len = title.length();
                // Estimates the title width as the character count times the text size converted
                // as sp; 10 characters at a size that converts to 30 px give a textWidth of 300.
                float ts = textview.getTextSize();
                float pixls = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ts, mActivity.getResources().getDisplayMetrics());
                textWidth = len * pixls;
            }

            // Without parameters, a cell always shows both the image and the title; the title is
            // kept to one line ending in an ellipsis and capped at 10 px less than the image
            // width.
            if (mParameter == null) {
                imgView.setImageBitmap(this.getLoadedImage(position));
                textview.setEllipsize(TextUtils.TruncateAt.END);
                textview.setSingleLine(true);
                // 用图片的宽度减去10
                textview.setMaxWidth(getImageWidth() - 10);
                textview.setText(getItemTitle(position));
            } else {
                imgView.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
                int n = mParameter.mParameters.size();
                for (int i = 0; i < n; ++i) {
                    ResourceObjParameter.ParaElement paraEle = mParameter.mParameters.get(i);
                    if ("I".equals(paraEle.getType())) {
                        imgView.setVisibility(View.VISIBLE);
                        imgView.setImageBitmap(this.getLoadedImage(position));
                    } else if ("T".equals(paraEle.getType())) {

                        // 设置字体和控件的width
                        float scale = mActivity.getResources().getDisplayMetrics().density;
                        imageWidth = getImageWidth();
                        // The text is resized only when the estimated title width reaches the
                        // image width and the display density is exactly 1; in every other case
                        // the current size stays.
                        if (textWidth < imageWidth || scale != 1) {
                        } else {
                            // 解析后有值
                            // (imageWidth - 10 - 10) / len
                            float text = (imageWidth - 20) / len;
                            float fPx = text * scale + 0.5f;
                            textview.setTextSize(fPx);
                        }

                        textview.setVisibility(View.VISIBLE);
                        textview.setSingleLine(true);
                        textview.setText(getItemTitle(position));
                    }
                }
            }

            return result;
        }
    };

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);

        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_mmbr_grid_layout, null);

        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);

        // Registered here and unregistered in onDestroy; each profile-changed broadcast makes the
        // header reload the profile.
        mActivity.registerReceiver(mBroadCastReceiver, new IntentFilter(
                "net.zenvotro.wincrm.ACTION_USER_PROFILE_CHANGED")); 

        mGridView = (WinHeaderGridView) mTotalView.findViewById(R.id.gv_images);

        mPaddingSapce = 0;
        mVerSpace = 5;
        mHorSpace = 5;

        mGridView.setPadding(0, 0, 0, 10);
        mGridView.setVerticalSpacing(mVerSpace);
        mGridView.setHorizontalSpacing(mHorSpace);
        mGridView.setChildMargin(10, 10);

        // Falls back to new margin params when the grid has none, then clears every margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                mGridView.getLayoutParams();
        if(lp == null) {
            lp =
            new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setMargins(0, 0, 0, 0);
        mGridView.setLayoutParams(lp);

        // The header is added here, before initView sets any adapter, and click positions in
        // initView are offset to skip it.
        mHeadView = new NormalMemberCenterHead(mActivity);  // 头像
        mGridView.addHeaderView(mHeadView.getLayout());
        mHeadView.updateProfile();
    }
    
    @Override
    public void onDestroy() {
        mHeadView.onDestory();
        mActivity.unregisterReceiver(mBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first and then to the header.
        mHeadView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected AdapterView<?> getLongPrsAdapterView() {
        return mGridView;
    }

    /**
     * 页面的数据有改动时更新
     */
    @Override
    public void updateCurrentView() {
        // Before the download finishes there is no adapter, so this call builds the view instead
        // of refreshing it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            initView();
        }
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // Refreshing lets getView pick up the newly loaded bitmap through getLoadedImage.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        if (mResObj != null) {

            //实例化XML解析类
            ViewCreator viewCreator = new ViewCreator(mResObj, this.getScreenWidth());

            //获取图片类型
            this.setLoadImageType(viewCreator.getLoadImageType());

            //销毁解析类
            viewCreator.onDestroyViewCreator();

            // 初始化标题，和view无关，谁来解析，都是一样的
            initTitleBar(mResObj.getTitle());

            // 初始化属性，column
            initNumColumn();
            // Takes the width left after per-column padding and the gaps between columns and
            // splits it evenly: a 720 px screen with 2 columns, no padding and 5 px gaps gives
            // (720 - 5) / 2 = 357 px, since integer division drops the remainder.
            this.mColumnWidth = (this.getScreenWidth() - this.mPaddingSapce * this.mNumColumn - this.mHorSpace * (this.mNumColumn - 1)) / this.mNumColumn;
            setImageWidth(this.mColumnWidth);
            setImageHeight(0);
            loadAllChildsImage();
            
            initView();
        }
    }

    private void initNumColumn() {

        String num = mResObj.getResData().getSpec();
        // Only an all-digit spec replaces the column count, so an empty or non-numeric spec keeps
        // the current value, 2 by default; a spec of 3 gives 3 columns.
        if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
            mNumColumn = Integer.parseInt(num);
        }
        mParameter = mResObj.getParam();
    }



    private void initView() {

        if (mActivity != null) { // 当资源文件是下载完成的，任何时候都可以初始化view
            // 实例化
            mAdapter = new FV_2000_GridView_Adapter(mResObj, this.getResourceImageLoader(), this.getLoadImageType());
            mGridView.setNumColumns(mNumColumn);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (mActivity != null && mResObj != null) {
                        // Each header is counted as a full row of mNumColumn positions: with one
                        // header and 2 columns, headcount is 2, so position 2 opens child 0 and
                        // taps on positions 0 and 1 are ignored.
                        int headcount = mGridView.getHeaderViewCount()*mNumColumn;
                        WinLog.t(position + ":" + headcount);
                        if (position - headcount >= 0 ) {
                            // A child missing from the database or holding unreadable JSON is
                            // logged, and the tap does nothing.
                            try {
                                NaviEngine navieng = new NaviEngine(mResObj, ResourceObject.get(mResObj.getChild(position - headcount)), mActivity);
                                navieng.doAction();
                            } catch (NotExistInDBException e) {
                                WinLog.e(e);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }

    public Bitmap loadImage(int position) {

        try {
            // Looks up the child at that position and loads its bitmap with the current image
            // type; returns null if the child cannot be read.
            return loadBitmapByType(ResourceObject.get(mResObj.getChild(position)), this.getLoadImageType());
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Created as a field initializer, so it exists before onCreate registers it; its only work is
     * to refresh the header profile.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	mHeadView.updateProfile();
        };
    };

}
