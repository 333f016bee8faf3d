/*
 * Reads and writes the content table, which maps a tree code to a JSON text kept in a blob column.
 * Bulk inserts run in one transaction on the shared helper's database, while lookups go through
 * the inherited query, delete and update calls. The query methods close their cursor and call
 * closedb when done, and the methods that change rows are synchronized on the record object.
 */
package net.zenvotro.component.resmgr.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

public class TreeCodeRecord extends TreeCodeBaseRecord {

    private boolean SHOWLOG = true;

    public TreeCodeRecord() {
        super(TreeCodeDBHelper.getInstance());
    }

    /**
     * Inserts one row per map entry, skipping entries with an empty or null key; a null or empty
     * value is stored as an empty string, and the nullColumnHack column is always set to an empty
     * string.
     */
    public synchronized void addToTable(HashMap<String, String> map) {
        String sql = "insert into " + getTableName()
                + " (" + TreeCode + "," + CONTENT + ",nullColumnHack) values(?,?,?)";
        SQLiteStatement stmt = TreeCodeDBHelper.getInstance().DB().compileStatement(sql);
        // The compiled statement is reused for every row inside one transaction; if any insert
        // throws, setTransactionSuccessful is never reached and endTransaction rolls all the rows
        // back.
        TreeCodeDBHelper.getInstance().DB().beginTransaction();
        try {

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String treecode = entry.getKey();
            String content = entry.getValue();
            if (TextUtils.isEmpty(treecode)) {
                continue;
            }
            stmt.bindString(1, TextUtils.isEmpty(treecode) ? "" : treecode);
            stmt.bindString(2, TextUtils.isEmpty(content) ? "" : content);
            stmt.bindString(3, "");
            stmt.executeInsert();
            WinLog.t(treecode);
        }
        TreeCodeDBHelper.getInstance().DB().setTransactionSuccessful();
        } finally {
            TreeCodeDBHelper.getInstance().DB().endTransaction();
        }
    }

    /**
     * Returns the content of the first row with this code, decoded from its bytes as UTF-8, or an
     * empty string when the code is empty, no row matches or the charset is rejected.
     */
    public String getJsonString(String treecode) {
        if (TextUtils.isEmpty(treecode)) {
            return "";
        }
        Cursor c = null;
        try {
            String selection = TreeCode + "=?";
            c = query(new String[]{"*"}, selection, new String[]{treecode}, null, null, null);
            if (c != null && c.moveToNext()) {
                return new String(c.getBlob(c.getColumnIndex(CONTENT)), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(c);
            closedb();
        }
        return "";
    }

    /**
     * Reports whether any row's content contains the code as a substring: code A1 becomes the
     * pattern %A1% and matches content such as xA1y; a % or _ inside the code also acts as a
     * wildcard.
     */
    public boolean isResourceValid(String treeCode) {
        boolean ret = false;
        if (!TextUtils.isEmpty(treeCode)) {
            String selection = CONTENT + " like ?";
            Cursor c = null;
            try {
                c = query(new String[]{"*"}, selection, new String[]{"%" + treeCode + "%"}, null, null, null);
                if (c != null && c.getCount() > 0) {
                    ret = true;
                }
            } catch (Exception e) {
                WinLog.e(e);
            } finally {
                UtilsClose.close(c);
                closedb();
            }
        }
        return ret;
    }

    public ArrayList<String> getAllTreeCode() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor c = null;
        c = query(new String[]{TreeCode}, null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(c.getString(c.getColumnIndex(TreeCode)));
            }
        }
        UtilsClose.close(c);
        closedb();
        return list;
    }

    public boolean isExist(String treecode) {

        WinLog.t(treecode);

        boolean ret = false;
        Cursor c = null;
        try {
            String selection = TreeCode + "=?";
            // Only the rowId column is fetched, since the row count alone decides the result.
            c = query(new String[]{"rowId"}, selection, new String[]{treecode}, null, null, null);
            if (c != null && c.getCount() > 0) {
                ret = true;
            }
        } finally {
            UtilsClose.close(c);
            closedb();
        }

        WinLog.t(Boolean.toString(ret));

        return ret;
    }

    public void init(SQLiteDatabase db) {
    }

    public synchronized boolean delete(String treecode) {

        WinLog.t(treecode);

        boolean ret = false;
        if (!TextUtils.isEmpty(treecode) && delete(TreeCode + " = ?", new String[]{treecode}) > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Rewrites the content of every row that already has this code; when none match, no row is
     * added.
     */
    public synchronized void update(String treecode, String content) {
        WinLog.t(treecode);
        if (!TextUtils.isEmpty(treecode)) {
            ContentValues cv = new ContentValues();
            cv.put(TreeCode, treecode);
            cv.put(CONTENT, content);
            cv.put("nullColumnHack", "");
            update(cv, TreeCode + " = ?", new String[]{treecode});
        }
    }
}
