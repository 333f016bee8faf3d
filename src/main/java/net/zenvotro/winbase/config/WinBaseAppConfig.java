/*
 * Answers per-build feature questions by comparing the group string fixed at class load against a
 * set of known group names, and detects whether the device is on a box network from the Wi-Fi
 * BSSID or BoxManager. A few methods also change shared state: the box CGI address, the download
 * buffer size, the 4210 refresh cycle and the log switches. Most checks are plain group tests;
 * isBoxPrxoy and isGrpAndConnToBox combine a group test with isConnectBoxByMac.
 */
package net.zenvotro.winbase.config;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 双渠道中不同appid对不同功能的配置类或配置方法
 */
public class WinBaseAppConfig {

	/**
	 * Read once when the class loads; every group test compares against this value with the
	 * constant first, so a null group simply yields false.
	 */
	private static final String GRP = WinBase.getGroupString();
	
	
	private static final String COLARFDS = "rfdscolar";
	private static final String RFDSZYTIGA = "rfdszytiga";
	private static final String RFDSPATIENT = "rfdspatient";
	private static final String RFDSMEDICAL = "rfdsmedical";
	private static final String RFDSSHXL = "rfdsshxl";

	public static final String WINBOXPROTOCOL11433_NAME = "net.zenvotro.component.usermgr.Box11433CallBackImpl";
	public static final int BOX_11433_TIMER_CYCLE = 30 * 1000;
	public static final int BOX_11398_TIMER_CYCLE =10;
	public static final String CYCLETIME_BOX11398 = "cycleTime_box11398";
	public static final String CYCLECONFIG = "cycleconfig.properties";
	public static final String CYCLEPATH = DirConstants.DEFAULT_JMDNSLOG_DIR + CYCLECONFIG;
	public static final int FC_4210_TIMER_CYCLE = 60;
	public static final String CYCLETIME_REFRESHFC4210 = "cycletime_refreshfc4210";
	/**
	 * Starts at the default and holds the configured value only after isCycleRefreshFC_4210 has
	 * run for the matching group.
	 */
	public static int sFc4210TimerCycle = FC_4210_TIMER_CYCLE;
	public static final String FILE_IMG_TYPE = "tupian";
	public static final String FILE_DOC_TYPE = "wendang";
	public static final String FILE_VIDEO_TYPE = "shipin";
	public static final int DOWNLOADTASK_BUFFER_10K_SIZE = 10240;
	
	public static boolean sSwitchVariables = true;
	
	public static boolean isBoxPrxoy() {
		// The Wi-Fi check runs before the group test, so it happens for every group.
		if (isConnectBoxByMac() ) {
			if (COLARFDS.equals(GRP)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据wifi的BSSID判断是否连接到box
	 * @return
	 */
	public static boolean isConnectBoxByMac() {
		try {
			WifiManager wifi = (WifiManager) WinBase
					.getApplication()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi.isWifiEnabled()) {
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				String netMac = wifiInfo.getBSSID();
				// An all-zero BSSID defers to BoxManager's own connection state.
				if(netMac.toLowerCase().equals("00:00:00:00:00:00"))
					return BoxManager.getInstance(WinBase.getApplication())
							.isConnectToBox();
				// Any BSSID starting with this prefix counts as a box; other addresses fall
				// through to false.
				if (netMac.toLowerCase().startsWith("9c:03:9e"))
					return true;
			}

		} catch (Exception e) {
			// Any failure, such as a null BSSID throwing on toLowerCase, falls back to BoxManager.
			WinLog.e(e);
			return BoxManager.getInstance(WinBase.getApplication())
					.isConnectToBox();
		}
		return false;
	}

	public static boolean isNeedGetNaviFromBox() {
		if (COLARFDS.equals(GRP) || RFDSMEDICAL.equals(GRP)
				|| RFDSPATIENT.equals(GRP) ||RFDSSHXL.equals(GRP)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void boxCgiIsNeedSuportSsl(){
		if (COLARFDS.equals(GRP)) {
			// Only that group switches the box CGI endpoint to HTTPS on port 443; others keep
			// BoxUtils' current value.
			BoxUtils.setBoxAppCgi("https://10.10.10.1:443/cgi-bin/app.cgi");
		}
	}

	/**
	 * 是否只能box才自动下载文件
	 * @return
	 */
	public static boolean isOnlyBoxAutoDownload() {
		if (COLARFDS.equals(GRP) || RFDSPATIENT.equals(GRP)
				|| RFDSMEDICAL.equals(GRP)||RFDSZYTIGA.equals(GRP) ||RFDSSHXL.equals(GRP)) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 修改默认下载缓存
	 */
	public static void reSetBuffSize() {
		if (COLARFDS.equals(GRP)) {
			// Only this group gets the 10240-byte buffer; other groups keep WinBaseConstant's
			// value.
			WinBaseConstant.setDownloadtaskBufferSize(DOWNLOADTASK_BUFFER_10K_SIZE);
		}
	}

	public static boolean isGrpAndConnToBox(){
		if(COLARFDS.equals(GRP) || RFDSMEDICAL.equals(GRP)
				|| RFDSPATIENT.equals(GRP)){
			if (isConnectBoxByMac() ) {
				return true;
			}else {
				return false;
			}
		}else{
			return false;
		}
	}

	
	
	/**
	 * 是否启动11398心跳定时
	 * 
	 * @return
	 */
	public static boolean isStart11398Alarm() {
		if (COLARFDS.equals(GRP)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否启动11433定时检测
	 * @return
	 */
	public static boolean isStart11433Alarm() {
		if (COLARFDS.equals(GRP)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 *  box 连接个数管理
	 * @return
	 */
	public static boolean isBoxConnlimit(){
		if(COLARFDS.equals(GRP)){
			return true ;
		}
		return false;
	}
	
	/**
	 * 文件打开本地文件
	 * @return
	 */
	public static boolean isOpenFileByLocal(){
		if(COLARFDS.equals(GRP) || RFDSPATIENT.equals(GRP)
				|| RFDSMEDICAL.equals(GRP)||RFDSZYTIGA.equals(GRP) ||RFDSSHXL.equals(GRP)){
			return true ;
		}
		return false;
	}
	
	/**
	 * 是否定时刷新4210，并从配置文件读取刷新周期
	 */
	public static boolean isCycleRefreshFC_4210() {
		boolean b = false;
		if (COLARFDS.equals(GRP)) {
			// Reads the cycle from the properties file, passing 60 as the default; a non-numeric
			// stored value throws NumberFormatException to the caller.
			sFc4210TimerCycle = Integer.parseInt(UtilsApplication.getProperty(
					CYCLEPATH, CYCLETIME_REFRESHFC4210,
					String.valueOf(FC_4210_TIMER_CYCLE)));
			b = true;
		}
		return b;
	}
 
	/**
	 * 配置默认图片
	 */
	public static int defineloadDefImg(String tag, int loadingDrawable) {
		// Tag is tested for image, then document, then video; the first match wins, e.g. a tag
		// containing both tupian and wendang gets star_empty. With no match the passed-in drawable
		// is returned; other groups always get -1.
		if (COLARFDS.equals(GRP)) {
			if (tag.contains(FILE_IMG_TYPE)) {
				loadingDrawable = UtilsResource
						.getDrawableResIdByName("star_empty"); // 星星空心
			} else if (tag.contains(FILE_DOC_TYPE)) {
				loadingDrawable = UtilsResource
						.getDrawableResIdByName("star_full"); // 星星实心
			} else if (tag.contains(FILE_VIDEO_TYPE)) {
				loadingDrawable = UtilsResource
						.getDrawableResIdByName("star_half"); // 星星半实
			}
		} else {
			loadingDrawable = -1;
		}
		return loadingDrawable;
	}

	/**
	 * 设置日志开关
	 * @param isEnable
	 */
	public static void logSwither(boolean isEnable) {
		// Sets the global, system-log and file-log switches together; logIsOpen reports only the
		// first.
		WinLog.enableAllLog(isEnable);
		WinLog.logToSystem(isEnable);
		WinLog.logToFile(isEnable);
	}

	/**
	 * 日志开关是否打开
	 */
	public static boolean logIsOpen() {

		return WinLog.isEnableAllLog();
	}
	
	public static String getNavieAddress(){

		String naviUrl = NaviHelper.getInstance(WinBase.getApplication()).getLoginUrl();
		String request = "";
		if (!TextUtils.isEmpty(naviUrl)) {
			String[] webUrl = naviUrl.split(":");
			if (webUrl != null && webUrl.length > 0) {
				request = webUrl[0] ;
				Uri uri = Uri.parse(naviUrl);
				request = request + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
				request = Uri.parse(request).toString();
			}
		}
		// An empty login URL returns an empty string.
		return request;
	}
	
}
