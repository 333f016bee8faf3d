/*
 * Describes a SQLite table holding a single text treecode column, named after this class's simple
 * name through a static field, and builds its CREATE and DROP statements from the inherited column
 * map.
 */
package net.zenvotro.component.resmgr.db;

import java.util.Iterator;
import java.util.Map;

import net.zenvotro.winbase.db.DBDecorator;
import net.zenvotro.winbase.db.DBHelperBase;

public class TreeCodeFavoriteBaseRecord extends DBDecorator {

    protected static final String TAG = TreeCodeFavoriteBaseRecord.class.getSimpleName();

    protected final String TreeCode = "treecode";


    public TreeCodeFavoriteBaseRecord(DBHelperBase helper) {
        super(helper);
        map.put(TreeCode, "TEXT");
    }

    @Override
    public final String getCreatesql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ");
        sql.append(TAG).append(" (");

        // Every column gets a trailing comma, so the fixed nullColumnHack TEXT column closes the
        // list, e.g. (treecode TEXT,nullColumnHack TEXT) when treecode is the map's only entry.
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            sql.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
        }

        sql.append("nullColumnHack").append(" ").append("TEXT").append(")");

        return sql.toString();
    }

    @Override
    public final String getDropsql() {
        return "DROP TABLE IF EXISTS " + TAG + ";";
    }

    @Override
    public final String getTableName() {
        return TAG;
    }
}
