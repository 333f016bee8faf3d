/*
 * Binds Data399Item records to promotion rows, each showing the item's remark as text and its url
 * as a stretched image. getView reuses row views through a VHolder kept in the row's tag. The
 * holder's ImageView tag stores the file name of the image it last requested, so a recycled row
 * bound again to the same picture is not reloaded. Image options are built lazily once and shared
 * by all rows.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;

public class ProAdapter extends CommAdapter<Data399Item> {

	private LayoutInflater mInflater;
	private Activity mActivity;
	private ImageLoader mImageLoader;
    /**
     * Read only when the shared options are first built, so it takes effect only if set before the
     * first row with a url is bound.
     */
    private boolean mShowLoadingImg = true;
    private DisplayImageOptions mDisplayImageOptions;
	
	public ProAdapter(Activity activity, List<Data399Item> objects) {
		super(objects);
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mActivity);
		this.mImageLoader = ImageLoader.getInstance();
	}

	public void setShowLoadingImg(boolean showLoadingImg) {
        this.mShowLoadingImg = showLoadingImg;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VHolder vHolder = null;
        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // stored in its tag is reused.
        if (null == convertView) {
        	vHolder = new VHolder();
        	convertView = mInflater.inflate(R.layout.wincrm_item_promotion_brand_layout, null);
        	vHolder.item_brand_bg = (ImageView) convertView.findViewById(R.id.item_brand_bg);
        	vHolder.item_brand_tv = (TextView) convertView.findViewById(R.id.item_brand_tv);
        	convertView.setTag(vHolder);
        } else {
        	vHolder = (VHolder) convertView.getTag();
        }
        // mObjects is the list kept by CommAdapter; position is assumed to be within it.
        vHolder.fillData(mObjects.get(position));
		return convertView;
	}

	private class VHolder {
		private ImageView item_brand_bg;
		private TextView item_brand_tv;
		public void fillData(Data399Item data) {
			item_brand_tv.setText(data.remark);
			item_brand_bg.setScaleType(ImageView.ScaleType.FIT_XY);
			item_brand_bg.setAdjustViewBounds(true);
	        // Capping at the screen size, with adjustViewBounds on, keeps a large picture from
	        // growing the row beyond one screen.
	        item_brand_bg.setMaxWidth(UtilsScreen.getScreenWidth(mActivity));
	        item_brand_bg.setMaxHeight(UtilsScreen.getScreenHeight(mActivity));
	        
			if (!TextUtils.isEmpty(data.url)) {
			    String nameFromUri = FileHelper.getNameFromUri(data.url);
			    // Example: a row showing a.jpg bound again to a url whose name is a.jpg does
			    // nothing; bound to b.jpg it swaps the tag, clears the view and starts a new load.
			    if (item_brand_bg.getTag() != null && nameFromUri.equals(item_brand_bg.getTag().toString())) {
			    } else {
			        item_brand_bg.setTag(nameFromUri);
			        // Clearing first keeps a recycled row from showing the previous item's picture
			        // while the new one loads.
			        item_brand_bg.setImageBitmap(null);
			        mImageLoader.displayImage(data.url, item_brand_bg, getDisplayBannerImageOptions());
			    }
			} else {
			    // Resetting the tag means a later bind with a real url cannot match the name left
			    // from an earlier item.
			    item_brand_bg.setTag("");
			}
		}
	}
	
	private DisplayImageOptions getDisplayBannerImageOptions() {
        // Built once and cached; later changes to mShowLoadingImg do not rebuild it.
        if (null == mDisplayImageOptions) {
            DisplayImageOptions.Builder imgOptionsBuilder = new DisplayImageOptions.Builder();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for
            // these opaque banners.
            imgOptionsBuilder.cacheOnDisk(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565).
                    displayer(new SimpleBitmapDisplayer())
                    .resetViewBeforeLoading(true);

            if (mShowLoadingImg) {
                imgOptionsBuilder.showImageOnLoading(R.drawable.wincrm_bg_retail_prod_banner);
            }
            
            mDisplayImageOptions = imgOptionsBuilder.build();
        }
        return mDisplayImageOptions;
    }
}
