/*
 * Names the three tables of the stat database and their columns, and gives one projection array
 * per table. The id constants of the crash, error and stat groups all hold the same column name.
 * The start-time constants also share one name. So each of these fields carries the same name in
 * every table.
 */
package net.zenvotro.winbase.stat.db;

import android.provider.BaseColumns;

/**
 * Table and column names of the stat db.
 */

public interface WinStatDBColumns  extends BaseColumns {
    
    /**
     * The CREATE and ALTER statements in the open helper both use these names. Changing one would
     * point the code at a table that existing databases do not have.
     */
    public static final String TABLE_NAME_STAT_INFO = "stat_info_table";
    public static final String TABLE_NAME_CRASH_INFO = "crash_info_table";
    public static final String TABLE_NAME_ERR_INFO = "err_info_table";

    //Crash Column Title
    public static final String CRASH_OBJ_ID = "stat_obj_string_id";
    public static final String CRASH_EVENT_TYPE = "crash_event_type";
    public static final String CRASH_EVENT_TIME = "stat_event_start_time";
    public static final String CRASH_USER_ID = "crash_user_id";
    public static final String CRASH_USER_NAME = "crash_user_name";
    public static final String CRASH_PROJECT = "crash_project";
    public static final String CRASH_OS_VER = "crash_os_ver";
    public static final String CRASH_APP_VER = "crash_app_ver";
    public static final String CRASH_LOG_PATH = "crash_log_path";
    /**
     * Cursor positions follow this array, not the table's creation order. Here CRASH_LOG_PATH is
     * at index 6, before the user columns, while the table declares it last.
     */
    public static final String[] CRASH_TABLE_ALL_COLUMNS = {
    	_ID,
        CRASH_OBJ_ID,
        CRASH_EVENT_TYPE,
        CRASH_EVENT_TIME,
        CRASH_OS_VER,
        CRASH_APP_VER,
        CRASH_LOG_PATH,
        CRASH_USER_ID,
        CRASH_USER_NAME,
        CRASH_PROJECT
    };
    
    //Error Column Title
    public static final String ERR_OBJ_ID = "stat_obj_string_id";
    public static final String ERR_EVENT_TYPE = "err_event_type";
    public static final String ERR_EVENT_TIME = "stat_event_start_time";//same name as STAT_EVENT_START_TIME
    public static final String ERR_OS_VER = "err_os_ver";
    public static final String ERR_APP_VER = "err_app_ver";
    public static final String ERR_CLON = "err_clon";
    public static final String ERR_CLAT = "err_clat";
    public static final String ERR_GPS_ENABLED = "err_gps_enabled";
    public static final String ERR_CELL_ID = "err_cell_id";
    public static final String ERR_USER_ACCOUNT = "err_user_account";
    public static final String ERR_USER_PWD = "err_user_pwd";
    public static final String ERR_NETWORK_TYPE = "err_network_type";
    public static final String ERR_INET_CONNECTED = "err_inet_connected";
    public static final String ERR_WIFI_ENABLED = "err_wifi_enabled";
    public static final String ERR_SYS_FREE_MEM = "err_sys_free_mem";
    public static final String ERR_SYS_FREE_SPS = "err_sys_free_sps";
    public static final String ERR_SD_ENABLED = "err_sd_enabled";
    public static final String ERR_SD_FREE_SPS = "err_sd_free_sps";
    public static final String ERR_SD_TOTAL_SPS = "err_sd_total_sps";
    public static final String ERR_DETAIL_INFO = "err_detail_info";
    public static final String ERR_LOG_PATH = "err_log_path";
    /**
     * Here too the order differs from the table: ERR_LOG_PATH is at index 20 and ERR_DETAIL_INFO
     * at 21, the reverse of their order in the CREATE statement.
     */
    public static final String[] ERR_TABLE_ALL_COLUMNS = {
    	_ID,
        ERR_OBJ_ID,
        ERR_EVENT_TYPE,
        ERR_EVENT_TIME,
        ERR_OS_VER,
        ERR_APP_VER,
        ERR_CLON,
        ERR_CLAT,
        ERR_GPS_ENABLED,
        ERR_CELL_ID,
        ERR_USER_ACCOUNT,
        ERR_USER_PWD,
        ERR_NETWORK_TYPE,
        ERR_INET_CONNECTED,
        ERR_WIFI_ENABLED,
        ERR_SYS_FREE_MEM,
        ERR_SYS_FREE_SPS,
        ERR_SD_ENABLED,
        ERR_SD_FREE_SPS,
        ERR_SD_TOTAL_SPS,
        ERR_LOG_PATH,
        ERR_DETAIL_INFO
     };
    
    //Statics column
    public static final String STAT_OBJ_STRING_ID = "stat_obj_string_id";
    /**
     * On older databases the helper's ALTER steps add these columns: tc and ptc at version 7,
     * extras at 9, the three location columns at 10 and the user id at 11.
     */
    public static final String STAT_OBJ_TC = "stat_obj_tc";
    public static final String STAT_OBJ_PTC = "stat_obj_ptc";
    public static final String STAT_OBJ_DESP = "stat_obj_desp";
    public static final String STAT_OBJ_EXTRAS = "stat_obj_extra";
    public static final String STAT_EVENT_TYPE = "stat_event_type";
    public static final String STAT_EVENT_START_TIME = "stat_event_start_time";
    public static final String STAT_EVENT_END_TIME = "stat_event_end_time";
    /**
     * The STATE_ prefix does not carry into the column text, which starts with stat_event_ like
     * its neighbours.
     */
    public static final String STATE_EVENT_LOC_LAT = "stat_event_loc_lat";
    public static final String STATE_EVENT_LOC_LOT = "stat_event_loc_lot";
    public static final String STATE_EVENT_LOC_DES = "stat_event_loc_des";
    public static final String STATE_EVENT_USER_ID = "stat_event_user_id";
    /**
     * The order matches the stat table's CREATE statement, so indexes from this projection follow
     * it even on upgraded files. _ID comes from BaseColumns as _id.
     */
    public static final String[] STAT_TABLE_ALL_COLUMNS = {
    	_ID,
        STAT_OBJ_STRING_ID,
        STAT_OBJ_TC,
        STAT_OBJ_PTC,
        STAT_OBJ_DESP,
        STAT_EVENT_TYPE,
        STAT_EVENT_START_TIME,
        STAT_EVENT_END_TIME,
        STAT_OBJ_EXTRAS,
        STATE_EVENT_LOC_LAT,
        STATE_EVENT_LOC_LOT,
        STATE_EVENT_LOC_DES,
        STATE_EVENT_USER_ID,
     };
}
