/*
 * Carries the inputs of a purchase request: dealer and area identifiers, the products to buy, a
 * coupon code and a user identifier. It is a plain holder with accessors and no checks.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.ProdInfo;

public class M733Request {

	// 经销商系统编号
	private String shipSysNo;
	
	// 地区编号
	private String areaSysNo;
	
	// 购买商品列表
	private List<ProdInfo> productInfos;
	
	// 优惠券代码
	private String couponCode;
	
	// 活动消费者编号
	private String userId;

	public String getShipSysNo() {
		return shipSysNo;
	}

	public void setShipSysNo(String shipSysNo) {
		this.shipSysNo = shipSysNo;
	}

	public String getAreaSysNo() {
		return areaSysNo;
	}

	public void setAreaSysNo(String areaSysNo) {
		this.areaSysNo = areaSysNo;
	}

	public List<ProdInfo> getProductInfos() {
		return productInfos;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this request.
	 */
	public void setProductInfos(List<ProdInfo> productInfos) {
		this.productInfos = productInfos;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
