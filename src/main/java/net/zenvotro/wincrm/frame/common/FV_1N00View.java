/*
 * Builds a vertical list of tappable rows from the children of a downloaded resource object. Each
 * row holds the child's main image, an order-count block that takes the remaining width, and the
 * child's sub image. onResourceDownloadFinish makes the image views and queues their loads, then
 * drawUI builds the rows on the UI thread and requests order counts. onLoadImageComplete later
 * drops each bitmap into the view whose tag URL has the same file name. mImageViewsList,
 * mCachedListItemMap and each row's view id all use the child index, which the click handler and
 * ProdCountCallBack rely on to find the child resource.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M731OrderCountResponse;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONException;

/**
 * 显示子资源图片及订单数量的视图
 */
public class FV_1N00View extends CitedImageBaseView {
    public static final String TAG = FV_1N00View.class.getSimpleName();
    private static final int NEW_ORDER_COUNT_TXT_SIZE = 14;
    private static final int TOTAL_ORDER_COUNT_TXT_SIZE = 16;
    /**
     * Fraction of screen width requested when decoding main images; on a 1080 px screen,
     * round(1080 * 0.390625) = round(421.875) = 422 px.
     */
    private static final float RES_WEIGHT = 0.390625f;
    /**
     * Fraction of screen width requested for sub images; 1080 * 0.075 = 81 px.
     */
    private static final float RESSUB_WEIGHT = 0.075F;
    /**
     * Fraction of screen width used as the divider's left indent; 1080 * 0.046875 = 50.625,
     * rounded to 51 px.
     */
    private static final float LEFTMARGIN_WEIGHT = 0.046875F;
    private LinearLayout mLayoutView;
    /**
     * One map per child, added in child order; a map has no entry for an image type whose URL was
     * empty.
     */
    private List<HashMap<ResourceImageType, ResizeableImageView>> mImageViewsList;
    private Context mContext;
    /**
     * Row layouts keyed by row index, the same value drawUI sets as each row's view id.
     */
    private SparseArray<LinearLayout> mCachedListItemMap = new SparseArray<>();
    private int mScreenWidth;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Activity activity, Bundle args) {

        super.onCreate(activity, args);

        // The application context is used to build every row view and to read colors and strings.
        mContext = activity.getApplicationContext();

        // Inflated without a parent; drawUI adds the rows and dividers into it.
        mLayoutView =
                (LinearLayout) mInflater.inflate(R.layout.component_item_cmmn_1n00_layout, null);

        // All image sizes, row widths and the divider indent are derived from this width.
        mScreenWidth = UtilsScreen.getScreenWidth(mActivity);
    }

    @Override
    public void setCurrent(int index) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initView() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateView() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getLayoutView() {

        return mLayoutView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {

        super.onResume();

        // Order counts are requested again on resume only when the loader reports state 2 and
        // reload is false. The first display gets its request from drawUI instead.
        if (mResourceLoader != null && (mResourceLoader.getLoadingState() == 2) && !reload) {
            requestOrderNum();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {

        // The image views of every row (a row may lack one) are recycled before the list is
        // cleared, so their bitmaps are released with the view.
        if (mImageViewsList != null) {
            for (int i = 0; i < mImageViewsList.size(); i++) {
                HashMap<ResourceImageType, ResizeableImageView> mItemIvMap = mImageViewsList.get(i);
                ResizeableImageView resIV = mItemIvMap.get(ResourceImageType.res);
                ResizeableImageView resubIV = mItemIvMap.get(ResourceImageType.ressub);
                if (resIV != null) {
                    recycleImage(resIV);
                }
                if (resubIV != null) {
                    recycleImage(resubIV);
                }
            }
            mImageViewsList.clear();
        }

        mCachedListItemMap.clear();

        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

        // Nothing is updated for a null bitmap, or before any download has built the view list.
        if (loadedImage == null || mImageViewsList == null) { return; }
        // Matching uses file names, taken by FileHelper.getNameFromUri from the loaded URI and
        // from the URL each view holds as its tag.
        String iname = FileHelper.getNameFromUri(imageUri);
        for (int i = 0; i < mImageViewsList.size(); i++) {

            HashMap<ResourceImageType, ResizeableImageView> mItemIvMap = mImageViewsList.get(i);
            ResizeableImageView resIV = mItemIvMap.get(ResourceImageType.res);
            ResizeableImageView resubIV = mItemIvMap.get(ResourceImageType.ressub);
            String resImageName = resIV == null ? null
                    : FileHelper.getNameFromUri(resIV.getTag().toString());
            String resubImageName = resubIV == null ? null
                    : FileHelper.getNameFromUri(resubIV.getTag().toString());
            // The matched view is sized to the bitmap's own pixel width and height.
            LinearLayout.LayoutParams LL_TEXT = new LinearLayout.LayoutParams(loadedImage.getWidth(),loadedImage.getHeight());
            // The main image is checked before the sub image. Every row whose file name matches is
            // filled, so one bitmap can appear in several rows.
            if (iname.equals(resImageName)) {
                resIV.setLayoutParams(LL_TEXT);
                resIV.setImageBitmap(loadedImage);
            } else if (iname.equals(resubImageName)) {
                resubIV.setLayoutParams(LL_TEXT);
                resubIV.setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadJobComplete(int resultcode) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResourceDownloadFinish(int errcode, ResourceObject result) {

        // Only error code 0 with a result starts the build; any other outcome leaves the view as
        // it was.
        if (errcode == 0 && result != null) {
            mResobj=result;
            // With no children, the resource is stored but no loader or rows are made.
            if (mResobj.getAllChilds().isEmpty()) return;
             // A new loader is made for each successful download, with this view as its callback.
             mResourceImageLoader = new  ResourceImageLoader(mActivity);
            mResourceImageLoader.setImageLoaderCallback(this);

            ArrayList<String> resUrls = new ArrayList<String>();
            ArrayList<String> resSubUrls = new ArrayList<String>();
            mImageViewsList=new ArrayList<>();

            // A missing or unparsable child ends the loop. The rows built so far are kept, and the
            // URLs already collected are still loaded.
            try {
                for (int i = 0; i < mResobj.getChildCount(); i++) {
                    ResourceObject mChildRo = ResourceObject.get(mResobj.getChild(i));
                    ResourceObjData mChildRoData = mChildRo.getResData();
                    String resUrl=mChildRoData.getResUrl();
                    String resSubUrl=mChildRoData.getResSubUrl();
                    HashMap<ResourceImageType, ResizeableImageView> map = new  HashMap<>();

                    if (!TextUtils.isEmpty(resUrl)) {
                        resUrls.add(resUrl);
                        ResizeableImageView view=createImageView(resUrl, mChildRo,
                                ResourceImageType.res);
                        map.put(ResourceImageType.res, view);
                    }
                    if (!TextUtils.isEmpty(resSubUrl)) {
                        resSubUrls.add(resSubUrl);
                        ResizeableImageView view= createImageView(resSubUrl, mChildRo,
                                ResourceImageType.ressub);
                        map.put(ResourceImageType.ressub,view);
                    }
                    // Adding at index i appends, because the list already holds exactly i maps.
                    mImageViewsList.add(i,map);
                }
            }catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }

            // Height 0 leaves only the width as the size target for decoding.
            ImageSize imagesize = new ImageSize(Math.round(mScreenWidth * RES_WEIGHT), 0);
            ImageSize subImagesize = new ImageSize(Math.round(mScreenWidth * RESSUB_WEIGHT), 0);
            mResourceImageLoader.loadImageByUrl(resUrls, imagesize, null);
            mResourceImageLoader.loadImageByUrl(resSubUrls, subImagesize, null);

            // The views already exist in mImageViewsList, so a bitmap arriving before drawUI runs
            // can still be set on its view.
            drawUI();
        }

    }

    private void drawUI() {
        // Posts the row building to the UI thread, where view changes must happen.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mLayoutView != null) {
                    // Earlier rows are removed so a repeated download does not stack duplicate
                    // rows.
                    mLayoutView.removeAllViews();
                }

                if (mCachedListItemMap != null && mCachedListItemMap.size() > 0) {
                    mCachedListItemMap.clear();
                }

                for (int i = 0; i < mImageViewsList.size(); i++) {
                    final LinearLayout mItemLayout = createLinearLayout();
                    HashMap<ResourceImageType, ResizeableImageView> mItemIvMap = mImageViewsList.get(i);
                    ResizeableImageView resIV = mItemIvMap.get(ResourceImageType.res);
                    ResizeableImageView resubIV = mItemIvMap.get(ResourceImageType.ressub);

                    // Children are added in a fixed order: main image (or an empty placeholder) at
                    // 0, order count block at 1, sub image at 2. onSucc reads index 1.
                    if (resIV != null) {
                        mItemLayout.addView(resIV, mItemLayout.getChildCount());
                    } else {
                        mItemLayout.addView(new View(mContext), new LinearLayout.LayoutParams(0, 0));
                    }
                    mItemLayout.addView(createOrderNumLayout(),
                            mItemLayout.getChildCount());
                    if (resubIV != null) {
                        mItemLayout.addView(resubIV, mItemLayout.getChildCount());
                    }
                    // The id is the child index; the click handler reads it back to fetch that
                    // child from mResobj.
                    mItemLayout.setId(i);
                    mCachedListItemMap.put(i, mItemLayout);
                    mLayoutView.addView(mItemLayout, mLayoutView.getChildCount());
                    View lineView = createLineView();
                    // A divider follows every row, including the last one.
                    mLayoutView.addView(lineView, mLayoutView.getChildCount());
                    mItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The child is looked up again at click time. NaviEngine then runs
                                // the action for the child within its parent resource.
                                ResourceObject ro = ResourceObject.get(mResobj.getChild(mItemLayout.getId()));
                                NaviEngine navieng = new NaviEngine(mResobj, ro, mActivity);
                                navieng.doAction();
                            } catch (NotExistInDBException e) {
                                WinLog.e(e);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                        }
                    });
                }
                // Counts are requested only after the rows exist, because onSucc fills the text
                // views inside the cached rows.
                requestOrderNum();
            }
        });
    }

    private ResizeableImageView createImageView(String url, ResourceObject obj, ResourceImageType iType) {
        ResizeableImageView imageView=new ResizeableImageView(mActivity);
        // The URL kept as the tag is what onLoadImageComplete compares against the loaded URI.
        imageView.setTag(url);
        imageView.setObj(obj);
        // The view starts empty until its bitmap arrives.
        imageView.setImageDrawable(null);
        return imageView;
    }

    private LinearLayout createLinearLayout() {
        // Each row spans the full screen width, and its children are centered vertically.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mScreenWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setLayoutParams(ll);
        return mLinearLayout;
    }

    private RelativeLayout createOrderNumLayout() {
        // Zero width with weight 1 makes the count block fill whatever width the two images leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout=new RelativeLayout(mContext);
        layoutParams.weight = 1;
        relativeLayout.setLayoutParams(layoutParams);
        // The total count is added at index 0 and the new-order badge at index 1; onSucc reads
        // them back by these positions.
        relativeLayout.addView(createTotalOrderTV(), relativeLayout.getChildCount());
        relativeLayout.addView(createNewOrderTV(), relativeLayout.getChildCount());
        relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        return relativeLayout;
    }

    private TextView createTotalOrderTV() {
        RelativeLayout.LayoutParams LL_TEXT = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        TextView tv = new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.black));
        // The single-argument setTextSize takes the value in scaled pixels.
        tv.setTextSize(TOTAL_ORDER_COUNT_TXT_SIZE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Layout margins are given in pixels.
        LL_TEXT.bottomMargin = 5;
        LL_TEXT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setLayoutParams(LL_TEXT);
        return tv;
    }

    private TextView createNewOrderTV() {
        RelativeLayout.LayoutParams LL_TEXT = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setTextSize(NEW_ORDER_COUNT_TXT_SIZE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.wincrm_bg_border_red);
        tv.setSingleLine(true);
        LL_TEXT.rightMargin=10;
        LL_TEXT.addRule(RelativeLayout.CENTER_VERTICAL);
        LL_TEXT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv.setLayoutParams(LL_TEXT);
        // The badge stays hidden until a non-zero new-order count arrives.
        tv.setVisibility(View.INVISIBLE);
        return tv;
    }

    private View createLineView() {
        View view = new View(mContext);
        // The divider is a 1 px high line across the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
        float f = mScreenWidth * LEFTMARGIN_WEIGHT;
        layoutParams.leftMargin = Math.round(f);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void requestOrderNum(){
        // With no user info, no request is made and both count views stay hidden.
        final IWinUserInfo mUserInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        if (mUserInfo != null) {
            MallManager.getOrderCount(mContext, mUserInfo.getId(), 1, new ProdCountCallBack());
        }
    }




    /**
     * Both outcomes run their view work inside a ForeTask's onFore.
     */
    class ProdCountCallBack implements MallCallback<List<M731OrderCountResponse>> {
        @Override
        public void onFail(final int errorCode, String msg, String json) {
            (new ForeTask() {
                @Override
                public void onFore() {
                    // The error code is turned into a message by ErrorInfoConstants and shown as a
                    // toast.
                    WinToast.show(mContext, ErrorInfoConstants.getErrMsg(errorCode));
                }
            }).start();
        }

        @Override
        public void onSucc(final List<M731OrderCountResponse> result, String json) {
            (new ForeTask() {
                @Override
                public void onFore() {
                    if (mCachedListItemMap != null && mCachedListItemMap.size() > 0) {
                        // Keys 0 to size-1 match the row indices drawUI stored.
                        for (int i = 0; i < mCachedListItemMap.size(); i++) {
                            LinearLayout mItemLayout = mCachedListItemMap.get(i);
                            if (mItemLayout != null && mItemLayout.getChildCount() > 0) {
                                // Child 1 of each row is the count block, per the order used in
                                // drawUI.
                                RelativeLayout mRl = (RelativeLayout) mItemLayout.getChildAt(1);
                                TextView OrderTotalNumTV = (TextView) mRl.getChildAt(0);
                                TextView newOrderNumTV = (TextView) mRl.getChildAt(1);
                                try {
                                    ResourceObject ro = ResourceObject.get(mResobj.getChild(i));
                                    for (int j = 0; j < result.size(); j++) {
                                        // An entry applies to a row when its orderStatus equals
                                        // the row's SAP code, or when the status is empty, which
                                        // makes it apply to every row. If several entries match,
                                        // the last one processed decides what is shown.
                                        if (ro.getResData().getSapCode().equals(result.get(j).orderStatus) || TextUtils.isEmpty(result.get(j).orderStatus)) {
                                            String orderNewCount = result.get(j).orderNewCount;
                                            String orderTotalCount = result.get(j).orderTotalCount;
                                            // A null, empty or "0" count hides the badge. For
                                            // example "7" shows "7", while "120" has more than two
                                            // characters and shows the ellipsis string instead.
                                            if (TextUtils.isEmpty(orderNewCount) || "0".equals(orderNewCount)) {
                                                newOrderNumTV.setVisibility(View.INVISIBLE);
                                            } else {
                                                if (orderNewCount.length() > 2) {
                                                    orderNewCount = mContext.getResources().getString(R.string.ellipsis);
                                                }
                                                newOrderNumTV.setText(orderNewCount);
                                                newOrderNumTV.setVisibility(View.VISIBLE);
                                            }
                                            if (TextUtils.isEmpty(orderTotalCount) || "0".equals(orderTotalCount)) {
                                                OrderTotalNumTV.setVisibility(View.INVISIBLE);
                                            } else {
                                                // The total is shown through the format_order_num
                                                // string resource and hidden when empty or "0".
                                                OrderTotalNumTV.setText(mContext.getString(R.string.format_order_num, orderTotalCount));
                                                OrderTotalNumTV.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } catch (NotExistInDBException e) {
                                    WinLog.e(e);
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }



}
