/*
 * Declares a hook that saves an image stream into a file.
 */
package net.zenvotro.winbase.download;

import java.io.File;
import java.io.InputStream;

public interface IDownloadImage {

    public File saveImageToFile(final File imageFile, InputStream is);
}
