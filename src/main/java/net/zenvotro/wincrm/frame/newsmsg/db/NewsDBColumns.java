/*
 * Names the three news tables, their columns and the projections used to read them. The article
 * table holds a cached page's raw JSON by list tag; the save and history tables hold each
 * article's JSON and a time by article id.
 */
package net.zenvotro.wincrm.frame.newsmsg.db;

import android.provider.BaseColumns;

public interface NewsDBColumns extends BaseColumns {
    public static final String TABLE_NAME_ARTICLE = "article_table";
    public static final String TABLE_NAME_SAVE = "save_table";
    public static final String TABLE_NAME_HISTORY = "history_table";

    public static final String ARTICLE_LIST_TAG = "tag";
    public static final String CONTENT = "content";
    public static final String PAGENUM = "pagenum";
    public static final String EXTRA = "extra";
    public static final String ATICLEID = "aticleId";
    public static final String SAVE_TIME = "save_time";
    public static final String BROWSING_TIME = "browsing_time";

    /**
     * Query projections. Values are read by column name, so the order here does not matter.
     */
    public static final String[] ARTICLE_TABLE_ALL_COLUMNS = {
        ARTICLE_LIST_TAG, CONTENT, PAGENUM, EXTRA
    };

    public static final String[] HISTORY_TABLE_ALL_COLUMNS = {
        ATICLEID, CONTENT, BROWSING_TIME, EXTRA
    };

    public static final String[]  SAVE_TABLE_ALL_COLUMNS = {
        ATICLEID, CONTENT, SAVE_TIME, EXTRA
    };
}
