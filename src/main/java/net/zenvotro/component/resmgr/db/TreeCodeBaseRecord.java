/*
 * Describes a SQLite table with a text treecode column and a blob content column. The constructor
 * adds both to the inherited column map, and the final methods turn that map into CREATE and DROP
 * statements. The table name is this class's simple name held in a static field, so subclasses use
 * the same TreeCodeBaseRecord table.
 */
package net.zenvotro.component.resmgr.db;

import java.util.Iterator;
import java.util.Map;

import net.zenvotro.winbase.db.DBDecorator;
import net.zenvotro.winbase.db.DBHelperBase;

public class TreeCodeBaseRecord extends DBDecorator {

    protected static final String TAG = TreeCodeBaseRecord.class.getSimpleName();

    protected final String CONTENT = "content";
    protected final String TreeCode = "treecode";

    public TreeCodeBaseRecord(DBHelperBase helper) {
        super(helper);
        map.put(TreeCode, "TEXT");
        map.put(CONTENT, "BLOB");
    }

    @Override
    public final String getCreatesql() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ");
        sql.append(TAG).append(" (");

        // Each column is written as name, type and a comma, so the fixed nullColumnHack TEXT
        // column closes the list; with the two columns added above this gives (treecode
        // TEXT,content BLOB,nullColumnHack TEXT), in the map's iteration order.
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
