package net.zenvotro.winbase.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Compression: byte arrays as GZIP (RFC 1952) for the wire format, files and folders as zip
 * archives.
 */
public class UtilsZip {

    private static final String TAG = UtilsZip.class.getSimpleName();
    private static final int BUFFER = 8192;

    /**
     * @return data GZIP-compressed, or null when data is null or compression fails
     */
    public static byte[] zip(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 32);
        try {
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(data);
            gz.close();
            return out.toByteArray();
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * @return the bytes that zip compressed, or null when data is null or not GZIP
     */
    public static byte[] unzip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            copy(gz, out);
            gz.close();
            return out.toByteArray();
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * Writes the files into one zip archive; a folder is stored with everything under it, its
     * entries named relative to the folder's parent. Missing files are skipped.
     * @param comment archive comment, may be null
     */
    public static void zipFiles(File zipFile, String comment, File... files) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File f : files) {
                if (f != null && f.exists()) {
                    addEntry(zos, f, "");
                }
            }
            if (comment != null) {
                zos.setComment(comment);
            }
        } finally {
            zos.close();
        }
    }

    private static void addEntry(ZipOutputStream zos, File file, String parent) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            if (children != null) {
                for (File child : children) {
                    addEntry(zos, child, name + "/");
                }
            }
        } else {
            zos.putNextEntry(new ZipEntry(name));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, zos);
            } finally {
                in.close();
            }
            zos.closeEntry();
        }
    }

    /**
     * Extracts the archive at zipPath into dstDir.
     * @return the path of each extracted file, dstDir + entry name
     */
    public static List<String> unZipFiles(String zipPath, String dstDir) throws IOException {
        InputStream in = new FileInputStream(zipPath);
        try {
            return unZipFiles(in, dstDir);
        } finally {
            in.close();
        }
    }

    /**
     * Extracts the archive read from in into dstDir (which ends with a separator), creating
     * folders as needed and replacing files of the same name.
     * @return the path of each extracted file, dstDir + entry name
     */
    public static List<String> unZipFiles(InputStream in, String dstDir) throws IOException {
        List<String> paths = new ArrayList<String>();
        String dst = new File(dstDir).getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            String path = dstDir + entry.getName();
            File target = new File(path);
            String canon = target.getCanonicalPath();
            if (!canon.equals(dst) && !canon.startsWith(dst + File.separator)) {
                throw new IOException("zip entry outside " + dstDir + ": " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
            } else {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(zis, out);
                } finally {
                    out.close();
                }
                paths.add(path);
            }
            zis.closeEntry();
        }
        return paths;
    }

    /**
     * Lists the top-level names of an archive (a file, or the first folder of an entry's path)
     * with their uncompressed size, a folder counting everything under it.
     * @param filePath archive path as FileHelper opens it
     * @return the names and sizes; empty when the archive cannot be read
     */
    public static Map<String, Long> getZipFiles(Context context, String filePath) {
        Map<String, Long> files = new LinkedHashMap<String, Long>();
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(FileHelper.getFileInputStream(context, filePath));
            ZipEntry entry;
            byte[] buf = new byte[BUFFER];
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                int slash = name.indexOf('/');
                String top = slash < 0 ? name : name.substring(0, slash);
                long size = 0;
                int len;
                while ((len = zis.read(buf)) != -1) {
                    size += len;
                }
                Long old = files.get(top);
                files.put(top, old == null ? size : old + size);
            }
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    WinLog.e(e);
                }
            }
        }
        return files;
    }

    /**
     * Zips the files at paths into DirConstants.DEFAULT_IMG_DIR/zipName; a failure is logged.
     */
    public static void zipUpload(String[] paths, String zipName) {
        File dir = new File(DirConstants.DEFAULT_IMG_DIR);
        dir.mkdirs();
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            files[i] = new File(paths[i]);
        }
        try {
            zipFiles(new File(dir, zipName), null, files);
        } catch (IOException e) {
            WinLog.e(e);
        }
    }

    /**
     * Deletes the archive that zipUpload wrote under zipName.
     */
    public static void deletezip(String zipName) {
        File f = new File(DirConstants.DEFAULT_IMG_DIR, zipName);
        if (f.exists() && !f.delete()) {
            WinLog.t("delete failed: " + f);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[BUFFER];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
