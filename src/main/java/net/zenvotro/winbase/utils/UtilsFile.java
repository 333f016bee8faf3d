package net.zenvotro.winbase.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * File reading, writing, copying and photo file helpers. An instance works with paths relative
 * to the external storage root.
 */
public class UtilsFile {

    /** Longest side a photo is scaled to by getimage. */
    private static final int PHOTO_MAX_SIDE = 800;

    /**
     * The external storage root, ending with a separator.
     */
    public String getSDPATH() {
        // The trailing separator lets callers append a relative path with no leading slash.
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    /**
     * Whether the path below the storage root exists.
     */
    public boolean isFileExist(String path) {
        return new File(getSDPATH() + path).exists();
    }

    /**
     * Writes the stream to dir/fileName below the storage root, creating dir, and closes the
     * stream; the file, or null on failure.
     */
    public File write2SDFromINput(String dir, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        File folder = new File(getSDPATH() + dir);
        // The mkdirs result is ignored; if the folder is missing, opening the file throws and the
        // catch returns null.
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            return UtilsStream.copy(input, new FileOutputStream(file)) ? file : null;
        } catch (IOException e) {
            WinLog.e(e);
            UtilsClose.close(input);
            return null;
        }
    }

    /**
     * Writes the text (UTF-8) to dir + fileName, creating dir; appends or replaces.
     */
    public static void writeToSDCardAsc(String content, String dir, String fileName, boolean append) {
        File folder = new File(dir);
        folder.mkdirs();
        Writer writer = null;
        try {
            // With append true the text goes to the end of the file; with false the file is
            // replaced.
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), append), "UTF-8");
            writer.write(content);
        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(writer);
        }
    }

    /**
     * The file's whole text as UTF-8.
     */
    public static String readFileUTF8(File file) throws IOException {
        String text = UtilsStream.saveStreamToString(new FileInputStream(file), "UTF-8");
        // A null text is turned into an exception, so callers see one failure path.
        if (text == null) {
            throw new IOException("cannot read " + file);
        }
        return text;
    }

    /**
     * The text of an asset ("/assets/..." path) or of a file, in the charset; null when it cannot
     * be read.
     */
    public static String getString(Context context, String path, String charset) {
        InputStream in = FileHelper.getFileInputStream(context, path);
        // A null stream means the asset or file could not be opened.
        return in == null ? null : UtilsStream.saveStreamToString(in, charset);
    }

    /**
     * The last part of a path or URL.
     */
    public static String getFileName(String uri) {
        return FileHelper.getNameFromUri(uri);
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delFile(String path) {
        return path != null && delFile(new File(path));
    }

    /**
     * Deletes the file (or an empty folder).
     */
    public static boolean delFile(File file) {
        // delete fails on a folder that still has entries.
        return file != null && file.exists() && file.delete();
    }

    /**
     * Copies src to dst; false on failure.
     */
    public static boolean copy(File src, File dst) {
        try {
            return UtilsStream.copy(new FileInputStream(src), new FileOutputStream(dst));
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        }
    }

    /**
     * Copies an asset file, or an asset folder with everything in it, to the path.
     */
    public static void copyFilesFassets(Context context, String assetPath, String newPath) {
        AssetManager assets = context.getAssets();
        try {
            // list gives an empty array for a file, so a non-empty list means a folder. An empty
            // asset folder is taken as a file, assets.open then fails, and the error is only
            // logged.
            String[] names = assets.list(assetPath);
            if (names != null && names.length > 0) {
                new File(newPath).mkdirs();
                for (String name : names) {
                    copyFilesFassets(context, assetPath + "/" + name, newPath + "/" + name);
                }
            } else {
                File target = new File(newPath);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                UtilsStream.copy(assets.open(assetPath), new FileOutputStream(target));
            }
        } catch (IOException e) {
            WinLog.e(e);
        }
    }

    /**
     * Queues the file at the URL with the system download manager, titled with the description,
     * into the public download folder.
     */
    public static void downloadFile(Activity activity, String url, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(desc);
        request.setDescription(desc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileHelper.getNameFromUri(url));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id returned is dropped, so this download cannot be tracked from here.
        manager.enqueue(request);
    }

    /**
     * The rotation (0, 90, 180 or 270) that the photo's EXIF orientation asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored, flipped and transposed orientations also map to 0; only plain
                    // rotations are reported.
                    return 0;
            }
        } catch (IOException e) {
            WinLog.e(e);
            return 0;
        }
    }

    /**
     * The bitmap turned by the angle; the same bitmap for 0 or null.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // The modulo check also skips 360 and -360; other negative angles turn counter-clockwise.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // This is a new bitmap; the input is left as is, and the caller owns both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The photo decoded with its longer side at most 800 pixels; null when it is no image.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass allocates no pixels. For a file that is no image, outWidth and
        // outHeight are -1, so sample stays 1 and the second decode gives null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample stays a power of two. For a 3000x2000 photo: 3000/2 = 1500 and 3000/4 = 750 ≤
        // 800, so the sample is 4 and the result is 750x500. With integer division a 1601-pixel
        // side stops at 2 (800).
        while (Math.max(options.outWidth, options.outHeight) / sample > PHOTO_MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the photo as name.jpg in the app's image folder and tells the media scanner; the
     * file's path, or null on failure.
     */
    public static String saveAlbumImage(Activity activity, Bitmap bitmap, String name) {
        File file = new File(DirConstants.DEFAULT_IMG_DIR, name + ".jpg");
        if (!UtilsBitmap.saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG)) {
            return null;
        }
        // Without this broadcast, gallery apps would not list the new file until a later scan.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
