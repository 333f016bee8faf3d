/*
 * Order management row with a left icon, a title, a subtitle and a numeric red badge, shown at a
 * fixed height from a dimension resource. setDataSource takes four values in order: the icon, the
 * title, the subtitle and the badge count. The icon may be a Bitmap, a URI string loaded through
 * Universal Image Loader, or a drawable resource id.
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
 * 功能描述：订单管理
 */
/* package */class WinOrderManagementItemView<T> extends RelativeLayout implements IItemView<T> {

	private ImageView mLeftIcon;
	private TextView mTitleTv;
	private TextView mSubTitleTv;
	private TextView mRedDotTv;

	private ImageLoader mImageLoader;

	public WinOrderManagementItemView(Context context) {
		super(context);
		initView(context);
	}

	public WinOrderManagementItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WinOrderManagementItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_order_management_layout, null);
		// Full width, with the height_96 dimension rounded from pixels to an int.
		RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(getResources().getDimension(R.dimen.height_96)));
		addView(view, lp);
		mLeftIcon = (ImageView) findViewById(R.id.item_left_icon);
		mTitleTv = (TextView) findViewById(R.id.item_title_tv);
		mSubTitleTv = (TextView) findViewById(R.id.item_sub_title_tv);
		mRedDotTv = (TextView) findViewById(R.id.item_dot_tv);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public void setDataSource(T... object) throws Exception {
		// All four values are required; a shorter call is rejected before any view changes.
		if (object.length < 4) {
			throw new Exception("setDataSource missing parameters");
		}
		// An icon of any other type, including null, leaves the previous icon in place.
		if (object[0] instanceof Bitmap) {
			mLeftIcon.setImageBitmap((Bitmap) object[0]);
		} else if (object[0] instanceof String) {
			mImageLoader.displayImage((String) object[0], mLeftIcon);
		} else if (object[0] instanceof Integer) {
			mLeftIcon.setImageResource((Integer) object[0]);
		}
		String titleStr = (String) object[1];
		String subTitleStr = (String) object[2];
		// Unboxing a null fourth value throws NullPointerException, and a non-Integer throws
		// ClassCastException.
		int redDotCount = (Integer) object[3];
		mTitleTv.setText(titleStr);
		mSubTitleTv.setText(subTitleStr);
		// A count of 3 shows a badge reading "3". Zero or a negative count hides the badge
		// entirely instead of showing "0".
		if (redDotCount > 0) {
			mRedDotTv.setText(String.valueOf(redDotCount));
			mRedDotTv.setVisibility(View.VISIBLE);
		} else {
			mRedDotTv.setVisibility(View.GONE);
		}
	}
}
