/*
 * Serializes an object to JSON text through Json.to. Any exception is logged and null is returned.
 */
package net.zenvotro.winbase.httprequest.param;

import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

public class ParamCreator {
	 public static <T> String get(T object) {
		String param = null;
		try {
			param = Json.to(object);
		} catch (Exception e) {
			WinLog.e(e);
		}
		
		return param;
	}
}
