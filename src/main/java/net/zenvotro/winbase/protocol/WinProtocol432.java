/*
 * Builds an error-report upload from the queued error events held in the inherited mEvents list.
 * getRequestInfo writes device fields at the top level and one JSON object per event under
 * "items". Each event value that is unknown, marked by -1, 0 or null depending on the field, is
 * sent as an empty string, and int flags are sent as "Y" or "N". onResult does nothing, so the
 * server reply is not read.
 */
package net.zenvotro.winbase.protocol;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.event.WinStatErrorEvent;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol432 extends WinProtocolBase {

    /**
     * Short wire names for the JSON keys; the server reads these exact strings.
     */
    private String APPVER = "appver";
    private String APPPATH = "apppath";
    private String ITEMS = "items";
    private String CURRENTLON = "clon";
    private String CURRENTLAT = "clat";
    private String GPSENABLED = "gpse";
    private String CELLID = "cellid";
    private String USERACCOUNT = "ua";
    private String PASSWORD = "pwd";
    private String CURRENTNETWORKTYPE = "cnt";
    private String INTERNETCONNECTED = "ic";
    private String WIFIENABLED = "wifie";
    private String SYSTEMTOTALMEMORY = "stm";
    private String SYSTEMFREEMOMORY = "sfm";
    private String SYSTOTALSPACE = "sts";
    private String SYSFREESPACE = "sfs";
    private String EXTERNALSTORAGESTATE = "ess";
    private String SDCARDTOTALSPACE = "sdts";
    private String SDCARDFREESPACE = "sdfs";
    private String TYPE = "type";
    private String TIME = "time";
    private String DETAIL = "detail";

    private String apppath;

    public WinProtocol432(Context context) {
        super(context);
        PROTOCOL_ID = 432;

    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    private String getAppPath() {

        return null;
    }

    /**
     * Any nonzero value counts as yes, so 2 gives "Y" and only 0 gives "N".
     */
    private String getYesorNo(int result) {
        if (result == 0) {
            return "N";
        } else {
            return "Y";
        }
    }


    @Override
    public int getProtocalType() {

        return 0;
    }

    @Override
    public String getRequestInfo() {

        // The inherited device fields are read below only after this call, so keep it first.
        getBaseContent();
        apppath = getAppPath();

        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put(MANUFACTURER, manufacturer);
            jsonEvent.put(PHONETYPE, phonetype);
            // Total memory and total space are always sent as empty strings.
            jsonEvent.put(SYSTEMTOTALMEMORY, "");
            jsonEvent.put(SYSTOTALSPACE, "");
            jsonEvent.put(APPPATH, apppath);
            // With no queued events the "items" key is left out entirely.
            if (!mEvents.isEmpty()) {
                JSONArray jsonEventItems = new JSONArray();
                for (int i = 0; i < mEvents.size(); i++) {
                    // Every queued event must be a WinStatErrorEvent; another type throws
                    // ClassCastException, which the JSONException handler does not catch.
                    WinStatErrorEvent obj = (WinStatErrorEvent) mEvents.get(i);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put(OSVER, obj.getOSVersion());
                    jsonObj.put(APPVER, obj.getAppVersion());
                    jsonObj.put(TYPE, obj.getObjId());
                    jsonObj.put(TIME, UtilsDate.getyyyyMMddHHmmss_f2(obj.getEventStartTime()));
                    // -1 marks an unknown longitude and is sent as ""; a value such as 116.3 is
                    // sent as the string "116.3".
                    if (obj.getCurrentLon() == -1) {
                        jsonObj.put(CURRENTLON, "");
                    } else {
                        jsonObj.put(CURRENTLON, String.valueOf(obj.getCurrentLon()));
                    }
                    if (obj.getCurrentLat() == -1) {
                        jsonObj.put(CURRENTLAT, "");
                    } else {
                        jsonObj.put(CURRENTLAT, String.valueOf(obj.getCurrentLat()));
                    }
                    jsonObj.put(GPSENABLED, getYesorNo(obj.getGPSEnabled()));

                    // For the cell id the unknown marker is 0, not -1.
                    if (obj.getCellID() == 0) {
                        jsonObj.put(CELLID, "");
                    } else {
                        jsonObj.put(CELLID, String.valueOf(obj.getCellID()));
                    }
                    if (obj.getUserAccount() == null) {
                        jsonObj.put(USERACCOUNT, "");
                    } else {
                        jsonObj.put(USERACCOUNT, obj.getUserAccount());
                    }
                    if (obj.getPassword() == null) {
                        jsonObj.put(PASSWORD, "");
                    } else {
                        jsonObj.put(PASSWORD, obj.getPassword());
                    }
                    if (obj.getNetWorkType() == null) {
                        jsonObj.put(CURRENTNETWORKTYPE, "");
                    } else {
                        jsonObj.put(CURRENTNETWORKTYPE, obj.getNetWorkType());
                    }
                    jsonObj.put(INTERNETCONNECTED, getYesorNo(obj.getInternetConnected()));
                    jsonObj.put(WIFIENABLED, getYesorNo(obj.getWifiEnabled()));
                    // Memory and storage sizes are put as numbers, unlike the coordinates, which
                    // are converted to strings.
                    if (obj.getSystemFreeMemory() == -1) {
                        jsonObj.put(SYSTEMFREEMOMORY, "");
                    } else {
                        jsonObj.put(SYSTEMFREEMOMORY, obj.getSystemFreeMemory());
                    }
                    if (obj.getSystemFreeSpace() == -1) {
                        jsonObj.put(SYSFREESPACE, "");
                    } else {
                        jsonObj.put(SYSFREESPACE, obj.getSystemFreeSpace());
                    }
                    jsonObj.put(EXTERNALSTORAGESTATE, getYesorNo(obj.getExternalStorageState()));
                    if (obj.getSdcardTotoalSpace() == -1) {
                        jsonObj.put(SDCARDTOTALSPACE, "");
                    } else {
                        jsonObj.put(SDCARDTOTALSPACE, obj.getSdcardTotoalSpace());
                    }
                    if (obj.getSdcardFreeSpace() == -1) {
                        jsonObj.put(SDCARDFREESPACE, "");
                    } else {
                        jsonObj.put(SDCARDFREESPACE, obj.getSdcardFreeSpace());
                    }
                    if(obj.getDetailInfo() == null){
                        jsonObj.put(DETAIL,"");
                    }else{
                        jsonObj.put(DETAIL,obj.getDetailInfo());
                    }
                    jsonEventItems.put(jsonObj);
                }
                jsonEvent.put(ITEMS, jsonEventItems);
            }
        } catch (JSONException exception) {
            WinLog.e(exception);
        }
        // the request carries passwords, so only its size is logged
        WinLog.t("this request size is: " + jsonEvent.toString().getBytes().length + " byte ");
        return jsonEvent.toString();
    }
}
