/*
 * Row with an icon on the left and a title and subtitle beside it, set to a fixed height taken
 * from a dimension resource. setDataSource takes three values in order: the icon, the title and
 * the subtitle. The icon may be a Bitmap, an image URI string loaded through Universal Image
 * Loader, or a drawable resource id.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenvotro.wingui.R;

/**
 * 功能描述：左边icon, 中间是title和subTitle
 */
/* package */class WinIcon2TextItemView<T> extends RelativeLayout implements IItemView<T> {

	private ImageView mLeftIcon;
	private TextView mTitleTv;
	private TextView mSubTitleTv;

	/**
	 * This is the shared Universal Image Loader instance, which must already be initialised before
	 * displayImage runs.
	 */
	private ImageLoader mImageLoader;

	public WinIcon2TextItemView(Context context) {
		super(context);
		initView(context);
	}

	public WinIcon2TextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WinIcon2TextItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_icon2text_layout, null);
		// The inflated layout gets full width and the height_112 dimension, rounded from pixels to
		// an int.
		RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.round(getResources().getDimension(R.dimen.height_112)));
		addView(view, lp);
		mLeftIcon = (ImageView) findViewById(R.id.item_left_icon);
		mTitleTv = (TextView) findViewById(R.id.item_title_tv);
		mSubTitleTv = (TextView) findViewById(R.id.item_sub_title_tv);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public void setDataSource(T... object) throws Exception {
		// Fewer than three values is rejected, but extra values are ignored.
		if (object.length < 3) {
			throw new Exception("setDataSource missing parameters");
		}
		// If the icon value is of any other type, including null, the icon is left unchanged, so a
		// reused row keeps its old image.
		if (object[0] instanceof Bitmap) {
			mLeftIcon.setImageBitmap((Bitmap) object[0]);
		} else if (object[0] instanceof String) {
			mImageLoader.displayImage((String) object[0], mLeftIcon);
		} else if (object[0] instanceof Integer) {
			mLeftIcon.setImageResource((Integer) object[0]);
		}
		// Both text values are cast straight to String; a non-String value throws
		// ClassCastException, while null is passed to setText as is.
		String titleStr = (String) object[1];
		String subTitleStr = (String) object[2];
		mTitleTv.setText(titleStr);
		mSubTitleTv.setText(subTitleStr);
	}
}
