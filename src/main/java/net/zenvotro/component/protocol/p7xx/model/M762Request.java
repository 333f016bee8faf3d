/*
 * Holds the inputs of an order operation request: the customer and order identifiers, an operation
 * type, another total and a reason. It also holds the delivery person and date, the device
 * location with its accuracy and coordinate system, a ticker URL and a mobile number. It is a
 * plain holder with getters and setters and no checks.
 */
package net.zenvotro.component.protocol.p7xx.model;

public class M762Request {
	
	private String mCustomerId;
	private String mOrderNo;
	/**
	 * Stays 0 when never set.
	 */
	private int mOperType;
	/**
	 * Boxed Double, so it is null until set and getOtherTotal can return null; unboxing that
	 * result into a double throws NullPointerException.
	 */
	private Double mOtherTotal;
	private String mReason;
	private String mDeliverMan;
	private String mDeliverDate;
	/**
	 * The location values are kept as strings, so nothing here parses them or checks their range.
	 */
	private String mLongitude;  //经度
	private String mLatitude;   //纬度
	private String mLocationAccuracy;  //精度
	private String mCoordinateType;    //坐标系
	private String mTickerUrl;	// ticker的Url
	private String mMobile;
	
	public String getCustomerId() {
		return mCustomerId;
	}

	public void setCustomerId(String customerId) {
		this.mCustomerId = customerId;
	}

	public String getOrderNo() {
		return mOrderNo;
	}

	public void setOrderNo(String orderNo) {
		this.mOrderNo = orderNo;
	}

	public int getOperType() {
		return mOperType;
	}

	public void setOperType(int operType) {
		this.mOperType = operType;
	}

	public Double getOtherTotal() {
		return mOtherTotal;
	}

	public void setOtherTotal(Double otherTotal) {
		this.mOtherTotal = otherTotal;
	}

	public String getReason() {
		return mReason;
	}

	public void setReason(String reason) {
		this.mReason = reason;
	}

	public String getDeliverMan() {
		return mDeliverMan;
	}

	public void setDeliverMan(String deliverMan) {
		this.mDeliverMan = deliverMan;
	}

	public String getDeliverDate() {
		return mDeliverDate;
	}

	public void setDeliverDate(String deliverDate) {
		this.mDeliverDate = deliverDate;
	}
	
	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getLocationAccuracy() {
		return mLocationAccuracy;
	}

	public void setLocationAccuracy(String mLocationAccuracy) {
		this.mLocationAccuracy = mLocationAccuracy;
	}

	public String getCoordinateType() {
		return mCoordinateType;
	}

	public void setCoordinateType(String mCoordinateType) {
		this.mCoordinateType = mCoordinateType;
	}

	public String getTickerUrl() {
		return mTickerUrl;
	}

	public void setTickerUrl(String mTickerUrl) {
		this.mTickerUrl = mTickerUrl;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		this.mMobile = mobile;
	}
	
	
}
