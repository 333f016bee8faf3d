package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.CouponDetail;
import net.zenvotro.component.protocol.datamodle.MmbrShipPoint;
import net.zenvotro.component.protocol.datamodle.Result178;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.TbContactInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.TbCouponInfo;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoColumms.TbMmbrShipPoint;

/**
 * Gives access to the member-info database through one shared helper, including the coupon, point
 * and contact tables.
 */
public class MmbrInfoDbOperation {

	private static final String TAG = MmbrInfoDbOperation.class
			.getSimpleName();

	/**
	 * Created lazily on the first getInstance call. getInstance uses no lock.
	 */
	private static MmbrInfoDbOperation instance = null;
	private static MmbrInfoDbHelper mHelper = null;

	/**
	 * get singleton
	 * 
	 * @return instance obj
	 */
	public static MmbrInfoDbOperation getInstance() {

		// Uses the application context, so the helper is not tied to an Activity's lifetime.
		if (instance == null) {
			instance = new MmbrInfoDbOperation(WinCRMApp.getApplication());
		}

		return instance;
	}

	/**
	 * Every instance replaces the static mHelper. The private constructor limits creation to
	 * getInstance.
	 */
	private MmbrInfoDbOperation(Context context) {
		mHelper = new MmbrInfoDbHelper(context);
	}

	/**
	 * Query.
	 * 
	 * @param table
	 *            The table name to compile the query against.
	 * @param columns
	 *            A list of which table columns to return. Passing
	 *            "null" will return all columns, do not use an empty
	 *            array. If you would like to load a constant value
	 *            you should include that constant directly in the
	 *            class e.g. ("cast(13.9 as real) as t13_9").
	 * @param selection
	 *            A filter declaring which rows to return, formatted
	 *            as an SQL WHERE clause (excluding the WHERE
	 *            itself). Passing null will return all rows for the
	 *            given table.
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be
	 *            replaced by the values from selectionArgs, in order
	 *            that they appear in the selection. The values will
	 *            be bound as Strings.
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY
	 *            clause (excluding the ORDER BY itself). Passing
	 *            null will use the default sort order, which may be
	 *            unordered.
	 * @param limit
	 *            Limits the number of rows returned by the query,
	 *            formatted as LIMIT clause. Passing null denotes no
	 *            LIMIT clause.
	 * @return cursor
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy, String limit) {
		// The caller owns the returned cursor and must close it.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		return db.query(table, columns, selection, selectionArgs, null, null,
				orderBy, limit);
	}

	/**
	 * Insert information into database.
	 * 
	 * @param table
	 *            The table to insert the row into.
	 * @param con
	 *            A map from column names to new column values.
	 *            null is a valid value that will be translated to
	 *            NULL.
	 * @return the row ID of the newly inserted row, or -1 if an error
	 *         occurred
	 */
	public long insert(String table, ContentValues con) {

		SQLiteDatabase db = mHelper.getWritableDatabase();

		return db.insert(table, null, con);
	}

	/**
	 * Delete information from database.
	 * 
	 * @param table
	 *            The table to delete from.
	 * @param whereClause
	 *            The optional WHERE clause to apply when deleting.
	 *            Passing null will delete all rows.
	 * @param whereArgs
	 *            You may include ?s in the where clause, which will
	 *            be replaced by the values from whereArgs. The
	 *            values will be bound as Strings.
	 * @return the number of rows affected if a whereClause is
	 *         passed in, 0 otherwise. To remove all rows and get a
	 *         count pass "1" as the whereClause.
	 */
	public long deleteInfoRecord(String table, String whereClause,
			String[] whereArgs) {

		SQLiteDatabase db = mHelper.getWritableDatabase();

		return db.delete(table, whereClause, whereArgs);

	}
	
	/**
	 * Update information in database.
	 * 
	 * @param table
	 * 				The table to update.
	 * @param values
	 * 				A map from column names to new column values.
	 * @param whereClause
	 * 				The optional WHERE clause to apply when updating.
	 *              Passing null will update all rows.
	 * @param whereArgs
	 * 				You may include ?s in the where clause, which will
	 *              be replaced by the values from whereArgs. The
	 *              values will be bound as Strings.
	 * @return the number of rows affected
	 */
	public int update(String table, ContentValues values,
			String whereClause, String... whereArgs) {

		SQLiteDatabase db = mHelper.getWritableDatabase();

		return db.update(table, values, whereClause, whereArgs);

	}
	
	/**
	 * Maps a coupon to column values. Every field is written, including CARD_NO, which coupons are
	 * filtered by.
	 */
	private ContentValues coupon2ContentValues(CouponDetail couponDetail) {
	    ContentValues contentValues = new ContentValues();
	    contentValues.put(TbCouponInfo.COUPON_ID, couponDetail.getCouponId());
	    contentValues.put(TbCouponInfo.COUPON_NO, couponDetail.getCouponNo());
	    contentValues.put(TbCouponInfo.COUPON_NAME, couponDetail.getCouponName());
	    contentValues.put(TbCouponInfo.EXPIRE_DATE, couponDetail.getExpireDate());
	    contentValues.put(TbCouponInfo.STATUS, couponDetail.getStatus());
	    contentValues.put(TbCouponInfo.CARD_NO, couponDetail.getCardNo());
	    
	    return contentValues;
	}
	
	/**
	 * Reads a coupon by column name, so the column order in the table does not matter. _ID becomes
	 * the row id.
	 */
	private CouponDetail cursor2CouponDetail(Cursor cursor) {
	    CouponDetail couponDetail = new CouponDetail();
	    couponDetail.setCouponId(cursor.getString(cursor.getColumnIndex(TbCouponInfo.COUPON_ID)));
	    couponDetail.setCouponNo(cursor.getString(cursor.getColumnIndex(TbCouponInfo.COUPON_NO)));
	    couponDetail.setCouponName(cursor.getString(cursor.getColumnIndex(TbCouponInfo.COUPON_NAME)));
	    couponDetail.setRowId(cursor.getLong(cursor.getColumnIndex(TbCouponInfo._ID)));
	    couponDetail.setStatus(cursor.getString(cursor.getColumnIndex(TbCouponInfo.STATUS)));
	    couponDetail.setExpireDate(cursor.getString(cursor.getColumnIndex(TbCouponInfo.EXPIRE_DATE)));
	    
	    return couponDetail;
	}
	
	/**
	 * Removes only the coupons for the given card. Use deleteCoupons to clear every card.
	 */
	public void deleteCouponDetails(String cardNo) {
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	    
	    db.delete(TbCouponInfo.TB_NAME, TbCouponInfo.CARD_NO + "=?", new String[] {cardNo});
	}
	
	public void deleteCoupons() {
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	       
	    db.delete(TbCouponInfo.TB_NAME, null, null);
	}
	
	/**
	 * Each call adds a new row; an existing coupon is not updated. To replace a card's coupons,
	 * call deleteCouponDetails first.
	 */
	public void saveCouponDetail(CouponDetail couponDetail) {
	    insert(TbCouponInfo.TB_NAME, coupon2ContentValues(couponDetail));
	}
	
    /**
     * Returns the coupons for one card, earliest expiry first. On failure it logs the error and
     * returns whatever was read before the failure, possibly an empty list; it never returns null.
     */
    public List<CouponDetail> getCouponDetails(String cardNo, String status) {
	    List<CouponDetail> couponDetailList = new ArrayList<CouponDetail>();
	    Cursor cursor = null;
	    try {
	        String selection = null;
	        String[] selectionArgs = null;
	        // 已过期
	        if("\u5df2\u8fc7\u671f".equals(status)) {
                // For this status, a coupon counts if it is past its date or if its stored status
                // equals the argument. The comparison is a plain string comparison between
                // EXPIRE_DATE and UtilsDate.getNow().
                selection = TbCouponInfo.CARD_NO + "=? and (" + TbCouponInfo.EXPIRE_DATE + "<? or " + TbCouponInfo.STATUS + "=? )";
                selectionArgs = new String[] {cardNo, UtilsDate.getNow(), status};
            } 
	        else if("\u5df2\u4f7f\u7528".equals(status)) {
                // For this status only the stored status is matched, and the expiry date is
                // ignored.
                selection = TbCouponInfo.CARD_NO + "=? and " + TbCouponInfo.STATUS + "=? ";
                selectionArgs = new String[] {cardNo, status};
            }
	        else {
	            // For any other status, a coupon counts only if it has not expired yet and its
	            // status matches exactly.
	            selection = TbCouponInfo.CARD_NO + "=? and " + TbCouponInfo.EXPIRE_DATE + ">=? and " + TbCouponInfo.STATUS + "=?";
	            selectionArgs = new String[] {cardNo, UtilsDate.getNow(), status};
	        }
	        // Sorting on the TEXT date column gives chronological order only if dates use a
	        // fixed-width format.
	        cursor = query(TbCouponInfo.TB_NAME, null, selection, selectionArgs, TbCouponInfo.EXPIRE_DATE + " asc", null);
	        if(cursor != null) {
	            while(cursor.moveToNext()) {
	                couponDetailList.add(cursor2CouponDetail(cursor));
	            }
	        }
	    } 
	    catch (Exception e) {
	        WinLog.e(e);
	    }
	    finally {
	        UtilsClose.close(cursor);
	    }
	    
	    return couponDetailList;
	}
	
	/**
	 * Removes the point rows for one card only.
	 */
	public void deleteMmbrShipPoint(String cardNo) {
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	    
	    db.delete(TbMmbrShipPoint.TB_NAME, TbMmbrShipPoint.CARD_NO + "=?", new String[] {cardNo});
	}
	
	public void deleteMmbrShipPoints() {
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	    
	    db.delete(TbMmbrShipPoint.TB_NAME, null, null);
	}
	
	private ContentValues mmbrShipPoint2ContentValues(MmbrShipPoint mmbrShipPoint) {
	    ContentValues contentValues = new ContentValues();
	    contentValues.put(TbMmbrShipPoint.CARD_NO, mmbrShipPoint.getCardNo());
	    contentValues.put(TbMmbrShipPoint.CURRENT_CAM_POINT, mmbrShipPoint.getCurrentCamPoint());
	    contentValues.put(TbMmbrShipPoint.CURRENT_POINT, mmbrShipPoint.getCurrentPoint());
	    contentValues.put(TbMmbrShipPoint.CUSTOMER_ID, mmbrShipPoint.getCustomerId());
	    contentValues.put(TbMmbrShipPoint.TOTAL_CAM_POINT, mmbrShipPoint.getTotalCamPoint());
	    contentValues.put(TbMmbrShipPoint.TOTAL_POINT, mmbrShipPoint.getTotalPoint());
	    // A stored row id is written into _ID; otherwise the database assigns one. If a row already
	    // has that id, the insert fails and insert returns -1.
	    if (mmbrShipPoint.getRowId() > 0) {
	        contentValues.put(TbMmbrShipPoint._ID, Long.valueOf(mmbrShipPoint.getRowId()));
	    }
	    
	    return contentValues;
	}
	
	private MmbrShipPoint cursor2MmbrShipPoint(Cursor cursor) {
	    MmbrShipPoint mmbrShipPoint = new MmbrShipPoint();
	    mmbrShipPoint.setCardNo(cursor.getString(cursor.getColumnIndex(TbMmbrShipPoint.CARD_NO)));
	    mmbrShipPoint.setCurrentCamPoint(cursor.getString(cursor.getColumnIndex(TbMmbrShipPoint.CURRENT_CAM_POINT)));
	    mmbrShipPoint.setCurrentPoint(cursor.getString(cursor.getColumnIndex(TbMmbrShipPoint.CURRENT_POINT)));
	    mmbrShipPoint.setCustomerId(cursor.getString(cursor.getColumnIndex(TbMmbrShipPoint.CUSTOMER_ID)));
	    mmbrShipPoint.setRowId(cursor.getLong(cursor.getColumnIndex(TbMmbrShipPoint._ID)));
	    mmbrShipPoint.setTotalCamPoint(cursor.getString(cursor.getColumnIndex(TbMmbrShipPoint.TOTAL_CAM_POINT)));
	    mmbrShipPoint.setTotalPoint(cursor.getString(cursor.getColumnIndex(TbMmbrShipPoint.TOTAL_POINT)));
	    
	    return mmbrShipPoint;
	}
	
	public void saveMmbrShipPoint(MmbrShipPoint mmbrShipPoint) {
	    insert(TbMmbrShipPoint.TB_NAME, mmbrShipPoint2ContentValues(mmbrShipPoint));
	}
	
	/**
	 * Returns the first row for the card, or null when the card has no row or the query fails.
	 */
	public MmbrShipPoint getMmbrShipPoint(String cardNo) {
	    MmbrShipPoint mmbrShipPoint = null;
	    
	    Cursor cursor = null;
	    try {
	        cursor = query(TbMmbrShipPoint.TB_NAME, null, TbMmbrShipPoint.CARD_NO + "=?", new String[] {cardNo}, null, null);
	        if(cursor != null) {
	            if(cursor.moveToFirst()) {
	                mmbrShipPoint = cursor2MmbrShipPoint(cursor);
	            }
	        }
	    } 
	    catch (Exception e) {
	        WinLog.e(e);
	    }
	    finally {
	        UtilsClose.close(cursor);
	    }
	    
	    return mmbrShipPoint;
	}
	
	/**
	 * Returns the new row id, -1 when the input is null, or -1 when the insert fails. Each call
	 * adds a new row, even if the uid is already stored.
	 */
	public long saveContact(Result178 result178) {
	    if(result178 == null) {
	        return -1;
	    }
	    
	    ContentValues values = new ContentValues();
	    values.put(TbContactInfo.ADRS, result178.getAdrs());
	    values.put(TbContactInfo.AVATAR, result178.getAvatar());
	    values.put(TbContactInfo.EMAIL, result178.getEmail());
	    values.put(TbContactInfo.GENDER, result178.getGender());
	    values.put(TbContactInfo.NAME, result178.getName());
	    values.put(TbContactInfo.PHONE, result178.getPhone());
	    values.put(TbContactInfo.TITLE, result178.getTitle());
	    values.put(TbContactInfo.UID, result178.getUid());
	    
	    return insert(TbContactInfo.TB_NAME, values);
	}
	
	public Result178 getContact(String uid) {
	    Result178 contactInfo = null;
	    // An empty or null uid skips the query and returns null.
	    if(!TextUtils.isEmpty(uid)) {
	        Cursor cursor = null;
	        
	        try {
                cursor = query(TbContactInfo.TB_NAME, null, TbContactInfo.UID + "=?", new String[]{uid}, null, null);
                // Only the first matching row is read. The row id is not copied into the result.
                if (cursor != null && cursor.moveToNext()) {
                    contactInfo = new Result178();
                    contactInfo.setAdrs(cursor.getString(cursor.getColumnIndex(TbContactInfo.ADRS)));
                    contactInfo.setAvatar(cursor.getString(cursor.getColumnIndex(TbContactInfo.AVATAR)));
                    contactInfo.setEmail(cursor.getString(cursor.getColumnIndex(TbContactInfo.EMAIL)));
                    contactInfo.setGender(cursor.getString(cursor.getColumnIndex(TbContactInfo.GENDER)));
                    contactInfo.setName(cursor.getString(cursor.getColumnIndex(TbContactInfo.NAME)));
                    contactInfo.setPhone(cursor.getString(cursor.getColumnIndex(TbContactInfo.PHONE)));
                    contactInfo.setTitle(cursor.getString(cursor.getColumnIndex(TbContactInfo.TITLE)));
                    contactInfo.setUid(cursor.getString(cursor.getColumnIndex(TbContactInfo.UID)));
                } 
            } 
            catch (Exception e) {
                WinLog.e(e);
            } 
            finally {
                UtilsClose.close(cursor);
            }
	    }
	    
	    return contactInfo;
	}
}
