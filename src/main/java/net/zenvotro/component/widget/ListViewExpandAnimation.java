/*
 * Animates a list row's child view opening with a vertical scale from zero to full height over 70
 * ms. The constructor toggles that child's visibility right away and swaps an arrow image in the
 * parent. The animation is then played on the child.
 */
package net.zenvotro.component.widget;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ListViewExpandAnimation extends Animation {
	private int mCenterX;
	private int mCenterY;
	private int mBaseNum=10;
	/**
	 * Static, so every instance shares it. Building the animation twice for the same position
	 * collapses on the second call, and -1 means nothing is open.
	 */
	private static int mLastposition=-1;

	public ListViewExpandAnimation(View parentView, View ChildView,
			int currentPosition ) {
		super();
		// Visibility and the arrow image change at construction time, before the animation is
		// started.
		animationSettings(parentView, ChildView, 70, currentPosition);
	}

	private void animationSettings(View parentView, View ChildView,
			int duration, int currentPosition) {
		setDuration(duration);
		// The arrow image is looked up by a computed id of position minus one plus 10. For
		// example, position 3 looks up id 12. If no such view exists, only the child's visibility
		// changes.
		ImageView imageViewDirection=(ImageView)parentView.findViewById((currentPosition-1)+mBaseNum);
		if(mLastposition==currentPosition){
			if(imageViewDirection!=null){
			imageViewDirection.setImageResource(R.drawable.component_img_cmmn_iten_unselect);
			}
			ChildView.setVisibility(View.GONE);
			mLastposition =-1;
		}else{
			if(imageViewDirection!=null){
			imageViewDirection.setImageResource(R.drawable.component_img_cmmn_iten_select);
			}
			ChildView.setVisibility(View.VISIBLE);
			mLastposition =currentPosition;
		}
		

		setFillAfter(true);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		Matrix matrix = t.getMatrix();
		// Scales only the y axis by the interpolated time (0 to 1) around the centre found in
		// initialize, so the child grows from its middle.
		matrix.setScale(1, interpolatedTime, mCenterX, mCenterY);

	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCenterX = width / 2;
		mCenterY = height / 2;
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
	}
}
