package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for staggered lists: takes the width it is given and a height that keeps the aspect
 * ratio of the image size set through setImageWidth/setImageHeight.
 */
public class ScaleImageView extends ImageView {

    private int mImageWidth;
    private int mImageHeight;

    public ScaleImageView(Context context) {
        super(context);
        // FIT_XY stretches the image to the measured box, which already has the image's ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
        requestLayout();
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mImageWidth > 0 && mImageHeight > 0 && width > 0) {
            // The height keeps the image's ratio, computed in long so the product cannot overflow
            // int. Example: width 540, image 1080x1920 gives 960.
            setMeasuredDimension(width, (int) ((long) width * mImageHeight / mImageWidth));
        } else {
            // Until both image sizes are positive and a width is given, normal ImageView measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
