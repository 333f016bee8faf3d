/*
 * Reads an id, salt and length from a crypto message after BaseModel's type check.
 */
package net.zenvotro.winbase.parser.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class G390CryptoModel extends BaseModel {
	public static final String SID = "id";
	public static final String SSALT = "salt";
	public static final String SLENGTH = "length";
	
	public String mId;
	public String mSalt;
	public int mLen;
	
	private static final String TAG = G390CryptoModel.class.getSimpleName();
	
	/**
	 * Accepts only JSON whose "type" is 390.
	 */
	public void instance(String str) {
        super.instance(str, 390);
		// mType stays 0 when the type differs from 390 or is missing, so nothing more is read.
		if(str == null || mType == 0)
			return;
		
		try {
			JSONObject json = new JSONObject(str);
			
			if (json.has(SID)) {
				mId = json.getString(SID);
			}
			
			if (json.has(SSALT)) {
				mSalt = json.getString(SSALT);
			}
			
			if (json.has(SLENGTH)) {
				// mLen stays 0 when length is absent.
				mLen = json.getInt(SLENGTH);
			}
			
		} catch (Exception e) {
			WinLog.e(e);
		}
	}
}
