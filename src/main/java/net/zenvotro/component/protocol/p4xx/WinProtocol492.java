/*
 * Collects glucose submission items, adds them to the request arguments for the Protocol base
 * class, and parses the reply into one result object. Callers add items with uploadInfo before the
 * request is built. After a reply with error code 0, getResult holds the parsed fields.
 */
package net.zenvotro.component.protocol.p4xx;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M492GlucoseSubmitItem;
import net.zenvotro.component.protocol.datamodle.M492GlucoseSubmitResult;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 血糖申报
 *
 */
public class WinProtocol492 extends Protocol {
    
    private List<M492GlucoseSubmitItem> mList = new ArrayList<M492GlucoseSubmitItem>();  
    private M492GlucoseSubmitResult result = new M492GlucoseSubmitResult(); 

    public WinProtocol492(int typeId, boolean post) {
        super(typeId, post);
    }

    public void uploadInfo (M492GlucoseSubmitItem info) {
        mList.add(info);
    }
    
    /**
     * Returns the list field itself, so changes made through it affect what onRequestArgs sends.
     */
    public List<M492GlucoseSubmitItem> getItems() {
        return mList;
    } 
    /**
     * The same result instance is returned every time and is filled in place by onJsonResult.
     */
    public M492GlucoseSubmitResult getResult() {
        return result;
    }
    
    @Override
    protected void onRequestArgs(JSONObject args) throws Exception {
        // An empty list adds no items key at all. Otherwise Json.to converts the whole list into a
        // JSONArray.
        if(mList.size() > 0) {
            JSONArray objArr = Json.to(mList);
            args.put("items", objArr);
        }
    }

    @Override
    protected void onJsonResult(final int errCode, final String json, final String errMsg) {
        // errCode 0 is treated as success. The flag is set before parsing, so success stays true
        // even if Json.from throws.
        if (errCode == 0) {
            result.success = true;
            try {
                Json.from(json, result);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }
}
