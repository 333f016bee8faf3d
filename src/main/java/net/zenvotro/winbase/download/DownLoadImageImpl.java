package net.zenvotro.winbase.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * description: download image
 */
public class DownLoadImageImpl implements IDownloadImage {

	private static final String TAG = DownLoadImageImpl.class.getSimpleName();
	
	/**
	 * save picture 
	 */
	@Override
	public File saveImageToFile(File file, InputStream is) {
		final int BUFFER_LEN = 0x200;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] data = new byte[BUFFER_LEN];
			int i = 0;
			// Copies in 512-byte chunks until read returns -1 at end of stream; a read of 0 would
			// also end the loop early.
			while ((i = is.read(data)) > 0) {
				fos.write(data, 0, i);
			}
			fos.flush();
		} catch (final IOException e) {
			// On an I/O error the partial file is removed and null is returned, so callers
			// can tell success from failure by the return value.
			WinLog.e(e);
			UtilsClose.close(fos);
			fos = null;
			file.delete();
			return null;
		} finally {
			UtilsClose.close(fos);
		}
		return file;
	}

}
