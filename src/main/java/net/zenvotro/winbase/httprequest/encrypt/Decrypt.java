/*
 * Decrypts response bytes with a key derived from the salt held by NaviHelper. Only the type "AES"
 * produces output; any other type, including "RSA" or null, returns null.
 */
package net.zenvotro.winbase.httprequest.encrypt;

import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.utils.UtilsCrypto;

public class Decrypt {
	
	private byte[] key;
	private String mType;

	public Decrypt(String encrypttype) {
		// Each instance derives its key again when it is constructed, so a changed salt affects
		// later instances.
		key = ParserUtils.getInfoKey(NaviHelper.getInstance(WinBase.getApplication()).getSalt());
		mType = encrypttype;
	}
	
	public byte[] get(byte[] val) {
		byte[] bs = null;
		
		if (TextUtils.equals(mType, "AES")) {
			bs = UtilsCrypto.decrypt(val, key);
		} else if (TextUtils.equals(mType, "RSA")) {
			
		}
		
		return bs;
	}
}
