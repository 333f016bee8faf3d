/*
 * Holds the component's shared constants: request codes for login and registration, status codes,
 * keys for stored settings and passed values, image directory paths and the field prefixes of
 * MECARD QR contact cards. All members are static, and all but one are final.
 */
package net.zenvotro.component;

import java.io.File;

import net.zenvotro.winbase.constant.DirConstants;

/**
 * 常量提取类
 */
public class Const {

	//build config判断的常量
	public static final String BUILD_CONFIG_RELEASE = "release";

	// 登录注册请求码
	public static final int LOGIN_REQUEST_CODE = R.string.login_label & 0xffff;
	/**
	 * Request codes reuse string resource ids, so they stay unique within the app without a
	 * separate numbering; only their lower 16 bits, which is all FragmentActivity accepts.
	 */
	public static final int REGISTER_REQUEST_CODE = R.string.mmbr_register & 0xffff;

	// 状态码
	public static final int SMCHECK_PHONESTATUS_ERROR = 1001;
	public static final int SMRESULT_PHONESTATUS_ERROR = 1002;

	// 用户登录需要常量
	public static final String GSK_SIGNINDATE = "signindate";
	/**
	 * Keys for stored sign-in data; the code that writes a value and the code that reads it must
	 * use the same string.
	 */
	public static final String GSK_SIGNINREMINDER = "signinreminder";
	public static final String GSK_SIGNINREMINDERDATE = "signinreminderdate";
	public static final String KEY_DEALER = "key_dealer";

	// 共用treeCode常量
	public static final String COMMON_TREECODE = "commonTreeCode";
	public static final String BRAND_CODE = "brandCode";

	// amsFindLevel常量
	public static final String AMS_PIC_LEVEL = "ams.pic.level";
	public static final String AMS_VIEW_MODEL = "ams.model.view";
	public static final String PRE_ORDER_MODEL = "preorder.model";
	public static final String CAR_4S_MODEL = "car4s.model";
	public static final String POI_ITEM_SHOW = "poi.item.show";
	public static final String QA_SHOW_ANSWER = "qa.answer.show";
	public static final String AMS_PIC_MY = "ams.pic.my";
	public static final String MMBR_FILE_MD5 = "mmbr.file.md5";
	public static final String MMBR_QA_SHARE = "share.qa";

	public static final String DATA_SOURCE = "data_source";

	// 登录成功返回code
	public static final String SM_ISLOGIN = "login";
	public static final String SM_ISREGISTER = "register";

	public static final String SM_INIT_SUCCESS = "sm_init_success";
	public static final String SM_INIT_FAILER = "sm_init_failer";


	public static final String GAME_RESULT = "game_result";

	// 网络错误key
	public static String WINCRM_NETWORK_ERROR_CODE = "network_code";

	// 图片目录
	public static final String PHOTOWALL_PIC_DIR = DirConstants.DEFAULT_IMG_DIR +"photowall" + File.separator;
	public static final String STORE_PIC_DIR = DirConstants.DEFAULT_IMG_DIR + "storepic" + File.separator;


	/**
	 * Display text meaning "no limit".
	 */
	public static final String NOT_LIMIT = "不限";

	//导购员Searchkey
	public static final String SEARCH_DEALER_ID = "dealerId";
	public static final String SEARCH_SCAN_NUM = "scan";

	/**
	 * Pieces of a MECARD QR payload. It starts with "MECARD:" and each field is a prefix, a value
	 * and QR_CARD_VALUE_SPLIT, for example "MECARD:N:Sam;TEL:123;".
	 */
	public static final String QR_CARD_START = "MECARD:";
	public static final String QR_CARD_TITLLE = "TIL:";
	public static final String QR_CARD_NICKNAME = "N:";
	public static final String QR_CARD_TEL = "TEL:";
	public static final String QR_CARD_EMAIL = "EMAIL:";
	public static final String QR_CARD_VALUE_SPLIT = ";";
}
