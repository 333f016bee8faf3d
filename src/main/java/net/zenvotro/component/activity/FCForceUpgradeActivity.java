/*
 * Plays a launch animation on a forced upgrade screen and starts a background upgrade check when
 * its button is pressed. onCreate measures the animation area, a rocket, a stars image and a
 * flash, and derives start and end margins for each. onResume then runs the animation, or below
 * API 11 places the views at their end positions. Three ValueAnimators move the rocket and stars
 * together for one second with an overshooting StarsInterplator, after which a flash sweeps down
 * the area three times. Every position is written as a RelativeLayout margin offset by the area's
 * Y in the window, looked up lazily and cached in mAnimLayoutLocation.
 */
package net.zenvotro.component.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.zenvotro.component.R;
import net.zenvotro.component.upgrade.UpgradeUtil;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsView;

public class FCForceUpgradeActivity extends WinStatBaseActivity {

	public final static String TAG = FCForceUpgradeActivity.class.getSimpleName();

	/**
	 * Sizes and margins below are in pixels, computed once in onCreate and read by the animator
	 * callbacks.
	 */
	private int mRocketWidth;
	private int mRocketHeight;
	// 起始位置marign
	private int mRocketInitMarginLeft;
	private int mRocketInitMarginTop;
	// 结束位置marign
	private int mRocketEndMarginLeft;
	private int mRocketEndMarginTop;
	private int mStarsWidth;
	private int mStarsHeight;
	// 起始位置marign
	private int mStarsInitMarginLeft;
	private int mStarsInitMarginTop;
	// 结束位置marign
	private int mStarsEndMarginLeft;
	private int mStarsEndMarginTop;
	// 起始位置marign
	private int mFlashInitMarginTop;
	private int mFlashEndMarginTop;

	private ImageView mRocketImageView;
	private ImageView mStarsImageView;
	private RelativeLayout mAnimLayout;
	private ImageView mFlashImageView;

	// 星星偏移量
	private static final int STARSGAP = 40;
	// 火箭动画时长
	private static final int ROCKETDURATION = 1000;
	// 光环动画时长
	private static final int FLASHDURATION = 2500;
	// 光环alpha=0的时间
	private static final float FLASHALPHATIME = 0.7f;

	// 动画view区域
	private int[] mAnimLayoutLocation = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.component_acvt_fc_force_upgrade);
		this.findViewById(R.id.component_forceupgrade_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpgradeUtil upgradeUtil = new UpgradeUtil(FCForceUpgradeActivity.this);
		    	upgradeUtil.checkUpgradeInBg();
			}
		});

		mRocketImageView = (ImageView) findViewById(R.id.component_forceupgrade_rocket);
		mStarsImageView = (ImageView) findViewById(R.id.component_forceupgrade_stars);
		mAnimLayout = (RelativeLayout) findViewById(R.id.component_forceupgrade_anim);
		mFlashImageView = (ImageView) findViewById(R.id.component_forceupgrade_flash);

		Pair<Integer, Integer> animWidthHeightPair = UtilsView.measureView(mAnimLayout);
		Pair<Integer, Integer> rocketWidthHeightPair = UtilsView.measureView(mRocketImageView);
		mRocketWidth = rocketWidthHeightPair.first;
		mRocketHeight = rocketWidthHeightPair.second;
		// If the rocket exceeds 90 percent of the area in either dimension, both sides shrink by
		// 10 percent once, keeping the aspect ratio; in an area 500 high, a rocket 480 high
		// becomes 432, even though that is still above 450.
		if (mRocketWidth > animWidthHeightPair.first * 0.9 || mRocketHeight > animWidthHeightPair.second * 0.9) {
			mRocketWidth = (int) (mRocketWidth * 0.9);
			mRocketHeight = (int) (mRocketHeight * 0.9);
		}
		// 起始位置在中心左下方
		mRocketInitMarginLeft = (UtilsScreen.getScreenSize(this).first - mRocketWidth * 3) / 2;
		// The rocket starts one rocket width left of and one rocket height below its centred end
		// point, a gap the animator closes; with an area spanning a 1080-wide screen and a rocket
		// 200 wide, the left margin runs from 240 to 440.
		mRocketInitMarginTop = (animWidthHeightPair.second + mRocketHeight) / 2;
		// 结束位置为中心
		mRocketEndMarginLeft = (animWidthHeightPair.first - mRocketWidth) / 2;
		mRocketEndMarginTop = (animWidthHeightPair.second - mRocketHeight) / 2;

		Pair<Integer, Integer> starsWidthHeightPair = UtilsView.measureView(mStarsImageView);
		mStarsWidth = starsWidthHeightPair.first;
		mStarsHeight = starsWidthHeightPair.second;
		// 起始位置为中心右上方偏移STARSGAP
		mStarsInitMarginLeft = (UtilsScreen.getScreenSize(this).first - mStarsWidth) / 2 + STARSGAP;
		mStarsInitMarginTop = (animWidthHeightPair.second - mStarsHeight) / 2 - STARSGAP;
		// 结束位置为中心
		mStarsEndMarginLeft = (animWidthHeightPair.first - mStarsWidth) / 2;
		mStarsEndMarginTop = (animWidthHeightPair.second - mStarsHeight) / 2;

		Pair<Integer, Integer> flashWidthHeightPair = UtilsView.measureView(mFlashImageView);
		int flashHeight = flashWidthHeightPair.second;
		// The flash starts one flash height above the area and ends with its bottom on the area's
		// bottom edge.
		mFlashInitMarginTop = -flashHeight;
		mFlashEndMarginTop = animWidthHeightPair.second - flashHeight;
	}

	@TargetApi(11)
	private void showAnim() {
		setRocketViewMargin(mRocketImageView, mRocketInitMarginLeft, mRocketInitMarginTop);
		setStarsViewMargin(mStarsImageView, mStarsInitMarginLeft, mStarsInitMarginTop);
		if (mFlashImageView.getVisibility() == View.VISIBLE) {
			mFlashImageView.setVisibility(View.INVISIBLE);
		}

		// Values run from 0 to 1 over ROCKETDURATION; with the default interpolator, the rocket
		// passes its centre by 5 percent of the distance at 90 percent of the time and settles
		// back by the end.
		ValueAnimator rocketanimator = ValueAnimator.ofFloat(0f, 1);
		rocketanimator.setInterpolator(new StarsInterplator());
		rocketanimator.setDuration(ROCKETDURATION);
		rocketanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				setRocketViewMargin(mRocketImageView, (int)(mRocketInitMarginLeft + mRocketWidth * value),
						(int)(mRocketInitMarginTop - mRocketHeight * value));
			}
		});

		ValueAnimator starsanimator = ValueAnimator.ofFloat(0f, 1);
		// With x and y both 0.67 and z of 1, the stars reach twice their gap, 80 pixels, at two
		// thirds of the duration and then return to the centre.
		starsanimator.setInterpolator(new StarsInterplator(0.67f, 0.67f, 1f));
		starsanimator.setDuration(ROCKETDURATION);
		starsanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				setStarsViewMargin(mStarsImageView, (int)(mStarsInitMarginLeft - STARSGAP * value),
						(int)(mStarsInitMarginTop + STARSGAP * value));
			}
		});

		ValueAnimator flashanimator = ValueAnimator.ofFloat(0f, 1);
		flashanimator.setInterpolator(new LinearInterpolator());
		flashanimator.setDuration(FLASHDURATION);
		// Two repeats play the sweep three times, 7.5 seconds in all; the listener shows the flash
		// on start and hides it on end.
		flashanimator.setRepeatCount(2);
		flashanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				setFlashViewMargin(mFlashImageView, value);
			}
		});
		flashanimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				mFlashImageView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationStart(Animator arg0) {
				mFlashImageView.setVisibility(View.VISIBLE);
			}
		});

		AnimatorSet animSet = new AnimatorSet();
		// The rocket and stars start together; the flash starts when the stars animator ends,
		// after one second.
		animSet.play(rocketanimator).with(starsanimator);
		animSet.play(flashanimator).after(starsanimator);
		animSet.start();
	}

	// 重新设置火箭部分画面的margin
	private void setRocketViewMargin(View view, int targetMarginLeft, int targetMarginTop) {
		// A zero Y is treated as not yet known, so the window position is queried again on each
		// call until it is nonzero; all three setters then reuse it.
		if (mAnimLayoutLocation[1] == 0) {
			mAnimLayout.getLocationInWindow(mAnimLayoutLocation);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = targetMarginLeft;
		// Target tops are relative to the animation area, so its window Y is added; width and
		// height are reapplied because the rocket may have been shrunk.
		params.topMargin = mAnimLayoutLocation[1] + targetMarginTop;
		params.width = mRocketWidth;
		params.height = mRocketHeight;
		view.setLayoutParams(params);
	}

	// 重新设置星星部分画面的margin
	private void setStarsViewMargin(View view, int targetMarginLeft, int targetMarginTop) {
		if (mAnimLayoutLocation[1] == 0) {
			mAnimLayout.getLocationInWindow(mAnimLayoutLocation);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = targetMarginLeft;
		params.topMargin = mAnimLayoutLocation[1] + targetMarginTop;
		params.width = mStarsWidth;
		params.height = mStarsHeight;
		view.setLayoutParams(params);
	}

	// 重新设置光环部分画面的margin
	private void setFlashViewMargin(View view, float t) {
		if (mAnimLayoutLocation[1] == 0) {
			mAnimLayout.getLocationInWindow(mAnimLayoutLocation);
		}

		// The flash is visible only for the first 70 percent of each cycle; for the rest of the
		// cycle it stays hidden while its margin keeps growing.
		if (t >= FLASHALPHATIME) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = 0;
		// Dividing t by FLASHALPHATIME makes the sweep finish at t 0.7; for a flash 100 high in an
		// area 400 high, the top goes from -100 at t 0 to 300 at t 0.7, plus the area's window Y.
		params.topMargin = (int) (mFlashInitMarginTop + (mFlashEndMarginTop - mFlashInitMarginTop) * t * (1 / FLASHALPHATIME))
				+ mAnimLayoutLocation[1];
		view.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The animation replays on every resume and restarts from the start margins each time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			showAnim();
		} else {
			// for support below api-level 11
			setRocketViewMargin(mRocketImageView, mRocketEndMarginLeft, mRocketEndMarginTop);
			setStarsViewMargin(mStarsImageView, mStarsEndMarginLeft, mStarsEndMarginTop);
			// At t 0 the flash sits just above the area and is set visible.
			setFlashViewMargin(mFlashImageView, 0);
		}
	}

	// 插值器
	private static class StarsInterplator implements Interpolator {

		/**
		 * x ends the rising part, y starts the falling part, and z is the amount above 1 reached
		 * at x; k1, i1 and l1 are the slope and offset values derived from them.
		 */
		private float x;
		private float y;
		private float k1;
		private float l1;
		private float i1;
		private float z;

		public StarsInterplator() {
			// default
			x = 0.9f;
			y = 0.9f;
			z = 0.05f;
			// The defaults give k1 of about 1.167, i1 of 0.5 and l1 of 1.5, so the curve rises to
			// 1.05 at t 0.9 and falls linearly to exactly 1 at t 1.
			k1 = (1 + z) / x;
			i1 = z / (1 - y);
			l1 = 1 + i1;
		}

		public StarsInterplator(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
			k1 = (1 + z) / x;
			i1 = z / (1 - y);
			l1 = 1 + i1;
		}

		@Override
		public float getInterpolation(float t) {

			float i = 1;
			// The curve is piecewise linear: slope k1 up to x, a flat 1 between x and y, then a
			// falling line that always ends at 1, since l1 minus i1 is 1; with x equal to y, the
			// flat part is empty.
			if (t <= x) {
				i = k1 * t;
			} else if (t > x && t <= y) {
				i = 1;
			} else if (t > y && t <= 1) {
				i = l1 - i1 * t;
			}
			return i;
		}

	}
}
