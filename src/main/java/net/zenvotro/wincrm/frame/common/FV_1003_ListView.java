/*
 * Shows a resource's children as a list headed by an auto-rotating ViewPager. The resource's spec
 * gives mTopCount, the number of leading children shown as pager pages, and the remaining children
 * fill the list. onResourceDownloadSuccess parses that count, starts the image loads, and builds
 * the list adapter and the pager views. It also arms a Handler-driven carousel whose interval in
 * seconds comes from the resource's price field. Image completions refresh the list and put
 * bitmaps into the pager pages. Clicks and long presses on list rows map the row position back to
 * a child index by skipping the header and the top children.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.CirclePageIndicator;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_1003_ListView extends ResourceDownloaderBaseFVViewv {
    private final String        TAG         = FV_1003_ListView.class.getSimpleName();

    private View                mView;

    protected ListView          mListView;
    /**
     * Number of leading children shown in the header pager instead of the list; it stays between 0
     * and the child count after parsing.
     */
    protected int               mTopCount;
    protected ViewCreator       mViewCreator;
    private ImageListAdapter    mListAdapter;
    protected ResourceImageType mLoadImgType;

    private ViewPager                mViewPager;
    private CirclePageIndicator      mIndicator;
    private List<View> mPagerViews;
    /**
     * Pager height in pixels; 0 means no image has set it yet.
     */
    private int                 mHeaderHeight   = 0;
    /**
     * Carousel interval in milliseconds; 0 keeps the carousel off.
     */
    private long                mDelay;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        mView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1003_list_layout, null);
        View mHeaderView = mInflater.inflate(R.layout.wincrm_wgt_cmmn_top_viewpager, null);

        mTitleBarView = (TitleBarView) mView.findViewById(R.id.title_bar);
        mListView = (ListView) mView.findViewById(R.id.list);
        mListView.setOnItemClickListener(listItemClickListener);

        // The header takes list position 0, which is why row positions are shifted by one further
        // down.
        mListView.addHeaderView(mHeaderView);

        mViewPager = (ViewPager) mHeaderView.findViewById(R.id.wgt_cmmn_top_vp);
        // Collapses the pager to zero height until the first header image arrives and supplies a
        // height.
        resetHeaderHeight(0);

        mIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.wgt_cmmn_top_indicator);
        mIndicator.setBottomViewVisiable(true);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected AdapterView<?> getLongPrsAdapterView() {
        return mListView;
    }

    @Override
    protected ResourceObject getResourceObject(int position) {
        try {
            // Row position 1 is the first child after the top ones; with mTopCount 3, position 1
            // maps to child 3.
            return ResourceObject.get(mResObj.getChild(position - 1 + mTopCount));
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return null;
    }

    private void resetHeaderHeight(int h) {
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.height = h;
        mViewPager.setLayoutParams(lp);

        mHeaderHeight = h;
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

        // Refreshes the list rows, then puts each header page's bitmap into the image view tagged
        // with that child.
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < mTopCount; i++) {
            ViewGroup vg = (ViewGroup) mPagerViews.get(i);
            ImageView iv = (ImageView) vg.findViewWithTag(mResObj.getChild(i));
            Bitmap bm = loadImage(i);
            if (bm != null) {
                iv.setImageBitmap(bm);
                // Only the first bitmap that arrives sets the pager height, and it uses that
                // bitmap's pixel height.
                if (mHeaderHeight <= 0) {
                    resetHeaderHeight(bm.getHeight());
                }
            }
        }
    }

    protected void jump(int position) {
        try {
            NaviEngine naviEngine = new NaviEngine(mResObj, ResourceObject.get(mResObj.getChild(position)), mActivity);
            naviEngine.doAction();
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        try {
            // A spec that is not a whole number leaves no top items, so every child goes into the
            // list.
            mTopCount = Integer.parseInt(mResObj.getResData().getSpec());
        } catch (Exception e) {
            WinLog.e(e);
            mTopCount = 0;
        }

        // Clamps the top count so the header never asks for children that do not exist.
        if (mTopCount > mResObj.getChildCount()) {
            mTopCount = mResObj.getChildCount();
        }

        mViewCreator = new ViewCreator(mResObj, UtilsScreen.getScreenWidth(mActivity));
        mLoadImgType = mViewCreator.getLoadImageType();

        setLoadImageType(mLoadImgType);

        loadAllChildsImage();

        mListAdapter = new ImageListAdapter(mResObj, getResourceImageLoader(), mLoadImgType);
        mListView.setAdapter(mListAdapter);

        mPagerViews = new ArrayList<View>();

        for (int i = 0; i < mTopCount; i++) {
            // Header pages are built with the fixed view code "FV_5000" rather than mFvCode, and
            // each click opens its own child index directly.
            View view = mViewCreator.createView(mActivity, "FV_5000", mInflater, i, loadImage(i));
            view.setOnClickListener(new HeaderOnClickListener(i));
            mPagerViews.add(view);
        }

        final HeaderImageAdapter mHeaderAdapter = new HeaderImageAdapter();
        mViewPager.setAdapter(mHeaderAdapter);
        mHeaderAdapter.notifyDataSetChanged();

        mIndicator.notifyDataSetChanged();
        mIndicator.setViewPager(mViewPager);

        if (mResObj != null) {
            // The price field holds the interval in seconds; 2.5 gives 2500 ms. The carousel runs
            // only when there is more than one top item.
            float reLoadInterval = mResObj.getResData().getPrice();
            if (reLoadInterval > 0) {
                if (mTopCount > 1) {
                    mDelay = (long) (reLoadInterval * 1000.0f);
                }
            }
        }

        setCarousel();
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Removes the header row and adds the top count, the same mapping as
            // getResourceObject.
            jump(position - 1 + mTopCount);
        }
    };

    private Runnable mCarouselRunn = new Runnable() {
        @Override
        public void run() {
            int item = mViewPager.getCurrentItem();
            item++;
            // Wraps back to the first page after the last; with 3 pages the order is 0, 1, 2, 0.
            if (item == mTopCount) {
                item = 0;
            }

            mViewPager.setCurrentItem(item, true);
            // Reposts itself, so the carousel keeps running until stopCarousel removes it.
            setCarousel();
        }
    };

    private void setCarousel() {
        if (mDelay > 0) {
            // Removes any pending run first so that only one carousel callback is queued at a
            // time.
            mHandler.removeCallbacks(mCarouselRunn);
            mHandler.postDelayed(mCarouselRunn, mDelay);
        }
    }

    private void stopCarousel() {
        if (mDelay > 0) {
            mHandler.removeCallbacks(mCarouselRunn);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the carousel before teardown so that the Handler does not move a pager that is
        // being destroyed.
        stopCarousel();
        if (mViewCreator != null) {
            mViewCreator.onDestroyViewCreator();
        }
        super.onDestroy();
    }

    /**
     * Takes a child index, not a row position, and returns the bitmap already loaded for that
     * child's URL of the current image type, or null on a database or JSON error.
     */
    public Bitmap loadImage(int position)
    {
        try {
            String imageurl = getResourceImageLoader().getImageUrl(
                                    ResourceObject.get(mResObj.getChild(position)), this.mLoadImgType);
            return getResourceImageLoader().getLoadedImage(imageurl);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }


        return null;
    }

    class ImageListAdapter extends ResourceBaseAdapter {
        public ImageListAdapter(ResourceObject resobj, ResourceImageLoader imageloader,
                ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
        }

        @Override
        public int getCount() {
            // The list holds only the children after the top ones, and the count never goes below
            // 0.
            int count = mResObj.getChildCount() - mTopCount ;
            return count < 0 ? 0 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (result == null) {
                // Adapter positions do not include the header, so row 0 is child mTopCount.
                result = mViewCreator.createView(mActivity, mFvCode, mInflater,
                        mTopCount + position, loadImage(mTopCount + position));
            } else {
                mViewCreator.fillViewByData(result, this,
                        mTopCount + position, loadImage(mTopCount + position));
            }

            return result;
        }

    }

    /**
     * Pages the prebuilt mPagerViews: each page is added to the pager when it is instantiated and
     * removed when it is destroyed, and a page matches its object only by identity.
     */
    class HeaderImageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mPagerViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mPagerViews.get(arg1));
            return mPagerViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Remembers the child index of one header page so that a click on that page navigates to it.
     */
    class HeaderOnClickListener implements View.OnClickListener {
        private int mPosition = 0;

        public HeaderOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            jump(mPosition);
        }
    }
}
