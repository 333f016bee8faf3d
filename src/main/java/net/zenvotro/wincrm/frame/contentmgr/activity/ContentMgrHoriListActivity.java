/*
 * Shows mFileList entries as image tiles in an AdapterView supplied by the subclass. bindView
 * shows either the item's icon or its cover image, and loads covers that are not yet cached
 * through mImageLoader. It tags the row's views with the URL so that mLoadingListener can find
 * them when the load finishes. Finished bitmaps are cached in mBitmaps by URI, and onDestroy
 * recycles them. Ordering always uses the resource's own values, and the filter and title hooks do
 * nothing.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.WinUtils;

import java.util.WeakHashMap;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;

public abstract class ContentMgrHoriListActivity extends ContentMgrCore {


    /**
     * Keys are held weakly, so an entry lasts only while its URI string is still referenced
     * somewhere else, and a dropped bitmap is simply loaded again.
     */
    private WeakHashMap<String, Bitmap> mBitmaps = new WeakHashMap<String, Bitmap>();

    protected BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Recycled rows carry their ViewHolder as a tag, which saves repeating the
            // findViewById lookups.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView =
                        mInflater.inflate(R.layout.wincrm_item_cont_4260_layout, parent, false);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.fc_4260_iv);
                holder.loadv = (ProgressBar) convertView.findViewById(R.id.fc_4260_loading);
                convertView.setTag(holder);
            }

            IconTextBrand item = mFileList.get(position);

            bindView(item, holder);

            return convertView;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public Object getItem(int position) {
            return mFileList.get(position);
        }

        @Override
        public int getCount() {
            return mFileList.size();
        }
    };

    @Override
    protected boolean needListAllFiles() {

        return false;
    }

    @Override
    protected void refineFilter() {

    }

    @Override
    protected void refineTitle() {

    }

    @Override
    protected String getDefaultOrder() {

        return mResObj.getResData().getSapCode();
    }

    @Override
    protected String getVoteOrder() {

        return mResObj.getResData().getOrder();
    }

    /**
     * Every cached bitmap is recycled before the map is cleared. Setting the map to null makes any
     * load that finishes later skip the cache, thanks to the null check in onLoadingComplete.
     */
    @Override
    protected void onDestroy() {

        Bitmap b;
        for (java.util.Map.Entry<String, Bitmap> e : mBitmaps.entrySet()) {
            b = e.getValue();
            b.recycle();
        }
        mBitmaps.clear();
        mBitmaps = null;
        super.onDestroy();
    }

    /**
     * Sizes the list to the height of one row by measuring a throwaway view for item 0,
     * unconstrained in both directions; with no files the height becomes 0.
     */
    protected void resetListViewHeight() {

        ViewGroup.LayoutParams lp = getContentView().getLayoutParams();

        if (mFileList.size() == 0) {
            lp.height = 0;
        } else {
            View view = mAdapter.getView(0, null, getContentView());
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight();
        }
    }

    private void bindView(IconTextBrand item, ViewHolder holder) {

        String cover = item.getCovnerPath();
        // Tags are cleared first so that a recycled row no longer matches an earlier URL when the
        // listener searches by tag.
        holder.iv.setTag(null);
        holder.loadv.setTag(null);
        if (TextUtils.isEmpty(cover)) {

            holder.loadv.setVisibility(View.GONE);
            holder.iv.setImageDrawable(item.getIcon());
        } else {

            String url = WinUtils.getFileUri(cover);
            // A cover already in the cache is shown at once, with no spinner and no load.
            if (mBitmaps.containsKey(url)) {
                holder.loadv.setVisibility(View.GONE);
                holder.iv.setImageBitmap(mBitmaps.get(url));
            } else {
                holder.loadv.setVisibility(View.VISIBLE);
                // tags let the loading listener find the views for this url
                holder.iv.setTag(url);
                // The "load:" prefix keeps the progress bar's tag separate from the image view's
                // tag for the same URL.
                holder.loadv.setTag("load:" + url);
                ImageSize targetSize = WinUtils.getImageSize(getResources(), holder.iv.getWidth(), cover);
                // RGB_565 stores two bytes per pixel instead of four, and power-of-two subsampling
                // decodes the image at a reduced size near the target.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .build();
                mImageLoader.loadImage(url, targetSize, options, mLoadingListener);
            }
        }
    }


    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {

            // The listener ignores the view argument and searches the content view by tag. If the
            // row has scrolled away or been rebound to another URL, nothing is found and only the
            // cache is updated.
            View pv = getContentView().findViewWithTag("load:" + uri);
            if (pv != null) {
                pv.setVisibility(View.GONE);
            }

            ImageView iv = (ImageView) getContentView().findViewWithTag(uri);
            if (iv != null) {
                iv.setImageBitmap(bitmap);
            }

            if (mBitmaps != null) {
                mBitmaps.put(uri, bitmap);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    abstract protected AdapterView<?> getContentView();

    static class ViewHolder {
        ImageView iv;
        ProgressBar loadv;
    }
}
