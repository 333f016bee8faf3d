/*
 * A LinearLayout that stores its bounds at each layout pass and passes them to an optional
 * listener. The getters return 0 until the first layout, and the values are relative to the
 * parent.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GetLayoutLinearLayout extends LinearLayout {

	private int mLBottom;
	private int mLTop;
	private int mLRight;
	private int mLLeft;
	OnLayoutListener mOnLayoutListener;

	public GetLayoutLinearLayout(Context context) {
		super(context);
	}

	public GetLayoutLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mLLeft = left;
		mLRight = right;
		mLTop = top;
		mLBottom = bottom;
		if(mOnLayoutListener != null) {
			// Argument order is left, right, top, bottom, unlike onLayout's order of left, top,
			// right, bottom.
			mOnLayoutListener.onLayoutDone(left, right, top, bottom);
		}
	}

	public int getLLeft() {
		return mLLeft;
	}

	public int getLRight() {
		return mLRight;
	}

	public int getLTop() {
		return mLTop;
	}

	public int getLBottom() {
		return mLBottom;
	}

	public void setOnLayoutListener(OnLayoutListener l) {
		mOnLayoutListener = l;
	}

	public interface OnLayoutListener {
		public void onLayoutDone(int left, int right, int top, int bottom);
	}
}
