/*
 * Loads images by url through a disk cache so that each url has one shared download, plus small
 * helpers that find views and set text. imageDownload returns a bitmap at once when the file
 * exists. Otherwise it records the caller's ImageGetter in downloadMap under a lock and, unless
 * that url is already DOWNLOADING, starts a BackForeTask. That task's onBack fetches the file, and
 * its onFore passes the file, or null on failure, to every waiting getter.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.winbase.task.BackForeTask;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsHttp;
import net.zenvotro.winbase.utils.UtilsStream;

public class UIUtil {
	/**
	 * Keyed by url and guarded by synchronizing on the map itself. Entries are never removed, so a
	 * url's status lasts for the life of the process.
	 */
	private static Map<String, DownStatus> downloadMap = new HashMap<String, DownStatus>();

	public static Bitmap imageDownload(final String url,
			final UIUtil.ImageGetter imgGetter) {
		Bitmap bitmap = null;
		if (url != null) {
			// The getter decides where the url lives on disk. A null file means the image can't be
			// cached, so null is returned and no download starts.
			final File file = imgGetter.getLocalFile(url);
			if (file != null) {
				if (file.exists()) {
					bitmap = UtilsBitmap.loadBitmapFromFile(file, 600, 800);
				} else {
						synchronized (downloadMap) {
							DownStatus ds = downloadMap.get(url);
							if (ds == null) {
								ds = new DownStatus();
								ds.setDownloading();
								ds.add(imgGetter);
								downloadMap.put(url, ds);
							} else {
								// A past success whose file has since been deleted is treated as a
								// fresh download.
								if (ds.isSuccess()) {
									if (file.exists()) {
										return UtilsBitmap.loadBitmapFromFile(
												file, 600, 800);
									} else {
										ds.setDownloading();
										ds.add(imgGetter);
									}
								} else {
									// A running download only gains this getter; a failed entry is
									// reset and a new download task is started below.
									if (ds.isDownloading()) {
										ds.add(imgGetter);
										return null;
									}
									ds.setDownloading();
									ds.add(imgGetter);
								}
							}
						}
						// Only a call that set the url to DOWNLOADING reaches here, so one task
						// runs per url at a time.
						new BackForeTask() {
							boolean success;

							@Override
							public void onFore() {
								downloadMap.get(url).fireAndClear(url,
										success ? file : null);
							}

							@Override
							public void onBack() {
								success = false;
								InputStream is = UtilsHttp.httpGetStream(url);
								if (is != null) {
									// Writing to a .tmp sibling and then renaming means
									// file.exists() never sees a half-written image.
									File f = new File(
											file.getAbsolutePath() + ".tmp");
									if (UtilsStream
											.saveStreamToFile(is, f)) {
										// Removed first so an older copy cannot block the rename.
										if (file.exists()) {
											file.delete();
										}
										synchronized (downloadMap) {
											success = f.renameTo(file);
											if (success) {
												downloadMap.get(url).setSuccess();
												return;
											}
										}
									}
								}
								// Every failure path marks the entry FAILED, so the next
								// imageDownload for this url starts over.
								synchronized (downloadMap) {
									downloadMap.get(url).setFailed();
								}
							}
						}.start();
				}
			}
		}
		return bitmap;
	}

	public interface ImageGetter {
		public abstract File getLocalFile(String url);

		public abstract void onDownloadFinish(final String url, final File localFile);
	}
	
	private static class DownStatus {
		private int status;
		/**
		 * INIT lasts only between construction and the setDownloading call that always follows it.
		 */
		private final static int INIT = 0;
		private final static int SUCCESS = 2;
		private final static int FAILED = -1;
		private final static int DOWNLOADING = 1;
		private final List<ImageGetter> callbacks = new ArrayList<ImageGetter>();
		
		public DownStatus() {
			status = INIT;
		}
		
		public void add(ImageGetter callback) {
			// A repeated registration of the same getter is ignored, so that getter is notified
			// once.
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
		
		public void fireAndClear(String url, File file) {
			// Clearing before the loop means a getter that calls imageDownload again from
			// onDownloadFinish is kept for the next round instead of being wiped.
			List<ImageGetter> cs = new ArrayList<ImageGetter>();
			cs.addAll(callbacks);
			callbacks.clear();
			
			for (ImageGetter c : cs) {
				c.onDownloadFinish(url, file);
			}
		}
		
		public boolean isSuccess() {
			return status == SUCCESS;
		}
		
		public boolean isFailed() {
			return status == FAILED;
		}
		
		public boolean isDownloading() {
			return status == DOWNLOADING;
		}
		
		public void setSuccess() {
			status = SUCCESS;
		}

		public void setDownloading() {
			status = DOWNLOADING;
		}

		public void setFailed() {
			status = FAILED;
		}
	}

	public static ImageView findImageView(View parentView, int imageViewId) {
		return (ImageView) parentView.findViewById(imageViewId);
	}

	public static ImageView findImageView(Activity activity, int imageViewId) {
		return (ImageView) activity.findViewById(imageViewId);
	}

	public static TextView findTextView(View parentView, int textViewId) {
		return (TextView) parentView.findViewById(textViewId);
	}

	public static TextView findTextView(Activity activity, int textViewId) {
		return (TextView) activity.findViewById(textViewId);
	}

	/**
	 * findViewById returns null for an id absent from the layout, and these setters then throw
	 * NullPointerException.
	 */
	public static void fillTextView(Activity activity, int textViewId,
			String text) {
		UIUtil.findTextView(activity, textViewId).setText(text);
	}

	public static void fillTextView(View parentView, int textViewId,
			String text) {
		UIUtil.findTextView(parentView, textViewId).setText(text);
	}
	public static void fillTextViewWithColor(View parentView, int textViewId,
			String text, int color) {
		UIUtil.findTextView(parentView, textViewId).setText(text);
		UIUtil.findTextView(parentView, textViewId).setTextColor(color);
	}

	/**
	 * resIdText is a string resource id, resolved by TextView.setText(int).
	 */
	public static void fillTextView(Activity activity, int textViewId,
			int resIdText) {
		UIUtil.findTextView(activity, textViewId).setText(resIdText);
	}
}
