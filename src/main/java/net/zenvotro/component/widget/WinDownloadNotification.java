/*
 * Builds and refreshes a status-bar notification that follows one download and, once it is
 * complete, turns into a notification that opens the stored file when tapped. The constructor
 * registers the instance with the shared download manager for progress and for event callbacks.
 * show() must run first, because it builds the initial notification and picks its id. Manager
 * callbacks match requests by actual download URL, keep the newest request, and post the byte
 * counts to a handler. The handler rewrites the progress views, reposts them under the same id and
 * then checks for completion.
 */
package net.zenvotro.component.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Random;

import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.notification.WinNotificationManager;

public class WinDownloadNotification implements DownloadProgressListener ,DownloadEventListener {

	protected static final String TAG = WinDownloadNotification.class.getSimpleName();
	/**
	 * What-code of the handler message that carries one progress update; the next two constants
	 * are the Bundle keys for its completed and total byte values.
	 */
	private static final int UPDATE_PROGRESS = 0;
	private static final String BYTESCOMPLETED = "bytesCompleted";
	private static final String BYTESTOTAL = "bytesTotal";

	private WinNotificationManager mNotificationManager;  //for notification
	private String mAppName;
	private String mAppSize;
	private Bitmap mAppIcon;
	private Notification mNotification;  //for notification
	/**
	 * Picked at random in show() and reused by every later repost, so progress frames and the
	 * finished view replace one notification instead of stacking new ones.
	 */
	private int mNotifyId;
	private Context mContext;

	private DownloadManager mDownloadManager;
	private DownloadRequest mDownloadRequest;
	/**
	 * Latches true once the stored request reports completed bytes equal to a nonzero total.
	 * Nothing here resets it, so any later update reposts the finished view again.
	 */
	private boolean mDownloaded = false;
	
	public WinDownloadNotification(Context context, DownloadRequest downloadRequest
			, Bitmap mIconBitmap, String appName, String size) {
		
		mContext = context;
		mAppIcon = mIconBitmap;
		mAppName = appName;
		mAppSize = size;
		mDownloadManager = DownloadManager.getDownLoadManager(context.getApplicationContext());
		mDownloadRequest = downloadRequest;
		// The progress listener is bound to this specific request. The event listener hears about
		// all requests and is filtered by URL in onReceiveDownloadEvent.
		mDownloadManager.addDownloadProgressListener(downloadRequest, this);
		mDownloadManager.addDownloadEventListener(this);
		mNotificationManager = WinNotificationManager.getInstance(mContext);
	}
	
    //发送handler处理更新界面上的进度
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_PROGRESS:
                Bundle bundle = msg.getData();
                long bytesCompleted = bundle.getLong(BYTESCOMPLETED);
                long bytesTotal = bundle.getLong(BYTESTOTAL);
                // Progress views are redrawn before the completion check, so on the final update
                // the finished layout is posted after the last progress frame and replaces it.
                updatePrecent(bytesCompleted, bytesTotal);
                checkFinish();
                break;
            }
        };
    };
	
    private void updatePrecent(long bytesCompleted, long bytesTotal) {
    	// Multiplying before dividing keeps whole-percent precision in long arithmetic: 1,500,000
    	// of 6,000,000 bytes gives 150,000,000 / 6,000,000 = 25. A zero or negative total shows 0
    	// instead of dividing by zero.
    	int percent = bytesTotal > 0 ? (int) (100 * bytesCompleted / bytesTotal) : 0;
    	
    	mNotification.contentView.setProgressBar(getResId("update_notification_progressbar", "id"), (int)bytesTotal, (int)bytesCompleted, false);
    	// Size text is replaced only once both counts are positive, so the starting text set in
    	// show() stays until real data arrives.
    	if(bytesCompleted > 0 && bytesTotal > 0)
	    	mNotification.contentView.setTextViewText(getResId("update_notification_progress_data", "id")
	    			, FileHelper.getSizeString(bytesCompleted) + "/" + FileHelper.getSizeString(bytesTotal));
    	mNotification.contentView.setTextViewText(getResId("update_notification_progresstext", "id"), percent+"%");
    	
    	// Changing contentView alone does not change the screen; reposting under the same id
    	// pushes the updated views.
    	mNotificationManager.showNotification(mNotifyId, mNotification);
    }
    
    private void checkFinish()
    {
        // Reads the counts from the stored request, which the callbacks replace with the newest
        // one, rather than from the handler message.
        long total = mDownloadRequest.getSizeTotal();
        long completed = mDownloadRequest.getByteCompleted();
        // A zero total means the size is not known yet, and it must not count as finished even
        // though zero completed equals zero total.
        if (total != 0)
        {
            if (total == completed)
            {
            	mDownloaded = true;
            }
        }
        if (mDownloaded)
        {
        	showFinishedNotification();
        }
    }
	
	/**
	 * Builds a fresh layout instead of editing the progress one: the bar and percent are hidden,
	 * the size text shows the finish string, and the same id is reposted so this replaces the
	 * progress notification.
	 */
	private void showFinishedNotification() {
		
		int layoutId = getResId("wincrm_wgt_app_download_notification", "layout");
        if (layoutId == 0) {
			throw new IllegalArgumentException("no res id");
		} 
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layoutId);
        remoteViews.setImageViewBitmap(getResId("download_icon", "id"), mAppIcon);
        remoteViews.setViewVisibility(getResId("update_notification_progressbar", "id"), View.GONE);
        remoteViews.setViewVisibility(getResId("update_notification_progresstext", "id"), View.GONE);
        remoteViews.setTextViewText(getResId("update_notification_progress_data", "id"), mContext.getResources().getString(R.string.download_finish_ticker));
        remoteViews.setTextViewText(getResId("download_name", "id"), mAppName);
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);  
		mBuilder.setSmallIcon(mContext.getApplicationInfo().icon);  
		mBuilder.setTicker(mAppName);  
		mBuilder.setOngoing(false);  // Not persistent
		
		// open the downloaded file
		Intent intent = FileHelper.getOpenIntent(mContext, mDownloadRequest.getStoredFilePath());
				
		// Tapping the finished notification fires the open intent that FileHelper builds for the
		// request's stored file path.
		PendingIntent contentIntent = PendingIntent.getActivity( mContext, 0, intent, 0);
		mBuilder.setContentIntent(contentIntent); 
		mBuilder.setContent(remoteViews);  
		mNotification = mBuilder.build();
		mNotificationManager.showNotification(mNotifyId, mNotification);  
	}
	
	/**
	 * Must be called before any progress arrives, because it builds the initial 0% notification
	 * and picks the id that the update methods reuse. Its content intent wraps an empty Intent;
	 * only the finished notification carries an open-file intent.
	 */
	public void show() {
		
		int layoutId = getResId("wincrm_wgt_app_download_notification", "layout");
        if (layoutId == 0) {
			throw new IllegalArgumentException("no res id");
		} 
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layoutId);
        remoteViews.setImageViewBitmap(getResId("download_icon", "id"), mAppIcon);
        remoteViews.setProgressBar(getResId("update_notification_progressbar", "id"), 100, 0, false);
        if(!TextUtils.isEmpty(mAppSize))
        	remoteViews.setTextViewText(getResId("update_notification_progress_data", "id"), "0/" + FileHelper.getSizeString(Long.parseLong(mAppSize)));
        remoteViews.setTextViewText(getResId("update_notification_progresstext", "id"), "0%");
        remoteViews.setTextViewText(getResId("download_name", "id"), mAppName);
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);  
		mBuilder.setSmallIcon(mContext.getApplicationInfo().icon);  
		mBuilder.setTicker(mAppName);  
		mBuilder.setOngoing(false);  // Not persistent
		PendingIntent contentIntent = PendingIntent.getActivity( mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(remoteViews);  
		mNotification = mBuilder.build(); 

		// The id is drawn from 0 to 9999.
		mNotifyId = new Random().nextInt(10000);
		mNotificationManager.showNotification(mNotifyId, mNotification);  
		
	}

	@Override
	public void onReceiveDownloadEvent(DownloadRequest request, int action, int result) {
        // Matching is by actual download URL. The incoming request object then replaces the stored
        // one, so later completion checks read its counts.
        if (request.getActualDownloadURL().equals(this.mDownloadRequest.getActualDownloadURL()))
        {
            mDownloadRequest = request;
            switch (action) {
            // Only action 8 triggers a redraw and all other actions are ignored; the byte counts
            // are read from the request itself.
            case 8:
                Message msg = this.mHandler.obtainMessage(UPDATE_PROGRESS);
                Bundle data = new Bundle();
                data.putLong(BYTESCOMPLETED, request.getByteCompleted());
                data.putLong(BYTESTOTAL, request.getSizeTotal());
                msg.setData(data);
                mHandler.sendMessage(msg);
                break;
            }
        }
	}

	@Override
	public void updateProgress(DownloadRequest request, long total, long completed, long speed, long time) {
        if (request.getActualDownloadURL().equals(this.mDownloadRequest.getActualDownloadURL()))
        {
            mDownloadRequest = request;
            Message msg = this.mHandler.obtainMessage(UPDATE_PROGRESS);
            Bundle data = new Bundle();
            data.putLong(BYTESCOMPLETED, completed);
            data.putLong(BYTESTOTAL, total);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
	}

	/**
	 * Looks up resources by name in the app's own package. getIdentifier returns 0 when the name
	 * is missing, and the layout lookups reject that value with an exception.
	 */
	private int getResId(String name, String typeName) {
		return mContext.getResources().getIdentifier(name, typeName, mContext.getPackageName());
	}
}
