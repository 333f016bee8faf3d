/*
 * Creates and opens the local upload.db file that holds the upload table. Android calls onCreate
 * the first time the file is opened, and that call builds the table from the UploadDbClumns names.
 */
package net.zenvotro.winbase.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "upload.db";
    private static final int DB_VERSION = 1;

    public UploadDbHelper(Context context) {
    	super(context, DB_NAME, null, DB_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		createUploadTable(db);
	}

	/**
	 * Left empty, so raising DB_VERSION would open the database without changing the existing
	 * table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

    private void createUploadTable(SQLiteDatabase db) {
    	String sql = cat(
				"CREATE TABLE IF NOT EXISTS ", UploadDbClumns.TABLE_NAME, "(",
				UploadDbClumns._ID , " INTEGER PRIMARY KEY NOT NULL, ",
				UploadDbClumns.TYPE , " INTEGER, ",
				UploadDbClumns.URL , " TEXT, ",
				UploadDbClumns.INFO , " TEXT, ",
				UploadDbClumns.FILE , " TEXT, ",
				UploadDbClumns.NEEDACCOUNT , " INTEGER, ",
				UploadDbClumns.ENCRYPT , " INTEGER, ",
				UploadDbClumns.ISDEL , " INTEGER, ",
				UploadDbClumns.STATUS , " INTEGER, ",
				UploadDbClumns.RESPONSE + " TEXT ",
				" );"
        );
    	db.execSQL(sql.toString());
    }

    /**
     * Joins the pieces in order. The starting capacity of eight characters per piece is only a
     * guess: the 23 pieces of the table SQL give 184, and the builder grows past that when the
     * text is longer.
     */
    String cat(String... ss) {

        int size = ss.length;
        StringBuilder sb = new StringBuilder(size << 3);
        for (String s : ss) {
            sb.append(s);
        }

        return sb.toString();
    }
}
