/*
 * Creates and migrates the SQLite file that holds cached push messages, a single table whose
 * columns come from TbPushMsg. A fresh install gets every column at once in onCreate, while an
 * older file is brought forward in onUpgrade one step at a time, each step adding the column its
 * version introduced. The version 4 step also reads the stored messages back through
 * PushMsgDBOperation and hands them to its save method.
 */
package net.zenvotro.component.pushmessagemanager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.Item370PushMsg;
import net.zenvotro.component.pushmessagemanager.db.PushMsgBaseColumns.TbPushMsg;
import net.zenvotro.winbase.winlog.WinLog;

/** Database creation logic and version upgrade logic to build and upgrade databases<br>
 */
public class PushMsgDBHelper extends SQLiteOpenHelper {

    private static final String TAG = PushMsgDBHelper.class.getSimpleName();

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, so each raise
     * needs a matching step there.
     */
    private static final int VERSION = 5; // database version

    private static final String DB_NAME = "pushmsg.db"; //database name


    public PushMsgDBHelper(Context context) {

        super(context, DB_NAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The argument list here has 22 pieces, so cat starts its builder at 176 chars and grows
        // it as needed.
        String createSQL = cat("CREATE TABLE ", TbPushMsg.TB_NAME, " (", TbPushMsg._ID, " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                TbPushMsg.ALERT_TIME, " TEXT, ",
                TbPushMsg.TREE_CODE, " TEXT, ",
                TbPushMsg.MESSAGE, " TEXT ,",
                TbPushMsg.PAGETYPE, " TEXT ,",
                TbPushMsg.READED, " INTEGER ,",
                TbPushMsg.VIEWED, " INTEGER ,",
                TbPushMsg.CUSTOMER_ID, " TEXT ,",
                TbPushMsg.DATA, " TEXT",
                ");");


        db.execSQL(createSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 2 -> 3
        // Add the pagetype field if it does not exist yet
        if (oldVersion == 2) {

            upgradeToVersion3(db);

            oldVersion = 3;
        }

        // 3 -> 4
        // Add the data field, which saves the entire push json structure
        if (oldVersion == 3) {

            upgradeToVersion4(db);

            oldVersion = 4;
        }

        // 4 -> 5
        // Add the customer id field
        if (oldVersion == 4) {

            upgradeToVersion5(db);
        }
    }



    private void upgradeToVersion3(SQLiteDatabase db) {

        int pageType = -1;

        boolean isExist = false;

        // The column check only runs when the table has at least one row. On an empty table
        // isExist stays false and the ALTER is tried anyway.
        Cursor c = db.query(false, TbPushMsg.TB_NAME, null, null, null, null, null, null, null);

        if (c != null) {

            if (c.getCount() > 0) {

                c.moveToFirst();

                pageType = c.getColumnIndex(TbPushMsg.PAGETYPE);


                isExist = pageType != -1;
            }

            c.close();
        }


        if (!isExist) {

            // pagetype field does not exist, operators add fields

            try {

                // If the column is already there, the ALTER throws. The catch logs it and lets the
                // upgrade go on.
                db.execSQL("ALTER TABLE " + TbPushMsg.TB_NAME + " ADD " + TbPushMsg.PAGETYPE + " TEXT;");
            }
            catch (Exception e) {

                WinLog.t(e.toString() + "--->upgradeToVersion3()");
            }

        }


    }



    private void upgradeToVersion4(SQLiteDatabase db) {

        int dataIndex = -1;

        boolean isExist = false;

        Cursor c = db.query(false, TbPushMsg.TB_NAME, null, null, null, null, null, null, null);

        if (c != null) {

            if (c.getCount() > 0) {

                c.moveToFirst();

                dataIndex = c.getColumnIndex(TbPushMsg.DATA);


                isExist = dataIndex != -1;
            }

            c.close();
        }


        if (!isExist) {

            // data field does not exist, operators add fields

            try {

                db.execSQL("ALTER TABLE " + TbPushMsg.TB_NAME + " ADD " + TbPushMsg.DATA + " TEXT;");
            }
            catch (Exception e) {

                WinLog.t(e.toString() + "--->upgradeToVersion4()");
            }
        }


        //Compatible with existing records, re-save the record
        PushMsgDBOperation dbOperation = PushMsgDBOperation.getInstance();

        List<Item370PushMsg> megs = dbOperation.getPushMsgs();

        dbOperation.savePushMsgs(megs);

        WinLog.t("msg db upgrade To Version4 success!");
    }



    /**
     * Add customer id
     * @param db Database object
     */
    private void upgradeToVersion5(SQLiteDatabase db){

        String sql = "ALTER TABLE " + TbPushMsg.TB_NAME + " ADD " + TbPushMsg.CUSTOMER_ID + " TEXT;";

        // Unlike the earlier steps, this one has no existence check and no catch, so any SQL error
        // propagates out of onUpgrade.
        db.execSQL(sql);

    }


    String cat(String... args) {

        // The initial capacity is eight chars per argument, as a rough guess at the final length.
        StringBuilder sb = new StringBuilder(args.length << 3);

        for (String str :
                args) {
            sb.append(str);
        }

        return sb.toString();
    }
}
