/*
 * Shows a paged list of promotion items fetched through MallManager.getPromotions, filtered by
 * category, city and POI code, below a header built from the screen's first child resource. Page 1
 * is requested once the screen resource has downloaded, and pull-up load-more asks for the next
 * page. onSucc and onFail then commit or roll back the pending page number, while mLoading keeps
 * requests from overlapping. City changes from P396Manager and category or city changes from the
 * filter screen each restart at page 1. Row images load through ImageLoader after a short delay,
 * are cached by the URI's file name, and are matched back to rows through view tags.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M720Response;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.common.CitedFVHelper;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONException;

/**
 * 广告或者活动的商品
 */
public class FC_3800Activity extends ResourceDownloaderBaseActivity implements MallCallback<List<M720Response>>,
        XListView4Chat.IXListViewListener, AdapterView.OnItemClickListener, P396Manager.P396MngListener {

    /**
     * Request code for the filter screen, derived from a string resource id and masked to its low
     * 16 bits so it stays in 0..65535. For example, an id of 0x7f0a0123 gives 0x0123.
     */
    private static final int FILTER_REQ = R.string.mall_promotion_filter & 0xffff;

    /**
     * Category sent when no category is chosen; the filter result also falls back to it when it
     * returns an empty category.
     */
    private static final String DFT_CATE = "0";

    private XListView4Chat mListView;

    private static final int PAGE_SIZE = 20;

    private IFVView mTopFvView;

    /**
     * Last page that was loaded successfully. onLoadMore asks for this value plus one, and only
     * onSucc advances it.
     */
    private int mPageNo = 1;

    /**
     * Page of the request in flight. onSucc copies it into mPageNo, and the "no data" branch of
     * onFail resets it to mPageNo.
     */
    private int mTmpPageNo = mPageNo;

    private ViewGroup mTopViewGroup;

    private PromotionAdapter mAdapter;

    private List<M720Response> mPromotions;

    private P396Manager mP396Mng;

    /**
     * True while a request is outstanding. getPromotions ignores calls while it is set, and onSucc
     * and onFail clear it.
     */
    private boolean mLoading = false;

    private ImageLoader mImageLoader = null;

    /**
     * Row bitmaps keyed by the file name taken from the image URI, the same key that fillData puts
     * in the ImageView tag.
     */
    private LruCache<String, Bitmap> mCachedImgs;

    private String mCate = DFT_CATE;

    private String mCity;

    /**
     * Read in onResourceDownloadSuccess and passed unchanged with every promotions request.
     */
    private String mPoiCode;

    private Activity mActvity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_fc3800_layout);
        mActvity = this;
        // mTitleBarView is a field inherited from the base activity, not declared here.
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mP396Mng = P396Manager.getInstance();
        // Registers for city callbacks; onDestroy removes the listener again.
        mP396Mng.addListener(this);
        mPromotions = new ArrayList<M720Response>();
        mImageLoader = ImageLoader.getInstance();
        // Cache size is in kilobytes of a sixteenth of the heap, e.g. a 256 MB heap gives 262144 /
        // 16 = 16384 KB; sizeOf counts each bitmap by its byte size in kilobytes.
        mCachedImgs = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 16)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
        initViews();
    }

    private void initViews() {
        mListView = (XListView4Chat) findViewById(R.id.mall_fc3800_listview);
        // Both pull gestures start disabled; onSucc turns load-more on only after a full page
        // arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // Pauses image loading while the list is flung, but not during ordinary scrolling.
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true));
        // The header is an empty container until onResourceDownloadSuccess appends the cited view,
        // so it must be added before setAdapter.
        mTopViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout,
                null);
        mListView.addHeaderView(mTopViewGroup);
        mAdapter = new PromotionAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // Only the first child resource becomes the header; a missing record or bad JSON is logged
        // and the list still loads without a header.
        if (mResObj.getChildCount() > 0) {
            try {
                ResourceObject res = ResourceObject.get(mResObj.getChild(0));
                mTopFvView = CitedFVHelper.getCitedFVView(this, res, mResObj);
                if (mTopFvView != null) {
                    mTopViewGroup.addView(mTopFvView.getLayoutView(), mTopViewGroup.getChildCount(),
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        // City and POI code must be set before the first request below, because getPromotions
        // reads these fields.
        mCity = mP396Mng.getDftCityCode();
        // The POI code is stored under the key formed by the resource's tree code plus "_arg3";
        // with no stored value the request carries whatever TempData returns.
        mPoiCode = TempData.getString(mResObj.getTreeCode() + "_arg3");
        getPromotions(1);
    }

    private void getPromotions(int pageNo) {
        if (!mLoading) {
            mLoading = true;
            mTmpPageNo = pageNo;
            // The blocking progress dialog appears only for a first-page load; load-more relies on
            // the list footer instead.
            if (pageNo == 1) {
                showProgressDialog();
            }
            MallManager.getPromotions(this, mCate, mCity, mPoiCode, pageNo, PAGE_SIZE, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows; ListView returns null data for a header added with
        // addHeaderView(view), so taps on it do nothing.
        M720Response item = (M720Response) parent.getItemAtPosition(position);
        if (item != null) {
            Intent intent = new Intent(this, MallPromotionDetailActivity.class);
            intent.putExtra("extra_promotion", item);
            NaviEngine.doJumpForward(this, intent);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Because mLoading is checked inside getPromotions, repeated load-more triggers during a
        // fetch send only one request.
        getPromotions(mPageNo + 1);
    }

    @Override
    public void onFail(final int errorCode, final String msg, String json) {
        // Every UI change in onFail happens inside ForeTask.onFore.
        new ForeTask() {
            @Override
            public void onFore() {

                hideProgressDialog();
                mListView.stopLoadMore();
                String tipMsg = msg;
                // This error code is handled as "no data". On a first-page request it empties the
                // list, then disables load-more and restores the pending page to the last good
                // one, so the next load-more asks for the same page again.
                if (errorCode == 720003) {
                    if (TextUtils.isEmpty(msg)) {
                        tipMsg = msg;
                    }
                    if (mTmpPageNo == 1) {
                        mPromotions.clear();
                        mAdapter.setDatas(mPromotions);
                    }
                    mListView.setPullLoadEnable(false);
                    mTmpPageNo = mPageNo;
                } else if (TextUtils.isEmpty(msg)) {
                    tipMsg = ErrorInfoConstants.getErrMsg(errorCode);
                }
                mLoading = false;
                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                wdp.msgTxt = tipMsg;
                WinDialogHelper.showMessageDialog(FC_3800Activity.this.mActivity, wdp);
            }

        }.start();
    }

    /**
     * Page 1 replaces the list; later pages are appended to it.
     * Load-more stays on only when a full PAGE_SIZE page (20 items) came back; a shorter or empty
     * page means no further pages.
     */
    @Override
    public void onSucc(final List<M720Response> result, String json) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
                mListView.stopLoadMore();
                // A new first page replaces the whole list, whether it was requested after a
                // filter change, a city change or the initial load.
                if (mTmpPageNo == 1) {
                    mPromotions.clear();
                }
                if (result != null && !result.isEmpty()) {
                    mPromotions.addAll(result);
                    if (result.size() < PAGE_SIZE) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                } else {
                    mListView.setPullLoadEnable(false);
                }
                mAdapter.setDatas(mPromotions);
                // The page number advances only here. For example, after page 2 succeeds,
                // onLoadMore next requests page 3.
                mPageNo = mTmpPageNo;
                if (mPageNo == 1) {
                    // Jumps back to the top so the new first page is not shown at the old scroll
                    // offset.
                    mListView.setSelection(0);
                }
                mLoading = false;
                // Shown only when the list is empty after merging. An empty later page keeps
                // earlier rows and shows no dialog.
                if (mPromotions.isEmpty()) {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.mall_not_conformed);
                    WinDialogHelper.showMessageDialog(FC_3800Activity.this.mActivity, wdp);
                }
            }

        }.start();
    }

    @Override
    public void onCityChanged(AreaCity city) {
        // Keeps the current category and POI code and reloads from page 1 for the new city.
        mCity = city.getCode();
        getPromotions(1);
    }

    @Override
    public void onLoadedCities(List<AreaProvince> provice) {
    }

    @Override
    public void onDiffCity(AreaCity cityFound, boolean myServiceCity) {
    }

    @Override
    protected void onExecuteAction(ResourceObject obj) {
        // Only a filter action opens the filter screen; any other non-null action goes to the base
        // class, and a null object is ignored.
        if (obj != null && obj.getAction() != null
                && obj.getAction().getExecuteType() == ResourceObjAction.ActionExecuteType.filter) {
            Intent intent = new Intent(this, MallPromotionFilterActivity.class);
            Bundle extra = new Bundle();
            // The current city and category go in the "bundledata" bundle under keys the filter
            // result uses too.
            extra.putString("key_dft_city_code", mCity);
            extra.putString("key_dft_cate_code", mCate);
            intent.putExtra("bundledata", extra);
            NaviEngine.doJumpForwardWithResult(this, intent, FILTER_REQ);
        } else if (obj != null) {
            super.onExecuteAction(obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or without RESULT_OK, go to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == FILTER_REQ) {
            boolean changed = false;
            String city = data.getStringExtra("key_dft_city_code");
            if (!isSameCity(city)) {
                mCity = city;
                changed = true;
            }
            String cate = data.getStringExtra("key_dft_cate_code");
            // An empty returned category means the default, so a cleared filter compares equal to
            // DFT_CATE and does not trigger a reload.
            if (TextUtils.isEmpty(cate)) {
                cate = DFT_CATE;
            }
            if (!cate.equals(mCate)) {
                mCate = cate;
                changed = true;
            }
            // Reloads page 1 only if the city or category actually changed, which avoids a request
            // when the filter returns the same values.
            if (changed) {
                setIsShowing(true);
                getPromotions(1);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Treats null and empty as the same city: "" against a null mCity gives true, while "" against
     * "010" gives false.
     */
    private boolean isSameCity(String city) {
        boolean result = false;
        if (TextUtils.isEmpty(city)) {
            if (TextUtils.isEmpty(mCity)) {
                result = true;
            }
        } else {
            if (city.equals(mCity)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so P396Manager stops calling onCityChanged on a destroyed activity.
        mP396Mng.removeListener(this);
        mCachedImgs.evictAll();
        // Passing null removes every pending callback and message on the shared queue handler,
        // including delayed LoadImage runnables that are not yet run.
        UtilsThread.getQueueHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadImage(String uri, ImageSize imageSize) {
        mImageLoader.loadImage(uri, imageSize, imageLoadingListener);
    }

    /**
     * Maps each finished load back to its row by looking up the ImageView tagged with the URI's
     * file name. A row recycled to another image no longer carries that tag and is left alone.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imagePath, View view, FailReason reason) {
            // A failed load clears the bitmap on the row still tagged for it, through the
            // inherited mUpdateHandler.
            if (!TextUtils.isEmpty(imagePath)) {
                String imgcode = FileHelper.getNameFromUri(imagePath);
                View tmp = mListView.findViewWithTag(imgcode);
                if (tmp != null) {
                    final ImageView iv = (ImageView) tmp;
                    mUpdateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(null);
                        }
                    });
                }
            }
        }

        @Override
        public void onLoadingComplete(String imagePath, View view, Bitmap loadedImage) {
            if (loadedImage != null && !TextUtils.isEmpty(imagePath)) {
                String imgcode = FileHelper.getNameFromUri(imagePath);
                // Cached before the view lookup, so a row scrolled off screen still finds the
                // bitmap in fillData when it comes back.
                mCachedImgs.put(imgcode, loadedImage);
                View tmp = mListView.findViewWithTag(imgcode);
                if (tmp != null) {
                    final ImageView iv = (ImageView) tmp;
                    final Bitmap bitmap = loadedImage;
                    mUpdateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imagePath, View view) {
            // A cancelled load is handled like a failure, leaving the row blank.
            if (!TextUtils.isEmpty(imagePath)) {
                String imgcode = FileHelper.getNameFromUri(imagePath);
                View tmp = mListView.findViewWithTag(imgcode);
                if (tmp != null) {
                    final ImageView iv = (ImageView) tmp;
                    mUpdateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(null);
                        }
                    });
                }
            }
        }
    };

    /**
     * Row views for one list item. The share listener is per holder and reads the item from the
     * share button's tag, so it always acts on the row's current item.
     */
    class ViewHolder {
        public ImageView mProdImgv;
        public TextView mProdTimev;
        public TextView mProdTitlev;
        public TextView mShopCountv;
        public ImageView mProdShare;

        private View.OnClickListener shareClicked = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                M720Response item = (M720Response) v.getTag();
                // An empty share text falls back to the item title, which is also the label of the
                // click statistic.
                String share = item.getShareInfo();
                if (TextUtils.isEmpty(share)) {
                    share = item.getTitle();
                }
                WinStatUtils.AddClickEvent(mActvity, "FC_3800_SHARE", item.getTitle());
                MallManager.share(FC_3800Activity.this, share, item.getImageUrl());
            }

        };

        public void fillData(M720Response item, ImageSize imageSize) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                // The title may contain HTML markup, so it is rendered through Html.fromHtml.
                mProdTitlev.setText(Html.fromHtml(item.getTitle()));
            } else {
                mProdTitlev.setText("");
            }
            String begin = item.getBeginTime();
            // Keeps only the first 10 characters of each time, so a 19-character timestamp is cut
            // to 10.
            if (begin.length() > 10) {
                begin = begin.substring(0, 10);
            }
            String end = item.getEndTime();
            if (end.length() > 10) {
                end = end.substring(0, 10);
            }
            mProdTimev.setText(getString(R.string.mall_activite_time, begin, end));
            mShopCountv.setText(getString(R.string.mall_promotion_shopcount, item.getShopNum()));
            Bitmap bm = null;
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                String code = FileHelper.getNameFromUri(item.getImageUrl());
                // The tag is set before any load starts, because imageLoadingListener finds the
                // view by this tag. Rows without an image get an empty tag so an older load cannot
                // match them.
                mProdImgv.setTag(code);
                bm = mCachedImgs.get(code);
                if (bm == null) {
                    loadImg(item.getImageUrl(), imageSize);
                }
            } else {
                mProdImgv.setTag("");
            }
            // Shows the cached bitmap, or null as a blank placeholder until the async load
            // finishes.
            mProdImgv.setImageBitmap(bm);
            // The share button carries the item so shareClicked knows which promotion to share
            // after the row is recycled.
            mProdShare.setTag(item);
            mProdShare.setOnClickListener(shareClicked);
        }

        private void loadImg(String url, ImageSize imageSize) {
            LoadImage li = new LoadImage(FC_3800Activity.this, url, imageSize);
            // Each load runs 50 ms later on the shared queue handler rather than inside getView.
            UtilsThread.getQueueHandler().postDelayed(li, 50);
        }
    }

    class PromotionAdapter extends MallBaseAdapter<M720Response> {

        protected ImageSize mImageSize;

        public PromotionAdapter(Context context) {
            super(context);
            // Every row asks ImageLoader for a bitmap of the icon dimensions read from resources.
            int width = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_width);
            int height = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_height);
            mImageSize = new ImageSize(width, height);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard recycling: a holder is created only for a new row, and reused rows are
            // refilled through fillData.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_fc3800_layout, null);
                holder = new ViewHolder();
                holder.mProdImgv = (ImageView) convertView.findViewById(R.id.item_mall_fc3800_imgv);
                holder.mProdTimev = (TextView) convertView.findViewById(R.id.item_mall_fc3800_time_v);
                holder.mProdTitlev = (TextView) convertView.findViewById(R.id.item_mall_fc3800_titlev);
                holder.mShopCountv = (TextView) convertView.findViewById(R.id.item_mall_fc3800_shopv);
                holder.mProdShare = (ImageView) convertView.findViewById(R.id.item_mall_fc3800_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.fillData(getItem(position), mImageSize);
            return convertView;
        }
    }

    static class LoadImage implements Runnable {

        /**
         * A weak reference, so a queued runnable does not keep a finished activity alive; run does
         * nothing once it is collected.
         */
        private WeakReference<FC_3800Activity> mRef = null;

        private String murl;

        private ImageSize mimagesize;

        public LoadImage(FC_3800Activity ref, String url, ImageSize imagesize) {
            mRef = new WeakReference<FC_3800Activity>(ref);
            murl = url;
            mimagesize = imagesize;
        }

        @Override
        public void run() {
            FC_3800Activity acvt = mRef.get();
            if (acvt != null) {
                acvt.loadImage(murl, mimagesize);
            }
        }
    }
}
