/*
 * Stores each 507 action as a record through BaseDBOperator, replacing earlier records with the
 * same type and actionId unless one of them was already executed. Before saving, JSON in
 * mStringExtras is merged into mExtras. The order value sets mPriority, and the period value sets
 * an expiry date that many days ahead.
 */
package net.zenvotro.wincrm.frame.action;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存507类型的动作记录，并根据扩展参数设置优先级和过期日期
 *
 */
public class Action507Process extends ActionProcess {

    private static final String TAG = Action507Process.class.getSimpleName();

    private BaseDBOperator mBaseDBOperator;
    private IWinUserManager mUserMgr;

    public Action507Process() {
        mBaseDBOperator = BaseDBOperator.getInstance(WinCRMApp.getApplication());
        mUserMgr = WinUserManagerHelper.getUserManager(WinCRMApp.getApplication());
    }

    @Override
    public int getType() {
        return 507;
    }

    @Override
    public boolean processAction(int type, ActionItemModel action, Object parameter) {
        boolean result = true;
        // Any other type returns false without touching the database.
        if (type != getType()) {
            result = false;
        } else {
            Calendar c = Calendar.getInstance();
            doProcess(action, type, c);
        }
        return result;
    }

    private void doProcess(ActionItemModel action, int type,
            Calendar periodStart) {
        // Once a record with exe above 0 exists, only the pending exe=0 copies are removed and the
        // new action is not saved, so an executed action is not stored again.
        if (isActionExed(type, action.mActionId)) {
            String where = "type=? and actionId=? and exe=0";
            String[] whereArgs = {Integer.toString(type), action.mActionId};
            mBaseDBOperator.deleteActionRecord(where, whereArgs);
        } else {
            // Otherwise every record for this type and actionId is deleted before the new one is
            // added, so a resent action replaces its record.
            String where = "type=? and actionId=?";
            String[] whereArgs = {
                    Integer.toString(type), action.mActionId};
            mBaseDBOperator.deleteActionRecord(where, whereArgs);
            if (!TextUtils.isEmpty(action.mStringExtras)) {
                try {
                    JSONObject json = new JSONObject(action.mStringExtras);
                    Iterator<?> iter = json.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        action.mExtras.put(key, json.getString(key));
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            Map<String, String> extra = action.mExtras;
            if (extra != null) {
                if (extra.containsKey("order")) {
                    String order = extra.get("order");
                    // order and period go through Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException out of processAction and the action is not saved.
                    action.mPriority = Integer.parseInt(order);
                }
                if (extra.containsKey("period")) {
                    String period = extra.get("period");
                    int dayCount = Integer.parseInt(period);
                    // Example: a period of 7 moves the calendar seven days past the moment
                    // processAction ran, and mExpiryDate gets that day as yyyyMMdd. A negative
                    // count moves the date back.
                    periodStart.add(Calendar.DATE, dayCount);
                    long expiryDate = periodStart.getTimeInMillis();
                    action.mExpiryDate = UtilsDate.getyyyyMMdd(expiryDate);
                }
            }
            saveAction(action);
        }
    }

    @SuppressWarnings("unused")
    private void deleteAll(int type) {
        String where = "type=?";
        String[] whereArgs = {Integer.toString(type)};
        mBaseDBOperator.deleteActionRecord(where, whereArgs);
    }

    private void saveAction(ActionItemModel action) {
        mBaseDBOperator.addActionRecord(action);
    }

    /**
     * True when a record for this type and actionId has exe above 0. Any exception, including one
     * from a null cursor, is logged and read as false.
     */
    private boolean isActionExed(int type, String actionId) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String where = "type=? and actionId=? and exe>0";
            String[] whereArgs = {Integer.toString(type), actionId};
            cursor = mBaseDBOperator.getActionRecord(null, where,
                    whereArgs, null, null, null);
            if (cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            WinLog.e(getClass().getSimpleName(), "getAction error:" + e.getMessage());
        } finally {
            UtilsClose.close(cursor);
        }
        return result;
    }

    @Override
    public int getPriority() {
        return 50;
    }

}
