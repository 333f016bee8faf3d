/*
 * Serializable holder for one area row. creatByJson fills it from a JSON object, and
 * AreaDBOperation fills it from a cursor through the setters.
 */
package net.zenvotro.winbase.areadataDB;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 功能描述：地区实体
 */
public class AreaDataEntity implements Serializable {
	//regionCode
	public static final String KEY_REGIONCODE = "regionCode";
	//name
	public static final String KEY_NAME = "name";
	//父key
	public static final String KEY_P = "p";
	//更新
	public static final String KEY_UPDATE = "update";
    //更新时间
    public String mUpdate;
	//regionCode
	public String mRegionCode;
	//name
	public String mName;
	//父key
	public String mP;

	/**
	 * optString returns an empty string for a missing key. The update key is not read, so mUpdate
	 * stays null.
	 */
	public static AreaDataEntity creatByJson(JSONObject json) {
        AreaDataEntity entity = new AreaDataEntity();
        entity.mRegionCode = json.optString(KEY_REGIONCODE);
		entity.mName = json.optString(KEY_NAME);
		entity.mP = json.optString(KEY_P);
        return entity;
    }

	/**
	 * Each field is assigned from its own getter, which returns the field's current value, so
	 * every field stays null.
	 */
	public AreaDataEntity ( ) {
		this.mRegionCode = this.getmRegionCode();
		this.mName = this.getmName();
		this.mP = this.getmP();
	}
	
    public AreaDataEntity (String regionCode, String name, String p) {
		this.mRegionCode = regionCode;
		this.mName = name;
		this.mP = p;
	}

    public String getmRegionCode() {
		return mRegionCode;
	}

	public void setmRegionCode(String mAreaCode) {
		this.mRegionCode = mAreaCode;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmP() {
		return mP;
	}

	public void setmP(String mP) {
		this.mP = mP;
	}

}
