/*
 * Declares one shared constant holding the string key "results".
 */
package brilarex.net.zenvotro.wincrm.frame.utils;

public interface ContentValues {
	public static final String RESULTS = "results";
}
