/*
 * Sends user-related box protocol requests through one shared manager: logins, password changes,
 * paged queries and batched uploads of stored stat events. Each request method configures a
 * protocol object, attaches the caller's listener and sends. Logins build a fresh object per call,
 * while the query, password and upload paths reuse one cached object of each kind. The upload path
 * chains itself, sending the next batch from its own result listener until no events are read or
 * the server reports an error.
 */
package net.zenvotro.component.usermgr;

import android.content.Context;
import android.database.Cursor;

import net.zenvotro.component.protocol.box.WinBoxProtocol11101;
import net.zenvotro.component.protocol.box.WinBoxProtocol11107;
import net.zenvotro.component.protocol.box.WinBoxProtocol11177;
import net.zenvotro.component.protocol.box.WinBoxProtocol11370;
import net.zenvotro.component.protocol.box.WinBoxProtocol11433;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class UserBoxManager {

	private static UserBoxManager sBoxManager;
	
	public static final String TAG = UserBoxManager.class.getSimpleName();
	private Context mContext;
	
	private WinBoxProtocol11370 mProtocal11370 = null;
	private WinBoxProtocol11107 mProtocal11107 = null;
	private WinBoxProtocol11433 mProtocal11433 = null;
	
	public UserBoxManager(Context ctx) {
		// Keeps the application context, so the long-lived singleton does not hold onto the
		// caller's Activity or other short-lived context.
		mContext = ctx.getApplicationContext();
	}
	
	/**
	 * Synchronized so concurrent first calls build a single instance; ctx matters only on the
	 * first call.
	 */
	public static synchronized UserBoxManager getUserBoxManager(Context ctx) {
		if (sBoxManager == null) {
			sBoxManager = new UserBoxManager(ctx);
		}
		return sBoxManager;
	}
	
	public void userLogin11177(String code, String user, BoxProtocolBase.IResultListener listener) {
		WinBoxProtocol11177 protocal = new WinBoxProtocol11177(mContext, code, user);
		protocal.setListener(listener);
		protocal.sendRequest();
		WinLog.t();
	}
	
	
	public void userLogin11101(String act, String pwd, int logintype, BoxProtocolBase.IResultListener listener) {
		WinBoxProtocol11101 protocal = new WinBoxProtocol11101(mContext, act, pwd, logintype);
		protocal.setListener(listener);
		protocal.sendRequest();
		WinLog.t();
	}
	
	public void sendMsg11370(String user, String keyword, int totalPage, int curPage,
			BoxProtocolBase.IResultListener listener) {
		// Read on every call, so a changed org code applies to the next query even when the
		// protocol object is reused.
		String filter = WinBaseShared.getShared(mContext, "key_org_code");
		if (mProtocal11370 == null) {
			mProtocal11370 = new WinBoxProtocol11370(mContext, user, totalPage, curPage, filter, keyword);
		} else {
			// Because the cached object is reused, every field must be refreshed here; a field
			// left out would keep the previous call's value.
			mProtocal11370.setUser(user);
			mProtocal11370.setKeyword(keyword);
			mProtocal11370.setCurPage(curPage);
			mProtocal11370.setTotalCount(totalPage);
			mProtocal11370.setFilter(filter);
		}
		mProtocal11370.setListener(listener);
		mProtocal11370.sendRequest();
		WinLog.t();
	}
	
	public void modifyPwd11107(String user, String oldpwd, String newpwd, 
			BoxProtocolBase.IResultListener listener) {
		if (mProtocal11107 == null) {
			// The constructor receives newpwd before oldpwd; the reuse branch maps oldpwd to
			// setPassword and newpwd to setNewPassword.
			mProtocal11107 = new WinBoxProtocol11107(mContext, user, newpwd, oldpwd);
		} else {
			mProtocal11107.setCustomId(user);
			mProtocal11107.setPassword(oldpwd);
			mProtocal11107.setNewPassword(newpwd);
		}
		
		mProtocal11107.setListener(listener);
		mProtocal11107.sendRequest();
		WinLog.t();
	}
	
	/**
	 * Synchronized on the manager, so listener creation and batch reads do not interleave between
	 * callers.
	 */
	public synchronized void uploadEvent11433() {
		if (mProtocal11433 == null) {
			mProtocal11433 = new WinBoxProtocol11433(mContext);
		    // The listener is attached only once, when the cached protocol object is first
		    // created.
		    mProtocal11433.setListener(new BoxProtocolBase.IResultListener(){

                @Override
                public void onResult(int type, int error,
                        String result) {
                    try {
                        // A reply without errorCode counts as -1 and takes the failure branch;
                        // malformed JSON is logged by the catch.
                        int serError = new JSONObject(result).getJSONObject(
                                "info").optInt(
                                        "errorCode", -1);
                        if (serError == 0) {
                            WinLog.t("upload event success,so delete the event from db");
                            // Deleted before the next call reads the database again.
                            mProtocal11433.delCurEvents();
                            
                            // try next
                            uploadEvent11433();
                        } else {
                            WinLog.t(TAG, "uploader failed for reason: "
                                    + result);
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }});
		}
		// Nothing is sent unless the protocol object reports it is ready; a null or empty cursor
		// also ends the chain.
		if (mProtocal11433.readyToUpdaload(60)) {
		    Cursor cursor = WinStatDBOperator.getInstance(mContext).getStatEvents(25);
		    if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mProtocal11433.initEvents(cursor);
                    mProtocal11433.sendRequest();
                }
                // Closed after initEvents and sendRequest, whether or not the cursor had rows.
                cursor.close();
		    }
		}
		WinLog.t();
	}
}
