package net.zenvotro.component.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

import net.zenvotro.component.R;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Records a video with the camera: the shoot button starts recording under the video folder and,
 * pressed again, stops it and returns the file's path in the "file" extra with RESULT_OK. Back
 * returns without a result.
 */
public class WinMovieRecorderActivity extends WinStatBaseActivity {

    private static final String TAG = WinMovieRecorderActivity.class.getSimpleName();

    private SurfaceView mSurfaceView;
    private MediaRecorder mRecorder;
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_movie_recorder);
        mSurfaceView = (SurfaceView) findViewById(R.id.movieRecorderView);
        Button shoot = (Button) findViewById(R.id.shoot_button);
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRecorder is non-null only between a successful start and a stop or pause, so it
                // doubles as the recording flag.
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        File dir = new File(DirConstants.DEFAULT_VIDEO_DIR);
        dir.mkdirs();
        // Named by the current millisecond, so successive recordings get separate files.
        mFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: sources, output format, encoders, output file,
            // prepare, start. Setting an encoder before the format throws IllegalStateException.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so a failed start leaves the button in the start
            // state.
            mRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            // No camera, or it is busy: nothing is recorded and the button can be pressed again.
            WinLog.e(e);
            recorder.release();
        }
    }

    private void stopRecord() {
        MediaRecorder recorder = mRecorder;
        // Cleared before stop, so the next press starts a new recording even if this stop fails.
        mRecorder = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file is unusable, so it is dropped.
            WinLog.e(e);
            mFile.delete();
            return;
        } finally {
            // Runs on the early return as well, so the recorder is always released.
            recorder.release();
        }
        Intent data = new Intent();
        data.putExtra("file", mFile.getAbsolutePath());
        setResult(RESULT_OK, data);
        NaviEngine.doJumpBack(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording drops the recording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
