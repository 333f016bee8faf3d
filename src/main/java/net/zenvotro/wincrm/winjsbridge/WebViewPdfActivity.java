/*
 * Downloads the file named by the "filePath" extra into "test/" under the SD path unless it is
 * already there, and reports the outcome in a toast. A background thread stores HttpDownloader's
 * result code in result and then calls tt.run directly. That posts a message with a 2000 ms delay
 * to the main-thread handler, which dismisses the loading dialog and shows the toast unless the
 * activity is destroyed.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.TimerTask;

import net.zenvotro.component.common.HttpDownloader;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsFile;

public class WebViewPdfActivity extends WinStatBaseActivity {

	private String fileName;
	private String sdPath;
	private String fileUrl;
	private UtilsFile futils;
	private String subDir;
	private Dialog dialog;
	
	/**
	 * Run directly on the download thread rather than scheduled on a Timer; it only posts the
	 * delayed message.
	 */
	TimerTask tt = new TimerTask() {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 2000);
		}

	};

	/**
	 * The initial 8 matches no branch of MessageShow; the download sets 0, 1 or -1.
	 */
	private int result = 8;
	private boolean destroyed;
	private boolean retried;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			disMisLoad();
			MessageShow();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		futils = new UtilsFile();
		subDir = "test/";
		if (getIntent().getExtras() != null) {
			fileUrl = getIntent().getStringExtra("filePath");
		}
		// An empty URL gives an empty file name, so sdPath ends at the directory.
		fileName = getFileNameFromUrl(fileUrl);
		sdPath = futils.getSDPATH() + subDir + fileName;

		downloadFile();
	}
	/**
	 * 文件下载 已下载不再下载，未下载再下载
	 */
	private void downloadFile() {

		// When the file already exists, no dialog, message or toast follows.
		if (!futils.isFileExist(subDir + fileName)) {
			showLoad("正在下载请稍后...");
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					HttpDownloader httpDownLoader = new HttpDownloader();				
					result = httpDownLoader.downfile(fileUrl, subDir, fileName);
					tt.run();
				}
			});
			t.start();
		}

	}

	/**
	 * 从url 中获取文件名字
	 * 
	 * 
	 * @param fileUrl
	 * @return
	 */
	public String getFileNameFromUrl(String fileUrl) {
		String fileName = "";

		if (!TextUtils.isEmpty(fileUrl)) {
			int index = fileUrl.lastIndexOf("/");
			// For "a/b.pdf" the last slash is at index 1, giving "b.pdf"; with no slash the index
			// is -1 and the whole string is kept.
			fileName = fileUrl.substring(index + 1, fileUrl.length());
		}

		return fileName;
	}

	public void MessageShow() {
		if (result == 0) {
			Toast.makeText(this, "下载成功！", Toast.LENGTH_SHORT).show();
		} else if (result == 1) {
			Toast.makeText(this, "已有文件！", Toast.LENGTH_SHORT).show();
		} else if (result == -1) {
			// A first result of -1 starts the download once more, which shows a new dialog, before
			// the failure toast appears; a second -1 only shows the toast.
			if (!retried) {
				retried = true;
				downloadFile();
			}
			Toast.makeText(this, "下载失败！", Toast.LENGTH_SHORT).show();
		}

	}

	public void showLoad(String title) {
		// Each call creates a new dialog; the second setContentView, with the titled inflated
		// view, replaces the first.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.load);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.load, null);
		TextView showLoadTitle = (TextView) v.findViewById(R.id.showLoadTitle);
		showLoadTitle.setText(title);

		dialog.setContentView(v);
		dialog.show();
	}

	public void disMisLoad() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {

		// The dialog is dismissed before the activity is destroyed; pending and later messages
		// are ignored afterwards.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		disMisLoad();
		super.onDestroy();
	}
}
