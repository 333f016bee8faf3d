/*
 * Handles sync triggers one at a time on the IntentService worker thread. It decides whether to
 * sync, then sends a navi request (-1) whose result is handled by SyncHandler. It then arms the
 * next alarm one dispatch period ahead. That time is also stored under "next_sync", so later
 * network triggers can tell whether a sync is already due.
 */
package net.zenvotro.winbase.sync;

import android.app.IntentService;
import android.content.Intent;

import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.winlog.WinLog;

public class SyncService extends IntentService{

	private static final String TAG = SyncService.class.getSimpleName();
	
	private ParserManager mParserManager;
	private SyncHandler mSyncHandler;
	private NaviHelper mNaviHelper;
	private AccountHelper mAccountHelper;
	private int mReqCode;
	
	private static final String NEXT_SYNC = "next_sync";
	
	public SyncService() {
		super(TAG);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mParserManager = ParserManager.getInstance(getApplicationContext());
		// Registering the shared SyncHandler under this service's request code routes the navi
		// response for mReqCode to it.
		mReqCode = ParserManager.getReqCode();
		mSyncHandler = SyncHandler.getHandler(getApplicationContext());
		mParserManager.addListener(mReqCode, mSyncHandler);
		mAccountHelper = AccountHelper.getInstance(getApplicationContext());
		mNaviHelper = NaviHelper.getInstance(getApplicationContext());
	}
	
    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	boolean startSync = true;
    	// Syncing is skipped when there is no account, or when there is neither a query URL nor
    	// any navi address. BOX_TYPE overrides both checks.
    	if (!mAccountHelper.hasAccountExist(null)) {
    		startSync = false;
    	}
    	
    	if ((mNaviHelper.getQueryUrl() == null) 
    			&& UtilsCollections.isEmpty(mNaviHelper.getAllNaviAddrs())) {
    		startSync = false;
    	}
        
        // An intent without the extra falls to OTHER_TYPE, which takes the default branch and
        // keeps the checks above.
        int type = intent.getIntExtra(SyncConstants.getSyncAction(), SyncConstants.OTHER_TYPE);
        
        switch (type) {
        
        case SyncConstants.BOX_TYPE:
        	
        	startSync = true;
        	break;
        
        case SyncConstants.NW_TYPE:
            
            String nextSync = WinBaseShared.getShared(getApplicationContext(), NEXT_SYNC);
            if (nextSync != null) {
            	try {
            		long next = Long.valueOf(nextSync);
                    // A network trigger syncs only when it is more than 500 ms past the stored
                    // time; otherwise it re-arms the alarm for that time. For example, stored T
                    // and now T+1000 syncs, while now T-60000 re-arms at T. An unparsable stored
                    // value is logged, and the earlier checks decide.
                    if (System.currentTimeMillis() - next > 500) {
                        // 如果已经超过下次同步时间500ms，则直接启动
	                    String nowTime = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis());
	                    String logCache = nowTime + ": network change and trigger a sync\r\n";
	                    UtilsFile.writeToSDCardAsc(logCache, DirConstants.DEFAULT_DIR, "log.txt", true);
	                    
	                } else {
	                    //重新设置下次同步的时间，并等待，不启动
	                    SyncAlarm.setNextSyncAlarm(getApplicationContext(), next);

                  	  	String nowTime = UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis());
                  	  	String nextTime = UtilsDate.getyyyyMMddHHmmss(next);
	                    String logCache = nowTime + ": network change and re-schedual a sync at " + nextTime + "\r\n";
	                    UtilsFile.writeToSDCardAsc(logCache, DirConstants.DEFAULT_DIR, "log.txt", true);
	                    startSync = false;
	                }
            	} catch (NumberFormatException e) {
            		WinLog.e(e);
            	}
                
            }
            
            break;
            
        default:
    		break;
        }
        
        if (startSync) {
    		
        	mParserManager.getInfo(mReqCode, 
                    -1, 
                    WinProperty.getInstance().getParameter("NAVI_ADDRESS"), 
                    null, false);

            // The dispatch period is in seconds. Multiplying by 1000L keeps the arithmetic in
            // long, so a period of 3600 schedules the next sync one hour from now.
            long next = mNaviHelper.getDisPeriod() * 1000L
            		+ System.currentTimeMillis();
            WinLog.t("next sync time is:" + UtilsDate.getyyyyMMddHHmmss(next));
            // 更新下次同步时间
            SyncAlarm.setNextSyncAlarm(getApplicationContext(), next);

            // Stored as a decimal string, which is the format the network branch parses with
            // Long.valueOf.
            WinBaseShared.setShared(getApplicationContext(), NEXT_SYNC, String.valueOf(next));
        }
	}
}
