/*
 * Serializes an M709Request into the JSON text for protocol ID 709. The constructor stores the
 * request. getRequestInfo hands it to m709Req2Json and returns the resulting object as a string.
 * Scalar fields are copied under fixed keys. The cart, dealer, coupon and location fields are
 * added only when their getters return non-null.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M709Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol709 extends WinProtocolBase
{

	//===============================================================================
    //                    变量定义
    //===============================================================================
    private M709Request mReq;

    //===============================================================================
    //                    公开方法声明
    //===============================================================================
	public WinProtocol709(Context context, M709Request pReq)
	{
		super(context);
		PROTOCOL_ID = 709;
		mReq = pReq;
	}

	//===============================================================================
    //                    父类/接口定义的方法的实现
    //===============================================================================
	public void onResult(int type, Response response, String message) {

	}

	//===============================================================================
    //                    私有方法的实现
    //===============================================================================
	private JSONObject m709Req2Json(M709Request req) throws JSONException {
		// org.json's put removes a key whose value is null, so any getter below that returns null
		// leaves its key out of the body instead of writing a JSON null.
		JSONObject object = new JSONObject();
		object.put("opType", req.getOpType());
		object.put("orderNo", req.getOrderNo());
		object.put("userid", req.getUserid());
		object.put("addressId", req.getAddressId());
		object.put("areaSysNo", req.getAreaSysNo());
		object.put("shipSysNo", req.getShipSysNo());
		object.put("paySysNo", req.getPaySysNo());
		object.put("invoiceSysNo", req.getInvoiceSysNo());
		object.put("couponCode", req.getCouponCode());
		object.put("note", req.getNote());
		object.put("prodIds", req.getProdIds());
		object.put("mobileType", req.getMobileType());
		object.put("poi", req.getPoi());
		object.put("spbill_create_ip", req.getSpbill_create_ip());
        object.put("content", req.getContent());
        object.put("backurl", req.getBackurl());
        object.put("inviter", req.getInviter());
        object.put("payinfo", req.getPayinfo());
        // Each list key is written only when its getter is non-null. The cart list goes out under
        // the key "carList", not "cartList".
        if (req.getCartList() != null) {
        	object.put("carList", req.getCartList());
        }
        if (req.getDealerList() != null) {
            object.put("dealerList", req.getDealerList());
        }
        if (req.getCouponList() != null) {
            object.put("couponList", req.getCouponList());
        }
        // The four location fields are each optional and are added only when their getter returns
        // non-null.
        if (req.getLatitude() != null) {
        	object.put("latitude", req.getLatitude());
        }
        if (req.getLongitude() != null) {
        	object.put("longitude", req.getLongitude());
        }
        if (req.getLocationAccuracy() != null) {
        	object.put("locationAccuracy", req.getLocationAccuracy());
        }
        if (req.getCoordinateType() != null) {
        	object.put("coordinateType", req.getCoordinateType());
        }
        return object;
    }

	//===============================================================================
    //                    重载系统方法声明
    //===============================================================================

    @Override
    public String getRequestInfo() {
 		// Starts as an empty object. If m709Req2Json throws a JSONException partway, the
 		// assignment below is skipped and the method returns "{}" rather than a partial body.
 		JSONObject job = new JSONObject();
 		try {
 			// A null mReq raises NullPointerException inside m709Req2Json, and this catch does not
 			// handle it.
 			job = m709Req2Json(mReq);
 		} catch (JSONException e) {
 			WinLog.e(e);
 		}
 		return job.toString();
    }

    @Override
    public int getProtocalType() {
        // Returns 0, as WinProtocol736 does, while most other protocols in this package return 1.
        return 0;
    }

}
