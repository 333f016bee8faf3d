/*
 * Plays audio clips identified by URL, looking first for a bundled asset copy, then for a
 * previously downloaded file, and otherwise downloading the file in the background and playing it
 * when the download ends. One MediaPlayer is created lazily and released when a clip completes or
 * when loading fails. mPlayingPath records the loaded clip, so calling play again for the same
 * clip toggles pause and resume instead of restarting it. mDownloadingUrl holds URLs whose
 * download has started and not finished, so a repeated play call does not fetch the same URL
 * twice. Downloads are written to a ".tmp" file that can be resumed with a Range request and is
 * renamed to its final name afterwards.
 */
package net.zenvotro.component.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.utils.UtilsAssets;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class AudioPlayManager {
	private static final String TAG = AudioPlayManager.class.getSimpleName();

	private static AudioPlayManager sInstance;
	private Context mContext;

	private MediaPlayer mMediaPlayer;
	private String mPlayingPath;

	private List<String> mDownloadingUrl = new ArrayList<String>();

	/**
	 * The first call creates the instance; the constructor keeps the application context from
	 * WinBase rather than the argument.
	 */
	public static AudioPlayManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AudioPlayManager(context);
		}
		return sInstance;
	}

	private AudioPlayManager(Context context) {
		this.mContext = WinBase.getApplication();
	}

	private void initMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			// Completion clears the path and releases the player, so the next play call builds a
			// fresh MediaPlayer and a replay of the same clip starts from the beginning.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mPlayingPath = null;
					release();
				}
			});
		}
	}

	public void release() {
		mPlayingPath = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Returns the text after the last '/', for example "a/b/c.mp3" gives "c.mp3"; input with no
	 * '/' gives null.
	 */
	private String getFileName(String url) {
		String fileName = null;
		int index = url.lastIndexOf("/");
		if (index != -1) {
			fileName = url.substring(index + 1);
		}
		return fileName;
	}

	public void play(String url) {
		String fileName = getFileName(url);
		String filePath = DirConstants.DEFAULT_PREBUILD_BIZRES_DIR + fileName;

		boolean isExist = UtilsAssets.isExist(this.mContext, filePath.substring("assets://".length()));
		if (isExist) {
			playAudio(filePath, true);
		} else {
			filePath = DirConstants.DEFAULT_BUSINESS_RES_DIR + fileName;
			File file = new File(filePath);
			if (file.exists()) {
				playAudio(filePath, false);
			} else if (!mDownloadingUrl.contains(url)){
				new DownloadTask().execute(url);
			}
		}
	}

	private void playAudio(String path, boolean isAssets) {
		try {
			initMediaPlayer();
			// A different path resets and reloads the player; the path already loaded only toggles
			// between pause and start.
			if (!path.equals(mPlayingPath)) {
				mMediaPlayer.reset();
				if (isAssets) {
					AssetFileDescriptor afd = mContext.getAssets()
							.openFd(path.substring("assets://".length()));
					mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				} else {
					mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(path)));
				}

				mMediaPlayer.prepare();
				mMediaPlayer.start();
				// Set only after start succeeds; on failure the catch calls release, which clears
				// it.
				mPlayingPath = path;
			} else {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}

			}
		} catch (Exception e) {
			// Any failure while loading or preparing releases the player, so the next call begins
			// with a new one.
			WinLog.e(e);
			release();
		}
	}

	/**
	 * Downloads one URL into the business resource directory and plays it once the download is
	 * done.
	 */
	class DownloadTask extends AsyncTask<String, Void, Void> {
		private String fileName;

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			fileName = getFileName(url);
			InputStream inputStream = null;
			RandomAccessFile fos = null;
			try {
				mDownloadingUrl.add(url);
				String path = DirConstants.DEFAULT_BUSINESS_RES_DIR + fileName + ".tmp";
				HttpClient client = new DefaultHttpClient();
				UtilsNetwork.changeUserAgent(client.getParams());
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = client.execute(httpGet);
				// HttpEntity reports -1 when the length is unknown, which differs from any saved
				// length and so forces a ranged download.
				long fileLength = response.getEntity().getContentLength();
				long downloadLength = 0;
				File file = new File(path);
				// A .tmp file left by an earlier attempt gives the offset to resume from.
				if (file.exists()) {
					downloadLength = file.length();
				}

				// Example: a 5000-byte file with 2000 bytes already saved sends "bytes=2000-5000"
				// and writes from offset 2000; if all 5000 bytes are saved the file is only
				// renamed.
				if (fileLength == 0 || fileLength != downloadLength) {
					Header header = new BasicHeader("Range",
							"bytes=" + downloadLength + "-" + fileLength);
					HttpGet get = new HttpGet(url);
					get.addHeader(header);
					HttpResponse resp = client.execute(get);
					inputStream = resp.getEntity().getContent();
					if (null == inputStream) {
						throw new RuntimeException("stream is null");
					}
					if (!file.exists()) {
						boolean result = file.createNewFile();
						if (!result) {
							WinLog.e("create new file failed");
						}
					}
					fos = new RandomAccessFile(file, "rw");
					fos.seek(downloadLength);
					byte[] temp = new byte[1024];
					int line = 0;
					// read returns -1 at end of stream, and any value not above zero ends the
					// loop.
					while (true) {
						line = inputStream.read(temp);
						if (line > 0) {
							fos.write(temp, 0, line);
						} else {
							break;
						}
					}
					// The final name, which play checks for, is given only after the whole stream
					// is written.
					file.renameTo(new File(DirConstants.DEFAULT_BUSINESS_RES_DIR + fileName));
				} else {
					boolean result = file.renameTo(new File(DirConstants.DEFAULT_BUSINESS_RES_DIR + fileName));
					if (!result) {
						WinLog.e("rename file failed");
					}
				}
			} catch (Exception e) {
				WinLog.e(e);
				return null;
			} finally {
				// Removing the URL in finally lets a later play call retry after a failed
				// download.
				mDownloadingUrl.remove(url);
				UtilsClose.close(inputStream);
				UtilsClose.close(fos);
			}
			return null;
		}

		/**
		 * AsyncTask runs this on the main thread after doInBackground returns.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// the result is always null, so check for the downloaded file instead
			if (fileName != null && new File(DirConstants.DEFAULT_BUSINESS_RES_DIR + fileName).exists()) {
				playAudio(DirConstants.DEFAULT_BUSINESS_RES_DIR + fileName, false);
			}
		}
	}
}
