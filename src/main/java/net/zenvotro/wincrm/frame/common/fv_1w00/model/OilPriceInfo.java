/*
 * Holds one city's fuel prices as strings and converts them to and from JSON. The JSON constructor
 * and getJsonObject use the same four price keys, so output from one can be read back by the
 * other. The city name and id are set only through the six-argument constructor or the setters.
 */
package net.zenvotro.wincrm.frame.common.fv_1w00.model;

import android.content.Context;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OilPriceInfo {
	
	private static final String TAG = OilPriceInfo.class.getSimpleName();
	
	private String cityName;// 城市名称
	private String cityid;// 城市id

	private String dieseloil;// 柴油
	private String gasoline90;//汽油90号
	private String gasoline93;//汽油93号
	private String gasoline95;//汽油95号
	
	/**
	 * Diesel is the last argument here, after the three gasoline grades, even though its field is
	 * declared before them.
	 */
	public OilPriceInfo(String cityName, String cityid, String gasoline90, String gasoline93,
			String gasoline95, String dieseloil) {
		super();
		this.cityName = cityName;
		this.cityid = cityid;
		this.gasoline90 = gasoline90;
		this.gasoline93 = gasoline93;
		this.gasoline95 = gasoline95;
		this.dieseloil = dieseloil;
	}
	
	public OilPriceInfo(String mContent, Context mContext) {
		JSONObject temp = null;
		try {
			// Each price key is optional, and a missing key leaves its field null. getString
			// coerces non-string values, so a price of 7.5 is stored as "7.5".
			temp = new JSONObject(mContent);
			if (temp.has("gasoline90")) {
				this.gasoline90 = temp.getString("gasoline90");
			}
			if (temp.has("gasoline93")) {
				this.gasoline93 = temp.getString("gasoline93");
			}
			if (temp.has("gasoline95")) {
				this.gasoline95 = temp.getString("gasoline95");
			}
			if (temp.has("dieseloil")) {
				this.dieseloil = temp.getString("dieseloil");
			}
		} catch (JSONException e) {
			// Malformed input is logged rather than thrown, so the object is still built. Fields
			// read before the failure keep their values and the rest stay null.
			WinLog.e(e);
		}
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getGasoline90() {
		return gasoline90;
	}

	public void setGasoline90(String gasoline90) {
		this.gasoline90 = gasoline90;
	}

	public String getGasoline93() {
		return gasoline93;
	}

	public void setGasoline93(String gasoline93) {
		this.gasoline93 = gasoline93;
	}

	public String getGasoline95() {
		return gasoline95;
	}

	public void setGasoline95(String gasoline95) {
		this.gasoline95 = gasoline95;
	}

	public String getDieseloil() {
		return dieseloil;
	}

	public void setDieseloil(String dieseloil) {
		this.dieseloil = dieseloil;
	}
	
	//转换为json对象
	public JSONObject getJsonObject() throws JSONException {
		// A null field is left out, because put with a null value removes the key, so the result
		// can lack any of the four keys.
		JSONObject json = new JSONObject();
		json.put("gasoline90", gasoline90);
		json.put("gasoline93", gasoline93);
		json.put("gasoline95", gasoline95);
		json.put("dieseloil", dieseloil);
		return json;
	}
	
}
