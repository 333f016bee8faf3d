/*
 * Reads and writes area rows in the CRM_AREA_CODE table of the database opened by AreaDataBase.
 * Rows are keyed by regionCode and carry a name and a p value. The lookups treat p as the
 * regionCode of a parent row, and an empty p as a top-level row. getsInstance hands out one shared
 * instance, while the public constructor builds separate ones over their own helper. addArea
 * writes a batch in one transaction, the queries map each result row into an AreaDataEntity, and
 * deleteArea removes rows by code prefix or exact code.
 */
package net.zenvotro.winbase.areadataDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.areadataDB.AreaDataDBColumns.TbAreaData;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 功能描述：地区数据操作类
 */
public class AreaDBOperation {

    private static final String TAG = AreaDBOperation.class.getSimpleName();

    /**
     * Column names used in the raw SQL and cursor lookups. They hold the same values as the
     * matching TbAreaData constants.
     */
    private static final String REGIONCODE = "regionCode";
    private static final String NAME = "name";
    private static final String P = "p";
    private Context mContext;
    /**
     * 数据库实例
     */
    private AreaDataBase mDataBase;

    /**
     * 单例
     */
    private static AreaDBOperation sInstance;

    /**
     * 初始化数据库管理类
     */
    public AreaDBOperation(Context context) {
        mDataBase = new AreaDataBase(context);
    }

    /**
     * 获取单例
     */
    public static AreaDBOperation getsInstance(Context context) {
        // The first caller's application context is used, and later calls return the same instance
        // whatever context they pass.
        if (sInstance == null) {
            sInstance = new AreaDBOperation(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getUpdate() {
        List<AreaDataEntity> list = new ArrayList<>();
        SQLiteDatabase db = mDataBase.getReadableDatabase();
        // Rows are sorted newest update first, so row 0 is the latest. With no rows, null is
        // returned.
        String sql = "select " + "updatetime" + " from " + TbAreaData.TB_NAME + " order by " + TbAreaData.DATA_UPDATE + " desc";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            AreaDataEntity areaData = new AreaDataEntity();
            areaData.mUpdate = c.getString(c.getColumnIndex("updatetime"));
            list.add(areaData);
        }
        return list.isEmpty() ? null : list.get(0).mUpdate;
    }

    /**
     * 增加地区数据
     */
    public int addArea(List<AreaDataEntity> areaDataEntities) {
        int addAreaNum = 0;
        // Null or empty input returns 0 without opening the database.
        if (areaDataEntities == null || areaDataEntities.isEmpty()) {
            return addAreaNum;
        }
        SQLiteDatabase db = mDataBase.getWritableDatabase();
        try {
            db.beginTransaction();
            // One ContentValues is reused, and each pass overwrites all three keys, so no value
            // carries over from the previous entity. updatetime is not set here.
            ContentValues contentValues = new ContentValues();
            //填充列
            for (AreaDataEntity entity : areaDataEntities) {
                contentValues.put(TbAreaData.DATA_REGIONCODE, entity.getmRegionCode());
                contentValues.put(TbAreaData.DATA_NAME, entity.getmName());
                contentValues.put(TbAreaData.DATA_P, entity.getmP());
                // replace inserts the row, or replaces the row that already has this regionCode
                // primary key. Loading the same code twice leaves one row holding the latest name
                // and p.
                db.replace(TbAreaData.TB_NAME, null, contentValues);
                // The count grows once per entity, including entities that replaced an existing
                // row.
                addAreaNum++;
            }
            // If any step throws, this line is skipped and endTransaction rolls the whole batch
            // back, while the count reached so far is still returned.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            //关闭数据库
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return addAreaNum;

    }

    /**
     * Picks one query from which ids are empty. Both empty gives rows with p equal to '', only
     * parentId gives rows whose p equals it, and any non-empty areaId gives the row with that
     * regionCode, ignoring parentId. For example ("11", "") selects rows with p = '11'. The
     * non-short-circuit & gives the same result as && on these booleans.
     */
    public List<AreaDataEntity> queryAreaById(String parentId, String areaId) {
        List<AreaDataEntity> list = new ArrayList<>();

        SQLiteDatabase db = mDataBase.getReadableDatabase();
        String sql = "";
        String[] args = null;
        if (TextUtils.isEmpty(parentId) & TextUtils.isEmpty(areaId)) {
            sql = "select * FROM " + TbAreaData.TB_NAME + " where " + P + " = \'\'";
        }
        if (!TextUtils.isEmpty(parentId) & TextUtils.isEmpty(areaId)) {
            sql = "select * FROM " + TbAreaData.TB_NAME + " where " + P + " = ?";
            args = new String[]{parentId};
        }
        if (!TextUtils.isEmpty(areaId)) {
            sql = "select * FROM " + TbAreaData.TB_NAME + " where " + REGIONCODE + " = ?";
            args = new String[]{areaId};
        }
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            AreaDataEntity areaData = new AreaDataEntity();
            areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
            areaData.setmName(c.getString(c.getColumnIndex(NAME)));
            areaData.setmP(c.getString(c.getColumnIndex(P)));
            list.add(areaData);
        }
        return list;
    }

    /**
     * Matches names with LIKE and % on both sides, so part of a name is enough. A parent name
     * alone returns the children of the row found by name. An area name alone returns every row
     * whose name contains it. Both together filter those children by the area name, and both empty
     * select rows by an empty p.
     */
    public List<AreaDataEntity> queryAreaByName(String parentName, String areaName) {
        List<AreaDataEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(parentName) && TextUtils.isEmpty(areaName)) {
            SQLiteDatabase db = mDataBase.getReadableDatabase();
            String sql = "select * FROM " + TbAreaData.TB_NAME + " where " + P + " = \"\"";
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                AreaDataEntity areaData = new AreaDataEntity();
                areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
                areaData.setmName(c.getString(c.getColumnIndex(NAME)));
                areaData.setmP(c.getString(c.getColumnIndex(P)));
                list.add(areaData);
            }
        }
        if (!TextUtils.isEmpty(parentName) && TextUtils.isEmpty(areaName)) {
            SQLiteDatabase db = mDataBase.getReadableDatabase();
            // The scalar subquery yields the regionCode of one row whose name contains parentName,
            // and SQLite takes the first if several match. So for "abc" only one parent's children
            // come back, even if several names contain "abc".
            String sql = "select * FROM " + TbAreaData.TB_NAME + " where " + P + " = (select " + REGIONCODE + " from " + TbAreaData.TB_NAME +
                    " where " + NAME + " like ?)";
            Cursor c = db.rawQuery(sql, new String[]{"%" + parentName + "%"});
            while (c.moveToNext()) {
                AreaDataEntity areaData = new AreaDataEntity();
                areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
                areaData.setmName(c.getString(c.getColumnIndex(NAME)));
                areaData.setmP(c.getString(c.getColumnIndex(P)));
                list.add(areaData);
            }
        }
        if (TextUtils.isEmpty(parentName) && !TextUtils.isEmpty(areaName)) {
            SQLiteDatabase db = mDataBase.getReadableDatabase();
            String sql = "select * FROM " + TbAreaData.TB_NAME + " where " + NAME + " like ?";
            Cursor c = db.rawQuery(sql, new String[]{"%" + areaName + "%"});
            while (c.moveToNext()) {
                AreaDataEntity areaData = new AreaDataEntity();
                areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
                areaData.setmName(c.getString(c.getColumnIndex(NAME)));
                areaData.setmP(c.getString(c.getColumnIndex(P)));
                list.add(areaData);
            }
        }
        if (!TextUtils.isEmpty(parentName) && !TextUtils.isEmpty(areaName)) {
            SQLiteDatabase db = mDataBase.getReadableDatabase();
            String sql = "select * from ("
                    + "select * FROM " + TbAreaData.TB_NAME + " where " + P + " = (select " + REGIONCODE
                    + " from " + TbAreaData.TB_NAME + " where " + NAME + " like ?)"
                    + ") where " + NAME + " like ?";
            Cursor c = db.rawQuery(sql, new String[]{"%" + parentName + "%", "%" + areaName + "%"});
            while (c.moveToNext()) {
                AreaDataEntity areaData = new AreaDataEntity();
                areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
                areaData.setmName(c.getString(c.getColumnIndex(NAME)));
                areaData.setmP(c.getString(c.getColumnIndex(P)));
                list.add(areaData);
            }
        }
        return list;
    }

    /**
     * Writes all three columns to the row whose regionCode equals the entity's and returns 1. When
     * no such row exists it returns 0, and nothing is written or inserted.
     */
    public int updateArea(AreaDataEntity areaDataEntity) {
        int mUpdateAreaNum = 0;
        SQLiteDatabase db = mDataBase.getReadableDatabase();
        Cursor cursor = db.query(TbAreaData.TB_NAME, null, "regionCode=?", new String[]{areaDataEntity.getmRegionCode()}, null, null, null);
        ContentValues values = new ContentValues();
        // 开始组装数据
        values.put(TbAreaData.DATA_REGIONCODE, areaDataEntity.getmRegionCode());
        values.put(TbAreaData.DATA_NAME, areaDataEntity.getmName());
        values.put(TbAreaData.DATA_P, areaDataEntity.getmP());
        if (cursor != null && cursor.getCount() > 0) {
            db.update(TbAreaData.TB_NAME, values, "regionCode=?", new String[]{String.valueOf(areaDataEntity.getmRegionCode())});
            mUpdateAreaNum++;
        }
        return mUpdateAreaNum;
    }

    /**
     * Returns the number of rows matched, with the rule chosen by which ids are non-empty.
     */
    public int deleteArea(String parentId, String areaId) {
        int deleteAreaNum = 0;
        SQLiteDatabase db = mDataBase.getReadableDatabase();
        String sql = "";
        List<AreaDataEntity> lists = new ArrayList<>();
        if (TextUtils.isEmpty(parentId) & TextUtils.isEmpty(areaId)) {
            // With both ids empty the table's rows are only counted, and nothing is deleted.
            sql = "select * FROM " + TbAreaData.TB_NAME;
            Cursor cursor = db.rawQuery(sql, null);
            deleteAreaNum = cursor.getCount();
        }
        if (!TextUtils.isEmpty(parentId) & TextUtils.isEmpty(areaId)) {
            // parentId needs at least 2 characters, or substring throws
            // StringIndexOutOfBoundsException. Every row whose regionCode starts with those 2
            // characters is deleted: parentId "110000" gives the pattern "11%", which also matches
            // "110000" itself and any other code starting with "11".
            String regioncode = parentId.substring(0, 2);
            sql = "select * FROM " + TbAreaData.TB_NAME + " where " + REGIONCODE + " like ?";
            Cursor c = db.rawQuery(sql, new String[]{regioncode + "%"});
            while (c.moveToNext()) {
                AreaDataEntity areaData = new AreaDataEntity();
                areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
                areaData.setmName(c.getString(c.getColumnIndex(NAME)));
                areaData.setmP(c.getString(c.getColumnIndex(P)));
                lists.add(areaData);
            }
            deleteAreaNum = lists.size();
            for (AreaDataEntity areaData : lists) {
                String delectCode = areaData.getmRegionCode();
                // Rows are collected first and then deleted one at a time by exact regionCode.
                db.delete(TbAreaData.TB_NAME, "regionCode=?", new String[]{delectCode});
            }
        }
        if (TextUtils.isEmpty(parentId) & !TextUtils.isEmpty(areaId)) {
            // areaId needs at least 4 characters. areaId "110100" gives the pattern "1101%" and
            // deletes every code starting with "1101".
            String regioncode = areaId.substring(0, 4);
            sql = "select * FROM " + TbAreaData.TB_NAME + " where " + REGIONCODE + " like ?";
            Cursor c = db.rawQuery(sql, new String[]{regioncode + "%"});
            while (c.moveToNext()) {
                AreaDataEntity areaData = new AreaDataEntity();
                areaData.setmRegionCode(c.getString(c.getColumnIndex(REGIONCODE)));
                areaData.setmName(c.getString(c.getColumnIndex(NAME)));
                areaData.setmP(c.getString(c.getColumnIndex(P)));
                lists.add(areaData);
            }
            deleteAreaNum = lists.size();
            for (AreaDataEntity areaData : lists) {
                String delectCode = areaData.getmRegionCode();
                db.delete(TbAreaData.TB_NAME, "regionCode=?", new String[]{delectCode});
            }
        }

        if (!TextUtils.isEmpty(parentId) & !TextUtils.isEmpty(areaId)) {
            // The count needs both regionCode and p to match, while the delete below matches on
            // regionCode alone.
            sql = "select * FROM " + TbAreaData.TB_NAME + " where " + REGIONCODE + " = ? and " + P + " = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{areaId, parentId});
            deleteAreaNum = cursor.getCount();
            db.delete(TbAreaData.TB_NAME, "regionCode=?", new String[]{areaId});
        }

        return deleteAreaNum;
    }

}
