/*
 * Measures download speed by reading an HTTP GET body and reporting elapsed time and byte count to
 * a SpeedCallback. start blocks its caller until the body ends, ten seconds pass, or another
 * thread calls stop, which clears running and closes the shared stream. SimpleSpeedCallback turns
 * each report into a rate and writes it to a TextView through a ForeTask.
 */
package net.zenvotro.wincrm.frame.debug;

import android.widget.TextView;

import java.io.InputStream;

import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpSpeedTest {

	private static final String TAG = HttpSpeedTest.class.getSimpleName();

	public static final String UTF8 = "UTF-8";

	private final int maxSeconds = 10;

	private boolean running = false;

	private InputStream is = null;

	public static class SimpleSpeedCallback implements SpeedCallback {

		private TextView view;

		public SimpleSpeedCallback(TextView view) {
			this.view = view;
		}

		public void setTextView(TextView view) {
			this.view = view;
		}

		@Override
		public void update(long totalMillSeconds, int totalBytes) {
			// in KB per second
			float kbps = totalBytes
					* 1.0f
					/ (totalMillSeconds == 0 ? 1 : totalMillSeconds);
			String speed = String.format("%.2f", kbps);
			updateView(speed);
		}

		@Override
		public void onError(String msg) {
			updateView(msg);
		}

		private void updateView(final String msg) {
			new ForeTask() {

				@Override
				public void onFore() {
					String fmsg = formatMessage(msg);
					view.setText(fmsg);
				}

			}.start();
		}

		/**
		 * Subclasses may override to change the shown text.
		 */
		protected String formatMessage(String msg) {
			return msg;
		}
	}

	public static interface SpeedCallback {
		void update(long totalMillSeconds, int totalBytes);

		void onError(String msg);
	}

	private static InputStream httpGetStream(String url) {
		try {
			HttpResponse r = httpGetResponseOK(url);
			if (r != null) {
				return r.getEntity().getContent();
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return null;
	}

	private static HttpResponse httpGetResponseOK(String url) {

		DefaultHttpClient client = new DefaultHttpClient();

		HttpGet req = new HttpGet(url);

		try {
			HttpResponse response = client.execute(req);

			int code = response.getStatusLine().getStatusCode();
			// Any status outside 200 to 299, or any exception, yields null, and httpGetStream then
			// returns null as well.
			if (code >= 200
					&& code <= 299) {
				return response;
			}
		} catch (Exception e) {
			WinLog.e(e);
		}

		return null;
	}

	public void start(String url, SpeedCallback callback) {

		running = true;
		
		try {
			long start = System.currentTimeMillis();
			is = httpGetStream(url);
			byte[] buf = new byte[4096];
			int count = 0;
			long updateTime = 0;
			while (running) {
				// If the request failed, the stream is null and this read throws, which reaches
				// onError through the catch below.
				int read = is.read(buf);
				if (read == -1) {
					break;
				}
				count += read;
				long curr = System.currentTimeMillis();
				long millSec = curr - start;

				if (millSec >= maxSeconds * 1000) {
					break;
				}
					
				// report progress every half second
				if (millSec / 500 > updateTime) {
					updateTime = millSec / 500;
					callback.update(millSec, count);
				}
			}
			long curr = System.currentTimeMillis();
			long millSec = curr - start;
			callback.update(millSec, count);
		} catch (Exception e) {
			WinLog.e(e);
			// After stop, the closed stream makes the read fail, and this check keeps that
			// expected failure from being reported as an error.
			if (running) {
				callback.onError(e.getLocalizedMessage());
			}
		} finally {
			UtilsClose.close(is);
		}

		running = false;
	}

	public void stop() {
		running = false;
		UtilsClose.close(is);
	}

}
