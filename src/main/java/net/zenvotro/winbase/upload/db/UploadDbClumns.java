/*
 * Names the upload table and its columns in one place, so the CREATE TABLE in UploadDbHelper and
 * the queries in UploadDbOperator agree. ALL_COLUMNS puts the BaseColumns _ID key first, then the
 * nine data columns in the same order as the schema.
 */
package net.zenvotro.winbase.upload.db;

import android.provider.BaseColumns;

public class UploadDbClumns implements BaseColumns {
    public static final String TABLE_NAME = "TABLE_UPLOAD";

    public static final String TYPE = "type";

    public static final String URL = "url";

    public static final String INFO = "info";

    public static final String FILE = "file";

    public static final String NEEDACCOUNT = "account";

    public static final String ENCRYPT = "enc";

    public static final String ISDEL = "isdel";

    public static final String STATUS = "status";
    
    public static final String RESPONSE = "response";

    public static final String ALL_COLUMNS[] = new String[] {
    		_ID,
    		TYPE,
    		URL,
    		INFO,
    		FILE,
    		NEEDACCOUNT,
    		ENCRYPT,
    		ISDEL,
    		STATUS,
    		RESPONSE
    };
    
}
