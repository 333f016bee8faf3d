/*
 * Singleton parser listener that handles the responses to sync requests sent with its own request
 * code. A navi result (type -1) saves the navi model and, when the server data version is newer,
 * requests strategy 302. A 302 success stores that version under "dver", updates the push URL and
 * persists and schedules each action item. 301 may start an upgrade thread, 398 hands the download
 * model to a local broadcast, and 388 only saves. The "dver" preference is what ties the -1 and
 * 302 steps together.
 */
package net.zenvotro.winbase.sync;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.action.ActionAlarmManager;
import net.zenvotro.winbase.db.BaseDBColumns;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadSharedHelper;
import net.zenvotro.winbase.download.upgrade.UpgradeThread;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.parser.model.G301UpdateModel;
import net.zenvotro.winbase.parser.model.G302StrategyModel;
import net.zenvotro.winbase.parser.model.NaviModel;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

public class SyncHandler implements IParserListener{
	private static final String TAG = SyncHandler.class.getSimpleName();
	private Context mContext = null;
	private ParserManager mParserManager = null;
	private int mReqCode = 0;
	private NaviHelper mNaviHelper = null;
	private BaseDBOperator mBaseDBOperator = null;
	
	private static SyncHandler sMe = null;
	private static final String SYNCDVER = "dver";
	private boolean DEBUG = false;
	
	/**
	 * Registers itself under a fresh request code, so every request sent with mReqCode, here or
	 * from requestDownloadInfo, is answered in onResult.
	 */
	private SyncHandler(Context context) {
		mContext = context;
		mParserManager = ParserManager.getInstance(mContext);
		mReqCode = ParserManager.getReqCode();
		mParserManager.addListener(mReqCode, this);
		mNaviHelper = NaviHelper.getInstance(mContext);
		mBaseDBOperator = BaseDBOperator.getInstance(mContext);
	}
	
	/**
	 * Lazy creation is synchronized so that concurrent callers share one instance. Storing the
	 * application context keeps the singleton from holding a shorter-lived context.
	 */
	public static synchronized SyncHandler getHandler(Context context) {
		if (sMe == null) {
			sMe = new SyncHandler(context.getApplicationContext());
		}
		
		return sMe;
	}
	
	@Override
	public void onResult(int type, int reqCode, Response response,
			String message) {
		// A response with any non-null message is dropped entirely, so the mError checks below
		// only ever see responses whose message is null.
		if (response == null || message != null) return;
		
		int resId = 0;
		switch(type) {
		case -1: {
			// navi result: request the strategy (302) when the data version has changed
			int dver = WinBaseShared.getIntShared(mContext, SYNCDVER);
			mNaviHelper.saveNaviModel(response.mContent);
			NaviModel naviModel = new NaviModel();
			naviModel.instance(response.mContent);
			// The 302 request is skipped only when the server version is known (not -1) and the
			// stored one is at least as new. For example, stored 5 and server 5 skips; server 6
			// requests; server -1 always requests.
			if (-1L != naviModel.mDver && dver >= naviModel.mDver) {
				break;
			}
			String strategyInfo = ParserUtils.getStategyInfo(null);
			// Uses the query URL from the navi result and the same mReqCode, so the answer returns
			// here as case 302.
			mParserManager.getInfo(mReqCode, 302, naviModel.mQuery, strategyInfo, true);
			break;
		}
		case 301:
			G301UpdateModel model = new G301UpdateModel();
			model.instance(response.mContent);
			// Save Info
			saveInfo(type,String.valueOf(mNaviHelper.getDver()), null, response);
			
	        // The upgrade runs on its own thread, and only when default 301 handling is enabled.
	        if (WinBase.getUsingDefault301()) {
		        UpgradeThread upgradeThread = new UpgradeThread(model, false);
		        upgradeThread.start();    
	        }
	        break;
		case 302:
			if (response.mError == 0) {
				// The version is recorded only after a successful 302, so a failed strategy
				// request is retried on the next navi result.
				WinBaseShared.setShared(mContext, SYNCDVER, (int)mNaviHelper.getDver());
				        
				// update the push message url if it changed
				G302StrategyModel model_302 = new G302StrategyModel();
				String content = response.mContent;
				// With DEBUG set, a built-in sample is parsed instead of the response content.
				if (DEBUG) {
					content = "{\"action\":[{\"actionid\":\"ff8080814e00fa08014e01375e9200cd\",\"cmdConfTyp\":\"action\",\"delay\":0,\"msg\":\"\u60e0\u4e0b\u5355\u6d88\u606f\u6d4b\u8bd5\",\"page\":\"root_winretailsaler\",\"pagetype\":\"-1\",\"starttime\":\"2015-06-17 19:10:58\",\"type\":\"503\"},{\"actionid\":\"ff8080814e01de5f014e044017cb0002\",\"cmdConfTyp\":\"action\",\"delay\":0,\"msg\":\"2015\u5e746\u670818\u65e509:20:08\u5f20\u4e09\",\"page\":\"root_winretailsaler\",\"pagetype\":\"-1\",\"starttime\":\"2015-06-18 09:19:35\",\"type\":\"503\"},{\"actionid\":\"ff8080814e01de5f014e0489dbba00a1\",\"cmdConfTyp\":\"action\",\"delay\":0,\"msg\":\"\u7aef\u5348\u8282\u8981\u5230\u4e86\uff0c\u6211\u662f\u9001\u7cbd\u5b50\u7684\",\"page\":\"root_winretailsaler\",\"pagetype\":\"-1\",\"starttime\":\"2015-06-18 10:40:14\",\"type\":\"503\"}],\"get\":[{\"actionid\":\"0\",\"delay\":1,\"extras\":\"\",\"filter\":\"\",\"isperiod\":1,\"pagetype\":\"-1\",\"period\":1,\"tag\":\"all\",\"type\":\"301\"},{\"actionid\":\"0\",\"delay\":0,\"extras\":{\"category\":\"upgrade|resource\"},\"filter\":\"\",\"isperiod\":1,\"pagetype\":\"-1\",\"period\":0,\"tag\":\"all\",\"type\":\"398\"},{\"actionid\":\"0\",\"delay\":2,\"extras\":\"\",\"filter\":\"\",\"isperiod\":1,\"pagetype\":\"-1\",\"period\":0,\"tag\":\"all\",\"type\":\"370\"}],\"post\":[{\"actionid\":\"0\",\"delay\":120,\"extras\":{\"amount\":\"-1\",\"dice\":\"100\",\"netenv\":\"1\"},\"filter\":\"\",\"isperiod\":1,\"pagetype\":\"\",\"period\":0,\"tag\":\"all\",\"type\":\"433\"},{\"actionid\":\"0\",\"delay\":180,\"extras\":{\"amount\":\"-1\",\"dice\":\"100\",\"netenv\":\"1\"},\"filter\":\"\",\"isperiod\":1,\"pagetype\":\"-1\",\"period\":0,\"tag\":\"all\",\"type\":\"444\"}],\"type\":\"302\",\"ver\":\"1.0.0\",\"ws\":\"ws://uat.push.example:1811/pushMessage\"}";
				}
		        model_302.instance(content);
		        String ws = mNaviHelper.getMessageUrl();
		        // The push URL is replaced only when the strategy supplies one that differs from
		        // the current one.
		        if (model_302.mWsUri != null && !model_302.mWsUri.equals(ws)) {
		        	mNaviHelper.updateMessageUrl(model_302.mWsUri);
		        }

		        // Save Info
		        saveInfo(type,String.valueOf(mNaviHelper.getDver()), null, response);
		        
		        doStrategyActions(model_302);
			}
			break;
		case 398:
			// For 398 and 388, mError -1 means no network. That case shows a toast whose string
			// resource is looked up by name, and the toast is skipped when the lookup returns 0.
			// Other non-zero codes show the mapped message when it is non-empty.
			if (response.mError == -1) {
				resId = UtilsResource.getStringResIdByName("load_acvt_no_nw");
		    	if (resId != 0) {
					WinToast.show(mContext, resId);
		    	}
			} else if (response.mError != 0) {
				final String errorMsg = ErrorInfoConstants.getErrMsg(response.mError);
		    	if (!TextUtils.isEmpty(errorMsg)) {
		    		WinToast.show(mContext, errorMsg);
		    	}
			} else if (response.mError == 0) {
				saveInfo(type, String.valueOf(mNaviHelper.getDver()), null, response);
				
				WinLog.t("received download action.");
				// A local broadcast reaches only receivers in this process registered for the
				// download service action. They get the raw response content under "model".
				Intent intent = new Intent();
				intent.setAction(DownloadConstants.getDownloadServiceAction());
				intent.putExtra("model", response.mContent);
				LocalBroadcastManager broadcstManager = LocalBroadcastManager.getInstance(mContext);
				broadcstManager.sendBroadcast(intent);
			}
			break;
		case 388:
			if (response.mError == -1) {
				resId = UtilsResource.getStringResIdByName("load_acvt_no_nw");
		    	if (resId != 0) {
					WinToast.show(mContext, resId);
		    	}
			} else if (response.mError != 0) {
				final String errorMsg = ErrorInfoConstants.getErrMsg(response.mError);
		    	if (!TextUtils.isEmpty(errorMsg)) {
		    		WinToast.show(mContext, errorMsg);
		    	}
			} else if (response.mError == 0) {
				saveInfo(type, String.valueOf(mNaviHelper.getDver()), null, response);
			}
			break;
		default:
			WinLog.t("this type is not handled by SyncHandler. Please check:" + type);			
		}
	}

	/**
	 * Walks three groups (action, post, get). Each group maps a filter key to a list of items, and
	 * null or empty lists are skipped. Every item is saved first, so it carries its row id
	 * (mRowId) when it is passed to startActionAlarm. The group is signalled by the second
	 * argument: 2 for action, 1 for post, 0 for get.
	 */
	private void doStrategyActions(G302StrategyModel model) {
		
		// add - action in queue
        // start - action in runtime
        if (model.mActionItems.size() > 0) {
        	int size = model.mActionItems.size();
        	for (int i = 0; i < size; i++) {
        		int fileter = model.mActionItems.keyAt(i);
        		List<ActionItemModel> actionList = model.mActionItems.valueAt(i);
        		if (actionList == null || actionList.size() <= 0) {
        			continue;
        		}
        		int count = actionList.size();
        		for (int j = 0; j < count; j++) {
        			ActionItemModel action = actionList.get(j);
        			if (DEBUG) {
	        			// The start time is now plus one day plus 30 s per position. For example,
	        			// j=0 gives 1 day and 30 s from now, and j=2 gives 1 day and 90 s.
	        			long startTime = System.currentTimeMillis() + (j + 1) * 30 * 1000 + 24 * 60 * 60 * 1000;
	        			String timeStr = UtilsDate.getyyyyMMddHHmmss(startTime);
	        			action.mStartTime = timeStr;
        			}
        			saveAction(fileter, 0, action);
        			ActionAlarmManager.startActionAlarm(mContext, 2, action);
        		}
        	}
        }
        
		// add action in queue
        // start - action in runtime
        if (model.mPostItems.size() > 0) {
        	int size = model.mPostItems.size();
        	for (int i = 0; i < size; i++) {
        		int fileter = model.mPostItems.keyAt(i);
        		List<ActionItemModel> actionList = model.mPostItems.valueAt(i);
        		if (actionList == null || actionList.size() <= 0) {
        			continue;
        		}
        		int count = actionList.size();
        		for (int j = 0; j < count; j++) {
        			ActionItemModel action = actionList.get(j);
        			saveAction(fileter, 0, action);
        			ActionAlarmManager.startActionAlarm(mContext, 1, action);
        		}
        	}
        }
        
        // add action in queue.
        // start in runtime
        if (model.mGetItems.size() > 0) {
        	int size = model.mGetItems.size();
        	for (int i = 0; i < size; i++) {
        		int fileter = model.mGetItems.keyAt(i);
        		List<ActionItemModel> actionList = model.mGetItems.valueAt(i);
        		if (actionList == null || actionList.size() <= 0) {
        			continue;
        		}
        		int count = actionList.size();
        		for (int j = 0; j < count; j++) {
        			ActionItemModel action = actionList.get(j);
        			saveAction(fileter, 0, action);
        			ActionAlarmManager.startActionAlarm(mContext, 0, action);
        		}
        	}
        }
	}

	/**
	 * Writes one info record built from dver and the response.
	 */
	private void saveInfo(int formatCode, String dver, String amd5, Response response) {
		mBaseDBOperator.addInfoRecord(mBaseDBOperator.mapInfoToValues(dver, response));
	}
	
    /**
     * Upserts an action row and sets action.mRowId to its id. Items whose action id is "0" are
     * matched by hashcode; all others are matched by actionId.
     */
    private void saveAction(int filter, int exe, ActionItemModel action) {
		// Check has or not and do this action
    	String selection;
    	String[] selectionArgs;
    	if (action.mActionId.equals("0")) {
    		selection = "hashcode=?";
        	selectionArgs = new String[]{ action.mHashCode };
    	} else {
    		selection = "actionId=?";
        	selectionArgs = new String[]{ action.mActionId };    		
    	}
    	
    	boolean update = false;
    	long result = 0;
    	Cursor actionCursor = mBaseDBOperator.getActionRecord(BaseDBColumns.ACTION_TABLE_ALL_COLUMNS, 
    			selection, selectionArgs, null, null, null);
    	if (actionCursor != null) {
    		if (actionCursor.getCount() > 0) {
    			actionCursor.moveToFirst();
    			update = true;
    			result = actionCursor.getLong(actionCursor.getColumnIndex("_id"));
    			// The stored exe count is added to the passed value. Callers pass 0, so an
    			// existing count such as 3 is written back unchanged.
    			exe += actionCursor.getInt(actionCursor.getColumnIndex("exe"));
    		}
    		// The cursor is closed whether or not a row was found, and before the update or insert
    		// runs.
    		actionCursor.close();
    	}
    	
    	// Updating keeps the existing _id as the result. Inserting takes the id returned by
    	// addActionRecord.
    	if (update) {
    		mBaseDBOperator.updateActionRecord(mBaseDBOperator.mapActionItemToValues(exe, action), selection, selectionArgs);
    	} else {
    		result = mBaseDBOperator.addActionRecord(action);
    	}
    	action.mRowId = result;
    }
    
    /**
     * Sends "0" as the download version when the category is "resource" or the SUPPORT_398_VERSION
     * property is not "1" (default "1"). Otherwise it sends the stored download version. For
     * example, "upgrade" with the default property sends the stored version, and "resource" sends
     * "0". The answer arrives in onResult case 398.
     */
    public void requestDownloadInfo(String category) {
		String downloadDBVersion = "0";
		String value = WinProperty.getInstance().getParameter("SUPPORT_398_VERSION", "1");
		if (!"resource".equals(category) && "1".equals(value)) {
			downloadDBVersion = String.valueOf(DownloadSharedHelper.getDownloadVersion(mContext));
		}
		final String downloadInfo = ParserUtils.getDownloadInfo(category, downloadDBVersion, null, null);
		mParserManager.getInfo(mReqCode, 398, mNaviHelper.getQueryUrl(),
				downloadInfo, true);
		
	}
}
