/*
 * Plain holder for one row of trade figures: a date, an order count, a turnover and an order store
 * value, all kept as strings exactly as set, with no parsing or checks.
 */
package net.zenvotro.component.protocol.p2xx.modle;

public class Trade {
	private String mDate;
	private String mOrderCount;
	private String mTurnover;
	private String mOrderStores;

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getOrderCount() {
		return mOrderCount;
	}

	public void setOrderCount(String orderCount) {
		this.mOrderCount = orderCount;
	}

	public String getTurnover() {
		return mTurnover;
	}

	public void setTurnover(String turnover) {
		this.mTurnover = turnover;
	}

	public String getOrderStores() {
		return mOrderStores;
	}

	public void setOrderStores(String orderStores) {
		this.mOrderStores = orderStores;
	}

}
