/*
 * Holds string key constants with no behavior: keys for user login and address settings, a
 * first-install flag and an info path, account profile fields using the account_ prefix, and
 * system-level account id, password, mobile number and login-state keys. Only the string values
 * reach callers, and each value here is distinct.
 */
package net.zenvotro.component.common;

public class Constant_keys {
    
	public final static String USER_SETTINGS_USER_ID="user_settings_user_id";
	public final static String USER_SETTINGS_PASSWORD="user_settings_password";
    public final static String USER_SETTINGS_ADDRESS="user_settings_address";
    public final static String USER_SETTINGS_USER_ADDRESS_ID="user_settings_user_address_id";
    public final static String ISFIRSTINSTALLAPK="isfirstinstallapk";
    public final static String INFOPATH="info";
    
    public final static String USER_SETTINGS_NICK="account_nick";
    public final static String USER_SETTINGS_SEX="account_sex";
    public final static String USER_SETTINGS_AGE="account_age";
    public final static String USER_SETTINGS_BODY_HEIGHT="account_height";
    public final static String USER_SETTINGS_CITY = "account_city";  
    public final static String USER_SETTINGS_HEAD_PIC = "account_head_pic";
    
    /**
     * These system keys use the same account_ prefix as the profile keys above, but none repeats a
     * profile key's value.
     */
    public final static String SYSTEM_SETTINGS_ACCOUNT_ID_KEY = "account_id";
    public final static String SYSTEM_SETTINGS_ACCOUNT_PASSWORD = "account_password";
    public final static String SYSTEM_SETTINGS_ACCOUNT_MOBILE_NUMBER = "account_mobile_number";
    public final static String SYSTEM_SETTINGS_ACCOUNT_IFLOGIN = "account_if_login";
}
