/*
 * Request 369 serialises an M369AttendAcvt into the outgoing JSON and parses the activitiesList
 * array in the reply into AcvtDetails objects, each with an optional list of Dealers. Callers set
 * the argument with request before sending. Parsed activities accumulate in the single
 * M369ResultItem that getResult returns.
 */
package net.zenvotro.component.protocol.p3xx;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.component.protocol.datamodle.Dealers;
import net.zenvotro.component.protocol.datamodle.M369AttendAcvt;
import net.zenvotro.component.protocol.datamodle.M369ResultItem;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol369 extends Protocol {
    public M369AttendAcvt m369AttendAcvt = new M369AttendAcvt();
    /**
     * Created once per instance. onJsonResult appends to its activitiesList without clearing it,
     * so handling a second reply on the same instance adds to the earlier entries.
     */
    private M369ResultItem items = new M369ResultItem();

    public WinProtocol369(){
        super(369,false);
    }

    public void request( M369AttendAcvt point){
        this.m369AttendAcvt = point;
    }

    @Override
    protected void onRequestArgs(JSONObject jo) throws Exception {
        Json.to(m369AttendAcvt, jo);
    }

    public M369ResultItem getResult(){
        return items;
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        if(errCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                // getJSONArray throws if activitiesList is missing or not an array; the catch
                // below then leaves the result unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("activitiesList");

                if(jsonArray.length() > 0){
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        AcvtDetails acvtObj = new AcvtDetails();

                        // optString yields an empty string when a key is absent, so a missing
                        // field becomes an empty string instead of an error.
                        acvtObj.setActivitiesid(jsonObj.optString("activitiesid"));
                        acvtObj.setActivitiesname(jsonObj.optString("activitiesname"));
                        acvtObj.setActivitiesimg(jsonObj.optString("activitiesimg"));
                        acvtObj.setActivitiesbgimg(jsonObj.optString("activitiesbgimg"));
                        acvtObj.setShotdesc(jsonObj.optString("shotdesc"));
                        acvtObj.setLongdesc(jsonObj.optString("longdesc"));
                        acvtObj.setActivitytime(jsonObj.optString("activitytime"));
                        acvtObj.setTreecode(jsonObj.optString("treecode"));
                        acvtObj.setStatus(jsonObj.optString("status"));
                        acvtObj.setActivitiesdetailimg(jsonObj.optString("activitiesdetailimg"));
                        // This field is read from the key scanimage, while the other fields here
                        // are read from keys that match their setter names.
                        acvtObj.setActivitiesscanimg(jsonObj.optString("scanimage"));
                        acvtObj.setSku(jsonObj.optString("sku"));

                        // optJSONArray returns null when dealers is absent or not an array; such
                        // activities get no dealer list set here.
                        JSONArray dealerArray = jsonObj.optJSONArray("dealers");

                        if(dealerArray != null && dealerArray.length() > 0){
                            List<Dealers> dealers = new ArrayList<>();
                            // getJSONObject throws if an entry is not an object. That aborts the
                            // rest of the parse through the catch below, while activities added in
                            // earlier iterations stay in the result.
                            for(int j = 0;j < dealerArray.length();j++){
                                JSONObject objaJsonObject = dealerArray.getJSONObject(j);
                                Dealers inerDealers = new Dealers();
                                inerDealers.setDealerid(objaJsonObject.optString("dealerid"));
                                inerDealers.setDealername(objaJsonObject.optString("dealername"));
                                inerDealers.setTelephone(objaJsonObject.optString("telephone"));
                                // The description text is read from the key descrption exactly as
                                // written here.
                                inerDealers.setDescription(objaJsonObject.optString("descrption"));
                                dealers.add(inerDealers);
                            }
                            acvtObj.setDealers(dealers);
                        }
                        // Each activity is appended, whether or not it had dealers.
                        items.activitiesList.add(acvtObj);
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }
}
