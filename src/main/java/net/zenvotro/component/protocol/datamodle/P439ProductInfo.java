/*
 * Carries product data as public string fields that callers set and read directly, with no parsing
 * or checks; being Serializable, it can go through Java serialization.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

public class P439ProductInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = -7711331838765696733L;
	
	public String mProdcode;
	public String mCategory;
	public String mMix;
	public String mGuide;
	public String mTreenCode;
	public String mSapcode;
	public String mResurl;
	public String mResname;
	public String mGuideurl;
	public String mResdesc;
	public String mResLongdesc;
	public String mTmallurl;
	public String mSerial;
	public String mSerialDesc;
	public String mSpec;
	public String mPrice;
	public String mResSuburl;
	
}
