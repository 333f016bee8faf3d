/*
 * Converts between plain strings and the wire form of messages, and builds the JSON request bodies
 * that go with them. Decoding runs Base64 decoding (optionally after URL decoding), then
 * UtilsCrypto.decrypt, then UtilsZip.unzip, then UTF-8 text. Encoding runs the same steps in
 * reverse order. Text encrypted by one encrypt method is therefore read back by the decrypt method
 * with the matching Base64 handling and the same key. Keys come from getNaviKey for navigation
 * replies and from getInfoKey with a salt for the rest. setPublicInfo adds device and app fields,
 * plus any parameters stored for the message type, to a request JSON.
 */
package net.zenvotro.winbase.parser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Locale;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.utils.UtilsDevice;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *<p/>消息处理相关数据的加密解密
 */
public class ParserUtils {
	private static final String TAG = ParserUtils.class.getSimpleName();
	/**
	 * Expects data to be raw Base64 bytes, with no URL decoding. A Base64 failure returns null at
	 * once, and a failed decrypt or unzip also ends in null, so null is the only failure signal a
	 * caller sees.
	 */
	public static String decryptWithBase64NoUrlEncode(byte[] data, byte[] key) {
		String result = null;
		byte[] tmpData = null;
		try {
			tmpData = UtilsBase64.decodeToBytes(data);
		} catch (Exception e) {
			WinLog.e(e);
			return result;
		}

		tmpData = UtilsCrypto.decrypt(tmpData, key);
		if (null == tmpData) {
			WinLog.t("decrypt failed");
		} else {
			tmpData = UtilsZip.unzip(tmpData);
			if (null != tmpData) {
				try {
					result = new String(tmpData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					WinLog.e(e);
				}
			}
		}
		return result;
	}
	/**
	 * Same pipeline as decryptWithBase64NoUrlEncode, except that data is first read as UTF-8 text
	 * and URL-decoded before Base64 decoding. Pair it with encryptWithBase64.
	 */
	public static String decryptWithBase64(byte[] data, byte[] key) {
		String result = null;
		byte[] tmpData = null;
		try {
			tmpData = UtilsBase64.decodeToBytesWithURLDecode(new String(data, "UTF-8"));
		} catch (Exception e) {
			WinLog.e(e);
			return result;
		}

		tmpData = UtilsCrypto.decrypt(tmpData, key);
		if (null == tmpData) {
			WinLog.t("decrypt failed");
		} else {
			tmpData = UtilsZip.unzip(tmpData);
			if (null != tmpData) {
				try {
					result = new String(tmpData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					WinLog.e(e);
				}
			}
		}
		return result;
	}
	
	/**
	 * Skips Base64 entirely and is used for binary bodies such as those Response slices out of a
	 * reply. Returns null when decrypt or unzip yields null.
	 */
	public static String decryptWithoutBase64(byte[] tmpData, byte[] key) {
		String result = null;
		tmpData = UtilsCrypto.decrypt(tmpData, key);

		if (null == tmpData) {
			WinLog.t("decrypt failed");
		} else {
			tmpData = UtilsZip.unzip(tmpData);
			if (null != tmpData) {
				try {
					result = new String(tmpData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					WinLog.e(e);
				}
			}
		}
		return result;
	}

	/**
	 * 对输入的字符串进行加密
	 * @param data 待加密字符串
	 * @param key 加密密钥
	 * @return 加密后的字符串
	 */
	public static String encryptWithBase64(String data , byte[] key) {
		// The text is zipped before it is encrypted, so the reader must decrypt and then unzip.
		// Any encoding exception yields null.
		try {
			byte[] tmp = data.getBytes("UTF-8");
			byte[] tmpData = UtilsZip.zip(tmp);
			tmpData = UtilsCrypto.encrypt(tmpData, key);
			try {
				return UtilsBase64.encodeToStringWithURLEncode(tmpData);
			} catch (UnsupportedEncodingException e) {
				WinLog.e(e);
			}
		} catch (UnsupportedEncodingException e) {
			WinLog.e(e);
			return null;
		}
		return null;
	}
	/**
	 * Counterpart of decryptWithBase64NoUrlEncode: plain Base64 with no URL encoding. Any
	 * exception from the Base64 step yields null.
	 */
	public static String encryptWithBase64NoUrlEncode(String data , byte[] key) {
		try {
			byte[] tmp = data.getBytes("UTF-8");
			byte[] tmpData = UtilsZip.zip(tmp);
			tmpData = UtilsCrypto.encrypt(tmpData, key);
			try {
				return UtilsBase64.encodeToString(tmpData);
			} catch (Exception e) {
				WinLog.e(e);
			}
		} catch (UnsupportedEncodingException e) {
			WinLog.e(e);
			return null;
		}
		return null;
	}
	/**
	 * Returns the zipped, encrypted bytes with no text encoding; read them back with
	 * decryptWithoutBase64.
	 */
	public static byte[] encryptWithoutBase64(String data, byte[] key) {
		try {
			byte[] tmp = data.getBytes("UTF-8");
			byte[] tmpData = UtilsZip.zip(tmp);

			return UtilsCrypto.encrypt(tmpData, key);
		} catch (UnsupportedEncodingException e) {
			WinLog.e(e);
			return null;
		} 
	}
	
	/**
	 * The key is built from MD5 digests of two fixed strings, merged by UtilsCrypto.mergeBytes. It
	 * is the same on every call and does not depend on a salt. Response.doParseringNavi uses it.
	 */
	public static byte[] getNaviKey() {
		try {
			byte[] key1 = UtilsCrypto.MD5(
					"1 Example Road, Example District, Example City".getBytes(
							"UTF-8"));
			byte[] key2 = UtilsCrypto.MD5("http://www.vendor.example".getBytes("UTF-8"));

			return UtilsCrypto.mergeBytes(key1, key2);
		} catch (UnsupportedEncodingException e) {
			WinLog.e(e);
			return null;
		}
	}

	/**
	 * Like getNaviKey, but the second digest comes from salt, so both ends must use the same salt.
	 * salt must be non-null.
	 */
	public static byte[] getInfoKey(String salt) {
		try {
			byte[] key1 = UtilsCrypto.MD5(
					"1 Example Road, Example District, Example City".getBytes(
							"UTF-8"));
			byte[] key2 = UtilsCrypto.MD5(salt.getBytes("UTF-8"));

			return UtilsCrypto.mergeBytes(key1, key2);
		} catch (UnsupportedEncodingException e) {
			WinLog.e(e);
			return null;
		}
	}

	/**
	 * Builds {"time":...,"bg":...}. time is left out when it is null or empty. bg is "0" when
	 * UtilsApplication reports the app running and "1" otherwise, so a running app with time ""
	 * gives {"bg":"0"}.
	 */
	public static String getStategyInfo(String time) {
		JSONObject jsonObj  = new JSONObject();
		if (!TextUtils.isEmpty(time)) {
			try {
				jsonObj.put("time", time);
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		String bg;
		if (UtilsApplication.appIsRunning(WinBase.getApplication())) {
			bg = "0";
		} else {
			bg = "1";
		}
		try {
			jsonObj.put("bg", bg);
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return jsonObj.toString();
	}

	public static String getEmptyInfo() {
		JSONObject jsonObj = new JSONObject();
		return jsonObj.toString();
	}

	/**
	 * screen is written as height*width, for example 1920*1080. page and pageSize are added only
	 * when pagenum is non-empty, and filter only when the POI switch is on. An exception stops the
	 * filling, and whatever was put so far is still returned.
	 */
	public static String getDownloadInfo(String category, String dver,
			String pagenum, String rawsize) {
		JSONObject jsonObj = new JSONObject();
		try {
			HardwareInfo hwInfo = new HardwareInfo(WinBase.getApplication());

			jsonObj.put("category", category);
			jsonObj.put("dver", dver);
			jsonObj.put("screen",
					hwInfo.getScreenHeigth() + "*" + hwInfo.getScreenWidth());
			
			if (!TextUtils.isEmpty(pagenum)) {
				jsonObj.put("page", pagenum);
				jsonObj.put("pageSize", rawsize);
			}
			if(UtilsConfigProperties.getPoiSwitch()) {
				jsonObj.put("filter", WinBaseShared.getShared(WinBase.getApplication(), "key_org_code"));
			}
		} catch (Exception e) {
			WinLog.e(e);
		}

		return jsonObj.toString();
	}

	public static String setPublicInfo(Context context, int msgType, String strPriInfo, String token) {
		try {			
			// A null body is treated as an empty JSON object, so the result then holds only the
			// added fields.
			if(strPriInfo == null) {
				strPriInfo = new JSONObject().toString();
			}
			
			JSONObject jsO = new JSONObject(strPriInfo);

			if (token != null) {
				jsO.put("token", token);
			}
			jsO.put("grp", WinBase.getGroupString());
			jsO.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).versionName);
			jsO.put("platform", WinBase.getPlatformString());
			jsO.put("imei", HardwareInfo.getIMEI(context));
			jsO.put("src", WinBase.getSrcString());
			jsO.put("wifi", WinBase.getWifiMac());
			String did = UtilsDevice.getUniquePsuedoID();
			// The device id is written to the log only under the UAT condition.
			if(UtilsConfigProperties.isUatCondition()) {
				WinLog.t(did);
			}
			jsO.put("did", did);
			if (Locale.getDefault().getLanguage().equals("zh")) {
				jsO.put("lang", "zh_CN");
			} else {
				jsO.put("lang", "en_US");
			}

			// 加入每个协议独有的参数
			String json  = WinBaseShared.getShared(context, msgType + "_protocol_parameter");
			// Extra parameters are stored per message type under msgType + "_protocol_parameter",
			// so type 5 reads "5_protocol_parameter". They are copied last, so a key with the same
			// name as a common field overrides it.
			if (!TextUtils.isEmpty(json)) {
				JSONObject obj = new JSONObject(json);
				Iterator<?> it = obj.keys();
				while (it.hasNext()) {
					String name = (String) it.next();
					Object value = obj.get(name);
					jsO.put(name, value);
				}
			}

			// The indent factor equals the number of keys, so the output is pretty-printed. On any
			// exception above, the method returns the input text unchanged, or "{}" when the input
			// was null.
			strPriInfo = jsO.toString(jsO.length());
		} catch (Exception e) {
			WinLog.e(e);
		}
		return strPriInfo;
	}
}
