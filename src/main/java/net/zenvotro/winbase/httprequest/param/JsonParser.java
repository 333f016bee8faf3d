/*
 * Turns JSON text into an instance of the given class through Json.from. Any exception is logged
 * and null is returned.
 */
package net.zenvotro.winbase.httprequest.param;

import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

public class JsonParser {
	 public static <T> T get(String decryptString, Class<T> aClass) {
		T decryptObj = null;
		try {
			decryptObj = Json.from(decryptString, aClass);
		} catch (Exception e) {
			WinLog.e(e);
		}

		return decryptObj;
	}

}
