/*
 * Requests protocol 670 for an order number and a pay type, then reads the reply into discount and
 * total fields that the getters expose. The getters return null until onResult has stored a value,
 * and for any key the reply lacks. The order number that is sent and the one read back are kept
 * apart, in mOrderId and mOrderNo.
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol670 extends WinProtocolBase{

	private String mPayDiscountType;
	private String mPayDiscount;
	private String mPayOccurrenceDiscount;
	private String mOrderNo;
	private String mOtherTotal;
	private String mOrderId;
	private String mPayType;
	private static final String PAYDISCOUNTTYPE = "payDiscountType";
	private static final String PAYDISCOUNT = "payDiscount";
	private static final String PAYOCCURRENCEDISCOUNT = "payOccurrenceDiscount";
	private static final String ORDERNO = "orderNo";
	private static final String OTHERTOTAL = "otherTotal";
	public WinProtocol670(Context mContext,String orderNo,String payType) {
		super(mContext);
		PROTOCOL_ID = 670;
		mOrderId = orderNo;
		mPayType = payType;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		// A null response or empty content leaves every result field as it was.
		if (response == null || TextUtils.isEmpty(response.mContent))
		{
			return;
		}		
		try {
			// Malformed content throws here; only the exception message is logged and no field
			// changes.
			JSONObject result = new JSONObject(response.mContent);
			if (result != null)
			{
				// Each key is optional and copied only when present. A reply holding only orderNo
				// leaves the discount and total fields at their earlier values or null.
				if (result.has(ORDERNO))
				{
					mOrderNo = result.getString(ORDERNO);
				}
				if (result.has(PAYDISCOUNTTYPE))
				{
					mPayDiscountType = result.getString(PAYDISCOUNTTYPE);
				}
				if (result.has(PAYDISCOUNT))
				{
					mPayDiscount = result.getString(PAYDISCOUNT);
				}
				if (result.has(PAYOCCURRENCEDISCOUNT))
				{
					mPayOccurrenceDiscount = result.getString(PAYOCCURRENCEDISCOUNT);
				}
				if (result.has(OTHERTOTAL))
				{
					mOtherTotal = result.getString(OTHERTOTAL);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e.getMessage());
		}
	}

	public String getPayDiscountType()
	{
		return mPayDiscountType;
	}

	public String getPayDiscount()
	{
		return mPayDiscount;
	}

	public String getPayOccurrenceDiscount()
	{
		return mPayOccurrenceDiscount;
	}

	public String getOrderNo()
	{
		return mOrderNo;
	}	

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("orderNo", mOrderId);
			json.put("payType", mPayType);
		} catch (JSONException ex) {
			WinLog.e(ex);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
	public String getOtherTotal(){
		return mOtherTotal;
	}
}
