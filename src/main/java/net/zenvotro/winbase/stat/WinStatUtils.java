package net.zenvotro.winbase.stat;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import net.zenvotro.winbase.crashcapture.CrashCapture;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.event.WinStatCrashEvent;
import net.zenvotro.winbase.stat.event.WinStatErrorEvent;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.winlog.LogFileHelper;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Helpers that store view, click, download, error and crash stat events in the stat db.
 */

public class WinStatUtils {

    private static final String TAG = "WinStatUtils";

    /**
     * A master switch for user stat report.
     */
    public static boolean reportUserAction() {
        // Always true, so every guard on it below always passes.
        return true;
    }

    /**
     * Store a page view event.
     */
    
    public static void AddViewEvent(Context context, WinStatEvent event) {
        // View events are stored only from the activity's onPause when a page id is set.
        if (!reportUserAction()) {
            return;
        }

        WinLog.t("add view event to db for page id: " + event.getObjId()
                + " desp is: " + event.getDescription());
        // The application context is passed so the db singleton does not hold an activity.
        WinStatDBOperator.getInstance(context.getApplicationContext()).addStatEvent(event);
    }
    
    /**
     * Add click event with only an event id
     */
    public static void AddClickEvent(Context context, int objid) {
    	AddClickEvent(context, String.valueOf(objid));
    }


    /**
     * Report the download action of a file.
     * */
    public static void AddFileDownloadedEvent(Context context, String path) {
        if (!reportUserAction()) {
            return;
        }
        WinLog.t("add download event to db for file: " + path);
        // download event type
        String objid = "FC-DL-" + String.valueOf(5);
        WinStatEvent event = new WinStatEvent(objid, 5);
        long curTime =  System.currentTimeMillis();
        event.setEventStartTime(curTime);
        event.setDescription(path);
        WinStatDBOperator.getInstance(context.getApplicationContext()).addStatEvent(event);
    }
    
    /**
     * Add click event with only an event id
     */
	public static void AddClickEvent(Context context, String objid) {
		AddClickEvent(context, objid, null);
	}
	
	/**
	 * Lower-case name: the String and int AddClickEvent overloads all end here; desp and extra may
	 * be null and are then left unset.
	 */
	public static void addClickEvent(Context context, String objid,
			String desp, JSONObject extra) {
		if (!reportUserAction()) {
			return;
		}

		WinLog.t("add click event to db for event id: " + objid
				+ " event description is: " + desp);
		// click event type
		WinStatEvent event = new WinStatEvent(objid, 2);
		if(desp!=null)
		event.setDescription(desp);
		if (extra != null) {
			event.setExtras(extra.toString());
		}
		long curTime = System.currentTimeMillis();
		event.setEventStartTime(curTime);
		WinStatDBOperator.getInstance(context.getApplicationContext())
				.addStatEvent(event);
	}
    
	/**
	 * Add click event with an event id and description
	 */
	public static void AddClickEvent(Context context, int objid, String desp) {
	    AddClickEvent(context, String.valueOf(objid), desp);
	}
    
    /**
     * Add click event with an event id and description
     */
	public static void AddClickEvent(Context context, String objid, String desp) {
	    addClickEvent(context, objid, desp, null);
	}
    
    /**
     * Store an error event with the given error id.
     */
    public static void AddErrorEvent(Context context, int objid) {
        if (!reportUserAction()) {
            return;
        }

        // The guard is repeated inside the private overload's callers only; the private method
        // itself does not check it.
        WinLog.t("add view event to db for error id: " + objid);
        AddErrorEvent(context, objid, false);
    }
    
    public static void AddErrorEventWithLog(Context context, int objid) {
        if (!reportUserAction()) {
            return;
        }

        WinLog.t("add view event to db for error id: " + objid);
        AddErrorEvent(context, objid, true);
    }
    
    /**
     * The log file is keyed by the same time stored on the event, so the two can be matched.
     */
    private static void AddErrorEvent(Context context, int objid, boolean capturelog) {
        WinStatErrorEvent event = new WinStatErrorEvent(context, String.valueOf(objid));  
        long curTime =  System.currentTimeMillis();
        event.setEventStartTime(curTime);
        WinStatDBOperator.getInstance(context.getApplicationContext()).addErrorEvent(event);
        if (capturelog) {
            // Runs only after the db write has been called.
            LogFileHelper.getInstance().saveLogToFile(curTime);
        }
    }
    
    /**
     * Store an error event if it has an object id.
     */
    public static void AddErrorEvent(Context context, WinStatErrorEvent event) {
        if (!reportUserAction()) {
            return;
        }
    	// Events with a null or empty id are dropped quietly.
    	if(TextUtils.isEmpty(event.getObjId())) {
    		return;
    	}
        WinStatDBOperator.getInstance(context.getApplicationContext()).addErrorEvent(event);
    }
    
    /**
     * Store a crash event for the given log path and time.
     */ 
    public static void AddCrashEvent(Context context, String logpath, long ms) {
        // We do not control whether we should add the crash event or not
        WinStatCrashEvent event = new WinStatCrashEvent(context, logpath, ms); 
        // Stored without the reportUserAction check.
        WinStatDBOperator.getInstance(context.getApplicationContext()).addCrashEvent(event);
    }

    /**
     * Storage is given to the capture before it is enabled.
     */
    public static void enableCrashCapture(Context context, File storage) {
        CrashCapture crashCapture = CrashCapture.getInstance(context);
        crashCapture.initCrashCapture(storage);
        crashCapture.enableCapture();
    }

}
