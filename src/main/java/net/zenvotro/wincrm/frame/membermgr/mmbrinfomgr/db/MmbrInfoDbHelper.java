/*
 * Creates and upgrades the SQLite file audia3.db, which holds the seven tables named in
 * `MmbrInfoColumms`. `SQLiteOpenHelper` calls `onCreate` when the file is first made, and that
 * builds every table in its version-5 form. It calls `onUpgrade` when a device stores an older
 * version, and that runs the chained upgrade steps. The coupon, membership-point and contact
 * tables each have one create method shared by `onCreate` and the upgrade steps, so either path
 * gives those tables the same definition. Callers reach the database through `getReadableDatabase`
 * or `getWritableDatabase`, as `MmbrInfoDbOperation` does.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.AudiA3ActivityInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.AudiA3JournetyInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.AudiA3SingninInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.AudiA3UserInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.TbContactInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.TbCouponInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.TbMmbrShipPoint;

/**
 * Constructing the helper opens nothing; the file is opened, created or upgraded on the first
 * `getReadableDatabase` or `getWritableDatabase` call.
 */
public class MmbrInfoDbHelper extends SQLiteOpenHelper {

    @SuppressWarnings("unused")
    private static final String TAG = MmbrInfoDbHelper.class.getSimpleName();
    private static final String DB_NAME = "audia3.db";
    /**
     * Raise this when the schema changes and add a matching step in `onUpgrade`. A device storing
     * a lower number runs `onUpgrade` from that number on next open, while a higher stored number
     * goes to `onDowngrade`, whose default throws.
     */
    private static final int DB_VERSION = 5;

    public MmbrInfoDbHelper(Context context) {
        // A null `CursorFactory` means queries return the default cursor class.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database gets every table directly, so none of the upgrade steps run for it.
        createTb(db);
    }

    /**
     * Each step advances oldVersion, so the steps chain together. For example, a version 2
     * database runs 2→3, then 4→5, because the coupon table created in 2→3 already has CARD_NO.
     * Any starting version other than 2, 3 or 4 runs no step at all.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion == 2) {
        	upgrade2To3(db);
        	// The coupon table created above already has CARD_NO, so the 3→4 step is skipped.
        	oldVersion = 4;
        }
        if (oldVersion == 3) {
            upgrade3To4(db);
            oldVersion = 4;
        }
        if (oldVersion == 4) {
            upgrade4To5(db);
        }
    }

    /**
     * Builds the four tables whose columns are all NOT NULL, then the three nullable ones through
     * their shared create methods. With IF NOT EXISTS, each statement leaves an existing table as
     * it is instead of failing.
     */
    private void createTb(SQLiteDatabase db) {

    	StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(AudiA3UserInfo.TB_NAME).append("(");
		// INTEGER PRIMARY KEY makes `_id` an alias of SQLite's rowid, so an insert without `_id`
		// gets the largest existing value plus one, for example 1 in an empty table.
		sql.append(AudiA3UserInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
		
		// Every user column is NOT NULL with no default, so an insert that omits one or passes
		// null breaks the constraint, and `SQLiteDatabase.insert` then returns -1.
		sql.append(AudiA3UserInfo.USER_ID).append(" TEXT NOT NULL,");
		sql.append(AudiA3UserInfo.USER_NAME).append(" TEXT NOT NULL,");
        sql.append(AudiA3UserInfo.MOBILE_NUMBER).append(" TEXT NOT NULL,");
        sql.append(AudiA3UserInfo.IS_BIND).append(" TEXT NOT NULL,");
        sql.append(AudiA3UserInfo.BIND_TIME).append(" TEXT NOT NULL,");
        sql.append(AudiA3UserInfo.APP_REG_CODE).append(" TEXT NOT NULL,");
        sql.append(AudiA3UserInfo.TWO2SRC).append(" TEXT NOT NULL,");
        sql.append(AudiA3UserInfo.LAST_UPDATE_TIME).append(" TEXT NOT NULL);");
		db.execSQL(sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append("CREATE TABLE IF NOT EXISTS ");
		sql1.append(AudiA3JournetyInfo.TB_NAME).append("(");
		sql1.append(AudiA3JournetyInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
		sql1.append(AudiA3JournetyInfo.JOURNEY_ID).append(" TEXT NOT NULL,");
		sql1.append(AudiA3JournetyInfo.USER_ID).append(" TEXT NOT NULL,");
		sql1.append(AudiA3JournetyInfo.REACH_TIME).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.REACH_AIRLINE_NUMBER).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTLEID).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTEL_NAME).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTEL_ADDRESS).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTEL_STARTUP_TIME).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTEL_STARTUP_POINT).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.STARTUP_AIRLINE_NUMBER).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.ARRIVALADDRESS).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.AIRPORTPICKUPINFO).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.AIRPORTOFFINFO).append(" TEXT NOT NULL,");
        // The two columns after `last_update_time` are also NOT NULL, although the journey
        // projection array does not list them.
        sql1.append(AudiA3JournetyInfo.LAST_UPDATE_TIME).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTEL_FREE_SERVICE).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.CONTACT).append(" TEXT NOT NULL,");
        sql1.append(AudiA3JournetyInfo.HOTEL_DINER_SERVICE).append(" TEXT NOT NULL);");
        
		db.execSQL(sql1.toString());
		
		StringBuffer sql2 = new StringBuffer();
		sql2.append("CREATE TABLE IF NOT EXISTS ");
		sql2.append(AudiA3ActivityInfo.TB_NAME).append("(");
		sql2.append(AudiA3ActivityInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
		sql2.append(AudiA3ActivityInfo.ACTIVITY_ID).append(" TEXT NOT NULL,");
		sql2.append(AudiA3ActivityInfo.USER_ID).append(" TEXT NOT NULL,");
		sql2.append(AudiA3ActivityInfo.AGGREGATE_TIME).append(" TEXT NOT NULL,");
        sql2.append(AudiA3ActivityInfo.GROUND_GROUP_ID).append(" TEXT NOT NULL,");
        sql2.append(AudiA3ActivityInfo.GROUND_INFO).append(" TEXT NOT NULL,");
        sql2.append(AudiA3ActivityInfo.ROAD_GROUP_ID).append(" TEXT NOT NULL,");
        sql2.append(AudiA3ActivityInfo.ROAD_GROUP_INFO).append(" TEXT NOT NULL,");
        sql2.append(AudiA3ActivityInfo.CAR_NUMBER).append(" TEXT NOT NULL,");
        sql2.append(AudiA3ActivityInfo.LAST_UPDATE_TIME).append(" TEXT NOT NULL);");
        db.execSQL(sql2.toString());
        
        StringBuffer sql3 = new StringBuffer();
        sql3.append("CREATE TABLE IF NOT EXISTS ");
        sql3.append(AudiA3SingninInfo.TB_NAME).append("(");
        sql3.append(AudiA3SingninInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
        sql3.append(AudiA3SingninInfo.SIGNIN_ID).append(" TEXT NOT NULL,");
        sql3.append(AudiA3SingninInfo.USER_ID).append(" TEXT NOT NULL,");
        sql3.append(AudiA3SingninInfo.SIGNIN_STATUS).append(" TEXT NOT NULL,");
        sql3.append(AudiA3SingninInfo.SIGNIN_STATION_ID).append(" TEXT NOT NULL,");
        sql3.append(AudiA3SingninInfo.SIGNIN_DATE).append(" TEXT NOT NULL,");
        // With SQLite's INTEGER affinity, a string such as "3" bound to this column is stored as
        // the integer 3.
        sql3.append(AudiA3SingninInfo.SIGNIN_TYPE_ID).append(" INTEGER NOT NULL,");
        sql3.append(AudiA3SingninInfo.SIGNIN_TYPE_NAME).append(" TEXT NOT NULL);");
        db.execSQL(sql3.toString());
        
        // The tables declare no foreign keys between them, so the order of these calls does not
        // matter.
        createCouponTable(db);
        createMmbrShipPointTable(db);
        createContactTable(db);
    }
    
    private void upgrade2To3(SQLiteDatabase db) {
        // If either table already exists, IF NOT EXISTS keeps it unchanged, so this step adds
        // nothing to it.
        createCouponTable(db);
        createMmbrShipPointTable(db);
    }
    
    private void upgrade3To4(SQLiteDatabase db) {
        // Existing coupon rows get NULL in the new `card_no`, so queries matching `card_no=?` skip
        // them until it is filled. SQLite rejects ADD for a column that already exists, so this
        // may run only on a coupon table without `card_no`.
        db.execSQL("ALTER TABLE " + TbCouponInfo.TB_NAME + " ADD " + TbCouponInfo.CARD_NO + " " + "TEXT;");
    }
    
    private void upgrade4To5(SQLiteDatabase db) {
        // Version 5 only adds the contact table and leaves existing tables untouched.
        createContactTable(db);
    }
    
    /**
     * Unlike the four tables in `createTb`, these columns allow NULL, so a `CouponDetail` with
     * unset fields still inserts.
     */
    private void createCouponTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TbCouponInfo.TB_NAME).append("(");
        sql.append(TbCouponInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
        sql.append(TbCouponInfo.COUPON_ID).append(" TEXT,");
        sql.append(TbCouponInfo.COUPON_NO).append(" TEXT,");
        sql.append(TbCouponInfo.COUPON_NAME).append(" TEXT,");
        sql.append(TbCouponInfo.EXPIRE_DATE).append(" TEXT,");
        sql.append(TbCouponInfo.CARD_NO).append(" TEXT,");
        sql.append(TbCouponInfo.STATUS).append(" TEXT);");
        
        db.execSQL(sql.toString());
    }
    
    /**
     * Point values are stored as TEXT, so comparing or sorting them is textual, for example "9"
     * sorts after "10".
     */
    private void createMmbrShipPointTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TbMmbrShipPoint.TB_NAME).append("(");
        // `MmbrInfoDbOperation` writes `_id` explicitly when the object already carries a row id;
        // otherwise SQLite picks it.
        sql.append(TbMmbrShipPoint._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
        sql.append(TbMmbrShipPoint.CARD_NO).append(" TEXT,");
        sql.append(TbMmbrShipPoint.CURRENT_CAM_POINT).append(" TEXT,");
        sql.append(TbMmbrShipPoint.CURRENT_POINT).append(" TEXT,");
        sql.append(TbMmbrShipPoint.CUSTOMER_ID).append(" TEXT,");
        sql.append(TbMmbrShipPoint.TOTAL_CAM_POINT).append(" TEXT,");
        sql.append(TbMmbrShipPoint.TOTAL_POINT).append(" TEXT);");
        
        db.execSQL(sql.toString());
    }
    
    /**
     * Contacts are looked up by `uid`, but `uid` has no UNIQUE constraint, so saving the same
     * contact twice stores two rows.
     */
    private void createContactTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TbContactInfo.TB_NAME).append("(");
        sql.append(TbContactInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
        sql.append(TbContactInfo.UID).append(" TEXT,");
        sql.append(TbContactInfo.ADRS).append(" TEXT,");
        sql.append(TbContactInfo.AVATAR).append(" TEXT,");
        sql.append(TbContactInfo.EMAIL).append(" TEXT,");
        sql.append(TbContactInfo.GENDER).append(" TEXT,");
        sql.append(TbContactInfo.NAME).append(" TEXT,");
        sql.append(TbContactInfo.PHONE).append(" TEXT,");
        sql.append(TbContactInfo.TITLE).append(" TEXT);");
        
        db.execSQL(sql.toString());
    }
}
