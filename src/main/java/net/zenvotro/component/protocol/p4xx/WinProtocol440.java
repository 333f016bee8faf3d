/*
 * Builds a protocol 440 request whose operateCode is 1, 2, 3 or 4, set by createOrder, editOrder,
 * cancelOrder or deleteOrder, with all arguments added through addArg. The JSON reply is parsed
 * into an M440PreOrderMgrResult. onRequestArgs adds nothing, so one of the operation methods must
 * be called before the request is sent. The PreOrder overloads fill the same arguments as the item
 * versions, then add the schedule id and an isBa flag.
 */
package net.zenvotro.component.protocol.p4xx;

import android.text.TextUtils;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M380PreOrderItem;
import net.zenvotro.component.protocol.datamodle.M440PreOrderMgrResult;
import net.zenvotro.component.protocol.datamodle.PreOrder;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol440 extends Protocol
{
    private M440PreOrderMgrResult result = new M440PreOrderMgrResult();
    private String muid;
    public WinProtocol440(String uid)
    {
        super(440, true);
        this.muid=uid;
    }

    public M440PreOrderMgrResult getResult()
    {
        return result;
    }
    
    /**
     * Empty, because every argument is added through addArg by the operation methods below.
     */
    @Override
    protected void onRequestArgs(JSONObject json) throws Exception
    {
        
    }
    
    /**
     * Nothing in this class removes arguments added earlier, so call one operation per instance.
     */
    public void createOrder(M380PreOrderItem order)
    {
        addArg("operateCode","1");
        addArg("name", order.myName);
        addArg("telephone", order.myPhone);
        addArg("baId", order.baId);
        addArg("date", order.date);
        addArg("time", order.time);
        // The same poiId value is sent under both poiCode and poiId.
        addArg("poiCode", order.poiId);
        addArg("poiId", order.poiId);
        addArg("cont",order.content);
        addArg("remark",order.remark);
        // customer_id is sent only when the uid from the constructor is neither null nor empty.
        if(!TextUtils.isEmpty(muid))
        {
            addArg("customer_id",muid);
        }
        addArg("appType", order.appType);
        addArg("appGender", order.appGender);
        addArg("appServiceType", order.appServiceType);
        addArg("modelId", order.modelId);
    }
    
    public void createOrder(PreOrder order)
    {
       // Adds the item arguments first, then the schedule id from mBaSchedule and isBa set to "1".
       createOrder(order.order);
        addArg("scheduleID", order.mBaSchedule.getScheduleID());
        addArg("isBa","1");
    }
    
    public void editOrder(M380PreOrderItem order)
    {
        // Same arguments as createOrder, with operateCode 2 and itemId added.
        addArg("operateCode","2");
        addArg("itemId", order.itemId);
        addArg("name", order.myName);
        addArg("telephone", order.myPhone);
        addArg("baId", order.baId);
        addArg("date", order.date);
        addArg("time", order.time);
        addArg("poiCode", order.poiId);
        addArg("poiId", order.poiId);
        addArg("cont",order.content);
        addArg("remark",order.remark);
        if(!TextUtils.isEmpty(muid))
        {
            addArg("customer_id",muid);
        }
        addArg("appType", order.appType);
        addArg("appGender", order.appGender);
        addArg("appServiceType", order.appServiceType);
        addArg("modelId", order.modelId);
    }
    
    public void editOrder(PreOrder order)
    {
       editOrder(order.order);
        addArg("scheduleID", order.mBaSchedule.getScheduleID());
        addArg("isBa","1");
    }
    
    /**
     * Sends only operateCode and itemId; customer_id is not added here.
     */
    public void cancelOrder(String itemID)
    {
        addArg("operateCode","3");
        addArg("itemId", itemID);
    }
    
    public void deleteOrder(String itemID)
    {
        addArg("operateCode","4");
        addArg("itemId", itemID);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg)
    {
        try
        {
            // Set before parsing, so a non-zero errCode, or a zero-error reply that fails to
            // parse, leaves success false.
            this.result.success=false;
            if(errCode == 0)
            {
                Json.from(json, this.result);
                this.result.success = true;
            }
            else {
                // The reply is parsed into result on error too, so its fields may hold data from
                // an error reply while success stays false.
                Json.from(json, this.result);
            }
        }
        catch(Exception e)
        {
            WinLog.e(e);
        }
    }

}
