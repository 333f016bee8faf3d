/*
 * Local SQLite cache for the QA screens in the database "qa". It holds hot questions, the user's
 * own questions, and answer JSON keyed by item id. Hot and Mine pass their table name to COM,
 * which maps rows to Item379 and back and adds the status column only for the mine table. Answer
 * stores raw JSON per item and parses it into Result379ViewAnswer on read. All access goes through
 * one static QaSql helper, created when QaDb is first loaded.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

import net.zenvotro.component.protocol.datamodle.Item379;
import net.zenvotro.component.protocol.datamodle.Result379ViewAnswer;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.sql.SQLiteHelper;
import net.zenvotro.winbase.sql.VoidCallable;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsStringBuilder;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

public class QaDb {
    private static final String TAG = QaDb.class.getSimpleName();
    private static final String DB_NAME = "qa";
    private static final String TABLE_HOT = "qa_hot";
    private static final String TABLE_MINE = "qa_mine";
    private static final String TABLE_ANSWER = "qa_answer";
    private static QaSql qa = new QaSql();

    private static class QaSql extends SQLiteHelper {

        public QaSql() {
            // Schema version 6. Raising it runs onUpgrade, which rebuilds the hot and mine tables
            // empty.
            super(WinCRMApp.getApplication(), DB_NAME, null, 6);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            dropAndCreate(db);
            createAnswerTable(db);
        }

        /**
         * Cached hot and mine lists are dropped and recreated empty on every upgrade. The answer
         * table is created here only when upgrading from version 5, and it is never dropped.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAndCreate(db);

            if(oldVersion == 5){
                createAnswerTable(db);
            }
        }

        /**
         * Only the hot and mine tables are dropped and recreated here, so onCreate calls
         * createAnswerTable separately.
         */
        private void dropAndCreate(SQLiteDatabase db) {
            db.execSQL("drop table if exists qa_hot");
            db.execSQL("drop table if exists qa_mine");
            //hot table
            String sql = UtilsStringBuilder.build("create table ", TABLE_HOT,
                    " (itemid varchar(128) primary key, title text, vote text)");
            db.execSQL(sql);
            //mine table
            sql = UtilsStringBuilder.build("create table ", TABLE_MINE,
                    " (itemid varchar(128) primary key, title text, status varchar(8), vote text)");
            db.execSQL(sql);
        }

        private void createAnswerTable(SQLiteDatabase db){
            //answer table
            String sql = UtilsStringBuilder.build("create table ", TABLE_ANSWER,
                    " (itemid varchar(128) primary key, json text)");
            db.execSQL(sql);
        }

    }

    public static class Hot {

        public static ArrayList<Item379> selectAll() {
            return COM.selectAll(TABLE_HOT);
        }

        public static void deleteAll() {
            COM.deleteAll(TABLE_HOT);
        }

        public static void saveAll(Collection<Item379> items) {
            COM.saveAll(TABLE_HOT, items);
        }

    }

    public static class Mine {

        public static ArrayList<Item379> selectAll() {
            return COM.selectAll(TABLE_MINE);
        }

        public static void deleteAll() {
            COM.deleteAll(TABLE_MINE);
        }

        public static void saveAll(Collection<Item379> items) {
            COM.saveAll(TABLE_MINE, items);
        }
    }

    public static class Answer {

        /**
         * success is set true only when a row for itemid exists and Json.from returns without
         * throwing. A missing row returns the result as newly constructed. An exception is logged
         * and sets success false. The cursor is closed in finally in every case.
         */
        public static Result379ViewAnswer getAnswer(String itemid) {
            Result379ViewAnswer result = new Result379ViewAnswer();
            Cursor c = null;
            try {
                c = qa.queryTable(TABLE_ANSWER, "itemid = ?", itemid);
                if (c != null && c.moveToNext()) {

                    String json = c.getString(c.getColumnIndex("json"));
                    Json.from(json, result);
                    result.success = true;
                }
            } catch (Exception e) {
                result.success = false;
                WinLog.e(e);
            } finally {
                UtilsClose.close(c);
            }

            return result;
        }

        /**
         * An empty id or empty JSON is ignored. An existing row for the same id is replaced,
         * because itemid is the primary key.
         */
        public static void saveAnswer(String itemid, String json){
            if(TextUtils.isEmpty(itemid) || TextUtils.isEmpty(json)){
                return;
            }

            ContentValues values = new ContentValues();
            values.put("itemid", itemid);
            values.put("json", json);
            qa.insertOrReplace(TABLE_ANSWER, values);
        }
    }


    public static class COM {

        private static boolean isMine(String table) {
            return TextUtils.equals(TABLE_MINE, table);
        }

        /**
         * Reads every row of the table: the vote column becomes item.like, and status is filled
         * only for the mine table. An empty table yields an empty list; 64 is only the initial
         * capacity.
         */
        public static ArrayList<Item379> selectAll(String table) {
            ArrayList<Item379> items = new ArrayList<>(64);
            Cursor c = qa.queryTable(table);
            while (c.moveToNext()) {
                String itemid = c.getString(c.getColumnIndex("itemid"));
                String title = c.getString(c.getColumnIndex("title"));
                String vote = c.getString(c.getColumnIndex("vote"));

                Item379 item = new Item379();
                item.itemId = itemid;
                item.title = title;
                if (isMine(table)) {
                    String status = c.getString(c.getColumnIndex("status"));
                    item.status = status;
                }
                item.like = vote;

                items.add(item);
            }
            c.close();

            return items;
        }

        public static void deleteAll(String table) {
            qa.delete(table);
        }

        /**
         * itemid is the primary key, so insertOrReplace overwrites any earlier row with the same
         * id.
         */
        private static void save(String table, Item379 item) {
            ContentValues values = new ContentValues(2);
            values.put("itemid", item.itemId);
            values.put("title", item.title);
            if (isMine(table)) {
                values.put("status", item.status);
            }
            values.put("vote", item.like);

            qa.insertOrReplace(table, values);
        }

        /**
         * An empty collection returns without touching the database. Rows are written in one
         * transaction. Rows with other ids are left in place, so replacing a whole list needs
         * deleteAll first.
         */
        public static void saveAll(final String table, final Collection<Item379> items) {
            if (UtilsCollections.isEmpty(items)) {
                return;
            }

            qa.transaction(new VoidCallable() {

                @Override
                public void call() throws Exception {
                    for (Item379 i : items) {
                        save(table, i);
                    }
                }

            });
        }

    }

}
