/*
 * Names the table and columns of the local navigation cache. NaviDBOpenHelper creates these
 * columns, and NaviDBOperator reads and writes them. The order of the column array is the
 * projection used by every query, and its names also serve as the JSON keys that readNavi feeds to
 * NaviModel.
 */
package net.zenvotro.winbase.parser.db;

import android.provider.BaseColumns;

public interface NaviDBColumns extends BaseColumns {

	/**
	 * The table name of navi
	 *
	 * <P>Type: TEXT</P>
	 */
	public static final String TABLE_NAME_NAVI = "navi_table";

	/**
	 * The column name of navi address
	 * 
	 * <p>
	 * Type: TEXT
	 * </p>
	 */
	public static final String URL = "url";

	/**
	 * The column name of the platform
	 * 
	 * <p>
	 * Type: TEXT
	 * </p>
	 */
	public static final String PLATFORM = "platform";
	public static final String VERSION = "ver";

	public static final String LOGIN = "login";
	public static final String MESSAGE = "message";
	public static final String QUERY = "query";
	public static final String UPLOAD = "upload";
	public static final String LONG_TIME_OUT = "longtimeout";
	public static final String SHORT_TIME_OUT = "shorttimeout";
	public static final String ENCODE = "encode";
	public static final String SALT = "salt";
	public static final String SYNC = "sync";
	public static final String SMSR = "smsr";
	public static final String LOGINTYPE="logintype";
	public static final String SUBURLS="suburls";
	public static final String DISTFAC="distfac";
	public static final String DVER = "dver";
	public static final String NSMSR = "nsmsr";
	public static final String SQUARE = "navSquare";

	/**
	 * Includes _ID. Every name listed here must exist in the table, because queries project all of
	 * them.
	 */
	public static final String[] NAVI_TABLE_ALL_COLUMNS = { _ID,URL, PLATFORM,
			VERSION, LOGIN, MESSAGE, QUERY, UPLOAD, LONG_TIME_OUT,
			SHORT_TIME_OUT, ENCODE, SALT , SYNC,SMSR,LOGINTYPE,SUBURLS,DISTFAC,DVER,NSMSR,SQUARE};
}
