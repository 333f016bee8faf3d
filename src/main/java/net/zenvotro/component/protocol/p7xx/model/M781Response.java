/*
 * Holds one region entry with four string fields read from a JSON object. It defines value
 * equality over all four fields and a matching hashCode, so entries can serve as set members or
 * map keys.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 <name>area</name><title>区域范围</title><type>string</type>
 <name>cityName</name><title>区域名称</title><type>string</type>
 <name>poiCode</name><title>区域编号</title><type>string</type>
 <name>poiName</name><title>区域坐标</title><type>string</type>

 */

public class M781Response extends M7xxBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String area;
    private String cityName;
    private String poiCode;
    private String poiName;

    /**
     * optString turns a missing key into "", so after this constructor none of the fields is null,
     * which equals and hashCode rely on.
     */
    public M781Response(JSONObject jo) {
        this.area = jo.optString("area");
        this.cityName = jo.optString("cityName");
        this.poiCode = jo.optString("poiCode");
        this.poiName = jo.optString("poiName");
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPoiCode() {
        return poiCode;
    }

    public void setPoiCode(String poiCode) {
        this.poiCode = poiCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to an M781Response.
        if (o == null || getClass() != o.getClass()) return false;

        M781Response that = (M781Response) o;

        if (!area.equals(that.area)) return false;
        if (!cityName.equals(that.cityName)) return false;
        if (!poiCode.equals(that.poiCode)) return false;
        return poiName.equals(that.poiName);

    }

    @Override
    public int hashCode() {
        // Combines the four field hashes in declaration order with the multiplier 31, using the
        // same fields as equals, so equal entries get equal hashes.
        int result = area.hashCode();
        result = 31 * result + cityName.hashCode();
        result = 31 * result + poiCode.hashCode();
        result = 31 * result + poiName.hashCode();
        return result;
    }
}
