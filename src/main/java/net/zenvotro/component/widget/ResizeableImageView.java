/*
 * Image container that can show a rotating progress image in place of a missing image, play a
 * shrink-and-restore press animation, and rate-limit clicks. initView inflates the image and
 * progress views. enableLoadingEffect, enableCheckClickValid and enableViewTouchedEffect each
 * switch a feature on, and they take effect only for image setters or touches that come after
 * them. Each image setter records whether the image is absent, then calls changeVisibility to swap
 * the two views. The press effect relies on a caller-supplied callback that holds one touched view
 * at a time, so among views sharing that callback only one animates at once.
 */
package net.zenvotro.component.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

public class ResizeableImageView extends RelativeLayout {
    private WinImageView mImageView;
    public ImageView mProgress;
    /**
     * Press animation length in milliseconds.
     */
    private static final int DURATION = 200;
    /**
     * The pressed image scales down to 1 − 0.05 = 0.95 of its size.
     */
    private static final float EFFECT_LEN = 0.05f;

    public interface ResizeableImageViewTouched {
        public void saveTouchedView(ResizeableImageView view);
        public ResizeableImageView getSavedTouchedView();
    }

    public Animation mOperatingAnim;
    private Object mResObj;

    private boolean mClickEffectStarted = false;
    private boolean mProgressEffect = false;
    private boolean mNeedCheckClickValid = false;

    /**
     * Static, so the click throttle is shared by every instance: a passed check on one view blocks
     * checked clicks on all views for CLICKGAP ms.
     */
    private static boolean mClickValid = true;
    private static final int CLICKGAP = 1000;
    private ResizeableImageViewTouched mCallback;
    /**
     * Posted by isClickValid to reopen the shared click window after CLICKGAP.
     */
    private ClickValidRunnable r = new ClickValidRunnable();
    private boolean mShowProgress = false;

    class ClickValidRunnable implements Runnable {

        @Override
        public void run() {
            mClickValid = true;
        }

    }

    public ResizeableImageView(final Context context) {
        super(context);

        initView(context);
    }

    public ResizeableImageView(final Context context, final AttributeSet attr) {
        super(context, attr);

        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mLayout = mInflater.inflate(R.layout.component_wgt_cmmn_resizeable_imageview_layout, this);
        mImageView = (WinImageView) mLayout.findViewById(R.id.imageview);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mProgress = (ImageView) this.findViewById(R.id.progress_bar);
    }

    public void enableLoadingEffect() {
        mProgressEffect = true;
    }

    public void enableCheckClickValid() {
        mNeedCheckClickValid = true;
    }

    public void enableViewTouchedEffect(final ResizeableImageViewTouched ifc) {

        // The callback is stored only from API 11, where ValueAnimator and setScaleX exist. Below
        // that it is never stored, so the branch below clears both listeners.
        if (Build.VERSION.SDK_INT >= 11) {
            mCallback = ifc;
        }

        if (mCallback == null) {
            this.setOnLongClickListener(null);
            this.setOnTouchListener(null);
        } else {
            this.setOnLongClickListener(new View.OnLongClickListener() {
    
                @Override
                public boolean onLongClick(final View v) {
                    // A long press ends the shrink effect and frees the shared slot. Returning
                    // false leaves the long click unconsumed.
                    resumeFromClickEffect();
                    return false;
                }
    
            });
    
            this.setOnTouchListener(new View.OnTouchListener() {
    
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            WinLog.t("" + ResizeableImageView.this);
                            if (mCallback != null) {
                                // Only a view that finds the shared slot empty claims it and
                                // starts shrinking. If another view holds the slot, this touch is
                                // consumed and nothing animates here.
                                ResizeableImageView vv = mCallback.getSavedTouchedView();
                                if (vv == null) {
                                    mCallback.saveTouchedView(ResizeableImageView.this);
    
                                    showClickEffect(true);
                                    mClickEffectStarted = true;
                                } else {
                                    return true;
                                }
    
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            WinLog.t("" + ResizeableImageView.this);
                            if (mCallback != null) {
                                ResizeableImageView vv = mCallback.getSavedTouchedView();
                                // Ignores release events for a view that does not own the slot,
                                // such as one whose down event was consumed above.
                                if (vv == null || vv != ResizeableImageView.this) {
                                    return false;
                                }
    
                                mCallback.saveTouchedView(null);
    
                                if (mClickEffectStarted) {
                                    showClickEffect(false);
                                    mClickEffectStarted = false;
                                }
                            }
                            break;
                    }
    
                    // Returning false lets normal click handling continue after the effect.
                    return false;
                }
    
            });
        }
    }

    /**
     * With checking enabled, the first call returns true, closes the shared window and schedules
     * its reopening 1000 ms later, and calls before then return false. Without
     * enableCheckClickValid it always returns true.
     */
    public boolean isClickValid() {
        boolean result = true;

        if (mNeedCheckClickValid == true) {
            if (mClickValid == true) {
                mClickValid = false;
                postDelayed(r, CLICKGAP);
            } else {
                result = false;
            }
        }

        return result;
    }

    public void resumeFromClickEffect() {
        WinLog.t("" + ResizeableImageView.this);
        if (mCallback != null) {
            mCallback.saveTouchedView(null);

            if (mClickEffectStarted) {
                showClickEffect(false);
                mClickEffectStarted = false;
            }
        }
    }

    @SuppressLint("NewApi")
    private void showClickEffect(final boolean effectDown) {
        // Pressing down animates from 1.0 to 0.95 and releasing animates from 0.95 back to 1.0.
        // Each runs over 200 ms with a decelerating curve, and both axes scale together.
        ValueAnimator animator = ValueAnimator.ofFloat(effectDown ? 1.0f : 1 - EFFECT_LEN, effectDown ? 1 - EFFECT_LEN : 1.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION);
        animator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        float val = (Float) valueAnimator.getAnimatedValue();
                        mImageView.setScaleX(val);
                        mImageView.setScaleY(val);
                    }
                });

        animator.start();
    }

    public Object getObj() {
        return mResObj;
    }

    public void setObj(final Object obj) {
        mResObj = obj;
    }

    public void setScaleType(final ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    /**
     * Writes w and h into the inner image view's LayoutParams object and assigns that same object
     * to this container.
     */
    public void setSize(final int w, final int h) {
        ViewGroup.LayoutParams para = mImageView.getLayoutParams();
        para.height = h;
        para.width = w;

        this.setLayoutParams(para);
    }

    public void setImageDrawable(final Drawable d) {
        if (mProgressEffect) {
            // Only with the loading effect on does a null drawable mean the image is still
            // loading. Otherwise mShowProgress stays false and the image view is always shown.
            mShowProgress = d == null ? true : false;
        }
        mImageView.setImageDrawable(d);
        changeVisibility();
    }

    public void setImageResource(final int id) {
        if (mProgressEffect) {
            // A resource id of 0 counts as no image.
            mShowProgress = id == 0 ? true : false;
        }
        mImageView.setImageResource(id);
        changeVisibility();
    }

    public void changeVisibility() {
        if (mShowProgress) {
            mImageView.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            if (mProgressEffect) {
                // The animation is loaded once per loading period and restarted on each call while
                // progress is visible.
                if (mOperatingAnim == null) {
                    // run animation
                    mOperatingAnim = AnimationUtils.loadAnimation(WinBase.getApplication(), R.anim.component_progress_rotate);
                    LinearInterpolator lin = new LinearInterpolator() {

                        @Override
                        public float getInterpolation(final float input) {
                            // Quantizes progress into 12 equal steps, so the animation advances in
                            // jumps. For example, an input of 0.3 divided by 1/12 gives 3.6, which
                            // truncates to 3, giving 0.25.
                            int COUNT = 12;
                            float step = (float) 1 / COUNT;

                            int ret = (int) (input / step);

                            return ret * step;
                        }
                    };

                    mOperatingAnim.setInterpolator(lin);
                }
                mProgress.startAnimation(mOperatingAnim);
            }
        } else {
            mImageView.setVisibility(View.VISIBLE);
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
            if (mProgressEffect) {
                // Cancelling and dropping the animation means the next loading period loads it
                // fresh.
                if (mOperatingAnim != null) {
                    mOperatingAnim.cancel();
                }
                if (mProgress != null) {
                    mProgress.clearAnimation();
                }
                mOperatingAnim = null;
            }
        }
    }

    public void setImageBitmap(final Bitmap bm) {
        if (mProgressEffect) {
            mShowProgress = bm == null ? true : false;
        }
        mImageView.setImageBitmap(bm);
        changeVisibility();
    }

    public void setImgLoading(final int resid) {
        mProgress.setImageResource(resid);
    }

    public void setImgLoading(final Drawable d) {
        // A null drawable hides the progress view, but a later changeVisibility that shows
        // progress makes it visible again.
        if (d == null) {
            mProgress.setVisibility(View.GONE);
        } else {
            mProgress.setImageDrawable(d);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public Drawable getDrawable() {
        return mImageView.getDrawable();
    }
}
