/*
 * Holds keys, paths and codes shared across the CRM screens, plus a lookup from function codes to
 * localized descriptions. The table mFcDesp is filled from string resources when the class
 * initializes, and getFCDescription reads from it. A few fields are non-final statics that any
 * code can reassign at runtime.
 */
package net.zenvotro.component;

import java.util.HashMap;

import net.zenvotro.winbase.WinBase;

/**
 * 常量提取类
 */
public class WinCRMConstant {

	public static final String ENCRYPT_BIRES_KEY = "01234567890123450123456789012345012345678901234501234567890123450123456789012345012345678901234501234567890123450123456789012345";
	/**
	 * Keys for named values; the side that stores a value and the side that reads it must use the
	 * same string.
	 */
	public static final String EXTRA_PAGE_INDEX = "page_index";
	public static final String WINCRM_ACTION = "action";
	public static final String WINCRM_TITLE = "title";
	public static final String WINCRM_BUNDLE = "bundledata";
	public static final String WINCRM_IGNORE = "ignore";
	public static final String WINCRM_EMBED = "embed";
	public static final String WINCRM_CHAT = "chat";
	public static final String WINCRM_PTREECODE = "ptreecode";
	public static final String WINCRM_FIRST_ENTER = "main_first_enter";
	public static final String WINCRM_DEFAULT = "dk";
	public static final String WINCRM_CHAT_TAG = "chatTag";
	public static final String WINCRM_TREE_CODE = "treecode";
	public static final String WINCRM_CACHE = "cache";
	public static final String WINCRM_DESC = "resdesc";
	public static final String WINCRM_CACHE_DB = "mmbr_cache";
	public static final String WINCRM_STATUS_DB = "read";
	public static final String WINCRM_COMMON_ID = "commonId";
	public static final String WINCRM_COMMON_TREECODE_ID = "commonTreeCode";
	public static final String WINCRM_COMMON_UPDATE = "commonNeedUpdate";
	public static final String WINCRM_FC = "fccode";
	public static final String WINCRM_PFC = "pfc";
	public static final String WINCRM_BACK_FC = "backfc";
	public static final String WINCRM_EXTRA_PARAMS = "extra_params";
	public static final String WINCRM_VIDEO_ID = "videoid";
	public static final String WINCRM_DEBUG_FLAG = "wincrm_debug_flag";
	public static final String WINCRM_LOADING_MP4 = "wincrm_loading_mp4";
	public static final String WINCRM_PRE_APPVER = "wincrm_pre_appver";
	/**
	 * Placeholders in template text, meant to be replaced by a name and a title, as in "Hi
	 * ${name}".
	 */
	public static final String REPLACE_TXT_0 = "${name}";
	public static final String REPLACE_TXT_1 = "${title}";
	//动态修改HeaderView图片
	public static final String WINCRM_BACK_FV = "backfv";
	public static final String WINCRM_FV = "fvcode";

	public static final String SHARED_KEY_NEWS_TREECODE = "key_news_treecode";
	/**
	 * Relative paths of preloaded resources: a version file, JSON data, a zipped image set and the
	 * web layer's version file.
	 */
	public static final String WINCRM_PRELOAD_VER = "bizres/version.txt";
	public static final String WINCRM_PRELOAD_JSON = "bizres/json.txt";
	public static final String WINCRM_PRELOAD_IMG = "bizres/image.zip";
	public static final String WINCRM_PRELOAD_CORDOVA = "web/version.txt";
	/**
	 * Function code of the landing page, written in the underscore style that the FC_B keys also
	 * use.
	 */
	public static final String WINCRM_LANDING_FC = "FC_0000";
	/**
	 * These are not final, so any code may reassign them, and readers should not rely on the
	 * initial values.
	 */
	public static String WINCRM_CHECK_SUCCESS = "100";
	public static String WINCRM_CHECK_DEFAULT = "999";
	public static String WINCRM_CHECK_ERROR_CODE = "error_code";
	public static String WINCRM_NETWORK_ERROR_CODE = "network_code";


	// fc code 到描述文字的映射
	public static HashMap<String, String> mFcDesp = new HashMap<>();
	static {
		// This block runs once, when the class first initializes, and every entry depends on the
		// application that WinBase returns. Compile-time constants such as WINCRM_ACTION are
		// inlined where they are used and do not trigger it, but touching mFcDesp or
		// getFCDescription does. The texts are read at that moment, so a later locale change does
		// not update them.
		mFcDesp.put("FC-2113-Registe", WinBase.getApplication().getString(R.string.FC_2113_Registration));

		mFcDesp.put("FC-2132-ActiveUser", WinBase.getApplication().getString(R.string.FC_2132_ActiveUser));
		mFcDesp.put("FC-2132-Registe", WinBase.getApplication().getString(R.string.FC_2132_Registe));
		mFcDesp.put("FC-2132-ForgetPwd", WinBase.getApplication().getString(R.string.FC_2132_ForgetPwd));
		mFcDesp.put("FC-2132-Login", WinBase.getApplication().getString(R.string.FC_2132_Login));

		mFcDesp.put("FC-2121-GetVerifyCode", WinBase.getApplication().getString(R.string.FC_2121_GetVerifyCode));
		mFcDesp.put("FC-2121-Active", WinBase.getApplication().getString(R.string.FC_2121_Active));

		mFcDesp.put("FC-2142-GetVerifyCode", WinBase.getApplication().getString(R.string.FC_2142_GetVerifyCode));
		mFcDesp.put("FC-2142-Ok", WinBase.getApplication().getString(R.string.FC_2142_GetVerifyCode));

		mFcDesp.put("FC-2160-ResetPwd", WinBase.getApplication().getString(R.string.FC_2160_ResetPwd));

		mFcDesp.put("FC-2200-ResetPwd", WinBase.getApplication().getString(R.string.FC_2200_ResetPwd));
		mFcDesp.put("FC-2200-Ok", WinBase.getApplication().getString(R.string.FC_2200_Ok));
		mFcDesp.put("FC-2200-logout", WinBase.getApplication().getString(R.string.FC_2200_Logout));

		mFcDesp.put("FC-2230-logout", WinBase.getApplication().getString(R.string.FC_2230_Logout));

		mFcDesp.put("FC-2300-Exchange", WinBase.getApplication().getString(R.string.FC_2300_Exchange));
		mFcDesp.put("FC-2400-ExchangeRule", WinBase.getApplication().getString(R.string.FC_2400_ExchangeRule));
		mFcDesp.put("FC-2420-ExchangeNow", WinBase.getApplication().getString(R.string.FC_2420_ExchangeNow));
		mFcDesp.put("FC-2440-Commit", WinBase.getApplication().getString(R.string.FC_2440_Commit));
		mFcDesp.put("FC-2440-Share", WinBase.getApplication().getString(R.string.FC_2440_Share));

		mFcDesp.put("FC-2520-TryRule", WinBase.getApplication().getString(R.string.FC_2520_TryRule));
		mFcDesp.put("FC-2520-Apply", WinBase.getApplication().getString(R.string.FC_2520_Apply));
		mFcDesp.put("FC-2540-Commit", WinBase.getApplication().getString(R.string.FC_2540_Commit));
		mFcDesp.put("FC-2540-Share", WinBase.getApplication().getString(R.string.FC_2540_Share));

		mFcDesp.put("FC-3100-ClickShare", WinBase.getApplication().getString(R.string.FC_3100_ClickShare));

		mFcDesp.put("FC-4210-ClickShare", WinBase.getApplication().getString(R.string.FC_4210_ClickShare));


		mFcDesp.put("FC-7000-ClickVer", WinBase.getApplication().getString(R.string.FC_7000_ClickVer));
		mFcDesp.put("FC-7000-ClickUA", WinBase.getApplication().getString(R.string.FC_7000_ClickUA));
		mFcDesp.put("FC-7000-ClickWin", WinBase.getApplication().getString(R.string.FC_7000_ClickWin));

		// Keys come in two spellings, hyphenated like FC-2113-Registe and underscored like
		// FC_B000. Lookups match exactly, so "FC-B000" finds nothing.
		mFcDesp.put("FC_X002_SCAN", WinBase.getApplication().getString(R.string.FC_X002_SCAN));
		mFcDesp.put("FC_X002_QUERY", WinBase.getApplication().getString(R.string.FC_X002_QUERY));
		mFcDesp.put("FC_CHECKIN", WinBase.getApplication().getString(R.string.FC_CHECKIN));

		mFcDesp.put("FC_B000", WinBase.getApplication().getString(R.string.FC_B000));

		mFcDesp.put("FC_B100", WinBase.getApplication().getString(R.string.FC_B100));
		mFcDesp.put("FC_B101", WinBase.getApplication().getString(R.string.FC_B101));
		mFcDesp.put("FC_B102", WinBase.getApplication().getString(R.string.FC_B102));
		mFcDesp.put("FC_B103", WinBase.getApplication().getString(R.string.FC_B103));
		mFcDesp.put("FC_B104", WinBase.getApplication().getString(R.string.FC_B104));
		mFcDesp.put("FC_B105", WinBase.getApplication().getString(R.string.FC_B105));

		mFcDesp.put("FC_B110", WinBase.getApplication().getString(R.string.FC_B110));
		mFcDesp.put("FC_B111", WinBase.getApplication().getString(R.string.FC_B111));
		mFcDesp.put("FC_B112", WinBase.getApplication().getString(R.string.FC_B112));


		mFcDesp.put("FC_B201", WinBase.getApplication().getString(R.string.FC_B201));
		mFcDesp.put("FC_B202", WinBase.getApplication().getString(R.string.FC_B202));
		mFcDesp.put("FC_B203", WinBase.getApplication().getString(R.string.FC_B203));
	}
	/**
	 * Null until some code assigns it.
	 */
	public static String JUMP_RETAIL_TV_VIDEO_ID = null;


	/**
	 * A plain HashMap lookup: it returns null for any code not put above, and for "FC_B101" it
	 * returns the text of R.string.FC_B101 as read at class load.
	 */
	public static String getFCDescription(String fc) {
		return mFcDesp.get(fc);
	}

	public static final String WINCRM_LINKAGE_KEY = "linkage_key";
	public static final String WINCRM_CITED_KEY = "wincrm_cited_key";
	/**
	 * Both start unset (null and -1) and are public, so any code may assign them.
	 */
	public static String mJumpTreeCodeOnce = null;
	public static int mRootPageIndex = -1;
}
