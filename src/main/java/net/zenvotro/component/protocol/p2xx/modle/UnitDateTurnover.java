/*
 * Plain holder for one seller's figures: a name, an order count and an order amount, all kept as
 * unparsed strings that callers set and read back unchanged.
 */
package net.zenvotro.component.protocol.p2xx.modle;

public class UnitDateTurnover {

	private String mSalerName;
	private String mOrderCount;
	private String mOrderMoney;

	public String getSalerName() {
		return mSalerName;
	}

	public void setSalerName(String salerName) {
		this.mSalerName = salerName;
	}

	public String getOrderCount() {
		return mOrderCount;
	}

	public void setOrderCount(String orderCount) {
		this.mOrderCount = orderCount;
	}

	public String getOrderMoney() {
		return mOrderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.mOrderMoney = orderMoney;
	}

}
