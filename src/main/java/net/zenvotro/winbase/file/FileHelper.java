package net.zenvotro.winbase.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.mobileinfo.AppInfo;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsStream;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * File work for downloads and content: names and types from URLs, the store folder of each type,
 * copying, reading and opening files. A path holding "assets://" (or "/assets/") names a file in
 * the app's assets; every other path is a file on disk.
 *
 * File types: 0 application package (apk; 10 also counts as one), 1 video, 2 audio, 3 image,
 * 11 courseware package (zpt), 12 zip package, 15 upgrade patch, 99 anything else.
 */
public class FileHelper {

    private static final String ASSETS_SCHEME = "assets://";
    private static final String ASSETS_DIR = "/assets/";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private static final int TYPE_APP = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_IMAGE = 3;
    /** Also an installable package (DownloadService installs it like type 0). */
    private static final int TYPE_APP_OTHER = 10;
    private static final int TYPE_COURSEWARE = 11;
    private static final int TYPE_ZIP = 12;
    private static final int TYPE_PATCH = 15;
    private static final int TYPE_OTHER = 99;

    private static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "rmvb", "rm", "flv", "mpg", "mpeg", "m4v"};
    private static final String[] AUDIO = {"mp3", "amr", "wav", "aac", "ogg", "m4a", "wma", "mid", "midi"};
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * The last part of the path, without query or fragment: "http://h/a/b.apk?x=1" gives
     * "b.apk"; null stays null.
     */
    public static String getNameFromUri(String uri) {
        if (uri == null) {
            return null;
        }
        String path = uri;
        // The query is cut first, then the fragment. Either order leaves the bare path:
        // "h/b.apk#f?q" gives "h/b.apk".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // With no '/', the whole string is the name (-1 + 1 = 0). A path ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The name of the package file the URL points at.
     */
    public static String getApkNameFromUri(String uri) {
        return getNameFromUri(uri);
    }

    /**
     * The extension of the URL's file name, without the dot; "" when it has none.
     */
    public static String getExtensionFromUri(String uri) {
        String name = getNameFromUri(uri);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz". A name ending in a dot gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The path without the extension of its file name: "/a/b.patch" gives "/a/b".
     */
    public static String excludeExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // Only a dot after the last slash counts, so "/a.b/c" stays whole because its dot belongs
        // to a folder.
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /**
     * The type of the file, from the extension of the path's name (the context is not needed).
     */
    public static int getFileType(Context context, String path) {
        // Lower-cased with Locale.US so that "MP4" matches and the device locale's casing rules
        // cannot change the result. A null path gives "" and so type 99.
        String ext = getExtensionFromUri(path).toLowerCase(Locale.US);
        if (ext.equals("apk")) {
            return TYPE_APP;
        } else if (ext.equals("zpt")) {
            return TYPE_COURSEWARE;
        } else if (ext.equals("zip")) {
            return TYPE_ZIP;
        } else if (ext.equals("patch")) {
            return TYPE_PATCH;
        } else if (contains(VIDEO, ext)) {
            return TYPE_VIDEO;
        } else if (contains(AUDIO, ext)) {
            return TYPE_AUDIO;
        } else if (contains(IMAGE, ext)) {
            return TYPE_IMAGE;
        }
        return TYPE_OTHER;
    }

    public static int getFileType(Context context, Uri uri) {
        // A null Uri, or a Uri without a path, gives type 99.
        return getFileType(context, uri == null ? null : uri.getPath());
    }

    private static boolean contains(String[] list, String ext) {
        for (String s : list) {
            if (s.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The folder, ending with a separator, where files of the type are stored.
     */
    public static String getStorePathByType(int type) {
        // Packages and patches share the app folder. Courseware, zip and every unknown type go to
        // the files folder.
        switch (type) {
            case TYPE_APP:
            case TYPE_APP_OTHER:
            case TYPE_PATCH:
                return DirConstants.DEFAULT_APP_DIR;
            case TYPE_VIDEO:
                return DirConstants.DEFAULT_VIDEO_DIR;
            case TYPE_AUDIO:
                return DirConstants.DEFAULT_AUDIO_DIR;
            case TYPE_IMAGE:
                return DirConstants.DEFAULT_IMG_DIR;
            default:
                return DirConstants.DEFAULT_FILES_DIR;
        }
    }

    private static boolean isAsset(String path) {
        // The scheme may appear anywhere in the path; the folder form counts only at the start.
        return path != null && (path.contains(ASSETS_SCHEME) || path.startsWith(ASSETS_DIR));
    }

    /**
     * The path inside the assets: "assets://3rd/3rd398.txt" gives "3rd/3rd398.txt"; a path that
     * names no asset comes back unchanged.
     */
    public static String getAssetsFilePath(String path) {
        if (path == null) {
            return null;
        }
        int i = path.indexOf(ASSETS_SCHEME);
        if (i >= 0) {
            return path.substring(i + ASSETS_SCHEME.length());
        }
        if (path.startsWith(ASSETS_DIR)) {
            return path.substring(ASSETS_DIR.length());
        }
        return path;
    }

    /**
     * Opens the asset or file; null when it cannot be opened.
     */
    public static InputStream getFileInputStream(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            if (isAsset(path)) {
                // AssetManager.open takes a path relative to the assets root, so the prefix must
                // be stripped first.
                return context.getAssets().open(getAssetsFilePath(path));
            }
            // FileNotFoundException is an IOException, so a missing file also gives null.
            return new FileInputStream(path);
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }

    public static boolean isFileExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isAsset(path)) {
            // An asset has no File to ask, so the only existence check is opening it; the stream
            // is closed at once.
            InputStream in = getFileInputStream(context, path);
            UtilsClose.close(in);
            return in != null;
        }
        return new File(path).exists();
    }

    /**
     * The size in bytes of the asset or file; 0 when it cannot be read.
     */
    public static long getFileLength(Context context, String path) {
        // File.length() is 0 for a missing file, which matches the failure value. A null path is
        // not an asset and also gives 0.
        if (!isAsset(path)) {
            return path == null ? 0 : new File(path).length();
        }
        InputStream in = getFileInputStream(context, path);
        if (in == null) {
            return 0;
        }
        // An asset's size is found by reading it to the end, so this costs a full read.
        try {
            long length = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                length += n;
            }
            return length;
        } catch (IOException e) {
            WinLog.e(e);
            return 0;
        } finally {
            UtilsClose.close(in);
        }
    }

    /**
     * The whole content of the asset or file; null when it cannot be read.
     */
    public static byte[] getFileBinary(Context context, String path) {
        InputStream in = getFileInputStream(context, path);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A false result from the copy gives null rather than a partial array.
        return UtilsStream.copy(in, out) ? out.toByteArray() : null;
    }

    /**
     * Copies the asset or file to dst, creating dst's folder; the number of bytes copied, 0 on
     * failure.
     */
    public static int copyFile(Context context, String src, String dst) {
        InputStream in = getFileInputStream(context, src);
        if (in == null) {
            return 0;
        }
        OutputStream out = null;
        try {
            File target = new File(dst);
            // A bare file name has no parent folder to create.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // An existing dst is overwritten from the start. A failure partway through leaves the
            // bytes written so far.
            out = new FileOutputStream(target);
            int size = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                size += n;
            }
            return size;
        } catch (IOException e) {
            WinLog.e(e);
            return 0;
        } finally {
            // Both streams are closed on every path, including when dst cannot be opened.
            UtilsClose.close(in);
            UtilsClose.close(out);
        }
    }

    /**
     * Copies everything under the folder src into the folder dst, keeping sub-folders.
     */
    public static void copyFolder(Context context, String src, String dst) {
        // listFiles is null when src is missing or is not a folder. In that case nothing is
        // created, not even dst.
        File[] files = new File(src).listFiles();
        if (files == null) {
            return;
        }
        new File(dst).mkdirs();
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                // Recurses into sub-folders at any depth. The byte count from copyFile is ignored,
                // so a single failed file goes unreported.
                copyFolder(context, f.getAbsolutePath(), target.getAbsolutePath());
            } else {
                copyFile(context, f.getAbsolutePath(), target.getAbsolutePath());
            }
        }
    }

    /**
     * Creates the file, and its folder, when missing.
     */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Also true when the file already existed. An I/O error from createNewFile propagates to
        // the caller.
        return file.exists() || file.createNewFile();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. For a plain
        // file, listFiles is null.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * A size for people: "512B", "1.50KB", "2.25MB", "1.00GB".
     */
    public static String getSizeString(long size) {
        // 1023 gives "1023B" and 1536 gives "1.50KB". Locale.US keeps '.' as the decimal
        // separator.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Whether the file decodes as an image with a size.
     */
    public static boolean isValidImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is allocated. A file that fails to decode
        // leaves the size not positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * The package declared by an application package file. When expectedPackage is given, a file
     * of another package gives null.
     *
     * @throws IllegalArgumentException when the file is not a readable application package
     */
    public static AppInfo getAppInfo(Context context, File file, String expectedPackage) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        // getPackageArchiveInfo gives null for a file it cannot parse.
        if (info == null || info.packageName == null) {
            throw new IllegalArgumentException("not an application package: " + file);
        }
        // A package mismatch returns null rather than throwing, so callers can tell it apart from
        // an unreadable file.
        if (expectedPackage != null && !expectedPackage.equals(info.packageName)) {
            return null;
        }
        return new AppInfo(info.packageName);
    }

    /**
     * An intent that shows the file in an app for its type (the installer for a package), for
     * starting from any context.
     */
    public static Intent getOpenIntent(Context context, String path) {
        File file = new File(path);
        String ext = getExtensionFromUri(path).toLowerCase(Locale.US);
        // The platform's table is asked first. The type switch only supplies a fallback, with apk
        // mapped to the installer type.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            switch (getFileType(context, path)) {
                case TYPE_APP:
                    mime = APK_MIME;
                    break;
                case TYPE_VIDEO:
                    mime = "video/*";
                    break;
                case TYPE_AUDIO:
                    mime = "audio/*";
                    break;
                case TYPE_IMAGE:
                    mime = "image/*";
                    break;
                default:
                    mime = "*/*";
                    break;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mime);
        return intent;
    }

    public static void openFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            context.startActivity(getOpenIntent(context, path));
        } catch (ActivityNotFoundException e) {
            WinLog.e(e);
        }
    }

    public static void openFile(Context context, File file) {
        openFile(context, file.getAbsolutePath());
    }
}
