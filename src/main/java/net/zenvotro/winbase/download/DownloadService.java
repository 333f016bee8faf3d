/*
 * Runs a background download coordinator. Download descriptors arrive as a string extra on a local
 * broadcast and are parsed on a private handler thread. Each item is filtered by truncate version,
 * resource version, box connection and location tags. Each surviving item is then matched against
 * the in-memory request map and the download database, and tasks in DownloadManager are created,
 * started or destroyed to match. DownloadManager events come back through mDownloadEventListener,
 * which retries, releases or finishes requests. Finished files are routed by file type to install,
 * unzip, patch-merge-and-verify, resource unzip or a plain finished broadcast. onStartCommand must
 * have run before any broadcast or event arrives, because it builds the handler, receiver and
 * managers; mRequests is shared between the handler thread and the listener, and both lock it.
 */
package net.zenvotro.winbase.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.broadcast.CycleNotify.CycleUtils;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.upgrade.AppUpNtfHandler;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.mobileinfo.AppInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.parser.model.G398DownloadModel;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocol387;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.smartupdate.JniClientDspatch;
import net.zenvotro.winbase.utils.UtilsApk;
import net.zenvotro.winbase.utils.UtilsApkSignature;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Started-only service; all wiring happens in onStartCommand rather than onCreate, so each start
 * re-runs the setup, which is written to be repeatable.
 */
public class DownloadService extends Service {
	
	private static final String TAG = DownloadService.class.getSimpleName();
	
	/**
	 * Category value that routes a finished download to the resource unzip path and that is also
	 * checked against the cached resource version before a task is created.
	 */
	private static final String RESOURCE_CATEGORY = "resource";
	
	private static final boolean DEBUG = false;
	
	private LocalBroadcastManager mLocalBroadcastManager;
	
	/**
	 * Message code for mCallback: obj is the raw descriptor string taken from the broadcast extra.
	 */
	private static final int ADD_MODELS = 0;
	
	/**
	 * Message code for mCallback: obj is a finished DownloadRequest whose file type has no
	 * dedicated handler.
	 */
	private static final int NEW_DOWNLOADED = 1;
	
	/**
	 * Requests this service manages, keyed by URL string: the handler thread keys by the model
	 * URL, and the event listener by the actual download URL. Both synchronize on this map.
	 */
	private final Map<String, DownloadRequest> mRequests = new HashMap<String, DownloadRequest>();
	
	/**
	 * Created once by initHandler on a background HandlerThread; onDestroy clears it and quits
	 * mLooper.
	 */
	private Handler mHandler;
	
	private Looper mLooper;
	
	private DownloadManager mDownloadManager;
	
	private DownloadDBOperator mDownloadDBOperator = null;
	
	/**
	 * Decoded in onStartCommand and handed to AppUpNtfHandler for the upgrade notification;
	 * recycled in onDestroy.
	 */
	private Bitmap icon;

	private BoxManager mBoxManager;

	private AppUpNtfHandler mAppUpNtfHandler;
	
	/**
	 * LocalBroadcastManager delivers on the main thread, so the receiver only forwards the string
	 * to the handler thread, where parsing and database work happen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, so the check guards against reuse of the
			// receiver with a wider filter.
			if (DownloadConstants.getDownloadServiceAction().equals(intent.getAction())) {
				String content = intent.getStringExtra("model");
				mHandler.sendMessage(mHandler.obtainMessage(ADD_MODELS, content));
			}
		}
		
	};
	
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        WinLog.t("onCreate");
    }

    @Override
    public void onDestroy() {
    	// Relies on fields assigned in onStartCommand; teardown mirrors that setup step by step.
    	mLocalBroadcastManager.unregisterReceiver(mReceiver);
    	
    	if (mHandler != null) {
    		// Drops queued ADD_MODELS and NEW_DOWNLOADED messages and any delayed
    		// StateErrorRunnable before the looper stops, so none of them runs against a destroyed
    		// service.
    		mHandler.removeCallbacksAndMessages(null);
    		mHandler = null;
    		mLooper.quit();
    	}
    	
    	// 销毁箱子
		mBoxManager.destory();
    	
    	// 销毁应用升级提醒
    	mAppUpNtfHandler.removeIcon();
    	
    	mDownloadManager.destoryManager(this.getApplicationContext());
    	
    	// The bitmap is shared with AppUpNtfHandler, so it is recycled only after removeIcon
    	// above, and only if it is still live.
    	if (icon != null && !icon.isRecycled())
    		icon.recycle();
    	
    	// Paired with startCycleReq11398 in onStartCommand.
    	UtilsApplication.closeCycleReq11398();
    	
    	// Uses the same config flag as onStartCommand, so cancelNotify runs only when repeatNotify
    	// was started.
    	if(WinBaseAppConfig.isStart11433Alarm()){
    		CycleUtils.cancelNotify();
    	}
    	
        super.onDestroy();
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try
		{
			
			// Both getters return shared instances, so repeated start commands reuse the same
			// manager and database operator.
			mDownloadManager = DownloadManager.getDownLoadManager(this.getApplicationContext());
			
			mDownloadManager.addDownloadEventListener(mDownloadEventListener);
			
			mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(this.getApplicationContext());
	    	mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
			// Returns early if a handler already exists, so later starts keep the same thread.
			initHandler();
			
	    	//注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadConstants.getDownloadServiceAction());
			// Unregistering first keeps repeated start commands from registering the same receiver
			// twice, which would deliver each descriptor twice.
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			mLocalBroadcastManager.registerReceiver(mReceiver, filter);
			
			// 启动箱子
			mBoxManager = BoxManager.getInstance(getApplicationContext());
			
			// 应用升级通知
			icon = BitmapFactory.decodeResource(getResources(), WinBaseRes.drawable.ic_laucher());
			
			mAppUpNtfHandler = AppUpNtfHandler.getInstance(getApplicationContext(), icon);
			
			UtilsApplication.startCycleReq11398();
			
			// Paired with cancelNotify in onDestroy under the same flag.
			if(WinBaseAppConfig.isStart11433Alarm()){
				// 查箱子下挂用户
				CycleUtils.repeatNotify(5000L, 30000L, "net.zenvotro.component.usermgr.Box11433CallBackImpl");
			}
			
		}catch (SQLiteDiskIOException e)
		{
			WinLog.e(e);
			WinToast.show(this, "存储空间不足，程序无法正常运行");
		}
		
		// START_STICKY asks the system to recreate the service after it is killed, which re-runs
		// this setup.
		return Service.START_STICKY;
	}
	
	/**
	 * Idempotent: the first call creates a background-priority HandlerThread, so all messages are
	 * processed one at a time in order.
	 */
	private void initHandler() {
		if (mHandler != null) {
			return;
		}
		HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mLooper = thread.getLooper();
		mHandler = new Handler(mLooper, mCallback);
	}

	/**
	 * Runs on the HandlerThread. Every exception is caught and logged, so one malformed descriptor
	 * cannot stop the thread, and returning true marks the message as handled.
	 */
	private Callback mCallback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case ADD_MODELS:
					String content = (String) msg.obj;
					G398DownloadModel models = new G398DownloadModel();
					// Fills mModels, mCategory and mTruncate from the string; an empty model list
					// skips the whole batch.
					models.instance(content);
					
					if (!UtilsCollections.isEmpty(models.mModels)) {
						
						// 箱子类别的数据不处理
						if (models.mCategory.contains("box_")) {
							// Descriptors whose category contains "box_" are dropped as a whole
							// batch, not item by item.
							break;
						}
						
						boolean isMenuDownload = false;
						String	poi = null;

						//是否连上箱子
						boolean isBox = mBoxManager.isConnectToBox();
						
						// Menu batches received while not on a box need a location code. The
						// stored code is tried first, then the default; if both are empty, the
						// entire batch is dropped.
						if (models.mCategory.equals("menu")
								&& !isBox) {
							
							isMenuDownload = true;
							poi = WinBaseShared.getShared(getApplication(), "key_location_code");
							
							if (TextUtils.isEmpty(poi)) {
								poi = WinBaseShared.getShared(getApplication(), "key_default_location_code");
							}
							
							if (TextUtils.isEmpty(poi)) {
								break;
							}
						}
						
						// 获取上一次保存的版本信息
						long oldVersion = DownloadSharedHelper.getTruncateVersion(DownloadService.this);
						// A zero truncate value means none was sent. The stored truncate version
						// only ever rises: with a stored 5 and mTruncate 8, 8 is saved and items
						// up to version 8 are skipped; with mTruncate 3, 5 is kept.
						if (0L != models.mTruncate) {
							// 当接收到截断版本号，立即保存
							if (oldVersion < models.mTruncate) {
								DownloadSharedHelper.saveTruncateVersion(DownloadService.this, models.mTruncate);
								oldVersion = models.mTruncate;
							}
						}
						
						synchronized (mRequests) {
							for (DownloadItemModel model: models.mModels) {
								
								// 接收到的版本号 不大于 截断版本号的，不存储
								if (oldVersion < model.mVersion) {

									if (RESOURCE_CATEGORY.equals(model.mCategory)) {
										// 对于资源版本，不高于当前版本则忽略
										if (model.mVersion <= getCurrentResourceVersion()) {
											WinLog.t("the resource version is:" + model.mVersion +
													" is less than current version:" + getCurrentResourceVersion());
											continue;
										}
									}
									
									// 不可用的下载地址
									if (!BoxUtils.isBoxDownloadUrl(model.mUrl)  && isBox) {
										WinLog.t("Not box download url: " + model.mUrl + " and now connect to BOX: " 
												+ BoxUtils.getWifiSSID(getApplicationContext())
												+ ". Will ignore this item");
										continue;
									}
									
									// 门店信息过滤
									if (isMenuDownload
											&& !TextUtils.isEmpty(poi)
											&& !isBox) {
										String tags = model.mTag;
										if (TextUtils.isEmpty(tags)) {
											continue;
										}
										String[] tmps = tags.split("\\|");
										boolean isIn = false;
										for (String tmp: tmps) {
											if (poi.equalsIgnoreCase(tmp)) {
												// 有对应门店信息
												isIn = true;
												break;
											}
										}
										if (!isIn) {
											continue;
										}
									}
									
									// Reconciliation order: the in-memory map first, then the
									// manager's task list; the database decides whether a
									// remembered request is still real.
									DownloadRequest request = mRequests.get(model.mUrl);
									boolean requestExist = false;
									if (request != null) {
										// 在内存中有请求
										long requestId = mDownloadDBOperator.getDownloadId(request.getActualDownloadURL());
										if (requestId > -1) {
											requestExist = true;
										} else {
											mRequests.remove(model.mUrl);
											// 内存中有请求，但数据库没有,重新新建请求
											request = new DownloadRequest(model, null, model.mDownloadType, model.mFileType);
											mDownloadManager.createTask(request);
											mRequests.put(model.mUrl, request);
											continue;
										}
										
									} else {
										// 在内存中没有请求，检查是否有相应任务
										request = mDownloadManager.getDownloadRequestByUrl(model.mUrl);
										
										if (request != null) {
											// 请求存在
											requestExist = true;
										} else {
											// A brand-new request; it gets a task only in the
											// not-existing branch further down.
											request = new DownloadRequest(model, null, model.mDownloadType, model.mFileType);
										}
									}
									
									// 处理已存在的请求
									if (requestExist) {
										
										// 对于过期数据, 删除数据，取消下载
										if (model.isExpired() || request.getModel().isExpired()) {
											mDownloadManager.destroyTask(request);
											mDownloadDBOperator.deleteTaskRecord(request.getModel().mDbId);
											mRequests.remove(model.mUrl);
											
											Intent ni = new Intent();
											ni.setAction(DownloadConstants.getDelDownloadAction());
											ni.putExtra("path", request.getModel().mUrl);
											ni.putExtra("filepath", request.getStoredFilePath());
											sendBroadcast(ni);
											continue;
										}
										boolean isStartRequest = false;
										
										// 检查本地数据库相应任务是否下载完成
										if (mDownloadDBOperator.getDownloadStatus(request.getModel().mDbId)) {
											// 检查本地文件是否存在
											 if (UtilsFile.isExist(request.getStoredFilePath())) {
												 // 文件存在，更新本地数据库相关信息
												 String where = "res_url=?";
												 String[] whereArgs = new String[] { request.getActualDownloadURL() };
												 ContentValues cvs = new ContentValues();
												cvs.put("res_tag", model.mTag);
												cvs.put("res_long_press", model.mLongPress);
												 mDownloadDBOperator.updateTaskRecord(where, whereArgs, cvs);
												 handleContentVotes(request);
											 } else {
												// When the file is gone and "is_load" (default true)
												// is false, the item is left as it is. Otherwise the
												// row is deleted and a new task is created for the
												// same URL.
												if (!WinBaseShared.getBooleanShared(getApplicationContext(), "is_load", true)) {
													continue;
												}
												// 文件被删除，删除DB的东西
												mDownloadDBOperator.deleteTaskRecord(request.getModel().mDbId);
												mRequests.remove(model.mUrl);
												// 新建请求
												request = new DownloadRequest(model, null, model.mDownloadType, model.mFileType);
												mDownloadManager.createTask(request);
												mRequests.put(model.mUrl, request);
											 }
										} else {
											// 下载没有完成
											isStartRequest = true;
										}
										
										// Unfinished tasks resume automatically only in two cases:
										// in box-only mode when the box is connected by MAC, and
										// otherwise only for request type 1. Other types wait for
										// manager events.
										if (isStartRequest) { // 开始请求
											if (WinBaseAppConfig.isOnlyBoxAutoDownload()) {
												// 不检查网络，检查是否已连接箱子
												if (WinBaseAppConfig.isConnectBoxByMac()) {
													mDownloadManager.startDownloadRequest(request, false);
												}
											} else {
												switch (request.getRequestType()) {
												case 1:
													mDownloadManager.startDownloadRequest(request, false);
													break;
												default:
													break;
												}
											}
										}
									} else { // 不存在相应的请求
										// 过期不支持下载
										if (!model.isExpired()) {
											switch (model.mDownloadType) {
											case 0:
												mDownloadManager.startImmediateTask(request);
												break;
											case 1:
											case 2:
												mDownloadManager.createTask(request);
												break;
											default:
												break;
											}
										}
									}
									// Every branch that did not continue records the request here,
									// including expired new items that received no task.
									mRequests.put(model.mUrl, request);
								}
							}
						}
					}
					break;

				case NEW_DOWNLOADED:
					// Fallback for finished files of unhandled types: a global broadcast carrying
					// the stored path and actual URL, sent from the handler thread.
					DownloadRequest request = (DownloadRequest) msg.obj;
					
					String path = request.getStoredFilePath();
					
					Intent di = new Intent();
					di.setAction(DownloadConstants.getDownloadFinishedAction());
					di.putExtra("path", path);
					di.putExtra("url", request.getActualDownloadURL());
					sendBroadcast(di);
					break;
				}
			} catch (Exception e) {
				WinLog.e(e);
			}
			return true;
		}

	};
    
    /**
     * 获取当前资源版本
     */
    private int getCurrentResourceVersion() {
    	// The cached resource version that resource items must exceed.
    	return UtilsSharedPreference.getIntValue(this, "json_cached");
    }
    
    /**
     * Unzipping is file I/O, so it runs on its own thread. The archive is extracted into the
     * business resource directory, and a broadcast with the path, version and URL is sent only
     * when json1.txt is among the extracted files. Any exception is logged and no broadcast is
     * sent.
     */
    private void handleResourceDownloaded(final DownloadRequest request) {
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					String path = request.getStoredFilePath();
					List<String> paths = UtilsZip.unZipFiles(path, DirConstants.DEFAULT_BUSINESS_RES_DIR);// 解压
					int version = request.getModel().mVersion;
					
					// 加载JSON
					if (paths.contains(DirConstants.DEFAULT_BUSINESS_RES_DIR + "json1.txt")) {
						// 主菜单
						Intent intent = new Intent();
						intent.setAction(DownloadConstants.getResourceDownloadAction());
						intent.putExtra("path", DirConstants.DEFAULT_BUSINESS_RES_DIR + "json1.txt");
						intent.putExtra("ver", version);
						// 附加下载地址，便于处理的时候找到是哪个广播
						intent.putExtra("url", request.getActualDownloadURL());
						sendBroadcast(intent);
						
					}
				} catch (IOException e) {
					WinLog.e(e);
				} catch (Exception e) {
					WinLog.e(e);
				}
			}
		}).start();
    }
    
    /**
     * Reacts only when the model's mDesc equals this app's package name. It starts the upgrade
     * notification and attaches the progress listener, which is removed again on success or by
     * releaseDownload.
     */
    private void handleAppStartDownload(DownloadRequest request) {
		String desc = request.getModel().mDesc;
		if (this.getPackageName().equals(desc)) {
			mAppUpNtfHandler.onStart();
			mDownloadManager.addDownloadProgressListener(request, mAppDownloadProgressListener);
		}
    }
    
    private void handleAppDownloadProgress(DownloadRequest request) {
		String desc = request.getModel().mDesc;
		if (this.getPackageName().equals(desc)) {
			// Forwards total and completed byte counts to the upgrade notification.
			mAppUpNtfHandler.onProgress(request.getSizeTotal(), request.getByteCompleted());
		}
    }
    
    /**
     * Patch pipeline, each step gating the next: version match, native merge into a new APK,
     * optional MD5 check, signature check, APK parse and notification. Every failure deletes the
     * merged APK and its database row (handleInvalidApk) and the patch file (handleInvalidPatch),
     * then returns.
     */
    private void handleAppPatchDownloaded(DownloadRequest request) {
    	
    	WinLog.t();
    	
    	if(request == null) {
    		WinLog.t();
    		return;
    	}
    	
    	DownloadItemModel model = request.getModel();
    	
    	if(model == null) {
    		WinLog.t();
    		return;
    	}
    	WinLog.t();
    	
    	String packageName = this.getPackageName();
    	
    	String patchpath = request.getStoredFilePath();
    	if(TextUtils.isEmpty(patchpath)) {
    		WinLog.t();
    		return;
    	}
    	
    	String patchfilenamepath = FileHelper.excludeExtension(patchpath);
    	
    	if(TextUtils.isEmpty(patchfilenamepath)) {
    		WinLog.t();
    		return;
    	}
    	
    	// The merged APK is written beside the patch, at the patch path without its extension and
    	// with ".apk" appended.
    	String newapkfilepath = patchfilenamepath + ".apk";

    	///////////////  版本比较 ////////////
    	if(UtilsConfigProperties.isSmartUpdateVersion()) {
    		boolean bgoon = true;
    		int ver = model.mVersion;
    		String versionName = "1.0.0";
    		PackageManager pm = getPackageManager();
    		if (pm != null) {
    			try {
    				PackageInfo pi = pm.getPackageInfo(packageName, 0);
    				if(pi != null) {
    					versionName = pi.versionName;
    				}
    			} catch (PackageManager.NameNotFoundException e) {
    				WinLog.e(e);
    			}
    		}
    		int	curv = UtilsApplication.convertApplicationVersion(versionName);
    		if(curv != ver) {
    			bgoon = false;
    		}
    		if(!bgoon) {
    			WinLog.t();
    			handleInvalidApk(newapkfilepath, request.getModel().mDbId);
    			handleInvalidPatch(patchpath);
    			return;
    		}
    	}
    	WinLog.t();
    	/////////////////  patch ////////////////
    	UtilsSharedPreference.setBooleanValue(this, "needDownloadAPK", true);
    	// The installed APK is the base the patch is applied to; without a path there is nothing
    	// to merge.
    	String oldpath = UtilsApk.getSourceApkPath(this, packageName);
    	if(TextUtils.isEmpty(oldpath)) {
    		WinLog.t();
			handleInvalidApk(newapkfilepath, request.getModel().mDbId);
			handleInvalidPatch(patchpath);
    		return;
    	} else {
    		WinLog.t();
    		int patchresult = -1;
    		try {
    			// 调用本地合成
    			patchresult = JniClientDspatch.callPatch(oldpath, newapkfilepath, patchpath);
            	// 没合成功
            	if(patchresult != 0) {
            		WinLog.t();
        			handleInvalidApk(newapkfilepath, request.getModel().mDbId);
        			handleInvalidPatch(patchpath);
            		return;
            	}
    		} catch (IOException e) {
    			WinLog.e(e);
    			handleInvalidApk(newapkfilepath, request.getModel().mDbId);
    			handleInvalidPatch(patchpath);
    			return;
    		}
    	}
		///////////////new apk md5 compare ////////////
    	if(UtilsConfigProperties.isSmartUpdateMD5()) {
    		WinLog.t();
    		boolean bgoon = true;
    		String newmd5 = request.getModel().mMd5;
    		WinLog.t(newmd5);
    		String oldmd5 = null;
			try {
				WinLog.t(newapkfilepath);
				oldmd5 = UtilsCrypto.getFileMD5String(new File(newapkfilepath));
				WinLog.t(oldmd5);
			} catch (IOException e) {
				WinLog.e(e);
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			}
    		WinLog.t();
			if (!TextUtils.equals(newmd5, oldmd5) || 
					TextUtils.isEmpty(newmd5)) {
				bgoon = false;
			}
			if(!bgoon)	 {
				WinLog.t();
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			}
    	}
    	
		///////////////new apk signature compare ////////////
    	WinLog.t();
		String signatureNew = ""; //计算新包的签名
		String signatureSource = ""; //获取原包的签名
		// sdk_int >= 21 时使用新的接口
		if(Build.VERSION.SDK_INT >= 21) {
			try {
				ArrayList<String> sigs = UtilsApkSignature.getUnInstalledApkSignature(new File(
						newapkfilepath));
				if (sigs != null && sigs.size() > 0) {
					signatureNew = sigs.get(0);
				}
			} catch (Exception e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			}
			WinLog.t(signatureNew);
			signatureSource = UtilsApkSignature.getInstalledApkSignature(this, packageName);
			WinLog.t(signatureSource);
			if (TextUtils.isEmpty(signatureNew)
					|| !TextUtils.equals(signatureNew, signatureSource)) {
				WinLog.t();
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			}
		} else {
		try {
				signatureNew = UtilsApkSignature.getUnInstalledApkSignature(newapkfilepath);
				WinLog.t(signatureNew);
				signatureSource = UtilsApkSignature.getInstalledApkSignature(this, packageName);
				WinLog.t(signatureSource);
				if (TextUtils.isEmpty(signatureNew)
						|| !TextUtils.equals(signatureNew, signatureSource)) {
					WinLog.t();
					handleInvalidApk(newapkfilepath, request.getModel().mDbId);
					handleInvalidPatch(patchpath);
					return;
				}
			} catch (NullPointerException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			} catch (NoSuchMethodException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			} catch (IllegalAccessException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			} catch (InstantiationException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			} catch (NoSuchFieldException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			} catch (InvocationTargetException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			} catch (ClassNotFoundException e) {
				WinLog.e(e);
				handleInvalidApk(newapkfilepath, request.getModel().mDbId);
				handleInvalidPatch(patchpath);
				return;
			}
		}
    	
    	WinLog.t("patch success");
    	
    	
    	//检查是否是apk文件
    	AppInfo ai = null;
    	// A file that cannot be parsed as an app counts as invalid and is cleaned up like the
    	// other failures.
    	try {
    		
	    	ai = FileHelper.getAppInfo(this.getApplicationContext(), new File(newapkfilepath), null);
	    	
    	} catch (Exception e) {
    		WinLog.e("this is not a valid application file: " + newapkfilepath);
    		handleInvalidApk(newapkfilepath, request.getModel().mDbId);
			handleInvalidPatch(patchpath);
			WinLog.t();
    		return;
		}
    	WinLog.t();
    	
    	String name = null;
		if (ai != null) {
			name = ai.getPackageName();
		}
		WinLog.t();
    	// Only a merged APK of this same package detaches the progress listener, clears
    	// needDownloadAPK and reaches onDone.
    	if (TextUtils.equals(this.getPackageName(), name)) {
        	mDownloadManager.removeDownloadProgressListener(request);
        	UtilsSharedPreference.setBooleanValue(this, "needDownloadAPK", false);
        	WinLog.t();
        	mAppUpNtfHandler.onDone(newapkfilepath, name);
    	}
		WinLog.t();
    }
    
    /**
     * Deletes only when the path has file type 0, the type handleDownloaded treats as an install
     * package. The database row is removed in that case only, so other file types keep their rows.
     */
    private void handleInvalidApk(String newapkfilepath, long mDbId) {
    	if(!TextUtils.isEmpty(newapkfilepath) && 
			FileHelper.getFileType(this.getApplicationContext(), newapkfilepath) == 0) {// 分析下新文件是否的确 是个包
			File file = new File(newapkfilepath);
			if(file.exists()) {
				file.delete();
			}
			mDownloadDBOperator.deleteTaskRecord(mDbId);
    	}
    }
    
    /**
     * Deletes only files of type 15, the incremental package type, so a wrong path cannot remove
     * other files.
     */
    private void handleInvalidPatch(String patchpath) {
    	if(!TextUtils.isEmpty(patchpath) && 
    			15 == FileHelper.getFileType(this.getApplicationContext(),patchpath)) {
			File file = new File(patchpath);
			if(file.exists()) {
				file.delete();
			}
    	}
    }
    
    /**
     * Direct APK downloads: an unparseable file is cleaned up. A parsed one reaches onDone with
     * its package name, but the listener and flag are cleared only for this app's own package.
     */
    private void handleAppDownloaded(DownloadRequest request) {
    	WinLog.t();
    	//检查是否是apk文件
    	AppInfo ai = null;
    	try {
	    	ai = FileHelper.getAppInfo(this.getApplicationContext(), new File(request.getStoredFilePath()), null);
    	} catch (Exception e) {
    		WinLog.e("this is not a valid application file: " + request.getStoredFilePath());
    		handleInvalidApk(request.getStoredFilePath(), request.getModel().mDbId);
    		return;
		}
    	String name = null;
		if (ai != null) {
			name = ai.getPackageName();
		}
    	if (this.getPackageName().equals(name)) {
        	mDownloadManager.removeDownloadProgressListener(request);
        	UtilsSharedPreference.setBooleanValue(WinBase.getApplication(), "needDownloadAPK", false);
    	}
    	mAppUpNtfHandler.onDone(request.getStoredFilePath(), name);
    }
    
    // 从后台获取content vote
    private void handleContentVotes(final DownloadRequest request) {
		// 判断是否支持387协议
		if(WinProperty.getInstance().getParameter("SUPPORT_387", "0").equals("1")){
			final DownloadRequest rqst = request;
			// 发送387请求
			final WinProtocol387 protocal387 = new WinProtocol387(this.getApplicationContext(), 
					rqst.getModel().mItemId, "1");
			
			// 设置387请求返回
			protocal387.setCallback(new WinProtocolBase.onResultCallback() {

				@Override
				public void onProtocolResult(int type,
						Response response, String message) {
					if (response.mError == 0) {
						List<VoteItem> votes = protocal387.getVoteItems();
						int total = protocal387.getTotalRecord();
						mDownloadDBOperator.addDownloadVotes(rqst.getModel().mItemId, rqst.getModel().mDbId, votes, total);
					} else if (response.mError == -1) {
						int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
						if(resid != 0)
	            			WinToast.show(DownloadService.this, resid);
					} else {
						String msg = ErrorInfoConstants.getErrMsg(response.mError);
						if (!TextUtils.isEmpty(msg)) {
							WinToast.show(
									DownloadService.this,
									msg);
						}
					}
				}

			});
			protocal387.sendRequest(true);
		}
    }
    
    /**
     * Unzipping is left to the receiver; the broadcast carries path, version, file type and actual
     * URL.
     */
    private void handleUnzipFiles(DownloadRequest request) {
    	Intent intent = new Intent();
    	intent.setAction(DownloadConstants.getUnzipPkgAction());
    	intent.putExtra("path",  request.getStoredFilePath());
    	intent.putExtra("ver",  request.getModel().mVersion);
    	intent.putExtra("type", request.getFileType());
    	intent.putExtra("url", request.getActualDownloadURL());
		sendBroadcast(intent);
    }
    
    /**
     * Synchronized on the service instance, a separate lock from mRequests. The resource category
     * takes precedence over file type, and every other completion also fetches votes before
     * dispatch.
     */
    private synchronized void handleDownloaded(DownloadRequest request, int type, int result) {
    	
    	if (RESOURCE_CATEGORY.equals(request.getModel().mCategory)) {
    		handleResourceDownloaded(request);
    	} else {
    	
    		handleContentVotes(request);
    		
    		// Types 0 and 10 are install packages, 11 to 14 are unzip packages and 15 is an
    		// incremental patch. Anything else is queued as NEW_DOWNLOADED.
    		switch (type) {
    		// 安装包
    		case 0:
    		case 10:
    			handleAppDownloaded(request);
    			break;
    		// 需要解压的包
    		case 11:
    		case 12:
    		case 13:
    		case 14:
    			handleUnzipFiles(request);
    			break;
    		// 增量升级包
    		case 15:
    			handleAppPatchDownloaded(request);
    			break;

    		default:
    			mHandler.sendMessage(mHandler.obtainMessage(NEW_DOWNLOADED, request));
    			break;
    			
    		}
    	}
    }
    
    // 同意的处理
    private void handleConfirmDownload(DownloadRequest request) {
    	
    	Bundle params = new Bundle();
    	params.putString("url", request.getActualDownloadURL());
    }
    
    /**
     * Request type 0 starts only when result is non-zero, type 1 always starts and type 2 goes to
     * handleConfirmDownload. In box-only mode nothing happens unless the box is connected by MAC.
     * Example: a type-0 request with result 0 does not start, but the delayed retry passes result
     * 4 and does start it.
     */
    private void startDownload(DownloadRequest request, int action, int result) {
    	int mode = request.getTaskMode();
    	if (WinBaseAppConfig.isOnlyBoxAutoDownload()) {
    		//不检查网络,检查是否已连接箱子
    		if (WinBaseAppConfig.isConnectBoxByMac()) {
    			switch (request.getRequestType()) {
    			case 0:
    				if (result != 0) {
    					mDownloadManager.startTask(request, mode);
    				}
    				break;
    			case 1:
    				mDownloadManager.startTask(request, mode);
    				break;
    			case 2:
    				handleConfirmDownload(request);
    				break;
    			}
    		}

    	} else {
    		switch (request.getRequestType()) {
    		case 0:
    			if (result != 0) {
    				mDownloadManager.startTask(request, mode);
    			}
    			break;
    		case 1:
    			mDownloadManager.startTask(request, mode);
    			break;
    		case 2:
    			handleConfirmDownload(request);
    			break;
    		}
    	}   	
    }
    
    /**
     * Forgets the request and detaches any progress listener; the task and its database row are
     * left in place.
     */
    private void releaseDownload(DownloadRequest request) {
    	mRequests.remove(request.getActualDownloadURL());
    	mDownloadManager.removeDownloadProgressListener(request);
    }
    
    /**
     * 应用升级专用进度Lisener
     */
    private DownloadProgressListener mAppDownloadProgressListener = new DownloadProgressListener() {
		
		@Override
		public void updateProgress(DownloadRequest request, long bytesTotal,
				long bytesCompleted, long speed, long remainTimes) {
			handleAppDownloadProgress(request);
		}
	};
	
	/**
	 * Event dispatch from DownloadManager, done under the map lock. Requests already in mRequests
	 * follow the full action table; others can only be adopted or completed.
	 */
	private DownloadEventListener mDownloadEventListener = new DownloadEventListener() {
		
		@Override
		public void onReceiveDownloadEvent(DownloadRequest request, int action,
				int result) {
			WinLog.t("received onReceiveDownloadEvent: " + request.toString() + " action: " + action + " result:" + result);
			
			// 对于所有的事件
			synchronized (mRequests) {
				if (mRequests.containsKey(request.getActualDownloadURL())) {
					// Replaces the stored entry with the manager's instance, so later lookups see
					// its current state.
					mRequests.put(request.getActualDownloadURL(), request);
					switch (action) {
					case 1:
						switch (result) {
						// Result 4 is retried after 500 ms on the handler thread, with a network
						// check first.
						case 4:
							// 延迟后检查网络，重新发一次下载
							StateErrorRunnable se = new StateErrorRunnable(DownloadService.this,request, action, result);
							mHandler.postDelayed(se, 500);
							break;
						// Result 0 starts the task according to its request type, then fetches
						// votes.
						case 0:
							startDownload(request, action, result);
							handleContentVotes(request);
						break;
						default:
							releaseDownload(request);
							break;
						}	
						break;
						
					case 2:
					case 3:
					case 5:
						// 应用包或增量包开始下载时处理升级提醒
						switch (FileHelper.getFileType(DownloadService.this.getApplicationContext(),request.getActualDownloadURL())){ 					
							case 0:
							case 10:
							case 15:
								handleAppStartDownload(request);
								break;
							default:	// 其余情况
								break;
							}
						break;
					
					case 6:
						// 箱子不可用时释放下载
						switch (result) {
						case 5:
							if (!mBoxManager.isConnectToBox() && !mBoxManager.isConnectable()) {
								releaseDownload(request);
								break;
							}
							startDownload(request, action, result);
							break;
						case 6:
							if (!mBoxManager.isConnectToBox() && !mBoxManager.isConnectable()) {
								releaseDownload(request);
								break;
							}
							mDownloadManager.createTask(request);
							break;
						default:
							break;
						}
						break;
					
					case 7:
						releaseDownload(request);
						break;
					
					// Completion: app and patch types use flag 32, others use 16. Types outside
					// the listed cases leave msgId at 0, so handleDownloaded is skipped, but the
					// request is still released.
					case 8: {
						// 任务完成，发广播
						int type = FileHelper.getFileType(DownloadService.this.getApplicationContext(), request.getStoredFilePath());
						int flag = 16;
						int msgId = 0;
						switch (type) {
							case 0:
							case 10:
							case 15: {
								msgId = WinBaseRes.string.download_app_ticker();
								flag = 32;
								 break;
							}
							case 1: {
								msgId = WinBaseRes.string.download_video_ticker();
								break;
							}
							case 2:{
								msgId = WinBaseRes.string.download_audio_ticker();
								break;
							}
							case 3: {
								msgId = WinBaseRes.string.download_img_ticker();
								break;
							}
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 11:
							case 12:
							case 13:
							case 14:
							case 99:
								msgId = WinBaseRes.string.download_other_ticker();
								break;
						}
						// A request stored with file type 99 takes the type detected from its
						// file, so later readers see the concrete type.
						if (99 == request.getFileType()) {
							request.setFiletype(type);
						}
						if(msgId != 0){
							handleDownloaded(request, type, flag);
						}
						releaseDownload(request);
						break;
					}
					}
				} else {
					// Unmanaged requests: actions 1 and 9 adopt them into the map, action 8
					// dispatches completion without the ticker check or a release, and anything
					// else is only logged.
					switch (action) {
					case 1:
					case 9:
						DownloadService.this.mRequests.put(request.getActualDownloadURL(), request);
						break;
					case 8: {
						int flag = 16;
						int type = FileHelper.getFileType(DownloadService.this.getApplicationContext(), request.getStoredFilePath());
						switch (type) {
							case 0:
							case 10:
							case 15:
								flag = 32;
								break;
							default:
								break;
						}
						handleDownloaded(request, type, flag);
						break;
					}
					default:
						WinLog.t("this request is not managed by the syncadapter: " + request.toString());
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Holds the service and request weakly, so a pending retry does not keep them alive; if either
	 * has been collected, run does nothing.
	 */
	class StateErrorRunnable implements Runnable {
		
		private WeakReference<DownloadService> mRef;
		
		private WeakReference<DownloadRequest> mDr;
		
		private int mact;
		
		private int mret;
		
		public StateErrorRunnable(DownloadService ref, DownloadRequest dr, int act, int ret) {
			mRef = new WeakReference<DownloadService>(ref);
			mact = act;
			mret = ret;
			mDr = new WeakReference<DownloadRequest>(dr);
		}

		@Override
		public void run() {
			DownloadService ds = mRef.get();
			DownloadRequest dr = mDr.get();
			if (ds != null && dr != null) {
				
				// 重发前检查网络，网络不可用则释放下载
				if (UtilsNetwork.isNetworkConnected(DownloadService.this.getApplicationContext())) {
					ds.startDownload(dr, mact, mret);
				} else {
					ds.releaseDownload(dr);
				}
			}
		}
	}
}
