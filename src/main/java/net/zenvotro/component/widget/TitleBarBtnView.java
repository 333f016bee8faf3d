/*
 * Provides a title-bar button whose background images are rescaled to a default height. That
 * height is the title-bar height minus twice the button's top/bottom margin. Every background
 * setter goes through scaleDrawable or scaleBitmap, and normal/pressed pairs are merged into one
 * background by LabelAndIconIndicatorStrategy.initPressDrawable. scaleDrawable draws a stateless
 * drawable with an intrinsic size into a bitmap, and scaleBitmap resizes it evenly to the target
 * height. Stateful drawables such as selectors pass through unscaled.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * define Titlebar button view style
 *
 *
 */
public class TitleBarBtnView extends TextView {
    
    /**
     * Target background height in pixels. Zero means it has not been computed yet, so it is filled
     * in lazily on the first scale.
     */
    private int mDftHeight = 0;
    
    /**
     * New TitleBarBtnView for addView.
     * @param context
     */
    public TitleBarBtnView(Context context){
        super(context);
    }
    
    /**
     * New TitleBarBtnView for define in xml layout
     * @param context
     * @param attrs
     */
    public TitleBarBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Deprecated, prefer setBackgroundResource.
     */
    @Deprecated
    public void setBackgroundDrawable(Drawable normal, Drawable pressed) {
        if(normal != null)
            normal = scaleDrawable(normal);
        if(pressed != null)
            pressed = scaleDrawable(pressed);
        // The strategy gets an empty label. This overload sets no text.
        LabelAndIconIndicatorStrategy lais = new LabelAndIconIndicatorStrategy(getContext(), "", normal, pressed);
        Drawable background = lais.initPressDrawable();
        // Calls the superclass setter because the pair was already scaled above, which avoids a
        // second pass through the scaling override.
        super.setBackgroundDrawable(background);
    }

    /**
     * Deprecated, prefer setBackgroundResource.
     */
    @Deprecated
    public void setBackgroundDrawable(String text, Drawable normal, Drawable pressed) {
        if(normal != null)
            normal = scaleDrawable(normal);
        if(pressed != null)
            pressed = scaleDrawable(pressed);
        LabelAndIconIndicatorStrategy lais = new LabelAndIconIndicatorStrategy(getContext(), text, normal, pressed);
        Drawable background = lais.initPressDrawable();
        super.setBackgroundDrawable(background);
        // A null text leaves the current label untouched.
        if(text != null)
            setText(text);
    }
    
    public void setBackgroundBitmap(Bitmap normal, Bitmap pressed) {
        setBackgroundBitmap(null, normal, pressed);
    }
    
    public void setBackgroundBitmap(String text, Bitmap normal, Bitmap pressed) {
        Drawable dnor = null, dprs = null;
        
        if(normal != null) {
            // Each bitmap is scaled before wrapping, so the normal and pressed images end up at
            // the same height.
            normal = scaleBitmap(normal);
            dnor = new BitmapDrawable(getResources(), normal);
        }
        if(pressed != null) {
            pressed = scaleBitmap(pressed);
            dprs = new BitmapDrawable(getResources(), pressed);
        }
        // The label goes only through setText below, not into the strategy.
        LabelAndIconIndicatorStrategy lais = new LabelAndIconIndicatorStrategy(getContext(), "", dnor, dprs);
        Drawable background = lais.initPressDrawable();
        super.setBackgroundDrawable(background);
        if(text != null)
            setText(text);
    }

    /**
     * set TitleBarBtn 's background resource
     * <p>
     * This method will scale the image resource.
     * @param resid
     *      The Resource ID
     */
    @Override
    public void setBackgroundResource(int resid) {
        Drawable d = null;
        if(resid != 0) {
            // A zero resource id skips loading and passes null, which clears the background.
            d = getResources().getDrawable(resid);
            if(d != null)
                d = scaleDrawable(d);
        }
        // Goes straight to the superclass so the already scaled drawable is not scaled a second
        // time by the override below.
        super.setBackgroundDrawable(d);
    }
    
    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A null background is passed through unchanged to clear it.
        super.setBackgroundDrawable(background != null ? scaleDrawable(background) : background);
    }
    
    private void initDftHeight() {
        if(mDftHeight == 0) {
            // Margin counts both top and bottom. With a 48px bar and a 6px margin the target
            // height is 48 - 12 = 36px.
            int margin = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_marginTB) * 2;
            int theight = getResources().getDimensionPixelSize(R.dimen.default_titlebar_height);
            mDftHeight = theight - margin;
        }
    }
    
    private Bitmap drawable2Bitmap(Drawable d) {
        // Relies on the caller having checked that both intrinsic sizes are set. Drawing with
        // bounds at that size gives an unscaled copy.
        int width = d.getIntrinsicWidth();   
        int height = d.getIntrinsicHeight(); 
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return bitmap;
    }
    
    private Drawable scaleDrawable(Drawable d) {
        // only stateless drawables with an intrinsic size can be scaled
        if(d != null && !d.isStateful() && d.getIntrinsicHeight() != -1 && d.getIntrinsicWidth() != -1) {
            initDftHeight();
            // A drawable already at the target height is returned as it is, without drawing it
            // into a bitmap.
            if(d.getMinimumHeight() != mDftHeight) {
                Bitmap bitmap = drawable2Bitmap(d);
                bitmap = scaleBitmap(bitmap);
                d = new BitmapDrawable(getResources(), bitmap);
            }
        }
        return d;
    }
    
    private Bitmap scaleBitmap(Bitmap bitmap) {
        initDftHeight();
        // Recycled bitmaps and bitmaps already at the target height come back unchanged. With a
        // 100x72 bitmap and a 36px target, s is 0.5 and the result is 50x36, filtered for smoother
        // scaling.
        if(!bitmap.isRecycled() && bitmap.getHeight() != mDftHeight) {
            float s = mDftHeight * 1.0f / bitmap.getHeight();
            Matrix m = new Matrix();
            m.postScale(s, s);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }
}
