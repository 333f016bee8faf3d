/*
 * Intent extra key names for notification tree codes and message hashes.
 */
package net.zenvotro.component.common;

public class NotificationConstant {
    public static final String EXTRAS_TREECODE = "treecode";
    public static final String EXTRAS_MSGHASH = "msghash";

}
