/*
 * A horizontal progress dialog follows one download, using its byte total as the bar maximum. Its
 * positive button switches from a background-download label to an install label once the file is
 * complete. Progress listening is tied to the dialog's visible lifetime: onStart registers and
 * pushes the current counts, and onStop unregisters and drops pending updates. Callbacks filter by
 * download URL, keep the newest request, and pass completed and total bytes to a handler as
 * message arguments. The handler sets max and progress, then refreshes the button.
 */
package net.zenvotro.component.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsResource;

public class WinDownloadProgress extends ProgressDialog implements DownloadProgressListener ,DownloadEventListener {

	private static final int UPDATE_PROGRESS = 0;

	private DownloadManager mDownloadManager;
	private DownloadRequest mDownloadRequest;
    private boolean mDownloaded = false;
    private Button mButton;
	
	public WinDownloadProgress(Context context, DownloadRequest downloadRequest) {
		super(context);
		this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		//设置进度条样式
		this.setProgressDrawable(
		        context.getResources().getDrawable(R.drawable.component_layer_cmmn_progressbar));
        
		int icinLauncher = UtilsResource.getDrawableResIdByName("ic_launcher");
        if (icinLauncher != 0)
        {
            this.setIcon(icinLauncher);
        }
        
        //取得当前进度条的最大进度（其实就是文件的大小）以字节为单位
        if (downloadRequest.getSizeTotal() != 0)
        {
            // The byte total is narrowed to int for ProgressDialog. A zero total, meaning the size
            // is unknown, falls back to 100 so the bar still has a nonzero max.
            this.setMax((int)downloadRequest.getSizeTotal());
        }
        else
        {
            this.setMax(100);
        }
        
        // The model's info text is used as the message. When it is null the app_name string is
        // used instead, and if that resource is absent the message is left unset.
        if (downloadRequest.getModel().mInfo == null) {
        	int app_name = UtilsResource.getStringResIdByName("app_name");
            if (app_name != 0)
            {
                this.setMessage(context.getString(app_name));
            }
        } else {
        	this.setMessage(downloadRequest.getModel().mInfo);
        }
		
		mDownloadManager = DownloadManager.getDownLoadManager(context.getApplicationContext());
		mDownloadRequest = downloadRequest;

        // Runs before the dialog is shown, while mButton is still null, so this call creates the
        // positive button together with its click listener.
        dealButton();
	}

	@Override
	public void onStart() {
		super.onStart();
		mDownloadManager.addDownloadProgressListener(mDownloadRequest, this);
        // Pushes the request's current counts right away, so the bar is correct before the next
        // manager callback. The button view only exists once the dialog is created, so it is
        // fetched here, and later dealButton calls change its text instead of calling setButton
        // again.
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROGRESS
                , (int)mDownloadRequest.getByteCompleted()
                , (int)mDownloadRequest.getSizeTotal()));
        
        //按钮防止空指针问题
        mButton = this.getButton(DialogInterface.BUTTON_POSITIVE);

	}

	@Override
	protected void onStop() {
		mDownloadManager.removeDownloadProgressListener(mDownloadRequest, this);
		// Removing queued updates stops a late message from touching the dialog after it stops.
		mHandler.removeMessages(UPDATE_PROGRESS);
		super.onStop();
	}
	
	//发送handler处理更新界面上的进度
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_PROGRESS:
                // Completed and total arrive in arg1 and arg2, already narrowed to int by the
                // senders.
                int bytesCompleted = msg.arg1;
                int bytesTotal = msg.arg2;
                
                // Max is reset on every update, so a total that becomes known after construction
                // replaces the fallback of 100.
                WinDownloadProgress.this.setMax(bytesTotal);
                WinDownloadProgress.this.setProgress(bytesCompleted);
                
                dealButton();
                break;
            }
        };
    };
    
    /**
     * Completion is judged from the stored request's own counts, not from the message, and once
     * mDownloaded is set it stays true.
     */
    private void dealButton() {
    	
        long total = mDownloadRequest.getSizeTotal();
        long completed = mDownloadRequest.getByteCompleted();
        if (total != 0)
        {
            if (total == completed)
            {
            	mDownloaded = true;
            }
        }

        String btName;
        if (mDownloaded)
        {
            btName = this.getContext().getString(R.string.app_install_label);
        }
        else
        {
        	btName = this.getContext().getString(R.string.app_background_download);
        }
        
        // Before the dialog is built there is no button view yet, so setButton installs the label
        // and listener. Once mButton is cached, only its text changes.
        if(mButton == null) {
        	this.setButton(DialogInterface.BUTTON_POSITIVE, btName, new OnClickListener() {
        		@Override
                public void onClick(DialogInterface dialog, int which) {
        			// mDownloaded is read at click time, so a button created during the download
        			// still opens the file if it is clicked after completion. The dialog is
        			// dismissed either way.
        			if (mDownloaded)
        			{
        				FileHelper.openFile(WinDownloadProgress.this.getContext(), mDownloadRequest.getStoredFilePath());
        			}
                    dismiss();
                }
            });
        } else {
        	mButton.setText(btName);
        }
    }

	@Override
	public void updateProgress(DownloadRequest request, long total, long completed, long speed, long time) {
        if (request.getActualDownloadURL().equals(this.mDownloadRequest.getActualDownloadURL()))
        {
            mDownloadRequest = request;
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROGRESS, (int)completed, (int)total));
        }
 	}

	@Override
	public void onReceiveDownloadEvent(DownloadRequest request, int action, int result) {
        if (request.getActualDownloadURL().equals(this.mDownloadRequest.getActualDownloadURL()))
        {
            mDownloadRequest = request;
            switch (action) {
            // Only action 8 is handled, and its counts come from the request itself.
            case 8:
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROGRESS, (int)request.getByteCompleted(), (int)request.getSizeTotal()));
                break;
            }
        }
	}

}
