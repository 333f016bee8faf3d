/*
 * Holds one bank card record and turns it into the protocol 655 request body. The constructors
 * differ only in how many optional fields they fill. The nine-argument form leaves id and isdelete
 * null, and the M656Response form copies the card fields out of that response and adds a delete
 * flag.
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.component.protocol.p6xx.model.M656Response;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol655 extends WinProtocolBase {
	
	public WinProtocol655(Context context,String cardnum,String cardname,
			String identity,String banktelephone,String banktype,String carduserid,
			String cardtype,String isdefault,String id,String isdelete) {
		super(context);
		PROTOCOL_ID = 655;
		mCardNum = cardnum;
		mCardName = cardname;
		mBankPhone = banktelephone;
		mCardUserid = carduserid;
		mIdentity = identity;	
		mBankType = banktype;
		mCardType = cardtype;
		mIsdefault = isdefault;
		this.id = id;
		this.isdelete = isdelete;
	}
	
	/**
	 * This is the only constructor that sets acCode; every other path leaves it null.
	 */
	public WinProtocol655(Context context,String cardnum,String cardname,
			String identity,String banktelephone,String banktype,String carduserid,
			String cardtype,String isdefault,String id,String isdelete,String acCode) {
		super(context);
		PROTOCOL_ID = 655;
		mCardNum = cardnum;
		mCardName = cardname;
		mBankPhone = banktelephone;
		mCardUserid = carduserid;
		mIdentity = identity;	
		mBankType = banktype;
		mCardType = cardtype;
		mIsdefault = isdefault;
		this.id = id;
		this.isdelete = isdelete;
		this.acCode = acCode;
	}
	
	public WinProtocol655(Context context,String cardnum,String cardname,
			String identity,String banktelephone,String banktype,String carduserid,String cardtype,String isdefault){
		this(context,cardnum,cardname,identity,banktelephone,banktype,carduserid,cardtype,isdefault,null,null);
	}
	
	/**
	 * The mapping is by position, so the getters must stay in the parameter order: cardnum,
	 * cardname, identity, banktelephone, banktype, carduserid, cardtype, isdefault, id, isdelete.
	 */
	public WinProtocol655(Context mContext,M656Response response,String isdelete){
		this(mContext,response.getmCardnum(),response.getmCardusername(),
				response.getmCardidenti(),response.getmBanktelephone(),
				response.getmBankType(),response.getmCarduserid(),response.getmCardtype(),
				response.getmIsdefault(),response.getmId(),isdelete);
	}
	
	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// The JSON keys differ from the field names: mCardName goes out as "cardusername" and
			// mIdentity as "cardidenti".
			json.put("cardnum", mCardNum);
			json.put("cardusername", mCardName);
			json.put("banktelephone", mBankPhone);
			json.put("carduserid", mCardUserid);
			json.put("cardidenti", mIdentity);
			json.put("cardtype", mCardType);
			json.put("isdefault", mIsdefault);
			json.put("banktype", mBankType);
			// org.json removes a key whose value is null, so an id, isdelete or acCode left null
			// is absent from the body rather than sent as null.
			json.put("id", id);
			json.put("isdelete", isdelete);
			json.put("acCode", acCode);
		} catch (JSONException ex) {
			WinLog.e(ex);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
	private String mCardNum;
	private String mCardName;
	private String mBankPhone;
	private String mCardUserid;
	private String mIdentity;	
	private String mBankType;
	private String mCardType;
	private String mIsdefault;
	private String id;
	private String isdelete;
	private String acCode;
}
