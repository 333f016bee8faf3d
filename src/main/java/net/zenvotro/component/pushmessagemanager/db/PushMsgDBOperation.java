/*
 * Reads and writes the push message table through a single shared PushMsgDBHelper, mostly scoped
 * to the signed-in user's id held in the customerid column. The full message is stored as JSON in
 * the data column. getPushMsgs rebuilds each object from that JSON, then overlays the row id and
 * the readed and viewed flags from their own columns, so those columns, not the JSON, are the
 * current state. savePushMsgs relies on hasMsg to skip messages already stored for the same user.
 * Row-id updates let callers change one message they got from getPushMsgs.
 */
package net.zenvotro.component.pushmessagemanager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.Item370PushMsg;
import net.zenvotro.component.pushmessagemanager.db.PushMsgBaseColumns.TbPushMsg;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

/** Perform operations on the push database, add, delete, change and check<br>
 */
public class PushMsgDBOperation {

    private static final String TAG = PushMsgDBOperation.class.getSimpleName();

    private PushMsgDBHelper mDBHelper = null;

    private static PushMsgDBOperation sInstance = null;

    /**
     * Creates the single instance on first use. Each later call returns the same object and the
     * same helper.
     */
    public static PushMsgDBOperation getInstance() {
        if (sInstance == null) {
            sInstance = new PushMsgDBOperation();
        }

        return sInstance;
    }

    private PushMsgDBOperation() {

        mDBHelper = new PushMsgDBHelper(WinBase.getApplication());

    }


    /**
     * Clear all message records
     */
    public void clearMsgs() {

        SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();

        sqLiteDatabase.delete(TbPushMsg.TB_NAME, null, null);

    }


    /**
     * Save push message record
     * @param msgList message list
     * @return message list from database
     */
    public List<Item370PushMsg> savePushMsgs(List<Item370PushMsg> msgList) {
        
        // This looks up the user before the empty-list check, so even a no-op save needs
        // getUserInfo to return a user.
        String customerId = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo().getId();
        
        // A null or empty list writes nothing and just returns the user's current list.
        if(msgList == null || msgList.isEmpty())
            return getPushMsgs();

        // One ContentValues is reused for every insert and cleared afterwards, so no column from
        // one message carries over to the next.
        ContentValues cValues = new ContentValues();

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        

        // All inserts in one call commit together. If any step throws, the error is logged and
        // setTransactionSuccessful is never reached, so endTransaction rolls back every insert of
        // this call.
        db.beginTransaction();

        try {

            for (Item370PushMsg item370PushMsg: msgList) {
                
                // If there is no message, it is put into the database
                if(!hasMsg(item370PushMsg, customerId)) {
                    
                    cValues.put(TbPushMsg.ALERT_TIME, item370PushMsg.getAlertTime());

                    cValues.put(TbPushMsg.MESSAGE, item370PushMsg.getMessage());

                    cValues.put(TbPushMsg.TREE_CODE, item370PushMsg.getTreedCode());

                    cValues.put(TbPushMsg.READED, item370PushMsg.isReaded());

                    cValues.put(TbPushMsg.VIEWED, item370PushMsg.isOpened());

                    cValues.put(TbPushMsg.PAGETYPE, item370PushMsg.getPagetype());

                    cValues.put(TbPushMsg.DATA, item370PushMsg.toJson());
                    
                    cValues.put(TbPushMsg.CUSTOMER_ID, customerId);
                    
                    db.insert(TbPushMsg.TB_NAME, null, cValues);
    
                    cValues.clear();
                    
                }

            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            db.endTransaction();
        }

        // The result is the user's whole stored list, not just the new rows. The size comparison
        // in get370 depends on that to tell whether anything was added.
        return getPushMsgs();
    }


    /**
     * get Unread message number
     * @return Unread message number
     */
    public int getUnreadMsgCount() {

        Cursor cursor = null;


        int count = 0;


        try {

            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            String[] colums = {

                    TbPushMsg._ID
            };
            
            String userId = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo().getId();

            String orderBy = TbPushMsg.ALERT_TIME + " desc";

            // Counts rows with readed 0 that belong to the signed-in user. Any exception,
            // including a failed user lookup, leaves the count at 0.
            String selection = TbPushMsg.READED + "=? and " + TbPushMsg.CUSTOMER_ID + "=?";

            String[] selectionArgs = { "0", userId};

            cursor = db.query(TbPushMsg.TB_NAME, colums, selection, selectionArgs, null, null, orderBy);

            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(cursor);
        }

        return count;
    }


    /**
     * Update the read status of a message
     * @param msg message
     * @return number of updated rows
     */
    public int updateMsgUnread(Item370PushMsg msg){
        ContentValues cv = new ContentValues();

        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        cv.put(TbPushMsg.READED, msg.isReaded());

        String whereClause = PushMsgBaseColumns.TbPushMsg._ID+"=?";
        String[] whereArg = {String.valueOf(msg.getId())};
        // The match is on row id alone, with no customer filter. The id must come from a message
        // loaded by getPushMsgs, and the return is 0 when no row has that id.
        return db.update(TbPushMsg.TB_NAME, cv, whereClause, whereArg);
    }


    /**
     * Update the opened status of a message
     * @param msg message
     * @return number of updated rows
     */
    public int updateMsgOpened(Item370PushMsg msg) {

        ContentValues cv = new ContentValues();

        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        cv.put(TbPushMsg.VIEWED, msg.isOpened());

        String whereClause = PushMsgBaseColumns.TbPushMsg._ID+"=?";
        String[] whereArg = {String.valueOf(msg.getId())};
        return db.update(TbPushMsg.TB_NAME, cv, whereClause, whereArg);
    }


    /**
     * Update all messages to open
     */
    public void updateAllMsgViewed() {

        ContentValues cv = new ContentValues();

        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        cv.put(TbPushMsg.VIEWED, 1);
        
        String userId = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo().getId();

        // Only the signed-in user's rows with viewed 0 are set to 1. Other users' rows keep their
        // flags.
        String whereClause = TbPushMsg.VIEWED+"=? and " + TbPushMsg.CUSTOMER_ID + "=?";
        
        String[] whereArg = {"0", userId };
        db.update(TbPushMsg.TB_NAME, cv, whereClause, whereArg);
    }


    /**
     * Get the message list
     * @return list
     */
    public List<Item370PushMsg> getPushMsgs() {

        Cursor cursor = null;

        List<Item370PushMsg> items = new ArrayList<Item370PushMsg>();
        
        // The user lookup sits outside the try, so a failure here propagates to the caller instead
        // of giving an empty list.
        String customerId = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo().getId();

        try {

            // alert_time is a TEXT column, so "desc" sorts by string order. That matches time
            // order only when every stored time uses a format that sorts the same way as text.
            String orderBy = TbPushMsg.ALERT_TIME + " desc";
            SQLiteDatabase db = mDBHelper.getReadableDatabase();

            String selection = TbPushMsg.CUSTOMER_ID + "=?";
            
            String[] selectionArgs = { customerId };

            cursor = db.query(TbPushMsg.TB_NAME, null, selection, selectionArgs, null, null, orderBy);

            while (cursor != null && cursor.moveToNext()) {

                // Parsing data to get message objects
                String jsonStr = cursor.getString(cursor.getColumnIndex(TbPushMsg.DATA));

                // Only the data column is parsed. Rows with an empty data column depend on how
                // Item370PushMsg handles such JSON.
                Item370PushMsg msg = new Item370PushMsg(jsonStr);


                msg.setId(cursor.getInt(cursor.getColumnIndex(TbPushMsg._ID)));

                msg.setReaded(cursor.getInt(cursor.getColumnIndex(TbPushMsg.READED)));

                msg.setOpened(cursor.getInt(cursor.getColumnIndex(TbPushMsg.VIEWED)));


                // If a later row throws, the catch keeps the messages added so far, so the list
                // can be partial.
                items.add(msg);
            }

        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(cursor);
        }

        return items;
    }

    
    /**
     * It is judged whether the message exists;
     * a message without alert time or text counts as existing
     * @param msg message
     * @param customerId user id
     * @return true if the message exists
     */
    public boolean hasMsg(Item370PushMsg msg, String customerId) {

        Cursor cursor = null;

        boolean isExist = false;
        
        // An item with an empty alert time or message counts as present, which makes savePushMsgs
        // skip it instead of storing it.
        if(TextUtils.isEmpty(msg.getAlertTime()) || TextUtils.isEmpty(msg.getMessage()))
            return true;

        try {

            String orderBy = TbPushMsg.ALERT_TIME + " desc";
            
            SQLiteDatabase db = mDBHelper.getReadableDatabase();

            String[] columns = { TbPushMsg._ID };

            // A duplicate is an exact match on message text, alert time and user id together. The
            // same text at another time is stored as a new message.
            String selection = TbPushMsg.MESSAGE + "=? and " + TbPushMsg.ALERT_TIME + "=? and " + TbPushMsg.CUSTOMER_ID + "=?";
            
            String[] selectionArg = { msg.getMessage(), msg.getAlertTime(), customerId };

            cursor = db.query(TbPushMsg.TB_NAME, columns, selection, selectionArg, null, null, orderBy);

            while (cursor != null && cursor.moveToNext()) {
                isExist = true;
            }

        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(cursor);
        }

        return isExist;
    }

    
    /**
     * Whether there are unviewed messages
     * @return true if there are unviewed messages
     */
    public boolean hasUnviewedMsg() {

        Cursor cursor = null;


        boolean hasUnViewed = false;


        try {

            // Because the user lookup is inside the try, a missing user ends up as false rather
            // than an exception. PushMsgClickTraceManager's static init uses this result as its
            // starting unviewed flag.
            String customerId = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo().getId();
            
            String orderBy = TbPushMsg.ALERT_TIME + " desc";

            SQLiteDatabase db = mDBHelper.getReadableDatabase();


            String[] colums = { TbPushMsg._ID };

            String selection = TbPushMsg.VIEWED + "=? and " + TbPushMsg.CUSTOMER_ID + "=?";
            
            String[] selectionArgs = {"0", customerId};
            
            
            cursor = db.query(TbPushMsg.TB_NAME, colums, selection, selectionArgs, null, null, orderBy);

            while (cursor != null && cursor.moveToNext()) {

                hasUnViewed = true;

            }

        } catch (Exception e) {
            WinLog.e(e);
        } finally {

            UtilsClose.close(cursor);
        }

        return hasUnViewed;
    }


}
