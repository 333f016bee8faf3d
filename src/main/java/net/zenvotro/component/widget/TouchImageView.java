package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Image viewer: the image is fitted into the view (or to the screen width after
 * autoMatchScreenWidth), can be pinch- or double-tap-zoomed and dragged while zoomed; a long press
 * and, while not zoomed, a horizontal fling are reported to their listeners.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Receives long presses on the image.
     */
    public interface LongPress {
        void longPress();
    }

    /**
     * Recognises a fling that is more horizontal than vertical.
     */
    public static class HorFling extends GestureDetector.SimpleOnGestureListener {

        /**
         * Receives horizontal flings; velocityX above 0 is a swipe to the right.
         */
        public interface HorFlingListener {
            boolean onHorFling(MotionEvent e1, MotionEvent e2, float velocityX);
        }

        private final HorFlingListener mListener;

        public HorFling(HorFlingListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a fling faster across than up or down is passed on. The result is then the
            // listener's.
            return Math.abs(velocityX) > Math.abs(velocityY) && mListener.onHorFling(e1, e2, velocityX);
        }
    }

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mBaseScale = 1f;
    private boolean mMatchScreenWidth;
    private LongPress mLongPressListener;
    private HorFling mHorFling;
    private Bitmap mPathBitmap;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fitting and zooming work through the image matrix, so the scale type must stay MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to go on to scroll, fling and
                // double tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongPressListener != null) {
                    mLongPressListener.longPress();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings page only while not zoomed, since drags pan the image then. e1 can be
                // null, so it is checked.
                return !isZoomed() && mHorFling != null && e1 != null && mHorFling.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void setLongPressListener(LongPress listener) {
        mLongPressListener = listener;
    }

    public void setHorFlingListener(HorFling.HorFlingListener listener) {
        mHorFling = listener == null ? null : new HorFling(listener);
    }

    /**
     * Images set after this call fill the screen width (keeping their aspect ratio) instead of
     * fitting inside the view.
     */
    public void autoMatchScreenWidth() {
        mMatchScreenWidth = true;
        // Also refits the image already shown.
        fitImage();
    }

    /**
     * Shows the given drawable at once, then the full image decoded from the file at path (at
     * most screen-sized), which destroy() frees again.
     */
    public void setImagePath(Drawable drawable, String path) {
        setImageDrawable(drawable);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            WinLog.e("cannot decode " + path);
            return;
        }
        int maxW = getResources().getDisplayMetrics().widthPixels;
        int maxH = getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        // Power-of-two sample size, doubled while halving would still leave at least screen size.
        // Example: 4000x3000 on 1080x1920 gives 2, decoding 2000x1500.
        while (options.outWidth / (sample * 2) >= maxW || options.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            // The old bitmap is recycled only after the new one is shown, so the view never draws
            // a recycled bitmap.
            Bitmap old = mPathBitmap;
            mPathBitmap = bitmap;
            setImageBitmap(bitmap);
            if (old != null && old != bitmap) {
                old.recycle();
            }
        }
    }

    /**
     * Frees the image decoded by setImagePath.
     */
    public void destroy() {
        if (mPathBitmap != null) {
            // Detached before recycling so the view does not draw a recycled bitmap.
            if (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() == mPathBitmap) {
                setImageDrawable(null);
            }
            mPathBitmap.recycle();
            mPathBitmap = null;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Resets the image to its base scale: centred inside the view, or screen-wide from the top.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // ImageView's constructor can call setImageDrawable before mMatrix is assigned, hence the
        // null check.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || mMatrix == null) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (mMatchScreenWidth) {
            // Uses the display width, not the view width. The top is centred when the image is
            // shorter than the view, and 0 when it is taller.
            mBaseScale = (float) getResources().getDisplayMetrics().widthPixels / dw;
            mMatrix.setScale(mBaseScale, mBaseScale);
            float top = Math.max(0, (getHeight() - dh * mBaseScale) / 2f);
            mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2f, top);
        } else if (getWidth() > 0 && getHeight() > 0) {
            mBaseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
            mMatrix.setScale(mBaseScale, mBaseScale);
            mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2f, (getHeight() - dh * mBaseScale) / 2f);
        } else {
            // With no size yet nothing is fitted. onSizeChanged fits again once the view is laid
            // out.
            return;
        }
        setImageMatrix(mMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin keeps float rounding after zooming back to base from counting as zoomed.
        return currentScale() > mBaseScale * 1.01f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // The scale is clamped between base and 3x base. Example: base 0.5 allows 0.5 to 1.5.
        // Relative factors then stop at the limits.
        float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_ZOOM, scale * factor));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * Applies the matrix after keeping the image from leaving gaps it could cover.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        float dx = 0;
        float dy = 0;
        // An axis smaller than the view is centred. A larger one is pulled back so no gap shows at
        // either edge.
        if (mRect.width() <= getWidth()) {
            dx = (getWidth() - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < getWidth()) {
            dx = getWidth() - mRect.right;
        }
        if (mRect.height() <= getHeight()) {
            dy = (getHeight() - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < getHeight()) {
            dy = getHeight() - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Panning and taps are ignored while a pinch is in progress, so scaling does not also move
        // the image.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // while zoomed the image takes the drags; otherwise a pager around it may page
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // Every event is consumed so the detectors see each gesture from its down event onward.
        return true;
    }
}
