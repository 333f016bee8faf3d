/*
 * Names the table and columns of the local search-history store; the nested class also inherits
 * the standard _id and _count column names through BaseColumns.
 */
package net.zenvotro.wincrm.frame.mall.db;

import android.provider.BaseColumns;

public class MallDBColumns {
    public static class TBMallSearch implements BaseColumns {

        public static final String TB_NAME = "search_recode";

        public static final String KEYWORD = "_keyword";

        public static final String JSON = "_json";

        public static final String SEARCH_COUNT = "search_count";

        public static final String DATE_TIME = "date_time";
    }

}
