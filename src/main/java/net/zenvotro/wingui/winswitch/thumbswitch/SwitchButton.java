package net.zenvotro.wingui.winswitch.thumbswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import net.zenvotro.wingui.R;

/**
 * Switch drawn as a rounded track with a thumb that slides between off (left) and on (right);
 * tapping toggles it and dragging moves the thumb, which snaps to the nearer side on release.
 */
public class SwitchButton extends CompoundButton {

    private static final int DEFAULT_TINT_COLOR = 0xFF3F51B5;

    private Drawable mThumbDrawable;
    private Drawable mBackDrawable;
    private ColorStateList mThumbColor;
    private ColorStateList mBackColor;
    private int mTintColor;
    private boolean mFadeBack;
    private float mThumbRadius;
    private float mBackRadius;
    private float mBackMeasureRatio;
    private int mThumbWidth;
    private int mThumbHeight;
    private final RectF mThumbMargin = new RectF();
    private long mAnimationDuration;
    private CharSequence mTextOn;
    private CharSequence mTextOff;
    private int mTextMarginH;
    private boolean mAutoAdjustTextPosition;

    /** Position of the thumb: 0 is off, 1 is on. */
    private float mProgress;
    private ValueAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint;
    private final RectF mBackRect = new RectF();
    private final RectF mThumbRect = new RectF();
    private float mStartX;
    private float mStartProgress;
    private boolean mDragging;
    private final int mTouchSlop;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint = getPaint();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mThumbDrawable = ta.getDrawable(R.styleable.SwitchButton_kswThumbDrawable);
        mThumbColor = ta.getColorStateList(R.styleable.SwitchButton_kswThumbColor);
        float margin = ta.getDimension(R.styleable.SwitchButton_kswThumbMargin, 2 * density);
        mThumbMargin.set(ta.getDimension(R.styleable.SwitchButton_kswThumbMarginLeft, margin),
                ta.getDimension(R.styleable.SwitchButton_kswThumbMarginTop, margin),
                ta.getDimension(R.styleable.SwitchButton_kswThumbMarginRight, margin),
                ta.getDimension(R.styleable.SwitchButton_kswThumbMarginBottom, margin));
        mThumbWidth = ta.getDimensionPixelSize(R.styleable.SwitchButton_kswThumbWidth, (int) (20 * density));
        mThumbHeight = ta.getDimensionPixelSize(R.styleable.SwitchButton_kswThumbHeight, (int) (20 * density));
        // The default radius is half the thumb's shorter side, which makes the thumb round: 20 dp
        // at density 2 gives 40 px and a radius of 20.
        mThumbRadius = ta.getDimension(R.styleable.SwitchButton_kswThumbRadius, Math.min(mThumbWidth, mThumbHeight) / 2f);
        // Adding the margin makes the track corners follow the thumb's outline at an even gap.
        mBackRadius = ta.getDimension(R.styleable.SwitchButton_kswBackRadius, mThumbRadius + margin);
        mBackDrawable = ta.getDrawable(R.styleable.SwitchButton_kswBackDrawable);
        mBackColor = ta.getColorStateList(R.styleable.SwitchButton_kswBackColor);
        mFadeBack = ta.getBoolean(R.styleable.SwitchButton_kswFadeBack, true);
        mBackMeasureRatio = ta.getFloat(R.styleable.SwitchButton_kswBackMeasureRatio, 1.8f);
        mAnimationDuration = ta.getInteger(R.styleable.SwitchButton_kswAnimationDuration, 250);
        mTintColor = ta.getColor(R.styleable.SwitchButton_kswTintColor, DEFAULT_TINT_COLOR);
        mTextOn = ta.getText(R.styleable.SwitchButton_kswTextOn);
        mTextOff = ta.getText(R.styleable.SwitchButton_kswTextOff);
        mTextMarginH = ta.getDimensionPixelSize(R.styleable.SwitchButton_kswTextMarginH, (int) (2 * density));
        mAutoAdjustTextPosition = ta.getBoolean(R.styleable.SwitchButton_kswAutoAdjustTextPosition, true);
        ta.recycle();

        setClickable(true);
        setFocusable(true);
        // The thumb starts at the side matching the checked state, with no animation.
        mProgress = isChecked() ? 1 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = (int) Math.max(textWidth(mTextOn), textWidth(mTextOff));
        // The thumb area is the larger of the thumb scaled by the measure ratio and the thumb plus
        // the widest label and its margins. For a 40 px thumb at 1.8 that is 72. With a 30 px
        // label and 4 px margins it is 40 + 30 + 8 = 78, so 78 is used.
        int thumbAreaWidth = (int) Math.max(mThumbWidth * mBackMeasureRatio, mThumbWidth + textWidth + 2 * mTextMarginH);
        int width = (int) (thumbAreaWidth + mThumbMargin.left + mThumbMargin.right) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mThumbHeight + mThumbMargin.top + mThumbMargin.bottom) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float textWidth(CharSequence text) {
        return text == null ? 0 : Layout.getDesiredWidth(text, mTextPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // When the view is laid out smaller than it asked for, the thumb shrinks to fit inside the
        // track margins.
        float thumbW = Math.min(mThumbWidth, mBackRect.width() - mThumbMargin.left - mThumbMargin.right);
        float thumbH = Math.min(mThumbHeight, mBackRect.height() - mThumbMargin.top - mThumbMargin.bottom);
        // Travel is the distance the thumb's left edge can move. For a 90 px track, 4 px margins
        // and a 40 px thumb it is 42, so a progress of 0.5 puts the thumb 21 px from its off
        // position.
        float travel = mBackRect.width() - mThumbMargin.left - mThumbMargin.right - thumbW;
        float left = mBackRect.left + mThumbMargin.left + travel * mProgress;
        float top = mBackRect.top + mThumbMargin.top + (mBackRect.height() - mThumbMargin.top - mThumbMargin.bottom - thumbH) / 2;
        mThumbRect.set(left, top, left + thumbW, top + thumbH);

        // track
        if (mBackDrawable != null) {
            mBackDrawable.setState(getDrawableState());
            mBackDrawable.setBounds((int) mBackRect.left, (int) mBackRect.top, (int) mBackRect.right, (int) mBackRect.bottom);
            mBackDrawable.draw(canvas);
        } else {
            int off = colorFor(mBackColor, false, Color.LTGRAY);
            int on = colorFor(mBackColor, true, mTintColor);
            // With fading on, the track colour moves gradually with the thumb. Without it, the
            // colour switches at the halfway point.
            mPaint.setColor(mFadeBack ? blend(off, on, mProgress) : (mProgress > 0.5f ? on : off));
            canvas.drawRoundRect(mBackRect, mBackRadius, mBackRadius, mPaint);
        }

        // text on the free side of the track
        CharSequence text = mProgress > 0.5f ? mTextOn : mTextOff;
        if (text != null) {
            StaticLayout layout = new StaticLayout(text, mTextPaint, (int) Math.ceil(textWidth(text)),
                    Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            // With auto-adjust off, the text is always centred between the track's left margin and
            // the thumb.
            float textLeft = mProgress > 0.5f || !mAutoAdjustTextPosition
                    ? mBackRect.left + mThumbMargin.left + (mThumbRect.left - mBackRect.left - mThumbMargin.left - layout.getWidth()) / 2
                    : mThumbRect.right + (mBackRect.right - mThumbMargin.right - mThumbRect.right - layout.getWidth()) / 2;
            canvas.save();
            canvas.translate(textLeft, mBackRect.centerY() - layout.getHeight() / 2f);
            mTextPaint.setColor(getCurrentTextColor());
            layout.draw(canvas);
            canvas.restore();
        }

        // thumb
        if (mThumbDrawable != null) {
            mThumbDrawable.setState(getDrawableState());
            mThumbDrawable.setBounds((int) mThumbRect.left, (int) mThumbRect.top, (int) mThumbRect.right, (int) mThumbRect.bottom);
            mThumbDrawable.draw(canvas);
        } else {
            // The thumb colour follows the checked state, not the drag position, so it changes
            // only once the state changes.
            mPaint.setColor(colorFor(mThumbColor, isChecked(), Color.WHITE));
            canvas.drawRoundRect(mThumbRect, mThumbRadius, mThumbRadius, mPaint);
        }
    }

    private int colorFor(ColorStateList list, boolean checked, int fallback) {
        if (list == null) {
            return fallback;
        }
        int[] state = checked ? new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}
                : new int[]{android.R.attr.state_enabled};
        return list.getColorForState(state, list.getDefaultColor());
    }

    private static int blend(int from, int to, float f) {
        // Each channel is interpolated linearly: halfway between 0 and 255 gives 127.
        return Color.argb((int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    public void setChecked(boolean checked) {
        // This must be computed before super.setChecked updates isChecked().
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            animateTo(checked ? 1 : 0);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // A detached view or a non-positive duration jumps straight to the target.
        if (!isAttachedToWindow() || mAnimationDuration <= 0) {
            setProgress(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        // The duration scales with the distance left: going from 0.3 to 1 at 250 ms takes 175 ms.
        mAnimator.setDuration((long) (mAnimationDuration * Math.abs(target - mProgress)));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setProgress(float progress) {
        // A drag can overshoot either end, so progress is clamped to 0..1.
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        float travel = getWidth() - getPaddingLeft() - getPaddingRight() - mThumbMargin.left - mThumbMargin.right - mThumbWidth;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartProgress = mProgress;
                mDragging = false;
                setPressed(true);
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mStartX;
                // Once past the touch slop, dragging stays on until release, even if the finger
                // comes back near its start.
                if (mDragging || Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    // Dividing by travel turns pixels into progress. If there is no room to
                    // travel, the thumb stays where it began.
                    setProgress(mStartProgress + (travel > 0 ? dx / travel : 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mDragging) {
                    boolean checked = mProgress > 0.5f;
                    // When the state does not change, setChecked would not animate, so the thumb
                    // is sent back to its side explicitly.
                    if (checked == isChecked()) {
                        animateTo(checked ? 1 : 0);
                    } else {
                        setChecked(checked);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real tap toggles, through performClick. A cancelled touch changes
                    // nothing.
                    performClick();
                }
                break;
        }
        return true;
    }
}
