/*
 * Gives typed accessors over keys held by the WinProperty singleton. Boolean flags are on only
 * when the stored value is exactly "1". String getters pass back what WinProperty returns, with
 * null as the default unless one is given. Two checks depend on whether NAVI_ADDRESS contains a
 * host that starts with "uat.".
 */
package net.zenvotro.winbase.utils;

import android.text.TextUtils;

import net.zenvotro.winbase.property.WinProperty;

public class UtilsConfigProperties {

    public static boolean isDebug()
    {
        // Matches only the exact string "1": "true", "01" or a null value all give false.
        return TextUtils.equals("1", WinProperty.getInstance().getParameter("Debug"));
    }

    public static boolean isTestin()
    {
        return TextUtils.equals("1", WinProperty.getInstance().getParameter("isTestin"));
    }

    public static boolean isSmartUpdate()
    {
        String naviUrl = getNaviAddress();
        if (!TextUtils.isEmpty(naviUrl) && naviUrl.contains("http://uat.")) {
            return TextUtils.equals("1", WinProperty.getInstance().getParameter("SmartUpdate"));
        }

        return false;
    }

    /**
     * Because the default is "1", this is true when the key is missing.
     */
    public static boolean useUMeng()
    {
        return TextUtils.equals("1", WinProperty.getInstance().getParameter("useUMeng", "1"));
    }

    public static boolean isUatCondition() {
        // Either scheme matches; an empty or missing address is not UAT.
        String naviUrl = getNaviAddress();
        if (!TextUtils.isEmpty(naviUrl) && (naviUrl.contains("http://uat.") || naviUrl.contains("https://uat."))) {
            return true;
        }

        return false;
    }

    /**
     * This getter and the two after it return fixed values and read no configuration.
     */
    public static boolean isSmartUpdateMD5()
    {
        return true;
    }

    public static boolean isSmartUpdateVersion()
    {
        return false;
    }

    public static boolean isSmartUpdateAPK()
    {
        return false;
    }

    /**
     * With varargs, callers can leave out the default: the first extra argument is used as the
     * default, and otherwise null is passed to WinProperty.
     */
    private static final String getParameter(String key, String ... def) {
        return WinProperty.getInstance().getParameter(key, def.length > 0 ? def[0] : null);
    }
    public static final String getSvnId() {
        return getParameter("SVN_ID");
    }
    public static final String getLoginMode() {
        return getParameter("LOGIN_MODE");
    }
    public static final String getBoxToast() {
        return getParameter("hideBoxToast");
    }
    public static final String getEnablePush() {
        return getParameter("ENABLE_PUSH");
    }
    public static final String getEnableAllLog() {
        return getParameter("EnableAllLog");
    }
    public static final String getEnableLogToSystem() {
        return getParameter("EnableLogToSystem");
    }
    public static final String getEnableLogToFile() {
        return getParameter("EnableLogToFile");
    }
    /**
     * Defaults to "1" when the key is missing, and getPoiSwitch reads that as off.
     */
    public static final String getNeedPOI() {
        return getParameter("needPOI", "1");
    }
    public static final String getNaviAddress() {
        return getParameter("NAVI_ADDRESS");
    }
    public static final String getDrawerTabTitle() {
        return getParameter("DRAWER_TAB_SHOW_TITILE");
    }
    public static final String getWelcomeViewType() {
        return getParameter("WELCOME_VIEWTYPE");
    }
    public static final String getActiveOfflineMember() {
        return getParameter("ACTIVE_OFFLINE_MEMBER");
    }
    public static final String getExchangeGiftScore() {
        return getParameter("EXCHANGE_GIFT_BY_SCORE");
    }
    public static final String getRegistrationMember() {
        return getParameter("REGISTRATION_MEMBER");
    }
    public static final String getShowWelcomeLetter() {
        return getParameter("SHOW_WELCOME_LETTER");
    }
    public static final String getDrawerTabFirstSpecial() {
        return getParameter("DRAWER_TAB_FIRST_SPECIAL");
    }
    public static final String getDrawerTabLastInBottom() {
        return getParameter("DRAWER_TAB_LAST_IN_BOTTOM");
    }
    public static final String getMultiLanguageInProtocol() {
        return getParameter("MULTI_LANGUAGE_IN_PROTOCOL");
    }
    public static final String getAppDownloadedAlert() {
        return getParameter("APP_DOWNLOADED_ALERT");
    }
    /**
     * True only for "0" in any letter case, so the default "1" from getNeedPOI makes the switch
     * false.
     */
    public static boolean getPoiSwitch() {
        return "0".equalsIgnoreCase(getNeedPOI());
    }

    /**
     * 解析器是否开启多线程开关
     */
    public static boolean isParserManagerUseMultithread() {
        if(isUatCondition()) {
        }
        // Returns true whatever the configuration holds.
        return true;
    }
}
