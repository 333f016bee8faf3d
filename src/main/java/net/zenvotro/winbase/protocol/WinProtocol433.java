/*
 * Builds a usage-statistics upload from the queued events in the inherited mEvents list. The top
 * level carries the device, the OS and app version, the current network class, an organisation
 * filter when the POI switch is on, and the stored user id. Each event becomes an item with its
 * times, object id, optional fields and an extras object built by appendExtras. onResult does
 * nothing with the reply.
 */
package net.zenvotro.winbase.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol433 extends WinProtocolBase {

    private final static String APPVER = "appver";
    private final static String NETWORK = "network";
    private final static String FILTER = "filter";
    private final static String USER_ID = "userId";
    private final static String ITEMS = "items";
    private final static String STARTTIME = "starttime";
    private final static String ENDTIME = "endtime";
    private final static String OBJECTID = "objid";
    private final static String PTC = "ptc";
    private final static String TC = "tc";
    private final static String OBJEXTRAS = "extras";
    private final static String LAT = "lat";
    private final static String LOT = "lot";
    private final static String RESVER = "resver";
    private final static String LOC_DESP = "locdesp";
    private final static String OBJDESP = "objdesp";
    private String mAppVersion;

    public WinProtocol433(Context context) {
        super(context);
        PROTOCOL_ID = 433;
    }

    /**
     * Maps a mobile subtype number to a generation label; e.g. 13 gives "4G", 2 gives "2G", and
     * any unlisted number such as 0 gives "none".
     */
    private String getMobileNet(int networkType) {
        String nts = "none";
        switch (networkType) {
            case 3:
                nts = "3G";
                break;
            case 6:
                nts = "3G";
                break;
            case 5:
                nts = "3G";
                break;
            case 8:
                nts = "3G";
                break;
            case 12:
                nts = "3G";
                break;
            case 9:
                nts = "3G";
                break;
            case 10:
                nts = "3G";
                break;
            case 15:
                nts = "3G";
                break;
            case 14:
                nts = "3G";
                break;
            case 1:
                nts = "2G";
                break;
            case 4:
                nts = "2G";
                break;
            case 2:
                nts = "2G";
                break;
            case 7:
                nts = "2G";
                break;
            case 11:
                nts = "2G";
                break;
            case 13:
                nts = "4G";
                break;
        }
        return nts;
    }

    private String getNetType() {
        String nts = "none";
        ConnectivityManager mng = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network leaves nt at -1, which reports "none".
        NetworkInfo info = mng.getActiveNetworkInfo();
        int nt = -1;
        if (info != null) {
            nt = info.getType();
        }
        switch (nt) {
            case ConnectivityManager.TYPE_WIFI:
                nts = "WIFI";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // info is non-null here, because nt can only be a real type once info was found;
                // types other than Wi-Fi and mobile report "none".
                nts = getMobileNet(info.getSubtype());
                break;
        }
        return nts;
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public String getRequestInfo() {
        getBaseContent();
        mAppVersion = getAppVersion();

        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put(MANUFACTURER, manufacturer);
            jsonEvent.put(PHONETYPE, phonetype);
            jsonEvent.put(OSVER, osver);
            jsonEvent.put(APPVER, mAppVersion);
            jsonEvent.put(NETWORK, getNetType());
            // The org code is read from shared storage and sent as "filter" only when the POI
            // switch is on.
            if (UtilsConfigProperties.getPoiSwitch()) {
                jsonEvent.put(FILTER, WinBaseShared.getShared(WinBase.getApplication(), "key_org_code"));
            }
            String userId = WinBaseShared.getShared(WinBase.getApplication(), "key_user_id");
            // An empty or missing stored user id leaves "userId" out of the top level.
            if (!TextUtils.isEmpty(userId)) {
                jsonEvent.put(USER_ID, userId);
            }
            if (!mEvents.isEmpty()) {
                JSONArray jsonEventItems = new JSONArray();
                for (int i = 0; i < mEvents.size(); i++) {
                    // Every queued event must be a WinStatEvent, or the cast throws outside the
                    // JSONException handler.
                    WinStatEvent obj = (WinStatEvent) mEvents.get(i);
                    JSONObject jsonObj = new JSONObject();

                    jsonObj.put(STARTTIME, UtilsDate.getyyyyMMddHHmmss_f2(obj.getEventStartTime()));
                    // event type 2 has no end time
                    if (obj.getEventType() != 2) {
                        jsonObj.put(ENDTIME, UtilsDate.getyyyyMMddHHmmss_f2(obj.getEventEndTime()));
                    }
                    jsonObj.put(OBJECTID, obj.getObjId());
                    if (obj.getDescription() != null) {
                        jsonObj.put(OBJDESP, obj.getDescription());
                    }
                    if (obj.getPtc() != null) {
                        jsonObj.put(PTC, obj.getPtc());
                    }
                    if (obj.getTc() != null) {
                        jsonObj.put(TC, obj.getTc());
                    }
                    // The returned object is not needed here, because appendExtras already writes
                    // into jsonObj.
                    appendExtras(jsonObj, obj);

                    if (obj.getLat() != null) {
                        jsonObj.put(LAT, obj.getLat());
                    }
                    if (obj.getLot() != null) {
                        jsonObj.put(LOT, obj.getLot());
                    }
                    if (obj.getLocDes() != null) {
                        jsonObj.put(LOC_DESP, obj.getLocDes());
                    }

                    // The event's user id is also sent at item level, in addition to inside
                    // extras.
                    if (obj.getUserId() != null) {
                        jsonObj.put(USER_ID, obj.getUserId());
                    }
                    jsonEventItems.put(jsonObj);
                }
                jsonEvent.put(ITEMS, jsonEventItems);
            }
        } catch (JSONException exception) {
            WinLog.e(exception);
        }
        // Logs the whole request body before it is returned.
        WinLog.t(jsonEvent.toString());
        return jsonEvent.toString();
    }

    /**
     * Parses the event's extras string as JSON, copies its "resver" value up to the item and
     * attaches the object under "extras" with the user id added. For extras {"resver":"3"} and
     * user "u1", the item gets resver "3" and extras {"resver":"3","userId":"u1"}. An extras
     * string that is not valid JSON throws, which stops getRequestInfo from building further
     * items.
     */
    private JSONObject appendExtras(JSONObject jsonObj, WinStatEvent obj) throws JSONException {
        JSONObject js = null;
        if (obj.getExtras() != null) {
            js = new JSONObject(obj.getExtras());
            // opt returns null when "resver" is absent, and org.json drops a key put with a null
            // value, so no resver is added.
            jsonObj.put(RESVER, js.opt(RESVER));
        }
        if (obj.getUserId() != null) {
            // A user id alone is enough to create an extras object.
            if (js == null) {
                js = new JSONObject();
            }
        }
        if (js != null) {
            // With extras present but no user id, this null put removes any "userId" already in
            // the extras.
            js.put(USER_ID, obj.getUserId());
            jsonObj.put(OBJEXTRAS, js);
        }
        return js;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }
}
