/*
 * Holds the user, brand code and dealer identifier of a brand request, set through the
 * three-argument constructor or the setters.
 */
package net.zenvotro.component.protocol.p7xx.model;

public class M758Request {

	private String brandCode;
	
	private String mUserId;
	
	private String dealerid;
	
	public M758Request(){}

	public M758Request(String userId,String brand,String dealerid){
		this.mUserId = userId;
		this.brandCode = brand;
		this.dealerid = dealerid;
	}
	
	/**
	 * getUserId/setUserId and getmUserId/setmUserId read and write the same field.
	 */
	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getDealerid() {
		return dealerid;
	}

	public void setDealerid(String dealerid) {
		this.dealerid = dealerid;
	}

	
	
	
}
