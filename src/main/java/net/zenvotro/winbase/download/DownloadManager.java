/*
 * Keeps a single process-wide registry of download requests on top of the generic download
 * manager, and turns its lifecycle callbacks (create, start, pause, resume, stop, destroy, finish,
 * recover, progress) into request state numbers, database updates and listener notifications.
 * Requests are looked up in the in-memory list first and then in the download database by name,
 * URL, MD5 or id. Callers drive the lists of tasks through the start and stop helpers, which pick
 * a start, resume or stop call from each request's current state. A thumbnail task per actual
 * download URL runs beside the main download and reports back through a callback. Event and
 * progress listeners are each called on a new thread, so listeners must not rely on the order in
 * which events from separate calls arrive.
 */
package net.zenvotro.winbase.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zenvotro.winbase.box.BoxConstants;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.winlog.WinLog;

public class DownloadManager extends GeneralDownloadManager<DownloadRequest> {

	private static final String TAG = DownloadManager.class.getSimpleName();

	/**
	 * Selector values for startTopDownloadByType: each picks which model field (name, URL, MD5 or
	 * item id) the argument is matched against.
	 */
	public final static int RES_TYPE_NAME = 0;
	public final static int RES_TYPE_URL = 1;
	public final static int RES_TYPE_MD5 = 2;
	public final static int RES_TYPE_ID = 3;

	/**
	 * Requests that are live in this process; guarded by its own monitor, which also serialises
	 * the create-or-start helpers below. Finished and destroyed requests are taken out of it.
	 */
	private final List<DownloadRequest> mDownloadRequests = new LinkedList<DownloadRequest>();
	private final List<DownloadEventListener> mDownloadEventListeners = new LinkedList<DownloadEventListener>();
	/**
	 * Progress listeners keyed by the request's actual download URL, not by the model URL, so a
	 * listener only matches once that URL is set.
	 */
	private final Map<String, List<DownloadProgressListener>> mDownloadProgressListeners = new HashMap<String, List<DownloadProgressListener>>();
	private final ThumbnailDownloadCallback mThumbnailDownloadCallback = new ThumbnailDownloadCallback();
	/**
	 * One thumbnail task per actual download URL; entries are removed only when the task is
	 * destroyed, so a stopped task can be started again.
	 */
	private final Map<String, DownloadImageTask> mThumbnailsTasks = new HashMap<String, DownloadImageTask>();
	private final DownloadReceiver mReceiver = new DownloadReceiver();

	private Context mContext;

	private static DownloadManager sDownloadManager;

	/**
	 * The receiver is registered on the context passed in; the factory below already passes the
	 * application context, so the registration does not pin an activity.
	 */
	private DownloadManager(Context c) {
		super(c);
		initReceivers(c);
		mContext = c.getApplicationContext();
	}

	/**
	 * Lazily creates the singleton under the class lock, so recoverTasks runs only on first
	 * creation; later calls ignore the context argument.
	 */
	public synchronized static DownloadManager getDownLoadManager(Context c) {
		if (null == sDownloadManager) {
			sDownloadManager = new DownloadManager(c.getApplicationContext());
			sDownloadManager.recoverTasks();
		}
		return sDownloadManager;
	}

	/**
	 * Returns true only if the listener was not already registered; null is ignored and returns
	 * false.
	 */
	public boolean addDownloadEventListener(DownloadEventListener listener) {
		boolean ret = false;

		if (null != listener) {
			synchronized (mDownloadEventListeners) {
				if (!mDownloadEventListeners.contains(listener)) {
					mDownloadEventListeners.add(listener);
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Returns true only if the listener was present and removed.
	 */
	public boolean removeDownloadEventListener(DownloadEventListener listener) {
		boolean ret = false;

		if (null != listener) {
			synchronized (mDownloadEventListeners) {
				if (mDownloadEventListeners.contains(listener)) {
					mDownloadEventListeners.remove(listener);
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Records the new state in the database under the model's mDbId, then notifies every event
	 * listener on a fresh thread; a listener that throws is logged and dropped from the list after
	 * the loop, so it gets no further events.
	 */
	private void PostDownloadEvent(final DownloadRequest downloadRequest,
			final int action, final int result) {

		WinLog.t();
		// action 10 is a thumbnail state change and is not stored as the task state
		if (10 != action) {
			WinLog.t();
			// The update relies on mDbId already being set, which createTaskRecord, updateRecord
			// and onFinish take care of.
			boolean res = mDownloadDBOps.updateTaskRecordState(downloadRequest.getModel().mDbId, action);
			WinLog.t("update state " + action + " for: " + downloadRequest.getModel().mReplace + " " + res);
		}

		Thread t =
				new Thread(new Runnable() {

					@Override
					public void run() {
						WinLog.t();
						List<DownloadEventListener> errorListener = new ArrayList<DownloadEventListener>();
						synchronized (mDownloadEventListeners) {
							for (DownloadEventListener l : mDownloadEventListeners) {
								WinLog.t();
								try {
									WinLog.t();
									l.onReceiveDownloadEvent(downloadRequest, action, result);
								} catch (Exception e) {
									errorListener.add(l);
									WinLog.e(e);
								}
							}

							if(!UtilsCollections.isEmpty(errorListener))
							{
								// Removal happens after iteration ends, avoiding modification of
								// the list while it is being walked.
								mDownloadEventListeners.removeAll(errorListener);
							}
						}
					}
				});

		t.start();
	}

	/**
	 * Returns true when the listener is newly attached for the request's actual URL; a listener
	 * already present for that URL is not added twice.
	 */
	public boolean addDownloadProgressListener(DownloadRequest request, DownloadProgressListener listener) {
		boolean ret = false;

		if (null != request && null != listener) {
			synchronized (mDownloadProgressListeners) {
				if (mDownloadProgressListeners.containsKey(request.getActualDownloadURL())) {
					List<DownloadProgressListener> list = mDownloadProgressListeners.get(request.getActualDownloadURL());
					if (!list.contains(listener)) {
						list.add(listener);
						ret = true;
					}
				} else {
					List<DownloadProgressListener> list = new ArrayList<DownloadProgressListener>();
					list.add(listener);
					mDownloadProgressListeners.put(request.getActualDownloadURL(), list);
					ret = true;
				}
			}
		}
		return ret;
	}

	public void removeAllDownloadProgressListener() {
		synchronized (mDownloadProgressListeners) {
			mDownloadProgressListeners.clear();
		}
	}

	/**
	 * Drops every progress listener for the request's URL at once.
	 */
	public void removeDownloadProgressListener(DownloadRequest request) {
		synchronized (mDownloadProgressListeners) {
			mDownloadProgressListeners.remove(request.getActualDownloadURL());
		}
	}

	public void removeDownloadProgressListener(DownloadRequest request, DownloadProgressListener listener) {
		synchronized (mDownloadProgressListeners) {
			List<DownloadProgressListener> list = mDownloadProgressListeners.get(request.getActualDownloadURL());
			if (null != list) {
				list.remove(listener);
			}
		}
	}

	/**
	 * Calls the listeners registered for the actual URL on a new thread while holding the listener
	 * map lock, so adding or removing listeners waits for delivery to finish.
	 */
	private void PostDownloadProgress(final DownloadRequest downloadRequest,
			final long bytesTotal, final long bytesCompleted, final long speed, final long timeLeft) {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (mDownloadProgressListeners) {
					if (mDownloadProgressListeners.containsKey(downloadRequest.getActualDownloadURL())) {
						List<DownloadProgressListener> list = mDownloadProgressListeners.get(downloadRequest.getActualDownloadURL());
						for (DownloadProgressListener l : list) {
							l.updateProgress(downloadRequest, bytesTotal, bytesCompleted, speed, timeLeft);
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Matches mReplace in memory, then falls back to the first database row whose res_replace
	 * equals the name; returns null when neither has it. The name must be non-null because equals
	 * is called on it.
	 */
	public DownloadRequest getDownloadRequestByName(String name) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest request : mDownloadRequests) {
				if (name.equals(request.getModel().mReplace)) {
					return request;
				}
			}
		}

		//not found in mem, try find in database
		String selection = "res_replace=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = name;

		Cursor c = mDownloadDBOps.getDownloadBySelection(selection, selectionArgs);
		DownloadRequest request = null;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				request = mDownloadDBOps.mappingToRequest(c);
			}

			c.close();
		}
		return request;
	}

	/**
	 * Same two-step lookup as by name, comparing the model URL in memory and res_url in the
	 * database.
	 */
	public DownloadRequest getDownloadRequestByUrl(String url) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest request : mDownloadRequests) {
				if (url.equals(request.getModel().mUrl)) {
					return request;
				}
			}
		}

		//not found in mem, try find in database
		String selection = "res_url=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = url;

		Cursor c = mDownloadDBOps.getDownloadBySelection(selection, selectionArgs);
		DownloadRequest request = null;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				request = mDownloadDBOps.mappingToRequest(c);
			}

			c.close();
		}
		return request;
	}

	/**
	 * Same two-step lookup, comparing mMd5 in memory and res_md5 in the database.
	 */
	public DownloadRequest getDownloadRequestByMd5(String md5) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest request : mDownloadRequests) {
				if (md5.equals(request.getModel().mMd5)) {
					return request;
				}
			}
		}

		//not found in mem, try find in database
		String selection = "res_md5=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = md5;

		Cursor c = mDownloadDBOps.getDownloadBySelection(selection, selectionArgs);
		DownloadRequest request = null;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				request = mDownloadDBOps.mappingToRequest(c);
			}

			c.close();
		}
		return request;
	}

	/**
	 * Same two-step lookup, comparing mItemId in memory and res_id in the database.
	 */
	public DownloadRequest getDownloadRequestById(String id) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest request : mDownloadRequests) {
				if (id.equals(request.getModel().mItemId)) {
					return request;
				}
			}
		}

		//not found in mem, try find in database
		String selection = "res_id=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = id;

		Cursor c = mDownloadDBOps.getDownloadBySelection(selection, selectionArgs);
		DownloadRequest request = null;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				request = mDownloadDBOps.mappingToRequest(c);
			}

			c.close();
		}
		return request;
	}

	/**
	 * Throws InvalidParameterException for an unknown selector or when no request matches. States
	 * 1, 6 and 9 get a fresh start and 2, 3 and 4 a resume, both with mode 2; any other state is
	 * left alone. For example, type RES_TYPE_MD5 with a request found in state 4 ends in
	 * resumeTask(r, 2).
	 */
	public void startTopDownloadByType(int type, String arg) {
		DownloadRequest r = null;
		switch (type) {
		case RES_TYPE_NAME:
			r = getDownloadRequestByName(arg);
			break;
		case RES_TYPE_URL:
			r = getDownloadRequestByUrl(arg);
			break;
		case RES_TYPE_MD5:
			r = getDownloadRequestByMd5(arg);
			break;
		case RES_TYPE_ID:
			r = getDownloadRequestById(arg);
			break;
		default:
			throw new InvalidParameterException("error type: " + type);
		}

		if (null == r) {
			throw new InvalidParameterException("not valid request: " + type + " ," + arg);
		}

		switch (r.getState()) {
		case 1:
		case 6:
		case 9:
			startTask(r, 2);
			break;
		case 2:
		case 3:
		case 4:
			resumeTask(r, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Same state split as startTopDownloadByType, but the mode is 1 when forced and 0 otherwise.
	 */
	public void startDownloadRequest(DownloadRequest r, boolean force) {
		switch (r.getState()) {
		case 1:
		case 6:
		case 9:
			if (force) {
				startTask(r, 1);
			} else {
				startTask(r, 0);
			}
			break;
		case 2:
		case 3:
		case 4:
			if (force) {
				resumeTask(r, 1);
			} else {
				resumeTask(r, 0);
			}
			break;
		default:
			break;
		}
	}

	public void startAllDownloadTasks(boolean force) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				startDownloadRequest(r, force);
			}
		}
	}

	/**
	 * Only states 2 to 5 are stopped; requests in any other state are left as they are.
	 */
	public void stopDownloadRequest(DownloadRequest r) {
		switch (r.getState()) {
		case 2:
		case 3:
		case 4:
		case 5:
			stopTask(r);
			break;
		default:
			break;
		}
	}

	public void stopAllDownloadTasks() {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				stopDownloadRequest(r);
			}
		}
	}

	/**
	 * Skips requests whose request type is 0; unlike startDownloadRequest, state 9 is not started
	 * here.
	 */
	public void startAllNoImmTasks() {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				if (r.getRequestType() == 0) {
					continue;
				}

				switch (r.getState()) {
				case 2:
				case 3:
				case 4:
					resumeTask(r, 0);
					break;
				case 1:
				case 6:
					startTask(r, 0);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Stops states 2 to 5 of every request whose request type is not 0.
	 */
	public void stopAllNoImmTasks() {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				if (r.getRequestType() == 0) {
					continue;
				}

				switch (r.getState()) {
				case 2:
				case 3:
				case 4:
				case 5:
					stopTask(r);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Acts only on requests whose model has mNw equal to 1 and whose request type equals the
	 * argument; states 2, 3 and 5 are stopped, while state 4 is left as it is.
	 */
	public void stopWifiDownloadTasks(int type) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				if (1 == r.getModel().mNw) {
					if (type == r.getRequestType()) {
						switch (r.getState()) {
						case 2:
						case 3:
							stopTask(r);
							break;
						case 5:
							stopTask(r);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * For the same mNw and type filter, states 0, 1 and 6 are started with mode 0.
	 */
	public void startWifiDownloadTasks(int type) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				if (1 == r.getModel().mNw) {
					if (type == r.getRequestType()) {
						switch (r.getState()) {
						case 0:
						case 1:
							startTask(r, 0);
							break;
						case 6:
							startTask(r, 0);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike the two methods above, this ignores mNw and request type and starts every request in
	 * state 0, 1, 4, 6 or 9 with mode 0.
	 */
	public void tryStartWifiDownloadTasks() {
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				switch (r.getState()) {
				case 0:
				case 1:
				case 4:
				case 6:
				case 9:
					startTask(r, 0);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns a copy so callers can iterate without holding the registry lock or seeing later
	 * changes.
	 */
	public List<DownloadRequest> getAllDownloadRequest() {
		List<DownloadRequest> newRequests = new LinkedList<DownloadRequest>();
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				newRequests.add(r);
			}
		}
		return newRequests;
	}

	/**
	 * Finds the request through the memory-then-database lookup, so a request held only in the
	 * database can also be destroyed.
	 */
	public void deleteDownloadItem(String url) {
		DownloadRequest req = getDownloadRequestByUrl(url);
		if (req != null) {
			destroyTask(req);
		}
	}

	/**
	 * Only states 2 and 3 count as downloading here.
	 */
	public List<DownloadRequest> getDownloadingTask() {
		List<DownloadRequest> newRequests = new LinkedList<DownloadRequest>();
		synchronized (mDownloadRequests) {
			for (DownloadRequest r : mDownloadRequests) {
				if (3 == r.getState() ||
						2 == r.getState()) {
					newRequests.add(r);
				}
			}
		}
		return newRequests;
	}

	public List<String> getTaskThumbnails(long id, String url) {
		return mDownloadDBOps.getDownloadItemThumbnails(id, url);
	}

	/**
	 * Undoes the receiver registration made in the constructor.
	 */
	protected void destoryManager(Context c) {
		c.unregisterReceiver(mReceiver);
	}

	/**
	 * The lookup and the create run under one lock, so two calls with the same URL cannot both
	 * create a task; an existing request is returned without being started.
	 */
	public DownloadRequest createConfirmedTask(String url, int type, String path) {
		DownloadRequest request;
		synchronized (mDownloadRequests) {
			request = getDownloadRequestByUrl(url);
			if (request == null) {
				DownloadItemModel model = new DownloadItemModel();
				model.mFileType = type;
				model.mUrl = url;

				request = new DownloadRequest(model, path, 2, type);
				createTask(request);
			}
		}
		return request;
	}

	protected void startImmediateTask(DownloadRequest request) {
		createTask(request);
	}

	public DownloadRequest startImmediateTask(String url, int type, String path) {
		return startImmediateTask(url, type, path, null);
	}

	/**
	 * Creates a new task when the URL is unknown, otherwise restarts the existing request with
	 * mode 0; either way the returned request is the one tracked for that URL.
	 */
	public DownloadRequest startImmediateTask(String url, int type, String path, String name) {
		DownloadRequest request;
		synchronized (mDownloadRequests) {
			request = getDownloadRequestByUrl(url);
			if (request == null) {
				DownloadItemModel model = new DownloadItemModel();
				model.mDownloadType = 0;
				model.mFileType = type;
				model.mUrl = url;

				request = new DownloadRequest(model, path, 0, type, name);
				createTask(request);
			} else
				startTask(request, 0);
		}

		return request;
	}

	/**
	 * The task mode is set to 1 before creation so onCreate starts it with that mode; no storage
	 * path is given, and an existing request is restarted with mode 1.
	 */
	public DownloadRequest startForceTask(String url, int type, String name) {
		DownloadRequest request;
		synchronized (mDownloadRequests) {
			request = getDownloadRequestByUrl(url);
			if (request == null) {
				DownloadItemModel model = new DownloadItemModel();
				model.mDownloadType = 0;
				model.mFileType = type;
				model.mUrl = url;

				request = new DownloadRequest(model, null, 0, type, name);
				request.setTaskMode(1);
				createTask(request);
			} else
				startTask(request, 1);
		}

		return request;
	}

	/**
	 * Listens for connectivity changes, a Wi-Fi network pick action and the box status action from
	 * BoxConstants.
	 */
	private void initReceivers(Context c) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.net.wifi.PICK_WIFI_NETWORK");
		filter.addAction(BoxConstants.getActionBoxStatus());

		c.registerReceiver(mReceiver, filter);
	}

	/**
	 * Holds the thumbnail lock while looking up requests, so the lock order is thumbnails then
	 * requests; code taking them in the other order could deadlock with this.
	 */
	public void restartAllThumbnailsDownload() {
		synchronized (mThumbnailsTasks) {
			if (!mThumbnailsTasks.isEmpty()) {
				Set<String> keys = mThumbnailsTasks.keySet();
				Iterator<String> rqsts = keys.iterator();
				while (rqsts.hasNext()) {
					DownloadRequest request = getDownloadRequestByUrl(rqsts.next());
					if (request != null) {
						startThumbnailDownload(request);
					}
				}
			}
		}
	}

	/**
	 * Does nothing when the model has no thumbnails; otherwise reuses or creates the task for the
	 * actual URL and calls start on it even if it already existed.
	 */
	private void startThumbnailDownload(DownloadRequest obj) {
		DownloadItemModel model = obj.getModel();

		WinLog.t();
		if (model.mThumbnails.size() > 0) {
			synchronized (mThumbnailsTasks) {
				WinLog.t();
				DownloadImageTask task = mThumbnailsTasks.get(obj.getActualDownloadURL());

				if (task == null) {
					WinLog.t();
					task = new DownloadImageTask(obj.getActualDownloadURL(), model.mThumbnails, mDownloadDBOps);
					task.setListener(mThumbnailDownloadCallback);

					WinLog.t();
					mThumbnailsTasks.put(obj.getActualDownloadURL(), task);
				}

				WinLog.t();
				task.start();
			}
		}
	}

	/**
	 * Stops the task but keeps it in the map so a later start can reuse it.
	 */
	private void stopThumbnailDownload(DownloadRequest obj) {
		synchronized (mThumbnailsTasks) {
			DownloadImageTask task = mThumbnailsTasks.get(obj.getActualDownloadURL());
			if (task != null) {
				task.stop();
			}
		}
	}

	/**
	 * Stops the task and removes its entry, so the next start builds a new task.
	 */
	private void destroyThumbnailDownload(DownloadRequest obj) {
		if (mThumbnailsTasks != null) {
			synchronized (mThumbnailsTasks) {
				DownloadImageTask task = mThumbnailsTasks.get(obj.getActualDownloadURL());
				if (task != null) {
					task.stop();
					mThumbnailsTasks.remove(obj.getActualDownloadURL());
				}
			}
		}
	}

	/**
	 * Reports thumbnail progress as event 10; while some thumbnails remain the result is 0, and
	 * once done (or with none at all) it is 5 and the task is destroyed. For example, total 3 and
	 * completed 1 gives result 0; completed 3 gives result 5.
	 */
	private class ThumbnailDownloadCallback implements IThumbnailDownloadTaskCallback {
		@Override
		public void notify(String url, int total, int completed) {
			boolean hasThumbnail = (total == 0 || completed == total) ? false : true;

			DownloadRequest request = getDownloadRequestByUrl(url);
			if (request != null){
				PostDownloadEvent(request, 10, hasThumbnail ? 0 : 5);
				if ( !hasThumbnail) {
					destroyThumbnailDownload(request);
				}
			}
		}
	}

	/**
	 * Passes the model's mItemId and mTag to TagHandler; for new downloads also broadcasts the
	 * stored path and saves the model version when it is higher than the stored one and the file
	 * type is not 15.
	 */
	private void handleNewDownload(DownloadRequest obj, boolean isNew) {

		String itemType = obj.getModel().mItemId;
		String tagId = obj.getModel().mTag;

		TagHandler.getInstance(mContext).handleNewTag(itemType, tagId);

		if (isNew) {
			Intent ni = new Intent();

			ni.setAction(DownloadConstants.getNewDownloadAction());
			ni.putExtra("path", obj.getStoredFilePath());

			mContext.sendBroadcast(ni);

			int version = obj.getModel().mVersion;
			int ft = obj.getModel().mFileType;
			int old = DownloadSharedHelper.getDownloadVersion(mContext);
			if (version > old && ft != 15) {
				DownloadSharedHelper.saveDownloadVersion(mContext, version);
			}
		}
	}

	@Override
	protected String getResURL(DownloadRequest res) {
		String retURL = res.getActualDownloadURL();
		if (null == retURL) {
			retURL = null;
		}

		return retURL;
	}

	@Override
	protected String getMd5(DownloadRequest res) {
		return res.getModel().mMd5;
	}

	@Override
	protected void setResURL(DownloadRequest res, String resURL) {
		if (null != res) {
			res.setActualDownloadURL(resURL);
		}
	}

	/**
	 * Searches only the in-memory list, matching the actual download URL rather than the model
	 * URL.
	 */
	@Override
	protected DownloadRequest getObj(String url) {
		synchronized (mDownloadRequests) {
			for (DownloadRequest obj : mDownloadRequests) {
				if (obj.getActualDownloadURL().equals(url)) {
					return obj;
				}
			}
		}

		return null;
	}

	@Override
	protected String getStoragePath(DownloadRequest obj) {
		return obj.getStoredFilePath();
	}

	@Override
	protected List<DownloadRequest> getRecoverObjs() {
		return mDownloadDBOps.recoverAllRequest();
	}

	/**
	 * On success copies the path and size from the created task, sets state 1, registers the
	 * request and starts thumbnails before deciding whether to start the download. Event 1 is
	 * posted in every case, carrying the error code.
	 */
	@Override
	protected void onCreate(DownloadRequest obj, int err) {
		super.onCreate(obj, err);

		WinLog.t();
		WinLog.t("DownloadManager onCreate" + " + " + err);
		if (err == 0) {
			WinLog.t();
			obj.setStoredFilePath(getTask(obj).getPath());
			obj.setSizeTotal(getTask(obj).getTotal());
			obj.setState(1);
			synchronized (mDownloadRequests) {
				mDownloadRequests.add(obj);
			}

			WinLog.t();
			startThumbnailDownload(obj);

			//启动网络下载
			if(WinBaseAppConfig.isOnlyBoxAutoDownload()){//需要启动Box下载
				if(WinBaseAppConfig.isConnectBoxByMac()){//只需要mac就可以连接盒子
					WinLog.t();
					startTask(obj, obj.getTaskMode());
				}else{//需要ssid和mac，需要连接到盒子对应的wifi
					if(1 == obj.getRequestType()){
						WinLog.t();
						startTask(obj, obj.getTaskMode());
					}
				}
			}
			else{
				if (obj.getRequestType() == 0) {
					WinLog.t();
					startTask(obj, obj.getTaskMode());
				}
			}

			// 新下载时，尝试启动Receiver处理
			handleNewDownload(obj, true);
		}

		WinLog.t();
		PostDownloadEvent(obj, 1, err);
	}

	/**
	 * State 2 is set and event 2 posted whatever the error; thumbnails start only on success.
	 */
	@Override
	protected void onStart(DownloadRequest obj, int err) {
		super.onStart(obj, err);

		WinLog.t("DownloadManager onStart" + " + " + err);
		if (err == 0) {
			startThumbnailDownload(obj);
		}

		obj.setState(2);
		PostDownloadEvent(obj, 2, err);

	}

	/**
	 * Sets state 4 and posts event 4; thumbnails stop only on success.
	 */
	@Override
	protected void onPause(DownloadRequest obj, int err) {
		super.onPause(obj, err);

		WinLog.t("DownloadManager onPause" + " + " + err);
		if (err == 0) {
			stopThumbnailDownload(obj);
		}

		obj.setState(4);
		PostDownloadEvent(obj, 4, err);
	}

	/**
	 * Sets state 5 and posts event 5; thumbnails restart only on success.
	 */
	@Override
	protected void onResume(DownloadRequest obj, int err) {
		super.onResume(obj, err);

		WinLog.t("DownloadManager onResume" + " + " + err);
		if (err == 0) {
			startThumbnailDownload(obj);
		}

		obj.setState(5);
		PostDownloadEvent(obj, 5, err);
	}

	/**
	 * Sets state 6 and posts event 6; thumbnails stop only on success.
	 */
	@Override
	protected void onStop(DownloadRequest obj, int err) {
		super.onStop(obj, err);

		WinLog.t("DownloadManager onStop" + " + " + err);
		if (err == 0) {
			stopThumbnailDownload(obj);
		}

		obj.setState(6);
		PostDownloadEvent(obj, 6, err);
	}

	/**
	 * Sets state 7, removes the thumbnail task and the request, and deletes the stored file; a
	 * failed delete is only logged before event 7 is posted.
	 */
	@Override
	protected void onDestroy(DownloadRequest obj, int err) {
		super.onDestroy(obj, err);

		WinLog.t("DownloadManager onDestroy" + " + " + err);
		obj.setState(7);

		destroyThumbnailDownload(obj);

		synchronized (mDownloadRequests) {
			mDownloadRequests.remove(obj);

			File tmpFile = new File(obj.getStoredFilePath());
			if (!tmpFile.delete()) {
				WinLog.e("delete file failed");
			}
		}

		PostDownloadEvent(obj, 7, err);
	}

	/**
	 * A request already in state 0 or 8 does not trigger the follow-up handleNewDownload at the
	 * end, so a repeated finish does not redo it.
	 */
	@Override
	protected void onFinish(DownloadRequest obj, int err) {
		super.onFinish(obj, err);

		WinLog.t("DownloadManager onFinish" + " + " + err);

		boolean fire = true;
		if (obj.getState() == 0 ||
				8 == obj.getState()) {
			fire = false;
		}

		obj.setState(8);

		String replace = obj.getModel().mReplace;
		String path = obj.getStoredFilePath();

		if (replace != null) {
			// The rename happens only when mReplace ends with the stored file's extension. For
			// example, a stored path ending in abc.zip and a replace name theme.zip give .zip, so
			// the file becomes theme.zip in the same folder and res_dst is updated.
			if (replace.endsWith(path.substring(path.lastIndexOf(".")))) {
				File file = new File(path);
				String fPath = file.getParent();
				File nfile = new File(fPath, replace);

				// The folder check rejects replace names that would resolve outside the download
				// folder, such as ones holding a parent directory step.
				if (isInsideFolder(fPath, nfile) && file.renameTo(nfile)) {
					path = nfile.getPath();
					obj.setStoredFilePath(path);
					ContentValues cvs = new ContentValues();
					cvs.put("res_dst", path);
					String where = "res_url=?";
					String[] args = {obj.getActualDownloadURL()};
					mDownloadDBOps.updateTaskRecord(where, args, cvs);
				}
			}
		}

		// Downloads whose category is resource are not counted; others are recorded under the
		// replace name when set, otherwise under the path.
		if (!"resource".equals(obj.getModel().mCategory)) {
			String name = path;
			if (replace != null) {
				name = replace;
			}
			WinStatUtils.AddFileDownloadedEvent(mContext, name);

		}

		obj.setByteCompleted(obj.getSizeTotal());

		synchronized (mDownloadRequests) {
			mDownloadRequests.remove(obj);
		}

		// The id is read back from the database before event 8 is posted, so the state update in
		// PostDownloadEvent targets the right row even though the request has left the list.
		obj.getModel().mDbId = mDownloadDBOps.getDownloadId(obj.getActualDownloadURL());

		PostDownloadEvent(obj, 8, err);
		// A non-zero mActive stops one scheduled alarm; a start and end window (both not -1) stops
		// two more, one per flag combination.
		if (obj.getModel().mActive != 0) {
			DownloadAlarmManager.stopDownloadAlarm(
					mContext, DownloadConstants.getTimeDownloadAction(), obj.getActualDownloadURL(), true, false);
		}
		if (obj.getModel().mStart != -1 && obj.getModel().mEnd != -1) {
			DownloadAlarmManager.stopDownloadAlarm(
					mContext, DownloadConstants.getTimeDownloadAction(), obj.getActualDownloadURL(), true, true);
			DownloadAlarmManager.stopDownloadAlarm(
					mContext, DownloadConstants.getTimeDownloadAction(), obj.getActualDownloadURL(), false, true);
		}

		startThumbnailDownload(obj);

		if (fire) {
			// 下载完成，重新检查一次更新
			handleNewDownload(obj, false);
		}
	}

	/**
	 * Recovered requests get state 9 and are added back to the list; on success they start at once
	 * only when the model's mDownloadType is 0 or 1.
	 */
	@Override
	protected void onRecover(DownloadRequest obj, int err) {
		super.onRecover(obj, err);
		WinLog.t("DownloadManager onRecover" + " + " + err);
		obj.setStoredFilePath(getTask(obj).getPath());
		obj.setState(9);
		PostDownloadEvent(obj, 9, err);
		synchronized (mDownloadRequests) {
			mDownloadRequests.add(obj);
		}

		if (err == 0) {
			startThumbnailDownload(obj);

			switch (obj.getModel().mDownloadType) {
			case 0:
			case 1:
				startTask(obj, obj.getTaskMode());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Errors skip both the field updates and the listener call, so listeners see only successful
	 * progress.
	 */
	@Override
	protected void onProgress(DownloadRequest obj, int err, long total,
			long completed, int avgSpeed, int remainTimes) {
		super.onProgress(obj, err, total, completed, avgSpeed, remainTimes);

		if (err == 0) {
			obj.setSizeTotal(total);
			obj.setByteCompleted(completed);
			obj.setSpeed(avgSpeed);
			obj.setRemainTimes(remainTimes);

			PostDownloadProgress(obj, total, completed, avgSpeed, remainTimes);
		}
	}

	/**
	 * Builds a new policy from the model on each call, so later model changes do not alter
	 * policies already handed out.
	 */
	@Override
	protected DownloadPolicy getPolicy(DownloadRequest obj) {
		DownloadPolicy policy = new DownloadPolicy();
		policy.mDownloadType = obj.getModel().mDownloadType;
		policy.mActive = obj.getModel().mActive;
		policy.mStart = obj.getModel().mStart;
		policy.mEnd = obj.getModel().mEnd;
		policy.mNetworkType = obj.getModel().mNw;

		return policy;
	}

	/**
	 * Stores the new row id on the model so later state updates reach this row.
	 */
	@Override
	protected long createTaskRecord(DownloadRequest obj, String path, int size) {
		long id = mDownloadDBOps.createTaskRecord(obj.getModel(), path, size);
		obj.getModel().mDbId = id;

		return id;
	}

	/**
	 * Compares the stored file length with the expected size. If no file is at the stored path, it
	 * looks for the replace name in the same folder and, when found inside it, switches the stored
	 * path to that file. Returns NOT_EXIST when neither exists.
	 */
	@Override
	protected FileStat getFileStat(DownloadRequest obj, int size) {
		FileStat exist = FileStat.NOT_EXIST;

		String sPath = obj.getStoredFilePath();
		File file = new File(sPath);
		if (file.exists()) {
			if (file.length() == size) {
				exist = FileStat.EXACTLY_SAME;
			} else {
				exist = FileStat.EXIST;
			}
		} else if (obj.getModel().mReplace != null) {
			String rPath = file.getParent();
			File file1 = new File(rPath, obj.getModel().mReplace);
			if (isInsideFolder(rPath, file1) && file1.exists()) {
				obj.setStoredFilePath(file1.getPath());

				if (file1.length() == size) {
					exist = FileStat.EXACTLY_SAME;
				} else {
					exist = FileStat.EXIST;
				}
			}
		}

		return exist;
	}

	/**
	 * Writes the whole model to the row with the given id, then records each thumbnail URL against
	 * it; the id is also set on the model for later state updates.
	 */
	@Override
	protected void updateRecord(Long id, DownloadRequest obj) {
		String where = BaseColumns._ID + "=" + id;
		obj.getModel().mDbId = id;
		mDownloadDBOps.updateTaskRecord(where, null, mDownloadDBOps.mapptingToContentValues(obj.getModel()));

		if (obj.getModel().mThumbnails.size() > 0) {
			for (String url : obj.getModel().mThumbnails) {
				mDownloadDBOps.updateThumbnails(id, url);
			}
		}
	}

	/**
	 * Runs only when mReplace is non-empty. It removes the unzip directory, the downloaded file
	 * and the database row of every record with that replace name; any exception is logged and the
	 * cursor is closed in all cases.
	 */
	@Override
	protected void deleteRecord(DownloadRequest obj) {
		if (!TextUtils.isEmpty(obj.getModel().mReplace)) {
			Cursor c = null;
			try {
				String selection = "res_replace=?";
				String[] selectionArgs = new String[1];
				selectionArgs[0] = obj.getModel().mReplace;

				c = mDownloadDBOps.getDownloadBySelection(selection, selectionArgs);

				if (c != null && c.getCount() > 0) {
					while (c.moveToNext()) {
						String filePath = null;

						filePath = c.getString(c.getColumnIndex("res_unzip_dir"));
						if (filePath != null) {
							deleteFile(new File(filePath));
						}

						filePath = c.getString(c.getColumnIndex("res_dst"));
						if (filePath != null) {
							deleteFile(new File(filePath));
						}

						mDownloadDBOps.deleteTaskRecord(c.getLong(c.getColumnIndex(BaseColumns._ID)));
					}
				}
			} catch (Exception e) {
				WinLog.e(e);
			} finally {
				UtilsClose.close(c);
			}
		}
	}

	/**
	 * Uses canonical paths so parent steps and links are resolved before comparing. The separator
	 * is appended so that a file in /a/bc is not treated as inside /a/b. An IOException while
	 * resolving counts as outside.
	 */
	private static boolean isInsideFolder(String folder, File file) {
		try {
			String base = new File(folder == null ? "" : folder).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			WinLog.e(e);
			return false;
		}
	}

	/**
	 * Deletes a directory tree depth first, so each folder is emptied before it is removed;
	 * missing or null files are ignored.
	 */
	private void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			File[] list = file.listFiles();
			if (list != null) {
				for (File f : list) {
					if (f.isDirectory()) {
						deleteFile(f);
					} else {
						UtilsFile.delFile(f);
					}
				}
			}

			UtilsFile.delFile(file);
		} else {
			UtilsFile.delFile(file);
		}
	}

	@Override
	protected int getTotalSize(DownloadRequest obj) {
		return obj.getModel().mSize;
	}

	@Override
	protected void setTaskMode(DownloadRequest obj, int mode) {
		obj.setTaskMode(mode);
	}
}
