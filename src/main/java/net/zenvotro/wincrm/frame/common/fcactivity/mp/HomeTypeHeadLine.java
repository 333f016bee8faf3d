/*
 * Shows a rotating list of headlines in a TextSwitcher, with a small icon loaded beside each
 * headline's text. It also keeps a list of image views and matches each loaded image to one of
 * them by file name. creator must run first, because it inflates the headline layout into
 * layoutByBrand and creates the Handler, switcher and image-view list that the other methods use.
 * startViewCreator then shows the current headline and schedules mTipCarouselRunn. Every
 * TIP_SWITCH_DELAY milliseconds that runnable advances mTipIndex, reschedules itself and requests
 * the new icon, and the icon's listener attaches it only if that headline is still showing.
 * stopCarousel cancels the pending switch, while onViewDestroy also stops the height probe and
 * releases the loaders.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseViewPagerAdapter;

public class HomeTypeHeadLine extends HomeTypeBase {

    /**
     * Milliseconds between headline switches, used as the delay each time mTipCarouselRunn is
     * posted.
     */
    private static final long TIP_SWITCH_DELAY = 5000;

    private LinearLayout mLayoutByBrand;
    /**图片List*/
    protected List<ResizeableImageView> mImageViews;

    /**
     * Largest intrinsic height found among the image views' drawables; it stays 0 until one has
     * loaded, and while it is 0 each matched image load starts another measurement.
     */
    private int mCarouselHeight;
    /**当前显示的头条索引*/
    private int mTipIndex = 0;

    private TextSwitcher mTipSwitcher;
    private LinearLayout mTipLayout;
    private Handler mHandler;

    /**
     * Shared by the switch runnable and the icon listener; replaced by startViewCreator and
     * showTextCarousel.
     */
    private List<Data399Item> mHeadLines;

    private ImageAdapter mAdapter;

    public HomeTypeHeadLine(ResourceDownloaderBaseActivity activity, View view) {
        super(activity, view);
    }

    /**
     * Runs on the shared UI handler and takes the tallest loaded drawable, ignoring views without
     * one; for example, drawables 300 and 420 pixels tall give 420.
     */
    private Runnable getImgHeightRunnable = new Runnable() {

        @Override
        public void run() {
            int height = 0;
            for (ResizeableImageView iv : mImageViews) {
                Drawable d = iv.getDrawable();
                if (d != null) {
                    height = Math.max(height, d.getIntrinsicHeight());
                }
            }
            if (height > 0) {
                mCarouselHeight = height;
            }
            // Zero height means no image has loaded yet, so the runnable reposts itself;
            // onViewDestroy removes it from the UI handler to end this loop.
            if (height <= 0) {
                UtilsThread.getUIHandler().postDelayed(getImgHeightRunnable, 1000);
            }
        }
    };

    /**
     * Advances to the next headline and wraps at the end, so with three headlines index 2 becomes
     * 3 and then 0. With a single headline the index stays 0 and nothing is reposted, so rotation
     * stops there. With two or more, setTipCarousel schedules the next switch before this one is
     * shown.
     */
    private Runnable mTipCarouselRunn = new Runnable() {

        @Override
        public void run() {
            mTipIndex++;
            if (mHeadLines != null && mTipIndex >= mHeadLines.size()) {
                mTipIndex = 0;
            }
            if (mHeadLines != null && mHeadLines.size() > 1) {
                setTipCarousel();
                // setText puts the text into the switcher's other TextView and shows that view, so
                // the tag, click listener and icon must be applied to the new current view on
                // every switch.
                mTipSwitcher.setText(mHeadLines.get(mTipIndex).remark);
                mTipSwitcher.getCurrentView().setTag(mHeadLines.get(mTipIndex));
                mTipSwitcher.getCurrentView().setOnClickListener(HomeTypeHeadLine.this);
                ((TextView) mTipSwitcher.getCurrentView()).setCompoundDrawables(null,null,null,null);
                // The icon is requested at a square target of one thirtieth of the screen width,
                // e.g. 36 by 36 pixels on a 1080-pixel-wide screen.
                mImageLoader.loadImage(mHeadLines.get(mTipIndex).url, new ImageSize(mScreenWidth / 30, mScreenWidth / 30), mImageLoadingListener);
            }
        }
    };

    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
            View tipView = mTipSwitcher.getCurrentView();
            // The bitmap is attached only if the loaded URI still equals the url tagged on the
            // showing view, so an icon that arrives after the headline has moved on is dropped.
            // The cast relies on the current view having been tagged before its load was started.
            if (!TextUtils.isEmpty(imageUri)
                    && tipView != null
                    && imageUri.equals(((Data399Item)tipView.getTag()).url)) {
                Drawable dd = new BitmapDrawable(mActivity.getResources(), loadedImage);
                // setCompoundDrawables draws only drawables whose bounds are set; here they use
                // the bitmap drawable's own size.
                dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                ((TextView)tipView).setCompoundDrawables(dd, null, null, null);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {
        }
    };

    /**
     * Does nothing for a null or empty list. mTipIndex is kept if it is within the new list's
     * size and otherwise starts again from the first headline.
     */
    private void showTextCarousel(List<Data399Item> data399Items) {
        if (!UtilsCollections.isEmpty(data399Items)) {
            mHeadLines = data399Items;
            if (mTipIndex >= mHeadLines.size()) {
                mTipIndex = 0;
            }
            // A ViewSwitcher accepts at most two children and setFactory adds two new ones, so the
            // old views are removed when a list is shown again.
            int childCount = mTipSwitcher.getChildCount();
            if (childCount > 0) {
                mTipSwitcher.removeAllViews();
            }
            mTipSwitcher.setFactory(new ViewSwitcher.ViewFactory() {  // 用来创建需要切换的视图
                @Override
                public View makeView() {
                    TextView tv = new TextView(mActivity);  // 创建一个显示文字的对象,
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    return tv;
                }
            });
            mTipSwitcher.setText(mHeadLines.get(mTipIndex).remark);  // 设置显示的文字
            mTipSwitcher.getCurrentView().setTag(data399Items.get(mTipIndex));
            mTipSwitcher.getCurrentView().setOnClickListener(this);
            mImageLoader.loadImage(data399Items.get(mTipIndex).url, new ImageSize(mScreenWidth / 30, mScreenWidth / 30), mImageLoadingListener);
            // The slide animations are set after the first setText, so on the first call the
            // initial headline appears without them.
            mTipSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity,
                    R.anim.component_in_to_top));
            mTipSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
                    R.anim.component_out_to_top));
        }
    }

    /**
     * 设置头条文字轮播
     */
    public void setCarousel () {
        setTipCarousel();
    }

    @Override
    public void stopCarousel() {
        stopTipCarousel();
    }

    /**
     * Removing any pending switch before posting keeps at most one scheduled, however often this
     * is called. It does nothing before creator has made mHandler, or when there are no headlines.
     */
    private void setTipCarousel() {
        if (mHandler != null && !UtilsCollections.isEmpty(mHeadLines)) {
            mHandler.removeCallbacks(mTipCarouselRunn);
            mHandler.postDelayed(mTipCarouselRunn, TIP_SWITCH_DELAY);
        }
    }

    private void stopTipCarousel() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTipCarouselRunn);
        }
    }

    public void onViewDestroy() {
        if(mAdapter != null){
            mAdapter.onDestory();
        }
        mResourceImageLoader.release();
        // Passing null drops every pending post on mHandler, including the next headline switch.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        // Only this class's getImgHeightRunnable is removed from the shared UI handler.
        UtilsThread.getUIHandler().removeCallbacks(getImgHeightRunnable);
    }

    @Override
    public void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
        // The loaded image is matched to a view by the file-name part of its URI rather than the
        // full URI, and only the first view with that name receives the bitmap. Every image view
        // must carry a Data399Item tag, or the cast fails.
        if (loadedImage != null && !mImageViews.isEmpty()) {
            String iName = FileHelper.getNameFromUri(imageUri);
            for (ResizeableImageView iv : mImageViews) {
                String r = ((Data399Item) iv.getTag()).url;
                String viName = FileHelper.getNameFromUri(r);
                if (TextUtils.equals(iName, viName)) {
                    iv.setImageBitmap(loadedImage);
                    // A height probe is started only until mCarouselHeight has been measured once.
                    if (mCarouselHeight <= 0) {
                        UtilsThread.getUIHandler().post(getImgHeightRunnable);
                    }
                    return;
                }
            }

        }
    }

    @Override
    public void creator(android.view.View convertView) {
        mLayoutByBrand = (LinearLayout) convertView.findViewById(R.id.layoutByBrand);
        View v = View.inflate(mActivity, R.layout.wincrm_acvt_home_headline_layout, null);
        mTipLayout = (LinearLayout) v.findViewById(R.id.tip_layout);
        mTipSwitcher = (TextSwitcher) v.findViewById(R.id.tip_switcher);
        // A Handler built this way is bound to the looper of the thread calling creator, so
        // headline switches run on that thread.
        mHandler = new Handler();
        mAdapter = new ImageAdapter(mResourceImageLoader);
        mImageViews = new ArrayList<ResizeableImageView>();
        mLayoutByBrand.addView(v);
    }

    @Override
    public void startCarousel() {
        setCarousel();
    }

    @Override
    public void destory() {
        onViewDestroy();
    }

    @Override
    public void startViewCreator(List<Data399Item> talentShowList) {
        mHeadLines = talentShowList;
        // mHeadLines is replaced first, even by a null or empty list; such a list hides the whole
        // tip layout instead of starting the rotation.
        if (!UtilsCollections.isEmpty(talentShowList)) {
            showTextCarousel(talentShowList);
            setTipCarousel();// /设置头条自动播放
        } else {
            mTipLayout.setVisibility(View.GONE);
        }
    }

    private class ImageAdapter extends MallBaseViewPagerAdapter {
        public ImageAdapter(ResourceImageLoader imageLoader) {
            super(imageLoader);
        }

        @Override
        public String getImageUrl(int position) {
            // Returns null for a view without a tag; position must be a valid index into
            // mImageViews.
            String url = null;
            ResizeableImageView riv =mImageViews.get(position);
            if(riv.getTag() != null){
                url =((Data399Item)riv.getTag()).url;
            }
            return url;
        }
    }

}
