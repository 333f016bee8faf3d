/*
 * Keeps process-wide cached 652 and 651 results and hands out images through UIUtil's shared
 * download cache. While a cached result is not yet successful, its getter calls RequestHelper with
 * the caller's callback and still returns the cached object at once. The setters swap in a result
 * only when it parsed successfully, so a failed reply never replaces earlier data.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

public class TicketData {
	private static final String TAG = TicketData.class.getSimpleName();
	private static Result652 result652 = new Result652();
	private static Result651 result651 = new Result651();

	public static Result652 getResult652(RequestHelper.OnResult callback) {
		if (!result652.success) {
			RequestHelper.request652(callback);
			// While the request is outstanding, the text stored for the current city code is
			// parsed so that earlier data can be shown. If that parse fails too, the returned
			// object keeps success false.
			String text652 = OrderPersist.get652ByPOI(UtilsSharedPreference
					.getCityCode());
			System.out.println("652:" + text652);
			if (!TextUtils.isEmpty(text652)) {
				result652.parse(text652);
			}
		}
		return result652;
	}

	public static void setResult652(Result652 result) {
		if (result.success)
			result652 = result;
	}

	public static Result651 getResult651(RequestHelper.OnResult callback) {
		if (!result651.success) {
			RequestHelper.request651(callback);
		}

		return result651;
	}

	public static void setResult651(Result651 result) {
		// Also requires a non-empty areas list, so an empty reply keeps the previous result.
		if (result.success && result.areas.size() > 0) {
			result651 = result;
		}
	}

	public static File getLocalImagePath(String url) {
		File file = null;

		if (url == null) {
			WinLog.t("url is null to get local image path");
		} else {
			// For a url ending in /a/pic.jpg the name is pic.jpg, placed in the directory
			// FileHelper picks for the url's file type. A null url, a url with no slash, or a null
			// directory gives null.
			int n = url.lastIndexOf('/');
			if (n < 0 || n >= url.length()) {
				WinLog.t("file name extracted from url is null: " + url);
			} else {
				String filename = url.substring(n + 1);
				int type = FileHelper.getFileType(WinCRMApp.getApplication(),
						Uri.parse(url));
				String path = FileHelper.getStorePathByType(type);
				if (path == null) {
					WinLog.t("download destination path got from url is null: "
							+ url);
				} else {
					file = new File(path, filename);
				}
			}
		}

		return file;
	}

	/**
	 * Returns the bitmap right away when the file is already on disk. Otherwise it returns null
	 * and reports later through callback, with success false when no file was saved or the file
	 * could not be decoded.
	 */
	public static Bitmap getImage(final String url,
			final ImageDownloadCallback callback) {
		UIUtil.ImageGetter imgGetter = new UIUtil.ImageGetter() {
			@Override
			public File getLocalFile(String url) {
				return TicketData.getLocalImagePath(url);
			}

			@Override
			public void onDownloadFinish(String url, File localFile) {
				if (localFile != null) {
					Bitmap bmp = UtilsBitmap.loadBitmapFromFile(localFile, 600,
							800);
					if (callback != null) {
						callback.onFinish(bmp != null, url, localFile, bmp);
					}
				} else {
					if (callback != null) {
						callback.onFinish(false, url, null, null);
					}
				}
			}
		};

		return UIUtil.imageDownload(url, imgGetter);
	}

	public interface ImageDownloadCallback {
		void onFinish(boolean success, String url, File localFile, Bitmap bmp);
	}
}
