/*
 * Holds one locally kept order record that converts to and from a JSONObject with four keys.
 * orderStatus is not part of that JSON and changes only through updateOrderStatus.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import org.json.JSONException;
import org.json.JSONObject;

public class SeckilllOrderInfo {

	private static final String TAG = SeckilllOrderInfo.class.getSimpleName();
	public String orderno653;
	public String id = "";
	public String customerIdCardNum;
	public String orderTime;
	public static final String ORDER_UNEXSIT = "0";
	public static final String ORDER_UNPAID = "1"; // 已预定未支付
	public static final String ORDER_PAID = "2"; // 已支付
	public static final String ORDER_INVAILD = "3"; // 订单无效
	public String orderStatus; // 0未产生订单 1已预定未支付 2已支付 3订单无效

	public JSONObject toJSONObject() throws JSONException {
		// org.json drops a key whose value is null, so unset fields are omitted and fromJSONObject
		// later leaves them as they were.
		JSONObject obj = new JSONObject();
		obj.put("orderno653", this.orderno653);
		obj.put("id", this.id);
		obj.put("customerIdCardNum", this.customerIdCardNum);
		obj.put("orderTime", this.orderTime);
		return obj;
	}

	public void fromJSONObject(JSONObject obj) throws JSONException {
		// Each key is optional, and an absent key keeps the current value, so id stays "" unless
		// it is supplied.
		if (obj.has("orderno653")) {
			this.orderno653 = obj.getString("orderno653");
		}
		if (obj.has("id")) {
			this.id = obj.getString("id");
		}
		if (obj.has("customerIdCardNum")) {
			this.customerIdCardNum = obj.getString("customerIdCardNum");
		}
		if (obj.has("orderTime")) {
			this.orderTime = obj.getString("orderTime");
		}
	}

	public void updateOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
