/*
 * Holds the table and column names shared by the schema helper and the operation class; each
 * nested class inherits _ID from BaseColumns.
 */
package net.zenvotro.winbase.datasrc.db;

import android.provider.BaseColumns;

public class DataSrcDBColumns {

    public static class TbErrorCode implements BaseColumns {

        public static final String TB_NAME = "CRM_ERROR_CODE_DESC";

        public static final String ERROR_DESC = "error_desc";
    }

    public static class TbDataSrc implements BaseColumns {

        public static final String TB_NAME = "CRM_DATA_SRC";

        public static final String SRC_NAME = "src_name";

        public static final String SRC_DATA = "src_data";
    }
}
