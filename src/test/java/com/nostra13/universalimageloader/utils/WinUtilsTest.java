package com.nostra13.universalimageloader.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.zenvotro.AppTestBase;

import org.junit.Test;

/**
 * Measuring a local picture file and making a picture's address, as the image loader and
 * LoadProgressImageView do before loading it.
 */
public class WinUtilsTest extends AppTestBase {

    @Test
    public void measuringALocalPicture_leavesNoFileOpen() throws Exception {
        File picture = new File(app.getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageSize fitted = WinUtils.getImageSize(app.getResources(), 20, picture.getPath());
        ImageSize own = WinUtils.getImageSize(app.getResources(), picture.getPath());
        assertEquals("20x15", fitted.toString());
        assertEquals("40x30", own.toString());
        assertEquals(0, openDescriptorsOf(picture));
    }

    @Test
    public void aSecureWebAddress_staysAWebAddress() {
        assertEquals("https://127.0.0.1/a.png", WinUtils.getFileUri("https://127.0.0.1/a.png"));
    }

    /** How many of this process's file descriptors point at the file (Linux /proc). */
    private static long openDescriptorsOf(File file) throws Exception {
        Path target = file.toPath().toRealPath();
        long n = 0;
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            for (Path fd : (Iterable<Path>) fds::iterator) {
                try {
                    if (Files.readSymbolicLink(fd).equals(target)) {
                        n++;
                    }
                } catch (java.io.IOException gone) {
                    // the descriptor closed while listing
                }
            }
        }
        return n;
    }
}
