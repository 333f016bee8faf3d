/*
 * Uploads stored statistics events together with device details. initEvents loads events from a
 * database cursor into mEvents. getRequestInfo sends the manufacturer, model, OS version, app
 * version, network kind, the saved org code and one JSON item per loaded event. delCurEvents then
 * removes those same events from the stat database and empties the list. Because mEvents is shared
 * by these three calls, delCurEvents deletes exactly what initEvents last loaded. readyToUpdaload
 * returns a random true or false, weighted by its argument.
 */
package net.zenvotro.component.protocol.box;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Random;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.event.WinStatBaseEvent;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinBoxProtocol11433 extends BoxProtocolBase {
    protected final String TAG = this.getClass().getSimpleName();
    protected String manufacturer;
	protected String phonetype;
	protected String osver;
	private String appver;	
	private static final String MANUFACTURER = "manufacturer";
	private static final String PHONETYPE = "phonetype";
	private static final String OSVER = "osver";	
	private static final String FILTER= "filter";

	private String APPVER = "appver";
	private String ITEMS = "items";
	private String NETWORK = "network";
	private String STARTTIME = "starttime";
	private String ENDTIME = "endtime";
	private String OBJECTID = "objid";
	private String OBJDESP = "objdesp";
	private String TC = "tc";
	private String PTC = "ptc";
	private String OBJEXTRAS = "extras";
	private String RESVER = "resver";
	
	private String LAT = "lat";
	private String LOT = "lot";
	private String LOC_DESP = "locdesp";
	private String USER_ID = "userId";
	
	public static final int UPLOAD_NUM = 25;
	public static final int UPLOAD_DICE = 60;
	
	protected ArrayList<WinStatBaseEvent> mEvents;

	public WinBoxProtocol11433(Context context) {
		super(context);
		// The list is created here so every later method can use mEvents without a null check.
		if (this.mEvents == null) {
			this.mEvents = new ArrayList<WinStatBaseEvent>();
		}
	}

	@Override
	public int getType() {
		return 11433; 
	}

	@Override
	public String getRequestInfo() {
		// Device fields and the app version are refreshed on every call, so each body shows the
		// current device state.
		this.getBaseContent();
		this.appver = getAppVersion();
		JSONObject object = new JSONObject();
		
		try {
		    object.put(MANUFACTURER, this.manufacturer);
			object.put(PHONETYPE, this.phonetype);
			object.put(OSVER, this.osver);
			object.put(APPVER, appver);
			object.put(NETWORK, this.getNetType());
			// The filter is the string saved under "key_org_code" in shared storage.
			object.put(FILTER, WinBaseShared.getShared(WinBase.getApplication(), "key_org_code"));
			// With no events loaded, the "items" key is missing entirely rather than sent as an
			// empty array.
			if (!this.mEvents.isEmpty()) {
				 JSONArray jsonEventItems = new JSONArray(); 
				for(int i = 0;i < this.mEvents.size();++i) {
					// The cast relies on initEvents, which only ever adds WinStatEvent objects.
					WinStatEvent e = (WinStatEvent) mEvents.get(i);
					JSONObject itemsObj = new JSONObject();
					itemsObj.put(STARTTIME, UtilsDate.getyyyyMMddHHmmss_f2(e.getEventStartTime()));
					// The end time is left out for events whose type is 2.
					if (e.getEventType() != 2) {
						itemsObj.put(ENDTIME, UtilsDate.getyyyyMMddHHmmss_f2(e.getEventEndTime()));
					}
					itemsObj.put(OBJECTID, e.getObjId());
					if (e.getDescription() != null) {
						itemsObj.put(OBJDESP, e.getDescription());
					}
					if (e.getPtc() != null) {
						itemsObj.put(PTC, e.getPtc());	
					}
					if (e.getTc() != null) {
						itemsObj.put(TC,e.getTc());
					}
					
					// A malformed extras string throws JSONException here. The catch below then
					// skips the rest of the loop and the "items" key, but the device fields
					// already put are still returned.
					appendExtras(itemsObj, e);
					if (e.getLat() != null) {
						itemsObj.put(LAT, e.getLat());
					}
					if (e.getLot() != null) {
						itemsObj.put(LOT, e.getLot());
					}
					if (e.getLocDes() != null) {
						itemsObj.put(LOC_DESP, e.getLocDes());
					}
					if (e.getUserId() != null) {
						itemsObj.put(USER_ID, e.getUserId());						
					}
					jsonEventItems.put(itemsObj);
				}
				object.put(ITEMS, jsonEventItems);
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
		WinLog.t(object.toString());
		return object.toString();
	}

	@Override
	public int getRequestType() {
		return 0; 
	}

	@Override
	public byte[] getFile()
	{
		return null;
	}

	@Override
	public void onResult(int type, int error, String result)
	{
		
	}

	@Override
	public void clearData()
	{
		
	}
	
	/**
	 * 将json类型的extras拆分
	 * @param json
	 * @param e
	 * @return
	 * @throws JSONException
	 */
	private JSONObject appendExtras(JSONObject json, WinStatEvent e) throws JSONException {
		// Parses the event's extras string as a JSON object and copies its "resver" value up to
		// the item; opt yields null for a missing key, and putting null adds nothing. It then
		// writes userId into the parsed object and nests that object under "extras". With only a
		// userId, extras becomes {"userId":...}; with neither value, the item gets no "extras"
		// key. getRequestInfo does not use the returned object.
		JSONObject js = null;
		if (e.getExtras() != null) {
			js = new JSONObject(e.getExtras());
			json.put(RESVER, js.opt(RESVER));
		}
		
		if (e.getUserId() != null) {
			if (js == null) {
				js = new JSONObject();
			}
		}
		
		if (js != null) {
			js.put(USER_ID, e.getUserId());
			json.put(OBJEXTRAS, js);
		}
		
		return js;
	}
	
	public void initEvents(Cursor c) {
		// A null or empty cursor returns early without clearing, so events loaded earlier stay in
		// place.
		if (c == null || c.getCount() == 0) {
			return;
		}
		
		// Otherwise the old list is replaced by every row, read from the first one. The cursor is
		// left open for the caller.
		mEvents.clear();
		
		c.moveToFirst();
		while (!c.isAfterLast()) {
			WinStatEvent e = new WinStatEvent(c);
			mEvents.add(e);
			
			c.moveToNext();
		}
	}
	
	public void delCurEvents() {
		WinStatDBOperator dbOperator = WinStatDBOperator.getInstance(mContext);
		// Deletion uses the loaded event objects. The list is then emptied, so the next body has
		// no items until initEvents runs again.
		dbOperator.deleteStatEvents(mEvents);
		
		mEvents.clear();
	}
	
	/**
	 * 如果随机数不大于传入参数才能更新
	 * @param dice 随机数的上限
	 * @return
	 */
	public boolean readyToUpdaload(int dice) {
		Random rand = new Random(System.currentTimeMillis());
		// nextInt(100) gives 0 to 99, and % 101 leaves that unchanged. The method returns true
		// when the draw is at most dice, so with dice 60, 61 of the 100 values pass. A dice of 99
		// or more always passes, and a negative dice never does.
		int i = rand.nextInt(100) % 101;
		if (i > dice)
			return false;
		return true;
	}
	
	protected void getBaseContent() {
		this.manufacturer = Build.MANUFACTURER;
		this.phonetype = Build.MODEL;
		this.osver = Build.VERSION.RELEASE;
	}
	
	protected String getAppVersion() {
		String appver = null;
		// appver stays null if the package lookup fails, and the body then has no "appver" key.
		PackageManager packageManager = mContext.getPackageManager();

		try {
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			appver = packInfo.versionName;
		} catch (Exception e) {
			WinLog.e(e);
		}
		return appver;
	}
	

	/**
	 * 取得移动网络的制式
	 * @param netType - NetworkInfo.getSubtype()
	 * @return 2G/3G/4G的类型(其它情况下为none)
	 */
	private String getMobileNet(int netType) {
		// Any subtype not listed below, including an unknown one, gives "none".
		String nts = "none";

		switch (netType) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			nts = "2G";
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			nts = "3G";
			break;

		case TelephonyManager.NETWORK_TYPE_LTE:
			nts = "4G";
			break;

		default:
			break;
		}
		return nts;
	}
	

	/**
	 * 取得网络类型
	 * @return 网络类型(WIFI/none/2G/3G/4G)
	 */
	private String getNetType() {
		ConnectivityManager mng = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mng.getActiveNetworkInfo();
		// no active network falls through to "none"
		int nt = -1;

		if (info != null) {
			nt = info.getType();
		}

		String nts = "none";
		// For a mobile connection the subtype selects 2G, 3G or 4G. Any connection type other than
		// mobile or Wi-Fi also yields "none".
		switch (nt) {
		case ConnectivityManager.TYPE_MOBILE:
			// info is non-null here, because nt only moves off -1 when info was present.
			nts = getMobileNet(info.getSubtype());
			break;
		case ConnectivityManager.TYPE_WIFI:
			nts = "WIFI";
			break;
		default:
			break;
		}

		return nts;
	}
}
