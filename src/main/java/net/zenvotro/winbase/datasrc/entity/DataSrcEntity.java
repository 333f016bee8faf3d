/*
 * Builds and reads the JSON request body that names a data source to query. Each instance wraps
 * one org.json JSONObject. The static factories create an empty instance and fill that object
 * through toJsonObject with the datasrc name, usually an op paging code and the lang tag from
 * getLocaleLanguage, plus keys specific to the request, then return it. Callers can read or add
 * keys afterwards with getValue and getSetValue, and toJsonObject hands out the same object for
 * sending. A JSONException from any put is handed to WinLog.e, and the entity is still returned
 * with whatever keys were written before the failure.
 */
package net.zenvotro.winbase.datasrc.entity;

import java.util.Locale;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSrcEntity {

	/**
	 * Key names used in the body; KEY_ID maps to "code" and is used by getAreaCode.
	 */
	public static final String KEY_ID = "code";
	public static final String KEY_DATASRC = "datasrc";
	public static final String KEY_PAGESIZE = "pagezise";
	public static final String KEY_PAGE = "page";
	public static final String KEY_LANG = "lang";
	public static final String KEY_UPDATE = "update";
	public static final String KEY_UPDATED = "updated";
	public static final String KEY_LIST = "list";
	public static final String KEY_OP = "op";

	/**
	 * Written as KEY_DATASRC values, except PROD_BARCODE, which barcodeCheck uses as the key that
	 * holds the barcode.
	 */
	public static final String SRC_ERROR_CODE = "CRM_ERROR_CODE";
	public static final String PROD_BARCODE = "PROD_BARCODE"; //条码
	public static final String CUSTOMER_SETTING_LIST = "CUSTOMER_SETTING_LIST";//客户配置信息

	/**
	 * 经度
	 */
	public static final String LONGITUDE = "longitude";

	/**
	 * 纬度
	 */
	public static final String LATITUDE = "latitude";

	/**
	 * Key for the point code in getLsrStoreInfo, written alongside LONGITUDE and LATITUDE.
	 */
	public static final String POICODE = "poiCode";

	/**
	 * Datasrc value used by checkAreaVersion; CRM_AREA below carries "CRM_REGION" for getAreaCode.
	 */
	public static final String CRM_AREA_VERSION = "CRM_AREA_VERSION";

	public static final String CRM_AREA = "CRM_REGION";

	/**
	 * 英文 en_US
	 */
	public static final String LANG_EN = "en_US";

	/**
	 * 中文 zh_CN
	 */
	public static final String LANG_ZH = "zh_CN";

	/**
	 * 不分页
	 */
	public static final String OP_NON_PAGING = "1";

	/**
	 * 分页
	 */
	public static final String OP_PAGING = "2";

	/**
	 * 条形码验证用
	 */
	public static final String BARCODE_CHECK = "BARCODE_CHECK";

	/**
	 * CUSTOMER_ID
	 */
	public static final String CUSTOMER_ID = "customer_id";

	/**
	 * 参数
	 */
	public static final String MPOS_PARAM = "MPOS_PARAM";

	/**
	 * Backing object that every getter and setter reads and writes directly; the constructor gives
	 * an empty one and creatByJsonObject replaces it.
	 */
	private JSONObject mJsonObject;

	/**
	 * Private, so instances come only from the static factories.
	 */
	private DataSrcEntity() {
		mJsonObject = new JSONObject();
	}

	/**
	 * 获取json
	 *
	 * @return
	 */
	public JSONObject toJsonObject() {
		// Returns the live object, not a copy; the factories fill the entity through it, and any
		// change a caller makes here alters the entity.
		return mJsonObject;
	}

	/**
	 * 获取数据源
	 *
	 * @return
	 */
	public String getDataSrc() {
		// optString yields "" when the key is absent, so a missing datasrc and an empty one look
		// the same.
		return mJsonObject.optString(KEY_DATASRC);
	}
	public String getUpdated() {
		return mJsonObject.optString(KEY_UPDATED);
	}

	public void setUpdated(String updated){
		try {
			// A null or empty value removes the key, so the body carries no updated field rather
			// than an empty one.
			if (updated == null || "".equals(updated)) {
				mJsonObject.remove(KEY_UPDATED);
			} else {
				mJsonObject.put(KEY_UPDATED, updated);
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * 获取获取值
	 *
	 * @param key
	 * @return
	 */
	public String getValue(String key){
		return mJsonObject.optString(key);
	}

	public String getValue(String key,String defaultValue){
		// defaultValue is returned only when the key is absent.
		return mJsonObject.optString(key,defaultValue);
	}

	/**
	 * 添加值
	 *
	 * @param key
	 * @param value
	 */
	public void getSetValue(String key, String value) {

		try {
			// With org.json, putting a null value removes the key instead of storing null.
			mJsonObject.put(key, value);
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * 添加值
	 *
	 * @param key
	 * @param value
	 */
	public void getSetValue(String key, int value) {

		try {
			// Stored as a JSON number, so 5 serializes as "key":5 rather than "key":"5".
			mJsonObject.put(key, value);
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * 通过JsonObject创建实体类
	 * @param jsonObj
	 * @return
	 */
	public static DataSrcEntity creatByJsonObject(JSONObject jsonObj){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		// Keeps the passed object itself, so later getSetValue calls also change the caller's
		// object; a null argument makes every later read throw NullPointerException.
		dataSrcEntity.mJsonObject = jsonObj;
		return dataSrcEntity;
	}

	/**
	 * 获取错误码
	 * @return
	 */
	public static DataSrcEntity creatErrorCodeSrc(){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();

		JSONObject object = dataSrcEntity.toJsonObject();
		try {
			// datasrc, op and lang form the common header that most factories below repeat.
			object.put(KEY_DATASRC, SRC_ERROR_CODE);
			object.put(KEY_OP, OP_NON_PAGING);
			object.put(KEY_LANG, DataSrcEntity.getLocaleLanguage());
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}

	/**
	 * 获取条形码验证结果
	 * @return
	 */
	public static DataSrcEntity barcodeCheck(String barCode,String customerId){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();

		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, BARCODE_CHECK);
			object.put(KEY_OP, OP_NON_PAGING);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			// A null barcode or customer id leaves that key out, because org.json put with null
			// removes it.
			object.put(PROD_BARCODE, barCode);
			object.put(CUSTOMER_ID, customerId);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}

	/**
	 * 获取mpos参数
	 * @return
	 */
	public static DataSrcEntity mposUrlCallBack(String customerId){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();

		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, MPOS_PARAM);
			object.put(KEY_OP, OP_NON_PAGING);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID, customerId);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}


	public static DataSrcEntity customerSettingListCallBack(String customerId){
		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, CUSTOMER_SETTING_LIST);
			object.put(KEY_OP, OP_NON_PAGING);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID, customerId);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;

	}

	/**
	 * 获取品牌
	 * @param customerId
	 * @return
     */
	public static DataSrcEntity getBrandEntity(String customerId){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, "ARTICLE_LIST");
			object.put(KEY_OP, OP_NON_PAGING);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID, customerId);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}

	/**
	 * 获取Store信息
	 * @return
	 */
	public static DataSrcEntity getLsrInstall(String customerID){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, "CRM_STORE_BRAND_LSR_INSTALL");
			// Uses OP_PAGING ("2"), but this factory writes no page or page-size key.
			object.put(KEY_OP,OP_PAGING);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID,customerID);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}
	public static DataSrcEntity getLsrVisit(String customerID){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, "CRM_STORE_BRAND_LSR_SALER");
			// op is written as the number 3, so it serializes as "op":3, while the other factories
			// send op as a string.
			object.put(KEY_OP, 3);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID,customerID);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}

	/**
	 * 获取Store信息
	 * @return
	 */
	public static DataSrcEntity getLsrStoreInfo(String customerID,String poiCode,String longtitude,String latitude){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();

		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			// No op key is written for this request.
			object.put(KEY_DATASRC, "CRM_STORE_BRAND_LSR_SALER_INFO");
			object.put(KEY_LANG, DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID, customerID);
			object.put(LONGITUDE, longtitude);
			object.put(LATITUDE, latitude);
			object.put(POICODE, poiCode);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}


	public static DataSrcEntity getDataSrcEntity(String type,String customerID,String opration){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();

		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, type);
			// op is sent exactly as given, for example OP_PAGING; a null value leaves the key out.
			object.put(KEY_OP,opration);
			object.put(KEY_LANG,DataSrcEntity.getLocaleLanguage());
			object.put(CUSTOMER_ID,customerID);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return dataSrcEntity;
	}

	/**
	 * 获取当前系统语言
	 * @return
	 */
	public static String getLocaleLanguage() {
		Locale locallang = Locale.getDefault();
		String lang ;
		// Only the language part of the default locale is compared, so zh_TW and zh_HK also map to
		// zh_CN, while fr_FR maps to en_US.
		if (("zh").equals(locallang.getLanguage())) {
			lang = LANG_ZH;
		} else {
			lang = LANG_EN;
		}

		return lang;
	}

	public static DataSrcEntity checkAreaVersion(String updated){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		JSONObject object = dataSrcEntity.toJsonObject();

		try {

			object.put(KEY_DATASRC, CRM_AREA_VERSION);
			// Uses KEY_UPDATE ("update") rather than KEY_UPDATED, and sends no op or lang;
			// exceptions here go to printStackTrace instead of WinLog.
			object.put(KEY_UPDATE, updated);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataSrcEntity;
	}

	public static DataSrcEntity getAreaCode(String code){

		DataSrcEntity dataSrcEntity = new DataSrcEntity();
		JSONObject object = dataSrcEntity.toJsonObject();

		try {
			object.put(KEY_DATASRC, CRM_AREA);
			// The code is sent under KEY_ID, that is "code".
			object.put(KEY_ID, code);
			object.put(KEY_OP, OP_NON_PAGING);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataSrcEntity;
	}

}
