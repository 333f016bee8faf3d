/*
 * Lists the user's points-exchange records page by page, 20 per request, and opens a record's
 * detail screen on tap. After the resource downloads, page 1 is requested through
 * IntegralMallManager. onSucc appends each non-empty page to mExchages and counts pages in
 * mPageNo. It turns on load-more only after a full page, so onLoadMore asks for the next page. Row
 * images come from an in-memory LRU cache or from a delayed ImageLoader request, whose listener
 * finds the row by a record-plus-URL tag and fills the cache; onDestroy empties the cache and
 * drops pending loads.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M743Response;
import net.zenvotro.component.protocol.p7xx.model.M745Response;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;
import net.zenvotro.wincrm.frame.mall.manager.IntegralMallManager;

/*
 * 兑券记录
 */
public class FC_ML_530_Activity extends ResourceDownloaderBaseActivity implements
    MallCallback<List<M745Response>>, XListView4Chat.IXListViewListener, AdapterView.OnItemClickListener{

    private static final int PAGE_SIZE = 20;
    // This screen's own main-thread handler, so closing the screen clears only its callbacks.
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    private XListView4Chat mListView;

    private ExChangeAdapter mAdapter;

    /**
     * All records loaded so far, in page order; the adapter is given this same list after each
     * page.
     */
    private List<M745Response> mExchages;

    /**
     * Count of pages loaded so far; a failed or empty page leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int mPageNo = 0;

    private IWinUserInfo mUserInfo;

    private ImageLoader mImageLoader;
    private ImageSize mImgSize;
    /**
     * Maps an image URL to its bitmap, with sizes counted in KB to match the capacity set in
     * onCreate.
     */
    private LruCache<String, Bitmap> mCachedImgs;

    /**
     * 图片异步加载监听
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Every record whose rule uses this URL is checked, since several records can share
            // one image. A row is found only while a list row still carries that record's tag, and
            // the bitmap is cached only then.
            if (loadedImage != null && !TextUtils.isEmpty(imageUri)) {

                for (M745Response item : mExchages) {
                    if (item.getRuleInfo() != null && imageUri.equals(item.getRuleInfo().getImgUrl())) {
                        View tmp = mListView.findViewWithTag(item.getSysNo() + imageUri);
                        if (tmp != null) {
                            ImageView iv = (ImageView) tmp;
                            iv.setImageBitmap(loadedImage);
                            mCachedImgs.put(imageUri, loadedImage);
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = ImageLoader.getInstance();
        setContentView(R.layout.wincrm_acvt_mall_fc_ml_530_layout);
        mContext = this;
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        mListView = (XListView4Chat) findViewById(R.id.mall_fcml530_listview);
        // Both pull actions start off; onSucc switches load-more on once a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // Image loading keeps running during normal scrolling and pauses during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true));

        mExchages = new ArrayList<M745Response>();

        mAdapter = new ExChangeAdapter(this);
        mListView.setAdapter(mAdapter);

        // The user is read once here, and every page request uses this id.
        mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();

        mImgSize = new ImageSize(getResources().getDimensionPixelSize(R.dimen.mall_fcml530_img_width),
            getResources().getDimensionPixelSize(R.dimen.mall_fcml530_img_height));

        // 初始化图片缓存，容量为最大可用内存的1/16（单位KB）
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);
        // For a 64 MB heap limit, 65536 KB / 16 gives a 4096 KB cache.
        final int cacheSize = maxMemory/16;
        mCachedImgs = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size in KB: a 200 x 200 ARGB_8888 bitmap has 800 row bytes, so 800 * 200 / 1024
                // = 156.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        this.hideProgressDialog();
        // Paging starts at page 1.
        this.getExchangeRecords(1);
    }

    private void getExchangeRecords(int pageNo) {
        if (pageNo == 1) {
            // Only the first page shows the progress dialog; later pages use the list's load-more
            // footer, which stopXListView ends.
            this.showProgressDialog();
        }
        IntegralMallManager.getExChangeRecords(this, mUserInfo.getId(), pageNo, PAGE_SIZE, this);

    }

    @Override
    public void onFail(int errorCode, final String msg, String json) {
        new ForeTask() {

            @Override
            public void onFore() {
                FC_ML_530_Activity.this.hideProgressDialog();
                FC_ML_530_Activity.this.stopXListView();
                // The server message is shown when present, otherwise a generic request error.
                if(!TextUtils.isEmpty(msg)) {
                    WinToast.show(FC_ML_530_Activity.this, msg);
                } else {
                    WinToast.show(FC_ML_530_Activity.this, R.string.mall_request_error);
                }

            }
        }.start();

    }


    @Override
    public void onSucc(final List<M745Response> result, String json) {
        new ForeTask() {

            @Override
            public void onFore() {
                FC_ML_530_Activity.this.hideProgressDialog();
                FC_ML_530_Activity.this.stopXListView();

                if (result == null || result.isEmpty()) {
                    // An empty page, whether first or later, shows a no-records message and turns
                    // load-more off.
                    WinToast.show(mContext, mContext.getString(R.string.mall_non_integral_record));
                    mListView.setPullLoadEnable(false);
                } else {
                    // More pages are offered when a page holds at least PAGE_SIZE items. A
                    // shorter page ends paging.
                    if (result.size() >= PAGE_SIZE) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    // Pages are appended, so rows keep their order across loads.
                    mExchages.addAll(result);
                    mAdapter.setDatas(mExchages);
                    // After page 1 arrives mPageNo is 1, and the next onLoadMore asks for page 2.
                    mPageNo++;
                }
            }
        }.start();
    }

    private void stopXListView() {
        // Ends both the load-more and refresh indicators, whichever one is running.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    class ExChangeAdapter extends MallBaseAdapter<M745Response> {

        public ExChangeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when none is passed in, and its child
            // views are looked up once and kept in the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_fc_ml_530_layout, null);
                holder = new ViewHolder();
                holder.mImgv = (ImageView) convertView.findViewById(R.id.item_mall_fcml530_iv);
                holder.mTitlev = (TextView) convertView.findViewById(R.id.item_mall_fcml530_title_v);
                holder.mVtimev = (TextView) convertView.findViewById(R.id.item_mall_fcml530_vtime_v);
                holder.mCtimev = (TextView) convertView.findViewById(R.id.item_mall_fcml530_ctime_v);
                holder.mStatv = (TextView) convertView.findViewById(R.id.item_mall_fcml530_stat_v);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            M745Response resp = getItem(position);
            holder.fillData(resp);
            return convertView;
        }
    }

    class ViewHolder{
        public ImageView mImgv;
        public TextView mTitlev;
        public TextView mVtimev;
        public TextView mCtimev;
        public TextView mStatv;

        public void fillData(M745Response item) {
            String title = null;
            String vtime = null;
            String img = null;
            // Title and image come from the record's rule; with no rule both stay null, and the
            // title falls back to the unknown text.
            M743Response rule = item.getRuleInfo();
            if (rule != null) {
                title = rule.getRuleName();
                img = rule.getImgUrl();
            }

            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.mall_unkown);
            }

            String stat = null;
            // State 0 shows as unused; any other value shows as used.
            if (item.getState() == 0) {
                stat = getString(R.string.mall_unuse);
            } else {
                stat = getString(R.string.mall_used);
            }

            this.mTitlev.setText(title);
            this.mVtimev.setText(getShowText(R.string.mall_exchange_validity_time, vtime));
            this.mCtimev.setText(getShowText(R.string.mall_exchange_change_time, item.getChangeTime()));
            this.mStatv.setText(stat);
            if (!TextUtils.isEmpty(img)) {
                // The view is tagged with this record in both cases. Cached bitmaps are shown at
                // once; only cache misses start a load.
                mImgv.setTag(item.getSysNo() + img);
                Bitmap bm = mCachedImgs.get(img);
                if (bm != null) {
                    mImgv.setImageBitmap(bm);
                } else {
                    this.loadImg(img, mImgSize);
                }
            } else {
                // Clearing the image and the tag keeps a recycled row from showing, or later
                // receiving, a bitmap that belongs to an earlier record.
                mImgv.setImageBitmap(null);
                mImgv.setTag("");
            }


        }

        private void loadImg(final String url, final ImageSize imageSize) {
            // The load is posted 50 ms later on the screen's handler. onDestroy removes all pending
            // callbacks so no load starts after the screen closes.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImageLoader.loadImage(url, imageSize, imageLoadingListener);
                }
            }, 50);
        }

        private String getShowText(int resid, String value) {
            // Fills the format string with the value, or with the unknown text when the value is
            // null or empty.
            String s = TextUtils.isEmpty(value) ? getString(R.string.mall_unkown) : value;
            return getString(resid, s);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped record under extra_excerti_record to the same detail screen that the
        // voucher grid opens.
        M745Response item = (M745Response) parent.getItemAtPosition(position);
        //XXX:跳转到兑券详情
        Intent intent = new Intent(this, MallExCertiDetailActivity.class);
        intent.putExtra("extra_excerti_record", item);
        NaviEngine.doJumpForward(this, intent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded.
        this.getExchangeRecords(mPageNo+1);
    }


    @Override
    protected void onDestroy() {
        // Empties the cache first, then drops every pending post on this screen's handler before
        // the base class finishes.
        mCachedImgs.evictAll();
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }
}
