/*
 * Handles each intent on the IntentService worker thread by asking the box for its downloadable
 * resources and broadcasting one local download intent per resource. The normal path sends a
 * protocol request. When connection limits apply, it runs a small state machine kept in static
 * BoxConstants fields (download state, stop-send, refresh and cached content MD5), and that state
 * persists across intents. A debug-only path fetches a CGI URL directly, then either broadcasts
 * non-resource items or downloads them on a shared single-thread executor.
 */
package net.zenvotro.winbase.download;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.box.BoxConstants;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.box.protocol.Box11398Protocol;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.parser.model.G398DownloadModel;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsSignatureMd5;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: Download service by box
 */
public class DownloadBoxService extends IntentService {
	
	private static final String TAG = DownloadBoxService.class.getSimpleName();

	/** The flag for the debugging */
	private static boolean DEBUG = false;

	private UtilsNetwork mUtilsNetwork;
	
	private Box11398Protocol protocol = null;

	/**
	 * Shared by all service instances; a single worker thread at priority NORM_PRIORITY - 1 (4)
	 * runs direct downloads in submission order.
	 */
	private static ExecutorService mExecutorService = 
			Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(final Runnable runnable) {
					Thread thread = new Thread(runnable);
					thread.setPriority(Thread.NORM_PRIORITY - 1);
					return thread;
				}
			});

	public DownloadBoxService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (DEBUG) {
			oldHandle(intent);
		} else {
			newHandle(intent);
		}
	}

	private void newHandle(Intent intent) {
		
	    // When already grouped and connected to the box, the request goes out with box type 0;
	    // otherwise only the three listed box types send it, and any other type does nothing.
	    if (WinBaseAppConfig.isGrpAndConnToBox()) {
	    	final int defaultVal = 0;
	    	downLoad11398(defaultVal);
	    } else {
			BoxManager boxManager = BoxManager.getInstance(getApplicationContext()); // get boxManager

			int boxType = boxManager.getBoxType();

			switch(boxType) {
			case BoxConstants.BOX_TYPE_INVALID_GROUP:
			case BoxConstants.BOX_TYPE_NO_NETWORK:
			case BoxConstants.BOX_TYPE_HAS_NETWORK:
				downLoad11398(boxType);				
				break;
			default:
				break;
			}
		}
	}
	
	private void downLoad11398(int boxType) {
		if(protocol == null) {
			protocol = new Box11398Protocol(getApplicationContext());
		}
		
		byte[] result = null;
		String fileMd5 = null;
		// Stays -1 when the reply has no parseable error field, which the checks below treat as
		// non-zero.
		int error = -1;
			
			// In connection-limited mode the state is 1 while a refresh is pending or a connection
			// can be gained, and 2 otherwise.
			if((WinBaseAppConfig.isBoxConnlimit())) {
				// download state: 1 = downloading, 2 = finished
				if(BoxConstants.sRefresh11398) {
					// A pending refresh re-enables the sending that an earlier error-free reply
					// had stopped.
					BoxConstants.sStopSend11398 = false;
					BoxConstants.sResDownloadState = 1;
				} else if(UtilsApplication.is11398AbleGainBoxConn()) {
					BoxConstants.sResDownloadState = 1;
				} else {
					BoxConstants.sResDownloadState = 2;
				}
				
				
				if(!BoxConstants.sStopSend11398) {
					result = protocol.syncSendRequest();
					WinToast.show(getApplicationContext(), "BoxConstants.sResDownloadState@===" + BoxConstants.sResDownloadState);
				}
				// If nothing was sent, or the reply is empty, this run ends.
				if(result == null || result.length == 0) {
					return;
				}
				
				
				try{
					String resultStr = new String(result);
					JSONObject jobj = new JSONObject(resultStr);
					// The MD5 of the content string identifies the resource set. It is computed
					// before error is parsed, so a missing error field (parseInt of "" throws)
					// still leaves fileMd5 set while error stays -1.
					fileMd5 = UtilsSignatureMd5.getMessageDigest(jobj.optString("content").getBytes());
					error = Integer.parseInt(jobj.optString("error"));
				} catch (Exception e) {
					WinLog.e(e);
				}
				
				// fileMd5 stays null only when the reply is not valid JSON.
				if(TextUtils.isEmpty(fileMd5)) {
					return;
				}
				
				// In state 2 the reply is only inspected: error 0 stops later sends, and changed
				// content sets the refresh flag so the next cycle runs in state 1 and downloads.
				if(BoxConstants.sResDownloadState != 1) {
					
					if(error == 0) {
						BoxConstants.sStopSend11398 = true;	
					}
					if(!fileMd5.equals(BoxConstants.sCache11398FileMd5)) {
						BoxConstants.sRefresh11398 = true;
						WinToast.show(getApplicationContext(), "send 2----\uff0cnext cycle, update resource" + BoxConstants.sResDownloadState);
					}
					return;
				} 
				
				
				// If a refresh finds content matching the cache and no connection can be gained,
				// it reports state 2 to the box with one more request and clears the flag instead
				// of downloading again.
				if(BoxConstants.sRefresh11398) {
					if(fileMd5.equals(BoxConstants.sCache11398FileMd5)) {
						if(!UtilsApplication.is11398AbleGainBoxConn()) {
							BoxConstants.sResDownloadState = 2;
							protocol.syncSendRequest();
							WinToast.show(getApplicationContext(), "BoxConstants.sResDownloadState@===" + BoxConstants.sResDownloadState);
							BoxConstants.sRefresh11398 = false;
							return;
						}
					} 
				}
				
			} else {
				result = protocol.syncSendRequest();
			}
			
			if(result != null && result.length > 0) {
				String all=new String(result);
				// onResult parses the reply into the protocol's download strings and connection
				// counters.
				protocol.onResult(protocol.getType(), 0, all);
				List<String> gottenDownLoadStrings = protocol.getDownloadStrings();
				if(WinBaseAppConfig.isBoxConnlimit()) {
					WinToast.show(getApplicationContext(), "mCount@==" + protocol.getCount() + " | mInlist@==" + protocol.getInlist() + " | mMaxcnnLimit@==" + protocol.getMaxcnnLimit());
					// The box counts as busy when it does not list this client and count has
					// reached the limit (for example count 5, limit 5), or when either counter is
					// -1; the flag is then set and nothing is broadcast.
					if(((!protocol.getInlist() && (protocol.getCount() >= protocol.getMaxcnnLimit())) || (protocol.getCount() == -1) || (protocol.getMaxcnnLimit() == -1))) {
						
						BoxConstants.sIsBoxMaxConnLimit = true;
						WinToast.show(getApplicationContext(), "The system is busy, please try again later!");
						return;
					} else {
						// On success the content MD5 is cached, so a later unchanged reply is
						// recognised.
						BoxConstants.sRefresh11398 = false;
						BoxConstants.sCache11398FileMd5 = fileMd5;
						BoxConstants.sIsBoxMaxConnLimit = false;

					}
					
				}
				LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
				// Each string is sent as EXTRA_DOWNLOAD_MODEL with the download service action on
				// the local broadcast bus, which reaches receivers in this process only.
				if (!UtilsCollections.isEmpty(gottenDownLoadStrings)) {
					for (final String iter : gottenDownLoadStrings) { // one by one

							Intent downIntent=new Intent(); //each iter broadcasts a download intent to download that resource.

							downIntent.setAction(DownloadConstants.getDownloadServiceAction());
							downIntent.putExtra(DownloadConstants.EXTRA_DOWNLOAD_MODEL,iter);

							lbm.sendBroadcast(downIntent);
					}
				} else {
					// An empty list is reported as a network timeout only for the no-network box
					// type.
					if (BoxConstants.BOX_TYPE_NO_NETWORK == boxType) {
						Intent timeout = new Intent();
						timeout.setAction(BoxConstants.getActionBoxNwTimeout());
						lbm.sendBroadcast(timeout);
					}
				}
			}
	
	}
	
	private void oldHandle(Intent intent) {
		mUtilsNetwork = new UtilsNetwork();
		String url = null;
		if (intent != null) {
			// This is the same key as DownloadConstants.EXTRA_URL; without it, the box CGI URL is
			// used.
			url = intent.getStringExtra("extra_url");
		}
		if (url == null) {
			url = BoxUtils.getBoxCGIUrl();
		}
		
		if (DEBUG) {
			WinLog.t("request url is: " + url);
		}
		byte[] result = mUtilsNetwork.getDataByGet(getApplicationContext(), url);
		if (result != null) {
			String all = new String(result);
			if (DEBUG) {
				WinLog.t("response is: " + all);
			}

			// log box returned data
			UtilsFile.writeToSDCardAsc(
				UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
				+ ": Box398s<=="
				+ all
				+ "\r\n",
				DirConstants.DEFAULT_DIR,
				"log.txt",
				true);

			try {
				// model
				JSONObject jObj = new JSONObject(all);
				// getJSONArray throws when "398s" is absent; the catch below logs it and the run
				// ends.
				JSONArray dataJa = jObj.getJSONArray("398s");
				if (dataJa != null && dataJa.length() > 0) {
					int count = dataJa.length();
					for (int i = 0; i < count; i++) {
						JSONObject item = dataJa.getJSONObject(i);
						// Only items whose category is not "resource" are dispatched here.
						if (!DownloadConstants.isResourceDownloadable(item.toString())) {							
							if (DEBUG) {
								mExecutorService.execute(new DirectDownloadRunnable(item));							
							} else {
								Intent downIntent = new Intent();
								downIntent.setAction(DownloadConstants.getDownloadServiceAction());
								downIntent.putExtra(DownloadConstants.EXTRA_DOWNLOAD_MODEL,item.toString());
								LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
								lbm.sendBroadcast(downIntent);
							}
						}
					}
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}

	/**
	 * Downloads each item of one JSON entry to the store path for its file type, so one failed
	 * item does not stop the rest.
	 */
	private static class DirectDownloadRunnable implements Runnable {
		public DirectDownloadRunnable(JSONObject js) {
			mItem = js;
		}

		@Override
		public void run() {
			G398DownloadModel models = new G398DownloadModel();
			models.instance(mItem.toString());

			if (models.mModels.size() > 0) {				
				for (DownloadItemModel model : models.mModels) {
					String url = model.mUrl;
					String name = model.mReplace;
					int type = FileHelper.getFileType(null, Uri.parse(url));
					String parent = FileHelper.getStorePathByType(type);
					String dst = parent + name;
					// The name comes from the reply, so the joined path is checked to stay under
					// parent; for example, parent /a/res/ with name ../x resolves to /a/x and is
					// skipped.
					if (!isWithin(parent, dst)) {
						WinLog.t(TAG, "download skipped, invalid name: " + url);
						continue;
					}
					WinLog.t(TAG, "stat download: " + url);
					if (UtilsNetwork.download(url, dst)) {
						WinLog.t(TAG, "download done:" + url);						
					} else {
						WinLog.t(TAG, "download failed:" + url);
					}
				}

			}			
		}

		private static boolean isWithin(String parent, String dst) {
			try {
				String base = new File(parent).getCanonicalPath();
				String target = new File(dst).getCanonicalPath();
				// Comparing against a trailing separator keeps /a/res2 from passing as inside
				// /a/res; any IOException counts as outside.
				return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
			} catch (IOException e) {
				WinLog.e(e);
				return false;
			}
		}

		/**
		 * Holds the JSON entry given at construction, which run reserialises for the model parser.
		 */
		private JSONObject mItem;
	}
}
