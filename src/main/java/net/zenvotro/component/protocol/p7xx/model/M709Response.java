/*
 * Turns the JSON text of an order reply into fields: order details and result text, optional
 * payment data for two providers, a list of reduction entries, a list of error entries, and prepay
 * values at the top level. instance is the only method that fills them; the getters and setters
 * just expose the results. Each nested block is built only when its key yields a non-null value,
 * so all four nested fields may stay null and readers must check before use.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M709Response extends M7xxBaseResponse {

	/**
	 * TAG holds the simple class name, M709Response, and is exposed through a static getter.
	 */
	private static final String TAG = M709Response.class.getSimpleName();
	private String orderNo;
	private String orderName;
	private String orderContent;
	private String orderCost;
	//订单实际优惠的价格
	private String otherTotal;
	private String backUrl;
	private String result;
	private String resultMsg;
	private String sign;
	private AlipayModel alipayModel;
	private WeiXinPayModel weiXinPayModel;
	private OtherReduceModel otherReduceModel;
	private List<ErrorInfo> errorInfos;

	private String prepayId;
	private String packagevalue;
	private String nonceStr;
	private String timeStamp;

	public static String getTAG() {
		return TAG;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderContent() {
		return orderContent;
	}

	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}

	public String getOrderCost() {
		return orderCost;
	}

	public void setOrderCost(String orderCost) {
		this.orderCost = orderCost;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public AlipayModel getAlipayModel() {
		return alipayModel;
	}

	public void setAlipayModel(AlipayModel alipayModel) {
		this.alipayModel = alipayModel;
	}

	public WeiXinPayModel getWeiXinPayModel() {
		return weiXinPayModel;
	}

	public void setWeiXinPayModel(WeiXinPayModel weiXinPayModel) {
		this.weiXinPayModel = weiXinPayModel;
	}

	public OtherReduceModel getOtherReduceModel() {
		return otherReduceModel;
	}

	public void setOtherReduceModel(OtherReduceModel otherReduceModel) {
		this.otherReduceModel = otherReduceModel;
	}

	public List<ErrorInfo> getErrorInfos() {
		return errorInfos;
	}

	public void setErrorInfos(List<ErrorInfo> errorInfos) {
		this.errorInfos = errorInfos;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackagevalue() {
		return packagevalue;
	}

	public void setPackagevalue(String packagevalue) {
		this.packagevalue = packagevalue;
	}

	public String getOtherTotal() {
		return otherTotal;
	}

	public void setOtherTotal(String otherTotal) {
		this.otherTotal = otherTotal;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Any JSONException stops the rest of the parse and is only logged. Fields assigned before the
	 * failing step keep their new values, and the rest keep their old ones. Nested fields are
	 * never reset when their key yields null, so calling instance twice on one object can leave a
	 * payment block from the first reply beside values from the second.
	 */
	public void instance(String jsonData) {
		try {
			JSONObject jobj = new JSONObject(jsonData);
			orderNo = getString(jobj, "orderNo");
			orderName = getString(jobj, "orderName");
			orderName = getString(jobj, "orderName");
			orderContent = getString(jobj, "orderContent");
			backUrl = getString(jobj, "backUrl");
			result = getString(jobj, "result");
			resultMsg = getString(jobj, "resultMsg");
			orderCost = getString(jobj, "orderCost");
			otherTotal = getString(jobj, "otherTotal");


			//for alipay
			JSONObject aJson = getJSONObject(jobj, "alipay");
			if (aJson != null) {
				// The alipay block is copied key by key into a fresh AlipayModel rather than
				// handed over as text.
				alipayModel = new AlipayModel();
				alipayModel.setAlipayparter(getString(aJson, "alipayparter"));
				alipayModel.setAlipayseller(getString(aJson, "alipayseller"));
				alipayModel.setAlipayprivatekey(getString(aJson, "alipayprivatekey"));
				alipayModel.setAlipaypublickey(getString(aJson, "alipaypublickey"));
			}


			JSONObject xinjo = getJSONObject(jobj, "weixinpay");
			//for weixin
			if (xinjo != null) {
				weiXinPayModel = new WeiXinPayModel();
				// The weixinpay object is turned back into text with toString so that
				// WeiXinPayModel.instance, which takes a string, can parse it again.
				weiXinPayModel.instance(xinjo.toString());
			}



			JSONArray otherReducejarr = getJSONArray(jobj, "otherReduceList");
			//普通优惠活动
			if (otherReducejarr != null) {

				otherReduceModel = new OtherReduceModel();
				// The reduction list is passed as the JSONArray itself rather than as text, unlike
				// the weixinpay block.
				otherReduceModel.instance(otherReducejarr);
			}


			JSONArray jarr = getJSONArray(jobj, "errorInfo");
			//错误提示信息
			if (jarr != null) {
				errorInfos = new ArrayList<ErrorInfo>();
				// Error entries keep the order of the errorInfo array. An empty array gives an
				// empty list rather than null, while a null result from getJSONArray leaves
				// errorInfos as it was.
				for (int i = 0; i < jarr.length(); i++) {
					ErrorInfo ei = new ErrorInfo();
					ei.instance(jarr.getString(i));
					errorInfos.add(ei);
				}

			}

			prepayId = getString(jobj, "prepayId");
			nonceStr = getString(jobj, "nonceStr");
			timeStamp = getString(jobj, "timeStamp");
			// The JSON key is package, which is a reserved word in Java and cannot name a field,
			// so its value is stored in packagevalue.
			packagevalue = getString(jobj, "package");
			sign = getString(jobj, "sign");

		} catch (JSONException e) {
			WinLog.e(e);
		}
	}
}
