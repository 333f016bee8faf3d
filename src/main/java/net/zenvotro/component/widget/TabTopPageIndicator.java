/*
 * Draws a row of dot images that mirrors the children of a bound ViewFlipper and marks the
 * displayed child as selected. setViewFlipper binds the flipper, and notifyDataSetChanged rebuilds
 * one dot per flipper child. setCurrentItem then applies the selected state and reports the index
 * to the page-changed callback. As a gesture listener, onDown puts a click listener on the flipper
 * that passes the current view and its tag to the image-click callback, and onFling moves pages
 * with push animations and resyncs the dots. A flipper must be bound before setCurrentItem,
 * notifyDataSetChanged or any gesture callback runs.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import net.zenvotro.winbase.winif.OnImageClickCallBack;

public class TabTopPageIndicator extends LinearLayout implements GestureDetector.OnGestureListener  {

	/**
	 * Container holding the tab dots
	 */
	private final LinearLayout mTabLayout;

	/**
	 * ViewFlipper
	 */
	private ViewFlipper mViewFlipper;

	/**
	 * Selected tab index
	 */
	private int mSelectedTabIndex;

	/**
	 * Static, so one value is shared by every instance and the last one measured sets it. With a
	 * 1000px width it is 400 for three or more dots, 500 for exactly two, and -1 otherwise.
	 */
	public static int mMaxTabWidth;

	private Context mContext;

	private OnPageChangedCallBack mCallBack;

	private OnImageClickCallBack onImageClickCallBack;

	/**
	 * Called on every setCurrentItem, including rebuilds and flings, even when the index is
	 * unchanged.
	 */
	public interface OnPageChangedCallBack {

		void onPageChanged(int position);
	}

	public TabTopPageIndicator(Context context) {
		this(context, null);
	}
	public TabTopPageIndicator(Context context, AttributeSet attrs, int defStyle) {

		this(context, attrs);

	}

	public TabTopPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setHorizontalScrollBarEnabled(false);

		// The layout is inflated without a parent, so the layout params come from the addView call
		// below rather than from the layout's root.
		mTabLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_wgt_photowall_show_toppage_tabhost, null);
		addView(mTabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		final int count = mTabLayout.getChildCount();
		// A width is only set aside when there are at least two dots and the parent gives a size
		// bound. UNSPECIFIED widths fall through to -1.
		if (count > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (count > 2) {
				mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			mMaxTabWidth = -1;
		}

		// The width is read before super.onMeasure so the check below can tell whether measuring
		// changed it.
		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// Only under an EXACTLY width with a bound flipper, and only when the measured width
		// changed, is the selection applied again to the rebuilt dots.
		if (lockedExpanded && mViewFlipper != null && oldWidth != newWidth) {
			setCurrentItem(mSelectedTabIndex);
		}
	}

	private void addTab( int index) {
		ImageView tabView = createDot(index);
		tabView.setFocusable(true);
		// Zero weight with wrap-content width, so the dots keep their natural size and are not
		// stretched across the row.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0f));
	}

	public void setViewFlipper(ViewFlipper view) {
		// Binding the same flipper again skips the rebuild. After changing that flipper's
		// children, call notifyDataSetChanged directly.
		if (mViewFlipper == view) {
			return;
		}

		mViewFlipper =  view;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Dots are recreated from scratch. With zero flipper children the old index is kept and
		// setCurrentItem selects no dot but still notifies the callback.
		mTabLayout.removeAllViews();

		int count = mViewFlipper.getChildCount();

		for (int i = 0; i < count; i++) {
			addTab(i);
		}

		// Clamps when there are dots and the index is not below count, so it falls back to the
		// last dot.
		if (count > 0 && mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}

		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	public void setViewFlipper(ViewFlipper view, int initialPosition) {
		setViewFlipper(view);
		// initialPosition is not clamped. An index past the last dot deselects every dot but is
		// still stored and reported.
		setCurrentItem(initialPosition);
	}

	public void setOnPageChangedCallBack(OnPageChangedCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * set Current Item
	 * @param item
	 * 				ViewFlipper's current item index.
	 */
	public void setCurrentItem(int item) {
		if (mViewFlipper == null) {
			throw new IllegalStateException("ViewFlipper has not been bound.");
		}

		// There is no range check. With 5 dots and item 7, the loop deselects all five.
		mSelectedTabIndex = item;

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
		}

		if (mCallBack != null) {
			mCallBack.onPageChanged(item);
		}
	}

	/**
	 * Padding is in raw pixels, and the tag holds the dot's index.
	 */
	public ImageView createDot(int position) {
		ImageView dotImage = new ImageView(mContext);

		dotImage.setPadding(10, 15, 10, 15);
		dotImage.setImageResource(R.drawable.component_selector_photowall_show_toptab);
		dotImage.setTag(position);

		return dotImage;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Each press turns clicking back on and replaces the listener, undoing the
		// setClickable(false) a previous fling left behind.
		mViewFlipper.setClickable(true);

		mViewFlipper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current view and its tag must both be present before the callback runs.
				if (onImageClickCallBack != null && mViewFlipper.getCurrentView()!=null && mViewFlipper.getCurrentView().getTag()!=null) {
					onImageClickCallBack.onImageClick(mViewFlipper.getCurrentView(), mViewFlipper.getCurrentView().getTag());
				}
			}
		});

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		System.out.println("fling happened");
		// A swipe counts only if it moves more than 5px horizontally. With e1.x=300 and e2.x=200
		// the difference is 100, so the next page is shown.
		if (mViewFlipper.getChildCount() > 0) {
			//left direction
			if (e1.getX() - e2.getX() > 5) {
				// Turning click handling off keeps the swipe from also firing the image-click
				// listener set in onDown.
				mViewFlipper.setClickable(false);
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_left_in));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_left_out));
				mViewFlipper.showNext();
				// The dots follow getDisplayedChild, which wraps from the last child to the first,
				// so the selection wraps too.
				setCurrentItem(mViewFlipper.getDisplayedChild());
			} else if(e1.getX() - e2.getX() < -5){
				mViewFlipper.setClickable(false);
				mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_right_in));
				mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.component_push_right_out));
				mViewFlipper.showPrevious();
				setCurrentItem(mViewFlipper.getDisplayedChild());
			}
		}

		// The fling is reported as consumed even when there are no pages or the movement is under
		// the threshold.
		return true;
	}

	public void setOnImageClickCallBack(OnImageClickCallBack onImageClickCallBack) {
		this.onImageClickCallBack = onImageClickCallBack;
	}
}
