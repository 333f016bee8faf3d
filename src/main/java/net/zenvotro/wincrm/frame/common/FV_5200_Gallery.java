/*
 * Shows the downloaded resource's children in a GalleryForOne. The selected item is drawn large
 * and the others small, and a horizontal strip below holds thumbnails of the selected child's own
 * children. A selection change sets mIndex, redraws the gallery and starts a LoadSmallImages,
 * which downloads the selected child's resource object and then loads that object's child images
 * into the strip. Each loader checks its index against mIndex, so results for a selection that is
 * no longer current are dropped. Tapping a thumbnail matches its file-name tag against the child
 * URLs and jumps to that child's tree code. All loaders are kept so onDestroy can release them.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.GalleryForOne;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsStatusBar;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_5200_Gallery extends ResourceDownloaderBaseFVViewv {

    private View mTotalView;
    private LinearLayout mChilImgLayout;
    private HorizontalScrollView mScrollView;

    /**
     * Selected gallery position; -1 until the first selection, so the first onItemSelected always
     * counts as a change.
     */
    private int mIndex = -1;
    /**
     * Number of thumbnail cells that fit across mMaxWidth.
     */
    private static final int SHOWED_CHILD_NUM = 4;
    private static final int CHILD_MARGIN = 2;

    private int mMaxWidth;
    private int mMaxHeight;

    private int mMinWidth;
    private int mMinHeight;

    private int mChildImgWidth;
    private int mChildImgHeight;

    private GalleryAdapter mAdapter;
    /**
     * Every loader created on a selection change stays here until onDestroy releases it; none are
     * removed earlier.
     */
    private List<LoadSmallImages> mLoadSmallImgs;

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_5200_gallery_layout, null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.GONE);
        GalleryForOne mGallery = (GalleryForOne) mTotalView.findViewById(R.id.fv_5200_gallery);
        // Selection callbacks wait until a fling settles, so passing items during a fling does not
        // start a loader for each one.
        mGallery.setCallbackDuringFling(false);
        mGallery.setOnItemSelectedListener(itemSelectedListener);
        mAdapter = new GalleryAdapter();
        mGallery.setAdapter(mAdapter);
        mScrollView = (HorizontalScrollView) mTotalView.findViewById(R.id.fv_5200_scrollView);
        mChilImgLayout = (LinearLayout) mTotalView.findViewById(R.id.fv_5200_child_img_layout);
        // Runs before the title bar is measured, so its height counts as 0 here;
        // onResourceDownloadSuccess recomputes the sizes.
        initSize();
        mLoadSmallImgs = new ArrayList<LoadSmallImages>();
    }

    private void initSize() {
        int width = UtilsScreen.getScreenWidth(mActivity);
        // Leaves a 50 px margin on each side (1080 wide gives 980) and also sets the inherited
        // image load width.
        mLoadImageWidth = mMaxWidth = width - 50 * 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mScrollView.getLayoutParams();
        // The same params object supplies the scroll view's top and bottom margins below.
        lp.width = width - 10;        
        // each small image has a margin on both sides
        mChildImgWidth = (mMaxWidth - CHILD_MARGIN * 2 * SHOWED_CHILD_NUM) / SHOWED_CHILD_NUM;
        // Rounds width/145 plus 0.5 to a whole number, then multiplies by 112: 241/145 is about
        // 1.66, plus 0.5 is 2.16, which rounds to 2, giving 224.
        mChildImgHeight = (int) (Math.round(mChildImgWidth / 145.0f + 0.5) * 112);
        int height = UtilsScreen.getScreenHeight(mActivity);
        int statusHeight = UtilsStatusBar.getStatusBarHeight(mActivity);
        int titleHeight = 0;
        if (null != mTitleBarView) {
            titleHeight = mTitleBarView.getMeasuredHeight();
        }
        
        // Large item height is whatever the screen leaves after the thumbnail row, the status bar,
        // the title bar and the scroll view's margins; it also becomes the inherited load height.
        mLoadImageHeight = mMaxHeight = height - mChildImgHeight - statusHeight - titleHeight - lp.topMargin - lp.bottomMargin;

        mMinWidth = width - 200;
        // Keeps the large item's aspect ratio: with mMaxHeight 1400, mMinWidth 880 and mMaxWidth
        // 980, 1400*880/980 is about 1257.1, plus 0.5 rounds to 1258.
        mMinHeight = (int) Math.round(mMaxHeight * mMinWidth * 1.0 / mMaxWidth + 0.5);
    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }

    @Override
    public void updateCurrentView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        initSize();
        mAdapter.notifyDataSetChanged();
        loadAllChildsImage();
    }

    @Override
    public void onDestroy() {
        for (LoadSmallImages lsi : mLoadSmallImgs) {
            lsi.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // Result codes 160 and 161 skip the redraw; any other result redraws the gallery so newly
        // loaded bitmaps appear.
        if (resultcode != 161 && resultcode != 160) {
            mAdapter.notifyDataSetChanged();
        }
    }

    class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            // Count is 0 before the resource has downloaded.
            if (mResObj != null && mResObj.getAllChilds() != null) {
                count = mResObj.getAllChilds().size();
            }
            return count;
        }

        @Override
        public ResourceObject getItem(int position) {
            try {
				return ResourceObject.get(mResObj.getChild(position));
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
			// Returns null when the child lookup fails; getView passes that straight to
			// loadBitmapByType.
			return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResizeableImageView view;
            if (convertView == null) {
                view = (ResizeableImageView) mInflater.inflate(R.layout.wincrm_item_cmmn_fv_5200_gallery, null);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                view = (ResizeableImageView) convertView;
            }
            Bitmap bitmap = loadBitmapByType(getItem(position), mLoadImageType);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }

            Gallery.LayoutParams lp;
            // Only the selected position gets the large size; every other position gets the small
            // one.
            if (position == mIndex) {
                lp = new Gallery.LayoutParams(mMaxWidth, mMaxHeight);
            } else {
                lp = new Gallery.LayoutParams(mMinWidth, mMinHeight);
            }
            view.setLayoutParams(lp);
            return view;
        }
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selecting the same position again starts no new loader.
            if (mIndex != position) {
                mIndex = position;
                mAdapter.notifyDataSetChanged();
                if (mResObj != null && mResObj.getAllChilds() != null) {
                    // Earlier loaders keep running, but their callbacks compare their index with
                    // mIndex and do nothing.
                    LoadSmallImages lsi = new LoadSmallImages(mIndex);
                    lsi.load();
                    mLoadSmallImgs.add(lsi);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    class LoadSmallImages implements ResourceImageLoader.ImageLoaderCallback, View.OnClickListener,
            ResourceLoader.ResourceDownloaderCallback {

        ResourceImageLoader mSmallImgLoader;
        private ResourceObject resObj;
        private int index;

        public LoadSmallImages(int index) {
            // If the lookup fails, resObj stays null, no click event is recorded and load returns
            // at once.
            try {
				resObj = ResourceObject.get(mResObj.getChild(index));
			} catch (NotExistInDBException e) {
				WinLog.e(e);
			} catch (JSONException e) {
				WinLog.e(e);
			}
            this.index = index;
            
            // Statistics group browse
            if (resObj != null) {
                WinStatUtils.AddClickEvent(mActivity, "FC_5200_Switch", resObj.getTreeCode());
            }
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // Drops thumbnails that arrive after the selection has moved on.
            if (mIndex == index) {
                ImageView img = new ImageView(mActivity);
                String fileName = FileHelper.getNameFromUri(imageUri);
                // The file-name tag is how onClick finds the matching child later.
                img.setTag(fileName);
                img.setImageBitmap(loadedImage);
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setBackgroundResource(R.drawable.wincrm_bg_cmmn_fv_5200_small_img);
                // Scales the width to the fixed thumbnail height: a 400x300 image with height 224
                // gives 224*400/300 = 298.67, plus 0.5 rounds to 299.
                int width = Math.round(mChildImgHeight * loadedImage.getWidth() / (float) loadedImage.getHeight() + 0.5f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, mChildImgHeight);
                lp.rightMargin = CHILD_MARGIN;
                lp.leftMargin = CHILD_MARGIN;
                img.setLayoutParams(lp);
                img.setOnClickListener(this);
                mChilImgLayout.addView(img);
            }
        }

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

        public void load() {
            if (resObj == null) {
                return;
            }
            ResourceLoader rl = new ResourceLoader(mActivity, resObj.getTreeCode());
            rl.setCallback(this);
            rl.loadResourceObject();
        }

        @Override
        public void onClick(View v) {
            // mSmallImgLoader is set only once onResourceDownloadFinish has scheduled thumbnail
            // loading.
            if (v.getTag() != null && mSmallImgLoader != null) {
                String tag = v.getTag().toString();
                // Linear search; the first child whose URL file name equals the tag is the one
                // jumped to.
                for (int i = 0; i < resObj.getAllChilds().size(); i++) {
                	String url = null;
					try {
						url = ResourceObject.get(resObj.getChild(i)).getResData()
								.getResUrl();
					} catch (NotExistInDBException e) {
						WinLog.e(e);
					} catch (JSONException e) {
						WinLog.e(e);
					}
                    String fileName = FileHelper.getNameFromUri(url);
                    if (tag.equals(fileName)) {
                        new NaviTreecodeJump(mActivity).doJump(resObj.getChild(i));
                        break;
                    }
                }
            }
        }

        @Override
        public void onResourceDownloadFinish(int errcode, ResourceObject result) {
            // Acts only on a successful download (errcode 0) for a selection that is still
            // current, and replaces resObj with the downloaded object so thumbnails come from it.
            if (errcode == 0 && index == mIndex) {
                resObj = result;
                ForeTask foreTask = new ForeTask(){

                    @Override
                    public void onFore() {
                        // Removes the previous selection's thumbnails before loading new ones.
                        mChilImgLayout.removeAllViews();
                        mSmallImgLoader = new ResourceImageLoader(mActivity);
                        mSmallImgLoader.setImageLoaderCallback(LoadSmallImages.this);
                        // Decodes thumbnails at the size of one strip cell.
                        ImageSize targetSize = new ImageSize(mChildImgWidth, mChildImgHeight);
                        mSmallImgLoader.loadAllChildsImage(resObj,
                                ResourceImageHelper.ResourceImageType.res, targetSize, getImageLoaderOptions());
                    }
                    
                };
                foreTask.start();                
            }
        }

        protected DisplayImageOptions getImageLoaderOptions() {
            // Thumbnails are cached on disk and decoded as ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer()).build();
            return options;
        }

        public void release() {
            // Null when loading never started, for example after a failed download or a stale
            // selection.
            if (mSmallImgLoader != null) {
                mSmallImgLoader.release();
            }
        }
    }
}
