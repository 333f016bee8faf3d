/*
 * Creates and opens the user SQLite database through SQLiteOpenHelper, building four tables from
 * the names in UsrDbColumns. The framework calls onCreate once, when the database file does not
 * yet exist. onCreate then runs one create method per table. Each of those assembles a CREATE
 * TABLE IF NOT EXISTS statement in a StringBuilder and executes it.
 */
package net.zenvotro.component.usermgr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.component.usermgr.db.UsrDbColumns.BloodRecord;
import net.zenvotro.component.usermgr.db.UsrDbColumns.DietSportMeasure;
import net.zenvotro.component.usermgr.db.UsrDbColumns.DietSportRecord;
import net.zenvotro.component.usermgr.db.UsrDbColumns.MedicalRecord;

public class UsrDbHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "innerusr.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. On an existing file, a
	 * higher value leads to onUpgrade rather than onCreate, so tables or columns added to the
	 * create methods reach only new files unless onUpgrade handles them.
	 */
	private static final int DB_VERSION = 1;
	
	public UsrDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createBloodRecordTable(db);
		createMedicalRecordTable(db);
		createDietSportRecordTable(db);
		createDietSportMeasureTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	private void createBloodRecordTable(SQLiteDatabase db){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(BloodRecord.TABLE_NAME);
		sql.append("(");
		// INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so an insert without it gets
		// the next id automatically.
		sql.append(BloodRecord._ID).append(" INTEGER PRIMARY KEY NOT NULL, ");
		// Every row needs a customer id; an insert that omits it fails with a NOT NULL constraint
		// error.
		sql.append(BloodRecord.CUSTOMER_ID).append(" TEXT NOT NULL, ");
		sql.append(BloodRecord.SCAN_DATE).append(" TEXT, ");
		sql.append(BloodRecord.UPLOAD_DATE).append(" TEXT, ");
		sql.append(BloodRecord.CTYPE).append(" TEXT, ");
		sql.append(BloodRecord.BLOOD_RECORD).append(" TEXT, ");
		sql.append(BloodRecord.IS_MEDICINE).append(" TEXT, ");
		sql.append(BloodRecord.IS_TRYPSIN).append(" TEXT, ");
		sql.append(BloodRecord.IS_SPORT).append(" TEXT, ");
		sql.append(BloodRecord.IS_EAT).append(" TEXT, ");
		sql.append(BloodRecord.IS_HIGE_SUGAR).append(" TEXT, ");
		sql.append(BloodRecord.IS_MOOD).append(" TEXT, ");
		sql.append(BloodRecord.IS_TIRED).append(" TEXT, ");
		sql.append(BloodRecord.IS_ABN_BP).append(" TEXT, ");
		sql.append(BloodRecord.IS_ABN_BF).append(" TEXT, ");
		sql.append(BloodRecord.STATE).append(" INTEGER, ");
		// The last column has no trailing comma; keep that rule when appending columns after it.
		sql.append(BloodRecord.UPLOAD_TYPE).append(" INTEGER ");
		sql.append(" );");
		db.execSQL(sql.toString());
	}
	
	private void createMedicalRecordTable(SQLiteDatabase db){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(MedicalRecord.TABLE_NAME);
		sql.append("(");
		sql.append(MedicalRecord._ID).append(" INTEGER PRIMARY KEY NOT NULL, ");
		sql.append(MedicalRecord.CUSTOMER_ID).append(" TEXT NOT NULL, ");
		sql.append(MedicalRecord.CONTENT).append(" TEXT, ");
		sql.append(MedicalRecord.CREATE_DATE).append(" TEXT, ");
		sql.append(MedicalRecord.DRUG_TYPE).append(" INTEGER, ");
		sql.append(MedicalRecord.IS_UPLOAD).append(" INTEGER, ");
		sql.append(MedicalRecord.UPLOAD_DATE).append(" TEXT, ");
		sql.append(MedicalRecord.TIME_TYPE).append(" INTEGER, ");
		sql.append(MedicalRecord.IS_DELETE).append(" INTEGER, ");
		sql.append(MedicalRecord.INDEX_ID).append(" INTEGER, ");
		// UNIQUE rejects a second row with the same uuid, but SQLite lets any number of rows leave
		// uuid NULL.
		sql.append(MedicalRecord.UUID).append(" TEXT UNIQUE ");
		sql.append(" );");
		db.execSQL(sql.toString());
	}
	
	private void createDietSportRecordTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(DietSportRecord.TABLE_NAME);
		sql.append("(");
		sql.append(DietSportRecord._ID).append(" INTEGER PRIMARY KEY NOT NULL, ");
		sql.append(DietSportRecord.CUSTOMER_ID).append(" TEXT NOT NULL, ");
		sql.append(DietSportRecord.CREATE_DATE).append(" TEXT, ");
		sql.append(DietSportRecord.TIME_TYPE).append(" INTEGER, ");
		sql.append(DietSportRecord.CATEGORY).append(" INTEGER, ");
		sql.append(DietSportRecord.UNIT_NAME).append(" TEXT, ");
		sql.append(DietSportRecord.SUB_NAME).append(" TEXT, ");
		sql.append(DietSportRecord.MEASURE).append(" TEXT, ");
		sql.append(DietSportRecord.STATUS).append(" INTEGER, ");
		// This is the table's physical column order, and it differs from
		// DietSportRecord.ALL_COLUMNS.
		sql.append(DietSportRecord.UUID).append(" TEXT UNIQUE, ");
		sql.append(DietSportRecord.HAS_DELETED).append(" INTEGER ");
		sql.append(" );");
		db.execSQL(sql.toString());
	}
	
	private void createDietSportMeasureTable(SQLiteDatabase db){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(DietSportMeasure.TABLE_NAME);
		sql.append("(");
		sql.append(DietSportMeasure._ID).append(" INTEGER PRIMARY KEY NOT NULL, ");
		sql.append(DietSportMeasure.NAME).append(" TEXT NOT NULL, ");
		sql.append(DietSportMeasure.MEASURE).append(" TEXT ");
		sql.append(" );");
		db.execSQL(sql.toString());
	}

    /**
     * Joins the given strings in order. The builder starts with room for eight characters per
     * argument, so three arguments give a capacity of 24, and it grows as needed. No arguments
     * give an empty string, and a null element is appended as the text null.
     */
    String cat(String... strings)
    {
        StringBuilder sb = new StringBuilder(strings.length << 3);
        for (String str : strings) {
            sb.append(str);
        }
        return sb.toString();
    }
}
