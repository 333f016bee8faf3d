/*
 * Holds the weather for one location as strings: image URLs, condition text, temperature,
 * car-number limits and two index values. The JSON constructor reads seven keys and getJsonObject
 * writes the same seven, so its output can be parsed back into the same values for those fields.
 * The two car-number limits and locationexponent have no JSON key, so they are filled only by the
 * eight-argument constructor or their setters and never reach JSON.
 */
package net.zenvotro.wincrm.frame.common.fv_1w00.model;

import android.content.Context;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo {

    private static final String TAG = WeatherInfo.class.getSimpleName();

    private String locationName;// 城市名称

    private String locationWeatherLog;// 天气logo

    private String locationBackground;// 天气背景

    private String locationWeatherState;// 天气状况

    private String locationWeatherTemp;// 天气温度

    private String locationTodayLimitCarNumber;// 车牌信息（今天）

    private String locationTomorrowLimitCarNumber;// 车牌信息（明天）

    // 洗车指数
    private String carWash;

    // 穿衣指数
    private String dressing;
    private String locationexponent;


    /**
     * Leaves every field null, so the object holds data only after the setters are called.
     */
    public WeatherInfo(Context context) {
        super();

    }

    public WeatherInfo(String mContent, Context mContext) {
        JSONObject temp = null;
        try {
            // Keys are read exactly as spelled here, including "temperture", and each is optional,
            // so a missing key leaves its field null. getString coerces non-string values, so a
            // temperture of 25 is stored as "25".
            temp = new JSONObject(mContent);
            if (temp.has("cityname")) {
                this.locationName = temp.getString("cityname");
            }
            if (temp.has("temperture")) {
                this.locationWeatherTemp = temp.getString("temperture");
            }
            if (temp.has("conditions")) {
                this.locationWeatherState = temp.getString("conditions");
            }
            if (temp.has("bgimgurl")) {
                this.locationBackground = temp.getString("bgimgurl");
            }
            if (temp.has("weatherimgurl")) {
                this.locationWeatherLog = temp.getString("weatherimgurl");
            }
            if (temp.has("xc")) {
                this.carWash = temp.getString("xc");
            }
            if (temp.has("ct")) {
                this.dressing = temp.getString("ct");
            }
        } catch (JSONException e) {
            // A parse error is logged and swallowed, so the caller still gets an object. Fields
            // read before the failure keep their values, and the later ones stay null.
            WinLog.e(e);
        }
    }

    /**
     * Sets every field except carWash and dressing, which stay null until their setters run or the
     * JSON constructor is used instead.
     */
    public WeatherInfo(String locationName, String locationWeatherLog, String locationBackground,
            String locationWeatherState, String locationWeatherTemp,
            String locationTodayLimitCarNumber, String locationTomorrowLimitCarNumber,
            String locationexponent) {
        super();
        this.locationName = locationName;
        this.locationWeatherLog = locationWeatherLog;
        this.locationBackground = locationBackground;
        this.locationWeatherState = locationWeatherState;
        this.locationWeatherTemp = locationWeatherTemp;
        this.locationTodayLimitCarNumber = locationTodayLimitCarNumber;
        this.locationTomorrowLimitCarNumber = locationTomorrowLimitCarNumber;
        this.locationexponent = locationexponent;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationWeatherLog() {
        return locationWeatherLog;
    }

    public void setLocationWeatherLog(String locationWeatherLog) {
        this.locationWeatherLog = locationWeatherLog;
    }

    public String getLocationBackground() {
        return locationBackground;
    }

    public void setLocationBackground(String locationBackground) {
        this.locationBackground = locationBackground;
    }

    public String getLocationWeatherState() {
        return locationWeatherState;
    }

    public void setLocationWeatherState(String locationWeatherState) {
        this.locationWeatherState = locationWeatherState;
    }

    public String getLocationWeatherTemp() {
        return locationWeatherTemp;
    }

    public void setLocationWeatherTemp(String locationWeatherTemp) {
        this.locationWeatherTemp = locationWeatherTemp;
    }

    public String getLocationTodayLimitCarNumber() {
        return locationTodayLimitCarNumber;
    }

    public void setLocationTodayLimitCarNumber(String locationTodayLimitCarNumber) {
        this.locationTodayLimitCarNumber = locationTodayLimitCarNumber;
    }

    public String getLocationTomorrowLimitCarNumber() {
        return locationTomorrowLimitCarNumber;
    }

    public void setLocationTomorrowLimitCarNumber(String locationTomorrowLimitCarNumber) {
        this.locationTomorrowLimitCarNumber = locationTomorrowLimitCarNumber;
    }

    public String getLocationexponent() {
        return locationexponent;
    }

    public void setLocationexponent(String locationexponent) {
        this.locationexponent = locationexponent;
    }

    public String getCarWash() {
        return carWash;
    }

    public void setCarWash(String carWash) {
        this.carWash = carWash;
    }

    public String getDressing() {
        return dressing;
    }

    public void setDressing(String dressing) {
        this.dressing = dressing;
    }

    // 转换为json对象
    public JSONObject getJsonObject() throws JSONException {
        // Null fields are omitted because put with a null value removes the key, so reading this
        // output back leaves the same fields null. The car-number limits and locationexponent are
        // not written and are lost in a round trip.
        JSONObject json = new JSONObject();
        json.put("cityname", locationName);
        json.put("temperture", locationWeatherTemp);
        json.put("conditions", locationWeatherState);
        json.put("bgimgurl", locationBackground);
        json.put("weatherimgurl", locationWeatherLog);
        json.put("xc", carWash);
        json.put("ct", dressing);
        return json;
    }

}
