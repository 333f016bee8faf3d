/*
 * Names the SQLite tables and columns of the download store: download_items for resources,
 * download_thumbnails for their thumbnail files and download_votes for vote counts. Fields in an
 * interface are implicitly public static final. Extending BaseColumns supplies the _ID key that
 * every projection starts with. The projection arrays fix the column order of query cursors, so
 * readers that index by position must follow them.
 */
package net.zenvotro.winbase.download;

import android.provider.BaseColumns;

/**
 * description: download columns
 */
public interface DownloadDBColumns extends BaseColumns {

	/**
	 * The main table, with one row per resource.
	 */
	String TABLE_NAME_DOWNLOAD_ITEMS = "download_items";

	public static final String RES_ID = "res_id";
	public static final String RES_DOWNLOAD_TYPE = "res_dt"; // download type
	public static final String RES_CATEGORY = "res_category"; // file category
	public static final String RES_TYPE = "res_type"; // res type
	public static final String RES_INFO = "res_info";
	public static final String RES_DESC = "res_desc";
	public static final String RES_VERSION = "res_version";
	public static final String RES_URL = "res_url";
	public static final String RES_MD5 = "res_md5";
	public static final String RES_THUMBNAIL = "res_thumbnails";
	public static final String RES_NW = "res_nw"; // download network
	public static final String RES_ACTIVE = "res_active"; // is active
	public static final String RES_TIME_START = "res_start";
	public static final String RES_TIME_END = "res_end";
	public static final String RES_REPLACE = "res_replace"; // filename
	public static final String RES_VENDOR = "res_vendor";
	public static final String RES_SIZE = "res_size";
	public static final String RES_COMPLETED = "res_completed"; // status
	public static final String RES_PROGRESS = "res_progress";
	public static final String RES_DST = "res_dst"; // absolute filename
	public static final String RES_VALIDITY = "res_validity";
	public static final String RES_EFFECT = "res_effect"; // when to effect

	public static final String RES_CRYPTO = "res_encrypt";
	public static final String RES_SALT = "res_salt";
	public static final String RES_ENC_LEN = "res_enc_len"; // encrypted file
															// size

	public static final String RES_TAG = "res_tag";
	public static final String RES_UNZIP_DIR = "res_unzip_dir";
	public static final String RES_ALERT_TAG = "res_alert_tag";
	public static final String RES_STATUS_TAG = "res_status_tag";
	public static final String RES_VALID_TAG = "res_valid_tag";
	public static final String RES_LONG_PRESS = "res_long_press";

	/**
	 * Included in ALL_COLUMNS only; ALL_COLUMNS_WITHOUT_POLICY leaves it out.
	 */
	public static final String RES_TASK_STATE = "res_task_state";

	/**
	 * This is the full projection of download_items, and cursor index i maps to element i. Adding
	 * a column at the end keeps existing indexes, while inserting one in the middle shifts every
	 * later index.
	 */
	String[] ALL_COLUMNS = new String[] { DownloadDBColumns._ID,
			DownloadDBColumns.RES_ID, DownloadDBColumns.RES_DOWNLOAD_TYPE,
			DownloadDBColumns.RES_CATEGORY, DownloadDBColumns.RES_TYPE,
			DownloadDBColumns.RES_INFO, DownloadDBColumns.RES_DESC,
			DownloadDBColumns.RES_VERSION, DownloadDBColumns.RES_URL,
			DownloadDBColumns.RES_MD5, DownloadDBColumns.RES_THUMBNAIL,
			DownloadDBColumns.RES_NW, DownloadDBColumns.RES_ACTIVE,
			DownloadDBColumns.RES_TIME_START, DownloadDBColumns.RES_TIME_END,
			DownloadDBColumns.RES_REPLACE, DownloadDBColumns.RES_VENDOR,
			DownloadDBColumns.RES_SIZE, DownloadDBColumns.RES_COMPLETED,
			DownloadDBColumns.RES_PROGRESS, DownloadDBColumns.RES_DST,
			DownloadDBColumns.RES_CRYPTO, DownloadDBColumns.RES_SALT,
			DownloadDBColumns.RES_ENC_LEN, DownloadDBColumns.RES_TAG,
			DownloadDBColumns.RES_UNZIP_DIR, DownloadDBColumns.RES_ALERT_TAG,
			DownloadDBColumns.RES_TASK_STATE, DownloadDBColumns.RES_STATUS_TAG,
			DownloadDBColumns.RES_VALIDITY, DownloadDBColumns.RES_LONG_PRESS, 
			DownloadDBColumns.RES_VALID_TAG, DownloadDBColumns.RES_EFFECT};

	/**
	 * Leaves out RES_DOWNLOAD_TYPE, RES_NW, RES_ACTIVE, RES_TIME_START, RES_TIME_END,
	 * RES_UNZIP_DIR, RES_TASK_STATE and RES_EFFECT, and orders the rest differently, so its cursor
	 * indexes do not match those of ALL_COLUMNS.
	 */
	String[] ALL_COLUMNS_WITHOUT_POLICY = new String[] { DownloadDBColumns._ID,
			DownloadDBColumns.RES_ID, DownloadDBColumns.RES_CATEGORY,
			DownloadDBColumns.RES_TYPE, DownloadDBColumns.RES_INFO,
			DownloadDBColumns.RES_DESC, DownloadDBColumns.RES_VERSION,
			DownloadDBColumns.RES_URL, DownloadDBColumns.RES_MD5,
			DownloadDBColumns.RES_THUMBNAIL, DownloadDBColumns.RES_REPLACE,
			DownloadDBColumns.RES_VENDOR, DownloadDBColumns.RES_SIZE,
			DownloadDBColumns.RES_COMPLETED, DownloadDBColumns.RES_PROGRESS,
			DownloadDBColumns.RES_DST, DownloadDBColumns.RES_CRYPTO,
			DownloadDBColumns.RES_SALT, DownloadDBColumns.RES_ENC_LEN,
			DownloadDBColumns.RES_TAG, DownloadDBColumns.RES_ALERT_TAG,
			DownloadDBColumns.RES_STATUS_TAG, DownloadDBColumns.RES_VALIDITY,
			DownloadDBColumns.RES_LONG_PRESS, DownloadDBColumns.RES_VALID_TAG};

	// thumbnails
	String TABLE_NAME_THUMBNAILS = "download_thumbnails";

	/**
	 * These thumbnail table columns hold the source URL and the local file path.
	 */
	public static final String THUMB_URL = "thumb_url";
	public static final String THUMB_PATH = "thumb_path";

	/**
	 * DOWNLOAD_ID is declared at the end of the interface but is reached here through the
	 * qualified name, and as a compile-time constant it is already set when this array is built.
	 * RES_COMPLETED is reused as the completion column of the thumbnails table.
	 */
	String[] THUMB_COLUMNS = new String[] { DownloadDBColumns._ID,
			DownloadDBColumns.DOWNLOAD_ID, DownloadDBColumns.THUMB_URL,
			DownloadDBColumns.THUMB_PATH, DownloadDBColumns.RES_COMPLETED };

	// vote
	String TABLE_NAME_VOTE = "download_votes";

	/**
	 * The vote columns use the short generic names type, name and num.
	 */
	public static final String VOTE_TYPE = "type";
	public static final String VOTE_NAME = "name";
	public static final String VOTE_NUM = "num";

	/**
	 * Each vote row carries both RES_ID and DOWNLOAD_ID.
	 */
	String[] VOTE_COLUMNS = new String[] { DownloadDBColumns._ID,
			DownloadDBColumns.RES_ID, DownloadDBColumns.DOWNLOAD_ID,
			DownloadDBColumns.VOTE_TYPE, DownloadDBColumns.VOTE_NAME,
			DownloadDBColumns.VOTE_NUM };

	/**
	 * This column is shared by the thumbnails and vote tables.
	 */
	public static final String DOWNLOAD_ID = "download_id";
}
