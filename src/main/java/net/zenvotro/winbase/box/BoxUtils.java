/*
 * Helpers for reaching the box over Wi-Fi and HTTP. One group reads or changes the device's Wi-Fi
 * state through WifiManager: it reads the current SSID, BSSID or network id, decides whether the
 * current network belongs to a box by matching SSID fragments, and builds, adds or enables a
 * WifiConfiguration. Another group builds box CGI URLs from static bases and sends GET requests
 * through UtilsHttp, either on the caller's thread or on a BackForeTask whose result reaches a
 * callback. isInternetAccess probes two outside URLs to tell real internet access apart from a
 * bare network link.
 */
package net.zenvotro.winbase.box;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.task.BackForeTask;
import net.zenvotro.winbase.task.BackTask;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsHttp;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Silences the lint warning raised by the locale-less toLowerCase calls below.
 */
@SuppressLint("DefaultLocale")
public class BoxUtils {

	private static final String TAG = BoxUtils.class.getSimpleName();


	/**
	 * Lowercase SSID fragments that mark a box network. The list is filled by setBoxWifiHeader or
	 * lazily by isBoxWifiConnected, and nothing here ever clears it.
	 */
	private static List<String> sBoxWifiSSIDHeader = new ArrayList<String>();

	/**
	 * Adds each non-empty fragment in lowercase so the match in isBoxWifiConnected can ignore
	 * case. A null array is ignored.
	 */
	public static void setBoxWifiHeader(String...header) {
		if (header != null) {
			for (String item : header) {
				if (!TextUtils.isEmpty(item) && 
						!sBoxWifiSSIDHeader.contains(item)) {
					sBoxWifiSSIDHeader.add(item.toLowerCase());
				}
			}
		}
	}

    /**
     * Base URLs of the box's local HTTP server. BOX_APP_CGI and BOX_398_CGI_URL can be replaced at
     * run time through their setters.
     */
    public static String BOX_APP_CGI = "http://10.10.10.1:8087/cgi-bin/app.cgi";
    public static String BOX_BASE_CGI = "http://10.10.10.1:8087/cgi-bin/";
    /**
     * Built once from BOX_BASE_CGI when the class loads, so reassigning BOX_BASE_CGI later does
     * not change it.
     */
    private static String BOX_398_CGI_URL = BOX_BASE_CGI + "dn3rd398.cgi?grp=";
    private static String BOX_TOLOG_URL = "http://10.10.10.1:8087/tolog.jsp";
    private static String BOX_NAVI_ROOT_URL = "http://10.10.10.1:8087/download/";

    /**
     * Appends the platform string and a .jpg suffix to the download root, so a platform string
     * "abc" yields a path ending in "download/abc.jpg".
     */
    public static String getNaviAddress() {
        return BOX_NAVI_ROOT_URL + WinBase.getPlatformString() + ".jpg";
    }

    public static void setBoxAppCgi(String boxAppCgi) {
        BOX_APP_CGI = boxAppCgi;
    }

    /**
     * A null URL is ignored and the current value stays. getBoxCGIUrl appends the group string
     * directly to whatever is set here.
     */
    public static void setBoxCGIUrl(String url) {
    	if (url != null) {
            BOX_398_CGI_URL = url;
    	}
    }

    /**
     * Host and port only, with no scheme, so isBoxDownloadUrl can match it as a substring in any
     * URL form.
     */
    public static String getBoxDownloadUrl() {
    	return "10.10.10.1:8087";
    }

    public final static String BOX_APP_CGI_SSL = "https://10.10.10.1:443/cgi-bin/app.cgi";

    /**
     * Returns true when any of the known box hosts appears anywhere in the URL. Null or empty
     * input gives false.
     */
    public static boolean isBoxDownloadUrl(String downloadUrl) {
    	boolean is = false;
    	if (!TextUtils.isEmpty(downloadUrl)) {
	    	if (downloadUrl.contains(getBoxDownloadUrl())) {
	    		is = true;
	    	} else if (downloadUrl.contains("http://box-local.example:8087")) {
	    		is = true;
	    	} else if (downloadUrl.contains("10.10.10.1:443")) {
	    		is = true;
	    	} else if (downloadUrl.contains("192.168.9.211:443")) {
	    		is = true;
	    	}
    	}
    	return is;
    }

    public static String getBoxCGIUrl() {
    	return BOX_398_CGI_URL + WinBase.getGroupString();
    }

	/**
	 * Returns the SSID exactly as WifiInfo reports it, which can include surrounding double
	 * quotes. Returns null when Wi-Fi is off or there is no connection info.
	 */
	static public String getWifiSSID(Context context) {
        String ssid = null;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi != null && wm.isWifiEnabled()) {
        	ssid = wi.getSSID();
        }
        return ssid;
	}

	/**
     * get BSSID of the connected wifi, if no wifi connected, return null
	 */
	static public String getWifiBSSID(Context context) {
		String bssid = null;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		if (wi != null && wm.isWifiEnabled() ) {
			bssid = wi.getBSSID();
		}

		return bssid;
	}

	/**
	 * Returns -1 when the manager or the info is missing or the call throws, so callers have to
	 * treat -1 as no network.
	 */
	static public int getWifiNwId(Context context) {
		int id = -1;
		try {
			WifiManager wmManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if (wmManager != null) {
				WifiInfo info = wmManager.getConnectionInfo();
				if (info != null) {
					id = info.getNetworkId();
				}
			}
		} catch (Exception ex) {
			// in case the app don't have this permission.
			WinLog.e("BOX", "in case the app don't have this permission:" + ex.getMessage());
		}

		return id;
	}

	/**
	 * Headers are loaded lazily: first from the BOX_SSID_HEADER property, then as a fallback from
	 * the first package segment, for example "net" from "net.zenvotro.app".
	 */
	static public boolean isBoxWifiConnected(Context context) {
		// The property is read only while the list is empty; a missing or empty property adds
		// nothing, because setBoxWifiHeader skips empty items.
		if (sBoxWifiSSIDHeader.size() == 0) {
			String head = WinProperty.getInstance().getParameter(
					"BOX_SSID_HEADER");
			setBoxWifiHeader(head);
		}
		
		if (sBoxWifiSSIDHeader.size() == 0) {
			String packageName = WinBase.getApplication().getPackageName();
			// Fallback that runs only when the property added no fragment.
			sBoxWifiSSIDHeader.add(packageName.substring(0, packageName.indexOf(".")));
		}

		boolean is = false;
		if (sBoxWifiSSIDHeader.size() > 0) {
			String ssid = getWifiSSID(context);
			if (ssid != null) {
				// Lowercasing the SSID to match the lowercase fragments makes the test ignore
				// case. Because contains is used, quotes around the SSID do not affect the match.
				ssid = ssid.toLowerCase();
				for(String headerItem : sBoxWifiSSIDHeader) {
					if (headerItem != null && ssid.contains(headerItem)) {
						is = true;
						break;
					}
				}
			}
		}

		return is;
    }

	/**
	 * Disables and then removes the currently connected network by its id. The returned value is
	 * the result of removeNetwork, and it stays true when there is no manager or no connection
	 * info.
	 */
	static public boolean disableBoxWifi(Context context) {
		boolean ret = true;
		try {
			WifiManager wmManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if (wmManager != null) {
				WifiInfo info = wmManager.getConnectionInfo();
				if (info != null) {
					int id = info.getNetworkId();
					ret = wmManager.disableNetwork(id);
					ret = wmManager.removeNetwork(id);
				}
			}
		} catch (Exception ex) {
			// in case the app don't have this permission.
			WinLog.e("BOX", "in case the app don't have this permission:" + ex.getMessage());
		}
		
		if (ret) {
			WinLog.t("BOX", "disable box network success");
		} else {
			WinLog.t("BOX", "disable box network failed");
		}
		
		return ret;
	}

	/**
	 * Receives the response text from asyncSend on the foreground side of the BackForeTask, after
	 * the request has finished.
	 */
	public interface AsyncCallback
    {
		void onResult(String value);
    }

    /**
     * Sends the GET in onBack and hands the text over in onFore, with mResult carrying it between
     * the two phases. The URL is BOX_BASE_CGI plus cgi, plus "?query" when query is not empty, and
     * args are passed to UtilsHttp separately.
     */
    public static void asyncSend(final String cgi, final String query, final List<NameValuePair> args, final AsyncCallback callback)
    {
        new BackForeTask()
        {
            String mResult;

            @Override
            public void onFore()
            {
                if (callback != null)
                {
                    callback.onResult(mResult);
                }
            }

            @Override
            public void onBack()
            {
                String url = BOX_BASE_CGI + cgi;
                if (!TextUtils.isEmpty(query))
                {
                    url += "?" + query;
                }
                mResult = UtilsHttp.httpGetTextUtf8(url, args);
            }
        }.start();
    }

    /**
     * Builds the URL the same way as asyncSend but blocks the calling thread for the whole
     * request.
     */
    public static String syncSend(String cgi, String query, List<NameValuePair> args)
    {
        String url = BOX_BASE_CGI + cgi;
        if (!TextUtils.isEmpty(query))
        {
            url += "?" + query;
        }
    	return UtilsHttp.httpGetTextUtf8(url, args);
    }

    /**
     * Sends a fire-and-forget report to the box log page with the device id, current SSID, model
     * and platform; the response is ignored.
     */
    public static void asyncToLog()
    {
        new BackTask()
        {
            @Override
            public void onBack()
            {
                List<NameValuePair> args = new ArrayList<>();
                args.add(new BasicNameValuePair("imei", new HardwareInfo(WinBase.getApplication()).getDeviceID()));
                args.add(new BasicNameValuePair("wifi", getWifiSSID(WinBase.getApplication())));
                args.add(new BasicNameValuePair("mobileModel", Build.MODEL));

                args.add(new BasicNameValuePair("platform", "android"));

                UtilsHttp.httpGetTextUtf8(BOX_TOLOG_URL, args);
            }
        }.start();
    }

    /**
     * Returns true only if a network is connected and one of the two probe URLs answers HTTP 200.
     * The URLs are tried in order and the loop stops at the first success.
     */
    public static boolean isInternetAccess(Context context) {

    	String[] urls = new String[]{"http://go.ping-host.example/2013/ping.png", "http://download.ping-host.example/ping.png"};

        boolean is = UtilsNetwork.isNetworkConnected(context);
        if (is)
        {
            is = false;
            HttpURLConnection conn = null;
            for (String url : urls)
            {
                try
                {
                    conn = (HttpURLConnection) (new URL(url)
                                    .openConnection());
                    conn.setRequestProperty("Connection", "close");
                    // A 1000 ms connect timeout bounds each probe's connection attempt.
                    conn.setConnectTimeout(1000);
                    UtilsNetwork.changeUserAgent(conn);
                    conn.connect();
                    if (conn.getResponseCode() == 200)
                    {
                        is = true;
                    }
                }
                catch (MalformedURLException e)
                {
                    WinLog.e(e);
                }
                catch (IOException e)
                {
                    WinLog.e(e);
                }
                finally
                {
                    // Closing in finally releases each probe's connection before the next URL is
                    // tried, whether the probe succeeded or threw.
                    UtilsClose.close(conn);
                }
                if (is)
                {
                    break;
                }
            }
        }
        WinLog.t("Internet access " + is);
        return is;
    }

    /**
     * Wraps the SSID in double quotes, the form WifiConfiguration.SSID uses for text SSIDs, unless
     * it already starts and ends with one. For example, MyNet becomes "MyNet". A null SSID throws.
     */
    public static String appendSSID(String ssid)
    {
        if (ssid.startsWith("\"") && ssid.endsWith("\""))
        {
            return ssid;
        }
        return "\"" + ssid + "\"";
    }

    /**
     * Reverses appendSSID. Null becomes an empty string, one outer pair of quotes is removed so
     * "MyNet" becomes MyNet, and unquoted input is returned unchanged.
     */
    public static String trimSSID(String ssid)
    {
        if (ssid == null)
        {
            ssid = "";
        }
        else
        {
            int len = ssid.length();
            if (ssid.startsWith("\"") && ssid.endsWith("\""))
            {
                ssid = ssid.substring(1, len - 1);
            }
        }
        return ssid;
    }

    /**
     * Each value selects a branch in getWifiConfiguration, and Wpapsk has no branch of its own
     * there.
     */
    public enum WifiType
    {
        NoPassword, Wep, Wpa, Wpapsk
    }

    /**
     * to make a wifi configuration
     *
     * @param ssid
     *            non-appended by \" ssid
     * @param password
     *            Wep and Wpa password
     * @param type
     *            what type to generate
     * @return wificonfiguration
     */
    public static WifiConfiguration getWifiConfiguration(String ssid,
                                                         String password, WifiType type)
    {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = appendSSID(ssid);
        config.status = 3;

        // Every common group and pairwise cipher and both WPA protocols are allowed whatever the
        // type, so the key management set below decides the actual security.
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        config.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        if (type == WifiType.NoPassword)
        {
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
        }
        else if (type == WifiType.Wep)
        {
            int size = password.length();
            // A key of 10, 26 or 58 hex digits is stored raw as a hex WEP key. Any other key is
            // quoted so it is read as text, for example abcde becomes "abcde".
            if ((size == 10 || size == 26 || size == 58)
                    && password.matches("[0-9A-Fa-f]*"))
            {
                config.wepKeys[0] = password;
            }
            else
            {
                config.wepKeys[0] = "\"" + password + "\"";
            }
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepTxKeyIndex = 0;
        }
        else if (type == WifiType.Wpa)
        {
            // Exactly 64 hex digits are taken as a raw pre-shared key, and any other passphrase is
            // quoted.
            if (password.matches("[0-9A-Fa-f]{64}"))
            {
                config.preSharedKey = password;
            }
            else
            {
                config.preSharedKey = "\"" + password + "\"";
            }

            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * Matches by SSID only, so the configuration must already be quoted the way
     * getWifiConfiguration builds it. On a match it copies the stored networkId into the passed
     * configuration, and connect relies on that id.
     */
    public static boolean isWifiConfigurationExists(Context context, WifiConfiguration configuration)
    {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> existedConfigurations = mWifiManager
                .getConfiguredNetworks();

        if (existedConfigurations != null)
        {
            for (WifiConfiguration conf : existedConfigurations)
            {
                if (configuration.SSID.equals(conf.SSID))
                {
                    configuration.networkId = conf.networkId;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * to connect  to a wifi
     *
     * @return whether the connection is success
     */
    public static boolean connect(Context context, WifiConfiguration configuration)
    {
        // Updates an existing entry under its stored id or adds a new one, then enables it with
        // disableOthers set. A true result means the enable request was accepted, not that the
        // link is up.
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int netId;
        if (isWifiConfigurationExists(context, configuration))
        {
            netId = configuration.networkId;
            mWifiManager.updateNetwork(configuration);
        }
        else
        {
            // addNetwork returns -1 on failure, and enabling -1 then makes connect return false.
            netId = mWifiManager.addNetwork(configuration);
        }
        boolean ret = mWifiManager.enableNetwork(netId, true);

        return ret;
    }
}
