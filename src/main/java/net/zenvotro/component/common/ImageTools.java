package net.zenvotro.component.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for pictures taken or picked by the user.
 */
public class ImageTools {

    /**
     * Returns a copy of the bitmap scaled to width x height pixels.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the aspect ratio is not kept. 400x300 to 200x150
        // scales both by 0.5.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // true filters while scaling, which smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
