/*
 * Tries a list of nearby Wi-Fi networks one after another until one connects, and reports the
 * outcome through WinboxFastSwitchListener. start registers a receiver for supplicant and network
 * state broadcasts, records the current SSID, and calls invokeConnect, which enables the head of
 * the list. The receiver moves down the list by removing the head and calling invokeConnect again
 * on authentication errors, blocked or failed states, or when an unlisted network comes up. The
 * receiver and invokeConnect share mConnected and mNowConfiguration, and stop unregisters the
 * receiver and clears the current configuration.
 */
package net.zenvotro.winbase.box;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import net.zenvotro.winbase.box.BoxUtils.WifiType;
import net.zenvotro.winbase.box.protocol.Box11305Protocol.Wifi;
import net.zenvotro.winbase.winlog.WinLog;

@SuppressLint("NewApi")
public class WinboxFastSwitcher {
	private static final String TAG = WinboxFastSwitcher.class.getSimpleName();
	/**
	 * SSID connected when start ran, in the quoted form WifiInfo reports, used to ignore a
	 * reconnect to it.
	 */
	String mInitWifiSSID;
	List<Wifi> mNearWifis;
	WifiManager mWifiManager;
	Context mContext;
	boolean mConnected;
	/**
	 * Configuration most recently enabled by invokeConnect; it is removed from the system before
	 * the next attempt.
	 */
	WifiConfiguration mNowConfiguration;
		
	BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
        	if (mStopped) {
				return;
			}
            
        	String action = intent.getAction(); 
        	if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
        		SupplicantState st = (SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                
        		WinLog.t(" SUPPLICANT_STATE_CHANGED " + st + " error " + error);
        		if (st == SupplicantState.DISCONNECTED) {
					// Only an authentication error advances to the next network; other disconnects
					// are left to the network-state branch.
					if (error == WifiManager.ERROR_AUTHENTICATING) {
						mConnected = false;
						if (!mNearWifis.isEmpty()) {
							mNearWifis.remove(0);
							invokeConnect();
						}
					}
				} 
        	} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
        		NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        		WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        		if (wifiInfo == null) {
					wifiInfo = mWifiManager.getConnectionInfo();
				}
        		if (wifiInfo != null) {
        			WinLog.t(" STATE_CHANGED " + nwInfo.getDetailedState() + wifiInfo.getSSID());	
        		} else {
        			WinLog.t(" STATE_CHANGED " + nwInfo.getDetailedState());
        		}
        		
        		switch (nwInfo.getDetailedState()) {
        		case BLOCKED:
        		case FAILED:
        			// With no candidates left there is nothing to retry. Otherwise the head is
        			// dropped only when the failing SSID matches a listed entry, and then the next
        			// attempt starts.
        			if (mNearWifis.isEmpty()) {
						mConnected = false;
					} else {
						if (isMyWifi(wifiInfo.getSSID())) {
							mNearWifis.remove(0);	
						}
						invokeConnect();	
					}
					break;
        		case DISCONNECTED:
        			mConnected = false;
        			break;
				case CONNECTED:
					if (wifiInfo == null || wifiInfo.getSSID() == null) {
						break;
					}
					// When already connected, a reconnect to the initial network is ignored, and
					// any other SSID goes on to the checks below.
					if (mConnected) {
						if (isInitWifi(wifiInfo.getSSID())) {
							break;
						}
					} else {
						// From a disconnected state, an empty list just records the connection and
						// an unlisted SSID drops the head and retries. A listed SSID is marked
						// connected and continues.
						if (mNearWifis.isEmpty()) {
							mConnected = true;
							break;
						} else if (!isMyWifi(wifiInfo.getSSID())){
							mNearWifis.remove(0);
							invokeConnect();
							mConnected = true;
							break;
						} else {
							mConnected = true;    
						} 
					}
					
					if (isMyWifi(wifiInfo.getSSID())) {
						Wifi wifi = getMyWifi(wifiInfo.getSSID());
						if (mListener != null) {
							mListener.onConnected(wifi);	
						}
						
						// The portal view opens only when the entry's getAt() returns "1".
						if (!"0".equals(wifi.getAt()) && "1".equals(wifi.getAt())) {
							invokePortal(wifiInfo);
						}
						
						
					} else {
						if (mListener != null) {
							mListener.onErrorTerminated();	
						}
					}
					
					break;
				default:
					break;
        		}
        	} 
        }
    };
    
    protected boolean isInitWifi(String ssid) {
		return mInitWifiSSID == null ? false : BoxUtils.trimSSID(mInitWifiSSID).equals(BoxUtils.trimSSID(ssid));
	}

	/**
	 * Starts an ACTION_VIEW activity for a fixed URL from a context that may not be an activity,
	 * so FLAG_ACTIVITY_NEW_TASK is set.
	 */
	protected void invokePortal(WifiInfo wifiInfo) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);    
		Uri content_url = Uri.parse("http://go.ping-host.example/2013/ping.png");
		intent.setData(content_url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Removes quotes from the broadcast SSID before comparing it with every listed entry, whose
	 * SSIDs are expected unquoted.
	 */
	protected boolean isMyWifi(String ssid) {
		for (Wifi tempWifi : mNearWifis) {
			if (tempWifi.getSsid().equals(BoxUtils.trimSSID(ssid))) {
				return true;
			}
		}
		
		return false;
	}
    
	protected Wifi getMyWifi(String ssid) {
    	for (Wifi tempWifi : mNearWifis) {
    		if (tempWifi.getSsid().equals(BoxUtils.trimSSID(ssid))) {
    			return tempWifi;
    		}
    	}
    	
    	return null;
    }
	
	/**
	 * Starts as true so the receiver ignores broadcasts until start runs.
	 */
	boolean mStopped = true;
	
	/**
	 * Keeps the caller's list itself and removes entries from it as attempts fail.
	 */
	public WinboxFastSwitcher(Context context, List<Wifi> lst) {
		mNearWifis = lst;
		mContext = context;
		mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Calling start while it is already running does nothing. Any non-null connection info marks
	 * the switcher as connected to the initial network.
	 */
	public void start() {
		if (mStopped) {
			mStopped = false;
			IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			mContext.registerReceiver(mWifiBroadcastReceiver, filter);
			
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (info != null) {
				mInitWifiSSID = info.getSSID();	
				mConnected = true;
			} 
			
			mNowConfiguration = null;
			invokeConnect();
		}
	}
	
	/**
	 * Removes the previous configuration, then tries entries from the head and drops any whose
	 * connect call returns false. If the list ends up empty, the listener gets onErrorTerminated
	 * and the switcher stops.
	 */
	private void invokeConnect() {
		if (mNowConfiguration != null) {
			mWifiManager.removeNetwork(mNowConfiguration.networkId);
		}

		while (!mNearWifis.isEmpty()) {
			WifiConfiguration mNearWifiConfiguration = translateWifi(mNearWifis.get(0));
			boolean invoked = BoxUtils.connect(mContext, mNearWifiConfiguration);
			
			if (invoked) {
				mNowConfiguration = mNearWifiConfiguration;
				WinLog.t("invoke " + mNearWifiConfiguration.SSID);
				break;
			} else {
				WinLog.t(" invoke ignore " + mNearWifiConfiguration.SSID);
				mNearWifis.remove(0);
			}
		}
		
		if (mNearWifis.isEmpty()) {
			if (mListener != null) {
				mListener.onErrorTerminated();
			}
			stop();
		}
	}

	public void stop() {
		try {
			// Unregistering a receiver that is not registered throws; that is caught and logged
			// here, so stop can be called more than once.
			mContext.unregisterReceiver(mWifiBroadcastReceiver);
		} catch (Exception ex) {
			WinLog.e(ex);
		}
		
		mStopped = true;
		mNowConfiguration = null;
	}
	
	WinboxFastSwitchListener mListener;
	
	public void setFastSwitchListener(WinboxFastSwitchListener listener) {
		mListener = listener;
	}
	
	public interface WinboxFastSwitchListener {
		public void onErrorTerminated();
		public void onConnected(Wifi wifi);
	}

	/**
	 * Matches st case-insensitively: null, empty or "none" give NoPassword, "wep" gives Wep, and
	 * the WPA and WPA-PSK spellings give Wpa. Any other value keeps NoPassword.
	 */
	protected WifiConfiguration translateWifi(Wifi wifi) {
		WifiType type = WifiType.NoPassword;
		if (wifi.getSt() == null || "".equals(wifi.getSt()) || wifi.getSt().equalsIgnoreCase("none")) {
			type = WifiType.NoPassword;
		} else if (wifi.getSt().equalsIgnoreCase("wep")) {
			type = WifiType.Wep;
		} else if (wifi.getSt().equalsIgnoreCase("wpa") || wifi.getSt().equalsIgnoreCase("wpa2") || wifi.getSt().equalsIgnoreCase("wpa/wpa2")) {
			type = WifiType.Wpa;
		} else if (wifi.getSt().equalsIgnoreCase("wpa-psk") || wifi.getSt().equalsIgnoreCase("wpa2-psk") || wifi.getSt().equalsIgnoreCase("wpa-psk/wpa2-psk")) {
			type = WifiType.Wpa;
		}
		
		return BoxUtils.getWifiConfiguration(wifi.getSsid(), wifi.getPsw(), type);
	}
}
