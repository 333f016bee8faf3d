/*
 * Constants for the member screens: gender codes, coupon status strings, a brand code, an intent
 * key, and one mutable static list of invited contacts shared across the process.
 */
package net.zenvotro.wincrm.frame.membermgr;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model.ContactBean;

public class MemberConstants {

	public final static String GENDER_M = "1";

	public final static String GENDER_F = "0";

	public final static String COUPON_STATUS_USED = "已使用";

	public final static String COUPON_STATUS_NOT_USE = "未使用";

	public final static String COUPON_STATUS_EXPIRED = "已过期";

	public final static String BRAND_CODE = "60";

	public static final String INTENT_KEY_CARD_NO = "card_no";

	public final static List<ContactBean> INVITED = new ArrayList<ContactBean>();

}
