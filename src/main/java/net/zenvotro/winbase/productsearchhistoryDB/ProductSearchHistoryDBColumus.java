/*
 * Names of the search-history table and its three columns, shared by the helper that creates the
 * table and the class that queries it.
 */
package net.zenvotro.winbase.productsearchhistoryDB;

import net.zenvotro.winbase.db.BaseDBColumns;

public class ProductSearchHistoryDBColumus {
    public static class TbProductHistotyData implements BaseDBColumns {
        public static final String TB_NAME = "CRM_PRODUCT_SEARCH_HISTORY"; // 表名

        public static final String DATA_NAME = "name";
        public static final String DATA_UPDATE = "updatetime";
        public static final String DATA_DEALER_ID = "dealer_id";

    }

}
