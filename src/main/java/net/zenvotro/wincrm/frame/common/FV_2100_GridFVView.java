/*
 * Shows a downloaded resource as a list whose header is a full-width image of child 0, with the
 * remaining children laid out in rows of mColums cells. onResourceDownloadSuccess does the setup
 * in order: image type, title, column count, image width, a price list stored in TempData, image
 * loading, and then the adapter. FV2100Adapter maps each list row to a run of children starting at
 * child 1 and reuses row views through ViewHolder tags. Clicks on the header or on a cell go to
 * NaviEngine, unless the child's default is "E" and no user is logged in; in that case a login
 * dialog is shown.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.Const;
import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinSpecialDialog;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_2100_GridFVView extends ResourceDownloaderBaseFVViewv {

    private static final String TAG = FV_2100_GridFVView.class.getSimpleName();

    private View mTotalView;

    private FV2100Adapter mAdapter;

    /**
     * Cells per list row. It starts at 2 and may be replaced by the parameter "max" in
     * initNumColumn. It then sets the row count, how many cells each row inflates, and the image
     * width.
     */
    private int mColums = 2;

    private ListView mListView;

    private ResizeableImageView mTopImgView;

    /**
     * Loads only child 0's header image, reporting to topImgLoadCallbck; onDestroy releases it.
     */
    private ResourceImageLoader mTopImgLoader;
    public static String FEN = "分";
    
    /**
     * Display parameters read in initNumColumn. When null, each cell shows its image and an
     * ellipsized title; otherwise getView shows only the parts named by "I" and "T" elements.
     */
    private ResourceObjParameter mParameter = null;

    /**
     * Kept as a field so onDestroy can dismiss a login prompt that is still showing.
     */
    private WinSpecialDialog winSpecialDialog;

    /**
     * Views of one grid cell, all found inside one inflated item layout.
     */
    static class ViewItem {
        ResizeableImageView imgView;

        TextView txtView;

        View vidoIcon;

        View itemView;
    }

    /**
     * The cells of one list row in column order, stored as the row view's tag so a recycled row
     * skips inflation and view lookups.
     */
    static class ViewHolder {
        private List<ViewItem> mViewItems = new ArrayList<ViewItem>();

        public ViewHolder() {

        }

        public int size() {
            return mViewItems.size();
        }

        public ViewItem get(int index) {
            return mViewItems.get(index);
        }

        public void add(ViewItem viewItem) {
            mViewItems.add(viewItem);
        }
    }

    public class FV2100Adapter extends ResourceBaseAdapter {

        FV2100Adapter(ResourceObject resobj, ResourceImageLoader imageloader,
                ResourceImageHelper.ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
        }

        /**
         * Child 0 is the header, so rows are the remaining children divided by mColums and rounded
         * up. With 8 children and 2 columns: 7 / 2 = 3 with remainder 1, giving 4 rows. With 0 or
         * 1 child there are no rows.
         */
        @Override
        public int getCount() {
            int totalSize = super.getCount();
            int count = 0;
            if (totalSize <= 1) {
                count = 0;
            } else {
                count = (totalSize - 1) / mColums;
                if ((totalSize - 1) % mColums != 0) {
                    count += 1;
                }
            }
            return count;
        }

        /**
         * These are adapter fields, not locals: textWidth and len keep the values from the last
         * non-empty title, and the "T" branch below reads them.
         */
        float textWidth;

        int len;

        int imageWidth;

        int imageHeight;

        /**
         * Builds or reuses a row of mColums cells. Each cell is then bound to one child, or hidden
         * when the row runs past the last child.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                ViewGroup viewGroup = (ViewGroup) mInflater.inflate(
                        R.layout.wincrm_item_cmmn_2100_layout, null);
                // A new row gets one item layout per column, appended in order, so holder index i
                // is column i.
                for (int i = 1; i <= mColums; i++) {
                    View itemLayout = mInflater.inflate(
                            R.layout.wincrm_item_cmmn_2000_layout, null);
                    itemLayout.setPadding(0, 0, 0, 0);
                    itemLayout.setBackgroundColor(Color.TRANSPARENT);
                    viewGroup.addView(itemLayout, viewGroup.getChildCount());
                    ViewItem viewItem = new ViewItem();
                    viewItem.imgView = (ResizeableImageView) itemLayout
                            .findViewById(R.id.product_image);
                    viewItem.txtView = (TextView) itemLayout
                            .findViewById(R.id.product_name);
                    viewItem.vidoIcon = itemLayout
                            .findViewById(R.id.vedio_icon);
                    viewItem.itemView = itemLayout;
                    viewHolder.add(viewItem);
                }
                convertView = viewGroup;
                convertView.setTag(viewHolder);
            }
            // Skips child 0, which is the header. With 3 columns, row 2 starts at child 7 and
            // covers children 7, 8 and 9.
            int realPosition = mColums * position + 1;
            for (int i = 0; i < viewHolder.size(); i++) {
                ViewItem viewItem = viewHolder.get(i);
                int index = realPosition + i;
                // Setting VISIBLE again below is needed because a recycled row may have had this
                // cell hidden for a shorter last row.
                if (index >= mResObj.getAllChilds().size()) {
                    // 最后一行不足时隐藏多余的项（含复用视图中残留的项）
                    viewItem.itemView.setVisibility(View.GONE);
                    continue;
                }
                // The outer cells get 10 on their outer side and inner edges get 5. With one
                // column, only the first branch applies.
                if (i == 0) {
                    viewItem.itemView.setPadding(10, 5, 5, 5);
                } else {
                    if ((i + 1) % mColums == 0) {
                        viewItem.itemView.setPadding(5, 5, 10, 5);
                    } else {
                        viewItem.itemView.setPadding(5, 5, 5, 5);
                    }
                }
                viewItem.itemView.setVisibility(View.VISIBLE);
                // A new listener on every bind keeps the click target in step with the child this
                // recycled cell now shows.
                viewItem.itemView.setOnClickListener(new ItemClickListener(
                        index));
                String title = getItemTitle(index);
                if (!TextUtils.isEmpty(title)) {
                    // Rough width estimate: number of characters times the view's text size passed
                    // through a scaled-pixel conversion.
                    len = title.length();
                    float ts = viewItem.txtView.getTextSize();
                    float pixls = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, ts, mActivity
                                    .getResources().getDisplayMetrics());
                    textWidth = len * pixls;
                }
                // The title is held to one line and ends with an ellipsis once it is wider than
                // the image width minus 10.
                if (mParameter == null) {
                    setBitmap(viewItem.imgView, getLoadedImage(index));
                    viewItem.txtView.setEllipsize(TextUtils.TruncateAt.END);
                    viewItem.txtView.setSingleLine(true);
                    viewItem.txtView.setMaxWidth(getImageWidth() - 10);
                    viewItem.txtView.setText(getItemTitle(index));
                } else {
                    // Both parts start hidden, so only the types listed in the parameters appear.
                    // Repeated elements of one type just set the same view again.
                    viewItem.imgView.setVisibility(View.GONE);
                    viewItem.txtView.setVisibility(View.GONE);
                    ResourceObjParameter.ParaElement paraEle = null;
                    int n = mParameter.mParameters.size();
                    for (int j = 0; j < n; j++) {
                        paraEle = mParameter.mParameters.get(j);
                        if ("I".equals(paraEle.getType())) {
                            viewItem.imgView.setVisibility(View.VISIBLE);
                            setBitmap(viewItem.imgView, getLoadedImage(index));
                        } else if ("T".equals(paraEle.getType())) {
                            float scale = mActivity.getResources().getDisplayMetrics().density;
                            imageWidth = getImageWidth();
                            // The text is shrunk only on density-1 screens when the estimate
                            // reaches the image width. (imageWidth - 20) / len is integer
                            // division: with width 340 and 8 characters, 320 / 8 = 40, and 40 * 1
                            // + 0.5 gives 40.5 as the new size.
                            if (len > 0 && textWidth >= imageWidth && scale == 1) {
                                float fPx = (float) ((imageWidth - 20) / len * scale + 0.5);
                                viewItem.txtView.setTextSize(fPx);
                            }
                            viewItem.txtView.setVisibility(View.VISIBLE);
                            viewItem.txtView.setSingleLine(true);
                            viewItem.txtView.setText(getItemTitle(index));
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Returns the child's name, or null when the index is past the last child or the lookup
         * throws. Either exception is logged, never passed on.
         */
        @Override
        protected String getItemTitle(int index) {
            String s = null;

            if (index >= mResObj.getAllChilds().size()) {
                s = null;
            } else {

                try {
                    ResourceObject ro = ResourceObject.get(mResObj
                            .getChild(index));
                    s = ro.getResData().getName();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            return s;
        }

        /**
         * Same lookup as getItemTitle, returning the tree code instead, with the same null cases.
         */
        @Override
        protected String getItemTreeCode(int index) {
            String s = null;

            if (index >= mResObj.getAllChilds().size()) {
                s = null;
            } else {

                try {
                    ResourceObject ro = ResourceObject.get(mResObj
                            .getChild(index));
                    s = ro.getResData().getTreeCode();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            return s;
        }
    }

    /**
     * Spacing unit used in the image width formula in onResourceDownloadSuccess.
     */
    private static final int PADDING_SPACE = 5;

    /**
     * Only builds views and the header loader. The adapter is created later in
     * onResourceDownloadSuccess or updateCurrentView.
     */
    @Override
    public void onCreate(final Activity activity, final Bundle args) {
        super.onCreate(activity, args);
        mTotalView = mInflater.inflate(
                R.layout.wincrm_acvt_cmmn_fv_2100_gride_layout, null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        mListView = (ListView) mTotalView.findViewById(R.id.fv_2100_listview);
        // Must follow the lookup of mListView, because the header is added to it.
        initHeadView();
        // These two flags are set true here and again in onDestroy.
        UtilsSharedPreference.setBooleanValue(mActivity, "if_can_showed",
                true);
        UtilsSharedPreference.setBooleanValue(mActivity, "show_package_warn",
                true);

        mTopImgLoader = new ResourceImageLoader(mActivity);
        mTopImgLoader.setImageLoaderCallback(topImgLoadCallbck);
    }

    /**
     * The header reuses the cell layout with its name and video icon hidden. Clicking anywhere on
     * it opens child 0.
     */
    private void initHeadView() {
        View headView = mInflater.inflate(
                R.layout.wincrm_item_cmmn_2000_layout, null);
        headView.setOnClickListener(topImgeClicked);
        headView.setPadding(10, 10, 10, 5);
        headView.setBackgroundColor(Color.TRANSPARENT);

        mTopImgView = (ResizeableImageView) headView
                .findViewById(R.id.product_image);
        headView.findViewById(R.id.product_name).setVisibility(View.GONE);
        headView.findViewById(R.id.vedio_icon).setVisibility(View.GONE);
        mListView.addHeaderView(headView);
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }

    /**
     * Refreshes existing rows, or builds the adapter on the first call.
     */
    @Override
    public void updateCurrentView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            initView();
        }
    }

    /**
     * Called when a grid image finishes loading; the refresh makes getView pick it up through
     * getLoadedImage.
     */
    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses the dialog, resets the flags and releases the header loader before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {

        if (winSpecialDialog != null && winSpecialDialog.isShowing()) {
            winSpecialDialog.dismiss();
        }
        UtilsSharedPreference.setBooleanValue(mActivity, "if_can_showed",
                true);
        UtilsSharedPreference.setBooleanValue(mActivity, "show_package_warn",
                true);
        if (mTopImgLoader != null) {
            mTopImgLoader.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // A temporary ViewCreator supplies only the image type and is destroyed right away.
        ViewCreator c = new ViewCreator(mResObj, 0);
        setLoadImageType(c.getLoadImageType());
        c.onDestroyViewCreator();
        if (mActivity instanceof ResourceDownloaderBaseActivity) {
            mActivity.setLoadImageType(getLoadImageType());
        }
        initTitleBar(mResObj.getTitle());
        initNumColumn();
        // The width leaves 5 on each side of every cell plus 2 more units. For a 720-wide screen
        // with 2 columns: (720 - 6 * 5) / 2 = 345.
        setImageWidth((getScreenWidth() - (mColums * 2 + 2) * PADDING_SPACE)
                / mColums);
        setImageHeight(0);

        if (mResObj.getAllChilds() != null) {
            // Prices of every child, child 0 included, stored for other screens under
            // "scoreforgift". A child whose lookup fails adds nothing, so list positions can drift
            // from child indices after a failure.
            ArrayList<Float> floatList = new ArrayList<Float>();
            for (int j = 0; j < mResObj.getAllChilds().size(); j++) {
                try {
                    ResourceObject ro = ResourceObject.get(mResObj.getChild(j));
                    floatList.add(Float.valueOf(ro.getResData().getPrice()));
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            TempData.put("scoreforgift", floatList);
        }
        
        if (mResObj.getAllChilds() != null) {
            ArrayList<String> urls = new ArrayList<String>();
            // Starts at 1 because child 0 is loaded separately as the header. Image types other
            // than res and ressub add no URL.
            for (int i = 1; i < mResObj.getAllChilds().size(); i++) {
                try {
                    ResourceObject ro = ResourceObject.get(mResObj.getChild(i));
                    if (getLoadImageType() == ResourceImageHelper.ResourceImageType.res) {
                        urls.add(ro.getResData().getResUrl());
                    } else if (getLoadImageType() == ResourceImageHelper.ResourceImageType.ressub) {
                        urls.add(ro.getResData().getResSubUrl());
                    }
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            loadAllImageByUrl(urls);

            // The header image is always fetched as type res at full screen width, with height 0
            // passed to the loader.
            ImageSize imagesize = new ImageSize(getScreenWidth(), 0);
            try {

                mTopImgLoader.loadImageByType(ResourceObject.get(mResObj
                        .getChild(0)), ResourceImageHelper.ResourceImageType.res, imagesize, null);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        initView();

    }

    /**
     * 根据返回的资源数据初始化列数
     */
    private void initNumColumn() {
        // Stores the parameters for getView. Column count comes from the first "I" element's
        // "max". If no "I" element exists, the loop ends on the last element, which is used
        // instead. Without any element, or when the value is empty or not a number, the count
        // stays as it was.
        mParameter = mResObj.getParam();
        if (mParameter != null) {
            ResourceObjParameter.ParaElement paraEle = null;
            int n = mParameter.mParameters.size();
            for (int i = 0; i < n; i++) {
                paraEle = mParameter.mParameters.get(i);
                if ("I".equals(paraEle.getType())) {
                    break;
                }
            }
            if (paraEle != null) {
                // 参数 max 即为列数
                String numColumn = paraEle.getValue("max");
                if (!TextUtils.isEmpty(numColumn)) {
                    try {
                        int num = Integer.parseInt(numColumn);
                        mColums = num;
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        }
    }

    /**
     * 创建适配器并绑定到列表
     */
    private void initView() {
        
        // Each call makes a new adapter and replaces the list's current one.
        if (mActivity != null) {
            mAdapter = new FV2100Adapter(mResObj, getResourceImageLoader(),
                    getLoadImageType());
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Left button opens login with Const.LOGIN_REQUEST_CODE, right button navigates back. Both
     * also dismiss the dialog.
     */
    private void popupUnloginDialog() {
        winSpecialDialog = new WinSpecialDialog(mActivity);
        View.OnClickListener leftlistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpToLogin(mActivity, Const.LOGIN_REQUEST_CODE);
                winSpecialDialog.dismiss();
            }
        };
        View.OnClickListener rightlistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
                winSpecialDialog.dismiss();
            }
        };
        winSpecialDialog.setButtonOnClickListener(leftlistener, rightlistener);
        winSpecialDialog.show();
    }

    /**
     * A null bitmap leaves the view showing whatever it had before. Otherwise the view is resized
     * to the bitmap's own dimensions.
     */
    private void setBitmap( ResizeableImageView imgView, Bitmap bitmap) {
        if (bitmap != null) {
            imgView.setImageBitmap(bitmap);
            imgView.setSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Same login check as ItemClickListener, applied to child 0.
     */
    private View.OnClickListener topImgeClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                ResourceObject ro = ResourceObject.get(mResObj.getChild(0));
                if ("E".equals(ro.getResData().getDefault())
                        && !WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                    popupUnloginDialog();
                } else {
                    if (mActivity != null) {
                        NaviEngine navieng = new NaviEngine(mResObj, ro,
                                mActivity);
                        navieng.doAction();
                    }
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    };

    /**
     * Sets the header image and then refreshes or builds the adapter through updateCurrentView.
     * Failed loads with a null bitmap are ignored.
     */
    private ResourceImageLoader.ImageLoaderCallback topImgLoadCallbck = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri,
                Bitmap loadedImage) {
            if (loadedImage != null && mTopImgView != null) {
                setBitmap(mTopImgView, loadedImage);
                updateCurrentView();
            }
        }

        @Override
        public void onLoadJobComplete(int resultcode) {

        }
    };

    /**
     * Opens the child at mIndex. After one click the index resets to -1, so further clicks do
     * nothing until getView binds a new listener.
     */
    class ItemClickListener implements View.OnClickListener {

        private int mIndex = -1;

        public ItemClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mIndex != -1) {
                try {
                    ResourceObject ro = ResourceObject.get(mResObj
                            .getChild(mIndex));
                    if ("E".equals(ro.getResData().getDefault())
                            && !WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                        popupUnloginDialog();
                        return;
                    } else {
                        NaviEngine navieng = new NaviEngine(mResObj, ro,
                                mActivity);
                        navieng.doAction();
                    }
                } catch (NotExistInDBException e) {
                    WinLog.e(e);

                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            mIndex = -1;
        }
    }
}
