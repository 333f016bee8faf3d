/*
 * Reads an error reply into public fields. optInt gives 0 when errorcode is absent or not numeric,
 * and each optString gives "" for a missing key, so no field is left null.
 */
package net.zenvotro.winbase.datasrc.entity;

import org.json.JSONObject;

public class ErrorCodeEntity {

	private final static String KEY_ID = "errorcode";
	private final static String KEY_VALUE = "errordesc";
	private final static String KEY_PROD_BARCODE = "PROD_BARCODE";//条码(告诉他那个条形码导致的错误)

	public final static String KEY_MPOS_CALLBACK = "callback";
	public final static String KEY_MPOS_SIGN = "sign";

	public int mErrorCode;
	public String mErrorDesc;
	//回调
	public String mCallback;
	public String mSign;
	//告诉他那个条形码导致的错误
	public String mProdBarCode;
	
	/**
	 * A null obj throws NullPointerException on the first read.
	 */
	public static ErrorCodeEntity creatByJson(JSONObject obj){
		
		ErrorCodeEntity entity = new ErrorCodeEntity();
		entity.mErrorCode = obj.optInt(KEY_ID);
		entity.mErrorDesc = obj.optString(KEY_VALUE);
		entity.mProdBarCode = obj.optString(KEY_PROD_BARCODE);
		entity.mCallback = obj.optString(KEY_MPOS_CALLBACK);
		entity.mSign = obj.optString(KEY_MPOS_SIGN);
		
		return entity;
	}
}
