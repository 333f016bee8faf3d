/*
 * Reads and writes the three news tables through one writable SQLiteDatabase held by a
 * process-wide singleton. The cached list table is upserted by tag. Save and history rows are
 * inserted only when getLocaleArticleByArticleId finds no row with that article id. Reads return
 * empty models or lists rather than null when nothing matches, and paged reads sort newest first
 * by their time column.
 */
package net.zenvotro.wincrm.frame.newsmsg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wincrm.frame.newsmsg.NewsManager;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleListModel;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;
import net.zenvotro.wincrm.frame.newsmsg.model.HistoryModel;
import net.zenvotro.wincrm.frame.newsmsg.model.SaveTableModel;

/**
 * the operator for cache db
 */
public class NewsDBOperator {
    private NewsDBOpenHelper mDBOpenHelper;
    private SQLiteDatabase mDB = null;
    private static NewsDBOperator mCacheDBOperator = null;

    private final static int DB_VERSION = 1;


    private NewsDBOperator(Context context) {
        mDBOpenHelper = new NewsDBOpenHelper(context.getApplicationContext(), DB_VERSION);
        // Opening here runs NewsDBOpenHelper.onCreate on first use, on whichever thread first
        // calls getInstance.
        mDB = mDBOpenHelper.getWritableDatabase();
    }

    public synchronized static NewsDBOperator getInstance(Context context) {
        if (mCacheDBOperator == null) {
            mCacheDBOperator = new NewsDBOperator(context);
        }

        return mCacheDBOperator;
    }

    public long insertOrUpdateArticle(ArticleListModel model) {
        return insertOrUpdateByArticleModel(model);
    }

    private long insertOrUpdateByArticleModel(ArticleListModel model) {
        long result;

        ContentValues cv = getContentValueFromArticleModel(model);
        // A row counts as absent when its content is null. That path inserts with REPLACE and
        // returns the new row id (-1 on failure). The update path returns the number of rows
        // changed.
        if (getArticleListFromCacheDb(model.getTag()).getContent() == null) {
            result = mDB.insertWithOnConflict(NewsDBColumns.TABLE_NAME_ARTICLE, null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            String where = NewsDBColumns.ARTICLE_LIST_TAG + "=?";
            String[] args = new String[]{model.getTag()};
            result = mDB.update(NewsDBColumns.TABLE_NAME_ARTICLE, cv, where, args);
        }
        return result;
    }


    public long insertToSaveTable(SaveTableModel model) {
        long result;
        ContentValues cv = getContentValueFromSaveTableModel(model);
        // Looks for an existing save row first, so re-saving the same article id never overwrites
        // it.
        ArticleModel articleModel = getLocaleArticleByArticleId(model.getArticle_id(), NewsDBColumns.TABLE_NAME_SAVE);
        if (articleModel.getAticleid() == null) {
            result = mDB.insertWithOnConflict(NewsDBColumns.TABLE_NAME_SAVE, null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // -2 marks "already saved", separate from the -1 an insert failure gives.
            result = -2;
        }
        return result;
    }

    public long insertToHistoryTable(HistoryModel model) {
        long result = 0;
        ContentValues cv = model.setDataToContentValues();
        ArticleModel articleModel = getLocaleArticleByArticleId(model.getArticle_id(), NewsDBColumns.TABLE_NAME_HISTORY);
        // An existing history row is left untouched and 0 is returned.
        if (articleModel.getAticleid() == null) {
            result = mDB.insertWithOnConflict(NewsDBColumns.TABLE_NAME_HISTORY, null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        return result;
    }

    public ArticleListModel getArticleListFromCacheDb(String tag) {
        ArticleListModel model = new ArticleListModel();
        // An empty or null tag skips the query and returns a model with null content.
        if (!TextUtils.isEmpty(tag)) {
            String selection = NewsDBColumns.ARTICLE_LIST_TAG + "=?";
            String[] projection = new String[]{tag};

            Cursor c = mDB
                    .query(NewsDBColumns.TABLE_NAME_ARTICLE, NewsDBColumns.ARTICLE_TABLE_ALL_COLUMNS,
                            selection, projection, null, null, null);

            if (c != null) {
                // The tag is the primary key, so at most one row matches.
                if (c.moveToNext()) {
                    model.setTag(c.getString(c.getColumnIndex(NewsDBColumns.ARTICLE_LIST_TAG)));
                    model.setContent(c.getString(c.getColumnIndex(NewsDBColumns.CONTENT)));
                    model.setPage_num(c.getString(c.getColumnIndex(NewsDBColumns.PAGENUM)));
                    model.setExtra(c.getString(c.getColumnIndex(NewsDBColumns.EXTRA)));
                }
                c.close();
            }
        }
        return model;
    }

    public ArticleModel getLocaleArticleByArticleId(String articleId, String table) {
        ArticleModel model = new ArticleModel();
        if (!TextUtils.isEmpty(articleId)) {
            String selection = NewsDBColumns.ATICLEID + "=?";
            String[] projection = new String[]{articleId};
            String[] strs = null;
            // The projection is picked by table. Any other table name leaves strs null, which
            // selects all columns, and no time is set.
            if (NewsDBColumns.TABLE_NAME_SAVE.equals(table)) {
                strs = NewsDBColumns.SAVE_TABLE_ALL_COLUMNS;
            } else if (NewsDBColumns.TABLE_NAME_HISTORY.equals(table)) {
                strs = NewsDBColumns.HISTORY_TABLE_ALL_COLUMNS;
            }
            Cursor c = mDB.query(table, strs,
                    selection, projection, null, null, null);

            if (c != null) {
                if (c.moveToNext()) {
                    // Callers treat a null article id on the returned model as "no row found".
                    model.instance(c.getString(c.getColumnIndex(NewsDBColumns.CONTENT)));
                    if (NewsDBColumns.TABLE_NAME_SAVE.equals(table)) {
                        model.setTime(c.getString(c.getColumnIndex(NewsDBColumns.SAVE_TIME)));
                    } else if (NewsDBColumns.TABLE_NAME_HISTORY.equals(table)) {
                        model.setTime(c.getString(c.getColumnIndex(NewsDBColumns.BROWSING_TIME)));
                    }
                }
                c.close();
            }
        }
        return model;
    }

    public List<ArticleModel> getSaveArticleListFromDb(int page, int pagesize) {
        List<ArticleModel> list = new ArrayList<ArticleModel>();
        // The limit is "offset,count" with offset (page-1)*PAGE_SIZE. For example, page 3 with
        // pagesize 10 gives "40,10": skip 40 rows, return 10.
        Cursor c = mDB.query(NewsDBColumns.TABLE_NAME_SAVE, NewsDBColumns.SAVE_TABLE_ALL_COLUMNS,
                null, null, null, null, NewsDBColumns.SAVE_TIME + " desc", (page - 1) * NewsManager.PAGE_SIZE + "," + pagesize);
        if (c != null) {
            while (c.moveToNext()) {
                ArticleModel articleModel = new ArticleModel();
                articleModel.instance(c.getString(c.getColumnIndex(NewsDBColumns.CONTENT)));
                list.add(articleModel);
            }
            c.close();
        }
        return list;
    }

    public List<ArticleModel> getHistoryArticleListFromDb(int page, int pagesize) {
        List<ArticleModel> list = new ArrayList<ArticleModel>();
        Cursor c = mDB.query(NewsDBColumns.TABLE_NAME_HISTORY, NewsDBColumns.HISTORY_TABLE_ALL_COLUMNS,
                null, null, null, null, NewsDBColumns.BROWSING_TIME + " desc",
                (page - 1) * NewsManager.PAGE_SIZE + "," + pagesize);
        if (c != null) {
            while (c.moveToNext()) {
                ArticleModel articleModel = new ArticleModel();
                articleModel.instance(c.getString(c.getColumnIndex(NewsDBColumns.CONTENT)));
                // History items also carry their browsing time; saved items read above do not get
                // a time set.
                articleModel.setTime(c.getString(c.getColumnIndex(NewsDBColumns.BROWSING_TIME)));
                list.add(articleModel);
            }
            c.close();
        }
        return list;
    }

    private ContentValues getContentValueFromArticleModel(ArticleListModel model) {
        ContentValues cv = new ContentValues();
        putValueToContentValues(NewsDBColumns.ARTICLE_LIST_TAG, model.tag, cv);
        putValueToContentValues(NewsDBColumns.CONTENT, model.content, cv);
        putValueToContentValues(NewsDBColumns.PAGENUM, model.page_num, cv);
        putValueToContentValues(NewsDBColumns.EXTRA, model.extra, cv);
        return cv;
    }

    private ContentValues getContentValueFromSaveTableModel(SaveTableModel model) {
        ContentValues cv = new ContentValues();
        putValueToContentValues(NewsDBColumns.ATICLEID, model.article_id, cv);
        putValueToContentValues(NewsDBColumns.CONTENT, model.content, cv);
        putValueToContentValues(NewsDBColumns.SAVE_TIME, model.save_time, cv);
        putValueToContentValues(NewsDBColumns.EXTRA, model.extra, cv);
        return cv;
    }

    /**
     * Null or empty values are skipped. On update the column keeps its old value, and on insert it
     * stays NULL.
     */
    private void putValueToContentValues(String key, String value, ContentValues values) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }
}
