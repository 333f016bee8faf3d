/*
 * Shows one app-store entry as a row with an icon, name, developer, star rating, download count
 * and a single action button. The button's label and click behaviour follow a status kept in
 * mStatus. bind fills the row and attaches to any existing download for the entry's URL. The
 * button then starts, pauses, resumes or opens that download, or launches the installed app.
 * Download events, progress reports and icon loads are posted as messages to a handler created in
 * onFinishInflate, which updates the status or icon on that handler's thread.
 */
package net.zenvotro.wincrm.frame.appstore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import net.zenvotro.component.protocol.datamodle.M332Result;
import net.zenvotro.component.widget.WinDownloadNotification;
import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * AppStoreListItem
 *
 */
public class AppStoreListItem extends RelativeLayout {
	private static final String TAG = AppStoreListItem.class.getSimpleName();
	/**
	 * The click switch runs only while this is true, and the listeners log only while it is true.
	 */
	private boolean DEBUG = true;
	private ImageView iv_logo;
	private TextView tv_name;
	private TextView tv_company;
	private TextView tv_download_num;
	private TextView tv_download;
	private ImageView iv_star1;
	private ImageView iv_star2;
	private ImageView iv_star3;
	private ImageView iv_star4;
	private ImageView iv_star5;
  /**
   * Entry currently shown. The icon, status and click steps all read it, so bind must run before
   * any of them.
   */
  private M332Result.GameItem mGameItem;
	private DownloadManager mDownloadManager;
	private EventListener mEventListener;
	/**
	 * One of the STATUS_ constants; it chooses what a click on the download button does.
	 */
	private int mStatus = 0;

	private static final int MESSAGE_UPDATE_PROGRESS = 0;
	private static final int MESSAGE_UPDATE_STATUS = 1;
	private static final int MESSAGE_LOAD_ICON = 2;
	private static final int MESSAGE_REFRESH_ICON = 3;
	private static final int MESSAGE_DOWNLOAD_FINISH = 4;
	private Handler mHandler;
	/**
	 * Download for the current entry, null until one exists. The listeners replace it with the
	 * request object they receive.
	 */
	private DownloadRequest mRequest;
	private ProgressListener mProgressListener;
	private ImageLoader mImageLoader;
  protected ImageLoadingListener mImageLoadingListener = new ImageLoadingListener()
  {
      @Override
      public void onLoadingStarted(String imageUri, View view)
      {

      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {

      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
      {

          // The bitmap is stored only if it belongs to the entry bound now, so a row rebound
          // during the load drops the result. The refresh goes through the handler so the view is
          // touched only on the handler's thread.
          if (!TextUtils.isEmpty(imageUri) && loadedImage != null && imageUri.equals(mGameItem.getmIcon()))
          {
            mGameItem.setIconBitmap(loadedImage);
              Message message = Message.obtain(mHandler, MESSAGE_REFRESH_ICON);
              message.sendToTarget();
          }
          else
          {
              WinLog.t("imageUri 不存在 or loadedImage =  不存在");
          }
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view)
      {

      }
  };
	
  public AppStoreListItem(Context context)
  {
      super(context);
  }
  
	/**
	 * Only this constructor registers with the download manager and gets the image loader; a view
	 * built from the one-argument constructor has neither, and its click and bind paths need both.
	 * Its listeners are removed when the row leaves the window and added again when it comes back,
	 * which needs the manager as well.
	 */
	public AppStoreListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDownloadManager = DownloadManager.getDownLoadManager(context.getApplicationContext());
		mEventListener = new EventListener();
		mDownloadManager.addDownloadEventListener(mEventListener);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers both listeners when the row comes back, pairing with the removals on
		// detach.
		mDownloadManager.addDownloadEventListener(mEventListener);
		mDownloadManager.addDownloadProgressListener(mRequest, mProgressListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		mDownloadManager.removeDownloadEventListener(mEventListener);
		if (mRequest != null)
		    mDownloadManager.removeDownloadProgressListener(mRequest, mProgressListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	    iv_logo = (ImageView) findViewById(R.id.iv_logo);
	    tv_name = (TextView) findViewById(R.id.app_name);
	    tv_company = (TextView) findViewById(R.id.app_company);
	    tv_download_num = (TextView) findViewById(R.id.app_download_num);
	    tv_download = (TextView) findViewById(R.id.tv_download);
	    iv_star1 = (ImageView) findViewById(R.id.iv_rank_star1);
	    iv_star2 = (ImageView) findViewById(R.id.iv_rank_star2);
	    iv_star3 = (ImageView) findViewById(R.id.iv_rank_star3);
	    iv_star4 = (ImageView) findViewById(R.id.iv_rank_star4);
	    iv_star5 = (ImageView) findViewById(R.id.iv_rank_star5);

	    tv_download.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch is the body of this if, so clicks do nothing when DEBUG is false.
				if (DEBUG)
				    switch (mStatus)
				    {
				      case STATUS_IDLE:
				        // Idle: starts the download for the entry's app URL. Only a non-null
				        // request gets a progress listener and a notification.
				        mRequest = mDownloadManager.startForceTask(mGameItem.getmApp_url(), 0, null);
				
				        if (mRequest != null)
				        {
				            WinLog.t("request: " + mRequest.getActualDownloadURL() + " status: " + mRequest.getState());
				            mProgressListener = new ProgressListener();
				            mDownloadManager.removeDownloadProgressListener(mRequest);
				            mDownloadManager.addDownloadProgressListener(mRequest, mProgressListener);
				            new WinDownloadNotification(AppStoreListItem.this.getContext(), mRequest,mGameItem.getIconBitmap(),mGameItem.getmTitle(),mGameItem.getmSize()).show();
                }
                break;
			
            case STATUS_DOWNLOADING:
              mDownloadManager.pauseTask(mRequest);
              break;
            case STATUS_PAUSE:
              mDownloadManager.resumeTask(mRequest, 1);
              break;
            // Installed: launches the app. A failure in the lookup or the launch is logged, not
            // thrown.
            case STATUS_INSTALLED:
                PackageManager packageManager = getContext().getPackageManager();
                Intent intent;
                try {
                    intent = packageManager.getLaunchIntentForPackage(mGameItem.getmPackage_name());
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    WinLog.e(e);
                }
                break;
            case STATUS_DONE:
              // Done: opens the stored file, which needs mRequest to have been set by bind or by a
              // listener.
              FileHelper.openFile(getContext(),new File(mRequest.getStoredFilePath()));
              break;
            case STATUS_WAITING:
              break;
            default:
          }
			}
		});
	      // Created without a Looper, so it uses the looper of the thread running onFinishInflate;
	      // all the view updates below run there.
	      mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MESSAGE_UPDATE_STATUS:
                        // arg1 carries the download action code posted by EventListener.
                        int action = msg.arg1;
                        setAppStatus(action);
                        break;
                    case MESSAGE_LOAD_ICON:
                        if (mGameItem.getmIcon() != null && mGameItem.getmIcon().length() > 0)
                        {
                            // The load starts on a new thread, and its result comes back through
                            // mImageLoadingListener.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                	mImageLoader.loadImage(mGameItem.getmIcon(), mImageLoadingListener);
                              }
                            }).start();
                        }
                        break;
                    case MESSAGE_REFRESH_ICON:
                        // The tag holds the icon URL set by setAppIcon. Comparing it with the
                        // current entry keeps a recycled row from showing another entry's icon.
                        String uriTag = (String) iv_logo.getTag();
                        if (!TextUtils.isEmpty(uriTag) && uriTag.equals(mGameItem.getmIcon()))
                        {
                          iv_logo.setImageBitmap(mGameItem.getIconBitmap());
                        }
                        break;
                    case MESSAGE_DOWNLOAD_FINISH:
                        // Action 8 maps to STATUS_DONE in setAppStatus.
                        setAppStatus(8);
                        break;
                }
                return true;
            }
        });
	}

  public final void bind(Context context, M332Result.GameItem items) {
    if (items != null){
        mGameItem = items;
        // Reattaches to a download the manager already holds for this URL, so a rebound row goes
        // on showing that download's state.
        mRequest = mDownloadManager.getDownloadRequestByUrl(items.getmApp_url());
        if (mRequest != null)
        {
            mProgressListener = new ProgressListener();
            mDownloadManager.addDownloadProgressListener(mRequest, mProgressListener);
        }
        setAppIcon(items);
        tv_name.setText(items.getmTitle());
        // 厂商不能超过8个字符的长度，否则截取为8个字符添加...结尾
        String dev = items.getmDeveloper();
        if (!TextUtils.isEmpty(dev) && dev.length() > 8)
        {
            // For example, a twelve-character developer name keeps its first eight characters and
            // gains "..." after them.
            dev = dev.substring(0, 8);
            dev += "...";
        }
        tv_company.setText(dev);
        setAppRankStar(items.getmRank());
        tv_download_num.setText(getContext().getString(R.string.left_bracket) + items.getmDownload_num() + getContext().getString(R.string.right_bracket));
        // With no request, the status starts from action 0, which means idle. Otherwise the
        // request's state is passed in as an action code and goes through the same mapping.
        int status = 0;
        if (mRequest != null)
        status = mRequest.getState();
        setAppStatus(status);
    }
  }

	private void setAppIcon(M332Result.GameItem items) {
        if (items.getIconBitmap() != null)
        {
            iv_logo.setImageBitmap(items.getIconBitmap());
        }
        else
        {
        	// Clears the old icon of a recycled row before the load. The tag is set only after the
        	// message is posted, but when bind runs on the handler's thread the message is handled
        	// later and sees the new tag.
        	iv_logo.setImageDrawable(null);
            Message message = Message.obtain(mHandler, MESSAGE_LOAD_ICON);
            message.sendToTarget();
        }
        iv_logo.setTag(items.getmIcon());
	}

	private void setAppRankStar(String rank_star) {
		float rank = 0;
	    if (!TextUtils.isEmpty(rank_star)){
	        try{
	            rank = Float.parseFloat(rank_star);
	        }
	        catch (NumberFormatException e){
	        	WinLog.e(e);
	        }
	    }
	    // Each pass fills one star from rank and then subtracts one. A rank of 3.5 gives full,
	    // full, full, half (0.5 left), empty. An empty or unparsable rank stays 0 and gives five
	    // empty stars.
	    for (int i = 1; i < 6; i++){
	        if (rank >= 1f){
	        	findStarViewByIndex(i).setImageResource(R.drawable.wincrm_star_full);
	        	
            } else if (rank >= 0.5){
            	findStarViewByIndex(i).setImageResource(R.drawable.wincrm_star_half);
            } else{
            	findStarViewByIndex(i).setImageResource(R.drawable.wincrm_star_empty);
            }
            rank--;
	    }
	}

	/**
	 * Maps 1 to 5 onto the star views; any other index returns null.
	 */
	private ImageView findStarViewByIndex(int i) {
		ImageView iv = null;
        switch (i){
            case 1:
                iv = iv_star1;
                break;
            case 2:
                iv = iv_star2;
                break;
            case 3:
                iv = iv_star3;
                break;
            case 4:
                iv = iv_star4;
                break;
            case 5:
                iv = iv_star5;
                break;
        }
        return iv;
	}

	public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_INSTALLED = 5;

    private void setAppStatus(int action){
        // Starts from the current status, so an action code outside 0 to 8 leaves it unchanged.
        int status = mStatus;
        // maps a download action to the button status
        switch (action){
            // Actions 0, 1 and 6 mean idle; 2, 3 and 5 mean downloading; 4 means paused; 7 and 8
            // mean done.
            case 0:
            case 1:
                status = STATUS_IDLE;
            	break;
            case 2:
                status = STATUS_DOWNLOADING;
            	break;
            case 3:
                status = STATUS_DOWNLOADING;
                break;
            case 4:
                status = STATUS_PAUSE;
            	break;
            case 5:
                status = STATUS_DOWNLOADING;
            	break;
            case 6:
                status = STATUS_IDLE;
            	break;
            case 7:
                status = STATUS_DONE;
            	break;
            case 8:
                status = STATUS_DONE;
            	break;
        }
        mStatus = status;
        switch (status){
            case STATUS_IDLE:
                tv_download.setText(R.string.download_start_label);
                break;
            case STATUS_WAITING:
                tv_download.setText(R.string.download_wait_label);
                break;
            case STATUS_DOWNLOADING:
                tv_download.setText(R.string.download_pause_label);
                break;
            case STATUS_PAUSE:
                tv_download.setText(R.string.download_resume_label);
                break;
            case STATUS_DONE:
                tv_download.setText(R.string.app_install_label);
                break;
        }
        // An installed package overrides whatever the action gave and switches the button to
        // launching the app.
        if (UtilsApplication.checkAppExist(getContext(), mGameItem.getmPackage_name())){
            mStatus = STATUS_INSTALLED;
            tv_download.setText(R.string.download_view_label);
        }
    }
    
	private class EventListener implements DownloadEventListener {
    @Override
    public void onReceiveDownloadEvent(DownloadRequest request, int action, int result)
    {
        // Events for other downloads are dropped by comparing actual download URLs, and nothing is
        // tracked until mRequest is set.
        if (mRequest != null && request.getActualDownloadURL().equals(mRequest.getActualDownloadURL()))
        {
        	if (DEBUG){
                WinLog.t("download event: result" + result + " action:" + action);
        	}
        	mRequest = request;
            // Posted rather than applied here, so the status and label change on the handler's
            // thread. The result goes in arg2, which the handler does not read.
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_UPDATE_STATUS, action, result));
        }
    }
	}

	private class ProgressListener implements DownloadProgressListener{
    @Override
    public void updateProgress(DownloadRequest request, long bytesTotal, long bytesCompleted, long speed,
    		long remainTimes){
        if (mRequest != null){
            if (request.getActualDownloadURL().equals(mRequest.getActualDownloadURL())){
            	if (DEBUG){
	                WinLog.t("updateProgress: bytesTotal" + bytesTotal + " bytesCompleted:" + bytesCompleted
	                        + " speed:" + speed + " remainTimes:" + remainTimes);
            	}
                mRequest = request;
                // A report whose completed bytes equal the total marks the download as finished.
                if(bytesTotal == bytesCompleted){
                	mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DOWNLOAD_FINISH));
                }
            } else{
            	if (DEBUG){
            		WinLog.t("DownloadProgress, not me, ignore it");
            	}
            }
        }
    }
	}
}
