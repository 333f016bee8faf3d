/*
 * A row view with a left label, two right labels and an icon, filled from XML attributes or from
 * setters. The attribute constructors read the item_view attributes into fields before inflating,
 * because initItemView applies those fields to the views. The Context-only constructor skips the
 * attributes.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemView extends RelativeLayout {

	private View layout_2;
	private LayoutInflater mInflater;
	private TextView leftItem;
	private TextView rightItem1;
	private TextView rightItem2;
	private CharSequence leftStr;
	private CharSequence rightStr1;
	private String rightStr2;
	private ImageView mImageView;
	private int src;

	public ItemView(Context context) {
		super(context);
		initItemView(context);
	}

	public ItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.item_view);
		// Gives -1 when no icon attribute is present, which initItemView treats as hiding the
		// image.
		src = mTypedArray.getResourceId(R.styleable.item_view_iconSrc, -1);
		leftStr = mTypedArray.getString(R.styleable.item_view_leftStr);
		rightStr1 = mTypedArray.getString(R.styleable.item_view_rightStr);
		// The TypedArray must be recycled once read, and every value has already been copied into
		// a field by this point.
		mTypedArray.recycle();
		initItemView(context);
	}

	private void initItemView(Context context) {
		mInflater = LayoutInflater.from(context);
		layout_2 = mInflater.inflate(R.layout.component_item_view, this);
		leftItem = (TextView) layout_2.findViewById(R.id.leftItem_tv);
		rightItem1 = (TextView) layout_2.findViewById(R.id.rightItem_tv1);
		rightItem2 = (TextView) layout_2.findViewById(R.id.rightItem_tv2);
		mImageView = (ImageView) layout_2.findViewById(R.id.item_src);

		leftItem.setText(leftStr);
		rightItem1.setText(rightStr1);
		// On the Context-only path src is still 0, not -1, so the image stays visible and is given
		// resource 0.
		if (src != -1) {
			mImageView.setImageResource(src);
		} else {
			mImageView.setVisibility(View.GONE);
		}
	}

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		// Only stores the id. The icon is applied only during construction, so use setImageBitmap
		// or setImageVisibility to change the view afterwards.
		this.src = src;
	}

	public CharSequence getLeftStr() {
		return leftStr;
	}

	public void setLeftStr(CharSequence leftStr) {
		this.leftStr = leftStr;
		leftItem.setText(leftStr);
	}

	/**
	 * @return the rightStr
	 */
	public CharSequence getRightOneStr() {
		return rightStr1;
	}

	/**
	 * @param rightStr
	 *            the rightStr to set
	 */
	public void setRightOneStr(CharSequence rightStr) {
		this.rightStr1 = rightStr;
		rightItem1.setText(rightStr);
	}

	// 设置-第二个textview设置值
	public void setRightTwoStr(String str){
		rightStr2=str;
		// The second right label becomes visible only once text is set through this method.
		rightItem2.setVisibility(View.VISIBLE);
		rightItem2.setText(rightStr2);
	}
	
	public void setImageVisibility(int visibility) {
		mImageView.setVisibility(visibility);
	}

	public void setImageBitmap(Bitmap bm) {
		mImageView.setImageBitmap(bm);
	}
}
