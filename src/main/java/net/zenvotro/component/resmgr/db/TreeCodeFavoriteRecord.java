/*
 * Stores favorite tree codes in the favorite table through the shared helper, with methods to add,
 * list, check and remove codes. The read methods close their cursor and call closedb before
 * returning; the write methods are synchronized on the record object.
 */
package net.zenvotro.component.resmgr.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsClose;

public class TreeCodeFavoriteRecord extends TreeCodeFavoriteBaseRecord {
    public TreeCodeFavoriteRecord() {
        super(TreeCodeDBHelper.getInstance());
    }

    /**
     * Adds each code on its own and ignores the per-code result; a null list throws.
     */
    public synchronized void addToTable(List<String> treecodelist) {
        for (String treecode : treecodelist) {
            addToTable(treecode);
        }
    }

    public synchronized boolean addToTable(String treecode) {
        ContentValues cv = new ContentValues();
        cv.put(TreeCode, treecode);
        // A positive return counts as success; nothing checks for an existing row, so the same
        // code can be stored more than once.
        return insert("nullColumnHack", cv) > 0;
    }

    public ArrayList<String> getAll() {
        ArrayList<String> codelist = new ArrayList<String>();

        Cursor c = query(new String[]{"*"}, null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String treecode = c.getString(c.getColumnIndex(TreeCode));
                codelist.add(treecode);
            }
        }
        UtilsClose.close(c);
        closedb();
        return codelist;
    }

    public boolean isExist(String treecode) {
        boolean ret = false;

        Cursor c = null;
        try {
            c = query(new String[]{"*"}, TreeCode + "=?", new String[]{treecode}, null, null, null);
            if (c != null && c.moveToNext()) {
                ret = true;
            }
        } finally {
            UtilsClose.close(c);
            closedb();
        }

        return ret;
    }

    public void init(SQLiteDatabase db) {
    }

    /**
     * An empty or null code returns false without touching the table; otherwise every row with
     * that code is removed.
     */
    public synchronized boolean delete(String treecode) {
        boolean ret = false;
        if (!TextUtils.isEmpty(treecode) && delete(TreeCode + " = ?", new String[]{treecode}) > 0) {
            ret = true;
        }
        return ret;
    }
}
