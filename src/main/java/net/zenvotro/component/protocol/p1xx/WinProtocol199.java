/*
 * Builds the JSON request body for protocol 199 from a customer id, a password and an address id.
 * All three are fixed by the single constructor, and there are no setters. Another class in this
 * package also sets PROTOCOL_ID to 199, but it sends different keys.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol199 extends WinProtocolBase {
    public static final String CUSTOMERID = "customerId";
	public static final String PWD = "pwd";
	public static final String ADDRESSID = "addressId";
	
	private String mCustomId;
    private String mPassword;
    private String mAddressId;
    
    public WinProtocol199(Context context,String customid,String password,String addressid){
        super(context);
        PROTOCOL_ID = 199;
        // The arguments come in the order customid, password, addressid, while the password field
        // is assigned first; the order of these assignments has no effect.
        mPassword = password;
        mCustomId = customid;
        mAddressId = addressid;
    }

	@Override
	public void onResult(int type, Response response, String message) {
		
	}
	
	@Override
	public String getRequestInfo(){
	    // The password goes out as a plain string under "pwd". Any null argument is omitted from
	    // the body.
	    JSONObject request = new JSONObject();
        try {
            request.put(PWD, mPassword);
            request.put(CUSTOMERID, mCustomId);
            request.put(ADDRESSID, mAddressId);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return request.toString();
	}

    @Override
    public int getProtocalType() {
        return 1;
    }

}
