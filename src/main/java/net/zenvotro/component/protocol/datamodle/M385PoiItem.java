/*
 * One POI entry from a list reply: name, id, coordinates, address, type and up to six phone
 * strings. telephone has no opt flag, while telephone1 to telephone5 are marked opt=true.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * poiList 实体
 */
public class M385PoiItem implements Serializable {

	/**
	 * 包含 poiId 1个
     * telephone 1个或多个，不为空
     *
     * 如果遇到解析问题，把 telephone ---> telephone1
     */

	private static final long serialVersionUID = 2408043943596964240L;
	
	@JsonColumn
	public String name;
	@JsonColumn
	public String poiId;
	@JsonColumn
	public String latitude;
	@JsonColumn
	public String longitude;
	@JsonColumn
	public String address;
	@JsonColumn
	public String poiType;
	@JsonColumn
	public String poiTypeName;
	@JsonColumn
	public String telephone;
	@JsonColumn(opt = true)
	public String telephone1;
	@JsonColumn(opt = true)
	public String telephone2;
	@JsonColumn(opt = true)
	public String telephone3;
	@JsonColumn(opt = true)
	public String telephone4;
	@JsonColumn(opt = true)
	public String telephone5;
	
	private int distance;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
	
}
