/*
 * Creates and migrates the SQLite file download.db, which holds three tables: download items,
 * their thumbnails and votes. Callers get one process-wide instance through getInstance. When the
 * database is first opened, SQLiteOpenHelper compares VERSION with the version stored in the file.
 * It calls onCreate for a new file, onUpgrade for an older one and onDowngrade for a newer one.
 * onCreate writes the whole current schema at once, while onUpgrade replays the per-version ALTER
 * steps, so both paths must end with the same set of columns.
 */
package net.zenvotro.winbase.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.winlog.WinLog;

public class DownloadDBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DownloadDBOpenHelper.class.getSimpleName();

    private static final String mDbName = "download.db";
    /**
     * Raising this makes onUpgrade run on devices that hold an older file. A new column must then
     * go both into onCreate and into a new upgradeToVersionN step chained at the end of onUpgrade,
     * because fresh installs never run the upgrade steps.
     */
    private static final int VERSION = 12;//db version

    /**
     * Shared instance, built lazily under the class lock in getInstance.
     */
    private static DownloadDBOpenHelper dbOpenHelper;

    private String DBNAME;

    private DownloadDBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);

        DBNAME = name;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. The application context
     * is stored rather than the caller's, so the singleton does not keep an Activity alive, and
     * later calls ignore their context argument.
     */
    public static synchronized DownloadDBOpenHelper getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DownloadDBOpenHelper(context.getApplicationContext(), mDbName);
        }
        return dbOpenHelper;
    }

    /**
     * Returns the name given to the constructor, which is private and called only from getInstance
     * with download.db.
     */
    String getDBName() {
        return DBNAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This is the column order of a freshly created table. Upgraded tables get columns
        // appended in step order instead, so res_tag and res_unzip_dir come before res_task_state
        // there; reads should therefore go by column name, not by index.
        String sql_create_table =
                cat(
                    "CREATE TABLE ", "download_items", " (",

                    "_id", " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                    "res_id", " TEXT, ",
                    "res_dt", " INTEGER, ",
                    "res_category", " TEXT, ",
                    "res_type", " INTEGER, ",
                    "res_info", " TEXT, ",
                    "res_desc", " TEXT, ",
                    "res_version", " INTEGER, ",
                    "res_url", " TEXT, ",
                    "res_md5", " TEXT, ",
                    "res_thumbnails", " INTEGER, ",
                    "res_nw", " INTEGER, ",
                    "res_active", " INTEGER, ",
                    "res_start", " INTEGER, ",
                    "res_end", " INTEGER, ",
                    "res_replace", " INTEGER, ",
                    "res_vendor", " TEXT, ",
                    "res_size", " INTEGER, ",
                    "res_completed", " INTEGER, ",
                    "res_progress", " INTEGER, ",
                    "res_dst", " TEXT, ",
                    "res_encrypt", " INTEGER, ",
                    "res_salt", " TEXT, ",
                    "res_enc_len", " INTEGER, ",
                    "res_task_state", " INTEGER, ",
                    "res_tag", " TEXT, ",

                    "res_alert_tag", " TEXT, ",
                    "res_unzip_dir", " TEXT, ",

                    "res_status_tag", " TEXT, ",

                    "res_validity", " TEXT, ",
                    "res_long_press", " TEXT, ",
                    "res_valid_tag", " INTEGER DEFAULT 0,",

                    "res_effect", " TEXT ",
                    ");");

        db.execSQL(sql_create_table);

        sql_create_table =
                cat(
                    "CREATE TABLE ", "download_thumbnails", " (",

                    "_id", " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                    "download_id", " INTEGER, ",
                    "thumb_url", " TEXT, ",
                    "thumb_path", " TEXT, ",
                    "res_completed", " INTEGER ",
                    ");");

        db.execSQL(sql_create_table);

        // Same definition as the one in upgradeToVersion6, so upgraded and fresh databases get an
        // identical votes table.
        sql_create_table =
                cat(

                    "CREATE TABLE ", "download_votes", " (",

                    "_id", " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                    "res_id", " TEXT, ",
                    "download_id", " INTEGER, ",
                    "type", " TEXT, ",
                    "name", " TEXT, ",
                    "num", " INTEGER ",
                    ");");

        db.execSQL(sql_create_table);
    }


    /**
     * Joins the pieces in order with no separator, so each fragment must carry its own spaces and
     * commas. The builder starts at eight characters per piece and grows when the text is longer;
     * for example, the 14 pieces of the thumbnails table give an initial capacity of 112.
     */
    String cat(String ...strs) {
        StringBuilder sb = new StringBuilder(strs.length << 3);
        for (String item : strs) {
            sb.append(item);
        }

        return sb.toString();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces SQLiteOpenHelper's default, which throws on a downgrade. Here the
        // newer schema is kept as it is and only a log line is written, so a build with a lower
        // VERSION opens the file with the extra columns still present.
        WinLog.t( "downgrade database from version " + oldVersion + " to " + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 1 and 2 are rebuilt from scratch, dropping all downloaded rows; onCreate already
        // yields the current schema, so the later steps do not run for them.
        if (oldVersion == 1 || oldVersion == 2) {
            // onCreate's CREATE TABLE statements have no IF NOT EXISTS, so every table it makes
            // must be absent at this point. These two tables are dropped here, and onCreate
            // creates download_votes fresh.
            db.execSQL("DROP TABLE IF EXISTS " + "download_items");
            db.execSQL("DROP TABLE IF EXISTS " + "download_thumbnails");
            onCreate(db);
        }

        // Each step bumps oldVersion so the following ifs fall through in order, e.g. 7 runs steps
        // 8, 9, 10, 11 and 12 in turn.
        if (oldVersion == 3) {
            upgradeToVersion4(db);
            oldVersion = 4;
        }

        if (oldVersion == 4) {
            upgradeToVersion5(db);
            oldVersion = 5;
        }

        if (oldVersion == 5) {
            upgradeToVersion6(db);
            oldVersion = 6;
        }

        if (oldVersion == 6) {
            upgradeToVersion7(db);
            oldVersion = 7;
        }

        if (oldVersion == 7) {
            upgradeToVersion8(db);
            oldVersion = 8;
        }

        if (oldVersion == 8) {
            upgradeToVersion9(db);
            oldVersion = 9;
        }

        if (oldVersion == 9) {
            upgradeToVersion10(db);
            oldVersion = 10;
        }

        if (oldVersion == 10) {
            upgradeToVersion11(db);
            oldVersion = 11;
        }

        // The last step needs no bump because no later check reads oldVersion. Adding a step 13
        // would require setting oldVersion = 12 here.
        if (oldVersion == 11) {
            upgradeToVersion12(db);
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        // SQLite's ALTER TABLE ADD takes one column per statement, so the three columns need three
        // statements. Columns added without a DEFAULT hold NULL in rows that already exist.
        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_encrypt" + " INTEGER;");

        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_salt" + " TEXT;");

        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_enc_len" + " INTEGER;");
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_tag" + " TEXT;");
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_unzip_dir" + " TEXT;");

        // Same definition as the votes table in onCreate.
        String sql_create_table =
                cat(

                    "CREATE TABLE ", "download_votes", " (",

                    "_id", " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                    "res_id", " TEXT, ",
                    "download_id", " INTEGER, ",
                    "type", " TEXT, ",
                    "name", " TEXT, ",
                    "num", " INTEGER ",
                    ");");

            db.execSQL(sql_create_table);
    }

    private void upgradeToVersion7(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_task_state" + " INTEGER;");
    }

    private void upgradeToVersion8(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_alert_tag" + " TEXT;");
    }

    private void upgradeToVersion9(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_status_tag" + " TEXT;");

        // Every row present at upgrade time gets 'read'. Rows inserted later, and all rows of a
        // fresh database, start with NULL unless the insert sets the column.
        db.execSQL("UPDATE "
                + "download_items"
                + " SET "
                + "res_status_tag" + "= 'read'");
    }

    private void upgradeToVersion10(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_validity" + " TEXT;");

        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_long_press" + " TEXT;");
    }

    private void upgradeToVersion11(SQLiteDatabase db) {

        // With DEFAULT 0, SQLite fills existing rows with 0 instead of NULL, which matches the
        // DEFAULT in onCreate.
        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_valid_tag" + " INTEGER DEFAULT 0;");

    }

    private void upgradeToVersion12(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE "
                + "download_items"
                + " ADD "
                + "res_effect" + " TEXT;");
    }
}
