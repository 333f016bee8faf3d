/*
 * Reads SIM, phone and cellular network details from TelephonyManager, plus mobile data roaming
 * from ConnectivityManager. The constructor fetches the TelephonyManager once, and every reading
 * method except isRoaming goes through it. Some getters also store what they read in fields (phone
 * number, network type, phone type, SIM serial, operator name), which are written nowhere else.
 * init logs the SIM state and every reading in one pass, and getHomeNetwork maps the subscriber ID
 * to one of three operator string resources.
 */
package net.zenvotro.winbase.mobileinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.winlog.WinLog;

public class UserInfo {

    private static final String TAG = UserInfo.class.getSimpleName();
    private TelephonyManager mTelMgr;
    private String mPhoneNum;
    private String mNetworkType;
    private String mPhoneType;
    private String mSIMId;
    private String mServiceProviderName;
    private String mDeviceId;
    Context mContext;

    public UserInfo(Context context) {
        mContext = context;
        // 获得SystemService实例
        mTelMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // A null TelephonyManager is only logged and kept, and every method that uses mTelMgr
        // needs it to be non-null.
        if (mTelMgr == null) {
        	WinLog.t("TelephonyManager is null.");
        }
    }

    /**
     * Calls each getter in turn, so it also refreshes the stored fields, and logs the results
     * under the tag JUnit; the SIM check prints one of three messages: ready, absent, or any other
     * state such as locked.
     */
    public void init() {
        if (mTelMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
        	WinLog.t("JUnit", "良好");
        } else if (mTelMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
        	WinLog.t("JUnit", "无SIM卡");
        } else {
        	WinLog.t("JUnit", "SIM卡被锁定或未知的状态");
        }
        // 取得当前电话服务机的状态。状态值的常量请参照TelephonyManager的常量定义。
        WinLog.t("JUnit", "电话状态[0 无活动/1 响铃/2 摘机]:" + getCallState());
        WinLog.t("JUnit", "电话方位:" + getCellLocation());
        WinLog.t("JUnit", "唯一的设备ID:" + HardwareInfo.getIMEI(mContext));
        WinLog.t("JUnit", "设备的软件版本号:" + getDeviceSoftwareVersion());
        WinLog.t("JUnit", "手机号:" + getLine1Number());
        WinLog.t("JUnit", "附近的电话的信息:" + getNeighboringCellInfo());
        WinLog.t("JUnit", "获取ISO标准的国家码，即国际长途区号:" + getNetworkCountryIso());
        WinLog.t("JUnit", "MCC+MNC:" + getNetworkOperator());
        WinLog.t("JUnit", "(当前已注册的用户)的名字:" + getNetworkOperatorName());
        WinLog.t("JUnit", "当前使用的网络类型:" + getNetworkType());
        WinLog.t("JUnit", "手机类型:" + getPhoneType());
        WinLog.t("JUnit", "SIM卡的国家码:" + getSimCountryIso());
        WinLog.t("JUnit", "获取SIM卡提供的移动国家码和移动网络码.5或6位的十进制数字:" + getSimOperator());
        WinLog.t("JUnit", "服务商名称:" + getSimOperatorName());
        WinLog.t("JUnit", "SIM卡的序列号:" + getSimSerialNumber());
        WinLog.t("JUnit", "SIM的状态信息:" + getSimState());
        WinLog.t("JUnit", "唯一的用户ID:" + getSubscriberId());
        WinLog.t("JUnit", "取得和语音邮件相关的标签，即为识别符:" + getVoiceMailAlphaTag());
        WinLog.t("JUnit", "获取语音邮件号码:" + getVoiceMailNumber());
        WinLog.t("JUnit", "ICC卡是否存在:" + hasIccCard());
        WinLog.t("JUnit", "是否漫游:" + isNetworkRoaming());
        WinLog.t("JUnit", "获取数据活动状态:" + getDataActivity());
        WinLog.t("JUnit", "获取数据连接状态:" + getDataState());
    }

    /**
     * Picks an operator string from the IMSI: with no subscriber ID it falls back to
     * chinaunicom(), otherwise two digits of the ID decide; getSubscriberId is queried again for
     * the substring.
     */
    public String getHomeNetwork() {
        String strHomeNetwork = "";
        if (getSubscriberId() == null) {
            strHomeNetwork = mContext.getString(WinBaseRes.string.chinaunicom());
        } else {
            // Characters at index 3 and 4 follow the three-digit mobile country code in an IMSI,
            // e.g. an ID beginning 12345 gives "45", which reaches the final else; an ID shorter
            // than five characters makes substring throw.
            String strResult = getSubscriberId().substring(3, 5);
            // 00, 02 and 07 map to chinamobile(), 01 to chinaunicom(), and 03 along with every
            // other code to chinatelecom().
            if (strResult.equals("00") || strResult.equals("02") || strResult.equals("07")) {
                strHomeNetwork = mContext.getString(WinBaseRes.string.chinamobile());
            } else if (strResult.equals("01")) {
                strHomeNetwork = mContext.getString(WinBaseRes.string.chinaunicom());
            } else if (strResult.equals("03")) {
                strHomeNetwork = mContext.getString(WinBaseRes.string.chinatelecom());
            } else {
                strHomeNetwork = mContext.getString(WinBaseRes.string.chinatelecom());
            }
        }

        return strHomeNetwork;
    }

    // 取得当前电话服务机的状态。 0 无活动/ 1 响铃 / 2 摘机
    public int getCallState() {
        return mTelMgr.getCallState();
    }

    // 取当前电话的方位
    public CellLocation getCellLocation() {
        return mTelMgr.getCellLocation();
    }

    // 获得设备的软件版本号
    public String getDeviceSoftwareVersion() {
        return mTelMgr.getDeviceSoftwareVersion();
    }

    // 获取手机号
    public String getLine1Number() {
        // The number is kept in mPhoneNum as well as returned and can be null when the SIM does
        // not provide it.
        mPhoneNum = mTelMgr.getLine1Number();
        return mPhoneNum;
    }

    // 附近基站的信息
    public List<NeighboringCellInfo> getNeighboringCellInfo() {
        return mTelMgr.getNeighboringCellInfo();
    }

    // 获取ISO标准的国家码，即国际长途区号
    public String getNetworkCountryIso() {
        return mTelMgr.getNetworkCountryIso();
    }

    // MCC+MNC
    public String getNetworkOperator() {
        return mTelMgr.getNetworkOperator();
    }

    // 获取(当前已注册的用户)的名字
    public String getNetworkOperatorName() {
        return mTelMgr.getNetworkOperatorName();
    }

    // 当前使用的网络类型
    public String getNetworkType() {
        // Starting at UNKNOWN means any type the switch does not list, such as NETWORK_TYPE_LTE,
        // also reports UNKNOWN.
        String strNetworkType = "UNKNOWN";
        switch (mTelMgr.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            strNetworkType = "UNKNOWN";
            break;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            strNetworkType = "GPRS";
            break;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            strNetworkType = "EDGE";
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            strNetworkType = "UMTS";
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            strNetworkType = "HSDPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            strNetworkType = "HSUPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            strNetworkType = "HSPA";
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            strNetworkType = "CDMA: Either IS95A or IS95B";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            strNetworkType = "EVDO revision 0";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            strNetworkType = "EVDO revision A";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            strNetworkType = "EVDO revision B";
            break;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            strNetworkType = "1xRTT";
            break;
        }

        mNetworkType = strNetworkType;
        return mNetworkType;
    }

    // 手机类型
    public String getPhoneType() {

        // Gives the raw integer constant as text, e.g. 1 becomes "1", without mapping it to a
        // name.
        mPhoneType = mTelMgr.getPhoneType() + "";
        return mPhoneType;
    }

    // SIM卡的国家码
    public String getSimCountryIso() {
        return mTelMgr.getSimCountryIso();
    }

    // 获取SIM卡提供的移动国家码和移动网络码.5或6位的十进制数字, Mobile Country Code + MNC
    public String getSimOperator() {
        return mTelMgr.getSimOperator();
    }

    // 服务商名称
    public String getSimOperatorName() {
        mServiceProviderName = mTelMgr.getSimOperatorName();
        return mServiceProviderName;
    }

    // SIM卡的序列号
    public String getSimSerialNumber() {

        mSIMId = mTelMgr.getSimSerialNumber();

        return mSIMId;
    }

    // SIM的状态信息
    public int getSimState() {
        return mTelMgr.getSimState();
    }

    // 唯一的用户ID;IMSI
    public String getSubscriberId() {
        // getHomeNetwork treats a null result as having no subscriber data.
        return mTelMgr.getSubscriberId();
    }

    // 取得和语音邮件相关的标签，即为识别符
    public String getVoiceMailAlphaTag() {
        return mTelMgr.getVoiceMailAlphaTag();
    }

    // 获取语音邮件号码
    public String getVoiceMailNumber() {
        return mTelMgr.getVoiceMailNumber();
    }

    // ICC卡是否存在
    public boolean hasIccCard() {
        return mTelMgr.hasIccCard();
    }

    // 是否漫游
    public int isNetworkRoaming() {
        // Returns 1 or 0 instead of a boolean, which is the form init logs.
        if (mTelMgr.isNetworkRoaming()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses the mobile entry from ConnectivityManager rather than mTelMgr, so it depends only on
     * the passed context; when there is no mobile network info it returns false.
     */
    public boolean isRoaming(Context context) {
        boolean mobileDataRoaming = false;
        ConnectivityManager cManager;
        NetworkInfo mobileInfo;
        cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobileInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null) {
            mobileDataRoaming = mobileInfo.isRoaming();
        }
        return mobileDataRoaming;
    }

    // 获取数据活动状态
    public int getDataActivity() {
        return mTelMgr.getDataActivity();
    }

    // 获取数据连接状态
    public int getDataState() {
        return mTelMgr.getDataState();
    }
}
