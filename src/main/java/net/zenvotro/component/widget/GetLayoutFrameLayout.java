/*
 * A FrameLayout that records the bounds it receives at each layout pass and reports them to an
 * optional listener, so other code can read its position once it has been laid out.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GetLayoutFrameLayout extends FrameLayout {

	private int mLBottom;
	private int mLTop;
	private int mLRight;
	private int mLLeft;
	OnFrameLayoutListener mOnLayoutListener;
	public GetLayoutFrameLayout(Context context) {
		super(context);
	}

	public GetLayoutFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GetLayoutFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Children are laid out first, then the bounds are stored. The bounds are relative to the
		// parent and stay 0 until the first layout.
		super.onLayout(changed, left, top, right, bottom);
		mLLeft = left;
		mLRight = right;
		mLTop = top;
		mLBottom = bottom;
		if(mOnLayoutListener != null) {
			// The listener receives left, right, top, bottom, not onLayout's order of left, top,
			// right, bottom.
			mOnLayoutListener.onLLayout(left, right, top, bottom);
		}
	}

	public void setOnLayoutListener(OnFrameLayoutListener l) {
		mOnLayoutListener = l;
	}

	public interface OnFrameLayoutListener {
		public void onLLayout(int left, int right, int top, int bottom);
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
}
