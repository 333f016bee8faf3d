/*
 * Copies seven values out of an M789Request when it is built and writes them into the body of
 * request 789. Because the copy happens once, in the constructor, later changes to the request
 * object do not reach the body. Classes such as 768 keep the request and read it in getRequestInfo
 * instead.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M789Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol789 extends WinProtocolBase {

    /**
     * An int, so it is sent as a JSON number, for example "status":1, while every other key holds
     * a string.
     */
    private int mStatus;
    private String mSmDid;
    private String mPhone = "";
    private String mCode = "";
    private String mPkg = "";
    private String mCustomerId = "";
    private String mGrp = "";

    /**
     * A null m789Request throws NullPointerException on the first getter. The getter results
     * replace the "" initialisers, so a getter that returns null leaves its field null and drops
     * its key.
     */
    public WinProtocol789(Context context, M789Request m789Request){
        super(context);

        PROTOCOL_ID = 789;
        mStatus = m789Request.getmStatus();
        mGrp = m789Request.getmGrp();
        mPkg = m789Request.getmPkg();
        mSmDid= m789Request.getmSmdid();
        mCustomerId = m789Request.getmCustomerId();
        mPhone = m789Request.getmPhone();
        mCode = m789Request.getmCode();
    }
    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try{
            json.put("status", mStatus);
            json.put("smDid", mSmDid);
            json.put("customerId", mCustomerId);
            json.put("phone",mPhone);
            json.put("code", mCode);
            json.put("pkg", mPkg);
            json.put("grp", mGrp);

        }catch(JSONException ex){
            // Prints the stack trace instead of logging through WinLog. The partly filled object
            // is still returned.
            ex.printStackTrace();
        }

        return json.toString();
    }
}
