/*
 * Plays a previously downloaded video full screen, then deletes the file. The intent's
 * "video_path" URL supplies the file name under the videos directory and identifies the download
 * request. Playback starts when the surface is created, and the player is released when the
 * surface is destroyed. Finishing playback or pressing back cancels the download task, deletes the
 * file and navigates back with RESULT_OK; onDestroy repeats the cleanup.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/***
 * @see 本类用于播放签收中的视频，播放完成后或者按返回键后退出，删除下载的视频
 */
public class SignPlayVideoActivity extends WinStatBaseActivity implements
		SurfaceHolder.Callback {
	private static final String TAG = SignPlayVideoActivity.class
			.getSimpleName();
	private String file_path;
	private DownloadManager mDownloadManager;
	private File file;

	private MediaPlayer mediaPlayer;
	SurfaceView surface;
	SurfaceHolder surfaceHolder;

	private DownloadRequest request;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wincrm_acvt_sign_play_video);
		String pic_url = getIntent().getStringExtra("video_path");
		String fileName = FileHelper.getNameFromUri(pic_url);
		file_path = DirConstants.DEFAULT_DIR + "videos/" + fileName;
		file = new File(file_path);
		mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());
		// This request is kept so that delteVideo can destroy the download task.
		request = mDownloadManager.getDownloadRequestByUrl(pic_url);
		initSurfaceView();
	}

	private void initSurfaceView() {
		surface = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surface.getHolder();
		surfaceHolder.addCallback(this);
		// Fixes the surface buffer at 320 by 220 px, whatever the screen size.
		surfaceHolder.setFixedSize(320, 220);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// prepare is synchronous, so start runs only once the file is ready. Any failure, such as
		// a missing file, is only logged.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setOnCompletionListener(new MediaPlayOverListener());
		try {
			
			if(!TextUtils.isEmpty(file_path)){
				mediaPlayer.setDataSource(file_path);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
			
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is handled fully here and never reaches super.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			delteVideo(file);
			setResult(RESULT_OK);
			NaviEngine.doJumpBack(SignPlayVideoActivity.this);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		delteVideo(file);
		super.onDestroy();
	}

	/**
	 * Cancels the download task before deleting the file, and ignores the result of the delete.
	 */
	private void delteVideo(File file) {
		mDownloadManager.destroyTask(request);
		if (file != null){
			file.delete();
		}
	}

	/*
	 * 
	 * @see 该类在视频播放完成后删除下载的视频，并销毁当前界面
	 */
	private class MediaPlayOverListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			delteVideo(file);
			setResult(RESULT_OK);
			NaviEngine.doJumpBack(SignPlayVideoActivity.this);
		}

	}
}
