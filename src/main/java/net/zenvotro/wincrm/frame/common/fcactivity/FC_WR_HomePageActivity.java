/*
 * Builds a scrolling home page from downloaded 399-resource items and lets the user jump to each
 * item's target screen. After the base class reports a successful download, parserData groups the
 * item list by type into HomeItem rows for ProHomeAdapter. It also picks out a "6a" item as a
 * floating button, whose image is loaded through ResourceImageLoader. Row clicks and button clicks
 * both go through jumpTreecode, which picks a tree code and bundle, navigates with
 * NaviTreecodeJump and records a click event. Scrolling pauses image loading and fades the title
 * bar background in, and the adapter's carousel is started in onResume and stopped in onPause.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.ResourceDownloader399BaseActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.adapter.ProHomeAdapter;
import net.zenvotro.wincrm.frame.common.fcactivity.model.HomeItem;
import net.zenvotro.wincrm.frame.common.fcactivity.model.ItemType;

public class FC_WR_HomePageActivity extends ResourceDownloader399BaseActivity implements View.OnClickListener,
         ResourceImageLoader.ImageLoaderCallback {

    /**
     * Upper bound for the title bar background alpha on Drawable's 0–255 scale, so even at full
     * fade the bar stays slightly translucent.
     */
    private static final int TITLE_BAR_ALPHA = 230;

    private List<Data399Item> mHomeDataList;

    /** 零售中心单元 */
    private XListView4Chat mList;

    /**
     * Items already placed into a HomeItem; getDataForItem checks it so that an item is not
     * claimed a second time.
     */
    private List<Data399Item> mTempBoxList = new ArrayList<Data399Item>();

    private ProHomeAdapter mAdapter;

    /**
     * Distinct lower-cased item types, excluding "1" and "6a", in the order parserData meets them
     * while walking the list from its end.
     */
    private List<String> mKeys = new ArrayList<String>();

    /** 广告图片 */
    private ImageView mSuspensionImageView;

    /** 悬浮窗 */
    private Data399Item mSupersionItem;

    /**
     * Rows handed to ProHomeAdapter; setData appends to this list and item clicks index it by row
     * id.
     */
    private List<HomeItem> mHomeItems;

    protected ResourceImageLoader mResourceImageLoader;

    private Bitmap mBitmapTitle = null;

    /**
     * The title bar container's background, whose alpha PauseOnScrollChangeListener sets on every
     * scroll.
     */
    private Drawable mTitleDrawable;

    protected boolean mOnTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * setData drops rows while mAdapter is null, so the list and adapter have to be created here
     * before parserData runs.
     */
    private void initView() {
        setContentView(R.layout.wincrm_acvt_wr_home_layout);
        mActivity = this;
        mHomeDataList = new ArrayList<Data399Item>();
        mHomeItems = new ArrayList<HomeItem>();
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mBitmapTitle = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.component_bg_title_bar);
        mSuspensionImageView = (ImageView) findViewById(R.id.suspension_button);
        BitmapDrawable drawableTitle = new BitmapDrawable(this.getResources(), mBitmapTitle);
        mTitleBarView.setBackground(drawableTitle);
        // Fetched after setBackground, so the scroll listener fades whatever background the
        // container holds at that point.
        mTitleDrawable = mTitleBarView.getContainer().getBackground();
        mSuspensionImageView.setOnClickListener(this);
        mResourceImageLoader = new ResourceImageLoader(WinBase.getApplication());
        mResourceImageLoader.setImageLoaderCallback(this);
        setImageWidth(mScreenWidth);
        initXlistView();
        initAdapter();
        setListner();
    }

    private void initXlistView() {
        mList = (XListView4Chat) findViewById(R.id.homeContentXVC);
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        // Both flags pause the shared ImageLoader while the list is scrolled or flung; the
        // subclass also drives the title bar fade.
        mList.setOnScrollListener(new PauseOnScrollChangeListener(ImageLoader.getInstance(), true,
                true));
    }

    private void setListner() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, indexes mHomeItems; ids below zero get no jump.
                if ((int) id > -1) {
                    List<Data399Item> talentShowLists =
                            mHomeItems.get((int) id).getTalentShowList();
                    // Only the first item of the row's list decides the target, even for rows that
                    // hold several items.
                    if (talentShowLists.size() > 0) {
                        Data399Item talentItem = talentShowLists.get(0);
                        if (talentItem != null) {
                            jumpTreecode(talentItem, talentItem.brandCode, talentItem.param1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter on the first call only; later calls pass mHomeItems to setArrayList
     * again, the same list instance that setData fills.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new ProHomeAdapter(mActivity, mHomeItems);
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.setArrayList(mHomeItems);
        }
    }

    /** 更新界面 */
    private void updateView() {
        initAdapter();
        // The progress dialog stays up for another second after the rows are set, then is hidden
        // on the UI thread.
        UtilsThread.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, 1000);
        if (mSupersionItem != null) {
            mSuspensionImageView.setVisibility(View.VISIBLE);
            String mUrl = mSupersionItem.url;
            if (!TextUtils.isEmpty(mUrl)) {
                // The floating image is requested at a fifth of the screen width and arrives in
                // onLoadImageComplete; the carousel background is shown while it loads.
                mResourceImageLoader.loadImageByUrl(mUrl, getDisplayBannerImageOptions(R.drawable.wincrm_bg_retail_home_carousel),
                        new ImageSize(mScreenWidth / 5, 0));
            }
        } else {
            mSuspensionImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches on disk and in memory, stretches to the exact target size and decodes as RGB_565 (two
     * bytes per pixel, no alpha); resetViewBeforeLoading(false) keeps the view's current image
     * instead of clearing it first.
     */
    protected DisplayImageOptions getDisplayBannerImageOptions(int loadingImageResId) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .resetViewBeforeLoading(false).showImageOnLoading(loadingImageResId).build();
        return displayImageOptions;
    }

    @Override
    public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // A null bitmap leaves the floating button's current image unchanged.
        if (loadedImage != null) {
            mSuspensionImageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadJobComplete(int resultcode) {
        mResourceImageLoader.clearMemoryCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnTop = true;
        if (mAdapter != null) {
            // The carousel runs only while resumed; onPause and onDestroy stop it.
            mAdapter.startCarousel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOnTop = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.suspension_button) {
            // updateView hides this button when mSupersionItem is null.
            String itemViewType = mSupersionItem.type;
            String brandCode = mSupersionItem.brandCode;
            String param = mSupersionItem.param1;
            // Only types beginning with "6a" navigate; other types make the click do nothing.
            if (itemViewType.startsWith("6a")) {
                jumpTreecode(mSupersionItem, brandCode, param);
            }
        }
    }

    /**
     * Two routes: without a brand code or common tree code, the item's own treecode is opened with
     * an empty bundle; otherwise the common tree code is opened and the bundle carries brandCode,
     * commonTreeCode and param as title. Example: commonTreeCode "T9" with brand "B1" jumps to T9
     * and logs the formatted description plus "_B1".
     */
    private void jumpTreecode(Data399Item item, String brandCode, String param) {
        String eventID = "RETAIL_HOMEPAGE_CLICK";
        String eventDescription = null;
        String type = item.type;
        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);

        Bundle bundle = new Bundle();
        String commonId = null;
        String commonTreeCode = null;
        String jumpTreeCode;
        if (TextUtils.isEmpty(brandCode) || TextUtils.isEmpty(item.commonTreeCode)) {
            jump.setExtraBundle(bundle);
            jumpTreeCode = item.treecode;
            eventDescription = String.format(getString(R.string.RETAIL_HOMEPAGE_CLICK), type, jumpTreeCode);
        } else {
            // 区分品牌
            bundle.putString("brandCode", brandCode);
            bundle.putString("commonTreeCode", item.commonTreeCode);
            bundle.putString("title", param);
            jump.setExtraBundle(bundle);
            jumpTreeCode = item.commonTreeCode;
            eventDescription = String.format(getString(R.string.RETAIL_HOMEPAGE_CLICK), type,
                    jumpTreeCode);
            eventDescription = eventDescription + "_" + brandCode;
        }
        // Runs before doJump so that any stored commonId is put into the bundle before navigation
        // starts.
        setCommonId(jumpTreeCode, bundle, commonId, commonTreeCode);

        jump.doJump(jumpTreeCode);
        // The click is logged after navigation has started, under one fixed event id for all home
        // page clicks.
        WinStatUtils.AddClickEvent(mActivity, eventID, eventDescription);
    }

    /** 将专属详询id存入bundle */
    private void setCommonId(String jumpTreeCode, Bundle bundle, String commonId,
            String commonTreeCode) {
        // The commonId and commonTreeCode arguments are always null from jumpTreecode and are
        // overwritten from preferences keyed by the user id, e.g. "commonId42" and
        // "commonTreeCode42" for user 42. The id is added only when the stored tree code equals
        // the jump target.
        String userId = null;
        if (mUserInfo != null) {
            userId = mUserInfo.getId();
        }
        if (!TextUtils.isEmpty(userId)) {
            commonId = UtilsSharedPreference.getStringValue(WinBase.getApplication(), "commonId"
                    + userId);
            commonTreeCode = UtilsSharedPreference.getStringValue(WinBase.getApplication(),
                    "commonTreeCode" + userId);
        }
        if (!TextUtils.isEmpty(commonId) && !TextUtils.isEmpty(commonTreeCode)) {
            if (commonTreeCode.equals(jumpTreeCode)) {
                bundle.putString("commonId", commonId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stopCarousel();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.stopCarousel();
            mAdapter.destoryView();
        }
        // The decoded title bitmap is recycled here, so no view may draw it afterwards.
        mBitmapTitle.recycle();
        super.onDestroy();
    }

    public void updateCurrentView() {

    }

    @Override
    protected void on399ResourceDownloadSuccess() {
        parserData();
    }

    /**
     * The entity list comes from the base class; a null or empty list only sets the empty view and
     * leaves the rows and floating button untouched.
     */
    private void parserData() {
        mHomeDataList = mData399Entity.list;
        if (!UtilsCollections.isEmpty(mHomeDataList)) {
            // Because the walk runs from the end and later matches overwrite earlier ones, the
            // "6a" item kept in mSupersionItem is the one nearest the front.
            for (int i = mHomeDataList.size() - 1; i >= 0; i--) {
                String type = mHomeDataList.get(i).type;
                if (!TextUtils.isEmpty(type)) {
                    if (!type.equals("1") && !type.equals("6a")) {
                        type = type.toLowerCase();
                        if (!mKeys.contains(type)) {
                            mKeys.add(type);
                        }
                    }
                }
                if (!TextUtils.isEmpty(type) && type.equals("6a")) {
                    mSupersionItem = mHomeDataList.get(i);
                }
            }
            // Keys were added in reverse, so reading them backwards orders rows by each type's
            // last occurrence. Example: types [a, b, a, c] give mKeys [c, a, b] and rows b, a, c.
            for (int i = mKeys.size() - 1; i >= 0; i--) {
                getDataForItem(mKeys.get(i), mHomeDataList);
            }
            updateView();
        } else {
            mList.setEmptyView(findViewById(R.id.empty_iv));
        }
    }

    /**
     * Matches types case-insensitively. Each type "5" item becomes its own single-item row; all
     * other matches are gathered into one row added after the loop, which is skipped when nothing
     * was gathered.
     */
    private void getDataForItem(String actualTypeParam, List<Data399Item> dataItems) {
        List<Data399Item> data399Items = new ArrayList<Data399Item>();
        // The whole list is walked, because items claimed by earlier types need not be the
        // leading items when types are interleaved.
        for (Data399Item item : dataItems) {
            String actualType = item.type;
            if (actualTypeParam.equalsIgnoreCase(actualType)) {
                // The walk stops entirely at the first matching item already claimed, so later
                // matches of this type are not collected.
                if (mTempBoxList.contains(item)) {
                    break;
                }
                mTempBoxList.add(item);
                if (actualType.equals("5")) {// 轮播单独组装一次
                    List<Data399Item> bannerList = new ArrayList<Data399Item>();
                    bannerList.add(item);
                    setData(bannerList, actualType);
                } else {
                    data399Items.add(item);
                }
            }
        }
        setData(data399Items, actualTypeParam);
    }

    private void setData(List<Data399Item> data399Items, String itemType) {
        // A null or empty list, or a missing adapter, adds nothing; the adapter maps the type
        // string to its ItemType.
        if (data399Items != null && data399Items.size() > 0 && mAdapter != null) {
            ItemType type = mAdapter.itemType(itemType);
            HomeItem homeItem = new HomeItem();
            homeItem.setItemType(type);
            homeItem.setTalentShowList(data399Items);
            mHomeItems.add(homeItem);
        }
    }

    @Override
    protected void initBeforeResourceDownloadSuccess() {
        // Builds the data source key from getSapCode(), appending the user's business type when
        // both are present, e.g. "S100" and "retail" give "S100_retail".
        mDataSrc = mResObj.getResData().getSapCode();
        if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getString("businessType"))
                && !TextUtils.isEmpty(mDataSrc)) {
            mDataSrc = mDataSrc + "_" + mUserInfo.getString("businessType");
        }
    }

    /**
     * Keeps the library's pause-on-scroll behaviour and adds the title bar fade.
     */
    public class PauseOnScrollChangeListener extends PauseOnScrollListener {

        public PauseOnScrollChangeListener(ImageLoader imageLoader, boolean pauseOnScroll,
                boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            int mTitleAlpha = 0;
            // Within the first two rows, the top child's offset sets the alpha in proportion to
            // the child's height: an offset of 150 on a 300-pixel child gives 230 * 0.5 = 115. No
            // offset gives a transparent bar; an offset past the height, or any later first row,
            // gives 230.
            if (firstVisibleItem < 2) {
                View v = view.getChildAt(0);
                int top = Math.abs(v.getTop());
                if (top <= 0) {
                    mTitleAlpha = 0;
                } else if (top > 0 && top <= v.getHeight()) {
                    float scale = (float) top / v.getHeight();
                    float alpha = (TITLE_BAR_ALPHA) * scale;
                    mTitleAlpha = (int) alpha;
                } else {
                    mTitleAlpha = TITLE_BAR_ALPHA;
                }
            } else {
                mTitleAlpha = TITLE_BAR_ALPHA;
            }
            mTitleDrawable.setAlpha(mTitleAlpha);
        }
    }
}
