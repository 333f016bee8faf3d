/*
 * Request body for a POI lookup: location, city code, POI type, search range and page, all
 * @JsonColumn strings that are never null by default.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * POI信息查询请求实体
 */
public class M354CarTypeRequest {
	
	/**
	 * poi类型
	 */
	public static final String TYPE_EPIDEMICSTATION = "epidemicstation";
	/**
	 * 美容
	 */
	public static final String TYPE_BEAUTYDATE = "beautydate";
	/**
	 * 医院
	 */
	public static final String TYPE_HOSPITAL = "hospital";
	
	/**
	 * 车系id
	 */
	public static final String MODEL_ID = "modelId";
	
	@JsonColumn
	public String longitude ="";		// 经度
	@JsonColumn
	public String latitude ="";			// 纬度
	@JsonColumn
	public String cityCode ="";			// 城市code
	@JsonColumn
	public String poiType ="";			// poi类型
	@JsonColumn
	public String range ="200";			// 范围
	@JsonColumn
	public String page = "1";			// 第几页
	

	/**
	 * Sets only poiType. longitude, latitude and cityCode stay empty, range stays "200" and page
	 * stays "1".
	 */
	public static M354CarTypeRequest createByLocation(String poiType) {
		M354CarTypeRequest req = new M354CarTypeRequest();
        req.poiType = poiType;
        return req;
	}
	
}
