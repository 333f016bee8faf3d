package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * ImageView that skips drawing a bitmap the screens have already recycled to free memory,
 * instead of failing.
 */
public class WinImageView extends ImageView {

    public WinImageView(Context context) {
        super(context);
    }

    public WinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only BitmapDrawable is checked; other drawables are drawn as usual.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Drawing a recycled bitmap throws, so this frame is left empty instead.
            if (bitmap != null && bitmap.isRecycled()) {
                WinLog.t("recycled bitmap not drawn");
                return;
            }
        }
        super.onDraw(canvas);
    }
}
