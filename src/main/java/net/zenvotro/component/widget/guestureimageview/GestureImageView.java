package net.zenvotro.component.widget.guestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that is dragged with one finger, zoomed with two and keeps gliding after a fling
 * (FlingAnimation); scale, position and touches are reported to a GestureImageViewListener.
 */
public class GestureImageView extends ImageView {

    /**
     * About one frame at 60 fps.
     */
    private static final long FRAME_MS = 16;

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private float mX;
    private float mY;
    private GestureImageViewListener mListener;
    private Animation mAnimation;
    private long mLastFrame;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            Animation animation = mAnimation;
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The animation gets the real milliseconds since the last frame, so it keeps its pace
            // when a frame runs late.
            boolean running = animation.update(GestureImageView.this, now - mLastFrame);
            mLastFrame = now;
            // If update started or stopped another animation, this neither reposts nor clears it;
            // animationStart has already posted the new one.
            if (running && mAnimation == animation) {
                postDelayed(this, FRAME_MS);
            } else if (mAnimation == animation) {
                mAnimation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix only takes effect with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // This keeps the image point under the focus fixed: focus 100, mX 0 and factor 2
                // give mX = -100.
                mX = detector.getFocusX() + (mX - detector.getFocusX()) * factor;
                mY = detector.getFocusY() + (mY - detector.getFocusY()) * factor;
                mScale *= factor;
                applyMatrix();
                if (mListener != null) {
                    mListener.onScale(mScale);
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling.
                animationStop();
                if (mListener != null) {
                    mListener.onTouch(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are previous minus current, so they are negated to follow the
                // finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                FlingAnimation fling = new FlingAnimation();
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float moveX, float moveY) {
                        moveBy(moveX, moveY);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                animationStart(fling);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps go to the OnClickListener only once a double tap is ruled out.
                return performClick();
            }
        });
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        mListener = listener;
    }

    /**
     * Runs animation once per frame until its update returns false.
     */
    public void animationStart(Animation animation) {
        mAnimation = animation;
        mLastFrame = SystemClock.uptimeMillis();
        removeCallbacks(mAnimator);
        postDelayed(mAnimator, FRAME_MS);
    }

    public void animationStop() {
        mAnimation = null;
        removeCallbacks(mAnimator);
    }

    private void moveBy(float dx, float dy) {
        mX += dx;
        mY += dy;
        applyMatrix();
        if (mListener != null) {
            mListener.onPosition(mX, mY);
        }
    }

    private void applyMatrix() {
        // The image is scaled first, then translated, so (mX, mY) is where its top-left corner
        // lands on screen.
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mX, mY);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector gets no events, so the moving focus does not also
        // pan or fling.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always true, so this view receives the whole gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are dropped so no animation runs after detach.
        animationStop();
        super.onDetachedFromWindow();
    }
}
