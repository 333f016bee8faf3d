/*
 * Stores download bookkeeping in an SQLite database through one shared instance, backed by three
 * tables. download_items has one row per download, download_thumbnails has thumbnail rows linked
 * by download_id, and download_votes has per-resource vote counts. Callers get the instance from
 * getDownloadDBOperator and insert a row with createTaskRecord. As a download runs they update its
 * size, progress, salt, tag or state, and later rebuild DownloadTask or DownloadRequest objects
 * through mappingToDownloadModel. No completion flag is stored: a row counts as finished when
 * res_completed equals res_size, and several queries filter on that comparison. Methods that
 * return a Cursor leave closing it to the caller; the others close their own cursors.
 */
package net.zenvotro.winbase.download;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Every method works on the single db handle opened in the constructor. The synchronized methods
 * lock on this instance, so they never interleave with each other.
 */
public class DownloadDBOperator {

    private static final String TAG = DownloadDBOperator.class.getSimpleName();

    /**
     * Writable handle opened once and kept for the life of the singleton. Every query and update
     * in this class goes through it.
     */
    private SQLiteDatabase db = null;

    /**
     * Process-wide instance, created lazily by getDownloadDBOperator and never replaced
     * afterwards.
     */
    private static DownloadDBOperator sDbOperator = null;

    /**
     * Private, so instances come only from getDownloadDBOperator. It opens the writable database
     * from the DownloadDBOpenHelper instance for the given context.
     */
    @SuppressLint("NewApi")
	private DownloadDBOperator(Context context) {
        DownloadDBOpenHelper dbopener = DownloadDBOpenHelper.getInstance(context);
        db = dbopener.getWritableDatabase();
        // Write-ahead logging exists only from API 11 (HONEYCOMB) onward, so the call is guarded.
        // With it enabled, reads on other connections can proceed while a write is in progress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	db.enableWriteAheadLogging();
        }
    }

    /**
     * Synchronized on the class so that two threads calling at once cannot each build an instance.
     * Only the context passed on the first call is used; later contexts are ignored.
     */
    public synchronized static DownloadDBOperator getDownloadDBOperator(Context context) {
        if (sDbOperator == null) {
            sDbOperator = new DownloadDBOperator(context);
        }
        return sDbOperator;
    }

    /**
     * Inserts a new download_items row built from the model, then one download_thumbnails row per
     * thumbnail URL, each linked by the new row id. It returns the row id from insert, which
     * SQLiteDatabase reports as -1 when the insert fails.
     */
    public synchronized long createTaskRecord(DownloadItemModel model, String innerPath, int createOrDrop) {
        ContentValues cvs = mapptingToContentValues(model);
        // The res_size column starts with the createOrDrop argument rather than a byte count.
        // Completed bytes and progress start at 0.
        cvs.put("res_size", createOrDrop);
        cvs.put("res_completed", 0);
        cvs.put("res_progress", 0);
        String dst = innerPath;
        cvs.put("res_dst", dst);
        // res_thumbnails holds only the count. mappingToDownloadModel queries download_thumbnails
        // only when this count is above zero.
        cvs.put("res_thumbnails", model.mThumbnails.size());
        // res_valid_tag 0 marks a live record; setTaskDeleted later changes it to 1.
        cvs.put("res_valid_tag", 0);
        long dbId = db.insert("download_items", null, cvs);
        String thumbUrl = null;
        ContentValues thumbVal = null;
        
        // Each thumbnail row starts with res_completed 0. The thumbnail queries treat 100 as
        // finished, and updateThumbnails(url, name) sets that value.
        if (model.mThumbnails.size() > 0) {
            for(String thumb : model.mThumbnails) {
                thumbUrl = thumb;
                thumbVal = new ContentValues();
                thumbVal.put("download_id", dbId);
                thumbVal.put("thumb_url", thumbUrl);
                thumbVal.put("res_completed", 0);
                db.insert("download_thumbnails", null, thumbVal);
            }
        }
        return dbId;
    }

    /**
     * Deletes by an arbitrary selection but only removes one record: the _id of the first matching
     * row is read, then deletion goes through deleteTaskRecord(long). It returns false when
     * nothing matches or the cursor is null.
     */
    public synchronized boolean deleteTaskRecord(String selection, String[] selectionArgs) {
        long id = -1;
        Cursor c = getDownloadBySelection(selection,selectionArgs);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                int idx = c.getColumnIndex("_id");
                id = c.getLong(idx);
            }
            c.close();
        }
        if (-1 != id) {
            return deleteTaskRecord(id);
        }
        return false;
    }

    /**
     * Removes the item row and all of its thumbnail rows. The result reflects only whether the
     * item row existed.
     */
    public synchronized boolean deleteTaskRecord(long id) {        
        boolean bDelete = false;        
        int delete = db.delete("download_items", "_id=?", new String[] { String.valueOf(id) });
        if (delete > 0) {
            bDelete = true;
        }
        // Runs even when the item row was already gone, so orphaned thumbnail rows for this id are
        // cleared too.
        db.delete("download_thumbnails", "download_id=?", new String[] { String.valueOf(id) });
        return bDelete;
    }

    /**
     * Keeps the row but sets res_valid_tag to 1, so it still appears in the plain queries below.
     * It returns true when a row with this id was updated.
     */
    public synchronized boolean setTaskDeleted(long id) {
        boolean bDelete = false;
        ContentValues cvs = new ContentValues();
        cvs.put("res_valid_tag", 1);
        int delete = db.update("download_items", cvs, "_id=?",
                new String[] { String.valueOf(id) });
        if (delete > 0) {
            bDelete = true;
        }
        return bDelete;
    }

    /**
     * Stores the total and completed byte counts and derives an integer percentage from them. size
     * must be non-zero, because long division by zero throws ArithmeticException.
     */
    public synchronized boolean updateTaskRecord(long id, long size, long complete) {
        ContentValues cvs = new ContentValues();
        boolean result = false;
        cvs.put("res_size", size);
        cvs.put("res_completed", complete);
        // Integer division truncates: with size 2000 and complete 500 this gives 25, and with size
        // 2000 and complete 1999 it gives 99, not 100.
        cvs.put("res_progress", complete * 100 / size);
        int u = db.update("download_items", cvs, "_id=?",
                new String[] {String.valueOf(id)});
        if (u > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Records the salt and encrypted length for the row. It returns the updated-row count widened
     * to long: 1 when the id exists, 0 otherwise.
     */
    public synchronized long updateTaskRecord(long id, String salt, int encrypted) {
        ContentValues cvs = new ContentValues();
        cvs.put("res_salt", salt);
        cvs.put("res_enc_len", encrypted);
        return db.update("download_items", cvs, "_id=?",
                new String[] {String.valueOf(id)});
    }

    /**
     * Free-form update of download_items with caller-supplied values and where clause. It returns
     * the number of rows changed.
     */
    public synchronized long updateTaskRecord(String where, String[] selectionArgs, ContentValues cvs) {
        return db.update("download_items", cvs, where, selectionArgs);
    }

    /**
     * Writes res_task_state for one row; mappingToDownloadModel reads it back into mState. Unlike
     * the other updates it is not synchronized.
     */
    public boolean updateTaskRecordState(long id,  int state) {
        boolean result = false;
        ContentValues cvs = new ContentValues();
        cvs.put("res_task_state", state);
        int u = db.update("download_items", cvs, "_id=?",
                new String[] {String.valueOf(id)});
        if (u > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Upserts one download_votes row per VoteItem, keyed by resource id and vote type, plus one
     * summary row of type totalRecord carrying the total. All writes share one transaction, so a
     * failure leaves the table as it was.
     */
    public void addDownloadVotes(String viewId, long downloadid, List<VoteItem> voteItems, int total) {
        ContentValues cv = new ContentValues();
        cv.put("res_id", viewId);
        cv.put("download_id", downloadid);
        // Checked after res_id and download_id are put, which has no effect because cv is
        // discarded on return. Empty or null input therefore writes nothing, not even the
        // totalRecord row.
        if (voteItems == null || voteItems.size() == 0) {
            return;
        }
        try {
            db.beginTransaction();
            // The same ContentValues is reused for every vote. Only type, name and num change,
            // while res_id and download_id carry over from above.
            for (VoteItem vote : voteItems) {
                cv.put("type", vote.getType());
                cv.put("name", vote.getName());
                cv.put("num", vote.getNum());
                String selection = "res_id=? AND type=?";
                String[] whereArgs = new String[] {viewId, vote.getType() };
                // Looks for an existing row with this resource id and type. One is updated if
                // found, otherwise a row is inserted, so repeated calls overwrite counts instead
                // of duplicating them.
                Cursor c = getDownloadVotes(null, selection, whereArgs, null, null, null);
                if (c != null) {
                    if (c.getCount() > 0) {
                        db.update("download_votes", cv, selection, whereArgs);
                    } else {
                        db.insert("download_votes", null, cv);
                    }
                    c.close();
                } else {
                    db.insert("download_votes", null, cv);
                }
            }
            // The summary row reuses the (res_id, type) upsert with the reserved type totalRecord,
            // an empty name and the caller's total as num.
            cv.put("type", "totalRecord");
            cv.put("name", "");
            cv.put("num", total);
            String selection = "res_id=? AND type=?";
            String[] whereArgs = new String[] {viewId, "totalRecord" };
            Cursor c = getDownloadVotes(null, selection, whereArgs, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    db.update("download_votes", cv, selection, whereArgs);
                } else {
                    db.insert("download_votes", null, cv);
                }
                c.close();
            } else {
                db.insert("download_votes", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            WinLog.e(ex);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Raw query on download_votes. A null or empty projection falls back to VOTE_COLUMNS, and the
     * caller must close the returned cursor.
     */
    public Cursor getDownloadVotes(String[] cols, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        String[] columns = (cols == null || cols.length == 0) ? DownloadDBColumns.VOTE_COLUMNS : cols;
        return db.query("download_votes",
                        columns,
                        selection,
                        selectionArgs,
                        groupBy,
                        having,
                        orderBy);
    }

    /**
     * Rebuilds the task for the lowest-_id row with this URL. It returns null when no row matches
     * or when the query or mapping throws; the exception is logged and the cursor is always
     * closed.
     */
    public DownloadTask recoverTask(String url) {
        Cursor cursor = null;
        try {
            String orderBy = "_id ASC";
            cursor = db.query("download_items",
                              DownloadDBColumns.ALL_COLUMNS,
                              "res_url=?",
                              new String[] {url},
                              null,
                              null,
                              orderBy);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return mappingToTask(cursor);
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(cursor);
        }
        return null;
    }

    /**
     * Maps every download_items row, oldest first, into a DownloadTask. An empty table yields an
     * immutable empty list. Exceptions are not caught here, but the finally block still closes the
     * cursor.
     */
    public List<DownloadTask> recoverAllTask() {
        Cursor cursor = null;

        try {
            String orderBy = "_id ASC";
            cursor = db.query("download_items",
                              DownloadDBColumns.ALL_COLUMNS,
                              null,
                              null,
                              null, null, orderBy);

            if (cursor == null || cursor.getCount() == 0) {
                return Collections.emptyList();
            }

            cursor.moveToFirst();

            List<DownloadTask> tasks = new ArrayList<DownloadTask>(cursor.getCount());
            while (!cursor.isAfterLast()) {
                DownloadTask task = mappingToTask(cursor);
                tasks.add(task);
                cursor.moveToNext();
            }

            return tasks;
        } finally {
            UtilsClose.close(cursor);
        }
    }

    /**
     * Rows for one URL with the full column set, oldest first. The caller owns and must close the
     * cursor.
     */
    public Cursor getDownloadItem(String url) {
        String selection = "res_url=?";
        String orderBy = "_id ASC";
        Cursor cursor = db.query("download_items",
                                 DownloadDBColumns.ALL_COLUMNS,
                                 selection,
                                 new String[] {url},
                                 null, null,
                                 orderBy);
        return cursor;
    }

    /**
     * Same lookup as getDownloadItem but projected with ALL_COLUMNS_WITHOUT_POLICY.
     * mappingToDownloadModel skips any column absent from a cursor, so such cursors can still be
     * mapped.
     */
    public Cursor getDownloadItemWithoutPolicy(String url) {
        String selection = "res_url=?";
        String orderBy = "_id ASC";
        Cursor cursor = db.query("download_items",
                                 DownloadDBColumns.ALL_COLUMNS_WITHOUT_POLICY,
                                 selection,
                                 new String[] {url},
                                 null, null,
                                 orderBy);
        return cursor;
    }
    
    /**
     * Every row with the full column set in _id order. The caller closes the cursor.
     */
    public Cursor getAllDownloadItems() {
        String orderBy = "_id ASC";
        Cursor cursor = db.query("download_items",
                                 DownloadDBColumns.ALL_COLUMNS,
                                 null,
                                 null,
                                 null, null,
                                 orderBy);
        return cursor;
    }

    /**
     * Counts rows by running the full query and reading getCount, then closes the cursor itself.
     * It returns 0 if the cursor is null.
     */
    public int getAllDownloadItemsCount() {
        int count = 0;
        String orderBy = "_id ASC";
        Cursor cursor = db.query("download_items",
                DownloadDBColumns.ALL_COLUMNS,
                null,
                null,
                null, null,
                orderBy);
        if(null != cursor){
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
    
    /**
     * Every row with the reduced projection in _id order. The caller closes the cursor.
     */
    public Cursor getAllDownloadItemsWithoutPolicy() {
        String orderBy = "_id ASC";
        Cursor cursor = db.query("download_items",
                                 DownloadDBColumns.ALL_COLUMNS_WITHOUT_POLICY,
                                 null,
                                 null,
                                 null, null,
                                 orderBy);
        return cursor;
    }
    
    /**
     * Rows not yet finished, meaning completed bytes differ from size. A row with size 0 and
     * completed 0 is therefore excluded.
     */
    public Cursor getAllUncompleteDownloadItemsWithoutPolicy() {
        String where = "res_completed!=res_size";
        String orderBy = "_id ASC";
        Cursor cursor = db.query("download_items",
                                 DownloadDBColumns.ALL_COLUMNS_WITHOUT_POLICY,
                                 where,
                                 null,
                                 null, null,
                                 orderBy);
        return cursor;
    }
    
    /**
     * Resolves a file name to the path of a finished thumbnail. It finds the first row whose
     * res_replace equals fileName, then passes that row's URL with id 0 to
     * getDownloadItemThumbnails and takes the first path. It returns null when either step finds
     * nothing.
     */
    public String getFileStringThumbnailPath(String fileName) {
        String string = null;
        int idx = -1;
        String[] dstColumns = new String[] { "res_url" };
        String selection = "res_replace=?";
        String[] selectionArgs = new String[] { fileName };
        String sortOrder = "_id ASC";
        Cursor cursor = db.query("download_items", dstColumns, selection, selectionArgs, null, null, sortOrder); 
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                idx = cursor.getColumnIndex("res_url");
                String url = cursor.getString(idx);
                List<String> strings = getDownloadItemThumbnails(0, url);
                if (strings != null && strings.size() > 0) {
                    string = strings.get(0);
                }
            }
            cursor.close();
        }
        return string;
    }

    /**
     * Returns the _id of the first row with this MD5, or -1 for a null MD5 or no match. With no
     * order clause, which duplicate comes first is up to SQLite.
     */
    public long getRecordIdByMD5(String md5Code) {
        long id = -1;
        int idx = -1;
        String[] dstColumns = new String[] { "_id" };
        if (md5Code != null) {
            String selection = "res_md5=?";
            String[] selectionArgs = new String[] { md5Code };
            Cursor cursor = db.query("download_items", dstColumns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    idx = cursor.getColumnIndex("_id");
                    id = cursor.getLong(idx);
                }
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Returns res_size of the first row with this MD5 read as int, or 0 when the MD5 is null or
     * unmatched.
     */
    public int getRecordSizeByMD5(String md5Code) {
        int size = 0;
        int idx = -1;
        String[] dstColumns = new String[] { "res_size" };
        if (md5Code != null) {
            String selection = "res_md5=?";
            String[] selectionArgs = new String[] { md5Code };
            Cursor cursor = db.query("download_items", dstColumns, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    idx = cursor.getColumnIndex("res_size");
                    size = cursor.getInt(idx);
                }
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Returns res_url of the first row with this MD5, or null when the MD5 is null or unmatched.
     */
    public String getRecordUrlByMD5(String md5Code) {
        String url = null;
        int idx = -1;
        String[] dstColumns = new String[] { "res_url" };
        if (md5Code != null) {
            String selection = "res_md5=?";
            String[] selectionArgs = new String[] { md5Code };
            Cursor cursor = db.query("download_items",
                                     dstColumns,
                                     selection,
                                     selectionArgs,
                                     null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    idx = cursor.getColumnIndex("res_url");
                    url = cursor.getString(idx);
                }
                cursor.close();
            }
        }
        return url;
    }

    /**
     * Returns null without querying when the MD5 is null or empty; otherwise it returns a
     * full-column cursor the caller must close.
     */
    public Cursor getDownloadItemByMD5(String md5Code) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(md5Code)) {
            String selection = "res_md5=?";
            String[] selectionArgs = new String[] { md5Code };

            cursor = db.query("download_items",
                                     DownloadDBColumns.ALL_COLUMNS,
                                     selection,
                                     selectionArgs,
                                     null, null, null);
        }
        return cursor;
    }

    /**
     * Rows whose res_replace equals the given name, full columns, in no set order. The caller
     * closes the cursor.
     */
    public Cursor getDownloadByName(String name) {
        String selection = "res_replace=?";
        String[] selectionArgs = new String[] {name};
        return db.query("download_items",
                        DownloadDBColumns.ALL_COLUMNS,
                                 selection,
                                 selectionArgs,
                                 null, null, null);
    }

    /**
     * When isComplete is true only the destination path is matched. When it is false the row must
     * also satisfy res_completed=res_size.
     */
    public Cursor getDownloadByPath(String path, boolean isComplete) {
        String selection = null;
        if (isComplete) {
            selection = "res_dst =? ";
        } else {
            selection = "res_dst = ?" + " AND "
                    + "res_completed=res_size";
        }

        return db.query("download_items",
                DownloadDBColumns.ALL_COLUMNS,
                selection,
                new String[] { path },
                null, null, null);
    }

    /**
     * Reports whether the row's completed bytes equal its size. A missing row gives false, while a
     * row with size 0 and completed 0 gives true.
     */
    public boolean getDownloadStatus(long id) {
        int idx = -1;
        boolean isCompleted = false;
        long size = -1;
        long complete = -1;
        // The numeric id is concatenated straight into the where clause, so no selection arguments
        // are passed.
        String selection = "_id=" + id;
        String[] downloadColumns = new String[] { "res_size", "res_completed" };

        Cursor cursor = db.query("download_items", downloadColumns, selection, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                idx = cursor.getColumnIndex("res_size");
                size = cursor.getLong(idx);
                idx = cursor.getColumnIndex("res_completed");
                complete = cursor.getLong(idx);
                if (size == complete) {
                    isCompleted = true;
                }
            }
            cursor.close();
        }
        return isCompleted;
    }

    /**
     * Accepts only "asc" or "desc" in any case, ignoring surrounding spaces. Callers fall back to
     * ASC otherwise, which keeps anything else from being appended to the ORDER BY text.
     */
    private boolean orderValid(String order) {
        if (!TextUtils.isEmpty(order)) {
            String asc = order.trim();
            if (asc.equalsIgnoreCase("desc") || asc.equalsIgnoreCase("asc")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps a single tag in a list and delegates with the full column set.
     */
    public Cursor getDownloadByTag(String tag, boolean isAll, String selection, String[] selectionArgs, String order) {
        List<String> tags = new ArrayList<String>();
        tags.add(tag);
        return getDownloadByTags(tags, isAll, selection, selectionArgs, order);
    }

    /**
     * Single-tag form with a caller-chosen projection.
     */
    public Cursor getDownloadByTag(String[] columns, String tag, boolean isAll, String selection, String[] selectionArgs, String order) {
        List<String> tags = new ArrayList<String>();
        tags.add(tag);
        return getDownloadByTags(columns, tags, isAll, selection, selectionArgs, order);
    }

    /**
     * Uses ALL_COLUMNS as the projection.
     */
    public Cursor getDownloadByTags(List<String> tags, boolean isAll, String selection, String[] selectionArgs, String order) {
        return getDownloadByTags(DownloadDBColumns.ALL_COLUMNS, tags, isAll, selection, selectionArgs, order);
    }

    /**
     * Builds one where clause from a tag filter, a completion filter and the caller's selection,
     * joined by AND in that order. Arguments are bound in the same order. Sorting is by
     * res_version in the validated direction; when isAll is set it is first by res_progress
     * descending.
     */
    public Cursor getDownloadByTags(String[] dstColumns, List<String> tags, boolean isAll, String selection, String[] selectionArgs, String order) {

        String tmpSelection = null;
        StringBuffer sb = new StringBuffer();
        // tag patterns are bound as arguments ahead of the caller's own arguments
        List<String> queryArgs = new ArrayList<String>();
        // Invalid or missing direction defaults to ascending before it is concatenated into
        // sortOrder.
        if (!orderValid(order)) {
            order = "ASC";
        }
        String sortOrder = "res_version " + order;
        if (tags != null && !tags.isEmpty()) {
            sb.append("(");
            int N = tags.size();
            String tag = null;
            for (int i = 0; i < N; i++) {
                tag = tags.get(i);
                // res_tag holds tags separated by '|', so each tag needs four tests: in the
                // middle, at the end, at the start, or as the whole value. For tag "b", the value
                // "a|b|c" matches "%|b|%", "a|b" matches "%|b", "b|c" matches "b|%", and "b"
                // matches exactly.
                sb.append("res_tag LIKE ?"
                        + " or "
                        + "res_tag LIKE ?"
                        + " or "
                        + "res_tag LIKE ?"
                        + " or "
                        + "res_tag=?");
                // These four arguments must be added in the same order as the four placeholders
                // just appended.
                queryArgs.add("%|" + tag + "|%");
                queryArgs.add("%|" + tag);
                queryArgs.add(tag + "|%");
                queryArgs.add(String.valueOf(tag));
                if (i < N - 1) {
                    sb.append(" or ");
                }
            }
            sb.append(")");
        }
        // isAll keeps unfinished rows and puts higher progress first. Otherwise only rows with
        // res_completed=res_size are returned, ANDed after the tag group.
        if (isAll) {
            sortOrder = "res_progress DESC," + "res_version " + order;
        } else {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("res_completed=res_size");
        }
        tmpSelection = sb.toString();
        // With tags ["a"], isAll false and selection "res_category=?", the result is "(4 tag
        // tests) AND res_completed=res_size AND res_category=?". That clause binds 5 arguments.
        if (selection != null) {
            tmpSelection += (tmpSelection.length() > 0 ? " AND " : "") + selection;
        }
        // Caller arguments go after the four per tag because their placeholders appear later in
        // the clause.
        if (selectionArgs != null) {
            Collections.addAll(queryArgs, selectionArgs);
        }
        // An empty argument list is passed as null rather than a zero-length array.
        return db.query("download_items",
                        dstColumns,
                        tmpSelection,
                        queryArgs.isEmpty() ? null : queryArgs.toArray(new String[queryArgs.size()]),
                        null, null, sortOrder);
    }

    /**
     * Filters by category when one is given and by completion unless isAll is set. It sorts by
     * res_version in the validated direction, preceded by res_progress descending when isAll is
     * set. A null projection means ALL_COLUMNS.
     */
    public Cursor getDownloadByCategory(String[] dstColumns, String category, boolean isAll, String order) {
        if (!orderValid(order)) {
            order = "ASC"; 
        }
        String sortOrder = "res_version " + order;
        String selection = "";
        String[] selectionArgs = null;

        // An empty or null category adds no filter. With isAll true the selection then stays ""
        // and every row is returned.
        if (!TextUtils.isEmpty(category)) {
            selection = "res_category=?";
            selectionArgs = new String[] { category };
        }
        if (isAll) {
            sortOrder = "res_progress DESC," + sortOrder;
        } else {
            // The AND joiner is added only when a category clause is already present, so the
            // completion test can stand alone.
            if (!TextUtils.isEmpty(selection)) {
                selection = selection + " AND ";
            }
            selection = selection + "res_completed=res_size";
        }
        String[] columns = (dstColumns == null) ? DownloadDBColumns.ALL_COLUMNS : dstColumns; 
        return db.query("download_items",
                        columns,
                        selection,
                        selectionArgs,
                        null, null, sortOrder);
    }

    /**
     * Full-column form of the selection query; the caller closes the cursor.
     */
    public Cursor getDownloadBySelection(String selection, String[] selectionArgs) {
        return getDownloadBySelection(DownloadDBColumns.ALL_COLUMNS, selection, selectionArgs);
    }

    /**
     * Arbitrary where clause on download_items with no ordering. The caller owns the cursor.
     */
    public Cursor getDownloadBySelection(String[] columns, String selection, String[] selectionArgs) {
        return db.query("download_items",
                        columns,
                        selection,
                        selectionArgs,
                        null, null, null);
    }

    /**
     * Builds a DownloadRequest for every unfinished row (res_completed!=res_size), oldest first.
     * It returns an immutable empty list when there are none and closes the cursor in all cases.
     */
    public List<DownloadRequest> recoverAllRequest() {
        Cursor cursor = null;

        try {
            String selection = "res_completed!=res_size";
            String orderBy = "_id ASC";
            cursor = db.query("download_items", DownloadDBColumns.ALL_COLUMNS, selection, null, null, null, orderBy);
            if (cursor == null || cursor.getCount() == 0) {
                return Collections.emptyList();
            }

            cursor.moveToFirst();

            List<DownloadRequest> downloadRequests = new ArrayList<DownloadRequest>(cursor.getCount());
            while (!cursor.isAfterLast()) {
                DownloadRequest downloadRequest = mappingToRequest(cursor);
                downloadRequests.add(downloadRequest);
                cursor.moveToNext();
            }

            return downloadRequests;
        } finally {
            UtilsClose.close(cursor);
        }
    }

    /**
     * Same mapping with a caller-supplied filter, but newest rows first (_id DESC). A null
     * selection maps every row.
     */
    public List<DownloadRequest> recoverAllRequest(String selection, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            String orderBy = "_id DESC";
            cursor = db.query("download_items", DownloadDBColumns.ALL_COLUMNS, selection, selectionArgs, null, null, orderBy);
            if (cursor == null || cursor.getCount() == 0) {
                return Collections.emptyList();
            }

            cursor.moveToFirst();

            List<DownloadRequest> downloadRequests = new ArrayList<DownloadRequest>(cursor.getCount());
            while (!cursor.isAfterLast()) {
                DownloadRequest downloadRequest = mappingToRequest(cursor);
                downloadRequests.add(downloadRequest);
                cursor.moveToNext();
            }

            return downloadRequests;
        } finally {
            UtilsClose.close(cursor);
        }
    }

    /**
     * True when at least one row has both this URL and this version. The version is bound as its
     * decimal string.
     */
    public boolean hasSameVersion(String url, int version) {
        boolean hasSameVersion = false;
        String selection = "res_url=?" + " AND " + "res_version=?";
        String[] selectionArgs = new String[] { url, String.valueOf(version) };
        Cursor c = db.query("download_items",
                            DownloadDBColumns.ALL_COLUMNS,
                            selection,
                            selectionArgs,
                            null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                hasSameVersion = true;
            }
            c.close();
        }
        return hasSameVersion;
    }

    /**
     * Sets res_tag on every row with this URL and returns the number changed. An empty or null tag
     * skips the update and returns -1.
     */
    public int updateTag(String url, String tag) {
        int u = -1;
        if (!TextUtils.isEmpty(tag)) {
            String where = "res_url=?";
            String[] whereArgs = new String[] { url };
            ContentValues cvs = new ContentValues();
            cvs.put("res_tag", tag);
            u = db.update("download_items", cvs, where, whereArgs);
        }
        return u;
    }

    /**
     * Rewrites thumb_url on this download's thumbnail rows whose current URL contains the name
     * FileHelper derives from the new URL. The match is a substring LIKE test, so several rows can
     * be changed.
     */
    public int updateThumbnails(long downloadId, String url) {
        String where = "download_id=" + downloadId;
        String name = FileHelper.getNameFromUri(url);
        where += " AND " + "thumb_url LIKE ?";
        ContentValues cvs = new ContentValues();
        cvs.put("thumb_url", url);
        return db.update("download_thumbnails", cvs, where, new String[] { "%" + name + "%" });
    }

    /**
     * Marks every thumbnail row with exactly this URL as finished: it stores the local path in
     * thumb_path and sets res_completed to 100, the value the thumbnail queries test for.
     */
    public int updateThumbnails(String url, String name) {
        String where = "thumb_url=?";
        ContentValues cvs = new ContentValues();
        cvs.put("thumb_path", name);
        cvs.put("res_completed", 100);
        return db.update("download_thumbnails", cvs, where, new String[] { String.valueOf(url) });
    }

    /**
     * Returns the URLs of this download's thumbnails not yet at 100. When the URL has no item row
     * the id is -1, no thumbnail matches, and an immutable empty list comes back.
     */
    public List<String> getUnCompletedThumbnails(String url) {
        Cursor c = null;
        int eidx = -1;
        try {
            // The id from getDownloadId is numeric, so it is concatenated into the where clause
            // instead of being bound.
            long downloadId = getDownloadId(url);
            String like = "download_id=" + downloadId;
            like = like + " AND " + "res_completed!=" + 100;

            c = db.query("download_thumbnails",
                                     DownloadDBColumns.THUMB_COLUMNS,
                                     like,
                                     null,
                                     null, null, null);
            if (c == null || c.getCount() == 0) {
                return Collections.emptyList();
            }

            List<String> thumbnails = new ArrayList<String>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                eidx = c.getColumnIndex("thumb_url");
                String thumbnail = c.getString(eidx);
                thumbnails.add(thumbnail);
                c.moveToNext();
            }
            return thumbnails;
        } finally {
            UtilsClose.close(c);
        }
    }

    /**
     * True when this download has at least one thumbnail row with res_completed 100.
     */
    public boolean hasThumbnails(long eid) {
        Cursor c = null;
        boolean hasThumbnails = false;
        String like = "download_id=" + eid;
        like = like + " AND " + "res_completed=" + 100;
        String orderBy = "_id ASC";
        c = db.query("download_thumbnails",
                     DownloadDBColumns.THUMB_COLUMNS, like,
                     null,
                     null, null, orderBy);
        if (c != null) {
            if (c.getCount() > 0) {
                hasThumbnails = true;
            }
            c.close();
        }
        return hasThumbnails;
    }

    /**
     * Returns the local paths of finished thumbnails in insertion order. The id is used when
     * non-zero; otherwise it is looked up from the URL. Both missing gives an immutable empty
     * list, as does a query with no rows.
     */
    public List<String> getDownloadItemThumbnails(long eid, String url) {
        if (0 == eid && TextUtils.isEmpty(url)) {
            return Collections.emptyList();
        }

        Cursor c = null;
        String like = null;
        long downloadId = eid;
        // Zero means no id was given. An unknown URL yields -1, which matches no thumbnail rows.
        if (0 == downloadId) {
            downloadId = getDownloadId(url);
        }
        List<String> thumbPaths = Collections.emptyList();
        like = "download_id=" + downloadId;
        like = like + " AND " + "res_completed=" + 100;
        String orderBy = "_id ASC";
        c = db.query("download_thumbnails",
                     DownloadDBColumns.THUMB_COLUMNS, like,
                     null,
                     null, null, orderBy);
        if (c != null) {
            if (c.getCount() > 0) {
                int idx = -1;
                thumbPaths = new ArrayList<String>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    idx = c.getColumnIndex("thumb_path");
                    String thumbPath = c.getString(idx);
                    thumbPaths.add(thumbPath);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return thumbPaths;
    }

    /**
     * Returns the _id of the lowest-id row with this URL, or -1 when none exists. The cursor is
     * closed in every path.
     */
    long getDownloadId(String url) {
        Cursor cursor = null;
        try {
            String orderBy = "_id ASC";
            cursor = db.query("download_items",
                                     new String[] {"_id"},
                                     "res_url=?",
                                     new String[] {url},
                                     null,
                                     null,
                                     orderBy);
            if (cursor == null || cursor.getCount() == 0) {
                return -1;
            }

            cursor.moveToFirst();
            int idx = cursor.getColumnIndex("_id");
            return cursor.getLong(idx);
        } finally {
            UtilsClose.close(cursor);
        }
    }

    /**
     * Takes everything after the last '/' as the file name. An empty URL, or one ending in '/' or
     * in spaces, gets a random UUID name with the suffix ".unknown".
     */
    private String getFileNameByUri(String url) {
        String name = null;
        if (TextUtils.isEmpty(url)) {
            name = UUID.randomUUID() + ".unknown";
        } else {
            // lastIndexOf gives -1 when there is no '/', so substring(0) keeps the whole string:
            // "file.zip" stays "file.zip".
            int last = url.lastIndexOf('/');
            name = url.substring(last + 1);
            if (name == null || name.trim().equals("")) {
                name = UUID.randomUUID() + ".unknown";
            }
        }
        return name;
    }

    /**
     * Maps the current cursor row to a model and copies its scheduling fields (type, active,
     * start, end, network) into a new DownloadPolicy. It then builds the task from the row's id,
     * URL, byte counts, destination and MD5.
     */
    DownloadTask mappingToTask(Cursor cursor) {
        DownloadItemModel model = mappingToDownloadModel(cursor);
        DownloadPolicy policy = new DownloadPolicy();

        policy.mDownloadType = model.mDownloadType;
        policy.mActive = model.mActive;
        policy.mStart = model.mStart;
        policy.mEnd = model.mEnd;
        policy.mNetworkType = model.mNw;

        return new DownloadTask(model.mDbId, model.mUrl, model.mTotal, model.mComplete, model.mDst, model.mMd5, policy);
    }

    /**
     * Turns the current row into a request whose directory and file name both come from the stored
     * destination path. Byte counts are carried over, which may already have been zeroed by the
     * missing-file check in mappingToDownloadModel.
     */
    public DownloadRequest mappingToRequest(Cursor cursor) {
        DownloadItemModel model = mappingToDownloadModel(cursor);
        // For a destination "/sdcard/res/a.zip" the directory is "/sdcard/res" and
        // getFileNameByUri gives "a.zip".
        File file = new File(model.mDst);
        String dir = file.getParent();
        DownloadRequest request = new DownloadRequest(model, dir, model.mDownloadType, model.mFileType, getFileNameByUri(model.mDst));
        request.setSizeTotal(model.mTotal);
        request.setByteCompleted(model.mComplete);
        return request;
    }

    /**
     * Model-to-column mapping used by createTaskRecord. Size, progress, destination, thumbnail
     * count and the valid tag are not set here; createTaskRecord adds them.
     */
    ContentValues mapptingToContentValues(DownloadItemModel model) {
        ContentValues cvs = new ContentValues();
        cvs.put("res_id", model.mItemId);
        cvs.put("res_dt", model.mDownloadType);
        cvs.put("res_category", model.mCategory);
        cvs.put("res_type", model.mFileType);
        // info and description are written only when present, so on insert a null leaves the
        // column to its table default.
        if (model.mInfo != null) {
            cvs.put("res_info", model.mInfo);
        }
        if (null != model.mDesc) {
            cvs.put("res_desc", model.mDesc);
        }
        cvs.put("res_version", model.mVersion);
        cvs.put("res_url", model.mUrl);
        cvs.put("res_md5", model.mMd5);
        cvs.put("res_nw", model.mNw);
        cvs.put("res_active", model.mActive);
        cvs.put("res_start", model.mStart);
        cvs.put("res_end", model.mEnd);
        cvs.put("res_replace", model.mReplace);
        cvs.put("res_vendor", model.mVendor);
        cvs.put("res_encrypt", model.mEncrypted);
        cvs.put("res_salt", model.mSalt);
        cvs.put("res_enc_len", model.mEncLength);
        cvs.put("res_tag", model.mTag);
        cvs.put("res_validity", model.mValidity);
        cvs.put("res_long_press", model.mLongPress);
        cvs.put("res_effect", model.mEffect);
        return cvs;
    }

    /**
     * Reads the cursor's current row into a new model and returns null for a null or empty cursor.
     * Each column is looked up by name and skipped when the projection lacks it, so full and
     * reduced projections both map. The missing-file check runs last, after byte counts are
     * loaded.
     */
    DownloadItemModel mappingToDownloadModel(Cursor c) {
        int idx = -1;
        DownloadItemModel model = null;
        if (c != null && c.getCount() > 0) {
        	model = new DownloadItemModel();
            idx = c.getColumnIndex("_id");
            if (-1 != idx) {
                model.mDbId = c.getLong(idx);
            }
            idx = c.getColumnIndex("res_id");
            if (-1 != idx) {
                model.mItemId = c.getString(idx);
            }
            idx = c.getColumnIndex("res_dt");
            if (-1 != idx) {
                model.mDownloadType = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_category");
            if (-1 != idx) {
                model.mCategory = c.getString(idx);
            }
            idx = c.getColumnIndex("res_type");
            if (-1 != idx) {
                model.mFileType = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_info");
            if (-1 != idx) {
                model.mInfo = c.getString(idx);
            }
            idx = c.getColumnIndex("res_desc");
            if (-1 != idx) {
                model.mDesc = c.getString(idx);
            }
            idx = c.getColumnIndex("res_version");
            if (-1 != idx) {
                model.mVersion = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_url");
            if (-1 != idx) {
                model.mUrl = c.getString(idx);
            }
            idx = c.getColumnIndex("res_md5");
            if (-1 != idx) {
                model.mMd5 = c.getString(idx);
            }
            // The stored count only decides whether to query. The URLs themselves come from
            // download_thumbnails, newest row first (_id DESC), which is the reverse of insertion
            // order.
            idx = c.getColumnIndex("res_thumbnails");
            if (-1 != idx) {
                int thumbnails = c.getInt(idx);
                if (thumbnails > 0) {
                    // This uses mDbId, so it relies on _id having been read above. A projection
                    // without _id leaves the id at its model default.
                    Cursor tc = db.query("download_thumbnails",
                                             DownloadDBColumns.THUMB_COLUMNS,
                                             "download_id=" + model.mDbId,
                                             null,
                                             null, null, "_id DESC");
                    if (tc != null) {
                        int eidx = -1;
                        tc.moveToFirst();
                        while(!tc.isAfterLast()) {
                            eidx = tc.getColumnIndex("thumb_url");
                            model.mThumbnails.add(tc.getString(eidx));
                            tc.moveToNext();
                        }
                        tc.close();
                    }
                }
            }
            idx = c.getColumnIndex("res_nw");
            if (-1 != idx) {
                model.mNw = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_active");
            if (-1 != idx) {
                model.mActive = c.getLong(idx);
            }
            idx = c.getColumnIndex("res_start");
            if (-1 != idx) {
                model.mStart = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_end");
            if (-1 != idx) {
                model.mEnd = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_replace");
            if (-1 != idx) {
                model.mReplace = c.getString(idx);
            }
            idx = c.getColumnIndex("res_vendor");
            if (-1 != idx) {
                model.mVendor = c.getString(idx);
            }
            idx = c.getColumnIndex("res_size");
            if (-1 != idx) {
                model.mTotal = c.getLong(idx);
            }
            idx = c.getColumnIndex("res_completed");
            if (-1 != idx) {
                model.mComplete = c.getLong(idx);
            }
            idx = c.getColumnIndex("res_progress");
            if (-1 != idx) {
                model.mProgress = c.getLong(idx);
            }
            idx = c.getColumnIndex("res_dst");
            if (-1 != idx) {
                model.mDst = c.getString(idx);
            }
            idx = c.getColumnIndex("res_encrypt");
            if (-1 != idx) {
                model.mEncrypted = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_salt");
            if (-1 != idx) {
                model.mSalt = c.getString(idx);
            }
            idx = c.getColumnIndex("res_enc_len");
            if (-1 != idx) {
                model.mEncLength = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_tag");
            if (-1 != idx) {
                model.mTag = c.getString(idx);
            }
            idx = c.getColumnIndex("res_unzip_dir");
            if (-1 != idx) {
                model.mUnzipDir = c.getString(idx);
            }
            idx = c.getColumnIndex("res_task_state");
            if (-1 != idx) {
                model.mState = c.getInt(idx);
            }
            idx = c.getColumnIndex("res_validity");
            if (-1 != idx) {
                model.mValidity = c.getString(idx);
            }
            idx = c.getColumnIndex("res_long_press");
            if (-1 != idx) {
                model.mLongPress = c.getString(idx);
            }
            idx = c.getColumnIndex("res_effect");
            if (-1 != idx) {
                model.mEffect = c.getString(idx);
            }

            // a finished record whose file is gone counts as not downloaded
            if (model.mTotal != 0 && model.mTotal <= model.mComplete) {
                File f = new File(model.mDst);
                if (!f.exists()) {
                    // All three counters reset together: a row with size 5000 and completed 5000
                    // whose file is missing comes back as 0, 0 and 0. Only the returned model
                    // changes; the database row does not.
                    model.mTotal = 0;
                    model.mComplete = 0;
                    model.mProgress = 0;
                }
            }
        }

        return model;
    }
}
