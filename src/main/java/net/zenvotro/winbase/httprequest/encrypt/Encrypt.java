/*
 * Encrypts request bytes with a key derived from the salt held by NaviHelper. Only "AES" with
 * non-null input produces output; every other case returns null.
 */
package net.zenvotro.winbase.httprequest.encrypt;

import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.utils.UtilsCrypto;

public class Encrypt {

	private byte[] key;
	private String mType;
	
	public Encrypt(String encrypttype) {
		// The key is derived the same way as in Decrypt, so both sides of a request use matching
		// keys.
		key = ParserUtils.getInfoKey(NaviHelper.getInstance(WinBase.getApplication()).getSalt());
		mType = encrypttype;
	}
	
	public byte[] get(byte[] val) {		
		byte[] bs = null;
		
		if (TextUtils.equals(mType, "AES")) {
			if (val != null) {
				bs = UtilsCrypto.encrypt(val, key);
			}
		} else if (TextUtils.equals(mType, "RSA")) {
			
		}
		
		return bs;
	}

}
