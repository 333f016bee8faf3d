/*
 * Names the single scan table and its columns, adding the _ID key from BaseColumns, and gathers
 * every column name in one array for queries that want all of them.
 */
package net.zenvotro.component.common.db;

import android.provider.BaseColumns;

public interface ScanDBColumns extends BaseColumns {
	
	/* table */
	public static final String SCAN_TABLE_NAME = "ScanTable";
	/**唯一标识*/
	public static final String USR_ID = "usr_id";
	/**对应的活动号*/
	public static final String ACVT_ID = "acvt_id";
	/**扫描结果的sku*/
	public static final String SKU = "sku";
	/**扫描结果*/
	public static final String CODE = "code";
	/**生成本地记录的时间*/
	public static final String TIME = "time";
	/**生成本地记录的raw时间, 用来排序*/
	public static final String RAWTIME = "rawtime";
	/**状态*/
	public static final String STATUS = "status";
	/**营业执照*/
	public static final String BUSINESSLICENSE = "businessLicense";
	
	/**
	 * The order here is the projection order, not the order in which onCreate declares the
	 * columns.
	 */
	public static final String[] SCAN_TABLE_ALL_COLUMNS = {
			_ID,
			USR_ID,
			ACVT_ID,
			SKU,
			CODE,
			TIME,
			RAWTIME,
			STATUS,
			BUSINESSLICENSE
	};
	
}
