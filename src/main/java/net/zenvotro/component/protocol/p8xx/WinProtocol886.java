/*
 * Requests protocol 886 for a customer id and an optional activity id. The reply's "activity"
 * array is turned into AcvtDetails objects, which are appended to a single M886ResultItem. An
 * activity's "dealers" array, when it has entries, becomes a list of Dealers attached to that
 * activity. Callers read the parsed data through getM886ResultItem after onResult has run.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.component.protocol.datamodle.Dealers;
import net.zenvotro.component.protocol.datamodle.M886ResultItem;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动
 * 
 */
public class WinProtocol886 extends WinProtocolBase {
    
    /**
     * Created once per instance, so the getter never returns null. The list is never cleared, so
     * each successful onResult call appends to what is already there.
     */
    private M886ResultItem items = new M886ResultItem();
    private String mCustId;
    private String mActId;

    public WinProtocol886(Context context, String custId, String actId) {
        super(context);
        this.PROTOCOL_ID = 886;
        mCustId = custId;
        mActId = actId;
    }
    
    public M886ResultItem getM886ResultItem() {
        return items;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
        // Only a reply with mError 0 is parsed. Any other code leaves items as it was.
        if (response.mError == 0) {
            try {
                JSONObject jsonobj = new JSONObject(response.mContent);
                // getJSONArray throws if "activity" is missing or is not an array. The exception
                // is caught below, and nothing is added.
                JSONArray jsonArray = jsonobj.getJSONArray("activity");
                if(jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        
                        AcvtDetails details = new AcvtDetails();
                        // optString returns "" for an absent key, so a missing field becomes an
                        // empty string rather than null.
                        details.setActivitiesid(jsonObject.optString("activitiesid"));
                        details.setActivitiesname(jsonObject.optString("activitiesname"));
                        details.setActivitiesimg(jsonObject.optString("activitiesimg"));
                        details.setActivitiesbgimg(jsonObject.optString("activitiesbgimg"));
                        details.setActivitiesdetailimg(jsonObject.optString("activitiesdetailimg"));
                        details.setActivitytime(jsonObject.optString("activitytime"));
                        details.setShotdesc(jsonObject.optString("shotdesc"));
                        details.setLongdesc(jsonObject.optString("longdesc"));
                        details.setTreecode(jsonObject.optString("treecode"));
                        // JSON keys do not always match the setter names. Here "scanimage" feeds
                        // setActivitiesscanimg, and below "joindealerid" and "joinstoreid" feed
                        // the Id setters.
                        details.setActivitiesscanimg(jsonObject.optString("scanimage"));
                        details.setDiscountreword(jsonObject.optString("discountreword"));
                        details.setProductname(jsonObject.optString("productname"));
                        details.setScanpackageform(jsonObject.optString("scanpackageform"));
                        details.setNumrequire(jsonObject.optString("numrequire"));
                        details.setScantime(jsonObject.optString("scantime"));
                        details.setStatus(jsonObject.optString("status"));
                        details.setSku(jsonObject.optString("sku"));
                        details.setModifynum(jsonObject.optString("modifynum"));
                        details.setActtype(jsonObject.optString("acttype"));                     
                        details.setJoindealername(jsonObject.optString("joindealername"));                     
                        details.setJoinstorename(jsonObject.optString("joinstorename"));                     
                        details.setJoindealerId(jsonObject.optString("joindealerid"));                     
                        details.setJoinstoreId(jsonObject.optString("joinstoreid"));                 
                        details.setActcode(jsonObject.optString("actcode"));                 
                        
                        
                        // optJSONArray returns null when "dealers" is absent. setDealers is then
                        // not called, and it is also skipped for an empty array.
                        JSONArray dealersArr = jsonObject.optJSONArray("dealers");
                        
                        if (dealersArr != null && dealersArr.length() > 0) {
                            List<Dealers> dealers = new ArrayList<Dealers>();
                            for(int j = 0; j < dealersArr.length(); j ++) {
                                // If a dealer entry is not an object, getJSONObject throws, and
                                // the loop over activities ends at the catch. The current activity
                                // is dropped, but activities added earlier stay in the list.
                                JSONObject dealerJs = dealersArr.getJSONObject(j);
                                Dealers iDealers = new Dealers();
                                iDealers.setDealerid(dealerJs.optString("dealerid"));
                                iDealers.setDealername(dealerJs.optString("dealername"));
                                iDealers.setTelephone(dealerJs.optString("telephone"));
                                iDealers.setDescription(dealerJs.optString("descrption"));
                                dealers.add(iDealers);
                            }
                            details.setDealers(dealers);
                        }
                        
                        // The activity is appended only after its dealers are parsed, so a failure
                        // above never leaves a half-filled entry in the list.
                        items.activitiesList.add(details);
                    }                    
                }
              
            }catch (JSONException e){
                // The exception is only logged. Any activities appended before the failure remain
                // in items.
                WinLog.e(e);
            }
        }
    }

    
    @Override
    public String getRequestInfo() {
        
        JSONObject json = new JSONObject();
        
        try {
            // Written unconditionally. A null custId still leaves the key out, because
            // JSONObject.put removes a key whose value is null.
            json.put("custId", mCustId);
            // Only null is tested, so an empty actId is still sent as "".
            if(null != mActId) {
                json.put("actId", mActId);
            }
            
        } catch (JSONException e) {
            WinLog.e(e);
        }
        
        
        return json.toString();
    }

    
    @Override
    public int getProtocalType() {
        // Returns 1, like the other protocols here that post no file.
        return 1;
    }
}
