package net.zenvotro.winbase.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A database of key/value tables: each {@link Table} it hands out is one table of text keys
 * and text values.
 */
public class KvDb {
    private SqlHelper dbHelper;

    public KvDb(Context context, String dbName) {
        dbHelper = new SqlHelper(context, dbName);
    }

    /**
     * @return the table of that name, created when it does not exist yet
     */
    public Table tab(String tableName) {
        // Each call runs "create table if not exists", so asking twice for one name is harmless
        // and both Tables see the same rows.
        return new Table(dbHelper, tableName);
    }

    public void close() {
        dbHelper.close();
    }

    private static class SqlHelper extends SQLiteHelper {
        public SqlHelper(Context context, String name) {
            // Version 1 with empty onCreate/onUpgrade: tables come into being only through Table,
            // never through a schema upgrade.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
