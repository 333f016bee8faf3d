/*
 * Holds the SQLite table and column names for the user database, with one nested class per table
 * plus a set of key strings. UsrDbHelper builds its CREATE TABLE statements from these constants.
 * Each ALL_COLUMNS array lists a table's columns for use as a full query projection. The string
 * values are what reach the database, so renaming a value changes the schema, while renaming a
 * constant does not.
 */
package net.zenvotro.component.usermgr.db;

import android.provider.BaseColumns;

public class UsrDbColumns {

	public static final String UUID = "uuid";
	
	/**
	 * Columns of the blood record table. Implementing BaseColumns supplies _ID, which the helper
	 * makes the integer primary key.
	 */
	public static class BloodRecord implements BaseColumns{
		public static final String TABLE_NAME = "TABLE_BLOOD_RECORD";
		public static final String CUSTOMER_ID = "customerid";
		public static final String SCAN_DATE = "scandate";
		public static final String UPLOAD_DATE = "uploaddate";
		public static final String CTYPE = "ctype";
		public static final String BLOOD_RECORD = "bloodsugar";
		public static final String IS_MEDICINE = "isreducesugar";
		public static final String IS_TRYPSIN = "istrypsin";
		public static final String IS_SPORT = "issport";
		public static final String IS_EAT = "iseat";
		public static final String IS_HIGE_SUGAR = "ishighsugar";
		public static final String IS_MOOD = "ismood";
		public static final String IS_TIRED = "istired";
		public static final String IS_ABN_BP = "isblood";
		public static final String IS_ABN_BF = "islipid";
		public static final String STATE = "state";
		public static final String UPLOAD_TYPE = "uploadtype";

		/**
		 * Same order as the columns in the table's CREATE statement, so cursor indexes from this
		 * projection follow declaration order. A new column has to be added both here and in the
		 * helper.
		 */
		public static final String[] ALL_COLUMNS = {_ID, CUSTOMER_ID, SCAN_DATE, UPLOAD_DATE, CTYPE, 
			BLOOD_RECORD, IS_MEDICINE, IS_TRYPSIN, IS_SPORT, IS_EAT, IS_HIGE_SUGAR, IS_MOOD, IS_TIRED
			, IS_ABN_BP, IS_ABN_BF, STATE, UPLOAD_TYPE};
	}

	public static class MedicalRecord implements BaseColumns{
		public static final String TABLE_NAME = "TABLE_MEDICAL_RECORD";
		public static final String CUSTOMER_ID= "customerId";
		public static final String CONTENT = "content";
		public static final String CREATE_DATE = "createdate";
		public static final String DRUG_TYPE = "drugType";
		public static final String IS_UPLOAD = "isUpLoad";
		public static final String UPLOAD_DATE = "uploaddate";
		public static final String TIME_TYPE = "timeType";
		public static final String IS_DELETE = "isdelete";
		public static final String INDEX_ID = "index_id";
		public static final String UUID = "uuid";

		/**
		 * Same order as the helper's CREATE statement. UUID is declared UNIQUE there, so two rows
		 * cannot share one non-null uuid.
		 */
		public static final String[] ALL_COLUMNS = {_ID, CUSTOMER_ID, CONTENT, CREATE_DATE, DRUG_TYPE, IS_UPLOAD,
			UPLOAD_DATE, TIME_TYPE, IS_DELETE, INDEX_ID, UUID};
	}

	public static class DietSportRecord implements BaseColumns{
		public static final String TABLE_NAME = "TABLE_DIETSPORT_RECORD";
		public static final String CUSTOMER_ID = "customerid";
		public static final String CREATE_DATE = "createdate";
		public static final String UNIT_NAME = "unitname";
		public static final String SUB_NAME = "subname";
		public static final String MEASURE = "measure";
		public static final String TIME_TYPE = "timeType";
		public static final String CATEGORY = "category";
		public static final String STATUS = "status";
		public static final String HAS_DELETED = "hasDeleted";
		public static final String UUID = "uuid";

		/**
		 * The last two entries are in a different order from the CREATE statement, which puts UUID
		 * before HAS_DELETED. A cursor from this projection therefore has hasDeleted at index 9
		 * and uuid at index 10, so read values by column name or by this array's order.
		 */
		public static final String[] ALL_COLUMNS = {_ID, CUSTOMER_ID, CREATE_DATE, TIME_TYPE, CATEGORY, UNIT_NAME, 
			SUB_NAME, MEASURE, STATUS, HAS_DELETED, UUID};
	}

	/**
	 * Name and measure table. It has no ALL_COLUMNS array, so queries pass their own projection,
	 * or null for every column.
	 */
	public static class DietSportMeasure implements BaseColumns{
		public static final String TABLE_NAME = "TABLE_MEASURE";
		public static final String NAME = "name";
		public static final String MEASURE = "measure";
	}
	
	/**
	 * Plain key strings, not columns of any table here. Each constant's string value is the key
	 * actually used, and several values share no wording with their constant names, so match
	 * stored data against the values.
	 */
	public static class ExtraInfoKeys{
		public static final String KEY_NICK_NAME = "nickName";
		public static final String KEY_POWER_LEVEL = "email";
		public static final String KEY_DM_TYPE = "weiboId";
		public static final String KEY_MOBILE = "mobile"; // 电话
		public static final String KEY_SON = "firstName";
		public static final String KEY_FAMILY = "inviter"; // 家属
		public static final String KEY_DISEASE_TYPE = "custSapId"; // 糖尿病类型
		public static final String KEY_FORMER_DISEASE = "byDrugstoreInfoId";
		public static final String KEY_HDL_C = "custAdrs";
		public static final String KEY_LDL_C = "custNameEn"; // 低密度胆固醇
		public static final String KEY_CHOLESTEROL = "custMajors"; // 胆固醇
		public static final String KEY_HBA1C = "distributorName"; // hbAc
		public static final String KEY_AGE = "age";
		public static final String KEY_HEIGHT = "stature";
		public static final String KEY_WEIGHT = "weight";
		public static final String KEY_CITY = "city";
		public static final String KEY_GR_PRE = "custUniversity";
		public static final String KEY_GR_HIGH = "custCollege";
		public static final String KEY_GR_LOW = "custEnterYear";
		public static final String KEY_GR_AFTER = "cardNo";
		public static final String KEY_TG = "custTitle"; // 甘油三脂
		public static final String KEY_PROVINCE = "province";
		public static final String KEY_GENDER = "gender";
	}
}
