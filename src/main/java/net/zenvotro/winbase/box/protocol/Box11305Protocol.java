/*
 * Defines request 11305 as a GET with no payload of its own and parses the reply's hotpots.wifis
 * array into Wifi entries of four strings each. An entry is appended only when the list does not
 * already contain it. clearData empties the list before each send, and both getters return that
 * same live list.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Box11305Protocol extends BoxProtocolBase {
	public static final String WIFIS = "wifis";
	public static final String HOTPOTS = "hotpots";
	public static final String SSID = "ssid";
	public static final String PSW = "psw";
	public static final String ST = "st";
	public static final String AT = "at";
	@SuppressWarnings("unused")
	private static final String TAG = Box11305Protocol.class.getSimpleName();
	private List<Wifi> mWifiLists = null;
	public Box11305Protocol(Context context) {
		super(context);
		if (mWifiLists == null) {
			mWifiLists = new ArrayList<Wifi>();
		}
	}

	public List<Wifi> getWifiLists() {
		return mWifiLists;
	}

	@Override
	public void clearData() {
		// Clears in place, so a list a caller obtained earlier is emptied as well.
		mWifiLists.clear();
	}
	
	public List<Wifi> getmWifiLists() {
		return mWifiLists;
	}
	@Override
	public int getType() {
		return 11305;
	}

	@Override
	public String getRequestInfo() {
		return null;
	}

	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public byte[] getFile() {
		return null;
	}

	@Override
	public void onResult(int type, int error, String result) {
		if (null != result && RESULT_OK == error) {
			try {
				JSONObject resultJson = new JSONObject(result);
				if (resultJson.has(HOTPOTS)) {
					JSONObject hotpotsJson = resultJson.getJSONObject(HOTPOTS);
					if (hotpotsJson.has(WIFIS)) {
						JSONArray wifisJson = hotpotsJson.getJSONArray(WIFIS);
						int wifisSize = wifisJson.length();
						for (int i = 0; i < wifisSize; i++) {
							JSONObject wifiJson = (JSONObject)wifisJson.get(i);
							Wifi wifi = new Wifi();
							// getString throws JSONException when a key is missing, which ends the
							// loop; entries added before that point stay in the list.
							wifi.setSsid(wifiJson.getString(SSID));
							wifi.setPsw(wifiJson.getString(PSW));
							wifi.setSt(wifiJson.getString(ST));
							wifi.setAt(wifiJson.getString(AT));
							if (!mWifiLists.contains(wifi)) {
								mWifiLists.add(wifi);
							}
						}
					}
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}
	/**
	 * Holds the ssid, psw, st and at strings read from one wifis entry.
	 */
	public static class Wifi {
		private String mSsid;
		private String mPsw;
		private String mSt;
		private String mAt;
		public String getSsid() {
			return mSsid;
		}
		public void setSsid(String ssid) {
			this.mSsid = ssid;
		}
		public String getPsw() {
			return mPsw;
		}
		public void setPsw(String psw) {
			this.mPsw = psw;
		}
		public String getSt() {
			return mSt;
		}
		public void setSt(String st) {
			this.mSt = st;
		}
		public String getAt() {
			return mAt;
		}
		public void setAt(String at) {
			this.mAt = at;
		}

	}

}
