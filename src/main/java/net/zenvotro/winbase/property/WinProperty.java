/*
 * Keeps key/value settings read from a properties file in the app's assets, shared through one
 * lazily created instance. Callers get the instance with getInstance, call load to read a file,
 * then read values with getParameter. The same Properties object is reused by every load, so keys
 * from earlier loads stay and matching keys are overwritten by later ones. Before any successful
 * load, lookups return null or the given default.
 */
package net.zenvotro.winbase.property;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 配置文件管理类
 */
public class WinProperty {
    public static final String KEY_CONTACTS_CLCT_ENABLE = "CONTACTS_CLCT";
    public static final String KEY_MSG_CHANNEL = "MSG_CHANNEL"; // 消息渠道标识
    public static final String KEY_DEFAULT_SMSR = "DEFAULT_SMSR";
    public static final String KEY_NAVI = "NAVI_ADDRESS";

    public static final String KEY_LOGOUT_SESSION = "LOGOUT_SESSION";
    public static final String KEY_MAX_DOWNLOAD = "MAX_DOWNLOAD";
    public static final String KEY_BOX_SSID_HEADER = "BOX_SSID_HEADER";
    public static final String KEY_BOX_RESOURCE_FLAG = "BOX_RESOURCE_FLAG";
    public static final String KEY_SUPPORT_387 = "SUPPORT_387";
    public static final String KEY_SUPPORT_398_VERSION = "SUPPORT_398_VERSION";
    public static final String KEY_SVN_ID = "SVN_ID";
    public static final String KEY_AREA_FILE_TYPE = "AREA_FILE_TYPE";
    public static final String NEEDPOI = "needPOI";

    private static final String TAG = WinProperty.class.getSimpleName();
    private static final String DEFAULT_CONFIG_FILE = "/assets/config.properties";
    /**
     * Asset-relative name that load falls back to when given no path.
     */
    private static final String DEFAULT_CONFIG_FILE1 = "config.properties";
    private Properties mProperties = new Properties();
    private static WinProperty sProperty = null;

    /**
     * 单例模式，获得实例对象
     */
    public static WinProperty getInstance() {
        if (sProperty == null) {
            sProperty = new WinProperty();
        }
        return sProperty;
    }

    private WinProperty() {
    }

    /**
     * 从配置文件加载配置项，路径为空时使用默认配置文件
     */
    public void load(String path) {
        // Both null and "" count as empty, so load(null) reads "config.properties" from the
        // assets.
        if (TextUtils.isEmpty(path)) {
            path = DEFAULT_CONFIG_FILE1;
        }
        InputStream in = null;
        // Any failure, such as a missing asset or a bad line, is logged and not thrown, so callers
        // cannot tell a failed load from a file with no keys.
        try {
            in = WinBase.getApplication().getAssets().open(path);
            mProperties.load(in);
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            // Runs on both the success and failure paths so the asset stream is released either
            // way.
            UtilsClose.close(in);
        }
    }

    /**
     * 根据键名获得对应的值
     */
    public String getParameter(String key) {
        String para = null;
        if (mProperties != null) {
            para = mProperties.getProperty(key);
            if (para != null) {
                // Surrounding whitespace is dropped, so a stored value of "  abc " comes back as
                // "abc".
                para = para.trim();
            }
        }
        return para;
    }

    /**
     * 根据键名获得对应的值，没有获得到存在默认值defaultValue
     */
    public String getParameter(String key, String defaultValue) {
        String para = null;
        if (mProperties != null) {
            // The default is trimmed too, so a default of " 10 " for a missing key returns "10".
            para = mProperties.getProperty(key, defaultValue);
            if (para != null) {
                para = para.trim();
            }
        }
        return para;
    }
}
