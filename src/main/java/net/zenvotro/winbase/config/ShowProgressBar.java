/*
 * Decides once, at class load, whether a progress bar should show, based on an asset properties
 * entry.
 */
package net.zenvotro.winbase.config;

import android.text.TextUtils;

import net.zenvotro.winbase.utils.UtilsAssetsProperties;

public class ShowProgressBar {

    private static final String PATH ="/assets/progressbar/progressbar.properties";
    private static final String PATH1 ="progressbar/progressbar.properties";

	static private boolean needShow = true;
    static {
    	// Only the exact value "0" turns it off; any other value leaves it true.
    	needShow = !TextUtils.equals(UtilsAssetsProperties.getParameter(PATH1, "StartFragmentActivity"), "0");
    }
    public static boolean isNeedShow() {
    	return needShow;
    }
}
