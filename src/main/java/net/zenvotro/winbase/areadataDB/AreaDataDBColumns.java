/*
 * Holds the table and column names of the area table. AreaDataBase uses them to build the schema
 * and AreaDBOperation uses them in its queries. TbAreaData also implements BaseDBColumns.
 */
package net.zenvotro.winbase.areadataDB;

import net.zenvotro.winbase.db.BaseDBColumns;

public class AreaDataDBColumns {

    /**
     * 功能描述：地区数据表列
     */
    public static class TbAreaData implements BaseDBColumns {
    	//数据表名
    	public static final String TB_NAME = "CRM_AREA_CODE";
    	//regionCode
    	public static final String DATA_REGIONCODE = "regionCode";
    	//name
    	public static final String DATA_NAME = "name";
    	//父key
    	public static final String DATA_P = "p";
    	//更新
    	public static final String DATA_UPDATE = "updatetime";
    	
    }
}
