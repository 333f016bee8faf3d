package net.zenvotro.winbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Bitmap decoding within a size limit, rounding, and saving. Decoders return null when the
 * source is not a readable image.
 */
public class UtilsBitmap {

    /**
     * Decodes the file scaled down by a power of two so it fits maxWidth x maxHeight; a limit of
     * 0 or less leaves that side free.
     */
    public static Bitmap loadBitmapFromFile(File file, int maxWidth, int maxHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the header into outWidth/outHeight and allocates no pixels.
        // For a file that is not an image both stay -1, the sample stays 1, and the second decode
        // returns null.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // For example, 4000x3000 with limits of 1000x1000 gives a sample of 4, which decodes to
        // 1000x750.
        options.inSampleSize = sampleToFit(options, maxWidth, maxHeight);
        // This must be reset before the second decode, or that decode returns no bitmap as well.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * As loadBitmapFromFile, for a stream, which is read to its end and closed.
     */
    public static Bitmap loadBitmap(InputStream in, int maxWidth, int maxHeight) {
        // A stream can be read only once, so it is buffered in memory to serve both decode passes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!UtilsStream.copy(in, out)) {
            return null;
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleToFit(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Decodes the file scaled down by a power of two so it holds at most maxNumOfPixels pixels;
     * -1 (or any value of 0 or less) means no limit.
     */
    public static Bitmap loadJustBitmap(int maxNumOfPixels, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (maxNumOfPixels > 0) {
            // Computed in long so that width times height of a large image cannot overflow. For
            // example, 4000x3000 (12,000,000 pixels) with a limit of 3,000,000 stops at sample 2.
            while ((long) options.outWidth * options.outHeight / ((long) sample * sample) > maxNumOfPixels) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image file decoded within maxNumOfPixels pixels (0 or less for its full size).
     */
    public static Bitmap createBitmap(String path, int maxNumOfPixels) {
        return loadJustBitmap(maxNumOfPixels, path);
    }

    private static int sampleToFit(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        // Integer division, doubling until each limited side fits: a width of 4000 with maxWidth
        // 1000 tries 1, then 2, then 4.
        while ((maxWidth > 0 && options.outWidth / sample > maxWidth)
                || (maxHeight > 0 && options.outHeight / sample > maxHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The bitmap as PNG bytes; null for a null bitmap.
     */
    public static byte[] getByteFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A copy with corners rounded by the radius; a radius of half the side gives a circle.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 gives an alpha channel, so the corners outside the rounded rect stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rect is drawn first and acts as the mask for the bitmap drawn next.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask is already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * A round copy, as for avatars: corners rounded by half the shorter side.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For example, 200x120 gives a radius of 60. A square comes out as a circle; other shapes
        // have fully rounded ends.
        return getRoundBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
    }

    /**
     * Writes the bitmap to the path in the format, or when the format is null in PNG for a
     * ".png" path and JPEG otherwise; false on an I/O error.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (format == null) {
            // Locale.US keeps lower-casing the same on every device locale; ".PNG" also matches.
            format = path.toLowerCase(Locale.US).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // If mkdirs fails, opening the stream throws, and the method returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports failure by returning false, not by throwing. For JPEG, 100 is the
            // highest quality.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            // Closed in finally, so the file is released after a failed compress too.
            UtilsClose.close(out);
        }
    }
}
